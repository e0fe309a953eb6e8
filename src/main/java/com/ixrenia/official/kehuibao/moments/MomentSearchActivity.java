/*
 * Searches moments by keyword and pages the results into an AccountVideoAdapter list. The search
 * button stores the typed keyword, resets paging and requests page one. Pull-to-refresh and
 * load-more reuse the stored keyword to fetch page one again or the next page, and each response
 * is merged into the adapter's dataList. The adapter calls useMoment with an action type, which
 * opens a delete confirmation, opens a bottom share sheet, reloads from page one or opens a chat
 * with the moment's author. The page, islast and searchContentStr fields and the adapter's
 * dataList are shared by all of these paths, and every network request shows the loading dialog
 * and dismisses it in both the success and the failure callbacks.
 */
package com.ixrenia.official.kehuibao.moments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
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
import com.ixrenia.official.kehuibao.Utils.GoWechatUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pengyouquan.adapter.AccountVideoAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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
 * Implements the adapter's callback interface, and useMoment is its entry point here; the adapter
 * is handed this activity in initView.
 */
public class MomentSearchActivity extends AppCompatActivity implements AccountVideoAdapter.AccountVideoadapterCallback {


    private RelativeLayout  backRl;
    private EditText searchEt;
    private TextView searchTv;
    private LoadingDialog loadingDialog;
    private RecyclerView videoRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout nodataRl;
    private AccountVideoAdapter accountVideoAdapter;
    /**
     * One-based page number sent as pageNo. It is reset to 1 by a new search, a refresh or a
     * type-3 reload, raised by one on load-more, and stepped back by finishVideosFailed when a
     * request fails past page 1.
     */
    private int page;
    /**
     * Fixed at 15 in onCreate and sent as pageSize on every list request.
     */
    private int pagesize;
    /**
     * Becomes true once a merged response reports is_last 0. While it stays true, a later
     * non-empty page that also reports is_last 0 is not appended, and a toast shows instead. It is
     * reset to false together with page.
     */
    private boolean islast=false;

    /**
     * Holds the sheet most recently built by showShareDialog so that the group and channel
     * listeners can dismiss it. Each call builds a new Dialog and replaces this reference.
     */
    private Dialog shareDialog;
    private SharetoGpCnUtils sharetoGpCnUtils;
    private ClipboardManager myClipboard;
    /**
     * Keyword sent as keyWord. It starts empty, so a refresh or load-more before the first search
     * sends an empty keyword. Only the search button changes it, so edits in the text box have no
     * effect until search is pressed again.
     */
    private String searchContentStr="";
    /**
     * Request code checked in onRequestPermissionsResult alongside 123.
     */
    private static final int DOWNLOADPERMISSION=2221;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_momentsearch);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.greyline));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(MomentSearchActivity.this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        sharetoGpCnUtils=new SharetoGpCnUtils(MomentSearchActivity.this);

        // Both values must be set before initEventListener registers the listeners that read them.
        page=1;
        pagesize=15;
        // initView must run first, because initEventListener attaches listeners to the views it
        // looks up.
        initView();
        initEventListener();
    }



    private void initView() {
        backRl=findViewById(R.id.rl_searchmoments_back);
        searchEt=findViewById(R.id.et_searchmoments);
        searchTv=findViewById(R.id.tv_searchmoments_search);
        videoRecyclerView=findViewById(R.id.recyclerview_searchmoments);
        smartRefreshLayout=findViewById(R.id.smartrefreshlayout_searchmoments);
        nodataRl=findViewById(R.id.rl_nodata_searchmoments);

        CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(linearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);//是否能滚动
        videoRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created with an empty list before any search has run; rows only arrive
        // through postGetGetVideos.
        accountVideoAdapter=new AccountVideoAdapter(new ArrayList<>(),MomentSearchActivity.this,loadingDialog,1);
        videoRecyclerView.setAdapter(accountVideoAdapter);
    }

    private void initEventListener() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            MomentSearchActivity.this.finish();
            }
        });
        // Pull-to-refresh reloads page one for the stored keyword. Rows are cleared and the
        // adapter is notified before the request, so page one is not appended after rows from
        // earlier pages.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page=1;
                islast=false;
                if(accountVideoAdapter.dataList!=null){
                    // Removing the list from itself empties it in place, so the adapter keeps the
                    // same list object.
                    accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                    accountVideoAdapter.notifyDataSetChanged();
                }
                doGetVideos(page);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request. If the request fails, finishVideosFailed
                // undoes the step; for example, a load from page 2 that fails on page 3 leaves
                // page at 2, so the next pull asks for page 3 again.
                page=page+1;
                doGetVideos(page);
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            String searchcontent=searchEt.getText().toString();
                // TextUtils.isEmpty does not trim, so only truly empty text is rejected, and a
                // keyword made only of spaces is still sent.
                if(TextUtils.isEmpty(searchcontent)){
                    CommUtils.showToast("请输入搜索内容");
                }else{
                    CommUtils.hideSoftKeyBoard(MomentSearchActivity.this);
                    // The keyword must be stored before doGetVideos runs, because doGetVideos
                    // reads this field rather than the text box. Paging and the list are reset so
                    // the new results start from page one.
                    searchContentStr=searchcontent;
                    page=1;
                    islast=false;
                    if(accountVideoAdapter.dataList!=null){
                        accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
                        accountVideoAdapter.notifyDataSetChanged();
                    }
                    doGetVideos(page);
                }
            }
        });
    }




    /**
     * The parameter shadows the page field, so the caller's value is sent and the field is not
     * changed here. The token comes from the stored preference named token.
     */
    public void doGetVideos(int page) {
        Map<String,String> map=new HashMap<>();
        map.put("keyWord",searchContentStr);
        map.put("pageNo",page+"");
        map.put("pageSize",pagesize+"");
        postGetGetVideos(map,CommUtils.getPreference("token"));
    }

    private void postGetGetVideos(Map map,String token) {
        // The loading dialog shown here is dismissed on every result-code branch and in the
        // failure callback.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/list"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求时刻动态列表 返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                // Only result code 0000 parses resultInfo as a MomentBean; the no-rows case is
                // handled in the else branch.
                if(resultBean.getResultCode().equals("0000")){
                   MomentBean momentBean= JSON.parseObject(resultBean.getResultInfo(),MomentBean.class);
                    // An empty page shows the no-data view only when the list holds no rows, and
                    // marks that no more data follows. It does not clear rows already in the
                    // list or hide the RecyclerView.
                    if(momentBean.getList().size()>0){
                        // If dataList is null, the page becomes the list itself. Otherwise it is
                        // appended, except when islast was already true and this page also reports
                        // is_last 0. Trace: page 1 returns rows with is_last 0, so the rows are
                        // appended and islast becomes true; a later page with rows and is_last 0
                        // only shows the no-more-data toast.
                        if(accountVideoAdapter.dataList==null){
                            CommLogger.d("null == typeActAdapter.list");
                            accountVideoAdapter.dataList=momentBean.getList();
                            if(momentBean.getIs_last()==0){
                                islast=true;
                            }
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else");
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
                        // After merging, the adapter is notified, both the refresh and load-more
                        // indicators are stopped, and the list is shown in place of the no-data
                        // view.
                        accountVideoAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if(momentBean.getList().size()<=0){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        videoRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        if(accountVideoAdapter.dataList==null||accountVideoAdapter.dataList.isEmpty()){
                            nodataRl.setVisibility(View.VISIBLE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();

                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MomentSearchActivity.this);
                    finishVideosFailed();
                }
                else{
                    CommUtils.showToast(resultBean.getResultMsg());
                    finishVideosFailed();
                }
                // Runs after every result-code branch.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the indicators stop and load-more's page step is undone,
                // just as for an error code.
                CommUtils.showToast("网络连接失败");
                finishVideosFailed();
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Stops both indicators, then undoes a load-more step. Page 1 is never lowered, so a failed
     * first page stays at 1.
     */
    private void finishVideosFailed() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        if(page>1){
            page=page-1;
        }
    }

    @Override
    public void useMoment(MomentBean.Moment moment, int type,String phoneNum) {
        // Type 1 asks to delete, type 2 opens the share sheet, type 3 reloads from page one, and
        // type 4 opens a chat. Any other type does nothing.
        if(type==1){
            showSimpleDialog(moment);
        }else if(type==2){
            showShareDialog(moment);
        }else if(type==3){
            // Clears the rows and requests page one with the stored keyword, resetting islast so
            // the reloaded pages merge from the start.
            page=1;
            islast=false;
            if(accountVideoAdapter.dataList!=null){
                accountVideoAdapter.dataList.removeAll(accountVideoAdapter.dataList);
            }
            doGetVideos(page);
        }else if(type==4){
            // The moment's userId is sent as conNum to look up the contact before the chat opens.
            doGetContactsDetail(moment.getUserId());
        }
    }

    public void showShareDialog(MomentBean.Moment moment){
        // A new dialog is built on each call, with all four share listeners bound to this moment.
        shareDialog = new Dialog(MomentSearchActivity.this);
        shareDialog.setContentView(R.layout.dialog_pengyouquanshare);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        Window window = shareDialog.getWindow();
        // The sheet sits at the bottom at full width with a height that wraps its content.
        // Clearing the window background leaves only the layout's own background visible.
        layoutParams.gravity = Gravity.BOTTOM;
        //设置自定义的宽高
        layoutParams.height=ActionBar.LayoutParams.WRAP_CONTENT;
        layoutParams.width= ActionBar.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(layoutParams);
        shareDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout haoyouLayout = window.findViewById(R.id.ll_pengyouquanshare_haoyou);
        LinearLayout pyqLayout = window.findViewById(R.id.ll_pengyouquanshare_pyq);
        LinearLayout qunLayout = window.findViewById(R.id.ll_pengyouquanshare_qun);
        LinearLayout channelLayout = window.findViewById(R.id.ll_pengyouquanshare_channel);

        // Captured for the two video branches; it is used only when the moment's type is 1.
        String fileUrl=moment.getVideo_url();

        //分享给好友
        haoyouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //视频
                if(moment.getType()==1){
                    // The file name is the text after the last slash, lowercased; for example,
                    // a/b/Clip.MP4 gives clip.mp4. A URL with no slash yields the whole string,
                    // because lastIndexOf returns -1.
                    String fileNameTitle2= fileUrl.substring(fileUrl.lastIndexOf("/") + 1,fileUrl.length());
                    String fileNameTitle=fileNameTitle2.toLowerCase();
                    // mkdir creates only this one folder level under the external storage root.
                    File dir3=new File(Environment.getExternalStorageDirectory().getPath()+"/Kehuidownload/");
                    if (!dir3.exists()){
                        dir3.mkdir();//创建文件夹
                    }
                    String path3=Environment.getExternalStorageDirectory().getPath()+"/Kehuidownload/"+fileNameTitle;

                    File filee=new File(path3);
                    // If a file with that name already exists, the download is skipped and
                    // GoWechatUtils.goWechat runs directly. isFile is false both for a missing
                    // file and for a directory.
                    if(filee.isFile()){
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();

                    }else{
                        CommLogger.d("点击文件=== is file else");
                        // Both storage permissions are requested, and the download through
                        // downFileCancancelGowechat starts only when all of them are granted. It
                        // is given the same lowercased name that was checked above.
                        XXPermissions.with(MomentSearchActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(all){
                                    SaveNetPhotoUtils.downFileCancancelGowechat(MomentSearchActivity.this,fileUrl,fileNameTitle);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // On a permanent denial the app permission settings page opens;
                                // otherwise only a toast shows, and nothing is retried.
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(MomentSearchActivity.this, permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
                    }
                }else{
                    //图文
                    if(TextUtils.isEmpty(moment.getImages_url())){
                        // For a moment with no images, the title is copied and
                        // GoWechatUtils.goWechat runs. If both the images and the title are empty,
                        // the click does nothing and the sheet stays open.
                        if(!TextUtils.isEmpty(moment.getTitle())){  //文字是否为空
                            ClipData myClip = ClipData.newPlainText("text", moment.getTitle());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    }else{
                        //有图无链接图文
                        XXPermissions.with(MomentSearchActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(all){
                                    dogetInvitecode(moment);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(MomentSearchActivity.this, permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
                    }
                }
            }
        });

        //分享到朋友圈
        pyqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //视频
                if(moment.getType()==1){
                    // The same flow as the friends option: a video found locally goes straight to
                    // goWechat, a missing one is downloaded after the permission check, and images
                    // go through dogetInvitecode.
                    String fileNameTitle2= fileUrl.substring(fileUrl.lastIndexOf("/") + 1,fileUrl.length());
                    String fileNameTitle=fileNameTitle2.toLowerCase();
                    File dir3=new File(Environment.getExternalStorageDirectory().getPath()+"/Kehuidownload/");
                    if (!dir3.exists()){
                        dir3.mkdir();//创建文件夹
                    }
                    String path3=Environment.getExternalStorageDirectory().getPath()+"/Kehuidownload/"+fileNameTitle;

                    File filee=new File(path3);
                    if(filee.isFile()){
                        CommLogger.d("点击文件=== is file");
                        CommUtils.showToast("已保存，请到微信分享");
                        GoWechatUtils.goWechat();

                    }else{
                        CommLogger.d("点击文件=== is file else");
                        XXPermissions.with(MomentSearchActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(all){
                                    SaveNetPhotoUtils.downFileCancancelGowechat(MomentSearchActivity.this,fileUrl,fileNameTitle);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(MomentSearchActivity.this, permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
                    }
                }else{
                    //图文
                    if(TextUtils.isEmpty(moment.getImages_url())){
                        if(!TextUtils.isEmpty(moment.getTitle())){  //文字是否为空
                            ClipData myClip = ClipData.newPlainText("text", moment.getTitle());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制，请粘贴分享");
                            GoWechatUtils.goWechat();
                        }
                    }else{
                        //有图无链接图文
                        XXPermissions.with(MomentSearchActivity.this).permission("android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if(all){
                                    dogetInvitecode(moment);
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(MomentSearchActivity.this, permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
                    }
                }
            }
        });

        //分享到群聊
        qunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is dismissed first. Then the moment, serialized as JSON, is handed to
                // getMygroup with 8 for type 1 or 9 for type 2. For any other type the sheet
                // simply closes.
                if(shareDialog!=null&&shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
                if(moment.getType()==1){
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(moment),8);
                }else if(moment.getType()==2){
                    sharetoGpCnUtils.getMygroup(JSON.toJSONString(moment),9);
                }

            }
        });

        //分享到频道
        channelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the group option, but calls getMyChannel with the same 8 and 9 mapping.
                if(shareDialog!=null&&shareDialog.isShowing()){
                    shareDialog.dismiss();
                }
                if(moment.getType()==1){
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(moment),8);
                }else if(moment.getType()==2){
                    sharetoGpCnUtils.getMyChannel(JSON.toJSONString(moment),9);
                }

            }
        });
        shareDialog.show();
        // The slide animation runs on the container view only after show has attached the dialog's
        // window.
        CommUtils.slideToUp(shareDialog.getWindow().findViewById(R.id.ll_pengyouquanshare_container));
    }

    //图文相册分享
    public void dogetInvitecode(MomentBean.Moment moment){
        // Sends an empty form; only the token header goes with the request.
        Map<String,String> map=new HashMap<>();
        getInvitecode(map,CommUtils.getPreference("token"),moment);
    }
    //请求分享链接
    private void getInvitecode(Map map, String token, MomentBean.Moment moment) {
        // Fetches the share link and, on success, copies the title and saves the moment's photos
        // together with that link through SaveNetPhotoUtils.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "请求分享链接 数据返回值status: " +resultBean.getResultCode() + "message: " + resultBean.getResultMsg() +"data: "+resultBean.getResultInfo());
                // On 0000 the share_url is read, a non-empty title is placed on the clipboard, and
                // the image list is handed to savePhotosWithCodeGowechat with the link.
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean= JSON.parseObject(resultBean.getResultInfo(),InviteBean.class);
                    String sharelink=inviteBean.getShare_url();
                    if(!TextUtils.isEmpty(moment.getTitle())){  //文字是否为空
                        ClipData myClip = ClipData.newPlainText("text", moment.getTitle());
                        myClipboard.setPrimaryClip(myClip);
                    }
                    //把原图加上二维码
                    JSONArray jsonArraytamp=null;
                    try {
                        // images_url is read as JSON array text; for example, ["a.jpg","b.jpg"]
                        // becomes a list of two strings.
                        jsonArraytamp = new JSONArray(moment.getImages_url());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CommLogger.d("item时刻相册 jsonarry"+jsonArraytamp.toString());
                    List<String> myphotoList = JSON.parseArray(jsonArraytamp.toString(),String.class);
                    SaveNetPhotoUtils.savePhotosWithCodeGowechat(MomentSearchActivity.this,myphotoList,sharelink);
                }
                else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MomentSearchActivity.this);
                }
                else {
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

    protected void showSimpleDialog(MomentBean.Moment moment) {
        // Cancel has a null listener, so it only closes the dialog. Confirm deletes this moment.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定删除？");
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doDeleteMoment(moment);
            }
        });
        builder.create().show();
    }

    public void doDeleteMoment(MomentBean.Moment moment) {
        Map<String,String> map=new HashMap<>();
        // The moment's id is sent as a string.
        map.put("id",moment.getId()+"");
        postDeleteMoment(map,CommUtils.getPreference("token"),moment);
    }

    private void postDeleteMoment(Map map, String token,MomentBean.Moment moment) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/del"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求删除我的时刻动态 返回值===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());
                // On success the static MomentsFragment.isrefreshData flag is set, the moment is
                // removed from dataList by equals, and the adapter is notified. No toast shows,
                // and the no-data view is not toggled even if the list becomes empty.
                if(resultBean.getResultCode().equals("0000")){
                    MomentsFragment.isrefreshData=true;
                    accountVideoAdapter.dataList.remove(moment);
                    accountVideoAdapter.notifyDataSetChanged();
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MomentSearchActivity.this);
                }
                else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * For 123 only the first result is checked, and an empty result counts as not granted. For
     * DOWNLOADPERMISSION any single denial shows "需要开启权限". An empty grantResults array leaves
     * denied false and shows the success toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first. Codes other than 123 and DOWNLOADPERMISSION reach only super.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==123){
            if(grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED  ){
                CommUtils.showToast("开启权限成功，请再次点击保存分享");
            }else {
                CommUtils.showToast("需要开启权限");
            }
        }else if(requestCode==DOWNLOADPERMISSION){
            boolean denied=false;
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] == PackageManager.PERMISSION_DENIED){ denied=true;  }
            }
            if(denied){
                CommUtils.showToast("需要开启权限");
            }else{
                CommUtils.showToast("权限已开启，请点击分享");
            }
        }
    }

    public void doGetContactsDetail(String contactsNum) {
        Map<String,String> map=new HashMap<>();
        // useMoment type 4 passes the moment's userId here.
        map.put("conNum",contactsNum);
        getContactsDetail(map,CommUtils.getPreference("token"));
    }

    private void getContactsDetail(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "请求获取联系人资料 群资料 status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                // On success ChatActivity starts with the account, the conNum as id, and the
                // nickname taken from the response.
                if (resultBean.getResultCode().equals("0000")) {
                    UserinfoBean userinfoBean=JSON.parseObject(resultBean.getResultInfo(),UserinfoBean.class);
                    Intent intent1 = new Intent(MomentSearchActivity.this, ChatActivity.class);
                    intent1.putExtra("account",userinfoBean.getAccount());
                    intent1.putExtra("id",userinfoBean.getConNum());
                    intent1.putExtra("nickname",userinfoBean.getNick_name());
                    startActivity(intent1);
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(MomentSearchActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Here the dialog is dismissed only while it is showing, whereas the other
                // handlers dismiss it whenever it is non-null.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // The failed request's URL is logged along with the toast.
                CommLogger.d("网络连接失败:"+request.url().toString());
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }


}
