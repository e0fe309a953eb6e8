/*
 * Loads a robot from the server and shows it, using the relation_code and app_id extras from the
 * Intent. Those values are posted to the query endpoint. On a "0000" result, the returned
 * GroupRobotListBean fills the title, logo, description and official label. The bind and copy
 * click handlers are attached only inside that success branch, so those views do nothing until a
 * query succeeds. Binding always opens RobotBindChooseDialogFragment, whose callbacks here only
 * dismiss it.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupRobotListBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.robot.frag.ChooseChannelFragment;
import com.ixrenia.official.kehuibao.robot.frag.ChooseGroupFragment;
import com.ixrenia.official.kehuibao.robot.frag.RobotBindChooseDialogFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 机器人详情页面
 */
public class RobotRequestDetailActivity extends AppCompatActivity implements ChooseGroupFragment.CallBackListener, ChooseChannelFragment.CallbackListener, RobotBindChooseDialogFragment.CallBackListener {

    private TextView titleTv, introduceTv, copyTv, bindTv, isOfficialTv;
    private LinearLayout backLl;
    private ImageView iconIv;
    /**
     * Both come from the Intent and are used only for the single query started in initView.
     */
    private String  relation_code, app_id;
    RobotBindChooseDialogFragment robotBindChooseDialogFragment;
    private ClipboardManager myClipboard;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matches the single-space tag passed to show() in showBindDialog; null when no bind
        // dialog is already attached.
        robotBindChooseDialogFragment = (RobotBindChooseDialogFragment) getSupportFragmentManager().findFragmentByTag(" ");
        setContentView(R.layout.act_robotrequestdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_robotdetail);
        titleTv = (TextView) findViewById(R.id.tv_robotdetail_title);
        isOfficialTv = (TextView) findViewById(R.id.tv_robotdetail_isofficial);
        introduceTv = (TextView) findViewById(R.id.tv_robotdetail_introduce);
        copyTv = (TextView) findViewById(R.id.tv_robotdetail_copycode);
        bindTv = (TextView) findViewById(R.id.tv_robotdetail_bind);
        iconIv = (ImageView) findViewById(R.id.iv_robotdetail_icon);

        Intent intent = getIntent();
        relation_code = intent.getStringExtra("relation_code");
        app_id = intent.getStringExtra("app_id");

        // The query starts during onCreate, and the views are filled later, when the network
        // callback arrives.
        doSearchRobot(relation_code,app_id);


    }

    /**
     * Only the back button is wired here; bind and copy get their listeners after a successful
     * query.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void chooseGroup(String str) {
        CommLogger.d("RobotActivity de settext callback" + str);
        robotBindChooseDialogFragment.dismiss();
    }

    /**
     * 请求查询机器人接口
     *
     * @param relation_code
     * @param id
     */
    public void doSearchRobot(String relation_code, String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("relation_code", relation_code);
        // The id argument is sent under the key "app_id".
        param.put("app_id",id);
        postGetSearchRobot(param, CommUtils.getPreference("token"));

    }

    /**
     * 服务器获取查询当前机器人
     *
     * @param token
     */
    private void postGetSearchRobot(Map param, String token) {
        // Shown before the request; dismissed in both callbacks after every result code.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfo/v1"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                CommLogger.d("请求查询机器人 机器人  已绑定列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() +"\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is parsed a second time into the robot bean; it is final so the
                    // click handlers below can capture it.
                    final GroupRobotListBean groupRobotListBean = JSON.parseObject(resultBean.getResultInfo(), GroupRobotListBean.class);

                    titleTv.setText(groupRobotListBean.getApp_title());

                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);

                    Glide.with(RobotRequestDetailActivity.this).load(groupRobotListBean.getApp_logo()).apply(options).into(iconIv);
                    if (TextUtils.isEmpty(groupRobotListBean.getApp_describe())) {
                        introduceTv.setText("暂无描述");
                    } else {
                        introduceTv.setText(groupRobotListBean.getApp_describe());
                    }

                    // Only the last character decides the label: "0" or "10" give 官方, while "1"
                    // gives 第三方.
                    if (groupRobotListBean.getOfficial().endsWith("0")) {
                        isOfficialTv.setText("官方");
                    } else {
                        isOfficialTv.setText("第三方");
                    }
                    // These handlers use the fetched bean, so the bind dialog and the copied code
                    // come from the server reply, not from the Intent extras.
                    bindTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showBindDialog(groupRobotListBean.getApp_title(), groupRobotListBean.getRelation_code(), groupRobotListBean.getId());
                        }
                    });

                    copyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommUtils.showToast("已复制绑定码");
                            ClipData clipData = ClipData.newPlainText("text", groupRobotListBean.getRelation_code());
                            myClipboard.setPrimaryClip(clipData);
                        }
                    });


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Unlike the other outcomes, this one logs out first and then shows the server
                    // message.
                    LogoutUtils.Logout(RobotRequestDetailActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());

                }
                // Dismissal happens after every result-code branch, so the loading dialog closes
                // on errors too.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void closeDialog(String str) {
        // robotBindChooseDialogFragment is set by showBindDialog, which can run only after a
        // successful query, or taken back in onCreate when the screen is recreated with it shown.
        robotBindChooseDialogFragment.dismiss();
    }

    @Override
    public void chooseChannel(String src) {
        // Reached from the chooser fragment; the field is set only after the query has succeeded
        // and bind was tapped.
        robotBindChooseDialogFragment.dismiss();
    }

    private void showBindDialog(String app_title, String relationCode, String id) {
        // A new fragment each time; the " " tag is what onCreate uses to find it again after
        // recreation.
        robotBindChooseDialogFragment = new RobotBindChooseDialogFragment(app_title, relationCode, id);
        robotBindChooseDialogFragment.show(getSupportFragmentManager(), " ");
    }

}
