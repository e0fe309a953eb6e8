/*
 * Shows one activity ticket's details: the ticket number from the launching Intent is posted, with
 * the saved token, to a detail endpoint, and the reply fills the title, time, place, price,
 * status, QR code and a list of sign-up fields. Offline activities (type 1) get a map link that
 * asks for location permissions before opening a map screen, while other types show joining
 * instructions instead. The refund link is wired only after a successful detail load; it confirms
 * in a dialog, then posts to a refund endpoint and closes the screen on success. Both requests
 * share one loading dialog, shown before posting and dismissed at the end of each callback, and
 * result codes 1414 and 1313 log the user out.
 */
package com.ixrenia.official.kehuibao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.KeyValueBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TicketDetailBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.activity.map.ShowLocationActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ShowTicketActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView titleTv;
    private TextView timeTv; // 活动时间
    private TextView addressTv; // 活动地点
    private TextView showMapTv; // 展示到地图
    private TextView ticketNoTv;
    private TextView ticketTypeTv;
    private TextView useTimeTv;
    private TextView priceTv;
    private TextView stateTv;
    private TextView payTimeTv;
    private TextView descTv;
    private TextView refundTv;
    private LinearLayout descLl;
    private ImageView codeIv;
    private RecyclerView signInfoRecyclerView;
    private LoadingDialog loadingDialog;
    /**
     * Raw "ticketno" extra from the Intent; if the extra is absent this is null, and the request
     * below then sends the text "null".
     */
    private String ticketnoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_showticket);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be set before initView, because initView starts the detail request, and that
        // request shows this dialog straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_showticket);
        titleTv = findViewById(R.id.tv_showticketact_title);
        timeTv = findViewById(R.id.tv_showticketact_time);
        addressTv = findViewById(R.id.tv_showticketact_address);
        showMapTv = findViewById(R.id.tv_showticketact_showmap);
        ticketNoTv = findViewById(R.id.tv_showticketact_ticketno);
        ticketTypeTv = findViewById(R.id.tv_showticketact_tickettype);
        priceTv = findViewById(R.id.tv_showticketact_ticketprice);
        useTimeTv = findViewById(R.id.tv_showticketact_ticketusetime);
        stateTv = findViewById(R.id.tv_showticketact_state);
        payTimeTv = findViewById(R.id.tv_showticketact_paytime);
        descTv =  findViewById(R.id.tv_showticketact_desc);
        refundTv = findViewById(R.id.tv_showticketact_refund);
        descLl = findViewById(R.id.ll_showticketact_desc);

        codeIv = findViewById(R.id.iv_showticketact_ticketno);
        signInfoRecyclerView = findViewById(R.id.rv_showticketact_signinfo);

        // The ticket number is read and the detail request is fired here, so the rest of the
        // screen is filled only later, inside the network callback.
        ticketnoStr = getIntent().getStringExtra("ticketno");
        doGetTicketDetail(ticketnoStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wraps the number under the form key "ticket_subno"; ticketno + "" turns a null number into
     * the string "null" instead of failing.
     */
    public void doGetTicketDetail(String ticketno) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ticket_subno", ticketno + "");
        postGetTicketDetail(paramsMap, CommUtils.getPreference("token"));
    }

    /**
     * Shows the loading dialog, then posts the form with the token; the callback fills the views
     * and dismisses the dialog.
     */
    private void postGetTicketDetail(Map<String, String> paramsMap, String tokenStr) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/api/micro/activity/ticket/detail"),
                tokenStr,
                paramsMap,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求电子票详情 表返回值" + "===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                        // "0000" is the only code treated as success; only in this branch are the
                        // views filled and the refund link wired.
                        if (resultBean.getResultCode().equals("0000")) {
                            TicketDetailBean ticketDetailBean = JSON.parseObject(resultBean.getResultInfo(), TicketDetailBean.class);
                            // 赋值
                            titleTv.setText(ticketDetailBean.getActivity().getTheme());
                            // The price goes through AmountUtil.changeF2Y as text and gets a "¥"
                            // prefix; a null price reaches that call as the text "null".
                            Integer price = ticketDetailBean.getTicket().getPrice();
                            priceTv.setText("¥" + AmountUtil.changeF2Y(price + ""));
                            try {
                                // Both times drop their first five characters and have "-"
                                // replaced by "/"; the end time is cut with the start time's
                                // length, so with two 16-character times each shows characters 5
                                // to 15.
                                int es = ticketDetailBean.getActivity().getStart_time().length();
                                timeTv.setText("时效：" + ticketDetailBean.getActivity().getStart_time().substring(5, es).replaceAll("\\-", "/") + "-" + ticketDetailBean.getActivity().getEnd_time().substring(5, es).replaceAll("\\-", "/"));
                                useTimeTv.setText("时效：" + ticketDetailBean.getActivity().getStart_time().substring(5, es).replaceAll("\\-", "/") + "-" + ticketDetailBean.getActivity().getEnd_time().substring(5, es).replaceAll("\\-", "/"));
                            } catch (Exception e) {
                                timeTv.setText("");
                                useTimeTv.setText("");
                            }
                            // Type 1 means an activity with a physical address: it shows the
                            // address and map link and hides the description block; any other type
                            // shows "线上活动" and the joining instructions.
                            if (ticketDetailBean.getActivity().getType() == 1) {
                                addressTv.setText(ticketDetailBean.getActivity().getAddress());
                                showMapTv.setVisibility(View.VISIBLE);
                                descLl.setVisibility(View.GONE);
                                // The listener keeps a reference to ticketDetailBean, so the map
                                // opens with the coordinates from this response.
                                showMapTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getLocationPermission(ticketDetailBean.getActivity().getLatitude(),
                                                ticketDetailBean.getActivity().getLongitude(),
                                                ticketDetailBean.getActivity().getAddress());
                                    }
                                });

                            } else {
                                addressTv.setText("线上活动");
                                showMapTv.setVisibility(View.GONE);
                                descLl.setVisibility(View.VISIBLE);
                                descTv.setText(ticketDetailBean.getActivity().getJoin_way());
                            }
                            ticketTypeTv.setText("票种：" + ticketDetailBean.getTicket().getTitle());
                            // Only statuses 1 to 6 have a label; any other value leaves stateTv
                            // with whatever text it already had.
                            switch (ticketDetailBean.getTicket().getStatus()) {
                                case 1:
                                    stateTv.setText("状态：待审核");
                                    break;
                                case 2:
                                    stateTv.setText("状态：待支付");
                                    break;
                                case 3:
                                    stateTv.setText("状态：待参与");
                                    break;
                                case 4:
                                    stateTv.setText("状态：已验票");
                                    break;
                                case 5:
                                    stateTv.setText("状态：已取消 ");
                                    break;
                                case 6:
                                    stateTv.setText("状态：已结束");
                                    break;

                            }
                            payTimeTv.setText("下单时间：" + ticketDetailBean.getTicket().getCreate_time());
                            ticketNoTv.setText(ticketDetailBean.getTicket().getTicket_subno());
                            // 生成二维码
                            Bitmap mBitmap = CodeUtils.createQRCode(ticketDetailBean.getTicket().getTicket_subno(), 300);
                            codeIv.setImageBitmap(mBitmap);

                            // 赋值
                            List<KeyValueBean> valueBeanList = new ArrayList<>();
                            KeyValueBean kvBean_1 = new KeyValueBean();
                            kvBean_1.setKey("电话");
                            kvBean_1.setValue(ticketDetailBean.getTicket().getSign_phone() + "");
                            KeyValueBean kvBean_2 = new KeyValueBean();
                            kvBean_2.setKey("姓名");
                            kvBean_2.setValue(ticketDetailBean.getTicket().getSign_name() + "");

                            valueBeanList.add(kvBean_1);
                            valueBeanList.add(kvBean_2);

                            // sign_data holds a JSON object in text form; when it yields no
                            // object, only the phone and name rows are listed.
                            JSONObject jsonObject = JSON.parseObject(ticketDetailBean.getTicket().getSign_data());
                            if(jsonObject!=null) {
                                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                                    KeyValueBean kvBean = new KeyValueBean();
                                    String mapKey = entry.getKey();
                                    Object mapValue = entry.getValue();
                                    kvBean.setKey(mapKey);
                                    // String.valueOf keeps nested objects or arrays readable by
                                    // showing their JSON text as the value.
                                    kvBean.setValue(String.valueOf(mapValue));
                                    valueBeanList.add(kvBean);
                                }
                            }

                            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(ShowTicketActivity.this, RecyclerView.VERTICAL);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                            linearLayoutManager.setScrollEnabled(true);
                            signInfoRecyclerView.setLayoutManager(linearLayoutManager);
                            // The adapter starts with an empty list, then its public dataList is
                            // replaced and notifyDataSetChanged makes the RecyclerView redraw with
                            // the new rows.
                            SigninfoAdapter adapter_sign_detail = new SigninfoAdapter(new ArrayList<>());
                            signInfoRecyclerView.setAdapter(adapter_sign_detail);
                            adapter_sign_detail.dataList = valueBeanList; // 赋值信息
                            adapter_sign_detail.notifyDataSetChanged();

                            // Set only after a successful load, so tapping refund before that, or
                            // after a failed load, does nothing.
                            refundTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showSimpleDialog(ticketDetailBean.getTicket().getTicket_subno());
                                }
                            });

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            LogoutUtils.Logout(ShowTicketActivity.this);
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Runs after every result code, so the dialog closes whether the load
                        // succeeded or not.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Network failure only shows a toast; the views keep their layout defaults
                        // and refund stays unwired.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Confirmation step before a refund; the cancel button has no listener and only closes the
     * dialog, while confirm sends the refund request.
     */
    protected void showSimpleDialog(String ticketno) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("确定退票？");
        normalDialog.setNegativeButton("取消",
                null);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doGetRefundTicket(ticketno);
                    }
                });
        normalDialog.create().show();
    }

    /**
     * Asks for both coarse and fine location, and the map screen opens only once both are granted;
     * the coordinates and address are passed to it as string extras.
     */
    private void getLocationPermission(String lat, String lon, String activityAdress) {
        XXPermissions.with(ShowTicketActivity.this)
                // 添加定位权限
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some permissions were granted; nothing opens in
                        // that case.
                        if (all) {
                            Intent mapIntent = new Intent(ShowTicketActivity.this, ShowLocationActivity.class);
                            // "" + lat turns a null coordinate into the text "null" rather than
                            // leaving the extra missing.
                            mapIntent.putExtra("lat", "" + lat);
                            mapIntent.putExtra("lon", "" +lon);
                            mapIntent.putExtra("address", activityAdress);
                            startActivity(mapIntent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the user blocked the permission for good; asking
                        // again would not show a prompt, so the app's settings page is opened
                        // instead.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予定位权限");
                            // 如果是被拒绝的，就需要提示用户前往设置页面中授权
                            XXPermissions.startPermissionActivity(ShowTicketActivity.this, permissions);
                        } else {
                            CommUtils.showToast("获取定位权限失败");
                        }
                    }
                });
    }

    /**
     * Uses the same "ticket_subno" form key and saved token as the detail request.
     */
    public void doGetRefundTicket(String ticketno) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ticket_subno", ticketno + "");
        postRefundTicket(paramsMap, CommUtils.getPreference("token"));
    }
    private void postRefundTicket(Map<String, String> paramsMap, String tokenStr) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(
                UrlContainer.getRequestUrl("/api/micro/activity/ticket/refund"),
                tokenStr,
                paramsMap,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求退票：： 表返回值" + "===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                        // On success the server message is shown and the screen closes; the
                        // loading dialog is still dismissed afterwards below.
                        if (resultBean.getResultCode().equals("0000")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            finish();
                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            LogoutUtils.Logout(ShowTicketActivity.this);
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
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

    /**
     * Lists the sign-up rows built in the detail callback; dataList is public so that callback can
     * swap the whole list in at once.
     */
    private class SigninfoAdapter extends RecyclerView.Adapter<SigninfoAdapter.ViewHolder>{
        public List<KeyValueBean> dataList;
        private SigninfoAdapter(List<KeyValueBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyvalue_left, parent, false);
            ShowTicketActivity.SigninfoAdapter.ViewHolder holder = new ShowTicketActivity.SigninfoAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ShowTicketActivity.SigninfoAdapter.ViewHolder holder, int position) {
            // Forces each bound row visible, since a recycled view is shown again as is.
            holder.itemView.setVisibility(View.VISIBLE);
            KeyValueBean kvBean = dataList.get(position);
            // Each row reads as key, a full-width colon, then value, in one TextView.
            holder.titleTv.setText(kvBean.getKey()  + "：" + kvBean.getValue());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than throwing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Looks up the row's single text view once here, so onBindViewHolder only has to
                // set its text.
                titleTv = itemView.findViewById(R.id.tv_itemkeyvalueleft_content);
            }
        }
    }

}
