/*
 * Posts new picture or video entries to the server's /goods/dynamic/add endpoint on behalf of a
 * host Activity. Each public method builds the form fields, reads the saved token and hands both
 * to a private poster that shows a shared loading dialog, sends the request and handles the reply
 * by result code. Replies only lead to toasts or, for 1414 and 1313, a logout; the host is neither
 * closed nor given a result. Picture titles pass through UnicodeConvertUtil.revert first, while
 * video titles go as given.
 */
package com.ixrenia.official.kehuibao.pengyouquan;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 提供各种发布动态类型
 *
 */

public class ShareTopengyouquanUtils {

    /**
     * Kept for the logout call when the server returns 1414 or 1313.
     */
    private Activity mActivity;
    private LoadingDialog loadingDialog;

    public ShareTopengyouquanUtils(Activity activity){
        this.mActivity=activity;
        // The dialog is bound to the same activity and shared by both posting methods.
        loadingDialog = LoadingDialog.getInstance(activity);
    }

    //添加图片动态
    public void doAddPhotos(String content,String images_url) {
        Map<String, String> params = new HashMap<>();
        // Type "2" marks a picture post; images_url is sent in whatever form the caller built it.
        params.put("type", "2");
        // Appending "" turns a null result into the text "null" instead of a null map value.
        params.put("title", UnicodeConvertUtil.revert(content) + "");
        params.put("images_url", images_url + "");
        String token = CommUtils.getPreference("token");
        postAddPhotos(params, token);
    }

    private void postAddPhotos(Map<String, String> params, final String token) {
        // Shown before the request and dismissed in both callbacks.
        loadingDialog.show();
        //提交数据给后台，上传图片
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/add"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传相册动态 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // Success only shows the server's message; the activity stays as it is.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    //添加视频动态
    public void doAddVideo(String content,String video_url) {
        Map<String, String> params = new HashMap<>();
        // Type "1" marks a video post.
        params.put("type", "1");
        params.put("title", content + "");
        // Unlike AddVideoActivity, no keywords field is sent and the title is not converted.
        params.put("video_url", video_url + "");
        String token = CommUtils.getPreference("token");
        postAddVideo(params, token);
    }

    private void postAddVideo(Map<String, String> params, final String token) {
        // Same flow as the picture post: the dialog goes up, the request is sent, and either
        // callback dismisses the dialog.
        loadingDialog.show();
        //提交数据给后台，上传视频
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/dynamic/add"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // parseObject maps the reply JSON onto ResultBean before the code checks.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传视频动态 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

}
