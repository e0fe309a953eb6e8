/*
 * Shows the vehicle details from a VIN lookup and offers ways to share a link to them. The lookup
 * result arrives as a serialized VinCodeBean in the launching intent under "data"; initView copies
 * its fields into dozens of TextViews, loads the brand logo with Glide, and fills four
 * RecyclerViews with candidate car names and three gearbox picture lists. The share button opens a
 * bottom dialog that either sends the result URL as a WeChat web-page message, with the launcher
 * icon as thumbnail, or copies the URL to the clipboard. onCreate must inflate the layout before
 * initView looks up views, and initView must run before initEventListener attaches click handlers
 * to them.
 */
package com.ixrenia.official.kehuibao.tools;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.VinCodeBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pengyouquan.adapter.MyImageAdapter;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Screen state is set up once in onCreate; the bean, the clipboard manager and the current share
 * dialog are kept in fields so the click handlers created later can reach them.
 */
public class VincodeCheckResultActivity extends AppCompatActivity {
    /**
     * Back button and share button containers; their click handlers are set in initEventListener.
     */
    private LinearLayout backLl,shareLl;
    /**
     * One TextView per displayed spec value; when the matching bean value is null or empty it
     * shows "-" instead.
     */
    private TextView pinpaiTv,chexingzumingchengTv,niankuanTv,gongxinbuxinghaoTv,changshangzhidaojiaTv,shichangjiaTv,changjiamingchengTv,chicunleixingTv,shangshiriqiTv,
            ranyouleixingTv,fadongjiTv,fadongjixinghaoTv,zuidagonglvTv,changkuangaoTv,biansuxiangTv,cheshenjiegouTv,youhaoTv,changTv,kuanTv,gaoTv,zhoujuTv,cheshenxingshiTv,chemenshuTv
            ,zuoweishuTv,zhengbeizhiliangTv,fadongjixinghao2Tv,pailiangmlTv,pailianglTv,qigangshuTv,zuidamaliTv,zuidagonglv2Tv,ranyouleixing2Tv,ranyoubiaohaoTv,
            penshefangshiTv,paifangbiaozhunTv,biansuxiangmiaoshuTv,dangweishuTv,biansuxiangleixingTv,biansuxiangpinpaiTv,zhonglijiayouliangTv,biansuxiangxinghaoTV,jixiejiayouliangTv
            ,qudongfangshiTv,chetijiegouTv,qianzhidongleixingTv,houzhidongleixingTv,zhuchezhidongleixingTv,qianluntaichicunTv,houluntaichicunTv,cankaoyongliangTv,nianchouduTv,
            zhiliangdengjiTv,jiyoufenleiTv,jiekoutupianTv,weizhitupianTv,kenengchexingTv,fangyoukoutupianTv;
    /**
     * Brand logo; it keeps its layout image when the bean has no logo URL.
     */
    private ImageView logoIv;
    /**
     * Candidate car list plus the three gearbox picture grids; each gets its own layout manager in
     * initView.
     */
    private RecyclerView weizhitupianRv,kenengchexingRv,jiekoutupianRv,fangyoukoutupianRv;
    /**
     * Taken from the system clipboard service in onCreate and used only by the copy-link option of
     * the share dialog.
     */
    private ClipboardManager myClipboard;
    /**
     * Replaced with a new Dialog on every showShareDialog call, so the copy handler always
     * dismisses the one currently shown.
     */
    private Dialog shareDialog;
    /**
     * Null when the intent carried no "data" extra; the share handler checks for that before
     * reading the URL.
     */
    private VinCodeBean vinCodeBean;
    /**
     * Created in initView with an empty list; its list is replaced only when the bean has at least
     * one candidate car.
     */
    private CarListAdapter carListAdapter;
    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById returns null until the layout is
        // inflated.
        setContentView(R.layout.act_vincodecheck);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // Fetched here so the clipboard is ready before the share dialog can be opened.
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        // Runs after initView because the listeners are attached to views that initView looks up.
        initEventListener();
    }

    /**
     * Binds every view and then renders the intent's VinCodeBean. When the bean is missing,
     * nothing below the lookups runs: TextViews keep their layout text and the RecyclerViews get
     * no adapter. For each field, a null or empty value becomes "-", and anything else is shown
     * through string concatenation.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_vincodecheckact);
        shareLl = findViewById(R.id.ll_vincodecheckact_share);
        logoIv = findViewById(R.id.iv_vincodecheckact_logo);
        weizhitupianRv = findViewById(R.id.recyclerview_weizhitupianliebiao);
        kenengchexingRv = findViewById(R.id.recyclerview_kenengchexing);
        jiekoutupianRv = findViewById(R.id.recyclerview_jiekoutupianliebiao);
        fangyoukoutupianRv = findViewById(R.id.recyclerview_fangyoukoutupianliebiao);
        kenengchexingTv = findViewById(R.id.tv_vincodecheckact_kenegnchexing);
        weizhitupianTv = findViewById(R.id.tv_vincodecheckact_weizhitupianliebiao);
        jiekoutupianTv = findViewById(R.id.tv_vincodecheckact_jiekoutupianliebiao);
        fangyoukoutupianTv = findViewById(R.id.tv_vincodecheckact_fangyoukoupianliebiao);
        pinpaiTv = findViewById(R.id.tv_vincodecheckact_pinpai);
        chexingzumingchengTv = findViewById(R.id.tv_vincodecheckact_chexingzumingcheng);
        niankuanTv = findViewById(R.id.tv_vincodecheckact_niankuan);
        gongxinbuxinghaoTv = findViewById(R.id.tv_vincodecheckact_gongxinbuxinghao);
        changshangzhidaojiaTv = findViewById(R.id.tv_vincodecheckact_changshangzhidaojia);
        shichangjiaTv = findViewById(R.id.tv_vincodecheckact_shichangjia);
        changjiamingchengTv = findViewById(R.id.tv_vincodecheckact_changjiamingcheng);
        chicunleixingTv = findViewById(R.id.tv_vincodecheckact_chicunleixing);
        ranyouleixingTv = findViewById(R.id.tv_vincodecheckact_ranyouleixing);
        shangshiriqiTv = findViewById(R.id.tv_vincodecheckact_shangshiriqi);
        fadongjiTv = findViewById(R.id.tv_vincodecheckact_fadongji);
        fadongjixinghaoTv = findViewById(R.id.tv_vincodecheckact_fadongjixinghao);
        zuidagonglvTv = findViewById(R.id.tv_vincodecheckact_zuidagonglv);
        biansuxiangTv = findViewById(R.id.tv_vincodecheckact_biansuxiang);
        changkuangaoTv = findViewById(R.id.tv_vincodecheckact_changkuangao);
        cheshenjiegouTv = findViewById(R.id.tv_vincodecheckact_cheshenjiegou);
        youhaoTv = findViewById(R.id.tv_vincodecheckact_youhao);
        changTv = findViewById(R.id.tv_vincodecheckact_chang);
        kuanTv = findViewById(R.id.tv_vincodecheckact_kuan);
        gaoTv = findViewById(R.id.tv_vincodecheckact_gao);
        zhoujuTv = findViewById(R.id.tv_vincodecheckact_zhouju);
        cheshenxingshiTv = findViewById(R.id.tv_vincodecheckact_cheshenxingshi);
        chemenshuTv = findViewById(R.id.tv_vincodecheckact_chemenshu);
        zuoweishuTv = findViewById(R.id.tv_vincodecheckact_zuoweishu);
        zhengbeizhiliangTv = findViewById(R.id.tv_vincodecheckact_zhengbeizhiliang);
        fadongjixinghao2Tv = findViewById(R.id.tv_vincodecheckact_fadongjixinghao2);
        pailiangmlTv = findViewById(R.id.tv_vincodecheckact_pailiangml);
        pailianglTv = findViewById(R.id.tv_vincodecheckact_pailiangl);
        qigangshuTv = findViewById(R.id.tv_vincodecheckact_qigangshu);
        zuidamaliTv = findViewById(R.id.tv_vincodecheckact_zuidamali);
        zuidagonglv2Tv = findViewById(R.id.tv_vincodecheckact_zuidagonglv2);
        ranyouleixing2Tv = findViewById(R.id.tv_vincodecheckact_ranyouleixing2);
        ranyoubiaohaoTv = findViewById(R.id.tv_vincodecheckact_ranyoubiaohao);
        penshefangshiTv = findViewById(R.id.tv_vincodecheckact_penshefangshi);
        paifangbiaozhunTv = findViewById(R.id.tv_vincodecheckact_paifangbiaozhun);
        biansuxiangmiaoshuTv = findViewById(R.id.tv_vincodecheckact_biansuxiangmiaoshu);
        dangweishuTv = findViewById(R.id.tv_vincodecheckact_dangweishu);
        biansuxiangleixingTv = findViewById(R.id.tv_vincodecheckact_biansuxiangleixing);
        biansuxiangpinpaiTv = findViewById(R.id.tv_vincodecheckact_biansuxiangpinpai);
        zhonglijiayouliangTv = findViewById(R.id.tv_vincodecheckact_zhonglijiayouliang);
        biansuxiangxinghaoTV = findViewById(R.id.tv_vincodecheckact_biansuxiangxinghao);
        jixiejiayouliangTv = findViewById(R.id.tv_vincodecheckact_jixiejiayouliang);
        qudongfangshiTv = findViewById(R.id.tv_vincodecheckact_qudongfangshi);
        chetijiegouTv = findViewById(R.id.tv_vincodecheckact_chetijiegou);
        qianzhidongleixingTv = findViewById(R.id.tv_vincodecheckact_qianzhidongleixing);
        houzhidongleixingTv = findViewById(R.id.tv_vincodecheckact_houzhidongleixing);
        zhuchezhidongleixingTv = findViewById(R.id.tv_vincodecheckact_zhuchezhidongleixing);
        qianluntaichicunTv = findViewById(R.id.tv_vincodecheckact_qianluntaichicun);
        houluntaichicunTv = findViewById(R.id.tv_vincodecheckact_houluntaichicun);
        cankaoyongliangTv = findViewById(R.id.tv_vincodecheckact_cankaoyongliang);
        nianchouduTv = findViewById(R.id.tv_vincodecheckact_nianchoudu);
        zhiliangdengjiTv = findViewById(R.id.tv_vincodecheckact_zhiliangdengji);
        jiyoufenleiTv = findViewById(R.id.tv_vincodecheckact_jiyoufenlei);
        // Only a Serializable VinCodeBean stored under the "data" key is read; a missing extra
        // leaves the bean null.
        vinCodeBean = (VinCodeBean) getIntent().getSerializableExtra("data");

        if(vinCodeBean != null) {
            pinpaiTv.setText(TextUtils.isEmpty(vinCodeBean.getBrand()) ? "-" : "" + vinCodeBean.getBrand());
            chexingzumingchengTv.setText(TextUtils.isEmpty(vinCodeBean.getGroupname()) ? "-" : "" + vinCodeBean.getGroupname());
            niankuanTv.setText(TextUtils.isEmpty(vinCodeBean.getYeartype()) ? "-" : "" + vinCodeBean.getYeartype());
            gongxinbuxinghaoTv.setText(TextUtils.isEmpty(vinCodeBean.getModel()) ? "-" : "" + vinCodeBean.getModel());
            changshangzhidaojiaTv.setText(TextUtils.isEmpty(vinCodeBean.getPrice()) ? "-" : "" + vinCodeBean.getPrice());
            shichangjiaTv.setText(TextUtils.isEmpty(vinCodeBean.getMarketprice()) ? "-" : "" + vinCodeBean.getMarketprice());
            changjiamingchengTv.setText(TextUtils.isEmpty(vinCodeBean.getManufacturer()) ? "-" : "" + vinCodeBean.getManufacturer());
            chicunleixingTv.setText(TextUtils.isEmpty(vinCodeBean.getSizetype()) ? "-" : "" + vinCodeBean.getSizetype());
            ranyouleixingTv.setText(TextUtils.isEmpty(vinCodeBean.getFueltype()) ? "-" : "" + vinCodeBean.getFueltype());
            shangshiriqiTv.setText(TextUtils.isEmpty(vinCodeBean.getListdate()) ? "-" : "" + vinCodeBean.getListdate());
            //发动机排量，马力，气缸数
            fadongjiTv.setText((TextUtils.isEmpty(vinCodeBean.getDisplacement()) ? "-" : "" + vinCodeBean.getDisplacement()) + " " + (TextUtils.isEmpty(vinCodeBean.getMaxhorsepower()) ? "-" : "" + vinCodeBean.getMaxhorsepower() + "Ps") + " " + (TextUtils.isEmpty(vinCodeBean.getCylindernum()) ? "-" : "L" + vinCodeBean.getCylindernum()));

            fadongjixinghaoTv.setText(TextUtils.isEmpty(vinCodeBean.getEnginemodel()) ? "-" : "" + vinCodeBean.getEnginemodel());
            //最大功率
            zuidagonglvTv.setText(TextUtils.isEmpty(vinCodeBean.getMaxpower()) ? "-" : "" + vinCodeBean.getMaxpower());
            biansuxiangTv.setText(TextUtils.isEmpty(vinCodeBean.getGearbox()) ? "-" : "" + vinCodeBean.getGearbox());
            // Dimensions are joined with "×", such as "4800×1850×1450"; an empty width gives
            // "4800×-×1450". The same three values are also shown one by one further down.
            changkuangaoTv.setText((TextUtils.isEmpty(vinCodeBean.getLen()) ? "-" : "" + vinCodeBean.getLen()) + "×" + (TextUtils.isEmpty(vinCodeBean.getWidth()) ? "-" : "" + vinCodeBean.getWidth()) + "×" + (TextUtils.isEmpty(vinCodeBean.getHeight()) ? "-" : "" + vinCodeBean.getHeight()));
            // Doors, seats and body type are joined with the unit characters 门, 座 and 车; a missing
            // body type is shown as a bare "-" without the 车 suffix. For example, doornum "4",
            // seatnum "5" and an empty body type give "4门5座-".
            cheshenjiegouTv.setText((TextUtils.isEmpty(vinCodeBean.getDoornum()) ? "-" : "" + vinCodeBean.getDoornum()) + "门" + (TextUtils.isEmpty(vinCodeBean.getSeatnum()) ? "-" : "" + vinCodeBean.getSeatnum()) + "座" + (TextUtils.isEmpty(vinCodeBean.getBodytype()) ? "-" : vinCodeBean.getBodytype() + "车"));
            //综合工况
            youhaoTv.setText(TextUtils.isEmpty(vinCodeBean.getComfuelconsumption()) ? "-" : "" + vinCodeBean.getComfuelconsumption());
            changTv.setText(TextUtils.isEmpty(vinCodeBean.getLen()) ? "-" : "" + vinCodeBean.getLen());
            kuanTv.setText(TextUtils.isEmpty(vinCodeBean.getWidth()) ? "-" : "" + vinCodeBean.getWidth());
            gaoTv.setText(TextUtils.isEmpty(vinCodeBean.getHeight()) ? "-" : "" + vinCodeBean.getHeight());
            zhoujuTv.setText(TextUtils.isEmpty(vinCodeBean.getWheelbase()) ? "-" : "" + vinCodeBean.getWheelbase());
            cheshenxingshiTv.setText(TextUtils.isEmpty(vinCodeBean.getBodytype()) ? "-" : "" + vinCodeBean.getBodytype());
            chemenshuTv.setText(TextUtils.isEmpty(vinCodeBean.getDoornum()) ? "-" : "" + vinCodeBean.getDoornum());
            zuoweishuTv.setText(TextUtils.isEmpty(vinCodeBean.getSeatnum()) ? "-" : "" + vinCodeBean.getSeatnum());
            //整备质量
            zhengbeizhiliangTv.setText(TextUtils.isEmpty(vinCodeBean.getWeight()) ? "-" : "" + vinCodeBean.getWeight());
            fadongjixinghao2Tv.setText(TextUtils.isEmpty(vinCodeBean.getEnginemodel()) ? "-" : "" + vinCodeBean.getEnginemodel());
            pailiangmlTv.setText(TextUtils.isEmpty(vinCodeBean.getDisplacementml()) ? "-" : "" + vinCodeBean.getDisplacementml());
            pailianglTv.setText(TextUtils.isEmpty(vinCodeBean.getDisplacement()) ? "-" : "" + vinCodeBean.getDisplacement());
            qigangshuTv.setText(TextUtils.isEmpty(vinCodeBean.getCylindernum()) ? "-" : "" + vinCodeBean.getCylindernum());
            zuidamaliTv.setText(TextUtils.isEmpty(vinCodeBean.getMaxhorsepower()) ? "-" : "" + vinCodeBean.getMaxhorsepower());
            //最大功率
            zuidagonglv2Tv.setText(TextUtils.isEmpty(vinCodeBean.getMaxpower()) ? "-" : "" + vinCodeBean.getMaxpower());
            ranyouleixing2Tv.setText(TextUtils.isEmpty(vinCodeBean.getFueltype()) ? "-" : "" + vinCodeBean.getFueltype());
            ranyoubiaohaoTv.setText(TextUtils.isEmpty(vinCodeBean.getFuelgrade()) ? "-" : "" + vinCodeBean.getFuelgrade());
            penshefangshiTv.setText(TextUtils.isEmpty(vinCodeBean.getFuelmethod()) ? "-" : "" + vinCodeBean.getFuelmethod());
            paifangbiaozhunTv.setText(TextUtils.isEmpty(vinCodeBean.getEnvironmentalstandards()) ? "-" : "" + vinCodeBean.getEnvironmentalstandards());
            biansuxiangmiaoshuTv.setText(TextUtils.isEmpty(vinCodeBean.getGearbox()) ? "-" : "" + vinCodeBean.getGearbox());
            dangweishuTv.setText(TextUtils.isEmpty(vinCodeBean.getGearnum()) ? "-" : "" + vinCodeBean.getGearnum());
            biansuxiangleixingTv.setText(TextUtils.isEmpty(vinCodeBean.getGeartype()) ? "-" : "" + vinCodeBean.getGeartype());
            qudongfangshiTv.setText(TextUtils.isEmpty(vinCodeBean.getDrivemode()) ? "-" : "" + vinCodeBean.getDrivemode());
            chetijiegouTv.setText(TextUtils.isEmpty(vinCodeBean.getBodystructure()) ? "-" : "" + vinCodeBean.getBodystructure());
            qianzhidongleixingTv.setText(TextUtils.isEmpty(vinCodeBean.getFrontbraketype()) ? "-" : "" + vinCodeBean.getFrontbraketype());
            houzhidongleixingTv.setText(TextUtils.isEmpty(vinCodeBean.getRearbraketype()) ? "-" : "" + vinCodeBean.getRearbraketype());
            zhuchezhidongleixingTv.setText(TextUtils.isEmpty(vinCodeBean.getParkingbraketype()) ? "-" : "" + vinCodeBean.getParkingbraketype());
            qianluntaichicunTv.setText(TextUtils.isEmpty(vinCodeBean.getFronttiresize()) ? "-" : "" + vinCodeBean.getFronttiresize());
            houluntaichicunTv.setText(TextUtils.isEmpty(vinCodeBean.getReartiresize()) ? "-" : "" + vinCodeBean.getReartiresize());
            // The oil details sit in a nested object, so a null object is checked first and all
            // four oil fields fall back to "-".
            if(vinCodeBean.getMachineoil() != null){
                cankaoyongliangTv.setText(TextUtils.isEmpty(vinCodeBean.getMachineoil().getVolume()) ? "-" : "" + vinCodeBean.getMachineoil().getVolume());
                nianchouduTv.setText(TextUtils.isEmpty(vinCodeBean.getMachineoil().getViscosity()) ? "-" : "" + vinCodeBean.getMachineoil().getViscosity());
                zhiliangdengjiTv.setText(TextUtils.isEmpty(vinCodeBean.getMachineoil().getLevel()) ? "-" : "" + vinCodeBean.getMachineoil().getLevel());
                jiyoufenleiTv.setText(TextUtils.isEmpty(vinCodeBean.getMachineoil().getGrade()) ? "-" : "" + vinCodeBean.getMachineoil().getGrade());
            }else{
                cankaoyongliangTv.setText("-");
                nianchouduTv.setText("-");
                zhiliangdengjiTv.setText("-");
                jiyoufenleiTv.setText("-");
            }
            // Glide runs only with a non-empty logo URL. The same mipmap is used as placeholder
            // while loading and as the image on error.
            if (!TextUtils.isEmpty(vinCodeBean.getLogo())) {
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL); //硬盘缓存
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);//加载失败
                options.placeholder(R.mipmap.loadingpic);//加载中
                Glide.with(this).load(vinCodeBean.getLogo()).apply(options).into(logoIv);
            }
            // The candidate car list gets its own vertical manager with scrolling passed as true,
            // unlike the picture grids below.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setScrollEnabled(true);
            kenengchexingRv.setLayoutManager(layoutManager);
            // The adapter starts with an empty list so the RecyclerView always has an adapter,
            // even when the bean has no cars.
            carListAdapter = new CarListAdapter(new ArrayList<>());
            kenengchexingRv.setAdapter(carListAdapter);
            // If there is at least one candidate car, the bean's list is swapped into the adapter
            // and the empty-state label is hidden; a null or empty list leaves the label visible.
            if(vinCodeBean.getCarlist() != null && vinCodeBean.getCarlist().size()>0){
                carListAdapter.dataList = vinCodeBean.getCarlist();
                carListAdapter.notifyDataSetChanged();
                kenengchexingTv.setVisibility(View.GONE);
            }else{
                kenengchexingTv.setVisibility(View.VISIBLE);
            }

            // Gearbox text fields and the three picture lists all depend on this nested object;
            // when it is null, each of them is set to "-" in the else branch.
            if(vinCodeBean.getGearboxinfo() != null) {
                biansuxiangpinpaiTv.setText(TextUtils.isEmpty(vinCodeBean.getGearboxinfo().getGearboxbrand()) ? "-" : "" + vinCodeBean.getGearboxinfo().getGearboxbrand());
                zhonglijiayouliangTv.setText(TextUtils.isEmpty(vinCodeBean.getGearboxinfo().getGravityoil()) ? "-" : "" + vinCodeBean.getGearboxinfo().getGravityoil());
                biansuxiangxinghaoTV.setText(TextUtils.isEmpty(vinCodeBean.getGearboxinfo().getGearboxmodel()) ? "-" : "" + vinCodeBean.getGearboxinfo().getGearboxmodel());
                jixiejiayouliangTv.setText(TextUtils.isEmpty(vinCodeBean.getGearboxinfo().getMechanicaloil()) ? "-" : "" + vinCodeBean.getGearboxinfo().getMechanicaloil());
                //油孔图片
                List<String> checkfillpiclist = vinCodeBean.getGearboxinfo().getCheckfillpiclist();
                List<String> positionpiclist = vinCodeBean.getGearboxinfo().getPositionpiclist();
                List<String> jointpiclist = vinCodeBean.getGearboxinfo().getJointpiclist();
                if (checkfillpiclist != null) {
                    // Lists of zero to two pictures pass their own size as the layout manager's
                    // int argument, and longer lists pass 3. For example, 2 pictures give 2 and 5
                    // pictures give 3. Scrolling is passed as false in both cases.
                    if (checkfillpiclist.size() <= 2) {
                        // A RecyclerView accepts only a layout manager that is not attached to
                        // another one, so each grid builds its own instance instead of sharing
                        // one.
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this, checkfillpiclist.size());
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager1.setScrollEnabled(false);
                        fangyoukoutupianRv.setLayoutManager(layoutManager1);
                        MyImageAdapter myImageAdapter = new MyImageAdapter(checkfillpiclist,this,this,"");
                        fangyoukoutupianRv.setAdapter(myImageAdapter);
                    } else
                    {
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this, 3);
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager1.setScrollEnabled(false);
                        fangyoukoutupianRv.setLayoutManager(layoutManager1);
                        MyImageAdapter myImageAdapter = new MyImageAdapter(checkfillpiclist,this,this,"");
                        fangyoukoutupianRv.setAdapter(myImageAdapter);
                    }

                }
                else {
                    // A null list only changes this label; the RecyclerView is left without a
                    // layout manager or adapter.
                    fangyoukoutupianTv.setText("-");
                }
                //位置图片
                if (positionpiclist != null) {
                    // Same size rule as the first picture list: size 0 to 2 is passed as is, and
                    // anything larger becomes 3.
                    if (positionpiclist.size() <= 2) {
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this, positionpiclist.size());
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager1.setScrollEnabled(false);
                        weizhitupianRv.setLayoutManager(layoutManager1);
                        MyImageAdapter myImageAdapter = new MyImageAdapter(positionpiclist,this,this,"");
                        weizhitupianRv.setAdapter(myImageAdapter);
                    } else
                    {
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this, 3);
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager1.setScrollEnabled(false);
                        weizhitupianRv.setLayoutManager(layoutManager1);
                        MyImageAdapter myImageAdapter = new MyImageAdapter(positionpiclist,this,this,"");
                        weizhitupianRv.setAdapter(myImageAdapter);
                    }

                }
                else {
                    weizhitupianTv.setText("-");
                }
                //接口图片
                if (jointpiclist != null) {
                    // Same size rule again, applied to the joint pictures.
                    if (jointpiclist.size() <= 2) {
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this, jointpiclist.size());
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager1.setScrollEnabled(false);
                        jiekoutupianRv.setLayoutManager(layoutManager1);
                        MyImageAdapter myImageAdapter = new MyImageAdapter(jointpiclist,this,this,"");
                        jiekoutupianRv.setAdapter(myImageAdapter);
                    } else
                    {
                        CustomLinearLayoutManager layoutManager1 = new CustomLinearLayoutManager(this, 3);
                        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager1.setScrollEnabled(false);
                        jiekoutupianRv.setLayoutManager(layoutManager1);
                        MyImageAdapter myImageAdapter = new MyImageAdapter(jointpiclist,this,this,"");
                        jiekoutupianRv.setAdapter(myImageAdapter);
                    }

                }
                else {
                    jiekoutupianTv.setText("-");
                }
            }
            else {
                // With no gearbox object, all four gearbox text fields and the three picture
                // labels show "-", and the three picture grids stay without adapters.
                biansuxiangpinpaiTv.setText("-");
                zhonglijiayouliangTv.setText("-");
                biansuxiangxinghaoTV.setText("-");
                jixiejiayouliangTv.setText("-");
                jiekoutupianTv.setText("-");
                weizhitupianTv.setText("-");
                fangyoukoutupianTv.setText("-");
            }

        }
    }

    /**
     * Back closes the screen. Share opens the dialog only when both the bean and its result URL
     * are present; otherwise it shows a toast and no dialog appears.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check on the bean comes first, so a screen opened without data never
                // calls getVinInfoUrl.
                if(vinCodeBean != null && !TextUtils.isEmpty(vinCodeBean.getVinInfoUrl())){
                    showShareDialog(vinCodeBean.getVinInfoUrl());
                }
                else {
                    CommUtils.showToast("暂无分享链接");
                }

            }
        });
    }

    /**
     * Builds a fresh share dialog for the given URL on each call and stores it in shareDialog. The
     * window is pinned to the bottom at full width and content height, and clearing its background
     * drawable lets the layout's own background show.
     */
    public void showShareDialog(String VinInfoUrl){
        shareDialog = new Dialog(this);
        shareDialog.setContentView(R.layout.dialog_vincoderesultshare);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The edited attributes take effect only once they are set back on the window.
        shareDialog.getWindow().setAttributes(layoutParams);
        shareDialog.getWindow().setBackgroundDrawable(null);
        // These views belong to the dialog's content, so they are looked up through the dialog
        // window instead of the activity.
        LinearLayout haoyouLl = shareDialog.getWindow().findViewById(R.id.ll_vincoderesultshare_haoyou);
        LinearLayout pyqLl = shareDialog.getWindow().findViewById(R.id.ll_vincoderesultshare_pyq);
        LinearLayout copyLl = shareDialog.getWindow().findViewById(R.id.ll_vincoderesultshare_copylianjie);
        // Friend sharing needs a thumbnail bitmap. Glide's submit().get() blocks and is not
        // allowed on the main thread, so the load and the send run on a new thread.
        haoyouLl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Loads the app launcher icon at 400×400 and waits for it. If it fails
                            // or is interrupted, the exception is printed and nothing is sent.
                            Bitmap bitmap = Glide.with(VincodeCheckResultActivity.this).asBitmap().load(R.mipmap.ic_launcher).submit(400,400).get();
                            // Passes 1 as the last argument, which selects the one-to-one chat
                            // scene in shareWeb.
                            shareWeb(VincodeCheckResultActivity.this,"WX_APP_ID_PLACEHOLDER",VinInfoUrl,"查询结果","",bitmap,1);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Copies the result URL as plain text labeled "text", confirms with a toast and closes the
        // dialog through the shareDialog field.
        copyLl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ClipData myClip;
                String text = VinInfoUrl;
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast("已复制链接到剪切板");
                shareDialog.dismiss();
            }
        });
        // The dialog is shown first, so the share panel is on screen when CommUtils.slideToUp is
        // applied to it.
        shareDialog.show();
        CommUtils.slideToUp(shareDialog.getWindow().findViewById(R.id.ll_share_vincoderesultshare));
    }
    /**
     * Sends a web-page message through the WeChat SDK. A new IWXAPI is created for the given app
     * id on each call, and the method returns after a toast if the app is not installed. The
     * bitmap goes through CommUtils.bmpToByteArray with 128 and becomes the thumbnail. whichway 1
     * picks the chat scene; any other value, such as 0 or 2, picks the timeline.
     */
    public static void shareWeb(Context context, String appid, String url, String title,
                                String text, Bitmap bitmap, int whichway)
    {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
        // Returns before building any message, so nothing is sent when the app is absent.
        if (false == api.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url; // 这里填分享的网址
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title; // 标题
        msg.description = text; // 描述
        msg.thumbData = CommUtils.bmpToByteArray(bitmap, 128);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is the fixed value "webpage" on every call, not a per-request
        // value.
        req.transaction = "webpage";
        req.message = msg; // 发送的消息

        // 分享的场景: 1 微信, 其他 朋友圈
        if (1 == whichway)
        {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        else
        {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        // 调用api接口发送数据到微信
        api.sendReq(req);
    }
    /**
     * Shows each candidate car's name as one row. dataList is public so initView can swap in the
     * bean's list and then call notifyDataSetChanged.
     */
    private class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.ViewHolder> {

        /**
         * Null is tolerated here by getItemCount, which then reports zero rows.
         */
        public List<VinCodeBean.Carlist> dataList;

        private CarListAdapter(List<VinCodeBean.Carlist> dataList) {
            this.dataList = dataList;
        }

        /**
         * Caches the name TextView so binding does not look it up again for every row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;

            public ViewHolder(View view)    {
                super(view);
                titleTv = view.findViewById(R.id.tv_itemcarlist_name);
            }
        }

        @NonNull
        @Override
        public CarListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            // Inflates with the parent but does not attach, so RecyclerView can add the row view
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_carlist, parent, false);
            VincodeCheckResultActivity.CarListAdapter.ViewHolder viewHolder = new VincodeCheckResultActivity.CarListAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CarListAdapter.ViewHolder viewHolder, int i) {
            // Position i is always below getItemCount, so get(i) stays in range as long as the
            // list is not changed without a notify call.
            VinCodeBean.Carlist currentData = dataList.get(i);

            viewHolder.titleTv.setText(currentData.getName());
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView shows nothing instead of
            // failing.
            return dataList == null ? 0 : dataList.size();
        }
    }

}
