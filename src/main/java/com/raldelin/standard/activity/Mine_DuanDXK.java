/*
 * Shows the current user's exams fetched over HTTP and lets the user start one after a
 * confirmation dialog. getData builds the Retrofit HttpRuquestApi from NetUtil, registers this
 * activity as the response listener and sends a request for the stored user id. onSuccess passes
 * the body on to dataDeal only for the matching method name and result "0"; dataDeal parses it
 * with Gson into Duandxk_domain and fills the list through Myadapter, or shows the no-data text.
 * Each row's start icon packs that exam's fields into a Bundle, and confirming the dialog opens
 * ExamActivity_DuDian with it and closes this screen.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.Duandxk_domain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.NetUtil;

import java.util.List;

import retrofit2.Call;

public class Mine_DuanDXK extends Activity implements View.OnClickListener,OnObjectResponseListener{

    private ListView lv;

    private ImageView iv;

    private Myadapter myadapter;

    private NetUtil mNetUtil;

    private HttpRuquestApi mRequestApi;

    /**
     * Read from the userInfo preferences in findview; null when no user id was saved, and sent
     * as-is in the request.
     */
    private String UserId;

    /**
     * Made visible only when the parsed exam list is empty.
     */
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_duandxk_layout);

        findview();
    }

    /**
     * Views must be found before getData runs, because the response callback fills lv and noData.
     */
    public void findview(){

        SharedPreferences spInfo = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);

        UserId = spInfo.getString("userId",null);

        iv = (ImageView) findViewById(R.id.iv_fanhui);

        iv.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv_rank_list);

        noData = (TextView) findViewById(R.id.noData);

        getData();
    }

    public void getData(){

        mNetUtil = NetUtil.getInstance();

        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);

        // The listener is set before the request is sent so the response reaches onSuccess here.
        mNetUtil.setObjectOnResponseListener(this);

        Call<String> call = mRequestApi.GetkaoshiList(UserId);

        mNetUtil.httpRequest(this,call);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.iv_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String methodName, String result, String msg) {

        // Responses for any other method name, or with a result other than "0", are ignored and
        // leave the screen unchanged.
        if (methodName.equals("interface/JsonAjax.aspx?servletName=reset")) {

            if ("0".equals(result)) {

                dataDeal(msg);
            }
        }

    }

    /**
     * Failures are not handled, so the list stays empty and the no-data text keeps its layout
     * visibility.
     */
    @Override
    public void onFail(String errorMsg) {

    }

    @Override
    public void dataDeal(String object) {
        final List<Duandxk_domain.DataBean.dtExamInfoBean> dtlist;
        Log.e("--------------->","进来饿了");
        Duandxk_domain domain;
        Gson gson = new Gson();
        // The JSON body is mapped straight onto Duandxk_domain; the exam rows come from its data
        // part.
        domain = gson.fromJson(object,Duandxk_domain.class);
        dtlist = domain.getData().getDtExamInfo();
        // A new adapter is built on each successful response, replacing any earlier list.
        if(dtlist.size()!=0) {
            myadapter = new Myadapter(dtlist);
            lv.setAdapter(myadapter);
            myadapter.notifyDataSetChanged();
        }else{
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a cancel/confirm dialog; only confirm uses the bundle built by the row that was
     * tapped.
     */
    public void showDoExamDialog(Bundle bundle, int type){

        final MyDialogUtils doExamDialog = new MyDialogUtils(this, "是否立即开始考试？","取消","确定");

        doExamDialog.show();

        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {

                // The bundle is passed through whole, so every key set in getView reaches
                // ExamActivity_DuDian.
                Intent intent = new Intent(Mine_DuanDXK.this, ExamActivity_DuDian.class);
                intent.putExtras(bundle);
                startActivity(intent);
                doExamDialog.dismiss();
                // Finishing removes this screen, so leaving the exam does not return to this list.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds the dtExamInfoBean list from dataDeal to rows of the exam item layout.
     */
    class Myadapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private List<Duandxk_domain.DataBean.dtExamInfoBean> list;

        public Myadapter(List<Duandxk_domain.DataBean.dtExamInfoBean> list) {
            // Cache the LayoutInflater to avoid asking for a new one each time.
            this.list = list;
            mInflater = LayoutInflater.from(Mine_DuanDXK.this);
        }

        /**
         * The number of items is the number of exams in the list.
         *
         * @see android.widget.ListAdapter#getCount()
         */
        public int getCount() {
            return list.size();
        }

        /**
         * @see android.widget.ListAdapter#getItem(int)
         */
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * Use the list index as a unique id.
         *
         * @see android.widget.ListAdapter#getItemId(int)
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Make a view to hold each row.
         *
         * @see android.widget.ListAdapter#getView(int, android.view.View,
         *      android.view.ViewGroup)
         */
        public View getView(final int i, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary
            // calls
            // to findViewById() on each row.
            UnfinishedChildHolder holder;

            // When convertView is not null, we can reuse it directly, there is no
            // need
            // to re-inflate it. We only inflate a new View when the convertView
            // supplied
            // by ListView is null.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.exam_unfinished_exlist_child_item, null);

                // Creates a ViewHolder and store references to the children
                // views
                // we want to bind data to.
                holder = new UnfinishedChildHolder();

                holder.planName = (TextView) convertView
                        .findViewById(R.id.tv_plan_name);

                holder.planPoint = (TextView) convertView
                        .findViewById(R.id.tv_plan_point);

                holder.planPassPoint = (TextView) convertView
                        .findViewById(R.id.tv_plan_pass_point);

                holder.planTime = (TextView) convertView
                        .findViewById(R.id.tv_plan_time);

                holder.planJoinNum = (TextView) convertView
                        .findViewById(R.id.tv_plan_join_num);

                holder.planData = (TextView) convertView
                        .findViewById(R.id.tv_plan_data);

                holder.ivDo = (ImageView) convertView
                        .findViewById(R.id.iv_do);

                convertView.setTag(holder);

            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (UnfinishedChildHolder) convertView
                        .getTag();
            }

            // Bind the data efficiently with the holder.

            final Duandxk_domain.DataBean.dtExamInfoBean childerdata = list.get(i);

            // Rows are numbered from 1: position 0 shows "1、" before the plan name.
            holder.planName.setText((i+1) + "、" + childerdata.getPlanName());

            holder.planPoint.setText(childerdata.getPlanPoint() + "");

            holder.planPassPoint.setText(childerdata.getPlanPassPoint() + "");

            holder.planTime.setText(childerdata.getPlanTime() + "分钟");

            holder.planJoinNum.setText(childerdata.getPlanJoinnum() + "");


            String mPlanDateBegin = childerdata.getPlanDateBegin();

            String mPlanDateEnd = childerdata.getPlanDateEnd();

            // Only the text before the first space is shown, so a value holding a date and a time
            // keeps just the date; a value with no space is shown whole.
            String beginSplit = mPlanDateBegin.split(" ")[0];

            String endSplit = mPlanDateEnd.split(" ")[0];

            holder.planData.setText(beginSplit + "至" + endSplit);

            holder.ivDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Numeric fields are turned into strings with + "" so every value reaches the
                    // exam screen as a String extra.
                    Bundle bundle = new Bundle();
                    bundle.putString("PlanId", childerdata.getPlanId() + "");
                    bundle.putString("PId", childerdata.getPId() + "");
                    bundle.putString("WKey", childerdata.getWKey());
                    // ModeTypeId and clazz are fixed values here, the same for every row.
                    bundle.putString("ModeTypeId", "1");
                    bundle.putString("groupname", childerdata.getTypeName());
                    bundle.putString("PlanName", childerdata.getPlanName());
                    bundle.putString("PlanPoint", childerdata.getPlanPoint()
                            + "");
                    bundle.putString("PlanTime", childerdata.getPlanTime()
                            + "");
                    bundle.putString("PlanPassPoint",
                            childerdata.getPlanPassPoint() + "");
                    bundle.putString("IsunShowpoint",
                            childerdata.getIsunShowpoint() + "");
                    bundle.putString("PlanResultDate",
                            childerdata.getPlanResultDate());
                    bundle.putString("clazz", "exam");
                    bundle.putString("Auto", childerdata.getAuto());
                    bundle.putString("examkey", childerdata.getExamKey());

                    // The bundle is built at tap time from the row's data captured when the view
                    // was bound.
                    showDoExamDialog(bundle, 1);
                }
            });
            return convertView;

        }

        /**
         * Caches the child views of one row so getView does not look them up again on reuse.
         */
        public class UnfinishedChildHolder {
            TextView planName;
            TextView planPoint;
            TextView planPassPoint;
            TextView planTime;
            TextView planJoinNum;
            TextView planData;
            ImageView ivDo;

        }
    }
}
