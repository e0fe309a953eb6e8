/*
 * Shows an invite page that loads a carousel of background images and the user's share data from
 * the server, then lets the user share or save a composed poster. On creation two requests start
 * together. The banner request fills the ViewPager and imgContainerIv. The share request sets the
 * code text, draws a QR code of the share URL, and only then attaches the SMS, copy, WeChat and
 * Moments listeners. Sharing and saving render imageContainerRl to a bitmap, so the output is
 * whatever page and code are on screen at that moment, and saving writes the file on a worker
 * thread that reports back through mHandler.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.BitmapUtil;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.home.Bannerbean;
import com.ixrenia.official.kehuibao.myviewpager.BannerAdapter;
import com.ixrenia.official.kehuibao.myviewpager.CardTransformer;
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class InviteActivityV2 extends AppCompatActivity {

    private LinearLayout backLl;
    private ImageView imgContainerIv, codeIv;
    private RelativeLayout imageContainerRl, copyUrlRl, wechatRl, pengyouquanRl, smsRl, saveRl;
    private TextView inviteCodeTv, inviteCodeimageTv, invitedPeople;
    /**
     * Message codes for mHandler: SAVE_BEGIN is posted on the UI thread before rendering, and
     * SAVE_SUCCESS or SAVE_FAILURE are posted from the worker thread after the file write; both of
     * the latter make backLl clickable again.
     */
    private static final int SAVE_SUCCESS = 0;
    private static final int SAVE_FAILURE = 1;
    private static final int SAVE_BEGIN = 2;
    /**
     * Created on the first WeChat or Moments share and reused for every later share.
     */
    private IWXAPI wxapi;
    private LoadingDialog loadingDialog;
    /**
     * Fetched once in onCreate; the copy, WeChat and Moments listeners all write the share title
     * into it.
     */
    private ClipboardManager myClipboard;


    private List<String> imageList;
    ViewPagerIndicator mIndicatorLine2;
    ViewPager mViewpager2;
    private BannerAdapter mBannerAdapter2;
    /**
     * Index of the banner page whose image is loaded into imgContainerIv; it starts at 0, is
     * updated in onPageSelected, and picks the first image when the banner is built.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_v2);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be obtained before initView, because initView starts both network requests and each
        // of them calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(InviteActivityV2.this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        initView();

        // Runs after initView because the listeners are set on the views that initView looks up.
        initEventListener();

    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_invitev2);
        mViewpager2 = findViewById(R.id.viewpager2);
        mIndicatorLine2 = findViewById(R.id.indicator_line2);
        imgContainerIv = findViewById(R.id.iv_sharecontent_bg);
        codeIv = findViewById(R.id.iv_sharecontent_code);
        // imageContainerRl is the view rendered to a bitmap for the save, WeChat and Moments
        // actions.
        imageContainerRl = findViewById(R.id.rl_sharecontent_bg);
        copyUrlRl = findViewById(R.id.rl_invite_copyurl);
        wechatRl = findViewById(R.id.rl_invite_wechat);
        pengyouquanRl = findViewById(R.id.rl_invite_pengyouquan);
        smsRl = findViewById(R.id.rl_invite_sms);
        saveRl = findViewById(R.id.rl_invite_save);
        inviteCodeTv = findViewById(R.id.tv_invitecode);
        inviteCodeimageTv = findViewById(R.id.tv_sharecontent_code);
        invitedPeople = findViewById(R.id.tv_inviteactv2_invitedpeple);

        imageList = new ArrayList<>();
        imageList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1604574496168&di=8123923aca51cd3b0dbb2a68830fafad&imgtype=0&src=http%3A%2F%2Fattach.bbs.miui.com%2Fforum%2F201603%2F06%2F135048uc2h00p570zhsidb.jpg");
        imageList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1604552228770&di=a1949e69d50c672710d8866778545d78&imgtype=0&src=http%3A%2F%2Fattach.bbs.miui.com%2Fforum%2F201601%2F21%2F071637ed4afvg3rdgnnmg7.png");
        imageList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1604552228770&di=a1949e69d50c672710d8866778545d78&imgtype=0&src=http%3A%2F%2Fattach.bbs.miui.com%2Fforum%2F201601%2F21%2F071637ed4afvg3rdgnnmg7.png");
        imageList.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1604552228766&di=df7da1ea30837ff2d56ce03c57d92cde&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fforum%2Fw%253D580%2Fsign%3D380157f09a510fb37819779fe932c893%2Fdc41f6315c6034a88013a1c8cf1349540823766e.jpg");

        // The banner and share requests are started back to back and run at the same time; they
        // share loadingDialog, so the first to finish calls dismiss while the other may still be
        // loading.
        doGetBanner();

        dogetInvitecode();


    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteActivityV2.this.finish();
            }
        });

        saveRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WRITE_EXTERNAL_STORAGE is checked; if it is missing, both storage
                // permissions are requested with code 4566 and saving continues in
                // onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(InviteActivityV2.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(InviteActivityV2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4566);
                } else {
                    SavePicture(imageContainerRl);//保存图片
                }
            }
        });

        invitedPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null, non-empty token counts as logged in and opens the fans list;
                // otherwise the login page opens and a prompt toast is shown.
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    Intent intent = new Intent(InviteActivityV2.this, FansListActivity.class);
                    InviteActivityV2.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(InviteActivityV2.this, LoginActivity.class);
                    InviteActivityV2.this.startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
    }

    //分享信息获取
    public void dogetInvitecode() {
        // No form fields are sent; the user is identified only by the token passed to
        // postFormRequestwithHead.
        HashMap<String, String> hashMap = new HashMap<>();
        getInvitecode(hashMap, CommUtils.getPreference("token"));
    }

    private void getInvitecode(Map params, String token) {
        // Shown before the request; the success path dismisses it after handling the result code,
        // and the failure path dismisses it after the network toast.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值"
                        + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg()
                        + "data: " + resultBean.getResultInfo()
                );
                // Only "0000" counts as success. The share listeners below capture inviteBean, so
                // those buttons act only after this response arrives, and each later successful
                // call replaces them.
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);

                    inviteCodeTv.setText("我的邀请码" + inviteBean.getShare_code());
                    inviteCodeimageTv.setText(inviteBean.getShare_code());

                    // The share URL, not the title, is encoded into the QR bitmap, with 800 as the
                    // size argument.
                    Bitmap bitmap = CodeUtils.createQRCode(inviteBean.getShare_url(), 800);
                    codeIv.setImageBitmap(bitmap);

                    // ACTION_SENDTO with an empty "smsto:" address opens the messaging app with
                    // the share title prefilled as sms_body and lets the user choose the
                    // recipient.
                    smsRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String smsBody = inviteBean.getShare_title();
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SENDTO);
                            Uri uri = Uri.parse("smsto:");
                            sendIntent.setData(uri);
                            sendIntent.putExtra("sms_body", smsBody);
                            InviteActivityV2.this.startActivity(sendIntent);
                        }
                    });

                    // Copies the share title as plain text under the label "text".
                    copyUrlRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip;
                            String text = inviteBean.getShare_title();
                            myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制链接到剪切板");
                        }
                    });

                    // The share title goes to the clipboard first because the image message built
                    // in WXBitmapShare sets no title or description; the render is then sent to a
                    // chat, since toSession is true.
                    wechatRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip;
                            String text = inviteBean.getShare_title();
                            myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                            Bitmap bitmap = BitmapUtil.convertViewToBitmapByCanvas(imageContainerRl);
                            WXBitmapShare(bitmap, InviteActivityV2.this, true);
                        }
                    });

                    // Same as the WeChat button except that toSession is false, which selects the
                    // timeline scene.
                    pengyouquanRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipData myClip;
                            String text = inviteBean.getShare_title();
                            myClip = ClipData.newPlainText("text", text);
                            myClipboard.setPrimaryClip(myClip);
                            Bitmap bitmap = BitmapUtil.convertViewToBitmapByCanvas(imageContainerRl);
                            WXBitmapShare(bitmap, InviteActivityV2.this, false);
                        }
                    });

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(InviteActivityV2.this);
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

    //轮播图片列表
    public void doGetBanner() {
        Map<String, String> params = new HashMap<>();
        // Only chart_channel is sent, and postFormRequest takes no token, so this request does not
        // depend on the user being logged in.
        params.put("chart_channel", "share");

        postGetBanner(params);
    }

    private void postGetBanner(Map params) {
        loadingDialog.show();
        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/goods/system/v1/getChartImg"), params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Parsing and view setup are wrapped in try/catch so that any exception, including
                // one from initSecondBanner, is logged and the dialog is still dismissed.
                try {
                    ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                    CommLogger.longlog("longlog", "请求banner 图===status: " + resultBean.getResultCode() + "\n"
                            + "message: " + resultBean.getResultMsg() + "\n"
                            + "data: " + resultBean.getResultInfo());
                    if (resultBean.getResultCode().equals("0000")) {
                        CommLogger.d("请求拼邀请页 banner json字符串----+++" + resultBean.getResultInfo());
                        // The result info is a JSON array; each element's chart_img becomes one
                        // page URL, kept in server order.
                        List<Bannerbean> mBannerbeans = JSON.parseArray(resultBean.getResultInfo(), Bannerbean.class);
                        initSecondBanner(getImageList(mBannerbeans));
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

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
     * Sends the bitmap as a WeChat image message with a PNG thumbnail. The thumbnail must be made
     * before bitmap.recycle(), because a recycled bitmap can no longer be read, and the caller's
     * bitmap is unusable after this call.
     */
    @SuppressLint("WrongConstant")
    private void WXBitmapShare(Bitmap bitmap, Context context, boolean toSession) {
        WXImageObject imgobj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgobj;
        // Scaled to exactly 100x100 whatever the source shape, so a 1080x1920 render is squeezed
        // rather than cropped.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        bitmap.recycle();
        msg.thumbData = Bitmap2Bytes(thumbBitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // With currentTimeMillis returning 1000 and type "img", the transaction is "1000img".
        req.transaction = buildTransaction("img");   //transaction字段用于唯一标识一个请求
        req.message = msg;

        if (toSession) {
            req.scene = SendMessageToWX.Req.WXSceneSession;   //发送给朋友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;    //发送朋友圈
        }

        // The API object is created with the passed context on the first share and kept for later
        // shares.
        if (wxapi == null)
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        wxapi.sendReq(req);
    }

    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; the whole encoded thumbnail is
        // held in memory as bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    private String buildTransaction(final String type) {
        return String.valueOf(System.currentTimeMillis()) + type;
    }

    /**
     * Maps each bean to its chart_img string in the same order; an empty bean list gives an empty
     * URL list.
     */
    private List<String> getImageList(List<Bannerbean> mBeanList) {
        List<String> imageList = new ArrayList<>();
        for (int i = 0; i < mBeanList.size(); i++) {
            imageList.add(mBeanList.get(i).getChart_img());
        }
        return imageList;
    }

    /**
     * Builds the card-style carousel, loads the current page's image into imgContainerIv right
     * away, then keeps that image in step with the selected page.
     */
    private void initSecondBanner(List<String> imageList) {
        mBannerAdapter2 = new BannerAdapter(this, mViewpager2, imageList);
        mViewpager2.setAdapter(mBannerAdapter2);
        // Keeping two pages alive on each side, a 30 px margin and unclipped children let the
        // neighbouring cards show at the edges; the true flag passed with CardTransformer draws
        // pages in reverse order.
        mViewpager2.setOffscreenPageLimit(2);
        mViewpager2.setPageMargin(30);
        mViewpager2.setClipChildren(false);
        mViewpager2.setPageTransformer(true, new CardTransformer());
        // The indicator is given the page count explicitly, taken from the URL list size.
        mIndicatorLine2.setViewPager(mViewpager2, imageList.size());

        // Taps on pages do nothing; only selecting a page changes the background image.
        mBannerAdapter2.setItemClickListener(new BannerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        // currentIndex is 0 on the first build. If imageList is empty, get(0) throws
        // IndexOutOfBoundsException, which the try/catch in postGetBanner catches.
        mViewpager2.setCurrentItem(currentIndex);

        // Memory and full disk caching are kept so that returning to a page reuses its image;
        // loadingpic is shown while loading and on error.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);//不跳过内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存策略
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);
        Glide.with(this)
                .load(imageList.get(currentIndex))
                .apply(options)
                .into(imgContainerIv);

        mViewpager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stored so that a later rebuild of the banner starts on the page last selected.
                currentIndex = i;
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);//不跳过内存缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存策略
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(InviteActivityV2.this)
                        .load(imageList.get(i))
                        .apply(options)
                        .into(imgContainerIv);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //保存图片
    private void SavePicture(final RelativeLayout relativeLayout) {
        // SAVE_BEGIN is posted before the view is turned into a bitmap on the UI thread, so back
        // is disabled while the file is written.
        Message message = mHandler.obtainMessage(SAVE_BEGIN);
        message.sendToTarget();
        // Rendering stays on the UI thread because it draws the view; only the file write moves to
        // the new thread.
        final Bitmap bitmap = BitmapUtil.convertViewToBitmapByCanvas(relativeLayout);
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveImageToPhotos(InviteActivityV2.this, bitmap);
            }
        }).start();
    }

    /**
     * The handler is constructed without a Looper, so it binds to the thread that creates the
     * activity (the main thread). Result messages from the worker thread are therefore handled
     * where toasts and view changes are allowed.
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
            }
        }
    };

    // 将图片保存至相册
    private void saveImageToPhotos(Context context, Bitmap bmp) {
        // Files go to a "Pictures" folder at the root of external storage; mkdir creates only that
        // one level.
        File appDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, so 1000 gives "1000.jpg", and saves made a
        // millisecond or more apart get distinct names.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            mHandler.obtainMessage(SAVE_FAILURE).sendToTarget();
            return;
        }
        // 通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        mHandler.obtainMessage(SAVE_SUCCESS).sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 4566:
                // Code 4566 matches the save button's request. A grant goes straight on to saving,
                // while a denial or an empty result from a cancelled request shows the permission
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SavePicture(imageContainerRl);//保存图片
                } else {
                    CommUtils.showToast("需要开启权限");
                }
                break;
        }
    }
}
