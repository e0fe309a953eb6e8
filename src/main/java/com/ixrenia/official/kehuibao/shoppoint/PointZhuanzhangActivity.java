/*
 * Sends points from the signed-in user to one group member chosen on the previous screen. On
 * creation it reads the group number and the "member" extra, then shows that member's name and
 * avatar. Pressing the transfer button rejects an empty amount and otherwise asks for
 * confirmation. Once confirmed, it posts the group number, the amount text and the recipient's
 * conNum with the stored token. A "0000" reply closes the screen, and any other reply shows the
 * server's message.
 */
package com.ixrenia.official.kehuibao.shoppoint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PointZhuanzhangActivity extends AppCompatActivity {

	private LoadingDialog loadingDialog;
	private  ImageView iconIv;
	private  TextView nameTv;
	private  EditText pointEt;
	private  Button zhuanzhangBtn;
	private LinearLayout backLl;
	private GroupmembernewBean.Members members;
	private String groupno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_pointzhuanzhang);

		StatusBarUtilOld.getStatusBarLightMode(getWindow());
		loadingDialog=LoadingDialog.getInstance(this);
		initView();
		initEventListener();
	}

	private void initView() {
		backLl=findViewById(R.id.ll_back_pointzhuanzhang);
		iconIv=findViewById(R.id.iv_pointzhuanzhang);
		nameTv=findViewById(R.id.tv_pointzhuanzhang_name);
		pointEt=findViewById(R.id.et_pointzhuanzhang_point);
		zhuanzhangBtn=findViewById(R.id.btn_pointzhuanzhang);

		Intent intent = getIntent();
		groupno = intent.getStringExtra("groupno");
		// The "member" extra must be present, because its nickname is read on the next line.
		members = (GroupmembernewBean.Members) intent.getSerializableExtra("member");
		nameTv.setText(members.getNickName());
		RequestOptions options = new RequestOptions();
		options.skipMemoryCache(false);
		options.diskCacheStrategy(DiskCacheStrategy.ALL);
		options.priority(Priority.HIGH);
		options.error(R.mipmap.loadingpic);
		options.placeholder(R.mipmap.loadingpic);
		Glide.with(this).load(members.getHeadImg()).apply(options).into(iconIv);
	}

	private void initEventListener() {
		backLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		zhuanzhangBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkInput();
			}
		});
	}

	private void checkInput() {
		String pointStr=pointEt.getText().toString();
		// Only an empty field is rejected here; the text is otherwise sent to the server exactly
		// as typed.
		if(TextUtils.isEmpty(pointStr)){
			CommUtils.showToast("请输入积分数");
		}else{
			surezhuanzhangDialog(pointStr);
		}
	}

	protected void surezhuanzhangDialog(final String pointStr) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("确定转账？");
		// A null listener means Cancel simply closes the dialog without sending anything.
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				doZhuanzhangPoint(pointStr);
			}
		});
		builder.create().show();
	}

	public void doZhuanzhangPoint(String pointStr) {
		Map<String, String> params = new HashMap<>();
		params.put("group_no", groupno);
		params.put("point",pointStr);
		// The recipient is identified to the server by conNum, not by account.
		params.put("toConNum",members.getConNum());
		String token = CommUtils.getPreference("token");
		getZhuanzhangPoint(params, token);
	}

	private void getZhuanzhangPoint(Map<String, String> params, String token) {
		loadingDialog.show();
		// The loading dialog shown above is dismissed on every outcome, whether the request
		// succeeds, returns an error code or fails on the network.
		NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/point/v1/transPoint"),
				token, params, new NetRequest.DataCallBack() {
					@Override
					public void requestSuccess(String result) throws Exception {

						ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
						CommLogger.d("请求获取 用户积分资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
						// On success the screen finishes and the user returns to the member list;
						// no success message is shown.
						if (resultBean.getResultCode().equals("0000")) {
							//关闭当前页面
							finish();
						} else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
							CommUtils.showToast(resultBean.getResultMsg());
							LogoutUtils.Logout(PointZhuanzhangActivity.this);
						}else if (resultBean.getResultCode().equals("1111")){
							CommUtils.showToast(resultBean.getResultMsg());

						}
						else {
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

}
