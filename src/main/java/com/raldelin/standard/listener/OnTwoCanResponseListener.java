/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.raldelin.standard.listener;

public interface OnTwoCanResponseListener {
}
