/*
 * Shows the "contribution" ranking in a pull-to-refresh list each time the fragment is made
 * visible. setUserVisibleHint triggers getData, which registers this fragment with the NetUtil
 * singleton and sends User_Rank with an empty user id. NetUtil answers through onSuccess or
 * onFail. onSuccess hands a code "0" rank response to dataDeal, which fills postsItem from the
 * Gson-parsed JSON and binds a new Rankadapter that reads that same list. findView, run from
 * onCreateView, must have set lvrank and tvEmpty before any response arrives.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.Rank_demo;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Receives its own request results as the NetUtil listener; unlike PersonRanking2, it needs no
 * stored user id.
 */
public class PersonRanking3 extends Fragment implements OnObjectResponseListener {
    View view;
    private String type = "cham";
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    private PullToRefreshListView lvrank;
    private Rankadapter adapter;
    /**
     * The single list that both dataDeal and Rankadapter work on; it is cleared and refilled in
     * place and never replaced.
     */
    private List<Rank_demo.DataBean> postsItem = new ArrayList<>();
    private TextView tvEmpty;
    private Rank_demo rank_demo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rank_listview, container, false);
        // No preference read happens here, because the contribution request is sent without a user
        // id.
        findView();
        return view;
    }

    // 初始化页面控件
    public void findView() {
        lvrank = (PullToRefreshListView) view.findViewById(R.id.lv_news_list);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the page becomes visible, a new request is sent and its response replaces
            // the shown rows.
            getData();
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        // 得到NetUtil单例
        mNetUtil = NetUtil.getInstance();
        // 得到创建请求api
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // 设置监听
        mNetUtil.setObjectOnResponseListener(this);
        // The empty second argument requests the ranking without naming a user.
        Call<String> call = mRequestApi.User_Rank("contribution", "");
        // 请求Http
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        Log.e("response1----->", response.toString() + "");
        // Only the rank endpoint with code "0" is parsed; any other path or code is logged and
        // otherwise dropped.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=rank")) {
            if ("0".equals(code)) {
                dataDeal(response);
                Log.e("response2----->", response + "");
            }

        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        // On failure nothing changes on screen, and earlier rows stay.
        Log.e("response3----->", "sssssssssss");
    }

    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
        rank_demo = gson.fromJson(data, Rank_demo.class);
        // Clearing first and notifying the existing adapter keeps the ListView from reading
        // positions past the new, smaller list.
        postsItem.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        List<Rank_demo.DataBean> datalist = rank_demo.getData();
        // Builds a new DataBean from NO, STU_CNNAME, LENTH and STU_PIC for each parsed entry,
        // keeping the server's order.
        for (int i = 0; i < datalist.size(); i++) {
            int NO = datalist.get(i).getNO();
            Log.e("NO----->", NO + "");
            String STU_CNNAME = datalist.get(i).getSTU_CNNAME();
            int LENTH = datalist.get(i).getLENTH();
            String STU_PIC = datalist.get(i).getSTU_PIC();
            postsItem.add(new Rank_demo.DataBean(NO, STU_CNNAME, LENTH, STU_PIC));
        }
        // An empty result shows tvEmpty over the emptied list; rows hide it again.
        if (postsItem.isEmpty()) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            Log.e("----->", "进来了");
            tvEmpty.setVisibility(View.GONE);
            // Each non-empty response binds a fresh adapter over the same postsItem.
            adapter = new Rankadapter(getActivity());
            lvrank.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the four views of one rank_item row, so getView finds them only once per inflated row.
     */
    public class RankHolder {
        TextView no;
        TextView name;
        TextView length;
        ImageView iv;

    }

    public class Rankadapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public Rankadapter(Context context) {

            this.mInflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {
            // Follows postsItem directly; for example, after a refill with 10 entries and a
            // notify, the list shows 10 rows.
            return postsItem.size();
        }

        @Override
        public Object getItem(int position) {
            return postsItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, because entries have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RankHolder holder;
            // A new row is inflated and tagged with its holder only when there is no view to
            // recycle; a recycled view gives its holder back through getTag.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.rank_item, null);

                holder = new RankHolder();

                holder.no = (TextView) convertView.findViewById(R.id.tv_NO);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.length = (TextView) convertView.findViewById(R.id.tv_length);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_rankPicture);

                convertView.setTag(holder);
            } else {
                holder = (RankHolder) convertView.getTag();
            }

            Rank_demo.DataBean data = postsItem.get(position);

            // The int is concatenated with "" to become text, because setText with an int means a
            // resource id.
            holder.no.setText(data.getNO() + "");
            holder.name.setText(data.getSTU_CNNAME());
            holder.length.setText(data.getLENTH() + "");
            //前3名特殊处理
            if (data.getNO() == 1) {
                holder.no.setBackgroundResource(R.drawable.rankfirst);
            } else if (data.getNO() == 2) {
                holder.no.setBackgroundResource(R.drawable.ranksecond);
            } else if (data.getNO() == 3) {
                holder.no.setBackgroundResource(R.drawable.rankthird);
            } else {
                holder.no.setBackgroundResource(R.drawable.rankwu);
            }
            // 加载用户头像
            if (!data.getSTU_PIC().isEmpty()) {
                holder.iv.setBackgroundResource(R.color.transparent);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(data.getSTU_PIC(), holder.iv);
            } else {
                holder.iv.setBackgroundResource(R.drawable.default_course_pic);
                ImageLoader.getInstance().displayImage(null, holder.iv);
            }

            return convertView;
        }


    }
}
