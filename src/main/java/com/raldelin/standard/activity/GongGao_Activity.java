/*
 * Shows a paged, pull-to-refresh list of notices and news items, and opens
 * News_Content_mine_Activity with the item's url when a row is tapped. A pull-down empties
 * newsList and asks for page 1, and a pull-up asks for pageNum + 1. getData sends the request
 * through NetUtil, whose callbacks reach onSuccess or onFail. A successful reply passes through
 * dataDeal to Setdata, which parses the JSON by hand, appends to newsList and ends the refresh.
 * The activity is registered on EventBus from onCreate to onDestroy: a QingDaoShareEvent updates
 * the last opened item, and leaving posts a NewsEvent.
 */
package com.raldelin.standard.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.domain.minenewsdomain;
import com.raldelin.standard.event.NewsEvent;
import com.raldelin.standard.event.QingDaoShareEvent;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class GongGao_Activity extends Activity implements View.OnClickListener, OnObjectResponseListener
{
	
	private PullToRefreshListView pulllv;
	
	private ImageView iv_fanhui;
	
	private NewsListAdapter adapter;
	private NetUtil mNetUtil;
    private HttpRuquestApi mRequestApi;
	private String userId;
	private TextView tv_empty;
	private int subtotal, total;
	/**
	 * Flag checked by dataDeal. It is set to 1 only for reply code "0" and is not cleared anywhere
	 * in this class.
	 */
	private int dataLoaded;
	
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * Backing list read directly by NewsListAdapter. A pull-down clears it and Setdata appends to
	 * it.
	 */
	private List<minenewsdomain> newsList = new ArrayList<minenewsdomain>();
	private int flag = 1;
	/**
	 * Size of newsList after the last non-empty page, and 0 right after a pull-down. Setdata uses
	 * it to tell an empty first page from a list that has run out.
	 */
	int listSize = 0;
	private int index = 0;
	private int loadTag = 0;
	private int refreshTag = 0;
	private int subTotal;
/**
 * Index into newsList of the item opened last. It is set on a row tap and used by
 * onEventMainThread to change that item's type.
 */
private int  weizhiflag=0;
	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qd_news);
		// Registered here and unregistered in onDestroy. EventBus delivers onEventMainThread on
		// the main thread.
		EventBus.getDefault().register(this);
		// userId must be read before the first request, which autoRefresh triggers.
		getUserId_2();
		findView();
		pulllv.setOnRefreshListener(new MyRefreshListener());
		setHint(pulllv);
		autoRefresh();
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(QingDaoShareEvent event)
	{
		// Only result "1" acts: the last opened item's type becomes "1", which getView draws with
		// the mine_unread_tian image unless the item is recommended.
		if (!event.getmNumResult().equals("0"))
		{
			if (event.getmNumResult().equals("1"))
			{
				
				newsList.get(weizhiflag).setType("1");
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	public void autoRefresh()
	{
		pulllv.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				pulllv.setRefreshing(true);
			}
		}, 100);
	}
	
	public void setHint(final PullToRefreshListView refreshView)
	{
		refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
	}
	
	public void showRefreshResult(PullToRefreshListView refreshView)
	{
		refreshView.onRefreshComplete();
	}
	
	public void showLoadResult(PullToRefreshListView refreshView)
	{
		if (subTotal == 0)
		{
			Toast.makeText(this, "没有更多", Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete();
		}
		else
		{
			refreshView.onRefreshComplete();
		}
	}
	
	public void findView()
	{
		pulllv = (PullToRefreshListView)findViewById(R.id.lv_rank_list);
		iv_fanhui = (ImageView)findViewById(R.id.iv_fanhui);
		iv_fanhui.setOnClickListener(this);
		tv_empty = (TextView)findViewById(R.id.tv_empty);
		pulllv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				
				Intent intent = new Intent(GongGao_Activity.this,
						News_Content_mine_Activity.class);
			
				Bundle bundle = new Bundle();
				// the list's header view takes position 0
				weizhiflag = arg2-1;
				bundle.putString("url", newsList.get(arg2 - 1).getUrl());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	private int flag_count = 0;
	public void getUserId_2()
	{
		SharedPreferences prefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Falls back to an empty string, so the request always sends some user id value.
		userId = prefs.getString("userId", "");
		
	}
	
	public void getData()
	{
		
		mNetUtil = NetUtil.getInstance();
		mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		Call<String> call = mRequestApi.Getnewandnotice(userId, pageSize + "", pageNum + "", "2");
		mNetUtil.httpRequest(this, call);
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		flag_count++;
	}
	
	
	@Override
	public void onSuccess(String type, String code, String response) {
		if (type.equals("interface/jsonajaxs.aspx?servletName=NewNotice")) {
			if ("0".equals(code)) {
				// dataLoaded = 1 lets dataDeal pass the reply on to Setdata. This only happens for code
				// "0".
				dataLoaded = 1;
				dataDeal(response);
			} else {
				// Non-zero codes take the network-failure path, with the code passed as the
				// message. A failed pull-up therefore gives back its page number too.
				onFail(code);
			}
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		// A failed pull-up gives back its page number, so the next pull-up asks for that page
		// again.
		if (loadTag == 1) {
			pageNum = pageNum - 1;
		}
		refreshTag = 0;
		loadTag = 0;
		showRefreshResult(pulllv);
	}

	@Override
	public void dataDeal(String data) {
		if (dataLoaded == 1) {
			Setdata(data);
		}
	}

	// 公告和新闻
	public void Setdata(String arg1)
	{
		
		
		try
		{
			// Fields are read as strings: subtotal and errCode at the top level, and the items
			// under data.dtcourse.
			JSONObject relobj = new JSONObject(arg1);
			// A subtotal of "0" means an empty page. If listSize (the list size recorded after the last
			// non-empty page since the last pull-down) is 0, the empty hint is shown. Otherwise
			// "没有更多" is shown.
			if (!relobj.getString("subtotal").equals("0"))
			{
				
				if (relobj.getString("errCode").equals("0"))
				{
					JSONObject obj = null;
					minenewsdomain domain = null;
					JSONArray data = relobj.getJSONObject("data").getJSONArray("dtcourse");
					
					// getString throws a JSONException on a missing key. The catch below then logs
					// it, and the items already appended stay while the rest of the page is
					// skipped.
					for (int i = 0; i < data.length(); i++)
					{
						obj = data.getJSONObject(i);
						domain = new minenewsdomain();
						domain.setNews_id(obj.getString("news_id"));
						domain.setNews_name(obj.getString("news_name"));
						domain.setType_name(obj.getString("type_name"));
						domain.setCommend(obj.getString("commend"));
						domain.setNews_send_date(obj.getString("news_send_date"));
						domain.setUrl(obj.getString("url"));
						domain.setType(obj.getString("type"));
						newsList.add(domain);
					}
					// For example, a first page of 10 items and a second page of 4 give listSize
					// 14 and subTotal 4.
					listSize = newsList.size();
					subTotal = data.length();
					if (refreshTag == 1)
					{
						if (adapter == null)
						{
							adapter = new NewsListAdapter(this);
							pulllv.setAdapter(adapter);
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
						showRefreshResult(pulllv);
						refreshTag = 0;
					}
					
					if (loadTag == 1)
					{
						adapter.notifyDataSetChanged();
						showLoadResult(pulllv);
						loadTag = 0;
					}
				}
				else
				{
					
					Toast.makeText(GongGao_Activity.this, "网络错误",
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				if (listSize == 0)
				{
					tv_empty.setVisibility(View.VISIBLE);
					showRefreshResult(pulllv);
				}
				else
				{
					subTotal = 0;
					showLoadResult(pulllv);
					loadTag = 0;
				}
				
			}
			
		}
		catch (Exception e)
		{
			Log.e("e------>", e.toString());
		}
		
	}
	
	/**
	 * Reads the enclosing activity's newsList directly instead of holding a list of its own.
	 */
	public class NewsListAdapter extends BaseAdapter
	{
		
		private LayoutInflater mInflater;
		
		public NewsListAdapter(final Context context)
		{
			mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount()
		{
			return newsList.size();
		}
		
		@Override
		public Object getItem(final int position)
		{
			return newsList.get(position);
		}
		
		@Override
		public long getItemId(final int position)
		{
			return position;
		}
		
		public class NewsHolder
		{
			TextView MsgTitle;
			TextView MsgContent;
			TextView MsgDate;
			ImageView img_bj;
		}
		
		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent)
		{
			// Inflates a fresh row on every call and does not use convertView, so no earlier
			// item's image carries over to this row.
			NewsHolder holder = new NewsHolder();
			View view = mInflater.inflate(R.layout.mine_news_items, null);
			holder.img_bj = (ImageView)view.findViewById(R.id.iv_hong);
			holder.MsgTitle = (TextView)view.findViewById(R.id.MsgTitle);
			holder.MsgContent = (TextView)view.findViewById(R.id.MsgContent);
			holder.MsgDate = (TextView)view.findViewById(R.id.MsgDate);
			
			holder.MsgTitle.setText(newsList.get(position).getNews_name());
			holder.MsgContent.setText(newsList.get(position).getType_name());
			// Keeps the characters from index 5 up to the first space, then replaces each
			// backslash-slash pair with a hyphen. If there is no space, indexOf returns -1 and
			// substring throws.
			holder.MsgDate.setText(newsList.get(position).getNews_send_date()
					.substring(
							5,
							newsList.get(position).getNews_send_date()
									.indexOf(" ")).replace("\\/", "-"));
			
			// Type "1" sets one image. commend "True" is checked second and overrides it, so a
			// recommended item always shows the recommend image.
			if (newsList.get(position).getType().equals("1"))
			{
				holder.img_bj.setImageResource(R.drawable.mine_unread_tian);
			}
			
			if (newsList.get(position).getCommend().equals("True"))
			{
				holder.img_bj.setImageResource(R.drawable.recommend);
				
			}
			return view;
		}
		
	}
	
	public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2
	{
		
		@Override
		public void onPullDownToRefresh(final PullToRefreshBase refreshView)
		{
			
			tv_empty.setVisibility(View.INVISIBLE);
			index = 0;
			refreshTag = 1;
			newsList.clear();
			if (adapter != null)
			{
				adapter.notifyDataSetChanged();
			}
			// listSize is reset together with the list, so an empty first page shows the empty
			// hint instead of 没有更多.
			listSize = 0;
			pageNum = 1;
			getData();
		}
		
		@Override
		public void onPullUpToRefresh(final PullToRefreshBase refreshView)
		{
			

			tv_empty.setVisibility(View.INVISIBLE);
			loadTag = 1;
			pageNum = pageNum + 1;
			getData();
			
		}
		
	}
	
	/**
	 * Removes later entries whose news_id repeats an earlier one and keeps the first. The j--
	 * makes the loop check the element that shifts into slot j.
	 */
	public void remove()
	{
		for (int i = 0; i < newsList.size(); i++)
		{
			for (int j = i + 1; j < newsList.size(); j++)
			{
				if (newsList.get(i).getNews_id()
						.equals(newsList.get(j).getNews_id()))
				{
					newsList.remove(j);
					j--;
				}
				
			}
		}
	}
	
	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.iv_fanhui:
				// Posts NewsEvent "1" before closing. onKeyDown does the same for the back key, so
				// both ways out notify subscribers alike.
				EventBus.getDefault().post(new NewsEvent("1"));
				finish();
				break;
			
		}
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Handles only the first back press of a repeat. Any other key returns false without
		// reaching Activity.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			EventBus.getDefault().post(new NewsEvent("1"));
			finish();
			return true;
		}
		return false;
	}
}
