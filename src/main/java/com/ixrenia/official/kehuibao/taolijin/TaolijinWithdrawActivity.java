/*
 * Lets the user withdraw from a Taolijin balance. The launching Intent supplies account, type and
 * tlj_no, which parameterise two form POSTs that also carry the stored token. Each time the screen
 * resumes, it queries the account and shows the usable balance. The withdraw button checks that an
 * amount was typed, asks for confirmation, then posts the amount with tlj_no. One loading dialog
 * is shown before each request and dismissed in its callbacks, and a successful withdrawal closes
 * the activity.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinAccountBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/*
 * 淘礼金 提现
 * */
public class TaolijinWithdrawActivity extends AppCompatActivity {

	private LinearLayout backLl;
	private TextView zijinTv;
	private EditText withdrawEt;
	private Button withdrawBtn;

	/**
	 * Read once in initView and reused by every later request; a missing extra stays null and goes
	 * into the request map as null.
	 */
	private String accountStr, typeStr, tlj_noStr;//调用出现余额接口需要的规定字段
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_taolijinwithdraw);
		StatusBarUtil.getStatusBarLightMode(getWindow());
		loadingDialog = LoadingDialog.getInstance(this);
		// initView must run before the balance query in onResume, because the extras it reads are
		// that query's parameters; Android calls onResume after onCreate, so this order holds.
		initView();
		initEventListener();
	}

	// 初始化 layout 资源
	private void initView() {
		backLl = findViewById(R.id.ll_back_taolijinwithdraw);
		zijinTv = findViewById(R.id.tv_taolijinwithdraw_keyongzijin);
		withdrawEt = findViewById(R.id.et_taolijinwithdraw);
		withdrawBtn = findViewById(R.id.btn_taolijinwithdraw);

		Intent intent = getIntent();
		accountStr = intent.getStringExtra("account");
		typeStr = intent.getStringExtra("type");
		tlj_noStr = intent.getStringExtra("tlj_no");
	}

	// 初始化 EventListener
	private void initEventListener() {
		backLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Limits the field to money input with at most two decimal places and a ceiling of
		// 20000000. setFilters replaces the field's whole filter array, so any filter declared in
		// the layout no longer applies.
		MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
		moneyInputFilter.setDecimalLength(2);//设置小数点后面的位数
		moneyInputFilter.setMaxValue(20000000);
		InputFilter[] arrayOfFilter = new InputFilter[1];
		arrayOfFilter[0] = moneyInputFilter;
		withdrawEt.setFilters(arrayOfFilter);

		withdrawBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkInput();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on first display and again whenever the screen returns to the foreground, so the
		// shown balance is re-fetched each time.
		doGetTaolijinAccount(accountStr, typeStr);
	}

	// 校验输入金额 start
	private void checkInput() {
		// Only emptiness is checked here. Format and upper bound are left to the input filter, and
		// the amount is not compared with the shown balance.
		String amt = withdrawEt.getText().toString();
		if (TextUtils.isEmpty(amt)) {
			CommUtils.showToast("请输入金额");
		} else {
			showSimpleDialog(amt);
		}
	}

	/*
	 * dialog 弹框布局
	 * */
	protected void showSimpleDialog(final String amtStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定提现？");
		// A null listener only closes the dialog, so cancelling sends nothing.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doWithdraw(amtStr);// 请求提现
			}
		});
		builder.create().show();
	}

	// 提现订单
	public void doWithdraw(String amt) {
		Map map = new HashMap();
		// The typed amount goes through AmountUtil.changeY2F before being sent, rather than as the
		// raw text.
		map.put("settle_amt", AmountUtil.changeY2F(amt));//分
		map.put("tlj_no", tlj_noStr);
		String tokenStr = CommUtils.getPreference("token");
		postWithdraw(map, tokenStr);
	}

	/*
	 * 提现
	 * */
	private void postWithdraw(Map map, String token) {
		loadingDialog.show();
		String url = UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/cash");
		NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
			@Override
			public void requestSuccess(String result) throws Exception {
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				CommLogger.d(
						"请求淘礼金提现 订单" + "  返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean
								.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

				// Only result code "0000" counts as success and closes the screen. Any other code
				// shows the server's message and leaves the typed amount in place for another try.
				if (resultBean.getResultCode().equals("0000")) {
					finish();
				} else {
					CommUtils.showToast(resultBean.getResultMsg());
				}

				// The dialog is dismissed on both outcomes so it never stays over the screen after
				// a reply.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				CommUtils.showToast("网络连接失败");

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/*
	 * 获取 淘礼金可用余额  账户
	 * */
	public void doGetTaolijinAccount(String account, String type) {
		Map map = new HashMap();
		map.put("account", account);
		map.put("type", type);
		String token = CommUtils.getPreference("token");
		getTaolijinaccount(map, token);
	}

	/*
	 * 获取 淘礼金 账户
	 * */
	private void getTaolijinaccount(Map map, String token) {
		loadingDialog.show();
		String url = UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJAccount");
		NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
			@Override
			public void requestSuccess(String result) throws Exception {
				ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
				CommLogger.d(
						"请求获取 淘礼金账户 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()
								+ "data: " + resultBean.getResultInfo());

				// On "0000", resultInfo is parsed a second time as the account bean. Its
				// tlj_usable value, converted with changeF2Y, replaces the balance text.
				if (resultBean.getResultCode().equals("0000")) {
					TaolijinAccountBean taolijinAccountBean = JSON
							.parseObject(resultBean.getResultInfo(), TaolijinAccountBean.class);

					zijinTv.setText(AmountUtil.changeF2Y(taolijinAccountBean.getTlj_usable()));

				} else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode()
																				   .equals("1313")) {
					CommUtils.showToast(resultBean.getResultMsg());

					LogoutUtils.Logout(TaolijinWithdrawActivity.this);
				} else if (resultBean.getResultCode().equals("1111")) {
					CommUtils.showToast(resultBean.getResultMsg());
				} else {
					CommUtils.showToast(resultBean.getResultMsg());
				}

				// The isShowing check skips dismissing a dialog that is no longer displayed.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e) {
				CommUtils.showToast("网络连接失败");

				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

}
