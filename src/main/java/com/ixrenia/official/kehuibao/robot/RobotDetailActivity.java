/*
 * Shows a robot handed in through the launching Intent and lets the user copy its relation code or
 * bind it. initView fills the title, logo, description and the official or third-party label from
 * that bean. initEventListener then wires the buttons. Binding takes one of two paths, chosen by
 * the "type" extra. Type "1" opens RobotBindChooseDialogFragment, and its three listener callbacks
 * come back here only to dismiss it. Any other type asks for confirmation in an AlertDialog and
 * then posts the relation code, group number and group type to the bind endpoint.
 */
package com.ixrenia.official.kehuibao.robot;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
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
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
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
 *
 * 机器人详情页面
 */
public class RobotDetailActivity extends AppCompatActivity implements ChooseGroupFragment.CallBackListener, ChooseChannelFragment.CallbackListener, RobotBindChooseDialogFragment.CallBackListener {

    private TextView titleTv, introduceTv, copyTv, bindTv, isOfficialTv;
    private LinearLayout backLl;
    private ImageView iconIv;
    /**
     * typeStr picks the bind path; groupNoStr and groupType come from the Intent and are sent only
     * by the confirm-dialog path.
     */
    private String typeStr, groupNoStr,groupType;
    /**
     * Kept as a field so the listener callbacks can dismiss the dialog that called them.
     */
    RobotBindChooseDialogFragment robotBindChooseDialogFragment;
    private RobotListBean robotListBean;
    private ClipboardManager myClipboard;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup uses the same single-space tag that showBindDialog passes to show(), so the
        // two strings must stay equal; it yields null when no such dialog exists.
        robotBindChooseDialogFragment = (RobotBindChooseDialogFragment) getSupportFragmentManager().findFragmentByTag(" ");
        setContentView(R.layout.act_robotdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // initView has to run first, because the listeners are set on the views it finds and read
        // the robotListBean it loads.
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
        // The screen needs this "robotbean" extra; initView and every click handler read fields
        // from it directly.
        robotListBean = (RobotListBean) intent.getSerializableExtra("robotbean");
        typeStr = intent.getStringExtra("type");
        groupNoStr = intent.getStringExtra("groupno");
        groupType = intent.getStringExtra("grouptype");


        titleTv.setText(robotListBean.getApp_title());

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        // The same image is shown while the logo loads and when loading fails.
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);

        Glide.with(this).load(robotListBean.getApp_logo()).apply(options).into(iconIv);
        // TextUtils.isEmpty is true for both null and "", so either shows the "no description"
        // text.
        if (TextUtils.isEmpty(robotListBean.getApp_describe())) {
            introduceTv.setText("暂无描述");
        } else {
            introduceTv.setText(robotListBean.getApp_describe());
        }

        // Only the last character is tested: "0" or "10" show 官方 (official), while "1" shows 第三方
        // (third party).
        if (robotListBean.getOfficial().endsWith("0")) {
            isOfficialTv.setText("官方");
        } else {
            isOfficialTv.setText("第三方");
        }

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "1" opens the chooser fragment; a type of "2", for
                // example, goes to the confirm dialog with groupNoStr as the group.
                if (typeStr.equals("1")) {
                    showBindDialog(robotListBean.getApp_title(), robotListBean.getRelation_code(), robotListBean.getId());

                } else {
                    showSimpleDialog(robotListBean.getRelation_code(), groupNoStr);

                }


            }
        });

        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommUtils.showToast("已复制绑定码");
                // Puts the relation code on the clipboard as plain text under the label "text",
                // replacing what was there.
                ClipData clipData = ClipData.newPlainText("text", robotListBean.getRelation_code());
                myClipboard.setPrimaryClip(clipData);
            }
        });


    }

    /**
     * This and the other listener callbacks dismiss robotBindChooseDialogFragment, which is
     * assigned in showBindDialog (or taken back in onCreate when the screen is recreated with it
     * shown), so they rely on the type "1" path having opened it.
     */
    @Override
    public void chooseGroup(String str) {
        CommLogger.d("RobotActivity de settext callback" + str);
        robotBindChooseDialogFragment.dismiss();
    }


    /**
     * 请求绑定机器人接口
     *
     * @param relation_code
     * @param group_no
     */
    public void doBindRobot(String relation_code, String group_no) {
        // Form fields for the bind request; "type" comes from the groupType field rather than from
        // an argument, so it is whatever the Intent carried.
        Map<String, Object> param = new HashMap<>();
        param.put("relation_code", relation_code);
        param.put("group_no", group_no);
        param.put("type", groupType);
        // The login token is read from preferences under "token" and sent with the request.
        postgetBindRobot(param, CommUtils.getPreference("token"));

    }

    private void postgetBindRobot(Map param, String token) {

        // Shown before the request goes out; both callbacks below dismiss it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求绑定机器人  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Result code "0000" shows the server message and closes this screen. Codes "1414"
                // or "1313" show it and then call LogoutUtils.Logout. Any other code only shows
                // the message.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    finish();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(RobotDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every result-code branch, including the one that calls finish(),
                // since finish() does not tear the activity down at once.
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



    protected void showSimpleDialog(String relationcode, String groupno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定绑定？");
        // A null listener means "取消" just closes the dialog without binding.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bind request is sent only when the user confirms.
                doBindRobot(relationcode, groupno);
            }
        });
        builder.create().show();
    }

    @Override
    public void closeDialog(String str) {
        // Reached from the bind fragment; it assumes showBindDialog or the onCreate lookup has set
        // the field.
        robotBindChooseDialogFragment.dismiss();
    }

    @Override
    public void chooseChannel(String src) {
        robotBindChooseDialogFragment.dismiss();
    }



    private void showBindDialog(String app_title, String relationCode, String id) {
        // Each call replaces the field with a new fragment, shown under the " " tag that onCreate
        // looks up.
        robotBindChooseDialogFragment = new RobotBindChooseDialogFragment(app_title, relationCode, id);
        robotBindChooseDialogFragment.show(getSupportFragmentManager(), " ");

    }

}
