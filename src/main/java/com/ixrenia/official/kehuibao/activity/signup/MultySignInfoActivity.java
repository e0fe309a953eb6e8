/*
 * Collects sign-up details for several attendees of one activity, with one pager page per
 * purchased place, then submits them together. The launching intent supplies the activity id,
 * ticket number, buy count, sign-up template and unit price. onCreate builds one fragment per
 * place and shows them through the adapter. Swipes and the previous/next buttons share the current
 * index and keep the page counter in step. Submitting posts every page's info as one JSON array;
 * the server's reply opens the payment screen, finishes with a result, logs out or shows a toast.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

//多人报名信息填写页
public class MultySignInfoActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView previousTv;
    private TextView indexTv;
    private TextView nextTv;

    private TextView priceTv;
    private TextView sureTv;
    private ViewPager viewPager;
    /**
     * Current page, shared by the swipe listener and both buttons so they all continue from the
     * same position.
     */
    private int index=0;
    private int currTabIndex;
    private String activityIdStr;
    private String ticketNoStr;
    private String buyCountStr;
    private String signInfoStr;
    private String priceStr;
    private LoadingDialog loadingDialog;
    /**
     * Request code used to start the payment screen and matched again in onActivityResult.
     */
    private static final int PAYREQUEST=3213;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multysignupinfo);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run first: it fills the view fields and the fragments array that the
        // listeners set up next depend on.
        initView();
        initEventListener();

    }
    /**
     * One form per purchased place, sized from the buy count. instantiateItem overwrites entries
     * with the instances actually attached to the pager.
     */
    private MultySignInfoFragment[] fragments;

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_multysignupinfoact);
        previousTv = (TextView) findViewById(R.id.tv_multysignupinfoact_previous);
        indexTv = (TextView) findViewById(R.id.tv_multysignupinfoact_index);
        nextTv = (TextView) findViewById(R.id.tv_multysignupinfoact_next);
        priceTv= (TextView) findViewById(R.id.tv_multysignupinfoact_price);
        sureTv = (TextView) findViewById(R.id.tv_multysignupinfoact_signup);
        viewPager = (ViewPager) findViewById(R.id.vp_actmanage_multysignupinfoact);
        Intent intent = getIntent();
        activityIdStr = intent.getStringExtra("activityid");
        ticketNoStr = intent.getStringExtra("ticketno");
        buyCountStr = intent.getStringExtra("buycount");
        signInfoStr = intent.getStringExtra("signupinfo");
        priceStr = intent.getStringExtra("price");
        //设置总价格
        int totalPrice=Integer.valueOf(buyCountStr)*Integer.valueOf(priceStr);
        // Total is buy count times unit price, computed as an int and passed to
        // AmountUtil.changeF2Y as a string; for example buycount "3" and price "1500" give 4500.
        // Integer.valueOf throws on a null or non-numeric extra, so both extras must be numeric
        // strings.
        priceTv.setText("¥"+AmountUtil.changeF2Y(totalPrice+""));
        // A buy count of zero gives an empty pager; submitting then posts an empty array, because
        // 0 >= 0 passes the check.
        fragments = new MultySignInfoFragment[Integer.valueOf(buyCountStr)];
        for(int i=0;i<fragments.length;i++){

            // Every page starts from the same sign-up template and activity id; pages differ only
            // in what the user enters.
            fragments[i] =new MultySignInfoFragment(signInfoStr,activityIdStr);
        }
        // The counter starts at page 1 of N because the pager opens on position 0.
        indexTv.setText("第"+1+"/"+Integer.valueOf(buyCountStr)+"位");
        final SignInfoPagerAdapter signInfoPagerAdapter = new SignInfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(signInfoPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so nearby forms are not
        // torn down while the user moves between them.
        viewPager.setOffscreenPageLimit(2);
    }
    class SignInfoPagerAdapter extends FragmentPagerAdapter {

        public SignInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // When the FragmentManager already holds a fragment for this position, for example
            // after the activity is recreated, super returns that one rather than the getItem
            // result.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Writing the returned instance back keeps fragments[] pointing at the form the user
            // actually filled in, which the submit button reads.
            fragments[position] = (MultySignInfoFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the shared index, so a later previous/next tap moves from the page
                // now shown.
                index=position;
                indexTv.setText("第"+(position+1)+"/"+buyCountStr+"位");
                // Same rule as refreshTopTable: the first page hides "previous" and the last page
                // hides "next"; pages in between show both.
                if(position==0){

                    previousTv.setVisibility(View.INVISIBLE);
                    nextTv.setVisibility(View.VISIBLE);
                }else {
                    if(position==Integer.valueOf(buyCountStr)-1){
                        previousTv.setVisibility(View.VISIBLE);
                        nextTv.setVisibility(View.INVISIBLE);
                    }else{
                        previousTv.setVisibility(View.VISIBLE);
                        nextTv.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each fragment is asked for its JSON; a null result is left out of the array.
                JSONArray array=new JSONArray();
                for(int i=0;i<fragments.length;i++){
                    MultySignInfoFragment fragment = fragments[i];
                    JSONObject object = fragment.getSignupInfo();
                    if(object!=null){
                        array.add(object);
                    }
                }
                // Each fragment adds at most one object, so the size reaches the fragment count
                // only when every page returned data; otherwise nothing is sent.
                if(array.size()>=fragments.length){//所有单个报名人的信息
                    CommLogger.d("所有的报名信息："+ JSON.toJSONString(array));
                    doSignupAct(activityIdStr,ticketNoStr,buyCountStr, JSON.toJSONString(array));
                }
            }
        });
        previousTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check stops the index going below the first page.
                if(index>0){
                    index--;
                    // Changing the item also fires onPageSelected, which sets the same counter
                    // text and button visibility again.
                    viewPager.setCurrentItem(index);
                    indexTv.setText("第"+(index+1)+"/"+buyCountStr+"位");
                    refreshTopTable(index);
                }
            }
        });
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int totalCount = Integer.valueOf(buyCountStr);
                // With N places the last valid index is N-1, so "next" does nothing on the final
                // page.
                if(index<totalCount-1){
                    index++;
                    viewPager.setCurrentItem(index);
                    indexTv.setText("第"+(index+1)+"/"+buyCountStr+"位");
                    refreshTopTable(index);
                }
            }
        });
    }


    /**
     * Shows or hides the previous/next buttons for a page index, using the buy count to find the
     * last page.
     */
    private void refreshTopTable(int index) {
        if(index ==0){
            previousTv.setVisibility(View.INVISIBLE);
            nextTv.setVisibility(View.VISIBLE);
        }else {
            if(index ==Integer.valueOf(buyCountStr)-1){
                previousTv.setVisibility(View.VISIBLE);
                nextTv.setVisibility(View.INVISIBLE);
            }else{
                previousTv.setVisibility(View.VISIBLE);
                nextTv.setVisibility(View.VISIBLE);
            }

        }
    }

    /*
   activity_id ： 活动id
   ticket_no ： 票种id
   buy_count ： 购买人数
   sign_info ： 信息数组
        */
    public void doSignupAct(String activityIdStr, String ticketNoStr, String str1, String str2) {
        // Builds the form parameters for the sign-up request: str1 is the buy count and str2 is
        // the JSON array of attendee info.
        Map param = new HashMap();
        param.put("activity_id", activityIdStr);
        param.put("ticket_no", ticketNoStr);
        param.put("buy_count", "" + str1);
        param.put("sign_info", "" + str2);
        // The stored token is sent with the request through postFormRequestwithHead.
        String token = CommUtils.getPreference("token");
        postSignupAct(param, token);
    }
    private void postSignupAct(final Map param, final String token) {

        // The loading dialog stays up until one of the two callbacks dismisses it.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/api/micro/activity/sign");
        NetRequest.postFormRequestwithHead(url, token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求参加活动报名  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" is the success code. A non-null result info is handed to the payment
                // screen as "paydata" with type "actpay". Without it the sign-up is complete: a
                // toast is shown and "finish"="true" is returned to the caller.
                if (resultBean.getResultCode().equals("0000")) {
                    //支付
                    if (resultBean.getResultInfo() != null) {
                        Intent intent = new Intent(MultySignInfoActivity.this, NewareaquanZhifuActivity.class);
                        intent.putExtra("paydata", resultBean.getResultInfo());
                        intent.putExtra("type", "actpay");
                        startActivityForResult(intent, PAYREQUEST);
                    }else {
                        CommUtils.showToast(resultBean.getResultMsg());
                        Intent intent = new Intent();
                        intent.putExtra("finish", "true");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MultySignInfoActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every result-code branch, including the one that has already called
                // finish().
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves the entered forms in place, so the user can submit
                // again.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful payment whose result carries "finish" = "true" closes this screen. The
        // flag is passed up with the same extra name so the caller can close as well.
        if (requestCode == PAYREQUEST && resultCode == RESULT_OK) {
            String finish = data.getStringExtra("finish");
            if (finish.equals("true")) {//关闭
                Intent data1 = new Intent();
                data1.putExtra("finish", "true");
                setResult(RESULT_OK, data1);
                finish();
            }
        }
    }

}
