/*
 * Displays one wallet balance record handed over by SellBalanceListActivity. initView reads the
 * serialized SellBalanceBean.BalanceBean from the intent and writes its order number, body and
 * creation time into the text views, and the back row finishes the activity. No network request is
 * made here.
 */
package com.ixrenia.official.kehuibao.account.sellbalance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Bean.SellBalanceBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;

public class SellBalanceDetailActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView orderNoTv;
    private TextView amountTv1;
    private TextView amountTv2;
    private TextView amountTv3;
    private TextView amountTv4;
    private TextView dateTv;
    private TextView typeTv;
    private TextView stateTv;
    private LoadingDialog loadingDialog;
    private SellBalanceBean.BalanceBean balanceBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sellbalancedetail);
        // White status bar in light mode, the same setup SellBalanceListActivity uses.
        StatusBarUtilOld.setStatusBarColor(getWindow(),getResources().getColor(R.color.white));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_sellbalancedetail);
        orderNoTv = findViewById(R.id.tv_sellbalancedetail_orderno);
        amountTv1 = findViewById(R.id.tv_sellbalancedetail_amount1);
        amountTv2 = findViewById(R.id.tv_sellbalancedetail_amount2);
        amountTv3 = findViewById(R.id.tv_sellbalancedetail_amount3);
        amountTv4 = findViewById(R.id.tv_sellbalancedetail_amount4);
        dateTv = findViewById(R.id.tv_sellbalancedetail_date);
        typeTv = findViewById(R.id.tv_sellbalancedetail_type);
        stateTv = findViewById(R.id.tv_sellbalancedetail_state);

        //获取传递的参数
        Intent intent = getIntent();
        // The activity must be started with a "balance" extra holding a BalanceBean, as the list
        // row click does. The setText calls below dereference the bean directly.
        balanceBean = (SellBalanceBean.BalanceBean) intent.getSerializableExtra("balance");

        //初始化页面
        orderNoTv.setText(balanceBean.getOrder_no());
        // body is the same text the list row shows as its title, so the detail matches the row
        // that was tapped.
        typeTv.setText(balanceBean.getBody());
        dateTv.setText(balanceBean.getCreate_time());
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
