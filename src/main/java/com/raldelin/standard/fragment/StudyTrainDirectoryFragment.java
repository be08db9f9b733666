/*
 * Shows the steps of one training course as a vertical RecyclerView list and opens a study screen
 * when a row is tapped. onCreateView builds the list, registers with EventBus and requests the
 * course's resources. The request uses the user and course ids held in static fields of
 * StudyTrainActivity, with this fragment set as NetUtil's response listener. onSuccess hands a
 * reply with code "0" to dataDeal, which parses it with Gson, refills trainItem and installs a
 * fresh DirectoryAdapter whose click handler compares the row's link sort with CurrentSort before
 * starting an activity. A TrainPathEvent carrying a different path flag sends the request again.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.StudyFaceActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.StudyTrainActivity;
import com.raldelin.standard.bean.TrainingDirCourseItem;
import com.raldelin.standard.domain.TrainCourseDomain;
import com.raldelin.standard.domain.TrainingDirCourseDomain;
import com.raldelin.standard.event.TrainPathEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Serves as its own NetUtil response listener; onFail does nothing, so a failed request leaves the
 * list as it was.
 */
public class StudyTrainDirectoryFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    private View view;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    private String courseType = "3";
    private boolean enPath;
    private RecyclerView DrecycleView;

    /**
     * courseId and the fields from goodsId to linksort are scratch values, overwritten row by row
     * in dataDeal and copied into each TrainingDirCourseItem.
     */
    private int courseId;
    private List<TrainingDirCourseItem> trainItem = new ArrayList<>();
    private DirectoryAdapter adapter;
    private String goodsId;
    private String goodsPic;
    private String goodsName;
    private String typeName;
    private String LinkType;
    private boolean courseRes;
    private String beginDate;
    private String endData;
    private String linksort;
    private TrainCourseDomain trainCourseDomain;
    /**
     * Static, so the value set by a TrainPathEvent is shared by every instance; a changed value
     * requests the directory again.
     */
    private static boolean enablePath = true;
    /**
     * The request last started by getStartPathData, held so the next call can cancel it.
     */
    private Call<String> pathCall;
    /**
     * The sort of the step the reply marks as current, kept as a string. It is null until a reply
     * carries one and is kept when a later reply omits it; rows whose link sort is a larger number
     * can't be opened.
     */
    public String CurrentSort;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_directory_train,null);
        initViews();
        // Registered before the request starts and unregistered in onDestroyView, so a view rebuilt
        // on this instance registers once.
        EventBus.getDefault().register(this);
        getStartPathData();
        return view;
    }

    /**
     * Only prepares the list; no adapter is set until dataDeal handles a reply, so the list stays
     * empty before then.
     */
    private void initViews() {
        trainCourseDomain = new TrainCourseDomain();
        DrecycleView = (RecyclerView) view.findViewById(R.id.d_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //绑定布局管理器
        DrecycleView.setLayoutManager(layoutManager);
        //设置垂直或者水平布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public void onClick(View view) {

    }

    public void getStartPathData(){
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        // StudyTrainFragment also calls setObjectOnResponseListener on NetUtil.getInstance(), so
        // this fragment sets itself again before each request.
        mNetUtil.setObjectOnResponseListener(this);
        // The third argument is the static enablePath flag written as "true" or "false". A request made
        // with an older flag is cancelled, so its late reply can't replace this one.
        if (pathCall != null) {
            pathCall.cancel();
        }
        pathCall = mRequestApi.getClassResourceByUser(StudyTrainActivity.userId,StudyTrainActivity.StrcourseId,String.valueOf(enablePath));
        mNetUtil.httpRequest(getActivity(),pathCall);
    }

    @Override
    public void onSuccess(String optType, String infCode, String infString) {
        switch (optType){
            case "interface/jsonajaxs.aspx?servletName=classResourceByUser":
                if("0".equals(infCode)){
                    dataDeal(infString);
                }
                break;
        }
    }


    @Override
    public void onFail(String exceptionInfo) {

    }

    @Override
    public void dataDeal(String Directory) {

        try {
            Gson gson = new Gson();
            TrainingDirCourseDomain trainingDirCourseDomain = gson.fromJson(Directory, TrainingDirCourseDomain.class);
            if (trainingDirCourseDomain.getData().getCurrentSort()!=null){
                CurrentSort = trainingDirCourseDomain.getData().getCurrentSort();
            }
            List<TrainingDirCourseDomain.DataBeanX.DataBean> TrCourse = trainingDirCourseDomain.getData().getData();
            // Cleared in place rather than replaced, because the earlier adapter holds this same
            // list object.
            trainItem.clear();
            for (int i = 0; i < TrCourse.size(); i++) {
                goodsId = TrCourse.get(i).getGOODS_ID();
                goodsPic = TrCourse.get(i).getGOODS_PICTURE();
                goodsName = TrCourse.get(i).getGOODS_NAME();
                typeName = TrCourse.get(i).getTYPE_NAME();
                LinkType = TrCourse.get(i).getLINK_TYPE();
                courseRes= TrCourse.get(i).isCOURSE_REQUIRED();
                beginDate = TrCourse.get(i).getBEGIN_DATE();
                endData = TrCourse.get(i).getEND_DATE();
                courseId = TrCourse.get(i).getCOURSE_ID();
                // linksort is a field that is never reset, so a row without LINK_SORT takes the
                // last sort seen, whether from this reply or an earlier one.
                if(TrCourse.get(i).getLINK_SORT()!=null){
                    linksort = TrCourse.get(i).getLINK_SORT();
                }
                // Rows replace those of an earlier reply.
                trainItem.add(new TrainingDirCourseItem(goodsId,goodsPic,goodsName,typeName,LinkType,courseRes,beginDate,endData,courseId,linksort));
            }
            // A new adapter is made on every reply. It reads its click listener in
            // onBindViewHolder, so only rows bound after the setOnItemClickListener call get the
            // handler.
            adapter = new DirectoryAdapter(getActivity(), trainItem);
            DrecycleView.setAdapter(adapter);
            adapter.setOnItemClickListener(new DirectoryAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {

                    // Rows with the first link type open StudyFaceActivity and rows with the
                    // second open StudyOnlineActivity, which also gets the course id; other link
                    // types do nothing on click.
                    if(trainItem.get(position).LinkType.equals("面授课程")){
                        // Without a current sort from the reply no step is locked.
                        if(CurrentSort != null && Integer.compare(Integer.parseInt(trainItem.get(position).LinkSort), Integer.parseInt(CurrentSort))>0){
                            Toast.makeText(getContext(), "当前课程不可学习", Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(getContext(), StudyFaceActivity.class);
                            // The ids go out as string extras; appending "" turns the value into
                            // its string form.
                            intent.putExtra("goodsId", trainItem.get(position).goodsId+"");
                            intent.putExtra("userId", StudyTrainActivity.userId);
                            intent.putExtra("courseImageUrl",trainItem.get(position).goodsPic);
                            startActivity(intent);
                        }
                    }else if(trainItem.get(position).LinkType.equals("网络课程")){
                        if(CurrentSort != null && Integer.compare(Integer.parseInt(trainItem.get(position).LinkSort), Integer.parseInt(CurrentSort))>0){
                            Toast.makeText(getContext(), "当前课程不可学习", Toast.LENGTH_SHORT).show();
                        }else{
                            Intent intent = new Intent(getContext(), StudyOnlineActivity.class);
                            intent.putExtra("goodsId", trainItem.get(position).goodsId+"");
                            intent.putExtra("courseId", trainItem.get(position).courseId+"");
                            intent.putExtra("userId", StudyTrainActivity.userId);
                            intent.putExtra("courseImageUrl",trainItem.get(position).goodsPic);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onLongClick(int position) {

                }
            });
        } catch (Exception e) {
            Log.e("e--------->",e.toString());
            Toast.makeText(getContext(),"数据异常",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static, so it holds no reference to the fragment. It keeps the list it is given by reference
     * and reads it on every bind and count.
     */
    public static class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.MyViewHolder> {

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The ImageLoader instance is fetched on every bind and loads the row's picture URL
            // into ivTrainHead.
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(mList.get(position).goodsPic, holder.ivTrainHead);
            holder.tvTrainTitle.setText(mList.get(position).goodsName);
            holder.tvStyle.setText("【"+ mList.get(position).typeName+"】");
            holder.tvFrom.setText(mList.get(position).LinkType);
            // Only the last row hides itview and view: with three rows, position 2 hides them
            // because 2 + 1 == 3.
            if ((position+1) == mList.size()){
                holder.itview.setVisibility(View.GONE);
                holder.view.setVisibility(View.GONE);
            } else {
                // 复用的条目需恢复显示
                holder.itview.setVisibility(View.VISIBLE);
                holder.view.setVisibility(View.VISIBLE);
            }
            // If no listener is set at bind time, the row gets no click handler. The handler
            // reports the position captured when the row was bound.
            if(mOnItemClickListener != null){
                //为ItemView设置监听器
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onClick(position);
                    }
                });

            }

        }

        @Override
        public int getItemCount() {
            Log.e("mList.size()",mList.size()+"");
            return mList != null ? mList.size() : 0;
        }

        /**
         * Finds the row's views once, when the item view is created, so each bind reuses them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView ivTrainHead,ivCourseAttribute;
            TextView tvTrainTitle,tvStyle,tvFrom,tvNum;
            View itview,view;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivTrainHead = (ImageView) itemView.findViewById(R.id.iv_train_head);
                ivCourseAttribute = (ImageView) itemView.findViewById(R.id.iv_courseAttribute);
                tvTrainTitle = (TextView) itemView.findViewById(R.id.tv_train_title);
                tvStyle = (TextView) itemView.findViewById(R.id.tv_style);
                tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
                tvNum = (TextView) itemView.findViewById(R.id.tv_number);
                itview = itemView.findViewById(R.id.itView);
                view = itemView.findViewById(R.id.view);
            }
        }

        private ImageLoader imageLoader; // 图片加载器
        private List<TrainingDirCourseItem> mList;
        private Context mContext;

        public DirectoryAdapter(Context context, List<TrainingDirCourseItem> list) {
            mList = list;
            mContext = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout parameters but not attached, since
            // RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_directory_train_item, parent, false);
            return new MyViewHolder(view);
        }

        //声明接口
        public interface OnItemClickListener{
            //单击事件
            void onClick(int position);

            //长按事件
            void onLongClick(int position);

        }

        /**
         * Null until setOnItemClickListener is called; onBindViewHolder skips the click handler
         * while it is null.
         */
        private OnItemClickListener mOnItemClickListener;//声明自定义的接口
        private int mm = 1;

        //定义方法并传给外面的使用者
        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.mOnItemClickListener = onItemClickListener;
        }
    }

    /**
     * Called by EventBus on the main thread; a changed flag requests the directory again with it.
     */
    public void onEventMainThread(TrainPathEvent event){
        // Only a change in the flag sends a request; a repeated value is just logged.
        if (event.getablePath() != enablePath) {
            // The static flag is written before the request because getStartPathData reads it for
            // the request's third argument.
            enablePath = event.getablePath();
            getStartPathData();
        }
        Log.e("msgmsgmsg",String.valueOf(enablePath));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onCreateView, so events stop reaching the fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
