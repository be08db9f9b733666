/*
 * Train course comment page that reuses the base class's view and loading, taking its ids from
 * StudyTrainActivity's static fields. It records the reported comment state in a static field and,
 * while its view exists, reloads the list when a CommentEvent reports success.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.event.CommentEvent;

import de.greenrobot.event.EventBus;

/**
 * 培训学习界面的评论页；currentUserHasComment：0 未评论，1 已首评，2 已追评（"立即评价"据此跳转）
 */
public class StudyTrainCommentFragment extends CommentDetailFragment {

    public static int currentUserHasComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered after the base view is built and unregistered in onDestroyView, so each
        // registration has one removal.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected String userId() {
        return StudyTrainActivity.userId;
    }

    @Override
    protected String goodsId() {
        return StudyTrainActivity.StrgoodsId;
    }

    @Override
    protected void onUserComment(int userComment) {
        // Unlike the online page, only the state is stored here; no label is changed.
        currentUserHasComment = userComment;
    }

    // 评论或追评成功后（"1"）重新加载
    public void onEventMainThread(CommentEvent event) {
        if ("1".equals(event.getmNumResult())) {
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
