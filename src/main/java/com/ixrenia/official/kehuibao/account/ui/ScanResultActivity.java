/*
 * Shows the text passed in the Intent extra "content" and closes when the back row is tapped.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;

public class ScanResultActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private String contentStr;
    private TextView contentTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scanresult);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_scanresult);
        contentTv=(TextView)findViewById(R.id.tv_scanresult_content);
        // A missing extra yields null, which the TextView shows as empty text.
        contentStr=getIntent().getStringExtra("content");
        contentTv.setText(contentStr);
    }

    private void initEventListener() {
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanResultActivity.this.finish();
            }
        });
    }
}
