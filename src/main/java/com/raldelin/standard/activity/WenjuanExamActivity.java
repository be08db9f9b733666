/*
 * This activity fetches one questionnaire for the signed-in user, shows each question as a page in
 * a ViewPager, collects the answers and submits them as a JSON array. onCreate binds the views and
 * listeners, reads the user from preferences and sends the paper request. The reply comes back
 * through onSuccess and dataDeal, which fill dtInfo; showPaper then has initView build one page
 * per question through setExamButtom. Page index, dtInfo index and saveUserQA index line up, so
 * the answer for page n sits in saveUserQA slot n. The fields v, urlString and flag carry state
 * from findimg to the rendering methods, so those calls must happen in that order.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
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
import com.raldelin.standard.domain.ReceiveKeepDomain;
import com.raldelin.standard.domain.WenjuanPaperDomain;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.exam.MyCollection_infor;
import com.raldelin.standard.exam.MyError_infor;
import com.raldelin.standard.exam.ShuoMClickableSpan;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyLoadDialog;
import com.raldelin.standard.utils.MyUtils;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Both server replies (paper and submission) arrive through the OnObjectResponseListener callbacks
 * of this one object. The field i records which kind of reply dataDeal should parse.
 */
public class WenjuanExamActivity extends Activity implements View.OnClickListener, OnObjectResponseListener {

    private ViewPager mViewPager;
    private ImageView ivFanhui;
    private TextView tvExerciseType;
    private TextView tvExerciseNumber;
    private TextView tvExerciseTotalNumber;
    private LinearLayout ivAnswerSheet;
    private LinearLayout ivSummitAnswer;
    private LinearLayout ivAnswerSheet2;
    private LinearLayout shangyiti_ly;
    private LinearLayout xiayiti_ly;
    private TextView tvTime;
    String zhongzhuan2 = null;
    String zhongzhuan3 = null;
    String zhongzhuan4 = null;
    private LayoutInflater mInflater;
    /**
     * Prebuilt question pages in dtInfo order; the pager adapter hands these exact views out, so
     * position n is question n.
     */
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * The page currently being built. initView assigns it, and setExamButtom, findflag,
     * findxuanxflag and findxuanx2flag all look up their widgets inside it rather than taking it
     * as a parameter.
     */
    private View v;
    /**
     * Image-layout code written by findimg and read by the rendering methods. 1, 2 and 3 are used
     * for one image; 221, 122, 1221, 1212, 212, 2121 and 12121 are used for two.
     */
    private int flag = 0;
    /**
     * Selects how dataDeal parses its input: 1 for the paper reply, any other value for the
     * submission reply. onSuccess sets it just before each call.
     */
    private int i;
    /**
     * Absolute image address built by findimg, or two addresses joined by "&%&". The rendering
     * methods reset it to null after use, so text without an image falls back to plain display.
     */
    private String urlString = null;
    /**
     * One answer per question, starting as "". A radio choice stores a single letter A to H, a
     * multi-choice stores the checked letters in A to H order, and a short answer stores the typed
     * text.
     */
    private List<String> saveUserQA = new ArrayList<String>();
    private List<String> listQId = new ArrayList<String>();
    private int totalCount;
    /**
     * Target page for the answer sheet's dismiss listener. It starts as the page open when the
     * sheet appears and is overwritten when a cell is tapped.
     */
    private int userClickNumber = 0;
    private String PId;
    private String QBody;
    private String titles;
    private String useranswer;
    private String PlanTime;
    private String PlanResultDate;
    private String PlanPassPoint;
    private String PlanPoint;
    private String exactPoint;//实际得分
    private String WKey;
    private int examError;
    private int examNoAnswer;
    /**
     * Heading text per page, shown by the page-change listener when that page is selected.
     */
    private String[] timu;
    private int examTrue;
    private int examPoint;
    /**
     * Per-question marker read by the answer sheet; a 0 entry picks the sheet_biaojidian0 image
     * and any other value sheet_biaojidian1.
     */
    private int[] mark;
    private boolean isCanSC = false;
    private String examResult = "";
    private String PlanId;
    private Intent intent;
    private String typeId;
    private Chronometer chronometer;
    private int examTime;//考试用时
    /**
     * First and second image addresses split out of a two-image urlString.
     */
    private String urlfir;
    private String urlsec;
    private long endTime;
    private String stuCnname;
    private String userName;
    private String userId;
    /**
     * Questions parsed from the paper reply; its size sets the page count and its order the
     * submission order.
     */
    private List<WenjuanPaperDomain.DataBean> dtInfo;

    private HttpRuquestApi mRequestApi;
    /**
     * Loading dialog shown while the answers are being submitted; onFail dismisses it.
     */
    private MyLoadDialog loadDailog;

    private String result;
    private String PlanName;
    private String IsunShowpoint;
    private RadioButton Rview1;
    private RadioButton Rview2;
    private RadioButton Rview3;
    private RadioButton Rview4;
    private RadioButton Rview5;
    private RadioButton Rview6;
    private RadioButton Rview7;
    private RadioButton Rview8;
    private CheckBox Cview1;
    private CheckBox Cview2;
    private CheckBox Cview3;
    private CheckBox Cview4;
    private CheckBox Cview5;
    private CheckBox Cview6;
    private CheckBox Cview7;
    private CheckBox Cview8;
    ImageButton collection;
    ImageButton havecollection;
    ImageButton iButton;
    EditText edittext1;
    EditText edittext2;
    EditText edittext3;
    EditText edittext4;
    EditText edittext5;
    RelativeLayout tiankong1;
    RelativeLayout tiankong2;
    RelativeLayout tiankong3;
    RelativeLayout tiankong4;
    List<MyCollection_infor> collectedQuestions;
    private int sure = 0;
    private int error = 0;
    private int undo = 0;
    private int total = 0;
    ArrayList<MyError_infor> childdata = new ArrayList<MyError_infor>();
    ArrayList<MyCollection_infor> childdata2 = new ArrayList<MyCollection_infor>();
    private Dialog sheetWindow;
    private ImageView iv_clock;
    private Dialog carWindow2;
    /**
     * Stays "false" until showPaper runs. From then on, the back arrow and the back key ask for
     * confirmation instead of finishing at once.
     */
    private String isShowExitDialog = "false";

    /**
     * Label of the clickable span that carries the first (or only) image address.
     */
    private String ttt = "图1";//用作textview
    /**
     * Label of the clickable span that carries the second image address.
     */
    private String sss = "图2";//用作textview
    private String clazz = "exam";
    private NetUtil mNetUtil;
    private long startTime;
    private long userTime;
    private String groupname;
    /**
     * Identifier of the requested questionnaire, read from the intent in findView and sent by
     * getPaper.
     */
    private String questionnaireid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before setListener attaches to them, and getSP
        // must load userId before getPaper puts it in the request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        findView();
        setListener();
        getSP();
        getPaper();
    }

    public void findView() {
        iv_clock = (ImageView) findViewById(R.id.iv_clock);
        // The clock icon is hidden; showPaper reveals the chronometer instead once questions are
        // shown.
        iv_clock.setVisibility(View.GONE);
        // The launching intent must carry extras with a "questionnaireid" string.
        questionnaireid = getIntent().getExtras().getString("questionnaireid");
        ivFanhui = (ImageView) findViewById(R.id.iv_fanhui);
        tvTime = (TextView) findViewById(R.id.tv_time);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        tvExerciseType = (TextView) findViewById(R.id.exercise_type);
        tvExerciseNumber = (TextView) findViewById(R.id.exercise_number);
        tvExerciseTotalNumber = (TextView) findViewById(R.id.exercise_total_number);
        ivAnswerSheet = (LinearLayout) findViewById(R.id.iv_answerSheet);
        ivSummitAnswer = (LinearLayout) findViewById(R.id.iv_summitAnswer);
        ivAnswerSheet2 = (LinearLayout) findViewById(R.id.iv_answerSheet2);
        shangyiti_ly = (LinearLayout) findViewById(R.id.shangyiti_ly);
        xiayiti_ly = (LinearLayout) findViewById(R.id.xiayiti_ly);
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);

    }

    public void setListener() {
        ivFanhui.setOnClickListener(this);
        ivAnswerSheet.setOnClickListener(this);
        ivSummitAnswer.setOnClickListener(this);
        ivAnswerSheet2.setOnClickListener(this);
        shangyiti_ly.setOnClickListener(this);
        xiayiti_ly.setOnClickListener(this);
        // Keeps the question number and heading in the header in step with the visible page.
        mViewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * Missing preference entries default to "", and getPaper sends whatever userId holds.
     */
    public void getSP() {
        SharedPreferences preferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        userId = preferences.getString("userId", "");
        userName = preferences.getString("userName", "");
        stuCnname = preferences.getString("stuCNName", "");
    }

    /**
     * Registers this activity on the NetUtil instance and sends the questionnaire request with
     * userId and questionnaireid. The reply arrives in onSuccess, whose path check tells it apart
     * from a submission reply.
     */
    public void getPaper() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.DiaoyanTiMu(userId,questionnaireid);
        mNetUtil.httpRequest(this, call);
    }

    /**
     * Runs only after dtInfo has at least one question. It switches the toolbar to the in-exam
     * state, builds every page through initView and then gives the pager an adapter over the
     * finished list.
     */
    public void showPaper() {
        // From here on, leaving the activity goes through showExitExam.
        isShowExitDialog = "true";
        ivAnswerSheet2.setVisibility(View.GONE);
        chronometer.setVisibility(View.VISIBLE);
        // The chronometer starts counting from the moment the questions are shown.
        chronometer.start();
        ivAnswerSheet.setVisibility(View.VISIBLE);
        ivSummitAnswer.setVisibility(View.VISIBLE);

        tvTime.setVisibility(View.GONE);
        // Must run before the adapter is created, because getCount and instantiateItem read the
        // views list it fills.
        initView();
        // Every page stays in memory for the whole session: destroyItem only detaches the view
        // from the pager, so checked boxes and typed text survive paging away and back.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(views.get(position));
            }

            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(views.get(position));
                return views.get(position);
            }


        };
        mViewPager.setAdapter(mPagerAdapter);

    }

    /**
     * 初始化试题
     */
    public void initView() {

        // Only the first question's class name sets the initial heading. onPageSelected does not
        // fire for the page shown first, so later pages get their heading from timu when selected.
        if (dtInfo.get(0).getCLASS_NAME().equals("单选题")) {
            tvExerciseType.setText("单项选择题");//title显示
        } else if (dtInfo.get(0).getCLASS_NAME().equals("多选题")) {
            tvExerciseType.setText("多项选择题");//title显示
        } else if (dtInfo.get(0).getCLASS_NAME().equals("简答题")) {
            tvExerciseType.setText("简答题");//title显示
        }

        //设置页头
        totalCount = dtInfo.size();
        tvExerciseTotalNumber.setText("" + totalCount);
        timu = new String[totalCount];
        mark = new int[totalCount];

        for (int i = 0; i < totalCount; i++) {
            // The answer slot is added before the page is built, so saveUserQA.get(i) exists by
            // the time any listener on page i writes to it.
            saveUserQA.add("");
            typeId = dtInfo.get(i).getCLASS_NAME();
            // Question numbers start at 1; for example, the third question's title becomes "3."
            // followed by its QUESTION_TITLE.
            titles = (i + 1) + "." + dtInfo.get(i).getQUESTION_TITLE();
            // For choice questions this string holds all the options separated by "♀";
            // setExamButtom splits it.
            QBody = dtInfo.get(i).getQUESTION_ANSWER();
            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The class name picks the page layout, and setExamButtom then fills v and appends it
            // to views.
            if (typeId.equals("单选题")) {
                v = mInflater.inflate(R.layout.exam_filper_radio_page,
                        null);
                // setExamButtom reads the fields v, urlString and flag directly, so the imgsrc and
                // flag2 arguments do not change its result.
                setExamButtom(titles, QBody, typeId, urlString, flag);
                timu[i] = "单项选择题";
            } else if (typeId.equals("多选题")) {
                v = mInflater.inflate(R.layout.exam_filper_check_page,
                        null);
                setExamButtom(titles, QBody, typeId, urlString, flag);
                timu[i] = "多项选择题";
            } else if (typeId.equals("简答题")) {
                v = mInflater.inflate(R.layout.exam_tk_or_jd_page,
                        null);
                setExamButtom(titles, QBody, typeId, urlString, flag);
                timu[i] = "简答题";
            }
            // Each page's view id equals its question index.
            v.setId(i);

        }
    }


    /**
     * 设置具体题目和选项
     */
    public void setExamButtom(String title, String QBody, String typeId,
                              String imgsrc, int flag2) {
        TextView tTextView = (TextView) v.findViewById(R.id.showTitle);
        // findimg must run first: it sets urlString and flag for the title, which findflag then
        // uses to lay out text and image links.
        findimg(title);
        findflag(urlString, flag, title);

        if (typeId.equals("单选题")) {
            // Removes every tag except those starting with "img", plus "&nbsp;" and spaces. It
            // then masks the image extensions as "$png", "$jpg", "$jepg" and "$gif"; they are
            // restored on each option before findimg sees it.
            QBody = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "")
                    .replaceAll(" ", "").replace(".png", "$png")
                    .replace(".jpg", "$jpg").replace(".jepg", "$jepg")
                    .replace(".gif", "$gif");
            // For example, "A.红♀B.蓝♀C.绿" gives three options. Option j goes to RadioButton j+1, so
            // at most eight options are shown and any beyond that fall into the default branch.
            String[] aBodies2 = QBody.split("♀");

            for (int j = 0; j < aBodies2.length; j++) {
                switch (j) {
                    case 0:
                        Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
                        Rview1.setVisibility(View.VISIBLE);
                        Rview1.setOnClickListener(this);
                        // This label is temporary: findxuanxflag sets the button text again in
                        // every branch, either as plain text or as text with image links.
                        Rview1.setText(aBodies2[j]);
                        // The extensions are put back so that findimg and getImgStr see the real
                        // image path.
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        // findimg has just set urlString and flag for this option. findxuanxflag
                        // uses them and resets urlString, so the next option starts with no image
                        // unless it has one of its own.
                        findxuanxflag(urlString, flag, aBodies2[j], Rview1);
                        break;
                    case 1:
                        Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
                        Rview2.setVisibility(View.VISIBLE);
                        Rview2.setOnClickListener(this);
                        Rview2.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview2);
                        break;
                    case 2:
                        Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
                        Rview3.setVisibility(View.VISIBLE);
                        Rview3.setOnClickListener(this);
                        Rview3.setText(aBodies2[j]);
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview3);
                        break;
                    case 3:
                        Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
                        Rview4.setVisibility(View.VISIBLE);
                        Rview4.setOnClickListener(this);
                        Rview4.setText(aBodies2[j]);
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview4);
                        break;
                    case 4:
                        Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
                        Rview5.setVisibility(View.VISIBLE);
                        Rview5.setOnClickListener(this);
                        Rview5.setText(aBodies2[j]);
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview5);
                        break;
                    case 5:
                        Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
                        Rview6.setVisibility(View.VISIBLE);
                        Rview6.setOnClickListener(this);
                        Rview6.setText(aBodies2[j]);
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview6);
                        break;
                    case 6:
                        Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
                        Rview7.setVisibility(View.VISIBLE);
                        Rview7.setOnClickListener(this);
                        Rview7.setText(aBodies2[j]);
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview7);
                        break;
                    case 7:
                        Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
                        Rview8.setVisibility(View.VISIBLE);
                        Rview8.setOnClickListener(this);
                        Rview8.setText(aBodies2[j]);
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanxflag(urlString, flag, aBodies2[j], Rview8);
                        break;
                    default:
                        break;
                }

            }
        } else if (typeId.equals("多选题")) {
            QBody = QBody.replaceAll("<(?!img)[^>]*>", "").replaceAll("&nbsp;", "")
                    .replaceAll(" ", "").replace(".png", "$png")
                    .replace(".jpg", "$jpg").replace(".jepg", "$jepg")
                    .replace(".gif", "$gif");
            // Same cleaning and "♀" split as for single-choice, with options mapped to
            // CheckButton1 to CheckButton8.
            String[] aBodies2 = QBody.split("♀");

            for (int j = 0; j < aBodies2.length; j++) {
                switch (j) {
                    case 0:
                        Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
                        Cview1.setVisibility(View.VISIBLE);
                        // Each check box routes through onClick, which rebuilds the whole
                        // multi-choice answer from all eight boxes.
                        Cview1.setOnClickListener(this);
                        Cview1.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview1);
                        break;
                    case 1:
                        Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
                        Cview2.setVisibility(View.VISIBLE);
                        Cview2.setOnClickListener(this);
                        Cview2.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview2);
                        break;
                    case 2:
                        Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
                        Cview3.setVisibility(View.VISIBLE);
                        Cview3.setOnClickListener(this);
                        Cview3.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview3);
                        break;
                    case 3:
                        Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
                        Cview4.setVisibility(View.VISIBLE);
                        Cview4.setOnClickListener(this);
                        Cview4.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview4);
                        break;
                    case 4:
                        Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
                        Cview5.setVisibility(View.VISIBLE);
                        Cview5.setOnClickListener(this);
                        Cview5.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview5);
                        break;
                    case 5:
                        Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
                        Cview6.setVisibility(View.VISIBLE);
                        Cview6.setOnClickListener(this);
                        Cview6.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview6);
                        break;
                    case 6:
                        Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
                        Cview7.setVisibility(View.VISIBLE);
                        Cview7.setOnClickListener(this);
                        Cview7.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview7);
                        break;
                    case 7:
                        Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
                        Cview8.setVisibility(View.VISIBLE);
                        Cview8.setOnClickListener(this);
                        Cview8.setText(Cutzm(MyUtils.HtmlShow(aBodies2[j])));
                        aBodies2[j] = aBodies2[j].replace("$png", ".png")
                                .replace("$jpg", ".jpg").replace("$jepg", ".jepg")
                                .replace("$gif", ".gif");
                        findimg(aBodies2[j]);
                        findxuanx2flag(urlString, flag, aBodies2[j], Cview8);
                        break;
                    default:
                        break;
                }

            }
        } else if (typeId.equals("简答题")) {
            // Short-answer pages have no options; the free text is saved as typed.
            edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
            edittext5.setVisibility(View.VISIBLE);
            edittext5.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {


                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {


                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The text goes into the slot of the page showing at that moment. The edited
                    // field is on the visible page, so the index matches the question.
                    saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
                }
            });
        }
        // The page is appended in question order, keeping views aligned with dtInfo and
        // saveUserQA.
        views.add(v);

    }

    /**
     * 判断是否包含UpLoad，如果包含再继续后面判断
     *
     * @param titles 标题或选项内容
     */

    public void findimg(String titles) {
        // This sets urlString and flag for the very next findflag, findxuanxflag or findxuanx2flag
        // call, which reads them and then resets urlString to null. Text without "UpLoad" leaves both
        // fields untouched, so urlString stays null and the option is shown as plain text.
        if (titles.contains("UpLoad")) {
            // Collects the src values of all img tags in order; the code below uses the first one
            // for a single image and the first two for two images.
            List<String> img_list = getImgStr(titles);//将标题和答案里面的相对地址全部放在列表里

            // Splitting on the path marker gives one more piece than the number of markers. For
            // "看图<img src=\"UpLoad/a.png\" />" the pieces are "看图<img src=\"" and "/a.png\" />",
            // so length 2 means one image.
            String[] tString = titles.split("UpLoad");//以UpLoad分割
            if (tString.length == 2) {//如果字符串数组=2，那么只有一个链接
                // The base address of the Retrofit instance is prefixed to the relative src to
                // make a full image address.
                urlString = NetUtil.retrofit.baseUrl() + img_list.get(0).toString();
                System.out.println("我是网址：" + urlString);
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                // Chinese text only before the marker gives 1, only after it gives 2, and both or
                // neither gives 3. The example title above has Chinese only in its first piece, so
                // flag becomes 1 and findflag shows the text followed by the link.
                if (first == true && second == false) {
                    flag = 1;
                    System.out.println("在最后");
                } else if (first == false && second == true) {
                    flag = 2;
                    System.out.println("在最前");
                } else {
                    flag = 3;
                    System.out.println("在中间");
                }
            } else //否则有两个链接
            {
                // With three or more pieces, only the first two src values are used. They are
                // joined with "&%&", which the rendering methods split apart again.
                urlString = NetUtil.retrofit.baseUrl() + img_list.get(0).toString() + "&%&" + NetUtil.retrofit.baseUrl() + img_list.get(1).toString();
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                boolean third = findchinese(tString[2]);
                // Each case tests for Chinese before, between and after the two markers. The
                // rendering methods then lay out their pieces in the order the digits spell, 1 for
                // a text piece and 2 for an image link. For example, 2121 is link, text, link,
                // text.
                if (first == false && second == true && third == true) {
                    flag = 2121;
                } else if (first == false && second == false && third == true) {
                    flag = 221;
                } else if (first == true && second == false && third == false) {
                    flag = 122;
                } else if (first == true && second == false && third == true) {
                    flag = 1221;
                } else if (first == true && second == true && third == false) {
                    flag = 1212;
                } else if (first == false && second == true && third == false) {
                    flag = 212;
                } else {
                    // Any other pattern, including Chinese in all three pieces or in none, falls
                    // through to 12121.
                    flag = 12121;
                }

            }
        }
    }


    /**
     * 判断字符串里面是否有中文
     *
     * @param titles 传过来要判断的字符串
     */
    public boolean findchinese(String titles) {
        // Covers the basic CJK ideograph block from U+4E00 to U+9FA5; letters, digits and
        // punctuation do not count.
        String regEx = "[\\u4e00-\\u9fa5]"; // 匹配中文字符
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(titles);
        int chs = 0;
        // The pattern has no groups, so groupCount is 0 and each match adds exactly 1. Any single
        // Chinese character makes the result true; for example, "a.png" gives false and "图a" gives
        // true.
        while (matcher.find()) {
            for (int g = 0; g <= matcher.groupCount(); g++) {
                chs++;
            }
        }

        if (chs == 0)
            return false;
        else
            return true;
    }


    /**
     * Removes tags and keeps the text between them, because the lazy ".*?" after each tag matches
     * nothing. For example, "<p>红</p>" becomes "红".
     */
    public String HtmlShow(String HTMLStr) {
        return HTMLStr.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
    }


    /**
     * 按图片位置标志设置题目文字和可点击的图片链接
     */
    public void findflag(String imgsrc, int flag, String title) {
        // Reads its TextView from the page in v, so it must run while that page is the one being
        // built.
        TextView viewTitles = (TextView) v
                .findViewById(R.id.showTitle);
        TextView viewTitles2 = (TextView) v.findViewById(R.id.showTitle2);
        TextView viewTitles3 = (TextView) v.findViewById(R.id.showTitle3);
        if (imgsrc != null) {
            // Dropping the paragraph and line-break tags leaves the img tags as the only "<" and
            // ">" in the title. Splitting on those characters then separates the text before,
            // between and after the images.
            String fengetiile = title.replace("<p>", "").replace("</p>", "")
                    .replace("<br />", "").replace("<br>", "");

            if (imgsrc.contains("&%&")) {
                // The address written by findimg for two images is split back into its two parts.
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];

                if (flag == 2121) {
                    System.out.println("我是2121");
                    // Both links are built the same way in every branch: a span over the whole
                    // label "图1" or "图2", carrying urlfir or urlsec.
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText("");
                    viewTitles.append(spanttt);
                    // The text between the two images is taken as what lies after the first ">"
                    // and before the next "<".
                    viewTitles.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    viewTitles.append(spansss);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[2]));
                    // Without LinkMovementMethod, ClickableSpans inside a TextView do not receive
                    // taps.
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText("");
                    viewTitles.append(spanttt);
                    // When no text separates the two images, two spaces keep the link labels
                    // apart.
                    viewTitles.append("  ");
                    viewTitles.append(spansss);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[2]));
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // setText puts the leading text in place, so the appends after it follow that
                    // text.
                    viewTitles.setText(HtmlShow(fengetiile.split("<")[0]));
                    viewTitles.append(spanttt);
                    viewTitles.append("  ");
                    viewTitles.append(spansss);
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText(HtmlShow(fengetiile.split("<")[0]));
                    viewTitles.append(spanttt);
                    viewTitles.append("  ");
                    viewTitles.append(spansss);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[2]));
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText(HtmlShow(fengetiile.split("<")[0]));
                    viewTitles.append(spanttt);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    viewTitles.append(spansss);
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText("");
                    viewTitles.append(spanttt);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    viewTitles.append(spansss);
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText(HtmlShow(fengetiile.split("<")[0]));
                    viewTitles.append(spanttt);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    viewTitles.append(spansss);

                    // With only two pieces after splitting on ">", nothing follows the second
                    // image, so no trailing text is appended.
                    if (fengetiile.split(">").length == 2) {
                        viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        viewTitles.append(HtmlShow(fengetiile.split(">")[2]));
                        viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

                // Cleared so a following findflag or option call without its own image shows plain
                // text.
                urlString = null;

            } else {//只有一个图片的时候
                // Single image: flag 1 gives text then link, flag 2 gives link then text, and
                // anything else gives text, link and any text after the image. For example, with
                // "1.看图<img src=\"UpLoad/a.png\" />" and flag 1, the title shows "1.看图" followed
                // by the link "图1".
                if (flag == 1) {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    viewTitles.setText(HtmlShow(fengetiile.split("<")[0]));
                    viewTitles.append(spanttt);
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 2) {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    viewTitles.setText("");
                    viewTitles.append(spanttt);
                    viewTitles.append(HtmlShow(fengetiile.split(">")[1]));
                    viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    viewTitles.setText("");
                    viewTitles.append(HtmlShow(fengetiile.split("<")[0]));
                    viewTitles.append(spanttt);
                    // A split on ">" that yields one piece means no text follows the image.
                    if (fengetiile.split(">").length == 1) {
                        viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        viewTitles.append(HtmlShow(fengetiile.split(">")[1]));
                        viewTitles.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                urlString = null;

            }


        } else {
            // Without an image, the title is stripped of tags with the same pattern as HtmlShow
            // and shown as plain text.
            viewTitles.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
        }

    }


    /**
     * 按图片位置标志设置单选选项文字和可点击的图片链接
     */
    public void findxuanxflag(String imgsrc, int flag, String title, RadioButton rbt) {
        // Same layout rules as findflag, applied to a radio button label. The text pieces go
        // through MyUtils.HtmlShow, except the trailing piece in some branches, which uses the
        // HtmlShow method of this class.
        String fengetiile = null;
        // The options were stripped of spaces before this call, so an img tag appears as
        // "<imgsrc=...". The "<" and ">" splits still separate the pieces the same way.
        if (imgsrc != null) {
            fengetiile = title.replace("<p>", "").replace("</p>", "")
                    .replace("<br />", "").replace("<br>", "");
            if (imgsrc.contains("&%&")) {
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];

                if (flag == 2121) {
                    System.out.println("我是2121");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    if (fengetiile.split(">").length == 2) {
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        // A third piece exists only when text follows the second image.
                        rbt.append(HtmlShow(fengetiile.split(">")[2]));
                        rbt.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                }

                // Cleared so the next option on this page starts with no image unless findimg
                // finds one.
                urlString = null;

            } else {//只有一个图片的时候
                if (flag == 1) {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 2) {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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
            // Options without images are shown as plain text through MyUtils.HtmlShow, replacing
            // the temporary label set in setExamButtom.
            rbt.setText(MyUtils.HtmlShow(title));
        }

    }


    /**
     * 按图片位置标志设置多选选项文字和可点击的图片链接
     */
    public void findxuanx2flag(String imgsrc, int flag, String title, CheckBox rbt) {
        // Identical to findxuanxflag except that the target is a CheckBox on a multi-choice page.
        String fengetiile = null;
        if (imgsrc != null) {
            fengetiile = title.replace("<p>", "").replace("</p>", "")
                    .replace("<br />", "").replace("<br>", "");
            if (imgsrc.contains("&%&")) {
                urlfir = imgsrc.split("&%&")[0];
                urlsec = imgsrc.split("&%&")[1];

                if (flag == 2121) {
                    System.out.println("我是2121");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 221) {
                    System.out.println("我是221");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 122) {
                    System.out.println("我是122");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1221) {
                    System.out.println("我是1221");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append("  ");
                    rbt.append(spansss);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 1212) {
                    System.out.println("我是1212");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 212) {
                    System.out.println("我是212");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
                    rbt.append(spansss);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    System.out.println("这是这是这是这是这是这是12121");
                    SpannableString spanttt = new SpannableString(ttt);
                    SpannableString spansss = new SpannableString(sss);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlfir);
                    ClickableSpan clicksss = new ShuoMClickableSpan(sss, this, urlsec);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spansss.setSpan(clicksss, 0, sss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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

            } else {//只有一个图片的时候
                if (flag == 1) {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
                    rbt.append(spanttt);
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else if (flag == 2) {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    rbt.setText("");
                    rbt.append(spanttt);
                    rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
                    rbt.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    SpannableString spanttt = new SpannableString(ttt);
                    ClickableSpan clickttt = new ShuoMClickableSpan(ttt, this, urlString);
                    spanttt.setSpan(clickttt, 0, ttt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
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
     * 答案中图片相对地址分离
     */
    public void findxuanximg(String title) {
        // Another way to find image addresses: it cuts the path straight out of the tag text
        // around "UpLoad" and "alt", instead of using getImgStr. It sets urlString and flag the
        // same way findimg does.
        if (title.contains("UpLoad")) {
            String[] tString = title.split("UpLoad");
            if (tString.length == 2) {
                int jiesu = title.lastIndexOf("alt");
                int kaishi = title.lastIndexOf("UpLoad");
                int jl = jiesu - kaishi;
                // The trailing slash of the base address is removed because the slice starts one
                // character before "UpLoad", so the path brings its own leading character.
                urlString = NetUtil.retrofit.baseUrl().toString().replaceAll("/$", "")
                        + title.substring(kaishi - 1, jiesu - 1);
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                if (first == true && second == false) {
                    flag = 1;
                    System.out.println("在最后");
                } else if (first == false && second == true) {
                    flag = 2;
                    System.out.println("在最前");
                } else {
                    flag = 3;
                    System.out.println("在中间");
                }
            } else {
                // In the two-image branch, the slices are located by "EditorFiles" and "alt".
                // "UpLoad" is added back because the split removed it from the pieces.
                int jiesu = tString[1].lastIndexOf("alt");
                int kaishi = tString[1].lastIndexOf("EditorFiles");
                String url1 = tString[1].substring(kaishi - 1,
                        jiesu - 1);

                int jiesu2 = tString[1].lastIndexOf("alt");
                int kaishi2 = tString[1].lastIndexOf("EditorFiles");
                String url2 = tString[2].substring(kaishi2 - 1,
                        jiesu2 - 1);
                url2.toString().trim();
                urlString = NetUtil.retrofit.baseUrl() + "UpLoad"
                        + url1 + "&%&" + NetUtil.retrofit.baseUrl() + "UpLoad" + url2;
                boolean first = findchinese(tString[0]);
                boolean second = findchinese(tString[1]);
                boolean third = findchinese(tString[2]);
                // Same Chinese-position tests and flag values as in findimg.
                if (first == false && second == true && third == true) {
                    flag = 2121;
                } else if (first == false && second == false && third == true) {
                    flag = 221;
                } else if (first == true && second == false && third == false) {
                    flag = 122;
                } else if (first == true && second == false && third == true) {
                    flag = 1221;
                } else if (first == true && second == true && third == false) {
                    flag = 1212;
                } else if (first == false && second == true && third == false) {
                    flag = 212;
                } else {
                    flag = 12121;
                }

            }
        }

    }

    //获取html中相对路径
    public static List<String> getImgStr(String htmlStr) {

        String img = "";
        List<String> pics = new ArrayList<String>();
        Pattern p_image;
        Matcher m_image;
        // The greedy ".*" lets one match run from the first "<img" to the end of the last tag. The
        // inner loop then collects every src inside that match, so two images still produce two
        // entries, in order.
        final String regEx_img = "<img.*src\\s*=\\s*(.*?)[^>]*?>";
        p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
        m_image = p_image.matcher(htmlStr);
        while (m_image.find()) {
            // 得到<img />数据
            img = m_image.group();
            // 匹配<img>中的src数据
            Matcher m = Pattern.compile("src\\s*=\\s*\"?(.*?)(\"|>|\\s+)").matcher(img);
            while (m.find()) {
                pics.add(m.group(1));
            }
        }
        return pics;
    }

    /**
     * 去掉选项开头的字母以及点号或顿号
     */
    public String Cutzm(String zifuchuan) {
        // Strings of length 0 or 1 are returned unchanged.
        if (zifuchuan.length() > 1) {
            char a = zifuchuan.charAt(0);

            // The upper bounds are exclusive, so only a to y and A to Y count as a leading letter.
            // For example, "A.红" and "B、蓝" become "红" and "蓝". The letter is removed even when no
            // separator follows it, as in "AB" becoming "B".
            if ((a >= 'a' && a < 'z') || (a >= 'A' && a < 'Z')) {
                zifuchuan = zifuchuan.substring(1);
                char b = zifuchuan.charAt(0);
                if (b == '.' || b == '、') {
                    zifuchuan = zifuchuan.substring(1);
                }

            } else if (a == '.' || a == '、') {
                zifuchuan = zifuchuan.substring(1);
            }

        }
        return zifuchuan;

    }

    @Override
    public void onClick(View v) {
        // The parameter v here is the clicked view, not the field v used while building pages.
        switch (v.getId()) {
            case R.id.iv_fanhui:
                // Before the paper is shown, back leaves at once; afterwards it goes through the
                // confirmation dialog.
                if (isShowExitDialog == null || isShowExitDialog.equalsIgnoreCase("false")) {
                    finish();
                } else {
                    showExitExam();
                }
                break;
            case R.id.shangyiti_ly:
                // Message 1 means previous question and 0 means next; both are applied by
                // handlerShowNext after 250 ms.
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
                // Each check box tap rebuilds the answer from all eight boxes on the current page,
                // so the result does not depend on which box was tapped.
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
            case R.id.RadioButton1:
                // Radio answers are stored by button position: RadioButton1 is "A" through
                // RadioButton8 "H", whatever the option text says. The pager then moves on after
                // 250 ms.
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
            case R.id.RadioButton9:
                // These two ids store the words "正确" and "错误" instead of a letter.
                saveUserQA.set(mViewPager.getCurrentItem(), "正确");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
            case R.id.RadioButton10:
                saveUserQA.set(mViewPager.getCurrentItem(), "错误");
                handlerShowNext.sendEmptyMessageDelayed(0, 250);
                break;
        }

    }

    @Override
    public void onBackPressed() {

        // Before the paper is shown, back posts QingDaoShareEvent "0" and finishes. Afterwards it
        // asks first, and a confirmed exit posts the same event.
        if (isShowExitDialog == null || isShowExitDialog.equalsIgnoreCase("false")) {
            EventBus.getDefault().post(new QingDaoShareEvent("0"));
            finish();
        } else {
            showExitExam();
        }
    }


    /**
     * 判断多选用户所填答案
     *
     * @return
     */
    private String getDuoxuanNumber() {
        // Reads the eight boxes of the visible page and appends the letters of the checked ones in
        // A to H order. For example, checking C and then A gives "AC", and clearing every box
        // gives "".
        String str = "";
        CheckBox checkButton1 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton1);
        CheckBox checkButton2 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton2);
        CheckBox checkButton3 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton3);
        CheckBox checkButton4 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton4);
        CheckBox checkButton5 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton5);
        CheckBox checkButton6 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton6);
        CheckBox checkButton7 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton7);
        CheckBox checkButton8 = (CheckBox) views.get(
                mViewPager.getCurrentItem()).findViewById(
                R.id.CheckButton8);
        if (checkButton1.isChecked()) {
            str += "A";
        }
        if (checkButton2.isChecked()) {
            str += "B";
        }
        if (checkButton3.isChecked()) {
            str += "C";
        }
        if (checkButton4.isChecked()) {
            str += "D";
        }
        if (checkButton5.isChecked()) {
            str += "E";
        }
        if (checkButton6.isChecked()) {
            str += "F";
        }
        if (checkButton7.isChecked()) {
            str += "G";
        }
        if (checkButton8.isChecked()) {
            str += "H";
        }
        return str;

    }

    /**
     * 点返回按钮判断
     */
    public void showExitExam() {
        // The dialog offers cancel and confirm. Confirming posts QingDaoShareEvent "0" and
        // finishes without submitting the answers.
        MyDialogUtils exitExamDialog = new MyDialogUtils(this, "确定退出考试吗？", "取消", "确定");
        exitExamDialog.show();

        exitExamDialog
                .setClicklistener(new MyDialogUtils.ClickListenerInterface() {

                    @Override
                    public void doCancel() {

                        exitExamDialog.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        exitExamDialog.dismiss();
                        EventBus.getDefault().post(new QingDaoShareEvent("0"));

                        finish();
                    }
                });

    }

    /**
     * 点答题卡操作
     */
    public void showAnswerSheet() {
        // Defaulting to the current page means closing the sheet without picking a cell leaves the
        // pager where it was.
        userClickNumber = mViewPager.getCurrentItem();
        sheetWindow = new Dialog(this,
                R.style.MyDialog);
        // This layout is replaced by popview further down; only popview's widgets get listeners.
        sheetWindow.setContentView(R.layout.poplayout);

        LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popview = mInflater.inflate(R.layout.poplayout, null);


        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        // One cell per answer slot, so the sheet always has as many cells as there are questions.
        for (int i = 0; i < saveUserQA.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String result = saveUserQA.get(i);
            if (mark[i] == 0) {
                map.put("img", R.drawable.sheet_biaojidian0);
            } else {
                map.put("img", R.drawable.sheet_biaojidian1);
            }
            // An answer that is empty or only whitespace shows sheet_circle0 and any other answer
            // sheet_circle1. For example, answers ["A", "", " "] mark cell 1 with circle1 and
            // cells 2 and 3 with circle0.
            if (result.trim().length() == 0) {
                map.put("img2", R.drawable.sheet_circle0);
            } else {
                map.put("img2", R.drawable.sheet_circle1);
            }
            // Cells are numbered from 1 while slots are indexed from 0.
            map.put("info", i + 1);
            lstImageItem.add(map);
        }
        GridView gvSheet = (GridView) popview.findViewById(R.id.gv_sheet);

        // The key array and the id array pair up by position: info goes to R.id.info, img to
        // statusImg and img2 to tikaimg.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                lstImageItem,
                R.layout.poplayout_item,
                new String[]{"info", "img", "img2"},
                new int[]{R.id.info, R.id.statusImg, R.id.tikaimg});

        gvSheet.setAdapter(saImageItems);
        gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int selectedPosition, long arg3) {
                sheetWindow.dismiss();
                // The dismiss listener runs from the dialog's message handling after this method
                // returns, so it already sees the selected position.
                userClickNumber = selectedPosition;
            }
        });

        ImageView ivFanhuiSheet = (ImageView) popview.findViewById(R.id.iv_fanhui_sheet);
        ivFanhuiSheet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sheetWindow.dismiss();
            }
        });
        TextView closepop = (TextView) popview.findViewById(R.id.tv_closepop);
        closepop.setVisibility(View.VISIBLE);
        closepop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same submit confirmation as the toolbar button.
                showSummitExamDialog();
            }
        });
        Window window = sheetWindow.getWindow();
        sheetWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal, including the close icon and the back key, moves the pager to
                // userClickNumber: the picked cell, or the page the sheet was opened on.
                mViewPager.setCurrentItem(userClickNumber);
            }
        });

        sheetWindow.setContentView(popview);
        sheetWindow.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = sheetWindow.getWindow()
                .getAttributes();
        // The sheet is stretched to the full display width after show(), once its window exists.
        lp.width = display.getWidth(); // 设置宽度
        sheetWindow.getWindow().setAttributes(lp);

    }

    /**
     * 交卷操作
     */
    public void showSummitExamDialog() {
        // Only a confirmed choice submits; cancelling just closes the dialog.
        final MyDialogUtils summitExamDialog = new MyDialogUtils(this, "确定交卷吗？", "取消", "确定");
        summitExamDialog.show();
        summitExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {

            @Override
            public void doCancel() {
                summitExamDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                summitExamDialog.dismiss();
                submitExam();
            }
        });
    }

    /**
     * 提交答案
     */
    public void submitExam() {
        // endTime is recorded before the loading dialog appears and the answers are packed and
        // sent.
        endTime = System.currentTimeMillis();
        showLoadDialog();
        setInfo();
    }


    public void showLoadDialog() {
        loadDailog = new MyLoadDialog(this, "正在交卷");
        loadDailog.showLoad();
    }

    public void setInfo() {
        // This object is never filled or sent; only the array is submitted.
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();

        try {
            // One entry per question in dtInfo order, paired with the saveUserQA slot of the same
            // index; an unanswered question sends "". A single entry looks like
            // {"class_name":"单选题","question_answer":"B",...} with the question's ids, names and
            // title alongside.
            for (int k = 0; k < dtInfo.size(); k++) {
                JSONObject obj = new JSONObject();
                obj.put("class_name", dtInfo.get(k).getCLASS_NAME());
                obj.put("question_answer", saveUserQA.get(k).toString());
                obj.put("question_id", dtInfo.get(k).getQUESTION_ID());
                obj.put("questionnaire_id", dtInfo.get(k).getQUESTIONNAIRE_ID());
                obj.put("questionnaire_name", dtInfo.get(k).getQUESTIONNAIRE_NAME());
                obj.put("question_title", dtInfo.get(k).getQUESTION_TITLE());
                array.put(obj);

            }
        } catch (JSONException e) {
            // If a put fails, the loop stops and the entries built so far are still submitted.
            e.printStackTrace();
        }
        Log.e("array----->", array.toString());

        // The array goes out as one JSON string; the server's reply returns through onSuccess with
        // i set to 2.
        summit(array.toString());

    }

    /**
     * Registers this activity again and sends userId with the answer JSON. The reply is matched by
     * its request path in onSuccess.
     */
    public void summit(String answerJson) {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Diaoyanjiaojuan(userId,answerJson);
        mNetUtil.httpRequest(this, call);

    }


    @Override
    public void onSuccess(String type, String code, String response) {
        // Replies are told apart by request path. A paper with a code other than "0" is dropped
        // without any message to the user; dataDeal reads the submission's code itself.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=questionnairePapers")) {
            if ("0".equals(code)) {
                // i must be set before dataDeal runs, since dataDeal picks the parser from it.
                i=1;
                dataDeal(response);
            }
        }else if (type.equals("interface/JsonAjaxNew.aspx?servletName=questionnaireReceiveKeep")) {
            // The submission reply is passed on whatever its code is; dataDeal checks its errCode.
            i=2;
            dataDeal(response);
        }

    }

    @Override
    public void onFail(String exceptionMessage) {
        // A failed submission closes its loading dialog, so the answers can be submitted again.
        if (loadDailog != null) {
            loadDailog.dismissLoad();
        }
        // The same toast appears whether the paper request or the submission failed.
        Toast.makeText(WenjuanExamActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dataDeal(String data) {
        // i is 1 only after the paper reply; every other value is treated as the submission reply.
        if (i==1) {
            try {
                Gson gson1;
                gson1 = new Gson();
                WenjuanPaperDomain examPaperDomain = gson1.fromJson(data, WenjuanPaperDomain.class);
                // A reply without a data list makes the isEmpty check throw. The catch below
                // handles that case, showing the data-error toast and no pages.
                dtInfo= examPaperDomain.getData();
                if (dtInfo.isEmpty()) {
                    Log.e("------------>", "为空值");
                    // With an empty paper, only the empty-state view is shown. isShowExitDialog
                    // stays "false", so back leaves without asking.
                    TextView isempt = (TextView) findViewById(R.id.isempt);
                    isempt.setVisibility(View.VISIBLE);
                } else {
                    // Records when the questions were first shown, just before the pages are
                    // built.
                    startTime = System.currentTimeMillis();
                    showPaper();
                }
            }catch (Exception e){
                Log.e("------------>",e.toString());
                Toast.makeText(WenjuanExamActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }else {
            try {
                Gson gson2;
                gson2 = new Gson();
                ReceiveKeepDomain receiveKeepDomain = gson2.fromJson(data, ReceiveKeepDomain.class);
                // On errCode "0", the returned points are kept and QingDaoShareEvent "1" is posted
                // before finishing. Any other code shows a failure toast and also finishes, so the
                // answers are not resent from this screen.
                if (receiveKeepDomain.getErrCode().equals("0")) {
                    exactPoint = receiveKeepDomain.getPointe();
                    Toast.makeText(WenjuanExamActivity.this, "交卷成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new QingDaoShareEvent("1"));
                    finish();
                } else {
                    Toast.makeText(WenjuanExamActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }catch (Exception e){
                // A reply that cannot be parsed shows a toast and leaves the activity open.
                Log.e("------------------>",e.toString());
                Toast.makeText(WenjuanExamActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // arg0 is the zero-based page index, so page 0 shows "1". The heading comes from timu,
            // which initView filled for every page.
            tvExerciseNumber.setText("" + (arg0 + 1));
            tvExerciseType.setText(timu[arg0]);
        }

    }

    /**
     * Created as a field, so it is bound to the main thread's looper and can move the pager from
     * delayed messages.
     */
    Handler handlerShowNext = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 moves forward and any other value moves back. The first and last pages
            // show a toast instead of moving; for example, with totalCount 5, asking for the next
            // question on index 4 only shows the toast.
            if (msg.what == 0) {
                if (mViewPager.getCurrentItem() != totalCount - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                } else {
                    Toast.makeText(WenjuanExamActivity.this,"这是最后一题,没有下一题", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(mViewPager
                            .getCurrentItem() - 1);
                } else {
                    Toast.makeText(WenjuanExamActivity.this,"这是第一题,没有上一题", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
