/*
 * Pairs a name string with a pic string in two public mutable fields.
 */
package com.raldelin.standard.domain;

public class Teacher_js_item {
    public String name;
    public String pic;
    public Teacher_js_item(String name,String pic){
        this.name=name;
        this.pic=pic;
    }
}
