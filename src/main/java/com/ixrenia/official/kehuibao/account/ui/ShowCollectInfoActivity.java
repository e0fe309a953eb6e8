/*
 * Displays a titled info screen with two text links, each opening GoWebActivity with a fixed page
 * address in the "weburl" extra, and a back row that closes the screen. initView must run before
 * initEventListener, since the latter uses the backLl that initView looks up.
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
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;

public class ShowCollectInfoActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView titleTv;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showcollectinfo);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_showcollectinfoact);
        titleTv = (TextView) findViewById(R.id.tv_showcollectinfoact_title);

        // These two views are needed only to attach listeners, so they stay locals rather than
        // fields.
        TextView kehuibaoxieyiTv = (TextView) findViewById(R.id.tv_kehuibaoxieyi_showcollectinfoact);
        TextView kehuibaoyinsiTv = (TextView) findViewById(R.id.tv_kehuibaoyinsi_showcollectinfoact);

        kehuibaoxieyiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowCollectInfoActivity.this, GoWebActivity.class);
                intent.putExtra("weburl","http://www.app.example/appfwxy.html");
                // Each tap starts a new GoWebActivity on top of this one, so pressing back there
                // returns here.
                startActivity(intent);
            }
        });
        kehuibaoyinsiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowCollectInfoActivity.this, GoWebActivity.class);
                intent.putExtra("weburl","http://www.app.example/appyszc.html");
                startActivity(intent);
            }
        });
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result for the caller.
                ShowCollectInfoActivity.this.finish();
            }
        });
    }
}
