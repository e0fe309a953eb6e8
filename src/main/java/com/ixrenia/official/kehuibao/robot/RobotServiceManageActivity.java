/*
 * Menu screen with three rows: back closes it, one row opens RobotChargingServiceActivity, and the
 * other opens RobotServiceOrderActivity, with no extras passed to either.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;

/**
 * 机器人服务管理页面
 */
public class RobotServiceManageActivity extends AppCompatActivity {

    private LinearLayout backLl,chargingLl,orderLl;
    


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotservicemanage);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        initView();
        initEventListener();

    }


    /**
     * Lookups must precede initEventListener, which sets listeners on these three rows.
     */
    private void initView(){
        backLl=(LinearLayout)findViewById(R.id.ll_back_robotservicemanage);
        chargingLl = (LinearLayout)findViewById(R.id.ll_robotservicemanage_charging);
        orderLl = (LinearLayout)findViewById(R.id.ll_robotservicemanage_order);

    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        chargingLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到计费服务页面
                Intent intent = new Intent(RobotServiceManageActivity.this,RobotChargingServiceActivity.class);
                // Opened on top of this screen, so returning from it lands back here.
                startActivity(intent);
            }
        });

        orderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到服务账单列表
                Intent intent = new Intent(RobotServiceManageActivity.this,RobotServiceOrderActivity.class);
                // Started without extras, so that screen receives no merchant number or token from
                // here.
                startActivity(intent);
            }
        });
    }


}
