/*
 * Shows a paged, pull-to-refresh list of forum posts for the type id held in
 * TalkHotPortsFragment.TYPEID. Pulling down clears the list and reloads page 1, and pulling up
 * asks for the next page. The refreshTag and loadTag fields record which gesture started the
 * request, so dataDeal and onFail can end the matching refresh state. Replies arrive through
 * onSuccess, and parsed posts are appended to postsItem, the list the adapter shows. Tapping a row
 * opens the post detail screen with that post's ids.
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

public class SecondPortFragment extends Fragment implements View.OnClickListener,OnObjectResponseListener{

	
	private View view;
	private PullToRefreshListView pullHotDetail;
	/**
	 * Ten posts per request; pageNum is 1-based and is stepped by the refresh listener.
	 */
	private int pageSize = 10;
	private int pageNum = 1;
	private String typeName;
	/**
	 * Set to 1 by a pull-down; dataDeal or onFail clears it after ending the refresh.
	 */
	private int refreshTag ;//刷新标志
	/**
	 * Set to 1 by a pull-up; onFail reads it to undo the page increment.
	 */
	private int loadTag;//加载标志
	private TextView tvEmpty;
	private MyPostsModuleAdapter myPostsModuleAdapter;
	private ModuleDetailDomain2 moduleDetail;
	/**
	 * subtotal from the last parsed reply decides in showLoadResult whether the "no more" toast
	 * appears.
	 */
	private int total,subtotal;
	/**
	 * The adapter is given this same list, so clearing or appending here changes what the list
	 * view shows.
	 */
	private List<ModuleDetailDomain2.DataBean> postsItem = new ArrayList<>();
		private NetUtil mNetUtil;
		private HttpRuquestApi mRequestApi;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.first_hot_view, container, false);
		initViews();
		pullHotDetail.setOnRefreshListener(new MyRefreshListener());
		setHint(pullHotDetail);
		// The first page is loaded by this programmatic refresh rather than by a direct getData
		// call.
		autoRefresh();
		return view;

	}
	
	private void initViews(){
		pullHotDetail = (PullToRefreshListView) view.findViewById(R.id.lv_hot_first);
		tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
	}
	
	public void setHint(PullToRefreshListView refreshView) {
		refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
		refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
		refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
		refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");
	}
	
	public void autoRefresh() {
		// Posted with a 100 ms delay so the refreshing state is set after onCreateView has
		// returned the view.
		pullHotDetail.postDelayed(new Runnable() {
			@Override
			public void run() {

				pullHotDetail.setRefreshing(true);
			}
		}, 100);
	}

	
	public class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Cleared and notified first so stale rows disappear while page 1 loads.
			postsItem.clear();
			if (myPostsModuleAdapter != null) {
				myPostsModuleAdapter.notifyDataSetChanged();
			}
			pageNum = 1;
			getData();
			refreshTag = 1;
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Moves, for example, from page 2 to 3; onFail steps it back if that request fails.
			pageNum++;
			getData();
			loadTag = 1;
		}
	}
	@Override
	public void onClick(View arg0) {
		
	}
	
	// 加载更多后-结束刷新状态
	public void showLoadResult(PullToRefreshListView refreshView) {
		// When the last reply's subtotal is 0 a "no more" toast is shown; both branches end the
		// loading state.
		if(subtotal == 0){
			Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
			refreshView.onRefreshComplete(); // 在加载更多
		}else{
			refreshView.onRefreshComplete(); // 在加载更多
		}
	}
	
	// 刷新数据后-刷新listview
	public void showRefreshResult(PullToRefreshListView refreshView) {
		refreshView.onRefreshComplete(); // 结束刷新状态
	}
	
	public void getData(){
		mNetUtil = NetUtil.getInstance();
		mRequestApi = NetUtil.retrofit.create(HttpRuquestApi.class);
		mNetUtil.setObjectOnResponseListener(this);
		// Ids and paging values are sent as strings; TYPEID is a static field read at call time,
		// so a changed value affects the next request.
		Call<String> call = mRequestApi.getCreateData2(""+TalkHotPortsFragment.TYPEID, ""+pageSize, ""+ pageNum);
		mNetUtil.httpRequest(getActivity(),call);

	}

	@Override
	public void onSuccess(String type,String code, String response) {
		if(type.equals("interface/jsonajaxs.aspx?servletName=ForumPostList")){
			// Only code "0" carries posts; any other code goes to onFail as its message, which
			// shows the same network toast.
			if("0".equals(code)){
				dataDeal(response);
			}else{
				onFail(code);
			}
		}
		
	}

	@Override
	public void onFail(String exceptionMessage) {
		// getActivity returns null once the fragment is detached, so late replies are dropped
		// here.
		if (!isAdded()) {
			return;
		}
		Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
		if (loadTag == 1) {
			// Undoes the pull-up increment so the next pull-up asks for the same page again; a
			// failed page 3, for example, returns pageNum to 2.
			pageNum--;
		}
		refreshTag = 0;
		loadTag = 0;
		showRefreshResult(pullHotDetail);
	}

	@Override
	public void dataDeal(String responses) {
		try {
			Gson gson = new Gson();
			moduleDetail = gson.fromJson(responses, ModuleDetailDomain2.class);
			total = moduleDetail.getTotal();
			if(!"".equals(moduleDetail.getSubtotal())){
				subtotal = moduleDetail.getSubtotal();
			}
			List<ModuleDetailDomain2.DataBean> moduleList = moduleDetail.getData();

			// Each item is copied into a new DataBean and appended, so a refresh depends on
			// onPullDownToRefresh having cleared the list first.
			for(int i=0;i<moduleList.size();i++){
				int sendId = moduleList.get(i).getSEND_ID();
				int userId = moduleList.get(i).getUSER_ID();
				int typeId = moduleList.get(i).getTYPE_ID();
				String sendName = moduleList.get(i).getSEND_NAME();
				String sendBody = moduleList.get(i).getSEND_BODY();
				String  sendsendDate = moduleList.get(i).getSEND_SEND_DATE();
				String replyUserName = moduleList.get(i).getREPLY_USER_NAME();
				String replySendDate = moduleList.get(i).getREPLY_SEND_DATE();
				boolean setTop = moduleList.get(i).isSET_TOP();
				int replyCount = moduleList.get(i).getREPLY_COUNT();
				postsItem.add(new ModuleDetailDomain2.DataBean(sendId,userId,typeId,sendName,sendBody,sendsendDate,replyUserName,replySendDate,setTop,replyCount));

			}
			// 当列表为空时，显示空View
			if (postsItem.isEmpty()) {
				tvEmpty.setVisibility(View.VISIBLE);
			}
			// Both branches build a fresh adapter over postsItem; the refresh is ended and the tag
			// cleared so the next reply is not treated as a refresh.
			if (refreshTag == 1) {
				if (myPostsModuleAdapter == null) {
					myPostsModuleAdapter = new MyPostsModuleAdapter(
							getActivity(), postsItem);
					pullHotDetail.setAdapter(myPostsModuleAdapter);
				} else {
					myPostsModuleAdapter = new MyPostsModuleAdapter(
							getActivity(), postsItem);
					pullHotDetail.setAdapter(myPostsModuleAdapter);
				}
				showRefreshResult(pullHotDetail);
				refreshTag = 0;
			}
			// Ending the load state and clearing loadTag keeps a later pull-down reply from also
			// running this branch.
			if (loadTag == 1) {
				myPostsModuleAdapter = new MyPostsModuleAdapter(getActivity(),
						postsItem);
				pullHotDetail.setAdapter(myPostsModuleAdapter);
				showLoadResult(pullHotDetail);
				loadTag = 0;
			}

		} catch (Exception e) {

		}
	}

	public class MyPostsModuleAdapter extends BaseAdapter {
		private List<ModuleDetailDomain2.DataBean> postsItem;
		private Context context; // 上下文引用
		private LayoutInflater inflater; // 布局解析器

		public MyPostsModuleAdapter(Context context,
                                    List<ModuleDetailDomain2.DataBean> postsItem) {
			this.context = context;
			this.postsItem = postsItem;
			this.inflater = LayoutInflater.from(context);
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
			NewsHolder holder = null;
			// Row views are recycled; the holder stored in the tag avoids repeated findViewById
			// calls.
			if (view == null) {
				view = inflater.inflate(R.layout.module_detail_item, null);
				holder = new NewsHolder();
				holder.rePost = (RelativeLayout) view.findViewById(R.id.re_post);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.tvContent = (TextView) view.findViewById(R.id.tv_content);
				holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
				holder.ivTuijian = (ImageView) view
						.findViewById(R.id.iv_tuijian);
				holder.ivXuxian = (ImageView) view.findViewById(R.id.iv_xuxian);
				view.setTag(holder);
			} else {
				holder = (NewsHolder) view.getTag();
			}
			holder.tvName.setText(postsItem.get(i).getSEND_NAME());
			holder.tvContent.setText(postsItem.get(i).getSEND_BODY());
			holder.tvTime.setText(postsItem.get(i).getSEND_SEND_DATE());
			// Visibility is set in both branches because a recycled row may still show the marker
			// from an earlier post.
			if (postsItem.get(i).isSET_TOP() == true) {
				holder.ivTuijian.setVisibility(View.VISIBLE);
			}else{
				holder.ivTuijian.setVisibility(View.GONE);
			}
			// A new listener is bound on each call so the captured index i matches the row
			// currently shown.
			holder.rePost.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),PostDetailActivity.class);
					// Both ids are passed as strings under "postId" and "typeId".
					intent.putExtra("postId", postsItem.get(i).getSEND_ID()+"");
					intent.putExtra("typeId",postsItem.get(i).getTYPE_ID()+"");
					startActivity(intent);
				}
			});
			return view;
		}
	}

	public class NewsHolder {
		TextView tvName;
		TextView tvContent;
		TextView tvTime;
		ImageView ivTuijian;
		ImageView ivXuxian;
		RelativeLayout rePost;
	}
}
