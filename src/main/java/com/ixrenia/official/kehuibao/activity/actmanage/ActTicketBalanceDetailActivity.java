/*
 * Shows the details of one ticket-balance record, which the starting activity passes as the
 * Serializable extra "balance". onCreate sets the layout and a light status bar in the
 * action-management green. Then initView reads the extra and fills the text views, and
 * initEventListener makes the back row finish the activity.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Bean.ActTicketBalanceListBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;

public class ActTicketBalanceDetailActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView typeTv;
    private TextView orderNoTv;
    private TextView bodyTv;
    private TextView amountTv;
    private TextView balanceTv;
    private TextView actidTv;
    private TextView timeTv;
    private ActTicketBalanceListBean.TicketBalance balance;
    private TextView sureTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actticketbalancedetail);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.actmanage_green));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_actticketbalancedetail);
        actidTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_actid);
        typeTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_type);
        orderNoTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_orderno);
        bodyTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_body);
        amountTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_amount);
        balanceTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_balance);
        timeTv = (TextView) findViewById(R.id.tv_actticketbalancedetail_time);

        // The intent must carry the "balance" extra, because every field below is read from it
        // directly.
        balance = (ActTicketBalanceListBean.TicketBalance) getIntent().getSerializableExtra("balance");
        bodyTv.setText(balance.getBody() + "");
        timeTv.setText(balance.getCreate_time());
        // The amount and the balance are formatted with AmountUtil.changeF2Y; the amount gets the
        // yen/yuan sign, and the balance gets the 余额 (balance) prefix.
        if (balance.getAmount() != 0) {
            amountTv.setText("\u00A5" + AmountUtil.changeF2Y(balance.getAmount() + ""));
        } else {
            amountTv.setText("\u00A5" + AmountUtil.changeF2Y(balance.getAmount() + ""));
        }
        balanceTv.setText("余额：" + AmountUtil.changeF2Y(balance.getBalance() + ""));
        actidTv.setText(balance.getActivity_id() + "");
        // Type 1 is shown as 收入 (income); every other type value, including 0, is shown as 支出
        // (expense).
        if (balance.getType() == 1) {
            typeTv.setText("收入");
        } else {
            typeTv.setText("支出");
        }
        orderNoTv.setText(balance.getOrder_no() + "");

    }

    private void initEventListener() {
        // 返回按钮
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to the screen that started this one.
                finish();
            }
        });
    }

}
