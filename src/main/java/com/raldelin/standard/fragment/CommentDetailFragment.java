/*
 * Shows a read-only paged list of course comments fetched with Retrofit ten at a time, appending
 * each page to rows and asking for the next page when the list is scrolled to its end.
 * onCreateView passes the layout ids to show, which wires the adapter and scroll listener and
 * calls reload; reload clears state and requests page 1. The loading flag and total gate onScroll,
 * so a new page is not requested while one is pending and paging stops once rows holds total
 * entries. userId, goodsId, onUserComment and rowView are protected hooks, so a subclass can
 * change the request source, react to the user's comment state or replace the row layout.
 */
package com.raldelin.standard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 培训课程的评论列表（报名前的详情界面，只读），滑到底部加载下一页
 */
public class CommentDetailFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * Rows from every page loaded so far; the adapter reads this list directly, so each change is
     * followed by notifyDataSetChanged.
     */
    private final List<Comments.Row> rows = new ArrayList<>();
    private RowAdapter adapter;
    private TextView tvEmpty;
    /**
     * 1-based number of the last requested page; onScroll increments it before each follow-up
     * request.
     */
    private int pageNum = 1;
    /**
     * Comment count from the latest response; starts at 0, so the end-of-list check in onScroll
     * cannot request a page before the first response arrives.
     */
    private int total;
    /**
     * True from sending a request until its success or failure callback, so scrolling cannot send
     * a duplicate page request meanwhile.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_train_comment, container, false);
        return show(view, R.id.lv_train_comment, R.id.tv_train_comment_empty);
    }

    /** 评论列表与空提示在 view 里的 id；装上列表，加载第一页 */
    protected View show(View view, int listId, int emptyId) {
        ListView lvComment = (ListView) view.findViewById(listId);
        tvEmpty = (TextView) view.findViewById(emptyId);
        adapter = new RowAdapter();
        lvComment.setAdapter(adapter);
        lvComment.setOnScrollListener(this);
        // The adapter must be created before this call because reload calls
        // adapter.notifyDataSetChanged.
        reload();
        return view;
    }

    protected String userId() {
        return TrainingCourseDetailActivity.userId;
    }

    protected String goodsId() {
        return String.valueOf(TrainingCourseDetailActivity.goodsId);
    }

    /** 当前用户的评论状态：0 未评论，1 已首评，2 已追评 */
    protected void onUserComment(int userComment) {
    }

    protected void reload() {
        rows.clear();
        adapter.notifyDataSetChanged();
        pageNum = 1;
        getData();
    }

    // 不占用 NetUtil 的唯一回调，用自己的 Callback
    private void getData() {
        loading = true;
        NetUtil.getInstance();
        // Page size is fixed at "10" and the page number is sent as a string; after two follow-up
        // loads pageNum is 3 and the request asks for page 3.
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class).getComments(userId(), goodsId(), "10", pageNum + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loading = false;
                // The fragment may have been detached while the request was pending; this return
                // keeps the callback from touching views or a null activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // A null body or malformed JSON throws here or below and ends in the catch
                    // with a toast; a non-"0" errCode leaves the list as it was.
                    Comments comments = new Gson().fromJson(response.body(), Comments.class);
                    if ("0".equals(comments.errCode)) {
                        total = comments.total;
                        rows.addAll(comments.data.dtcomment);
                        adapter.notifyDataSetChanged();
                        // After appending, the hint shows only if no rows at all have been loaded.
                        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        onUserComment(comments.data.userComment);
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Cleared on failure as well, so later scrolling can send a new request.
                loading = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with 10 rows loaded, total 25, and first visible 6 with 4 visible, 6 + 4 >= 10
        // requests page 2; once 25 rows are loaded rows.size() < total fails and paging stops.
        // totalItemCount > 0 skips callbacks from the still-empty list.
        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && rows.size() < total) {
            pageNum++;
            getData();
        }
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowView(rows.get(position), convertView, parent);
        }
    }

    /** 一行评论（培训评论的布局） */
    protected View rowView(Comments.Row item, View convertView, ViewGroup parent) {
        // Reuses convertView when offered; every view in the row is set below, so a recycled row
        // shows the new item.
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.train_comment_item, parent, false);
        ((TextView) row.findViewById(R.id.tv_train_comment_user)).setText(item.USER_NAME);
        ((RatingBar) row.findViewById(R.id.rb_train_comment_level)).setRating(Float.parseFloat(item.EVALUATE_LEVEL));
        ((TextView) row.findViewById(R.id.tv_train_comment_text)).setText(item.EVALUATE_BODY + "\n" + item.EVALUATE_SEND_DATE);
        TextView tvAdd = (TextView) row.findViewById(R.id.tv_train_comment_more);
        // The follow-up counts as present only when ADD_BODY is non-null and non-empty; visibility
        // is set every time because the row may be recycled.
        boolean added = item.ADD_BODY != null && item.ADD_BODY.length() > 0;
        tvAdd.setVisibility(added ? View.VISIBLE : View.GONE);
        tvAdd.setText("追加评论：" + item.ADD_BODY + "\n" + item.ADD_SEND_DATE);
        return row;
    }

    /** comments 的返回 */
    static class Comments {
        String errCode;
        int total;
        Page data;

        static class Page {
            /**
             * The current user's comment state, passed to onUserComment after each successful
             * page.
             */
            int userComment;
            List<Row> dtcomment;
        }

        static class Row {
            String USER_NAME, EVALUATE_LEVEL, EVALUATE_BODY, EVALUATE_SEND_DATE, ADD_BODY, ADD_SEND_DATE;
        }
    }
}
