/*
 * Lets the user edit a group's announcement text and send it to the server. onCreate binds the
 * views, reads the group number and current announcement from the launching intent, and wires the
 * back and save buttons. Saving goes through doChangeGonggao, which builds the form fields, to
 * postChangegroupgonggao, which shows the loading dialog and posts them. The server's result code
 * decides whether the screen closes, the user is logged out, or only a message is shown. The
 * loading dialog is dismissed on every reply and on network failure.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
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

/**
 * 群聊-群组页面-群公告内容修改页面
 */
public class EditGroupgonggaoActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private LinearLayout saveLl;
    private EditText contentEt;
    /**
     * Group number read from the "groupno" extra and sent unchanged as group_no when saving.
     */
    private String groupno;
    /**
     * Announcement passed in the "content" extra; initView calls equals on it, so the extra must
     * be present.
     */
    private String gonggaocontentStr;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changegroupgonggao);
        //设置白底黑字
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(EditGroupgonggaoActivity.this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = (LinearLayout) this.findViewById(R.id.ll_back_editgroupgonggao);
        saveLl = (LinearLayout) this.findViewById(R.id.ll_editgroupgonggao_save);
        contentEt = (EditText) this.findViewById(R.id.et_editgroupgonggao);
        Intent intent = getIntent();
        groupno = intent.getStringExtra("groupno");
        gonggaocontentStr = intent.getStringExtra("content");
        // The placeholder text for "no announcement" is not copied into the editor, so the user
        // starts from an empty field instead of having to delete it first.
        if(!gonggaocontentStr.equals("暂无公告")){
            contentEt.setText(gonggaocontentStr);
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                // Empty input is rejected locally and no request is sent; text made only of spaces
                // still passes this check.
                if(TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入公告内容");
                }else{
                    doChangeGonggao(groupno,content);
                }
            }
        });
    }

    public void doChangeGonggao(String groupno,String groupnotice) {
        Map<String, String> map = new HashMap<>();
        map.put("group_no",groupno);
        map.put("group_notice",groupnotice);
        // The stored login token is passed along with the form map; the field names group_no and
        // group_notice are what the change endpoint reads.
        String token = CommUtils.getPreference("token");
        postChangegroupgonggao(map, token);
    }

    private void postChangegroupgonggao(Map map, String token) {
        loadingDialog.show();
        // The same endpoint is used for other group fields, so only the keys placed in the map
        // decide what gets changed.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/changeGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                String status = resultBean.getResultCode();
                String message = resultBean.getResultMsg();
                CommLogger.d("请求获取 群资料 "+"status: "+ status + "message: " +message + "data: "+ resultBean.getResultInfo());
                //请求成功
                if(status.equals("0000")){
                    finish();
                }else if(status.equals("1414") || status.equals("1313")){
                    CommUtils.showToast(message);
                    LogoutUtils.Logout(EditGroupgonggaoActivity.this);
                }else{
                    CommUtils.showToast(message);
                }
                // Dismissal comes after all branches so the dialog closes whatever the code; the
                // guard only dismisses it while it is still showing.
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
}
