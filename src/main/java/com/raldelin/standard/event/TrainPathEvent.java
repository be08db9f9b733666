/*
 * Event carrying one boolean flag, fixed at construction and read back through getablePath.
 */
package com.raldelin.standard.event;

/**
 * EventBus 事件：培训课程是否启用学习路径
 */
public class TrainPathEvent {
    private boolean ablePath;

    public TrainPathEvent(boolean ablePath) {
        this.ablePath = ablePath;
    }

    public boolean getablePath() {
        return ablePath;
    }
}
