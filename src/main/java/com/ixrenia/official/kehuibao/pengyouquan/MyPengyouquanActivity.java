/*
 * Shows the moments (video, image or text posts) returned for the stored token in a paged,
 * pull-to-refresh RecyclerView, under a header with a background image, avatar, nickname and the
 * active search keyword; the adapter reports delete, share, search and contact actions back
 * through useMoment. List loading goes from doGetVideos to postGetGetVideos, which merges each
 * page into the adapter's dataList using the shared page, pagesize, islast and keywords fields.
 * Every reset path sets page to 1, clears islast and empties dataList in place before asking for
 * page 1 again. One LoadingDialog is shared by all requests, and videosLoading lets the profile
 * request avoid closing it while a list request is still running.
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
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.DouyinShareUtils;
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
 * Implements the adapter callback so that row actions come back through useMoment, which switches
 * on a numeric type instead of using separate listener methods.
 */
public class MyPengyouquanActivity extends AppCompatActivity implements AccountVideoAdapter.AccountVideoadapterCallback {

    /**
     * One-based page number sent as pageNo. Load-more raises it, every reset sets it back to 1,
     * and a failed request lowers it again only while it is above 1.
     */
    private int page;
    /**
     * Rows asked for per request; set once to 10 in initView and sent as pageSize on every list
     * call.
     */
    private int pagesize;
    /**
     * Becomes true once a response reports is_last 0. It makes the refresh layout show its
     * no-more-data footer, and it makes later rows arriving with is_last 0 be dropped; every reset
     * clears it.
     */
    private boolean islast = false;
    private AccountVideoAdapter accountVideoAdapter;
    private RecyclerView videoRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingDialog loadingDialog;
    /**
     * True from the start of postGetGetVideos until either of its callbacks runs. getAccountinfo
     * reads it so that it does not close the shared dialog under a list request that is still in
     * flight.
     */
    private boolean videosLoading;

    /**
     * Header view inflated in initView and given to the adapter; all header widgets below are
     * looked up on it, not on the activity layout.
     */
    private View header;
    private ImageView backIv, headIconIv;
    private TextView nickNameTv;
    private RelativeLayout nodataRl;

    /**
     * Rebuilt on every showShareDialog call; kept as a field so the group and channel listeners
     * can dismiss the sheet they belong to.
     */
    private Dialog shareDialog;

    /**
     * System clipboard; share paths copy a moment's title into it before handing off.
     */
    private ClipboardManager myClipboard;

    /**
     * This request code is used for storage prompts from the share sheet and matched in
     * onRequestPermissionsResult.
     */
    private final static int DOWNLOADPERMISSION=2221;
    private ImageView deleteKeywordsIv, addpengyouquanIv;
    private TextView keywordsTv;
    private LinearLayout keywordsLl;
    private LinearLayout backLl;
    /**
     * Search keyword sent as keyWord on every page request, so load-more pages stay filtered.
     * Empty means no filter; useMoment type 3 sets it and the delete icon clears it.
     */
    private String keywords="";
    private TextView titleTv;
    /**
     * Upload-type picker, recreated each time showchooseDialog runs.
     */
    private Dialog chooseVideopicDialog;


    /**
     *
     * 分享到群、频道
     * */
    private SharetoGpCnUtils sharetoGpCnUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The loading dialog and clipboard must exist before initView, because initView passes
        // loadingDialog to the adapter and starts both network requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accountvideos);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Translucent status bar lets the header background draw under the status bar; light mode
        // keeps its icons readable on it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Shared by every request and by the adapter; each request dismisses it when it ends, so
        // overlapping requests can close it for one another.
        loadingDialog = LoadingDialog.getInstance(MyPengyouquanActivity.this);
        myClipboard=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        sharetoGpCnUtils = new SharetoGpCnUtils(MyPengyouquanActivity.this);


        // initView must run first: initEventListener attaches listeners to header views found
        // there and reads the layout manager set there.
        initView();
        initEventListener();
    }

    /**
     * Wires the list, header and adapter, then starts the first page request and the profile
     * request, which run in parallel.
     */
    private void initView(){
        videoRecyclerView=findViewById(R.id.recyclerview_accountvideos);
        smartRefreshLayout=findViewById(R.id.smartrefreshlayout_accountvideos);
        nodataRl=findViewById(R.id.rl_nodata_accountvideo);


        // Vertical manager with scrolling enabled; initEventListener later casts it to
        // LinearLayoutManager to read visible positions.
        CustomLinearLayoutManager layoutmanager = new CustomLinearLayoutManager(MyPengyouquanActivity.this, LinearLayoutManager.VERTICAL);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutmanager.setScrollEnabled(true);
        videoRecyclerView.setLayoutManager(layoutmanager);

        // Starts from an empty list. postGetGetVideos still treats a null dataList as the first
        // load and otherwise appends to whatever list is there.
        accountVideoAdapter = new AccountVideoAdapter(new ArrayList<>(),MyPengyouquanActivity.this,loadingDialog,2);//账户视频页面
        // Inflated with no parent, so the header's own layout params are not applied until the
        // adapter places it as its header row.
        header = LayoutInflater.from(MyPengyouquanActivity.this).inflate(R.layout.headview_accountvideo, null);
        backIv=header.findViewById(R.id.iv_headviewaccountvideo_background);
        headIconIv=header.findViewById(R.id.iv_headviewaccountvideo_icon);
        nickNameTv=header.findViewById(R.id.tv_headviewaccountvideo_nickname);
        backLl=header.findViewById(R.id.ll_back_mymoment);
        addpengyouquanIv=header.findViewById(R.id.iv_addpengyouquan);
        keywordsLl=header.findViewById(R.id.ll_headviewaccountvideo_keywords);
        keywordsTv=header.findViewById(R.id.tv_headviewaccountvideo_keywords);
        deleteKeywordsIv=header.findViewById(R.id.iv_headviewaccountvideo_keywordsdelete);
        titleTv=header.findViewById(R.id.tv_headviewaccountvideo_title);

        titleTv.setText("我的动态");

        // The add button is hidden on this screen, so the upload chooser it opens cannot be
        // reached from the header as shown.
        addpengyouquanIv.setVisibility(View.GONE);

        // The header is set before the adapter is attached, so the first layout pass already
        // includes it.
        accountVideoAdapter.setHeader(header);
        videoRecyclerView.setAdapter(accountVideoAdapter);

        // page and pagesize must be set before the first request; doGetVideos(1) passes the
        // literal 1, which matches page at this point.
        page=1;
        pagesize=10;

        doGetVideos(1);


        doGetAccountInfo();//获取账户的账号、头像、背景图等
    }

    /**
     * Registers back, refresh, load-more, keyword-clear, scroll and add listeners; each list-reset
     * listener follows the same order of resetting state, clearing rows, then requesting.
     */
    private void initEventListener() {
        // 点击返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPengyouquanActivity.this.finish();
            }
        });


        // Pull-to-refresh starts over from page 1 with the current keyword kept.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                //当前页设为1
                page=1;
                islast = false;
                //清空列表数据
                if(accountVideoAdapter.dataList!=null){
                    // removeAll of the list against itself empties it in place, so dataList stays
                    // non-null and the next response takes the append branch in postGetGetVideos
                    // rather than replacing the list.
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        });
        // Each load-more asks for the next page with the same keyword and page size.
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is sent and stepped back if it fails.
                // Whether anything is added is decided by the response and islast in
                // postGetGetVideos.
                page++;
                doGetVideos(page);
            }
        });

        // 删除关键字点击事件
        deleteKeywordsIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordsTv.setText("");
                keywordsLl.setVisibility(View.GONE);
                keywords="";
                //重新搜索全部
                //当前页设为1
                page=1;
                islast = false;
                //清空列表数据
                if(accountVideoAdapter.dataList!=null){
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        });

        //播放区域，在recyclerview屏幕外则停止播放
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) videoRecyclerView.getLayoutManager();
        // Stops inline playback once the playing row scrolls off screen, so no video keeps playing
        // with its row out of view.
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) are checked; scrolling up never stops playback
                // here.
                if(dy > 0){
                    //表示向下滑动
                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    // A negative play position skips the check entirely.
                    int position = GSYVideoManager.instance().getPlayPosition();
                    if(position >= 0){
                        // 播放的位置
                        if (GSYVideoManager.instance().getPlayTag().equals("accountvideoadapter")
                                && (position < firstVisibleItem || position > (firstVisibleItem + visibleItemCount))) {

                            //播放项滑出屏幕，全屏时不处理
                            if (GSYVideoManager.isFullState(MyPengyouquanActivity.this)) {
                                // In full screen the player is not tied to the row, so it is left
                                // running.
                                return;
                            }
                            // After all players are released, the adapter is redrawn so rows lose
                            // their playing state.
                            GSYVideoManager.releaseAllVideos();
                            accountVideoAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // 添加视频点击事件
        addpengyouquanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击之后弹出来dialog框 包含上传图片、视频和文字
                showchooseDialog();
            }
        });



    }

    /**
     * 上传类型选择框
     * */
    private void showchooseDialog(){
        chooseVideopicDialog=new Dialog(MyPengyouquanActivity.this);
        chooseVideopicDialog.setContentView(R.layout.dialog_choosevideopic);

        Window window = chooseVideopicDialog.getWindow();
        RelativeLayout picsRl=window.findViewById(R.id.rl_choosevideopicdialog_pic);
        RelativeLayout videoRl=window.findViewById(R.id.rl_choosevideopicdialog_video);
        RelativeLayout textRl=window.findViewById(R.id.rl_choosevideopicdialog_text);

        //获取屏幕宽度
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Multiplying by 1 keeps the width equal to the full display width.
        p.width = d.getWidth() * 1; // 宽度设置为屏幕宽度

        //dialog从底部弹出
        p.gravity= Gravity.BOTTOM;

        //去掉边框
        chooseVideopicDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p); // 设置生效

        /**
         * 上传照片
         * */
        picsRl.setOnClickListener(new View.OnClickListener() {
            // The gallery opens first and the chooser is then dismissed; the picked images come
            // back later through the picker callback.
            @Override
            public void onClick(View v) {
                //上传照片
                openanduploadPics();
                chooseVideopicDialog.dismiss();
            }
        });
        /**
         * 上传视频
         * */
        videoRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //上传视频
                openanduploadVideos();
                chooseVideopicDialog.dismiss();

            }
        });
        /**
         * 上传文字
         * */
        textRl.setOnClickListener(new View.OnClickListener() {
            // Unlike the image and video rows, this one leaves the chooser open while
            // AddTextActivity runs.
            @Override
            public void onClick(View v) {

                Intent intent_article = new Intent(MyPengyouquanActivity.this, AddTextActivity.class);
                // Request code 123 is shared by all three upload screens; onActivityResult reloads
                // the list when any of them reports success.
                startActivityForResult(intent_article, 123);
            }
        });

        // The container is animated only after show, when the dialog's window content is on
        // screen.
        chooseVideopicDialog.show();

        LinearLayout containerLl=chooseVideopicDialog.getWindow().findViewById(R.id.ll_choosevideopicdialog_container);
        CommUtils.slideToUp(containerLl);

    }

    /**
     * Lets the user pick up to 9 images with a 1:1 crop ratio and passes them to AddPhotosActivity
     * under the "imgs" extra; cancelling does nothing.
     */
    private void openanduploadPics() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(9)
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .withAspectRatio(1,1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {

                        // The picker's List is copied into an ArrayList because
                        // Bundle.putParcelableArrayList accepts only an ArrayList.
                        ArrayList<LocalMedia> imageinfo=new ArrayList<>();
                        imageinfo.addAll(result);

                        Intent intent_addphotos = new Intent(MyPengyouquanActivity.this, AddPhotosActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("imgs",imageinfo);
                        intent_addphotos.putExtras(bundle);
                        startActivityForResult(intent_addphotos, 123);
                    }
                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Single-video pick; only the first result's real file path is sent, as the "url" extra, to
     * AddVideoActivity.
     */
    private void openanduploadVideos() {
        //单视频选择，只可选取视频
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        Intent intent_addcv = new Intent(MyPengyouquanActivity.this, AddVideoActivity.class);
                        intent_addcv.putExtra("url",result.get(0).getRealPath());
                        startActivityForResult(intent_addcv, 123);
                    }
                    @Override
                    public void onCancel() {}
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 123 with RESULT_OK counts, and the returned intent must carry "finish" equal
        // to "refresh" before the list is reset and reloaded from page 1.
        if(requestCode == 123){
            if(resultCode == RESULT_OK){
                if(data.getStringExtra("finish").equals("refresh")){
                    page=1;

                    islast=false;
                    //清空列表数据
                    if(accountVideoAdapter.dataList!=null){
                        accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                        accountVideoAdapter.notifyDataSetChanged();
                    }
                    doGetVideos(page);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases every video player so none outlives the screen.
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }



    /**
     * 请求视频接口
     * */
    public void doGetVideos(int page){
        Map<String,String> map=new HashMap<String,String>();

        map.put("keyWord",keywords);
        map.put("pageNo",page+"");
        map.put("pageSize",pagesize+"");

        // The auth token is read from the "token" preference on every call, not cached in this
        // activity.
        postGetGetVideos(map, CommUtils.getPreference("token"));
    }

    /**
     * Posts the form to /goods/dynamic/my and updates the list, refresh layout and empty view from
     * the answer; the shared dialog is shown here and dismissed in every callback path.
     */
    private void postGetGetVideos(Map<String,String> map, String token){
        // The flag is raised before the dialog shows, so the profile callback never sees the
        // dialog up with the flag still false.
        videosLoading = true;
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/my"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The response is an envelope whose resultInfo string holds the payload, so the
                // payload is parsed a second time below.
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求时刻动态列表 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                // "0000" is success. "1414" and "1313" show the message and log the user out. Any
                // other code shows the message, steps a load-more page back and ends both spinners.
                if(resultBean.getResultCode().equals("0000")){
                    //请求成功 data中为从后台传来的list
                    MomentBean momentBean=JSON.parseObject(resultBean.getResultInfo(),MomentBean.class);

                    // An empty list shows the no-data view only when no rows are loaded, and stops
                    // both spinners. The list contents are left unchanged.
                    if (momentBean.getList().size() > 0) {

                        // A null dataList takes the server's list object itself as the adapter
                        // data; later pages are appended to that same object.
                        if(null == accountVideoAdapter.dataList) { //第一次进入请求后的数据，并填充,这里不填充第二次以后的数据
                            CommLogger.d("null == typeActAdapter.list");

                            accountVideoAdapter.dataList = momentBean.getList();

                            //判断是否分页结束
                            if (momentBean.getIs_last() == 0) { // 0：表示已经到最后一页了，后面没有任何数据。
                                islast = true;
                            }
                        }
                        else {//不是第一次请求的数据，则添加在后面
                            CommLogger.d("null == typeActAdapter.list   else");
                            //判断是否分页结束
                            if (momentBean.getIs_last()==0) { // 0：表示已经到最后一页了，后面没有任何数据。
                                //如果已经是最后一页了，则提醒请求无数据
                                if(islast==true){
                                    CommUtils.showToast("没有更多数据");
                                }else {
                                    //如果不是最后一页，刚刚成为最后一页，则将数据添加
                                    accountVideoAdapter.dataList.addAll(momentBean.getList());
                                }
                                islast = true;
                            } else {//还是分页数据，则直接累加上去
                                accountVideoAdapter.dataList.addAll(momentBean.getList());
                            }
                        }
                        // One redraw covers both the replace and the append branches.
                        accountVideoAdapter.notifyDataSetChanged();

                        smartRefreshLayout.finishRefresh();//刷新完成
                        smartRefreshLayout.finishLoadMore();//加载完成
                        // The no-more-data footer is set after finishLoadMore, so the last page
                        // shows it instead of the normal load-more state.
                        if (islast) {//已经到最后了
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // 界面区域问题处理
                        nodataRl.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);


                    }else{//代表没有数据
                        if (accountVideoAdapter.dataList == null || accountVideoAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                        }
                        smartRefreshLayout.finishRefresh();//刷新完成
                        smartRefreshLayout.finishLoadMore();//加载完成
                    }
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyPengyouquanActivity.this);
                } else { // 失败
                    // A failed load-more steps page back so the next pull asks for the same page
                    // again. Example: a move from page 2 to 3 that fails returns page to 2; a
                    // failed page 1 stays 1.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Cleared after every branch, including logout, before the dialog is dismissed
                // without checking whether it is still showing.
                videosLoading = false;
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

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
     * 发起请求 账号信息接口
     */
    public void doGetAccountInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("random", GetRandomKey.getRandomString(5));
        getAccountinfo(map, CommUtils.getPreference("token"));
    }

    /**
     * Fills the header from /goods/user/v2/user_home. It never shows the dialog itself, only
     * closes it if no list request is running.
     */
    private void getAccountinfo(Map<String, String> map, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliao = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                    nickNameTv.setText(accountZiliao.getNick_name());
                    // 加载图片
                    RequestOptions requestOptions=new RequestOptions();
                    requestOptions.skipMemoryCache(false);  // 是否进行内存缓存
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL); // 磁盘缓存
                    requestOptions.priority(Priority.HIGH);// 加载优先级
                    requestOptions.error(R.mipmap.head_default);  //异常图片
                    requestOptions.placeholder(R.mipmap.head_default); // 正在加载的图片

                    // The background view loads the user logo URL with memory and full disk
                    // caching at high priority, falling back to head_default both while loading
                    // and on error.
                    Glide.with(MyPengyouquanActivity.this).load(accountZiliao.getUser_logo()).apply(requestOptions).into(backIv);


                    //显示头像
                    RequestOptions options=new RequestOptions();
                    // The avatar loads the same URL, center-cropped then given 15-pixel rounded
                    // corners; unlike the background it has no placeholder or error image.
                    options.transforms(new CenterCrop(),new RoundedCorners(15));
                    Glide.with(MyPengyouquanActivity.this)
                            .load(accountZiliao.getUser_logo())
                            .apply(options)
                            .into(headIconIv);

                    // Stores the returned conNum under the "connumber" preference.
                    CommUtils.savePreference("connumber",accountZiliao.getConNum());


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyPengyouquanActivity.this);
                }

                // The dialog is dismissed only if showing and no list request runs, because this
                // request does not show it itself.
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
     * 请求人员信息接口
     */
    public void doGetContactsDetail(String conNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("conNum", conNumber);
        getContactsDetail(map, CommUtils.getPreference("token"));
    }

    private void getContactsDetail(Map<String, String> map, String token) {
        // This request shows the shared dialog itself and, on every path, dismisses it only if it
        // is still showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取联系人资料 群资料 " + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // 请求成功 data中为从后台传来的人员资料
                    UserinfoBean contactsBean = JSON.parseObject(resultBean.getResultInfo(), UserinfoBean.class);

                    // The chat screen gets the looked-up account, conNum (as "id") and nickname;
                    // error codes other than the logout pair leave the screen unchanged.
                    Intent intent = new Intent(MyPengyouquanActivity.this, ChatActivity.class);
                    intent.putExtra("account",contactsBean.getAccount());
                    intent.putExtra("id", contactsBean.getConNum());
                    intent.putExtra("nickname",contactsBean.getNick_name());
                    startActivity(intent);
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyPengyouquanActivity.this);
                }

                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // The failed request's URL is logged to help trace which endpoint was unreachable.
                CommLogger.d("网络连接失败:" + request.url().toString());
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


    @Override
    public void useMoment(MomentBean.Moment moment, int type, String keywords) {
        if (type == 1) { // 删除
            showSimpleDialog(moment);

        } else if (type == 2) { //分享
            this.showShareDialog(moment);

        }else if (type == 3) { //搜索

            // The parameter shadows the field, so this. is needed to store the keyword for later
            // page requests.
            this.keywords=keywords;

            keywordsLl.setVisibility(View.VISIBLE);
            keywordsTv.setText(keywords);

            // The same reset as pull-to-refresh, but with the new keyword now sent on every page.
            page = 1;
            islast = false;

            //清空列表数据
            if(accountVideoAdapter.dataList!=null){
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                accountVideoAdapter.notifyDataSetChanged();
            }
            doGetVideos(page);//关键字获取视频
        }else if(type==4){ // 联系他
            //跳转聊天界面，请求人员接口
            doGetContactsDetail(moment.getUserId());
        }

    }

    /**
     * 时刻分享
     */
    public void showShareDialog(MomentBean.Moment moment) {
        shareDialog = new Dialog(MyPengyouquanActivity.this);
        shareDialog.setContentView(R.layout.dialog_pengyouquanshare);

        // 获取dialog的布局属性，设置布局参数
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        Window window = shareDialog.getWindow();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(layoutParams);
        shareDialog.getWindow().setBackgroundDrawable(null);//去掉边角黑色镂空

        LinearLayout haoyouLl = window.findViewById(R.id.ll_pengyouquanshare_haoyou);
        LinearLayout pyqLl = window.findViewById(R.id.ll_pengyouquanshare_pyq);
        LinearLayout qunLl = window.findViewById(R.id.ll_pengyouquanshare_qun);
        LinearLayout channelLl = window.findViewById(R.id.ll_pengyouquanshare_channel);

            // Read for every moment but used only by the video branches of the friend and moments
            // rows.
            String fileUrl=moment.getVideo_url();

        LinearLayout douyinLayout = window.findViewById(R.id.ll_pengyouquanshare_douyin);
        // The douyin row is forced visible for every moment type; image moments without images get
        // a toast instead.
        douyinLayout.setVisibility(View.VISIBLE);
        douyinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 申请存储权限
                 */
                XXPermissions.with(MyPengyouquanActivity.this).permission(Permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant proceeds; a partial grant leaves the tap with no
                        // effect.
                        if (all) {

                            // Type 1 is a video. The dialog is shown here because
                            // downloadVideoShareToTiktok only dismisses it.
                            if (moment.getType()==1) {//视频
                                // 保存视频
                                loadingDialog.show();
                                downloadVideoShareToTiktok(moment.getVideo_url());

                            }else { // 图片
                                if(!TextUtils.isEmpty(moment.getImages_url())){
                                    // images_url holds a JSON array of URL strings. A non-empty
                                    // array shows the dialog and fetches a share link first; an
                                    // empty array or empty field gives a toast instead.
                                    List<String> images = JSON.parseArray(moment.getImages_url(), String.class);

                                    if(images.size()>0){
                                        loadingDialog.show();
                                        dogetInvitecode(images);

                                    }else {
                                        CommUtils.showToast("只支持分享图片或视频");
                                    }

                                }else {
                                    CommUtils.showToast("只支持分享图片或视频");
                                }
                            }

                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                        // never means the user blocked further prompts, so the system permission
                        // settings page is opened; otherwise only a toast is shown.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            //快速调整到应用权限界面，方便开启参数权限
                            XXPermissions.startPermissionActivity(MyPengyouquanActivity.this, permissions);
                        } else {
                            CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
            }
        });

        //点击分享好友按钮的点击事件
        haoyouLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (moment.getType()==1) {
                    //视频 1.保存到指定位置  2.跳转微信进行分享
                    String fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+1, fileUrl.length()).toLowerCase();
                    //存储到指定位置
                    File fileSave = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                    if (!fileSave.exists()) {
                        fileSave.mkdir();
                    }
                    String path = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + fileName;
                    File file=new File(path);
                    // A file already saved under this name is not downloaded again; the user is
                    // sent on with a toast.
                    if (file.isFile()){//文件存在
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    }else{
                        CommLogger.d("点击文件=== is file else");
                        // Without write permission, read and write are requested with
                        // DOWNLOADPERMISSION and this tap ends; the user must tap again once
                        // onRequestPermissionsResult confirms.
                        if (ActivityCompat.checkSelfPermission(MyPengyouquanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MyPengyouquanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            // Downloads the video under the derived file name and then continues
                            // to GoWechatUtils.
                            SaveNetPhotoUtils.downFileCancancelGowechat(MyPengyouquanActivity.this,fileUrl,fileName);

                        }
                    }


                }else {//图片
                    // A non-video moment with no images is handled as text: its title is copied,
                    // and an empty title makes the tap do nothing.
                    if (TextUtils.isEmpty(moment.getImages_url())) {//文本
                        if (!TextUtils.isEmpty(moment.getTitle())) {
                            ClipData myClip1=ClipData.newPlainText("text",moment.getTitle());
                            myClipboard.setPrimaryClip(myClip1);
                            CommUtils.showToast("已复制，请粘贴分享");
                            // 2.跳转微信进行分享
                            GoWechatUtils.goWechat();
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(MyPengyouquanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MyPengyouquanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            // This overload shows the dialog itself, then saves the images with
                            // the share link.
                            dogetInvitecode(moment);
                        }
                    }

                }
            }
        });

        //点击分享朋友圈按钮的点击事件
        pyqLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moment.getType()==1) {
                    //视频 1.保存到指定位置  2.跳转微信进行分享
                    String fileName = fileUrl.substring(fileUrl.lastIndexOf("/")+1, fileUrl.length()).toLowerCase();
                    //存储到指定位置
                    File fileSave = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                    if (!fileSave.exists()) {
                        fileSave.mkdir();
                    }
                    String path = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + fileName;
                    File file=new File(path);
                    if (file.isFile()){//文件存在
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();
                    }else{

                        CommLogger.d("点击文件=== is file else");
                    if (ActivityCompat.checkSelfPermission(MyPengyouquanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MyPengyouquanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                    }else {
                        SaveNetPhotoUtils.downFileCancancelGowechat(MyPengyouquanActivity.this,fileUrl,fileName);

                    }
                }


                }else {//图片
                    if (TextUtils.isEmpty(moment.getImages_url())) {//文本
                        if (!TextUtils.isEmpty(moment.getTitle())) {
                            ClipData myClip1=ClipData.newPlainText("text",moment.getTitle());
                            myClipboard.setPrimaryClip(myClip1);
                            CommUtils.showToast("已复制，请粘贴分享");
                            // 2.跳转微信进行分享
                            GoWechatUtils.goWechat();
                        }
                    }else{
                        if (ActivityCompat.checkSelfPermission(MyPengyouquanActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MyPengyouquanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                        }else {
                            dogetInvitecode(moment);
                        }
                    }

                }
            }
        });

        //点击分享群按钮的点击事件
        qunLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareDialog!=null && shareDialog.isShowing()){
                    shareDialog.dismiss();
                }

                if (moment.getType()==1) {
                    String shareJsonStr = JSON.toJSONString(moment);//转成json字符串
                    sharetoGpCnUtils.getMygroup(shareJsonStr,8);
                }else if (moment.getType()==2){
                    String shareJsonStr = JSON.toJSONString(moment);//转成json字符串
                    sharetoGpCnUtils.getMygroup(shareJsonStr,9);
                }
            }
        });

        //点击分享频道按钮的点击事件
        channelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(shareDialog!=null && shareDialog.isShowing()){
                    shareDialog.dismiss();
                }

                if (moment.getType()==1) {
                    String shareJsonStr = JSON.toJSONString(moment);//转成json字符串
                    sharetoGpCnUtils.getMyChannel(shareJsonStr,8);
                } else if (moment.getType()==2){
                    String shareJsonStr = JSON.toJSONString(moment);//转成json字符串
                    sharetoGpCnUtils.getMyChannel(shareJsonStr,9);
                }
            }
        });


        // Shown before the container is animated so the slide-up runs on visible views.
        shareDialog.show();
        LinearLayout containerLl=shareDialog.getWindow().findViewById(R.id.ll_pengyouquanshare_container);
        //动画
        CommUtils.slideToUp(containerLl);
    }

    /**
     * 分享短视频到抖音
     * */
    private void downloadVideoShareToTiktok(String url){
            RxjavaUtils.doSaveVideoReturnPath(url, MyPengyouquanActivity.this, new RxjavaUtils.SaveVideoCallback() {
            @Override
            public void onSuccess(String resultPath) {
                CommLogger.d("保存的抖音分享视频 路径" + resultPath);
                DouyinShareUtils.ShareToPublishVideo(MyPengyouquanActivity.this, resultPath);
                //隐藏dialog
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void onError(String message) {
                CommLogger.d("保存失败：" + message);
                CommUtils.showToast("保存失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
            }
        });
    }


    /**
     * 分享多张图片到抖音
     * */
    private void downloadPicsShareTotiktok(List<String> urllist, String shareUrl){

        RxjavaUtils.savePicsReturnPath(urllist, shareUrl,new RxjavaUtils.SavePicsCallback() {
            @Override
            public void onSuccess(List<String> uploadedPaths) {
                CommLogger.d("上传完成的图片列表：" + uploadedPaths);
                DouyinShareUtils.ShareToPublishPics(MyPengyouquanActivity.this, uploadedPaths);
                //隐藏dialog
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String message) {
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
            }

            @Override
            public void onProgress(double progress) {
            }
        });
    }

    /**
     * 请求邀请码接口  分享图片
     */
    public void dogetInvitecode(List<String> urllist) {
        getInvitecode(new HashMap<String, String>(), CommUtils.getPreference("token"),urllist);
    }

    /**
     * Asks /goods/user/v2/share_param for a share link. On success the dialog stays up and
     * downloadPicsShareTotiktok's callbacks close it; every other path closes it here, before
     * logout in the logout case.
     */
    private void getInvitecode(Map<String, String> map, String token, List<String> urllist) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 " + "数据返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    //请求成功
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);

                    // 分享多张图片 异步保存多张图片，变成file path
                    String shareUrl = inviteBean.getShare_url();

                    downloadPicsShareTotiktok(urllist,shareUrl);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    LogoutUtils.Logout(MyPengyouquanActivity.this);
                } else { // 失败
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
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
     * 请求邀请码接口
     */
    public void dogetInvitecode(MomentBean.Moment moment) {
        getInvitecode(new HashMap<String, String>(), CommUtils.getPreference("token"),moment);
    }

    /**
     * Requests the same share link, copies the title, extracts the image URLs and hands both to
     * SaveNetPhotoUtils; the dialog is closed after every success branch and on failure.
     */
    private void getInvitecode(Map<String, String> map, String token, MomentBean.Moment moment) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 " + "数据返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    //请求成功
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);

                    String shareUrl=inviteBean.getShare_url();
                    //复制标题到剪贴板
                    if(!TextUtils.isEmpty(moment.getTitle())){
                        ClipData myClip1=ClipData.newPlainText("text",moment.getTitle());
                        myClipboard.setPrimaryClip(myClip1);
                    }

                    // images_url is parsed by org.json, turned back into a string and parsed again
                    // by fastjson into a list of URL strings.
                    JSONArray imgaesJsonArry2 = null;
                    try {
                        imgaesJsonArry2 = new JSONArray(moment.getImages_url());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommLogger.d("item时刻相册 jsonarry"+ imgaesJsonArry2.toString());
                    List<String> images = JSON.parseArray(imgaesJsonArry2.toString(), String.class);

                    // 保存图片并跳转微信分享
                    SaveNetPhotoUtils.savePhotosWithCodeGowechat(MyPengyouquanActivity.this,images, shareUrl);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyPengyouquanActivity.this);
                } else { // 失败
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
     * 权限开启回调
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 123){

            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){

                CommUtils.showToast("开启权限成功，请再次点击保存分享");

            }else {

                CommUtils.showToast("需要开启权限");
            }
        }else if (requestCode == DOWNLOADPERMISSION){
            boolean denied = false ;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                    denied = true;
                }
            }

            if(denied){
                CommUtils.showToast("需要开启权限");
            }else{
                CommUtils.showToast("权限已开启，请点击分享");
            }
        }
    }

    /**
     * Returns true only on an exact match of the package name among installed packages fetched
     * with flags 0; a null or empty name, or an empty package list, returns false.
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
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
     * 显示删除视频对话框
     * */
    protected void showSimpleDialog(MomentBean.Moment moment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定删除？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doDeleteMoment(moment);

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 删除动态 接口
     */
    public void doDeleteMoment(MomentBean.Moment moment) {           // 调用删除动态接口
        Map<String, String> map = new HashMap<>();
        map.put("id", moment.getId() + "");
        postDeleteMoment(map, CommUtils.getPreference("token"),moment);
    }

    /**
     * Posts to /goods/dynamic/del and removes the row locally only after the server confirms;
     * paging state is left unchanged.
     */
    private void postDeleteMoment(Map<String, String> map, String token, MomentBean.Moment moment) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/del"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求删除我的时刻动态 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    //请求成功
                    accountVideoAdapter.dataList.remove(moment);
                    accountVideoAdapter.notifyDataSetChanged();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MyPengyouquanActivity.this);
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

}
