/*
 * Shows a payment page for an order and hands the chosen payment to WeChat. onCreate reads the
 * "paydata" and "type" extras and posts paydata to getPayInfo. That reply fills the name, price
 * and list of payment ways, gives the pay button its listener, and starts a countdown to the pay
 * end time that closes the screen when it runs out. The adapter keeps payid pointing at the
 * selected row, and the pay button posts paydata with that id to createOrder. A "weixin" reply is
 * copied into a PayReq and sent through the WeChat API, and the screen then finishes with a result
 * chosen by type.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewpayBean;
import com.ixrenia.official.kehuibao.Bean.PayInfoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class NewareaquanZhifuActivity extends AppCompatActivity {
    private LinearLayout backLl;

    private NewareaquanZhifuAdapter newareaquanZhifuAdapter;
    private RecyclerView paywayRecyclerView;
    private TextView priceTv,nameTv,timeTv;

    private LoadingDialog loadingDialog;

    /**
     * paydataStr holds the "paydata" extra as received; type holds the "type" extra and is null
     * when the caller sets none, which sends postSureTopay down its plain finish path.
     */
    private String paydataStr,type;
    /**
     * Id of the chosen payment way, sent as "payWay". It is set to the first row's id when that
     * row is bound until the user taps a row, and stays 0 if no row is ever bound.
     */
    private int payid;
    /**
     * Set once the user taps a payment row; after that, rebinding row 0 no longer marks it
     * selected or overwrites payid.
     */
    private boolean payChosen;

    private IWXAPI api;
    /**
     * Created only after a successful pay info reply, so it stays null until then and onDestroy
     * checks for null before cancelling.
     */
    private TimeCount time;


    private Button sureBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareaquanpay);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        // Handle through which postSureTopay later sends the PayReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        initView();
        initEventListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates timeTv and its onFinish does not fire after
        // the screen is gone.
        if (time != null) {
            time.cancel();
        }
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_newareaquanzhifu);

        priceTv = findViewById(R.id.tv_newareaquanpay_price);
        nameTv = findViewById(R.id.tv_newareaquanpay_name);
        timeTv = findViewById(R.id.tv_newareaquanpay_time);

        paywayRecyclerView = findViewById(R.id.recyclerview_newareaquanpay_payway);
        sureBtn = findViewById(R.id.btn_newareaquanpay_pay);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(NewareaquanZhifuActivity.this,
                LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setScrollEnabled(true);
        paywayRecyclerView.setLayoutManager(layoutManager);

        Intent intent = getIntent();
        paydataStr = intent.getStringExtra("paydata");
        type = intent.getStringExtra("type");


        // Pay info is fetched at once; the pay button has no listener until this reply succeeds,
        // so tapping it earlier does nothing.
        doPay(paydataStr);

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
     * Builds the form fields payData and payWay and posts them with the token saved under "token";
     * payId arrives as text, e.g. payid 3 becomes "3".
     */
    public void sureTopay(String paydata,String payId){
        final Map map = new HashMap();
        map.put("payData",paydata);
        map.put("payWay",payId);
        postSureTopay(map, CommUtils.getPreference("token"),payId);
    }

    private void postSureTopay(Map mapStr, String token,String payId){
        // The loading dialog stays up until one of the two callbacks dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/pay/app/v1/createOrder"), token, mapStr,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取支付信息 返回值===status: "+ resultBean.getResultCode() +"\n"+"message: "+resultBean.getResultMsg()+"\n"+"data: "+resultBean.getResultInfo());
                        // Only a result code of "0000" goes on; any other code shows the server's
                        // message as a toast.
                        if(resultBean.getResultCode().equals("0000")){
                            PayInfoBean payInfoBean = JSON.parseObject(resultBean.getResultInfo(),PayInfoBean.class);

                            // Only the "weixin" pay way is acted on; for any other value nothing
                            // is sent, the screen stays open, and only the dialog is dismissed
                            // below.
                            if(payInfoBean.getPayWay().equals("weixin")) {

                                // payInfo is itself a JSON string, and its lowercase keys are
                                // copied one by one into the matching PayReq fields.
                                JSONObject payInfojson = new JSONObject(payInfoBean.getPayInfo());

                                PayReq req = new PayReq();
                                req.appId = payInfojson.getString("appid");
                                req.partnerId = payInfojson.getString("partnerid");
                                req.prepayId = payInfojson.getString("prepayid");
                                req.nonceStr = payInfojson.getString("noncestr");
                                req.timeStamp = payInfojson.getString("timestamp");
                                req.packageValue = payInfojson.getString("package");
                                // extData is "goodspay" only for type "3"; every other type,
                                // including a null or empty one, sends "OrderPay".
                                if(!TextUtils.isEmpty(type)&&type.equals("3")){
                                    req.extData = "goodspay";
                                }else {
                                    req.extData = "OrderPay";
                                }
                                req.sign = payInfojson.getString("sign");
                                api.sendReq(req);

                                // The screen closes right after the request is sent, without
                                // waiting for the payment outcome. Type "2" returns result code 2
                                // and "actpay" returns RESULT_OK, both with the extra "finish" set
                                // to "true"; an empty or any other type just finishes.
                                if(TextUtils.isEmpty(type)) {
                                    finish();
                                }else if(type.equals("2")){
                                    Intent intent = new Intent();
                                    intent.putExtra("finish","true");
                                    setResult(2,intent);
                                    finish();
                                }else if(type.equals("actpay")){
                                    Intent intent = new Intent();
                                    intent.putExtra("finish","true");
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }else{
                                    finish();
                                }

                            }

                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // Runs after either branch, so the dialog closes whether or not the result
                        // code matched.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Requests the pay details for paydata, with way_code always sent as "APP".
     */
    public void doPay(String paydata){
        final Map map = new HashMap();
        map.put("payData",paydata);
        map.put("way_code","APP");
        postGetPayinfo(map, CommUtils.getPreference("token"));
    }

    private void postGetPayinfo(Map mapStr, String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/pay/app/v1/getPayInfo"), token, mapStr,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求购买券 订单zhifu  返回值===status: "+ resultBean.getResultCode() +"\n"+"message: "+resultBean.getResultMsg()+"\n"+"data: "+resultBean.getResultInfo());
                        if(resultBean.getResultCode().equals("0000")){
                            NewpayBean newpayBean = JSON.parseObject(resultBean.getResultInfo(),NewpayBean.class);
                            nameTv.setText(newpayBean.getBody());
                            // The amount goes through AmountUtil.changeF2Y before the "¥" prefix
                            // is added.
                            priceTv.setText("¥"+ AmountUtil.changeF2Y(newpayBean.getAmount()));
                            List<NewpayBean.payWays> newpayWays = newpayBean.getPayWays();
                            // A new adapter is made for each reply; binding its first row sets
                            // payid unless the user has already chosen a row.
                            newareaquanZhifuAdapter = new NewareaquanZhifuAdapter(newpayWays);
                            paywayRecyclerView.setAdapter(newareaquanZhifuAdapter);

                            sureBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // payid is read when the button is tapped, so the latest
                                    // selection is sent.
                                    sureTopay(newpayBean.getPayData(), "" + payid);
                                }
                            });

                            // The end time is parsed as a millisecond timestamp on the same clock
                            // as System.currentTimeMillis. For example, an end time 300000 ms
                            // after now gives a five-minute countdown that ticks every 1000 ms.
                            String endTime = newpayBean.getPayEndTime();
                            long nowTime =  System.currentTimeMillis();
                            long mTotal = Long.valueOf(endTime)-nowTime;
                            time = new TimeCount(mTotal, 1000);
                            time.start();

                        }else{
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog!=null){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Lists the payment ways, loads each logo with Glide, and records the selection in the
     * activity's payid and payChosen fields instead of holding its own state.
     */
    private class NewareaquanZhifuAdapter extends RecyclerView.Adapter<NewareaquanZhifuAdapter.ViewHolder> {

        private List<NewpayBean.payWays> dataList;

        private NewareaquanZhifuAdapter(List<NewpayBean.payWays> dataList) {
            this.dataList = dataList;
        }


        //步骤二：创建ViewHolder
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newareaquanpayway, parent, false);
            return new ViewHolder(view);
        }

        //步骤三：绑定ViewHolder
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final NewpayBean.payWays item = dataList.get(position);
            holder.titleTv.setText(item.getWay_title());


            // Logos are cached in memory and on disk and loaded at high priority, with loadingpic
            // shown both while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(NewareaquanZhifuActivity.this).load(item.getWay_logo()).apply(options).into(holder.iconIv);

            // Row 0 is shown selected by default only until the user makes a choice.
            if(position==0 && !payChosen){
                holder.chooseIv.setSelected(true);
                payid = item.getId();
            }
            holder.chooseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap records the row's id, marks that a choice was made, and redraws the
                    // choose icons so that only this row looks selected.
                    payid = item.getId();
                    payChosen = true;
                    refreshRecyclerView(paywayRecyclerView,position);

                }
            });

        }

        //步骤四：总共的节点数
        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return dataList == null? 0 : dataList.size();
        }

        //步骤一：获取ViewHolder
        private class  ViewHolder extends RecyclerView.ViewHolder {
            ImageView iconIv,chooseIv;
            TextView titleTv;

            public ViewHolder(View itemView) {
                super(itemView);

                iconIv = itemView.findViewById(R.id.iv_newitempayway_icon);
                chooseIv = itemView.findViewById(R.id.iv_newitempayway_choose);
                titleTv = itemView.findViewById(R.id.tv_newitempayway_name);

            }
        }

    }

    class TimeCount extends CountDownTimer {
        public  TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//第一个参数是总的时间，第二个是间隔时间 都是毫秒
        }
        @Override
        public void onFinish() {//计时完毕时触发

            // Closes the page when the payment window has run out.
            finish();
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // seconds is the total number of whole seconds; minutes holds whole minutes and presnet
            // the seconds left over. For example, 125000 ms gives seconds=125, minutes=2, presnet=5
            // and shows "2分5秒". Under one minute, only the seconds are shown.
            long seconds = millisUntilFinished / 1000;
            long minutes = seconds / 60;
            long presnet = seconds - 60 * minutes;
            if (minutes > 0) {
                timeTv.setText("支付剩余时间" + minutes + "分" + presnet + "秒");
            } else {
                timeTv.setText("支付剩余时间" + seconds + "秒");
            }

        }

    }


    /**
     * Walks the RecyclerView's attached child views by index and selects only the choose icon at
     * index Position, clearing all the others. It changes the views directly and does not notify
     * the adapter, so nothing is rebound.
     */
    private void refreshRecyclerView(RecyclerView rcv,int Position) {
        // 只选中被点击位置的条目
        for (int i = 0; i < rcv.getChildCount(); i++) {
            ImageView checkBox = rcv.getChildAt(i).findViewById(R.id.iv_newitempayway_choose);
            if (i ==Position) {
                checkBox.setSelected(true);

            }else{
                checkBox.setSelected(false);

            }
        }
    }


}
