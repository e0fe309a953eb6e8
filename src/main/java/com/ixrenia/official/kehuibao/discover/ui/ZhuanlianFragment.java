/*
 * Lets a user paste shared product text, sends it with the stored token and the platform code from
 * the fragment arguments to a link-conversion endpoint, and shows the converted product in a
 * dialog. The sure button leads to doGetZhuanlianUrl, and the response code picks what happens
 * next. Code 0000 parses a ZhuanlianBean into showTaokoulingDialog. Code 1515 opens an
 * authorization dialog whose confirm button fetches an authorization URL and opens it in
 * GowebTitleActivity. Codes 1414 and 1313 log the user out. The result dialog's buttons then
 * differ by typeStr ("tb" copies and launches another app, "jd" checks login through the Kepler
 * web-view service, "pdd" opens the URL in GowebTitleActivity), and typeStr, loadingDialog and the
 * clipboard are set in onCreateView before any request or dialog can run.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ZhuanlianBean;
import com.ixrenia.official.kehuibao.GowebTitleActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ZhuanlianFragment extends Fragment {
    private TextView clearTv;
    private EditText contentEt;
    private Button sureBtn;
    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;
    private Dialog pddzlDialog;
    private Dialog taokoulingDialog;
    private Dialog shouquandialog;
    private TextView introduceTv;
    /**
     * Platform code from the "type" argument; onCreateView and showTaokoulingDialog branch on it,
     * and only "pdd", "tb" and "jd" get intro text or button handlers there.
     */
    private String typeStr;
    /**
     * Created in onCreateView on the main thread, so runnables posted from the Kepler login-check
     * callbacks run on the main thread, where they may show toasts, touch views and start
     * activities.
     */
    private Handler mHandler;
    /**
     * Passed to the Kepler login started from the jd dialog; both callbacks only log, so after a
     * successful login the user has to tap the dialog button again to open the link.
     */
    final LoginListener loginListener = new LoginListener() {
        @Override
        public void authSuccess(Object result) {
            CommLogger.d(" 京东登录 success    ====");
        }

        @Override
        public void authFailed(int errorCode) {
            CommLogger.d(" 京东登录 errorcode====::" + errorCode);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_zhuanlian, container, false);
        // One loading dialog is shared by both requests: each request shows it first, and every
        // success and failure callback dismisses it.
        loadingDialog = LoadingDialog.getInstance(getActivity());
        // Kept for the copy handlers in the result and pdd dialogs, which each put one plain-text
        // clip labelled "text" on it.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clearTv = root.findViewById(R.id.tv_zhuanlianact_clear);
        contentEt = root.findViewById(R.id.et_zhuanlianact);
        sureBtn = root.findViewById(R.id.btn_zhuanlianact_sure);
        introduceTv = root.findViewById(R.id.tv_zhuanlianfrag_introduce);
        mHandler = new Handler();
        Bundle bundle = getArguments();
        // With no argument bundle typeStr is the empty string, which matches none of the branches
        // below, so the intro text keeps what the layout set and the result dialog gets no button
        // handlers.
        typeStr = bundle != null ? bundle.getString("type") : "";
        if (typeStr.equals("pdd")) {
            introduceTv.setText("点击拼多多的分享按钮复链接到下框中寻找隐藏的优惠");
        } else if (typeStr.equals("tb")) {
            introduceTv.setText("点击淘宝的分享按钮复链接到下框中寻找隐藏的优惠");
        } else if (typeStr.equals("jd")) {
            introduceTv.setText("点击京东的分享按钮复链接到下框中寻找隐藏的优惠");
        }
        // Needs the views found above; every listener registered here reads them directly.
        initEventListener();
        return root;
    }

    private void initEventListener() {
        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEt.setText("");
            }
        });
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Switches the button between the grey and the chosen background as the field goes
            // empty or non-empty; the button stays clickable either way, so the click handler
            // checks for empty input again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    sureBtn.setBackground(getResources().getDrawable(R.drawable.banyuan_lightgrey));
                } else {
                    sureBtn.setBackground(getResources().getDrawable(R.drawable.banyuan_jdchoosen));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr = contentEt.getText().toString();
                // Empty input only shows a toast and sends no request.
                if (TextUtils.isEmpty(contentStr)) {
                    CommUtils.showToast("请输入内容");
                } else {
                    doGetZhuanlianUrl(contentStr);
                }
            }
        });
    }

    /**
     * Builds the form body with "text" as the pasted content and "pt" as typeStr; the token from
     * preferences is passed separately to postFormRequestwithHead.
     */
    public void doGetZhuanlianUrl(String contentStr) {
        Map infoMap = new HashMap();
        infoMap.put("text", contentStr);
        infoMap.put("pt", typeStr);
        String tokenStr = CommUtils.getPreference("token");
        getZhuanlianUrl(infoMap, tokenStr);
    }

    /**
     * The loading dialog stays up until one of the two callbacks dismisses it, after the
     * code-specific handling on success.
     */
    private void getZhuanlianUrl(Map infoMap, String tokenStr) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/trans_goods_url"), tokenStr, infoMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The response envelope carries resultCode, used to choose the branch, and
                // resultInfo, a JSON string that is parsed a second time into ZhuanlianBean on
                // 0000.
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求拼多多转链 返回值status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                // 0000 opens the result dialog, 1515 asks for authorization, 1414 and 1313 show
                // the message and log out, and any other code only shows the message. For example,
                // a 1515 reply calls shouquanDialog, and that dialog's confirm button then calls
                // doGetShouquanUrl.
                if (bean.getResultCode().equals("0000")) {
                    ZhuanlianBean taokoulingBean = JSON.parseObject(bean.getResultInfo(), ZhuanlianBean.class);
                    // All three known codes lead to the same dialog; showTaokoulingDialog itself
                    // reads typeStr to set up the buttons.
                    if (typeStr.equals("pdd")) {
                        showTaokoulingDialog(taokoulingBean);
                    } else if (typeStr.equals("tb")) {
                        showTaokoulingDialog(taokoulingBean);
                    } else if (typeStr.equals("jd")) {
                        showTaokoulingDialog(taokoulingBean);
                    }
                } else if (bean.getResultCode().equals("1515")) {
                    shouquanDialog();
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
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
     * Posts an empty form with the stored token; on 0000 the reply's resultInfo holds the
     * authorization URL.
     */
    public void doGetShouquanUrl() {
        Map infoMap = new HashMap();
        String tokenStr = CommUtils.getPreference("token");
        getShouquanUrl(infoMap, tokenStr);
    }

    /**
     * Same code handling as getZhuanlianUrl, except that 0000 leads to a web page instead of a
     * dialog and 1515 does nothing beyond dismissing the loading dialog.
     */
    private void getShouquanUrl(Map infoMap, String tokenStr) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/product/v1/user_tb_url"), tokenStr, infoMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取授权链接返回值status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // resultInfo is read with org.json here; getString throws JSONException if the
                    // au_url field is missing.
                    JSONObject object = new JSONObject(bean.getResultInfo());
                    String urlStr = object.getString("au_url");
                    // In this code the request starts only from the confirm button in
                    // shouquanDialog, so that dialog is the one closed before the web page opens.
                    shouquandialog.dismiss();
                    goWebviewActivity(urlStr);
                } else if (bean.getResultCode().equals("1515")) //未授权
                {

                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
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
     * Builds a new dialog on every call and replaces the field, so getShouquanUrl can reach only
     * the latest instance to dismiss it.
     */
    private void shouquanDialog() {
        shouquandialog = new Dialog(getContext());
        shouquandialog.setContentView(R.layout.dialog_shouquanornot);
        Window window = shouquandialog.getWindow();
        Button btn_shouquanornot_cancel = (Button) window.findViewById(R.id.btn_shouquanornot_cancel);
        Button btn_shouquanornot_sure = (Button) window.findViewById(R.id.btn_shouquanornot_sure);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Width is 80% of the display width, cast down to an int; for example, a display 1080
        // pixels wide gives p.width = 864. The params take effect only when setAttributes runs
        // just before show.
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;
        btn_shouquanornot_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouquandialog.dismiss();
            }
        });
        btn_shouquanornot_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this dialog open; getShouquanUrl closes it only if the reply is 0000.
                doGetShouquanUrl();
            }
        });
        shouquandialog.getWindow().setBackgroundDrawable(null);//设置背景图片为空
        window.setAttributes(p);
        shouquandialog.show();
    }

    private void goWebviewActivity(String urlStr) {
        Intent intent = new Intent(getContext(), GowebTitleActivity.class);
        // Passes the URL to GowebTitleActivity under the "weburl" extra, the same key the pdd
        // buttons use.
        intent.putExtra("weburl", urlStr);
        startActivity(intent);
    }

    /**
     * Fills a fresh dialog from the bean: the name, three amounts run through AmountUtil.changeF2Y
     * before the currency prefix, goods_url as visible text, and goods_img loaded by Glide. It
     * then wires the large copy area and the small copy text according to typeStr.
     */
    private void showTaokoulingDialog(ZhuanlianBean taokoulingBean) {
        taokoulingDialog = new Dialog(getContext());
        taokoulingDialog.setContentView(R.layout.dialog_gettaokouling);
        Window window = taokoulingDialog.getWindow();
        ImageView iv_detailtaokouling_imageicon = window.findViewById(R.id.iv_detailtaokouling_imageicon);
        TextView tv_detailtaokouling_producttitle = window.findViewById(R.id.tv_detailtaokouling_producttitle);
        TextView tv_taokoulingdialog_price = window.findViewById(R.id.tv_taokoulingdialog_price);
        TextView tv_taokoulingdialog_fanjin = window.findViewById(R.id.tv_taokoulingdialog_fanjin);
        TextView tv_taokoulingdialog_fenxiangzhuan = window.findViewById(R.id.tv_taokoulingdialog_fenxiangzhuan);
        tv_detailtaokouling_producttitle.setText(taokoulingBean.getGoods_name());
        tv_taokoulingdialog_price.setText("¥" + AmountUtil.changeF2Y(taokoulingBean.getGoods_price()));
        tv_taokoulingdialog_fanjin.setText("返 ¥" + AmountUtil.changeF2Y(taokoulingBean.getGoods_refund_profit()));
        tv_taokoulingdialog_fenxiangzhuan.setText("分享赚 ¥" + AmountUtil.changeF2Y(taokoulingBean.getGoods_share_profit()));
        TextView tv_detailtaokouling_content = window.findViewById(R.id.tv_detailtaokouling_content);
        RelativeLayout rl_detailtaokouling_copy = window.findViewById(R.id.rl_detailtaokouling_copy);
        TextView tv_taokoulingdialog_onlycopy = window.findViewById(R.id.tv_taokoulingdialog_onlycopy);
        tv_detailtaokouling_content.setText(taokoulingBean.getGoods_url());
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);//使用缓存
        options.diskCacheStrategy(DiskCacheStrategy.ALL);//ALL表示同时缓存源资源和转换后的资源
        options.priority(Priority.HIGH);//优先级Priority
        options.error(R.mipmap.loadingpic);//设置错误图片
        options.placeholder(R.mipmap.loadingpic);//设置占位图片
        Glide.with(getContext()).load(taokoulingBean.getGoods_img()).apply(options).into(iv_detailtaokouling_imageicon);
        // Uses the same 80%-of-display-width centring as the other dialogs in this fragment.
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;
        if (typeStr.equals("tb")) {
            tv_taokoulingdialog_onlycopy.setText("一键复制淘口令");
            // The large control copies goods_url, closes the dialog and then calls goTaobao; the
            // small text below only copies and closes.
            rl_detailtaokouling_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", taokoulingBean.getGoods_url());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast("已复制淘口令或者推广链接");
                    taokoulingDialog.dismiss();
                    goTaobao();
                }
            });
            // Each handler captures this call's bean, so it copies the URL from the response that
            // built this dialog.
            tv_taokoulingdialog_onlycopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", taokoulingBean.getGoods_url());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast("已复制淘口令");
                    taokoulingDialog.dismiss();
                }
            });
        } else if (typeStr.equals("jd")) {
            // For jd, only the small text copies the link; the large control checks the login
            // state instead.
            tv_taokoulingdialog_onlycopy.setText("一键复制链接");
            tv_taokoulingdialog_onlycopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", taokoulingBean.getGoods_url());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast("链接已复制");
                    taokoulingDialog.dismiss();
                }
            });
            rl_detailtaokouling_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the Kepler web-view service whether a login exists. The success path
                    // opens the link through openJDHomeApp and the error path starts the SDK login
                    // with loginListener, both posted to mHandler so they run on the main thread.
                    KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
                        @Override
                        public boolean onDateCall(int i, String s) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CommLogger.d("已登录");
                                    // The result dialog stays open on this path, unlike the tb and
                                    // pdd buttons.
                                    openJDHomeApp(taokoulingBean.getGoods_url());
                                }
                            });
                            return false;
                        }

                        @Override
                        public boolean onErrCall(int i, String s) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    CommLogger.d("未登录");
                                    CommUtils.showToast("请先登录");
                                    // Starts the SDK login from the host activity; loginListener
                                    // only logs the result.
                                    KeplerApiManager.getWebViewService().login(getActivity(), loginListener);
                                }
                            });
                            return false;
                        }
                    });
                }
            });
        } else if (typeStr.equals("pdd")) {
            // For pdd, the small text copies goods_url and the large control opens it in
            // GowebTitleActivity, closing the dialog in both cases.
            tv_taokoulingdialog_onlycopy.setText("一键复制链接");
            tv_taokoulingdialog_onlycopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", taokoulingBean.getGoods_url());
                    myClipboard.setPrimaryClip(myClip);
                    CommUtils.showToast("链接已复制");
                    taokoulingDialog.dismiss();
                }
            });
            rl_detailtaokouling_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GowebTitleActivity.class);
                    intent.putExtra("weburl", taokoulingBean.getGoods_url());
                    startActivity(intent);
                    taokoulingDialog.dismiss();
                }
            });
        }
        taokoulingDialog.getWindow().setBackgroundDrawable(null);//设置背景图片为空
        window.setAttributes(p);
        taokoulingDialog.show();
    }

    /**
     * getLaunchIntentForPackage returns null when the package isn't installed or has no launcher
     * entry; any exception from the launch is caught and turned into a toast.
     */
    private void goTaobao() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
            startActivity(intent);
        } catch (Exception e) {
            CommUtils.showToast("请检查是否安装了淘宝" + "APP");
        }
    }

    /**
     * Offers two actions on the raw contentStr: copy it to the clipboard or open it in
     * GowebTitleActivity, and both close the dialog.
     */
    private void showPddzlDialog(String contentStr) {
        pddzlDialog = new Dialog(getContext());
        pddzlDialog.setContentView(R.layout.dialog_pddzl);
        Window window = pddzlDialog.getWindow();
        Button copypddzlBtn = (Button) window.findViewById(R.id.btn_copypddzl);
        Button buypddzlBtn = (Button) window.findViewById(R.id.btn_buypddzl);
        copypddzlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData myClip;
                myClip = ClipData.newPlainText("text", contentStr);
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast("链接已复制");
                pddzlDialog.dismiss();
            }
        });
        buypddzlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GowebTitleActivity.class);
                intent.putExtra("weburl", contentStr);
                startActivity(intent);
                pddzlDialog.dismiss();
            }
        });
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;
        pddzlDialog.getWindow().setBackgroundDrawable(null);//设置背景图片为空
        window.setAttributes(p);
        pddzlDialog.show();
    }

    /**
     * Task handle returned by openJDUrlPage; it is set to null on the UI thread once the SDK
     * reports a status other than 1.
     */
    KelperTask mKelperTask;

    /**
     * The annotation matters only if this fragment is added to a WebView as a JavaScript
     * interface; in this code, the jd dialog calls it after the login check succeeds.
     */
    @JavascriptInterface
    public void openJDHomeApp(String url) {
        try {
            //先清除上一次记录
            KeplerGlobalParameter.getSingleton().setJDappBackTagID("");
            // Passes an empty KeplerAttachParameter and the value 15 to the SDK unchanged; any
            // exception from the call is only printed, so the user sees nothing when opening
            // fails.
            mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(url, new KeplerAttachParameter(), getContext(), new OpenAppAction() {
                @Override
                public void onStatus(final int status) {
                    // The status write goes through runOnUiThread, so mKelperTask is changed only
                    // on the main thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status != 1) {
                                //当state != 1时，mKelperTask==null
                                mKelperTask = null;
                            }
                        }
                    });
                }
            }, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
