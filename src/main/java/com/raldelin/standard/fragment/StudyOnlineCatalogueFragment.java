/*
 * Loads a course's catalogue from the server and shows it as an expandable list whose groups are
 * the non-empty courseware, exam and practice lists. getData sends the request through NetUtil
 * with this fragment as listener. onSuccess hands the reply to dataDeal, which parses it with
 * Gson, appends group labels and items, updates the host activity's progress and pass widgets, and
 * installs the adapter and child-click handler. Clicks open players, document views or exam
 * dialogs, gated by allow-study, sort order and time window. Courseware rows can enqueue
 * DownloadManager downloads that are recorded through Down_DB.
 */
package com.raldelin.standard.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.media.VODPlayer;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.raldelin.standard.Constant;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.CoursewareHtmlActivity;
import com.raldelin.standard.activity.ExamActivity;
import com.raldelin.standard.activity.StudyOnlineActivity;
import com.raldelin.standard.activity.VideoPlayActivity;
import com.raldelin.standard.bean.RoundProgressBar;
import com.raldelin.standard.dao.Down_DB;
import com.raldelin.standard.domain.StudyOnlineCatalogueDomain;
import com.raldelin.standard.event.CatalogueEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyTimeUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.RoundCornerProgressBar;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class StudyOnlineCatalogueFragment extends Fragment implements OnObjectResponseListener {

    /**
     * Root view, inflated only while null, so later onCreateView calls return the same object and
     * findView rebinds to its existing children.
     */
    private View view;
    /**
     * Expandable list inside view. Header taps are swallowed in onCreateView, so groups change
     * state only through each header's closeOrOpen label.
     */
    private ExpandableListView exlist;
    /**
     * Null until the first successful dataDeal, which creates and attaches it. Later loads only
     * call notifyDataSetChanged, and clearList checks for null before doing so.
     */
    private MyExpandableListAdapter adapter;
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Count of getGroupView calls that still apply the default expand/collapse state. It starts at
     * 1 and is set back to 1 before some reloads. Each header drawn while it is positive lowers
     * it, so after a reset only one header gets the default.
     */
    private int adapterInt = 1;
    private TextView tvEmpty;     // 无数据时的列表状态提醒
    /**
     * Third argument of getCourseware; it is not reassigned anywhere in this class.
     */
    private String courseType = "1";
    /**
     * Group labels in display order. dataDeal appends "课件", "课堂考试" and "课堂练习" in that order, each
     * only when its list is non-empty. onChildClick identifies a group by this label rather than
     * by position.
     */
    private List<String> groupNames = new ArrayList<>();
    /**
     * Rows of the three groups. dataDeal appends to them and clearList empties them, and the
     * adapter derives group positions from which of them are empty.
     */
    private List<StudyOnlineCatalogueDomain.DataBean.DtcourseBean> courseItems = new ArrayList<>();
    private List<StudyOnlineCatalogueDomain.DataBean.DtexamBean> examItems = new ArrayList<>();
    private List<StudyOnlineCatalogueDomain.DataBean.DttestBean> testItems = new ArrayList<>();
    /**
     * Parsed course data of the last load. Its isAllowStudy and isControlOrder flags decide, at
     * click time, whether and how items may be opened.
     */
    private StudyOnlineCatalogueDomain.DataBean course = new StudyOnlineCatalogueDomain.DataBean();
    private String courseName;
    /**
     * Course's current sort from getCurrentSort. Items compare their COURSEWARE_SORT against it
     * through compareSort: a lower or equal sort may open. Items with an equal sort are the ones a
     * blocked click names in its toasts.
     */
    private String coursewaresort;
    /**
     * Overall progress as a fraction string, converted to a percentage for rpbCourse and
     * tvProgress.
     */
    private String ratios;
    /**
     * Assessment mode text; the value "通过考试考核" sets StudyOnlineActivity.khType to 1.
     */
    private String pdType;
    /**
     * Status text matched against three values to pick the pass icon; any other value leaves
     * ivPass unchanged.
     */
    private String zt;
    /**
     * The progress bar, label and pass icon belong to the host activity's layout, so findView
     * looks them up through getActivity rather than through view.
     */
    private RoundCornerProgressBar rpbCourse;
    private TextView tvProgress;
    private ImageView ivPass;
    /**
     * Set to 1 just before a courseware URL is handed to another app with ACTION_VIEW. onResume
     * reads it and clears it, so each handoff produces one study record.
     */
    private int resume_flag = 0;
    /**
     * Courseware id sent in the study record; it holds the id of the last item handed off.
     */
    private String resume_coursewareId = "s";
    private String resume_courseId;
    /**
     * Id returned by the latest DownloadManager enqueue in xiazai. The cache handlers read it
     * right after calling xiazai and store it through helper.addinfo. When xiazai does not
     * enqueue, the previous value remains.
     */
    long       downloadId;
    /**
     * Down_DB instance created in findView. selectid queries its downinfo table, and the cache
     * handlers add rows through addinfo.
     */
    Down_DB helper;
    /**
     * Static field, so one VODPlayer instance is shared by all instances of this class.
     */
    public static VODPlayer vodPalyer = new VODPlayer() ;
    private DownloadManager downloadManager;
    DownloadManager.Request request;
    /**
     * Times around an external playback. startTime comes from MyTimeUtils.getNowTime at handoff
     * and endTime from the same call in onResume. studyTime is MyTimeUtils.costSecondTime of the
     * two. The exam and practice click branches declare locals with the same names, and these
     * leave the fields untouched.
     */
    String startTime;
    String endTime;
    int studyTime = 0 ;
    public static String nowCode= "0";
    /**
     * Registers with EventBus on every call, and onDestroyView unregisters, so each registration
     * is paired with the view's lifetime. findView must run before the listeners below because
     * they are set on exlist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_study_online_catalogue, container, false);
        }
        EventBus.getDefault().register(this);
        findView(); //初始化控件

        // Returning true consumes the header tap, so ExpandableListView does not toggle the group
        // itself. Expansion is driven by the closeOrOpen handler in getGroupView.
        exlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {//屏蔽groupitem点击响应
                return true;
            }
        });

        //刷新数据列表
        if (courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty())
        {
            getData(); //获取数据
        }
        // Each scroll callback posts the Boolean from AttachUtil.isAdapterViewAttach for this list
        // to EventBus subscribers.
        exlist.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                EventBus.getDefault().post(AttachUtil
                        .isAdapterViewAttach(view));
            }
        });

        return view;
    }
    /**
     * Creates a fresh Down_DB and binds widgets. It needs view to be inflated and the host
     * activity's layout to contain rpb_course, tv_progress and iv_pass_result; otherwise those
     * fields stay null.
     */
    public void findView() {
        helper=new Down_DB(getActivity());
        rpbCourse = (RoundCornerProgressBar) getActivity().findViewById(R.id.rpb_course);
        tvProgress = (TextView) getActivity().findViewById(R.id.tv_progress);
        ivPass = (ImageView) getActivity().findViewById(R.id.iv_pass_result);
        exlist = (ExpandableListView) view.findViewById(R.id.exlist);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
    }

    /**
     * Empties all four lists together, so groupNames and the item lists stay in step for the
     * adapter's position mapping.
     */
    public void clearList() {
        groupNames.clear();
        courseItems.clear();
        examItems.clear();
        testItems.clear();
        // The adapter reads these lists, so it is told at once that they are empty.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Creates the API from NetUtil's retrofit and sets this fragment as NetUtil's object listener
     * before each request, so the reply reaches onSuccess or onFail here. The user and course ids
     * come from static fields of StudyOnlineActivity.
     */
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getCourseware(StudyOnlineActivity.userId, StudyOnlineActivity.courseId, courseType);
        mNetUtil.httpRequest(getActivity(), call);
    }

    /**
     * Dispatches on the request type string: the courseware reply is parsed by dataDeal, and a
     * study-record reply triggers a reload. A reply with a code other than "0", or with an unknown
     * type, is ignored without notice.
     */
    @Override
    public void onSuccess(String type, String code, String response) {
        Log.e("---------->","成功进来了");
        if (type.equals("interface/jsonajaxs.aspx?servletName=courseware")) {
            if ("0".equals(code)) {//获取数据成功
                Log.e("----------->",response.toString());
                dataDeal(response);
            }
        }
        if (type.equals("interface/jsonajaxs.aspx?servletName=recordsstudied")) {
            if ("0".equals(code)) {//获取数据成功
                Toast.makeText(getActivity(),"学习时间已更新",Toast.LENGTH_SHORT).show();
                // dataDeal appends to groupNames and to the three item lists, so they must be
                // cleared before every reload. Otherwise groups and rows appear twice. The list is
                // told at once, so it shows no cleared row until the reload. adapterInt is reset so
                // the reloaded list opens with group 0 expanded again.
                clearList();
                adapterInt = 1;
                getData();
            }
        }
    }


    /**
     * Only shows a toast. When the request followed clearList, the lists stay empty until a later
     * load succeeds.
     */
    @Override
    public void onFail(String exceptionMessage) {
        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses the reply and rebuilds the catalogue state inside one try. A malformed reply, a
     * missing data object, or a LINK_LENGTH or Ratio that does not parse ends in the catch with a
     * "数据异常" toast. Items appended before the failure stay in the lists.
     */
    @Override
    public void dataDeal(String data) {
        try {
            Gson gson = new Gson();
            StudyOnlineCatalogueDomain catalogueDomain = gson.fromJson(data, StudyOnlineCatalogueDomain.class);
            // Replacing course changes what the click handler sees, because the handler reads this
            // field at click time.
            course = catalogueDomain.getData();

            courseName = catalogueDomain.getData().getGOODS_NAME();
            ratios = catalogueDomain.getData().getRatios();
            pdType = catalogueDomain.getData().getPdType();
            zt = catalogueDomain.getData().getZt();
            coursewaresort = catalogueDomain.getData().getCurrentSort();

            // The courseware label is added only for a non-empty list, which is why later group
            // positions shift; the adapter mirrors this rule.
            List<StudyOnlineCatalogueDomain.DataBean.DtcourseBean> courseList = catalogueDomain.getData().getDtcourse();
            if (courseList != null && courseList.size() != 0) {
                groupNames.add("课件"); //添加一组组名
                for (int i = 0; i < courseList.size(); i++) {
                    String coursewareId = courseList.get(i).getCOURSEWARE_ID();
                    String coursewareKey = courseList.get(i).getCOURSEWARE_KEY();
                    String coursewareType = courseList.get(i).getCOURSEWARE_TYPE();
                    String coursewareName = courseList.get(i).getCOURSEWARE_NAME();
                    String coursewareTeacher = courseList.get(i).getCOURSEWARE_TEACHER();

                    // Integer division drops the remainder: LINK_LENGTH "125" becomes "2分钟" and
                    // "59" becomes "0分钟". A non-integer value throws NumberFormatException into
                    // the outer catch.
                    String linkLength = (Integer.parseInt(courseList.get(i).getLINK_LENGTH()) / 60) + "分钟";
                    // The ratio is scaled to a whole percentage and stored back as a string:
                    // "0.456" becomes "46". getCoursewareView later reads it with
                    // Integer.parseInt, so it must stay an integer string.
                    int ratio = (int) Math.round(Double.parseDouble(courseList.get(i).getRatio()) * 100);
                    String coursewareFileUrl = courseList.get(i).getCOURSEWARE_FILE_URL();
                    String coursewarecode = courseList.get(i).getCOURSEWARE_CODE();
                    // This local shadows the coursewaresort field, so the field keeps the course's
                    // current sort while each item gets its own value.
                    String coursewaresort ;
                    // A missing courseware sort is stored as "0", so later comparisons on this
                    // field have a non-null value.
                    if(courseList.get(i).getCOURSEWARE_SORT()!=null){
                          coursewaresort = courseList.get(i).getCOURSEWARE_SORT();
                    }else{
                          coursewaresort = "0";
                    }

                    // Items are rebuilt with display values, so the stored LINK_LENGTH is text
                    // such as "2分钟" and Ratio is a whole-percent string.
                    courseItems.add(new StudyOnlineCatalogueDomain.DataBean.DtcourseBean(coursewareId, coursewareKey, coursewareType, coursewareName,
                            coursewareTeacher, linkLength, ratio + "", coursewareFileUrl, coursewarecode,coursewaresort));
                }
            }

            // Exam items are copied field by field. Unlike courseware, their COURSEWARE_SORT is
            // kept as received, with no "0" default.
            List<StudyOnlineCatalogueDomain.DataBean.DtexamBean> examList = catalogueDomain.getData().getDtexam();
            if (examList != null && examList.size() != 0) {
                groupNames.add("课堂考试"); //添加一组组名
                for (int i = 0; i < examList.size(); i++) {
                    int plan_id = examList.get(i).getPLAN_ID();
                    String plan_name = examList.get(i).getPLAN_NAME();
                    String type_name = examList.get(i).getTYPE_NAME();
                    String plan_date_begin = examList.get(i).getPLAN_DATE_BEGIN();
                    String plan_date_end = examList.get(i).getPLAN_DATE_END();
                    String plan_module = examList.get(i).getPLAN_MODULE();
                    String plan_pass_point = examList.get(i).getPLAN_PASS_POINT();
                    String plan_point = examList.get(i).getPLAN_POINT();
                    String plan_time = examList.get(i).getPLAN_TIME();
                    String plan_type = examList.get(i).getPLAN_TYPE();
                    String p_id = examList.get(i).getP_ID();
                    String w_key = examList.get(i).getW_KEY();
                    String more = examList.get(i).getMORE();
                    boolean AllowJoin = examList.get(i).isAllowJoin();
                    String TipDescript = examList.get(i).getTipDescript();
                    String courseWareSort = examList.get(i).getCOURSEWARE_SORT();
                    String Auto = examList.get(i).getAuto();

                     examItems.add(new StudyOnlineCatalogueDomain.DataBean.DtexamBean(plan_id, plan_name, type_name,
                                plan_date_begin, plan_date_end, plan_module, plan_pass_point,
                                plan_point, plan_time, plan_type, p_id, w_key, more,AllowJoin,TipDescript, courseWareSort,Auto));
                }
            }

            // Practice dates are Objects here; the click handler turns them into strings with
            // String.valueOf before calling MyTimeUtils.outT.
            List<StudyOnlineCatalogueDomain.DataBean.DttestBean> testList = catalogueDomain.getData().getDttest();
            if (testList != null && testList.size() != 0) {
                groupNames.add("课堂练习"); //添加一组组名
                for (int i = 0; i < testList.size(); i++) {
                    int plan_id = testList.get(i).getPLAN_ID();
                    String plan_name = testList.get(i).getPLAN_NAME();

                    int plan_time = testList.get(i).getPLAN_TIME();
                    int plan_type = testList.get(i).getPLAN_TYPE();
                    int plan_point = testList.get(i).getPLAN_POINT();
                    int plan_pass_point = testList.get(i).getPLAN_PASS_POINT();
                    String w_key = testList.get(i).getW_KEY();
                    boolean plan_module = testList.get(i).isPLAN_MODULE();
                    int p_id = testList.get(i).getP_ID();
                    String type_name = testList.get(i).getTYPE_NAME();
                    Object plan_date_begin = testList.get(i).getPLAN_DATE_BEGIN();
                    Object plan_date_end = testList.get(i).getPLAN_DATE_END();
                    String coursewareSort = testList.get(i).getCOURSEWARE_SORT();
                    String TipDescript = testList.get(i).getTipDescript();

                    testItems.add(new StudyOnlineCatalogueDomain.DataBean.DttestBean(plan_id, plan_name, plan_time, plan_type, plan_point,
                            plan_pass_point, w_key, plan_module, p_id, type_name, plan_date_begin, plan_date_end, coursewareSort,TipDescript));
                }
            }

            //设置课程页面视图
            if (courseItems.isEmpty() & examItems.isEmpty() & testItems.isEmpty()) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            if(ratios!=null){
                // ratios is a fraction: "0.75" sets the bar to 75.0 and the label to "75%". The
                // label rounds, so "0.756" shows "76%".
                rpbCourse.setProgress(Float.parseFloat(ratios)*100);
                tvProgress.setText(Math.round(Float.parseFloat(ratios)*100)+"%");
            }
            // Each of the three status texts picks one drawable; any other value, or null, leaves
            // the previous image.
            if(zt != null && zt.equals("未通过")){
                ivPass.setImageResource(R.drawable.no_pass);
            } else if(zt != null && zt.equals("已通过")){
                ivPass.setImageResource(R.drawable.yes_pass);
            } else if(zt != null && zt.equals("未审核")){
                ivPass.setImageResource(R.drawable.no_check);
            }
            // This class only ever sets khType to 1, never back, so the static value persists into
            // later loads.
            if(pdType != null && pdType.equals("通过考试考核")){
                StudyOnlineActivity.khType = 1;
            }

            // The adapter is created once. Later loads reuse it and only notify, since it reads
            // the shared lists directly.
            if(adapter==null) {
                adapter = new MyExpandableListAdapter();
                exlist.setAdapter(adapter);
            } else {
                Log.e("ADAPTER----->", "ADAPTER==空");
                adapter.notifyDataSetChanged();
            }

            // A new child-click listener replaces the previous one on each load. It reads
            // groupNames, the item lists, course and coursewaresort when clicked, so it works on
            // the latest loaded data.
            exlist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // There are three levels of gating. If isAllowStudy is false, every item shows
                    // "该课程不可学习". If isControlOrder is true, the sort and time rules below apply.
                    // Otherwise only the exam and practice time windows and the exam attempt check
                    // apply.
                    if(course.isAllowStudy()){
                        if(course.isControlOrder())
                        {
                            // The group is found by its label, so a change to the label strings in
                            // dataDeal must be mirrored in these comparisons.
                            if (groupNames.get(groupPosition).equals("课件")) {
                                Log.e("xxtftxf",String.valueOf(course.isAllowStudy()));
                                Log.e("courseItems---->",courseItems.get(childPosition).getCOURSEWARE_SORT()) ;
                                Log.e("coursewaresort---->",coursewaresort) ;
                                Log.e("coursewaresort---->",compareSort(courseItems.get(childPosition).getCOURSEWARE_SORT(), coursewaresort)+"") ;
                                // COURSEWARE_SORT and the current sort are compared as
                                // numbers, so "9" orders before "10". An item opens only when
                                // its sort is at or below the course's current sort. Otherwise the
                                // else branch names the items holding the current sort.
                                if(compareSort(courseItems.get(childPosition).getCOURSEWARE_SORT(), coursewaresort)<=0)
                                {
                                    // "纯视频课件" opens VideoPlayActivity with hook and screen-capture
                                    // settings from StudyOnlineDetailFragment's static fields.
                                    // "文档课件" opens CoursewareHtmlActivity with the file URL. Any
                                    // other type, "外部课件" included, goes to the local-file or
                                    // ACTION_VIEW branch.
                                    if(courseItems.get(childPosition).getCOURSEWARE_TYPE().equals("纯视频课件")) {
                                        Log.e("userId---->",StudyOnlineActivity.userId);
                                        Log.e("courseId---->",StudyOnlineActivity.courseId);
                                        Log.e("coursewareId---->",courseItems.get(childPosition).getCOURSEWARE_ID());
                                        Log.e("COURSEWARE_NAME---->",courseItems.get(childPosition).getCOURSEWARE_NAME());
                                        Log.e("videoUrl---->",courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                        intent.putExtra("userId", StudyOnlineActivity.userId);
                                        intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                        intent.putExtra("coursewareId", courseItems.get(childPosition).getCOURSEWARE_ID());
                                        intent.putExtra("Course_onhooktime",StudyOnlineDetailFragment.Course_onhooktime);
                                        intent.putExtra("Course_onhook",StudyOnlineDetailFragment.Course_onhook);
                                        intent.putExtra("Course_onscreencap",StudyOnlineDetailFragment.Course_onscreencap);
                                        intent.putExtra("COURSEWARE_NAME", courseItems.get(childPosition).getCOURSEWARE_NAME());
                                        intent.putExtra("videoUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                        startActivity(intent);

                                    }else if(courseItems.get(childPosition).getCOURSEWARE_TYPE().equals("文档课件")){
                                        Intent intent = new Intent(getActivity(), CoursewareHtmlActivity.class);
                                        intent.putExtra("userId", StudyOnlineActivity.userId);
                                        intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                        intent.putExtra("coursewareId", courseItems.get(childPosition).getCOURSEWARE_ID());
                                        intent.putExtra("COURSEWARE_NAME", courseItems.get(childPosition).getCOURSEWARE_NAME());
                                        intent.putExtra("fileUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                        startActivity(intent);

                                    }else{
                                        // intent.ACTION_VIEW reads the static Intent constant
                                        // through an instance. This intent is started only when
                                        // the local file is missing.
                                        Intent intent = new Intent();
                                        intent.setAction(intent.ACTION_VIEW);
                                        // This path matches the download destination in xiazai
                                        // (public "dirType2" directory, name plus ".mp4"). A file
                                        // cached there is scrambled, so VideoPlayActivity plays a
                                        // restored copy and reports the study time itself.
                                        // Renaming the directory or extension in one place breaks
                                        // the other.
                                        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dirType2/"+
                                                courseItems.get(childPosition).getCOURSEWARE_NAME()+".mp4");
                                        if (file.exists())//判断文件是否存在
                                        {
                                            Toast.makeText(getActivity(), "本地播放",
                                                    Toast.LENGTH_SHORT).show();
                                            startPlayer(courseItems.get(childPosition));
                                        }else{
                                            // These three fields are set before startActivity so
                                            // that onResume, on return from the external app, can
                                            // measure time from startTime and report it for this
                                            // courseware id. The local-file path above does not
                                            // set them.
                                            resume_flag = 1 ;
                                            startTime = MyTimeUtils.getNowTime();
                                            resume_coursewareId =  courseItems.get(childPosition).getCOURSEWARE_ID() ;
                                            intent.setDataAndType(Uri.parse(courseItems.get(childPosition).getCOURSEWARE_FILE_URL()), "video/mp4");
                                            startActivity(intent);


                                        }

                                    }
                                }else{
                                    // Blocked courseware: each loop toasts every item whose sort
                                    // equals the current sort, in the order exam, courseware,
                                    // practice. With current sort "3" and one exam and one
                                    // courseware at sort "3", two toasts are queued. If nothing
                                    // matches, the click shows nothing.
                                    for (int i = 0; i < examItems.size(); i++) {
                                        if (compareSort(examItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0) {
                                            Toast.makeText(getActivity(), "请先进行《" + examItems.get(i).getPLAN_NAME() + "》考试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    for(int i=0;i<courseItems.size();i++){
                                        if(compareSort(courseItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0)
                                        {
                                            Toast.makeText(getActivity(), "抱歉,该课件暂时不可学习,请先学习《" + courseItems.get(i).getCOURSEWARE_NAME() + "》", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    for(int i=0;i<testItems.size();i++){
                                        if(compareSort(testItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0)
                                        {
                                            Toast.makeText(getActivity(), "该联系暂时无法进行，请先进行" + testItems.get(i).getPLAN_NAME() + "练习", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }

                            else if(groupNames.get(groupPosition).equals("课堂考试")){
                                // The try catches parse failures from compareSort and from the
                                // Integer.valueOf calls below; they are logged, and the click does
                                // nothing else.
                                try {

                                    if(compareSort(examItems.get(childPosition).getCOURSEWARE_SORT(), coursewaresort) <=0)
                                    {
                                        int plan_id = examItems.get(childPosition).getPLAN_ID();
                                        String plan_name = examItems.get(childPosition).getPLAN_NAME();
                                        String type_name = examItems.get(childPosition).getTYPE_NAME();
                                        String plan_date_begin = examItems.get(childPosition).getPLAN_DATE_BEGIN();
                                        String plan_date_end = examItems.get(childPosition).getPLAN_DATE_END();
                                        String plan_module = examItems.get(childPosition).getPLAN_MODULE();
                                        String plan_pass_point = examItems.get(childPosition).getPLAN_PASS_POINT();
                                        String plan_point = examItems.get(childPosition).getPLAN_POINT();
                                        String plan_time = examItems.get(childPosition).getPLAN_TIME();
                                        String plan_type = examItems.get(childPosition).getPLAN_TYPE();
                                        String p_id = examItems.get(childPosition).getP_ID();
                                        String w_key = examItems.get(childPosition).getW_KEY();
                                        String more = examItems.get(childPosition).getMORE();
                                        boolean AllowJoin = examItems.get(childPosition).isAllowJoin();
                                        String TipDescript = examItems.get(childPosition).getTipDescript();
                                        String Auto = examItems.get(childPosition).getAuto();
                                        //时间控制
                                        String startTime = MyTimeUtils.outT(plan_date_begin);
                                        String endTime = MyTimeUtils.outT(plan_date_end);
                                        Date   currentTime = new Date();
                                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String nowtime=formatter.format(currentTime);
                                        Log.e("--------->",course.isControlOrder()+"") ;
                                        // The exam opens when MyTimeUtils.compare(startTime,
                                        // nowtime) is false and compare(endTime, nowtime) is true.
                                        // When compare(endTime, nowtime) is false, the exam is
                                        // reported expired. When both calls return true, nothing
                                        // is shown. nowtime uses the device's default time zone.
                                        if (!MyTimeUtils.compare(startTime, nowtime) && MyTimeUtils.compare(endTime, nowtime)) {
                                            Log.e("1123344555", coursewaresort);
                                            Log.e("112334", examItems.get(childPosition).getCOURSEWARE_SORT());
                                            Log.e("1123344555", coursewaresort);
                                            // more must be an integer string above zero for the
                                            // exam to be offered. Null, "0" or a negative number
                                            // show showCannotToExamDialog, and non-numeric text
                                            // throws into the catch.
                                            if (more != null) {
                                                if (Integer.parseInt(more) > 0) {
                                                    //是否进入考试的判断框
                                                    showExamDialog(plan_id, plan_name, Integer.valueOf(plan_time), Integer.valueOf(plan_type),
                                                            Integer.valueOf(plan_point), Integer.valueOf(plan_pass_point), w_key,
                                                            Boolean.valueOf(plan_module), Integer.valueOf(p_id), Auto);
                                                } else {
                                                    showCannotToExamDialog();
                                                }
                                            } else {
                                                showCannotToExamDialog();
                                            }
                                        } else if (!MyTimeUtils.compare(endTime, nowtime)) {
                                            Toast.makeText(getActivity(), "该考试已过期", Toast.LENGTH_SHORT).show();
                                        }
                                    }else{
                                        // Blocked exam: the toasts name the items at the current
                                        // sort, in the order courseware, exam, practice.
                                        for (int i = 0; i < courseItems.size(); i++) {
                                            if (compareSort(courseItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0) {
                                                Toast.makeText(getActivity(), "请先完成《" + courseItems.get(i).getCOURSEWARE_NAME() + "》的学习", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        for (int i = 0; i < examItems.size(); i++) {
                                            if (compareSort(examItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0) {
                                                Toast.makeText(getActivity(), "请先进行《" + examItems.get(i).getPLAN_NAME() + "》考试", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        for(int i=0;i<testItems.size();i++){
                                            if(compareSort(testItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0)
                                            {
                                                Toast.makeText(getActivity(), "该联系暂时无法进行，请先进行" + testItems.get(i).getPLAN_NAME() + "练习", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }



                                } catch (Exception e) {
                                    Log.e("--------------->", e.toString());
                                }
                            }

                            else if(groupNames.get(groupPosition).equals("课堂练习")){

                                // Practice fields are already ints, so only compareSort can throw
                                // here, and this branch has no try of its own.
                                if(compareSort(testItems.get(childPosition).getCOURSEWARE_SORT(), coursewaresort) <= 0)
                                {
                                    int plan_id = testItems.get(childPosition).getPLAN_ID();
                                    String plan_name = testItems.get(childPosition).getPLAN_NAME();
                                    int plan_time = testItems.get(childPosition).getPLAN_TIME();
                                    int plan_type = testItems.get(childPosition).getPLAN_TYPE();
                                    int plan_point = testItems.get(childPosition).getPLAN_POINT();
                                    int plan_pass_point = testItems.get(childPosition).getPLAN_PASS_POINT();
                                    String w_key = testItems.get(childPosition).getW_KEY();
                                    boolean plan_module = testItems.get(childPosition).isPLAN_MODULE();
                                    int p_id = testItems.get(childPosition).getP_ID();
                                    String type_name = testItems.get(childPosition).getTYPE_NAME();
                                    Object plan_date_begin = testItems.get(childPosition).getPLAN_DATE_BEGIN();
                                    Object plan_date_end = testItems.get(childPosition).getPLAN_DATE_END();
                                    // String.valueOf turns a null date into the text "null" before
                                    // outT sees it.
                                    String startTime = MyTimeUtils.outT(String.valueOf(plan_date_begin));
                                    String endTime = MyTimeUtils.outT(String.valueOf(plan_date_end));
                                    Date   currentTime = new Date();
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String nowtime=formatter.format(currentTime);
                                    if(!MyTimeUtils.compare(startTime, nowtime) && MyTimeUtils.compare(endTime,nowtime)) {
                                        // Practice launches pass an empty Auto value. The
                                        // time-window rule is the same as for exams, but there is
                                        // no attempt check.
                                        showExamDialog(plan_id, plan_name, plan_time, plan_type, plan_point,plan_pass_point,w_key,plan_module,p_id,"");
                                    } else if(!MyTimeUtils.compare(endTime, nowtime)) {
                                        Toast.makeText(getActivity(),"该练习已过期", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    // Blocked practice: the toasts come in the order practice,
                                    // exam, courseware.
                                    for(int i=0;i<testItems.size();i++){
                                        if(compareSort(testItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0)
                                        {
                                            Toast.makeText(getActivity(), "该联系暂时无法进行，请先进行" + testItems.get(i).getPLAN_NAME() + "练习", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    for (int i = 0; i < examItems.size(); i++) {
                                        if (compareSort(examItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0) {
                                            Toast.makeText(getActivity(), "请先进行《" + examItems.get(i).getPLAN_NAME() + "》考试", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    for(int i=0;i<courseItems.size();i++){
                                        if(compareSort(courseItems.get(i).getCOURSEWARE_SORT(), coursewaresort) == 0)
                                        {
                                            Toast.makeText(getActivity(), "抱歉,该课件暂时不可学习,请先学习《" + courseItems.get(i).getCOURSEWARE_NAME() + "》", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }
                        }
                        else{
                            // Without ordering, courseware opens by type alone, exams keep the
                            // time window and attempt check, and practice keeps the time window.
                            if(groupNames.get(groupPosition).equals("课件")){
                                if(courseItems.get(childPosition).getCOURSEWARE_TYPE().equals("纯视频课件")) {
                                    Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                                    intent.putExtra("userId", StudyOnlineActivity.userId);
                                    intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                    intent.putExtra("coursewareId", courseItems.get(childPosition).getCOURSEWARE_ID());
                                    intent.putExtra("Course_onhooktime",StudyOnlineDetailFragment.Course_onhooktime);
                                    intent.putExtra("Course_onhook",StudyOnlineDetailFragment.Course_onhook);
                                    intent.putExtra("Course_onscreencap",StudyOnlineDetailFragment.Course_onscreencap);
                                    intent.putExtra("COURSEWARE_NAME", courseItems.get(childPosition).getCOURSEWARE_NAME());
                                    intent.putExtra("videoUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                    startActivity(intent);

                                }else if(courseItems.get(childPosition).getCOURSEWARE_TYPE().equals("文档课件")){
                                    Intent intent = new Intent(getActivity(), CoursewareHtmlActivity.class);
                                    intent.putExtra("userId", StudyOnlineActivity.userId);
                                    intent.putExtra("courseId", StudyOnlineActivity.courseId);
                                    intent.putExtra("coursewareId", courseItems.get(childPosition).getCOURSEWARE_ID());
                                    intent.putExtra("COURSEWARE_NAME", courseItems.get(childPosition).getCOURSEWARE_NAME());
                                    intent.putExtra("fileUrl", courseItems.get(childPosition).getCOURSEWARE_FILE_URL());
                                    startActivity(intent);

                                }else{
                                    Intent intent = new Intent();
                                    intent.setAction(intent.ACTION_VIEW);
                                    // Same cache path as the ordered branch; whether the file
                                    // exists decides between startPlayer and handing the URL to
                                    // another app.
                                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dirType2/"+
                                            courseItems.get(childPosition).getCOURSEWARE_NAME()+".mp4");
                                    if (file.exists())//判断文件是否存在
                                    {
                                        Toast.makeText(getActivity(), "本地播放",
                                                Toast.LENGTH_SHORT).show();
                                        startPlayer(courseItems.get(childPosition));
                                    }else{
                                        // As in the ordered branch, these fields feed the study
                                        // record sent from onResume.
                                        resume_flag = 1 ;
                                        startTime = MyTimeUtils.getNowTime();
                                        resume_coursewareId =  courseItems.get(childPosition).getCOURSEWARE_ID() ;
                                        intent.setDataAndType(Uri.parse(courseItems.get(childPosition).getCOURSEWARE_FILE_URL()), "video/mp4");
                                        startActivity(intent);


                                    }

                                }
                            }

                            else if(groupNames.get(groupPosition).equals("课堂考试")){
                                // Same exam handling as the ordered branch minus the sort check,
                                // with the same catch for parse failures.
                                try {
                                    int plan_id = examItems.get(childPosition).getPLAN_ID();
                                    String plan_name = examItems.get(childPosition).getPLAN_NAME();
                                    String type_name = examItems.get(childPosition).getTYPE_NAME();
                                    String plan_date_begin = examItems.get(childPosition).getPLAN_DATE_BEGIN();
                                    String plan_date_end = examItems.get(childPosition).getPLAN_DATE_END();
                                    String plan_module = examItems.get(childPosition).getPLAN_MODULE();
                                    String plan_pass_point = examItems.get(childPosition).getPLAN_PASS_POINT();
                                    String plan_point = examItems.get(childPosition).getPLAN_POINT();
                                    String plan_time = examItems.get(childPosition).getPLAN_TIME();
                                    String plan_type = examItems.get(childPosition).getPLAN_TYPE();
                                    String p_id = examItems.get(childPosition).getP_ID();
                                    String w_key = examItems.get(childPosition).getW_KEY();
                                    String more = examItems.get(childPosition).getMORE();
                                    boolean AllowJoin = examItems.get(childPosition).isAllowJoin();
                                    String TipDescript = examItems.get(childPosition).getTipDescript();
                                    String Auto = examItems.get(childPosition).getAuto();
                                    //时间控制
                                    String startTime = MyTimeUtils.outT(plan_date_begin);
                                    String endTime = MyTimeUtils.outT(plan_date_end);
                                    Date   currentTime = new Date();
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String nowtime=formatter.format(currentTime);
                                    Log.e("--------->",course.isControlOrder()+"") ;
                                    if (!MyTimeUtils.compare(startTime, nowtime) && MyTimeUtils.compare(endTime, nowtime)) {
                                        Log.e("1123344555", coursewaresort);
                                        Log.e("112334", examItems.get(childPosition).getCOURSEWARE_SORT());
                                        Log.e("1123344555", coursewaresort);
                                        if (more != null) {
                                            if (Integer.parseInt(more) > 0) {
                                                //是否进入考试的判断框
                                                showExamDialog(plan_id, plan_name, Integer.valueOf(plan_time), Integer.valueOf(plan_type),
                                                        Integer.valueOf(plan_point), Integer.valueOf(plan_pass_point), w_key,
                                                        Boolean.valueOf(plan_module), Integer.valueOf(p_id), Auto);
                                            } else {
                                                showCannotToExamDialog();
                                            }
                                        } else {
                                            showCannotToExamDialog();
                                        }
                                    } else if (!MyTimeUtils.compare(endTime, nowtime)) {
                                        Toast.makeText(getActivity(), "该考试已过期", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    Log.e("--------------->", e.toString());
                                }
                            }

                            else if(groupNames.get(groupPosition).equals("课堂练习")){
                                // Practice without ordering: no sort check, only the time window.
                                int plan_id = testItems.get(childPosition).getPLAN_ID();
                                String plan_name = testItems.get(childPosition).getPLAN_NAME();
                                int plan_time = testItems.get(childPosition).getPLAN_TIME();
                                int plan_type = testItems.get(childPosition).getPLAN_TYPE();
                                int plan_point = testItems.get(childPosition).getPLAN_POINT();
                                int plan_pass_point = testItems.get(childPosition).getPLAN_PASS_POINT();
                                String w_key = testItems.get(childPosition).getW_KEY();
                                boolean plan_module = testItems.get(childPosition).isPLAN_MODULE();
                                int p_id = testItems.get(childPosition).getP_ID();
                                String type_name = testItems.get(childPosition).getTYPE_NAME();
                                Object plan_date_begin = testItems.get(childPosition).getPLAN_DATE_BEGIN();
                                Object plan_date_end = testItems.get(childPosition).getPLAN_DATE_END();
                                String startTime = MyTimeUtils.outT(String.valueOf(plan_date_begin));
                                String endTime = MyTimeUtils.outT(String.valueOf(plan_date_end));
                                Date   currentTime = new Date();
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                String nowtime=formatter.format(currentTime);
                                if(!MyTimeUtils.compare(startTime, nowtime) && MyTimeUtils.compare(endTime,nowtime)) {
                                    showExamDialog(plan_id, plan_name, plan_time, plan_type, plan_point,plan_pass_point,w_key,plan_module,p_id,"");
                                } else if(!MyTimeUtils.compare(endTime, nowtime)) {
                                    Toast.makeText(getActivity(),"该练习已过期", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "该课程不可学习", Toast.LENGTH_SHORT).show();
                    }
                    // Returning true marks the click handled in every case, including blocked
                    // items.
                    return true;
                }
            });

        } catch (Exception e1){
            Log.e("-------->", e1.toString());
            Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one courseware row. The local view starts null, so each call inflates a new
     * courseware_item layout and holder and does not read convert. Because of this, listeners and
     * labels set below never carry over between rows. The cache area's state comes from the item's
     * downinfo rows and from whether its file exists on external storage.
     */
    public View getCoursewareView(final int childPos, View convert) {
        View view = null;
        CoursewareHolder holder = null;
        // 每次都重新加载条目布局
        if (view == null) {
            view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.courseware_item, null);
            holder = new CoursewareHolder();
            holder.coursewareIcon = (ImageView) view.findViewById(R.id.iv_courseware_icon);
            holder.coursewareName = (TextView) view.findViewById(R.id.tv_coursewareName);
            holder.coursewarePerson = (TextView) view.findViewById(R.id.tv_coursewarePerson);
            holder.coursewareTime = (TextView) view.findViewById(R.id.tv_coursewareTime);
            holder.coursewareRPB = (RoundProgressBar) view.findViewById(R.id.rb_study_online_courseware_progress);

            holder.huancun = (RelativeLayout)view.findViewById(R.id.huancun);
            holder.huanzuzi = (TextView)view.findViewById(R.id.huanzuzi);

            view.setTag(holder);
        } else {
            holder = (CoursewareHolder) view.getTag();
        }

        final StudyOnlineCatalogueDomain.DataBean.DtcourseBean courseItem = courseItems.get(childPos);
        // Video and "外部课件" rows keep the cache area visible with the video icon. Any other type
        // gets the document icon, and its cache area is hidden.
        if(!courseItem.getCOURSEWARE_TYPE().equals("外部课件")){
            if(courseItem.getCOURSEWARE_TYPE().equals("纯视频课件")){
                holder.coursewareIcon.setImageResource(R.drawable.videoicon);
            } else {
                holder.coursewareIcon.setImageResource(R.drawable.wordicon);
                holder.huancun.setVisibility(View.GONE);
            }
        } else {
            holder.coursewareIcon.setImageResource(R.drawable.videoicon);

        }
        holder.coursewareName.setText(courseItem.getCOURSEWARE_NAME());
        holder.coursewarePerson.setText(courseItem.getCOURSEWARE_TEACHER());
        holder.coursewareTime.setText(courseItem.getLINK_LENGTH());


        int i = (int) Double.parseDouble(courseItem.getRatio())*100;
        Log.e("xtfxtfx",""+i);

        // dataDeal stored Ratio as a whole-percent string, so "46" sets the ring to 46.
        holder.coursewareRPB.setProgress(Integer.parseInt(courseItem.getRatio()));

        // Looks up download records by courseware id. If rows exist, each row's file decides the
        // label or re-arms the cache click. If there are none, the else branch arms the cache
        // click.
        Cursor cursor=selectid(courseItem.getCOURSEWARE_ID());
        if(cursor.getCount()!=0) {
            while (cursor.moveToNext()) {
                // The column is named "falg" in the downinfo table and must be read by that name.
                String flag = cursor.getString(cursor.getColumnIndex("falg"));
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dirType2/"+
                        cursor.getString(cursor.getColumnIndex("name"))+".mp4");
                if (file.exists())//判断文件是否存在
                {
                    // The cache handlers store flag "1" when a download is enqueued. So "1" shows
                    // "缓存中", and any other flag with the file present shows "已缓存".
                    if(flag.equals("1")){
                        holder.huanzuzi.setText("缓存中");
                        holder.huancun.setClickable(false);
                    }else{
                        holder.huanzuzi.setText("已缓存");
                        holder.huancun.setClickable(false);
                    }

                }else {
                    // holder is reassigned in the else branch above, so it is not effectively
                    // final, and the anonymous listener needs this final copy.
                    final CoursewareHolder finalHolder3 = holder;
                    holder.huancun.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)

                        {
                            // On Wi-Fi the download starts at once. On mobile data a dialog asks
                            // first. With no network a toast is shown.
                            if (Constant.isNetworkAvailable(getActivity())) {
                                if (Constant.isWifi(getActivity())) {
                                    String id = courseItem.getCOURSEWARE_ID();
                                    String url = courseItem.getCOURSEWARE_FILE_URL();
                                    String name = courseItem.getCOURSEWARE_NAME();
                                    String coursewareId = courseItem.getCOURSEWARE_ID();
                                    // xiazai runs before addinfo because addinfo stores the
                                    // downloadId field that xiazai sets.
                                    xiazai(url,name,courseItem.getCOURSEWARE_TYPE());
                                    helper.addinfo(id, name,downloadId+"" ,"1",StudyOnlineActivity.courseId,coursewareId,url,helper);
                                    // The label changes in place, and the area stops taking clicks
                                    // until the row is rebuilt; then the downinfo row and the file
                                    // decide again.
                                    finalHolder3.huanzuzi.setText("缓存中");
                                    finalHolder3.huancun.setClickable(false);
                                } else {
                                    final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(), "当前是移动网络，是否下载？", "取消", "确定");
                                    doExamDialog.show();
                                    doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
                                        @Override
                                        public void doCancel() {
                                            doExamDialog.dismiss();
                                        }

                                        @Override
                                        public void doConfirm() {
                                            String id = courseItem.getCOURSEWARE_ID();
                                            String url = courseItem.getCOURSEWARE_FILE_URL();
                                            String name = courseItem.getCOURSEWARE_NAME();
                                            String coursewareId = courseItem.getCOURSEWARE_ID();
                                            xiazai(url,name,courseItem.getCOURSEWARE_TYPE());
                                            helper.addinfo(id, name,downloadId+"" ,"1",StudyOnlineActivity.courseId,coursewareId,url,helper);
                                            finalHolder3.huanzuzi.setText("缓存中");
                                            finalHolder3.huancun.setClickable(false);
                                            doExamDialog.dismiss();
                                        }
                                    });
                                }
                            }else {
                                Toast.makeText(getActivity(),"当前网络不可用",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        } else {
            // With no download record, the row gets the same cache action as a record whose file
            // is missing.
            final CoursewareHolder finalHolder = holder;
            holder.huancun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)

                {
                    if (Constant.isNetworkAvailable(getActivity())) {
                        if (Constant.isWifi(getActivity())) {
                            String id = courseItem.getCOURSEWARE_ID();
                            String url = courseItem.getCOURSEWARE_FILE_URL();
                            String name = courseItem.getCOURSEWARE_NAME();
                            String coursewareId = courseItem.getCOURSEWARE_ID();
                            xiazai(url,name,courseItem.getCOURSEWARE_TYPE());
                            helper.addinfo(id, name,downloadId+"" ,"1",StudyOnlineActivity.courseId,coursewareId,url,helper);
                            finalHolder.huanzuzi.setText("缓存中");
                            finalHolder.huancun.setClickable(false);
                        } else {
                            final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(), "当前是移动网络，是否下载？", "取消", "确定");
                            doExamDialog.show();
                            doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
                                @Override
                                public void doCancel() {
                                    doExamDialog.dismiss();
                                }

                                @Override
                                public void doConfirm() {
                                    String id = courseItem.getCOURSEWARE_ID();
                                    String url = courseItem.getCOURSEWARE_FILE_URL();
                                    String name = courseItem.getCOURSEWARE_NAME();
                                    String coursewareId = courseItem.getCOURSEWARE_ID();
                                    xiazai(url,name,courseItem.getCOURSEWARE_TYPE());
                                    helper.addinfo(id, name,downloadId+"" ,"1",StudyOnlineActivity.courseId,coursewareId,url,helper);
                                    finalHolder.huanzuzi.setText("缓存中");
                                    finalHolder.huancun.setClickable(false);
                                    doExamDialog.dismiss();
                                }
                            });
                        }
                    }else {
                        Toast.makeText(getActivity(),"当前网络不可用",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Closed after the loop; the listeners capture courseItem and the holder, not the cursor.
        cursor.close();
        return view;
    }
    // 排序号按数字比较
    private int compareSort(String a, String b) {
        // Parses both sort strings as ints after trimming and compares them: ("10", " 9") gives a
        // positive result and ("3", "3") gives zero. A null argument throws NullPointerException
        // and non-numeric text throws NumberFormatException. Only the ordered exam branch wraps
        // its calls in a try.
        return Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim()));
    }

    // 外部课件已缓存：文件是加密的，交给 VideoPlayActivity 还原播放
    private void startPlayer(StudyOnlineCatalogueDomain.DataBean.DtcourseBean item) {
        // Sends the same extras as a "纯视频课件" launch. It sets no resume_flag, so returning from
        // VideoPlayActivity sends no study record from onResume.
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("userId", StudyOnlineActivity.userId);
        intent.putExtra("courseId", StudyOnlineActivity.courseId);
        intent.putExtra("coursewareId", item.getCOURSEWARE_ID());
        intent.putExtra("Course_onhooktime", StudyOnlineDetailFragment.Course_onhooktime);
        intent.putExtra("Course_onhook", StudyOnlineDetailFragment.Course_onhook);
        intent.putExtra("Course_onscreencap", StudyOnlineDetailFragment.Course_onscreencap);
        intent.putExtra("COURSEWARE_NAME", item.getCOURSEWARE_NAME());
        intent.putExtra("videoUrl", item.getCOURSEWARE_FILE_URL());
        startActivity(intent);
    }

    /**
     * Queries downinfo for rows whose id equals the given courseware id. The column list is one
     * comma-joined string, which query places as-is after SELECT. The caller owns the returned
     * Cursor and must close it, as getCoursewareView does.
     */
    public Cursor selectid(String id)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        return db.query("downinfo",new String[]{"id,name,downloadId,falg,courseId,coursewareId"},"id = ?",new String[]{id},null,null,null,null);
    }
    /**
     * Starts a DownloadManager download when the system download provider is enabled; otherwise it
     * opens the raw URL with ACTION_VIEW. Any exception is logged, and downloadId is then left as
     * it was.
     */
    public void xiazai(String Url,String name,String type){
        try {
            if (canDownloadState(getActivity())) {
                // 获取系统服务
                downloadManager = (DownloadManager) getActivity().getSystemService(getActivity().DOWNLOAD_SERVICE);
                String s = Url;
                if(type.equals("纯视频课件")){
                    s = URLEncoder.encode(Url, "UTF-8").replace("%3A", ":").replace("%2F", "/").replace("+", "%20");
                }
                // 设置下载地址
                request = new DownloadManager.Request(Uri.parse(s));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                // 设置通知标题
                request.setTitle(name);
                // The download does not run while roaming, appears in the downloads UI and is
                // offered to the media scanner.
                request.setAllowedOverRoaming(false);
                request.setVisibleInDownloadsUi(true);
                request.allowScanningByMediaScanner();
                // 设置下载的路径
                request.setDestinationInExternalPublicDir("dirType2", name+".mp4");
                downloadId = downloadManager.enqueue(request);
            } else {
                // The fallback passes the unencoded URL to whichever app handles it. The callers
                // still call addinfo afterwards, with the previous downloadId.
                Log.e("UpdateVersion", "DownloadManager 不可用");
                Intent intent = new Intent();
                intent.setAction(intent.ACTION_VIEW);
                Uri content_url = Uri.parse(Url);
                intent.setData(content_url);
                getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("------------>",e.toString()) ;
        }
    }
    /**
     * Reads the enabled setting of the "com.android.providers.downloads" package. The three
     * disabled states return false, and the default or enabled state returns true. Any exception
     * returns false, such as the one getApplicationEnabledSetting throws for an unknown package.
     */
    private static boolean canDownloadState(Context ctx) {
        try {
            int state = ctx.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == ctx.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED ||
                    state == ctx.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == ctx.getPackageManager().COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds an exam row from the shared exam_test_item layout, inflated anew on each call like
     * courseware rows; only the icon and PLAN_NAME are shown.
     */
    public View getExamView(int childPos, View convert) {
        View view = null;
        ExamHolder holder = null;
        if (view == null) {
            view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_test_item, null);
            holder = new ExamHolder();
            holder.examIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
            holder.examName = (TextView) view.findViewById(R.id.tv_plan_name);
            view.setTag(holder);
        } else {
            holder = (ExamHolder) view.getTag();
        }

        StudyOnlineCatalogueDomain.DataBean.DtexamBean examItem = examItems.get(childPos);
        holder.examIcon.setImageResource(R.drawable.examtesticon);
        holder.examName.setText(examItem.getPLAN_NAME());
        return view;
    }

    /**
     * Same layout and binding as getExamView, reading from testItems.
     */
    public View getTestView(int childPos, View convert) {
        View view = null;
        TestHolder holder = null;
        if (view == null) {
            view = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.exam_test_item, null);
            holder = new TestHolder();
            holder.testIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
            holder.testName = (TextView) view.findViewById(R.id.tv_plan_name);
            view.setTag(holder);
        } else {
            holder = (TestHolder) view.getTag();
        }

        StudyOnlineCatalogueDomain.DataBean.DttestBean testItem = testItems.get(childPos);
        holder.testIcon.setImageResource(R.drawable.examtesticon);
        holder.testName.setText(testItem.getPLAN_NAME());
        return view;
    }

    /**
     * 设置下拉刷新的提示文字
     * @param refreshView
     */
    public void setHint(PullToRefreshExpandableListView refreshView) {

        // getLoadingLayoutProxy(true, false) addresses the pull-from-start header only, so these
        // labels leave any end layout unchanged.
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");// 下来达到一定距离时，显示的提示
    }

    // 加载完数据设置为不刷新状态，将下拉进度收起来
    public void showRefreshResult(PullToRefreshExpandableListView refreshView) {
        // Ends the refreshing state of the given view; the caller decides when the data has
        // arrived.
        refreshView.onRefreshComplete();
    }

    /**
     * Caches header widgets on the reused convertView in getGroupView.
     */
    public class GroupHolder {
        TextView groupName;
        TextView closeOrOpen;
        ImageView right;
    }


    /**
     * Widgets of one courseware row; huancun is the cache area and huanzuzi is its label.
     */
    public class CoursewareHolder {
        ImageView coursewareIcon;
        TextView coursewareName;
        TextView coursewarePerson;
        TextView coursewareTime;
        RoundProgressBar coursewareRPB;
        RelativeLayout huancun;
        TextView huanzuzi;
    }

    public class ExamHolder {
        ImageView examIcon;
        TextView examName;
    }

    public class TestHolder {
        ImageView testIcon;
        TextView testName;
    }

    /**
     * Pull-to-refresh handler: it hides the empty text, clears the lists and fetches again.
     * adapterInt is not reset, so unlike the "1" event, no default header expansion is reapplied.
     */
    public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener {
        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            Log.d("DPW", "3");
            tvEmpty.setVisibility(View.INVISIBLE);
            clearList();
            getData();
        }
    }

    /**
     * 等待100毫秒后输出刷新日志
     */
    public void autoRefresh() {
        // exlist must already be bound by findView, since postDelayed is called on it.
        exlist.postDelayed(new Runnable() {
            public void run() {
                Log.d("DPW", "刷新---1");
                Log.d("DPW", "刷新---2");
            }
        }, 100);
    }

    /**
     * Reads groupNames and the three item lists directly, so whoever changes them must notify it.
     * Group positions follow dataDeal's order, with empty lists left out.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        //获取父目录的个数
        @Override
        public int getGroupCount() {
            // Equals the number of labels dataDeal added for non-empty lists.
            return groupNames.size();
        }

        //根据参数groupPosition获取子目录的个数
        @Override
        public int getChildrenCount(int groupPosition) {
            // Maps a position to a list according to which lists are non-empty. With exams empty,
            // position 0 is courseware and 1 is practice. With all three filled, positions 0, 1
            // and 2 are courseware, exam and practice.
            int count = -1;
            if(!courseItems.isEmpty() && !examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = courseItems.size();
                } else if (groupPosition == 1) {
                    count = examItems.size();
                } else if (groupPosition == 2) {
                    count = testItems.size();
                }
            } else if(!courseItems.isEmpty() && !examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = courseItems.size();
                } else if (groupPosition == 1) {
                    count = examItems.size();
                }
            } else if(!courseItems.isEmpty() && examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = courseItems.size();
                } else if (groupPosition == 1) {
                    count = testItems.size();
                }
            } else if(!courseItems.isEmpty() && examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = courseItems.size();
                }
            } else if(courseItems.isEmpty() && !examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = examItems.size();
                } else if (groupPosition == 1) {
                    count = testItems.size();
                }
            } else if(courseItems.isEmpty() && !examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = examItems.size();
                }
            } else if(courseItems.isEmpty() && examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    count = testItems.size();
                }
            } else if(courseItems.isEmpty() && examItems.isEmpty() && testItems.isEmpty()) {
            }
            return count;
        }

        //根据参数groupPosition获取父目录对象（也可以获取其对应的组名groupName）
        @Override
        public Object getGroup(int groupPosition) {
            // Returns the label string, the same text onChildClick compares against.
            return groupNames.get(groupPosition);
        }

        //根据参数（groupPosition, childPosition)获取子目录对象
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Same position mapping as getChildrenCount, returning the item bean from the matching
            // list.
            Object child = null;
            if(!courseItems.isEmpty() && !examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = courseItems.get(childPosition);
                } else if (groupPosition == 1) {
                    child = examItems.get(childPosition);
                } else if (groupPosition == 2) {
                    child = testItems.get(childPosition);
                }
            } else if(!courseItems.isEmpty() && !examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = courseItems.get(childPosition);
                } else if (groupPosition == 1) {
                    child = examItems.get(childPosition);
                }
            } else if(!courseItems.isEmpty() && examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = courseItems.get(childPosition);
                } else if (groupPosition == 1) {
                    child = testItems.get(childPosition);
                }
            } else if(!courseItems.isEmpty() && examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = courseItems.get(childPosition);
                }
            } else if(courseItems.isEmpty() && !examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = examItems.get(childPosition);
                } else if (groupPosition == 1) {
                    child = testItems.get(childPosition);
                }
            } else if(courseItems.isEmpty() && !examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = examItems.get(childPosition);
                }
            } else if(courseItems.isEmpty() && examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    child = testItems.get(childPosition);
                }
            } else if(courseItems.isEmpty() && examItems.isEmpty() && testItems.isEmpty()) {
            }
            return child;
        }

        /**
         * Ids are plain positions; hasStableIds returns false, so the list does not rely on them
         * across data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        //构造并返回父目录对应的视图对象（也可以看做是view）
        //参数isExpanded代表该子目录是否可见
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
            // Header views are reused through convertView and a GroupHolder tag, unlike child
            // rows.
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.study_online_catalogue_exlist_group_item, null);
                groupHolder = new GroupHolder();
                groupHolder.right = (ImageView) convertView.findViewById(R.id.iv_right);
                groupHolder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                groupHolder.closeOrOpen = (TextView) convertView.findViewById(R.id.tv_close_or_open);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            groupHolder.groupName.setText(groupNames.get(groupPosition));

            // Applies the default state while adapterInt is positive, so after a reset to 1 only
            // the first header drawn uses it. At position 0 it expands the group with "收起" and the
            // up arrow; at any other position it collapses it with "展开". adapterInt then reaches
            // 0, and later draws leave expansion to the user.
            if(adapterInt > 0){
                adapterInt --;
                if(groupPosition==0) {
                    exlist.expandGroup(groupPosition);
                    groupHolder.closeOrOpen.setText("收起");
                    Drawable up = getResources().getDrawable(R.drawable.up1);//设置drawableRight属性
                    // setCompoundDrawables draws a drawable only within bounds already set on it,
                    // so the bounds are set from its minimum size first.
                    up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                    groupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);
                } else {
                    exlist.collapseGroup(groupPosition);
                    groupHolder.closeOrOpen.setText("展开");
                    Drawable down = getResources().getDrawable(R.drawable.down1);//设置drawableRight属性
                    down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                    groupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);
                }
            }

            // The listener toggles using isExpanded as it was when the header was bound, then
            // notifies the adapter so the headers redraw with the new state.
            final GroupHolder finalGroupHolder = groupHolder;
            groupHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        finalGroupHolder.closeOrOpen.setText("展开");
                        exlist.collapseGroup(groupPosition);

                        Drawable down = getResources().getDrawable(R.drawable.down1);//设置drawableRight属性
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        finalGroupHolder.closeOrOpen.setCompoundDrawables(null, null, down, null);

                        notifyDataSetChanged();
                    } else {
                        finalGroupHolder.closeOrOpen.setText("收起");
                        exlist.expandGroup(groupPosition);

                        Drawable up = getResources().getDrawable(R.drawable.up1);//设置drawableRight属性
                        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                        finalGroupHolder.closeOrOpen.setCompoundDrawables(null, null, up, null);

                        notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        //构造并返回子目录对应的视图对象（视图上有什么具体的控件以及布局，完全由使用者设定）
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Delegates, by the same position mapping, to the three row builders; convertView is
            // passed on, though they inflate new rows.
            View view = null;
            if(!courseItems.isEmpty() && !examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getCoursewareView(childPosition, convertView);
                } else if (groupPosition == 1) {
                    view = getExamView(childPosition, convertView);
                } else if (groupPosition == 2) {
                    view = getTestView(childPosition, convertView);
                }
            } else if(!courseItems.isEmpty() && !examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getCoursewareView(childPosition, convertView);
                } else if (groupPosition == 1) {
                    view = getExamView(childPosition, convertView);
                }
            } else if(!courseItems.isEmpty() && examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getCoursewareView(childPosition, convertView);
                } else if (groupPosition == 1) {
                    view = getTestView(childPosition, convertView);
                }
            } else if(!courseItems.isEmpty() && examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getCoursewareView(childPosition, convertView);
                }
            } else if(courseItems.isEmpty() && !examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getExamView(childPosition, convertView);
                } else if (groupPosition == 1) {
                    view = getTestView(childPosition, convertView);
                }
            } else if(courseItems.isEmpty() && !examItems.isEmpty() && testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getExamView(childPosition, convertView);
                }
            } else if(courseItems.isEmpty() && examItems.isEmpty() && !testItems.isEmpty()) {
                if (groupPosition == 0) {
                    view = getTestView(childPosition, convertView);
                }
            } else if(courseItems.isEmpty() && examItems.isEmpty() && testItems.isEmpty()) {
            }

            return view;
        }

        //当指定（groupPosition, childPosition)位置的子目录是可选的即可点击的，返回true
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child is selectable, so the onChildClick handler set in dataDeal receives
            // every row tap.
            return true;
        }

    }

    /**
     * 弹出考试的Dialog
     */
    public void showExamDialog(final int planId, final String planName, final int planTime, final int planType,
                               final int planPoint, final int planPassPoint, final String wKey, final boolean planModule, final int pId, final String Auto) {
        // Asks for confirmation, then starts ExamActivity with each value converted to a string.
        // An int 60 becomes "60", planModule true becomes "true", and a null wKey or planName
        // becomes "null". IsunShowpoint is always "1", and Auto is passed unchanged.
        final MyDialogUtils doExamDialog = new MyDialogUtils(getActivity(), "是否进行做题？", "取消", "确定");
        doExamDialog.show();
        doExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                doExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                Intent intent = new Intent(getActivity(), ExamActivity.class);
                intent.putExtra("PlanTime", ""+planTime);
                intent.putExtra("PlanId", ""+planId);
                intent.putExtra("PId", ""+pId);
                intent.putExtra("ModeTypeId", ""+planType);
                intent.putExtra("PlanPassPoint", ""+planPassPoint);
                intent.putExtra("PlanPoint", ""+planPoint);
                intent.putExtra("PlanMoudel", ""+planModule);
                intent.putExtra("WKey", ""+wKey);
                intent.putExtra("PlanName", ""+planName);
                intent.putExtra("IsunShowpoint", ""+1);
                intent.putExtra("Auto",Auto);
                startActivity(intent);
                doExamDialog.dismiss();
            }
        });
    }

    /**
     * 次数为零的Dialog
     */
    public void showCannotToExamDialog() {
        // Builds a MyDetermineDialogUtil with the zero-attempts message and a positive button that
        // only dismisses it.
        final MyDetermineDialogUtil cannotToExamDialog = new MyDetermineDialogUtil(getActivity());
        cannotToExamDialog.setMessage("考试次数为0，不能考试！");
        cannotToExamDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cannotToExamDialog.dismiss();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    /**
     * Sends the study record through getRecordsstudied. The arguments, in order, are user, course,
     * the last handed-off courseware id, endTime, startTime and studyTime as text. The reply comes
     * to onSuccess under the recordsstudied type, which reloads the catalogue.
     */
    public void getDataresume() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.getRecordsstudied(StudyOnlineActivity.userId,StudyOnlineActivity.courseId,resume_coursewareId,endTime,startTime,""+studyTime);
        mNetUtil.httpRequest(getActivity(), call);
    }
    /**
     * Acts only after an ACTION_VIEW handoff has set resume_flag. Clearing the flag first gives
     * one record per handoff even if onResume runs again. If playback began at getNowTime value A
     * and the user returns at B, studyTime is costSecondTime(A, B) cast to int.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resume_flag == 1){
            resume_flag = 0 ;
            endTime = MyTimeUtils.getNowTime();
            studyTime = (int)MyTimeUtils.costSecondTime(startTime,endTime) ;
            getDataresume();
        }
    }

    /**
     * Unregisters the EventBus subscription made in onCreateView, keeping one registration per
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread. "0" is
     * ignored. "1" clears the lists, resets adapterInt so group 0 expands again, and fetches
     * again. "change" clears and fetches again but keeps the current expansion. Other values do
     * nothing.
     */
    public void onEventMainThread(CatalogueEvent event) {
        if(!event.getmNumResult().equals("0")){
            if(event.getmNumResult().equals("1")) {
                Log.e("----------->", "进来了1zzzzzzzzzzzzzz");
                clearList();
                adapterInt = 1;
                getData();
                adapter.notifyDataSetChanged();
            }else if(event.getmNumResult().equals("change")) {
                Log.e("----------->", "进来了333333333333zzzzzzzzzzzzzz");
                clearList();
                getData();
            }
        }
    }
}
