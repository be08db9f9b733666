/*
 * Event with one result string fixed at construction; there is no setter, so a new value needs a
 * new event.
 */
package com.raldelin.standard.event;

/**
 * EventBus 事件，携带结果标记 numResult
 */
public class QingDaoShareEvent {
    private String mNumResult;

    public QingDaoShareEvent(String numResult) {
        mNumResult = numResult;
    }

    public String getmNumResult() {
        return mNumResult;
    }
}
