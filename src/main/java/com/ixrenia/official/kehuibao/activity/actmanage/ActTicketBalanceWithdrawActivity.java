/*
 * Shows the ticket balance of one activity and lets the user withdraw part of it. On creation it
 * reads the activity id from the launching intent and fetches the balance. Each successful fetch
 * updates balanceTv and balanceStrpublic, which the withdraw-all link and the amount checks then
 * read. A withdrawal goes from the button's range checks through a confirmation dialog to
 * doWithdraw and postWithdraw, and a successful reply starts another balance fetch. A second group
 * of methods renders a QR code or a view to a JPEG under Pictures and reports progress to
 * mHandler, whose success message for the QR path opens WeChat.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActivityTicketBalanceBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.BitmapUtil;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * The views, the activity id and the last fetched balance are fields shared by the click handlers
 * and the two network callbacks.
 */
public class ActTicketBalanceWithdrawActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView balanceTv,withdrawallTv;
    private Button withdrawBtn;
    private EditText withdrawEt;
    private String activityId;
    /**
     * Last balance from postBalance, already converted by AmountUtil.changeF2Y. It is null until
     * the first successful fetch, so until then the withdraw-all link sets empty text and the
     * balance check on the button is skipped.
     */
    private String balanceStrpublic;

    /**
     * Message codes for mHandler: the first three belong to the view snapshot path (SavePicture,
     * saveImageToPhotos), the last three to the QR path (showSureDialogTowechat,
     * saveImageToPhotosWithwechat).
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;
    private static final int SAVE_SUCCESS2 = 3;
    private static final int SAVE_FAILURE2 = 4;
    private static final int SAVE_BEGIN2 = 5;
    private LoadingDialog loadingDialog;

    /**
     * Turns save progress into toasts on the thread that created the activity. Each BEGIN disables
     * the back row and each SUCCESS or FAILURE enables it again, so the screen cannot be left
     * while a save is reported as running. Only SAVE_SUCCESS2 does more, calling goWechat after
     * its toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS:
                    CommUtils.showToast("图片保存成功,请到相册查找");
                    backLl.setClickable(true);
                    break;
                case SAVE_FAILURE:
                    CommUtils.showToast("图片保存失败,请稍后再试...");
                    backLl.setClickable(true);
                    break;
                case SAVE_BEGIN:
                    CommUtils.showToast("开始保存图片...");
                    backLl.setClickable(false);
                    break;
                case SAVE_SUCCESS2:
                    CommUtils.showToast("图片保存成功,请到微信扫码授权");
                    goWechat();
                    backLl.setClickable(true);
                    break;
                case SAVE_FAILURE2:
                    CommUtils.showToast("图片保存失败,请稍后再试...");
                    backLl.setClickable(true);
                    break;
                case SAVE_BEGIN2:
                    CommUtils.showToast("开始保存图片...");
                    backLl.setClickable(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_actticketbalancewithdraw);

        // Sets the status bar to actmanage_green, then applies light mode to the same window.
        StatusBarUtilOld.setStatusBarColor(getWindow(), this.getResources().getColor(R.color.actmanage_green));
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // Must be created before initView, because initView ends with doGetBalance, and
        // postBalance calls loadingDialog.show() at once.
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_actticketbalancewithdraw);
        balanceTv=findViewById(R.id.tv_actticketbalancewithdraw_balance);
        withdrawallTv=findViewById(R.id.tv_actticketbalancewithdraw_withdrawall);
        withdrawBtn=findViewById(R.id.btn_actticketbalancewithdraw_withdraw);
        withdrawEt=findViewById(R.id.et_actticketbalancewithdraw_amt);
        Intent intent=getIntent();
        // Read before the balance request at the end of this method, since every balance and
        // withdraw request sends it as activity_id; if the extra is missing, the map gets null.
        activityId=intent.getStringExtra("activityid");

        // Limits typing in the amount field to two decimal places and a maximum of 2E07 (twenty
        // million); the tighter 5000 bound is checked separately when the button is pressed.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(2E07);
        InputFilter[] filters ={moneyInputFilter};
        withdrawEt.setFilters(filters);

        // The balance is requested while the screen is being built and again after a withdrawal.
        doGetBalance();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        withdrawallTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the last fetched balance into the amount field so the user can withdraw
                // all of it; the button's checks still run on that value.
                withdrawEt.setText(balanceStrpublic);
            }
        });
        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects empty input, then checks the amount in hundredths: the limits 100 and
                // 500000 match the 1 and 5000 yuan messages, so "12.5" becomes 1250 and passes.
                // Exactly 1.00 (100) and 5000.00 (500000) are accepted, while 0.99 and 5000.01 are
                // not.
                String amtSTR=withdrawEt.getText().toString();
                if (TextUtils.isEmpty(amtSTR)){
                    CommUtils.showToast("请输入提现金额");
                    return;
                }else {
                    if (Integer.valueOf(AmountUtil.changeY2F(amtSTR))<100){
                        CommUtils.showToast("提现金额应大于1元");
                        return;
                    }else {
                        if (Integer.valueOf(AmountUtil.changeY2F(amtSTR))>500000){
                            CommUtils.showToast("提现金额应小于5000元");
                            return;
                        }else {
                            // Both sides are converted to the same unit before comparing.
                            // balanceStrpublic holds the last balance returned by postBalance and
                            // stays null until that request succeeds; until then the server
                            // alone checks the amount against the balance.
                            if (balanceStrpublic != null && Integer.valueOf(AmountUtil.changeY2F(amtSTR))>Integer.valueOf(AmountUtil.changeY2F(balanceStrpublic))){
                                CommUtils.showToast("提现金额不能大于余额");
                                return;
                            }
                            // Only a value that passed every check reaches the confirmation
                            // dialog, and only that dialog sends the request.
                            showSimpleDialog(amtSTR);
                        }
                    }
                }
            }
        });
    }

    /**
     * Cancel just closes the dialog; confirm passes the amount string, still in yuan, to
     * doWithdraw.
     */
    protected void showSimpleDialog(final String amt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定提现？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        doWithdraw(amt);
                    }
                });
        builder.create().show();
    }

    /**
     * Converts the amount with changeY2F, so the server receives hundredths ("12.5" is sent as
     * 1250), together with the activity id and the stored token.
     */
    public void doWithdraw(String amount) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("amount", AmountUtil.changeY2F(amount));
        mMap.put("activity_id", activityId);

        String tokenPreference = CommUtils.getPreference("token");
        postWithdraw(mMap, tokenPreference);
    }

    private void postWithdraw(Map map, String tokenPreference) {
        // Shown before sending; every branch of both callbacks dismisses it, checking isShowing
        // first.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/balance/withdraw"), tokenPreference, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("票款提现 返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // On success the balance is fetched again, so balanceTv and balanceStrpublic
                // reflect the withdrawal before the next check is made.
                if (resultBean.getResultCode().equals("0000")) {//提交成功
                    doGetBalance();
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ActTicketBalanceWithdrawActivity.this);
                } else {//提交失败
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The map carries only the activity id; the token is passed separately to the request.
     */
    public void doGetBalance() {
        Map mMap = new HashMap();
        mMap.put("activity_id", activityId);

        String tokenPreference = CommUtils.getPreference("token");
        postBalance(mMap, tokenPreference);
    }

    private void postBalance(Map map, String tokenPreference) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/balance/get"), tokenPreference, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取活动票款 返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getResultCode().equals("0000")) {//获取成功
                    // resultInfo is parsed a second time into ActivityTicketBalanceBean. The
                    // numeric balance is turned into a string and converted by changeF2Y, and that
                    // same value is both displayed and stored for the withdraw checks.
                    ActivityTicketBalanceBean activityTicketBalanceBean= JSON.parseObject(resultBean.getResultInfo(), ActivityTicketBalanceBean.class);
                    balanceTv.setText("当前余额"+AmountUtil.changeF2Y(activityTicketBalanceBean.getBalance()+"")+"元，  ");
                    balanceStrpublic=AmountUtil.changeF2Y(activityTicketBalanceBean.getBalance()+"");
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ActTicketBalanceWithdrawActivity.this);
                } else {//获取失败
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks before saving a QR code of content and switching to WeChat. Without
     * WRITE_EXTERNAL_STORAGE it only requests read and write storage with request code 456 and
     * saves nothing. With it, it posts SAVE_BEGIN2, builds the bitmap with CodeUtils.createQRCode
     * using 300 as second argument, and saves on the thread that runs the click, unlike
     * SavePicture.
     */
    private void showSureDialogTowechat(final String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否跳转微信授权?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        // 缺少权限时, 请求存储权限
                        if (ActivityCompat.checkSelfPermission(
                                ActTicketBalanceWithdrawActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(ActTicketBalanceWithdrawActivity.this, perms, 456);
                        }else{
                            mHandler.obtainMessage(SAVE_BEGIN2).sendToTarget();
                            Bitmap mBitmap = CodeUtils.createQRCode(content, 300);
                            saveImageToPhotosWithwechat(ActTicketBalanceWithdrawActivity.this, mBitmap);
                        }

                    }
                });
        builder.create().show();
    }

    /**
     * Draws the given layout into a bitmap with BitmapUtil and saves it on a new thread; progress
     * reaches the UI only through mHandler messages, since views must not be touched from this
     * thread.
     */
    private void SavePicture(final RelativeLayout relativeLayout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //正在保存图片
                mHandler.obtainMessage(SAVE_BEGIN).sendToTarget();
                Bitmap bitmap = BitmapUtil.convertViewToBitmapByCanvas(relativeLayout);
                saveImageToPhotos(ActTicketBalanceWithdrawActivity.this, bitmap);
            }
        }).start();
    }

    /**
     * 保存至 Pictures 目录，并通知图库更新
     */
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        //Pictures 的目录
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // mkdir creates only the Pictures folder itself, directly under the external storage root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current millisecond clock value followed by .jpg.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the stream even if compress or flush throws; the outer
            // catches then report SAVE_FAILURE and return before the gallery broadcast.
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // Success is reported only after the scan broadcast for the written file has been sent.
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    /**
     * 保存至 Pictures 目录，插入系统图库，并通知图库更新
     */
    private void saveImageToPhotosWithwechat(Context context, Bitmap bmp) {
        // 首先保存图片
        //Pictures 的目录
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        // Unlike saveImageToPhotos, a write error here is only printed, and the method goes on to
        // insertImage.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Adds the file to the system gallery with the file name as title and no description;
            // its FileNotFoundException is the case that reports SAVE_FAILURE2 and skips the
            // broadcast.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE2).sendToTarget();
            return;
        }

        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // SAVE_SUCCESS2 makes mHandler call goWechat after its toast.
        mHandler.obtainMessage(SAVE_SUCCESS2).sendToTarget();
    }

    private void goWechat() {
        // The SDK instance is used here only to check whether WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(ActTicketBalanceWithdrawActivity.this, "YOUR_WECHAT_APP_ID");
        //判断用户手机上是否安装了微信
        boolean isWXAppInstalled = api.isWXAppInstalled();
        if(!isWXAppInstalled){
            CommUtils.showToast("您还没有安装微信");
        }else {
            try {
                // Starts WeChat's LauncherUI component directly with ACTION_VIEW, the shortcut
                // extra set to true, and NEW_TASK plus CLEAR_TOP flags. Any exception from
                // startActivity, such as a missing component, ends in a toast instead of a crash.
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setComponent(cmp);
                startActivity(intent);
            } catch (Exception e) {
                CommUtils.showToast("打开失败，请到微信扫码授权");
            }
        }
    }
}
