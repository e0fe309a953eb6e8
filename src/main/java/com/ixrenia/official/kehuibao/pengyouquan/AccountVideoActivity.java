/*
 * Shows a paged list of moments (video, image or text posts) under a header that carries the
 * user's avatar, nickname and an optional search-keyword bar, and lets the user add, search,
 * delete and share moments. The first page and the profile load from initView, and later list
 * loads come from pull-to-refresh, load-more, keyword changes and returns from the add screens.
 * Each reload sets page to 1, clears islast, empties the adapter's dataList in place and then
 * calls doGetVideos. The adapter reports item taps through useMoment, which opens delete, share,
 * keyword search or chat with the poster. The fields page, islast, keywords and videosLoading,
 * plus the single loadingDialog, are shared by these paths and by the network callbacks.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import android.Manifest;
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
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import com.ixrenia.official.kehuibao.SharetoGpCnUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.Utils.GoWechatUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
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
 * 友圈
 */
public class AccountVideoActivity extends AppCompatActivity implements AccountVideoAdapter.AccountVideoadapterCallback{
    
    private RecyclerView videoRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Inflated in initView and handed to the adapter as its header, so the avatar, nickname, back,
     * add and keyword views are all looked up on this view rather than on the activity layout.
     */
    private View header;
    
    /**
     * The activity reads and mutates the adapter's public dataList directly: it empties it on
     * reload, appends pages, removes deleted moments and then calls notifyDataSetChanged itself.
     */
    private AccountVideoAdapter accountVideoAdapter;
    
    /**
     * Page number sent as pageNo, starting at 1. Load-more increments it before the request, a
     * failed or rejected request steps it back while it is above 1, and every reload resets it to
     * 1.
     */
    private int page;
    /**
     * Rows requested per page; set to 10 in initView and sent as pageSize.
     */
    private int pagesize;
    /**
     * Becomes true once the server returns a non-empty page with is_last equal to 0. While true
     * the load-more footer shows the no-more-data state. Every reload path sets it back to false.
     */
    private boolean islast = false;
    
    /**
     * One dialog is shared by the list, contact-detail, share-link and delete requests. It is also
     * passed into the adapter.
     */
    private LoadingDialog loadingDialog;
    /**
     * True from the start of a list request until that request's callback finishes. The profile
     * callbacks read it so they do not close a dialog that a list request still needs.
     */
    private boolean videosLoading;


    /**
     * backIv and headIconIv both receive the same user logo: backIv gets cache and placeholder
     * options, and headIconIv is center-cropped with rounded corners.
     */
    private ImageView backIv,headIconIv;
    private TextView nickNameTv;

    /**
     * Made visible only when an empty page arrives while no rows are loaded, and hidden again when
     * a non-empty page arrives.
     */
    private RelativeLayout nodataRl;
    
    private LinearLayout backLl;
    
    /**
     * Opens chooseVideopicDialog, which is rebuilt on every tap.
     */
    private ImageView addpengyouquanIv;
    private Dialog chooseVideopicDialog;
    
    /**
     * Used to copy moment titles so the user can paste them when sharing.
     */
    private ClipboardManager myClipboard;
    
    //查询关键字
    private LinearLayout keywordsLl;
    private TextView keywordsTv;
    private ImageView deleteKeywordsIv;
    /**
     * Sent as keyWord on every list request. useMoment case 3 sets it, and the delete icon in the
     * keyword bar clears it and reloads.
     */
    private String keywords = "";
    
    /**
     * Rebuilt for each moment in showShareDialog. The group and channel options dismiss it before
     * handing the moment off.
     */
    private Dialog shareDialog;
    
    private TextView titleTv;//标题
    
    /**
     * Request code for the storage permission requests made from the share dialog, handled in
     * onRequestPermissionsResult.
     */
    private static final int DOWNLOADPERMISSION = 2221;//读写文件权限
    private SharetoGpCnUtils sharetoGpCnUtils;//分享至群聊通道
    /**
     * loadingDialog and the clipboard must be assigned before initView, because initView passes
     * loadingDialog to the adapter and starts requests whose callbacks use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accountvideos);
    
        // Sets the light status-bar mode and a translucent status bar, so the header can draw
        // under the status bar.
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        
        loadingDialog = LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        sharetoGpCnUtils = new SharetoGpCnUtils(this);
        
        initView();
        initEventListener();
    }
    
    private void initView() {
        videoRecyclerView = findViewById(R.id.recyclerview_accountvideos);
        smartRefreshLayout = findViewById(R.id.smartrefreshlayout_accountvideos);
        nodataRl = findViewById(R.id.rl_nodata_accountvideo);
        
        // A vertical linear layout manager with scrolling turned on. The scroll listener in
        // initEventListener later reads it back to find the visible range.
        CustomLinearLayoutManager linearlineLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        linearlineLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearlineLayoutManager.setScrollEnabled(true);
        videoRecyclerView.setLayoutManager(linearlineLayoutManager);
    
        // The adapter starts with an empty list. The loading dialog and the trailing 1 are passed
        // through unchanged.
        accountVideoAdapter = new AccountVideoAdapter(new ArrayList<>(), this,loadingDialog,1);
        
        // Inflated with no parent, so the view lookups that follow must go through header.
        header = LayoutInflater.from(AccountVideoActivity.this).inflate(R.layout.headview_accountvideo,null);
    
        backIv = header.findViewById(R.id.iv_headviewaccountvideo_background);
        headIconIv = header.findViewById(R.id.iv_headviewaccountvideo_icon);
        nickNameTv = header.findViewById(R.id.tv_headviewaccountvideo_nickname);
        backLl =header.findViewById(R.id.ll_back_mymoment);
        addpengyouquanIv = header.findViewById(R.id.iv_addpengyouquan);
        
        keywordsLl = header.findViewById(R.id.ll_headviewaccountvideo_keywords);
        keywordsTv = header.findViewById(R.id.tv_headviewaccountvideo_keywords);
        deleteKeywordsIv = header.findViewById(R.id.iv_headviewaccountvideo_keywordsdelete);
        
        titleTv = header.findViewById(R.id.tv_headviewaccountvideo_title);
        titleTv.setText(getResources().getString(R.string.pengyouquan));
        
        // The header is attached before setAdapter, so the first layout already includes it.
        accountVideoAdapter.setHeader(header);
        videoRecyclerView.setAdapter(accountVideoAdapter);

        // Tapping the avatar opens MyPengyouquanActivity without waiting for any result.
        headIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent indentToMymoment = new Intent(AccountVideoActivity.this,MyPengyouquanActivity.class);
                startActivity(indentToMymoment);
            }
        });
        
        // pagesize must be set before doGetVideos, because doGetVideos reads the field and it
        // would otherwise send a pageSize of 0.
        page = 1;
        pagesize = 10;
        
        doGetVideos(page);
        
        // This request never shows the loading dialog. Its callbacks dismiss it only while no
        // list request runs, so finishing first does not close the list request's dialog.
        doGetAccountInfo();
    }
    
    /**
     * Must run after initView: every listener target here, such as backLl and deleteKeywordsIv, is
     * assigned there, and the scroll listener needs the layout manager set there.
     */
    private void initEventListener(){
        // The back row inside the header closes the activity.
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    
        // Pull-to-refresh starts again from the first page with the current keyword still applied.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter list is emptied in place and the adapter notified before the
                // request, so the response is appended to an empty list.
                page = 1;
                islast = false;
    
                // removeAll with the list itself empties it while keeping the same list object, so
                // the adapter still holds the reference that the callback later appends to.
                if (null != accountVideoAdapter.dataList) {
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
    
                doGetVideos(page);
            }
        });
    
        // Each load-more gesture asks for the next page with the current keyword.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request and stepped back if the request fails.
                page++;
                doGetVideos(page);
            }
        });
    
        // Clearing the keyword hides the bar, empties keywords, and reloads page 1 with the same
        // reset steps as refresh.
        deleteKeywordsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordsTv.setText("");
                keywordsLl.setVisibility(View.GONE);
                keywords = "";
    
                page = 1;
                islast = false;
    
                if (null != accountVideoAdapter.dataList) {
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
    
                doGetVideos(page);
            }
        });
        
        // Reads back the manager set in initView. The scroll listener keeps this one reference.
        final LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
        
        /**RecyclerView滑动播放Item中的GsyVideo， 任务就是对滑动时播放的GsyVideo进行处理，例如滑动出屏幕自动暂停播放，或划动播放**/
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Releases the shared video player when its item scrolls out of view. Only downward
            // scrolls (dy > 0) are checked.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向上滑动
                if (dy > 0) {
                    // last is the first visible position plus the child count. For example, first
                    // visible 3 with 4 children gives last 7, so a playing position of 2 or 8
                    // counts as off screen.
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int last = visibleItemCount + firstVisibleItem ;
                    //获取播放的位置
                    if(GSYVideoManager.instance().getPlayPosition() >= 0){
                        // getPlayPosition is negative when nothing plays, so this code runs only
                        // while some item holds the player.
                        int position = GSYVideoManager.instance().getPlayPosition();
                        // Acts only on players whose tag equals "accountvideoadapter", so players
                        // from other lists are left alone.
                        if(GSYVideoManager.instance().getPlayTag().equals("accountvideoadapter")){
                            if(position < firstVisibleItem || position >last){
                                // A full-screen player is never released here, even when its row
                                // has scrolled away.
                                if (GSYVideoManager.isFullState(AccountVideoActivity.this)) {
                                    return;
                                }
                                //播放项滑出屏幕，释放
                                GSYVideoManager.releaseAllVideos();
                                // Rebinds the rows so the released player's row redraws.
                                accountVideoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        
        // The add icon in the header opens the bottom sheet for choosing picture, video or text.
        addpengyouquanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showchooseDialog();
            }
        });
    }
    
    /**
     * Builds a new bottom-anchored, full-width dialog with three entries. The picture and video
     * entries start a media picker and then dismiss the dialog, and the text entry opens
     * AddTextActivity for a result.
     */
    private void showchooseDialog(){
        chooseVideopicDialog = new Dialog(this);
        chooseVideopicDialog.setContentView(R.layout.dialog_choosevideopic);
        Window window = chooseVideopicDialog.getWindow();
        
        RelativeLayout picLl = window.findViewById(R.id.rl_choosevideopicdialog_pic);
        RelativeLayout videoLl = window.findViewById(R.id.rl_choosevideopicdialog_video);
        RelativeLayout wordsLl = window.findViewById(R.id.rl_choosevideopicdialog_text);
        
        Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = window.getAttributes();
        // Multiplying by 1 keeps the full screen width. For example, 1080 px gives a 1080 px wide
        // dialog.
        lp.width = display.getWidth() * 1; // 宽度设置为屏幕宽度
        lp.gravity = Gravity.BOTTOM;
    
        // Removes the window's default background, so only the layout's own drawing shows.
        chooseVideopicDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        
        // The picker is launched before the dismiss; its result arrives through the listener in
        // openanduploadPics.
        picLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
                openanduploadPics();
                
                chooseVideopicDialog.dismiss();
            }
        });
    
        // Same order as the picture entry, for a single video.
        videoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openanduploadVideos();
    
                chooseVideopicDialog.dismiss();
            }
        });
    
        wordsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent indentToAddwords = new Intent(AccountVideoActivity.this,AddTextActivity.class);
                // All three add screens use request code 123, which onActivityResult checks before
                // reloading the list.
                startActivityForResult(indentToAddwords,123);
            }
        });
    
        // The slide-up animation starts on the container after show, once the dialog window is
        // displayed.
        chooseVideopicDialog.show();
        LinearLayout ll = chooseVideopicDialog.getWindow().findViewById(R.id.ll_choosevideopicdialog_container);
        CommUtils.slideToUp(ll);
    }
    
    /**
     * Opens the image picker for up to 9 images in multiple mode, then passes the selection to
     * AddPhotosActivity under "imgs" and waits for a result with code 123.
     */
    private void openanduploadPics(){
        //选择图片
        PictureSelector.create(AccountVideoActivity.this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                
                .maxSelectNum(9)// 最大图片选择数量 int
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .selectionMode(PictureConfig.MULTIPLE)//PictureConfig.SINGLE单选 PictureConfig.MULTIPLE多选
                .withAspectRatio(1, 1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                
                
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        
                        // The result is copied into a new ArrayList because putParcelableArrayList
                        // takes an ArrayList. The cast below therefore holds whatever list type
                        // the picker returns.
                        List<LocalMedia> selectPhotot = new ArrayList<>();
                        selectPhotot.addAll(result);
    
                        Intent indentToAddphotos = new Intent(AccountVideoActivity.this,AddPhotosActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putParcelableArrayList("imgs", (ArrayList<? extends Parcelable>) selectPhotot);
                        indentToAddphotos.putExtras(bundle1);
                        startActivityForResult(indentToAddphotos,123);
                    }
                    
                    @Override
                    public void onCancel() {
                        // onCancel Callback
                    }
                });
    }
    
    /**
     * Opens the video picker in single mode with at most one item, then starts AddVideoActivity
     * with that file's real path under "url".
     */
    private void openanduploadVideos(){
        //选择视频
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大选择数量 int
                .selectionMode(PictureConfig.SINGLE)//PictureConfig.SINGLE单选 PictureConfig.MULTIPLE多选
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        //选择成功
                        Intent indentToAddvideo = new Intent(AccountVideoActivity.this, AddVideoActivity.class);
                        // With one selection allowed in single mode, index 0 is the chosen video.
                        indentToAddvideo.putExtra("url",result.get(0).getRealPath());
                        startActivityForResult(indentToAddvideo,123);
                    }
                    
                    @Override
                    public void onCancel() {
                        // onCancel Callback
                    }
                });
    }
    
    /**
     * Reloads from page 1 only when an add screen returns code 123 with RESULT_OK and the extra
     * "finish" equal to "refresh". Any other result leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK && data.getStringExtra("finish").equals("refresh")) {
            page = 1;
            islast = false;
    
            if (null != accountVideoAdapter.dataList) {
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                accountVideoAdapter.notifyDataSetChanged();
            }
    
            doGetVideos(page);
        }
    }

    /**
     * Back first tries to leave full-screen video. The activity closes only if no full-screen
     * player was showing.
     */
    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Pauses the shared player while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    /**
     * Resumes the shared player when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    /**
     * Releases every player when the activity is destroyed, so playback does not outlive the
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
    
    /**
     * 请求时刻动态列表
     */
    public void doGetVideos(int page){
        
        // The page argument is sent as pageNo, while the callbacks adjust the page field. All
        // callers pass the field, so both hold the same value.
        Map map = new HashMap();
        map.put("keyWord",keywords);//查询关键字
        map.put("pageNo",page+"");
        map.put("pageSize",pagesize+"");
        
        String token = CommUtils.getPreference("token");
        postGetGetVideos(map,token);
    }
    /**
     * Sets videosLoading and shows the dialog before posting. Every success and failure path ends
     * both spinners, clears videosLoading and dismisses the dialog.
     */
    private void postGetGetVideos(Map map, final String token) {
        videosLoading = true;
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/dynamic/list");
        NetRequest.postFormRequestwithHead(url,token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // {"resultCode":"0000","resultMsg":"成功！","resultInfo":ss}
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求时刻动态列表 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                
                // "0000" is the success code. "1414" and "1313" show the server message and log
                // the user out. Any other code shows the message, steps a load-more page back and
                // ends both spinners.
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo holds the list payload as its own JSON string, so it is parsed a
                    // second time into MomentBean.
                    MomentBean momentBean = JSON.parseObject(resultBean.getResultInfo(), MomentBean.class);
                    
                    // An empty page shows the no-data view only when no rows are loaded, and stops
                    // the refresh and load-more spinners. The current list and islast are kept as
                    // they are.
                    if (momentBean.getList().size() > 0) {
                        // If the adapter has no list object yet, the server's list becomes the
                        // adapter list as it is.
                        if (null == accountVideoAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            accountVideoAdapter.dataList = momentBean.getList();
                            
                            if (momentBean.getIs_last() == 0) {
                                islast = true;
                            }
                        }else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // is_last equal to 0 marks the last page. For example, page 1 with
                            // is_last 1 appends and leaves islast false, and page 2 with is_last 0
                            // appends and sets islast. A later non-empty page with is_last 0 only
                            // shows the no-more-data toast and is not appended.
                            if (momentBean.getIs_last() == 0) {//最后一页
                                if (islast == true) {
                                    CommUtils.showToast("没有更多数据");
                                }else {
                                    accountVideoAdapter.dataList.addAll(momentBean.getList());
                                }
                                
                                islast = true;
                            }else {
                                // The page is not the last one, so its rows are appended after the
                                // rows already loaded.
                                accountVideoAdapter.dataList.addAll(momentBean.getList());
                            }
                        }

                        accountVideoAdapter.notifyDataSetChanged();

                        // Both spinners are finished because the same callback serves refresh,
                        // load-more and plain reloads.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        
                        if(islast){
                            // Switches the footer to its no-more-data state, so further pull-ups
                            // no longer fire onLoadMore.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (accountVideoAdapter.dataList == null || accountVideoAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                        }

                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    // On the logout codes the spinners stop and the user is logged out, and page
                    // is not stepped back.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountVideoActivity.this);
                }else {
                    // Undoes the increment made by load-more. For example, if page went from 2 to
                    // 3 and the request fails, it returns to 2, so the next pull-up requests page
                    // 3 again. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Cleared on every success path before the dismiss, so a later profile callback
                // sees that no list request is running.
                videosLoading = false;
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
            // On a network failure, page is stepped back as on a server error, and both spinners
            // end.
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                videosLoading = false;
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * 获取用户资料
     */
    public void doGetAccountInfo(){
        // The only form field is a random 5-character string from GetRandomKey; the token goes in
        // the header.
        Map map = new HashMap();
        map.put("random",GetRandomKey.getRandomString(5));
        String token = CommUtils.getPreference("token");
        getAccountinfo(map, token);
    }
    private void getAccountinfo(Map map, final String token) {
        // Fills the header from the profile. It never shows the loading dialog, and it does not
        // touch page or islast.
        String url = UrlContainer.getRequestUrl("/goods/user/v2/user_home");
        NetRequest.postFormRequestwithHead(url,token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // {"resultCode":"0000","resultMsg":"成功！","resultInfo":ss}
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                
                if (resultBean.getResultCode().equals("0000")) {
                    
                    // resultInfo is parsed again into the profile bean, whose nickname and logo
                    // fill the header views.
                    AccountZiliaoBean2 ziliaoBean = JSON.parseObject(resultBean.getResultInfo(),AccountZiliaoBean2.class);
                    nickNameTv.setText(ziliaoBean.getNick_name());
                    
                    // Memory and disk caching stay on, the load runs at high priority, and the
                    // default head image shows while loading and on error.
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.head_default);
                    options.placeholder(R.mipmap.head_default);
                    
                    // The background image gets the full logo with the caching options above.
                    Glide.with(AccountVideoActivity.this).load(ziliaoBean.getUser_logo()).apply(options).into(backIv);
                    
                    // The avatar gets the same logo, center-cropped with corners rounded to a 15
                    // px radius, without the placeholder options.
                    Glide.with(AccountVideoActivity.this).load(ziliaoBean.getUser_logo()).apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(15))).into(headIconIv);

                    // Stores the user's conNum under "connumber" in preferences for other code to
                    // read.
                    CommUtils.savePreference("connumber",ziliaoBean.getConNum());
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountVideoActivity.this);
                }
                // The dialog is dismissed only if it is showing and no list request runs,
                // because this request does not open it itself.
                if (!videosLoading && null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (!videosLoading && null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * 获取联系人和群聊详细资料，跳转聊天用
     */
    public void doGetContactsDetail(String connum){
        // connum is sent as conNum. useMoment case 4 passes the moment's userId here.
        Map map = new HashMap();
        map.put("conNum",connum);
        String token = CommUtils.getPreference("token");
        getContactsDetail(map, token);
    }
    private void getContactsDetail(Map map, final String token) {
        // The dialog is shown before the post. Both callbacks dismiss it only while it is still
        // showing.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo");
        NetRequest.postFormRequestwithHead(url,token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // {"resultCode":"0000","resultMsg":"成功！","resultInfo":ss}
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取联系人资料 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                
                // On success the chat screen opens with the other user's account, conNum as "id",
                // and nickname.
                if (resultBean.getResultCode().equals("0000")) {
                    UserinfoBean userinfoBean = JSON.parseObject(resultBean.getResultInfo(),UserinfoBean.class);
                    
                    Intent indentToChat = new Intent(AccountVideoActivity.this, ChatActivity.class);
                    indentToChat.putExtra("account",userinfoBean.getAccount());//对端账号
                    indentToChat.putExtra("id",userinfoBean.getConNum());
                    indentToChat.putExtra("nickname",userinfoBean.getNick_name());
                    startActivity(indentToChat);
                    
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountVideoActivity.this);
                }
                // Runs after every result code, including codes that show no message.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            // A network failure shows a toast, logs the request URL, and opens no chat.
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                CommLogger.d("网络连接失败:"+request.url().toString());
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
    
    /**
     * Adapter callback for item actions: 1 asks to confirm a delete, 2 opens the share sheet, 3
     * searches by keyWords, and 4 opens a chat with the poster. Any other value does nothing, and
     * keyWords is read only in case 3.
     */
    @Override
    public void useMoment(final MomentBean.Moment data, int whichClick, String keyWords) {
        if (whichClick == 1) {//删除
            showSimpleDialog(data);
        } else if (whichClick == 2) {//分享
            showShareDialog(data);
        }else if(whichClick == 3){//搜索
            // A search sets the keyword bar and then reloads from page 1 with the same reset steps
            // as refresh.
            keywords = keyWords;
            keywordsLl.setVisibility(View.VISIBLE);
            keywordsTv.setText(keyWords);
    
            page = 1;
            islast = false;
    
            // The list is emptied in place before the request, so search results replace the old
            // rows rather than follow them.
            if (null != accountVideoAdapter.dataList) {
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                accountVideoAdapter.notifyDataSetChanged();
            }
    
            doGetVideos(page);
        }else if (whichClick == 4){//对方账号详情
            // The moment's userId is used as the conNum for the detail lookup.
            doGetContactsDetail(data.getUserId());
        }
    }
    
    /**
     * Builds a bottom, full-width share sheet for one moment with four targets. The friend and
     * moments targets run the same code: download or reuse the video, copy a text-only title, or
     * save the images with a share link. The group and channel targets pass the moment as JSON to
     * SharetoGpCnUtils.
     */
    public void showShareDialog(final MomentBean.Moment data) {
        shareDialog = new Dialog(this);
        shareDialog.setContentView(R.layout.dialog_pengyouquanshare);
        // The layout params are read first and written back with setAttributes below, so the
        // gravity and size changes take effect.
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        Window window = shareDialog.getWindow();
        lp.gravity = Gravity.BOTTOM;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        shareDialog.getWindow().setAttributes(lp);
        shareDialog.getWindow().setBackgroundDrawable(null);
        
        LinearLayout haoyouLl = window.findViewById(R.id.ll_pengyouquanshare_haoyou);
        LinearLayout pengyouquanLl = window.findViewById(R.id.ll_pengyouquanshare_pyq);
        LinearLayout liaotianqunLl = window.findViewById(R.id.ll_pengyouquanshare_qun);
        LinearLayout tongdaoLl = window.findViewById(R.id.ll_pengyouquanshare_channel);

        // video_url is read for every moment but is used only by the type 1 (video) branches.
        final String fileUrl = data.getVideo_url();
        
        // Friend target. Type 1 is treated as video, and every other type as images or text.
        haoyouLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好友
                if (data.getType() == 1) {//视频
                    
                    // The file name is the last path segment, lowercased. For example,
                    // "a/b/Clip.MP4" gives "clip.mp4".
                    final String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).toLowerCase();//获取文件名称，转小写
    
                    // mkdir creates only the Kehuidownload folder itself, directly under external
                    // storage.
                    final File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                    if (!file.exists()){//文件夹不存在，需要新建文件夹
                        file.mkdir();
                    }
                    
                    // The same folder plus the file name is the download target, so the existence
                    // check below finds an earlier download of the same URL.
                    String filePath = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + fileName;
                    final File f = new File(filePath);
                    // When the file is already there, no download runs and the user is sent on
                    // through GoWechatUtils.goWechat.
                    if (f.isFile()){
                        //已保存，直接转到微信
                        CommLogger.d("点击文件=== is file");
                    
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    }else {
                        CommLogger.d("点击文件=== is file else");
                        // Only write permission is checked, but read and write are both requested.
                        // After the prompt nothing downloads until the user taps again.
                        if (ActivityCompat.checkSelfPermission(AccountVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AccountVideoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            // Downloads the video into the folder through
                            // SaveNetPhotoUtils.downFileCancancelGowechat.
                            SaveNetPhotoUtils.downFileCancancelGowechat(AccountVideoActivity.this,fileUrl,fileName);
                        }
                    }
                } else {//图文
                    // An empty images_url means a text-only moment: its title is copied and
                    // GoWechatUtils.goWechat is called. If the title is also empty, the tap does
                    // nothing.
                    if (TextUtils.isEmpty(data.getImages_url())) {//只有文字
                        if (!TextUtils.isEmpty(data.getTitle())) {
                            final ClipData clip = ClipData.newPlainText("text", data.getTitle());
                            myClipboard.setPrimaryClip(clip);
    
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    }else {
                        // Moments with images need storage permission before dogetInvitecode
                        // fetches a share link and saves the images.
                        if (ActivityCompat.checkSelfPermission(AccountVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AccountVideoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            dogetInvitecode(data);
                        }
                    }
                }
            }
        });
    
        // Moments target, with the same steps as the friend target.
        pengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //朋友圈
                if (data.getType() == 1) {//视频
    
                    final String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length()).toLowerCase();//获取文件名称，转小写
    
                    final File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                    if (!file.exists()){//文件夹不存在，需要新建文件夹
                        file.mkdir();
                    }
    
                    String filePath = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + fileName;
                    final File f = new File(filePath);
                    if (f.isFile()){
                        //已保存，直接转到微信
                        CommLogger.d("点击文件=== is file");
    
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    }else {
                        CommLogger.d("点击文件=== is file else");
                        if (ActivityCompat.checkSelfPermission(AccountVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AccountVideoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            SaveNetPhotoUtils.downFileCancancelGowechat(AccountVideoActivity.this,fileUrl,fileName);
                        }
                    }
                } else {//图文
                    if (TextUtils.isEmpty(data.getImages_url())) {//只有文字
                        if (!TextUtils.isEmpty(data.getTitle())) {
                            final ClipData clip = ClipData.newPlainText("text", data.getTitle());
                            myClipboard.setPrimaryClip(clip);
    
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    }else {
                        if (ActivityCompat.checkSelfPermission(AccountVideoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AccountVideoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            dogetInvitecode(data);
                        }
                    }
                }
            }
        });
    
        // Group target. The sheet is dismissed first. Type 1 passes 8 and type 2 passes 9 to
        // getMygroup, and other types stop after the dismiss.
        liaotianqunLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //聊天群
                if (null != shareDialog && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                if (data.getType() == 1) {//视频
                    //分享到群 通道
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(data),8);
                } else if (data.getType() == 2){
                    //分享到群 通道
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(data),9);
                }
            }
        });
    
        // Channel target, with the same type mapping to 8 or 9 but calling getMyChannel.
        tongdaoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通道
                if (null != shareDialog && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                if (data.getType() == 1) {//视频
                    //分享到群 通道
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(data), 8);
                } else if (data.getType() == 2){
                    //分享到群 通道
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(data), 9);
                }
    
            }
        });
    
        // The slide-up animation starts on the container after show.
        shareDialog.show();
        LinearLayout ll = shareDialog.getWindow().findViewById(R.id.ll_pengyouquanshare_container);
        CommUtils.slideToUp(ll);
    }
    
    /**
     * Posts an empty form with only the token header and keeps the moment for the callback.
     */
    public void dogetInvitecode(MomentBean.Moment moment){
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        getInvitecode(map, token,moment);
    }
    private void getInvitecode(Map map, final String token, final MomentBean.Moment moment) {
        // The dialog is shown here and dismissed by every path of both callbacks.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/user/v2/share_param");
        NetRequest.postFormRequestwithHead(url,token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // {"resultCode":"0000","resultMsg":"成功！","resultInfo":ss}
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                
                // On success the title is copied if present, the image URLs are collected, and
                // they are saved together with share_url.
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String shareurl = inviteBean.getShare_url();
    
                    if (!TextUtils.isEmpty(moment.getTitle())) {
                        final ClipData clip = ClipData.newPlainText("text", moment.getTitle());
                        myClipboard.setPrimaryClip(clip);
                    }
    
                    // images_url holds a JSON array of URL strings. For example, ["x.jpg","y.jpg"]
                    // gives a list of two strings.
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(moment.getImages_url());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommLogger.d("item时刻相册 jsonarry" + jsonArray.toString());
                    // fastjson re-parses the array text into a List<String> for the save helper.
                    List<String> urllist = JSON.parseArray(jsonArray.toString(), String.class);
    
                    // Passes the image list and share_url to
                    // SaveNetPhotoUtils.savePhotosWithCodeGowechat.
                    SaveNetPhotoUtils.savePhotosWithCodeGowechat(AccountVideoActivity.this,urllist,shareurl);
                    
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountVideoActivity.this);
                }else {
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
     * Only reports the outcome in a toast. The user must tap the share option again for the
     * download or save to run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // For request code 123, only the first grant result is checked. An empty result array
        // counts as not granted.
        if (requestCode==123){
            if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                CommUtils.showToast("开启权限成功，请再次点击保存分享");
            }else {
                CommUtils.showToast("需要开启权限");
            }
        } else if (requestCode == DOWNLOADPERMISSION) { //下载文件动态权限
            // Counts the denied entries. For example, [GRANTED, DENIED] gives 1 and shows the
            // permission-needed toast, and an empty array gives 0 and shows the granted toast.
            int deniedPermissionNum = 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionNum++;
                }
            }
            if (deniedPermissionNum != 0){
                CommUtils.showToast("需要开启权限");
            }else {
                CommUtils.showToast("权限已开启，请点击分享");
            }
        }
    }
    
    /**
     * 判断是否有安装指定的第三方应用
     *
     * @return（true：已安装；false：未安装）
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        // A null or empty package name returns false without asking the PackageManager.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        // Lists the installed packages with flags 0 and returns true on the first exact name
        // match, or false if no package matches or the list is null or empty.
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
     * 删除确认对话框
     **/
    protected void showSimpleDialog(final MomentBean.Moment data) {
        // A confirm dialog: the negative button has a null listener, so it only closes the dialog,
        // and the positive button starts the delete request.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle("确定删除？");
        mBuilder.setNegativeButton("取消", null);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteMoment(data);
            }
        });
        mBuilder.create().show();
    }
    
    /**
     * Sends the moment's id as a string form field.
     */
    public void doDeleteMoment(MomentBean.Moment data){
        
        Map map = new HashMap();
        map.put("id",data.getId()+"");
        
        String token = CommUtils.getPreference("token");
        postDeleteMoment(map,token,data);
    }
    private void postDeleteMoment(Map map, final String token,MomentBean.Moment data) {
        
        // The dialog is shown before the post and dismissed by every path of both callbacks.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/dynamic/del");
        NetRequest.postFormRequestwithHead(url,token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // {"resultCode":"0000","resultMsg":"成功！","resultInfo":ss}
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求删除我的时刻动态 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                
                // On success only the local row is removed. The list is not reloaded, and page and
                // islast keep their values.
                if (resultBean.getResultCode().equals("0000")) {
                    
                    // List.remove matches the moment by equals; if nothing matches, the list is
                    // unchanged and only the refresh runs.
                    accountVideoAdapter.dataList.remove(data);
                    accountVideoAdapter.notifyDataSetChanged();

                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountVideoActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every result code, including the logout codes.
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

}
