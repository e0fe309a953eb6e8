/*
 * Runs a withdrawal screen. It fetches the wallet balance each time it resumes, checks a typed
 * amount against fixed limits and that balance, asks for confirmation and then posts the
 * withdrawal. Each of the four server calls goes through NetRequest with the stored token and
 * parses the reply into a ResultBean: codes "1414" and "1313" show the message and log the user
 * out, and any other code other than "0000" only shows it. A WeChat path sits beside this: a
 * bind-state query wires the account label to start a SendAuth login, and a QR path saves a
 * generated code image to the gallery and, on success, opens WeChat. Image saves report back
 * through mHandler, whose messages toggle the back link's clickability. The main shared state is
 * balanceStrpublic, written by the balance request and read by the withdraw-all link and the
 * amount check.
 */
package com.ixrenia.official.kehuibao.account.sellbalance;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class SellWithdrawActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView accountstateTv;
    private TextView balanceTv;
    private TextView withdrawallTv;
    private EditText withdrawEt;
    private Button withdrawBtn;
    private ImageView rightarrowIv;

    private LoadingDialog loadingDialog; //加载动画

    /**
     * Holds the last balance received, already converted by changeF2Y. It is null until the first
     * balance request succeeds, and it is read by the withdraw-all link and by checkInput.
     */
    private String balanceStrpublic; //余额

    /**
     * postBindstate sets this to true when the bind query returns a non-null result. Nothing shown
     * here sets it back to false.
     */
    private boolean isbinded = false; //是否已经绑定微信

    /**
     * Message codes for mHandler. The first three belong to the plain gallery save in SavePicture;
     * the last three belong to the QR save, which ends by opening WeChat.
     */
    private static final int SAVE_SUCCESS = 0; //保存成功
    private static final int SAVE_FAILURE = 1; //保存失败
    private static final int SAVE_BEGIN = 2;
    private static final int SAVE_SUCCESS2 = 3;
    private static final int SAVE_FAILURE2 = 4;
    private static final int SAVE_BEGIN2 = 5;

    /**
     * Created in onCreate and used by checkWechat for the installed check and the SendAuth
     * request. goWechat builds its own instance instead.
     */
    private IWXAPI iwxapi; //微信授权工具

    /**
     * Built without a Looper argument while the activity is constructed on the main thread, so
     * handleMessage runs on the main thread even when SavePicture's worker thread posts to it.
     * That is what lets it show toasts and touch backLl. Each BEGIN code disables the back link
     * and each SUCCESS or FAILURE code enables it again, so the link can't be tapped while a save
     * is running.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_SUCCESS: //"图片保存成功，请到相册查找"
                    CommUtils.showToast("图片保存成功,请到相册查找");
                    backLl.setClickable(true);
                    break;
                case SAVE_FAILURE: //"图片保存失败，请稍后再试"
                    CommUtils.showToast("图片保存失败,请稍后再试...");
                    backLl.setClickable(true);
                    break;
                case SAVE_BEGIN: //"开始保存图片"
                    CommUtils.showToast("开始保存图片...");
                    backLl.setClickable(false);
                    break;
                // Only this success case goes on to goWechat, so the user reaches WeChat with the
                // QR image already in the gallery.
                case SAVE_SUCCESS2: //"图片保存成功，请到微信扫码授权"
                    CommUtils.showToast("图片保存成功,请到微信扫码授权");
                    goWechat();
                    backLl.setClickable(true);
                    break;
                case SAVE_FAILURE2: //"图片保存失败，请稍后再试"
                    CommUtils.showToast("图片保存失败,请稍后再试...");
                    backLl.setClickable(true);
                    break;
                case SAVE_BEGIN2: //"开始保存图片"
                    CommUtils.showToast("开始保存图片...");
                    backLl.setClickable(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because findViewById only finds views in the
        // installed layout. initEventListener then relies on the fields that initView filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sellwithdraw);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.ali_blue));
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_sellwithdraw);
        accountstateTv = findViewById(R.id.tv_sellwithdraw_accountstate);
        balanceTv = findViewById(R.id.tv_sellwithdraw_balance);
        withdrawallTv = findViewById(R.id.tv_sellwithdraw_withdrawall);
        withdrawBtn = findViewById(R.id.btn_sellwithdraw_withdraw);
        withdrawEt = findViewById(R.id.et_sellwithdraw_amt);
        rightarrowIv = findViewById(R.id.iv_sellwithdraw_rightarrow);

        // Limits typing in the amount field to two decimal places and applies setMaxValue. The 1
        // and 5000 yuan limits are enforced separately in checkInput.
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        moneyInputFilter.setMaxValue(20000000);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = moneyInputFilter;
        // setFilters replaces any filters the layout set on the field with this single one.
        withdrawEt.setFilters(filters);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume rather than once in onCreate, so the label and balanceStrpublic are
        // refreshed after the user returns from another screen.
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
                // Copies the latest fetched balance into the field. TextView applies its input
                // filters to setText as well, so the copied text goes through the same two-decimal
                // rule.
                withdrawEt.setText(balanceStrpublic);
            }
        });

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Checks in this order: empty, below the minimum, above the maximum, above the balance. The
     * first rule that fails shows its toast and returns, and only an amount that passes all four
     * reaches the confirm dialog.
     */
    private void checkInput() {
        final String amt = withdrawEt.getText().toString();
        if (TextUtils.isEmpty(amt)) {
            CommUtils.showToast("请输入提现金额");
            return;
        }

        // The converted string is parsed as an int. The bounds 100 and 500000 match the toasts' 1
        // and 5000 yuan, so the value counts hundredths of a yuan. At that scale "12.5" gives 1250
        // and passes. Exactly 100 and exactly 500000 also pass, because only values below 100 or
        // above 500000 are rejected.
        int amtInt = Integer.valueOf(AmountUtil.changeY2F(amt));
        if (amtInt < 100) {
            CommUtils.showToast("提现金额应大于1元");
            return;
        }

        if (amtInt > 500000) {
            CommUtils.showToast("提现金额应小于5000元");
            return;
        }

        // Converts the stored balance the same way, so both sides are compared in the same unit.
        if (amtInt > Integer.valueOf(AmountUtil.changeY2F(balanceStrpublic))) {
            CommUtils.showToast("提现金额不能大于余额");
            return;
        }

        // Passes the original text rather than amtInt. doWithdraw converts it again when it builds
        // the request.
        showSimpleDialog(amt);
    }

    //检测微信，拉起微信授权
    private void checkWechat() {
        // Shows a toast and sends nothing if the WeChat client is missing.
        if (!iwxapi.isWXAppInstalled()) {
            CommUtils.showToast("您的设备未安装微信客户端");
            return;
        }

        // The snsapi_userinfo scope asks for a user-info authorization. WeChat returns the state
        // string with its response, so the receiver can match the response to this request.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);
    }

    /**
     * 确认提现对话框
     */
    protected void showSimpleDialog(final String amt) {
        // Cancel has no listener and only closes the dialog. Only the confirm button calls
        // doWithdraw, so no withdrawal is sent without an explicit tap.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定提现？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doWithdraw(amt);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Overwrites the stored "wechatlogincode" preference when the screen is destroyed, so a
        // code kept under that key does not carry over to a later visit.
        CommUtils.savePreference("wechatlogincode", "");
    }

    /**
     * 提现
     */
    public void doWithdraw(String amt) {
        // The converted amount is the only form field. The token is passed to postWithdraw as a
        // separate argument.
        Map<String, String> params = new HashMap();
        params.put("amount", AmountUtil.changeY2F(amt)); //元转分

        postWithdraw(params, CommUtils.getPreference("token"));
    }

    private void postWithdraw(Map params, String token) {
        // Shown before the request. Every callback branch below dismisses it, so the dialog does
        // not stay up after a reply or a network failure.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/wallet/withdraw"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("账户提现 返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                // On success the activity finishes and then shows the server message. Finishing
                // leads to onDestroy, which clears the stored login code.
                if (resultBean.getResultCode().equals("0000")) {

                    SellWithdrawActivity.this.finish();
                    CommUtils.showToast(resultBean.getResultMsg());

                } else {
                    // These two codes end the session: the message is shown and LogoutUtils.Logout
                    // runs. Any other code only shows the message and keeps the user on this
                    // screen.
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(SellWithdrawActivity.this);
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }

                // The null and isShowing checks make the dismiss harmless when the dialog was
                // never shown or is already gone.
                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast("网络连接失败");

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取余额
     */
    public void doGetBalance() {
        Map<String, String> params = new HashMap();

        postBalance(params, CommUtils.getPreference("token"));
    }

    /**
     * Unlike the other requests, this one does not show loadingDialog, so the refresh on resume
     * runs without a spinner. The dismiss below only closes a dialog that another request left
     * showing.
     */
    private void postBalance(Map params, String token) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/wallet/get"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取余额 返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getResultCode().equals("0000")) {

                    try {
                        // resultInfo is itself a JSON string, so it is parsed a second time to
                        // reach the balance field.
                        JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                        String balance = jsonObject.getString("balance");

                        // The same changeF2Y result feeds both the label and balanceStrpublic.
                        // What the user sees is therefore exactly what withdraw-all copies and
                        // what checkInput compares against.
                        balanceTv.setText("当前余额：" + AmountUtil.changeF2Y(balance) + "元");
                        balanceStrpublic = AmountUtil.changeF2Y(balance);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(SellWithdrawActivity.this);
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                CommUtils.showToast("网络连接失败");

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取绑定状态
     */
    public void doBindstate() {
        Map<String, String> params = new HashMap();

        postBindstate(params, CommUtils.getPreference("token"));
    }

    private void postBindstate(Map params, String token) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/platform/balance/openId"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取微信绑定状态 返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getResultCode().equals("0000")) {


                    // Any non-null resultInfo counts as bound; its content is not inspected.
                    if (resultBean.getResultInfo() != null) {
                        accountstateTv.setText("已绑定");
                        isbinded = true;
                        rightarrowIv.setVisibility(View.GONE);

                        // Both branches install a listener that calls checkWechat, so tapping the
                        // label always starts authorization. Only the label text, the hidden arrow
                        // and isbinded differ between the two branches.
                        accountstateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkWechat(); //重新绑定跳转授权
                            }
                        });

                    } else {
                        accountstateTv.setText("请绑定");
                        accountstateTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkWechat();
                            }
                        });
                    }

                } else {
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(SellWithdrawActivity.this);
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                e.printStackTrace();
                CommUtils.showToast("网络连接失败");

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 提交微信授权code绑定微信
     */
    public void doBindUrl(String code) {
        Map<String, String> params = new HashMap();
        // The code is the only form field sent to the openId/set endpoint.
        params.put("code", code);
        postBindUrl(params, CommUtils.getPreference("token"));
    }

    private void postBindUrl(Map params, String token) {
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/platform/balance/openId/set"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                CommLogger.d("获取微信绑定链接 返回原始数据：：" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                if (resultBean.getResultCode().equals("0000")) {

                    // Success only shows the server message. The label changes only after
                    // doBindstate is called again.
                    CommUtils.showToast(resultBean.getResultMsg());

                } else {
                    if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(SellWithdrawActivity.this);
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                e.printStackTrace();
                CommUtils.showToast("网络连接失败");

                if (SellWithdrawActivity.this.loadingDialog != null && SellWithdrawActivity.this.loadingDialog.isShowing()) {
                    SellWithdrawActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks before leaving for WeChat. On confirm it needs the storage write permission, because
     * the QR image is written to external storage before WeChat opens.
     */
    private void showSureDialogTowechat(final String url) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否跳转微信授权?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without the permission, this tap only requests READ and WRITE with request code
                // 456 and saves nothing. The QR image is created only in the else branch.
                if (ActivityCompat.checkSelfPermission(SellWithdrawActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // 没有写的权限，去申请读写的权限，会弹出对话框
                    ActivityCompat.requestPermissions(SellWithdrawActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            456);
                } else {
                    // Queued before the save, so the handler shows the start toast and disables
                    // the back link before the success or failure message that the save queues.
                    // The save itself runs inside this click handler.
                    mHandler.obtainMessage(SAVE_BEGIN2).sendToTarget(); //"开始保存图片..."
                    // 将url生成二维码保存至相册，扫码授权
                    saveImageToPhotosWithwechat(SellWithdrawActivity.this, CodeUtils.createQRCode(url, 300));
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Converts the layout to a bitmap and writes the file on a new thread. The start, success and
     * failure messages reach the main thread through mHandler.
     */
    private void SavePicture(final RelativeLayout relativeLayout) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.obtainMessage(SAVE_BEGIN).sendToTarget(); //"开始保存图片..."
                Bitmap bitmap = BitmapUtil.convertViewToBitmapByCanvas(relativeLayout);
                saveImageToPhotos(SellWithdrawActivity.this, bitmap);
            }
        }).start();
    }

    //图片保存相册
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures"); //Returns the primary shared/external storage directory
        // mkdir creates only this one directory, which is enough because its parent is the storage
        // root.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Naming files by the current milliseconds keeps successive saves apart; for example, two
        // saves one second apart get different names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Writes a JPEG at quality 100, the highest value compress accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast asks the media scanner to index this file so that it appears in the
        // gallery.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);

        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget(); //"图片保存成功，请到相册查找"

    }

    /**
     * Writes the file the same way as saveImageToPhotos and then also inserts it into MediaStore.
     * It ends with SAVE_SUCCESS2, which makes the handler open WeChat, or with SAVE_FAILURE2 if
     * the insert throws FileNotFoundException.
     */
    private void saveImageToPhotosWithwechat(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures"); //Returns the primary shared/external storage directory
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // insertImage reads the file just written and adds it to the system image store with
            // fileName as its title. On FileNotFoundException the method returns before the
            // broadcast and before the success message.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE2).sendToTarget(); //"图片保存失败，请稍后再试"
            return;
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);

        mHandler.obtainMessage(SAVE_SUCCESS2).sendToTarget(); //"图片保存成功，请到微信扫码授权"

    }

    private void goWechat() {
        // Builds a fresh API handle here rather than using the iwxapi field, and uses it only for
        // the installed check.
        IWXAPI api = WXAPIFactory.createWXAPI(SellWithdrawActivity.this, "YOUR_WECHAT_APP_ID");
        if (api.isWXAppInstalled()) {
            try {
                // 直接打开微信扫一扫
                Intent intent = new Intent();
                // Targets WeChat's launcher activity by explicit component. Together with the
                // extra and the VIEW action, this launch is what the comment above relies on to
                // open the scanner directly.
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                // NEW_TASK starts WeChat in its own task, and CLEAR_TOP clears activities above
                // its launcher in that task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction("android.intent.action.VIEW");
                startActivity(intent);
            } catch (Exception e) {
                CommUtils.showToast("打开失败，请到微信扫码授权");
            }
        } else {
            CommUtils.showToast("您还没有安装微信");
        }
    }
}
