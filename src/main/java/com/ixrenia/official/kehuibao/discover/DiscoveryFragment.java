/*
 * Builds the discovery tab from the frag_discovery layout and turns taps on its rows into screen
 * launches. The two location-based rows check the fine location permission when tapped; without it
 * they ask for it under request code 123 or 878, and onRequestPermissionsResult uses that code to
 * open the same screen once it is granted or to show a toast. The nearby group row and the robot
 * row first need a non-empty stored "token", and open the login screen when it is missing. The
 * online and find rows get press shading here but no click handler.
 */
package com.ixrenia.official.kehuibao.discover;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.PressUtils;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;
import com.ixrenia.official.kehuibao.robot.RobotActivity;

public class DiscoveryFragment extends Fragment {
    private LinearLayout areaquanLl;
    private LinearLayout onlinequanLl;
    private LinearLayout areagroupLl;
    private LinearLayout findquanLl;
    private LinearLayout robotLl;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_discovery, container, false);
        areaquanLl = view.findViewById(R.id.ll_discoveryfrag_areaquan);
        //网友圈
        onlinequanLl = view.findViewById(R.id.ll_discoveryfrag_onlinequan);
        //周边群
        areagroupLl = view.findViewById(R.id.ll_discoveryfrag_areagroup);
        findquanLl = view.findViewById(R.id.ll_discoveryfrag_findquan);
        //机器人
        robotLl = view.findViewById(R.id.ll_discoveryfrag_robot);

        //设置按下明暗变化
        PressUtils.setPressChange(getContext(), areaquanLl, onlinequanLl, areagroupLl, findquanLl);

        areaquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission is checked on every tap, so if it was revoked since the last tap
                // the user is asked again.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getContext(), NewareaquanActivity.class);
                    startActivity(intent);
                } else {
                    // The fragment's own requestPermissions is used, so the answer reaches this
                    // fragment's onRequestPermissionsResult, where code 123 maps back to this row.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                }

            }
        });

        areagroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token both count as logged out, so the login screen opens and
                // the permission is never requested.
                if(CommUtils.getPreference("token")==null||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(DiscoveryFragment.this.getContext(), LoginActivity.class);
                    DiscoveryFragment.this.startActivity(intent);
                }else {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getContext(), FujindequnActivity.class);
                        startActivity(intent);
                    } else {
                        // Code 878 is only requested after the token check has passed, so the
                        // result handler opens the group screen without checking the token again.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 878);
                    }
                }

            }
        });
        robotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommUtils.getPreference("token")==null||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(DiscoveryFragment.this.getContext(), LoginActivity.class);
                    DiscoveryFragment.this.startActivity(intent);
                    // Unlike the nearby group row, this row also shows a login prompt toast
                    // alongside the login screen.
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(DiscoveryFragment.this.getContext(), RobotActivity.class);
                    DiscoveryFragment.this.startActivity(intent);
                }
            }
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 123) {
            // grantResults can be empty when the request is interrupted, so the length check
            // guards index 0; only one permission was asked, so index 0 is its answer.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent1 = new Intent(getContext(), NewareaquanActivity.class);
                startActivity(intent1);
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        } else if (requestCode == 878) {


            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), FujindequnActivity.class);
                startActivity(intent);
            } else {
                CommUtils.showToast("需要开启定位权限");
            }

        }
    }
}
