/*
 * Lets the user choose whether a ticket can be refunded and, when it cannot, enter a required
 * refund note, then hands the choice back to the calling screen as an activity result. onCreate
 * runs initView, which reads the current code and note from the launching intent and shows them in
 * the radio buttons and panels, and only then runs initEventListener to wire the controls. The two
 * radio listeners keep the panels, the required-field marker and isCanReturn in step. The finish
 * button reads the radio state directly and passes the outcome to finishSet.
 */
package com.ixrenia.official.kehuibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class ReturnTicketSetActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private LinearLayout canLL;
    private LinearLayout canNotLl;
    private RadioButton canRb;
    private RadioButton canNotRb;
    private EditText returnReasonEt;
    private TextView finishTv;
    /**
     * initView replaces this default with the launching intent's extra, and the radio listeners
     * rewrite it to "1" or "2"; the finish button does not read it.
     */
    private String isCanReturn = "1";
    private TextView mustWriteTv;

    private String returnInfo = "";
    private String everyoneInfo = "1";

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_returnticketset);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) this.findViewById(R.id.ll_back_returnticketset);
        canRb = (RadioButton) this.findViewById(R.id.rb_returnticketset_canreturn);
        canNotRb = (RadioButton) this.findViewById(R.id.rb_returnticketset_cannotreturn);
        returnReasonEt = (EditText) this.findViewById(R.id.et_returnticketset_content);
        finishTv = (TextView) this.findViewById(R.id.tv_returnticketset_finish);
        canLL = (LinearLayout) this.findViewById(R.id.ll_returnticketset_can);
        canNotLl = (LinearLayout) this.findViewById(R.id.ll_returnticketset_cannot);
        mustWriteTv = (TextView) this.findViewById(R.id.tv_returnticketset_mustwrite);


        //是否可退票
        isCanReturn = getIntent().getStringExtra("iscanreturn");
        //退款说明
        returnInfo = getIntent().getStringExtra("returninfo");
        everyoneInfo = getIntent().getStringExtra("everyoneinfo");


        // These setChecked calls do not run the radio listeners, because initEventListener
        // attaches them only afterwards, so only the matching panel is shown and mustWriteTv keeps
        // its layout visibility. A code other than "1" or "2" checks neither button.
        if (isCanReturn.equals("1")) {//可退票
            canRb.setChecked(true);
            canLL.setVisibility(View.VISIBLE);
        } else if (isCanReturn.equals("2")) {//不可退票
            canNotRb.setChecked(true);
            canNotLl.setVisibility(View.VISIBLE);
        }
        // The note is restored whatever the code, so an earlier reason can be edited rather than
        // retyped.
        returnReasonEt.setText(returnInfo);

        CommLogger.d("进入页面：是否退票"+isCanReturn+"    退票说明"+returnInfo);

    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here sets no result, so the caller gets RESULT_CANCELED with no extras.
                finish();
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = returnReasonEt.getText().toString();
                // Refundable returns "1" with an empty note and drops any typed text. Every other
                // state, including neither button checked, needs a non-empty note and returns "2"
                // with it: a note of "late change" gives ("2", "late change").
                if (canRb.isChecked()) {//可退票
                    finishSet("1", "");
                } else {//不可退票
                    if (TextUtils.isEmpty(info)) {
                        CommUtils.showToast("请输入退款说明");
                    } else {
                        finishSet("2", info);
                    }
                }
            }
        });

        canRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An uncheck here writes the same panels and code as a check of canNotRb, so
                // whichever of the two listeners runs last leaves the same state.
                if (isChecked) {//可退款
                    canLL.setVisibility(View.VISIBLE);
                    canNotLl.setVisibility(View.GONE);
                    mustWriteTv.setVisibility(View.GONE);

                    isCanReturn = "1";
                } else {
                    canLL.setVisibility(View.GONE);
                    canNotLl.setVisibility(View.VISIBLE);
                    mustWriteTv.setVisibility(View.VISIBLE);
                    isCanReturn = "2";

                }
            }
        });

        canNotRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//不可退票
                    canLL.setVisibility(View.GONE);
                    canNotLl.setVisibility(View.VISIBLE);
                    mustWriteTv.setVisibility(View.VISIBLE);
                    isCanReturn = "2";
                } else {
                    canLL.setVisibility(View.VISIBLE);
                    canNotLl.setVisibility(View.GONE);
                    mustWriteTv.setVisibility(View.GONE);
                    isCanReturn = "1";
                }
            }
        });


    }

    /**
     * canReturn carries the refund code, "1" or "2". The extra keys match the ones read in
     * initView, so the caller reads the result under the same names.
     */
    private void finishSet(String canReturn, String info) {
        Intent intent = new Intent();
        intent.putExtra("iscanreturn", canReturn);
        intent.putExtra("returninfo", info);
        setResult(RESULT_OK, intent);
        finish();
    }
}
