/*
 * Shows the user's favorites as a paged list with pull-to-refresh and load-more, and lets the user
 * cancel a favorite by long-pressing it. onCreate builds the views and asks for page 1. The
 * refresh and load-more listeners change the shared page and islast fields and call
 * doGetCollcetlist, which posts pageNo and pageSize with the stored token. The response callback
 * appends to the adapter's list or shows the empty view, and a failed request steps page back.
 * CollectAdapter picks a row layout from each item's favorite_sort and parses that item's
 * favorite_data to fill the row. A confirmed long-press posts a cancel, and on "0000" the list is
 * cleared and reloaded from page 1.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
import com.ixrenia.official.kehuibao.Bean.NewCollectBean;
import com.ixrenia.official.kehuibao.Bean.NewCollectionBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.adapter.MyImageAdapter;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.openfile.OpenFile;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity and its adapter share one list object: the activity adds to it, empties it or
 * replaces it, then calls notifyDataSetChanged. The adapter reads the same list for its counts and
 * rows.
 */
public class NewCollectActivity extends AppCompatActivity {
    private RecyclerView collectrecyclerView;
    private LinearLayout backLl;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    /**
     * Stays null until getInvitecode's "0000" branch stores the share_url. Every image row bound
     * after that passes the value to its MyImageAdapter.
     */
    private String shareUrl;
    /**
     * The activity reads and writes this adapter's private mDatas field directly. Java allows this
     * because CollectAdapter is an inner class.
     */
    private CollectAdapter collectAdapter;
    /**
     * page is 1-based. Load-more increments it before sending the request, and onListRequestFailed
     * steps it back. pagesize is set to 10 in initView and never changes.
     */
    private int page, pagesize;
    /**
     * Set true when a non-empty page arrives with is_last equal to 0. Refresh and a successful
     * cancel reset it to false. Once it is true, a later page that also has is_last 0 is not
     * appended.
     */
    private boolean islast=false;
    /**
     * Request code for the storage permission prompt in the file row's click handler.
     * onRequestPermissionsResult matches on it so that it reacts only to that prompt.
     */
    private final int DOWNLOADPERMISSION =33333;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newcollect);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before initView runs, because initView starts the first request
        // and postGetCollectlist calls loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        // Must run after initView, because the listeners are attached to backLl and refreshLayout,
        // which initView looks up.
        initEventListener();
    }

    private void initView() {
        collectrecyclerView = findViewById(R.id.rv_newcollect);
        backLl = findViewById(R.id.ll_back_newcollect);
        nodataRl=findViewById(R.id.rl_nodata_newcollect);
        refreshLayout = findViewById(R.id.smartrefresh_newcollect);
        CustomLinearLayoutManager groupLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        groupLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        groupLayoutManager.setScrollEnabled(true);
        collectrecyclerView.setLayoutManager(groupLayoutManager);
        refreshLayout.setEnableAutoLoadMore(false); //设置是否启用列表惯性滑动到底部时自动加载更多
        // The adapter starts with an empty list that is not null. Later responses therefore take
        // the append branch of the callback instead of adopting the response list.
        List<NewCollectBean.Collect> mDatas = new ArrayList<>();
        collectAdapter = new CollectAdapter(this, mDatas);
        collectrecyclerView.setAdapter(collectAdapter);
        page = 1;
        pagesize = 10;
        // Passes the literals 1 and 10, which match the page and pagesize values set just above.
        // Keep them in step if either one changes.
        doGetCollcetlist(1, 10, 1);
    }

    private void initEventListener() {
        backLl.setOnClickListener(v -> finish());
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging from page 1 and clears the end-of-data flag, so the
                // reload is appended to an empty list.
                page = 1;
                islast=false;
                if(collectAdapter.mDatas!=null){
                    // Removing a list's own elements from itself empties it but keeps the same
                    // object. This matters because the adapter holds this exact reference.
                    collectAdapter.mDatas.removeAll(collectAdapter.mDatas);
                    collectAdapter.notifyDataSetChanged();
                }
                doGetCollcetlist(page,pagesize,1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request is sent. If the request fails,
                // onListRequestFailed undoes the step: page 2 becomes 3, then goes back to 2, so
                // the next load-more asks for page 3 again.
                page++;
                doGetCollcetlist(page,pagesize,1);
            }
        });
        
    }

    /**
     * Sends both numbers as decimal strings. For example, page 3 with size 10 sends pageNo "3" and
     * pageSize "10", along with the token saved under the preference key "token".
     */
    public void doGetCollcetlist(int pageno, int pagesize, int type) {
        Map<String, String> maps = new HashMap();
        maps.put("pageNo",pageno+"");
        maps.put("pageSize",pagesize+"");
        postGetCollectlist(maps,CommUtils.getPreference("token"),type);
    }

    private void postGetCollectlist(Map maps, String token, int type) {
        // Shown for every list request. Each branch of both callbacks dismisses it at the end.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/home/getFavorites/v1");
        NetRequest.postFormRequestwithHead(url,token,maps, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The response is an envelope, parsed with fastjson into ResultBean. Its
                // resultInfo holds the page as a JSON string, which is parsed a second time below.
                final ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "请求新的收藏表列2222表返回值===status: " + resultbean.getResultCode() + "\n" + "message: " + resultbean.getResultMsg() + "\n" + "data: " + resultbean.getResultInfo());
                if (resultbean.getResultCode().equals("0000")) {
                    final NewCollectBean newCollectBean = JSON.parseObject(resultbean.getResultInfo(), NewCollectBean.class);
                    // Only a non-empty page changes the list. An empty one goes to the else branch
                    // below.
                    if (newCollectBean.getList().size()>0) {
                        // If the list is null, the response list becomes the adapter's list
                        // directly instead of being copied.
                        if (null==collectAdapter.mDatas){
                            CommLogger.d("null == typeActAdapter.list");
                            collectAdapter.mDatas=newCollectBean.getList();
                            if (newCollectBean.getIs_last()==0){
                                islast=true;
                            }
                        }else{
                            CommLogger.d("null == typeActAdapter.list   else");
                            // Trace with islast false: page 2 arrives with is_last 0, so its items
                            // are appended and islast becomes true. If load-more then returns page
                            // 3, also with is_last 0, nothing is appended and the "no more data"
                            // toast is shown instead.
                            if (newCollectBean.getIs_last()==0){
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                }
                                else {
                                    collectAdapter.mDatas.addAll(newCollectBean.getList());
                                }
                                islast=true;
                            }else {
                                // Any is_last value other than 0 appends the page as usual.
                                collectAdapter.mDatas.addAll(newCollectBean.getList());
                            }
                        }
                        collectAdapter.notifyDataSetChanged();
                        // Both indicators are ended here because one callback serves the refresh
                        // gesture and the load-more gesture alike.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (newCollectBean.getList().size()<=0){
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // Data is present, so the list is shown and the empty-state view is
                        // hidden.
                        nodataRl.setVisibility(View.GONE);
                        collectrecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An empty list in the response shows the empty-state view when nothing is
                        // loaded yet, and stops both the refresh and load-more indicators.
                        if (collectAdapter.mDatas == null || collectAdapter.mDatas.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            collectrecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultbean.getResultCode().equals("1414") || resultbean.getResultCode().equals("1313")) {//登录错误
                    // For these two result codes, paging is rolled back and the indicators stop,
                    // the user is logged out through LogoutUtils, and the server's message is
                    // shown.
                    onListRequestFailed();
                    LogoutUtils.Logout(NewCollectActivity.this);
                    CommUtils.showToast(resultbean.getResultMsg());
                } else {
                    // Any other result code rolls back paging and shows the server's message
                    // without logging out.
                    onListRequestFailed();
                    CommUtils.showToast(resultbean.getResultMsg());
                }
                // Reached after every branch of the result-code check, so the dialog shown at the
                // start is closed.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure is handled like an error result code: the page is stepped
                // back, the indicators stop and a network-failure toast is shown.
                onListRequestFailed();
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Steps the page counter back after a failed request and ends the refresh and load-more.
     */
    private void onListRequestFailed() {
        // The guard keeps page at 1 or above. A failed first-page request leaves page at 1, and a
        // failed load of page 4 leaves it at 3.
        if (page > 1) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
    
    /**
     * Each row comes from one favorite entry. favorite_sort chooses the layout, and favorite_data
     * is a string whose format depends on that sort: a JSON object for goods, video, audio, file
     * and text, and a JSON array of strings for images.
     */
    private class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<NewCollectBean.Collect> mDatas;   
        private LayoutInflater mLayoutInflater;
        
        /**
         * View type codes returned by getItemViewType and read back in onCreateViewHolder. Any
         * sort string not matched in getItemViewType gives TYPE_OTHER.
         */
        public static final int TYPE_GOODS = 0;
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMG= 2;
        public static final int TYPE_VIDEO= 3;
        public static final int TYPE_AUDIO= 4;
        public static final int TYPE_FILE= 5;
        public static final int TYPE_VOICE= 6;
        public static final int TYPE_OTHER= -1;
        
        public CollectAdapter(Context context, List<NewCollectBean.Collect> datas) {
            this.mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            this.mDatas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // favorite_sort must not be null, because equals is called on it. The strings are
            // compared case by case, so "Img" falls through to TYPE_OTHER.
            if (mDatas.get(position).getFavorite_sort().equals("goods")) {
                return TYPE_GOODS;
            } else if (mDatas.get(position).getFavorite_sort().equals("img")){
                return TYPE_IMG;
            } else if (mDatas.get(position).getFavorite_sort().equals("video")){
                return TYPE_VIDEO;
            } else if (mDatas.get(position).getFavorite_sort().equals("audio")){
                return TYPE_AUDIO;
            } else if (mDatas.get(position).getFavorite_sort().equals("file")){
                return TYPE_FILE;
            } else if (mDatas.get(position).getFavorite_sort().equals("voice")){
                return TYPE_VOICE;
            } else if (mDatas.get(position).getFavorite_sort().equals("text")){
                return TYPE_TEXT;
            } else {
                return TYPE_OTHER;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each type inflates its own layout with attachToRoot false, because the RecyclerView
            // attaches the row itself. TYPE_OTHER and any unknown code use the generic layout.
            if (viewType == TYPE_GOODS) {
                View view = mLayoutInflater.inflate(R.layout.item_collectgoods, parent, false);
                return new TypeGoodsViewHolder(view);
            } else if (viewType == TYPE_IMG) {
                View view = mLayoutInflater.inflate(R.layout.item_collectimg, parent, false);
                return new TypeImgViewHolder(view);
            } else if (viewType == TYPE_VIDEO) {
                View view = mLayoutInflater.inflate(R.layout.item_collectvideo, parent, false);
                return new TypeVideoViewHolder(view);
            } else if (viewType == TYPE_AUDIO) {
                View view = mLayoutInflater.inflate(R.layout.item_collectaudio, parent, false);
                return new TypeAudioViewHolder(view);
            } else if (viewType == TYPE_FILE) {
                View view = mLayoutInflater.inflate(R.layout.item_collectfile, parent, false);
                return new TypeFileViewHolder(view);
            } else if (viewType == TYPE_VOICE) {
                View view = mLayoutInflater.inflate(R.layout.item_collectvoice, parent, false);
                return new TypeVoiceViewHolder(view);
            }else if (viewType == TYPE_TEXT) {
                View view = mLayoutInflater.inflate(R.layout.item_collecttext, parent, false);
                return new TypeTextViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.item_collectother, parent, false);
                return new TypeOhterViewHolder(view);
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final NewCollectBean.Collect collect = mDatas.get(position);
            // The listener is set again on every bind, so a recycled row always acts on the entry
            // now shown at its position. Returning true consumes the long press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommLogger.d("收藏长按的id===" + collect.getId());
                    showDeleteDialog(collect.getId());
                    return true;
                }
            });
            if (holder instanceof TypeGoodsViewHolder) {
                ((TypeGoodsViewHolder) holder).timeTv.setText(collect.getFavorite_time());
                String favoritedata = collect.getFavorite_data();
                // The goods payload is a JSON object mapped onto NewCollectionBean.List. Its name,
                // image URL and price fill the row.
                NewCollectionBean.List newCollectGoods = JSON.parseObject(favoritedata, NewCollectionBean.List.class);
                ((TypeGoodsViewHolder) holder).titleTv.setText(newCollectGoods.getGoodsName());
                // The same image serves as placeholder and error image, and Glide may cache both
                // the source and transformed results on disk.
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(NewCollectActivity.this).load(newCollectGoods.getGoodsImgUrl()).apply(options).into(((TypeGoodsViewHolder) holder).iconIv);
                ((TypeGoodsViewHolder) holder).priceTv.setText("¥" + AmountUtil.changeF2Y(newCollectGoods.getPrice()));
            }
            if (holder instanceof TypeImgViewHolder) {
                ((TypeImgViewHolder) holder).timeTv.setText(collect.getFavorite_time());
                String favoritedata = collect.getFavorite_data();
                // This parses the JSON array by hand. All double quotes are removed, the first and
                // last characters (the brackets) are dropped, and the rest is split on commas. For
                // example, ["a.jpg","b.jpg"] becomes [a.jpg,b.jpg], then a.jpg,b.jpg, then the two
                // entries a.jpg and b.jpg. Entries must not contain commas or quotes.
                String substring = favoritedata.replaceAll("\"", "");
                // Arrays.asList returns a fixed-size list backed by the array, so entries cannot
                // be added to it or removed from it.
                List<String> list = Arrays.asList((substring.substring(1, substring.length() - 1).split(",")));
                for (int i = 0; i < list.size(); i++) {
                    CommLogger.d("收藏图片===" + " id==: " + collect.getFavorite_id() + "|||" + list.get(i));
                }
                // The second constructor argument is the image count for one or two images and 3
                // for more. Five images pass 3, for example. Scrolling is turned off in both
                // cases.
                if (list.size() <= 2) {
                    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(NewCollectActivity.this, list.size());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    layoutManager.setScrollEnabled(false); //设置是否可以滑动，true:可以，false:不可以--竖直方向
                    ((TypeImgViewHolder) holder).imgrecyclerView.setLayoutManager(layoutManager);
                    // Gets a new image adapter on every bind, built with the parsed URL list, this
                    // activity passed twice, the current shareUrl, 3 and an empty string.
                    MyImageAdapter messageFileAdapter = new MyImageAdapter(list, NewCollectActivity.this, NewCollectActivity.this, shareUrl, 3, "");
                    ((TypeImgViewHolder) holder).imgrecyclerView.setAdapter(messageFileAdapter);
                } else {
                    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(NewCollectActivity.this, 3);
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    layoutManager.setScrollEnabled(false); //设置是否可以滑动，true:可以，false:不可以--竖直方向
                    ((TypeImgViewHolder) holder).imgrecyclerView.setLayoutManager(layoutManager);
                    MyImageAdapter messageFileAdapter = new MyImageAdapter(list, NewCollectActivity.this, NewCollectActivity.this, shareUrl, 3, "");
                    ((TypeImgViewHolder) holder).imgrecyclerView.setAdapter(messageFileAdapter);
                }
            }
            if (holder instanceof TypeVideoViewHolder) {
                ((TypeVideoViewHolder) holder).timeTv.setText(collect.getFavorite_time());
                // The payload must be a JSON object with a "url" key. If parsing fails or the key
                // is missing, the exception is caught and printed, and only the time is set.
                try {
                    String favoritedata = collect.getFavorite_data();
                    JSONObject jobjcet = new JSONObject(favoritedata);
                    final String urlvideo = jobjcet.getString("url");
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.video_loadfail);
                    options.placeholder(R.mipmap.video_loadfail);
                    // The cover is loaded from the video URL with a fixed query suffix appended.
                    // mContext is this activity, passed in by initView.
                    Glide.with(mContext).
                            load(urlvideo+"?vframe/jpg/offset/1")
                            .apply(options)
                            .into(((TypeVideoViewHolder) holder).iconIv);
                    ((TypeVideoViewHolder) holder).playIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommLogger.d("视频播放地址===" + urlvideo);
                            // The play button opens VideoPlayActivity and passes the video URL as
                            // the "url" extra.
                            Intent videoIntent = new Intent(NewCollectActivity.this, VideoPlayActivity.class);
                            videoIntent.putExtra("url", urlvideo);
                            startActivity(videoIntent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (holder instanceof TypeAudioViewHolder) {
                ((TypeAudioViewHolder) holder).timeTv.setText(collect.getFavorite_time());
                // These are declared final outside the try so the click listener below can capture
                // them. They are assigned only if all four keys parse.
                final String url, title, singer, logo;
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
                options.priority(Priority.HIGH);
                options.error(R.drawable.defaultmusicicon);
                options.placeholder(R.drawable.defaultmusicicon);
                // title, singer, logo and url are all required. A missing key throws
                // JSONException, which leaves the play button without a new listener.
                try {
                    String favoritedata = collect.getFavorite_data();
                    JSONObject jobjcet = new JSONObject(favoritedata);
                    title = jobjcet.getString("title");
                    singer = jobjcet.getString("singer");
                    logo = jobjcet.getString("logo");
                    url = jobjcet.getString("url");
                    ((TypeAudioViewHolder) holder).titleTv.setText(title);
                    Glide.with(NewCollectActivity.this).load(logo).apply(options).into(((TypeAudioViewHolder) holder).iconIv);
                    ((TypeAudioViewHolder) holder).singerTv.setText(singer);
                    ((TypeAudioViewHolder) holder).playIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gives the track's title, url, logo and singer to the musicPlayUtils
                            // object held by MainActivity's instance. Then it sets that object's
                            // musicPlayInterface field to null.
                            MainActivity.getInstance().musicPlayUtils.showNotificationMusic(title, url, logo, singer);
                            MainActivity.getInstance().musicPlayUtils.musicPlayInterface = null;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (holder instanceof TypeFileViewHolder) {
                ((TypeFileViewHolder) holder).timeTv.setText(collect.getFavorite_time());
                try {
                    String favoritedata = collect.getFavorite_data();
                    JSONObject jobjcet = new JSONObject(favoritedata);
                    final String fileUrl = jobjcet.getString("url");
                    // The displayed name is the text after the last slash, in lower case. For
                    // example, a/b/Report.PDF shows as report.pdf, and a URL without a slash keeps
                    // its whole text.
                    final String fileNameTitle = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
                    final String fileName = fileNameTitle.toLowerCase();
                    ((TypeFileViewHolder) holder).titleTv.setText(fileName);
                    ((TypeFileViewHolder) holder).containerLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the Kehuidownload folder in external storage and creates it if
                            // missing. mkdir creates one level only, which is enough because its
                            // parent already exists.
                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            String path = Environment.getExternalStorageDirectory().getPath() + "/Kehuidownload/" + fileName;
                            File file1 = new File(path);
                            // If a file with the lowercased name is already in the folder, it is
                            // opened through an app chooser instead of being downloaded again.
                            if (file1.isFile()) {
                                CommLogger.d("点击文件=== is file");
                                startActivity(Intent.createChooser(OpenFile.openFile(path, NewCollectActivity.this), "选择程序"));
                            } else {
                                CommLogger.d("点击文件=== is file else");
                                // Without write permission, both storage permissions are requested
                                // and nothing is downloaded on this tap. The user has to tap the
                                // row again after granting.
                                if (ActivityCompat.checkSelfPermission(NewCollectActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(NewCollectActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, DOWNLOADPERMISSION);
                                } else {
                                    // With permission granted, the file is downloaded from its URL
                                    // under the lowercased name.
                                    SaveNetPhotoUtils.downFileCancancel(NewCollectActivity.this, fileUrl, fileName);
                                }
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Voice rows get only their time filled in. favorite_data is not read for them.
            if (holder instanceof TypeVoiceViewHolder) {
                ((TypeVoiceViewHolder) holder).timeTv.setText(collect.getFavorite_time());
            }
            if (holder instanceof TypeTextViewHolder) {
                ((TypeTextViewHolder) holder).timeTv.setText(collect.getFavorite_time());
                try {
                    String favoritedata = collect.getFavorite_data();
                    JSONObject jobjcet = new JSONObject(favoritedata);
                    // Text payloads must be a JSON object with a "text" key. Otherwise the
                    // exception is printed and the content keeps whatever it showed before.
                    String text = jobjcet.getString("text");
                    ((TypeTextViewHolder) holder).contentTv.setText(text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Unrecognized sorts show only the favorite time.
            if (holder instanceof TypeOhterViewHolder) {
                ((TypeOhterViewHolder) holder).timeTv.setText(collect.getFavorite_time());
            }
        }
        @Override
        public int getItemCount() {
            // Reads the shared list, so it reflects any change the activity makes before it calls
            // notifyDataSetChanged.
            return mDatas.size();
        }


        /**
         * Holds the views of a goods row, looked up once when the row is inflated.
         */
        private class TypeGoodsViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, priceTv, typeTv, timeTv;
            ImageView iconIv, typeIv;
            TypeGoodsViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollect_title);
                priceTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollect_price);
                typeTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollect_type);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollect_time);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemnewcollect_icon);
                typeIv = (ImageView) itemView.findViewById(R.id.iv_itemnewcollect_typeicon);
            }

        }
        /**
         * Holds the views of an image row. The nested RecyclerView gets a new layout manager and
         * adapter on each bind.
         */
        private class TypeImgViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv, contentTv;
            RecyclerView imgrecyclerView;
            TypeImgViewHolder(View itemView) {
                super(itemView);
                contentTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollectimg_content);
                imgrecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_itemnewcollectimg);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollectimg_time);
            }
        }
        /**
         * Holds the views of a video row: the cover image, the play button and the time.
         */
        private class TypeVideoViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            ImageView iconIv, playIv;
            TypeVideoViewHolder(View itemView) {
                super(itemView);
                timeTv = (TextView) itemView.findViewById(R.id.tv_itemnewcollectvideo_time);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemnewcollectvideo_icon);
                playIv = (ImageView) itemView.findViewById(R.id.iv_itemnewcollectvideo_play);
            }
        }
        /**
         * Holds the views of an audio row: title, singer, cover, play button and time.
         */
        private class TypeAudioViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv, titleTv, singerTv;
            ImageView iconIv, playIv;
            TypeAudioViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemnewcollectaudio_name);
                singerTv = itemView.findViewById(R.id.tv_itemnewcollectaudio_singer);
                timeTv = itemView.findViewById(R.id.tv_itemnewcollectaudio_time);
                iconIv = itemView.findViewById(R.id.iv_itemnewcollectaudio_icon);
                playIv = itemView.findViewById(R.id.iv_itemnewcollectaudio_play);
            }
        }
        /**
         * Holds the views of a file row. containerLl is the tap target that opens or downloads the
         * file.
         */
        private class TypeFileViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv, titleTv, sizeTv;
            ImageView iconIv;
            LinearLayout containerLl;
            TypeFileViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemnewcollectfile_name);
                sizeTv = itemView.findViewById(R.id.tv_itemnewcollectfile_size);
                timeTv = itemView.findViewById(R.id.tv_itemnewcollectfile_time);
                iconIv = itemView.findViewById(R.id.iv_itemnewcollectfile_icon);
                containerLl = itemView.findViewById(R.id.ll_itemnewcollectfile_container);
            }
        }
        //语音
        private class TypeVoiceViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv, secondTv;
            ImageView iconIv;
            LinearLayout containerLl;
            TypeVoiceViewHolder(View itemView) {
                super(itemView);
                secondTv = itemView.findViewById(R.id.tv_itemnewcollectvoice_second);
                timeTv = itemView.findViewById(R.id.tv_itemnewcollectvoice_time);
                containerLl = itemView.findViewById(R.id.ll_itemnewcollectvoice_container);
                iconIv = itemView.findViewById(R.id.iv_itemnewcollectvoice_icon);
            }
        }
        //文字
        private class TypeTextViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv, contentTv;
            TypeTextViewHolder(View itemView) {
                super(itemView);
                contentTv = itemView.findViewById(R.id.tv_itemnewcollecttext_content);
                timeTv = itemView.findViewById(R.id.tv_itemnewcollecttext_time);
            }
        }
        /**
         * Holds the only view that rows of unknown sorts fill in: the time.
         */
        private class TypeOhterViewHolder extends RecyclerView.ViewHolder {
            TextView timeTv;
            TypeOhterViewHolder(View itemView) {
                super(itemView);
                timeTv = itemView.findViewById(R.id.tv_itemnewcollectother_time);
            }
        }
        
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the download prompt is handled. grantResults[0] is the result for
        // READ_EXTERNAL_STORAGE, the first permission requested there.
        if (requestCode == DOWNLOADPERMISSION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Nothing downloads automatically after the grant. The toast tells the user to tap
                // again.
                CommUtils.showToast("已开启权限，请点击保存");
            } else {
                // Permission was denied or request was cancelled
                CommUtils.showToast("需要开启权限");
            }
            return;
        }
    }
    
    /**
     * Callers pass the favorite item's id here. It is sent as "id" to the cancel endpoint.
     */
    protected void showDeleteDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定取消收藏？");
        // The negative button has no listener, so it only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends the cancel request, so a dismissed dialog changes
                // nothing.
                doConcernProductCANCEL(id);

            }
        });
        builder.create().show();
    }

    public void doConcernProductCANCEL(String id) {
        Map<String, String> maps = new HashMap();
        // The server expects the favorite's id in the form field "id". It is sent with the stored
        // token.
        maps.put("id", id);
        postconcernProductcancel(maps,CommUtils.getPreference("token"));
    }

    private void postconcernProductcancel(Map maps, String token) {
        // On "0000" this dialog is not dismissed here. The reload below calls show again, and the
        // list callback dismisses it.
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/home/cancleFavorites/v1");
        NetRequest.postFormRequestwithHead(url, token, maps, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求  取消收藏 返回值" +
                        "status: " + resultbean.getResultCode() +
                        "message: " + resultbean.getResultMsg() +
                        "data: " + resultbean.getResultInfo());
                if (resultbean.getResultCode().equals("0000")) {
                    // A successful cancel resets paging and empties the list, the same way a
                    // refresh does, then reloads from page 1 so the removed item disappears.
                    page = 1;
                    islast=false;
                    if(collectAdapter.mDatas!=null){
                        collectAdapter.mDatas.removeAll(collectAdapter.mDatas);
                        collectAdapter.notifyDataSetChanged();
                    }
                    doGetCollcetlist(page, pagesize, 1);
                    // Returning here skips the dismiss below and leaves the dialog up while the
                    // reload that follows is running.
                    return;
                } else if (resultbean.getResultCode().equals("1515")) {
                    // 1515 is ignored without a message

                } else if (resultbean.getResultCode().equals("1414") || resultbean.getResultCode().equals("1313")) {//登录错误
                    // For these two codes, the message is shown first and then the user is logged
                    // out using the application context from CommUtils.
                    CommUtils.showToast(resultbean.getResultMsg());
                    LogoutUtils.Logout(CommUtils.getContext());
                } else {
                    CommUtils.showToast(resultbean.getResultMsg());
                }
                // Reached by every non-"0000" result. The 1515 code reaches it without a toast.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure leaves the list as it was and only shows a toast.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    public void dogetInvitecode(String goodsmsg, List<String> urlList, int messagetype) {
        Map<String, String> maps = new HashMap();
        // Sends an empty form with the stored token. The remaining arguments are passed on to
        // getInvitecode.
        getInvitecode(maps, CommUtils.getPreference("token"), goodsmsg, urlList, messagetype);
    }

    private void getInvitecode(Map maps, String token, String goodsmsg, List<String> urlList, int messagetype) {
        String url = UrlContainer.getRequestUrl("/goods/user/v2/share_param");
        NetRequest.postFormRequestwithHead(url, token, maps, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultbean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 " +
                        "数据返回值" +
                        "status: " + resultbean.getResultCode() +
                        "message: " + resultbean.getResultMsg() +
                        "data: " + resultbean.getResultInfo());
                if (resultbean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultbean.getResultInfo(), InviteBean.class);
                    // The share URL is kept in two places: the shareUrl field, which image rows
                    // bound later pass on, and the "sharedurl" preference.
                    String sharedUrl = inviteBean.getShare_url();   //分享的链接地址
                    shareUrl = sharedUrl;
                    CommUtils.savePreference("sharedurl", sharedUrl);
                } else if (resultbean.getResultCode().equals("1414") || resultbean.getResultCode().equals("1313")) {//登录错误
                    CommUtils.showToast(resultbean.getResultMsg());
                    LogoutUtils.Logout(NewCollectActivity.this);
                } else {
                    CommUtils.showToast(resultbean.getResultMsg());
                }
                // This request never shows the dialog itself, so it dismisses the dialog only if
                // another request left it showing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // The failure path uses the same check, so a dialog shown by a list or cancel
                // request may also be closed here.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
