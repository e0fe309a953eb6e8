/*
 * Collects one piece of text and returns it to the caller as the "text" extra with RESULT_OK. The
 * "type" extra only selects the title: "1" single-line text, "2" multi-line text, "5" date
 * selection, "6" number input box. Empty input is refused with a toast, and the screen stays open.
 */
package com.ixrenia.official.kehuibao.activity.singupinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class AddSingleTextActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private EditText contentEt;
    private TextView finishTv;
    private TextView titleTv;

    private String typeStr;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addsingletext);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(AddSingleTextActivity.this);

        initView();
        initEventListener();


    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_addsingletext);
        contentEt = findViewById(R.id.et_addsingletext);
        finishTv = findViewById(R.id.tv_addsingletext_finish);
        titleTv = findViewById(R.id.tv_addsingletext_title);

        typeStr = getIntent().getStringExtra("type");
        // Any type other than these four leaves the layout's own title unchanged.
        if (typeStr.equals("1")) {
            titleTv.setText("单行文本");
        } else if (typeStr.equals("2")) {
            titleTv.setText("多行文本");
        } else if (typeStr.equals("5")) {
            titleTv.setText("日期选择");
        } else if (typeStr.equals("6")) {
            titleTv.setText("数字输入框");
        }
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without calling setResult, so the caller receives Android's default
                // cancelled result and no text.
                AddSingleTextActivity.this.finish();
            }
        });
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEt.getText().toString();
                // TextUtils.isEmpty rejects only zero-length input; a string of spaces is accepted
                // and returned.
                if (TextUtils.isEmpty(content)) {
                    CommUtils.showToast("请输入内容");
                } else {
                    finishChooseSingleText(content);
                }
            }
        });
    }

    //完成选择
    private void finishChooseSingleText(String text){
        // Unlike the choice screen, only "text" is set here; there is no "params" extra.
        Intent intent = new Intent();
        intent.putExtra("text", text);
        AddSingleTextActivity.this.setResult(Activity.RESULT_OK, intent);
        AddSingleTextActivity.this.finish();
    }
}
