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
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.event.CommentEvent;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 在线课程评论页；currentUserHasComment：0 未评论，1 已首评，2 已追评（评论栏据此跳转）
 */
public class StudyOnlineCommentFragment extends Fragment {

    public static int currentUserHasComment;

    private ListView lvComment;
    private TextView tvEmpty;
    private final List<CommentDomain.CommentBean> comments = new ArrayList<>();
    private CommentAdapter adapter;
    private int pageNum = 1;
    private int total;
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_online_comment, container, false);
        lvComment = (ListView) view.findViewById(R.id.lv_comment);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        adapter = new CommentAdapter();
        lvComment.setAdapter(adapter);
        lvComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到底部且还有未加载的评论时加载下一页
                if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && comments.size() < total) {
                    pageNum++;
                    getData();
                }
            }
        });
        EventBus.getDefault().register(this);
        reload();
        return view;
    }

    private void reload() {
        comments.clear();
        pageNum = 1;
        getData();
    }

    // 自己的 Callback，不占用 NetUtil 的单个回调
    public void getData() {
        loading = true;
        NetUtil.getInstance();
        Call<String> call = NetUtil.retrofit.create(HttpRuquestApi.class)
                .getComments(StudyOnlineActivity.userId, StudyOnlineActivity.goodsId, "10", pageNum + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                try {
                    CommentDomain domain = new Gson().fromJson(response.body(), CommentDomain.class);
                    if ("0".equals(domain.errCode)) {
                        total = domain.total;
                        comments.addAll(domain.data.dtcomment);
                        currentUserHasComment = domain.data.userComment;
                        showState();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loading = false;
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showState() {
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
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

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.study_online_comment_item, parent, false);
            }
            CommentDomain.CommentBean item = comments.get(position);
            ((TextView) convertView.findViewById(R.id.tv_comment_name)).setText(item.USER_NAME);
            ((RatingBar) convertView.findViewById(R.id.rb_comment_star)).setRating(Float.parseFloat(item.EVALUATE_LEVEL));
            ((TextView) convertView.findViewById(R.id.tv_comment_body)).setText(item.EVALUATE_BODY);
            ((TextView) convertView.findViewById(R.id.tv_comment_date)).setText(item.EVALUATE_SEND_DATE);
            TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_comment_add);
            boolean hasAdd = item.ADD_BODY != null && !item.ADD_BODY.isEmpty();
            tvAdd.setVisibility(hasAdd ? View.VISIBLE : View.GONE);
            tvAdd.setText("追评（" + item.ADD_SEND_DATE + "）：" + item.ADD_BODY);
            return convertView;
        }
    }

    static class CommentDomain {
        String errCode;
        int total;
        DataBean data;

        static class DataBean {
            int userComment;
            List<CommentBean> dtcomment;
        }

        static class CommentBean {
            String USER_NAME, HEAD_PHOTO, EVALUATE_LEVEL, EVALUATE_BODY, EVALUATE_SEND_DATE, ADD_BODY, ADD_SEND_DATE;
        }
    }
}
