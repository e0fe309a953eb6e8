/*
 * Lets the user view and change how others may join a group. On start it reads the group number
 * from the launching intent, asks the server for the current join way, and marks the matching one
 * of three rows with a check image. Tapping a row only changes the local choice; the confirm row
 * sends it, after first opening a question-and-answer dialog when the question way is chosen. Both
 * requests share one loading dialog and the joinway field, and a successful change closes the
 * screen.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.JoinGroupBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeJoinwayActivity extends AppCompatActivity {

    private LinearLayout backLl,sureLl;
    private LinearLayout allLl,questionLl,inviteLl;
    private ImageView allIv,questionIv,inviteIv;
    private Dialog questionDialog;
    /**
     * Both come from the launching intent; groupno is the key sent to the server as group_no in
     * both requests.
     */
    private String groupid,groupno;
    /**
     * Must be created before initView runs, because initView starts the first request, and that
     * request shows this dialog.
     */
    private  LoadingDialog loadingDialog;
    /**
     * Holds "1", "2" or "3", set by a row tap or by the fetched setting. It stays null until one
     * of these happens, and while it is null the confirm row does nothing.
     */
    private String joinway;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changejoinway);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // This comes before initView so loadingDialog is ready when doGetJoinWay calls show on it.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_choosejoinway);
        sureLl = findViewById(R.id.ll_surechoose_joinway);

        allLl = findViewById(R.id.ll_changejoinway_all);
        questionLl = findViewById(R.id.ll_changejoinway_question);
        inviteLl = findViewById(R.id.ll_changejoinway_invite);

        allIv = findViewById(R.id.iv_changejoinway_all);
        questionIv = findViewById(R.id.iv_changejoinway_question);
        inviteIv =  findViewById(R.id.iv_changejoinway_invite);

        Intent intent = getIntent();
        groupid = intent.getStringExtra("groupid");
        groupno = intent.getStringExtra("groupno");
        String basictoken = CommUtils.getPreference("token");
        // The fetch runs asynchronously; until it answers, no row is marked and joinway is still
        // null.
        doGetJoinWay(basictoken,groupno);
    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        allLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row index and join way code differ by one: index 0 is code "1", 1 is "2", and 2
                // is "3". The fetch callback uses the same mapping.
                refreshImage(0);
                joinway = "1";
            }
        });

        questionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshImage(1);
                joinway = "2";
            }
        });

        inviteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshImage(2);
                joinway = "3";
            }
        });

        sureLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ways "1" and "3" carry no extra data, so an empty way_data is sent at once. Way
                // "2" needs a question and answer, which are collected in a dialog that sends the
                // request itself.
                if ("3".equals(joinway)||"1".equals(joinway)){
                    doChangeJoinWay(groupno,joinway, "");
                }else if ("2".equals(joinway)){
                    showDialog();
                }
            }
        });
    }

    /**
     * Hides all three check images, then shows the one at index i, so at most one is visible.
     * Passing -1 clears them all, and any other value outside 0..2 would throw on the array
     * access.
     */
    private void refreshImage(int i) {
        ImageView[] imageViews = {allIv,questionIv,inviteIv};
            for (int j = 0; j < imageViews.length; j++) {
                imageViews[j].setVisibility(View.INVISIBLE);
            }
            if(i != -1){
                imageViews[i].setVisibility(View.VISIBLE);
            }
    }


    /*************************************************************更改加群方式**********************************************/
    public void doChangeJoinWay(String groupno,String groupway,String waydata){
        Map<String,String> map = new HashMap<String,String>();
        map.put("group_no",groupno);
        map.put("group_way",groupway);
        map.put("way_data",waydata);
        String token = CommUtils.getPreference("token");

        getChangeJoinway(map,token);

    }

    private void getChangeJoinway(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/changeGroupAddWay"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 加群方式 status: "+bean.getResultCode()
                        +"message: "+bean.getResultMsg()
                        +"data: "+bean.getResultInfo());
                // On "0000" the question dialog is closed, if it is open, before finish, so it
                // does not outlive the activity. The loading dialog is still dismissed below,
                // because finish does not stop this method.
                if(bean.getResultCode().equals("0000")){
                    CommUtils.showToast(bean.getResultMsg());
                    if(questionDialog != null && questionDialog.isShowing()){
                        questionDialog.dismiss();
                    }
                    finish();
                }else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(ChangeJoinwayActivity.this);
                }else {
                    CommUtils.showToast(bean.getResultMsg());
                }

                // Dismissed on every result code, and on network failure below, so the loading
                // dialog never stays stuck on screen.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /*************************************************************获取加群方式**********************************************/
    public void doGetJoinWay(String tk , String groupno){
        Map<String,String> map = new HashMap<String,String>();
        map.put("group_no",groupno);
        getJoinwayl(map,tk,groupno);

    }

    private void getJoinwayl(Map<String, String> params, String token,String groupno) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/joinGroupWay"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 加群方式 status: "+bean.getResultCode()
                        +"message: "+bean.getResultMsg()
                        +"data: "+bean.getResultInfo());
                if(bean.getResultCode().equals("0000")){
                    // resultInfo is itself a JSON string, so it is parsed a second time into
                    // JoinGroupBean to read group_way.
                    JoinGroupBean bean1 = JSON.parseObject(bean.getResultInfo(),JoinGroupBean.class);
                    // A group_way other than "1", "2" or "3" marks no row and leaves joinway as it
                    // was.
                    if (bean1.getGroup_way().equals("1")){
                        refreshImage(0);
                        joinway = "1";
                    }else if (bean1.getGroup_way().equals("2")){
                        refreshImage(1);
                        joinway = "2";
                    }else if (bean1.getGroup_way().equals("3")){
                        refreshImage(2);
                        joinway = "3";
                    }

                }else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(ChangeJoinwayActivity.this);
                }else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }



    //问题dialog
    private void showDialog() {
        // A new dialog is built on each confirm tap and stored in questionDialog, so the success
        // callback can dismiss the latest one.
        questionDialog = new Dialog(this);
        questionDialog.setContentView(R.layout.dialog_setjoinquestion);

        //调整dialog宽度
        Window dialogWindow1 = questionDialog.getWindow();
        EditText et_ask = (EditText) dialogWindow1.findViewById(R.id.et_dialogjoinquestion_ask);
        EditText et_answer = (EditText) dialogWindow1.findViewById(R.id.et_dialogjoinquestion_answer);
        Button btn_sure = (Button) dialogWindow1.findViewById(R.id.btn_dialogjoinquestion_sure);


        //获取屏幕的宽高
        Display d1 = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p1 = dialogWindow1.getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide. The value is cast
        // to int, so any fraction is dropped.
        p1.width = (int) (d1.getWidth() * 0.8);    // 宽度设置为屏幕的0.8
        p1.gravity = Gravity.CENTER;
        //监听确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ask = et_ask.getText().toString();
                String answer = et_answer.getText().toString();
                // The question is checked before the answer, so only the first empty field is
                // reported.
                if(TextUtils.isEmpty(ask)){
                    CommUtils.showToast("请输入问题");
                }else if(TextUtils.isEmpty(answer)){
                    CommUtils.showToast("请输入问题答案");
                }else{
                    try {
                        // way_data becomes a JSON text such as {"question":"q","answer":"a"}. This
                        // dialog only opens when joinway is "2", so that is the group_way sent
                        // with it.
                        JSONObject object = new JSONObject();
                        object.put("question",ask);
                        object.put("answer",answer);
                        doChangeJoinWay(groupno,joinway,object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Clearing the window background here removes the dialog's default window frame.
        questionDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity changes on p1 only take effect once they are written back to the
        // window.
        dialogWindow1.setAttributes(p1); // 设置生效
        questionDialog.show();
    }
}
