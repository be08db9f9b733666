/*
 * Shows a pull-to-refresh list of forum posts, ten per page, for the type id held in
 * TalkHotPortsFragment.TYPEID; tapping a row's container opens PostDetailActivity for that post.
 * Pull-down empties postsItem and asks for page 1, while pull-up asks for the next page; each
 * listener sets refreshTag or loadTag after calling getData. dataDeal appends the parsed posts to
 * postsItem and attaches a new adapter over that list whenever one of the tags is set. Replies
 * with a code other than "0" go to onFail, which moves the page number back after a failed page
 * load and clears both tags.
 */
package com.raldelin.standard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.raldelin.standard.R;
import com.raldelin.standard.activity.PostDetailActivity;
import com.raldelin.standard.domain.ModuleDetailDomain2;
import com.raldelin.standard.listener.OnObjectResponseListener;
import com.raldelin.standard.utils.HttpRuquestApi;
import com.raldelin.standard.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 热门第三页面
 */
public class ThreePortFragment extends Fragment implements View.OnClickListener, OnObjectResponseListener {
	private View view;
	private HttpRuquestApi mRequestApi;
	private NetUtil mNetUtil;
	private MyPostsModuleAdapter myPostsModuleAdapter;
	private TextView tvEmpty;
	/**
	 * Both tags start at 0 and are set by the refresh listener only after getData has issued the
	 * request.
	 */
	private int refreshTag ;
	private int loadTag ;
	private PullToRefreshListView pullHotDetail;
	private String typeName;
	private ModuleDetailDomain2 moduleDetail;
	/**
	 * subtotal is the item count of the latest page, and showLoadResult reads it.
	 */
	private int total, subtotal;
	private int pageSize = 10;
	private int pageNum = 1;
	/**
	 * The adapter is given this same list, so posts appended here show up in it.
	 */
	private List<ModuleDetailDomain2.DataBean> postsItem = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.first_hot_view, container, false);
		initViews();

		pullHotDetail.setOnRefreshListener(new MyRefreshListener());
		setHint(pullHotDetail);
		// The refresh is posted to run 100 ms later and starts the first request through
		// onPullDownToRefresh.
		autoRefresh();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		pullHotDetail = (PullToRefreshListView) view.findViewById(R.id.lv_hot_first);
		tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
	}

	/**
	 * 设置拉动
	 *
	 * @param refreshView
	 */
	public void setHint(PullToRefreshListView refreshView) {
		refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");// 设置上拉时显示的内容
		refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 设置正在刷新时显示的内容
		refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");// 设置松开时显示的内容

		refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
	}

	/**
	 * 自动下拉刷新
	 */
	public void autoRefresh() {
		pullHotDetail.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullHotDetail.setRefreshing(true);
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 加载获取的结果基于本页条数
	 *
	 * @param refreshView
	 */
	public void showLoadResult(PullToRefreshListView refreshView) {
		// A page with zero items ends a pull-up with a "没有更多" toast; the indicator is closed
		// either way.
		if (subtotal == 0) {
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete();
		} else {
			refreshView.onRefreshComplete();
		}
	}

	/**
	 * 刷新完成
	 *
	 * @param refreshView
	 */
	public void showRefreshResult(PullToRefreshListView refreshView) {
		refreshView.onRefreshComplete();
	}

	/**
	 * 请求数据
	 */
	public void getData() {
		mNetUtil = NetUtil.getInstance();
		mRequestApi = mNetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		// Sends the type id, the page size "10" and the current page number as strings.
		Call<String> call = mRequestApi.getCreateData2(TalkHotPortsFragment.TYPEID + "", pageSize + "", pageNum + "");
		mNetUtil.httpRequest(getActivity(), call);
	}

	/**
	 * 数据回调
	 *
	 * @param type
	 * @param code
	 * @param response
	 */
	@Override
	public void onSuccess(String type, String code, String response) {
		// Responses are matched by endpoint path because the shared NetUtil reports every request
		// to its one listener. Codes other than "0" are handled as a failed request.
		if (type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")) {
			if ("0".equals(code)) {
				dataDeal(response);
			} else {
				onFail(code);
			}
		}
	}

	@Override
	public void onFail(String exceptionMessage) {
		// After the fragment is detached, nothing is reset and no toast is shown.
		if (!isAdded()) {
			return;
		}
		Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		if (loadTag == 1) {
			// For example, if page 4 fails, pageNum goes back to 3, so the next pull-up asks for
			// page 4 again.
			pageNum -= 1;
		}
		refreshTag = 0;
		loadTag = 0;
		showRefreshResult(pullHotDetail);
	}

	/**
	 * 数据解析
	 *
	 * @param data
	 */
	@Override
	public void dataDeal(String data) {
		// Any exception during parsing or binding is caught without action, so the tags and the
		// refreshing indicator stay as they were.
		try {
			Gson gson = new Gson();
			moduleDetail = gson.fromJson(data, ModuleDetailDomain2.class);
			total = moduleDetail.getTotal();
			subtotal = moduleDetail.getSubtotal();

			List<ModuleDetailDomain2.DataBean> moduleList = moduleDetail.getData();
			for (int i = 0; i < moduleList.size(); i++) {
				int sendId = moduleList.get(i).getSEND_ID();
				int userId = moduleList.get(i).getUSER_ID();
				int typeId = moduleList.get(i).getTYPE_ID();
				String sendName = moduleList.get(i).getSEND_NAME();
				String sendBody = moduleList.get(i).getSEND_BODY();
				String sendsendDate = moduleList.get(i).getSEND_SEND_DATE();
				String replyUserName = moduleList.get(i).getREPLY_USER_NAME();
				String replySendDate = moduleList.get(i).getREPLY_SEND_DATE();
				boolean setTop = moduleList.get(i).isSET_TOP();
				int replyCount = moduleList.get(i).getREPLY_COUNT();
				// Each post is copied into a new DataBean built from the ten fields read above.
				postsItem.add(new ModuleDetailDomain2.DataBean(sendId, userId, typeId, sendName, sendBody, sendsendDate,
						replyUserName, replySendDate, setTop, replyCount));
			}
			if (postsItem.isEmpty()) {
				tvEmpty.setVisibility(View.VISIBLE);
			}
			// Both branches attach a fresh adapter over postsItem and then close the header
			// indicator.
			if (refreshTag == 1) {
				if (myPostsModuleAdapter == null) {
					myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
					pullHotDetail.setAdapter(myPostsModuleAdapter);
				} else {
					myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
					pullHotDetail.setAdapter(myPostsModuleAdapter);
				}
				showRefreshResult(pullHotDetail);
				refreshTag = 0;
			}
			if (loadTag == 1) {
				// A pull-up also replaces the adapter, which now covers all the pages loaded so
				// far.
				myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(), postsItem);
				pullHotDetail.setAdapter(myPostsModuleAdapter);
				showLoadResult(pullHotDetail);
				loadTag = 0;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 列表项视图
	 */
	public class NewsHolder {
		RelativeLayout rePost;
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
		ImageView ivTuijian;
		ImageView ivXuxian;
	}

	/**
	 * 适配器
	 */
	public class MyPostsModuleAdapter extends BaseAdapter {
		private Context context;
		private List<ModuleDetailDomain2.DataBean> postsItem;
		private LayoutInflater inflater;

		public MyPostsModuleAdapter(Context context, List<ModuleDetailDomain2.DataBean> postsItem) {
			this.context = context;
			this.postsItem = postsItem;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return postsItem != null ? postsItem.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return postsItem.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			NewsHolder holder;
			if (view == null) {
				view = inflater.inflate(R.layout.module_detail_item, null);
				holder = new NewsHolder();
				holder.rePost = (RelativeLayout) view.findViewById(R.id.re_post);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
				holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
				holder.ivTuijian = (ImageView) view.findViewById(R.id.iv_tuijian);
				holder.ivXuxian = (ImageView) view.findViewById(R.id.iv_xuxian);
				view.setTag(holder);
			} else {
				holder = (NewsHolder) view.getTag();
			}
			holder.tvName.setText(postsItem.get(i).getSEND_NAME());
			holder.tvContent.setText(postsItem.get(i).getSEND_BODY());
			holder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());
			// Posts marked SET_TOP show the recommend badge, and other posts hide it so that
			// recycled rows do not keep it.
			if (postsItem.get(i).isSET_TOP()) {
				holder.ivTuijian.setVisibility(View.VISIBLE);
			} else {
				holder.ivTuijian.setVisibility(View.GONE);
			}
			// The click listener is replaced on every bind, so a recycled row opens the post at
			// its current position i; no header offset applies to this index.
			holder.rePost.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), PostDetailActivity.class);
					intent.putExtra("postId", postsItem.get(i).getSEND_ID() + "");
					intent.putExtra("typeId", postsItem.get(i).getTYPE_ID() + "");
					startActivity(intent);
				}
			});
			return view;
		}
	}

	/**
	 * 刷新加载
	 */
	public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Clearing and notifying before the request means page 1 is appended to an empty list.
			postsItem.clear();
			if (myPostsModuleAdapter != null) {
				myPostsModuleAdapter.notifyDataSetChanged();
			}
			pageNum = 1;
			getData();
			// The tag is set after getData returns, and dataDeal reads it to finish the refresh.
			refreshTag = 1;
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// pageNum moves forward before the request; if the request fails, onFail moves it
			// back.
			pageNum += 1;
			getData();
			loadTag = 1;
		}
	}

}
