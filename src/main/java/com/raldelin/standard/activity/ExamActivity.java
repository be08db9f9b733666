/*
 * Runs one question session in one of four modes chosen by the ModeTypeId intent extra. In modes
 * "1" and "2" it requests a paper from the server, and in modes "10" and "11" it takes a question
 * list straight from the intent. onCreate reads the views, the stored user and the intent extras.
 * getPaper then either sends a request, whose reply comes back through onSuccess and dataDeal, or
 * calls showPaper at once; showPaper builds one page per question into views and gives them to the
 * ViewPager adapter. Answers live as strings in saveUserQA, indexed by page. submitExam grades
 * them against dtInfo, posts a JSON summary and an answer array, and after a successful reply
 * shows the score dialog and writes wrong answers to a local SQLite table.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.ExamPaperDomain;
import com.raldelin.standard.domain.ReceiveKeepDomain;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.exam.DbHelper;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.MyCollection_infor;
import com.raldelin.standard.exam.MyError_infor;
import com.raldelin.standard.exam.ShuoMClickableSpan;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyDialogUtils2;
import com.raldelin.standard.utils.MyLoadDialog;
import com.raldelin.standard.utils.MyUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.utils.touxiang.SelfDialog3;
import com.raldelin.standard.view.CollapsibleTextView;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * ExamActivity-考试功能
 */
public class ExamActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private ImageView ivFanhui;
    private TextView tvTime;
    private TextView tvExerciseNumber, tvExerciseTotalNumber, tvExerciseType;
    private LinearLayout ivAnswerSheet, ivAnswerSheet2, ivSummitAnswer;//交卷和答题卡
    private Chronometer chronometer;//计时器
    /**
     * Reassigned for every multiple-choice page that setExamButtom builds, so once building ends
     * they point at the boxes of the last such page. Reading a multi-choice answer goes through
     * getDuoxuanNumber, which looks the boxes up again on the current page instead of using these
     * fields.
     */
    private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
    EditText edittext1, edittext2, edittext3, edittext4, edittext5;
    RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
    /**
     * Reassigned per page while building, like the CheckBox fields. On judge pages the Rview1 and
     * Rview2 fields are reused for RadioButton9 and RadioButton10, so after building they may
     * belong to either layout.
     */
    private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
    private LinearLayout shangyiti_ly, xiayiti_ly;
    /**
     * Overwritten each time the pager instantiates a page, so they hold the buttons of whichever
     * page was instantiated last. The click listeners therefore look their own page's buttons up
     * again by position rather than through these fields.
     */
    ImageButton havecollection, collection, iButton;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * One inflated page per question, in question order. Index k here matches index k in dtInfo
     * (or childdata and childdata2), saveUserQA, timu and mark. setExamButtom appends a page only
     * after wiring it, which lets the fill-in watchers capture views.size() as their own page
     * index.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Image layout code left by findimg or findxuanximg and read by findflag, findxuanxflag,
     * findxuanx2flag and weizhi. Nothing resets it, but the readers only consult it while
     * urlString is non-null, and findimg sets both together.
     */
    private int flag = 0;
    private String userId, userName, stuCnname;
    /**
     * Null means the text being rendered has no image. findimg sets it to one absolute URL, or to
     * two URLs joined by "&%&". Every image path in the three find*flag renderers sets it back to
     * null, so an image found in one title or option does not carry into the next.
     */
    private String urlString = null;//初始的图片地址
    /**
     * The two URLs split out of urlString when a text holds two images. weizhi and
     * weizhi2houandmid read them later to download the pictures.
     */
    private String urlfir, urlsec;
    /**
     * Chooses the whole flow. "1" fetches a paper and counts down PlanTime; "2" fetches a paper,
     * shows answers inline and runs an elapsed-time clock; "10" and "11" show question lists
     * passed in the intent. Any other value leaves the screen without pages.
     */
    private String ModeTypeId;//模拟测试    经典实训  测试时间  实训   错题本  收藏夹
    /**
     * User answers by page index. The builders add one "" per question, and a slot that is empty,
     * or whitespace only after trim, counts as unanswered. Choice answers are letters,
     * multi-choice answers letters in A–H order, judge answers "正确" or "错误", and fill-in answers
     * the blanks joined by "^".
     */
    private List<String> saveUserQA = new ArrayList<String>();//存放 用户答案
    private int totalCount; //题目总数
    /**
     * Page the pager moves to when the answer sheet closes. showAnswerSheet starts it at the
     * current page, so closing the sheet without picking a cell keeps the user where they were.
     */
    private int userClickNumber = 0;//用户点击的哪一个Item
    private long userTime;  //用户用时
    /**
     * The page being built. initView, initViewError and initViewCollection inflate it, and
     * setExamButtom, findflag, weizhi and weizhi2houandmid read widgets from it, so it must be set
     * before any of those calls.
     */
    private View v;
    /**
     * Type label for each page, filled by the builders and read by MyPageChangeListener to retitle
     * the toolbar as the user swipes.
     */
    private String[] timu;
    private DbHelper db;
    // --------------------接口变量------------------------
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Exam parameters copied from the intent in getValue. Most are sent back unchanged in the JSON
     * built by setInfo; PlanTime also sets the countdown length, and PlanPassPoint, IsunShowpoint
     * and PlanResultDate decide what the result dialog shows.
     */
    private String PlanId, PId, PlanName, PlanPoint, PlanPassPoint, WKey, PlanTime, PlanResultDate, IsunShowpoint;
    /**
     * Scratch values for the question currently being built; every builder overwrites them on each
     * loop pass, so they only hold meaning during that pass.
     */
    private String QBody, QAnswer, QMark, useranswer;
    private String result, titles;
    private int typeId;//题目类型
    // --------------------data-------------------------
    private List<ExamPaperDomain.DataBean.DtInfoBean> dtInfo;
    // --------------------loadDailog-------------------
    private MyLoadDialog loadDailog;
    private Intent intent;
    /**
     * Selects the branch in dataDeal: onSuccess sets 1 before passing a paper reply and 2 before
     * passing a submission reply.
     */
    private int i;
    /**
     * SQLite helper behind the "collection" table (favourites) and the "errorti" table (wrong
     * answers); each method that uses it opens and closes its own database handle.
     */
    ExamFinished_DB helper;
    List<MyCollection_infor> collectedQuestions;
    /**
     * QIds the user has collected, loaded from the database by getAllQid. It is only ever appended
     * to, and showPaper calls getAllQid once, in mode "2".
     */
    private List<String> listQId = new ArrayList<String>();
    /**
     * True when the question last checked by changeImg has no entry in listQId, meaning it can
     * still be collected.
     */
    private boolean isCanSC = false;
    /**
     * Bookmark state per page: 0 when unmarked, otherwise the page index plus one. Each builder
     * sizes it to its page count, and the answer sheet only tests for non-zero.
     */
    private int[] mark;//标记点为
    // ---------------------模拟交卷---------------------
    private String examResult = "";
    /**
     * Counts and points total rebuilt from zero on every setExamResult call; undo, sure and error
     * are the counts setInfo reports to the server.
     */
    private int sure = 0, error = 0, undo = 0;
    private double total = 0;
    // ---------------------模拟时间---------------------
    private int examTime;
    /**
     * startTime is taken when a paper reply is rendered and endTime at submission; their
     * difference is the time shown in the result dialog.
     */
    private long startTime, endTime;
    /**
     * Wrong-answer questions handed in by the intent for mode "10"; childdata2 holds the collected
     * questions for mode "11".
     */
    ArrayList<MyError_infor> childdata = new ArrayList<MyError_infor>();
    ArrayList<MyCollection_infor> childdata2 = new ArrayList<MyCollection_infor>();

    /**
     * Kept as text. Any value other than "false" (ignoring case) makes both the back key and the
     * back icon ask before leaving; showPaper sets "true" only in mode "1".
     */
    private String isShowExitDialog = "false";
    /**
     * Link labels shown in place of the first and second image in titles and options; each label
     * becomes a ShuoMClickableSpan built with the matching image URL.
     */
    private String ttt = "图1";
    private String sss = "图2";
    // ----------------一些常量---------------------
    private static final String ZBS = "ZBS&ZBS";

    private Dialog sheetWindow, carWindow2;
    /**
     * Score summed locally by results from the points of the correctly answered questions;
     * showSheet compares it with PlanPassPoint.
     */
    private double examPoint;
    /**
     * Counters shared by weizuoshu and results. Both add onto the current values, so they must be
     * zero first; the submit dialog zeroes them on every way it closes.
     */
    private int examNoAnswer;
    private int examTrue;
    private int examError;
    /**
     * clazz starts as "exam", but getValue overwrites it with the intent extra, which may be null;
     * showSheet treats anything other than "exam" as practice. exactPoint is the score string from
     * a successful submission reply.
     */
    private String groupname, clazz = "exam", exactPoint;
    /**
     * Intent extra read in mode "1"; "true" or "True" turns on forced submission when the activity
     * pauses.
     */
    String Auto = "false";
    /**
     * Submission state: 1 not yet submitted, 2 after a submission reply succeeded, 3 once onPause
     * has forced a submission. dataDeal skips the loader and the result dialog while it is 3, and
     * onPause only forces a submission while it is 1.
     */
    int jiaojuan_Flag = 1;


    /**
     * The call order matters. getSP must run before getPaper because the paper request and every
     * database query use userId, and getIntentAndModeTypeId must run before getValue and getPaper
     * because they read the saved intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        findView();
        init();
        setListener();
        getSP();
        getIntentAndModeTypeId();
        getValue();//获取传递值
        getPaper();
    }

    public void findView() {
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvTime = (TextView) findViewById(R.id.tv_time);//计时器
        chronometer = (Chronometer) findViewById(R.id.chronometer);//计时器
        tvExerciseType = (TextView) findViewById(R.id.exercise_type);//题目类型（根据显示的fragment进行相应的设置）
        tvExerciseNumber = (TextView) findViewById(R.id.exercise_number);//题目序号
        tvExerciseTotalNumber = (TextView) findViewById(R.id.exercise_total_number);//题目总数
        ivAnswerSheet = (LinearLayout) findViewById(R.id.iv_answerSheet);
        ivSummitAnswer = (LinearLayout) findViewById(R.id.iv_summitAnswer);
        ivAnswerSheet2 = (LinearLayout) findViewById(R.id.iv_answerSheet2);
        shangyiti_ly = (LinearLayout) findViewById(R.id.shangyiti_ly);
        xiayiti_ly = (LinearLayout) findViewById(R.id.xiayiti_ly);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);//viewpager加载fragment
    }

    public void init() {
        helper = new ExamFinished_DB(this);
        db = new DbHelper(this);
    }

    /**
     * Every toolbar control routes to onClick, and MyPageChangeListener keeps the question number
     * and type label in step with the page shown.
     */
    public void setListener() {
        ivFanhui.setOnClickListener(this);
        ivAnswerSheet.setOnClickListener(this);
        ivSummitAnswer.setOnClickListener(this);
        ivAnswerSheet2.setOnClickListener(this);
        shangyiti_ly.setOnClickListener(this);
        xiayiti_ly.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());// 页面变化时的监听器
    }

    /**
     * Reads the stored login; a missing key becomes "", and that value is then used as the user in
     * requests and in database queries.
     */
    public void getSP() {
        SharedPreferences preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        userName = preferences.getString("userName", "");
        stuCnname = preferences.getString("stuCNName", "");
    }

    public void getIntentAndModeTypeId() {
        //根据传入的 modeTypeId 判断要做的考试类型
        intent = getIntent();
        // Every later branch compares ModeTypeId with equals, so a launch without this extra fails
        // at the first comparison.
        ModeTypeId = intent.getStringExtra("ModeTypeId");
        Log.e("ModeTypeId----->", ModeTypeId);
    }

    /**
     * Reads ModeTypeId again along with the exam parameters. Missing extras become null, and clazz
     * in particular loses its "exam" default when its extra is missing. The catch only logs.
     */
    public void getValue() {
        try {
            PlanId = intent.getStringExtra("PlanId");
            PId = intent.getStringExtra("PId");
            ModeTypeId = intent.getStringExtra("ModeTypeId");
            PlanName = intent.getStringExtra("PlanName");
            PlanPoint = intent.getStringExtra("PlanPoint");
            PlanPassPoint = intent.getStringExtra("PlanPassPoint");
            WKey = intent.getStringExtra("WKey");
            PlanTime = intent.getStringExtra("PlanTime");//总计测试时间
            IsunShowpoint = intent.getStringExtra("IsunShowpoint");//是否不显示分数
            PlanResultDate = intent.getStringExtra("PlanResultDate");//显示分数的时间

            groupname = intent.getStringExtra("groupname");//真题考试的名称
            clazz = intent.getStringExtra("clazz");//判断是真题练习还是真题考试
        } catch (Exception e) {
            Log.e("e----->", e.toString());
        }
    }

    /**
     * Modes "1" and "2" send the paper request through the shared NetUtil with this activity as
     * listener, so rendering happens later in onSuccess and dataDeal. Modes "10" and "11" take
     * their list from the intent extras and render at once. Any other value shows nothing.
     */
    public void getPaper() {
        if (ModeTypeId.equals("1") || ModeTypeId.equals("2")) { //模拟测试  或  经典实训
            mNetUtil = NetUtil.getInstance();
            mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
            mNetUtil.setObjectOnResponseListener(ExamActivity.this);
            Call<String> call = mRequestApi.getPapers(PlanId, PId, userId);
            mNetUtil.httpRequest(ExamActivity.this, call);
        } else if (ModeTypeId.equals("10")) {
            // The cast assumes the extra was stored as an ArrayList of MyError_infor; a missing
            // extra leaves childdata null, and the builder's catch then swallows the failure.
            childdata = (ArrayList<MyError_infor>) getIntent().getExtras().getSerializable("examError_test");
            showPaper();
        } else if (ModeTypeId.equals("11")) {
            childdata2 = (ArrayList<MyCollection_infor>) getIntent().getExtras().getSerializable("examError_test2");
            showPaper();
        }
    }

    /**
     * Runs once the question data is in place. Each mode decides which toolbar controls show and
     * which clock runs, then calls its page builder to fill views. The adapter is set only after
     * that, so it sees the full page list from its first getCount call.
     */
    public void showPaper() {
        if (ModeTypeId.equals("10")) { //错题本
            ivAnswerSheet.setVisibility(View.GONE);
            ivSummitAnswer.setVisibility(View.GONE);
            ivAnswerSheet2.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            chronometer.start();
            initViewError();
        } else if (ModeTypeId.equals("11")) { //收藏夹
            ivAnswerSheet.setVisibility(View.GONE);
            ivSummitAnswer.setVisibility(View.GONE);
            ivAnswerSheet2.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            chronometer.start();
            initViewCollection();
        } else if (ModeTypeId.equals("1")) { //模拟测试
            //如果是真题考试 time实际上是PlanTime（总计测试时间）
            Auto = getIntent().getExtras().getString("Auto");
            if (ModeTypeId.equals("1") && (Auto.equals("True") || Auto.equals("true"))) {
                tishiuodate();
            }
            //退出考试提示
            isShowExitDialog = "true";
            ivAnswerSheet2.setVisibility(View.GONE);
            chronometer.setVisibility(View.GONE);
            ivAnswerSheet.setVisibility(View.VISIBLE);
            ivSummitAnswer.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);
            // PlanTime is whole minutes. For "90" the timer runs 90 × 60 × 1000 = 5,400,000 ms and
            // ticks once a second; a null or non-numeric PlanTime throws here.
            int examTime = Integer.parseInt(PlanTime);
            mc = new MyCount(examTime * 60 * 1000, 1000);// 总时间：PlanTime( 考试时间)，步长：1/s
            mc.start(); //开始倒计时
            initView();
        } else if (ModeTypeId.equals("2")) { //经典实训
            ivAnswerSheet2.setVisibility(View.GONE);
            ivAnswerSheet.setVisibility(View.VISIBLE);
            ivSummitAnswer.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.GONE);
            chronometer.setVisibility(View.VISIBLE);
            chronometer.start();
            initView(); //组装试题
        }
        // All pages are built before the adapter exists, so it only attaches and detaches the
        // prebuilt views, and getCount follows views.size().
        PagerAdapter mPagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            // Besides attaching the page, this wires the page's favourite and bookmark buttons
            // each time the page is instantiated. The listeners find their page's buttons by
            // position rather than through the shared button fields, which later pages overwrite.
            @Override
            public Object instantiateItem(View container, int position) {
                // 收藏
                havecollection = (ImageButton) views.get(position).findViewById(R.id.havecollection);
                collection = (ImageButton) views.get(position).findViewById(R.id.collection);
                iButton = (ImageButton) views.get(position).findViewById(R.id.biaoji);
                collection.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Swaps the empty star for the filled one on this page, then stores the
                        // question; scOrDelete reads the pager's current item, which is the
                        // visible page whose button was tapped.
                        views.get(position).findViewById(R.id.collection).setVisibility(View.GONE);
                        views.get(position).findViewById(R.id.havecollection).setVisibility(View.VISIBLE);
                        scOrDelete("1");
                    }
                });

                havecollection.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reverse of the collect button: shows the empty star again and removes
                        // the question from the collection table.
                        views.get(position).findViewById(R.id.havecollection).setVisibility(View.GONE);
                        views.get(position).findViewById(R.id.collection).setVisibility(View.VISIBLE);
                        scOrDelete("2");
                    }
                });

                iButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Toggle. A marked page stores its index plus one, so the third page
                        // (index 2) stores 3, and unmarking stores 0; the answer sheet shows the
                        // marked icon for any non-zero value.
                        if (mark[position] != 0) {
                            views.get(position).findViewById(R.id.biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoji));
                            mark[position] = 0;
                        } else {
                            views.get(position).findViewById(R.id.biaoji).setBackgroundDrawable(getResources().getDrawable(R.drawable.biaojied));
                            mark[position] = position + 1;
                        }
                    }
                });

                ((ViewPager) container).addView(views.get(position));

                return views.get(position);
            }

        };
        // Only mode "2" offers favourites. Every page shows the empty star and hides the bookmark,
        // then each page whose QId appears among the stored QIds switches to the filled star. QIds
        // are compared as strings, one pass over listQId per page.
        if (ModeTypeId.equals("2")) {//经典实训
            getAllQid();
            for (int s = 0; s < views.size(); s++) {
                views.get(s).findViewById(R.id.collection).setVisibility(View.VISIBLE);
                views.get(s).findViewById(R.id.biaoji).setVisibility(View.GONE);
                for (int i = 0; i < listQId.size(); i++) {
                    if ((dtInfo.get(s).getQId() + "").equals(listQId.get(i))) {
                        views.get(s).findViewById(R.id.collection).setVisibility(View.GONE);
                        views.get(s).findViewById(R.id.havecollection).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Argument "1" stores the current question, with the user's answer so far, in the collection
     * table; any other value deletes it by QId. Both paths read dtInfo, which only modes "1" and
     * "2" fill.
     */
    private void scOrDelete(String CillectOrNot) {
        if (CillectOrNot.equals("1")) {
            addCollection(dtInfo.get(mViewPager.getCurrentItem()).getQId() + "", //Qid
                    PlanName, //考试名称
                    dtInfo.get(mViewPager.getCurrentItem()).getTypeId() + "", //TypeId
                    dtInfo.get(mViewPager.getCurrentItem()).getQTitle(),
                    dtInfo.get(mViewPager.getCurrentItem()).getQBody(),
                    dtInfo.get(mViewPager.getCurrentItem()).getQMark(),
                    saveUserQA.get(mViewPager.getCurrentItem()),
                    dtInfo.get(mViewPager.getCurrentItem()).getQAnswer());
        } else {
            delete("" + dtInfo.get(mViewPager.getCurrentItem()).getQId());
        }

    }

    // ---------------添加收藏数据库---------------------------
    public void addCollection(String QId, //Qid
                              String examname, //考试名称
                              String TypeId, //TypeId
                              String QTitle,
                              String QBody,
                              String QMark,
                              String useranswer,
                              String QAnswer) {
        // Each call opens and closes its own writable handle. Nothing here checks for an existing
        // row, so collecting the same question twice inserts two rows.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userId);
        contentValues.put("QId", QId);
        contentValues.put("examname", examname);
        contentValues.put("TypeId", TypeId);
        contentValues.put("QTitle", QTitle);
        contentValues.put("QBody", QBody);
        contentValues.put("QMark", QMark);
        contentValues.put("useranswer", useranswer);
        contentValues.put("QAnswer", QAnswer);
        db.insert("collection", null, contentValues);
        db.close();
    }

    // ---------------删除收藏数据库----------------------------
    public void delete(String ti_id) {
        // The where clause matches QId only, so rows with that QId are removed whatever their
        // userid.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("collection", "QId=?", new String[]{ti_id});
        db.close();
    }

    /**
     * Loads the user's collection and appends each QId. listQId is not cleared first, so a second
     * call would add duplicates; showPaper and changeImg only test whether a QId occurs, so
     * duplicates do not change their outcome.
     */
    private void getAllQid() {
        find();
        for (int i = 0; i < collectedQuestions.size(); i++) {
            listQId.add(collectedQuestions.get(i).getQId());
            System.err.println("收藏数据库内容：" + collectedQuestions.get(i).toString());
        }
    }

    // -----------------查找收藏数据库----------------------------
    public void find() {
        System.out.println("我是收藏find");
        // 数据库的查询操作
        SQLiteDatabase db = helper.getReadableDatabase();
        // 参数：table 表名
        // 参数：colums 使用聚合函数，返回的数据集合不是表所有的列名
        // 参数：selection 限制哪条数据 where 条件 可以加？占位符
        // 参数：selectionArgs 为selection指定的参数提供值
        // 参数：groupBy 以此字段为基准分组
        // 参数：having 从分组筛选
        // 参数：orderBy 以此字段为基准排序
        Cursor cursor = db.query("collection", null, "userid=?", new String[]{userId}, null, null, null);

        // A fresh list on every call, so rows from an earlier query never stay in
        // collectedQuestions.
        collectedQuestions = new ArrayList<>();

        while (cursor.moveToNext()) { // 循环
            MyCollection_infor shoupersion = new MyCollection_infor();
            // 获得指定列的下标
            shoupersion.setQId(cursor.getString(cursor.getColumnIndex("QId")));
            shoupersion.setPlanName(cursor.getString(cursor.getColumnIndex("examname")));
            shoupersion.setTypeId(cursor.getString(cursor.getColumnIndex("TypeId")));
            shoupersion.setQTitle(cursor.getString(cursor.getColumnIndex("QTitle")));
            shoupersion.setQBody(cursor.getString(cursor.getColumnIndex("QBody")));
            shoupersion.setQMark(cursor.getString(cursor.getColumnIndex("QMark")));
            shoupersion.setUseranswer(cursor.getString(cursor.getColumnIndex("useranswer")));
            shoupersion.setQAnswer(cursor.getString(cursor.getColumnIndex("QAnswer")));

            collectedQuestions.add(shoupersion);
        }

        // The cursor and the handle are closed only after every row has been copied into plain
        // objects, which stay usable afterwards.
        cursor.close();
        db.close();
    }

    // --------------------模拟测试--------------------
    public void initView() { //组装试题
        if (dtInfo.get(0).getTypeId() == 1) {
            tvExerciseType.setText("单项选择题");
        } else if (dtInfo.get(0).getTypeId() == 2) {
            tvExerciseType.setText("多项选择题");
        } else if (dtInfo.get(0).getTypeId() == 3) {
            tvExerciseType.setText("判断题");
        } else if (dtInfo.get(0).getTypeId() == 4) {
            tvExerciseType.setText("填空题");
        } else {
            tvExerciseType.setText("简答题");
        }
        totalCount = dtInfo.size();
        tvExerciseTotalNumber.setText("" + totalCount);
        timu = new String[totalCount];

        // --------------------标记点为------------------------
        mark = new int[totalCount];
        // Each pass adds an empty answer slot, formats the numbered title and the "正确答案:" and
        // "解析:" lines, inflates the layout for the type, and lets setExamButtom wire the options
        // and append the page. Types 1 and 3 share the radio layout; types 4 and 5 share the
        // text-input layout.
        for (int i = 0; i < totalCount; i++) {
            saveUserQA.add("");
            typeId = dtInfo.get(i).getTypeId();
            titles = (i + 1) + "." + dtInfo.get(i).getQTitle();
            QBody = dtInfo.get(i).getQBody();
            QAnswer = "正确答案:" + dtInfo.get(i).getQAnswer();
            QMark = "解析:" + dtInfo.get(i).getQMark();
            int QAnswerCount = dtInfo.get(i).getQAnswerCount();

            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            if (typeId == 1) {
                if (ModeTypeId.equals("1")) {
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    timu[i] = "单项选择题";
                } else if (ModeTypeId.equals("2")) {
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    timu[i] = "单项选择题";
                }
            } else if (typeId == 2) {
                if (ModeTypeId.equals("1")) {
                    v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    timu[i] = "多项选择题";
                } else if (ModeTypeId.equals("2")) {
                    v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    timu[i] = "多项选择题";
                }
            } else if (typeId == 3) {
                if (ModeTypeId.equals("1")) {
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    timu[i] = "判断题";
                } else if (ModeTypeId.equals("2")) {
                    v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    timu[i] = "判断题";
                }
            } else if (typeId == 4 || typeId == 5) {
                if (ModeTypeId.equals("1")) {
                    v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    if (typeId == 4) {
                        timu[i] = "填空题";
                    } else {
                        timu[i] = "简答题";
                    }
                } else if (ModeTypeId.equals("2")) {
                    v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                    CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                    tv.setVisibility(View.VISIBLE);
                    tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                    setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                    if (typeId == 4) {
                        timu[i] = "填空题";
                    } else {
                        timu[i] = "简答题";
                    }
                }
            }
            // The page's view id is its index; getDuoxuanNumber finds the current page with
            // findViewById(currentItem), so this id must stay equal to the page position.
            v.setId(i);
        }
        // Sets isCanSC for the first page. In showPaper this runs before getAllQid, so at this
        // point listQId has not been loaded yet.
        changeImg(mViewPager.getCurrentItem());
    }

    /**
     * Counts stored QIds equal to the QId of the page at index; zero matches means the question is
     * not yet collected.
     */
    private void changeImg(int index) {
        String QId = dtInfo.get(index).getQId() + "";
        int count = 0;
        for (int i = 0; i < listQId.size(); i++) {
            if (listQId.get(i).equals(QId)) {
                count++;
            }
        }
        if (count == 0) {
            isCanSC = true;
        } else {
            isCanSC = false;
        }
    }

    //初始化错题
    public void initViewError() {
        try {
            if (childdata.toString().equals("0")) {
                Toast.makeText(this, "没有试题", Toast.LENGTH_SHORT).show();
            } else {
                totalCount = childdata.size();
                if (Integer.parseInt(childdata.get(0).getTypeId()) == 1) {
                    tvExerciseType.setText("单项选择题");
                } else if (Integer.parseInt(childdata.get(0).getTypeId()) == 2) {
                    tvExerciseType.setText("多项选择题");
                } else if (Integer.parseInt(childdata.get(0).getTypeId()) == 3) {
                    tvExerciseType.setText("判断题");
                } else if (Integer.parseInt(childdata.get(0).getTypeId()) == 4) {
                    tvExerciseType.setText("填空题");
                } else {
                    tvExerciseType.setText("简答题");
                }
                tvExerciseTotalNumber.setText("" + totalCount);
                // Both arrays take the list size so that they line up with the pages about to be
                // built.
                timu = new String[childdata.size()];
                mark = new int[childdata.size()];
                for (int i = 0; i < childdata.size(); i++) {
                    saveUserQA.add("");
                    typeId = Integer.parseInt(childdata.get(i).getTypeId());
                    titles = (i + 1) + ". " + childdata.get(i).getQTitle();
                    QBody = childdata.get(i).getQBody();
                    QAnswer = "正确答案:  " + childdata.get(i).getQAnswer();
                    QMark = "解析:  " + childdata.get(i).getQMark();
                    useranswer = "用户答案：" + childdata.get(i).getUseranswer();
                    int QAnswerCount = 4;
                    mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    if (typeId == 1) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        timu[i] = "单项选择题";
                    } else if (typeId == 2) {
                        v = mInflater.inflate(R.layout.exam_filper_check_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        timu[i] = "多项选择题";
                    } else if (typeId == 3) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        timu[i] = "判断题";
                    } else if (typeId == 4 || typeId == 5) {
                        v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);
                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        if (typeId == 4) {
                            timu[i] = "填空题";
                        } else {
                            timu[i] = "简答题";
                        }
                    }
                    v.setId(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化收藏
    public void initViewCollection() {
        try {
            if (childdata2.toString().equals("0")) {
                Toast.makeText(this, "没有试题", Toast.LENGTH_SHORT).show();
            } else {
                totalCount = childdata2.size();
                if (Integer.parseInt(childdata2.get(0).getTypeId()) == 1) {
                    tvExerciseType.setText("单项选择题");
                } else if (Integer.parseInt(childdata2.get(0).getTypeId()) == 2) {
                    tvExerciseType.setText("多项选择题");
                } else if (Integer.parseInt(childdata2.get(0).getTypeId()) == 3) {
                    tvExerciseType.setText("判断题");
                } else if (Integer.parseInt(childdata2.get(0).getTypeId()) == 4) {
                    tvExerciseType.setText("填空题");
                } else {
                    tvExerciseType.setText("简答题");
                }
                tvExerciseTotalNumber.setText("" + totalCount);
                timu = new String[childdata2.size()];

                mark = new int[childdata2.size()];

                for (int i = 0; i < childdata2.size(); i++) {
                    saveUserQA.add("");

                    typeId = Integer.parseInt(childdata2.get(i).getTypeId());
                    titles = (i + 1) + ". " + childdata2.get(i).getQTitle();
                    QBody = childdata2.get(i).getQBody();
                    QAnswer = "正确答案:  " + childdata2.get(i).getQAnswer();
                    QMark = "解析:  " + childdata2.get(i).getQMark();

                    useranswer = "用户答案：" + childdata2.get(i).getUseranswer();

                    int QAnswerCount = 4;
                    mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    if (typeId == 1) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);

                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        timu[i] = "单项选择题";
                    } else if (typeId == 2) {
                        v = mInflater.inflate(R.layout.exam_filper_check_page, null);

                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);

                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        timu[i] = "多项选择题";
                    } else if (typeId == 3) {
                        v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);

                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        timu[i] = "判断题";
                    } else if (typeId == 4 || typeId == 5) {
                        v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
                        CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
                        tv.setVisibility(View.VISIBLE);
                        tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), TextView.BufferType.NORMAL);

                        setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount);
                        if (typeId == 4) {
                            timu[i] = "填空题";
                        } else {
                            timu[i] = "简答题";
                        }
                    }
                    v.setId(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 去除空白字符
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    public static String[] GetList(String title) {
        String str = "";
        int i;
        if (title.contains("A.")) {
            title = title.replace("A.", "");
        } else if (title.contains("A、")) {
            title = title.replace("A、", "");
        }
        // Char codes 66 to 73 are 'B' to 'I'. Both the "B." and "B、" forms are accepted; the dot
        // is escaped because split takes a regular expression.
        for (i = 66; i < 74; i++) {
            String letter = String.valueOf((char) i);
            if (title.contains(letter + ".")) {
                // Only the text before the marker goes into the result, and the rest becomes the
                // text searched for the next letter.
                str += title.split(letter + "\\.")[0] + ZBS;
                title = title.split(letter + "\\.")[1];
            } else if (title.contains(letter + "、")) {
                str += title.split(letter + "、")[0] + ZBS;
                title = title.split(letter + "、")[1];
            } else {
                str += title;
                return str.split(ZBS);
            }

        }
        return str.split(ZBS);
    }

    /**
     * Wires the options of the page held in v, then appends v to views. The title goes through
     * findimg and findflag; choice options are split by GetList and rendered by findxuanxflag or
     * findxuanx2flag; fill-in and short-answer pages get text watchers that write to saveUserQA.
     * The image URL and layout code are read from the urlString and flag fields, which findimg
     * sets.
     */
    public void setExamButtom(String title, String QBody, int typeId, String imgsrc, int flag2, String Qanswer,
                              int QAnswerCount) {

        TextView view = (TextView) v.findViewById(R.id.showTitle);
        //图片方法调用
        findimg(title);
        findflag(urlString, flag, title);
        String[] result = new String[0];//选项解析失败时，这一题不显示选项，其余的题照常显示
        if (typeId == 1) {
            try {
                // Strips every tag except img, plus non-breaking spaces and spaces, then hides the
                // dot of the image extensions behind "$". A file name ending in a capital letter,
                // such as "...C.png", is then not taken by GetList as option marker "C.".
                String Str = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg").replace(".jepg", "$jepg").replace(".gif", "$gif");
                result = GetList(Str);
            } catch (Exception e) {
                Toast.makeText(this, "单选题-->" + QBody + "-->选项出现问题", Toast.LENGTH_LONG).show();
            }
            // Option j goes to RadioButton j+1; the switch has eight cases, so further options are
            // not shown. The text set first is replaced by findxuanxflag, which sets the button
            // text on every path.
            for (int j = 0; j < result.length; j++) {
                switch (j) {
                    case 0:
                        Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText(result[j]);
                        // Restores the real extensions before looking for images, so that the URL
                        // built by findimg points at the actual file.
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview1);
                        break;
                    case 1:
                        Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview2);
                        break;
                    case 2:
                        Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        Rview3.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview3);
                        break;
                    case 3:
                        Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        Rview4.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview4);
                        break;
                    case 4:
                        Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        Rview5.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview5);
                        break;
                    case 5:
                        Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        Rview6.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview6);
                        break;
                    case 6:
                        Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        Rview7.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview7);
                        break;
                    case 7:
                        Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        Rview8.setText(result[j]);
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanxflag(urlString, flag, result[j], Rview8);
                        break;

                }
            }

        } else if (typeId == 2) {
            try {
                String Str = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "").replaceAll(" ", "").replace(".png", "$png").replace(".jpg", "$jpg").replace(".jepg", "$jepg").replace(".gif", "$gif");
                result = GetList(Str);
            } catch (Exception e) {
                Toast.makeText(this, "多选题-->" + QBody + "-->选项出现问题", Toast.LENGTH_LONG).show();
            }
            // Multi-choice options are rendered the same way through findxuanx2flag; a checkbox
            // click stores the whole set of ticked letters rather than one letter.
            for (int j = 0; j < result.length; j++) {
                switch (j) {
                    case 0:
                        Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
                        Cview1.setVisibility(View.VISIBLE);
                        Cview1.setOnClickListener(this);
                        Cview1.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview1);
                        break;
                    case 1:
                        Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        Cview2.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview2);
                        break;
                    case 2:
                        Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);
                        Cview3.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview3);
                        break;
                    case 3:
                        Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);
                        Cview4.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview4);
                        break;
                    case 4:
                        Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);
                        Cview5.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview5);
                        break;
                    case 5:
                        Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);
                        Cview6.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview6);
                        break;
                    case 6:
                        Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);
                        Cview7.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview7);
                        break;
                    case 7:
                        Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);
                        Cview8.setText(Cutzm(MyUtils.HtmlShow(result[j])));
                        result[j] = result[j].replace("$png", ".png").replace("$jpg", ".jpg").replace("$jepg", ".jepg").replace("$gif", ".gif");

                        findimg(result[j]);
                        findxuanx2flag(urlString, flag, result[j], Cview8);
                        break;

                }
            }

        } else if (typeId == 3) {
            // Judge questions do not use the option text; they show two fixed buttons whose clicks
            // store "正确" or "错误".
            for (int j = 0; j < 2; j++) {
                switch (j) {
                    case 0:
                        Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        Rview1.setText("正 确");
                        break;
                    case 1:
                        Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText("错 误");
                        break;

                }
            }

        }
        // 填空  简答
        else if (typeId == 4 || typeId == 5) {
            if (typeId == 4) {
                // Qanswer still has the "正确答案:" prefix, which holds no "^", so kongsize is the
                // number of "^"-separated answer parts plus one: "a^b" gives kongsize 3 and two
                // blanks. The switch covers kongsize 2 to 5, so one to four blanks are shown and
                // other counts show none.
                int kongsize = Qanswer.split("\\^").length + 1;
                // views.size() before the views.add(v) at the end of this method is the index this
                // page will get, so each watcher writes its own page's slot even when another page
                // is current.
                final int page = views.size();
                final View blanks = v;
                // Number of visible blanks, passed to joinBlanks so that only those inputs are
                // read.
                final int count = kongsize - 1;
                switch (kongsize) {
                    case 2:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong1.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                            }
                        });
                        break;
                    case 3:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        break;
                    case 4:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        edittext3 = (EditText) v.findViewById(R.id.edittext3);
                        edittext3.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        break;
                    case 5:
                        tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
                        tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
                        tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
                        tiankong4 = (RelativeLayout) v.findViewById(R.id.tiankong4);
                        tiankong1.setVisibility(View.VISIBLE);
                        tiankong2.setVisibility(View.VISIBLE);
                        tiankong3.setVisibility(View.VISIBLE);
                        tiankong4.setVisibility(View.VISIBLE);
                        edittext1 = (EditText) v.findViewById(R.id.edittext1);
                        edittext1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        edittext2 = (EditText) v.findViewById(R.id.edittext2);
                        edittext2.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        edittext3 = (EditText) v.findViewById(R.id.edittext3);
                        edittext3.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        edittext4 = (EditText) v.findViewById(R.id.edittext4);
                        edittext4.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // 文字改变后调用
                                saveUserQA.set(page, joinBlanks(blanks, count));
                            }
                        });
                        break;
                }
            } else {
                // Short-answer pages store the whole text of their single input box as the answer.
                edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
                edittext5.setVisibility(View.VISIBLE);
                edittext5.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 文字改变后调用
                        saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                    }
                });
            }

        }
        // Must stay last: the fill-in watchers above captured views.size() as this page's index.
        views.add(v);

    }

    /**
     * 填空题：这一页前 count 个空的内容，用"^"连起来
     */
    static String joinBlanks(View blanks, int count) {
        int[] ids = {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4};
        String answer = ((EditText) blanks.findViewById(ids[0])).getText().toString();
        for (int k = 1; k < count; k++) {
            answer += "^" + ((EditText) blanks.findViewById(ids[k])).getText();
        }
        return answer;
    }

    /**
     * Sets urlString and flag for the next render when the text contains "UpLoad"; otherwise both
     * keep their values, and urlString is then null from the previous render. Splitting on
     * "UpLoad" gives two parts for one image and more for two, and findchinese on the parts
     * records on which sides Chinese text appears.
     */
    public void findimg(String titles) {
        if (titles.contains("UpLoad")) {
            List<String> img_list = getImgStr(titles);
            String[] tString = titles.split("UpLoad");

            if (tString.length == 2) {
                // Absolute URL: the base URL of the shared Retrofit instance followed by the first
                // img src that getImgStr finds.
                urlString = NetUtil.retrofit.baseUrl().toString() + img_list.get(0);
                System.out.println("我是网址：" + urlString);
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                // flag 1 means text only before the image, 2 text only after it, and 3 any other
                // mix, including text on both sides or on neither.
                if (first && !second) {
                    flag = 1;
                    System.out.println("在最后");
                } else if (!first && second) {
                    flag = 2;
                    System.out.println("在最前");
                } else {            //前后都有字
                    flag = 3;
                    System.out.println("在中间");
                }
            } else {//tString.length>2：两个图
                // Two images: both URLs joined by "&%&", which the renderers split again. This
                // needs getImgStr to find at least two src values, or get(1) throws.
                urlString =
                        NetUtil.retrofit.baseUrl().toString() + img_list.get(0) + "&%&" + NetUtil.retrofit.baseUrl().toString() + img_list.get(1);
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                boolean third = findchinese(tString[2]);
                // The codes spell the order of the pieces, 1 for a text run and 2 for an image: no
                // text before, text between and text after gives 2121. The cases where all three
                // parts, or none of them, hold text both fall through to 12121.
                if (!first && second && third) {
                    flag = 2121;
                } else if (!first && !second && third) {
                    flag = 221;
                } else if (first && !second && !third) {
                    flag = 122;
                } else if (first && !second && third) {
                    flag = 1221;
                } else if (first && second && !third) {
                    flag = 1212;
                } else if (!first && second && !third) {
                    flag = 212;
                } else {
                    flag = 12121;
                }

            }
        }
    }

    /**
     * True when the string holds at least one CJK ideograph between U+4E00 and U+9FA5. The pattern
     * has no groups, so the inner loop counts each match once. Punctuation, digits and Latin
     * letters alone give false.
     */
    public boolean findchinese(String s) {
        int count = 0;
        String regEx = "[\\u4e00-\\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        if (count == 0) {
            return false;
        }
        return true;
    }

    /**
     * Deletes tags while keeping the text between them, since the lazy .*? can match nothing:
     * "<b>x</b>" becomes "x".
     */
    public String HtmlShow(String s) {

        return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");

    }

    /***
     * 根据标识符把内容对应显示出来
     */
    public void findflag(String imgsrc, int flag, String title) {
        TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
        TextView view = (TextView) v.findViewById(R.id.showTitle2);
        TextView view1 = (TextView) v.findViewById(R.id.showTitle3);

        if (imgsrc != null) {
            SpannableString spanttt;
            SpannableString spansss;
            ClickableSpan clickttt;
            ClickableSpan clicksss;
            String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");

            if (imgsrc.contains("&%&")) {
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];
                // Example for 2121: "<img a>mid<img b>tail" splits on ">" into "<img a", "mid<img
                // b" and "tail", so the title becomes 图1, "mid", 图2, "tail".
                if (flag == 2121) {
                    System.out.println("我是2121");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link, and
                    // LinkMovementMethod is what lets the label receive taps.
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText("");
                    showTitle.append(spanttt);
                    showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    showTitle.append(spansss);
                    showTitle.append(HtmlShow(fengetiile.split(">")[2]));
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText("");
                    showTitle.append(spanttt);
                    // No text sits between the two images here, so two spaces separate the labels.
                    showTitle.append("  ");
                    showTitle.append(spansss);
                    showTitle.append(HtmlShow(fengetiile.split(">")[2]));
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
                    showTitle.append(spanttt);
                    showTitle.append("  ");
                    showTitle.append(spansss);
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
                    showTitle.append(spanttt);
                    showTitle.append("  ");
                    showTitle.append(spansss);
                    showTitle.append(HtmlShow(fengetiile.split(">")[2]));
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
                    showTitle.append(spanttt);
                    showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    showTitle.append(spansss);
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");

                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText("");
                    showTitle.append(spanttt);
                    showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    showTitle.append(spansss);
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
                    showTitle.append(spanttt);
                    showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    showTitle.append(spansss);
                    // Only two ">" pieces means nothing follows the second image, so piece [2] is
                    // read only when it exists.
                    if (fengetiile.split(">").length == 2) {
                        showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        showTitle.append(HtmlShow(fengetiile.split(">")[2]));
                        showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                urlString = null;

            } else {
                // One image: flag 1 shows the text before the tag and then the label, flag 2 the
                // label and then the text after the tag, and any other value the text before, the
                // label and any text after.
                if (flag == 1) {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
                    showTitle.append(spanttt);
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 2) {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText("");
                    showTitle.append(spanttt);
                    showTitle.append(HtmlShow(fengetiile.split(">")[1]));
                    showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    showTitle.setText("");
                    showTitle.append(HtmlShow(fengetiile.split("<")[0]));
                    showTitle.append(spanttt);
                    if (fengetiile.split(">").length == 1) {
                        showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        showTitle.append(HtmlShow(fengetiile.split(">")[1]));
                        showTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                // Reset after use so that the next title or option starts with no image unless
                // findimg finds one.
                urlString = null;

            }
        } else {
            // Same tag pattern as HtmlShow, applied to the title as it came in.
            showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
        }
    }

    // --标签为单选
    public void findxuanxflag(String imgsrc, int flag, String title, RadioButton rbt) {

        if (imgsrc != null) {
            SpannableString spanttt;
            SpannableString spansss;
            ClickableSpan clickttt;
            ClickableSpan clicksss;
            String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");

            if (imgsrc.contains("&%&")) {
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];
                if (flag == 2121) {
                    System.out.println("我是2121");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");

                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    if (fengetiile.split(">").length == 2) {
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        rbt.append(HtmlShow(fengetiile.split(">")[2]));
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                urlString = null;
            } else {
                if (flag == 1) {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 2) {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    if (fengetiile.split(">").length == 1) {
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        rbt.append(HtmlShow(fengetiile.split(">")[1]));
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                urlString = null;

            }
        } else {
            // No image: the option shows its text with tags removed by MyUtils.HtmlShow.
            rbt.setText(MyUtils.HtmlShow(title));
        }
    }

    // --标签为多选
    public void findxuanx2flag(String imgsrc, int flag, String title, CheckBox rbt) {

        if (imgsrc != null) {
            SpannableString spanttt;
            SpannableString spansss;
            ClickableSpan clickttt;
            ClickableSpan clicksss;
            String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");

            if (imgsrc.contains("&%&")) {
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];
                if (flag == 2121) {
                    System.out.println("我是2121");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());

                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");

                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());

                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    spanttt = new SpannableString(ttt);
                    spansss = new SpannableString(sss);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    clicksss = new ShuoMClickableSpan(sss, this, urlsec);

                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    if (fengetiile.split(">").length == 2) {
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        rbt.append(HtmlShow(fengetiile.split(">")[2]));
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                urlString = null;
            } else {
                if (flag == 1) {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 2) {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    spanttt = new SpannableString(ttt);
                    clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    if (fengetiile.split(">").length == 1) {
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        rbt.append(HtmlShow(fengetiile.split(">")[1]));
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                urlString = null;

            }
        } else {
            rbt.setText(MyUtils.HtmlShow(title));
        }
    }

    /**
     * Image parser that cuts the URL straight out of the text instead of using getImgStr. With one
     * image it takes the span from one character before the last "UpLoad" to one character before
     * the last "alt" and appends it to the base URL with the trailing slash removed. It sets flag
     * with the same rules as findimg.
     */
    public void findxuanximg(String titles) {
        if (titles.contains("UpLoad")) {
            String[] tString = titles.split("UpLoad");
            if (tString.length == 2) {
                int jiesu = titles.lastIndexOf("alt");
                int kaishi = titles.lastIndexOf("UpLoad");
                int i = jiesu - kaishi;
                urlString = NetUtil.retrofit.baseUrl().toString().replaceAll("/$", "") + titles.substring(kaishi - 1, jiesu - 1);

                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                if (first && !second) {
                    flag = 1;
                    System.out.println("在最后");
                } else if (!first && second) {
                    flag = 2;
                    System.out.println("在最前");
                } else {            //前后都有字
                    flag = 3;
                    System.out.println("在中间");
                }
            } else {//tString.length>2：两个图
                // Two images: each path is cut around "EditorFiles", prefixed with the base URL
                // and "UpLoad", and the two results are joined with "&%&".
                int jiesu = tString[1].lastIndexOf("alt");
                int kaishi = tString[1].lastIndexOf("EditorFiles");
                String url1 = tString[1].substring(kaishi - 1, jiesu - 1);
                int jiesu2 = tString[1].lastIndexOf("alt");
                int kaishi2 = tString[1].lastIndexOf("EditorFiles");
                String url2 = tString[2].substring(kaishi2 - 1, jiesu2 - 1);
                url2.toString().trim();
                urlString = NetUtil.retrofit.baseUrl() + "UpLoad" + url1 + "&%&" + NetUtil.retrofit.baseUrl() + "UpLoad" + url2;

                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                boolean third = findchinese(tString[2]);

                if (!first && second && third) {
                    flag = 2121;
                } else if (!first && !second && third) {
                    flag = 221;
                } else if (first && !second && !third) {
                    flag = 122;
                } else if (first && !second && third) {
                    flag = 1221;
                } else if (first && second && !third) {
                    flag = 1212;
                } else if (!first && second && !third) {
                    flag = 212;
                } else {
                    flag = 12121;
                }
            }
        }
    }

    /**
     * Collects each img tag's src value without quotes: for <img src="/UpLoad/a.png" alt=""> it
     * yields "/UpLoad/a.png". The greedy outer pattern can cover several tags in one match, but
     * the inner loop still adds every src inside it, in text order.
     */
    public static List<String> getImgStr(String htmlStr) {
        String img = "";
        List<String> pics = new ArrayList<String>();
        Pattern p_image = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
        Matcher m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            img = m_image.group();
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }

        }
        return pics;
    }

    /**
     * Removes a leading option letter and the '.' or '、' after it, so "B.red" and "B、red" both
     * become "red"; a leading '.' or '、' on its own is removed too. Strings of length 0 or 1 are
     * returned unchanged.
     */
    public String Cutzm(String title) {
        if (title.length() > 1) {
            char L = title.charAt(0);
            if ((L >= 97 && L < 122) || (L >= 65 && L < 90)) {
                title = title.substring(1);
                char T = title.charAt(0);
                if (T == '.' || T == '、') {
                    title = title.substring(1);
                }
            } else if (L == '.' || L == '、') {
                title = title.substring(1);
            }
        }
        return title;
    }

    /***
     * 在题目布局中添加两张下载的图片
     */
    public void weizhi() {
        ViewGroup group = (ViewGroup) v.findViewById(R.id.zbslly);
        ImageView[] imageViews = new ImageView[2];
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageViews[i] = imageView;

            if (i == 0) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
                if (flag == 122) {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle2);
                    param.rightMargin = 20;
                    param.topMargin = 130;
                } else {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle);
                    param.rightMargin = 20;
                }

                Handler handler5 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        System.out.println("我是handle5");
                        super.handleMessage(msg);
                        if (msg.what == 3) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                            System.out.println("我是handle5:what==3");
                        }
                    }

                };
                // handler5 accepts what 3, the code that getImageViewInputStream sends.
                getImageViewInputStream(urlfir, handler5);

                group.addView(imageView, param);

            }
            if (i == 1) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
                if (flag == 122) {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle3);
                    param.rightMargin = 50;
                    param.topMargin = 220;
                } else if (flag == 212) {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle3);
                    param.rightMargin = 50;
                    param.topMargin = 280;
                } else {
                    param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle2);
                    param.rightMargin = 50;
                    param.topMargin = 95;
                }

                Handler handler6 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        System.out.println("我是handle6");
                        super.handleMessage(msg);
                        if (msg.what == 2) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                            System.out.println("我是handle6:what==3");
                        }
                    }
                };

                // getImageViewInputStream2 sends what 2, the code that handler6 checks.
                getImageViewInputStream2(urlsec, handler6);

                group.addView(imageView, param);
            }

        }


    }

    /***
     * 在题目布局中添加一张下载的图片
     */
    public void weizhi2houandmid() {
        ViewGroup group = (ViewGroup) v.findViewById(R.id.zbslly);
        ImageView[] imageViews = new ImageView[1];
        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageViews[i] = imageView;

            if (i == 0) {
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
                param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle);
                param.rightMargin = 20;
                Handler handler5 = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {

                        System.out.println("我是handle5");
                        super.handleMessage(msg);
                        if (msg.what == 3) {
                            imageView.setImageBitmap((Bitmap) msg.obj);
                            System.out.println("我是handle5:what==3");
                        }
                    }

                };
                getImageViewInputStream(urlfir, handler5);

                group.addView(imageView, param);

            }

        }


    }

    /**
     * Downloads imgpath2 on a background thread with a 3-second connect timeout and sends the
     * decoded Bitmap to handler as what 3. A non-200 reply leaves the stream null, and
     * BitmapFactory.decodeStream returns null for it, so the handler gets a null bitmap. A bad URL
     * or an I/O error is printed and no message is sent.
     */
    public void getImageViewInputStream(String imgpath2, Handler handler) {
        System.out.println("这是下载函数");
        System.out.println("地址都给你看：" + imgpath2);
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    URL url = new URL(imgpath2);
                    if (url != null) {
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setConnectTimeout(3 * 1000);
                        httpURLConnection.setRequestMethod("GET");

                        httpURLConnection.setDoInput(true);
                        int response_code = httpURLConnection.getResponseCode();
                        if (response_code == HttpURLConnection.HTTP_OK) {
                            System.out.println("代码1:" + response_code);

                            inputStream = httpURLConnection.getInputStream();
                        }

                        System.out.println("我是输出的数据流1：" + inputStream);
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);//图片

                        //下面发送消息
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }


                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            (new Thread(t1)).start();
            t1.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same download as getImageViewInputStream, run on a Thread subclass and reported as what 2.
     */
    public void getImageViewInputStream2(String imgpath2, Handler handler) {
        System.out.println("这是下载函数");
        System.out.println("地址都给你看：" + imgpath2);
        new Thread() {
            @Override
            public void run() {
                InputStream inputStream = null;
                try {
                    URL url = new URL(imgpath2);
                    if (url != null) {
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setConnectTimeout(3 * 1000);
                        httpURLConnection.setRequestMethod("GET");

                        httpURLConnection.setDoInput(true);
                        int response_code = httpURLConnection.getResponseCode();
                        if (response_code == HttpURLConnection.HTTP_OK) {
                            System.out.println("代码2:" + response_code);
                            inputStream = httpURLConnection.getInputStream();
                            System.out.println("我是输出的数据流2：" + inputStream);
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);//图片
                        //下面发送消息
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }



	/*
     * 页面监听
	 */

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {// 获得当前页面的下标
            // Pages are numbered from 1 for display, and timu gives the type label of the page now
            // shown.
            tvExerciseNumber.setText((position + 1) + "");
            tvExerciseType.setText(timu[position]);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 获取多选题已选的答案
     */
    private String getDuoxuanNumber() {
        String str = "";
        CheckBox cb1 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton1);
        CheckBox cb2 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton2);
        CheckBox cb3 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton3);
        CheckBox cb4 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton4);
        CheckBox cb5 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton5);
        CheckBox cb6 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton6);
        CheckBox cb7 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton7);
        CheckBox cb8 = (CheckBox) findViewById(mViewPager.getCurrentItem()).findViewById(R.id.CheckButton8);
        if (cb1.isChecked()) {
            str += "A";
        }
        if (cb2.isChecked()) {
            str += "B";
        }
        if (cb3.isChecked()) {
            str += "C";
        }
        if (cb4.isChecked()) {
            str += "D";
        }
        if (cb5.isChecked()) {
            str += "E";
        }
        if (cb6.isChecked()) {
            str += "F";
        }
        if (cb7.isChecked()) {
            str += "G";
        }
        if (cb8.isChecked()) {
            str += "H";
        }

        return str;
    }

    /**
     *
     * 监听事件
     *
     *
     */
    @Override
    public void onClick(View view) {
        // Navigation and radio picks go through handlerShowNext with a 250 ms delay, where what 0
        // moves forward and 1 moves back. A radio pick stores its letter before the delayed page
        // change, and a checkbox click stores the whole ticked set without leaving the page.
        switch (view.getId()) {
            case R.id.iv_fanhui:
                if (isShowExitDialog != null && !isShowExitDialog.equalsIgnoreCase("false")) {
                    showExitExam();
                } else {
                    finish();
                }
                break;
            case R.id.shangyiti_ly:
                handlerShowNext.sendEmptyMessageDelayed(1, 250);
                break;
            case R.id.iv_answerSheet:
                showAnswerSheet();
                break;
            case R.id.iv_answerSheet2:
                showAnswerSheet();
                break;
            case R.id.iv_summitAnswer:
                showSummitExamDialog();
                break;
            case R.id.xiayiti_ly:
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.CheckButton1:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton2:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton3:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton4:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton5:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton6:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton7:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            case R.id.CheckButton8:
                saveUserQA.set(mViewPager.getCurrentItem(), getDuoxuanNumber());
                break;
            // 单选题监听答案
            case R.id.RadioButton1:
                saveUserQA.set(mViewPager.getCurrentItem(), "A");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton2:
                saveUserQA.set(mViewPager.getCurrentItem(), "B");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton3:
                saveUserQA.set(mViewPager.getCurrentItem(), "C");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton4:
                saveUserQA.set(mViewPager.getCurrentItem(), "D");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton5:
                saveUserQA.set(mViewPager.getCurrentItem(), "E");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton6:
                saveUserQA.set(mViewPager.getCurrentItem(), "F");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton7:
                saveUserQA.set(mViewPager.getCurrentItem(), "G");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton8:
                saveUserQA.set(mViewPager.getCurrentItem(), "H");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            // Judge questions store the words rather than letters; setExamResult compares them
            // with the trimmed server answer.
            case R.id.RadioButton9:
                saveUserQA.set(mViewPager.getCurrentItem(), "正确");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton10:
                saveUserQA.set(mViewPager.getCurrentItem(), "错误");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            default:
                break;
        }

    }

    /**
     *
     * 延迟切换到下一题（what == 0）或上一题
     */
    Handler handlerShowNext = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (mViewPager.getCurrentItem() != totalCount - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                } else {
                    Toast.makeText(ExamActivity.this, "这是最后一题,没有下一题", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                } else {
                    Toast.makeText(ExamActivity.this, "这是第一题,没有上一题", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (isShowExitDialog != null && !isShowExitDialog.equalsIgnoreCase("false")) {
            showExitExam();
        } else {
            finish();
        }
    }

    /**
     * 退出考试Dialog
     *
     */
    public void showExitExam() {
        final MyDialogUtils exitExamDialog = new MyDialogUtils(ExamActivity.this, "确定退出考试吗？", "取消", "确定");
        exitExamDialog.show();
        exitExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                exitExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                exitExamDialog.dismiss();
                EventBus.getDefault().post(new QingDaoShareEvent("1"));
                finish();
            }
        });
    }

    /**
     *
     * 强制交卷提示窗口
     *
     */
    public void tishiuodate() {
        final SelfDialog3 sf = new SelfDialog3(this);
        sf.setMessage("任何离开本界面的操作都会强制交卷，请考生谨慎操作");
        sf.setTitle("强制交卷功能已开启");
        sf.setYesOnclickListener("开始答题", new SelfDialog3.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                sf.dismiss();
            }
        });
        sf.setNoOnclickListener("暂不更新", new SelfDialog3.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                sf.dismiss();
            }
        });
        sf.show();
    }


    /**
     * 强制交卷
     */
    public void showTimeoutDialog() {
        final MyDetermineDialogUtil timeoutDialog = new MyDetermineDialogUtil(ExamActivity.this);
        timeoutDialog.setMessage("答题时间到，系统强制交卷！");
        timeoutDialog.setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeoutDialog.dismiss();
                submitExam();
            }
        });
    }


    /**
     * 答题卡弹框
     */
    public void showAnswerSheet() {
        userClickNumber = mViewPager.getCurrentItem();
        // 自定义一个答题卡弹出框
        sheetWindow = new Dialog(this, R.style.MyDialog);
        // Replaced by setContentView(v) further down; all listeners are attached to the separately
        // inflated v.
        sheetWindow.setContentView(R.layout.poplayout);
        View v = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.poplayout, null);
        // 在gridView中加载响应的控件
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < saveUserQA.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String result = saveUserQA.get(i);
            // 标记
            if (mark[i] == 0) {
                map.put("img", R.drawable.sheet_biaojidian0);
            } else {
                map.put("img", R.drawable.sheet_biaojidian1);
            }
            // 是否已答
            if (result.trim().length() == 0) {
                map.put("img2", R.drawable.sheet_circle0);
            } else {
                map.put("img2", R.drawable.sheet_circle1);
            }
            map.put("info", i + 1);
            lstImageItem.add(map);
        }
        GridView gvSheet = (GridView) v.findViewById(R.id.gv_sheet);
        SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.poplayout_item, new String[]{"info", "img", "img2"}, new int[]{R.id.info, R.id.statusImg, R.id.tikaimg});
        gvSheet.setAdapter(saImageItems);
        gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                sheetWindow.dismiss();
                userClickNumber = position;
            }
        });
        // 答题卡返回
        ImageView ivFanhuiSheet = (ImageView) v.findViewById(R.id.iv_fanhui_sheet);
        ivFanhuiSheet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sheetWindow.dismiss();
            }
        });

        TextView closepop = (TextView) v.findViewById(R.id.tv_closepop);
        // The submit entry is hidden in modes "10" and "11", which have no server paper to submit.
        if (ModeTypeId.equals("10") || ModeTypeId.equals("11")) {
            closepop.setVisibility(View.GONE);
        } else {

            closepop.setVisibility(View.VISIBLE);

            closepop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSummitExamDialog();
                }
            });
        }
        Window window = sheetWindow.getWindow();
        sheetWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mViewPager.setCurrentItem(userClickNumber);
            }
        });
        sheetWindow.setContentView(v);
        sheetWindow.show();
// 用于及时取出窗口的大小
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
//获取窗口的属性
        WindowManager.LayoutParams lp = sheetWindow.getWindow().getAttributes();
        // The width is set after show(), on the live window attributes, so the sheet spans the
        // display.
        lp.width = display.getWidth();
        sheetWindow.getWindow().setAttributes(lp);
    }

    /**
     * 统计未做、做对、做错的题数
     */
    public void weizuoshu() {
        for (int i = 0; i < dtInfo.size(); i++) {
            String userAnswer = saveUserQA.get(i);
            String adminAnswer = dtInfo.get(i).getQAnswer().replace(",", "");
            if (userAnswer.length() == 0) {
                examNoAnswer = examNoAnswer + 1;
            } else {
                if (adminAnswer.equals(userAnswer)) {
                    examTrue = examTrue + 1;
                } else {
                    examError = examError + 1;
                }
            }
        }
    }

    /**
     * 交卷dialog
     */
    public void showSummitExamDialog() {
        weizuoshu();
        Log.e("---------->", examNoAnswer + "");
        final MyDialogUtils2 summitExamDialog = new MyDialogUtils2(ExamActivity.this, "确定交卷吗？", "取消", "确定", "您还有" + examNoAnswer + "题未做");
        summitExamDialog.show();
        summitExamDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                examNoAnswer = 0;
                examTrue = 0;
                examError = 0;
            }
        });
        summitExamDialog.setClicklistener(new MyDialogUtils2.ClickListenerInterface() {
            @Override
            public void doCancel() {
                summitExamDialog.dismiss();
                examNoAnswer = 0;
                examTrue = 0;
                examError = 0;
            }

            @Override
            public void doConfirm() {
                summitExamDialog.dismiss();
                examNoAnswer = 0;
                examTrue = 0;
                examError = 0;
                submitExam();
            }
        });

    }

// 提交服务器

    public void submitExam() {
        if (mc != null) mc.cancel();
        endTime = System.currentTimeMillis();
        showLoadDialog();
        setExamResult();
        setInfo();
    }

    /**
     * 展开dialog
     */
    public void showLoadDialog() {
        loadDailog = new MyLoadDialog(ExamActivity.this, "正在交卷");
        loadDailog.showLoad();
    }

    /**
     * 模拟 交卷
     */
    public void setExamResult() {
        examResult = "";
        undo = 0;
        sure = 0;
        error = 0;
        total = 0;
        for (int i = 0; i < saveUserQA.size(); i++) {
            String QAnswer = dtInfo.get(i).getQAnswer();
            String typeId = dtInfo.get(i).getTypeId() + "";
            if (saveUserQA.get(i).trim().length() == 0) {
                examResult += "未答~";
                undo = undo + 1;
            } else {
                if (typeId.equals("1")) {
                    if (QAnswer.equals(saveUserQA.get(i))) {
                        examResult += "正确~";
                        sure = sure + 1;
                        total += dtInfo.get(i).getPoint();

                    } else {
                        examResult += "错误~";
                        error = error + 1;// 错误

                    }
                } else if (typeId.equals("2")) {
                    if (QAnswer.replace(",", "").trim().equals(saveUserQA.get(i))) {
                        examResult += "正确~";
                        sure = sure + 1;
                        total += dtInfo.get(i).getPoint();
                    } else {
                        examResult += "错误~";
                        error = error + 1;
                    }
                } else if (typeId.equals("3")) {
                    if (QAnswer.trim().equals(saveUserQA.get(i))) {
                        examResult += "正确~";
                        sure = sure + 1;
                        total += dtInfo.get(i).getPoint();
                    } else {
                        examResult += "错误~";
                        error = error + 1;
                    }
                } else if ("4".equals(typeId) || "5".equals(typeId)) {
                    if (QAnswer.trim().equals(saveUserQA.get(i))) {
                        examResult += "正确~";
                        sure = sure + 1;
                        total += dtInfo.get(i).getPoint();
                    } else {
                        examResult += "错误~";
                        error = error + 1;
                    }
                }
            }
        }
    }

    // 组装上传的交卷数据
    public void setInfo() {
        JSONObject jso = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            String[] s = examResult.split("~");

            for (int k = 0; k < dtInfo.size(); k++) {
                JSONObject obj = new JSONObject();
                obj.put("Q_ID", dtInfo.get(k).getQId());
                obj.put("Answer", saveUserQA.get(k).toString());
                obj.put("Type", dtInfo.get(k).getTypeId());
                array.put(obj);
            }
            jso.put("ExamID", PlanId);
            // groupname is replaced by PlanName before it is sent.
            groupname = PlanName;
            jso.put("ExamName", groupname);
            jso.put("Time", PlanTime);
            jso.put("UserID", userId);
            jso.put("UserName", userName);
            jso.put("UserCNName", stuCnname);
            jso.put("ExamPoint", PlanPoint);
            jso.put("ExamPassPoint", PlanPassPoint);
            jso.put("PaperID", PId);
            jso.put("PaperWay", WKey);
            jso.put("examKey", dtInfo.get(0).getExamKey());
            jso.put("examNoAnswer", undo + "");
            jso.put("examTrue", sure + "");
            jso.put("examError", error + "");
            jso.put("canyutime", "2016-11-11 11:11:11");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("jso----->", jso.toString());
        Log.e("array----->", array.toString());
        summit(jso.toString(), array.toString());
    }

    /**
     * Sends both JSON strings as the ReceiveKeep request through the shared NetUtil; this activity
     * receives the result in onSuccess or onFail.
     */
    public void summit(String string1, String string2) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(ExamActivity.this);
        Call<String> call = mRequestApi.getReceiveKeep(string1, string2);
        mNetUtil.httpRequest(ExamActivity.this, call);
    }

    /**
     * Runs after a successful submission reply. It recounts the answers the same way as weizuoshu,
     * adds each correct question's points to examPoint, records each wrong one in the errorti
     * table with the current mode, then opens the result dialog. Because it adds to examPoint and
     * the counters, they are expected to start at zero.
     */
    public void results() {
        for (int i = 0; i < dtInfo.size(); i++) {// 循环答案个数，算正确的个数
            String userAnswer = saveUserQA.get(i);
            String adminAnswer = dtInfo.get(i).getQAnswer().replace(",", "");
            if (userAnswer.length() == 0) {
                examNoAnswer = examNoAnswer + 1;
            } else {
                if (adminAnswer.equals(userAnswer)) {
                    examTrue = examTrue + 1;
                    examPoint += dtInfo.get(i).getPoint();
                } else {
                    examError = examError + 1;
                    adderror(userId, PlanName, dtInfo.get(i).getTypeId() + "", ModeTypeId, dtInfo.get(i).getQTitle(),
                            dtInfo.get(i).getQBody(),
                            dtInfo.get(i).getQMark(), saveUserQA.get(i), dtInfo.get(i).getQAnswer());
                }
            }
        }
        showSheet();
    }

    /**
     * 得分框弹出
     */
    public void showSheet() {
        // 自定义一个得分弹出框
        carWindow2 = new Dialog(this, R.style.MyDialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.exam_page, null);
        carWindow2.setContentView(R.layout.exam_page);
        carWindow2.setCancelable(false);
        carWindow2.setCanceledOnTouchOutside(false);
        Window window = carWindow2.getWindow();
        window.setContentView(R.layout.exam_page);
        TextView title = (TextView) window.findViewById(R.id.textView1);

        // ---------------区分模拟考试和真题练习---------------
        if (clazz != null && clazz.equalsIgnoreCase("exam")) {
            title.setText("考试结果");
        } else {
            title.setText("练习结果");
        }

        // ---------------做卷用时---------------
        TextView thisExamtime = (TextView) window.findViewById(R.id.HCsize);
        thisExamtime.setText(constructElapseTime());

        // ---------------正确题数---------------
        TextView surecount = (TextView) window.findViewById(R.id.surecount);
        surecount.setText(examTrue + "题");

        // ---------------错误题数---------------
        TextView errorcount = (TextView) window.findViewById(R.id.errorcount);
        errorcount.setText(examError + "题");

        // ---------------未答题数---------------
        TextView nodoit = (TextView) window.findViewById(R.id.nodoit);
        nodoit.setText(examNoAnswer + "题");

        // ---------------考试分数---------------
        TextView Examfen = (TextView) window.findViewById(R.id.Examfen);
        // Double.parseDouble throws on a null exactPoint, so this depends on the reply carrying a
        // score.
        Examfen.setText("" + String.format("%.1f ", Double.parseDouble(exactPoint)));
        TextView ExamFZ = (TextView) window.findViewById(R.id.textView2);
        // ---------------考试是否通过---------------
        ImageView passoron = (ImageView) window.findViewById(R.id.passoron);
        // passflag is true when the pass mark is greater than the local score, and false selects
        // the havepass image. With PlanPassPoint "60" and examPoint 72, 60 > 72 is false, so
        // havepass is shown.
        Boolean passflag = Integer.parseInt(PlanPassPoint) > examPoint;
        System.out.println(passflag);
        // Only mode "1" shows pass or fail. With IsunShowpoint "1" it shows at once. Otherwise,
        // before PlanResultDate the score becomes "?", the counts hide and the publish time is
        // shown; after that time pass or fail shows.
        if (ModeTypeId.equals("1")) {
            if (IsunShowpoint.equals("1")) {

                if (passflag != true) {
                    passoron.setBackgroundResource(R.drawable.havepass);
                } else {
                    passoron.setBackgroundResource(R.drawable.unpass);
                }

            } else {
                try {
                    // The server time has "T" between date and time; replacing it with a space
                    // fits Time_BP's pattern. A parse failure is printed and no pass image is set.
                    if (Time_BP(PlanResultDate.replace("T", " "))) {

                        Examfen.setText("?");
                        Examfen.setTextSize(80);
                        TextView sureDGB = (TextView) window.findViewById(R.id.sureDGB);
                        TextView sureDGB2 = (TextView) window.findViewById(R.id.sureDGB2);
                        TextView sureDGB3 = (TextView) window.findViewById(R.id.sureDGB3);
                        TextView tv_daigongbu = (TextView) window.findViewById(R.id.tv_daigongbu);
                        sureDGB.setVisibility(View.VISIBLE);
                        sureDGB2.setVisibility(View.VISIBLE);
                        sureDGB3.setVisibility(View.VISIBLE);
                        ExamFZ.setVisibility(View.GONE);
                        surecount.setVisibility(View.GONE);
                        errorcount.setVisibility(View.GONE);
                        nodoit.setVisibility(View.GONE);
                        tv_daigongbu.setVisibility(View.VISIBLE);
                        tv_daigongbu.setText("考试结果将在：" + PlanResultDate.toString().replace("T", "日") + " 公布,请于此时以后到我的成绩查看考试详情");

                    } else {
                        if (passflag != true) {
                            passoron.setBackgroundResource(R.drawable.havepass);
                        } else {
                            passoron.setBackgroundResource(R.drawable.unpass);
                        }
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }

            }
        }
        ImageView passback = (ImageView) window.findViewById(R.id.passback);
        passback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carWindow2.dismiss();
            }
        });
        carWindow2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                carWindow2.dismiss();
                EventBus.getDefault().post(new QingDaoShareEvent("1"));
                finish();
            }
        });
        carWindow2.show();
// 用于及时取出窗口的大小
        Display display = getWindowManager().getDefaultDisplay();
//获取窗口的属性
        WindowManager.LayoutParams lp = carWindow2.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        carWindow2.getWindow().setAttributes(lp);
    }

    /**
     * 判断当前时间是否早于指定时间
     *
     * @throws ParseException
     */
    public boolean Time_BP(String needTime) throws ParseException {
        Date date = new Date(System.currentTimeMillis());
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        System.out.println("现在的时间：" + time);
        if (date.before(format.parse(needTime))) {
            return true;
        }
        return false;
    }

    /**
     * Turns elapsed milliseconds into HH:MM:SS. 3,725,000 ms is 3725 s, giving 1 hour, (3725 −
     * 3600) / 60 = 2 minutes and 3725 − 3600 − 120 = 5 seconds, so "01:02:05". Each part is only
     * padded to two digits, so 100 hours or more prints three hour digits.
     */
    public String constructElapseTime() {
        if (endTime == 0) {
            userTime = examTime * 60 * 1000;
        } else {
            userTime = endTime - startTime;
        }
        long myhour = ((userTime / 1000) / 3600);
        String myhour2 = "" + myhour;
        if (myhour2.length() < 2) {
            myhour2 = "0" + myhour2;
        }
        long myminute = ((userTime / 1000) - (3600 * myhour)) / 60;
        String myminute2 = "" + myminute;
        if (myminute2.length() < 2) {
            myminute2 = "0" + myminute2;
        }
        long mysecond = (userTime / 1000) - (3600 * myhour) - (60 * myminute);
        String mysecond2 = "" + mysecond;
        if (mysecond2.length() < 2) {
            mysecond2 = "0" + mysecond2;
        }
        return myhour2 + ":" + myminute2 + ":" + mysecond2;
    }

    // ---------------添加错题本数据库---------------------------
    public void adderror(String userid, //用户id
                         String PlanName, //考试名称
                         String TypeId, //TypeId
                         String ModeTypeId,
                         String QTitle,
                         String QBody,
                         String QMark,
                         String useranswer,
                         String QAnswer) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("userid", userid);
        contentValues.put("examname", PlanName);
        contentValues.put("TypeId", TypeId);
        contentValues.put("ModeTypeId", ModeTypeId);
        contentValues.put("QTitle", QTitle);
        contentValues.put("QBody", QBody);
        contentValues.put("QMark", QMark);
        contentValues.put("useranswer", useranswer);
        contentValues.put("QAnswer", QAnswer);
        db.insert("errorti", null, contentValues);
        db.close();
    }
    // -------------------倒计时------------------------------

    private MyCount mc;


    /**
     * Countdown for mode "1": onTick shows the remaining time in tvTime, and onFinish opens the
     * time-up submission dialog. submitExam and onDestroy both cancel it.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            showTimeoutDialog(); //时间到
        }

        /**
         * 设置 时间
         */
        @Override
        public void onTick(long m) {
            // Same formatting as constructElapseTime, applied to the remaining time: 5,399,000 ms
            // left shows "01:29:59".
            long myhour = ((m / 1000) / 3600);
            String myhour2 = "" + myhour;
            if (myhour2.length() < 2) {
                myhour2 = "0" + myhour2;
            }
            long myminute = ((m / 1000) - (3600 * myhour)) / 60;
            String myminute2 = "" + myminute;
            if (myminute2.length() < 2) {
                myminute2 = "0" + myminute2;
            }
            long mysecond = (m / 1000) - (3600 * myhour) - (60 * myminute);
            String mysecond2 = "" + mysecond;
            if (mysecond2.length() < 2) {
                mysecond2 = "0" + mysecond2;
            }
            tvTime.setText(myhour2 + ":" + myminute2 + ":" + mysecond2);
        }
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        if (type.equals("interface/jsonajax.aspx?servletName=Papers")) {
            if ("0".equals(code)) {
                i = 1;
                dataDeal(response);
            }
        } else if (type.equals("interface/jsonajax.aspx?servletName=ReceiveKeep")) {
            i = 2; //交卷：dataDeal 自己看返回码，失败时提示交卷失败
            dataDeal(response);
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        // Before any submission loadDailog is still null, hence the check.
        if (loadDailog != null) { //交卷失败时关掉加载框，可以再交
            loadDailog.dismissLoad();
        }
        Toast.makeText(ExamActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        if (i == 1) {
            try {
                Gson gson = new Gson();
                ExamPaperDomain examPaperDomain = gson.fromJson(data, ExamPaperDomain.class);
                dtInfo = examPaperDomain.getData().getDtInfo();
                if (dtInfo.isEmpty()) {
                    Log.e("------------>", "为空值");
                    Toast.makeText(ExamActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                } else {
                    startTime = System.currentTimeMillis(); // 获取开始时间
                    showPaper();
                }
            } catch (Exception e) {
                Log.e("------------>", e.toString());
                Toast.makeText(ExamActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                Gson gson = new Gson();
                ReceiveKeepDomain receiveKeepDomain = gson.fromJson(data, ReceiveKeepDomain.class);

                // Success: exactPoint is stored for showSheet, and jiaojuan_Flag becomes 2 so that
                // onPause will not submit again. When the submission came from onPause (flag 3),
                // no loader was shown and the activity is finishing, so both the dismissal and the
                // result dialog are skipped. On failure the flag is left as it was.
                if (receiveKeepDomain.getErrCode().equals("0")) {
                    exactPoint = receiveKeepDomain.getPointe();
                    if (jiaojuan_Flag != 3) {
                        loadDailog.dismissLoad();
                    }
                    Toast.makeText(ExamActivity.this, "交卷成功", Toast.LENGTH_SHORT).show();
                    if (jiaojuan_Flag != 3) {
                        results(); //得分框
                    }
                    jiaojuan_Flag = 2;


                } else {
                    if (jiaojuan_Flag != 3) {
                        loadDailog.dismissLoad();
                    }
                    Toast.makeText(ExamActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("------------------>", e.toString());
                Toast.makeText(ExamActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onPause() {

        if (ModeTypeId.equals("1") && (Auto.equals("True") || Auto.equals("true"))) {
            //退出后强制交卷
            if (jiaojuan_Flag == 1) {
                jiaojuan_Flag = 3;
                endTime = System.currentTimeMillis();
                setExamResult();
                setInfo();
                finish();
            }

        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mc != null) mc.cancel();
        super.onDestroy();
    }

}
