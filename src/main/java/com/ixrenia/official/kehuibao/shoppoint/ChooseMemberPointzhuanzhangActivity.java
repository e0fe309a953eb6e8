/*
 * Lists the members of a group so the user can pick one to receive a point transfer. The group
 * number comes from the "groupno" intent extra and is posted to the server. The response fills a
 * header row with the group owner and hands the member list to the adapter. Typing in the search
 * box runs the adapter's filter over member nicknames. Tapping the owner header or a member row
 * opens PointZhuanzhangActivity with the chosen member and the group number, except for the
 * signed-in user's own entry.
 */
package com.ixrenia.official.kehuibao.shoppoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupmembernewBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.Utility;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Holds the views, the adapter and the group number shared between the initial request, the header
 * click handler and the row click handlers.
 */
public class ChooseMemberPointzhuanzhangActivity extends AppCompatActivity {

	private ListView groupmembersLv;
	private EditText searchEt;
	private RelativeLayout nomemberRl;
	private MembersAdapter membersAdapter;
	private LoadingDialog loadingDialog;
	private String groupno;
	private MIMCUser user;
	private View headerView;
	private TextView qunzhuname;
	private boolean isOwner=false;
	private ImageView qunzhuIcon;
	private LinearLayout backLl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_pointzhuanzhangmember);

		StatusBarUtilOld.getStatusBarLightMode(getWindow());
		// The same dialog instance is shown when the request starts and dismissed in both the
		// success and failure callbacks.
		loadingDialog=LoadingDialog.getInstance(this);
		initView();
		initEventListener();
	}

	private void initView() {
		backLl=findViewById(R.id.ll_back_pointzhuanzhangmember);
		groupmembersLv=this.findViewById(R.id.lv_choosememberspointzhuanzhang);
		searchEt=this.findViewById(R.id.et_pointzhuanzhangmembersearch);
		nomemberRl=this.findViewById(R.id.rl_groupmembers_nomember);
		membersAdapter=new MembersAdapter(this);

		groupmembersLv.setAdapter(membersAdapter);
		groupmembersLv.setDivider(null);

		// The header row shows the owner's name and avatar, which are filled in only once the
		// response arrives; until then it shows the layout's defaults.
		headerView=View.inflate(this,R.layout.headview_groupmember,null);
		qunzhuname=headerView.findViewById(R.id.tv_headgroupmember_name);
		qunzhuIcon=headerView.findViewById(R.id.tv_qunzhu_head);
		groupmembersLv.addHeaderView(headerView);

		groupno=getIntent().getStringExtra("groupno");
		// The user must already be signed in, because the success callback reads its app account
		// to decide whether the header is clickable.
		user= UserManager.getInstance().getMIMCUser();
		getMygroupmembers(groupno);

	}

	private void initEventListener() {
		backLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Each keystroke starts a new filter pass; the adapter's publishResults then swaps
				// the shown list for the matches.
				membersAdapter.getFilter().filter(charSequence);
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	public void getMygroupmembers(String groupnum){
		Map<String, String> params = new HashMap<>();
		params.put("group_no", groupnum);
		// The stored login token is sent with the form as a header; the server's "1414" and "1313"
		// codes below are treated as an expired token.
		String token = CommUtils.getPreference("token");
		postgetMygroupmembers(params, token);
	}
	private void postgetMygroupmembers(Map<String, String> params, String token) {
		loadingDialog.show();
		NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupsMembers"),
				token, params, new NetRequest.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {

						ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
						CommLogger.d("请求群成员  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
						// Only "0000" fills the screen; every branch falls through to the dialog
						// dismissal at the end.
						if (resultBean.getResultCode().equals("0000")) {
							//如果 自己不是群主 可以跳转到私聊
							final GroupmembernewBean groupmembernewBean = JSON.parseObject(resultBean.getResultInfo(), GroupmembernewBean.class);
							CommLogger.d("请求我加入的群组      size==  "+groupmembernewBean.getMembers().size());

							// The first entry of the owner list is taken as the owner, so the
							// response must carry at least one owner or this line throws.
							if(user.getAppAccount().equals(groupmembernewBean.getOwner().get(0).getAccount())){
								isOwner=true;
							}else{
								// The listener is attached only when the signed-in user is not the
								// owner, so the owner tapping their own header does nothing.
								headerView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										CommLogger.d("私聊群主=============");
										Intent intent = new Intent(ChooseMemberPointzhuanzhangActivity.this,PointZhuanzhangActivity.class);
										Bundle bundle = new Bundle();
										// The owner is converted into a Members object because
										// PointZhuanzhangActivity reads the "member" extra as that
										// type.
										bundle.putSerializable("member",getMember(groupmembernewBean.getOwner().get(0)));
										intent.putExtras(bundle);
										intent.putExtra("groupno",groupno);
										startActivity(intent);
									}
								});
							}
							//设置群主Icon
							RequestOptions options = new RequestOptions();
							options.skipMemoryCache(false);
							options.diskCacheStrategy(DiskCacheStrategy.ALL);
							options.priority(Priority.HIGH);
							options.error(R.mipmap.loadingpic);
							options.placeholder(R.mipmap.loadingpic);
							Glide.with(ChooseMemberPointzhuanzhangActivity.this).load(groupmembernewBean.getOwner().get(0).getHeadImg()).apply(options).into(qunzhuIcon);
							qunzhuname.setText(groupmembernewBean.getOwner().get(0).getNickName());
							// With zero members the empty-state view is shown and the list height
							// is recalculated so only the header takes up space.
							if(groupmembernewBean.getMembers().size()>0){
								nomemberRl.setVisibility(View.GONE);
							}else {
								nomemberRl.setVisibility(View.VISIBLE);

								Utility.setListViewHeightBasedOnChildren(groupmembersLv);
							}
							CommLogger.d("请求获取群组信息  size==="+groupmembernewBean.getMembers().size());
							// The new list replaces the shown rows directly; a filter snapshot
							// already taken by an earlier search is left as it was.
							membersAdapter.list=groupmembernewBean.getMembers();
							membersAdapter.notifyDataSetChanged();
						}
						//token失效登出
						else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
							CommUtils.showToast(resultBean.getResultMsg());
							LogoutUtils.Logout(ChooseMemberPointzhuanzhangActivity.this);
						} else {
							CommUtils.showToast(resultBean.getResultMsg());
						}
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void requestFailure(okhttp3.Request request, IOException e) {
						CommUtils.showToast("网络连接失败");
						if(loadingDialog != null && loadingDialog.isShowing()){
							loadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Copies only account, conNum, head image and nickname; any other Members field keeps its
	 * default value.
	 */
	private GroupmembernewBean.Members getMember(GroupmembernewBean.Owner data) {
		GroupmembernewBean.Members members=new GroupmembernewBean.Members();
		members.setAccount(data.getAccount());
		members.setConNum(data.getConNum());
		members.setHeadImg(data.getHeadImg());
		members.setNickName(data.getNickName());
		return members;
	}

	/**
	 * Keeps two lists: list, which holds the rows currently shown, and mOriginalValues, which is a
	 * snapshot of the full member list used as the source for every search.
	 */
	class MembersAdapter extends MyBaseAdapter implements Filterable {

		private ViewCache viewCache;
		private View itemView;
		private ArrayList<GroupmembernewBean.Members> mOriginalValues;
		/**
		 * Guards the copies taken of the snapshot, since filtering runs off the main thread.
		 */
		private final Object mLock = new Object();
		private  ArrayFilter mFilter;
		public List<GroupmembernewBean.Members> list;
		private Context context;

		public MembersAdapter(Context context) {
			super(context);
			this.context=context;
		}

		@Override
		public Filter getFilter() {
			// Created lazily and reused, so all searches go through one filter instance.
			if (mFilter == null) {
				mFilter = new ArrayFilter();
			}
			return mFilter;
		}

		private class ArrayFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();

				// The first filter call after loading snapshots the current list. All later
				// filters work from that snapshot, including clearing the text, so an empty query
				// restores every member.
				if (mOriginalValues == null) {
					// Searching before the response has arrived returns results with null values,
					// which publishResults ignores.
					if (list == null) {
						return results;
					}
					synchronized (mLock) {
						mOriginalValues = new ArrayList<GroupmembernewBean.Members>(list);
					}
				}

				// An empty or null query returns a copy of the whole snapshot, which restores
				// every member.
				if (prefix == null || prefix.length() == 0) {
					ArrayList<GroupmembernewBean.Members> list;
					synchronized (mLock) {
						list = new ArrayList<GroupmembernewBean.Members>(mOriginalValues);
					}
					results.values = list;
					results.count = list.size();
				} else {
					// Both the query and the nickname are lower-cased, so the match ignores case.
					// For example, the query "AN" becomes "an", and the nickname "Zhang San"
					// matches because "zhang san" contains it.
					String prefixString = prefix.toString().toLowerCase();
					ArrayList<GroupmembernewBean.Members> values;
					synchronized (mLock) {
						values = new ArrayList<>(mOriginalValues);
					}

					final int count = values.size();
					final ArrayList<GroupmembernewBean.Members> newValues = new ArrayList<GroupmembernewBean.Members>();

					for (int i = 0; i < count; i++) {
						GroupmembernewBean.Members value = values.get(i);
						// Each nickname must be non-null, or this line throws inside the filter.
						final String valuetext = value.getNickName().toString().toLowerCase();

						// First match against the whole, non-splitted value
						if (valuetext.startsWith(prefixString)||valuetext.indexOf(prefixString.toString()) != -1) {
							newValues.add(value);
						} else {
							final String[] words = valuetext.split(" ");
							final int wordCount = words.length;

							// Start at index 0, in case valueText starts with space(s)
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				if (results.values == null) {
					return;
				}
				list=(List<GroupmembernewBean.Members>) results.values;
				// When nothing matches, the list is emptied and notifyDataSetInvalidated is called
				// instead of notifyDataSetChanged.
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}

			}

		}
		@Override
		public int getCount() {
			// Before the response arrives the list is null, so the ListView shows only the header.
			return list==null?0:list.size();
		}


		@Override
		public Object getItem(int position) {
			return list==null?null:list.get(position);
		}

		private final class ViewCache {
			public TextView nameTv;
			private ImageView memeberIcon;

			public ViewCache(View view) {
                nameTv = view.findViewById(R.id.tv_itemgroupmember_name);
                memeberIcon=view.findViewById(R.id.iv_itemgroupmumbers);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. The click listener is attached again on every bind so that it
			// captures the current row's data rather than the data of the item the view held
			// before.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_groupmembers, null);
			}
			viewCache = getViewCache(convertView);
			final GroupmembernewBean.Members data = list.get(position);
			viewCache.nameTv.setText(data.getNickName());
			RequestOptions options = new RequestOptions();
			options.skipMemoryCache(false);
			options.diskCacheStrategy(DiskCacheStrategy.ALL);
			options.priority(Priority.HIGH);
			options.error(R.mipmap.loadingpic);
			options.placeholder(R.mipmap.loadingpic);
			Glide.with(ChooseMemberPointzhuanzhangActivity.this).load(data.getHeadImg()).apply(options).into(viewCache.memeberIcon);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					CommLogger.d("积分转账的 用户account"+CommUtils.getPreference("username")+"\n item的 account "+data.getAccount());
					// The row whose conNum equals the stored "connumber" preference is the
					// signed-in user, so tapping it only logs.
					if(CommUtils.getPreference("connumber").equals(data.getConNum())) {
						CommLogger.d("isowner 积分转账item");
					}else {
						Intent intent = new Intent(ChooseMemberPointzhuanzhangActivity.this, PointZhuanzhangActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("member", data);
						intent.putExtras(bundle);
						intent.putExtra("groupno", groupno);
						startActivity(intent);
						CommLogger.d("is  not  owner 积分转账item");
					}
				}
			});
			return convertView;
		}
		/**
		 * The holder is stored in the view's tag, so findViewById runs once per inflated row
		 * rather than once per bind.
		 */
		private ViewCache getViewCache(View convertView) {
			ViewCache viewCache = (ViewCache) convertView.getTag();
			if (viewCache == null) {
				viewCache = new ViewCache(convertView);
				convertView.setTag(viewCache);
			}
			return viewCache;
		}
	}
}
