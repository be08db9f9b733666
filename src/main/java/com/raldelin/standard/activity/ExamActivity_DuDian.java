/*
 * Presents an exam paper as a pager of question pages, keeps one answer string per question,
 * grades the answers on the device and sends them to the server. In modes 1 and 2 the paper is
 * fetched through NetUtil, and dataDeal builds the pages when it arrives; modes 10 and 11 build
 * them at once from lists passed in the intent. A build loop fills each page through setExamButtom
 * and appends it to views, whose index must match dtInfo, saveUserQA, timu and mark. Submission
 * runs setExamResult, setInfo and summit, and an accepted reply leads to results and the result
 * dialog; in mode 1 any pause submits at once.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.View.OnClickListener;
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
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.ExamPaperDomain;
import com.raldelin.standard.domain.ReceiveKeepDomain;
import com.raldelin.standard.exam.DbHelper;
import com.raldelin.standard.exam.ExamFinished_DB;
import com.raldelin.standard.exam.MyCollection_infor;
import com.raldelin.standard.exam.MyError_infor;
import com.raldelin.standard.exam.ShuoMClickableSpan;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.MyDetermineDialogUtil;
import com.raldelin.standard.utils.MyDialogUtils;
import com.raldelin.standard.utils.MyLoadDialog;
import com.raldelin.standard.utils.MyUtils;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.utils.touxiang.SelfDialog3;
import com.raldelin.standard.view.CollapsibleTextView;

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

public class ExamActivity_DuDian extends Activity implements OnClickListener, OnObjectResponseListener {
	/**
	 * Rows of the collection table for the current userId. Each find call rebuilds it as a new
	 * list, and getAllQid reads it.
	 */
	List<MyCollection_infor> collectedQuestions;
	/**
	 * Wrong-answer questions received as the serialized extra examError_test in mode 10;
	 * initViewError turns each entry into one page.
	 */
	ArrayList<MyError_infor> childdata = new ArrayList<>();
	/**
	 * Collected questions received as the serialized extra examError_test2 in mode 11;
	 * initViewCollection turns each entry into one page.
	 */
	ArrayList<MyCollection_infor> childdata2 = new ArrayList<>();
	/**
	 * Created and started only in mode 1, by showPaper. submitExam and onDestroy cancel it, so its
	 * onFinish cannot open the timeout dialog after either of them.
	 */
	private MyCount mc;//倒计时器
	/**
	 * dataDeal stamps startTime when the paper is parsed, and endTime is stamped at submission or
	 * at the forced submission in onPause; constructElapseTime subtracts the two. Modes 10 and 11
	 * parse no paper, so startTime stays 0 there.
	 */
	private long startTime, endTime;// 开始时间、结束时间
	private Intent intent;
	private View v;
	private MyLoadDialog loadDailog;
	private Dialog carWindow2;//结果展示的dialog
	/**
	 * setExamResult rebuilds this with one entry per question, in order: 未答, 正确 or 错误, each
	 * followed by "~".
	 */
	private String examResult = "";//答题结果
	/**
	 * The parsed paper. Question i here is page i in views and entry i in saveUserQA, timu and
	 * mark. It stays null in modes 10 and 11, which never request a paper.
	 */
	private List<ExamPaperDomain.DataBean.DtInfoBean> dtInfo;//Api返回的参数
	private RelativeLayout tiankong1, tiankong2, tiankong3, tiankong4;
	private EditText edittext1, edittext2, edittext3, edittext4, edittext5;
	/**
	 * Type label for each page, filled by the build loops and shown by onPageSelected when the
	 * user swipes.
	 */
	private String[] timu;//每道题的题目类型
	private long userTime;// 考试用时
	private DbHelper db;// 数据库对象
	ImageButton collection;//收藏按钮
	/**
	 * Opens the local database that holds the collection and errorti tables. Every method here
	 * opens its own handle and closes it before returning.
	 */
	ExamFinished_DB helper;
	private String titles;// 题目标题
	private String QBody;// 题目内容详细描述
	private int typeId;// 题目类型
	private String QAnswer;// 题目结果
	private String QMark;// 题目解析
	private String useranswer;// 用户答案
	/**
	 * Page count; handlerShowNext treats totalCount - 1 as the last page index.
	 */
	private int totalCount;
	/**
	 * examTrue, examError, examNoAnswer and examPoint are counted by results after the server
	 * accepts a submission, and the result dialog shows them. results only adds to them, and
	 * nothing in this class resets them.
	 */
	private int examTrue;//答对题数
	/**
	 * Every setExamResult call resets sure, error, undo and total and counts them again; setInfo
	 * sends the three counts to the server.
	 */
	private int sure;//答题正确
	private int error;//答题错误
	private int undo;//未答题数
	private double total;//答对题的总分
	/**
	 * Compared with equals in many places, so a missing ModeTypeId extra throws at the first
	 * comparison, in getIntentAndModeTypeId.
	 */
	private String ModeTypeId;// 模式ID 1==考试，2==练习，10==错题，11==收藏
	private String groupname;
	/**
	 * getValue overwrites this default with the clazz extra, which may be null. showSheet shows
	 * 考试结果 only when the value equals exam, ignoring case, and 练习结果 otherwise.
	 */
	private String clazz = "exam";//进入考试还是练习？默认为考试，exam表示考试
	private String examkey;
	/**
	 * These point at the buttons of the last page built. Clicks are routed by view id in onClick,
	 * not through these fields.
	 */
	private RadioButton Rview1, Rview2, Rview3, Rview4, Rview5, Rview6, Rview7, Rview8;
	private CheckBox Cview1, Cview2, Cview3, Cview4, Cview5, Cview6, Cview7, Cview8;
	private String UAnswer_be;// 用户之前选择的
	private TextView tvExerciseType;// 头控件中显示题目类型
	private TextView tvTime;//考试的时候剩余的时间
	private Chronometer chronometer;//记录做题时间
	private ImageView ivFanhui;
	private TextView tvExerciseNumber;
	private TextView tvExerciseTotalNumber;//试题的总目
	private LinearLayout ivAnswerSheet, ivSummitAnswer, ivAnswerSheet2;//顶部的三个按钮
	private LinearLayout shangyiti_ly, xiayiti_ly;//上一题 下一题的按钮
	private Dialog sheetWindow;//弹出答题卡

	private ViewPager mViewPager;
	ImageButton havecollection;//已经收藏
	ImageButton iButton;//标记
	/**
	 * The findflag methods split these out of an "&%&"-joined urlString; weizhi and
	 * weizhi2houandmid download from them.
	 */
	private String urlfir, urlsec;//俩个图片路径
	private ArrayList<View> views = new ArrayList<View>();
	private LayoutInflater mInflater;
	/**
	 * One slot per page: 0 when unmarked, or the page index plus one when marked, so page 0 can
	 * still hold a nonzero mark. showAnswerSheet picks the mark icon from it.
	 */
	private int[] mark;
	/**
	 * Tells dataDeal which reply it is parsing. onSuccess sets it to 1 for the paper and to 2 for
	 * a submission just before calling dataDeal.
	 */
	private int i;
	/**
	 * Image placement code set by findimg and read by the findflag methods and weizhi: 1, 2 or 3
	 * for one image, and a code of three to five digits for two. The findflag methods read it only
	 * while urlString is not null.
	 */
	private int flag = 0;//标记
	/**
	 * findimg sets this to one image URL, or to two URLs joined by "&%&". findflag, findxuanxflag
	 * and findxuanx2flag read it and then set it back to null, so findimg and one of them must run
	 * as a pair for each text; a text without an image then takes the plain branch.
	 */
	private String urlString = null;
	/**
	 * One answer per question, "" when unanswered: a letter for single choice, letters in A-to-H
	 * order for multiple choice, 正确 or 错误 for judgement, blanks joined by "^", or free text. Every
	 * question gets "" before its page is built, so the set calls made while building stay in
	 * range.
	 */
	private List<String> saveUserQA = new ArrayList<String>();//用户选择答案集合
	/**
	 * The page the pager moves to when the answer sheet closes: the page shown when the sheet
	 * opened, unless a tapped cell replaces it.
	 */
	private int userClickNumber = 0;//用户点击数字
	/**
	 * QIds found in the local collection table. getAllQid fills it only in mode 2, appending
	 * without clearing.
	 */
	private List<String> listQId = new ArrayList<>();//收藏表（本地数据库）所有qid的集合，用来防止相同题
	/**
	 * Set by changeImg: true when the page's QId is not in listQId.
	 */
	private boolean isCanSC = false;//是否可以收藏
	private String PlanName, PlanPoint, PlanPassPoint, PlanId, PId, PlanTime, IsunShowpoint, PlanResultDate, WKey;
	private String userId, userName, stuCnname;
	private int examTime;//做题时间（分钟）
	private int examNoAnswer;//未做题数
	private double examPoint;//考试积分
	private int examError;// 错误选项
	/**
	 * Score string from the server's submission reply. showSheet parses it as a double, so a reply
	 * without it throws there, and dataDeal's catch turns that into 数据异常.
	 */
	private String exactPoint;//精确的总得分
	private NetUtil mNetUtil;
	private HttpRuquestApi mRequestApi;
	/**
	 * Set to "true" only in mode 1; the back arrow and the back key then ask for confirmation
	 * instead of finishing at once.
	 */
	private String isShowExitDialog = "false";// 是否显示退出考试的对话框

	/**
	 * Link texts shown in place of the first and second image in titles and options; each span is
	 * given the URL of its image.
	 */
	private String ttt = "图1";
	private String sss = "图2";

	String Auto = "false";
	/**
	 * Stays 1 until a submission completes. onPause sets it to 3 for its forced submission, and
	 * dataDeal sets it to 2 after a successful reply. onPause submits only while it is 1, and
	 * dataDeal skips the loading dialog and results while it is 3.
	 */
	int jiaojuan_Flag = 1;

	//处理延迟切换上一题、下一题
	Handler handlerShowNext = new Handler() {
		// A what of 0 moves to the next page and any other value to the previous one. onClick
		// posts these with a 250 ms delay, and at either end of the paper only a toast appears.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 下一题
				if (mViewPager.getCurrentItem() != totalCount - 1) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				} else {
					Toast.makeText(ExamActivity_DuDian.this, "这是最后一题,没有下一题", Toast.LENGTH_SHORT).show();
				}

			} else {
				// 上一题
				if (mViewPager.getCurrentItem() != 0) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
				} else {
					Toast.makeText(ExamActivity_DuDian.this, "这是第一题,没有上一题", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam);
		// Order matters. The views must be found before setListener attaches to them, getSP must
		// fill userId before getPaper sends it, and getValue must read PlanId, PId and examkey
		// before getPaper uses them.
		findView();
		init();
		setListener();
		getSP();
		getIntentAndModeTypeId();
		getValue();
		getPaper();
	}

	/**
	 * 实例化XML文件中的控件
	 */
	public void findView() {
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

	/**
	 * 初始化
	 */
	public void init() {
		helper = new ExamFinished_DB(this);
		db = new DbHelper(this);// 数据库对象
	}

	/**
	 * 设置监听
	 */
	public void setListener() {
		ivFanhui.setOnClickListener(this);
		ivAnswerSheet.setOnClickListener(this);
		ivSummitAnswer.setOnClickListener(this);
		ivAnswerSheet2.setOnClickListener(this);
		shangyiti_ly.setOnClickListener(this);
		xiayiti_ly.setOnClickListener(this);
		// Keeps the header's number and type label in step with the page the user swipes to.
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 获取用户信息
	 */
	public void getSP() {
		// The three values default to "" when absent; userId is then sent as "" with the paper
		// request and with the submission.
		SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = preferences.getString("userId", "");
		userName = preferences.getString("userName", "");
		stuCnname = preferences.getString("stuCNName", "");
	}

	/**
	 * 获取上一个界面传递过来的ModeTypeId，考试模式下提示强制交卷
	 */
	public void getIntentAndModeTypeId() {
		intent = getIntent();
		ModeTypeId = intent.getStringExtra("ModeTypeId");
		// Mode 1 shows the forced-submission warning before the paper has loaded.
		if (ModeTypeId.equals("1")) {
			tishiuodate();
		}
	}

	/**
	 * 获取ExamActivity试卷的各种信息
	 */
	public void getValue() {
		// Any exception here is swallowed, leaving the remaining fields null. ModeTypeId is read a
		// second time from the same extra.
		try {

			PlanId = intent.getStringExtra("PlanId");//试卷id
			PId = intent.getStringExtra("PId");//PaperID
			ModeTypeId = intent.getStringExtra("ModeTypeId");//模式ID 1==考试，2==练习，10==错题，11==收藏

			PlanName = intent.getStringExtra("PlanName");//试卷名称
			PlanPoint = intent.getStringExtra("PlanPoint");//试卷总分
			PlanPassPoint = intent.getStringExtra("PlanPassPoint");//考试需要合格的分数
			WKey = intent.getStringExtra("WKey");
			PlanTime = intent.getStringExtra("PlanTime");//考试时长
			IsunShowpoint = intent.getStringExtra("IsunShowpoint");//是否不等待公布成绩直接出成绩
			PlanResultDate = intent.getStringExtra("PlanResultDate");//成绩公布日期
			groupname = intent.getStringExtra("groupname");
			clazz = intent.getStringExtra("clazz");//进入考试还是练习？exam表示考试
			examkey = intent.getStringExtra("examkey");

		} catch (Exception e) {

		}
	}

	/**
	 * 获取试卷 根据ModeTypeId来
	 */
	public void getPaper() {
		// Modes 1 and 2 only request the paper here and build nothing yet: the reply comes back
		// through onSuccess and dataDeal, which calls showPaper. A mode other than 1, 2, 10 or 11
		// shows no pages.
		if (ModeTypeId.equals("1") || ModeTypeId.equals("2")) {//考试或者是练习就调用api获取试卷
			Log.e("examkey-------------->", examkey);
			mNetUtil = NetUtil.getInstance();
			mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
			mNetUtil.setObjectOnResponseListener(this);
			// onSuccess tells this reply apart from a submission reply by its request path.
			Call<String> call = mRequestApi.getPapers_DuanD(PlanId, PId, userId, examkey);
			mNetUtil.httpRequest(this, call);
		} else if (ModeTypeId.equals("10")) {
			// The list comes straight from the intent, and showPaper is called at once, so
			// startTime is never stamped in this mode.
			childdata = (ArrayList<MyError_infor>) getIntent().getExtras().getSerializable("examError_test");
			showPaper();
		} else if (ModeTypeId.equals("11")) {
			childdata2 = (ArrayList<MyCollection_infor>) getIntent().getExtras().getSerializable("examError_test2");
			showPaper();
		}
	}


	/**
	 * 根据ModeTypeId来分别处理不同的试卷格式
	 */
	public void showPaper() {
		// Modes 10 and 11 hide grading and the countdown and run a chronometer instead. Mode 1
		// shows the countdown and arms the exit prompt. Mode 2 shows the sheet and submit buttons
		// with a chronometer. Each branch ends in its build loop, which fills views before the
		// adapter is created.
		if (ModeTypeId.equals("10")) {
			ivAnswerSheet.setVisibility(View.GONE);     //答题卡不显示
			ivSummitAnswer.setVisibility(View.GONE);     //提交试卷不显示
			ivAnswerSheet2.setVisibility(View.VISIBLE);
			tvTime.setVisibility(View.GONE);        //剩余时间不显示
			chronometer.setVisibility(View.VISIBLE);
			chronometer.start();
			initViewError();
		} else if (ModeTypeId.equals("11")) {
			ivAnswerSheet.setVisibility(View.GONE);     //答题卡不显示
			ivSummitAnswer.setVisibility(View.GONE);     //提交试卷不显示
			ivAnswerSheet2.setVisibility(View.VISIBLE);
			tvTime.setVisibility(View.GONE);        //剩余时间不显示
			chronometer.setVisibility(View.VISIBLE);
			chronometer.start();
			initViewCollection();
		} else if (ModeTypeId.equals("1")) {
			Auto = getIntent().getExtras().getString("Auto");
			isShowExitDialog = "true";
			ivAnswerSheet2.setVisibility(View.GONE);
			chronometer.setVisibility(View.GONE);
			ivAnswerSheet.setVisibility(View.VISIBLE);      //答题卡显示
			ivSummitAnswer.setVisibility(View.VISIBLE);     //提交试卷显示
			tvTime.setVisibility(View.VISIBLE);      //剩余时间显示
			// PlanTime must be a whole number of minutes. For example, "30" gives 30 * 60 * 1000 =
			// 1,800,000 ms, counted down in 1000 ms ticks that update tvTime.
			int examTime = Integer.parseInt(PlanTime);
			mc = new MyCount(examTime * 60 * 1000, 1000);
			mc.start();
			initView();
		} else if (ModeTypeId.equals("2")) {
			ivAnswerSheet2.setVisibility(View.GONE);
			ivAnswerSheet.setVisibility(View.VISIBLE);      //答题卡显示
			ivSummitAnswer.setVisibility(View.VISIBLE);     //提交试卷显示
			tvTime.setVisibility(View.GONE);      //剩余时间不显示
			chronometer.setVisibility(View.VISIBLE);
			chronometer.start();
			initView();
		}

		// The pages are the prebuilt views list. The pager only adds and removes them and never
		// rebuilds them, so an answer typed or checked on a page survives swiping away and back.
		PagerAdapter mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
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
			public Object instantiateItem(View container, final int position) {
				// Every page the pager instantiates overwrites these fields; the listeners below
				// reach their own page through position instead.
				havecollection = (ImageButton) views.get(position).findViewById(R.id.havecollection);
				collection = (ImageButton) views.get(position).findViewById(R.id.collection);
				iButton = (ImageButton) views.get(position).findViewById(R.id.biaoji);//标记
				collection.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Swaps the two buttons on this page and then stores or deletes the
						// question the pager shows, which scOrDelete reads from getCurrentItem.
						views.get(position).findViewById(R.id.collection).setVisibility(View.GONE);
						views.get(position).findViewById(R.id.havecollection).setVisibility(View.VISIBLE);
						scOrDelete("1");
					}
				});
				havecollection.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						views.get(position).findViewById(R.id.havecollection).setVisibility(View.GONE);
						views.get(position).findViewById(R.id.collection).setVisibility(View.VISIBLE);
						scOrDelete("2");
					}
				});
				iButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles the mark. For page index 4, a first tap stores 5 and shows the
						// marked icon; a second tap stores 0 again.
						if (mark[position] != 0) {
							views.get(position).findViewById(R.id.biaoji)
									.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaoji));
							mark[position] = 0;
						} else {
							views.get(position).findViewById(R.id.biaoji)
									.setBackgroundDrawable(getResources().getDrawable(R.drawable.biaojied));
							mark[position] = position + 1;
						}
					}
				});
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};

		// Only practice mode offers collecting. Every page shows the collect button and hides the
		// mark button, and pages whose QId is already in the local table show the collected button
		// instead.
		if (ModeTypeId.equals("2")) {//练习模式标记本地的收藏题目
			getAllQid();
			for (int s = 0; s < views.size(); s++) {
				views.get(s).findViewById(R.id.collection).setVisibility(View.VISIBLE);
				views.get(s).findViewById(R.id.biaoji).setVisibility(View.GONE);

				for (int i = 0; i < listQId.size(); i++) {
					// QIds are compared as strings, so the numeric QId is turned into a string by
					// concatenation.
					if (("" + dtInfo.get(s).getQId()).equals(listQId.get(i))) {
						views.get(s).findViewById(R.id.collection).setVisibility(View.GONE);
						views.get(s).findViewById(R.id.havecollection).setVisibility(View.VISIBLE);
					}
				}
			}
		}
		// The adapter is set last, so the collect buttons are already in their final state when
		// the first pages are attached.
		mViewPager.setAdapter(mPagerAdapter);
	}

//收藏或者删除的（数据库）
	private void scOrDelete(String CillectOrNot) {
		// "1" stores the question on the current page together with the answer given so far; any
		// other value deletes it. Both branches read the page from the pager, not from the button
		// that was tapped.
		if (CillectOrNot.equals("1")) {
			//这个CollectOrNot为1，加入收藏
			addCollection(
					"" + dtInfo.get(mViewPager.getCurrentItem()).getQId(),
					PlanName,
					"" + dtInfo.get(mViewPager.getCurrentItem()).getTypeId(),
					dtInfo.get(mViewPager.getCurrentItem()).getQTitle(),
					dtInfo.get(mViewPager.getCurrentItem()).getQBody(),
					dtInfo.get(mViewPager.getCurrentItem()).getQMark(),
					saveUserQA.get(mViewPager.getCurrentItem()),//用户答案
					dtInfo.get(mViewPager.getCurrentItem()).getQAnswer());
		} else {
			//删除
			delete("" + dtInfo.get(mViewPager.getCurrentItem()).getQId());
		}
	}

//收藏模块--将收藏题添加到本地的数据库表中(数据库)
	public void addCollection(String QId, String examname, String TypeId,
	                          String QTitle, String QBody, String QMark, String useranswer, String QAnswer) {
		// Inserts one row per call, tagged with the current userId.
		SQLiteDatabase db = this.helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("userid", userId);
		contentValues.put("QId", QId);
		contentValues.put("examname", examname);
		contentValues.put("TypeId", TypeId);
		contentValues.put("QTitle", QTitle);
		contentValues.put("QBody", QBody);
		contentValues.put("QMark", QMark);
		contentValues.put("useranswer", useranswer);//用户答案
		contentValues.put("QAnswer", QAnswer);
		db.insert("collection", null, contentValues);
		db.close();
	}
//删除本地收藏数据库的数据
	public void delete(String ti_id) {
		// The where clause matches QId only, so every row with that QId is removed, whatever its
		// userid.
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("collection", "QId=?", new String[]{ti_id});
		db.close();
	}
//获取到本地数据库的所有Qid
	private void getAllQid() {
		// find must run first, because it replaces collectedQuestions with the current user's
		// rows.
		find();
		for (int i = 0; i < collectedQuestions.size(); i++) {
			listQId.add(collectedQuestions.get(i).getQId());
			System.err.println("收藏数据库内容：" + collectedQuestions.get(i).toString());
		}
	}
//打开数据库(收藏题)-find
	public void find() {
		System.out.println("我是收藏find");
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reads the user's rows of the table. collectedQuestions is replaced on each call.
		Cursor cursor = db.query("collection", null, "userid=?", new String[]{userId}, null, null, null);
		collectedQuestions = new ArrayList<MyCollection_infor>();
		// Each row is copied into a new MyCollection_infor; the cursor and the database are closed
		// once all rows are read.
		while (cursor.moveToNext()) {
			MyCollection_infor shoupersion = new MyCollection_infor();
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
		cursor.close();
		db.close();
	}

	/**
	 * 设置试题类型、试题总数，并根据试卷规则初始化每道题的视图
	 */
	public void initView() {
// 根据返回的第0个题确定题目类型
		if (dtInfo.get(0).getTypeId() == 1) {
			// The header starts with the first question's type, and onPageSelected replaces it
			// with timu[position] on each swipe. dataDeal calls showPaper only for a non-empty
			// paper, so index 0 exists.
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
//题目总数
		totalCount = dtInfo.size();
		tvExerciseTotalNumber.setText("" + totalCount);
		// timu and mark are sized to the paper so that their indexes match the pages.
		timu = new String[totalCount];
		mark = new int[totalCount];

//初始化视图
		for (int i = 0; i < totalCount; i++) {
			// The placeholder must exist before setExamButtom runs, because it stores restored
			// answers with set at this index.
			saveUserQA.add("");
			typeId = dtInfo.get(i).getTypeId();
			// i = 0 with the title "X" gives "1.X"; i + 1 is added first because both operands on
			// the left are numbers.
			titles = i + 1 + "." + dtInfo.get(i).getQTitle();// 题目标题
			QBody = dtInfo.get(i).getQBody();// 题目内容详细描述
			QAnswer = "正确答案:" + dtInfo.get(i).getQAnswer();// 题目结果
			QMark = "解析:" + dtInfo.get(i).getQMark();// 题目解析
			int QAnswerCount = dtInfo.get(i).getQAnswerCount();
			// The answer already stored for this question in the paper reply; setExamButtom uses
			// it to restore the selection or the text.
			UAnswer_be = dtInfo.get(i).getUAnswer();//请求试卷得到的用户答案
			mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
//不同类型的题目展示不同的view
			if (typeId == 1) {
				// Modes 1 and 2 share the layouts. Mode 2 also opens the collapsible panel with
				// the correct answer and the analysis, so practice shows the key.
				if (ModeTypeId.equals("1")) {
					v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					timu[i] = "单项选择题";//为预览范围展示题目类型
				} else if (ModeTypeId.equals("2")) {
					v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
					CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
					tv.setVisibility(View.VISIBLE);
					tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					timu[i] = "单项选择题";//为预览范围展示题目类型
				}
			} else if (typeId == 2) {
				if (ModeTypeId.equals("1")) {
					v = mInflater.inflate(R.layout.exam_filper_check_page, null);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					timu[i] = "多项选择题";//为预览范围展示题目类型
				} else if (ModeTypeId.equals("2")) {
					v = mInflater.inflate(R.layout.exam_filper_check_page, null);
					CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
					tv.setVisibility(View.VISIBLE);
					tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					timu[i] = "多项选择题";//为预览范围展示题目类型
				}
			} else if (typeId == 3) {
				if (ModeTypeId.equals("1")) {
					v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					timu[i] = "判断题";//为预览范围展示题目类型
				} else if (ModeTypeId.equals("2")) {
					v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
					CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
					tv.setVisibility(View.VISIBLE);
					tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					timu[i] = "判断题";//为预览范围展示题目类型
				}
			} else if (typeId == 4 || typeId == 5) {
				if (ModeTypeId.equals("1")) {
					v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					if (typeId == 4) {
						timu[i] = "填空题";//为预览范围展示题目类型
					} else {
						timu[i] = "简答题";//为预览范围展示题目类型
					}
				} else if (ModeTypeId.equals("2")) {
					v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
					CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
					tv.setVisibility(View.VISIBLE);
					tv.setDesc(QAnswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
					setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
					if (typeId == 4) {
						timu[i] = "填空题";//为预览范围展示题目类型
					} else {
						timu[i] = "简答题";//为预览范围展示题目类型
					}
				}
			}
			// The page root's id becomes its index. getDuoxuanNumber relies on this to find the
			// current page with findViewById(getCurrentItem()).
			v.setId(i);
		}//循环结束
//判断第一题是否为收藏
		changeImg(mViewPager.getCurrentItem());
	}

	/**
	 * 判断该页是否被收藏，是否可以收藏
	 *
	 * @param index 页码
	 */
	private void changeImg(int index) {
		// Counts how often the page's QId appears in listQId. When initView calls this, getAllQid
		// has not run yet, so listQId is still empty there.
		String QId = "" + dtInfo.get(index).getQId();
		int count = 0;
		for (int i = 0; i < listQId.size(); i++) {
			if (listQId.get(i).equals(QId)) {
				count++;
			}
		}
		if (count == 0) {//0没收藏
			isCanSC = true;
		} else {
			isCanSC = false;
		}
	}

	//错题静态显示的代码
	public void initViewError() {
		// Any exception, such as a non-numeric TypeId, is caught here and only printed; showPaper
		// then creates the adapter with the pages built so far.
		try {
			if (childdata.toString().equals("0")) {
				Toast.makeText(ExamActivity_DuDian.this, "没有试题", Toast.LENGTH_SHORT).show();
			} else {
// 根据返回的第0个题确定题目类型
				totalCount = childdata.size();

				// TypeId arrives as a string in this list and is parsed again at every comparison.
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
				timu = new String[childdata.size()];
				mark = new int[childdata.size()];

//初始化视图
				for (int i = 0; i < childdata.size(); i++) {
					// The same placeholder per question as in initView, so onClick can store
					// answers at the current index.
					saveUserQA.add("");
					typeId = Integer.parseInt(childdata.get(i).getTypeId());
					titles = i + 1 + ". " + childdata.get(i).getQTitle();// 题目标题
					QBody = childdata.get(i).getQBody();// 题目内容详细描述
					QAnswer = "正确答案:  " + childdata.get(i).getQAnswer();// 题目结果
					QMark = "解析:  " + childdata.get(i).getQMark();// 题目解析
					useranswer = "用户答案：" + childdata.get(i).getUseranswer();
					UAnswer_be = childdata.get(i).getUseranswer();//页面上恢复的是用户当时的答案
					// 错题模式下不请求试卷，dtInfo可能为空
					int QAnswerCount = dtInfo != null ? dtInfo.get(i).getQAnswerCount() : 0;
					mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
//不同类型的题目展示不同的view
					if (typeId == 1) {
						v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						// The panel shows the correct answer, the answer the user gave at the time
						// and the analysis, separated by blank lines.
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						timu[i] = "单项选择题";
					} else if (typeId == 2) {
						v = mInflater.inflate(R.layout.exam_filper_check_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						timu[i] = "多项选择题";
					} else if (typeId == 3) {
						v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						timu[i] = "判断题";
					} else if (typeId == 4 || typeId == 5) {
						v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						if (typeId == 4) {
							timu[i] = "填空题";
						} else {
							timu[i] = "简答题";
						}
					}
					// The same page-id rule as in initView.
					v.setId(i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//收藏静态显示的代码
	public void initViewCollection() {
		// Mirrors initViewError but reads childdata2 from the collection extra; the same exception
		// handling applies.
		try {
			if (childdata2.toString().equals("0")) {
				Toast.makeText(ExamActivity_DuDian.this, "没有试题", Toast.LENGTH_SHORT).show();
			} else {
// 根据返回的第0个题确定题目类型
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

//初始化视图
				for (int i = 0; i < childdata2.size(); i++) {
					saveUserQA.add("");
					typeId = Integer.parseInt(childdata2.get(i).getTypeId());
					titles = i + 1 + ". " + childdata2.get(i).getQTitle();// 题目标题
					QBody = childdata2.get(i).getQBody();// 题目内容详细描述
					QAnswer = "正确答案:  " + childdata2.get(i).getQAnswer();// 题目结果
					QMark = "解析:  " + childdata2.get(i).getQMark();// 题目解析
					useranswer = "用户答案：" + childdata2.get(i).getUseranswer();
					UAnswer_be = childdata2.get(i).getUseranswer();//页面上恢复的是用户当时的答案
					// 收藏模式下不请求试卷，dtInfo可能为空
					int QAnswerCount = dtInfo != null ? dtInfo.get(i).getQAnswerCount() : 0;
					mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
//不同类型的题目展示不同的view
					if (typeId == 1) {
						v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						// Shows the key, the stored user answer and the analysis, as in the
						// wrong-answer mode.
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						timu[i] = "单项选择题";
					} else if (typeId == 2) {
						v = mInflater.inflate(R.layout.exam_filper_check_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						timu[i] = "多项选择题";
					} else if (typeId == 3) {
						v = mInflater.inflate(R.layout.exam_filper_radio_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
						timu[i] = "判断题";
					} else if (typeId == 4 || typeId == 5) {
						v = mInflater.inflate(R.layout.exam_tk_or_jd_page, null);
						CollapsibleTextView tv = (CollapsibleTextView) v.findViewById(R.id.desc_collapse_tv);
						tv.setVisibility(View.VISIBLE);
						tv.setDesc(QAnswer + "\n\n" + useranswer + "\n\n" + MyUtils.HtmlShow(QMark), BufferType.NORMAL);
						setExamButtom(titles, QBody, typeId, urlString, flag, QAnswer, QAnswerCount, UAnswer_be, i);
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
	 * 去除空格
	 *
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		// Drops every whitespace character: "A B\n" becomes "AB". A null input gives "".
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}


	/**
	 * 根据选项来分割选项内容
	 *
	 * @param title
	 * @return
	 */
	public static String[] GetList(String title) {
		String str = "";
		// replace removes every occurrence of the first marker in the text, not just the first
		// one.
		if (title.contains("A.")) {
			title = title.replace("A.", "");
		} else if (title.contains("A、")) {
			title = title.replace("A、", "");
		}
		// Splits at each later letter marker in turn, accepting a dot or 、 after the letter.
		// Example: "A.红B.绿C.蓝" becomes "红B.绿C.蓝". B then yields "红" and leaves "绿C.蓝", and C
		// yields "绿" and leaves "蓝". D is missing, so "蓝" is appended and the loop stops, giving
		// ["红", "绿", "蓝"].
		for (int i = 66; i < 74; i++) {//B到H
			String letter = String.valueOf((char) i);
			if (title.contains(letter + ".")) {
				str += title.split(letter + "\\.")[0] + "ZBS&ZBS";
				title = title.split(letter + "\\.")[1];
			} else {
				if (title.contains(letter + "、")) {
					str += title.split(letter + "、")[0] + "ZBS&ZBS";
					title = title.split(letter + "、")[1];
				} else {
					str += title;
					break;
				}
			}
		}
		// The pieces were joined with a separator string and are split on it here; a text with no
		// later marker yields a single element.
		return str.split("ZBS&ZBS");
	}


	/**
	 * 根据试题类型在同一界面设置选项按钮，并恢复用户之前的答案
	 */
	public void setExamButtom(String title, String s, int i, String imgsrc, int flag2,
	                          String qanswer, int yesnumber, String userbeans, int position) {
		TextView view = (TextView) v.findViewById(R.id.showTitle);
		// findimg sets urlString and flag from the title, and findflag, handed those fields,
		// consumes them right away.
		findimg(title);
		findflag(urlString, flag, title);//设置题目标题
		String[] result = new String[0];//选项解析失败时，这一题不显示选项，其余的题照常显示
		if (i == 1) {// 代表单选
			try {
				// Tags other than img are stripped so that option markers are not hidden inside
				// markup. Spaces and &nbsp; are removed too, so option text loses all its spaces.
				String Str = s.replaceAll("<(?!img)[^>]*>", "");//保留img标签，去掉其他html标签
				Str = Str.replaceAll("&nbsp;", "");
				Str = Str.replaceAll(" ", "");
				// File extensions are masked with "$" so that an option letter followed by the dot
				// of a file name, as in "imgB.png", is not taken by GetList for a B. marker. Each
				// option has the masks undone before its image is looked up.
				Str = Str.replace(".png", "$png");
				Str = Str.replace(".jpg", "$jpg");
				Str = Str.replace(".jepg", "$jepg");
				Str = Str.replace(".gif", "$gif");
				result = GetList(Str);//调用根据选项来分割选项内容
			} catch (Exception e1) {
				Toast.makeText(ExamActivity_DuDian.this, "单选题-->" + s + "-->选项出现问题", Toast.LENGTH_LONG).show();
			}
			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
			Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
			Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
			Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
			Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
			Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
			Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);

			// Only an exact single letter restores a choice; any other stored value leaves every
			// button unchecked and the answer "".
			if (userbeans.equals("A")) {
				Rview1.setChecked(true);
				saveUserQA.set(position, "A");
			} else if (userbeans.equals("B")) {
				Rview2.setChecked(true);
				saveUserQA.set(position, "B");
			} else if (userbeans.equals("C")) {
				Rview3.setChecked(true);
				saveUserQA.set(position, "C");
			} else if (userbeans.equals("D")) {
				saveUserQA.set(position, "D");
				Rview4.setChecked(true);
			} else if (userbeans.equals("E")) {
				saveUserQA.set(position, "E");
				Rview5.setChecked(true);
			} else if (userbeans.equals("F")) {
				saveUserQA.set(position, "F");
				Rview6.setChecked(true);
			} else if (userbeans.equals("G")) {
				saveUserQA.set(position, "G");
				Rview7.setChecked(true);
			} else if (userbeans.equals("H")) {
				saveUserQA.set(position, "H");
				Rview8.setChecked(true);
			}

			// Option j goes to button j + 1, so at most eight options are shown, and the layout's
			// other buttons stay as inflated.
			for (int j = 0; j < result.length; j++) {
				switch (j) {
					case 0:
						Rview1 = (RadioButton) v.findViewById(R.id.RadioButton1);
						Rview1.setVisibility(View.VISIBLE);
						Rview1.setOnClickListener(this);
						// findxuanxflag replaces this text at the end of the case, writing the
						// option from the restored string together with its image link if it has
						// one.
						Rview1.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");//还原图片后缀
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview1);
						break;
					case 1:
						Rview2 = (RadioButton) v.findViewById(R.id.RadioButton2);
						Rview2.setVisibility(View.VISIBLE);
						Rview2.setOnClickListener(this);
						Rview2.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview2);
						break;
					case 2:
						Rview3 = (RadioButton) v.findViewById(R.id.RadioButton3);
						Rview3.setVisibility(View.VISIBLE);
						Rview3.setOnClickListener(this);
						Rview3.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview3);
						break;
					case 3:
						Rview4 = (RadioButton) v.findViewById(R.id.RadioButton4);
						Rview4.setVisibility(View.VISIBLE);
						Rview4.setOnClickListener(this);
						Rview4.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview4);
						break;
					case 4:
						Rview5 = (RadioButton) v.findViewById(R.id.RadioButton5);
						Rview5.setVisibility(View.VISIBLE);
						Rview5.setOnClickListener(this);
						Rview5.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview5);
						break;
					case 5:
						Rview6 = (RadioButton) v.findViewById(R.id.RadioButton6);
						Rview6.setVisibility(View.VISIBLE);
						Rview6.setOnClickListener(this);
						Rview6.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview6);
						break;
					case 6:
						Rview7 = (RadioButton) v.findViewById(R.id.RadioButton7);
						Rview7.setVisibility(View.VISIBLE);
						Rview7.setOnClickListener(this);
						Rview7.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview7);
						break;
					case 7:
						Rview8 = (RadioButton) v.findViewById(R.id.RadioButton8);
						Rview8.setVisibility(View.VISIBLE);
						Rview8.setOnClickListener(this);
						Rview8.setText(result[j]);
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanxflag(urlString, flag, result[j], Rview8);
						break;
				}
			}
		} else if (i == 2) {// 代表多选
			try {
				String Str = s.replaceAll("<(?!img)[^>]*>", "");//保留img标签，去掉其他html标签
				Str = Str.replaceAll("&nbsp;", "");
				Str = Str.replaceAll(" ", "");
				Str = Str.replace(".png", "$png");
				Str = Str.replace(".jpg", "$jpg");
				Str = Str.replace(".jepg", "$jepg");
				Str = Str.replace(".gif", "$gif");
				result = GetList(Str);
			} catch (Exception e1) {
				Toast.makeText(ExamActivity_DuDian.this, "多选题-->" + s + "-->选项出现问题", Toast.LENGTH_LONG).show();
			}

			Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
			Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
			Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
			Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
			Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
			Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
			Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
			Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);

			// Each letter found anywhere in the stored answer checks its box, so "CA" checks A and
			// C.
			if (userbeans.contains("A")) {
				Cview1.setChecked(true);
			}
			if (userbeans.contains("B")) {
				Cview2.setChecked(true);
			}
			if (userbeans.contains("C")) {
				Cview3.setChecked(true);
			}
			if (userbeans.contains("D")) {
				Cview4.setChecked(true);
			}
			if (userbeans.contains("E")) {
				Cview5.setChecked(true);
			}
			if (userbeans.contains("F")) {
				Cview6.setChecked(true);
			}
			if (userbeans.contains("G")) {
				Cview7.setChecked(true);
			}
			if (userbeans.contains("H")) {
				Cview8.setChecked(true);
			}
			// The answer is read back from the boxes in A-to-H order, so "CA" is stored as "AC",
			// the same order getDuoxuanNumber produces.
			saveUserQA.set(position, getDuoxuanNumber2(v));//向其中推用户的ABCDEF

			for (int j = 0; j < result.length; j++) {
				switch (j) {
					case 0:
						Cview1 = (CheckBox) v.findViewById(R.id.CheckButton1);
						Cview1.setVisibility(View.VISIBLE);
						Cview1.setOnClickListener(this);
						Cview1.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");//还原图片后缀
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview1);
						break;
					case 1:
						Cview2 = (CheckBox) v.findViewById(R.id.CheckButton2);
						Cview2.setVisibility(View.VISIBLE);
						Cview2.setOnClickListener(this);
						Cview2.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview2);
						break;
					case 2:
						Cview3 = (CheckBox) v.findViewById(R.id.CheckButton3);
						Cview3.setVisibility(View.VISIBLE);
						Cview3.setOnClickListener(this);
						Cview3.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview3);
						break;
					case 3:
						Cview4 = (CheckBox) v.findViewById(R.id.CheckButton4);
						Cview4.setVisibility(View.VISIBLE);
						Cview4.setOnClickListener(this);
						Cview4.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview4);
						break;
					case 4:
						Cview5 = (CheckBox) v.findViewById(R.id.CheckButton5);
						Cview5.setVisibility(View.VISIBLE);
						Cview5.setOnClickListener(this);
						Cview5.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview5);
						break;
					case 5:
						Cview6 = (CheckBox) v.findViewById(R.id.CheckButton6);
						Cview6.setVisibility(View.VISIBLE);
						Cview6.setOnClickListener(this);
						Cview6.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview6);
						break;
					case 6:
						Cview7 = (CheckBox) v.findViewById(R.id.CheckButton7);
						Cview7.setVisibility(View.VISIBLE);
						Cview7.setOnClickListener(this);
						Cview7.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview7);
						break;
					case 7:
						Cview8 = (CheckBox) v.findViewById(R.id.CheckButton8);
						Cview8.setVisibility(View.VISIBLE);
						Cview8.setOnClickListener(this);
						Cview8.setText(Cutzm(MyUtils.HtmlShow(result[j])));
						result[j] = result[j].replace("$png", ".png");
						result[j] = result[j].replace("$jpg", ".jpg");
						result[j] = result[j].replace("$jepg", ".jepg");
						result[j] = result[j].replace("$gif", ".gif");
						findimg(result[j]);
						findxuanx2flag(urlString, flag, result[j], Cview8);
						break;
				}
			}
		} else if (i == 3) {// 判断
			// Judgement pages use RadioButton9 and RadioButton10 and store 正确 or 错误, which
			// setExamResult compares with the trimmed key.
			Rview1 = (RadioButton) v.findViewById(R.id.RadioButton9);
			Rview2 = (RadioButton) v.findViewById(R.id.RadioButton10);
			if (userbeans.equals("正确")) {
				saveUserQA.set(position, "正确");
				Rview1.setChecked(true);
			} else if (userbeans.equals("错误")) {
				saveUserQA.set(position, "错误");
				Rview2.setChecked(true);
			}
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

		} else if (i == 4 || i == 5) {
			if (i == 4) {
				// qanswer carries the 正确答案: prefix, which does not change the count. A key "甲^乙"
				// splits into 2 parts, so kongsize is 3, case 3 runs and two boxes appear. A key
				// with more than four parts matches no case, shows no box and keeps "".
				int kongsize = qanswer.split("\\^").length + 1;//下发的填空答题的分隔符为^符
				Log.e("kongsize------------>", kongsize + "");
				// Final copies for the listeners: the page root and the number of boxes on it.
				final View blanks = v;
				final int count = kongsize - 1;
				switch (kongsize) {
					case 2:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong1.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						// With a single box, the whole stored answer goes into it, any "^"
						// included.
						edittext1.setText(userbeans);
						saveUserQA.set(position, edittext1.getText().toString());
						// The listener is added after the restore, so the setText above does not
						// fire it.
						edittext1.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start,
							                              int count, int after) {
							}

							@Override
							public void afterTextChanged(Editable s) {
								// This listener and the short-answer one store under the pager's
								// current item, while the multi-box listeners store under
								// position.
								saveUserQA.set(mViewPager.getCurrentItem(), s
										.toString());
							}

						});
						break;
					case 3:
						try {
							tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
							tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
							tiankong1.setVisibility(View.VISIBLE);
							tiankong2.setVisibility(View.VISIBLE);
							edittext1 = (EditText) v.findViewById(R.id.edittext1);
							edittext2 = (EditText) v.findViewById(R.id.edittext2);
							// String.split drops trailing empty strings: "甲^" gives ["甲"] and
							// fills only the first box, "^" alone gives length 0, and "" gives
							// [""] of length 1. A stored answer with more parts than boxes matches
							// no branch and leaves every box empty.
							if (userbeans.split("\\^").length == 0) {
								edittext1.setText("");
								edittext2.setText("");
							} else if (userbeans.split("\\^").length == 1) {
								edittext1.setText(userbeans.split("\\^")[0]);
								edittext2.setText("");
							} else if (userbeans.split("\\^").length == 2) {
								edittext1.setText(userbeans.split("\\^")[0]);
								edittext2.setText(userbeans.split("\\^")[1]);
							}
							saveUserQA.set(position, edittext1.getText().toString()
									+ "^" + edittext2.getText().toString());
							edittext1.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start,
								                          int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
								                              int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									// Every box stores the "^"-join of all boxes of its page.
									saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
								}

							});
							edittext2.addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start,
								                          int before, int count) {
								}

								@Override
								public void beforeTextChanged(CharSequence s,
								                              int start, int count, int after) {
								}

								@Override
								public void afterTextChanged(Editable s) {
									saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
								}

							});
						} catch (Exception e2) {
							// A failure while wiring two boxes is only logged, and the page is
							// still added to views.
							Log.e("e_e_e------------->", "" + e2.toString());
						}
						break;
					case 4:
						tiankong1 = (RelativeLayout) v.findViewById(R.id.tiankong1);
						tiankong2 = (RelativeLayout) v.findViewById(R.id.tiankong2);
						tiankong3 = (RelativeLayout) v.findViewById(R.id.tiankong3);
						tiankong1.setVisibility(View.VISIBLE);
						tiankong2.setVisibility(View.VISIBLE);
						tiankong3.setVisibility(View.VISIBLE);
						edittext1 = (EditText) v.findViewById(R.id.edittext1);
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
						if (userbeans.split("\\^").length == 0) {
							edittext1.setText("");
							edittext2.setText("");
							edittext3.setText("");
						} else if (userbeans.split("\\^").length == 1) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText("");
							edittext3.setText("");
						} else if (userbeans.split("\\^").length == 2) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText(userbeans.split("\\^")[1]);
							edittext3.setText("");
						} else if (userbeans.split("\\^").length == 3) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText(userbeans.split("\\^")[1]);
							edittext3.setText(userbeans.split("\\^")[2]);
						}
						saveUserQA.set(position, edittext1.getText().toString()
								+ "^" + edittext2.getText().toString() + "^"
								+ edittext3.getText().toString());
						edittext1.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
							}

						});
						edittext2.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
							}

						});
						edittext3.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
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
						edittext2 = (EditText) v.findViewById(R.id.edittext2);
						edittext3 = (EditText) v.findViewById(R.id.edittext3);
						edittext4 = (EditText) v.findViewById(R.id.edittext4);
						if (userbeans.split("\\^").length == 0) {
							edittext1.setText("");
							edittext2.setText("");
							edittext3.setText("");
							edittext4.setText("");
						} else if (userbeans.split("\\^").length == 1) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText("");
							edittext3.setText("");
							edittext4.setText("");
						} else if (userbeans.split("\\^").length == 2) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText(userbeans.split("\\^")[1]);
							edittext3.setText("");
							edittext4.setText("");
						} else if (userbeans.split("\\^").length == 3) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText(userbeans.split("\\^")[1]);
							edittext3.setText(userbeans.split("\\^")[2]);
							edittext4.setText("");
						} else if (userbeans.split("\\^").length == 4) {
							edittext1.setText(userbeans.split("\\^")[0]);
							edittext2.setText(userbeans.split("\\^")[1]);
							edittext3.setText(userbeans.split("\\^")[2]);
							edittext4.setText(userbeans.split("\\^")[3]);
						}

						saveUserQA.set(position, edittext1.getText().toString()
								+ "^" + edittext2.getText().toString() + "^"
								+ edittext3.getText().toString() + "^"
								+ edittext4.getText().toString());

						edittext1.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
							}

						});
						edittext2.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
							}

						});
						edittext3.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
							}

						});

						edittext4.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
							                          int before, int count) {

							}

							@Override
							public void beforeTextChanged(CharSequence s,
							                              int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								saveUserQA.set(position, ExamActivity.joinBlanks(blanks, count));
							}

						});
						break;
				}
			} else {//简答题=5
				// Short-answer pages use the FeedAdvices box and store its text unchanged.
				edittext5 = (EditText) v.findViewById(R.id.FeedAdvices);
				edittext5.setVisibility(View.VISIBLE);
				edittext5.setText(userbeans.toString());
				saveUserQA.set(position, userbeans);
				edittext5.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
					                          int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
					                              int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						saveUserQA.set(mViewPager.getCurrentItem(), s.toString());
					}
				});
			}
		}
		// Pages are appended in call order, one per call, which keeps views aligned with the
		// question index.
		views.add(v);
	}


	/**
	 * 解析内容中的图片地址，并根据图片与中文的相对位置设置flag
	 *
	 * @param titles
	 */
	public void findimg(String titles) {
		// Image paths are recognised by "UpLoad". Splitting on it gives one more piece than there
		// are images, and the Chinese text in those pieces decides where each image sits.
		if (titles.contains("UpLoad")) {//判断是否含有图片，以UpLoad来切分图片整个地址
			List<String> img_list = getImgStr(titles);
			String[] tString = titles.split("UpLoad");//只有一张图片时tString.length==2
			if (tString.length == 2) {//一张图片
				// With one image, the URL is the Retrofit client's base URL plus the first src
				// value found by getImgStr.
				urlString = NetUtil.retrofit.baseUrl().toString() + img_list.get(0);

				System.out.println("我是网址：" + urlString);
				// Example: the text 如图 followed by an img tag whose src contains UpLoad splits
				// into a piece with Chinese before the path and none after it, so flag becomes 1
				// and the link is placed after the text.
				boolean first = findchinese(tString[0]);//图片前面有没有中文
				boolean second = findchinese(tString[1]);//图片后面有没有中文
				if (first && !second) {
					flag = 1;//在后面
					System.out.println("在最后");
				} else if (!first && second) {
					flag = 2;//在最前面
					System.out.println("在最前");
				} else {
					flag = 3;//在中间
					System.out.println("在中间");
				}
			} else {
				// With two or more images, only the first two src values are used, joined by
				// "&%&"; findflag splits them apart again.
				urlString = NetUtil.retrofit.baseUrl().toString() + img_list.get(0) + "&%&" + NetUtil.retrofit.baseUrl().toString() + img_list.get(1);//获取图片路径
				boolean first = findchinese(tString[0]);//前面有没有中文
				boolean second = findchinese(tString[1]);//中间有没有中文
				boolean third = findchinese(tString[2]);//后面有没有中文
				// Each piece's Chinese text contributes to the code. No Chinese before, Chinese
				// between and Chinese after gives 2121. The all-true and all-false cases both fall
				// through to 12121.
				if (!first && second && third) {//不在前，在中，在后
					flag = 2121;
				} else if (!first && !second && third) {//不在前，不在中，在后
					flag = 221;
				} else if (first && !second && !third) {//在前，不在中，不在后
					flag = 122;
				} else if (first && !second && third) {//在前，不在中，在后
					flag = 1221;
				} else if (first && second && !third) {//在前，在中，不在后
					flag = 1212;
				} else if (!first && second && !third) {//不在前，在中，不在后
					flag = 212;
				} else {//都在
					flag = 12121;
				}
			}
		}

	}

	/**
	 * 判断字符串中是否含有中文
	 *
	 * @param s
	 * @return
	 */
	public boolean findchinese(String s) {
		// Looks for ideographs in U+4E00 to U+9FA5; a single match is enough to return true.
		int count = 0;
		String regEx = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(s);
		while (m.find()) {
			for (int i = 0; i <= m.groupCount(); i++) {
				count = count + 1;
			}
		}
		if (count == 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * 把字符串里面的html标记去掉
	 *
	 * @param s
	 * @return
	 */
	public String HtmlShow(String s) {
		// Removes tags of the form <...> and self-closed <... /> while keeping the text between
		// them.
		return s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
	}

	//给题目设置标题，有图片时插入可点击的图片链接
	public void findflag(String imgsrc, int flag, String title) {
		TextView showTitle = (TextView) v.findViewById(R.id.showTitle);
		TextView view = (TextView) v.findViewById(R.id.showTitle2);
		TextView view1 = (TextView) v.findViewById(R.id.showTitle3);

		// With no image URL pending, the title is shown with its tags removed. Otherwise the text
		// pieces between the img tags and the link texts are appended in reading order.
		if (imgsrc != null) {
			// Paragraph and line-break tags are removed first so that any remaining < and > come
			// from img tags; the splits below rely on that.
			String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				//两张图片的情况
				if (flag == 2121) {//不在前，在中，在后
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					// split(">")[1].split("<")[0] is the text between the two images, and
					// split(">")[2] is the text after the second one, provided no img tag contains
					// another >.
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 221) {//不在前，不在中，在后
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 122) {// 在前，不在中，不在后
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// split("<")[0] is the text before the first image. Code 122 means there is
					// text only there, so both links follow it, separated by two spaces.
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 1221) {// 在前，不在中，在后
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append("  ");
					showTitle.append(spansss);
					showTitle.append(HtmlShow(fengetiile.split(">")[2]));
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 1212) {// 在前，在中，不在后
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 212) {// 不在前，在中，不在后
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {//都有的情况
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.append(HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					showTitle.append(spansss);
					// With nothing after the second tag the split has two pieces, and no tail is
					// appended.
					if (fengetiile.split(">").length == 2) {

						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());
					} else {
						showTitle.append(HtmlShow(fengetiile.split(">")[2]));
						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());
					}

				}
				// Cleared so that the next text without an image does not reuse these URLs.
				urlString = null;
			} else {//只有一张图片的情况
				if (flag == 1) {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					// Code 1: the text before the image, then the link.
					showTitle.setText(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(spanttt);
					// Code 2: the link first, then the text after the tag.
					showTitle.append(HtmlShow(fengetiile.split(">")[1]));
					showTitle.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					showTitle.setText("");
					showTitle.append(HtmlShow(fengetiile.split("<")[0]));
					showTitle.append(spanttt);
					// Code 3: the text before, the link, then the text after the tag when the
					// split has a second piece.
					int qqqqq = fengetiile.split(">").length;
					if (qqqqq == 1) {
						showTitle.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						showTitle.append(HtmlShow(fengetiile.split(">")[1]));
						showTitle.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				}
				urlString = null;
			}

		} else {
			// Uses the same tag pattern as HtmlShow.
			showTitle.setText(title.replaceAll("<(S*?)[^>]*>.*?|<.*? />", ""));
		}
	}


	/**
	 * 设置单选选项的文字，有图片时插入可点击的图片链接
	 */
	public void findxuanxflag(String imgsrc, int flag, String title,
	                          RadioButton rbt) {
		// Applies the layout rules of findflag to one single-choice button; the pieces go through
		// MyUtils.HtmlShow.
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {// 不在前，在中，在后
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 221) {// 不在前，不在中，在后
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod.getInstance());
				} else if (flag == 122) {// 在前，不在中，不在后
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 1221) {// 在前，不在中，在后
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 1212) {// 在前，在中，不在后
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 212) {// 不在前，在中，不在后
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {//都有的情况
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					if (fengetiile.split(">").length == 2) {
						rbt.setMovementMethod(LinkMovementMethod
								.getInstance());
					} else {
						rbt.append(HtmlShow(fengetiile.split(">")[2]));
						rbt.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				}
				urlString = null;
			} else {//只有一张图片的情况
				if (flag == 1) {//在后面
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {//在中间
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(MyUtils.HtmlShow(fengetiile.split("<")[0]));

					rbt.append(spanttt);
					int qqqqq = fengetiile.split(">").length;
					if (qqqqq == 1) {
						rbt.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						rbt.append(HtmlShow(fengetiile.split(">")[1]));
						rbt.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				}
				urlString = null;
			}
		} else {
			// Without an image, the whole option with its tags removed becomes the button text.
			rbt.setText(MyUtils.HtmlShow(title));
		}
	}

	/**
	 * 设置多选选项的文字，有图片时插入可点击的图片链接
	 */
	public void findxuanx2flag(String imgsrc, int flag, String title,
	                           CheckBox rbt) {
		// The checkbox twin of findxuanxflag, with the same flag codes and the same reset of
		// urlString.
		if (imgsrc != null) {
			String fengetiile = title.replace("<p>", "").replace("</p>", "").replace("<br />", "").replace("<br>", "");
			if (imgsrc.contains("&%&")) {
				urlfir = imgsrc.split("&%&")[0];
				urlsec = imgsrc.split("&%&")[1];
				if (flag == 2121) {// 不在前，在中，在后
					System.out.println("我是2121");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 221) {// 不在前，不在中，在后
					System.out.println("我是221");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 122) {// 在前，不在中，不在后
					System.out.println("我是122");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 1221) {// 在前，不在中，在后
					System.out.println("我是1221");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append("  ");
					rbt.append(spansss);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[2]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 1212) {// 在前，在中，不在后
					System.out.println("我是1212");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 212) {// 不在前，在中，不在后
					System.out.println("我是212");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {//都有的情况
					System.out.println("这是这是这是这是这是这是12121");
					SpannableString spanttt = new SpannableString(ttt);
					SpannableString spansss = new SpannableString(sss);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlfir);
					ClickableSpan clicksss = new ShuoMClickableSpan(sss,
							ExamActivity_DuDian.this, urlsec);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spansss.setSpan(clicksss, 0, sss.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1].split("<")[0]));
					rbt.append(spansss);
					if (fengetiile.split(">").length == 2) {
						rbt.setMovementMethod(LinkMovementMethod
								.getInstance());
					} else {
						rbt.append(HtmlShow(fengetiile.split(">")[2]));
						rbt.setMovementMethod(LinkMovementMethod
								.getInstance());
					}
				}
				urlString = null;
			} else {//只有一张图片的情况
				if (flag == 1) {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else if (flag == 2) {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(spanttt);
					rbt.append(MyUtils.HtmlShow(fengetiile.split(">")[1]));
					rbt.setMovementMethod(LinkMovementMethod
							.getInstance());
				} else {
					SpannableString spanttt = new SpannableString(
							ttt);
					ClickableSpan clickttt = new ShuoMClickableSpan(ttt,
							ExamActivity_DuDian.this, urlString);
					spanttt.setSpan(clickttt, 0, ttt.length(),
							Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					rbt.setText("");
					rbt.append(MyUtils.HtmlShow(fengetiile.split("<")[0]));
					rbt.append(spanttt);
					int qqqqq = fengetiile.split(">").length;
					if (qqqqq == 1) {
						rbt.setMovementMethod(LinkMovementMethod.getInstance());
					} else {
						rbt.append(HtmlShow(fengetiile.split(">")[1]));
						rbt.setMovementMethod(LinkMovementMethod
								.getInstance());
					}

				}
				urlString = null;
			}
		} else {
			rbt.setText(MyUtils.HtmlShow(title));
		}
	}

	/**
	 * 解析选项中的图片地址，并根据图片与中文的相对位置设置flag
	 */
	public void findxuanximg(String titles) {
		// A variant of findimg for options. The URL is cut out of the text itself, from just
		// before the last "UpLoad" to just before the last "alt", instead of coming from
		// getImgStr.
		if (titles.contains("UpLoad")) {//判断是否含有图片，以UpLoad来切分图片整个地址
			String[] tString = titles.split("UpLoad");
			if (tString.length == 2) {//一张图片
				int jiesu = titles.lastIndexOf("alt");
				int kaishi = titles.lastIndexOf("UpLoad");
				int i = jiesu - kaishi;
				urlString = NetUtil.retrofit.baseUrl().toString().replaceAll("/$", "") + titles.substring(kaishi - 1, jiesu - 1);
				boolean first = findchinese(tString[0]);//图片前面有没有中文
				boolean second = findchinese(tString[1]);//图片后面有没有中文
				if (first && !second) {
					flag = 1;//在后面
					System.out.println("在最后");
				} else if (!first && second) {
					flag = 2;//在最前面
					System.out.println("在最前");
				} else {
					flag = 3;//在中间
					System.out.println("在中间");
				}
			} else {

				int jiesu = tString[1].lastIndexOf("alt");
				int kaishi = tString[1].lastIndexOf("EditorFiles");
				String url1 = tString[1].substring(kaishi - 1, jiesu - 1);

				int jiesu2 = tString[1].lastIndexOf("alt");
				int kaishi2 = tString[1].lastIndexOf("EditorFiles");

				String url2 = tString[2].substring(kaishi2 - 1, jiesu2 - 1);
				url2.toString().trim();

				urlString = NetUtil.retrofit.baseUrl() + "UpLoad" + url1 + "&%&" + NetUtil.retrofit.baseUrl() + "UpLoad" + url2;
				boolean first = findchinese(tString[0]);//前面有没有中文
				boolean second = findchinese(tString[1]);//中间有没有中文
				boolean third = findchinese(tString[2]);//后面有没有中文
				if (!first && second && third) {//不在前，在中，在后
					flag = 2121;
				} else if (!first && !second && third) {//不在前，不在中，在后
					flag = 221;
				} else if (first && !second && !third) {//在前，不在中，不在后
					flag = 122;
				} else if (first && !second && third) {//在前，不在中，在后
					flag = 1221;
				} else if (first && second && !third) {//在前，在中，不在后
					flag = 1212;
				} else if (!first && second && !third) {//不在前，在中，不在后
					flag = 212;
				} else {//都有的情况
					flag = 12121;
				}
			}
		}

	}


	//提取出字符串里面的图片地址
	public static List<String> getImgStr(String htmlStr) {

		String img = "";
		List<String> pics = new ArrayList<String>();
		// The greedy outer pattern can match several img tags at once within one text, and the
		// inner loop then collects every src value inside the match in order. A tag with
		// src="UpLoad/a.png" alt="" yields UpLoad/a.png.
		Pattern p_image = Pattern.compile("<img.*src\\s*=\\s*(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
		Matcher m_image = p_image.matcher(htmlStr);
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
	 * 去除选项开头的字母与点（或顿号）
	 *
	 * @param title
	 */
	public String Cutzm(String title) {
		// Inputs of one character or fewer are returned unchanged.
		if (title.length() > 1) {
			char L = title.charAt(0);
			// A leading letter is dropped even when no dot follows it: "B.绿" and "B绿" both give
			// "绿". A leading "." or "、" on its own is dropped as well. The two ranges stop before
			// z and Z.
			if ((L >= 97 && L < 122) || (L >= 65 && L < 90)) {
				title = title.substring(1);
				char T = title.charAt(0);
				if (T == 46 || T == 12289) {//46为'.'，12289为'、'
					title = title.substring(1);

				}
			} else if (L == 46 || L == 12289) {
				title = title.substring(1);
			}
		}
		return title;
	}

	public void weizhi() {

		// Adds two 70 by 80 image views to zbslly of the current v, placed by flag. Code 122 puts
		// the first beside showTitle2 and the second beside showTitle3, 212 moves only the second,
		// and other codes use showTitle and showTitle2.
		ViewGroup group = (ViewGroup) v.findViewById(R.id.zbslly);//ly里面要放图片
		ImageView[] imageViews = new ImageView[2];
		for (int i = 0; i < imageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			imageViews[i] = imageView;
			if (i == 0) {
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(70, 80);
				if (flag == 122) {
					param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle2);//设置别的控件的右边
					param.rightMargin = 20;
					param.topMargin = 130;
				} else {
					param.addRule(RelativeLayout.RIGHT_OF, R.id.showTitle);
					param.rightMargin = 20;
				}

				// The handler is created on the calling thread and applies the bitmap when message
				// 3 arrives. The second image uses message 2, which matches
				// getImageViewInputStream2.
				Handler handler5 = new Handler() {
					public void handleMessage(android.os.Message msg) {
						System.out.println("我是handle5");
						super.handleMessage(msg);
						if (msg.what == 3) {
							imageView
									.setImageBitmap((Bitmap) msg.obj);
							System.out.println("我是handle5:what==3");
						}
					}
				};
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
					public void handleMessage(android.os.Message msg) {
						System.out.println("我是handle6");
						super.handleMessage(msg);
						if (msg.what == 2) {
							imageView
									.setImageBitmap((Bitmap) msg.obj);
							System.out.println("我是handle6:what==3");
						}
					}
				};
				getImageViewInputStream2(urlsec, handler6);
				group.addView(imageView, param);
			}
		}
	}

	public void weizhi2houandmid() {

		// The one-image version of weizhi: a single view beside showTitle, filled from urlfir.
		ViewGroup group = (ViewGroup) v.findViewById(R.id.zbslly);//ly里面要放图片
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
					public void handleMessage(android.os.Message msg) {
						System.out.println("我是handle5");
						super.handleMessage(msg);
						if (msg.what == 3) {
							imageView
									.setImageBitmap((Bitmap) msg.obj);
							System.out.println("我是handle5:what==3");
						}
					}
				};
				getImageViewInputStream(urlfir, handler5);
				group.addView(imageView, param);
			}

		}


	}

//获取网络图片
	public void getImageViewInputStream(final String imgpath2,
	                                    final Handler handler) {
		System.out.println("这是下载函数");
		System.out.println("地址都给你看：" + imgpath2);
		// The download runs off the main thread and hands the decoded bitmap to handler, which
		// applies it on the thread where it was created.
		Thread t1 = new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream inputStream = null;
				try {
					URL url = new URL(imgpath2);
					if (url != null) {
						HttpURLConnection httpURLConnection = (HttpURLConnection) url
								.openConnection();
						// Only the connect timeout is set, to 3 seconds; reading the body has no
						// timeout set here.
						httpURLConnection.setConnectTimeout(3 * 1000);
						httpURLConnection.setRequestMethod("GET");
						httpURLConnection.setDoInput(true);
						int response_code = httpURLConnection.getResponseCode();
						// On any status other than 200 the stream stays null, decodeStream returns
						// null, and a null bitmap is posted.
						if (response_code == HttpURLConnection.HTTP_OK) {
							System.out.println("代码1:" + response_code);
							inputStream = httpURLConnection.getInputStream();
						}
						System.out.println("我是输出的数据流1：" + inputStream);
						Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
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
			new Thread(t1).start();
			t1.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void getImageViewInputStream2(final String imgpath2,
	                                     final Handler handler) {
		System.out.println("这是下载函数");
		System.out.println("地址都给你看：" + imgpath2);
		// The same download on its own thread, posting what 2 so that handler6 in weizhi can tell
		// it apart.
		new Thread() {
			public void run() {
				InputStream inputStream = null;
				try {
					URL url = new URL(imgpath2);
					if (url != null) {
						HttpURLConnection httpURLConnection = (HttpURLConnection) url
								.openConnection();
						httpURLConnection.setConnectTimeout(3 * 1000);
						httpURLConnection.setRequestMethod("GET");
						httpURLConnection.setDoInput(true);
						int response_code = httpURLConnection.getResponseCode();
						if (response_code == HttpURLConnection.HTTP_OK) {
							System.out.println("代码2:" + response_code);
							inputStream = httpURLConnection.getInputStream();
							System.out.println("我是输出的数据流2：" + inputStream);
						}
						Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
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

	@Override
	public void onClick(View view) {
		// Option buttons on every page share the same ids, so each click stores its answer in the
		// page the pager shows. Single-choice and judgement clicks also move on after 250 ms, and
		// checkbox clicks recompute the whole selection.
		switch (view.getId()) {
			// The back arrow follows the same rule as onBackPressed.
			case R.id.iv_fanhui:
				//考试中退出提醒
				if (isShowExitDialog == null || isShowExitDialog.equalsIgnoreCase("false")) {
					finish();
				} else {
					showExitExam();
				}
				break;
			case R.id.shangyiti_ly:
				handlerShowNext.sendEmptyMessageDelayed(1, 250);//延迟切换到上一题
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
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//延迟切换到下一题
				break;
			case R.id.CheckButton1:
				// On every tick or untick, the whole A-to-H string of the current page replaces
				// the stored answer.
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
				// The letter follows the button's position. setExamResult compares the stored
				// letter with the key exactly.
				saveUserQA.set(mViewPager.getCurrentItem(), "A");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton2:
				saveUserQA.set(mViewPager.getCurrentItem(), "B");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton3:
				saveUserQA.set(mViewPager.getCurrentItem(), "C");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton4:
				saveUserQA.set(mViewPager.getCurrentItem(), "D");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton5:
				saveUserQA.set(mViewPager.getCurrentItem(), "E");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton6:
				saveUserQA.set(mViewPager.getCurrentItem(), "F");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton7:
				saveUserQA.set(mViewPager.getCurrentItem(), "G");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton8:
				saveUserQA.set(mViewPager.getCurrentItem(), "H");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//单选按下下一题
				break;
			case R.id.RadioButton9:
				saveUserQA.set(mViewPager.getCurrentItem(), "正确");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);
				break;
			case R.id.RadioButton10:
				saveUserQA.set(mViewPager.getCurrentItem(), "错误");
				handlerShowNext.sendEmptyMessageDelayed(0, 250);//按下判断跳转到下一题
				break;
		}
	}

	/**
	 * 获取指定页中选中的多选选项
	 */
	private String getDuoxuanNumber2(View v) {
		// Reads the checkboxes under the given page root in A-to-H order; it is used while
		// building, before the page is attached.
		String str = "";
		CheckBox cb1 = (CheckBox) v.findViewById(R.id.CheckButton1);
		CheckBox cb2 = (CheckBox) v.findViewById(R.id.CheckButton2);
		CheckBox cb3 = (CheckBox) v.findViewById(R.id.CheckButton3);
		CheckBox cb4 = (CheckBox) v.findViewById(R.id.CheckButton4);
		CheckBox cb5 = (CheckBox) v.findViewById(R.id.CheckButton5);
		CheckBox cb6 = (CheckBox) v.findViewById(R.id.CheckButton6);
		CheckBox cb7 = (CheckBox) v.findViewById(R.id.CheckButton7);
		CheckBox cb8 = (CheckBox) v.findViewById(R.id.CheckButton8);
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

	//点击了多选按钮
	private String getDuoxuanNumber() {
		String str = "";
		// Finds the current page by its id, which initView and its twins set to the page index.
		// The page must be attached to the window for findViewById to reach it.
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

	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The shown numbers start at 1.
			tvExerciseNumber.setText((position + 1) + "");
			tvExerciseType.setText(timu[position]);
		}
	}

	@Override
	public void onBackPressed() {//退出考试提醒
		// Outside mode 1 the activity finishes at once. In mode 1 the user confirms first, and
		// finishing then pauses the activity, so onPause submits.
		if (isShowExitDialog == null || isShowExitDialog.equalsIgnoreCase("false")) {
			finish();
		} else {
			showExitExam();
		}
	}

	public void showExitExam() {
		// Confirming finishes the activity; in mode 1 this leads to the forced submission in
		// onPause.
		final MyDialogUtils exitExamDialog = new MyDialogUtils(ExamActivity_DuDian.this,
				"确定退出考试吗？", "取消", "确定");
		exitExamDialog.show();
		exitExamDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
			@Override
			public void doCancel() {
				exitExamDialog.dismiss();
			}

			@Override
			public void doConfirm() {
				exitExamDialog.dismiss();
				ExamActivity_DuDian.this.finish();
			}
		});
	}
	
	public void tishiuodate() {
		// Both buttons only dismiss the dialog; the forced submission itself happens in onPause.
		final SelfDialog3 sf = new SelfDialog3(ExamActivity_DuDian.this);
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

	public void showTimeoutDialog() {
		// Confirming dismisses the dialog and submits through submitExam; MyCount.onFinish creates
		// this dialog.
		final MyDetermineDialogUtil timeoutDialog = new MyDetermineDialogUtil(ExamActivity_DuDian.this);
		timeoutDialog.setMessage("答题时间到，系统强制交卷！");
		timeoutDialog.setPositiveButton(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeoutDialog.dismiss();
				submitExam();
			}
		});
	}

	//考试时的答题卡
	public void showAnswerSheet() {
		// Remembered so that closing the sheet without picking a cell returns to this page.
		userClickNumber = mViewPager.getCurrentItem();
		sheetWindow = new Dialog(ExamActivity_DuDian.this, R.style.MyDialog);
		sheetWindow.setContentView(R.layout.poplayout);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.poplayout, null);

		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		// One cell per stored answer. The mark icon comes from mark, and the answered icon depends
		// on whether the trimmed answer is empty.
		for (int i = 0; i < saveUserQA.size(); i++) {//题号
			HashMap<String, Object> map = new HashMap<String, Object>();
			String result = saveUserQA.get(i);
			if (mark[i] == 0) {
				map.put("img", R.drawable.sheet_biaojidian0);
			} else {
				map.put("img", R.drawable.sheet_biaojidian1);
			}
			if (result.trim().length() == 0) {//未答题
				map.put("img2", R.drawable.sheet_circle0);
			} else {//已答题
				map.put("img2", R.drawable.sheet_circle1);
			}
			map.put("info", i + 1);
			lstImageItem.add(map);
		}
		final GridView gvSheet = (GridView) v.findViewById(R.id.gv_sheet);
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.poplayout_item, new String[]{"info", "img", "img2"},
				new int[]{R.id.info, R.id.statusImg, R.id.tikaimg});

		gvSheet.setAdapter(saImageItems);

		gvSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing fires the listener below, which moves the pager to the tapped cell.
				sheetWindow.dismiss();
				userClickNumber = position;
			}
		});

		// 返回按钮
		ImageView ivFanhuiSheet = (ImageView) v.findViewById(R.id.iv_fanhui_sheet);
		ivFanhuiSheet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sheetWindow.dismiss();
			}
		});

		//收藏模式和错题模式都不让交卷
		TextView closepop = (TextView) v.findViewById(R.id.tv_closepop);
		// Submission from the sheet is offered only outside the wrong-answer and collection modes.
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
				// Every dismissal moves to userClickNumber: the picked cell, or the question shown
				// when the sheet opened. Closing with the back arrow therefore stays there.
				mViewPager.setCurrentItem(userClickNumber);
			}
		});

		// The freshly inflated view replaces the layout set earlier, so the listeners wired above
		// belong to the view that is shown.
		sheetWindow.setContentView(v);
		sheetWindow.show();
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = sheetWindow.getWindow().getAttributes();
		// Stretches the sheet to the full screen width; the height stays as the dialog style sets
		// it.
		lp.width = display.getWidth();
		sheetWindow.getWindow().setAttributes(lp);
	}


	public void showSummitExamDialog() {
		// Confirming dismisses the dialog and submits.
		final MyDialogUtils summitExamDialog = new MyDialogUtils(ExamActivity_DuDian.this,
				"确定交卷吗？", "取消", "确定");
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

	public void submitExam() {
		// Order: stop the countdown so it cannot open the timeout dialog, stamp endTime, show the
		// loading dialog that dataDeal later dismisses, grade, then send.
		if (mc != null) mc.cancel();
		endTime = System.currentTimeMillis();
		showLoadDialog();
		setExamResult();
		setInfo();
	}

	public void showLoadDialog() {
		loadDailog = new MyLoadDialog(ExamActivity_DuDian.this, "正在交卷");
		loadDailog.showLoad();
	}

	//试卷的结果
	public void setExamResult() {
		// The counters are reset first, so calling this again counts from scratch.
		examResult = "";
		undo = 0;
		sure = 0;
		error = 0;
		total = 0;
		for (int i = 0; i < saveUserQA.size(); i++) {
			String QAnswer = dtInfo.get(i).getQAnswer();
			String typeId = "" + dtInfo.get(i).getTypeId();
			// An empty or blank answer counts as unanswered, whatever the question type.
			if (saveUserQA.get(i).trim().length() == 0) {
				examResult += "未答~";//未答
				undo++;//未做题
			} else {
				if (typeId.equals("1")) {//单选
					// Single choice needs an exact match, for example key "B" and answer "B".
					if (QAnswer.equals(saveUserQA.get(i))) {
						examResult += "正确~";//正确
						sure++;
						total += dtInfo.get(i).getPoint();
					} else {
						examResult += "错误~";//错误
						error++;
					}
				} else if (typeId.equals("2")) {//多选
					// Commas are removed from the key before comparing: "A,C" becomes "AC", which
					// matches the A-to-H order the checkboxes produce.
					if ((QAnswer.replace(",", "")).trim().equals(saveUserQA.get(i))) {
						examResult += "正确~";//正确
						sure++;
						total += dtInfo.get(i).getPoint();
					} else {
						examResult += "错误~";//错误
						error++;
					}
				} else if (typeId.equals("3")) {//判断题
					// Judgement compares the trimmed key with 正确 or 错误.
					if (QAnswer.trim().equals(saveUserQA.get(i))) {
						examResult += "正确~";//正确
						sure++;
						total += dtInfo.get(i).getPoint();
					} else {
						examResult += "错误~";//错误
						error++;
					}
				} else if ("4".equals(typeId) || "5".equals(typeId)) {//填空题和简答题
					// Blanks and short answers need the whole "^"-joined text to equal the trimmed
					// key: key "甲^乙" matches boxes holding exactly 甲 and 乙. An answered question
					// of a type outside 1 to 5 is counted in none of the totals.
					if (QAnswer.trim().equals(saveUserQA.get(i))) {
						examResult += "正确~";//正确
						sure++;
						total += dtInfo.get(i).getPoint();
					} else {
						examResult += "错误~";//错误
						error++;
					}
				}
			}
		}
	}

	//向服务器传递个人成绩
	public void setInfo() {
		// Builds one object per question (id, answer, type) and one summary object, then hands
		// both to summit as JSON text.
		JSONObject jso = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			examResult.split("~");
			for (int k = 0; k < dtInfo.size(); k++) {
				JSONObject obj = new JSONObject();
				obj.put("Q_ID", dtInfo.get(k).getQId());//题目ID
				obj.put("Answer", saveUserQA.get(k).toString());//用户答案
				obj.put("Type", dtInfo.get(k).getTypeId());//类型
				array.put(obj);
			}
			jso.put("ExamID", PlanId);//总的试卷ID
			groupname = PlanName;
			jso.put("ExamName", groupname);
			jso.put("Time", PlanTime);
			jso.put("UserID", userId);//用户ID
			jso.put("UserName", userName);//用户名
			jso.put("UserCNName", stuCnname);
			jso.put("ExamPoint", PlanPoint);//试卷总分
			jso.put("ExamPassPoint", PlanPassPoint);//合格总分

			jso.put("PaperID", PId);//PaperID
			jso.put("PaperWay", WKey);//PaperWay

			// examKey is taken from the first question of the paper.
			jso.put("examKey", dtInfo.get(0).getExamKey());
			jso.put("examNoAnswer", "" + undo);
			jso.put("examTrue", "" + sure);
			jso.put("examError", "" + error);
			jso.put("canyutime", "2016-11-11 11:11:11");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("jso----->", jso.toString());
		Log.e("array----->", array.toString());
		// Sends even when building the JSON failed part way, with whatever had been put before the
		// exception.
		summit(jso.toString(), array.toString());
	}

	/**
	 * 交卷提交服务器信息（api）
	 *
	 * @param string1
	 * @param string2
	 */
	public void summit(String string1, String string2) {
		// The reply comes back through onSuccess with the receivekeepreset path, which sets i to
		// 2.
		mNetUtil = NetUtil.getInstance();//retrofit工具类实例化
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call = mRequestApi.getReceivekeepreset(string1, string2);
		mNetUtil.httpRequest(this, call);
	}

	/**
	 * 交卷后的结果计算
	 */
	public void results() {
		// A second grading pass, run after the server accepts the paper. Every type is compared
		// with the key, commas removed and without trimming. Each wrong answer is also written to
		// the errorti table with the current ModeTypeId.
		for (int i = 0; i < dtInfo.size(); i++) {
			String userAnswer = saveUserQA.get(i);//客户答案
			String adminAnswer = dtInfo.get(i).getQAnswer().replace(",", "");//题目答案
			if (userAnswer.length() == 0) {//未答
				examNoAnswer++;
			} else if (adminAnswer.equals(userAnswer)) {
				examTrue++;
				examPoint += dtInfo.get(i).getPoint();//积分
			} else {
				examError++;//答错题目数
				adderror(userId, PlanName, "" + dtInfo.get(i).getTypeId(),
						ModeTypeId, dtInfo.get(i).getQTitle(),//题目
						dtInfo.get(i).getQBody(),//注释
						dtInfo.get(i).getQMark(),//解析
						saveUserQA.get(i),//客户答案
						dtInfo.get(i).getQAnswer());//题目答案
			}
		}
		// Opens the result dialog once all the counters are updated.
		showSheet();
	}

	//交卷后的结果展示
	public void showSheet() {
		carWindow2 = new Dialog(ExamActivity_DuDian.this, R.style.MyDialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.exam_page, null);
		carWindow2.setContentView(R.layout.exam_page);
		// The back key and outside taps cannot cancel the result dialog; only passback closes it,
		// and closing it finishes the activity.
		carWindow2.setCancelable(false);
		carWindow2.setCanceledOnTouchOutside(false);
		Window window = carWindow2.getWindow();
		window.setContentView(R.layout.exam_page);
		TextView title = (TextView) window.findViewById(R.id.textView1);
		if (clazz != null && clazz.equalsIgnoreCase("exam")) {
			title.setText("考试结果");
		} else {
			title.setText("练习结果");
		}
		TextView thisExamtime = (TextView) window.findViewById(R.id.HCsize);
		thisExamtime.setText(constructElapseTime());

		TextView surecount = (TextView) window.findViewById(R.id.surecount);
		surecount.setText(examTrue + "题");

		TextView errorcount = (TextView) window.findViewById(R.id.errorcount);
		errorcount.setText(examError + "题");

		TextView nodoit = (TextView) window.findViewById(R.id.nodoit);
		nodoit.setText(examNoAnswer + "题");

		TextView Examfen = (TextView) window.findViewById(R.id.Examfen);
		// A score of "85.5" is shown as "85.5 " with one decimal place; the value comes from the
		// server, not from examPoint.
		Examfen.setText("" + String.format("%.1f ", Double.parseDouble(exactPoint)));//保留一位小数

		TextView ExamFZ = (TextView) window.findViewById(R.id.textView2);

		ImageView passoron = (ImageView) window.findViewById(R.id.passoron);

		// passflag is true when the pass mark exceeds examPoint, so true means failed. examPoint
		// is the local sum of points, while the score displayed is exactPoint from the
		// server. Example: a pass mark of 60 with examPoint 60 gives passflag false, a pass.
		// PlanPassPoint must be an integer string.
		Boolean passflag = Integer.parseInt(PlanPassPoint) > examPoint;
		//是否不等待公布成绩直接出成绩
		System.out.println(passflag);
		if (ModeTypeId.equals("1")) {
			// IsunShowpoint "1" shows the pass badge at once, and any other value waits for
			// PlanResultDate. Outside mode 1 no badge is set.
			if (IsunShowpoint.equals("1")) {
				if (!passflag) {//考试得分不低于合格总分，及格了
					passoron.setBackgroundResource(R.drawable.havepass);
				} else {
					passoron.setBackgroundResource(R.drawable.unpass);
				}
			} else {
				try {
					// The "T" in the date is replaced by a space to match Time_BP's yyyy-MM-dd
					// HH:mm:ss pattern. Before that time the score shows "?" and the counts are
					// hidden.
					if (Time_BP(PlanResultDate.replace("T", " "))) {//考试出成绩时间未到，待公布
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
						// In the message the "T" becomes 日 instead.
						tv_daigongbu.setText("考试结果将在：" + PlanResultDate.toString().replace("T", "日") + " 公布," +
								"请于此时以后到我的成绩查看考试详情");
					} else {
						if (!passflag) {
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

		passback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carWindow2.dismiss();
			}
		});

		// The listener finishes the activity, so leaving the result dialog always closes the exam.
		carWindow2.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				carWindow2.dismiss();
				ExamActivity_DuDian.this.finish();
			}
		});

		carWindow2.show();
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = carWindow2.getWindow().getAttributes();
		// Stretches the dialog to the full display.
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		carWindow2.getWindow().setAttributes(lp);
	}

	//判断当前时间是否早于给定时间
	public boolean Time_BP(String needTime) throws ParseException {
		Date date = new Date(System.currentTimeMillis());
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		System.out.println("现在的时间：" + time);
		// Returns true while now is before needTime. A string in another format throws
		// ParseException, which showSheet catches and prints, and no badge is set.
		return date.before(format.parse(needTime));
	}

	//答题时间记录
	public String constructElapseTime() {
		// endTime is 0 only when no submission has been stamped; the examTime field is then taken
		// as minutes instead.
		if (endTime == 0) {
			userTime = examTime * 60 * 1000;
		} else {
			userTime = endTime - startTime;
		}
		// 3,725,000 ms is 3725 s: hour 1, minute 2 and second 5, shown as "01:02:05"; each part is
		// padded to two digits.
		long myhour = (userTime / 1000) / 3600;
		String myhour2 = "" + myhour;
		if (myhour2.length() < 2) {
			myhour2 = "0" + myhour2;
		}
		long myminute = (userTime / 1000 - 3600 * myhour) / 60;
		String myminute2 = myminute + "";
		if (myminute2.length() < 2) {
			myminute2 = "0" + myminute2;
		}
		long mysecond = userTime / 1000 - 3600 * myhour - 60 * myminute;
		String mysecond2 = "" + mysecond;
		if (mysecond2.length() < 2) {
			mysecond2 = "0" + mysecond2;
		}
		return myhour2 + ":" + myminute2 + ":" + mysecond2;
	}

	//试卷错题插入数据库
	public void adderror(String userid, String PlanName, String TypeId,
	                     String ModeTypeId, String QTitle, String QBody, String QMark,
	                     String useranswer, String QAnswer) {
		//考试的错题加入错题本
		SQLiteDatabase db = helper.getWritableDatabase();
		// Writes one errorti row per wrong answer per results call; the QId is not stored.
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

	@Override
	public void onSuccess(String type, String code, String response) {
		// The request path in type tells the two responses apart. A paper with a code other than
		// "0" is ignored without a message; dataDeal reads the submission's code itself and shows
		// a refused one as 交卷失败.
		if (type.equals("interface/jsonajax.aspx?servletName=Papers")) {
			if ("0".equals(code)) {//获取试卷
				// i must be set before dataDeal, because dataDeal branches on it.
				i = 1;
				dataDeal(response);
			}
		} else if (type.equals("interface/jsonajax.aspx?servletName=receivekeepreset")) {
			i = 2;
			dataDeal(response);
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		// Failures that NetUtil reports for either the paper or the submission land here. A failed
		// submission closes its loading dialog, so the paper can be submitted again.
		if (loadDailog != null) {
			loadDailog.dismissLoad();
		}
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void dataDeal(String data) {
		// For the paper reply, an empty list or an unparsable body only shows 数据异常, and no pages
		// are built.
		if (i == 1) {
			try {
				Gson gson = new Gson();
				ExamPaperDomain examPaperDomain = gson.fromJson(data, ExamPaperDomain.class);
				dtInfo = examPaperDomain.getData().getDtInfo();
				if (dtInfo.isEmpty()) {//为空值
					Log.e("------------>", "为空值");
					Toast.makeText(ExamActivity_DuDian.this, "数据异常", Toast.LENGTH_SHORT).show();
				} else {
					//试卷获取成功，记录开始答题时间
					startTime = System.currentTimeMillis();
					// startTime is stamped here so that the measured time starts when the pages
					// are ready.
					showPaper();
				}
			} catch (Exception e) {
				Log.e("1ssssss------------>", e.toString());
				Toast.makeText(ExamActivity_DuDian.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		} else {
			try {
				Gson gson = new Gson();
				ReceiveKeepDomain receiveKeepDomain = gson.fromJson(data, ReceiveKeepDomain.class);
				// An accepted submission stores the server's score before results runs, because
				// showSheet displays it.
				if (receiveKeepDomain.getErrCode().equals("0")) {//交卷成功
					exactPoint = receiveKeepDomain.getPointe();
					// When jiaojuan_Flag is 3, the forced submission in onPause showed no loading
					// dialog and the activity is already finishing, so the dialog and results are
					// skipped.
					if (jiaojuan_Flag != 3) {
						loadDailog.dismissLoad();
					}
					Toast.makeText(ExamActivity_DuDian.this, "交卷成功", Toast.LENGTH_SHORT).show();
					if (jiaojuan_Flag != 3) {
						results();
					}
					// From here on onPause no longer submits, so finishing after the result dialog
					// does not send the paper again.
					jiaojuan_Flag = 2;
				} else {//交卷失败
					// A refused submission leaves jiaojuan_Flag at 1, so the user can submit
					// again, and a later pause in mode 1 still forces a submission.
					if (jiaojuan_Flag != 3) {
						loadDailog.dismissLoad();
					}
					Toast.makeText(ExamActivity_DuDian.this, "交卷失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.e("222------------------>", e.toString());
				Toast.makeText(ExamActivity_DuDian.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class MyCount extends CountDownTimer {
		/**
		 * Takes the remaining time and the tick interval, both in ms; showPaper passes PlanTime
		 * converted from minutes and 1000.
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Opens the timeout dialog, whose button submits.
			showTimeoutDialog();
		}

		@Override
		public void onTick(long m) {
			// 1,799,000 ms remaining shows 00:29:59: 1799 s gives hour 0, minute 29 and second 59.
			long myhour = (m / 1000) / 3600;
			String myhour2 = "" + myhour;
			if (myhour2.length() < 2) {
				myhour2 = "0" + myhour2;
			}
			long myminute = (m / 1000 - 3600 * myhour) / 60;
			String myminute2 = myminute + "";
			if (myminute2.length() < 2) {
				myminute2 = "0" + myminute2;
			}
			long mysecond = m / 1000 - 3600 * myhour - 60 * myminute;
			String mysecond2 = "" + mysecond;
			if (mysecond2.length() < 2) {
				mysecond2 = "0" + mysecond2;
			}
			tvTime.setText(myhour2 + ":" + myminute2 + ":" + mysecond2);
		}
	}

	//考试模式下离开本界面时强制交卷
	@Override
	protected void onPause() {
		// In mode 1, any pause before a submission completes, such as leaving the app, submits the
		// loaded paper and closes the exam. The paper must be loaded because setInfo reads
		// dtInfo.get(0).
		if (ModeTypeId.equals("1") && jiaojuan_Flag == 1 && dtInfo != null && !dtInfo.isEmpty()) {
			// Set first so that, when the reply arrives, dataDeal skips the dialog and results for
			// this submission.
			jiaojuan_Flag = 3;
			endTime = System.currentTimeMillis();
			setExamResult();
			setInfo();
			finish();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so onFinish cannot run after the activity is gone.
		if (mc != null) mc.cancel();
		super.onDestroy();
	}
}
