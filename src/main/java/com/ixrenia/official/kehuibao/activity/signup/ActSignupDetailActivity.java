/*
 * Shows one activity's sign-up detail page. It reads an activity id from the launching intent,
 * posts it with the stored token to the activity-detail endpoint, and fills the poster, title,
 * lowest ticket price, time, location, group or channel, description and image list from the
 * parsed response. The click handlers for location, group, share, refund note, contact and sign-up
 * are attached only inside the success branch, so until a successful response only the back row
 * reacts. A group of type "1" triggers a second request for group info before the group chat
 * screen opens, while type "2" opens a channel screen directly. Location and phone actions first
 * ask for runtime permissions through XXPermissions, and one LoadingDialog is shown at the start
 * of each request and dismissed in its callbacks.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ActSignupDetailBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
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
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.activity.ActShareActivity;
import com.ixrenia.official.kehuibao.activity.map.ShowLocationActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActSignupDetailActivity extends AppCompatActivity {

    /**
     * Read from the "activityid" extra in initView and reused unchanged by the sign-up button, so
     * both the detail request and the ticket screen get the same id.
     */
    private String activityIdStr;
    private RecyclerView actDetailRecyclerView;
    /**
     * Created with an empty list; its dataList field is replaced wholesale when the detail
     * response arrives.
     */
    private DetailImgsAdapter detailImgsAdapter;
    private TextView signupTv;
    private LinearLayout refundLL, locationLl, groupLl;
    private TextView refundTv;
    private ResizableImageView posterIv;
    private TextView titleTv, soldCountTv, priceTv, timeTv, locationTv, groupTv, actdetailTv;
    private LinearLayout shareLl, contactsUsLl;
    private LinearLayout backLl;
    /**
     * Shared by both network requests, each of which shows it before posting and dismisses it in
     * its callbacks.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actsignupdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());//文字黑色
        // Must be assigned before initView, because initView starts the detail request and
        // postGetActivityDetail calls loadingDialog.show() right away.
        this.loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_actsignupdetail);
        posterIv = findViewById(R.id.iv_actsignupdetail_poster);
        titleTv = findViewById(R.id.tv_actsignupdetail_title);
        soldCountTv = findViewById(R.id.tv_actsignupdetail_sellcount);
        priceTv = findViewById(R.id.tv_actsignupdetail_price);
        timeTv = findViewById(R.id.tv_actsignupdetail_time);
        locationTv = findViewById(R.id.tv_actsignupdetail_location);
        groupTv = findViewById(R.id.tv_actsignupdetail_group);
        actdetailTv = findViewById(R.id.tv_actsignupdetail_actdetail);
        signupTv = findViewById(R.id.tv_actsignupdetail_signup);

        refundTv = findViewById(R.id.tv_actsignupdetail_refund);
        refundLL = findViewById(R.id.ll_actsignupdetail_refund);
        locationLl = findViewById(R.id.ll_actsignupdetail_location);
        groupLl = findViewById(R.id.ll_actsignupdetail_group);
        shareLl = findViewById(R.id.ll_actsignupdetail_share);
        contactsUsLl = findViewById(R.id.ll_actsignupdetail_contactus);

        actDetailRecyclerView = findViewById(R.id.recyclerview_actsignupdetail_actdetail);

        // A missing extra gives null here, and doGetActivityDetail then sends it as the text
        // "null".
        activityIdStr = getIntent().getStringExtra("activityid");

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为垂直方向
        // Turns off the list's own scrolling through the custom manager's setScrollEnabled.
        linearLayoutManager.setScrollEnabled(false);//禁止滑动
        actDetailRecyclerView.setLayoutManager(linearLayoutManager);
        // Starting with an empty list makes getItemCount return 0 until the response replaces the
        // data.
        detailImgsAdapter = new DetailImgsAdapter(new ArrayList<String>());
        actDetailRecyclerView.setAdapter(detailImgsAdapter);
        //请求活动详情
        doGetActivityDetail(activityIdStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void doGetActivityDetail(String acitivityid) {
        Map<String, Object> params = new HashMap<>();
        // The "" + concatenation turns the id into a String, so a null id is sent as "null" rather
        // than left out.
        params.put("activity_id", "" + acitivityid);

        // The token saved under the "token" preference is passed as the header argument of the
        // form post.
        postGetActivityDetail(params, CommUtils.getPreference("token"));
    }

    private void postGetActivityDetail(Map<String, Object> p, String token) {
        // Shown before posting; requestSuccess and requestFailure both dismiss it once they reach
        // their final step.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/detail"),
                token, p, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The response is first parsed as a generic envelope, and its code,
                        // message and info string drive every branch below.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求报名活动详情 表返回值===status: " + resultBean.getResultCode()
                                + "\nmessage: " + resultBean.getResultMsg()
                                + "\ndata: " + resultBean.getResultInfo());
                        // Only the code "0000" leads to filling the page; any other code ends in a
                        // toast, and "1414" or "1313" also log the user out.
                        if (resultBean.getResultCode().equals("0000")) {
                            //回传成功
                            ActSignupDetailBean actSignupDetailBean = JSON.parseObject(resultBean.getResultInfo(), ActSignupDetailBean.class);

                            // Keeps the memory cache, caches every variant on disk, loads at high
                            // priority and uses loadingpic both while loading and on error; the
                            // image list adapter builds the same options.
                            final RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);

                            Glide.with(ActSignupDetailActivity.this)
                                    .load(actSignupDetailBean.getInfo().getActivity_img())
                                    .apply(options)
                                    .into(posterIv);

                            titleTv.setText(actSignupDetailBean.getInfo().getActivity_theme());
                            //获取门票金额数组最小的值。
                            Integer minPrice = getMinPrice(actSignupDetailBean.getTickets());
                            priceTv.setText("¥" + AmountUtil.changeF2Y(minPrice + "") + "起");

                            // Start and end times are joined with "至" exactly as the server sends
                            // them.
                            timeTv.setText(actSignupDetailBean.getInfo().getStart_time() + "至" + actSignupDetailBean.getInfo().getEnd_time());

                            //群组编号为空时不显示
                            if (!TextUtils.isEmpty(actSignupDetailBean.getInfo().getGroup_no())) {
                                groupLl.setVisibility(View.VISIBLE);
                                // Type "1" prefixes the title with "群组" and type "2" with "频道";
                                // any other type leaves the label text untouched.
                                if (actSignupDetailBean.getInfo().getGroup_type().equals("1")) {
                                    groupTv.setText("群组" + actSignupDetailBean.getInfo().getGroup_title());
                                } else if (actSignupDetailBean.getInfo().getGroup_type().equals("2")) {
                                    groupTv.setText("频道" + actSignupDetailBean.getInfo().getGroup_title());
                                }
                                // The listener captures the parsed bean and rechecks the type on
                                // each click: type "1" first fetches group info, type "2" opens
                                // ChannelActivity with the group number as "channelno", and other
                                // types do nothing.
                                groupLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (actSignupDetailBean.getInfo().getGroup_type().equals("1")) {
                                            doGetGroupdetailat(actSignupDetailBean.getInfo().getGroup_no());
                                        } else if (actSignupDetailBean.getInfo().getGroup_type().equals("2")) {
                                            Intent intent = new Intent(ActSignupDetailActivity.this, ChannelActivity.class);
                                            intent.putExtra("channelno", actSignupDetailBean.getInfo().getGroup_no());
                                            startActivity(intent);
                                        }
                                    }
                                });

                            } else {
                                // Hidden when the group number is null or empty, since
                                // TextUtils.isEmpty covers both.
                                groupLl.setVisibility(View.GONE);
                            }

                            actdetailTv.setText(actSignupDetailBean.getInfo().getActivity_desc());

                            // activity_imgs holds a JSON array of image URLs. Writing the list
                            // straight into the adapter's field and calling notifyDataSetChanged
                            // rebinds every row, and a null list shows no rows because of the null
                            // check in getItemCount.
                            List<String> strings = JSON.parseArray(actSignupDetailBean.getInfo().getActivity_imgs(), String.class);
                            detailImgsAdapter.dataList = strings;
                            detailImgsAdapter.notifyDataSetChanged();

                            // Only type 1 shows the address and makes the row open the map; type 2
                            // just shows the online label with no click handler, and other values
                            // leave the row untouched.
                            if (actSignupDetailBean.getInfo().getActivity_type() == 1) {
                                locationTv.setText(actSignupDetailBean.getInfo().getAddress());
                                locationLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Latitude and longitude are turned into strings by
                                        // concatenation before the permission request, which
                                        // forwards them to ShowLocationActivity.
                                        getLocationPermission(actSignupDetailBean.getInfo().getLatitude() + "",
                                                actSignupDetailBean.getInfo().getLongitude() + "",
                                                actSignupDetailBean.getInfo().getAddress());
                                    }
                                });
                            } else if (actSignupDetailBean.getInfo().getActivity_type() == 2) {
                                //1是线下，2是线上
                                locationTv.setText("线上活动");
                            }

                            //分享
                            shareLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ActSignupDetailActivity.this, ActShareActivity.class);
                                    // Sharing passes the activity id taken from the response,
                                    // while sign-up uses the id from the launching intent.
                                    intent.putExtra("activityid", actSignupDetailBean.getInfo().getActivity_id());
                                    intent.putExtra("poster", actSignupDetailBean.getInfo().getActivity_img());
                                    intent.putExtra("title", actSignupDetailBean.getInfo().getActivity_theme());
                                    startActivity(intent);
                                }
                            });

                            // A refund setting of 1 shows the supported label with no click
                            // action; any other value shows the unsupported label and lets the row
                            // open a dialog with the refund explanation.
                            if (actSignupDetailBean.getInfo().getRefund_setting() == 1) {
                                refundTv.setText("支持退款");
                            } else {
                                refundTv.setText("不支持退款");
                                refundLL.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showSimpleDialog(actSignupDetailBean.getInfo().getRefund_explain());
                                    }
                                });

                            }
                            //联系我们
                            contactsUsLl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The service phone from the response goes into the dial
                                    // intent only after the phone permission is granted.
                                    callPermission(actSignupDetailBean.getInfo().getService_phone());
                                }
                            });

                            //立即报名
                            signupTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent signupticketintent = new Intent(ActSignupDetailActivity.this, SignupTicketActivity.class);
                                    // Passes the intent's original id, not the id from the
                                    // response, to the ticket selection screen.
                                    signupticketintent.putExtra("activityid", activityIdStr);
                                    startActivity(signupticketintent);
                                }
                            });
                        } else if (resultBean.getResultCode().equals("1414")
                                || resultBean.getResultCode().equals("1313")) {//未登录所请求返回结果
                            // Logout runs before the toast, so the server's message is still shown
                            // after the session is cleared.
                            LogoutUtils.Logout(ActSignupDetailActivity.this);
                            CommUtils.showToast(resultBean.getResultMsg());

                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Dismissal runs after whichever result branch was taken.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Only transport failures land here; server error codes arrive through
                        // requestSuccess.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Requests coarse and fine location together; the map screen opens only when both are granted.
     */
    private void getLocationPermission(final String lat, final String lon, final String address) {
        //动态申请位置权限
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant leaves all false, so nothing opens and no message is
                        // shown.
                        if (all) {
                            Intent showlocationintent = new Intent(ActSignupDetailActivity.this, ShowLocationActivity.class);
                            showlocationintent.putExtra("lat", lat + "");
                            showlocationintent.putExtra("lon", lon + "");
                            showlocationintent.putExtra("address", address);
                            startActivity(showlocationintent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the denial is permanent the user is told to grant access by hand
                        // and is sent to the app's system permission page; otherwise only a
                        // failure toast appears.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予定位权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ActSignupDetailActivity.this, permissions);
                        } else {
                            CommUtils.showToast("获取定位权限失败");
                        }
                    }
                });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself;
     * it is started only after CALL_PHONE is granted.
     */
    private void callPermission(final String tellStr) {
        //动态申请电话权限
        XXPermissions.with(this)
                .permission(Permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Without a full grant the dialer is not opened.
                        if (all) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tellStr));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Same handling as for location: a permanent denial opens the system
                        // permission page, any other denial only shows a toast.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予电话权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ActSignupDetailActivity.this, permissions);
                        } else {
                            CommUtils.showToast("获取电话权限失败");
                        }
                    }
                });
    }

    /**
     * Binds each detail image URL to a ResizableImageView row, loading it with Glide in the outer
     * activity's context.
     */
    private class DetailImgsAdapter extends RecyclerView.Adapter<DetailImgsAdapter.ViewHolder> {
        /**
         * Left non-final because the activity assigns a new list directly after parsing the
         * response.
         */
        private List<String> dataList;

        private DetailImgsAdapter(List<String> detailImgsList) {
            this.dataList = detailImgsList;
        }

        @Override
        public DetailImgsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signupdetailimg, parent, false);
            DetailImgsAdapter.ViewHolder holder = new DetailImgsAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DetailImgsAdapter.ViewHolder holder, int position) {
            // Each URL is loaded with the same cache, priority and placeholder settings as the
            // poster.
            final String imgurl = dataList.get(position);
            final RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(ActSignupDetailActivity.this)
                    .load(imgurl)
                    .apply(options)
                    .into(holder.posterIv);

        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list as well as an empty one.
            return dataList == null ? 0 : dataList.size();
        }

        //自定义 ViewHolder类 继承RecyclerView.ViewHolder
        private class ViewHolder extends RecyclerView.ViewHolder {
            ResizableImageView posterIv;

            public ViewHolder(View inflate) {
                super(inflate);
                // The image view id from the item layout is looked up once per holder and reused
                // on every bind.
                posterIv = inflate.findViewById(R.id.iv_itemsignupdetailimg);
            }

        }
    }

    // 确定---Dialog
    protected void showSimpleDialog(String passtoastStr) {
        // 1.创建一个建造者对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 2.通过Builder对象设置属性
        // (1)设置标题
        builder.setTitle("说明");
        // (2)设置提示信息
        builder.setMessage(passtoastStr);
        // (3)设置Positive按钮
        builder.setPositiveButton("确定", null);
        // 创建Dialog对象
        AlertDialog alterDialog = builder.create();//建造者设计模式
        // 显示
        alterDialog.show();
    }

    /**
     * 获取门票的最小价格
     */
    private Integer getMinPrice(List<ActSignupDetailBean.ActTicket> tickets) {
        // The first ticket seeds the minimum and each later ticket replaces it only if strictly
        // lower, so an empty list returns 0. Trace for 5000, 3000, 8000: i=0 sets 5000, i=1 sets
        // 3000, and i=2 is not lower, leaving 3000.
        Integer minPrice = 0;
        for (int i = 0; i < tickets.size(); i++) {
            if (i == 0) {
                minPrice = tickets.get(i).getTicket_price();
            } else {
                if (tickets.get(i).getTicket_price() < minPrice) {
                    minPrice = tickets.get(i).getTicket_price();
                }
            }
        }
        return minPrice;
    }

    /**
     * Called from the group row click for type "1"; the group number is the only form parameter.
     */
    public void doGetGroupdetailat(String groupNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("group_no", groupNo);

        getGroupdetailat(params, CommUtils.getPreference("token"));
    }

    private void getGroupdetailat(Map<String, Object> p, String token) {
        // Shown again for the second request; this request's callbacks dismiss it only if it is
        // still showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, p, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 " +
                        "status: " + resultBean.getResultCode() +
                        "message: " + resultBean.getResultMsg() +
                        "data: " + resultBean.getResultInfo());
                // On "0000" the group id, title and number from the response are passed to
                // MiGroupMessageAct; codes other than "0000", "1414" and "1313" only dismiss the
                // dialog, with no message shown.
                if (resultBean.getResultCode().equals("0000")) {
                    //回传成功
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);

                    Intent intent = new Intent(ActSignupDetailActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid", groupDetailBean.getGroup_id());
                    intent.putExtra("groupname", groupDetailBean.getGroup_title());
                    intent.putExtra("groupno", groupDetailBean.getGroup_no());
                    startActivity(intent);//传给下一个页面
                } else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    //失败,跳出提示,且要重新登录
                    CommUtils.showToast(resultBean.getResultMsg());
                    // The toast comes before logout here, the reverse of the order used in the
                    // detail request.
                    LogoutUtils.Logout(ActSignupDetailActivity.this);
                }

                // Unlike the detail request, this also checks isShowing before dismissing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // The failed request's URL is logged so the failing endpoint can be seen in the
                // log.
                CommLogger.d("网络连接失败:" + request.url().toString());

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
