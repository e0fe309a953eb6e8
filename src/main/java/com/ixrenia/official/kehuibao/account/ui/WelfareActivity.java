/*
 * Menu screen that routes to other pages: a rules web page, the sign-in activity and the invite
 * screen, plus a back button that finishes the activity. onCreate sets the layout, status bar and
 * loading dialog, then initView binds the four views before initEventListener attaches their click
 * handlers, which needs those views to be non-null. Only the invite entry checks for a stored
 * login token first.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.signin.SigninActivity;

/**
 * 福利活动
 */
public class WelfareActivity extends AppCompatActivity {

    private TextView goSignTv;
    private TextView goInviteTv;
    private TextView rulesTv;
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welfare);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(WelfareActivity.this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_welfare);
        goSignTv = (TextView) findViewById(R.id.tv_gosign);
        goInviteTv = (TextView) findViewById(R.id.tv_goinvite);
        rulesTv = (TextView) findViewById(R.id.tv_welfarerules);
    }

    private void initEventListener() {
        rulesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelfareActivity.this, GoWebActivity.class);
                // GoWebActivity reads the page address from the weburl extra.
                intent.putExtra("weburl", "http://www.portal.example/hdgz.html");
                startActivity(intent);
            }
        });
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        goSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in opens directly, without the token check the invite entry applies.
                Intent intent = new Intent(WelfareActivity.this, SigninActivity.class);
                startActivity(intent);
            }
        });

        goInviteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty stored token opens LoginActivity with a 请先登录 toast and
                // returns early. InviteActivityV2 therefore starts only when a non-empty token is
                // stored.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(WelfareActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                    return;
                }
                Intent intent = new Intent(WelfareActivity.this, InviteActivityV2.class);
                startActivity(intent);
            }
        });
    }
}
