/*
 * Event object carrying one result string, set in the constructor and only read afterwards.
 */
package com.raldelin.standard.event;

/**
 * EventBus 事件，携带结果标记 numResult
 */
public class CatalogueEvent {
    private String mNumResult;

    public CatalogueEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
