/*
 * Shows image messages found by a local search as square thumbnails, loading each one from the
 * message's search content. Tapping a thumbnail opens a full-screen dialog with a zoomable
 * PhotoView. A tap inside closes it, and a long press asks whether to save the image, first
 * requesting storage permission if it is missing. The status bar turns black while that dialog is
 * open and goes back to white light mode when it is dismissed. A snippet cutter around a keyword,
 * a regex-based keyword highlighter and a share-parameter request that saves the image with the
 * returned share URL sit alongside.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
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
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;
import com.ixrenia.official.kehuibao.imagepicker.widget.SquareImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LocalSearchPicAdapter extends RecyclerView.Adapter<LocalSearchPicAdapter.ViewHolder> {

    /**
     * Each entry's search content serves as the image URL for both the thumbnail and the large
     * view.
     */
    public List<QunliaoBean.List> dataList;
    public String keywordsStr;
    private Activity mActivity;
    private GroupchannelJoinUtils groupchannelJoinUtils;
    private LoadingDialog loadingDialog;
    private RelativeLayout headerContainer;
    private static final int VIEW_TYPE_DATA = 1;

    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Replaces any current header child with the given view; does nothing while the container has
     * not been created.
     */
    public void setHeader(View view) {
        if (headerContainer == null) {
            return;
        }
        headerContainer.removeAllViews();
        headerContainer.addView(view);
    }

    public LocalSearchPicAdapter(List<QunliaoBean.List> list, Activity activity, String keywordsStr, LoadingDialog loadingDialog) {
        dataList = list;
        mActivity = activity;
        this.keywordsStr = keywordsStr;
        this.loadingDialog = loadingDialog;
        groupchannelJoinUtils = new GroupchannelJoinUtils(mActivity);
    }

    @NonNull
    @Override
    public LocalSearchPicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_localsearchpic, parent, false);
        return new LocalSearchPicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalSearchPicAdapter.ViewHolder holder, int position) {
        final QunliaoBean.List chatMsg = dataList.get(position);

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);
        Glide.with(mActivity).load(chatMsg.getSearchContent()).apply(options).into(holder.iconIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showlargeImageDialog(chatMsg.getSearchContent());
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here: a null dataList throws when the list is measured.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_DATA;
    }

    /**
     * Cuts a snippet around the first occurrence of filter: up to 20 characters before it, the
     * match itself, and up to 20 characters after it. Text without the filter is returned
     * unchanged. For a 100-character text with a 2-character filter at index 50, the result is
     * characters 30 to 71, 42 in all.
     */
    private String getTopicContent(String searchContent, String filter) {
        if (searchContent.contains(filter)) {
            int startIndex = searchContent.indexOf(filter);
            int pre_range = 20;
            int end_range = 20;
            String start_str = "";
            String end_str = "";
            // When the match is near the start, fewer than 20 preceding characters are kept,
            // counted from index 0.
            if (startIndex < pre_range) {
                start_str = searchContent.substring(0, startIndex);
            } else {
                start_str = searchContent.substring(startIndex - pre_range, startIndex);
            }

            int endIndex = startIndex + filter.length();
            int content_length = searchContent.length();

            // margin counts the characters after the match; when more than 20 remain, end_str
            // takes the match plus exactly 20, otherwise it runs to the end.
            int margin = content_length - endIndex;
            if (margin > end_range) {
                end_str = searchContent.substring(startIndex, startIndex + end_range + filter.length());
            } else {
                end_str = searchContent.substring(startIndex, searchContent.length());
            }
            searchContent = start_str + end_str;
        }
        return searchContent;
    }

    /**
     * The keyword is compiled as a regular expression, so a keyword "." colours every character of
     * "a.b", and a keyword that is not valid regex throws PatternSyntaxException. Each match gets
     * its own colour span.
     */
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * Only the square thumbnail is looked up; it is cast to SquareImageView, so the layout's view
     * with that id must be one.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView iconIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = (SquareImageView) itemView.findViewById(R.id.iv_itemlocalsearchpic);
        }
    }

    /**
     * Builds a new dialog on every call and stores it in largeimageDialog, which the tap listener
     * reads in order to dismiss it.
     */
    private void showlargeImageDialog(String imageurl) {
        largeimageDialog = new Dialog(mActivity);
        largeimageDialog.setContentView(R.layout.dialog_photo_entry);
        Window window = largeimageDialog.getWindow();
        PhotoView largeimageview = (PhotoView) window.findViewById(R.id.large_image);

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);

        Glide.with(mActivity).load(imageurl).apply(options).into(largeimageview);

        Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window is sized to the full display width and 1.05 times its height, centred and
        // fully opaque.
        attributes.height = (int) (defaultDisplay.getHeight() * 1.05);
        attributes.width = defaultDisplay.getWidth() * 1;
        attributes.alpha = 1.0f;
        attributes.gravity = Gravity.CENTER;
        // A single tap on the photo closes the dialog, which also runs the dismiss listener that
        // restores the status bar.
        largeimageview.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                largeimageDialog.dismiss();
            }
        });
        // A long press offers to save the image; returning false leaves the event unconsumed.
        largeimageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSureDialogSavepic(imageurl);
                return false;
            }
        });
        largeimageDialog.getWindow().setBackgroundDrawable(null);
        // The edited attributes are written back to the window just before it is shown.
        window.setAttributes(attributes);
        largeimageDialog.show();

        // On dismiss the status bar returns to white with light-mode styling, undoing the black
        // colour set below.
        largeimageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                StatusBarUtilOld.setStatusBarColor(mActivity.getWindow(), mActivity.getResources().getColor(R.color.white));
                StatusBarUtilOld.setStatusBarLightMode(mActivity.getWindow());
            }
        });

        // Darkens the status bar to black while the large image is on screen.
        StatusBarUtilOld.setStatusBarColor(mActivity.getWindow(), mActivity.getResources().getColor(R.color.black));
    }

    /**
     * Latest large-image dialog; each open overwrites it.
     */
    private Dialog largeimageDialog;

    /**
     * Confirmation dialog: cancel does nothing, and confirm saves the image through
     * SaveNetPhotoUtils.
     */
    private void showSureDialogSavepic(final String imageUrl) {
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(mActivity);
        AlertDialog.setTitle("保存图片到本地?");
        AlertDialog.setNegativeButton("取消", null);
        AlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without write permission, this tap only
                // requests both storage permissions with request code 123 and saves nothing, so
                // the user must confirm again after granting.
                int permiAllow = ActivityCompat.checkSelfPermission(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permiAllow != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
                } else {
                    SaveNetPhotoUtils.savePhoto(mActivity, imageUrl);
                }
            }
        });
        AlertDialog.create().show();
    }

    /**
     * Sends an empty form with the stored token; the image URL is only carried through to the
     * success handler.
     */
    public void dogetInvitecode(String imageurl) {
        Map<String, String> maps = new HashMap<>();
        getInvitecode(maps, CommUtils.getPreference("token"), imageurl);
    }

    /**
     * Result code "0000" parses resultInfo as an InviteBean and saves the image together with its
     * share URL. Codes "1414" and "1313" show the message and log the user out; any other code
     * only shows the message. The dialog is shown without a null check at the start, so it must
     * not be null.
     */
    private void getInvitecode(Map map, String token, final String imageurl) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/user/v2/share_param");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure only a toast is shown and the dialog is closed; nothing is
                // saved.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 " + "数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String friendcircle_text = inviteBean.getShare_url(); //带链接的朋友圈text
                    SaveNetPhotoUtils.savePhotoWithcode(mActivity, imageurl, friendcircle_text);  //保存图片

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed after each result branch, checking only for null rather than whether
                // it is showing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
