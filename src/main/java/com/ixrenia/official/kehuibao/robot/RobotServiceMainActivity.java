/*
 * Hosts the service-bill screens in the single container R.id.fragment, swapping between a bill
 * list and a bill detail. It starts with RobotServiceOrderFratment, built from the merchant_no and
 * sign_token extras. The fragments then call back through the two setTitle overloads, and each
 * callback changes the title and the fragment together. The order-bean overload shows the detail
 * fragment titled 账单详情. The string overload shows a new list fragment for the given merchant
 * number, titled 服务账单.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixrenia.official.kehuibao.Bean.RobotServiceOrderBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.robot.frag.RobotServiceOrderFratment;
import com.ixrenia.official.kehuibao.robot.frag.RobotServiceOrderdetailFragment;

/**
 * 机器人服务账单页面（用传不同的商户号来区分）
 */
public class RobotServiceMainActivity extends AppCompatActivity implements RobotServiceOrderFratment.RobotServiceCallback, RobotServiceOrderdetailFragment.RobotServiceDetailCallback {


    private LinearLayout backLl;

    private TextView titleTv;
    /**
     * Holds the first list fragment created in initView; the string overload builds a local of the
     * same name, so this field keeps pointing to that first instance.
     */
    RobotServiceOrderFratment robotServiceOrderFratment;
    /**
     * Set in initView; both setTitle callbacks start transactions on it, so they depend on
     * initView having run.
     */
    FragmentManager manager ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotservicemainact);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        initView();
        initEventListener();

    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_robotservicemain);
        titleTv = (TextView) findViewById(R.id.tv_robotservicemain_title);
        Intent intent = getIntent();
        String merchant_no = intent.getStringExtra("merchant_no");
        String sign_token = intent.getStringExtra("sign_token");
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        robotServiceOrderFratment = new RobotServiceOrderFratment();
        Bundle serviceBundle = new Bundle();
        serviceBundle.putString("merchant_no",merchant_no);
        serviceBundle.putString("sign_token",sign_token);
        robotServiceOrderFratment.setArguments(serviceBundle);
        // The first list is added, not replaced, into the empty container when the activity is
        // created.
        transaction.add(R.id.fragment,robotServiceOrderFratment);
        transaction.commit();
        
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void setTitle(RobotServiceOrderBean.RobotServiceOrder orderBean) {


        titleTv.setText("账单详情");

//跳进详情页
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(robotServiceOrderFratment);
        RobotServiceOrderdetailFragment robotServiceOrderdetailFragment = new RobotServiceOrderdetailFragment();
        Bundle bundle = new Bundle();
        // The detail fragment receives the tapped order as a Serializable under the key
        // "orderBean".
        bundle.putSerializable("orderBean",orderBean);
        robotServiceOrderdetailFragment.setArguments(bundle);
        // replace removes whatever fragment is in the container, so the shown list leaves even
        // when it is not the one held by the field.
        transaction.replace(R.id.fragment,robotServiceOrderdetailFragment);

        transaction.commit();


        

    }

    @Override
    public void setTitle(String str) {

        titleTv.setText("服务账单");

        FragmentTransaction transaction = manager.beginTransaction();

        transaction.remove(robotServiceOrderFratment);
        // This local shadows the field, so the next remove in either callback still targets the
        // first list fragment.
        RobotServiceOrderFratment robotServiceOrderFratment = new RobotServiceOrderFratment();
        Bundle bundle = new Bundle();
        bundle.putString("merchant_no",str);
        // A list rebuilt from this callback always gets an empty sign_token, unlike the first
        // list, which uses the Intent value.
        bundle.putString("sign_token","");
        robotServiceOrderFratment.setArguments(bundle);
        transaction.replace(R.id.fragment,robotServiceOrderFratment);
        transaction.commit();

    }


}
