/*
 * Shows one keyword-filtered feed of moments in a paged RecyclerView inside a SmartRefreshLayout.
 * It loads pages from the dynamic list endpoint, sending the stored token and using typeStr as
 * keyWord. Pull-to-refresh, onrefresh, a publish result and the adapter's reload action each set
 * page to 1, clear islast, empty the adapter's dataList and call doGetVideos. Load-more raises
 * page, and failed or rejected responses lower it again. The adapter reports row actions through
 * useMoment, which leads to delete, share, reload or chat flows; the network calls here all go
 * through NetRequest.postFormRequestwithHead, and each of their callbacks logs the user out on
 * codes 1414 or 1313. GSYVideoManager playback follows the fragment lifecycle and is released when
 * the playing row scrolls out of view.
 */
package com.ixrenia.official.kehuibao.moments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
import com.ixrenia.official.kehuibao.Bean.MomentBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UserinfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.RxjavaUtils;
import com.ixrenia.official.kehuibao.SharetoGpCnUtils;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.DouyinShareUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.Utils.GoWechatUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.moments.view.AnimationNestScrollView;
import com.ixrenia.official.kehuibao.pengyouquan.AddPhotosActivity;
import com.ixrenia.official.kehuibao.pengyouquan.AddTextActivity;
import com.ixrenia.official.kehuibao.pengyouquan.AddVideoActivity;
import com.ixrenia.official.kehuibao.pengyouquan.adapter.AccountVideoAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the adapter's callback interface, so AccountVideoAdapter sends each row action to
 * useMoment together with a numeric type that selects the flow.
 */
public class ItemMomentsFragment extends Fragment implements AccountVideoAdapter.AccountVideoadapterCallback {

    /**
     * Request code passed to requestPermissions by the haoyouLl and pyqLl share handlers;
     * onRequestPermissionsResult matches it to report, by toast only, whether every requested
     * storage permission was granted.
     */
    private static final int DOWNLOADPERMISSION = 2221;

    private RecyclerView videoRecyclerView;
    /**
     * Its public dataList is read, cleared and appended to directly by this fragment, and those
     * changes only show on screen once notifyDataSetChanged is called.
     */
    private AccountVideoAdapter accountVideoAdapter;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * One-based page number sent as pageNo. It goes back to 1 on every reload, is raised by
     * load-more, and is lowered again when a later page fails, so the next pull asks for the same
     * page.
     */
    private int page;
    /**
     * Becomes true once a response carries is_last equal to 0. While true, the footer is put in
     * the no-more-data state and a further final page is not appended. Every reload sets it back
     * to false together with page.
     */
    private boolean islast=false;
    /**
     * Rows asked for per request; set to 15 in onCreateView before the first call to doGetVideos.
     */
    private int pagesize;
    /**
     * Static, so one value is shared by every instance of this fragment. postDeleteMoment sets the
     * field of the same name on MomentsFragment, not this one.
     */
    static public boolean isrefreshData;

    private LoadingDialog loadingDialog;// 加载提示框
    private RelativeLayout nodataRl;
    /**
     * Only the two-argument constructor sets this. The nested scroll listener and a successful
     * delete both call it, so it must be set before either of those paths runs.
     */
    public ScrollCallback scrollCallback;
    private TextView typeTv;
    /**
     * Sent as keyWord with every list request and shown in typeTv. It is also kept in the
     * arguments bundle so onCreate can read it back.
     */
    private String typeStr;

    private final String AREASTR = "附近";
    private SharetoGpCnUtils sharetoGpCnUtils;
    private ClipboardManager myClipboard;
    /**
     * Kept as fields so the click handlers created inside each dialog can dismiss the dialog that
     * contains them.
     */
    private Dialog shareDialog,chooseVideopicDialog;


    /**
     * Outer scroll container. Its scroll events are passed on to scrollCallback in
     * initEventListener.
     */
    private AnimationNestScrollView animationScrollView;
    private LinearLayout noLocationPermissionLl;
    private TextView noLoactionPermissionTv;

    public ItemMomentsFragment() {
    }

    /**
     * Stores typeStr both in the field and in the arguments bundle under "typeStr". onCreate reads
     * the bundle copy, so the key must match the one used there.
     */
    public ItemMomentsFragment(String str, ScrollCallback scroll) {
        this.typeStr = str;
        this.scrollCallback = scroll;
        Bundle args = new Bundle();
        args.putString("typeStr", str);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is the only route by which an instance made with the no-argument
        // constructor gets a keyword. With no arguments, the field keeps whatever value it already
        // had.
        Bundle args = getArguments();
        if (args != null) {
            typeStr = args.getString("typeStr");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything is wired before the first request because doGetVideos, called at the end,
        // uses loadingDialog, the adapter and smartRefreshLayout through its callback.
        View view = inflater.inflate(R.layout.frag_itemmoment, container, false);
        // This single loadingDialog field is shown and dismissed by the requests below. One
        // request's callback can therefore close it while another request is still pending.
        loadingDialog = LoadingDialog.getInstance(getContext());
        typeTv = view.findViewById(R.id.tv_itemmomentfrag_type);
        // The clipboard is fetched once here for the share handlers that copy a moment's title.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        sharetoGpCnUtils = new SharetoGpCnUtils(getActivity());

        // initView must run before initEventListener, because the listeners read the layout
        // manager, the adapter and the views that initView assigns.
        initView(view);
        initEventListener();

        typeTv.setText(typeStr);

        // Paging starts at page 1 with 15 rows. Both values must be set before doGetVideos, since
        // they go straight into the request form.
        page = 1;
        pagesize = 15;

        // The first page is requested only when a non-empty token is stored. Otherwise nothing is
        // loaded here, and the list stays empty until a reload path runs.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            doGetVideos(page);
        }

        return view;
    }


    private void initView(View view) {
        videoRecyclerView = view.findViewById(R.id.recyclerview_itemmoments);
        smartRefreshLayout = view.findViewById(R.id.smartrefreshlayout_itemmoments);
        nodataRl = view.findViewById(R.id.rl_nodata_itemmoments);
        animationScrollView = view.findViewById(R.id.animationscroll_item);

        // The manager is built vertical and has setScrollEnabled(false) called on it, while the
        // surrounding animationScrollView reports scrolling. initEventListener later casts this
        // manager to LinearLayoutManager to look up visible positions.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        videoRecyclerView.setLayoutManager(layoutManager);
        // With auto load-more turned off, SmartRefreshLayout fires onLoadMore only when the footer
        // is pulled. Reaching the end of the list does not by itself request the next page.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        //设置 Adapter
        accountVideoAdapter = new AccountVideoAdapter(new ArrayList<MomentBean.Moment>(), getActivity(), ItemMomentsFragment.this, loadingDialog,1);
        noLoactionPermissionTv = view.findViewById(R.id.tv_itemcommentfrag_nopermission);
        noLocationPermissionLl = view.findViewById(R.id.ll_itemcommentfrag_nopermission);
        // The adapter is created just above with an empty list, this fragment as its callback, and
        // the shared loadingDialog.
        videoRecyclerView.setAdapter(accountVideoAdapter);
    }
    private void initEventListener(){
        // Pull-to-refresh resets state in order. page and islast go back first. The rows are then
        // cleared and redrawn so stale items vanish at once. Only after that is page 1 requested,
        // and its success handler appends to the now-empty list.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 刷新
                page=1;
                islast=false;
                if (null!=accountVideoAdapter.dataList) {
                    // removeAll with the list itself as the argument empties it but keeps the same
                    // list object that the adapter holds.
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        });
        // page is advanced before the request is sent, and the callbacks undo that step on
        // failure. For example, if page 2 fails, page returns to 1, and the next pull asks for
        // page 2 again.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // 加载更多
                page++;
                doGetVideos(page);
            }
        });
        // The cast relies on the manager installed in initView being a LinearLayoutManager. It is
        // captured once here so the scroll listener can use it.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs only while scrolling forward (dy positive). It stops a playing
                // row once that row lies outside the range from firstVisibleItem to lastitem.
                if (dy > 0) {
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // lastitem is the first visible position plus the visible child count. With
                    // firstVisibleItem 3 and 4 visible children it is 7, so a video playing at
                    // position 2 is released while one at 7 is kept.
                    int lastitem = firstVisibleItem + visibleItemCount;

                    // Only a non-negative play position is treated as a playing row.
                    if (GSYVideoManager.instance().getPlayPosition()>=0){

                        int playPosition = GSYVideoManager.instance().getPlayPosition();

                        // Only playback started under the tag "accountvideoadapter" is managed
                        // here. Players started under other tags are left alone.
                        if(GSYVideoManager.instance().getPlayTag().equals("accountvideoadapter")){
                            if(playPosition<firstVisibleItem||playPosition>lastitem){
                                //播放中的条目滑出可见范围

                                //是否全屏
                                if (GSYVideoManager.isFullState(getActivity())) {
                                    // Full-screen playback keeps running even when its row has
                                    // scrolled away.
                                    return;
                                }
                                // Once the player is released, every row is rebound so the adapter
                                // redraws the stopped item.
                                GSYVideoManager.releaseAllVideos();

                                accountVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        animationScrollView.setOnScrollListener(new AnimationNestScrollView.OnScrollChangeListener() {
            @Override
            public synchronized void onScrollChanged(int currentY, float distance) {
                scrollCallback.onScrollChanged(currentY, distance);
            }
        });
    }

    /**
     * With no token, this only sets typeTv to typeStr plus a status suffix and logs, leaving the
     * rows untouched. With a token, it sets a different suffix and then runs the same
     * reset-and-load steps as pull-to-refresh.
     */
    public void onrefresh() {
        if (CommUtils.getPreference("token") == null || CommUtils.getPreference("token").equals("")) {
            typeTv.setText(typeStr + "未登录");
            CommLogger.d("动态item Fragment 的 Onrefresh 未登录");
        } else {
            typeTv.setText(typeStr + "已登录");
            CommLogger.d("动态item Fragment 的 Onrefresh 已登录");

            page=1;
            islast=false;
            if (null!=accountVideoAdapter.dataList) {
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                accountVideoAdapter.notifyDataSetChanged();
            }
            doGetVideos(page);
            CommLogger.d("refreshAreamoment!!!!!!!!!!!"+typeStr);
        }
    }

    //发布的选择对话框
    private void showchooseDialog() {
        // 创建Dialog
        chooseVideopicDialog = new Dialog(getContext());
        // 设置布局
        chooseVideopicDialog.setContentView(R.layout.dialog_choosevideopic);
        // 获取对话框的窗体
        Window dialogWindow = chooseVideopicDialog.getWindow();
        // The chooser is built fresh on each call and stored in chooseVideopicDialog so its
        // handlers can dismiss it. The picture, video and text options all start a publish screen
        // with request code 123, which onActivityResult watches.
        RelativeLayout picRl=dialogWindow.findViewById(R.id.rl_choosevideopicdialog_pic);
        RelativeLayout videoRl=dialogWindow.findViewById(R.id.rl_choosevideopicdialog_video);
        RelativeLayout textRl=dialogWindow.findViewById(R.id.rl_choosevideopicdialog_text);
        // 获取屏幕宽，高
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // 获取对话框窗口参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is the display width (multiplying by 1 leaves it unchanged), and bottom
        // gravity pins the dialog to the bottom of the screen.
        lp.width = display.getWidth() * 1; // 宽度为屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        // Clearing the window background leaves only the layout's own background visible.
        chooseVideopicDialog.getWindow().setBackgroundDrawable(null);
        dialogWindow.setAttributes(lp);//将属性设置给窗体

        picRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each media option opens the picker and then dismisses the chooser at once. The
                // picker's result arrives later in its own callback.
                openanduploadPics();
                chooseVideopicDialog.dismiss();
            }
        });
        videoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openanduploadVideos();
                chooseVideopicDialog.dismiss();

            }
        });
        textRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddTextActivity.class);
                // Text publishing skips the picker and opens AddTextActivity directly, using the
                // same request code 123.
                startActivityForResult(intent, 123);
            }
        });
        // 显示对话框
        chooseVideopicDialog.show();
        // slideToUp runs on the container after show, once the dialog's views are on screen.
        CommUtils.slideToUp(chooseVideopicDialog.getWindow().findViewById(R.id.ll_choosevideopicdialog_container));

    }

    private void openanduploadPics() {
        // Opens the image gallery for up to 9 pictures in multiple-selection mode, with a 1:1 crop
        // ratio and quality 100. The picks are then handed to AddPhotosActivity.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .withAspectRatio(1, 1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The result is copied into an ArrayList because
                        // Bundle.putParcelableArrayList takes an ArrayList, while the callback
                        // supplies a plain List.
                        ArrayList<LocalMedia> imgs = new ArrayList<>();
                        imgs.addAll(result);

                        Intent intent = new Intent(getContext(), AddPhotosActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("imgs", imgs);
                        intent.putExtras(bundle);
                        // Request code 123 ties the publish screen's result to onActivityResult,
                        // which reloads the feed when asked to.
                        startActivityForResult(intent, 123);
                    }

                    // Cancelling the picker leaves the screen unchanged.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void openanduploadVideos() {
        // Single-video picker: at most one item can be chosen, so the callback reads result.get(0)
        // and passes its real path to AddVideoActivity as the "url" extra.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)// 最大选择数量
                .selectionMode(PictureConfig.SINGLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        Intent intent = new Intent(getContext(), AddVideoActivity.class);
                        intent.putExtra("url", result.get(0).getRealPath());
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 123 with RESULT_OK is handled, and only when the returned "finish"
        // extra equals "refresh". That reload uses the same reset steps as pull-to-refresh.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("finish").equals("refresh")) {
                //再次刷新页面
                page=1;
                islast=false;
                if (null!=accountVideoAdapter.dataList) {
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        }
    }
    //视频处理
    @Override
    public void onPause() {
        super.onPause();
        // GSYVideoManager is a shared player manager, so pausing and resuming it here follows this
        // fragment's visibility. onDestroy releases every video it holds.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Builds the list request form from keyWord (typeStr), pageNo (p) and pageSize, all as
     * strings. For page 2 with pagesize 15, it sends pageNo "2" and pageSize "15". The token is
     * read fresh from preferences on each call.
     */
    public void doGetVideos(int p){
        Map<String, String> map =  new HashMap<>();
        map.put("keyWord", typeStr);

        map.put("pageNo", p + "");
        map.put("pageSize", pagesize + "");
        postGetGetVideos(map, CommUtils.getPreference("token"));
    }
    private void postGetGetVideos(Map<String, String> map, String token) {
        // The loading dialog opened here is closed at the end of each result branch and on network
        // failure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/list"),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The body is wrapped in a ResultBean. resultCode selects the branch, and
                        // resultInfo holds the page JSON, which is parsed into MomentBean only on
                        // success.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求时刻动态列表 返回值===status: " + resultBean.getResultCode()
                                        + "\nmessage: " + resultBean.getResultMsg()
                                        + "\ndata: " + resultBean.getResultInfo()

                        );
                        // Only "0000" counts as success. 1414 and 1313 log the user out, and any
                        // other code shows the server message, steps a load-more page back and
                        // ends both spinners.
                        if (resultBean.getResultCode().equals("0000")) {
                            MomentBean momentBean = JSON.parseObject(resultBean.getResultInfo(), MomentBean.class);
                            // An empty page shows the no-data view and hides the list only when
                            // the adapter holds no rows. Rows already loaded stay visible.
                            if(momentBean.getList().size()>0){
                                // A null dataList makes the adapter adopt the server list as is.
                                // Otherwise rows are appended; a page 1 reload finds an emptied
                                // but non-null list, so its rows are appended to that.
                                if (null== accountVideoAdapter.dataList){
                                    CommLogger.d("null == typeActAdapter.list");
                                    accountVideoAdapter.dataList=momentBean.getList();
                                    if (momentBean.getIs_last()==0){
                                        islast=true;
                                    }
                                }else{
                                    CommLogger.d("null == typeActAdapter.list   else");

                                    // is_last equal to 0 marks the final page. The first such page
                                    // is appended and sets islast. If islast is already true, the
                                    // page is not appended and a toast is shown instead.
                                    if(momentBean.getIs_last()==0){
                                        if(islast){
                                            CommUtils.showToast("没有更多数据");
                                        }else{
                                            accountVideoAdapter.dataList.addAll(momentBean.getList());
                                        }
                                        islast=true;

                                    }else{
                                        accountVideoAdapter.dataList.addAll(momentBean.getList());
                                    }
                                }
                                accountVideoAdapter.notifyDataSetChanged();
                                // Both spinners are ended whichever gesture started the request,
                                // because the same callback serves refresh, load-more and the
                                // other reload paths.
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                //已到最后一页 不再触发footer加载 手动触发下  有数据加载到没数据
                                if (islast) {
                                    // Putting the footer in the no-more-data state stops further
                                    // load-more pulls from requesting pages.
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                // A non-empty page always hides the no-data view and shows the
                                // list, undoing an earlier empty state.
                                nodataRl.setVisibility(View.GONE);
                                videoRecyclerView.setVisibility(View.VISIBLE);
                                CommLogger.d("数据>0");

                            }else{
                                CommLogger.d("数据<0");

                                if (null == accountVideoAdapter.dataList || accountVideoAdapter.dataList.isEmpty()) {
                                    nodataRl.setVisibility(View.VISIBLE);
                                    videoRecyclerView.setVisibility(View.GONE);
                                }
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }

                        } else if(resultBean.getResultCode().equals("1414")// 用户标识为空
                                ||resultBean.getResultCode().equals("1313")// 未登录状态
                        ){
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        }else{
                            // Example: if page 3 fails, page returns to 2, so the next pull asks
                            // for page 3 again. Page 1 is never lowered below 1.
                            if (page > 1) {
                                page--;
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // Network failure mirrors the error-code branch: the load-more step is
                        // undone, both spinners end and the dialog closes. No logout happens here.
                        CommUtils.showToast("网络连接失败");
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();

                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    @Override
    public void useMoment(MomentBean.Moment moment, int type, String url) {
        // Action types from the adapter: 1 asks to confirm deletion, 2 opens the share sheet, 3
        // reloads from page 1, and 4 opens a chat with the user whose id the moment carries. Any
        // other value does nothing.
        if (type == 1) {
            showSimpleDialog(moment);
        } else if (type == 2) {
            showShareDialog(moment);
        } else if (type == 3) {
            // This reload clears the rows without calling notifyDataSetChanged first, so the old
            // rows stay drawn until the response arrives.
            page=1;
            islast=false;
            if (null!=accountVideoAdapter.dataList) {
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
            }
            doGetVideos(page);
        } else if (type == 4) {
            doGetContactsDetail(moment.getUserId());
        }
    }
    //获取用户接口

    public void doGetAccountInfo(){
        // The only form field is a 5-character string from GetRandomKey. The stored token goes in
        // the request head.
        Map<String, String> map =  new HashMap<>();
        map.put("random",  GetRandomKey.getRandomString(5));
        getAccountinfo(map,CommUtils.getPreference("token"));
    }
    private void getAccountinfo(Map<String, String> map, String token) {
        // Fetches account home data without showing the loading dialog, but closes it in both
        // callbacks if it is open. On success only conNum is kept, saved under the "connumber"
        // preference. Codes other than 0000, 1414 and 1313 are ignored with no message.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode()
                                        + "message: " + resultBean.getResultMsg()
                                        + "data: " + resultBean.getResultInfo()

                        );

                        if (resultBean.getResultCode().equals("0000")) {

                            AccountZiliaoBean2 accZlbean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                            CommUtils.savePreference("connumber",accZlbean.getConNum());//存储账号

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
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
    //通讯录
    public void doGetContactsDetail(String id){
        // Looks up a user by conNum. From useMoment, the id passed in is the moment's userId.
        Map<String, String> map =  new HashMap<>();
        map.put("conNum", id );
        getContactsDetail(map,CommUtils.getPreference("token"));
    }
    private void getContactsDetail(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"),
                token, map, new NetRequest.DataCallBack() {


                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取联系人资料 群资料 status: " + resultBean.getResultCode()
                                        + "message: " + resultBean.getResultMsg()
                                        + "data: " + resultBean.getResultInfo()
                        );

                        // On success, opens ChatActivity with the looked-up account, conNum as
                        // "id" and nick_name as "nickname". Session codes log out. Any other code
                        // just closes the dialog without a message.
                        if (resultBean.getResultCode().equals("0000")) {
                            UserinfoBean zbean = JSON.parseObject(resultBean.getResultInfo(), UserinfoBean.class);
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("account", zbean.getAccount());
                            intent.putExtra("id", zbean.getConNum());
                            intent.putExtra("nickname", zbean.getNick_name());
                            startActivity(intent);

                        } else if (resultBean.getResultCode().equals("1414")// 用户标识为空
                                ||resultBean.getResultCode().equals("1313")// 未登录状态
                        ) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        CommLogger.d("网络连接失败:" + request.url().toString());
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds a bottom sheet with five share targets for one moment. A moment with getType() 1 is
     * treated as a video whose video_url is saved locally; other types are shared as a title or as
     * images. Group and channel targets go through SharetoGpCnUtils, and the last target uses
     * XXPermissions with the RxjavaUtils savers.
     */
    public void showShareDialog(MomentBean.Moment moment) {

        // 创建Dialog
        shareDialog = new Dialog(getContext());
        // 设置布局
        shareDialog.setContentView(R.layout.dialog_pengyouquanshare);
        // 获取对话框的窗体
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        Window dialogWindow = shareDialog.getWindow();
        //设置位置
        lp.gravity = Gravity.BOTTOM;
        // 设置窗口高度为包裹内容
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置窗口宽度为充满全屏
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(lp);
        // 设置dialog背景透明 与xml页面背景 shape 重复 出现重影
        shareDialog.getWindow().setBackgroundDrawable(null);

        LinearLayout haoyouLl = dialogWindow.findViewById(R.id.ll_pengyouquanshare_haoyou);
        LinearLayout pyqLl = dialogWindow.findViewById(R.id.ll_pengyouquanshare_pyq);
        LinearLayout qunLl = dialogWindow.findViewById(R.id.ll_pengyouquanshare_qun);
        LinearLayout channelLl = dialogWindow.findViewById(R.id.ll_pengyouquanshare_channel);
        LinearLayout duouyinLl = dialogWindow.findViewById(R.id.ll_pengyouquanshare_douyin);

        // This target is made visible for every moment type.
        duouyinLl.setVisibility(View.VISIBLE);

        // Captured once for both file-saving handlers. It is only read when getType() is 1.
        String fileUrl = moment.getVideo_url();

        //分享朋友
        haoyouLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local file name is the last path segment of the URL, in lower case. For
                // example, a URL ending in "/v/Clip01.MP4" maps to "clip01.mp4" under
                // Kehuidownload on external storage. If that file already exists, nothing is
                // downloaded and GoWechatUtils.goWechat is called directly.
                if (moment.getType() == 1) {
                    String fileurlstr = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).toLowerCase();
                    File sdBase = new File(Environment.getExternalStorageDirectory() .getPath() +
                            "/Kehuidownload/");
                    // mkdir creates only this one directory level under the storage root.
                    if (!sdBase.exists()) {
                        sdBase.mkdir();
                    }
                    String fileName = Environment.getExternalStorageDirectory().getPath()
                            + "/Kehuidownload/" + fileurlstr;
                    File file = new File(fileName);
                    if (file.isFile()) {
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    } else {
                        CommLogger.d("点击文件=== is file else");

                        // Without write permission, this only starts the permission request. The
                        // DOWNLOADPERMISSION result handler just shows a toast, so the user has to
                        // tap the target again to download.
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    DOWNLOADPERMISSION);
                        } else {
                            //开始下载
                            SaveNetPhotoUtils.downFileCancancelGowechat(getContext(), fileUrl, fileurlstr);
                        }
                    }
                } else {

                    // With no images_url, the title is copied to the clipboard before goWechat,
                    // and an empty title does nothing at all. With images, the storage check is
                    // repeated and dogetInvitecode(moment) fetches a share URL to save the images
                    // with.
                    if (TextUtils.isEmpty(moment.getImages_url())) {
                        if (!TextUtils.isEmpty(moment.getTitle())) {
                            ClipData myClip = ClipData.newPlainText("text", moment.getTitle());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    DOWNLOADPERMISSION);
                        } else {

                            dogetInvitecode(moment);

                        }
                    }
                }
            }
        });
        //分享朋友圈
        pyqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the haoyouLl handler above, with the same file naming, permission
                // check and invite-code path.
                if (moment.getType() == 1) {
                    String fileurlstr = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).toLowerCase();
                    File sdBase = new File(Environment.getExternalStorageDirectory().getPath() +
                            "/Kehuidownload/");
                    if (!sdBase.exists()) {
                        sdBase.mkdir();
                    }
                    String fileName = Environment.getExternalStorageDirectory().getPath()
                            + "/Kehuidownload/" + fileurlstr;
                    File file = new File(fileName);
                    if (file.isFile()) {
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    } else {
                        CommLogger.d("点击文件=== is file else");

                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    DOWNLOADPERMISSION);
                        } else {
                            //开始下载
                            SaveNetPhotoUtils.downFileCancancelGowechat(getContext(), fileUrl, fileurlstr);
                        }
                    }
                } else {

                    if (TextUtils.isEmpty(moment.getImages_url())) {
                        if (!TextUtils.isEmpty(moment.getTitle())) {
                            ClipData myClip = ClipData.newPlainText("text", moment.getTitle());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    } else {
                        if (ActivityCompat.checkSelfPermission(getContext(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            requestPermissions(new String[]{
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    DOWNLOADPERMISSION);
                        } else {

                            dogetInvitecode(moment);
                        }
                    }
                }
            }
        });
        //分享群聊
        qunLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before handing off. The moment is sent as fastjson JSON text
                // with 8 for type 1 and 9 for type 2; any other type is dropped after the sheet
                // closes.
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }

                if (moment.getType() == 1) {
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(moment), 8);
                } else if (moment.getType() == 2) {
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(moment), 9);
                }
            }
        });
        //分享频道
        channelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                // Same type mapping as the group target (8 for type 1, 9 for type 2), but sent
                // through getMyChannel.
                if (moment.getType() == 1) {
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(moment), 8);
                } else if (moment.getType() == 2) {
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(moment), 9);
                }
            }
        });
        //分享抖音
        duouyinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Write permission is requested through XXPermissions on every tap. onGranted acts
                // only when all requested permissions were granted.
                XXPermissions.with(getActivity())
                        .permission(
                                Permission.WRITE_EXTERNAL_STORAGE
                        )
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(all) {
                                    // For video moments, the loading dialog is shown here, and
                                    // downloadVideoShareToTiktok closes it in both of its
                                    // callbacks.
                                    if (moment.getType() == 1) {
                                        loadingDialog.show();
                                        downloadVideoShareToTiktok(moment.getVideo_url());

                                    } else {
                                        // Other types need images_url to parse as a non-empty JSON
                                        // array. For example, an array of two URLs shows the
                                        // dialog and calls the list overload of dogetInvitecode,
                                        // which passes the share URL on to
                                        // downloadPicsShareTotiktok. Empty or missing images only
                                        // show a toast.
                                        if (!TextUtils.isEmpty(moment.getImages_url())) {
                                            List<String> pics = JSON.parseArray(moment.getImages_url(), String.class);
                                            if(pics.size()>0){
                                                loadingDialog.show();
                                                dogetInvitecode(pics);
                                            }else{
                                                CommUtils.showToast("只支持分享图片或视频");
                                            }
                                        } else {
                                            CommUtils.showToast("只支持分享图片或视频");
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A denial never continues the share. Tapping the target again
                                // runs the permission request again.
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
            }
        });

        // 显示对话框
        shareDialog.show();
        CommUtils.slideToUp(shareDialog.getWindow().findViewById(R.id.ll_pengyouquanshare_container));

    }
    private void downloadVideoShareToTiktok(String url) {


        // The caller has already opened loadingDialog, and both callbacks close it. On success the
        // saved local path goes to DouyinShareUtils.ShareToPublishVideo; on failure a toast is
        // shown.
        RxjavaUtils.doSaveVideoReturnPath(url, getContext(), new RxjavaUtils.SaveVideoCallback() {
                    @Override
                    public void onSuccess(String filePath) {
                        CommLogger.d("保存的抖音分享视频 路径"+filePath);
                        DouyinShareUtils.ShareToPublishVideo(getActivity(),filePath);

                        if(null != loadingDialog&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // 处理下载或保存失败
                        CommLogger.d("保存失败："+error);
                        CommUtils.showToast("保存失败");
                        if(null != loadingDialog&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void downloadPicsShareTotiktok(List<String> imgsUrlList, String codeStr) {
        // codeStr is the share_url returned by getInvitecode, passed with the image URLs to
        // savePicsReturnPath. Progress updates are ignored. On success the saved file paths go to
        // DouyinShareUtils.ShareToPublishPics. On error the dialog closes with no toast.
        RxjavaUtils.savePicsReturnPath(imgsUrlList,codeStr, new RxjavaUtils.SavePicsCallback() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onSuccess(List<String> imageFilePathList) {
                // 处理保存成功的情况
                CommLogger.d("上传完成的图片列表："+imageFilePathList);
                DouyinShareUtils.ShareToPublishPics(getActivity(),imageFilePathList);
                if(null!= loadingDialog&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                // 处理保存失败的情况
                if(null!= loadingDialog&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //拼图  视频获取邀请码  判断是否登陆

    public void dogetInvitecode(List<String> imgsUrl) {
        // Sends an empty form with only the token. The image URLs stay in the callback's closure
        // rather than being sent.
        Map<String, String> map = new HashMap<>();
        getInvitecode(map, CommUtils.getPreference("token"), imgsUrl);
    }

    /**
     * This overload does not show the dialog, because its caller in the last share handler already
     * has. On success the dialog stays open for downloadPicsShareTotiktok to close, and every
     * other outcome closes it here. That is why the dismissal below checks for a code other than
     * 0000.
     */
    private void getInvitecode(Map<String, String> map, String token, List<String> imgsUrl) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求分享链接 数据返回值status: " + resultBean.getResultCode()
                                        + "message: " + resultBean.getResultMsg()
                                        + "data: " + resultBean.getResultInfo()
                        );

                        if (resultBean.getResultCode().equals("0000")) {
                            //拼图
                            InviteBean bean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                            String yaoqingma = bean.getShare_url();
                            downloadPicsShareTotiktok(imgsUrl,yaoqingma);

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (!resultBean.getResultCode().equals("0000") && null != loadingDialog) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Overload used by the haoyouLl and pyqLl handlers. It calls the same endpoint with an empty
     * form, but its callback saves the moment's images itself.
     */
    public void dogetInvitecode(MomentBean.Moment moment) {
        Map<String, String> map = new HashMap<>();
        getInvitecode(map, CommUtils.getPreference("token"), moment);
    }

    private void getInvitecode(Map<String, String> map, String token, MomentBean.Moment moment) {
        // This overload opens the dialog itself and closes it once the callback has run, whatever
        // the result code.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求分享链接 数据返回值status: " + resultBean.getResultCode()
                                        + "message: " + resultBean.getResultMsg()
                                        + "data: " + resultBean.getResultInfo()
                        );

                        if (resultBean.getResultCode().equals("0000")) {
                            InviteBean bean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                            String yaoqingma = bean.getShare_url();
                            // The title is copied to the clipboard before the images are saved. An
                            // empty title leaves the clipboard unchanged.
                            if (!TextUtils.isEmpty(moment.getTitle())){
                                ClipData myClip = ClipData.newPlainText("text", moment.getTitle());
                                myClipboard.setPrimaryClip(myClip);

                            }
                            // images_url is parsed as an org.json JSONArray and serialised again
                            // before fastjson turns it into a List<String>. For example, an array
                            // of three URLs becomes a three-element list, handed to
                            // savePhotosWithCodeGowechat together with the share URL.
                            JSONArray jsonArray = null;
                            try {
                                jsonArray = new JSONArray(moment.getImages_url());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            CommLogger.d("item时刻相册 jsonarry" + jsonArray.toString());

                            List<String> picsUrlList = JSON.parseArray(jsonArray.toString(), String.class);
                            SaveNetPhotoUtils.savePhotosWithCodeGowechat(getContext(), picsUrlList, yaoqingma);
                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if(null != loadingDialog){
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(null != loadingDialog){
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reports permission outcomes with toasts only, and no share is resumed. For
        // DOWNLOADPERMISSION, any denied entry counts as not granted, so read granted with write
        // denied still shows the denial toast. Code 123 looks only at the first result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //有权限
                CommUtils.showToast("开启权限成功，请再次点击保存分享");
            } else {//没有权限
                CommUtils.showToast("需要开启权限");
            }
        } else if (requestCode == DOWNLOADPERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                CommUtils.showToast("需要开启权限");
            } else {
                CommUtils.showToast("权限已开启，请点击分享");
            }
        }

    }

    //检查APP是否安装
    private boolean checkAppInstalled(Context context, String pkgName) {
        // A null or empty package name returns false before PackageManager is asked. Otherwise
        // getInstalledPackages(0) is scanned in order for an exact name match, and an empty
        // installed list also gives false.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty())
            return false;
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Confirmation dialog: the negative button has no listener and just closes the dialog. Only
     * the positive button calls doDeleteMoment, with the same moment.
     */
    protected void showSimpleDialog(MomentBean.Moment moment) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getContext());
        normalDialog.setTitle("确定删除？");
        normalDialog.setNegativeButton("取消", null);
        normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteMoment(moment);
            }
        });
        normalDialog.create().show();
    }

    public void doDeleteMoment(MomentBean.Moment moment) {
        // The moment id is sent as a string under "id".
        Map<String, String> map = new HashMap<>();
        map.put("id", moment.getId() + "");
        postDeleteMoment(map, CommUtils.getPreference("token"),moment);
    }

    private void postDeleteMoment(Map<String, String> map, String token, MomentBean.Moment moment) {
        // On success the row is removed locally instead of reloading. List.remove(Object) drops
        // the first element equal to moment, and the list is redrawn. Other codes and network
        // failures leave the list unchanged.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/del"),
                token, map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求删除我的时刻动态 返回值===status: " + resultBean.getResultCode()
                                        + "\nmessage: " + resultBean.getResultMsg()
                                        + "\ndata: " + resultBean.getResultInfo()
                        );

                        if (resultBean.getResultCode().equals("0000")) {

                           // This is the static flag on MomentsFragment, separate from this
                           // fragment's own static isrefreshData field. The owner is then told
                           // through scrollCallback.onRefreshData.
                           MomentsFragment.isrefreshData = true;
                           accountVideoAdapter.dataList.remove(moment);
                           accountVideoAdapter.notifyDataSetChanged();
                            scrollCallback.onRefreshData();

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());

                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Implemented by whatever creates this fragment. onScrollChanged receives the scroll
     * container's y and scroll distance (named alpha here), and onRefreshData runs after a
     * successful delete.
     */
    public interface ScrollCallback {
        void onScrollChanged(int y, float alpha);

        void onRefreshData();

    }


}
