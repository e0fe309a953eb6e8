/*
 * Publishes a text-only post. The publish button sends the content and optional keywords to
 * /goods/dynamic/add with type "2" and an empty images_url. The loading dialog is shown just
 * before the request and dismissed in both network callbacks. On a "0000" reply the caller
 * receives RESULT_OK with a "finish" extra of "refresh" and the screen closes; codes "1414" and
 * "1313" also log the user out.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class AddTextActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView publishTv;
    private EditText contentEt;
    private LoadingDialog loadingDialog;//进度框
    private EditText keywordsEt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addtextpengyouquan);

        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.account_pink));
        //设置黑色字体的statusbar
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        loadingDialog=LoadingDialog.getInstance(this);


        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_addtext);
        contentEt=findViewById(R.id.et_addtextact_content);
        publishTv=findViewById(R.id.tv_addtextact_publish);
        keywordsEt=findViewById(R.id.et_addtextact_keywords);

    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content=contentEt.getText().toString();
                String keywords=keywordsEt.getText().toString();
                // Only the content is checked; empty keywords are sent as an empty string.
                if (TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入发布内容");

                }
                else{

                    doAddPhotos(content,keywords);

                }
            }
        });

    }


    /**
     * Builds the same form as the image post in AddPhotosActivity, with images_url left empty.
     * Full-width commas in keywords become ASCII commas, so "a，b，c" becomes "a,b,c". The token
     * comes from saved preferences.
     */
    public void doAddPhotos(String content,String keywords) {
        Map paramsMap=new HashMap();
        paramsMap.put("type","2");
        paramsMap.put("title",""+content);
        paramsMap.put("images_url","");
        paramsMap.put("keywords",keywords.replaceAll("，", ","));
        postAddPhotos(paramsMap,CommUtils.getPreference("token"));

    }

    //上传文字
    private void postAddPhotos(Map paramsMap,String token) {
        // The dialog is opened here because no upload step comes before this request.
        loadingDialog.show();
        String url= UrlContainer.getRequestUrl("/goods/dynamic/add");
        NetRequest.postFormRequestwithHead(url, token,paramsMap,new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result)throws Exception {
                //请求成功
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传相册动态 返回值===status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg()
                        + "\ndata: " + resultBean.getResultInfo());

                // On success the caller gets an intent carrying "finish"="refresh" under
                // RESULT_OK, and then this screen closes.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(AddTextActivity.this, AccountVideoActivity.class);
                    intent.putExtra("finish",  "refresh");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // These two codes show the server message and then log the user out through
                    // LogoutUtils; other codes only show the message.
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313") ) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(AddTextActivity.this);

                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());

                    }
                }
                // Reached for every result code, so the dialog closes whether or not the post was
                // accepted.
                if (loadingDialog!=null)loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                // A network failure keeps the screen open with its input, so publish can be tapped
                // again.
                if (loadingDialog!=null)loadingDialog.dismiss();

            }
        });


    }






}
