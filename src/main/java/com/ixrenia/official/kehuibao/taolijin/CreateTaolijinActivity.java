/*
 * Builds the form for creating a 淘红包 and submits it as a form POST. The activity reads tlj_no from
 * its launch intent. Dialogs and date pickers fill in the choices: the Taobao account, the use-end
 * mode and value, the CPS plan and the send type. Each choice is written both to a label and to a
 * String field. When the button is pressed, checkInput gathers the labels and text fields, checks
 * that the required ones are filled, then passes everything through doCreateTaolijin to
 * getCreateTaolijin. Both network calls send the stored "token" preference and share one loading
 * dialog, which each callback dismisses when a response or failure arrives.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinTbInfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.TimePicker.CustomDatePicker;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

/**
 * 创建淘红包活动页
 */
public class CreateTaolijinActivity extends AppCompatActivity {

    /**
     * View references, bound in initView. Every click listener added in initEventListener reads or
     * writes them, so initView must run first.
     */
    private LinearLayout backLl;
    private TextView tbaccountTv;
    private EditText shangpinbianhaoEt;
    private EditText taolijinnameEt;
    private EditText taolijinzonggeshuEt;
    private EditText danyonghuzhongjianggeshuEt;
    private EditText dangetaolijinmianeEt;
    private TextView fafangstarttimeTv;
    private TextView fafangjiezhitimeTv;
    private TextView shiyongstarttimeTv;
    private TextView jiezhiriqitypeTv;
    private TextView shiyongjiezhitimeTv;
    private TextView gpsyongjintypeTv;
    private TextView taolijinfafangtypeTv;
    private Button shengchengtaolijinBtn;

    private CustomDatePicker customDatePickerfafangkaishi;
    private CustomDatePicker customDatePickerfafangjiezhi;
    private CustomDatePicker customDatePickershiyongkaishi;
    private CustomDatePicker customDatePickershiyongjiezhi;

    /**
     * Taken from the "tlj_no" intent extra and sent as "tlj_no" by both the account query and the
     * create request. It is null if the caller did not pass it.
     */
    private String tlj_noStr;
    private String idStr;
    /**
     * Account id sent as "tb_id". It stays empty when nothing is picked or when "默认" is picked, so
     * an empty tb_id is sent in those cases.
     */
    private String tbidStr="";
    /**
     * Use-end mode: "1" means a relative number of days and "2" means an absolute date-time. While
     * it is empty, tapping the use-end label only shows a toast.
     */
    private String jiezhishijianTypeStr="";
    /**
     * Use-end value, sent as "use_end_time". In mode "1" it holds the typed day count (for example
     * "7"). In mode "2" it holds a picked time with ":00" appended, such as "… 18:30:00". It is
     * cleared whenever the mode changes.
     */
    private String jiezhishijianDateStr="";
    /**
     * CPS plan code, sent as "campaign_type": "DX", "LINK_EVENT" or "MKT", set by showGPSplan.
     */
    private String GPSjihuaStr="";
    /**
     * Send type, sent as "tlj_send_type": "1" for a single link or "2" for multiple links, set by
     * showfasongType.
     */
    private String fasongTypeStr="";
    private LoadingDialog loadingDialog;
    /**
     * Created again each time showjiezhiDaysDialog opens. The confirm button dismisses it through
     * this field.
     */
    private Dialog jiezhiriqiDaysDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_createtaolijin);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        // Single loading dialog shared by both requests. Each request shows it before posting, and
        // each callback dismisses it only if it is still showing.
        loadingDialog= LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }


    private void initView() {
        backLl=findViewById(R.id.ll_back_createtaolijin);
        tbaccountTv=findViewById(R.id.tv_createtaolijin_tbaccount);
        fafangstarttimeTv=findViewById(R.id.tv_createtaolijin_fafangkaishitime);
        fafangjiezhitimeTv=findViewById(R.id.tv_createtaolijin_fafangjieshutime);
        shiyongstarttimeTv=findViewById(R.id.tv_createtaolijin_kaishishiyongtime);
        jiezhiriqitypeTv=findViewById(R.id.tv_createtaolijin_jiezhileixing);
        shiyongjiezhitimeTv=findViewById(R.id.tv_createtaolijin_jiezhishiyongtime);
        gpsyongjintypeTv=findViewById(R.id.tv_createtaolijin_gpsjihua);
        taolijinfafangtypeTv=findViewById(R.id.tv_createtaolijin_fafangleixing);

        shangpinbianhaoEt=findViewById(R.id.et_createtaolijin_shangpinbianhao);
        taolijinnameEt=findViewById(R.id.et_createtaolijin_tljname);
        taolijinzonggeshuEt=findViewById(R.id.et_createtaolijin_tljgeshu);
        danyonghuzhongjianggeshuEt=findViewById(R.id.et_createtaolijin_tljzhongjiangcishu);
        dangetaolijinmianeEt=findViewById(R.id.et_createtaolijin_tljmiane);
        shengchengtaolijinBtn=findViewById(R.id.btn_createtaolijin);



        // Each picker is built once here. Its selectable range therefore runs from the minute the
        // activity was created to twelve months later, and that range does not move while the
        // screen stays open.
        initDatePickerfafangkaishi();
        initDatePickerfafangjiezhi();
        initDatePickershiyongkaishi();
        initDatePickershiyongjiezhi();

        // The "id" extra is read and logged here along with tlj_no.
        Intent intent=getIntent();
        tlj_noStr= intent.getStringExtra("tlj_no");
        idStr=intent.getStringExtra("id");
        CommLogger.d("淘红包淘宝账户的 tljid=="+tlj_noStr+"\n idid=="+idStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fafangstarttimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the current minute, formatted as yyyy-MM-dd HH:mm, which is
                // the string format CustomDatePicker expects.
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

                customDatePickerfafangkaishi.show(now);
            }
        });
        fafangjiezhitimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePickerfafangjiezhi.show(now);
            }
        });

        shiyongstarttimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                customDatePickershiyongkaishi.show(now);
            }
        });
        // The denomination field gets a MoneyInputFilter set to two decimal places and a maximum
        // of 20000000.00, so typed amounts are limited before checkInput ever reads them.
        MoneyInputFilter mif = new MoneyInputFilter();
        mif.setDecimalLength(2);
        mif.setMaxValue(20000000.00);
        InputFilter[] filters = {mif};
        dangetaolijinmianeEt.setFilters(filters);

        tbaccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries the server each time the label is tapped, instead of caching the result,
                // then opens the account chooser from the response.
                doGetTaolijinTbaccount(tlj_noStr);
            }
        });

        jiezhiriqitypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showshiyongjiezhitype();
            }
        });
        shiyongjiezhitimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode picked in showshiyongjiezhitype decides which input opens. "1" opens
                // the day-count dialog and "2" opens the absolute date-time picker.
                if (TextUtils.isEmpty(jiezhishijianTypeStr)){
                    CommUtils.showToast("请先选择截止日期类型");
                }else if (jiezhishijianTypeStr.equals("1")){
                    //相对时间
                    showjiezhiDaysDialog();
                }else if (jiezhishijianTypeStr.equals("2")){
                    //绝对时间
                    String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    customDatePickershiyongjiezhi.show(now);
                }

            }
        });
        gpsyongjintypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGPSplan();
            }
        });
        taolijinfafangtypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showfasongType();
            }
        });

        shengchengtaolijinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }


    /**
     * Wraps tlj_no and the stored login token for getTaolijinaTBccount, which performs the request
     * and opens the chooser dialog.
     */
    public void doGetTaolijinTbaccount(String TljNoStr) {
        Map<String, String> volleyParams = new HashMap<String, String>();
        volleyParams.put("tlj_no", TljNoStr);
        String token = CommUtils.getPreference("token");
        getTaolijinaTBccount(volleyParams,token);
    }


    private void getTaolijinaTBccount(Map<String, String> volleyParams, String token) {
        loadingDialog.show();
        // Posts tlj_no to queryTBInfo. The callback parses the body into ResultBean and branches
        // on its result code.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTBInfo"), token, volleyParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 淘红包淘宝账户 status: " + resultbean.getResultCode() + "message: " + resultbean.getResultMsg() + "data: " + resultbean.getResultInfo());
                String code = resultbean.getResultCode();
                // On "0000", a non-null resultInfo is parsed into a TaolijinTbInfoBean and offered
                // next to "默认". A null resultInfo offers only "默认".
                if (code.equals("0000")) {
                    if (resultbean.getResultInfo()!=null) {
                        TaolijinTbInfoBean bean = JSON.parseObject(resultbean.getResultInfo(), TaolijinTbInfoBean.class);
                        showtaobaoaccountDialog(bean);
                    }else {
                        showtaobaoaccountDialognoaccount();
                    }
                }else if (code.equals("1414")||code.equals("1313")) {
                    CommUtils.showToast(resultbean.getResultMsg());
                    LogoutUtils.Logout(CreateTaolijinActivity.this);
                } else if (code.equals("1111")) {
                    CommUtils.showToast(resultbean.getResultMsg());
                } else {
                    CommUtils.showToast(resultbean.getResultMsg());
                }
                // Dismissed after the code branches, so the spinner closes on every handled code.
                // The failure callback does the same after its own toast.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Offers two entries: the account's app key and "默认". Index 0 stores the bean's id in tbidStr
     * and shows the app key. Index 1 clears tbidStr and shows "默认".
     */
    protected void showtaobaoaccountDialog(TaolijinTbInfoBean taolijinTbInfoBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择淘宝账号");
        final  String[] items = {taolijinTbInfoBean.getTb_appKey(),  "默认"};
        builder.setNegativeButton("取消",null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        // Appending "" turns the id into a String whatever its declared type,
                        // because every request parameter is a String.
                        tbidStr=taolijinTbInfoBean.getId()+"";
                        tbaccountTv.setText(taolijinTbInfoBean.getTb_appKey()+"");
                        break;
                    case 1:
                        tbidStr="";
                        tbaccountTv.setText("默认");
                        break;
                }

            }
        });
        builder.create().show();
    }
    /**
     * Used when the server returns no account. Only "默认" can be picked, and it leaves tbidStr
     * empty.
     */
    protected void showtaobaoaccountDialognoaccount() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择淘宝账号");
        final  String[] items = {"默认"};
        builder.setNegativeButton("取消",null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        tbidStr="";
                        tbaccountTv.setText("默认");
                        break;
                }

            }
        });
        builder.create().show();
    }

    /**
     * Picks the use-end mode: index 0 sets "1" (relative) and index 1 sets "2" (absolute).
     */
    protected void showshiyongjiezhitype() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择淘宝账号");
        final  String[] items = {"相对时间",  "绝对时间"};
        builder.setNegativeButton("取消",null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        jiezhishijianTypeStr="1";
                        jiezhiriqitypeTv.setText("相对时间");
                        // Switching modes resets the use-end label to "请选择" and clears the stored
                        // value. Otherwise a day count could be sent as an absolute time, or the
                        // other way round.
                        shiyongjiezhitimeTv.setText("请选择");
                        jiezhishijianDateStr="";
                        break;
                    case 1:
                        jiezhishijianTypeStr="2";
                        jiezhiriqitypeTv.setText("绝对时间");
                        shiyongjiezhitimeTv.setText("请选择");
                        jiezhishijianDateStr="";
                        break;
                }

            }
        });
        builder.create().show();
    }
    /**
     * Maps each displayed plan to the code sent as campaign_type. For example, choosing "鹊桥"
     * (index 1) stores "LINK_EVENT".
     */
    protected void showGPSplan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择CPS佣金计划类型");
        final  String[] items = {"定向",  "鹊桥","营销"};
        builder.setNegativeButton("取消",null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        GPSjihuaStr="DX";
                        gpsyongjintypeTv.setText("定向");
                        break;
                    case 1:
                        GPSjihuaStr="LINK_EVENT";
                        gpsyongjintypeTv.setText("鹊桥");
                        break;
                    case 2:
                        GPSjihuaStr="MKT";
                        gpsyongjintypeTv.setText("营销");
                        break;
                }

            }
        });
        builder.create().show();
    }
    /**
     * Index 0 stores send type "1" (one code) and index 1 stores "2" (several codes). The full
     * description is shown on the label.
     */
    protected void showfasongType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择淘红包发放类型");
        final  String[] items = {"单链接发送(只生成一个码)",  "多链接发送(生成多个码)"};
        builder.setNegativeButton("取消",null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case 0:
                        fasongTypeStr="1";
                        taolijinfafangtypeTv.setText("单链接发送(只生成一个码)");
                        break;
                    case 1:
                        fasongTypeStr="2";
                        taolijinfafangtypeTv.setText("多链接发送(生成多个码)");
                        break;
                }

            }
        });
        builder.create().show();
    }
    /**
     * Custom dialog for the relative use-end mode. The user types a number of days, and confirming
     * writes it to both the label and jiezhishijianDateStr.
     */
    private void showjiezhiDaysDialog() {
        jiezhiriqiDaysDialog=new Dialog(this);
        jiezhiriqiDaysDialog.setContentView(R.layout.dialog_tljjiezhidays);
        Window dialogWindow = jiezhiriqiDaysDialog.getWindow();
        EditText et=dialogWindow.findViewById(R.id.et_tljjiezhidaysdialog);
        Button enterbth=dialogWindow.findViewById(R.id.btn_tljjiezhidaysdialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is sized to 80% of the display width. On a 1080-pixel-wide screen that is
        // (int)(1080 * 0.8) = 864 pixels, centred.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;
        enterbth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jiezhiriqiDaysStr=et.getText().toString();
                // An empty entry shows a toast and keeps the dialog open. Any non-empty text is
                // accepted as it is.
                if (TextUtils.isEmpty(jiezhiriqiDaysStr)){
                    CommUtils.showToast("请输入天数");
                }else {
                    // The raw day string is stored as the use-end value. For an input of "15", the
                    // label reads "15天" and use_end_time is sent as "15".
                    jiezhishijianDateStr=jiezhiriqiDaysStr;
                    shiyongjiezhitimeTv.setText(jiezhiriqiDaysStr+"天");
                    jiezhiriqiDaysDialog.dismiss();
                }

            }
        });

        // Clearing the window background lets the layout's own background show. The adjusted
        // attributes must be applied before show() so that the width and gravity take effect.
        jiezhiriqiDaysDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(lp);
        jiezhiriqiDaysDialog.show();
    }




    /**
     * Reads every input and validates in a fixed order, showing a toast for only the first missing
     * item. The order is account label, SKU, name, total count, per-user limit, denomination, then
     * send start time. Only when all of these pass does it call doCreateTaolijin.
     */
    private void checkInput() {
        String shangpiaccountStr=tbaccountTv.getText().toString();
        String shangpinbianhaoStr=shangpinbianhaoEt.getText().toString();
        String taolijinnameStr=taolijinnameEt.getText().toString();
        String taolijinzongshuStr=taolijinzonggeshuEt.getText().toString();
        String taolijinzhongjiangcishuStr=danyonghuzhongjianggeshuEt.getText().toString();
        String taolijinmianeStr=dangetaolijinmianeEt.getText().toString();


        String fafangstarttimeStr=fafangstarttimeTv.getText().toString();
        // Optional times become "" while their label still reads "请选择". Otherwise ":00" is
        // appended, so a picked "… 09:15" is sent as "… 09:15:00".
        String fafangjiezhitimeStr=fafangjiezhitimeTv.getText().toString().equals("请选择")?"":fafangjiezhitimeTv.getText().toString()+":00";
        String shiyongstarttimeStr=shiyongstarttimeTv.getText().toString().equals("请选择")?"":shiyongstarttimeTv.getText().toString()+":00";

        // The account label counts as chosen once it no longer reads "请选择", so picking "默认" passes
        // this check even though tbidStr stays empty.
        if (shangpiaccountStr.equals("请选择")){
            CommUtils.showToast("请选择淘宝账号");
        }else if (TextUtils.isEmpty(shangpinbianhaoStr)){
            CommUtils.showToast("请输入商品编号");
        }else if (TextUtils.isEmpty(taolijinnameStr)){
            CommUtils.showToast("请输入淘红包名称");
        }else if (TextUtils.isEmpty(taolijinzongshuStr)){
            CommUtils.showToast("请输入淘红包总个数");
        }else if (TextUtils.isEmpty(taolijinzhongjiangcishuStr)){
            CommUtils.showToast("请输入单用户累计中奖次数");
        }else if (TextUtils.isEmpty(taolijinmianeStr)){
            CommUtils.showToast("请输入单个淘红包面额");
        }else if (fafangstarttimeStr.equals("请选择")){
            CommUtils.showToast("请选择发放开始时间");
        } else {
            doCreateTaolijin(tbidStr,fasongTypeStr,shangpinbianhaoStr,taolijinnameStr,taolijinzongshuStr,taolijinzhongjiangcishuStr,taolijinmianeStr,fafangstarttimeStr,fafangjiezhitimeStr,shiyongstarttimeStr,jiezhishijianTypeStr,jiezhishijianDateStr,GPSjihuaStr);
        }

    }



    /**
     * Builds the createTLJ form from the caller's arguments plus tlj_no from the intent, then
     * hands it to getCreateTaolijin with the stored token.
     */
    public void doCreateTaolijin(String tb_idStr,String tlj_send_typeStr,String tlj_sku_idStr,String tlj_nameStr,String tlj_total_numStr,String tlj_user_limitStr,String tlj_priceStr,String send_start_timeStr,String send_end_timeStr,String use_start_timeStr,String use_end_time_modeStr,String use_end_timeStr,String campaign_typeStr) {
        Map<String, String> volleyParams = new HashMap<String, String>();
        volleyParams.put("tlj_no", tlj_noStr);
        volleyParams.put("tb_id", tb_idStr);
        volleyParams.put("tlj_send_type", tlj_send_typeStr);
        volleyParams.put("tlj_sku_id", tlj_sku_idStr);
        volleyParams.put("tlj_name", tlj_nameStr);
        volleyParams.put("tlj_total_num", tlj_total_numStr);
        volleyParams.put("tlj_user_limit", tlj_user_limitStr);
        // The denomination typed by the user is passed through AmountUtil.changeY2F before it is
        // sent as tlj_price.
        volleyParams.put("tlj_price", AmountUtil.changeY2F(tlj_priceStr));
        // ":00" is appended here because checkInput passes the start time as picked, in yyyy-MM-dd
        // HH:mm form.
        volleyParams.put("send_start_time", send_start_timeStr+":00");
        volleyParams.put("send_end_time", send_end_timeStr);
        volleyParams.put("use_start_time", use_start_timeStr);
        // The mode ("1" or "2", or "" if never chosen) tells the server how to read use_end_time:
        // as a day count or as a full date-time.
        volleyParams.put("use_end_time_mode", use_end_time_modeStr);
        volleyParams.put("use_end_time", use_end_timeStr);
        volleyParams.put("campaign_type", campaign_typeStr);


        String token = CommUtils.getPreference("token");
        getCreateTaolijin(volleyParams,token);
    }


    /**
     * Posts the create form to createTLJ. The result codes are handled the same way as in the
     * account query, except that success closes the screen.
     */
    private void getCreateTaolijin(Map<String, String> volleyParams, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/createTLJ"), token, volleyParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 创建淘红包 status: " + resultbean.getResultCode() + "message: " + resultbean.getResultMsg() + "data: " + resultbean.getResultInfo());
                String code = resultbean.getResultCode();
                if (code.equals("0000")) {
                   // On success the activity simply finishes, returning to the previous screen
                   // without a confirmation toast.
                   finish();
                }else if (code.equals("1414")||code.equals("1313")) {
                    CommUtils.showToast(resultbean.getResultMsg());
                    LogoutUtils.Logout(CreateTaolijinActivity.this);
                } else if (code.equals("1111")) {
                    CommUtils.showToast(resultbean.getResultMsg());
                } else {
                    CommUtils.showToast(resultbean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Send-start picker: hours and minutes shown, scrolling without looping, range from now to
     * twelve months ahead. The picked value is written to the label.
     */
    private void initDatePickerfafangkaishi() {

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String end=getDateLater(12);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePickerfafangkaishi = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,Date date) { // 回调接口，获得选中的时间

                // The label text is rebuilt from the Date that was passed in, using the same
                // yyyy-MM-dd HH:mm pattern, rather than from the time string.
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
                fafangstarttimeTv.setText(time);
            }
        }, now, end); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        customDatePickerfafangkaishi.showSpecificTime(true); // 显示时和分
        customDatePickerfafangkaishi.setIsLoop(false); // 不允许循环滚动
        customDatePickerfafangkaishi.showDay(true);
        customDatePickerfafangkaishi.setTitle("请选择发放开始时间");
    }
    /**
     * Send-end picker, built the same way. Its picked value goes only to the label, and checkInput
     * reads it from there.
     */
    private void initDatePickerfafangjiezhi() {

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String end=getDateLater(12);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePickerfafangjiezhi = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,Date date) { // 回调接口，获得选中的时间

                time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
                fafangjiezhitimeTv.setText(time);
            }
        }, now, end); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        customDatePickerfafangjiezhi.showSpecificTime(true); // 显示时和分
        customDatePickerfafangjiezhi.setIsLoop(false); // 不允许循环滚动
        customDatePickerfafangjiezhi.showDay(true);
        customDatePickerfafangjiezhi.setTitle("请选择发放开始时间");
    }
    /**
     * Use-start picker, built the same way. checkInput reads its label and adds seconds.
     */
    private void initDatePickershiyongkaishi() {

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String end=getDateLater(12);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePickershiyongkaishi = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,Date date) { // 回调接口，获得选中的时间

                time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
                shiyongstarttimeTv.setText(time);
            }
        }, now, end); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        customDatePickershiyongkaishi.showSpecificTime(true); // 显示时和分
        customDatePickershiyongkaishi.setIsLoop(false); // 不允许循环滚动
        customDatePickershiyongkaishi.showDay(true);
        customDatePickershiyongkaishi.setTitle("请选择发放开始时间");
    }
    /**
     * Picker for the absolute use-end mode. Besides the label, it also stores the value with
     * seconds in jiezhishijianDateStr.
     */
    private void initDatePickershiyongjiezhi() {

        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        String end=getDateLater(12);

        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        customDatePickershiyongjiezhi = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time,Date date) { // 回调接口，获得选中的时间

                time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
                shiyongjiezhitimeTv.setText(time);
                // Seconds are added here because the create request sends use_end_time straight
                // from this field.
                jiezhishijianDateStr=time+":00";
            }
        }, now, end); // 初始化日期格式请用：yyyy-MM-dd HH:mm
        customDatePickershiyongjiezhi.showSpecificTime(true); // 显示时和分
        customDatePickershiyongjiezhi.setIsLoop(false); // 不允许循环滚动
        customDatePickershiyongjiezhi.showDay(true);
        customDatePickershiyongjiezhi.setTitle("请选择发放开始时间");
    }

    /**
     * 获取当前时间前或后若干月的时间，格式 yyyy-MM-dd HH:mm
     */
    public static String getDateLater(int months) {
        // Adds the given number of months to the current moment using Calendar, which clamps the
        // day when the target month is shorter. For example, the 31st plus one month lands on the
        // 30th of a 30-day month. A negative argument moves backwards. The pickers pass 12 to get
        // their upper bound.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        Date resultData = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = sdf.format(resultData);
        return result;
    }


}
