/*
 * Shows the course directory entries for the course whose id is held statically by
 * TrainingCourseDetailActivity. onCreateView sets up a vertical RecyclerView and then sends one
 * request through the NetUtil singleton, with this fragment registered as the response listener.
 * onSuccess passes only replies tagged with the classResource path and code "0" to dataDeal.
 * dataDeal builds TrainingDirCourseItem rows and attaches a new DirectoryAdapter, which binds a
 * picture, the name, the bracketed type name and the link type for each row. A failure reported
 * through onFail changes nothing on screen.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.raldelin.standard.activity.TrainingCourseDetailActivity;
import com.raldelin.standard.bean.TrainingDirCourseItem;
import com.raldelin.standard.domain.TrainCourseDomain;
import com.raldelin.standard.domain.TrainingDirCourseDomain;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class DirectoryDetailFragment extends Fragment implements OnObjectResponseListener {
    private View view;//layout
    private TrainCourseDomain trainCourseDomain;

    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;

    /**
     * These fields are scratch values that dataDeal rewrites for each row and passes to the row
     * constructor; after the loop they hold the last row's values.
     */
    private String goodsId;//课程ID
    private String goodsPic;//课程图片
    private String goodsName;        //课程名称
    private String typeName;         //知识类型
    private String LinkType;         //链接类型
    private boolean courseRes;         //是否系统必修
    private String beginDate;        //开始时间
    private String endData;            //结束时间
    private int courseId;            //courseId
    private String linksort;
    private boolean enPath;
    /**
     * Set to the ImageLoader singleton on every bind in DirectoryAdapter, which can reach it
     * because the adapter is an inner class.
     */
    private ImageLoader imageLoader;

    /**
     * The same list object is handed to each new adapter, so clearing it in dataDeal also empties
     * what the current adapter shows until the new one is set.
     */
    private List<TrainingDirCourseItem> trainItem = new ArrayList<>();//每一项数据集合List

    private String courseType = "3";//路径  course_type

    private RecyclerView DrecycleView;


    private DirectoryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so layout_ attributes on the layout's root element are not
        // applied against a parent.
        view = inflater.inflate(R.layout.fragment_directory_train, null);
        initViews();//实例化

        // Runs after initViews because the reply handler writes into DrecycleView.
        getStartPathData();
        return view;
    }

    private void initViews() {
        trainCourseDomain = new TrainCourseDomain();
        DrecycleView = (RecyclerView) view.findViewById(R.id.d_recycleview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DrecycleView.setLayoutManager(layoutManager);
        // Set before any adapter is attached, so the first layout pass is already vertical.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);// 设置recyclerview布局方式

    }

    public void getStartPathData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        // The listener is registered before httpRequest because the reply comes back through this
        // fragment's onSuccess or onFail.
        mNetUtil.setObjectOnResponseListener(this);//响应监听
        // The course id is read at request time and sent as text, so an id of 42 goes out as "42".
        Call<String> call = mRequestApi.getStartPathData(String.valueOf(TrainingCourseDetailActivity.courseId));
        mNetUtil.httpRequest(getActivity(), call);//网络请求（上下文内容，接口）

    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Replies for other request paths, or with a code other than "0", are ignored; writing
        // "0".equals(code) keeps a null code from throwing.
        if (type.equals("interface/jsonajaxs.aspx?servletName=classResource") && "0".equals(code)) {
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    /**
     * Parses the reply into TrainingDirCourseItem entries, which replace those in trainItem, then
     * attaches a new adapter. Any exception, including a missing data node, shows a toast and no
     * adapter is set.
     */
    @Override
    public void dataDeal(String data) {
        try {
            Gson gson = new Gson();
            TrainingDirCourseDomain trainingDirCourseDomain = gson.fromJson(data, TrainingDirCourseDomain.class);
            // The rows sit two levels down; if either level is missing, the exception goes to the
            // catch below.
            List<TrainingDirCourseDomain.DataBeanX.DataBean> trCourse = trainingDirCourseDomain.getData().getData();
            trainItem.clear();

            // An empty row list still produces an adapter, which shows zero rows.
            for (int i = 0; i < trCourse.size(); i++) {
                goodsId = trCourse.get(i).getGOODS_ID();
                goodsPic = trCourse.get(i).getGOODS_PICTURE();
                goodsName = trCourse.get(i).getGOODS_NAME();
                typeName = trCourse.get(i).getTYPE_NAME();
                LinkType = trCourse.get(i).getLINK_TYPE();
                courseRes = trCourse.get(i).isCOURSE_REQUIRED();
                beginDate = trCourse.get(i).getBEGIN_DATE();
                endData = trCourse.get(i).getEND_DATE();
                courseId = trCourse.get(i).getCOURSE_ID();
                // Rows replace those of an earlier reply.
                trainItem.add(new TrainingDirCourseItem(goodsId, goodsPic, goodsName, typeName, LinkType, courseRes, beginDate, endData, courseId, linksort));
            }
            // A new adapter replaces the old one on each reply instead of notifying it.
            adapter = new DirectoryAdapter(getActivity(), trainItem);
            DrecycleView.setAdapter(adapter);

        } catch (Exception e) {
            Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the list it was built with, so rows appear only after the fragment fills trainItem and
     * sets this adapter.
     */
    public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.MyViewHolder> {
        private Context mContext;
        private List<TrainingDirCourseItem> mList;

        public DirectoryAdapter(Context context, List<TrainingDirCourseItem> list) {
            mList = list;
            mContext = context;//上下文
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView ivTrainHead;
            ImageView ivCourseAttribute;
            TextView tvTrainTitle;
            TextView tvStyle;
            TextView tvFrom;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivTrainHead = (ImageView) itemView.findViewById(R.id.iv_train_head);
                ivCourseAttribute = (ImageView) itemView.findViewById(R.id.iv_courseAttribute);
                tvTrainTitle = (TextView) itemView.findViewById(R.id.tv_train_title);
                tvStyle = (TextView) itemView.findViewById(R.id.tv_style);
                tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            // Inflating with the parent but attachToRoot false gives the row RecyclerView layout
            // params while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_directory_choose_item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(mList.get(position).goodsPic, holder.ivTrainHead);

            holder.tvTrainTitle.setText(mList.get(position).goodsName);
            // The type name is wrapped in corner brackets, so "Video" is shown as "【Video】".
            holder.tvStyle.setText("【" + mList.get(position).typeName + "】");
            holder.tvFrom.setText(mList.get(position).LinkType);

        }

        @Override
        public int getItemCount() {
            Log.e("mList.size()", String.valueOf(mList.size()));
            // A null list counts as zero rows.
            return mList != null ? mList.size() : 0;
        }
    }
}
