/*
 * Binds a list of image URL strings to a RecyclerView of square thumbnails loaded through Glide,
 * and turns a tap on a thumbnail into a full-screen, zoomable preview dialog. In that preview a
 * tap closes it, and a long press asks whether to save the picture. Saving checks the storage
 * permission before handing the URL to SaveNetPhotoUtils. While the preview is open the activity's
 * status bar is black, and the dismiss listener sets it back to white with light mode. A separate
 * public entry, dogetInvitecode, posts the stored token to the share-parameter endpoint and, on
 * success, saves the picture together with the returned share URL, showing the shared loading
 * dialog while the request runs. A static helper colours every match of a keyword inside a text.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.Manifest;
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.InviteBean;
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

public class LocalSearchPicsAdapter extends RecyclerView.Adapter<LocalSearchPicsAdapter.ViewHolder> {
    private static final int VIEW_TYPE_DATA = 1;

    /**
     * Shared with the caller. getInvitecode calls show on it without a null check, so it must be
     * non-null before dogetInvitecode runs.
     */
    private LoadingDialog loadingDialog;
    private Activity mActivity;
    //这是数据源
    public List<String> dataList;
    /**
     * Holds only the most recently opened preview. Each thumbnail tap replaces it with a new
     * Dialog, and the tap listener dismisses whatever this field holds at that moment.
     */
    private Dialog largeimageDialog;
    public String keywordsStr;
    private RelativeLayout headerContainer;
    private GroupchannelJoinUtils groupchannelJoinUtils;

    //头部控件
    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
    }

    public void setHeader(View header) {
        if (headerContainer == null)
            return;
        headerContainer.removeAllViews();
        headerContainer.addView(header);
    }

    //在构造方法里注入数据
    public LocalSearchPicsAdapter(List<String> dataList, Activity mActivity, String keywordsStr, LoadingDialog loadingDialog) {
        this.dataList = dataList;
        this.mActivity = mActivity;
        this.keywordsStr = keywordsStr;
        this.loadingDialog = loadingDialog;
        this.groupchannelJoinUtils = new GroupchannelJoinUtils(mActivity);
    }

    /**
     * @return 返回每个条目的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder ignores viewType and always
        // inflates the picture item layout.
        return VIEW_TYPE_DATA;
    }

    //创建布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_localsearchpic, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    //数据的绑定显示
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The URL is kept in a final local so the click listener set below opens this position's
        // picture. Rebinding the holder replaces that listener with one for the new URL.
        final String imageUrlStr = dataList.get(position);
        // Disk caching of all variants, memory cache left on, high priority, and the same
        // loadingpic drawable both while loading and on error. The preview dialog uses the same
        // settings.
        RequestOptions myOptions = new RequestOptions();
        myOptions.skipMemoryCache(false);
        myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        myOptions.priority(Priority.HIGH);
        myOptions.error(R.mipmap.loadingpic);
        myOptions.placeholder(R.mipmap.loadingpic);
        Glide.with(mActivity)
                .load(imageUrlStr)
                .apply(myOptions)
                .into(holder.iconIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showlargeImageDialog(imageUrlStr);
            }
        });
    }

    //要展示数据的个数，重写这个方法获取数量
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //获取关键词相关话题的内容
    private String getTopicContent(String content, String keyword) {
        if (content.contains(keyword)) {
            int length = content.length();
            int indexOfKeyword = content.indexOf(keyword);
            String front, end;
            if (indexOfKeyword < 20) {
                //如果关键词的下标过小，取前面起始点至关键词的字符串
                front = content.substring(0, indexOfKeyword);
            } else {
                //如果关键词下标合理，向前取20个字符
                front = content.substring(indexOfKeyword - 20, indexOfKeyword);
            }
            if (length - indexOfKeyword - keyword.length() > 20) {
                //如果关键词到字符串结尾有20个字符以上，向后取20个字符
                end = content.substring(indexOfKeyword, indexOfKeyword + 20 + keyword.length());
            } else {
                end = content.substring(indexOfKeyword, length);
            }
            content = front + end;
        }
        return content;
    }

    //实现局部关键字颜色处理的方法
    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        // The keyword is compiled as a regular expression, so characters such as '.' or '(' act as
        // pattern syntax, not literal text. Each match gets its own colour span: for text "abcab"
        // and keyword "ab", the spans cover 0 to 2 and 3 to 5.
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    //显示大图dialog
    private void showlargeImageDialog(final String imageUrlStr) {
        // A new Dialog is built on every call rather than reused.
        largeimageDialog = new Dialog(mActivity);
        largeimageDialog.setContentView(R.layout.dialog_photo_entry);
        Window window = largeimageDialog.getWindow();
        PhotoView largeImageView = window.findViewById(R.id.large_image);
        RequestOptions myOptions = new RequestOptions();
        myOptions.skipMemoryCache(false);
        myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        myOptions.priority(Priority.HIGH);
        myOptions.error(R.mipmap.loadingpic);
        myOptions.placeholder(R.mipmap.loadingpic);
        Glide.with(mActivity)
                .load(imageUrlStr)
                .apply(myOptions)
                .into(largeImageView);
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The height is made larger than the screen: on a display 2000 pixels high, lp.height
        // becomes 2100.
        lp.height = (int) (display.getHeight() * 1.05); // 高度设置为屏幕的1.05
        // The factor is 1, so the width equals the screen width exactly.
        lp.width = display.getWidth() * 1; // 宽度设置为屏幕的1.0
        lp.alpha = 1f; // 设置本身透明度
        lp.gravity = Gravity.CENTER;


        // Any tap on the picture closes the preview. Closing it also runs the dismiss listener
        // below, which restores the status bar.
        largeImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                largeimageDialog.dismiss();
            }
        });

        largeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showSureDialogSavepic(imageUrlStr);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Clears the dialog window's default background.
        largeimageDialog.getWindow().setBackgroundDrawable(null);
        // The size, alpha and gravity in lp are applied before show, so the dialog opens with
        // them.
        window.setAttributes(lp);
        largeimageDialog.show();

        // Registered after show, but it still fires whenever the dialog is later dismissed,
        // whether by a tap or by the back key.
        largeimageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                StatusBarUtilOld.setStatusBarColor(mActivity.getWindow(), mActivity.getResources().getColor(R.color.white));
                StatusBarUtilOld.setStatusBarLightMode(mActivity.getWindow());
            }
        });

        // Set after show, so the status bar is black only while the preview is up.
        StatusBarUtilOld.setStatusBarColor(mActivity.getWindow(), mActivity.getResources().getColor(R.color.black));

    }

    //确认是否保存图片到本地
    private void showSureDialogSavepic(final String imageurl) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle("保存图片到本地?");
        // A null listener means the cancel button just closes the confirmation.
        dialog.setNegativeButton("取消",null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the write permission is checked, but both read and write are requested with
                // request code 123. In that branch nothing is saved here, so the user has to
                // confirm again after granting.
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                } else {
                    SaveNetPhotoUtils.savePhoto(mActivity, imageurl);
                }
            }
        });
        dialog.create().show();
    }

    //获取链接并保存图片
    public void dogetInvitecode(final String imageurl) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The token comes from stored preferences, and the parameter map is sent empty.
        String token = CommUtils.getPreference("token");

        getInvitecode(paramsMap, token, imageurl);
    }

    private void getInvitecode(Map params, String token, final String imageurl) {

        // Shown before the request starts and dismissed in both the success and failure callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/share_param"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求分享链接 数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" means success, "1414" or "1313" shows the message and logs the user out,
                // and any other code only shows the message.
                if (resultBean.getResultCode().equals("0000")) {
                    // The result info is itself a JSON string, parsed a second time into
                    // InviteBean to get the share URL.
                    InviteBean inviteBean = JSON.parseObject(resultBean.getResultInfo(), InviteBean.class);
                    String code_url = inviteBean.getShare_url();
                    SaveNetPhotoUtils.savePhotoWithcode(mActivity, imageurl, code_url);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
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
     * 自定义【 ViewHolder 】继承自 RecyclerView.ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //关键字所在列情景图
        SquareImageView iconIv;

        /**
         * 【 ViewHolder 】的构造方法
         */
        public ViewHolder(View view) {
            super(view);
            // 获取布局控件
            iconIv = view.findViewById(R.id.iv_itemlocalsearchpic);
        }
    }
}
