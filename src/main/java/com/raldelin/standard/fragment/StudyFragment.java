/*
 * Runs a study screen with four tabs, a keyword box and a two-level filter panel, and shows the
 * child fragment for the chosen tab in fragment_study_content. onCreateView inflates the layout
 * once and calls findView, which wires the views and starts the filter request. It then picks a
 * starting tab from the home page tag through getCourseType and setDefault, and attaches the tab
 * listener only after that. Filter data comes back in onSuccess and is parsed in shaixuan_list to
 * fill lv1; tapping a category fills lv2 with its sub-items. Picking a sub-item or the "全部"
 * header, or searching, stores the choice in the static keyword and type_id and calls ReSetData,
 * which swaps in a fresh child for the tab recorded in data_id.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.XuanKeSerarch;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.List;

import retrofit2.Call;

/**<p>
 *     在线学习，面授学习，视频培训 Fragment
 * </p>
 */

public class StudyFragment extends Fragment implements View.OnClickListener,OnObjectResponseListener {

    /**
     * Kept across onCreateView calls, so a later call reuses the inflated layout and findView
     * wires the same views again.
     */
    private View view;
    private RadioGroup rgStudy;
    private TextView quanbu_tv;
    private EditText edKeyword;
    private TextView tvHint;
    private String courseType;    //首页传过来的课程类型tag
    private StudyZhiBoFragment studyZhiBoFragment;   //直播大学
    private StudyOnlineFragment studyOnlineFragment;    //在线学习
    private StudyFaceFragment studyFaceFragment;    //面授学习
    private StudyTrainFragment studyTrainFragment;    //培训专区
    private FragmentManager manager;
    private RelativeLayout shaixuan_rel;   //筛选
    private ImageView shaixuan_iv;
    private View header;   //listview头部
    private LinearLayout lly3;    //整个筛选
    private ListView lv1;   // / 部门
    private ListView lv2;   // 岗位
    /**
     * True while the filter panel is closed and false while it is open; every open or close flips
     * it.
     */
    private boolean Flag_shai = true;
    /**
     * Set from the same parsed list as databeen, so both fields name one list; lv1 rows and
     * jizhu_flag index into it.
     */
    List<XuanKeSerarch.Databean> list1;
    List<XuanKeSerarch.Databean.Tablebean> list2;
    /**
     * Updated on every edit of the search box and read by the search and filter handlers. Being
     * static, it outlives this fragment and is shared by every instance.
     */
    public static String keyword = "";  //默认搜索
    List<XuanKeSerarch.Databean> databeen;
    MyShaiXuanAdapter adapter;
    MyShaiXuanAdapter2 adapter2;
    /**
     * Holds the RadioButton id of the tab now shown; ReSetData uses it to decide which child to
     * rebuild.
     */
    int data_id;
    /**
     * Written as a decimal string, built from the TYPE_ID of the chosen department or of one of
     * its rows.
     */
    public static String type_id;  //搜索id
    private HttpRuquestApi mRequestApi;
    private NetUtil mNetUtil;
    /**
     * Last parsed filter response; null until the first successful reply.
     */
    XuanKeSerarch xuan_data;
    /**
     * Becomes true on the first reply with code "0" and is never reset, so dataDeal parses every
     * later call.
     */
    private boolean wangluo_flag=false;
    /**
     * Index into databeen of the department picked in lv1; it starts at 0, so the first department
     * is highlighted and used until another is tapped.
     */
    private int jizhu_flag=0;


    /**
     * The call order matters. findView must set rgStudy before setDefault uses it. The change
     * listener is attached after setDefault, so setDefault's rgStudy.check only marks the button
     * and does not run the listener, which would add a second child.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_study, container, false);
        }
        findView();
        getCourseType();
        setDefault();
        rgStudy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The online, face and train branches each drop the field and add a new instance,
                // so choosing one of these tabs always shows a freshly created child.
                if (checkedId == R.id.rb_study_online) {
                    data_id=R.id.rb_study_online;
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction1 = manager.beginTransaction();
                    if (studyOnlineFragment != null) {
                        studyOnlineFragment=null;
                    }
                    if(studyOnlineFragment == null) {
                        studyOnlineFragment = new StudyOnlineFragment();
                        transaction1.add(R.id.fragment_study_content, studyOnlineFragment);
                    }
                    // hiddenAllFragment commits its own hide transactions before transaction1 is
                    // committed, so the show below is applied after them and only the new child
                    // stays visible.
                    hiddenAllFragment();
                    transaction1.show(studyOnlineFragment);
                    transaction1.commit();

                } else if (checkedId == R.id.rb_study_face) {
                    data_id=R.id.rb_study_face;
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction2=manager.beginTransaction();
                    if (studyFaceFragment != null) {
                        studyFaceFragment=null;
                    }
                    if (studyFaceFragment== null) {
                        studyFaceFragment = new StudyFaceFragment();
                        transaction2.add(R.id.fragment_study_content, studyFaceFragment);
                    }
                    hiddenAllFragment();
                    transaction2.show(studyFaceFragment);
                    transaction2.commit();

                } else if (checkedId == R.id.rb_study_train) {
                    data_id=R.id.rb_study_train;
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction3=manager.beginTransaction();
                    if (studyTrainFragment != null) {
                        studyTrainFragment=null;
                    }
                    if (studyTrainFragment == null) {
                        studyTrainFragment = new StudyTrainFragment();
                        transaction3.add(R.id.fragment_study_content, studyTrainFragment);
                    }
                    hiddenAllFragment();
                    transaction3.show(studyTrainFragment);
                    transaction3.commit();

                } else {
                    // Unlike the other tabs, this branch reuses an existing instance; only ReSetData
                    // replaces it.
                    data_id = R.id.rb_study_zhibo;
                    manager = getChildFragmentManager();
                    FragmentTransaction transaction4=manager.beginTransaction();
                    if (studyZhiBoFragment == null) {
                        studyZhiBoFragment = new StudyZhiBoFragment();
                        transaction4.add(R.id.fragment_study_content, studyZhiBoFragment);
                    }
                    hiddenAllFragment();
                    transaction4.show(studyZhiBoFragment);
                    transaction4.commit();
                }
            }
        });
        return view;
    }

    /**
     * Rebuilds the child for the tab recorded in data_id. When data_id matches none of the four
     * tabs, nothing happens.
     */
    public void ReSetData() {
        // The remove and the add share one transaction, so the old child leaves the container in
        // the same commit that brings in its replacement.
        if (data_id==R.id.rb_study_online){
            manager = getChildFragmentManager();
            FragmentTransaction transaction1 = manager.beginTransaction();
            if (studyOnlineFragment != null) {
                transaction1.remove(studyOnlineFragment);
                studyOnlineFragment=null;
            }
            if(studyOnlineFragment == null) {
                studyOnlineFragment = new StudyOnlineFragment();
                transaction1.add(R.id.fragment_study_content, studyOnlineFragment);
            }
            // This hides the fresh instance as well, since the field already points to it; the
            // show committed afterwards makes it visible again.
            hiddenAllFragment();
            transaction1.show(studyOnlineFragment);
            transaction1.commit();
        }else if (data_id==R.id.rb_study_face){
            manager = getChildFragmentManager();
            FragmentTransaction transaction2=manager.beginTransaction();
            if (studyFaceFragment != null) {
                transaction2.remove(studyFaceFragment);
                studyFaceFragment=null;
            }
            if (studyFaceFragment== null) {
                studyFaceFragment = new StudyFaceFragment();
                transaction2.add(R.id.fragment_study_content, studyFaceFragment);
            }
            hiddenAllFragment();
            transaction2.show(studyFaceFragment);
            transaction2.commit();
        }else if (data_id==R.id.rb_study_train){
            manager = getChildFragmentManager();
            FragmentTransaction transaction3=manager.beginTransaction();
            if (studyTrainFragment != null) {
                transaction3.remove(studyTrainFragment);
                studyTrainFragment=null;
            }
            if (studyTrainFragment == null) {
                studyTrainFragment = new StudyTrainFragment();
                transaction3.add(R.id.fragment_study_content, studyTrainFragment);
            }
            hiddenAllFragment();
            transaction3.show(studyTrainFragment);
            transaction3.commit();
        }else if (data_id==R.id.rb_study_zhibo){
            manager = getChildFragmentManager();
            FragmentTransaction transaction4=manager.beginTransaction();
            if (studyZhiBoFragment != null) {
                transaction4.remove(studyZhiBoFragment);
                studyZhiBoFragment=null;
            }
            if (studyZhiBoFragment == null) {
                studyZhiBoFragment = new StudyZhiBoFragment();
                transaction4.add(R.id.fragment_study_content, studyZhiBoFragment);
            }
            hiddenAllFragment();
            transaction4.show(studyZhiBoFragment);
            transaction4.commit();
        }
    }

    /**
     * Needs view to be inflated, and runs on every onCreateView. It ends by requesting the filter
     * data, so each view creation fetches the lists again.
     */
    public void findView() {
        edKeyword = (EditText) view.findViewById(R.id.et_keyword);
        edKeyword.setOnClickListener(this);
        tvHint = (TextView) view.findViewById(R.id.tv_hint);
        edKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing one character hides the hint, and deleting back to an empty
                // box shows it again.
                if (s.length()>0) tvHint.setVisibility(View.INVISIBLE);
                else tvHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the static keyword in step with the box, so the search and filter handlers
                // read the current text without querying the EditText.
                keyword = s.toString();
            }
        });
        edKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search key is consumed. Returning false for other actions leaves them
                // to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){

                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) edKeyword.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Uses the window token of the currently focused view to close the soft
                    // keyboard before the child is rebuilt.
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    if (keyword.equals("")) {}
                    // keyword already holds the box text from the watcher, so this only rebuilds
                    // the child of the current tab.
                    ReSetData();  //搜索操作
                    return true;
                }
                return false;
            }
        });

        rgStudy = (RadioGroup) view.findViewById(R.id.rg_study_online_face);
        shaixuan_rel = (RelativeLayout) view.findViewById(R.id.shaixuan_rel);
        shaixuan_rel.setOnClickListener(this);
        shaixuan_iv = (ImageView) view.findViewById(R.id.shaixuan_iv);
        lly3 = (LinearLayout) view.findViewById(R.id.lly3);
        lv1 = (ListView) view.findViewById(R.id.lv_bm_lv);
        lv2 = (ListView) view.findViewById(R.id.lv_zw_lv);
        // Inflated from the same row layout as the list rows, so its TextView has the id
        // tv_namecity that onClick switches on.
        header = View.inflate(getActivity(), R.layout.bunem_item, null);
        quanbu_tv = (TextView) header.findViewById(R.id.tv_namecity);
        quanbu_tv.setOnClickListener(this);
        quanbu_tv.setText("全部");
        quanbu_tv.setTextColor(getResources().getColor(R.color.cheng));
        // The header takes position 0 of lv2. Its click goes to onClick as tv_namecity and picks
        // the whole department instead of one row. A view kept from an earlier call has it already.
        if (lv2.getHeaderViewsCount() == 0) lv2.addHeaderView(header);

        // Tapping a department highlights it and fills lv2 with that department's TABLE rows.
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Must be set before notifyDataSetChanged, because MyShaiXuanAdapter reads
                    // jizhu_flag to choose the white background for the selected row.
                    jizhu_flag=position;
                    adapter.notifyDataSetChanged();
                    // A new adapter is built for each tap, so lv2 always shows only the rows of
                    // the latest department.
                    list2 = list1.get(position).getTABLE();
                    adapter2 = new MyShaiXuanAdapter2(getActivity(), list2);
                    lv2.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                } catch (Exception  e) {
                    Log.e("错误---->",e.toString());
                }
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so list positions are one ahead of the rows. Tapping
                // the first real row gives position 1 and reads TABLE index 0 of the department at
                // jizhu_flag.
                type_id=""+databeen.get(jizhu_flag).getTABLE().get(position-1).getTYPE_ID();
                // An empty keyword is swapped for a fixed non-empty string before the rebuild; a
                // typed keyword is kept as it is.
                if (keyword.equals("")){
                    Log.e("---------->","进来了空的啊——————");
                    keyword = "zbs&&ABS";
                    Log.e("---------->",keyword+"aaaaaasdfasfsf");
                }

                // Rebuilds the current tab with the new type_id, then closes the panel and sets
                // the toggle icon back.
                ReSetData();
                shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan2));
                lly3.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                // The rows can only be tapped while the panel is open, when Flag_shai is false, so
                // this flip sets it back to true to match the closed panel.
                Flag_shai = !Flag_shai;
            }
        });

        GetShaiXuan();
    }

    @Override
    public void onClick(View v) {
        // Handles the panel toggle and the "全部" header. The search box is registered too, but it
        // matches no case, so its clicks do nothing here.
        switch (v.getId()) {
            case R.id.shaixuan_rel:
                // The open branch shows the container and both lists and switches the icon to
                // shaixuan1; the close branch reverses each step.
                if (Flag_shai) {
                    shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan1));
                    lly3.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.VISIBLE);
                    lv2.setVisibility(View.VISIBLE);
                    Flag_shai = !Flag_shai;
                } else {
                    shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan2));
                    lly3.setVisibility(View.GONE);
                    lv1.setVisibility(View.GONE);
                    lv2.setVisibility(View.GONE);
                    Flag_shai = !Flag_shai;
                }
                break;
            case R.id.tv_namecity:
                // The header picks the whole department, so type_id comes from the department at
                // jizhu_flag and not from one of its TABLE rows.
                type_id=""+databeen.get(jizhu_flag).getTYPE_ID();
                Log.e("---------->",keyword+"bbbbbbbbbbb");
                if (keyword.equals("")){
                    keyword = "zbs&&ABS";
                }
                ReSetData();
                shaixuan_iv.setImageDrawable(getResources().getDrawable(R.drawable.shaixuan2));
                lly3.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                lv2.setVisibility(View.GONE);
                Flag_shai = !Flag_shai;
                break;

        }

    }

    /**
     * Maps the tag from HomePageFragment to courseType: "1", "2" and "3" are kept, any other
     * non-null tag becomes "4", and a null tag becomes "1".
     */
    public void getCourseType() {
        if(HomePageFragment.getMoreTag() != null) {
            String tag = HomePageFragment.getMoreTag();
            // For example, a tag of "7" becomes "4", which makes setDefault open the live tab.
            if (tag.equals("1")) {
                courseType = "1";
            } else if (tag.equals("2")) {
                courseType = "2";
            } else if (tag.equals("3")) {
                courseType = "3";
            } else {
                courseType = "4";
            }
        }else {
            // With no tag, the screen opens on the online learning tab.
            courseType = "1";
        }
    }

    /**
     * Adds the first child for courseType and checks the matching button. A view rebuilt on this
     * fragment keeps the children it has and the button checked for them.
     */
    public void setDefault() {
        if (!getChildFragmentManager().getFragments().isEmpty()) {
            return;
        }
        // Each courseType sets data_id, the checked button and the first child together, so
        // ReSetData and the tab listener both start from the tab shown.
        if ( courseType.equals("1") ) {
            data_id=R.id.rb_study_online;
            // The tab listener is not yet attached on the first creation, so this check does not
            // start a second transaction.
            rgStudy.check(R.id.rb_study_online);
            studyOnlineFragment = new StudyOnlineFragment();
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_study_content, studyOnlineFragment);
            transaction.commit();
        } else if ( courseType.equals("2")) {
            data_id=R.id.rb_study_face;
            rgStudy.check(R.id.rb_study_face);
            studyFaceFragment = new StudyFaceFragment();
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_study_content, studyFaceFragment);
            transaction.commit();
        } else if (courseType.equals("3")){
            data_id=R.id.rb_study_train;
            rgStudy.check(R.id.rb_study_train);
            studyTrainFragment = new StudyTrainFragment();
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_study_content, studyTrainFragment);
            transaction.commit();
        } else {
            data_id=R.id.rb_study_zhibo;
            rgStudy.check(R.id.rb_study_zhibo);
            studyZhiBoFragment = new StudyZhiBoFragment();
            manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_study_content, studyZhiBoFragment);
            transaction.commit();
        }
    }

    //隐藏所有Fragment
    public void hiddenAllFragment() {
        // Each child that exists is hidden in its own committed transaction. Fields that are null
        // are skipped, so calling this before any tab is created does nothing.
        if (studyOnlineFragment!= null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.hide(studyOnlineFragment);
            transaction.commit();
        }
        if (studyFaceFragment!= null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.hide(studyFaceFragment);
            transaction.commit();
        }
        if (studyTrainFragment!= null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.hide(studyTrainFragment);
            transaction.commit();
        }
        if (studyZhiBoFragment!= null){
            manager = getChildFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.hide(studyZhiBoFragment);
            transaction.commit();
        }
    }

    //获取筛选列表数据
    public void GetShaiXuan(){
        // Registers this fragment as the response listener on the shared NetUtil instance, so the
        // reply comes back through onSuccess and onFail below.
        mNetUtil = NetUtil.getInstance();
        mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
        mNetUtil.setObjectOnResponseListener(StudyFragment.this);
        Call<String> call = mRequestApi.ShaiXuanList("getsystemtype");
        // Sends the request for the "getsystemtype" list. Nothing is shown in lv1 until onSuccess
        // gets a code of "0".
        mNetUtil.httpRequest(getActivity(),call);
    }
    @Override
    public void onSuccess(String responseType, String code, String data) {
        // Only replies tagged with this request path are handled; replies with any other
        // responseType are ignored.
        if (responseType.equals("interface/JsonAjaxNew.aspx?")) {
            if ("0".equals(code)) {
                wangluo_flag=true;
                dataDeal(data);
            } else {
                // Any code other than "0" shows a short toast and leaves lv1 unfilled.
                Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A failed request is ignored, so the filter lists stay empty until findView runs again.
     */
    @Override
    public void onFail(String exceptionMessage) {

    }

    @Override
    public void dataDeal(String data) {
        // wangluo_flag is set in onSuccess just before this call, so a code "0" reply always
        // reaches shaixuan_list.
        if (wangluo_flag) {
            shaixuan_list(data);
        }
    }

    public void shaixuan_list(String data) {
        Gson gson=new Gson();
        try {
            // Malformed JSON, or a reply without a data list, throws here or at size(); the catch
            // below only logs it, and the lists keep their previous state.
            xuan_data = gson.fromJson(data, XuanKeSerarch.class);
            // databeen and list1 get the same list from getData, so the lv1 and lv2 click handlers
            // index one list.
            databeen=xuan_data.getData();
            list1=xuan_data.getData();
            // The adapter is rebuilt and set on each pass, but every pass uses the same list, so
            // the lasting result is one adapter over databeen. An empty list sets no adapter at
            // all.
            for (int i=0;i<databeen.size();i++){
                Log.e("名字---->",databeen.get(i).getTYPE_NAME());
                adapter = new MyShaiXuanAdapter(getActivity(), databeen);
                lv1.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Parse failures are logged only; no message is shown to the user.
            Log.e("Exception---->",e.toString());
        }
    }
    /**
     * Backs lv1 with one row per department, showing its TYPE_NAME and marking the row at
     * jizhu_flag.
     */
    class MyShaiXuanAdapter extends BaseAdapter{
        private Context mContext;
        private LayoutInflater mInflater;
        private List<XuanKeSerarch.Databean> databeen ;
        public MyShaiXuanAdapter(Context mContext, List<XuanKeSerarch.Databean> databeen) {
            this.mContext = mContext;
            this.databeen = databeen;
            this.mInflater = LayoutInflater.from(mContext) ;
        }
        @Override
        public int getCount() {
            // Reads the list passed in, so the row count follows whatever list the fragment handed
            // over, with no copy taken.
            return databeen.size();
        }

        @Override
        public Object getItem(int position) {
            return databeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            quyuHolder quyuHolder;
            // A new row is inflated only when none is recycled; the holder kept in the tag lets
            // recycled rows skip findViewById.
            if (convertView==null){
                quyuHolder=new quyuHolder();
                convertView=mInflater.inflate(R.layout.bunem_item, null);
                quyuHolder.tv=(TextView) convertView.findViewById(R.id.tv_namecity);
                convertView.setTag(quyuHolder);
            }else{
                quyuHolder=(com.raldelin.standard.fragment.StudyFragment.MyShaiXuanAdapter.quyuHolder) convertView.getTag();
            }

            quyuHolder.tv.setText(databeen.get(position).getTYPE_NAME());

            // Only the row at jizhu_flag is drawn white and all others grey, so the highlight
            // moves once notifyDataSetChanged runs after a tap.
            if (position==jizhu_flag){
                quyuHolder.tv.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                quyuHolder.tv.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
            return convertView;
        }

        class quyuHolder {
            TextView tv;
        }
    }
    /**
     * Backs lv2 with the TABLE rows of one department. Its positions start at 0 after the header,
     * which is why the click handler subtracts one.
     */
    class MyShaiXuanAdapter2 extends BaseAdapter{
        private Context mContext;
        private LayoutInflater   mInflater;
        private List<XuanKeSerarch.Databean.Tablebean> databeen ;
        public MyShaiXuanAdapter2(Context mContext, List<XuanKeSerarch.Databean.Tablebean> databeen) {
            this.mContext = mContext;
            this.databeen = databeen;
            this.mInflater = LayoutInflater.from(mContext) ;
        }
        @Override
        public int getCount() {
            return databeen.size();
        }

        @Override
        public Object getItem(int position) {
            return databeen.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            quyuHolder quyuHolder;
            if (convertView==null){
                quyuHolder=new quyuHolder();
                convertView=mInflater.inflate(R.layout.bunem_item, null);
                quyuHolder.tv=(TextView) convertView.findViewById(R.id.tv_namecity);
                convertView.setTag(quyuHolder);
            }else{
                quyuHolder=(com.raldelin.standard.fragment.StudyFragment.MyShaiXuanAdapter2.quyuHolder) convertView.getTag();
            }

            // Rows show only TYPE_NAME and are never highlighted; a tap closes the panel straight
            // away.
            quyuHolder.tv.setText(databeen.get(position).getTYPE_NAME());
            return convertView;
        }

        class quyuHolder {
            TextView tv;
        }
    }
}
