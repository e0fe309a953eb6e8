/*
 * Shows a paged, pull-to-refresh list of fund records for the Taolijin account named by the tlj_no
 * Intent extra. The first page is requested when the view is built. Pulling down resets to page 1
 * and clears the rows, while pulling up asks for the next page. Each response, posted with the
 * stored token, fills or extends the inner adapter's list. The adapter maps codes in each record
 * to a label, sign and colour. The page counter, the islast flag and the adapter's list are shared
 * by the listeners and the response callback, which steps the page back when a request fails.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TljzjmxBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/*
 * 淘礼金资金明细
 * */
public class ZijinmingxiActivity extends AppCompatActivity {

	private LinearLayout backLl;
	private PullPushListView mignxiLv;

	// 淘礼金明细列表
	private int page, pagesize;
	private TljzjMingxiAdapter tljzjMingxiAdapter;
	/**
	 * Becomes true once a response marks its page as the last. While it is true, a further
	 * last-page response is not appended, and a no-more-data toast appears instead.
	 */
	private boolean islast = false;
	private String tlj_noStr;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_taolijinzijingmingxi);
		StatusBarUtil.getStatusBarLightMode(getWindow());
		loadingDialog = LoadingDialog.getInstance(this);
		initView();
		initEventListener();
	}

	// 初始化 layout 资源
	private void initView() {
		backLl = findViewById(R.id.ll_back_taolijinzijingmingxi);
		mignxiLv = findViewById(R.id.lv_taolijinzijinmingxi);

		// The adapter's list starts null, so the first non-empty successful response supplies it
		// directly.
		tljzjMingxiAdapter = new TljzjMingxiAdapter(this);
		mignxiLv.setAdapter(tljzjMingxiAdapter);
		mignxiLv.setPullLoadEnable(true);
		mignxiLv.setDivider(null);
		page = 1;
		pagesize = 10;

		// 初始化上个页面传过来的数据
		Intent intent = getIntent();
		tlj_noStr = intent.getStringExtra("tlj_no");
		CommLogger.d("淘礼金淘宝账户的 tljid==" + tlj_noStr);

		// The first page is fetched here, once per creation, not on every resume.
		doGetTljzjMingxi(tlj_noStr, page + "");
	}

	// 初始化 EventListener
	private void initEventListener() {
		backLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mignxiLv.setXListViewListener(new PullPushListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				page = 1;
				islast = false;
				// Removing the list's own elements empties it but keeps the same object. The list
				// therefore stays non-null, and later pages take the append branch.
				if (tljzjMingxiAdapter.list != null)
					tljzjMingxiAdapter.list.removeAll(tljzjMingxiAdapter.list);
				tljzjMingxiAdapter.notifyDataSetChanged();
				doGetTljzjMingxi(tlj_noStr, page + "");
			}

			@Override
			public void onLoadMore() {
				// The counter advances before the request is sent; the callback undoes this on
				// failure.
				page++;
				doGetTljzjMingxi(tlj_noStr, page + "");
			}
		});

	}

	// 淘礼金明细列表
	public void doGetTljzjMingxi(String tlj_no, String p) {
		Map map = new HashMap();
		map.put("tlj_no", tlj_no);
		map.put("pageNo", p);
		map.put("pageSize", pagesize + "");
		String token = CommUtils.getPreference("token");
		postGetTljzjmingxi(map, token);
	}

	/*
	 * 获取 淘礼金资金明细
	 * */
	private void postGetTljzjmingxi(Map map, String token) {
		loadingDialog.show();
		String url = UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJTrade");
		NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
			@Override
			public void requestSuccess(String result) throws Exception {
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				CommLogger.d(
						"请求淘礼金资金明细 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean
								.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

				if (resultBean.getResultCode().equals("0000")) {
					TljzjmxBean tlj = JSON.parseObject(resultBean.getResultInfo(), TljzjmxBean.class);
					// An empty page leaves the rows untouched and only ends the refresh and
					// load-more indicators with the no-data state.
					if (tlj.getList().size() > 0) {
						if (null == tljzjMingxiAdapter.list) {
							CommLogger.d("null == typeActAdapter.list");
							// The adapter takes the parsed bean's list as its own backing list, so
							// later pages are appended to that same list.
							tljzjMingxiAdapter.list = tlj.getList();
							if (tlj.getIs_last().equals("0")) {
								islast = true;
							}
						} else {
							CommLogger.d("null == typeActAdapter.list   else");
							if (tlj.getIs_last().equals("0")) {// 0 最后一页 1 不是最后一页
								// Example: page 1 returns is_last "1" and is stored; page 2
								// returns "0", is appended, and islast becomes true; a page 3
								// reply that also returns "0" is dropped with the toast.
								if (islast) {
									CommUtils.showToast("没有更多数据");
								} else {
									tljzjMingxiAdapter.list.addAll(tlj.getList());
								}
								islast = true;
							} else {
								tljzjMingxiAdapter.list.addAll(tlj.getList());
							}
						}

						tljzjMingxiAdapter.notifyDataSetChanged();

						// Both indicators are stopped, whichever gesture started the request.
						mignxiLv.stopRefresh();
						mignxiLv.stopLoadMore();
						if (tlj.getList().size() <= 0) {
							mignxiLv.setStateForNoData();
						}
					} else {
						mignxiLv.stopRefresh();
						mignxiLv.stopLoadMore();
						mignxiLv.setStateForNoData();
					}
				} else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode()
																				   .equals("1313")) {
					// Codes 1414 and 1313 log the user out and show the server's message.
					LogoutUtils.Logout(ZijinmingxiActivity.this);
					CommUtils.showToast(resultBean.getResultMsg());
				} else {
					CommUtils.showToast(resultBean.getResultMsg());
					mignxiLv.stopRefresh();
					mignxiLv.stopLoadMore();
					// Other codes step the page back, never below 1, so the next load-more asks
					// again for the page that failed.
					if (page > 1) page--;
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				CommUtils.showToast("网络连接失败");
				mignxiLv.stopRefresh();
				mignxiLv.stopLoadMore();
				// A network failure rolls the page back the same way, so a retry requests the same
				// page number.
				if (page > 1) page--;

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Renders each Zjmx record in a recycled row layout. getCount and getItem treat a null list as
	 * empty.
	 */
	class TljzjMingxiAdapter extends MyBaseAdapter {

		public List<TljzjmxBean.Zjmx> list;
		private View itemView;
		private Context context;
		private ViewCache viewCache;

		public TljzjMingxiAdapter(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list == null ? null : list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				// A row is inflated, using the inflater inherited from MyBaseAdapter, only when
				// the list view offers no recycled view.
				convertView = mInflater.inflate(R.layout.item_taolijinzjmx, null);

			}
			viewCache = getViewCache(convertView);

			TljzjmxBean.Zjmx zjmx = list.get(position);
			// trade_way codes "0" to "3" map to the recharge, withdrawal, freeze and unfreeze
			// labels.
			if (zjmx.getTrade_way().equals("0")) {
				viewCache.typeTv.setText("充值");
			} else if (zjmx.getTrade_way().equals("1")) {
				viewCache.typeTv.setText("提现");
			} else if (zjmx.getTrade_way().equals("2")) {
				viewCache.typeTv.setText("冻结");
			} else if (zjmx.getTrade_way().equals("3")) {
				viewCache.typeTv.setText("解冻");
			}

			viewCache.dateTv.setText(zjmx.getCreate_time());

			// trade_type picks sign and colour: "1" gives a plus sign in taolijinred, and "2" a
			// minus sign in taolijinblue. In both cases the amount is converted with changeF2Y.
			if (zjmx.getTrade_type().equals("1")) {// 1 收入
				viewCache.amountTv.setText("+" + AmountUtil.changeF2Y(zjmx.getTrade_amt()));
				viewCache.amountTv.setTextColor(getResources().getColor(R.color.taolijinred));
			} else if (zjmx.getTrade_type().equals("2")) {// 2 支出
				viewCache.amountTv.setText("-" + AmountUtil.changeF2Y(zjmx.getTrade_amt()));
				viewCache.amountTv.setTextColor(getResources().getColor(R.color.taolijinblue));
			}

			return convertView;
		}

		private ViewCache getViewCache(View convertView) {
			// The holder is stored as the view's tag on first use, so a recycled row reuses its
			// three TextView lookups instead of calling findViewById again.
			ViewCache cache = (ViewCache) convertView.getTag();
			if (cache == null) {
				cache = new ViewCache(convertView);
				convertView.setTag(cache);
			}
			return cache;
		}

		private final class ViewCache {

			public TextView typeTv;
			public TextView dateTv;
			public TextView amountTv;

			public ViewCache(View baseView) {
				typeTv = (TextView) baseView.findViewById(R.id.tv_itemtljzjmx_type);
				dateTv = (TextView) baseView.findViewById(R.id.tv_itemtljzjmx_date);
				amountTv = (TextView) baseView.findViewById(R.id.tv_itemtljzjmx_amt);
			}
		}
	}
}
