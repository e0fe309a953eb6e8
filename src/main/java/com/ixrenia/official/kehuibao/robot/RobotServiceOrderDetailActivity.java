/*
 * Shows one robot service order passed in by the list screen, and links on to the robot service
 * main screen for that order's merchant. initView reads the order from the intent under the key
 * robotServiceOrder and fills seven text views from it. initEventListener runs after initView, and
 * the order-row listener reads the stored order when it is tapped.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Bean.RobotServiceOrderBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;

public class RobotServiceOrderDetailActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private LinearLayout orderLl;

    private TextView bodyTv;
    private TextView titleTv;
    private TextView amtTv;
    private TextView stateTv;
    private TextView dateTv;
    private TextView ordernumberTv;
    private TextView merNumberTv;
    /**
     * Read from the launching intent in initView and used again when the order row is tapped.
     */
    private RobotServiceOrderBean.RobotServiceOrder robotServiceOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotserviceorderdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_robotserviceorderdetail);
        bodyTv = findViewById(R.id.tv_robotserviceorderdetail_body);
        titleTv = findViewById(R.id.tv_robotserviceorderdetail_title);
        amtTv = findViewById(R.id.tv_robotserviceorderdetail_amt);
        stateTv = findViewById(R.id.tv_robotserviceorderdetail_state);
        dateTv = findViewById(R.id.tv_robotserviceorderdetail_time);
        ordernumberTv = findViewById(R.id.tv_robotserviceorderdetail_ordernumber);
        merNumberTv = findViewById(R.id.tv_robotserviceorderdetail_merno);
        orderLl = findViewById(R.id.ll_robotserviceorderdetail_order);
        // The key must match the one RobotServiceOrderActivity passes to putSerializable, and the
        // cast expects that screen's order type.
        robotServiceOrder = (RobotServiceOrderBean.RobotServiceOrder) getIntent().getSerializableExtra("robotServiceOrder");
        bodyTv.setText(robotServiceOrder.getTrade_body());
        titleTv.setText(robotServiceOrder.getMerchant_title());
        amtTv.setText(robotServiceOrder.getTrade_amt());
        stateTv.setText(robotServiceOrder.getTrade_status_msg());
        dateTv.setText(robotServiceOrder.getUpdate_time());
        ordernumberTv.setText(robotServiceOrder.getTrade_order_no());
        merNumberTv.setText(robotServiceOrder.getMer_order_no());
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        orderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the robot service main screen with this order's merchant number and an
                // empty sign_token extra.
                Intent intent = new Intent(RobotServiceOrderDetailActivity.this, RobotServiceMainActivity.class);
                intent.putExtra("sign_token", "");
                intent.putExtra("merchant_no", robotServiceOrder.getMerchant_no());
                startActivity(intent);
            }
        });
    }
}
