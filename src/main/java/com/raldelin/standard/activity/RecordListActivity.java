/*
 * Base for paged record lists. Subclasses pass a title, a pull-to-refresh mode and a
 * reload-on-resume choice, implement load to request page pageNum, and implement bind to fill one
 * row. request() points the NetUtil listener at this activity, and a code "0" reply reaches
 * dataDeal, which subclasses implement, usually with showPage or show. show replaces rows on page
 * 1 and appends them on later pages. Each success, error code and failure ends the refresh state.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 我的页面的记录列表（错题、收藏、练习、成绩、投票、选课、学习记录）共用的列表页：
 * 标题栏、下拉刷新/上拉加载（每页10条）、空提示，子类给出请求和每行的内容
 */
public abstract class RecordListActivity<T> extends Activity implements View.OnClickListener, OnObjectResponseListener {

    /**
     * Read from the "userInfo" preferences; empty when no user id is saved.
     */
    protected String userId;
    /**
     * The page the next load should fetch, counted from 1; subclasses read it inside load.
     */
    protected int pageNum = 1;
    protected PullToRefreshListView pulllv;
    private TextView tv_empty;
    /**
     * Backing list of RecordAdapter; only show changes it.
     */
    private final List<T> rows = new ArrayList<>();
    private BaseAdapter adapter;
    private final String title;
    private final PullToRefreshBase.Mode mode;
    /**
     * When true, the first load runs in onResume instead of onCreate, and each return to the
     * screen reloads page 1.
     */
    private final boolean reloadOnResume;

    protected RecordListActivity(String title, PullToRefreshBase.Mode mode, boolean reloadOnResume) {
        this.title = title;
        this.mode = mode;
        this.reloadOnResume = reloadOnResume;
    }

    /** 请求（或读出）第 pageNum 页 */
    protected abstract void load();

    /** 填一行；按钮默认隐藏 */
    protected abstract void bind(T item, TextView title, TextView sub, TextView right, Button button);

    /** 点击一行 */
    protected void onItemClick(T item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        userId = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userId", "");
        findViewById(R.id.iv_fanhui).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        pulllv = (PullToRefreshListView) findViewById(R.id.lv_record);
        pulllv.setMode(mode);
        adapter = new RecordAdapter();
        pulllv.setAdapter(adapter);
        pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                pageNum = pageNum + 1;
                load();
            }
        });
        pulllv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getItemAtPosition maps the clicked position through the list's own
                // adapter, which includes any header rows the list adds; the cast to T is
                // unchecked.
                RecordListActivity.this.onItemClick((T) parent.getItemAtPosition(position));
            }
        });
        // Exactly one of onCreate and onResume issues the first load, depending on reloadOnResume.
        if (!reloadOnResume) {
            refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            refresh();
        }
    }

    /**
     * Resets to page 1 without clearing rows; show clears them when that page arrives, so old rows
     * stay visible during the request.
     */
    protected void refresh() {
        pageNum = 1;
        load();
    }

    /** 第 pageNum 页到了：第1页替换，之后追加；空页提示没有更多 */
    protected void show(List<T> page, int subtotal) {
        // Page 1 always replaces the rows, even when it is empty, so an empty first page shows the
        // empty hint.
        if (pageNum == 1) {
            rows.clear();
        } else if (subtotal == 0) {
            Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
            pageNum = pageNum - 1;
        }
        rows.addAll(page);
        adapter.notifyDataSetChanged();
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs last on every result, so the pull spinner stops.
        pulllv.onRefreshComplete();
    }

    /** 分页回复 {total, subtotal, data:{key:[...]}} */
    @SuppressWarnings("unchecked")
    protected void showPage(String response, String key) {
        try {
            JSONObject json = new JSONObject(response);
            // For showPage(response, "list"), data.list becomes the page and subtotal becomes the
            // count, or 0 if it is absent; a missing data object or key only ends the refresh, and
            // the rows stay unchanged.
            show((List<T>) list(json.getJSONObject("data").getJSONArray(key)), json.optInt("subtotal"));
        } catch (JSONException e) {
            pulllv.onRefreshComplete();
        }
    }

    /**
     * Each element must be an object; any other element throws, and the caller's catch handles it.
     */
    protected static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    protected HttpRuquestApi api() {
        return NetUtil.getInstance().retrofit.create(HttpRuquestApi.class);
    }

    /**
     * Registers this activity before each request so the reply comes back to this onSuccess.
     */
    protected void request(Call<String> call) {
        NetUtil mNetUtil = NetUtil.getInstance();
        mNetUtil.setObjectOnResponseListener(this);
        mNetUtil.httpRequest(this, call);
    }

    @Override
    public void onSuccess(String type, String code, String response) {
        // Other codes only stop the refresh; the rows stay as they were.
        if (code.equals("0")) {
            dataDeal(response);
        } else {
            pulllv.onRefreshComplete();
        }
    }

    @Override
    public void onFail(String exceptionMessage) {
        pulllv.onRefreshComplete();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_fanhui) {
            finish();
        }
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(RecordListActivity.this).inflate(R.layout.record_list_item, viewGroup, false);
            }
            Button button = (Button) convertView.findViewById(R.id.bt_item);
            // Hidden again on every bind, so a recycled row does not keep a button that another
            // row showed; bind makes it visible where it needs one.
            button.setVisibility(View.GONE);
            bind(rows.get(i), (TextView) convertView.findViewById(R.id.tv_item_title),
                    (TextView) convertView.findViewById(R.id.tv_item_sub),
                    (TextView) convertView.findViewById(R.id.tv_item_right), button);
            return convertView;
        }
    }
}
