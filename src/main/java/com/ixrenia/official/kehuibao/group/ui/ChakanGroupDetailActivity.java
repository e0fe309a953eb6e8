/*
 * Shows a group's profile read-only. The group id comes from the "groupid" intent extra, a form
 * request fetches the group info, and the success callback fills the logo, name, notice, type,
 * label and address views. onCreate sets the layout and loading dialog before initView, which
 * binds the views and starts the request; initEventListener then wires the back row. Tapping the
 * notice row opens a dialog with the full notice text, but that handler is attached only after a
 * successful response.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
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

public class ChakanGroupDetailActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private LinearLayout gonggaoLl;
    private TextView groupNameTv;
    private ImageView groupIconIv;
    private TextView groupGonggaoTv;
    private TextView groupTypeTv;
    private TextView groupLabelTv;
    private TextView groupAddressTv;
    private String groupid;
    private LoadingDialog loadingDialog;
    /**
     * Built again on each notice tap and holds the most recent dialog.
     */
    private Dialog gonggaoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chakangroupdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Obtained before initView because initView starts the request, and that request shows
        // this dialog right away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_chakangroupdetail);
        groupIconIv=findViewById(R.id.iv_chakangroupdetail_icon);
        gonggaoLl=findViewById(R.id.ll_chakangroupdetail_gonggao);
        groupNameTv=findViewById(R.id.tv_chakangroupdetail_name);
        groupGonggaoTv=findViewById(R.id.tv_chakangroupdetail_gonggao);
        groupTypeTv=findViewById(R.id.tv_chakangroupdetail_type);
        groupLabelTv=findViewById(R.id.tv_chakangroupdetail_label);
        groupAddressTv=findViewById(R.id.tv_chakangroupdetail_address);
        // A missing extra leaves groupid null, and the request is still made with that value.
        groupid=getIntent().getStringExtra("groupid");
        doGetGroupdetail(groupid);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Closes this screen without setting a result.
               finish();
            }
        });
    }

    public void doGetGroupdetail(String groupid) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("group_id", groupid);
        getGroupdetail(param, CommUtils.getPreference("token"));

    }

    private void getGroupdetail(final Map params, String token) {
        // The dialog is shown before the request and dismissed, if showing, in every response
        // branch and on failure.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Result code "0000" fills the views; "1414" and "1313" show the server message
                // and then log out; any other code only shows the message.
                if (resultBean.getResultCode().equals("0000")) {
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                    RequestOptions options = new RequestOptions();
                    // 不跳过内存缓存

                    options.skipMemoryCache(false);
                    // 磁盘缓存所有图片
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    // 设置图片加载的优先级
                    options.priority(Priority.HIGH);
                    // 设置加载出错显示的图片
                    options.error(R.mipmap.loadingpic);
                    // 设置加载中显示的图片
                    options.placeholder(R.mipmap.loadingpic);
                    Glide.with(ChakanGroupDetailActivity.this)
                            .load(groupDetailBean.getGroup_logo())
                            .apply(options)
                            .into(groupIconIv);
                    groupNameTv.setText(groupDetailBean.getGroup_title());
                    groupGonggaoTv.setText(groupDetailBean.getGroup_notice());
                    groupTypeTv.setText(groupDetailBean.getGroup_type());
                    groupLabelTv.setText(groupDetailBean.getGroup_label());
                    groupAddressTv.setText(groupDetailBean.getGroup_address());
                    // The listener is attached only here, so the notice row does nothing until a
                    // response succeeds; it captures this response's bean and shows its notice.
                    gonggaoLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog(groupDetailBean.getGroup_notice());
                        }
                    });
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChakanGroupDetailActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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

    private void showDialog(String str) {
        gonggaoDialog =new Dialog(this);
        gonggaoDialog.setContentView(R.layout.dialog_chakangroupgonggao);
        Window window = gonggaoDialog.getWindow();
        TextView gonggaoTv =window.findViewById(R.id.tv_qungonggaodialog_content);
        gonggaoTv.setText(str);

        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 80 percent of the display width, truncated to int: on a display 1080 pixels
        // wide the dialog is 864 pixels wide.
        params.width = (int) (defaultDisplay.getWidth()*0.8);
        params.gravity = Gravity.CENTER;
        // Clearing the window background leaves only the dialog layout's own background visible.
        gonggaoDialog.getWindow().setBackgroundDrawable(null);
        // The changed attributes are applied before show, so the dialog opens centered at the new
        // width.
        window.setAttributes(params);
        gonggaoDialog.show();
    }
}
