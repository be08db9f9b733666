/*
 * Shows the online course's comment list through the loading and paging in CommentDetailFragment,
 * taking the user and goods ids from StudyOnlineActivity's static fields and drawing rows with its
 * own layout. When the base class reports the user's comment state, the state is stored in the
 * static field and the activity's comment bar label is switched to match. While its view exists
 * the fragment is registered with EventBus, so a successful CommentEvent reloads the list.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.event.CommentEvent;

import de.greenrobot.event.EventBus;

/**
 * 在线课程评论页（请求、解析与分页同培训评论页）；currentUserHasComment：0 未评论，1 已首评，2 已追评（评论栏据此跳转）
 */
public class StudyOnlineCommentFragment extends CommentDetailFragment {

    /**
     * Static, so it outlives this fragment's view; it keeps the last value passed to
     * onUserComment.
     */
    public static int currentUserHasComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_online_comment, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return show(view, R.id.lv_comment, R.id.tv_empty);
    }

    @Override
    protected String userId() {
        return StudyOnlineActivity.userId;
    }

    @Override
    protected String goodsId() {
        return StudyOnlineActivity.goodsId;
    }

    @Override
    protected void onUserComment(int userComment) {
        currentUserHasComment = userComment;
        // Any value other than 0 or 1, not only 2, shows the already-commented label.
        if (currentUserHasComment == 0) {
            StudyOnlineActivity.tvComment.setText("写评论");
        } else if (currentUserHasComment == 1) {
            StudyOnlineActivity.tvComment.setText("追加评论");
        } else {
            StudyOnlineActivity.tvComment.setText("已评论");
        }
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

    @Override
    protected View rowView(Comments.Row item, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; otherwise one is inflated without attaching, since
        // the list adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.study_online_comment_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(item.USER_NAME);
        ((RatingBar) convertView.findViewById(R.id.rb_comment_star)).setRating(Float.parseFloat(item.EVALUATE_LEVEL));
        ((TextView) convertView.findViewById(R.id.tv_comment_body)).setText(item.EVALUATE_BODY);
        ((TextView) convertView.findViewById(R.id.tv_comment_date)).setText(item.EVALUATE_SEND_DATE);
        TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_comment_add);
        // A null or empty ADD_BODY hides the follow-up line; its text is still set on the hidden
        // view.
        boolean hasAdd = item.ADD_BODY != null && !item.ADD_BODY.isEmpty();
        tvAdd.setVisibility(hasAdd ? View.VISIBLE : View.GONE);
        tvAdd.setText("追评（" + item.ADD_SEND_DATE + "）：" + item.ADD_BODY);
        return convertView;
    }
}
