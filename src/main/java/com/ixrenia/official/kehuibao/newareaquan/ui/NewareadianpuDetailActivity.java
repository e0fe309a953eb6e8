/*
 * Shows one shop's detail screen. The shop number comes from the launching intent, and two
 * independent form POSTs follow: one for the shop's details and coupons, one for a list of other
 * shops. Each callback parses a ResultBean envelope and treats result code "0000" as success,
 * which fills views or attaches a fresh adapter; any other code shows the server message as a
 * toast. Both requests show the same loading dialog at start and each callback dismisses it.
 * Tapping a coupon opens the coupon detail screen, while tapping another shop stacks a new
 * instance of this same screen.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.MoreShopBean;
import com.ixrenia.official.kehuibao.Bean.NewareaDianpuBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.FullScreamUtils;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class NewareadianpuDetailActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ImageView logoIv;
    private TextView shopNameTv,distanceTv,contentTv,addressTv,phoneTv,yingyestateTv,yingyeshijianTv,jieshaoTv;
    private RecyclerView quanLv,moreDianpuLv;
    private LinearLayout addressLl,phoneLl;
    /**
     * shopno holds the "shopno" intent extra and may be null if the extra is absent; phoneStr is
     * assigned only when the detail response succeeds and is read later by the dial click handler,
     * so a tap dials whatever number was last loaded.
     */
    private String shopno,phoneStr, latitude, longtitude;
    private LoadingDialog loadingDialog;  //加载对话框
    private LinearLayout backgroundLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareadianpudetail);
        FullScreamUtils.fullScreen(this);
        // The dialog must exist before initView runs, because initView starts both requests and
        // each one calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the previous screen, which may be another
                // instance of this same shop screen.
                finish();
            }
        });
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_newareadianpu);
        logoIv = findViewById(R.id.iv_newareadianpu_shoplogo);
        shopNameTv = findViewById(R.id.tv_newareadianpu_shopname);
        distanceTv = findViewById(R.id.tv_newareadianpu_shopdistance);
        contentTv = findViewById(R.id.tv_newareadianpu_shopcontent);
        addressTv = findViewById(R.id.tv_newareadianpu_shopaddress);
        phoneTv = findViewById(R.id.tv_newareadianpu_shopphone);
        yingyeshijianTv = findViewById(R.id.tv_newareadianpu_yingyetime);
        yingyestateTv = findViewById(R.id.tv_newareadianpu_yingyestate);
        jieshaoTv = findViewById(R.id.tv_newareadianpu_miaoshu);
        addressLl = findViewById(R.id.ll_newareadianpu_shopaddress);
        phoneLl = findViewById(R.id.ll_newareadianpu_shopphone);
        moreDianpuLv = findViewById(R.id.lv_newareadianpu_moredianpu);
        backgroundLl = findViewById(R.id.ll_newareadianpu_shopbackground);
        quanLv = findViewById(R.id.lv_newareadianpu_quan);
        // The same extra is sent as the shop_no parameter to both endpoints, so a missing extra
        // sends a null value to both.
        shopno = getIntent().getStringExtra("shopno");
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(false);
        quanLv.setLayoutManager(linearLayoutManager);
        // Each RecyclerView gets its own layout manager instance because RecyclerView refuses a
        // manager that is already attached to another list.
        CustomLinearLayoutManager linearLayoutManager1 = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager1.setScrollEnabled(false);
        moreDianpuLv.setLayoutManager(linearLayoutManager1);
        // The two requests run independently, so their responses may arrive in either order;
        // neither callback depends on data from the other.
        doGetShopDetail(shopno);
        doMoreShop(shopno);
    }

    //New-请求数据 查询门店详情
    public void doGetShopDetail(String shopno){
        // The stored token is passed to NetRequest together with the form parameters for the
        // authenticated call.
        String token = CommUtils.getPreference("token");
        Map params = new HashMap();
        params.put("shop_no",shopno);
        postGetShopdetail(params, token);
    }
    private void postGetShopdetail(Map params, String token) {
        // Showing the dialog here pairs with the dismiss calls in both the success and failure
        // callbacks, so it is closed whichever way the request ends.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryShopDetails");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求店铺详情 new 返回值"  + "===" + "status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                // Only "0000" counts as success; every other code skips all view updates and only
                // shows the server's message.
                if (resultBean.getResultCode().equals("0000")) {
                    NewareaDianpuBean newareaDianpuBean = JSON.parseObject(resultBean.getResultInfo(), NewareaDianpuBean.class);
                    //加载图片
                    RequestOptions options = new RequestOptions();
                    // One options object is reused for both the background image and the logo, so
                    // both use the same placeholder and error image and cache to disk.
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // The main picture is loaded as a Bitmap into a custom target rather than an
                    // ImageView, so it can be wrapped in a drawable with reduced opacity and used
                    // as a layout background.
                    Glide.with(NewareadianpuDetailActivity.this).asBitmap()
                            .load(newareaDianpuBean.getShopInfo().getShop_main_picture())
                            .apply(options)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Drawable bp=new BitmapDrawable(resource);
                                    // An alpha of 120 out of 255 makes the background roughly 47
                                    // percent opaque, so the text drawn over it stays readable.
                                    bp.setAlpha(120);
                                    backgroundLl.setBackground(bp);//设置中间的背景
                                }
                            });
                    Glide.with(NewareadianpuDetailActivity.this).load(newareaDianpuBean.getShopInfo().getShop_logo()).apply(options).into(logoIv);
                    shopNameTv.setText(newareaDianpuBean.getShopInfo().getShop_short_name());
                    contentTv.setText(newareaDianpuBean.getShopInfo().getCategory_mian());
                    addressTv.setText(newareaDianpuBean.getShopInfo().getShop_address());
                    phoneTv.setText(newareaDianpuBean.getShopInfo().getShop_phone());
                    // The number is kept in a field because the click listener below reads it at
                    // tap time, not at creation time.
                    phoneStr = newareaDianpuBean.getShopInfo().getShop_phone();
                    phoneLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 调用系统方法拨打电话:
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneStr));
                            startActivity(intent);
                        }
                    });
                    //营业状态的获取处理，先获取当前时间和结束时间一半是要大于开始时间，小于结束时间，便是处于营业中，其他为休息中
                    //营业时间，格式显示
                    yingyeshijianTv.setText(newareaDianpuBean.getShopInfo().getShop_start_time() + "-" + newareaDianpuBean.getShopInfo().getShop_end_time());
                    //获取当前时 用来比较是否小于营业开始时间，和大于营业结束时间，并相应显示营业中和休息中
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    int nowTime = toMinutes(simpleDateFormat.format(new Date()));
                    // Times are converted to minutes of the day, so "9:00" and "13:00" both work.
                    int shopStartTime = toMinutes(newareaDianpuBean.getShopInfo().getShop_start_time());
                    int shopEndTime = toMinutes(newareaDianpuBean.getShopInfo().getShop_end_time());
                    CommLogger.d("获取当前 小时数==="+nowTime+":: 开始时间"+shopStartTime+":: 结束时间"+shopEndTime);
                    // The start is inclusive and the end exclusive. When the end is earlier than
                    // the start, the opening hours span midnight.
                    boolean open = shopStartTime <= shopEndTime
                            ? (nowTime >= shopStartTime && nowTime < shopEndTime)
                            : (nowTime >= shopStartTime || nowTime < shopEndTime);
                    if (open){
                        yingyestateTv.setText("营业中");
                    }else{
                        yingyestateTv.setText("休息中");
                    }
                    jieshaoTv.setText(newareaDianpuBean.getShopInfo().getShop_introduce());
                    // A null coupon list is logged as zero and shown as empty by the adapter.
                    CommLogger.d("店铺详情的 券数量===" + (newareaDianpuBean.getShopCoupons() == null ? 0 : newareaDianpuBean.getShopCoupons().size()));
                    // A new adapter is attached for every successful response rather than updating
                    // an existing one.
                    QuanAdapter quanAdapter = new QuanAdapter(newareaDianpuBean.getShopCoupons());//券
                    quanLv.setAdapter(quanAdapter);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissal runs after both the success path and the error-code path, so the
                // dialog does not stay up on a non-"0000" reply.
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
     * Converts "H:mm" or "HH:mm" into minutes since midnight: "9:00" gives 540, "13:30" gives 810,
     * and a bare "9" gives 540. Any part after the second colon is ignored, so "09:00:00" also
     * gives 540. Parts that are not numbers throw NumberFormatException.
     */
    private static int toMinutes(String time) {
        String[] parts = time.trim().split(":");
        int minutes = Integer.parseInt(parts[0].trim()) * 60;
        if (parts.length > 1) {
            minutes += Integer.parseInt(parts[1].trim());
        }
        return minutes;
    }
    //券适配器
    private class QuanAdapter extends RecyclerView.Adapter<QuanAdapter.ViewHolder>{
        /**
         * The list comes straight from the parsed response and may be null; getItemCount reports
         * zero in that case, so onBindViewHolder is never reached.
         */
        private List<NewareaDianpuBean.shopCoupons> dataList;
        private QuanAdapter(List<NewareaDianpuBean.shopCoupons> dataList) {
            this.dataList = dataList;
        }
        @Override
        public QuanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newareadianpuquan, parent, false);
            return new QuanAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuanAdapter.ViewHolder holder, int position) {
            NewareaDianpuBean.shopCoupons shopCoupons = dataList.get(position);
            holder.titleTv.setText(shopCoupons.getCoupon_title());
            // Coupon get type "0" means the quantity limit is per day; any other value phrases it
            // as a limit for the whole promotion period.
            if (shopCoupons.getCoupon_get_type().equals("0")) {//有效期多少，以及可以买多少张
                // Only the first ten characters of each time string are shown; a string shorter
                // than ten characters makes substring throw StringIndexOutOfBoundsException.
                holder.youxiaoqiTv.setText("有效期" + shopCoupons.getCoupon_start_time().substring(0, 10) + "-" + shopCoupons.getCoupon_end_time().substring(0, 10) + "，" + "每天可购买" + shopCoupons.getCoupon_get_quantity() + "张");
            } else {
                holder.youxiaoqiTv.setText("有效期" + shopCoupons.getCoupon_start_time().substring(0, 10) + "-" + shopCoupons.getCoupon_end_time().substring(0, 10) + "，" + "活动期间可购买" + shopCoupons.getCoupon_get_quantity() + "张");
            }
            holder.buyRl.setOnClickListener(new View.OnClickListener() {//点击购买券，到券的详情
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewareadianpuDetailActivity.this, NewareaquandetailActivity.class);
                    // The coupon number travels under the "couponNoStr" key, which the coupon
                    // detail screen must read under the same name.
                    intent.putExtra("couponNoStr", shopCoupons.getCoupon_no());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, which covers a response that has no coupon array.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            TextView titleTv,youxiaoqiTv,shuliangTv;
            RelativeLayout buyRl;
            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemnewareaquandetailquan_title);
                youxiaoqiTv = itemView.findViewById(R.id.tv_itemnewareaquandetailquan_youxiaoqi);
                shuliangTv = itemView.findViewById(R.id.tv_itemnewareaquandetailquan_number);
                buyRl = itemView.findViewById(R.id.rl_itemnewareaquandetailquan_buy);
            }
        }
    }


    //New-请求数据 查询更多店铺
    public void doMoreShop(String shopno){
        String token = CommUtils.getPreference("token");
        Map params = new HashMap();
        params.put("shop_no",shopno);
        postGetMoreShop(params, token);
    }
    /**
     * Follows the same show, post, parse and dismiss sequence as the detail request, but against
     * the more-shops endpoint.
     */
    private void postGetMoreShop(Map params, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/couponsapp/v1/moreShop");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求店铺更多店铺  new 返回值"  + "===" + "status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The result info is parsed as a JSON array of shops; the adapter treats a
                    // null result as an empty list.
                    List<MoreShopBean> moreShopBeans = JSON.parseArray(resultBean.getResultInfo(), MoreShopBean.class);
                    MoreShopAdapter moreShopAdapter = new MoreShopAdapter(moreShopBeans);//更多店铺
                    moreDianpuLv.setAdapter(moreShopAdapter);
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
    //店铺适配器
    private class MoreShopAdapter extends RecyclerView.Adapter<MoreShopAdapter.ViewHolder>{
        private List<MoreShopBean> dataList;
        private MoreShopAdapter(List<MoreShopBean> dataList) {
            this.dataList = dataList;
        }
        @Override
        public MoreShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newareadianpu, parent, false);
            return new MoreShopAdapter.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(MoreShopAdapter.ViewHolder holder, int position) {
            MoreShopBean moreShopBean = dataList.get(position);
            holder.titleTv.setText(moreShopBean.getShop_short_name());
            // The options are rebuilt on every bind, and a recycled row gets the placeholder until
            // the new logo arrives.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(NewareadianpuDetailActivity.this).load(moreShopBean.getShop_logo()).apply(options).into(holder.iconIv);
            //距离转换：n>1 显示为千米（两位小数），否则换算成米
            float n=Math.round(Double.valueOf(moreShopBean.getDistance())/10)/100.0F;//保留两位小数
            DecimalFormat df=new DecimalFormat("0.00");//也可以保留两位小数
            // Values above 1 print as kilometres, so 1.23 becomes "1.23km". Values of 1 or less
            // are multiplied back by 1000 and printed as a float, so 0.85 becomes "850.0m" and
            // exactly 1 becomes "1000.0m".
            if (n>1){
                holder.distanceTv.setText(df.format(n)+"km");//保留两位小数
            }else{
                holder.distanceTv.setText(n*1000+"m");
            }
            holder.typeTv.setText(moreShopBean.getCategory_mian());
            // Only the first coupon's title is shown, so each shop's coupon list must have at
            // least one entry; otherwise get(0) throws IndexOutOfBoundsException.
            holder.quancontentTv.setText(moreShopBean.getList().get(0).getCoupon_title());
            holder.containLl.setOnClickListener(new View.OnClickListener() {//点击店铺到店铺详情
                @Override
                public void onClick(View v) {
                    // This opens a new instance of this same activity for the tapped shop;
                    // pressing back returns to the shop that was shown before.
                    Intent intent = new Intent(NewareadianpuDetailActivity.this, NewareadianpuDetailActivity.class);
                    intent.putExtra("shopno",moreShopBean.getShop_no());
                    startActivity(intent);
                }
            });
        }
        @Override
        public int getItemCount() {
            // As with the coupons, a null list from the response shows no rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }
        //ViewHolder-控件初始化
        private class ViewHolder extends RecyclerView.ViewHolder{
            ImageView iconIv;
            TextView titleTv,distanceTv,typeTv,quanTv,quancontentTv;
            LinearLayout containLl;
            public ViewHolder(View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itemnewareadianpu_icon);
                titleTv = itemView.findViewById(R.id.tv_itemnewareadianpu_title);
                distanceTv = itemView.findViewById(R.id.tv_itemnewareadianpu_distance);
                typeTv = itemView.findViewById(R.id.tv_itemnewareadianpu_type);
                quanTv = itemView.findViewById(R.id.tv_itemnewareadianpu_quan);
                quancontentTv = itemView.findViewById(R.id.tv_itemnewareadianpu_quancontent);
                containLl = itemView.findViewById(R.id.ll_itemnewareadianpu_container);
            }
        }
    }



}
