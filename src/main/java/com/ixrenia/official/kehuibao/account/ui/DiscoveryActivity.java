/*
 * Menu screen that routes each entry to another activity. The robot, coupon order, income order
 * and shop cash-back order entries open their screen only when a token is stored, and otherwise
 * open the login screen with a toast. The area coupon entry is gated by fine location permission
 * alone; the nearby groups entry checks login first and then the permission. When the permission
 * is missing, the click asks for it with request code 123 or 878, and onRequestPermissionsResult
 * opens the screen matching that code once it is granted. onlinequanLl and findquanLl get the
 * press effect but no click action here.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.PressUtils;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanOrderActivity;
import com.ixrenia.official.kehuibao.robot.RobotActivity;

public class DiscoveryActivity extends AppCompatActivity {
    private LinearLayout backLl;

    private LinearLayout areaquanLl;
    private LinearLayout onlinequanLl;
    private LinearLayout areagroupLl;
    private LinearLayout findquanLl;

    private LinearLayout robotLl;
    private LinearLayout couponLl;
    private LinearLayout incomeLl;
    private LinearLayout shoporderLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discovery);
        //状态栏颜色
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        areaquanLl =(LinearLayout)findViewById(R.id.ll_discoveryfrag_areaquan);
        onlinequanLl =(LinearLayout)findViewById(R.id.ll_discoveryfrag_onlinequan);
        areagroupLl =(LinearLayout)findViewById(R.id.ll_discoveryfrag_areagroup);
        findquanLl =(LinearLayout)findViewById(R.id.ll_discoveryfrag_findquan);

        robotLl = (LinearLayout)findViewById(R.id.ll_discoveryfrag_robot);
        backLl = (LinearLayout) findViewById(R.id.ll_back_discovery);
        couponLl = (LinearLayout) findViewById(R.id.ll_discoveryfrag_coupon);
        incomeLl = (LinearLayout) findViewById(R.id.ll_discoveryfrag_incom);
        shoporderLl =(LinearLayout)findViewById(R.id.ll_discoveryfrag_shoporder);


        //圈圈
        PressUtils.setPressChange(this, areaquanLl,onlinequanLl,areagroupLl,findquanLl);
        areaquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No login check here, unlike the other entries; only the permission gates the
                // area screen.
                if (ActivityCompat.checkSelfPermission(DiscoveryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(DiscoveryActivity.this, NewareaquanActivity.class);
                    startActivity(intent);
                }else {
                    // Code 123 ties this request to the area screen branch in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(DiscoveryActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }


            }
        });
        /*
         * 附近的群界面
         */
        areagroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing token and an empty one both count as logged out; the permission is
                // only asked for once a token exists.
                if(CommUtils.getPreference("token")==null || CommUtils.getPreference("token").equals("")){
                    Intent  intent = new Intent(DiscoveryActivity.this, LoginActivity.class);
                    startActivity(intent);

                }else {
                    if (ActivityCompat.checkSelfPermission(DiscoveryActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(DiscoveryActivity.this, FujindequnActivity.class);
                        startActivity(intent);
                    }else {

                        // Code 878 ties this request to the nearby groups branch in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(DiscoveryActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 878);
                    }

                }
            }
        });
        /*
         *
         * 智能导购
         * */
        robotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the three order entries below: with no token the login screen
                // opens and a toast prompts the user.
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(DiscoveryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                } else {
                    Intent intent = new Intent(DiscoveryActivity.this, RobotActivity.class);
                    startActivity(intent);
                }

            }
        });

        //券订单
        couponLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(DiscoveryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                } else {
                    Intent intent = new Intent(DiscoveryActivity.this, NewareaquanOrderActivity.class);
                    startActivity(intent);
                }

            }
        });
        //收益订单
        incomeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(DiscoveryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                } else {
                    Intent intent = new Intent(DiscoveryActivity.this, ShouyiActivity.class);
                    startActivity(intent);
                }

            }
        });
        //商家返现订单
        shoporderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(DiscoveryActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                } else {
                    Intent intent = new Intent(DiscoveryActivity.this, MyordernewActivity.class);
                    startActivity(intent);
                }

            }
        });
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // Only one permission was asked for, so its result sits at index 0; an empty array,
            // which Android returns when the request is interrupted, is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this,NewareaquanActivity.class));
            } else {
                // The user stays on this screen; the permission is asked for again only on the
                // next click of the entry.
                CommUtils.showToast("需要开启定位权限");
            }
        }else if (requestCode == 878) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this,FujindequnActivity.class));
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }
}
