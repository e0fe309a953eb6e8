/*
 * Shows a paged feed of nearby moments that loads only after a location fix. It also lets the user
 * publish, share, delete or chat about entries. For a logged-in user with location permission, the
 * location client is started, and MyFragLocationListener stores the coordinates and calls
 * doGetVideos. doGetVideos then posts them with paging fields through postGetGetVideos into the
 * AccountVideoAdapter list. Pull-to-refresh, load-more, the adapter's useMoment callback and
 * returns from the publishing screens all change the same page, islast and adapter-list state.
 * Image shares fetch a share URL before saving, video shares download the file first, and
 * deletions and scroll offsets go back to the host through ScrollCallback.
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
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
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
import com.ixrenia.official.kehuibao.Utils.GetLocationpermissionUtil;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 附近页面
 */
public class AreaMomentsFragment extends Fragment  implements AccountVideoAdapter.AccountVideoadapterCallback {
    /**
     * Label that shows typeStr; onrefresh adds a logged-in or logged-out suffix to it, so its text
     * also shows the login state.
     */
    private TextView typeTv;
    private RecyclerView videoRecyclerView;
    /**
     * Hidden together with the list whenever location permission is missing. After every response,
     * including failures, its refresh and load-more spinners are finished.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Rebuilt on every showchooseDialog call; the field holds the latest instance so the photo and
     * video options can dismiss it.
     */
    private Dialog chooseVideopicDialog;
    /**
     * Its dataList is state shared across this class. Every reset path empties it in place,
     * postGetGetVideos appends to it or replaces a null list with the response list, and a
     * successful delete removes from it.
     */
    private AccountVideoAdapter accountVideoAdapter;
    /**
     * Made visible only when a page comes back empty while the adapter list is null or empty.
     */
    private RelativeLayout nodataRl;
    private TextView noLoactionPermissionTv;
    /**
     * Shown in place of smartRefreshLayout whenever location permission is missing; tapping it
     * asks for the permission again.
     */
    private LinearLayout noLocationPermissionLl;
    /**
     * One dialog field used by the location flow and by every request in this class, so a dismiss
     * in any callback closes the dialog that any other step opened.
     */
    private LoadingDialog loadingDialog;
    /**
     * Recreated by each showShareDialog call; the group and channel entries dismiss it before
     * passing the moment on.
     */
    private Dialog shareDialog;
    /**
     * Receives a moment's title for text shares, and for image shares after the share-URL request
     * succeeds.
     */
    private ClipboardManager myClipboard;
    private SharetoGpCnUtils sharetoGpCnUtils;
    /**
     * Owns mLocationClient. The client is started where location permission is present and stopped
     * by MyFragLocationListener after every result, whether a fix or a failure.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    /**
     * Request code passed to GetLocationpermissionUtil; onRequestPermissionsResult routes it to
     * the branch that starts the location client.
     */
    private static final int LOCATIONPERMISSION = 1720;
    /**
     * Request code for the storage permission asked before saving shared media. Its result only
     * shows a toast, so the user must tap the share entry again afterwards.
     */
    private static final int DOWNLOADPERMISSION = 2221;
    /**
     * Set only by the two-argument constructor and not stored in the arguments Bundle. It receives
     * scroll offsets and the after-delete notification.
     */
    public ScrollCallback scrollCallback;
    private AnimationNestScrollView animationScrollView;
    /**
     * Set when a page response carries is_last equal to 0. Once set, a later non-empty last page
     * shows a no-more-data toast instead of being appended, and every reset path clears it again.
     */
    private boolean islast=false;
    private final String AREASTR = "附近";
    /**
     * One-based page number sent as pageNo. Refreshes reset it to 1, load-more raises it, and a
     * failed or rejected load lowers it again when it is above 1.
     */
    private int page;
    /**
     * Set to 15 in onCreateView and sent as pageSize with every feed request.
     */
    private int pagesize;
    /**
     * Empty until the first location result arrives, and doGetVideos sends these strings as they
     * are. They are filled from formatDouble on a fix, or from the saved BaiduConst values after a
     * failed fix.
     */
    private String mpubLatitudeStr = "";
    private String mpubLongitudeStr = "";
    public static boolean isrefreshData = false;
    private String typeStr;
    /**
     * Needed so the framework can recreate the fragment; in that case typeStr comes back from the
     * arguments in onCreate.
     */
    public AreaMomentsFragment() {
    }

    /**
     * Stores typeStr both in the field and in the arguments Bundle so it survives recreation;
     * scrollCallback is kept only in the field.
     */
    public AreaMomentsFragment(String typeStr, ScrollCallback scrollCallback) {
        this.typeStr = typeStr;
    this.scrollCallback = scrollCallback;
        Bundle args = new Bundle();
        args.putString("typeStr", typeStr);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads typeStr back from the arguments, which covers both this class's constructors. A
        // null Bundle leaves the field as it was.
        Bundle args = getArguments();
        if (args != null) {
            typeStr = args.getString("typeStr");
        }
    }
    /**
     * Lets the host react to this fragment. onScrollChanged relays the AnimationNestScrollView
     * offset and alpha, and onRefreshData is called after a moment is deleted.
     */
    public interface ScrollCallback {
        public void onRefreshData();
        public void onScrollChanged( int dy, float alpha);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters in this method. The loading dialog, clipboard and location helper are
        // created before initView, because the adapter built there takes the loading dialog.
        // initView must run before initEventListener, which casts the layout manager that initView
        // installs.
        View view= inflater.inflate(R.layout.frag_areamoment,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        typeTv=view.findViewById(R.id.tv_itemmomentfrag_type);
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        sharetoGpCnUtils=new SharetoGpCnUtils(getActivity());
        // Handed to BDLocationUtils so that each location result reaches MyFragLocationListener,
        // which performs the first feed load.
        bdAbstractLocationListener = new AreaMomentsFragment.MyFragLocationListener();
        bdLocationUtils=new BDLocationUtils(getContext(), bdAbstractLocationListener);
        bdLocationUtils.doLocation();
        initView(view);
        initEventListener();
        typeTv.setText(typeStr);
        // Paging starts at page 1 with 15 rows. Both are set before the location client is started
        // below, because the location listener reads page when it requests the feed.
        page=1;
        pagesize=15;
        // Nothing loads without a non-empty token: only a logged-in user with location permission
        // gets the location client started, and with it the feed request. Without permission the
        // no-permission panel replaces the list. With no token neither view is toggled here.
        if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
            if (GetLocationpermissionUtil.requestLocationPermission(getActivity(), LOCATIONPERMISSION)){
                smartRefreshLayout.setVisibility(View.VISIBLE);
                noLocationPermissionLl.setVisibility(View.GONE);
                bdLocationUtils.mLocationClient.start();
                loadingDialog.show();
            }else {
                smartRefreshLayout.setVisibility(View.GONE);
                noLocationPermissionLl.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    private void initView(View parentview) {
        videoRecyclerView=parentview.findViewById(R.id.recyclerview_itemmoments);
        animationScrollView=parentview.findViewById(R.id.animationscroll);
        smartRefreshLayout=parentview.findViewById(R.id.smartrefreshlayout_itemmoments);
        nodataRl=parentview.findViewById(R.id.rl_nodata_itemmoments);
        // The layout manager is told not to scroll. The offsets reported to scrollCallback come
        // from animationScrollView, not from the recycler.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(false);
        videoRecyclerView.setLayoutManager(customLinearLayoutManager);
        // Starts with an empty list and takes this fragment as its callback, so item actions from
        // the adapter arrive in useMoment.
        accountVideoAdapter =new AccountVideoAdapter(new ArrayList<MomentBean.Moment>(),getActivity(),this,loadingDialog, 1);
        noLoactionPermissionTv=parentview.findViewById(R.id.tv_itemcommentfrag_nopermission);
        noLocationPermissionLl=parentview.findViewById(R.id.ll_itemcommentfrag_nopermission);
        // Auto load-more is off, so the next page is requested only through the load-more listener
        // set in initEventListener.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        videoRecyclerView.setAdapter(accountVideoAdapter);
        noLocationPermissionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the onCreateView check on tap, so a user who declined can try again.
                // When it is granted, the list reappears and the location client starts, and its
                // result triggers the load.
                if (GetLocationpermissionUtil.requestLocationPermission(getActivity(), LOCATIONPERMISSION)){
                    smartRefreshLayout.setVisibility(View.VISIBLE);
                    noLocationPermissionLl.setVisibility(View.GONE);
                    bdLocationUtils.mLocationClient.start();
                    loadingDialog.show();
                }else {
                    smartRefreshLayout.setVisibility(View.GONE);
                    noLocationPermissionLl.setVisibility(View.VISIBLE);
                }
            }
        });
        // 监听滚动
        animationScrollView.setOnScrollListener(new AnimationNestScrollView.OnScrollChangeListener() {
            @Override
            public synchronized void onScrollChanged(int t, float f) {
                scrollCallback.onScrollChanged(t,f);
            }
        });

    }

    /**
     * Resets paging and empties the adapter list before requesting page 1. removeAll with the list
     * itself removes every element and keeps the same list object that the adapter holds.
     */
    private void refreshData() {
        page=1;
        islast=false;
        if (accountVideoAdapter.dataList!=null){
            accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
        }
        doGetVideos(page);
    }

    private void initEventListener() {
        // Pull-to-refresh starts over at page 1 with islast cleared. The rows are removed and the
        // adapter notified at once, so the old rows vanish before the response arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                islast=false;
                if (accountVideoAdapter.dataList!=null){
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more increments page without checking islast; a failed request steps it
                // back. Reaching the end is handled when the response arrives.
                page++;
                doGetVideos(page);
            }
        });
        // The cast works only if the layout manager installed by initView is a
        // LinearLayoutManager, so initView must already have run. The manager is fetched once and
        // captured by the listener below.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
        //滑出可见范围时释放正在播放的视频
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls, with positive dy, are checked; scrolling back up never
                // releases a video.
                if (dy > 0) {
                    //判断是否是VISIBLE
                    int childCount = mLinearLayoutManager.getChildCount();
                    int itemCount = mLinearLayoutManager.getItemCount();
                    int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // Sums the first visible position and the child count. With first visible
                    // position 3 and 4 children it is 7, so a video playing at position 2 or 8 is
                    // released, while one at positions 3 to 7 keeps playing.
                    int visibleCount = firstPosition + childCount;
                    if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                        //当前播放的位置
                        int position = GSYVideoManager.instance().getPlayPosition();
                        //对应的播放列表TAG
                        if (GSYVideoManager.instance().getPlayTag().equals("accountvideoadapter")) {
                            if (position < firstPosition || position > visibleCount) {
                                // A video in full-screen state is never released by this listener.
                                if (GSYVideoManager.isFullState(getActivity())) {
                                    return;
                                }
                                // After releasing every video, the adapter is notified so the rows
                                // are rebound without an active player.
                                GSYVideoManager.releaseAllVideos();
                                accountVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 动态item的onrefresh 是否已登录
     */
    public void onrefresh() {
        // Public entry used from outside. The label suffix reports the login state. Only with a
        // non-empty token are the paging state and rows reset and page 1 requested, and if no
        // location has arrived yet that request carries empty coordinates. Without a token the
        // current rows stay.
        if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
            typeTv.setText(typeStr+ "已登录");
            CommLogger.d("动态item Fragment 的 Onrefresh 已登录");
            page = 1;
            islast = false;
            if (accountVideoAdapter.dataList != null) {
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                accountVideoAdapter.notifyDataSetChanged();
            }
            doGetVideos(page);
            CommLogger.d("refreshAreamoment!!!!!!!!!!!");
        }else {
            typeTv.setText(typeStr+ "未登录");
            CommLogger.d("动态item Fragment 的 Onrefresh 未登录");
        }
    }

    /**
     * 选择视频或图片
     */
    private void showchooseDialog(){
        // Offers three ways to publish: photos, a video or plain text. Each one ends in an
        // activity started with request code 123, whose result onActivityResult uses to reload the
        // feed.
        chooseVideopicDialog=new Dialog(getContext());
        chooseVideopicDialog.setContentView(R.layout.dialog_choosevideopic);
        Window window4=chooseVideopicDialog.getWindow();
        RelativeLayout rl_choosevideopicdialog_pic=window4.findViewById(R.id.rl_choosevideopicdialog_pic);
        RelativeLayout rl_choosevideopicdialog_video=window4.findViewById(R.id.rl_choosevideopicdialog_video);
        RelativeLayout rl_choosevideopicdialog_text=window4.findViewById(R.id.rl_choosevideopicdialog_text);
        Display d4 = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams params4 = window4.getAttributes();
        params4.width =d4.getWidth()*1; // 宽度为屏幕宽度
        params4.gravity= Gravity.BOTTOM;
        // A null background removes the default dialog frame, so only the bottom-sheet layout is
        // drawn.
        chooseVideopicDialog.getWindow().setBackgroundDrawable(null);
        window4.setAttributes(params4);

        rl_choosevideopicdialog_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openanduploadPics();
                chooseVideopicDialog.dismiss();
            }
        });
        rl_choosevideopicdialog_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openanduploadVideos();
                chooseVideopicDialog.dismiss();
            }
        });
        rl_choosevideopicdialog_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the photo and video options, this one leaves the choice dialog open while
                // AddTextActivity runs.
                Intent intent = new Intent(getContext(), AddTextActivity.class);
                startActivityForResult(intent, 123);
            }
        });
        chooseVideopicDialog.show();
        CommUtils.slideToUp(chooseVideopicDialog.getWindow().findViewById(R.id.ll_choosevideopicdialog_container));
    }
    /**
     * 开启图片选择并上传图片
     */
    private void openanduploadPics() {
        // Multiple-selection image picker limited to 9 items, using 1:1 cropping settings; the
        // chosen media go on to AddPhotosActivity.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .withAspectRatio(1,1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Copied into an ArrayList because Bundle.putParcelableArrayList accepts
                        // only ArrayList. An empty result would still open AddPhotosActivity, with
                        // an empty list.
                        ArrayList<LocalMedia> fincallist = new ArrayList<>();
                        fincallist.addAll(result);
                        Intent intent = new Intent(getContext(), AddPhotosActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("imgs", fincallist);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    private void openanduploadVideos() {
        // Single-selection video picker limited to one item.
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
                        // Only the real file path of the first item is passed on to
                        // AddVideoActivity under the key url.
                        intent.putExtra("url", result.get(0).getRealPath());
                        startActivityForResult(intent, 123);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 从发布页面添加回来的通知 刷新页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 123 with RESULT_OK and a finish extra equal to refresh.
        // All three publishing screens are started with 123, so any of them can trigger the
        // reload.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("finish").equals("refresh")) {
                page = 1;
                islast = false;
                if (accountVideoAdapter.dataList != null) {
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared GSY player together with the fragment.
        GSYVideoManager.onPause();    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the player and then only re-decides whether the list or the no-permission panel
        // is visible; it does not restart location or reload data.
        GSYVideoManager.onResume();
        CommLogger.d("附近：：：：onresume");
        if (GetLocationpermissionUtil.requestLocationPermissionNorequest(getActivity(), LOCATIONPERMISSION)){
            smartRefreshLayout.setVisibility(View.VISIBLE);
            noLocationPermissionLl.setVisibility(View.GONE);
        }else {
            smartRefreshLayout.setVisibility(View.GONE);
            noLocationPermissionLl.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every GSY video when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();    }

    /**
     * 获取附近动态列表
     */

    public void doGetVideos(int page) {
        // Builds the nearby query from the last stored coordinates. For example, a first fix at
        // page 1 sends both coordinate strings, raidus 300000, pageNo 1 and pageSize 15. The page
        // parameter shadows the field, but the callbacks in postGetGetVideos change the field.
        Map values = new HashMap();
        values.put("latitude", mpubLatitudeStr);
        values.put("longitude", mpubLongitudeStr);
        values.put("raidus", "300000");
        values.put("pageNo", page + "");
        values.put("pageSize", pagesize + "");
        postGetGetVideos(values, CommUtils.getPreference("token"));
    }

    private void postGetGetVideos(Map values, String token) {
        // The dialog opened here is dismissed at the end of both callbacks, whatever the result
        // code.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/dynamic/nearby");
        NetRequest.postFormRequestwithHead(url, token, values, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求附近时刻动态列表 返回值===status: " + resultBean.getResultCode()
                        +"\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // A 0000 code takes the data path. Codes 1414 and 1313 show the message and log
                // out. Any other code shows the message and steps page back.
                if (resultBean.getResultCode().equals("0000")) {
                    MomentBean momentBean = JSON.parseObject(resultBean.getResultInfo(), MomentBean.class);
                    // Non-empty page: the rows are added, both spinners are stopped and the list
                    // is shown instead of the no-data panel.
                    if (momentBean.getList().size() > 0) {
                        // A null dataList is replaced by the response list itself. If that page is
                        // marked last, islast is set at once.
                        if (null == accountVideoAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            accountVideoAdapter.dataList = momentBean.getList();
                            if (momentBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // For a last page, the rows are appended only if islast was still
                            // clear; if it was already set, a no-more-data toast appears instead.
                            // For example, pages 1 and 2 arriving with is_last 1 and then 0 are
                            // both appended, and the end is marked.
                            if (momentBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    accountVideoAdapter.dataList.addAll(momentBean.getList());
                                }
                                islast = true;
                            } else {
                                accountVideoAdapter.dataList.addAll(momentBean.getList());
                            }
                        }
                        accountVideoAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Switches load-more into its no-more-data state once islast is set.
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Empty page: the no-data panel appears only when nothing is shown yet, so
                        // an empty load-more keeps the existing rows. page is not stepped back in
                        // this case.
                        if (accountVideoAdapter.dataList == null || accountVideoAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            videoRecyclerView.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // Logout runs after both spinners have been stopped.
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A network failure rolls page back the same way as a rejected response, so a
                // repeated load-more asks for the same page.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * @param moment  moment
     * @param usetype 1代表长按事件，选择删除
     */
    @Override
    public void useMoment(final MomentBean.Moment moment, final int usetype, String userid) {
        // Dispatches adapter actions by usetype. 1 asks to confirm deletion, 2 opens the share
        // sheet, 3 resets paging and reloads page 1, and 4 fetches the author's profile and opens
        // chat. Any other value does nothing.
        if (usetype == 1){//长按事件 选择删除
            showSimpleDialog(moment);
        }else if (usetype == 2){//分享图标 分享
            showShareDialog(moment);
        }else if (usetype==3){//刷新界面
            page = 1;
            islast = false;
            if (accountVideoAdapter.dataList != null) {
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
            }
            doGetVideos(page);
        }else if ( usetype==4){//头像点击事件 获取联系人资料后进入聊天
            // The author's user id is sent as conNum for the profile lookup.
            doGetContactsDetail(moment.getUserId());
        }
    }

    /**
     * 查询账户信息
     */
    public void doGetAccountInfo() {
        // Adds a five-character random value to the form. A successful response stores its conNum
        // in the connumber preference.
        Map values = new HashMap();
        values.put("random", GetRandomKey.getRandomString(5));
        getAccountinfo(values, CommUtils.getPreference("token"));
    }

    /**
     * Does not open the loading dialog itself and only closes one that is already showing. Result
     * codes other than 0000, 1414 and 1313 pass without a toast.
     */
    private void getAccountinfo(Map values, String token) {
        String url = UrlContainer.getRequestUrl("/goods/user/v2/user_home");
        NetRequest.postFormRequestwithHead(url, token, values, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliaoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                    CommUtils.savePreference("connumber", accountZiliaoBean.getConNum());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Looks up a user's profile by conNum before the chat screen is opened.
     */
    public void doGetContactsDetail(String conNum) {
        Map values = new HashMap();
        values.put("conNum", conNum);
        getContactsDetail(values, CommUtils.getPreference("token"));
    }

    private void getContactsDetail(Map values, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo");
        NetRequest.postFormRequestwithHead(url, token, values, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取联系人资料 群资料 status: " + resultBean.getResultCode() +
                        "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On success ChatActivity gets the account, the conNum as id and the nickname;
                // codes other than the logout codes pass silently.
                if (resultBean.getResultCode().equals("0000")) {
                    UserinfoBean userinfoBean = JSON.parseObject(resultBean.getResultInfo(), UserinfoBean.class);
                    Intent intent=new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("account",userinfoBean.getAccount());
                    intent.putExtra("id",userinfoBean.getConNum());
                    intent.putExtra("nickname",userinfoBean.getNick_name());
                    startActivity(intent);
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
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 分享提示窗口
     */
    public void showShareDialog(MomentBean.Moment moment) {
        // Builds a bottom share sheet for one moment with five entries. The haoyou and pyq entries
        // run the same logic and leave the sheet open, the qun and channel entries close it first,
        // and the douyin entry asks for storage permission through XXPermissions.
        shareDialog = new Dialog(getContext());
        shareDialog.setContentView(R.layout.dialog_pengyouquanshare);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        Window window = shareDialog.getWindow();
        //dialog显示在底部
        layoutParams.gravity = Gravity.BOTTOM;
        //宽度铺满屏幕，高度自适应
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(layoutParams);
        //清除dialog的边框灰色
        shareDialog.getWindow().setBackgroundDrawable(null);

        LinearLayout ll_pengyouquanshare_haoyou = window.findViewById(R.id.ll_pengyouquanshare_haoyou);
        LinearLayout ll_pengyouquanshare_pyq = window.findViewById(R.id.ll_pengyouquanshare_pyq);
        LinearLayout ll_pengyouquanshare_qun = window.findViewById(R.id.ll_pengyouquanshare_qun);
        LinearLayout ll_pengyouquanshare_channel = window.findViewById(R.id.ll_pengyouquanshare_channel);
        LinearLayout ll_pengyouquanshare_douyin = window.findViewById(R.id.ll_pengyouquanshare_douyin);
        ll_pengyouquanshare_douyin.setVisibility(View.VISIBLE);

        // fileUrl is read only for moments of type 1, the video branch.
        final String fileUrl = moment.getVideo_url();
        ll_pengyouquanshare_haoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moment.getType() == 1) {//保存视频
                    //判断文件是否已经下载过了
                    String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).toLowerCase();
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Appdownload/");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String filepath = Environment.getExternalStorageDirectory().getPath() + "/Appdownload/" + filename;
                    File file1 = new File(filepath);
                    // An existing file counts as already saved, so goWechat is called directly
                    // without downloading again.
                    if (file1.isFile()) {
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    } else {
                        CommLogger.d("点击文件=== is file else");
                        // Without write permission no download starts. The permission result only
                        // shows a toast, so the user has to tap this entry again to save.
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        } else {
                            SaveNetPhotoUtils.downFileCancancelGowechat(getContext(), fileUrl, filename);
                        }
                    }
                } else {//其他类型分享
                    // For non-video moments, an empty images_url marks a text moment, whose title
                    // is copied to the clipboard. An empty title makes the tap do nothing.
                    if (TextUtils.isEmpty(moment.getImages_url())) {//文字
                        if (!TextUtils.isEmpty(moment.getTitle())) {
                            ClipData myClip = ClipData.newPlainText("text", moment.getTitle());//第一个参数为标签，第二个参数为内容
                            myClipboard.setPrimaryClip(myClip);//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    } else {//图片
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        } else {//获取邀请链接
                            // Image moments first request a share URL. dogetInvitecode then copies
                            // the title and passes the image list and that URL to
                            // SaveNetPhotoUtils.
                            dogetInvitecode(moment);
                        }
                    }
                }
            }
        });
        // Same flow as the haoyou entry, including the saved-file check and the permission check.
        ll_pengyouquanshare_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moment.getType() == 1) {//保存视频
                    //判断文件是否已经下载过了
                    String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).toLowerCase();
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Appdownload/");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    String filepath = Environment.getExternalStorageDirectory().getPath() + "/Appdownload/" + filename;

                    File file1 = new File(filepath);

                    if (file1.isFile()) {
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    } else {
                        CommLogger.d("点击文件=== is file else");
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        } else {
                            SaveNetPhotoUtils.downFileCancancelGowechat(getContext(), fileUrl, filename);
                        }
                    }
                }else {//其他类型分享
                    if (TextUtils.isEmpty(moment.getImages_url())) {//文字
                        if (!TextUtils.isEmpty(moment.getTitle())) {
                            ClipData myClip = ClipData.newPlainText("text", moment.getTitle());//第一个参数为标签，第二个参数为内容
                            myClipboard.setPrimaryClip(myClip);//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    } else {//图片
                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        } else {//获取邀请链接
                            dogetInvitecode(moment);
                        }
                    }
                }
            }
        });
        ll_pengyouquanshare_qun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is closed first. Then type 1 passes the moment as JSON with 8 and type
                // 2 with 9 to getMygroup; for any other type the tap only closes the sheet.
                if (shareDialog != null) {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
                if (moment.getType() == 1) {
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(moment), 8);
                } else if (moment.getType() == 2) {
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(moment), 9);
                }
            }
        });
        ll_pengyouquanshare_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the qun entry but calls getMyChannel, again with 8 for type 1 and 9 for
                // type 2.
                if (shareDialog != null) {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
                if (moment.getType() == 1) {
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(moment), 8);
                } else if (moment.getType() == 2) {
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(moment), 9);
                }
            }
        });

        ll_pengyouquanshare_douyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests write permission through XXPermissions. The share proceeds only when
                // every requested permission is granted.
                XXPermissions.with(getActivity())
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // Video moments are downloaded and then handed to the share
                                    // util. Image moments parse images_url as a JSON array of
                                    // strings and need at least one entry, and text moments get a
                                    // toast. The loading dialog opened here stays up until the
                                    // download or the share-URL step ends.
                                    if (moment.getType() == 1) {//视频
                                        loadingDialog.show();
                                        downloadVideoShareToTiktok(moment.getVideo_url());
                                    }else if (!TextUtils.isEmpty(moment.getImages_url())) {//图片
                                        List<String> values = JSON.parseArray(moment.getImages_url(), String.class);
                                        if (values.size()>0) {
                                        loadingDialog.show();
                                        dogetInvitecode(values);
                                        }else {
                                            CommUtils.showToast("只支持分享图片或视频");
                                        }
                                    } else {//文字
                                        CommUtils.showToast("只支持分享图片或视频");
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝的，那么就跳转到应用详情页面开启该权限
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
            }
        });

        shareDialog.show();
        CommUtils.slideToUp(shareDialog.getWindow().findViewById(R.id.ll_pengyouquanshare_container));
    }

    /**
     * 保存视频并调起抖音
     */
    private void downloadVideoShareToTiktok(String videoUrl) {
        // Saves the video and passes the returned local path to ShareToPublishVideo. Both outcomes
        // close the loading dialog that the douyin entry opened.
        RxjavaUtils.doSaveVideoReturnPath(videoUrl, getContext(), new RxjavaUtils.SaveVideoCallback() {
            @Override
            public void onSuccess(String filepath) {
                CommLogger.d("保存的抖音分享视频 路径" + filepath);
                DouyinShareUtils.ShareToPublishVideo(getActivity(), filepath);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String message) {
                CommLogger.d("保存失败：" + message);
                CommUtils.showToast("保存失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 保存分享图片并调起抖音
     */
    private void downloadPicsShareTotiktok(List<String> saveUrls, String shareurl) {
        // Saves every image URL together with the share URL and hands the resulting list to
        // ShareToPublishPics. Progress reports are ignored, and an error closes the dialog without
        // a toast.
        RxjavaUtils.savePicsReturnPath(saveUrls, shareurl, new RxjavaUtils.SavePicsCallback() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onSuccess(List<String> resultList) {
                CommLogger.d("上传完成的图片列表：" + resultList);
                DouyinShareUtils.ShareToPublishPics(getActivity(), resultList);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 请求 获取分享码
     */
    public void dogetInvitecode(List<String> values) {
        // Sends an empty form, so the request carries only the token header.
        Map map = new HashMap();
        getInvitecode(map, CommUtils.getPreference("token"), values);
    }

    /**
     * Used by the douyin flow, which has already opened the loading dialog. On 0000 the dialog
     * stays open for downloadPicsShareTotiktok to close. On any other code, or on a network
     * failure, it is closed here.
     */
    private void getInvitecode(Map values, String token, final List<String> values1) {
        String url = UrlContainer.getRequestUrl("/goods/user/v2/share_param");
        NetRequest.postFormRequestwithHead(url, token, values, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String randomshareurl = inviteBean.getShare_url();
                    downloadPicsShareTotiktok(values1, randomshareurl);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (!resultBean.getResultCode().equals("0000") && loadingDialog != null && loadingDialog.isShowing()) {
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
     * 请求 获取分享码
     */
    public void dogetInvitecode(MomentBean.Moment moment) {
        // Overload used by the haoyou and pyq entries; it takes the whole moment instead of a
        // parsed image list.
        Map map = new HashMap();
        getInvitecode(map, CommUtils.getPreference("token"), moment);
    }

    private void getInvitecode(Map values, String token, final MomentBean.Moment moment) {
        // Unlike the list overload, this one opens the loading dialog itself and closes it after
        // every result.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/user/v2/share_param");
        NetRequest.postFormRequestwithHead(url, token, values, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String randomshareurl = inviteBean.getShare_url();
                    // The title is copied before the images are saved; an empty title leaves the
                    // clipboard as it was.
                    if (!TextUtils.isEmpty(moment.getTitle())) {
                        ClipData myClip = ClipData.newPlainText("text", moment.getTitle());//第一个参数为标签，第二个参数为内容
                        myClipboard.setPrimaryClip(myClip);//将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
                    }

                    JSONArray j1 = null;
                    try {
                        // images_url is parsed with org.json and then read again by fastjson into
                        // the list of strings that savePhotosWithCodeGowechat receives.
                        j1 = new JSONArray(moment.getImages_url());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommLogger.d("item时刻相册 jsonarry" + j1.toString());
                    List<String> values = JSON.parseArray(j1.toString(), String.class);
                    SaveNetPhotoUtils.savePhotosWithCodeGowechat(getContext(),values, randomshareurl);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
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


    /**
     * 定位的实现
     */
    class MyFragLocationListener extends BDAbstractLocationListener {
        /**
         * Hotspot notifications are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
        /**
         * Handles each result delivered by mLocationClient. GPS, network and offline fixes are
         * treated alike: the coordinates are rounded by formatDouble and stored, the current page
         * is requested, the client is stopped and the loading dialog is closed. Any other type
         * shows a toast and falls back to the saved BaiduConst coordinates.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");//定位的时间
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            //61	GPS定位结果，GPS定位成功
            //161	网络定位结果，网络定位成功
            //66	离线定位结果，通过requestOfflineLocaion调用时对应的返回结果
            //63	网络连接失败时，查找本地离线定位时对应的返回结果
            //62	无法获取有效定位依据时，定位失败，请检查运营商网络或者wifi网络是否正常开启，尝试重新请求定位
            //167	服务端定位失败
            sb.append(location.getLocType());//定位的类型识别码
            sb.append("\nlatitude : ");//获取纬度信息
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");//经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");//半径
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果，GPS定位成功
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度 单位：km/h
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数量
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 方向
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                // formatDouble keeps 8 decimals, so 39.123456789 becomes 39.12345679. The boxed
                // Double is then turned into the string sent in the form.
                String latiti = formatDouble(location.getLatitude()) + "";
                String longti = formatDouble(location.getLongitude()) + "";
                mpubLatitudeStr = latiti;
                mpubLongitudeStr = longti;
                // Requests the current page, which is 1 after a fresh onCreateView.
                doGetVideos(page);
                // Stopping here means the feed loads once for each start of the client. It is
                // started again only by the permission paths.
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());// 地址 //获取地址相关的信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());// 运营商信息
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                String latiti = formatDouble(location.getLatitude()) + "";
                String longti = formatDouble(location.getLongitude()) + "";
                mpubLatitudeStr = latiti;
                mpubLongitudeStr = longti;
                doGetVideos(page);
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                String latiti = formatDouble(location.getLatitude()) + "";
                String longti = formatDouble(location.getLongitude()) + "";
                mpubLatitudeStr = latiti;
                mpubLongitudeStr = longti;
                doGetVideos(page);
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } else {//定位失败
                // Every other location type, including the failure codes listed above, lands here.
                CommUtils.showToast("定位失败，请重新再试");
                bdLocationUtils.mLocationClient.stop();
                if (loadingDialog!=null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 定位失败时用上次保存的坐标加载附近数据
                if (BaiduConst.LATITUDE != 0.00 && BaiduConst.LONGITUDE != 0.00) {
                    // Both saved coordinates must be nonzero to get here. They hold the last
                    // good fix, because a failed result never overwrites them.
                    String latiti = BaiduConst.LATITUDE + "";
                    // Unlike the fix branches, these values are not rounded by formatDouble.
                    String longti = BaiduConst.LONGITUDE + "";
                    mpubLatitudeStr = latiti;
                    mpubLongitudeStr = longti;
                    doGetVideos(page);
                }
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            // Runs for successful fixes only, so a failed fix keeps the saved coordinates that the
            // fallback above reads.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }
        }
    }

    /**
     * Double 类型保留8位小数，四舍五入
     */
    public static Double formatDouble(double d) {
        // new BigDecimal(d) holds the exact binary value of d, and HALF_UP rounding to 8 places is
        // then applied. For example, 116.3974513896 becomes 116.39745139.
        BigDecimal bc = new BigDecimal(d);
        double a4 = bc.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Returned boxed; callers concatenate it with an empty string to get the request text.
        return new Double(a4);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Routes results by request code: 123 looks only at the first grant result,
        // DOWNLOADPERMISSION covers storage before saving shared media, and LOCATIONPERMISSION can
        // start the location client.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommUtils.showToast("开启权限成功，请再次点击保存分享");
            } else {
                CommUtils.showToast("需要开启权限");
            }
        }else if (requestCode == DOWNLOADPERMISSION) {
            // Storage counts as granted only when no entry is denied. An empty grantResults array,
            // which the platform delivers when a request is interrupted, leaves the flag true.
            boolean haspermission = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    haspermission = false;
                }
            }
            if (!haspermission) {//有权限没有通过
                CommUtils.showToast("需要开启权限");
            } else {
                CommUtils.showToast("权限已开启，请点击分享");
            }
        }else if (requestCode==LOCATIONPERMISSION){
            // A grant starts the location client and opens the loading dialog, and the list then
            // fills from the location listener. A denial swaps the list for the no-permission
            // panel.
            boolean bool = GetLocationpermissionUtil.requestLocationPermissionResult(permissions, grantResults);
            if (bool){
                bdLocationUtils.mLocationClient.start();
                loadingDialog.show();
                smartRefreshLayout.setVisibility(View.VISIBLE);
                noLocationPermissionLl.setVisibility(View.GONE);
            }else {
                CommUtils.showToast("需要开启定位权限");
                smartRefreshLayout.setVisibility(View.GONE);
                noLocationPermissionLl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 检测应用是否已安装
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        // Returns true only when an installed package name equals pkgName exactly. A null or empty
        // name, or an empty package list, gives false. The flag 0 asks getInstalledPackages for
        // basic package info only.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }

        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos == null || packageInfos.isEmpty()) {
            return false;
        }
        for (int i = 0; i < packageInfos.size(); i++) {
            if (pkgName.equals(packageInfos.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开提示窗口
     */
    protected void showSimpleDialog(final MomentBean.Moment moment) {
        // Confirms before deleting. The cancel button has no listener, so the dialog just closes,
        // while the confirm button calls doDeleteMoment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定删除？");
        // 设置取消和确定按钮
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteMoment(moment);
            }
        });
        // 创建对话框
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除时刻动态
     */

    public void doDeleteMoment(MomentBean.Moment pyq) {
        Map values = new HashMap();
        // The moment id is sent as a string form field.
        values.put("id", pyq.getId() + "");
        postDeleteMoment(values, CommUtils.getPreference("token"), pyq);
    }

    private void postDeleteMoment(Map values, String token, final MomentBean.Moment pyq) {
        // The dialog opened here is closed after every result code and after a network failure.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/dynamic/del");
        NetRequest.postFormRequestwithHead(url, token, values, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求删除我的时刻动态 返回值===status: " + resultBean.getResultCode()
                        +"\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    //删除item
                    MomentsFragment.isrefreshData = true;
                    // The row is removed from the local list by equals on the moment, so the
                    // deletion shows without reloading the feed. The host is then told through
                    // onRefreshData.
                    accountVideoAdapter.dataList.remove(pyq);//删除指定对象
                    accountVideoAdapter.notifyDataSetChanged();
                    scrollCallback.onRefreshData();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
