/*
 * Shows a searchable list of robot entries and runs their follow and share actions against the
 * backend. Each row shows the robot's logo, title, price, description and the user's balance. A
 * follow tap first queries the robot's bound groups: if any exist, a chooser fragment opens; if
 * not, a group is created (with the current position when location permission is granted), the
 * robot is bound to it, and the group chat opens. The fields namePublic, logoPublic and
 * appidPublic carry the tapped robot from the bound-group reply to the location listener and the
 * group-creation reply, and one loading dialog spans each request chain. A share tap fetches share
 * info and opens a bottom dialog that sends a WeChat mini program, a WeChat Moments webpage or
 * copies the link, while the Filterable side narrows the shown list by title or description.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.BindedGcBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
import com.ixrenia.official.kehuibao.Bean.RobotShareInfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.robot.frag.ChooseBindedGCFragment;
import com.ixrenia.official.kehuibao.robot.view.ExpandTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Request;

import org.json.JSONObject;

public class LocalSearchRobotAdapter extends RecyclerView.Adapter<LocalSearchRobotAdapter.ViewHolder> implements Filterable {
    /**
     * List the rows are bound from; the filter's publishResults swaps in its result list, so
     * positions index the filtered list, not the original.
     */
    public List<RobotListBean> mDataList;
    private FragmentActivity mActivity;
    private ChooseBindedGCFragment chooseBindedGCFragment;
    /**
     * Balance text set by the owner and read on each bind, so a change shows on a row only when
     * that row is bound again.
     */
    public String balance;
    private BDLocationUtils bdLocationUtils;
    /**
     * Robot title kept from the last follow tap; it stays null until a bound-group query succeeds,
     * which stops the location listener from creating a group for the fix started by the
     * constructor.
     */
    private String namePublic;
    private String logoPublic;
    /**
     * Despite the name this holds the robot's relation code, not its app id; postAddgroup passes
     * it to the bind request.
     */
    private String appidPublic;
    private BDAbstractLocationListener bdAbstractLocationListener;//声明定位回调监听器
    /**
     * Replaced by a new Dialog on every share, so it points at the latest share dialog only.
     */
    public Dialog shareDialog;
    private ArrayFilter mFilter;
    /**
     * Snapshot of the full list made on the first filtering pass and kept afterwards, so later
     * searches always run over every item, not the previous result.
     */
    public ArrayList<RobotListBean> mOriginalValues;
    /**
     * Guards the copies into and out of mOriginalValues, which are made on the filter's worker
     * thread.
     */
    private final Object mLock = new Object();
    /**
     * Owned by the caller; shown at the start of each request chain and dismissed by its
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    private Fragment mFragment;
    /**
     * Fetched once here and used by the share dialog's copy-link action.
     */
    private ClipboardManager myClipboard;

    /**
     * Location starts as soon as the adapter is built; that first fix normally arrives before any
     * follow tap, and the listener then only stops the client because namePublic is still null.
     */
    public LocalSearchRobotAdapter(List<RobotListBean> list, FragmentActivity mActivity, Fragment mFragment, LoadingDialog loadingDialog) {
        mDataList = list;
        this.mActivity = mActivity;
        this.loadingDialog = loadingDialog;
        this.mFragment = mFragment;
        myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 实例化定位信息接口
        bdAbstractLocationListener = new MyFragLocationListener();
        //声明定位类
        bdLocationUtils = new BDLocationUtils(mActivity, bdAbstractLocationListener);
        // 开始定位
        bdLocationUtils.doLocation();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; the adapter has a single view type.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homerobot, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row's bean is captured by the click listeners below, so each listener acts on the
        // robot bound at this moment.
        RobotListBean robotListBean = mDataList.get(position);
        //设置机器人头像跟标题
        holder.robotNameTv.setText(robotListBean.getApp_title());
        RequestOptions options = new RequestOptions();   //这里的RequestOptions 是 import com.bumptech.glide.request.RequestOptions;
        options.skipMemoryCache(false);                  //做内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.ALL);   //做本地缓存
        options.priority(Priority.HIGH);                   //优先级
        options.error(R.mipmap.loadingpic);             //错误图片
        options.placeholder(R.mipmap.loadingpic);         //预览图片
        // The logo URL loads through the activity's Glide scope; a loading image fills the view
        // while loading and if the load fails.
        Glide.with(mActivity).load(robotListBean.getApp_logo()).apply(options).into(holder.robotIconIv);
        //设置机器人价格
        if(robotListBean.getApp_price() != null){
            // A price of "5" displays as "5电池/次"; a null price hides the view so a recycled row
            // keeps no earlier price.
            holder.costTv.setText(robotListBean.getApp_price()+"电池/次");
            holder.costTv.setVisibility(View.VISIBLE);
        }else {
            holder.costTv.setVisibility(View.GONE);
        }
        //显示电池剩余 点击跳转
        if (!TextUtils.isEmpty(balance)) {
            // An empty balance clears the text instead of leaving the previous row's value on a
            // recycled holder.
            holder.balanceTv.setText("余额" + balance);
        } else {
            holder.balanceTv.setText("");
        }
        // Listeners are set again on each bind, replacing those from the holder's earlier item.
        holder.balanceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, BalanceActivity.class);
                mActivity.startActivity(intent);
            }
        });

        //设置机器人简介
        holder.expandTextView.setText(robotListBean.getApp_describe());
        holder.introduceMoreTv.getLineCount();
        //更多介绍点击事件
        holder.moreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling swaps which of the two description views is visible; the state lives on
                // the holder's views, not on the bean.
                if (holder.introduceMoreTv.getVisibility() == View.GONE) {
                    holder.introduceMoreTv.setVisibility(View.VISIBLE);
                    holder.introduceTv.setVisibility(View.GONE);
                } else {
                    holder.introduceMoreTv.setVisibility(View.GONE);
                    holder.introduceTv.setVisibility(View.VISIBLE);
                }
            }
        });

        //关注机器人 点击事件
        holder.followRobotTv.setOnClickListener(new View.OnClickListener() {
            // A non-empty "token" preference counts as logged in; the robot's id goes out as appid
            // for the bound-group query, while the relation code is held for the later bind step.
            @Override
            public void onClick(View v) {
                //判断用户登录状态，是否出于登录状态
                if (CommUtils.getPreference("token") != null && !TextUtils.isEmpty(CommUtils.getPreference("token"))) {
                    //已登录
                    getBindedMygroupChannel(robotListBean.getId(), robotListBean.getApp_title(), robotListBean.getApp_logo(), robotListBean.getRelation_code());
                } else {
                    //未登录
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //点击分享
        holder.shareIv.setOnClickListener(new View.OnClickListener() {
            // Share info is requested by the robot's app id, a different field from the id used by
            // the follow action.
            @Override
            public void onClick(View v) {
                //判断用户登录状态，是否出于登录状态
                if (CommUtils.getPreference("token") != null && !TextUtils.isEmpty(CommUtils.getPreference("token"))) {
                    //已登录
                    doGetRobotShareInfo(robotListBean.getApp_id());
                } else {
                    //未登录
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the current list, which after filtering is the filtered result.
        return mDataList.size();
    }


    @Override
    public Filter getFilter() {
        // One filter instance is created lazily and reused, so mOriginalValues is built by a
        // single filter.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    /**
     * 请求已绑定的频道群组
     */
    public void getBindedMygroupChannel(String id, String title, String app_logo, String relation_code) {
        // group_type is sent empty, so the query is not limited to one group type.
        Map map = new HashMap<>();
        map.put("group_type", "");
        map.put("appid", id);
        postgetMygroupchannel(map, CommUtils.getPreference("token"), title, app_logo, relation_code);
    }

    /**
     * 查询已绑定的频道群组
     */
    private void postgetMygroupchannel(Map map, String token, String title, String app_logo, String relation_code) {
        // Shown here and dismissed in every branch below, and again by doAddGroup when a new group
        // is needed.
        loadingDialog.show();
        //加载
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/querySignGroup/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The reply is an envelope whose resultInfo is itself a JSON string, parsed a
                // second time on success.
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("查询已绑定的频道群组" + "  ===" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                // "0000" means success; "1414" and "1313" below log the user out, and any other
                // code only shows the server message.
                if (bean.getResultCode().equals("0000")) {
                    BindedGcBean bindedGcBean = JSON.parseObject(bean.getResultInfo(), BindedGcBean.class);
                    // A non-empty "my" list means the robot already has groups, so the user picks
                    // one instead of creating a group.
                    if (bindedGcBean.getMy().size() > 0) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        showBindDialog(bindedGcBean);
                        // Stored after the chooser opens, so they hold this robot for any later
                        // location fix or group creation.
                        namePublic = title;
                        logoPublic = app_logo;
                        appidPublic = relation_code;
                    } else {
                        namePublic = title;
                        logoPublic = app_logo;
                        appidPublic = relation_code;
                        CommLogger.d("暂无绑定的频道");

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // With coarse location granted, the group is created later by the location
                        // listener once a fix arrives; the dialog is already dismissed and
                        // doAddGroup shows it again.
                        if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            //定位
                            bdLocationUtils.mLocationClient.start();

                        } else {
                            // Without permission the group is created at once with zero
                            // coordinates and a fixed address text.
                            doAddGroup(namePublic, logoPublic, "0", "0", "空");
                        }
                    }
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    // Logout follows the toast, and the dialog is dismissed so it does not stay
                    // over the login flow.
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    //其他异常界面提示
                    CommUtils.showToast(bean.getResultMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Only transport failures arrive here; server error codes come through
                // requestSuccess.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    private void showBindDialog(BindedGcBean bindedGcBean) {
        // A fresh fragment is built per tap from the bound-group data and shown under an empty
        // tag.
        chooseBindedGCFragment = new ChooseBindedGCFragment(bindedGcBean);
        chooseBindedGCFragment.show(mActivity.getSupportFragmentManager(), "");
    }


    /*四舍五入保留8位小数点*/
    public static Double formatDouble(double d) {
        // new BigDecimal(double) takes the exact binary value, then rounds half up to 8 decimals,
        // e.g. 116.397128123456 becomes 116.39712812.
        BigDecimal bg = new BigDecimal(d).setScale(8, BigDecimal.ROUND_HALF_UP);
        // Returned boxed; callers join it into a string through Double.toString.
        return new Double(bg.doubleValue());
    }

    //发起群聊
    public void doAddGroup(String title, String logo, String longitude, String latitude, String address) {
        // Form for group creation; longitude and latitude arrive already as strings.
        Map map = new HashMap<>();
        map.put("group_type", "");
        map.put("group_label", "");
        // The group title is the robot title with a fixed suffix appended.
        map.put("group_title", title + "群");
        map.put("group_logo", logo);
        map.put("group_longitude", longitude);
        map.put("group_latitude", latitude);
        map.put("group_address", address);
        // A fixed nearby_limit of "2" is sent with every created group.
        map.put("nearby_limit", "2");
        postAddgroup(map, CommUtils.getPreference("token"));
    }

    //发起群聊
    private void postAddgroup(Map map, String token) {
        // On success the dialog is left showing through the bind request, whose callback dismisses
        // it.
        loadingDialog.show();
        //加载
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/createGroup"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    ResultBean bean = JSON.parseObject(result, ResultBean.class);
                    CommLogger.d("请求创建群组" + "  ===" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                    if (bean.getResultCode().equals("0000")) {
                        // resultInfo is a JSON string; getString throws if group_id or group_no is
                        // missing, and the catch below then dismisses the dialog.
                        JSONObject jsonObject = new JSONObject(bean.getResultInfo());
                        String group_id = jsonObject.getString("group_id");
                        // The bind step uses appidPublic from the last bound-group reply, so it
                        // binds the robot whose follow started this chain.
                        String group_no = jsonObject.getString("group_no");
                        //请求绑定机器人
                        doBindRobot(appidPublic, group_no, group_id);
                    } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                        CommUtils.showToast(bean.getResultMsg());
                        LogoutUtils.Logout(mActivity);
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        //其他异常界面提示
                        CommUtils.showToast(bean.getResultMsg());
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    //定位
    public void doCreategroup(String miId) {
        // 开始定位
        bdLocationUtils.mLocationClient.start();
    }

    /**
     * 请求绑定机器人
     */
    public void doBindRobot(String appid, String group_no, String groupid) {
        // The caller's appid value is sent under relation_code, and type "group" marks a group
        // binding.
        Map map = new HashMap<>();
        // Callers pass the relation code kept in appidPublic here, not the robot's app id.
        map.put("relation_code", appid);
        map.put("group_no", group_no);
        map.put("type", "group");

        postgetBindRobot(map, CommUtils.getPreference("token"), groupid, group_no);
    }

    /**
     * 绑定机器人，成功后进入群聊
     */
    private void postgetBindRobot(Map map, String token, String groupid, String grouo_no) {
        // No dialog is shown here; this request continues the one postAddgroup opened.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求请求绑定机器人" + "  ===" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // The chat screen receives both the group id and the group number from the
                    // creation reply.
                    Intent intent = new Intent(mActivity, MiGroupMessageAct.class);
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("groupno", grouo_no);
                    mActivity.startActivity(intent);

                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else {
                    //其他异常界面提示
                    CommUtils.showToast(bean.getResultMsg());
                }
                // Runs after every result code, so the dialog is closed whether or not the chat
                // opened.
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
     * 请求获取机器人分享信息
     */
    public void doGetRobotShareInfo(String appid) {
        // Only app_id is posted; the reply supplies the logo, title, page path and web URI for the
        // dialog.
        Map map = new HashMap<>();
        map.put("app_id", appid);
        postRobotShareInfo(map, CommUtils.getPreference("token"));
    }

    /**
     * 请求获取机器人分享 信息
     */
    private void postRobotShareInfo(Map map, String token) {
        // The dialog opens before the request and closes after the reply is handled, after the
        // share dialog is already shown.
        loadingDialog.show();
        //加载
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryShare/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取机器人分享信息 " + "回值status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // resultInfo is parsed a second time into the share info the dialog's click
                    // handlers capture.
                    RobotShareInfoBean robotShareInfo = JSON.parseObject(bean.getResultInfo(), RobotShareInfoBean.class);
                    onShareDialog(robotShareInfo);
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else {
                    //其他异常界面提示
                    CommUtils.showToast(bean.getResultMsg());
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

    public void onShareDialog(RobotShareInfoBean robotShareInfo) {
        // A new dialog per call, with the content view set before the window attributes are read.
        shareDialog = new Dialog(mActivity);
        shareDialog.setContentView(R.layout.dialog_robotshare);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity, full width and wrap-content height make the dialog a sheet along the
        // screen's bottom edge.
        params.gravity = Gravity.BOTTOM;
        // 高度自适应
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // 在这里设置去除背景色
        window.setBackgroundDrawable(null);

        // The three option views are looked up in the window, which holds the content view set
        // above.
        LinearLayout weixinLl = window.findViewById(R.id.ll_sharerobot_weixin);
        LinearLayout pengyouquanLl = window.findViewById(R.id.ll_sharerobot_pengyouquan);
        LinearLayout copyLl = window.findViewById(R.id.ll_sharerobot_copy);

        weixinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信分享
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread because Glide's submit().get() blocks until the
                        // 400×400 bitmap is ready and may not be called on the main thread.
                        Bitmap bitmap = null;
                        try {
                            bitmap = Glide.with(mActivity)
                                    .asBitmap()
                                    .load(robotShareInfo.getLogo())
                                    .submit(400, 400)
                                    .get();
                            // Here the dialog closes only after the mini-program share was handed
                            // to WeChat. If the logo fails to load, the dialog closes with a toast.
                            sharexiaochengxu(mActivity, "YOUR_WECHAT_APP_ID", robotShareInfo.getWeb_uri(), robotShareInfo.getPath(), robotShareInfo.getTitle(), CommUtils.bmpToByteArray(bitmap, 128), "");
                            // The mini-program thumbnail is converted to bytes by the caller here,
                            // whereas shareWeb converts its bitmap itself.
                            shareDialog.dismiss();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommUtils.showToast("分享失败");
                                    // The failure toast and dismiss are posted to the UI thread.
                                    shareDialog.dismiss();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        // Unlike the WeChat option, this closes the dialog at once on the main thread and only
        // logs load failures.
        pengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //朋友圈分享
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try {
                            bitmap = Glide.with(mActivity)
                                    .asBitmap()
                                    .load(robotShareInfo.getLogo())
                                    .submit(400, 400)
                                    .get();
                            // Scene value 2 is not 1, so shareWeb posts to Moments.
                            shareWeb(mActivity, "YOUR_WECHAT_APP_ID", robotShareInfo.getWeb_uri(), robotShareInfo.getTitle(), "", bitmap, 2);
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                shareDialog.dismiss();

            }
        });
        copyLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制网页地址
                ClipData myClip;
                // The copied text is the share info's web URI under the clip label "text".
                String text = robotShareInfo.getWeb_uri();
                myClip = ClipData.newPlainText("text", text);
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast("已复制链接");
                shareDialog.dismiss();

            }
        });

        // The dialog is shown first so its window content exists before the slide animation starts
        // on it.
        shareDialog.show();
        //出现动画
        slideToUp(shareDialog.getWindow().findViewById(R.id.ll_robotshare));
    }

    private static void slideToUp(View view) {
        Animation slide;
        // Y moves from 1.0 to 0.0 of the view's own height, so the sheet slides up from one full
        // height below its resting place.
        slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f);

        slide.setDuration(300);
        // Fill-after keeps the view at its final offset once the 300 ms run ends.
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);

        // Attached after start and all three callbacks are empty, so the animation's behaviour is
        // unaffected.
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }


    public static void sharexiaochengxu(Context context, String appId, String webpageUrl, String path, String title, byte[] thumbData, String description) {
        // A new API handle is made per call; without WeChat installed the method only shows a
        // toast and returns.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }

        CommLogger.d("thumbData size:" + thumbData.length);

        //小程序消息对象
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        // The webpage URL goes into the mini-program object as well as the page path.
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = XiaomiIdUtils.getSmallProgramUsername();     // 小程序原始id
        miniProgramObj.path = path;          //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        //小程序消息message对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;   // 小程序消息title
        msg.description = description; // 小程序消息desc
        msg.thumbData = thumbData;
        //小程序消息请求对象
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        // Session scene sends the mini-program card to a chat, not to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }

    /**
     * 分享链接
     *
     * @param context              Activity
     * @param appId                微信开发者ID
     * @param shareUrl             分享链接
     * @param shareTitle           分享标题
     * @param shareDescription     分享简介
     * @param shareImageBitmap     分享缩略图
     * @param shareContentQQOrWeixi 为1时分享到微信会话，否则分享到朋友圈
     */
    public static void shareWeb(Context context, String appId, String shareUrl, String shareTitle, String shareDescription, Bitmap shareImageBitmap, int shareContentQQOrWeixi) {

        // Same install check as the mini-program share; nothing is sent when WeChat is missing.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        if (!api.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }

        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = shareTitle;
        msg.description = shareDescription;
        // The bitmap loaded by the caller is converted here with the same helper and argument the
        // mini-program share uses.
        msg.thumbData = CommUtils.bmpToByteArray(shareImageBitmap, 128);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;

        // Only 1 selects a chat; 2 or any other value posts to Moments.
        if (shareContentQQOrWeixi == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        api.sendReq(req);
    }

    /**
     * 定位回调，定位成功后按当前位置发起群聊
     */
    class MyFragLocationListener extends BDAbstractLocationListener {
        /**
         * Handles each fix from the client started by the constructor, by postgetMygroupchannel or
         * by doCreategroup; every branch stops the client, so each start yields one handled fix.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位结果
            StringBuffer sb = new StringBuffer(256);     //创建Buffer
            sb.append("time : ");                                   //获取定位时间
            sb.append(location.getTime());
            sb.append("\nerror code : ");                            //获取定位类型
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");                          //获取纬度信息
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");                         //获取经度信息
            sb.append(location.getLongitude());
            sb.append("\nradius : ");                                //获取定位精准度
            sb.append(location.getRadius());
            // A GPS fix and a network fix both create a group; any other location type shows a
            // toast and creates nothing.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");                                  // 单位：公里每小时
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");                             //获取卫星数
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");                                 //获取海拔高度信息，单位米
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");                               //获取方向信息，单位度
                sb.append(location.getDirection());
                sb.append("\naddr : ");                                    //获取地址信息
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                //发起群
                if (namePublic != null) {
                    // Coordinates are rounded to 8 decimals and sent with the fix's address
                    // string, e.g. a longitude of 116.397128123456 goes out as "116.39712812".
                    doAddGroup(namePublic, logoPublic, "" + formatDouble(location.getLongitude()), "" + formatDouble(location.getLatitude()), location.getAddrStr());
                }
                // Stopping here means a new fix needs another start from a follow tap or
                // doCreategroup.
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                //发起群
                if (namePublic != null) {
                    doAddGroup(namePublic, logoPublic, "" + formatDouble(location.getLongitude()), "" + formatDouble(location.getLatitude()), location.getAddrStr());
                }
                bdLocationUtils.mLocationClient.stop();
            } else {
                //定位失败，请检查网络后再试
                CommUtils.showToast("定位失败，请检查网络后再试");
                // A failed fix only stops the client; the loading dialog was already dismissed
                // before location started.
                bdLocationUtils.mLocationClient.stop();
            }

            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());             //位置语义化信息

            // The POI list may be null, so it is appended only when present.
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // These shared values are overwritten only by a successful fix, so a failed one keeps
            // the last good fix.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Looks up each view of the row layout once, so binds reuse the found references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView robotIconIv;
        TextView robotNameTv;
        TextView followRobotTv;
        TextView introduceTv;
        LinearLayout moreLl;
        TextView introduceMoreTv;
        ExpandTextView expandTextView;
        TextView costTv;
        TextView balanceTv;
        ImageView shareIv;

        /**
         * IDs must match the row layout inflated in onCreateViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            robotIconIv = itemView.findViewById(R.id.iv_itemhomerobot_icon);
            robotNameTv = itemView.findViewById(R.id.tv_itemhomerobot_title);
            followRobotTv = itemView.findViewById(R.id.tv_itemhomerobot_use);
            introduceTv = itemView.findViewById(R.id.tv_itemhomerobot_introduce);
            moreLl = itemView.findViewById(R.id.ll_itemhomerobot_more);
            introduceMoreTv = itemView.findViewById(R.id.tv_itemhomerobot_introducemore);
            expandTextView = itemView.findViewById(R.id.expandtextview_itemhomerobot);
            costTv = itemView.findViewById(R.id.tv_itemhomerobot_cost);
            balanceTv = itemView.findViewById(R.id.tv_itemhomerobot_balance);
            shareIv = itemView.findViewById(R.id.iv_itemhomerobot_share);
        }
    }


    private class ArrayFilter extends Filter {
        /**
         * Runs on the filter's worker thread; the first call copies mDataList into
         * mOriginalValues, so that snapshot must be taken while mDataList still holds the full
         * list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Checked once: a list given to the adapter after the first search is not picked up by
            // later searches.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<RobotListBean>(mDataList);
                }
            }

            // A null or empty query restores a copy of every original item.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<RobotListBean> list;
                synchronized (mLock) {
                    list = new ArrayList<RobotListBean>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // The query and title are lowercased before matching, so "BOT" finds a title "Chat
                // Bot".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<RobotListBean> values;
                synchronized (mLock) {
                    values = new ArrayList<RobotListBean>(mOriginalValues);
                }

                // Searches a copy made under the lock, so the loop reads a fixed list while the
                // snapshot stays shared.
                final int count = values.size();
                final ArrayList<RobotListBean> newValues = new ArrayList<RobotListBean>();
                RobotListBean value;

                for (int i = 0; i < count; i++) {
                    value = values.get(i);
                    // A null description is treated as empty, so such an item can only match by
                    // its title.
                    String appName = value.getApp_title().toString().toLowerCase();
                    String describe = value.getApp_describe() == null ? "" : value.getApp_describe();

                    // First match against the whole, non-splitted value
                    if (appName.startsWith(prefixString) || appName.indexOf(prefixString.toString()) != -1
                            || describe.startsWith(prefixString) || describe.indexOf(prefixString.toString()) != -1) {
                        // A substring hit anywhere in the title or description keeps the item,
                        // e.g. query "ot" keeps "Chat Bot".
                        newValues.add(value);
                    } else {
                        final String[] words = appName.split(" ");
                        for (String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        /**
         * Called on the main thread with the worker's result, so the row list is swapped where the
         * view reads it.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The filtered list replaces mDataList, while mOriginalValues keeps the full set for
            // the next query.
            mDataList = (List<RobotListBean>) results.values;
            // Both branches refresh the whole list, so an empty result clears every row.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
            CommLogger.d("筛选后的数据size" + ((List<RobotListBean>) results.values).size());
        }

    }

}
