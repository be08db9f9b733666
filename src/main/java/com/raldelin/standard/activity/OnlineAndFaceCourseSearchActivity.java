/*
 * Lets the user type or pick a course search keyword, keeps a local history of keywords and
 * returns the chosen one to the calling screen. The history lives in SreachzbsDao and is read into
 * keywords and maxOrderId by getDataFromLocal. Each write to the store is followed by that reload
 * when the list must change on screen. Submitting from the keyboard or tapping a history row ends
 * the activity with result code 1 and a "keyword" extra. Cancel finishes without setting a result.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelin.standard.R;
import com.raldelin.standard.bean.CourseItem;
import com.raldelin.standard.dao.SreachzbsDao;
import com.raldelin.standard.utils.MyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineAndFaceCourseSearchActivity extends Activity implements View.OnClickListener{
    //搜索框
    private EditText etSearch;
    //清空输入框的内容
    private ImageView ivDeleteall;
    //取消按钮
    private TextView tvCancel;
    //搜索记录列表
    private ListView lvKeywords;
    //清空所有搜索记录
    private TextView tvDeleteAllRecord;
    //最大orderid
    private int maxOrderId=0;
    //关键词集合
    private List<String> keywords;

    //关键词
    private String keyword;


    //搜索查询到的内容
    private List<CourseItem> searchResultCourse= new ArrayList<>();


    //适配器
    private LvAdapter adapter;


    //监听事件
    private RecordItemClickListener listener;


    //返回码
    private int resultCodeSearch=0;

    /**
     * The database helper is created once with this activity and passed to every static
     * SreachzbsDao call.
     */
    SreachzbsDao helper = new SreachzbsDao(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_and_face_course_search);
        findView();



        //从本地拿出数据
        getDataFromLocal();

        //输入框变化监听，如果有内容就显示清空按钮，默认隐藏
        etSearch.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Only this callback acts; the delete-all icon is shown exactly while the box holds
            // text.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() > 0) {
                    ivDeleteall.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteall.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //键盘监听，输入键监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false lets other actions
                // take their default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    //取出输入的 关键词，trim()将两边空格过滤掉
                   keyword=etSearch.getText().toString().trim();

                    // An empty or blank entry stores nothing in history, but the code below still
                    // returns it as the keyword.
                    if(!keyword.isEmpty()){//如果不是空

                        //如果本地关键词集合中有这个关键词
                        if(keywords.contains(keyword)){//如果里面包含这个keyword
                            //移除这一条数据，再往数据的最后面加上一条(orderId = maxOrderId + 1)
                            SreachzbsDao.deleteRecord(keyword, helper);//移除
                            getDataFromLocal();
                            SreachzbsDao.insertRecord("" + (maxOrderId + 1), keyword, helper);//添加数据
                        }else{
                            // A new keyword takes the next order after the maxOrderId loaded
                            // earlier.
                            SreachzbsDao.insertRecord("" + (maxOrderId + 1), keyword, helper);//添加数据
                        }
                    }
                    // Code 1 with the keyword extra is the result the caller reads. The history
                    // list is not redrawn because the activity finishes at once.
                    resultCodeSearch=1;
                    Intent intent = new Intent();
                    intent.putExtra("keyword",keyword);
                    setResult(resultCodeSearch,intent);
                    finish();
                    return true;
                }
                    return false;
            }
        });


        //点击清空，清空输入框的内容
        ivDeleteall.setOnClickListener(this);
        //取消回到之前的界面
        tvCancel.setOnClickListener(this);
        //清空本地搜索记录
        tvDeleteAllRecord.setOnClickListener(this);


        //listview的item点击
        adapter=new LvAdapter();
        lvKeywords.setAdapter(adapter);
         listener=new RecordItemClickListener();
        lvKeywords.setOnItemClickListener(listener);
    }



    //找控件
    public void findView(){
        etSearch=(EditText)findViewById(R.id.et_search);
        ivDeleteall=(ImageView)findViewById(R.id.iv_edittext_deleteall);
        tvCancel=(TextView)findViewById(R.id.tv_cancel);
        lvKeywords=(ListView)findViewById(R.id.lv_keywords);
        tvDeleteAllRecord=(TextView)findViewById(R.id.tv_deleteAllRecord);
    }

    //从本地取数据
    public void getDataFromLocal(){
        // Keyword order comes from getRecord. maxOrderId is reloaded together with it so the next
        // insert numbers after the current highest entry.
        keywords = SreachzbsDao.getRecord(helper);
        maxOrderId = SreachzbsDao.getMaxOrderId(helper);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_edittext_deleteall:
                // Clearing the text also hides this icon through the text watcher.
                etSearch.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_deleteAllRecord:
                showDeleteAllSearchRecordDialog();
                break;
            default:
                break;
        }
    }

    //确认清空本地历史记录对话框
    public void showDeleteAllSearchRecordDialog(){
        final MyDialogUtils deleteAllSearchRecordDialog = new MyDialogUtils(OnlineAndFaceCourseSearchActivity.this,
                "确认清空历史记录?", "取消", "确定");
        deleteAllSearchRecordDialog.show();
        deleteAllSearchRecordDialog.setClicklistener(new MyDialogUtils.ClickListenerInterface() {
            @Override
            public void doCancel() {
                deleteAllSearchRecordDialog.dismiss();
            }

            @Override
            public void doConfirm() {
                // Deletes every record, reloads the now empty list and redraws it before closing
                // the dialog. Cancel only closes the dialog.
                SreachzbsDao.deleteALLRecord(helper);//移除数据库的所有数据
                getDataFromLocal();//清空数据,重新获取（这时应该为0）
                adapter.notifyDataSetChanged();//刷新适配器
                deleteAllSearchRecordDialog.dismiss();
            }
        });
    }


    public class LvAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Row count follows the keywords list, which getDataFromLocal replaces after each
            // change to the store.
            return keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            SearchItemHolder holder;
            if(convertView==null){
                convertView=inflater.inflate(R.layout.list_search_keywords, null);
                holder=new SearchItemHolder();
                holder.tv=(TextView)convertView.findViewById(R.id.tv_record);
                holder.iv=(ImageView)convertView.findViewById(R.id.iv_delete);

                convertView.setTag(holder);
            }else{
                holder=(SearchItemHolder)convertView.getTag();
            }
            String searchRecored=keywords.get(position);
            holder.tv.setText(searchRecored);
            // Each row's delete icon removes that row's keyword from the store, reloads the
            // history and redraws. The listener is set again on every bind so a reused view
            // deletes its current position.
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SreachzbsDao.deleteRecord(keywords.get(position), helper);//移除
                    getDataFromLocal();//重新获取
                    adapter.notifyDataSetChanged();//刷新适配器
                }
            });

            return convertView;
        }
    }

    //关键词holder
    public class SearchItemHolder{
        TextView tv;
        ImageView iv;
    }


    //关键词的listView点击事件监听
    private class RecordItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A history tap returns the stored keyword as-is and leaves the history order
            // unchanged.
            keyword = keywords.get(position);
            resultCodeSearch=1;
            Intent intent = new Intent();
            intent.putExtra("keyword",keyword);
            setResult(resultCodeSearch,intent);
            finish();
        }
    }


}
