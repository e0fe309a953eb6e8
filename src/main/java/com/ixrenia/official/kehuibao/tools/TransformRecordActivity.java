/*
 * Lists the user's file-conversion records and lets each converted file be opened or shared.
 * initView attaches an empty adapter and starts the first load, and pull-to-refresh clears the
 * list and loads again. Both go through getFiletransformRecordinfo, which posts the stored token
 * to the list endpoint and feeds the parsed records to the adapter or shows the no-data view. The
 * adapter's dataList is shared state, written by the activity and read by the adapter. A tap on a
 * row or its share label calls openTransformedFile. It probes the remote URL, then opens or shares
 * a copy already saved under Kehuidownload, or asks for storage permission and hands the download
 * to SaveNetPhotoUtils.
 */
package com.ixrenia.official.kehuibao.tools;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.FileTransformRecordBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.openfile.OpenFile;
import com.ixrenia.official.kehuibao.photoutil.FileProviderUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TransformRecordActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    private FileTransformRecordAdapter fileTransformRecordAdapter;
    private RecyclerView transformRecordRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private int page;
    private int pagesize;
    private boolean islast = false;

    /**
     * The loading dialog is fetched before initView because initView already starts the first
     * request, whose callbacks check and dismiss it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_transformrecord);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_transformrecord);
        transformRecordRecyclerView = findViewById(R.id.recyclerview_filetransformrecord);
        nodataRl = findViewById(R.id.rl_nodata_filetransformrecord);
        refreshLayout = findViewById(R.id.smartrefresh_filetransformrecord);
        // Vertical list on the custom layout manager, with scrolling explicitly switched on.
        CustomLinearLayoutManager linearLayoutManager_location = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager_location.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager_location.setScrollEnabled(true);
        transformRecordRecyclerView.setLayoutManager(linearLayoutManager_location);
        // The adapter starts on an empty list, so getItemCount returns 0 and nothing is drawn
        // until the first response replaces dataList.
        fileTransformRecordAdapter = new FileTransformRecordAdapter(new ArrayList<FileTransformRecordBean>());
        transformRecordRecyclerView.setAdapter(fileTransformRecordAdapter);
        // Auto load-more is off; the list is reloaded only by the initial call below and by
        // pull-to-refresh.
        refreshLayout.setEnableAutoLoadMore(false);
        page = 1;
        pagesize = 10;
        doGeFiletransformRecordInfo();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Refresh empties the current list in place (removeAll with the list itself clears it) and
        // redraws before the new request, so old rows vanish at once; if the request then fails,
        // the list stays empty.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(fileTransformRecordAdapter.dataList != null){
                    fileTransformRecordAdapter.dataList.removeAll(fileTransformRecordAdapter.dataList);
                    fileTransformRecordAdapter.notifyDataSetChanged();
                }
                doGeFiletransformRecordInfo();
            }
        });
    }

    /**
     * The list request sends an empty form map, with only the stored token added.
     */
    public void doGeFiletransformRecordInfo(){
        Map<String, String> map = new HashMap<String,String>();

        String token = CommUtils.getPreference("token");
        getFiletransformRecordinfo(map, token);
    }

    private void getFiletransformRecordinfo(Map<String, String> map, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/ChangeInfoList"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取文件转换记录 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                // On "0000", resultInfo is a JSON array string parsed into beans; a null parse and
                // an empty list both show the no-data view and hide the list.
                if (result1.getResultCode().equals("0000")) {
                    List<FileTransformRecordBean> dataList = JSON.parseArray(result1.getResultInfo(), FileTransformRecordBean.class);
                    if(dataList != null){
                        if(dataList.size() > 0){
                            // The adapter's list reference is swapped for the parsed one rather
                            // than copied into, so the next refresh clears this new list.
                            fileTransformRecordAdapter.dataList = dataList;
                            fileTransformRecordAdapter.notifyDataSetChanged();
                            nodataRl.setVisibility(View.GONE);
                            transformRecordRecyclerView.setVisibility(View.VISIBLE);
                        }else{
                            nodataRl.setVisibility(View.VISIBLE);
                            transformRecordRecyclerView.setVisibility(View.GONE);
                        }
                    }else{
                        nodataRl.setVisibility(View.VISIBLE);
                        transformRecordRecyclerView.setVisibility(View.GONE);
                    }
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(TransformRecordActivity.this);
                }
                // Refresh and load-more are finished whatever the result code.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The dialog is dismissed only if it is showing, so nothing happens when the load
                // came from pull-to-refresh without the dialog.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                refreshLayout.finishRefresh();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Posts the record id with the stored token to the detail endpoint; a "1414" or "1313" reply
     * logs the user out.
     */
    public void doGeFiletransformDetail(String id){
        Map<String, String> map = new HashMap<String,String>();
        map.put("id", id);
        String token = CommUtils.getPreference("token");
        getFiletransformDetail(map, token);
    }

    private void getFiletransformDetail(Map<String, String> map, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/changeInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取文件转换记录详情 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {

                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(TransformRecordActivity.this);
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
     * dataList is public because the activity both clears it on refresh and replaces it after a
     * load; every change must be followed by notifyDataSetChanged.
     */
    private class FileTransformRecordAdapter extends RecyclerView.Adapter<FileTransformRecordAdapter.ViewHolder> {

        public List<FileTransformRecordBean> dataList;

        private FileTransformRecordAdapter(List<FileTransformRecordBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public FileTransformRecordAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filetransformrecord, parent, false);
            FileTransformRecordAdapter.ViewHolder holder = new FileTransformRecordAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Rows are recycled, so visibility and texts are written on every bind to overwrite
            // whatever an earlier record left in the holder.
            holder.itemView.setVisibility(View.VISIBLE);
            final FileTransformRecordBean fileTransformRecordBean = dataList.get(position);
            if(TextUtils.isEmpty(fileTransformRecordBean.getQiniu_file_url())){
                holder.titleTv.setText(fileTransformRecordBean.getChange_file_format()+"转"+fileTransformRecordBean.getTarget_file_format());
            }else{
                String url = fileTransformRecordBean.getQiniu_file_url();
                String fileNameTitle = url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
                holder.titleTv.setText(fileTransformRecordBean.getChange_file_format()+"转"+fileTransformRecordBean.getTarget_file_format()+"-"+fileNameTitle);
            }
            holder.timeTv.setText(fileTransformRecordBean.getCreate_time());
            holder.beforeTv.setText("原文件名："+fileTransformRecordBean.getChange_file_name());
            // Status "0" and "4" both read as success and show the tips line; "1", "2" and "3"
            // hide it with their own labels, and any other value shows "其他" without tips.
            if(fileTransformRecordBean.getChange_status().equals("0")){
                holder.stateTv.setText("转换成功");
                holder.tipsTv.setVisibility(View.VISIBLE);
            }else if(fileTransformRecordBean.getChange_status().equals("1")){
                holder.tipsTv.setVisibility(View.GONE);
                holder.stateTv.setText("转换中");
            }else if(fileTransformRecordBean.getChange_status().equals("2")){
                holder.tipsTv.setVisibility(View.GONE);
                holder.stateTv.setText("转换失败");
            }else if(fileTransformRecordBean.getChange_status().equals("3")){
                holder.tipsTv.setVisibility(View.GONE);
                holder.stateTv.setText("已上传");
            }else if(fileTransformRecordBean.getChange_status().equals("4")){
                holder.tipsTv.setVisibility(View.VISIBLE);
                holder.stateTv.setText("转换成功");
            }else{
                holder.tipsTv.setVisibility(View.GONE);
                holder.stateTv.setText("其他");
            }
            // Tapping the row opens the file and tapping the share label shares it; both go
            // through openTransformedFile and only toast while the URL is still empty.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(fileTransformRecordBean.getQiniu_file_url())){
                        openTransformedFile(fileTransformRecordBean.getQiniu_file_url(),false);
                    }else{
                        CommUtils.showToast("文件转换中，请刷新后再试");
                    }
                }
            });
            holder.shareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(fileTransformRecordBean.getQiniu_file_url())){
                        openTransformedFile(fileTransformRecordBean.getQiniu_file_url(),true);
                    }else{
                        CommUtils.showToast("文件转换中，请刷新后再试");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up the six text views once per inflated row, so binding does not search the view
         * hierarchy again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, beforeTv, timeTv, shareTv, stateTv, tipsTv;
            public ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tv_itemfiletransformrecord_title);
                beforeTv = view.findViewById(R.id.tv_itemfiletransformrecord_before);
                timeTv = view.findViewById(R.id.tv_itemfiletransformrecord_date);
                shareTv = view.findViewById(R.id.tv_itemfiletransformrecord_share);
                stateTv = view.findViewById(R.id.tv_itemfiletransformrecord_state);
                tipsTv = view.findViewById(R.id.tv_itemfiletransformrecord_tips);
            }
        }
    }

    /**
     * The local path is turned into a content URI by FileProviderUtils and offered through a
     * chooser. setFlags replaces all flags, so the read-grant flag has to be added after it;
     * swapping the two calls would drop the grant.
     */
    private void shareFile(String fileUEl){

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.putExtra(Intent.EXTRA_STREAM, FileProviderUtils.uriFromFile(this, new File(fileUEl)));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.setType("*/*");
        startActivity(Intent.createChooser(sendIntent, "将文件分享到"));
    }

    /**
     * This first sends a GET to the file URL. The response is closed unread, so the call only
     * chooses between a toast on failure and the local-copy or download path on success.
     */
    private void openTransformedFile(final String fileUrl, final boolean isShare){
        // The callbacks build the local file name from this copy.
        final String url = fileUrl;
        // A new OkHttpClient is built for each tap; the callbacks below run on its worker thread,
        // not the main thread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(fileUrl)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommUtils.showToast("文件缓存中，请刷新后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing first is enough because isSuccessful reads only the status code already
                // received, not the body.
                response.close();
                if (!response.isSuccessful()) {
                    CommUtils.showToast("文件缓存中，请刷新后再试");
                    throw new IOException("" + response);
                }
                String fileNameTitle = url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
                // mkdir creates the single Kehuidownload folder directly under the external
                // storage root.
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                if(!file.exists()){
                    file.mkdir();
                }
                String fileSavePath = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + fileNameTitle;
                File file1 = new File(fileSavePath);
                // An existing file with that name is used as it is, with no new download, for both
                // opening and sharing.
                if(file1.isFile()){
                    CommLogger.d("点击文件=== is file");
                    if(isShare){
                        shareFile(fileSavePath);
                    }else{
                        // OpenFile builds the intent for the saved path, and a chooser lets the
                        // user pick the app that opens it.
                        Intent intent = OpenFile.openFile(fileSavePath, TransformRecordActivity.this);
                        startActivity(Intent.createChooser(intent, "选择程序"));
                    }
                }else{
                    CommLogger.d("点击文件=== is file else");
                            // With no local copy, read and write storage permission are requested
                            // first; the download starts only from onGranted.
                            XXPermissions.with(TransformRecordActivity.this)
                .permission(Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant does nothing; both permissions must be granted before a
                        // download begins.
                        if (all) {
                            // This runs on OkHttp's thread; the download helpers show their
                            // progress dialog, so they are started on the main thread.
                            if(isShare){
                                runOnUiThread(() -> SaveNetPhotoUtils.downFileToShare(TransformRecordActivity.this, fileUrl, fileNameTitle));
                            }else{
                                runOnUiThread(() -> SaveNetPhotoUtils.downFileCancancel(TransformRecordActivity.this, fileUrl, fileNameTitle));
                            }

                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(TransformRecordActivity.this, permissions);
                        } else {
                            // A denial that may still be asked again only toasts; the next tap
                            // repeats the request.
                            CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
                }
            }
        });
    }
}
