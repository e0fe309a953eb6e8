/*
 * Shows the installed app version and asks the server whether a newer one exists. initView binds
 * the views, reads the local versionName into curVersionName for comparison and into info for
 * display, then calls getVersion. getVersion posts a random key to the version-check endpoint.
 * When the returned version compares above curVersionName, the check row gets a label, an icon and
 * a click handler that starts UpdateManager's update flow, forced or not according to isUpdate.
 * Three other rows open a privacy web page, the collected-info screen and a third-party list page.
 * A permission result with request code 10000 runs the check again.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UpdateBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.UpdateManager;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 版本信息页面
 */
public class VersionActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView version;
    /**
     * Starts empty and is filled by getCurrentVersion; it is the local side of the comparison in
     * getVersion.
     */
    private String curVersionName = "";
    private TextView newVersionTv;
    private ImageView newVersionIv;
    private LinearLayout checkVersion;
    private LinearLayout yinsiLl;
    private LinearLayout personalInfoLl;
    private LinearLayout thirdInfoLl;
    /**
     * Stays null if the package lookup in initView fails; the displayed version then falls back to
     * an empty string.
     */
    private PackageInfo info = null;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_versioninfo);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // The dialog is created before initView, because initView ends by calling getVersion,
        // which shows it.
        loadingDialog = LoadingDialog.getInstance(VersionActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_versioninfo);
        version = (TextView) findViewById(R.id.tv_currentversion);
        newVersionTv = (TextView) findViewById(R.id.tv_newversion);
        newVersionIv = (ImageView) findViewById(R.id.iv_newversion);
        checkVersion = (LinearLayout) findViewById(R.id.ll_checkversion);
        yinsiLl = (LinearLayout) findViewById(R.id.ll_versioninfo_yinsi);
        personalInfoLl = (LinearLayout) findViewById(R.id.ll_versioninfo_personalinfolist);
        thirdInfoLl = (LinearLayout) findViewById(R.id.ll_versioninfo_thirdinfolist);
        // This fills curVersionName, which the server check compares against, so it must run
        // before getVersion.
        getCurrentVersion();
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The label shows info's versionName when the lookup succeeded, and an empty string
        // otherwise.
        version.setText(info != null ? info.versionName+"" : "");
        getVersion();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        yinsiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionActivity.this, GoWebActivity.class);
                // GoWebActivity reads the page address from the weburl extra; the third-party list
                // row below uses the same key.
                intent.putExtra("weburl", "http://www.docs.example/appyszc.html");
                startActivity(intent);
            }
        });
        personalInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collected-info screen is opened with no extras.
                Intent intent = new Intent(VersionActivity.this, ShowCollectInfoActivity.class);
                startActivity(intent);
            }
        });
        thirdInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VersionActivity.this, GoWebActivity.class);
                intent.putExtra("weburl", "http://www.portal.example/appxxgxqd.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 获取当前应用版本信息
     */
    private void getCurrentVersion() {
        try {
            curVersionName = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0).versionName;
            // If the package lookup fails, curVersionName stays empty, so any server version counts
            // as newer.
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * 判断应用版本是否匹配
     */
    private void getVersion() {
        loadingDialog.show();

        Map<String, String> mapstr = new HashMap<>();
        // The body holds only a five-character random string. postFormRequest is used without a
        // header, so this check does not send the stored token.
        mapstr.put("random", GetRandomKey.getRandomString(5));
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/goods/system/v1/version_check"), mapstr, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求更新app返回值===" + result);
                CommLogger.d("请求更新app返回值 status: " + bean.getResultCode() + "  message: " + bean.getResultMsg() + "  data: " + bean.getResultInfo());
                // Only code 0000 parses resultInfo as an UpdateBean. Any other code shows the
                // server message and leaves the version label and icon as they are in the layout.
                if (bean.getResultCode().equals("0000")) {
                    final UpdateBean mUpdate = JSON.parseObject(bean.getResultInfo(), UpdateBean.class);
                    // The server and local names are compared part by part as numbers, so "1.10"
                    // is newer than "1.9" and "1.0.0" equals "1.0". A missing part counts as 0.
                    if (UpdateManager.compareVersions(mUpdate.getVersion(), curVersionName) > 0) {
                        //有新版本
                        newVersionTv.setText("有新版本，点击更新");
                        newVersionIv.setVisibility(View.VISIBLE);
                        // The click handler is set only in this newer-version branch; nothing in
                        // this class gives checkVersion a listener when the app is already
                        // current. mUpdate is final and captured, so a tap uses this response's
                        // isUpdate value.
                        checkVersion.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An isUpdate of exactly "1" passes 1 as the last argument to
                                // checkAppUpdate, and any other value passes 0. The other
                                // arguments are the same in both calls.
                                if (mUpdate.getIsUpdate().equals("1")) {
                                    //强制更新
                                    UpdateManager.getUpdateManager().checkAppUpdate(VersionActivity.this, VersionActivity.this, false, 1);
                                } else {
                                    //非强制更新
                                    UpdateManager.getUpdateManager().checkAppUpdate(VersionActivity.this, VersionActivity.this, false, 0);
                                }
                            }
                        });
                    } else {
                        //已是最新版本
                        newVersionTv.setText("已是最新版本");
                        newVersionIv.setVisibility(View.GONE);
                    }
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }

                // The dialog is dismissed after either branch, so a non-0000 code also closes it.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d(e.toString() + "|||");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10000 is handled. The loop stops at the first result that is not
        // PERMISSION_GRANTED, and an empty grantResults array leaves hasAllGranted true. Both
        // outcomes rerun getVersion; a denial also shows a toast asking for authorisation.
        if (requestCode == 10000) {
            CommLogger.d("resuletcode10000");
            boolean hasAllGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                } else {
                    hasAllGranted = false;
                    break;
                }
            }
            //如果所需权限都授予了
            if (hasAllGranted) {
                getVersion();
            } else {
                getVersion();
                CommUtils.showToast("需要授权！！");
            }
        }
    }
}
