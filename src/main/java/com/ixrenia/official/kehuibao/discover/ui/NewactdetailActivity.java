/*
 * Shows one product's detail page as a single RecyclerView: row 0 is a header with an image
 * banner, prices, coupon, shop and an expandable image list, and the following rows are related
 * products two per row, with a bottom bar for collecting, buying and sharing. Loading is chained:
 * initView requests the related list, and the detail request runs only from that list's success
 * branch. The detail request fills headbean and newactProductBeanpublic, which the buy, share and
 * send paths read later. Buy and share ask goods_sponsored_url for a promotion link, then open it
 * or build a share text. Replies parse into ResultBean and branch on its result code.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.GoJdBean;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.Bean.NewactProductBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SendProductBean;
import com.ixrenia.official.kehuibao.GowebTitleActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.MobileInfoUtil;
import com.ixrenia.official.kehuibao.Utils.TextAndPictureUtil;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.XiaomiIM.ChannelSendUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.GroupSendUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.account.ui.InviteActivity;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.kepler.jd.sdk.bean.KeplerGlobalParameter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mimc.MIMCUser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 促销页面详情
 */

public class NewactdetailActivity extends AppCompatActivity{


    /**
     * The whole page is this one list: position 0 is the header row bound from headbean, and every
     * later position is a related product card, laid out by a two-span grid.
     */
    private RecyclerView tuijianRecycleview;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Built inside the list request callback rather than in initView, so it stays null until the
     * first successful list reply; the refresh listener and the list callback both test it before
     * use.
     */
    private HeaderBottomAdapter productAdapter;
    private GridLayoutManager gridLayoutManager;
    private RelativeLayout shareRl,buyRl;
    private LinearLayout collectLl,shareProductLl;
    private ImageView colletIv;
    private TextView colletTv;
    /**
     * Goods id and platform code read from the launching intent extras "goodsid" and "pt". ptStr
     * is compared with "TB", "JD" and "PDD" to pick the link request, and equals is called on it
     * directly, so the intent must carry "pt".
     */
    private String goodsidStr,ptStr;
    /**
     * Index of the dot in dotGroup that is currently enabled; the page listener disables this one
     * before enabling the dot for the newly selected image.
     */
    private int prePos;

    /**
     * These header views are not looked up in initView. onBindViewHolder copies them out of the
     * header holder every time row 0 is bound, and the detail callback writes prices, counter and
     * banner through them.
     */
    private ViewPager viewPager;
    private LinearLayout dotGroup;
    private ImageView onePicIv;
    /**
     * Banner image URLs from the detail reply. Both the pager adapter and the page listener index
     * it with a position modulo its size, so it must hold at least one entry when the pager is
     * used.
     */
    private List<String> banelVos;
    private LoadingDialog loadingDialog;
    private TextView zhangshuTv;
    private TextView headviewPriceTv;
    /**
     * The bottom share sheet last built by onDialog; each call replaces it, and the group and
     * channel callbacks dismiss it once their reply has been handled.
     */
    private Dialog shareDialog;
    /**
     * Created lazily by whichever WeChat method runs first (send text, send image or install
     * check) and reused afterwards.
     */
    private IWXAPI wxapi;
    /**
     * Share link loaded by the share_param request in onResume and appended to the share texts; it
     * holds whatever the last successful request stored.
     */
    private String tuiguangUrl;
    private Dialog groupchoosedialog;
    private RelativeLayout backLl;
    private String titleStrpublic,imageurlpublic;
    /**
     * Built in onCreate on the main thread, so Runnables posted from the JD SDK callbacks run on
     * the main thread where toasts and new requests are started.
     */
    private Handler mHandler;
    private ClipboardManager myClipboard; //粘贴复制用
    private Dialog shouquandialog; //授权提示dialog
    private TextView lingquanTvpublic;
    /**
     * Set by the detail callback. The share texts, the single-image fallback in initViewPager and
     * the group and channel buttons all read it, so those paths depend on the detail request
     * having succeeded first.
     */
    private NewactProductBean newactProductBeanpublic; //为了拿全局数据

    private TextView zhuanTv,shengTv;
    private boolean isdead;
    /**
     * Given to the JD SDK login started when the login check fails; both outcomes are only logged,
     * so after logging in the user taps the buy button again to fetch the link.
     */
    final LoginListener loginListener = new LoginListener() {
        @Override
        public void authSuccess(Object result) {
            CommLogger.d(" 京东登录 success    ====");

        }

        @Override
        public void authFailed(int errCode) {
            CommLogger.d(" 京东登录 errorcode====::" + errCode);
        }

    };

    /**
     * Order matters here: loadingDialog, myClipboard and mHandler are created before initView,
     * because initView immediately starts the list request whose callbacks show and dismiss
     * loadingDialog.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newactdetail);
        StatusBarUtil.getStatusBarLightMode(getWindow());

        //初始化loading dialog
        loadingDialog = LoadingDialog.getInstance(this);

        //粘贴复制用
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mHandler = new Handler();
        initView();
        initEventListener();
    }

    /**
     * Binds the fixed bottom-bar views, reads goods id and platform from the intent, configures
     * the two-column grid and then fires the related-products request that starts the whole
     * loading chain.
     */
    private void initView() {
        tuijianRecycleview = findViewById(R.id.recycleview_newactdetail);
        smartRefreshLayout = findViewById(R.id.smartrefresh_newactdetail);
        shareRl = findViewById(R.id.rl_newactdetail_share);
        buyRl = findViewById(R.id.rl_newactdetail_buy);
        zhuanTv = findViewById(R.id.tv_newactdetail_zhuan);
        shengTv = findViewById(R.id.tv_newactdetail_sheng);
        collectLl = findViewById(R.id.ll_newactdetail_collect);
        colletIv = findViewById(R.id.iv_newactdetail_collect);
        colletTv = findViewById(R.id.tv_newactdetail_collect);
        shareProductLl= findViewById(R.id.ll_newactdetail_share);
        Intent intent = getIntent();
        goodsidStr = intent.getStringExtra("goodsid");
        ptStr = intent.getStringExtra("pt");


        // Two spans per row. The lookup below gives header and footer rows the full span count and
        // every content row one span, so with one header and six products, position 0 fills a row
        // by itself and positions 1 to 6 form three rows of two.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (productAdapter.isHeaderView(position) || productAdapter.isBottomView(position)) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
         //RecyclerView设置布局管理器
        tuijianRecycleview.setLayoutManager(gridLayoutManager);
        // Only pull-to-refresh is enabled; the list request always asks for page 1, so there is
        // nothing further to load.
        smartRefreshLayout.setEnableLoadMore(false);

        // Starts the Baichuan login directly; on success alibaichuanlogin requests the
        // authorisation link, the same flow that a 1515 reply to the TB link request triggers.
        findViewById(R.id.btn_logintestbaichuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alibaichuanlogin();
            }
        });

        //请求商品列表
        doGetProductList(goodsidStr);

    }

    /**
     * Runs on every return to the screen, so after the user logs in through LoginActivity the
     * share link is fetched with the new token. Without a stored token the request is skipped and
     * tuiguangUrl keeps its previous value.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            dogetInvitecode(CommUtils.getPreference("token"));

        }
    }

    private void initEventListener() {
        // Pull-to-refresh empties the current list and re-requests page 1; the detail request
        // follows from the list callback, so the header is refreshed too.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // removeAll with the list itself clears it in place. The adapter keeps the same
                // list object, so the next list reply finds it empty and builds a fresh adapter
                // instead of appending. For example six old items are removed, six new ones
                // arrive, and a new adapter holding those six replaces the old one.
                if (productAdapter != null && productAdapter.productBeans != null) {
                    productAdapter.productBeans.removeAll(productAdapter.productBeans);
                    productAdapter.notifyDataSetChanged();

                }
                doGetProductList(goodsidStr);
            }
        });

        collectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the collect state: "收藏" means not yet collected, any
                // other text means collected. The request callbacks switch the label on success,
                // which flips what the next tap does.
                if (colletTv.getText().toString().equals("收藏")) {
                    doConcernProduct(ptStr, goodsidStr);
                } else {
                    doConcernProductCANCEL(ptStr,goodsidStr);
                }
            }
        });

        //立即领券/去购买
        buyRl.setOnClickListener(new View.OnClickListener() {
            // Buy path. Without a token the user is sent to LoginActivity. With one, TB requests a
            // link with type 1 (copy and open app), PDD requests one with type 1 (open in web
            // page), and JD first asks the JD SDK whether the user is logged in.
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    if (ptStr.equals("TB")) {
                        doGetTburl(CommUtils.getPreference("token"),goodsidStr,1);

                    } else if (ptStr.equals("JD")) {
                        //判断有没有登录
                        KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
                            // Logged-in callback from the JD SDK. The work is posted to mHandler
                            // so the link request and its loading dialog start on the main thread;
                            // false is simply the value returned to the SDK.
                            @Override
                            public boolean onDateCall(int i, String s) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommLogger.d("已登录");
                                        doGetJdurl(CommUtils.getPreference("token"), goodsidStr, 1);
                                    }
                                });
                                return false;
                            }

                            @Override
                            public boolean onErrCall(int i, String s) {
                                // Not-logged-in callback: shows a toast and opens the JD SDK login
                                // with loginListener. The link request is not repeated after that
                                // login.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommLogger.d("未登录");
                                        CommUtils.showToast("请先登录");
                                        KeplerApiManager.getWebViewService().login(NewactdetailActivity.this, loginListener);
                                    }
                                });
                                return false;
                            }
                        });

                    } else if (ptStr.equals("PDD")) {
                        doGetpddburl(CommUtils.getPreference("token"), goodsidStr, 1);
                    }
                } else {
                    CommUtils.showToast("请先登录");
                    Intent intent = new Intent(NewactdetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        shareRl.setOnClickListener(new View.OnClickListener() {
            // Share path. It needs a token and an installed WeChat app; the type passed differs
            // per platform: TB sends 3, JD and PDD send 2. getTburl and getpddurl treat any value
            // other than 1 as share, getJdurl shares only for 2.
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    // isWeiXinAppInstall shows its own toast when the app is missing, so this
                    // branch needs no else.
                    if (isWeiXinAppInstall()) {
                        if (ptStr.equals("TB")) {
                            doGetTburl(CommUtils.getPreference("token"),goodsidStr,3);

                        } else if (ptStr.equals("JD")) {
                            doGetJdurl(CommUtils.getPreference("token"), goodsidStr, 2);

                        } else if (ptStr.equals("PDD")) {
                            doGetpddburl(CommUtils.getPreference("token"), goodsidStr, 2);

                        }
                    }
                } else {
                    CommUtils.showToast("请先登录");
                    Intent intent = new Intent(NewactdetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }


    //获取个人信息 复用
    public void doGetAccountInfo( NewactProductBean newactProductBean,int groupOrchannel) {
        // Loads the sender's profile, then starts the group or channel send for this product.
        // groupOrchannel is 1 for groups and 2 for channels.
        Map map = new HashMap();
        getAccountinfo(map, CommUtils.getPreference("token"), newactProductBean,groupOrchannel);
    }
    /**
     * Loads the sender's profile from user_home and packs the product's base info into a
     * SendProductBean. The loading dialog is not shown here; on success it is left to the group or
     * channel request that follows, which shows and dismisses it.
     */
    private void getAccountinfo(Map map, String token, NewactProductBean newactProductBean, int type) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliaoBean = JSON.parseObject(baseBean.getResultInfo(), AccountZiliaoBean2.class);
                    //生成 拼接model

                    SendProductBean sendProductBean = new SendProductBean();
                    sendProductBean.setImg(newactProductBean.getGoodsBaseInfo().getGood_img());
                    sendProductBean.setPrice(newactProductBean.getGoodsBaseInfo().getGood_price()); //是否存在原价为0的情况
                    sendProductBean.setDprice(newactProductBean.getGoodsBaseInfo().getGood_discount_price());
                    sendProductBean.setPt(newactProductBean.getGoodsBaseInfo().getGood_pt());
                    sendProductBean.setSkuid(newactProductBean.getGoodsBaseInfo().getGood_id());
                    sendProductBean.setReply("");//加个转发推荐回复消息
                    sendProductBean.setTitle(newactProductBean.getGoodsBaseInfo().getGood_title());
                    sendProductBean.setVersion("1");


                    // type 1 builds a GroupSendUtils and asks for groups of group_type "group";
                    // any other value builds a ChannelSendUtils and asks for "channel". Both
                    // helpers get the nick name, conNum and logo from the profile, and both
                    // requests pass 1 as the chooser type.
                    if (type == 1) {

                        GroupSendUtils groupSendUtils = null;
                        groupSendUtils = new GroupSendUtils(NewactdetailActivity.this, accountZiliaoBean.getNick_name(), accountZiliaoBean.getConNum(), accountZiliaoBean.getUser_logo());

                        String str = JSON.toJSONString(sendProductBean);

                        //传相应的里面需要的参数 创建发送群消息的过程
                        //获取群列表
                        getMygroup(str, 1, groupSendUtils,"group");

                    } else {
                        ChannelSendUtils channelSendUtils = new ChannelSendUtils(NewactdetailActivity.this, accountZiliaoBean.getNick_name(), accountZiliaoBean.getConNum(), accountZiliaoBean.getUser_logo());
                        String str = JSON.toJSONString(sendProductBean);
                        //传相应的里面需要的参数 创建发送群消息的过程
                        //获取channel列表
                        getMyChannel(str, 1, channelSendUtils,"channel");

                    }

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    // On 1414 or 1313 the server message is shown and LogoutUtils.Logout is
                    // called; the loading dialog is closed here because no follow-up request will
                    // run.
                    LogoutUtils.Logout(NewactdetailActivity.this);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                } else {
                    CommUtils.showToast(baseBean.getResultMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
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

    //获取群列表
    public void getMygroup(String content,int type,GroupSendUtils groupSendUtils,String groupType) {
        // group_type selects which list queryMyGroups returns; content and type are passed through
        // untouched to the group chooser of groupSendUtils.
        Map map = new HashMap();
        map.put("group_type", groupType);
        postgetMygroup(map, CommUtils.getPreference("token"), content,type,groupSendUtils);
    }
    private void postgetMygroup(Map map, String token, String content,int type,GroupSendUtils groupSendUtils) {
       // Shows the loading dialog for the list request; each branch of the callback dismisses it
       // if it is still showing.
       loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(baseBean.getResultInfo(), MygroupBean.class);

                    // The size is logged with a null guard because getMy may be absent from the
                    // reply.
                    CommLogger.d("请求我加入的群组      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));
                    // The chooser accepts only My items, so getMy entries go in first and getIn
                    // entries are appended after getMylist converts them; either part may be null
                    // or empty without error.
                    List<MygroupBean.My> mylist = new ArrayList<>();
                    if (mygroupBean.getMy() != null && mygroupBean.getMy().size() > 0) {
                        mylist.addAll(mygroupBean.getMy());

                    }
                    if (mygroupBean.getIn() != null && mygroupBean.getIn().size() > 0) {

                        mylist.addAll(getMylist(mygroupBean.getIn()));
                    }
                    // An empty merged list shows "您还没有加入的群组" instead of opening an empty chooser.
                    if (mylist.size() > 0) {

                        groupSendUtils.showGroupchoosedialog(mylist,content,type);
                    } else {
                        CommUtils.showToast("您还没有加入的群组");
                    }

                    // The share sheet is closed on any 0000 reply, whether or not a chooser
                    // opened.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());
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

    //获取Channel列表 群发推荐消息
    public void getMyChannel(String content,int type,ChannelSendUtils channelSendUtils,String channel) {
        Map map = new HashMap();
        // Same queryMyGroups request as the group path, with "channel" as the group_type value
        // supplied by the caller.
        map.put("group_type", channel);
        postgetMychannel(map, CommUtils.getPreference("token"), content,type,channelSendUtils);
    }
    private void postgetMychannel(Map map, String token, String content,int type,ChannelSendUtils channelSendUtils) {
        // Loading dialog stays up for the request; every reply branch and the failure callback
        // dismiss it.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(baseBean.getResultInfo(), MygroupBean.class);

                    CommLogger.d("请求我加入的群组      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));
                    // For channels only the getMy entries are used; any getIn entries in the reply
                    // are ignored.
                    List<MygroupBean.My> mylist = new ArrayList<>();
                    if (mygroupBean.getMy() != null && mygroupBean.getMy().size() > 0) {
                        mylist.addAll(mygroupBean.getMy());
                    }
                    // An empty list shows "暂无频道" and no chooser.
                    if (mylist.size() > 0) {

                        channelSendUtils.showGroupchoosedialog(mylist,content,type);//显示dialog
                    } else {
                        CommUtils.showToast("暂无频道");
                    }

                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());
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

    //阿里百川登录
    public void alibaichuanlogin() {
        // Opens the Baichuan login screen. On success it requests the tb_auth_url authorisation
        // link and logs the session; failures are only logged with their code and message.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {
                //调取授权接口
                doGetShouquanUrl2();

                Log.i("Newactdetailactivity","获取淘宝用户信息: " + AlibcLogin.getInstance().getSession());
            }
            @Override
            public void onFailure(int code, String msg) {
                //登录失败回调
                CommLogger.d("错误码 " + code + "      错误信息" + msg);
            }
        });
    }

    //阿里百川登出
    public void alibaichuanlogout(View v) {
        AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int loginResult, String openId, String nickName) {

            }
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    //收藏商品
    public void doConcernProduct(String pt, String goodsId) {
        Map map = new HashMap();
        // Form fields for the collect request: platform code and goods id; the token travels in
        // the request header.
        map.put("pt",pt);
        map.put("goods_id",goodsId);
        postconcernProduct(map, CommUtils.getPreference("token"));
    }
    private void postconcernProduct(Map map, String token) {

        // Loading dialog covers the request and is dismissed in every reply branch and on network
        // failure.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/goods_collect"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求 收藏  商品返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                // On 0000 the star image, label and colour switch to the collected look, which
                // also makes the next tap on collectLl send a cancel request. 1515 changes nothing
                // and shows nothing.
                if (baseBean.getResultCode().equals("0000")) {

                    //修改收藏按钮
                    colletTv.setText("已收藏");
                    colletIv.setImageDrawable(getResources().getDrawable(R.mipmap.wujiaoxing_red));
                    colletTv.setTextColor(getResources().getColor(R.color.homeproduct_red));

                } else if (baseBean.getResultCode().equals("1515")) {


                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);

                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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
    //取消收藏商品
    public void doConcernProductCANCEL(String pt, String goodsId) {

        Map map = new HashMap();
        // Same fields as collecting; only the endpoint differs (goods_collect_cancel).
        map.put("pt",pt);
        map.put("goods_id",goodsId);
        postconcernProductcancel(map, CommUtils.getPreference("token"));
    }
    private void postconcernProductcancel(Map map, String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/goods_collect_cancel"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求  取消收藏 返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                // On 0000 the grey star and the "收藏" label are restored, so the next tap collects
                // again.
                if (baseBean.getResultCode().equals("0000")) {

                    //修改收藏按钮
                    colletTv.setText("收藏");
                    colletIv.setImageDrawable(getResources().getDrawable(R.mipmap.wujiaoxing_grey));
                    colletTv.setTextColor(getResources().getColor(R.color.homeproductshoucang_grey));

                } else if (baseBean.getResultCode().equals("1515")) {


                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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
    //获取商品详情
    public void doGetProductDetail(String goodsId, String pt) {
        Map map = new HashMap();

        // Called only from the related-list success branch, with the goods id and platform from
        // the intent.
        map.put("goods_id",goodsId);
        map.put("pt",pt);
        postGetProductDetail(map, CommUtils.getPreference("token"));
    }
    private void postGetProductDetail(Map map, String token) {

        // Shown for the detail request and dismissed at the end of the callback if still showing.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_detail"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表商品详情 列表返回值===status: " + baseBean.getResultCode() + "\nmessage: " + baseBean.getResultMsg() + "\ndata: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                 // Declared final because the share-to-group listener below captures it.
                 final   NewactProductBean newactProductBean = JSON.parseObject(baseBean.getResultInfo(), NewactProductBean.class);

                    // Kept on the activity so share texts, the single-image fallback and the group
                    // and channel sends can read it later.
                    newactProductBeanpublic=newactProductBean;

                    // Setting headbean and notifying the adapter rebinds row 0, which fills title,
                    // prices, coupon, shop and detail toggle from the bean and reassigns the
                    // activity's header view fields.
                    productAdapter.headbean=newactProductBean;
                    productAdapter.notifyDataSetChanged();

                    // headviewPriceTv comes from the most recent header bind; every money amount
                    // from the server is passed through AmountUtil.changeF2Y before display.
                    headviewPriceTv.setText("¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_discount_price()));

                    //轮播图
                    banelVos = newactProductBean.getGoodsBaseInfo().getGood_imgs();

                    //"页数"
                       zhangshuTv.setText("1/" + newactProductBean.getGoodsBaseInfo().getGood_imgs().size());
                    //赚省 设置
                    shengTv.setText("省¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getRefund_profit()));
                    zhuanTv.setText("赚¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getShare_profit()));
                    //设置viewpager适配器
                    initViewPager();

                    // If the reply carries no collect object, the star and label keep whatever
                    // state they had.
                    if (newactProductBean.getCollect() != null) {
                        if (newactProductBean.getCollect().isCollect()) {

                            colletIv.setImageDrawable(getResources().getDrawable(R.mipmap.wujiaoxing_red));
                            colletTv.setText("已收藏");
                            colletTv.setTextColor(getResources().getColor(R.color.homeproduct_red));
                        } else {

                            colletIv.setImageDrawable(getResources().getDrawable(R.mipmap.wujiaoxing_grey));
                            colletTv.setText("收藏");
                            colletTv.setTextColor(getResources().getColor(R.color.homeproductshoucang_grey));

                        }
                    }



                    // Keeps the dots and the counter in step with the pager.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Folds the virtual page number back onto an image, e.g. page 51 with
                            // five images gives index 1, so the second dot lights and the counter
                            // reads "2/5".
                            int index = position % banelVos.size(); //设置相应的高亮点
                            // Both dot lookups are null-checked, so an index beyond the dot count
                            // is skipped rather than throwing.
                            if (dotGroup.getChildAt(prePos) != null) {
                                dotGroup.getChildAt(prePos).setEnabled(false);
                            }
                            if (dotGroup.getChildAt(index) != null) {
                                dotGroup.getChildAt(index).setEnabled(true);
                            }

                            prePos = index;
                            // The total comes from the dot count, which initViewPager made equal
                            // to the image count.
                            zhangshuTv.setText((index + 1) + "/" + dotGroup.getChildCount());
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                    //领券 去购买
                    lingquanTvpublic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                                if (ptStr.equals("TB")) {
                                    doGetTburl(CommUtils.getPreference("token"), goodsidStr, 1);
                                } else if (ptStr.equals("JD")) {

                                    // Same JD login check as the bottom buy button: results are
                                    // posted to mHandler, a logged-in user gets a type 1 JD link,
                                    // otherwise the JD SDK login opens.
                                    KeplerApiManager.getWebViewService().checkLoginState(new ActionCallBck() {
                                        @Override
                                        public boolean onDateCall(int i, String s) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommLogger.d("已登录");
                                                    doGetJdurl(CommUtils.getPreference("token"), goodsidStr, 1);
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
                                                    KeplerApiManager.getWebViewService().login(NewactdetailActivity.this, loginListener);
                                                }
                                            });

                                            return false;
                                        }
                                    });
                                } else if (ptStr.equals("PDD")) {
                                    doGetpddburl(CommUtils.getPreference("token"), goodsidStr, 1);
                                }
                            } else {
                                CommUtils.showToast("请先登录");
                                Intent intent = new Intent(NewactdetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                    // The bottom share-to-group button sends the product straight to groups
                    // through doGetAccountInfo with type 1, skipping both the share sheet and the
                    // link request.
                    shareProductLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {

                                doGetAccountInfo(newactProductBean,1);

                            } else {
                                Intent intent = new Intent(NewactdetailActivity.this, LoginActivity.class);
                                startActivity(intent);
                                CommUtils.showToast("请先登录");
                            }
                        }
                    });

                    //title和imageurl 做定义全局变量 到dialog分享那里用

                    titleStrpublic=newactProductBean.getGoodsBaseInfo().getGood_title();
                    imageurlpublic=newactProductBean.getGoodsBaseInfo().getGood_img();


                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    LogoutUtils.Logout(NewactdetailActivity.this);
                    CommUtils.showToast(baseBean.getResultMsg());
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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

    //获取拼多多链接
    public void doGetpddburl(String token, String skuStr, int type) {
        // Link request for PDD goods: goods_type "PDD" with tb_url_type "0". JD uses the same
        // endpoint and tb_url_type, TB sends "1".
        Map map = new HashMap();
        map.put("goods_sku",skuStr);
        map.put("goods_type","PDD");
        map.put("tb_url_type","0");
        getpddurl(map, token, type);
    }
    private void getpddurl(Map map, String token, int type) {

        // Loading dialog covers the link request and is dismissed in every branch and on failure.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/product/v1/goods_sponsored_url"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取淘宝链接返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    GoJdBean goJdBean = JSON.parseObject(baseBean.getResultInfo(), GoJdBean.class);
                    // type 1 opens the promotion URL inside GowebTitleActivity through the
                    // "weburl" extra; any other type builds a share text and opens the share
                    // sheet.
                    if (type==1){
                        //跳转网页
                        Intent goweb = new Intent(NewactdetailActivity.this, GowebTitleActivity.class);
                        goweb.putExtra("weburl", goJdBean.getPromotion_url());
                        startActivity(goweb);
                    }else {
                        String datatitle = newactProductBeanpublic.getGoodsBaseInfo().getGood_title();
                        String dataurl = goJdBean.getPromotion_url();
                        String shengStr = AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsCommissionInfo().getRefund_profit());
                        String zhuanStr = AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsCommissionInfo().getShare_profit());

                        // The PDD text is title, discount price, coupon line, order link, then the
                        // refund and share commission amounts and tuiguangUrl as the membership
                        // link.
                        String contentshare = "【拼多多推荐】" + datatitle + "\n【价格】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsBaseInfo().getGood_discount_price()) + "元\n【优惠券】有内部优惠券\n【下单链接】" + dataurl + "\n会员福利：\n客汇宝会员额外拥有以下福利，快快成为会员省钱赚钱吧\n【会员购物返现】" + shengStr + "元\n【会员分享返现】" + zhuanStr + "元 \n【成为会员】" + tuiguangUrl;

                    // The sheet receives the text plus the product's main image URL, which the
                    // timeline button downloads.
                    onDialog(contentshare,newactProductBeanpublic.getGoodsBaseInfo().getGood_img());
                    }
                } else if (baseBean.getResultCode().equals("1515")) {

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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

    //获取京东链接
    public void doGetJdurl(String token, String skuStr, int type) {
        // Link request for JD goods: goods_type "JD" with tb_url_type "0", posted to
        // goods_sponsored_url.
        Map map = new HashMap();
        map.put("goods_sku",skuStr);
        map.put("goods_type","JD");
        map.put("tb_url_type","0");
        getJdurl(map, token, type);
    }
    private void getJdurl(Map map, String token, int type) {

        // Loading dialog covers the link request and is dismissed in every branch and on failure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/product/v1/goods_sponsored_url"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取京东链接返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    GoJdBean goJdBean = JSON.parseObject(baseBean.getResultInfo(), GoJdBean.class);
                    CommLogger.d("跳转链接京东url===" + goJdBean.getPromotion_url());
                    // type 1 hands the promotion URL to the JD SDK; type 2 builds the share sheet;
                    // any other value only closes the loading dialog.
                    if (type == 1) {
                        openJDHomeApp(goJdBean.getPromotion_url());

                    } else if (type == 2) {
                        //分享 回调dialog
                        String datatitle = newactProductBeanpublic.getGoodsBaseInfo().getGood_title();
                        String dataurl = goJdBean.getPromotion_url();
                        String shengStr = AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsCommissionInfo().getRefund_profit());
                        String zhuanStr = AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsCommissionInfo().getShare_profit());

                        // If either commission amount formats to an empty string, a short text
                        // with only title, price and link is used; otherwise the full text adds
                        // the coupon line, both amounts and tuiguangUrl.
                        if (TextUtils.isEmpty(shengStr) || TextUtils.isEmpty(zhuanStr)) {
                            String contentshare = "【京东推荐】" + datatitle + "\n【价格】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsBaseInfo().getGood_discount_price()) + "元\n【下单链接】" + dataurl + "\n";

                            onDialog(contentshare,newactProductBeanpublic.getGoodsBaseInfo().getGood_img());
                        } else {
                            String contentshare = "【京东推荐】" + datatitle + "\n【价格】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsBaseInfo().getGood_discount_price()) + "元\n【优惠券】有内部优惠券\n【下单链接】" + dataurl + "\n会员福利：\n客汇宝会员额外拥有以下福利，快快成为会员省钱赚钱吧\n【会员购物返现】" + shengStr + "元\n【会员分享返现】" + zhuanStr + "元 \n【成为会员】" + tuiguangUrl;

                            onDialog(contentshare,newactProductBeanpublic.getGoodsBaseInfo().getGood_img());
                        }
                    }
                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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
    //jd的方法
    @JavascriptInterface
    public void openJDHomeApp(String go) {
        //跳转到京东页面
        try {
            //清空标签
            KeplerGlobalParameter.getSingleton().setJDappBackTagID("");
            // Clears the JD back tag, then asks the JD SDK to open the URL and keeps the returned
            // task in mKelperTask. The status callback clears the task on the UI thread for any
            // status other than 1; 15 is passed to the SDK unchanged.
            mKelperTask = KeplerApiManager.getWebViewService().openJDUrlPage(go, new KeplerAttachParameter(), NewactdetailActivity.this, new OpenAppAction() {
                @Override
                public void onStatus(final int status) {
                    NewactdetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status != 1) {
                                NewactdetailActivity.this.mKelperTask = null;
                            }
                        }
                    });
                }

            }, 15);

        } catch (Exception e) {

            // Any exception from the SDK call is printed and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Handle of the JD page-open task: assigned by openJDHomeApp and reset to null when the status
     * callback reports anything other than 1.
     */
    KelperTask mKelperTask;

    //获取淘宝链接
    public void doGetTburl(String token, String skuStr,int type) {
        // Link request for TB goods: goods_type "TB" with tb_url_type "1", unlike "0" for JD and
        // PDD.
        Map map = new HashMap();
        map.put("goods_sku",skuStr);
        map.put("goods_type","TB");
        map.put("tb_url_type","1");
        getTburl(map, token,type);
    }
    private void getTburl(Map map, String token, int type) {

        // Loading dialog covers the link request and is dismissed in every branch and on failure.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/product/v1/goods_sponsored_url"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取淘宝链接返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    GoJdBean goJdBean = JSON.parseObject(baseBean.getResultInfo(), GoJdBean.class);

                    // type 1 copies the promotion link to the clipboard first, then launches the
                    // app for package com.taobao.taobao so the link can be pasted there.
                    // getLaunchIntentForPackage returns null when no such app is installed; any
                    // exception while starting it shows the install toast.
                    if (type==1){

                        //复制到剪切板
                        ClipData myClip = ClipData.newPlainText("text", goJdBean.getPromotion_url());
                        myClipboard.setPrimaryClip(myClip); //设为剪切板参数

                        //跳转淘宝
                        try {
                            Intent taobao = getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");

                            NewactdetailActivity.this.startActivity(taobao);

                        } catch (Exception e) {
                            CommUtils.showToast("请检查是否安装了淘宝APP");
                        }
                    }else {
                        //弹出分享
                        //拼接内容
                        String contentshare = newactProductBeanpublic.getGoodsBaseInfo().getGood_title() + "\n【在售价】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsBaseInfo().getGood_price()) + "元\n【券后价】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsBaseInfo().getGood_discount_price()) + "元\n长按复制这条信息，$" + goJdBean.getPromotion_url() +
                                "$,\n点击打开【手机淘宝】\n即可查看\n会员福利：\n客汇宝会员额外拥有以下福利，快快成为会员省钱赚钱\n【会员购物返现】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsCommissionInfo().getRefund_profit()) + "元\n【会员分享返现】" + AmountUtil.changeF2Y(newactProductBeanpublic.getGoodsCommissionInfo().getShare_profit()) + "元 \n【成为会员】" + tuiguangUrl;
                        onDialog(contentshare,newactProductBeanpublic.getGoodsBaseInfo().getGood_img());
                    }

                } else if (baseBean.getResultCode().equals("1515")) {
                    //需要对用户进行百川授权了
                    alibaichuanlogin();
                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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

    //获取推广链接
    public void dogetInvitecode(String inviteToken) {
        Map map = new HashMap();
        // The form is empty; the token sent in the header identifies the user to share_param.
        getInvitecode(map, inviteToken);
    }
    private void getInvitecode(Map map, String inviteToken) {

        // Shown on every resume with a token and dismissed by each branch of the callback.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/share_param"), inviteToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我的账户数据返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {

                    // resultInfo is parsed with org.json and share_url read with getString, which
                    // throws JSONException when the key is missing.
                    JSONObject jsonObject2 = new JSONObject(baseBean.getResultInfo());
                    String urlStr = jsonObject2.getString("share_url");
                    CommLogger.d("推广链接是========" + urlStr);
                    tuiguangUrl = urlStr;

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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

    //底部分享dialog
    public void onDialog(final String content, final String img) {
        // Builds a new bottom share sheet on each call. content is the ready share text and img
        // the product image URL; five targets are wired: WeChat chat, WeChat timeline, copy, group
        // and channel.
        shareDialog = new Dialog(NewactdetailActivity.this); //创建dialog对象
        shareDialog.setContentView(R.layout.dialog_productshare); //设置弹出dialog内容视图

        // Gravity bottom with full width and wrap-content height pins the sheet to the bottom
        // edge; the null background removes the dialog's default frame.
        WindowManager.LayoutParams layoutparams = shareDialog.getWindow().getAttributes();
        //以下几句将dialog显示在底部
        layoutparams.gravity = Gravity.BOTTOM;
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

        //原来Dialog有黑边 去掉自带的padding
        shareDialog.getWindow().setAttributes(layoutparams);
        shareDialog.getWindow().setBackgroundDrawable(null);

        LinearLayout haoyouLl = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_share_haoyou);
        LinearLayout pyqLl = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_share_pyq);
        LinearLayout qunLl = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_share_qun);
        LinearLayout copyLl = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_share_copylianjie);
        LinearLayout channelLl = shareDialog.getWindow().findViewById(R.id.ll_share_channel);

        haoyouLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as a WeChat chat message and closes the sheet.
                WXTextShare(content, NewactdetailActivity.this);
                shareDialog.dismiss();
            }
        });

        pyqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timeline image is fetched by InviteActivity.returnBitMap on a new thread,
                // since it loads from the network; the text is copied to the clipboard so the user
                // can paste it next to the image.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //进行网络图片加载
                        Bitmap bitmap = InviteActivity.returnBitMap(img);
                        WXBitmapShare(bitmap, NewactdetailActivity.this);
                        //复制到剪切板
                        ClipData myClip = ClipData.newPlainText("text", content);
                        myClipboard.setPrimaryClip(myClip); //设为剪切板参数
                        CommUtils.showToast("已复制内容请粘贴");
                        shareDialog.dismiss();
                    }
                }).start();
            }
        });

        copyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the full share text as plain text and closes the sheet.
                ClipData myClip = ClipData.newPlainText("text", content);
                myClipboard.setPrimaryClip(myClip); //设为剪切板参数
                CommUtils.showToast("已复制");
                shareDialog.dismiss();
            }
        });

        qunLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the product to groups with type 1; with no detail bean loaded the tap does
                // nothing.
                if (newactProductBeanpublic != null) {
                    doGetAccountInfo(newactProductBeanpublic,1);
                }
            }
        });

        channelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the product to channels: any type other than 1 makes getAccountinfo use
                // the channel helper.
                doGetAccountInfo(newactProductBeanpublic,2);

            }
        });


        //控制dialog弹出显示
        shareDialog.show();

        //父布局view
        View parent = shareDialog.getWindow().findViewById(R.id.ll_share_wechat);
        //执行进入动画
        slideToUp(parent);

    }

    //获取群列表 在本页面选择群组发送
    public void getMygroup(String token, String content) {
        // Variant that lists groups without a group_type field and opens this activity's own
        // chooser, whose rows send content through UserManager.
        Map map = new HashMap();
        postgetMygroup(map, token, content);
    }
    private void postgetMygroup(Map map, String token, final String content) {
        // Loading dialog covers the list request and is dismissed if still showing in each branch.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(baseBean.getResultInfo(), MygroupBean.class);

                    CommLogger.d("请求我加入的群组      size==  " + mygroupBean.getMy().size());
                    List<MygroupBean.My> mylist = new ArrayList<>();
                    // Same merge as the other group request: getMy entries first, then getIn
                    // entries converted by getMylist.
                    if (mygroupBean.getMy() != null && mygroupBean.getMy().size() > 0) {
                        mylist.addAll(mygroupBean.getMy());
                    }
                    if (mygroupBean.getIn() != null && mygroupBean.getIn().size() > 0) {
                        mylist.addAll(getMylist(mygroupBean.getIn()));
                    }
                    // A non-empty list opens showGroupchoosedialog with the text; an empty one
                    // shows "您还没有加入的群组".
                    if (mylist.size() > 0) {
                        showGroupchoosedialog(mylist, content);//显示dialog
                    } else {
                        CommUtils.showToast("您还没有加入的群组");
                    }

                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());
                    // In this variant a non-0000, non-logout code also closes the share sheet.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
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
     * Builds one dot per banner image, attaches the looping adapter and starts near page 50 on a
     * multiple of the image count, so the first image shows with room to swipe left. For 3 images:
     * 50 - 50 % 3 = 48, page 48 shows image 0 and dot 0 lights.
     */
    private void initViewPager() {
        if (banelVos.size() > 0) {

            // Old dots are removed first, since a refresh calls this again on the same dot group.
            dotGroup.removeAllViews();
            for (int i = 0; i < banelVos.size(); i++) {
                View dotView = new View(this);

                dotView.setBackgroundResource(R.drawable.home_point_bg);
                // Each dot is an 8 dp square converted to pixels by CommUtils.dp2px; every dot
                // after the first gets a 10 dp left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this, 8), CommUtils.dp2px(this, 8));
                if (i != 0) {
                    params.leftMargin = CommUtils.dp2px(this, 10);
                }

                dotView.setLayoutParams(params);
                // All dots start disabled; the enabled state marks the current image and is set
                // for one dot below and by the page listener.
                dotView.setEnabled(false);
                dotGroup.addView(dotView);
            }

            viewPager.setAdapter(new TopHomeAdapter());
            int index = 50; //从中间位置开始 可左右滑动
            int selectIndex = index - (index % banelVos.size());
            viewPager.setCurrentItem(selectIndex, false);
            prePos = selectIndex % banelVos.size();
            dotGroup.getChildAt(prePos).setEnabled(true);
        } else {
            // With no banner images the pager is hidden and the product's main image is loaded
            // into onePicIv, read from newactProductBeanpublic, which the detail callback set just
            // before calling this.
            onePicIv.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            String url = newactProductBeanpublic.getGoodsBaseInfo().getGood_img();
            Glide.with(this).load(url).into(onePicIv);
        }

    }

    /**
     * 轮播图的适配器
     */
    class TopHomeAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count is effectively unbounded so the banner can be swiped in either direction
            // without reaching an end. Every real position is folded back onto banelVos with a
            // modulo, so the pager behaves as a loop over the downloaded images.
            return Integer.MAX_VALUE;
        }

        /**
         * instantiateItem returns the page's own ImageView as the key, so an identity check is all
         * that is needed.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own ImageView showing the image at position modulo the image
            // count, so neighbouring pages never share a view.
            ImageView view = new ImageView(NewactdetailActivity.this);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(NewactdetailActivity.this).load(banelVos.get(position % banelVos.size())).into(view);
            // The touch listener returns false, so the pager still receives drags and flings.
            view.setOnTouchListener(new TopHomeTouchListener());
            container.addView(view);
            return view;
        }

        /**
         * Removes the page's own view when the pager drops that page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Looks at the action but handles none of them and returns false, so every touch passes on to
     * the pager.
     */
    class TopHomeTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                default:
                    break;
            }
            return false;
        }

    }


    /**
     * Adapter for the whole page: one header row built from headbean, the related products as
     * content rows, and a footer count of zero. Binding the header also copies its views into
     * activity fields, which is how the detail callback reaches them.
     */
    public class HeaderBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mLayoutInflater;
        private Context mContext;
        /**
         * The list object passed in is held as is, so the refresh listener's removeAll and the
         * list callback's addAll change what this adapter shows.
         */
        private List<NewactProductBean> productBeans;
        /**
         * Null until the detail reply arrives; while null, the header bind only sizes the banner
         * and wires the back button.
         */
        public NewactProductBean headbean; //头部view object
        /**
         * Fixed at one header; position 0 is always the header row.
         */
        private int mHeaderCount = 1;//头部View个数
        /**
         * Zero, so isBottomView is false and no footer row is counted.
         */
        private int mBottomCount = 0;//底部View个数
        private List<Integer> mHeights;
        public static final int ITEM_TYPE_HEADER = 0;
        public static final int ITEM_TYPE_CONTENT = 1;
        public static final int ITEM_TYPE_BOTTOM = 2;

        public HeaderBottomAdapter(Context mContext, List<NewactProductBean> productBeans) {
            this.mContext = mContext;
            this.productBeans = productBeans;
            mLayoutInflater = LayoutInflater.from(mContext);

        }

        /**
         * With mHeaderCount 1 this is true only for position 0.
         */
        public boolean isHeaderView(int position) {
            return mHeaderCount != 0 && position < mHeaderCount;
        }

        public int getContentItemCount() {
            return productBeans.size();
        }

        /**
         * A footer would start right after the last product, e.g. at position 7 with six products;
         * with mBottomCount 0 it is false everywhere.
         */
        public boolean isBottomView(int position) {
            return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
        }


        /**
         * Maps positions: 0 is the header, 1 to n are the n products, and positions after that
         * would be footers if mBottomCount were non-zero. With six products there are seven
         * positions and no footer.
         */
        @Override
        public int getItemViewType(int position) {

            int dataItemCount = getContentItemCount();
            if (mHeaderCount != 0 && position < mHeaderCount) {
                //头部View
                return ITEM_TYPE_HEADER;
            } else if (mBottomCount != 0 && position >= (mHeaderCount + dataItemCount)) {
                //底部View
                return ITEM_TYPE_BOTTOM;
            } else {
                //内容View
                return ITEM_TYPE_CONTENT;

            }
        }

        /**
         * Only header and content types are inflated; getItemViewType does not produce the footer
         * type while mBottomCount is 0.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //判断是否是头部、底部或其他类型
            if (viewType == ITEM_TYPE_HEADER) {
                return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.headview_newactdetail, parent, false));
            }

            if (viewType == ITEM_TYPE_CONTENT) {
                return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_baoyou99, parent, false));
            }

            return null;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof HeaderViewHolder) {
                // The activity holds the current header views so the detail callback can set
                // price, counter and banner directly; each rebind of row 0 replaces these
                // references.
                headviewPriceTv = ((HeaderViewHolder) holder).priceTv;
                viewPager = ((HeaderViewHolder) holder).viewPager;
                dotGroup = ((HeaderViewHolder) holder).dotGroup;
                onePicIv = ((HeaderViewHolder) holder).onePicIv;
                zhangshuTv = ((HeaderViewHolder) holder).zhangshuTv;
                backLl = ((HeaderViewHolder) holder).backRl;
                lingquanTvpublic = ((HeaderViewHolder) holder).lingquanTv;

                ((HeaderViewHolder) holder).backRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });


                //头部赋基本值
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                // The banner container is made square: its height is set to the screen width in
                // pixels, e.g. a 1080 px wide screen gives a 1080 px tall banner.
                DisplayMetrics dm2 = new DisplayMetrics();
                display.getMetrics(dm2);
                int deviceWidth = dm2.widthPixels;

                LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) ((HeaderViewHolder) holder).bannerContainer.getLayoutParams();
                bannerParams.height = deviceWidth;

                ((HeaderViewHolder) holder).bannerContainer.setLayoutParams(bannerParams);
                if (headbean != null) {

                    ((HeaderViewHolder) holder).productIdTv.setText(headbean.getGoodsBaseInfo().getGood_id());

                    // The title gets a platform icon from TextAndPictureUtil for "JD", "TB" and
                    // "PDD"; any other platform code leaves the title text as it was.
                    if (headbean.getGoodsBaseInfo().getGood_pt().equals("JD")) {

                        ((HeaderViewHolder) holder).titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, headbean.getGoodsBaseInfo().getGood_title(), R.mipmap.jd_110));
                    } else if (headbean.getGoodsBaseInfo().getGood_pt().equals("TB")) {
                        ((HeaderViewHolder) holder).titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, headbean.getGoodsBaseInfo().getGood_title(), R.mipmap.tianmao_110));
                    } else if (headbean.getGoodsBaseInfo().getGood_pt().equals("PDD")) {
                        ((HeaderViewHolder) holder).titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, headbean.getGoodsBaseInfo().getGood_title(), R.mipmap.pdd_110));
                    }
                    ((HeaderViewHolder) holder).priceoldTv.setText("¥" + AmountUtil.changeF2Y(headbean.getGoodsBaseInfo().getGood_price()));
                    ((HeaderViewHolder) holder).priceoldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    ((HeaderViewHolder) holder).xiaoliangTv.setText("已售 " + headbean.getGoodsSaleInfo().getSale_number());
                    //优惠券是否为空
                    if (headbean.getGoodsCouponInfos().size() > 0) {

                        ((HeaderViewHolder) holder).quanpriceTv.setText("¥" + AmountUtil.changeF2Y(headbean.getGoodsCouponInfos().get(0).getCoupon_discount()));
                        ((HeaderViewHolder) holder).quandateTv.setText("使用期限:" + headbean.getGoodsCouponInfos().get(0).getCoupon_end_time());
                        ((HeaderViewHolder) holder).quanFl.setVisibility(View.VISIBLE);
                    } else {
                        ((HeaderViewHolder) holder).quanFl.setVisibility(View.GONE);

                    }
                    ((HeaderViewHolder) holder).dianpunameTv.setText(headbean.getGoodsBaseInfo().getShop_title());
                    // Shop logo loads with memory cache allowed, full disk caching and high
                    // priority, showing the loading image as placeholder and on error.
                    RequestOptions mOptions = new RequestOptions();
                    mOptions.skipMemoryCache(false);
                    mOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
                    Glide.with(NewactdetailActivity.this).load(headbean.getGoodsBaseInfo().getShop_img()).apply(mOptions).into(((HeaderViewHolder) holder).dpiconIv);

                    //图文详情
                    if (headbean.getGoodsDescribeInfo() != null) {
                        ((HeaderViewHolder) holder).chakanxiangqingLl.setVisibility(View.VISIBLE);
                        // The detail toggle shows only when describe info exists and holds at
                        // least one image.
                        if (headbean.getGoodsDescribeInfo().getDesc_img().size() == 0) {
                            ((HeaderViewHolder) holder).chakanxiangqingLl.setVisibility(View.GONE);
                        }
                    } else {
                        ((HeaderViewHolder) holder).chakanxiangqingLl.setVisibility(View.GONE);

                    }
                    ((HeaderViewHolder) holder).chakanxiangqingLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping the toggle hides the image list when it is visible;
                            // otherwise it sets a vertical layout manager, shows the list and
                            // gives it a new XiangqingImagedapter over the describe images.
                            if (((HeaderViewHolder) holder).xiangqingLl.getVisibility() == View.VISIBLE) {
                                ((HeaderViewHolder) holder).xiangqingLl.setVisibility(View.GONE);

                            } else {
                                LinearLayoutManager layoutManager = new LinearLayoutManager(NewactdetailActivity.this);
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                ((HeaderViewHolder) holder).xiangqingRv.setLayoutManager(layoutManager);
                                if (headbean.getGoodsDescribeInfo() != null) {
                                    ((HeaderViewHolder) holder).xiangqingLl.setVisibility(View.VISIBLE);

                                    XiangqingImagedapter xiangqingImagedapter = new XiangqingImagedapter(headbean.getGoodsDescribeInfo().getDesc_img());
                                    ((HeaderViewHolder) holder).xiangqingRv.setAdapter(xiangqingImagedapter);
                                    headbean.getGoodsDescribeInfo().getDesc_img().size();
                                }

                            }
                        }
                    });
                }
            } else if (holder instanceof ContentViewHolder) {
                // Content rows are shifted by the header count, so position 1 is the first
                // product, productBeans.get(0).
                final int index = position - mHeaderCount;
                final NewactProductBean newactProductBean = productBeans.get(index);

                ((ContentViewHolder) holder).titleTv.setText(newactProductBean.getGoodsBaseInfo().getShop_title());
                if (newactProductBean.getGoodsBaseInfo().getGood_pt().equals("JD")) {
                    ((ContentViewHolder) holder).titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, newactProductBean.getGoodsBaseInfo().getGood_title(), R.mipmap.jd_110));
                } else if (newactProductBean.getGoodsBaseInfo().getGood_pt().equals("TB")) {
                    ((ContentViewHolder) holder).titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, newactProductBean.getGoodsBaseInfo().getGood_title(), R.mipmap.tianmao_110));
                } else if (newactProductBean.getGoodsBaseInfo().getGood_pt().equals("PDD")) {
                    ((ContentViewHolder) holder).titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, newactProductBean.getGoodsBaseInfo().getGood_title(), R.mipmap.pdd_110));
                }
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                DisplayMetrics dm2 = new DisplayMetrics();
                display.getMetrics(dm2);
                int deviceWidth = dm2.widthPixels;
                // Each card is half the screen width, e.g. 540 px on a 1080 px screen, matching
                // the two grid spans.
                int imageWidth = deviceWidth / 2;


                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) ((ContentViewHolder) holder).containerLl.getLayoutParams();
                params.width = imageWidth;

                ((ContentViewHolder) holder).containerLl.setLayoutParams(params);

                RequestOptions mOptions = new RequestOptions();
                mOptions.skipMemoryCache(false);
                mOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
                Glide.with(NewactdetailActivity.this).load(newactProductBean.getGoodsBaseInfo().getGood_img()).apply(mOptions).into(((ContentViewHolder) holder).iconIv);

                ((ContentViewHolder) holder).priceTv.setText("¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_discount_price()));
                ((ContentViewHolder) holder).priceoldTv.setText("¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_price()));
                ((ContentViewHolder) holder).xiaoliangTv.setText("已售 " + newactProductBean.getGoodsSaleInfo().getSale_number());
                //优惠券是否为空
                if (newactProductBean.getGoodsCouponInfos().size() > 0) {

                    ((ContentViewHolder) holder).quanTv.setText(AmountUtil.changeF2Y(newactProductBean.getGoodsCouponInfos().get(0).getCoupon_discount()) + "元券");
                    ((ContentViewHolder) holder).quanTv.setVisibility(View.VISIBLE);
                } else {
                    ((ContentViewHolder) holder).quanTv.setVisibility(View.GONE);

                }
                ((ContentViewHolder) holder).fanTv.setText("省¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getRefund_profit()));
                ((ContentViewHolder) holder).zhuanTv.setText("赚¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getShare_profit()));
                ((ContentViewHolder) holder).containerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A related product opens a new instance of this same activity with that
                        // product's goods id and platform, stacked on the current one.
                        Intent intent = new Intent(NewactdetailActivity.this, NewactdetailActivity.class);
                        intent.putExtra("goodsid", newactProductBean.getGoodsBaseInfo().getGood_id());
                        intent.putExtra("pt", newactProductBean.getGoodsBaseInfo().getGood_pt());
                        startActivity(intent);
                    }
                });
            } else if (holder instanceof BottomViewHolder) {

            }
        }


        @Override
        public int getItemCount() {
            // Header count plus products plus footer count, e.g. 1 + 6 + 0 = 7 rows.
            return mHeaderCount + getContentItemCount() + mBottomCount;
        }

        /**
         * Holds every header view, looked up once per inflation; onBindViewHolder fills them from
         * headbean and copies several into activity fields.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, priceTv;
            ViewPager viewPager;
            LinearLayout dotGroup;
            TextView zhangshuTv;
            ImageView onePicIv;
            FrameLayout bannerContainer;
            RelativeLayout backRl;

            TextView priceoldTv, xiaoliangTv, quanpriceTv, quandateTv, lingquanTv, dianpunameTv;
            LinearLayout chakanxiangqingLl, xiangqingLl;
            ImageView dpiconIv;
            TextView xiangqingTv;
            ListView xiangqingLv;
            RecyclerView xiangqingRv;
            FrameLayout quanFl; //领券布局 判断隐藏
            TextView productIdTv; //商品id

            public HeaderViewHolder(View itemView) {
                super(itemView);


                titleTv = itemView.findViewById(R.id.tv_headnewactdetail_producttitle);
                priceTv = itemView.findViewById(R.id.tv_headnewactdetail_price);
                viewPager = itemView.findViewById(R.id.vp_headview_headnewactdetail);
                dotGroup = itemView.findViewById(R.id.ll_dot_group_headnewactdetail);
                onePicIv = itemView.findViewById(R.id.iv_headnewactdetail_onepic);
                bannerContainer = itemView.findViewById(R.id.fl_vpcontainer_headnewactdetail);
                zhangshuTv = itemView.findViewById(R.id.tv_headnewactdetail_zhangshu);
                backRl = itemView.findViewById(R.id.rl_headnewactdetail_back);

                priceoldTv = itemView.findViewById(R.id.tv_headnewactdetail_oldprice);
                xiaoliangTv = itemView.findViewById(R.id.tv_headnewactdetail_xiaoliang);
                quanpriceTv = itemView.findViewById(R.id.tv_headnewactdetail_quanprice);
                quandateTv = itemView.findViewById(R.id.tv_headnewactdetail_quandate);
                lingquanTv = itemView.findViewById(R.id.tv_headnewactdetail_lingquan);
                dianpunameTv = itemView.findViewById(R.id.tv_headnewactdetail_dpname);
                chakanxiangqingLl = itemView.findViewById(R.id.ll_headnewactdetail_chakanxiangqing);
                xiangqingLl = itemView.findViewById(R.id.ll_headnewactdetail_xiangqing);
                dpiconIv = itemView.findViewById(R.id.iv_headnewactdetail_dpicon);
                quanFl = itemView.findViewById(R.id.fl_headnewactdetail_quan);
                xiangqingTv = itemView.findViewById(R.id.tv_headnewactdetail_xiangqing);
                xiangqingLv = itemView.findViewById(R.id.lv_headnewactdetail_xiangqing);
                xiangqingRv = itemView.findViewById(R.id.rv_headnewactdetail_xiangqing);
                productIdTv = itemView.findViewById(R.id.tv_headnewactdetail_productnumber);
            }

        }

        /**
         * Holds the views of one related-product card from item_baoyou99.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {

            ImageView iconIv;
            TextView titleTv, priceTv, priceoldTv, xiaoliangTv,
                    quanTv, fanTv, zhuanTv;
            LinearLayout containerLl;

            public ContentViewHolder(View itemView) {

                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itembaoyou99_icon);
                titleTv = itemView.findViewById(R.id.tv_itembaoyou99_title);
                priceTv = itemView.findViewById(R.id.tv_itembaoyou99_price);
                priceoldTv = itemView.findViewById(R.id.tv_itembaoyou99_priceold);
                xiaoliangTv = itemView.findViewById(R.id.tv_itembaoyou99_xiaoliang);
                quanTv = itemView.findViewById(R.id.tv_itembaoyou99_quan);
                fanTv = itemView.findViewById(R.id.tv_itembaoyou99_fan);
                zhuanTv = itemView.findViewById(R.id.tv_itembaoyou99_zhuan);
                containerLl = itemView.findViewById(R.id.ll_itembaoyou99_caontainer);
            }


        }

        //底部View
        public class BottomViewHolder extends RecyclerView.ViewHolder {

            public BottomViewHolder(View itemView) {
                super(itemView);
            }
        }

    }


    /**
     * Grid adapter over a product list that binds the same card layout as the content rows, with
     * no header row and no click handler.
     */
    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private List<NewactProductBean> productBeans;


        private ProductAdapter(List<NewactProductBean> productBeans) {
            this.productBeans = productBeans;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baoyou99, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Positions map straight onto the list here, since there is no header to skip.
            final NewactProductBean newactProductBean = productBeans.get(position);
            holder.titleTv.setText(newactProductBean.getGoodsBaseInfo().getShop_title());
            if (newactProductBean.getGoodsBaseInfo().getGood_pt().equals("JD")) {
                holder.titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, newactProductBean.getGoodsBaseInfo().getGood_title(), R.mipmap.jd_110));
            } else if (newactProductBean.getGoodsBaseInfo().getGood_pt().equals("TB")) {
                holder.titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, newactProductBean.getGoodsBaseInfo().getGood_title(), R.mipmap.tianmao_110));
            } else if (newactProductBean.getGoodsBaseInfo().getGood_pt().equals("PDD")) {
                holder.titleTv.setText(TextAndPictureUtil.getText(NewactdetailActivity.this, newactProductBean.getGoodsBaseInfo().getGood_title(), R.mipmap.pdd_110));
            }

            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm2 = new DisplayMetrics();
            display.getMetrics(dm2);
            int deviceWidth = dm2.widthPixels;
            // Card width is half the screen width, as in the content rows.
            int imageWidth = deviceWidth / 2;


            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.containerLl.getLayoutParams();
            params.width = imageWidth;

            holder.containerLl.setLayoutParams(params);

            RequestOptions mOptions = new RequestOptions();
            mOptions.skipMemoryCache(false);
            mOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
            Glide.with(NewactdetailActivity.this).load(newactProductBean.getGoodsBaseInfo().getGood_img()).apply(mOptions).into(holder.iconIv);

            holder.priceTv.setText("¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_discount_price()));
            holder.priceoldTv.setText("¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsBaseInfo().getGood_price()));
            holder.xiaoliangTv.setText("已售 " + newactProductBean.getGoodsSaleInfo().getSale_number());
            //优惠券是否为空
            if (newactProductBean.getGoodsCouponInfos().size() > 0) {

                holder.quanTv.setText(AmountUtil.changeF2Y(newactProductBean.getGoodsCouponInfos().get(0).getCoupon_discount()) + "元券");
                holder.quanTv.setVisibility(View.VISIBLE);
            } else {
                holder.quanTv.setVisibility(View.GONE);

            }
            holder.fanTv.setText("省¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getRefund_profit()));
            holder.zhuanTv.setText("赚¥" + AmountUtil.changeF2Y(newactProductBean.getGoodsCommissionInfo().getShare_profit()));

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return productBeans == null ? 0 : productBeans.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            ImageView iconIv;
            TextView titleTv, priceTv, priceoldTv, xiaoliangTv,
                    quanTv, fanTv, zhuanTv;
            LinearLayout containerLl;


            public ViewHolder(View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itembaoyou99_icon);
                titleTv = itemView.findViewById(R.id.tv_itembaoyou99_title);
                priceTv = itemView.findViewById(R.id.tv_itembaoyou99_price);
                priceoldTv = itemView.findViewById(R.id.tv_itembaoyou99_priceold);
                xiaoliangTv = itemView.findViewById(R.id.tv_itembaoyou99_xiaoliang);
                quanTv = itemView.findViewById(R.id.tv_itembaoyou99_quan);
                fanTv = itemView.findViewById(R.id.tv_itembaoyou99_fan);
                zhuanTv = itemView.findViewById(R.id.tv_itembaoyou99_zhuan);
                containerLl = itemView.findViewById(R.id.ll_itembaoyou99_caontainer);
            }
        }
    }




    //请求商品列表
    public void doGetProductList(String goodSkuId) {
        // Form fields: a fixed material value, the current goods id, the device id from
        // MobileInfoUtil.getIMEI, and always page 1 with six items per page.
        Map map = new HashMap();
        map.put("material", "13256");
        map.put("goods_id", goodSkuId);
        map.put("device", MobileInfoUtil.getIMEI(NewactdetailActivity.this));
        map.put("pageNo", "1");
        map.put("pageSize", "6");
        postGetProductList(map, CommUtils.getPreference("token"));
    }
    private void postGetProductList(Map map, String token) {

        // Loading dialog covers the list request and is dismissed at the end of the callback if
        // still showing.
        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/query_goods_material"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求产品列表商品详情推荐 列表返回值===status: " + baseBean.getResultCode() + "\nmessage: " + baseBean.getResultMsg() + "\ndata: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    List<NewactProductBean> newactProductBeans = JSON.parseArray(baseBean.getResultInfo(), NewactProductBean.class);
                    // Cases: no adapter yet, so one is built on the returned list; an adapter with
                    // items, so the new items are appended; an adapter emptied by refresh, so a
                    // new adapter replaces it. An empty reply with an existing adapter only shows
                    // "暂无更多数据".
                    if (productAdapter != null) {
                        if (newactProductBeans.size() > 0) {
                            if (productAdapter.productBeans.size() > 0) {
                                productAdapter.productBeans.addAll(newactProductBeans);
                                productAdapter.notifyDataSetChanged();
                            } else {
                                productAdapter = new HeaderBottomAdapter(NewactdetailActivity.this, newactProductBeans);

                                tuijianRecycleview.setAdapter(productAdapter);
                            }

                        } else {
                            CommUtils.showToast("暂无更多数据");

                        }

                    } else {
                        productAdapter = new HeaderBottomAdapter(NewactdetailActivity.this, newactProductBeans);
                        tuijianRecycleview.setAdapter(productAdapter);
                    }

                    //请求商品详细属性 放在网络接口回调里边，请求完之后再进行接口的赋值
                    doGetProductDetail(goodsidStr, ptStr);

                    // Refresh and load-more indicators are finished on every outcome of the
                    // request.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) { //验证token
                    // On 1414 or 1313 the user is logged out through LogoutUtils and the refresh
                    // indicators are closed.
                    LogoutUtils.Logout(NewactdetailActivity.this);
                    CommUtils.showToast(baseBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();

                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    /**
     * 图文详情的adapter
     */
    class XiangqingdetailAdapter extends MyBaseAdapter {
        /**
         * ListView adapter over image URLs; list is set directly by its user, and each row shows
         * one image at full screen width.
         */
        private View itemView;
        private ViewCache viewCache;
        public List<String> list;
        private Context context;

        public XiangqingdetailAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_newactdetailxiangqing, null);
            }
            // getViewCache stores the holder in the row tag, so a reused row keeps its looked-up
            // ImageView.
            viewCache = getViewCache(convertView);

            //处理图片宽度高度基本样式

            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics dm2 = new DisplayMetrics();
            display.getMetrics(dm2);
            int deviceWidth = dm2.widthPixels;
            // Each image view is forced square at screen width, e.g. 1080 by 1080 px.
            ViewGroup.LayoutParams params = viewCache.iconIv.getLayoutParams();
            params.width = deviceWidth;
            params.height = deviceWidth;
            viewCache.iconIv.setLayoutParams(params);

            RequestOptions mOptions = new RequestOptions();
            mOptions.skipMemoryCache(false);
            mOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
            Glide.with(NewactdetailActivity.this).load(list.get(position)).apply(mOptions).into(viewCache.iconIv);
            return convertView;
        }

        /**
         * Returns the holder cached in the row's tag, creating and tagging a new one the first
         * time a row is seen.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {

            private ImageView iconIv;


            public ViewCache(View baseView) {
                iconIv = (ImageView) baseView.findViewById(R.id.iv_itemnewactdetailxiangqing);

            }
        }
    }


    /**
     * Backs the expandable image list in the header: one ResizableImageView per describe image
     * URL, created anew each time the list is opened.
     */
    private class XiangqingImagedapter extends RecyclerView.Adapter<XiangqingImagedapter.ViewHolder> {
        private List<String> imageStrings;


        private XiangqingImagedapter(List<String> imageStrings) {
            this.imageStrings = imageStrings;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newactdetailxiangqing, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Loads each URL with the same cache, priority and placeholder settings as the other
            // images on this page.
            String urlString = imageStrings.get(position);


            RequestOptions mOptions = new RequestOptions();
            mOptions.skipMemoryCache(false);
            mOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);


            Glide.with(NewactdetailActivity.this).load(urlString).apply(mOptions).into(holder.iconIv);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return imageStrings == null ? 0 : imageStrings.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            ResizableImageView iconIv;

            public ViewHolder(View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itemnewactdetailxiangqing);
            }
        }
    }

    /*
分享到好友
 */
    private void WXTextShare(String content, Context context) {
        //初始化一个WXTextObject对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        // Sends the share text as a WeChat chat message; the text also becomes the message
        // description, and the scene is WXSceneSession.
        textObj.text = content;

//用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = content;

//构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
//  SendMessageToWX.Req.WXSceneSession是分享到好友会话 SendMessageToWX.Req.WXSceneTimeline是分享到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneSession;
//调用api接口发送数据到微信
        if (wxapi == null) {
            // The API object is created on first use and kept in wxapi for later sends and checks.
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        }
        wxapi.sendReq(req);
    }

    /**
     * Posts an image to the WeChat timeline with a 100 by 100 thumbnail. The source bitmap is
     * recycled right after the thumbnail is made, so it must not be used past that point.
     */
    private void WXBitmapShare(Bitmap bitmap, Context context) {
        //初始化WXImageObject和WXMediaMessage对象
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        //   设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        bitmap.recycle();
        // The thumbnail is sent as PNG bytes from Bitmap2Bytes.
        msg.thumbData = Bitmap2Bytes(thumbBmp);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds followed by "img", which differs
        // between sends.
        req.transaction = buildTransaction("img");
        req.message = msg;
//  SendMessageToWX.Req.WXSceneSession是分享到好友会话 SendMessageToWX.Req.WXSceneTimeline是分享到朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
//调用api接口发送数据到微信
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        }
        wxapi.sendReq(req);
    }

    /**
     * Compresses to PNG; PNG is lossless, so the quality value 100 has no effect on the output.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Returns the current time in milliseconds followed by the type, e.g. 123456789 and "img" give
     * "123456789img".
     */
    private static String buildTransaction(final String type) {
        return System.currentTimeMillis() + type;

    }

    /**
     * Creates wxapi if needed and asks whether the WeChat app is installed; when it is not, a
     * toast explains that sharing is impossible before false is returned.
     */
    public boolean isWeiXinAppInstall() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(NewactdetailActivity.this, "YOUR_WX_APP_ID");
        }
        boolean isWeixin = wxapi.isWXAppInstalled();
        if (!isWeixin) {
            Toast.makeText(NewactdetailActivity.this, "您没有安装微信，无法分享", Toast.LENGTH_SHORT).show();

        }
        return isWeixin;
    }

    /**
     * 向上弹出动画 用于dialog和弹出输入框的动画弹出
     *
     * @param view
     */
    public static void slideToUp(View view) {
        // Slides the view up from one full own height below its place to its resting position;
        // fromY 1.0 and toY 0.0 are relative to the view's own height.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // Runs for 300 ms, and fillAfter keeps the view at the end position once the animation
        // stops; the listener below does nothing.
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void showGroupchoosedialog(List<MygroupBean.My> mygroup, final String contents) {
        // Bottom sheet listing the merged groups; each row sends contents to the tapped group
        // through MyGroupAdapter, and the back area closes it.
        groupchoosedialog = new Dialog(NewactdetailActivity.this); //创建dialog对象
        groupchoosedialog.setContentView(R.layout.dialog_groupshareproduct); //设置弹出dialog内容视图

        WindowManager.LayoutParams layoutparams = groupchoosedialog.getWindow().getAttributes();

        //以下几句将dialog显示在底部
        layoutparams.gravity = Gravity.BOTTOM;
        layoutparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutparams.width = WindowManager.LayoutParams.MATCH_PARENT;

        //原来Dialog有黑边 去掉自带的padding
        groupchoosedialog.getWindow().setAttributes(layoutparams);
        groupchoosedialog.getWindow().setBackgroundDrawable(null);

        ListView listView = (ListView) groupchoosedialog.getWindow().findViewById(R.id.lv_mygroup_mygroup_choosedialog);
        LinearLayout backll = (LinearLayout) groupchoosedialog.getWindow().findViewById(R.id.ll_back_mygroup_dialog);


        MyGroupAdapter myGroupAdapter = new MyGroupAdapter(NewactdetailActivity.this, contents);
        listView.setAdapter(myGroupAdapter);
        listView.setDivider(null);  //item间隔距离设置为0

        // The list is assigned after the adapter is attached, then notifyDataSetChanged makes the
        // ListView show it.
        myGroupAdapter.list = mygroup;
        myGroupAdapter.notifyDataSetChanged();

        backll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupchoosedialog.dismiss();
            }
        });
        //控制dialog弹出显示
        groupchoosedialog.show();

    }

    /**
     * Copies id, name, number, head image and owner account from each In entry into a new My
     * entry, keeping order; an empty input gives an empty list.
     */
    private List<MygroupBean.My> getMylist(List<MygroupBean.In> in) {
        List<MygroupBean.My> myList = new ArrayList<>();

        for (int i = 0; i < in.size(); i++) {
            MygroupBean.My my = new MygroupBean.My();
            my.setGroup_id(in.get(i).getGroup_id());
            my.setGroup_name(in.get(i).getGroup_name());
            my.setGroup_no(in.get(i).getGroup_no());
            my.setHeadImg(in.get(i).getHeadImg());
            my.setOwnerAccount(in.get(i).getOwnerAccount());

            myList.add(my);
        }

        return myList;
    }

    /**
     * ListView adapter for the group chooser; content is the text to send, and tapping a row sends
     * it to that row's group id and number.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private View itemView;
        private MyGroupAdapter.ViewCache viewCache;
        public List<MygroupBean.My> list;
        private Context context;
        private String content;

        public MyGroupAdapter(Context context, String content) {
            super(context);
            this.context = context;
            this.content = content;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(convertView);
            // Each row reads its group from list by position, so list must be set before the
            // ListView lays out.
            final MygroupBean.My my = list.get(position);

            viewCache.nameTv.setText(my.getGroup_name());

            RequestOptions mOptions = new RequestOptions();
            mOptions.skipMemoryCache(false);
            mOptions.diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
            Glide.with(NewactdetailActivity.this).load(my.getHeadImg()).apply(mOptions).into(viewCache.imageView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the send: profile first, then the message through UserManager.
                    doGetAccountInfo(content, my.getGroup_id(),my.getGroup_no());
                }
            });
            return convertView;


        }

        /**
         * Returns the holder cached in the row's tag, creating and tagging a new one the first
         * time.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {

            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }
    }

    public void doGetAccountInfo(String content, String roomid,String groupNo) {
        Map map = new HashMap();
        // Loads the profile with the current token, then sends content to the group identified by
        // roomid and groupNo.
        getAccountinfo(map, CommUtils.getPreference("token"), content, roomid,groupNo);
    }

    /**
     * Fetches the sender's profile and sends content as a group message through UserManager, with
     * name, logo and conNum attached. The chooser is closed and "已发送" shown only when a current
     * MIMC user exists.
     */
    private void getAccountinfo(Map map, String token, final String content, final String roomid,String groupNo) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                if (baseBean.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliaoBean = JSON.parseObject(baseBean.getResultInfo(), AccountZiliaoBean2.class);

                    // Falls back to "用户" when the nick name is null or empty.
                    String nickName = "用户";
                    if (!TextUtils.isEmpty(accountZiliaoBean.getNick_name())) {
                        nickName = accountZiliaoBean.getNick_name();
                    }
                    // A random five-character query parameter is added to the logo URL, giving a
                    // different URL on each send.
                    String accountimage = accountZiliaoBean.getUser_logo() + "?a=" + GetRandomKey.getRandomString(5);
                    String conNumStr = accountZiliaoBean.getConNum();
                    UserManager userManager = UserManager.getInstance();
                    MIMCUser curUser = userManager.getMIMCUser();

                    byte[] owntype;
                    try {
                        // The convert, encode, decode and revert round trip here only feeds the
                        // log line below; the send call converts and encodes content again.
                        owntype = UnicodeConvertUtil.convert(content).getBytes("UTF-8");

                        String afterstr = null;

                        afterstr = new String(owntype, "UTF-8");

                        String newnew = UnicodeConvertUtil.revert(afterstr);

                        CommLogger.d("\n发送群消息内容\n 编码前" + content + "\n编码后 " + newnew);

                        // With no current MIMC user nothing is sent and no toast appears.
                        if (curUser != null) {
                            // roomid is parsed with Long.parseLong, which throws
                            // NumberFormatException for a non-numeric id.
                            userManager.sendGroupMsghoutai(Long.parseLong(roomid), UnicodeConvertUtil.convert(content).getBytes("UTF-8"), "TEXT", false, nickName, accountimage, conNumStr, groupNo);
                            // The chooser is closed and "已发送" is shown only after the message
                            // has been handed to the send call.
                            if (groupchoosedialog != null && groupchoosedialog.isShowing()) {
                                groupchoosedialog.dismiss();
                            }
                            CommUtils.showToast("已发送");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();

                    }

                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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
     * 授权提示 中间弹出框
     */
    private void shouquanDialog() {
        // Centred confirmation dialog; cancel closes it, confirm requests the user_tb_url
        // authorisation link and opens it in GowebTitleActivity.
        shouquandialog = new Dialog(NewactdetailActivity.this);
        shouquandialog.setContentView(R.layout.dialog_shouquanornot);
        Window window = shouquandialog.getWindow();
        Button cancleBtn = (Button) window.findViewById(R.id.btn_shouquanornot_cancel);
        Button sureBtn = (Button) window.findViewById(R.id.btn_shouquanornot_sure);
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值


        //以下几句将dialog显示在中间
        p.width = (int) (d.getWidth() * 0.8);    // 宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouquandialog.dismiss();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //需要获取到返回的授权链接
                doGetShouquanUrl();


            }
        });

        shouquandialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        shouquandialog.show();
    }

    public void doGetShouquanUrl() {
        Map map = new HashMap();
        // Sends an empty form with the stored token to user_tb_url.
        getShouquanUrl(map, CommUtils.getPreference("token"));
    }
    private void getShouquanUrl(Map map, String token) {

        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/product/v1/user_tb_url"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取授权链接返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                // resultInfo is a JSON object; its au_url field is opened in GowebTitleActivity.
                // 1515 is accepted without any message.
                if (baseBean.getResultCode().equals("0000")) {
                    JSONObject jsonObject1 = new JSONObject(baseBean.getResultInfo());
                    String urlStr = jsonObject1.getString("au_url");

                    goWebviewActivity(urlStr);

                } else if (baseBean.getResultCode().equals("1515")) {


                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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

    //新的 授权链接
    public void doGetShouquanUrl2() {
        Map map = new HashMap();
        // Requests tb_auth_url; this is the request started after a successful Baichuan login.
        getShouquanUrl2(map, CommUtils.getPreference("token"));
    }
    private void getShouquanUrl2(Map map, String token) {

        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/spread/v1/tb_auth_url"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //解析json
                ResultBean baseBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取授权链接 新的 新的返回值status: " + baseBean.getResultCode() + "message: " + baseBean.getResultMsg() + "data: " + baseBean.getResultInfo());
                // Here resultInfo is the URL itself rather than a JSON object, and it is opened
                // through the Baichuan trade SDK.
                if (baseBean.getResultCode().equals("0000")) {
                    // resultInfo 即为 授权链接

                    openbaichuanUrl(baseBean.getResultInfo());

                } else if (baseBean.getResultCode().equals("1515")) {


                } else if (baseBean.getResultCode().equals("1414") || baseBean.getResultCode().equals("1313")) {
                    //验证token
                    CommUtils.showToast(baseBean.getResultMsg());
                    LogoutUtils.Logout(NewactdetailActivity.this);
                } else {
                    CommUtils.showToast(baseBean.getResultMsg());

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

    private void openbaichuanUrl(String urlStr) {
        // OpenType.Auto with client type "taobao" lets the Baichuan SDK choose between app and
        // web, and the fail mode falls back to the browser when the native open fails.
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setClientType("taobao");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpBROWER);
        // The taoke params are built from blank strings and the track map is empty, so no extra
        // tracking values are sent.
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams("", "", "");
        Map<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByUrl(NewactdetailActivity.this, "", urlStr, null, new WebViewClient(), new WebChromeClient(), showParams, alibcTaokeParams, trackParams,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        AlibcLogger.i("Newactdetail tb alibaichuan", "request success");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("Newactdetail tb alibaichuan", "code=" + code + ", msg=" + msg);
                        // Only code -1 shows the SDK's message in a toast; every failure is logged
                        // through AlibcLogger.
                        if (code == -1) {
                            Toast.makeText(NewactdetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });



    }

    /**
     * Opens the given URL in GowebTitleActivity through the "weburl" extra, the same extra the PDD
     * buy path uses.
     */
    private void goWebviewActivity(String shouquanUrl) {
        Intent gointent = new Intent(NewactdetailActivity.this, GowebTitleActivity.class);
        gointent.putExtra("weburl", shouquanUrl);
        startActivity(gointent);
    }

}
