/*
 * Hosts the event management screen: a two-page pager holding a data page and a sign-up list page,
 * a tab bar whose icons and labels follow the selected page, and a QR scan entry for checking
 * tickets. Tab clicks, the pager listener and the data page's examineTicket callback all set index
 * and then call refresh, which moves the highlight from currTabIndex to index and sets the status
 * bar colour. A scanned or manually entered code is posted to the ticket verify endpoint. On
 * success the screen opens VerifyTicketResultActivity and tells both pages to reload through
 * fragment fields that instantiateItem keeps current.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.VerifyTicketBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.NotScrollViewPager;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ActManageActivity extends AppCompatActivity implements ActManageDataFragment.ExamineCallback {

    //切换fragment viewPager
    private NotScrollViewPager viewPager;
    /**
     * These fields are called on ticket verify success and from examineTicket, and instantiateItem
     * overwrites them with the fragments the pager actually uses.
     */
    private ActManageDataFragment actManageDataFragment;
    private ActManageJoinerFragment actManageJoinerFragment;
    private Fragment[] fragments;
    /**
     * index is the tab being moved to and currTabIndex is the tab now highlighted; refresh reads
     * both and then makes them equal.
     */
    private int index;
    private int currTabIndex;
    /**
     * The event id read from the "activityid" extra, which both fragments receive.
     */
    private String activityId;

    /**
     * Slot 0 is the data tab and slot 1 the sign-up tab, matching the pager positions.
     */
    private ImageView[] imageButtons;
    private TextView[] textViews;

    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actmanage);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.actmanage_green));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());

        loadingDialog = LoadingDialog.getInstance(this);
        // Read before initView, which passes it into both fragment constructors.
        activityId = getIntent().getStringExtra("activityid");
        initView();
        initEventListener();
    }

    protected void initView() {
        viewPager = findViewById(R.id.vp_actmanage);

        // Both fragments are built once here with the activityid extra. Later calls such as
        // refreshData go through these fields, which instantiateItem keeps on the shown pages.
        actManageDataFragment = new ActManageDataFragment(activityId);
        actManageJoinerFragment = new ActManageJoinerFragment(activityId);

        fragments = new Fragment[]{actManageDataFragment, actManageJoinerFragment};

        imageButtons = new ImageView[2];
        imageButtons[0] = (ImageView) findViewById(R.id.iv_actmanage_data);
        imageButtons[1] = (ImageView) findViewById(R.id.iv_actmanage_joiner);


        textViews = new TextView[2];
        textViews[0] = (TextView) findViewById(R.id.tv_actmanage_data);
        textViews[1] = (TextView) findViewById(R.id.tv_actmanage_joiner);

        viewPager.setAdapter(new page1rAdapter(getSupportFragmentManager()));
        // A limit of 2 keeps both pages created while switching, so the fragment fields stay
        // attached and can be refreshed from here.
        viewPager.setOffscreenPageLimit(2);
        // The starting state highlights tab 0 and sets both indices to 0, so the first refresh
        // clears the correct tab.
        textViews[0].setTextColor(getResources().getColor(R.color.act_green));
        imageButtons[0].setSelected(true);
        currTabIndex = 0;
        index = 0;
        viewPager.setCurrentItem(0, false);
    }

    private void initEventListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each page change the pager reports lands here, so the tab bar and status bar
                // follow it.
                index = position;
                refresh();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * Called by the data page with a ticket number: it switches to the sign-up page and asks that
     * page to reload filtered by the number, with the value 1.
     */
    @Override
    public void examineTicket(String ticketNo){
        CommLogger.d("筛选的no："+ticketNo);
        index=1;
        viewPager.setCurrentItem(1, false);
        // If the pager was on page 0, setCurrentItem already ran refresh through onPageSelected;
        // this second call does no harm because index then equals currTabIndex, and it covers the
        // case where the pager was already on page 1 and no page-change event fires.
        refresh();
        actManageJoinerFragment.refreshWithid(ticketNo,1);
    }


    /**
     * Serves the prebuilt fragments by position, and getCount follows the array length, so adding
     * a page means extending fragments, imageButtons and textViews together.
     */
    class page1rAdapter extends FragmentPagerAdapter {
        public page1rAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the prebuilt instances rather than creating fragments. Restored instances
            // replace the references held above in instantiateItem.
            return fragments[arg0];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            // Position 0 is cast to the data fragment and every other position to the joiner
            // fragment, which matches the order of the fragments array.
            if (position == 0) {
                actManageDataFragment = (ActManageDataFragment) fragment;
            } else {
                actManageJoinerFragment = (ActManageJoinerFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

    }


    /**
     * Example: with currTabIndex 0 and index 1, tab 0 turns grey and unselected, tab 1 turns green
     * and selected, then currTabIndex becomes 1. Clearing the old tab first means that when index
     * equals currTabIndex, the same tab is cleared and selected again and stays highlighted.
     */
    private void refresh() {
        imageButtons[currTabIndex].setSelected(false);
        imageButtons[index].setSelected(true);
        textViews[currTabIndex].setTextColor(
                getResources().getColor(R.color.homeact_grey));
        textViews[index].setTextColor(getResources().getColor(R.color.act_green));
        currTabIndex = index;

        // The data tab uses a green status bar and the sign-up tab a white one; both keep light
        // mode on.
        switch (index) {
            case 0:
                StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.actmanage_green));
                StatusBarUtilOld.setStatusBarLightMode(getWindow());
                break;
            case 1:
                StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
                StatusBarUtilOld.setStatusBarLightMode(getWindow());
                break;
            default:
                break;
        }
    }

    /**
     * Handles clicks by view id: the two tab views move the pager without animation and refresh
     * the tab bar, and the scan view opens CustomCaptureActivity through IntentIntegrator with
     * orientation unlocked, whose result comes back to onActivityResult.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_actmanage_data:
                index = 0;
                viewPager.setCurrentItem(0, false);
                refresh();
                break;
            case R.id.ll_actmanage_joiner:
                index = 1;
                viewPager.setCurrentItem(1, false);
                refresh();
                break;
            case R.id.ll_actmanage_scan:
                //扫码
                new IntentIntegrator(this)
                        .setOrientationLocked(false)
                        .setPrompt("请将二维码置于取景框内扫描")
                        .setCaptureActivity(CustomCaptureActivity.class)
                        .initiateScan();
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that are not the scanner's, so other
        // activity results are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // With no scanned contents, only result code 300 with data is used; a cancelled scan,
            // which also has null contents, does nothing.
            if (result.getContents() == null) {
                // 300: the capture screen returned a manually entered code
                if (resultCode == 300) {
                    if (data != null) {
                        String receipt = data.getStringExtra("result");
                        CommLogger.d("==========扫描到的字符串" + receipt);
                        doGetVerifyTicket(receipt);
                    }
                }
            } else {
                String receipt = result.getContents();
                CommLogger.d("扫描到的字符串---" + receipt);
                doGetVerifyTicket(receipt);
            }
        }
    }

    /**
     * Sends the code as ticket_subno with the token stored in preferences.
     */
    public void doGetVerifyTicket(String recepit) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("ticket_subno", "" + recepit);

        postGetVerifyTicket(map, CommUtils.getPreference("token"));
    }

    private void postGetVerifyTicket(Map<String, String> params,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/ticket/verify"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求验票 表返回值===" + "status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                // Only 0000 is success: the server message is shown, resultInfo is parsed into
                // VerifyTicketBean and handed to the result screen, and both pages reload after
                // the ticket is checked.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    VerifyTicketBean verifyTicketBean = JSON.parseObject(resultBean.getResultInfo(),VerifyTicketBean.class);

                    Intent intent = new Intent(ActManageActivity.this, VerifyTicketResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("verifydata",verifyTicketBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    actManageDataFragment.refreshData();
                    actManageJoinerFragment.refreshData();
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(ActManageActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Dismissed after every branch, including the logout one.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


}
