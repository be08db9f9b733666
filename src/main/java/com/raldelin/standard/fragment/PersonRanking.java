/*
 * Shows a ranking list that is fetched each time the fragment becomes visible to the user.
 * setUserVisibleHint calls getData, which registers this fragment on the NetUtil singleton and
 * sends a User_Rank request with "cham" and an empty second argument. onSuccess forwards only
 * replies tagged with the rank path and code "0" to dataDeal. dataDeal rebuilds postsItem from the
 * parsed Rank_demo and then either shows tvEmpty or attaches a new Rankadapter, which reads
 * postsItem directly. Each row shows the rank number over a badge, the name, the LENTH value and a
 * picture.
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

public class PersonRanking extends Fragment implements OnObjectResponseListener {

    private PullToRefreshListView lvrank;
    View view;
    private Rankadapter adapter;
    private Rank_demo rank_demo;
    private String type="cham";
    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
    /**
     * The only data source for Rankadapter; dataDeal clears and refills it on every accepted
     * reply.
     */
    private List<Rank_demo.DataBean> postsItem = new ArrayList<>();
    private TextView tvEmpty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the root's layout params come
        // from the parent.
        view = inflater.inflate(R.layout.rank_listview, container, false);
            findView();
            return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A new request is sent every time the page becomes visible, so the ranking reloads on
        // each return to it.
        if (isVisibleToUser) {
            getData();
        }
    }

    public void findView(){
        lvrank= (PullToRefreshListView) view.findViewById(R.id.lv_news_list);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    public void getData(){

        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);

        String type="cham";
        // The local type value is sent with an empty second argument.
        Call<String> call = mRequestApi.User_Rank(type,"");
        mNetUtil.httpRequest(getActivity(), call);//网络请求（上下文内容，call）


    }

    @Override
    public void onSuccess(String type, String code, String response) {
        Log.e("response1----->",""+response.toString());
        // Replies for other request paths, or with a code other than "0", are only logged.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=rank") && "0".equals(code)){
            dataDeal(response);
            Log.e("response2----->",""+response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        Log.e("response3----->","sssssssssss");
    }

    @Override
    public void dataDeal(String data) {
        Gson gson = new Gson();
         rank_demo = gson.fromJson(data, Rank_demo.class);
          // The list is cleared and the current adapter notified before refilling, so stale rows
          // disappear even when the new result is empty.
          postsItem.clear();
          if (adapter != null) {
              adapter.notifyDataSetChanged();
          }
        List<Rank_demo.DataBean> datalist = rank_demo.getData();
        for (int i = 0; i < datalist.size(); i++) {

            int NO=datalist.get(i).getNO();
            Log.e("NO----->",""+NO);
            String STU_CNNAME=datalist.get(i).getSTU_CNNAME();
            int LENTH=datalist.get(i).getLENTH();
            String STU_PIC=datalist.get(i).getSTU_PIC();

            // Each entry is copied into a new DataBean holding only the four fields the row shows.
            postsItem.add(new Rank_demo.DataBean(NO,STU_CNNAME,LENTH,STU_PIC));
        }
        // An empty result shows tvEmpty over the emptied list; rows hide it again.
        if (postsItem.isEmpty()){
            tvEmpty.setVisibility(View.VISIBLE);
        }else {
            Log.e("----->","进来了");
            tvEmpty.setVisibility(View.GONE);
            // A new adapter is set on each non-empty result; it has no list of its own and reads
            // postsItem.
            adapter=new Rankadapter(getActivity());
            lvrank.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }

    }

    public class Rankadapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public Rankadapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // No null check is needed because postsItem is created at declaration and only ever
            // cleared and refilled.
            return postsItem.size();
        }

        @Override
        public Object getItem(int i) {
            return postsItem.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            RankHolder holder;
            // A row view is inflated only when there is none to reuse, and its holder is kept in
            // the view's tag.
            if(convertView==null){
                convertView = mInflater.inflate(R.layout.rank_item,null);
                holder = new RankHolder();
                holder.no=(TextView) convertView.findViewById(R.id.tv_NO);
                holder.name=(TextView) convertView.findViewById(R.id.tv_name);
                holder.length=(TextView) convertView.findViewById(R.id.tv_length);
                holder.iv=(ImageView) convertView.findViewById(R.id.iv_rankPicture);
                convertView.setTag(holder);

            }else{
                holder = (RankHolder) convertView.getTag();
            }
          Rank_demo.DataBean data=postsItem.get(i);
            holder.no.setText(""+data.getNO());
            holder.name.setText(data.getSTU_CNNAME());
            holder.length.setText(""+data.getLENTH());

           // The badge is set on every bind so a reused view never keeps an earlier row's badge;
           // ranks 1 to 3 get their own drawables, and rank 4 or higher gets rankwu.
           if (data.getNO()==1){
               holder.no.setBackgroundResource(R.drawable.rankfirst);
           }else if (data.getNO()==2){
               holder.no.setBackgroundResource(R.drawable.ranksecond);
           }else if(data.getNO()==3){
               holder.no.setBackgroundResource(R.drawable.rankthird);
           }else {
               holder.no.setBackgroundResource(R.drawable.rankwu);
           }

            // With a picture URL the background turns transparent and the image loads; with an
            // empty URL, displayImage(null) clears any image left from a reused row so the default
            // background shows.
            if (!data.getSTU_PIC().isEmpty()){
                holder.iv.setBackgroundResource(R.color.transparent);
                ImageLoader   imageLoader=  ImageLoader.getInstance();
                imageLoader.displayImage(data.getSTU_PIC(),holder.iv);
            }else {
                holder.iv.setBackgroundResource(R.drawable.default_course_pic);
                ImageLoader.getInstance().displayImage(null, holder.iv);
            }

            return convertView;
        }
    }

    /**
     * View references cached per inflated rank row.
     */
    public class RankHolder {
        TextView no,name,length;
        ImageView iv;

    }
}
