/*
 * Builds the personal page. It shows the user's avatar, name, role text and an unread-message
 * badge taken from the "userInfo" preferences, and each menu row opens its own screen. Three
 * server requests share one NetUtil listener: a sign-in check sent when the view is created, a
 * sign-in sent from the sign-in icon, and a message-count fetch started by a NewsEvent. Every
 * reply comes back through onSuccess, which picks its branch by the request type string and
 * updates the sign-in icon, qd_flag or the badge. EventBus registration made in onCreateView is
 * undone in onDestroyView.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.LlistActivity;
import com.raldelin.standard.activity.Mine_DuanDXK;
import com.raldelin.standard.activity.MyCollectionActivity;
import com.raldelin.standard.activity.MyErrorActivity;
import com.raldelin.standard.activity.MyPracticeActivity;
import com.raldelin.standard.activity.MyScoreActivity;
import com.raldelin.standard.activity.PersonalChooseCourseRecordActivity;
import com.raldelin.standard.activity.PersonalDataActivity;
import com.raldelin.standard.activity.PersonalGuanZhu;
import com.raldelin.standard.activity.PersonalOnlineStudyRecordActivity;
import com.raldelin.standard.activity.PersonalSettingActivity;
import com.raldelin.standard.activity.PersonalVoteActivity;
import com.raldelin.standard.activity.QDnews_Activity;
import com.raldelin.standard.activity.WenJuanActivity;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;
import com.raldelin.standard.view.CircleImageView;

import de.greenrobot.event.EventBus;

import retrofit2.Call;

/**
 * 个人页面的Fragment
 *
 */
public class PersonalFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {

    private ImageView ivPersonalMore;
    private TextView tvPersonalName;
    private RelativeLayout rlVote, rlSetting,
            rlWrong, rlCollection, rlRecordChooseCourse, rlMyExercise,
            rlMyGrades, rlRecordOnlineLearning, rlMes, rl_guznzhu, rl_record_online_down, rl_xukao, rl_wenjuan;
    private View view;
    private TextView tvPersonalJob;
    private ImageView iv_qiandao;

    private CircleImageView circleImageView;
    /**
     * Profile values read from the "userInfo" preferences; role is re-read in onResume and headUrl
     * again in onActivityResult.
     */
    private String headUrl, userName, depName, userId, role, Head_Name;
    private ImageLoader imageLoader;
    private TextView tv_personal_head_Name;

    private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;

    private TextView tv_main;
    /**
     * Unread count parsed from preferences in findView; later updates to the badge come from
     * dataDeal instead.
     */
    int notice_count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered for each created view and unregistered in onDestroyView, so onEventMainThread
        // only receives NewsEvents while the view exists.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        findView();
        // userId must be read before getData below, because the sign-in check sends it.
        SharedPreferences preferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        headUrl = preferences.getString("pic", "");
        userName = preferences.getString("stuCNName", "");
        depName = preferences.getString("depName", "系统默认");
        userId = preferences.getString("userId", "");
        Head_Name = preferences.getString("Head_Name", null);
        // Asks the server whether the user has already signed in; the reply arrives in onSuccess
        // under the getsign type.
        getData();

        // 获取ImageLoader实例
        imageLoader = ImageLoader.getInstance();
        // 加载网络图片
        imageLoader.displayImage(headUrl, circleImageView);
        tvPersonalName.setText(userName);
        // 更多按钮的点击监听
        ivPersonalMore.setOnClickListener(this);
        iv_qiandao.setOnClickListener(this);
        // 投票按钮的监听
        rlVote.setOnClickListener(this);
        // 选课记录按钮的监听
        rlRecordChooseCourse.setOnClickListener(this);
        // 我的成绩按钮的监听
        rlMyGrades.setOnClickListener(this);
        // 我的练习按钮的监听
        rlMyExercise.setOnClickListener(this);
        // 错题按钮的监听
        rlWrong.setOnClickListener(this);
        // 我的收藏按钮的监听
        rlCollection.setOnClickListener(this);

        // 我的消息按钮的监听
        rlMes.setOnClickListener(this);
        // 在线学习记录按钮的监听
        rlRecordOnlineLearning.setOnClickListener(this);
        // 设置按钮的监听
        rlSetting.setOnClickListener(this);

        //学生关注
        rl_guznzhu.setOnClickListener(this);
        rl_record_online_down.setOnClickListener(this);
        rl_xukao.setOnClickListener(this);
        rl_wenjuan.setOnClickListener(this);
        // Head_Name defaults to null when absent, and setText(null) leaves the label empty.
        tv_personal_head_Name.setText(Head_Name);
        return view;
    }

    /**
     * 控件选择
     */
    public void findView() {
        tv_main = (TextView) view.findViewById(R.id.tv_main);
        // The stored count must be a decimal string, since Integer.parseInt throws on null or
        // non-numeric text; 0 hides the badge, while any other value such as 5 shows "5".
        notice_count = Integer.parseInt(getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                        .getString("notics_count", null));
        if(notice_count!=0){
            tv_main.setVisibility(View.VISIBLE);
            tv_main.setText(notice_count + "");
        }else{
            tv_main.setVisibility(View.GONE);
        }
        circleImageView = (CircleImageView) view.findViewById(R.id.circleimageview);
        tvPersonalName = (TextView) view.findViewById(R.id.tv_personal_name);
        tvPersonalJob = (TextView) view.findViewById(R.id.tv_personal_job);
        tv_personal_head_Name = (TextView) view.findViewById(R.id.tv_personal_head_Name);
        ivPersonalMore = (ImageView) view.findViewById(R.id.iv_personal_more);
        iv_qiandao = (ImageView) view.findViewById(R.id.iv_qiandao);
        rlVote = (RelativeLayout) view.findViewById(R.id.rl_vote);
        rlRecordChooseCourse = (RelativeLayout) view
                .findViewById(R.id.rl_record_choose_course);
        rlMyGrades = (RelativeLayout) view.findViewById(R.id.rl_my_grades);
        rlMyExercise = (RelativeLayout) view.findViewById(R.id.rl_my_exercise);
        rlWrong = (RelativeLayout) view.findViewById(R.id.rl_wrong);

        rlCollection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rlMes = (RelativeLayout) view.findViewById(R.id.rl_mes);
        rlRecordOnlineLearning = (RelativeLayout) view
                .findViewById(R.id.rl_record_online_learning);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        rl_guznzhu = (RelativeLayout) view.findViewById(R.id.rl_guznzhu);
        rl_record_online_down = (RelativeLayout) view.findViewById(R.id.rl_record_online_down);
        rl_xukao = (RelativeLayout) view.findViewById(R.id.rl_xukao);
        rl_wenjuan = (RelativeLayout) view.findViewById(R.id.rl_wenjuan);
    }

    /**
     * 组件的各种点击事件监听
     *
     * @see View.OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Only the more icon starts its screen for a result, which onActivityResult uses to reload
        // the avatar; the other rows just open their screens.
        switch (v.getId()) {

            // 更多按钮，跳到个人资料界面
            case R.id.iv_personal_more:
                Intent inten = new Intent(getActivity(), PersonalDataActivity.class);
                // Request code 0 is not checked on return, so any result refreshes the avatar.
                startActivityForResult(inten, 0);
                break;

            case R.id.iv_qiandao:
                // qd_flag becomes 2 once the server reports a sign-in, so a repeated tap only
                // shows a toast instead of sending another request.
                if (qd_flag == 2) {
                    Toast.makeText(getActivity(), "已签到,无需继续签到!", Toast.LENGTH_SHORT).show();
                } else {
                    To_sign();
                }
                break;

            // 投票按钮，跳到投票界面
            case R.id.rl_vote:
                Intent intent7 = new Intent(getActivity(), PersonalVoteActivity.class);
                startActivity(intent7);
                break;

            // 选课记录按钮，跳到选课记录界面
            case R.id.rl_record_choose_course:
                Intent intent6 = new Intent(getActivity(), PersonalChooseCourseRecordActivity.class);
                startActivity(intent6);
                break;

            // 在线学习记录按钮，跳到在线学习记录界面
            case R.id.rl_record_online_learning:
                Intent intent = new Intent(getActivity(), PersonalOnlineStudyRecordActivity.class);
                startActivity(intent);
                break;

            //下载的视频
            case R.id.rl_record_online_down:
                Intent inte = new Intent(getActivity(), LlistActivity.class);
                startActivity(inte);
                break;
            // 我的成绩按钮，跳到我的成绩界面
            case R.id.rl_my_grades:
                Intent intent4 = new Intent(getActivity(), MyScoreActivity.class);
                startActivity(intent4);
                break;

            // 我的练习按钮，跳到我的练习界面
            case R.id.rl_my_exercise:
                Intent intent3 = new Intent(getActivity(), MyPracticeActivity.class);
                startActivity(intent3);
                break;

            // 错题按钮，跳到错题界面
            case R.id.rl_wrong:
                Intent intent2 = new Intent(getActivity(), MyErrorActivity.class);
                startActivity(intent2);
                break;

            // 学生关注按钮，跳到学生关注界面
            case R.id.rl_guznzhu:
                Intent inten1 = new Intent(getActivity(), PersonalGuanZhu.class);
                startActivity(inten1);
                break;

            // 我的收藏按钮，跳到我的收藏界面
            case R.id.rl_collection:
                Intent intent10 = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent10);
                break;

            // 我的消息按钮，跳到我的消息界面
            case R.id.rl_mes:
                Intent intent11 = new Intent(getActivity(), QDnews_Activity.class);
                startActivity(intent11);
                break;

            //我的选课
            case R.id.rl_xukao:
                Intent intent8 = new Intent(getActivity(), Mine_DuanDXK.class);
                startActivity(intent8);
                break;
            //我的问卷
            case R.id.rl_wenjuan:
                Intent intent9 = new Intent(getActivity(), WenJuanActivity.class);
                startActivity(intent9);
                break;

            // 设置按钮，跳到设置界面
            case R.id.rl_setting:
                Intent intent1 = new Intent(getActivity(), PersonalSettingActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Re-reads "pic" after the profile screen closes so a changed URL is shown; requestCode
        // and resultCode are ignored, so even a cancelled return reloads the image.
        SharedPreferences preferences =
                getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        headUrl = preferences.getString("pic", "");
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(headUrl, circleImageView);

    }

    /**
     * Sends the sign-in status check. Like To_sign and getxiaoxi, it sets this fragment as the
     * NetUtil response listener before sending, so onSuccess must tell the replies apart by their
     * type string.
     */
    public void getData() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.Check_qiandao(userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    //签到
    public void To_sign() {
        // Submits the sign-in for userId; the reply comes back under the sign type, where code "0"
        // means success.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        Call<String> call = mRequestApi.To_qiandao(userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // type is the request path the reply belongs to; each branch matches one of the three
        // requests this fragment sends.
        if (type.equals("interface/JsonAjaxNew.aspx?servletName=getsign")) {
            // For the check, any code other than "0" means already signed in; "1", for example,
            // switches the icon and blocks further sign-in taps.
            if (!code.equals("0")) {
                qd_flag = 2;
                //非0走这,说明已签到
                iv_qiandao.setImageDrawable(getResources().getDrawable(R.drawable.haveqiandao));//已签到
            }
        } else if (type.equals("interface/JsonAjaxNew.aspx?servletName=sign")) {
            // For the sign-in itself the meaning is reversed: "0" is success, and anything else
            // shows the failure toast.
            if (code.equals("0")) {
                qd_flag = 2;
                Toast.makeText(getActivity(), "签到成功!", Toast.LENGTH_SHORT).show();
                iv_qiandao.setImageDrawable(getResources().getDrawable(R.drawable.haveqiandao));
            } else {
                Toast.makeText(getActivity(), "签到失败!", Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals("interface/JsonAjaxNew.aspx?servletName=mynewscount")) {
            // Here code carries the count itself; "-1" is skipped, and any other value is parsed
            // by dataDeal, which needs a decimal string.
            if(!code.equals("-1")){
                dataDeal(code);
            }
        }
    }

    @Override
    public void onFail(String exceptionMessage) {

    }

    /**
     * Sign-in state: it starts at 1 and is set to 2 by a positive check or a successful sign-in;
     * nothing in this fragment sets it back.
     */
    private int qd_flag = 1;//签到标志，2表示已签到

    @Override
    public void dataDeal(String responses) {
        // Parses the count passed in as code; for example, "3" shows a badge reading 3 and "0"
        // hides the badge.
        int count = Integer.parseInt(responses);
        if (count != 0) {
            tv_main.setVisibility(View.VISIBLE);
            tv_main.setText(count + "");
        } else {
            tv_main.setVisibility(View.GONE);
        }

    }

    /**
     * EventBus calls this on the main thread because of its method name, so views can be touched
     * directly; only a result of "1" starts a fresh count request.
     */
    public void onEventMainThread(NewsEvent event) {
        if (event.getmNumResult().equals("1")) {
            getxiaoxi();
        }
    }

    public void getxiaoxi() {
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(this);
        // The reply returns under the mynewscount type and updates the badge through dataDeal.
        Call<String> call = mRequestApi.Getxiaoxi(userId);
        mNetUtil.httpRequest(getActivity(), call);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each recreated view registers exactly
        // once.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Role is re-read on every resume so a value changed while another screen was on top is
        // shown; a missing "pName" gives null, which leaves the label empty.
        SharedPreferences preferences =getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        role = preferences.getString("pName", null);
        tvPersonalJob.setText(role);

    }
}
