/*
 * Runs a text chat screen: the send button strips whitespace from the typed question, posts it
 * with the stored token to a chat endpoint, and renders the Markdown answer into contentTv. A
 * successful reply then reveals copy, share, quote and watermark controls bound to that answer. A
 * second path asks for storage permission, opens a file chooser and uploads the chosen file to a
 * transcription endpoint while UploadLoadingDialog is shown; an image-prompt request follows the
 * same pattern as chat. Each network callback maps the server result code to an action and ends by
 * closing its dialog if it is showing, while a TextWatcher resizes the input among three measured
 * heights.
 */
package com.ixrenia.official.kehuibao.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ChatAnswerBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.Loadingdialog.UploadLoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.AccountV2Fragment;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;
import com.ixrenia.official.kehuibao.tools.chatgpt.ChatGptActivity;
import com.ixrenia.official.kehuibao.tools.view.WaterMarkBg;

import io.noties.markwon.Markwon;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;

/**
 *  GPT功能
 * */

public class ChatGPTFragment extends Fragment implements FileChooseDialogFragment.CallBackListener {

    /**
     * Question input; its text feeds the send handler, and every change runs mTextWatcher, which
     * resizes it and toggles deleteIv.
     */
    private EditText messageEt;
    private ImageView sendIv;
    private ImageView deleteIv;
    private LinearLayout recordLl;

    private LinearLayout electricLl;
    /**
     * Filled with the token count of the latest successful chat reply.
     */
    private TextView electricTv;
    private ImageView copyIv;
    private ImageView shareIv;
    /**
     * This row, quoteLl and answerFl are set visible by a successful chat reply.
     */
    private LinearLayout handleLl;
    private LinearLayout quoteLl;
    private FrameLayout answerFl;
    /**
     * Gets a WaterMarkBg background built from the stored username after each successful reply.
     */
    private ImageView waterMarkIv;
    private TextView contentTv;
    private Button pictureTestBtn;
    private Button voiceTransformBtn;

    //LoadingDialog 网络请求数据界面
    private LoadingDialog loadingDialog;
    /**
     * Taken from the host activity in onCreateView and used only by the copy button.
     */
    private ClipboardManager myClipboard;
    //UploadLoadingDialog 文件上传界面
    private UploadLoadingDialog uploadLoadingDialog;
    /**
     * Created only when storage permission is fully granted; the null checks in
     * closeFilechooseDialog cover the case where this fragment never created it.
     */
    private FileChooseDialogFragment fileChooseDialogFragment;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.frag_chatgpt, container, false);
            // Both dialogs are obtained before init so that any click handler can show them.
            loadingDialog = LoadingDialog.getInstance(getContext());
            uploadLoadingDialog = UploadLoadingDialog.getInstance(getContext(), "正在上传");
            myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            // Binds the views and listeners before the view is returned, so every field used by
            // the callbacks is set.
            init(view);
            return view;
        }

    private void init(View view) {
        messageEt = view.findViewById(R.id.et_chatgptfrag_input);
        contentTv = view.findViewById(R.id.tv_chatgptfrag_content);
        sendIv = view.findViewById(R.id.iv_chatgptfrag_send);
        deleteIv = view.findViewById(R.id.iv_chatgptfrag_delete);
        recordLl= view.findViewById(R.id.ll_chatgptfrag_record);
        electricLl = view.findViewById(R.id.ll_chatgptfrag_electric);
        electricTv = view.findViewById(R.id.tv_chatgptfrag_electric);
        copyIv = view.findViewById(R.id.iv_chatgptfrag_copy);
        shareIv = view.findViewById(R.id.iv_chatgptfrag_share);
        handleLl = view.findViewById(R.id.ll_chatgptfrag_handlemessage);
        quoteLl = view.findViewById(R.id.ll_chatgptfrag_quote);
        answerFl = view.findViewById(R.id.fl_chatgptfrag_answer);
        waterMarkIv = view.findViewById(R.id.iv_chatgptfrag_watermark);
        pictureTestBtn = view.findViewById(R.id.btn_picturetest);
        voiceTransformBtn = view.findViewById(R.id.btn_voicetransformtest);

        // Attached once here; later setText calls, including clear and quote, also pass through
        // this watcher.
        messageEt.addTextChangedListener(mTextWatcher);

        //当页面布局初始化完成后，获取文本输入框的高度
        messageEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so later layout passes, after resizing, do not
                // overwrite the measured base height.
                messageEt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mHeight = messageEt.getHeight();
                // Heights scale from the one-line height with integer division, e.g. mHeight 50
                // gives middleHeight 80 and maxHeight 105; 45 gives 72 and 94.
                middleHeight = mHeight*8/5;
                maxHeight = mHeight*21/10;
            }
        });


        sendIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String messageStr = messageEt.getText().toString();
                // Only a fully empty field is rejected here; text of spaces alone passes and
                // becomes an empty string after replaceBlank.
                if (TextUtils.isEmpty(messageStr)) {
                    CommUtils.showToast("请输入");
                } else {
                    //点击搜索，隐藏键盘
                    CommUtils.hideSoftKeyBoard(getActivity());
                    //去除空格，换行符
                    String patternMessage = replaceBlank(messageStr);
                    // An empty stripped message reaches doChatGpt, which then sends no content
                    // parameter.
                    doChatGpt(patternMessage);
                }
            }
        });

        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing runs the watcher, which hides deleteIv and resets the height to
                // mHeight.
                messageEt.setText("");
            }
        });

        recordLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChatGPTRecordActivity.class);
                startActivity(intent);
            }
        });

        pictureTestBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ChatGptActivity.class);
                startActivity(intent);
            }
        });

        voiceTransformBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage permission is requested before the chooser opens.
                openFile();
            }
        });
    }

    /**
     * Opens the chooser only when every requested permission is granted; a partial grant does
     * nothing, and a permanent denial opens the system permission settings.
     */
    private void openFile(){
        //申请存储权限
        XXPermissions.with(getContext())
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when each requested permission was granted.
                        if (all) {
                            fileChooseDialogFragment = new FileChooseDialogFragment();
                            fileChooseDialogFragment.show(getChildFragmentManager(), " ");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the user blocked further prompts, so the settings page is
                        // the only way to grant it.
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


    /***
     * 处理 文件选择 回调
     */
    @Override
    public void closeFilechooseDialog(String uri) {
        // The chooser passes a file path, which is wrapped in a File below.
        CommLogger.d("选择的文件路径是：" + "Home tools：" + uri);
        File file = new File(uri);
        // Text after the last dot, lowercased: "Song.MP3" gives "mp3"; a name with no dot makes
        // lastIndexOf return -1, so the whole name is used.
        String file_extension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        // The type checks only log; the upload below runs for any existing file whatever its
        // extension.
        if(file_extension.equals("m4a") || file_extension.equals("mp3") || file_extension.equals("mid") ||
                file_extension.equals("xmf") || file_extension.equals("ogg") || file_extension.equals("wav")){
            //单独判断音乐类
            CommLogger.d("选择的文件类型是","音乐");
            // Index 0 is logged as the title and index 1 as the singer.
            String[] musicinfo=  CommUtils.getMusicInfo(uri);
            CommLogger.d("\n"+"音乐title=="+musicinfo[0]+"\n"+"音乐singer=="+musicinfo[1]);

        }else if(file_extension.equals("3gp") || file_extension.equals("mp4") || file_extension.equals("wmv") ||
                file_extension.equals("avi") || file_extension.equals("flv") || file_extension.equals("mkv") ||
                file_extension.equals("mov") || file_extension.equals("mpg") || file_extension.equals("rmvb")
                || file_extension.equals("swf") || file_extension.equals("vob") || file_extension.equals("rtsp")){
            //单独判断视频类
            CommLogger.d("选择的文件类型是","视频");
        }else if(file_extension.equals("jpg") || file_extension.equals("gif") || file_extension.equals("png") ||
                file_extension.equals("jpeg") || file_extension.equals("bmp")){
            //单独判断图片类
            CommLogger.d("选择的文件类型是","图片");
        }

        //uri为文件地址
        if (file.isFile()) {
            // Upload starts before the chooser closes; the chooser is dismissed on both branches.
            doUploadFileToTransform(file);
            if (fileChooseDialogFragment!=null) {
                fileChooseDialogFragment.dismiss();
            }
        } else {
            CommUtils.showToast("文件不存在，请重新选择");
            if (fileChooseDialogFragment!=null) {
                fileChooseDialogFragment.dismiss();
            }
        }
    }

    /***  上传文件 转换
     */
     public void doUploadFileToTransform(File file) {
        // Shown here and dismissed in both network callbacks.
        uploadLoadingDialog.show();
        // No form fields are sent besides the file; the map stays empty.
        Map<String, String> params = new HashMap<String, String>();
        String token = CommUtils.getPreference("token");
        String requestPath = file.getPath();
        String picName = file.getName();
        postUploadFileToTransform(token, requestPath, picName, params);
     }

    private void postUploadFileToTransform(String token ,String requestPath, String fileName, Map params) {
        // Multipart upload with the token as header; the callbacks below end by dismissing the
        // upload dialog.
        NetRequest.postUploadFilewithHeadAndMap(UrlContainer.getRequestUrl("/goods/user/createTranscription"), token, requestPath, fileName,params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传语音 转换文件==="+result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d( "请求上传语音  转换文件 status: " + resultBean.getResultCode() + "  message: " + resultBean.getResultMsg() + "  data: " + resultBean.getResultInfo());
                // On 0000 no screen change is made; only the dialog is closed below.
                if(resultBean.getResultCode().equals("0000")){

                }else if(resultBean.getResultCode().equals("2222")){
                    // 余额不足
                    CommUtils.showToast(resultBean.getResultMsg());
                    // The balance screen opens with type "2", as in the other request callbacks.
                    Intent intentVipCenter = new Intent(getContext(), BalanceActivity.class);
                    intentVipCenter.putExtra("type", "2");
                    startActivity(intentVipCenter);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Checked so a dialog already closed elsewhere is not dismissed twice.
                if(uploadLoadingDialog!=null&&uploadLoadingDialog.isShowing()){
                    uploadLoadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The toast appends the exception message for the user.
                CommUtils.showToast( "网络连接失败"+e.getMessage());
                CommLogger.d(e.toString()+"|||");

                if(uploadLoadingDialog!=null&&uploadLoadingDialog.isShowing()){
                    uploadLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Flips to false the first time the trimmed text exceeds MAX_LENGTH and is never set back to
     * true here.
     */
    private boolean lenTips = true;
    private int MAX_LENGTH = 100;
    /**
     * These three heights stay zero until the first global layout pass measures messageEt.
     */
    private int mHeight;
    private int middleHeight;
    private int maxHeight;
    /***
     * @desc 动态设置内容输入框的高度，并按内容显示删除按钮
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Trimmed copy of the text from onTextChanged, read in afterTextChanged; its length
        // ignores leading and trailing spaces.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = temp.length();
            // Line count from the current layout decides the height: one line or fewer gives
            // mHeight, two gives middleHeight, three or more gives maxHeight.
            int lineCount = messageEt.getLineCount();

            if(length != 0) {
                if ((length>MAX_LENGTH) && (lenTips)) {
                    lenTips = false;
                }
            }

            // The cast assumes messageEt sits inside a FrameLayout in frag_chatgpt.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)messageEt.getLayoutParams();
            if(lineCount <= 1) {
                layoutParams.height = mHeight;
                messageEt.setLayoutParams(layoutParams);
            }else if (lineCount ==2){
                layoutParams.height = middleHeight;
                messageEt.setLayoutParams(layoutParams);
            }else {
                layoutParams.height = maxHeight;
                messageEt.setLayoutParams(layoutParams);
            }

            // Uses the untrimmed text, so a field of spaces alone still shows the delete button.
            if (TextUtils.isEmpty(s.toString())){
                deleteIv.setVisibility(View.GONE);
            }else{
                deleteIv.setVisibility(View.VISIBLE);
            }
        }
    };

    /**去除字符串的空格 换行符
     */
    public static String replaceBlank(String str) {
        // A null input returns the empty string.
        String dest = "";
        if (str != null) {
            // Removes tabs, carriage returns, newlines and all other whitespace, including inner
            // spaces: "a b\nc" becomes "abc".
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * markwon 使用
     */
    private void markwonShow(String response){
        //markdown 解析
        Markwon markwon = Markwon.builder(getContext())
                //加载图片库
                .usePlugin(GlideImagesPlugin.create(getContext()))
                .usePlugin(GlideImagesPlugin.create(Glide.with(getContext())))
                .usePlugin(GlideImagesPlugin.create(new GlideImagesPlugin.GlideStore() {
                    // Loads each Markdown image from its destination URL through Glide; cancel
                    // clears the same Glide target.
                    @NonNull
                    @Override
                    public RequestBuilder<Drawable> load(@NonNull AsyncDrawable drawable) {
                        return Glide.with(getContext()).load(drawable.getDestination());
                    }

                    @Override
                    public void cancel(@NonNull Target<?> target) {
                        Glide.with(getContext()).clear(target);
                    }
                }))
                .build();
        // An empty answer leaves contentTv showing whatever it held before.
        if (!TextUtils.isEmpty(response)) {
            // 对接口数据使用 MarkDown 解析
            markwon.setMarkdown(contentTv, response);
        }
    }

    /**页面可见时 保存当前首页页码
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Marks this page as the current home page by saving "2" under homepagenumber each time it
        // becomes visible.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommUtils.savePreference("homepagenumber","2");
        }
    }

    /**
     * 调用 GPT 接口
     */
    public void doChatGpt(String message) {
        Map<String, String> params = new HashMap<String, String>();
        // An empty message adds no content key, so the form is posted with no fields.
        if (!TextUtils.isEmpty(message)) {
            params.put("content", message);
        }
        // The token is read from preferences on each call, so a newly stored token is used at
        // once.
        String token = CommUtils.getPreference("token");
        getGetChatGpt(params, token);
    }

    private void getGetChatGpt(Map params,String token) {
        // Shown before the long-timeout request; every callback branch ends by closing it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/user/gptChat"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("chatgpt 聊天 返回值" + "status: " + resultBean.getResultCode() + "message: " +resultBean.getResultMsg()  + "data: " + resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    // resultInfo is itself a JSON string that is parsed a second time into the
                    // answer bean.
                    ChatAnswerBean chatAnswerBean = JSON.parseObject(resultBean.getResultInfo(), ChatAnswerBean.class);
                    // Renders the answer as Markdown before the action panels are shown.
                    markwonShow(chatAnswerBean.getContent());

                     //刷新余额标志位
                    AccountV2Fragment.isrefreshAccountInfo = true;

                    handleLl.setVisibility(View.VISIBLE);
                    quoteLl.setVisibility(View.VISIBLE);
                    answerFl.setVisibility(View.VISIBLE);

                    // The label is the fixed prefix plus the token count reported for this answer.
                    electricTv.setText("消耗"+chatAnswerBean.getTotalTokens());

                     //复制到剪切板
                     copyIv.setOnClickListener(new OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             ClipData myClip = ClipData.newPlainText("text", chatAnswerBean.getContent());
                             myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制到剪切板");
                         }
                     });
                    // 分享
                    shareIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, chatAnswerBean.getContent());
                            sendIntent.setType("text/plain");

                            // A chooser is wrapped around the send intent so the user picks the
                            // receiving app.
                            startActivity(Intent.createChooser(sendIntent, "分享到"));
                        }
                    });
                    // 引用到输入框
                    quoteLl.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //将答案放入输入框中
                            messageEt.setText(chatAnswerBean.getContent());
                        }
                    });

                    //水印背景使用
                    List<String> watermarkerlist = new ArrayList<String>();
                    // The watermark text is the stored username, read at reply time.
                    watermarkerlist.add(CommUtils.getPreference("username"));
                    // The values -30 and 16 are passed to WaterMarkBg unchanged.
                    WaterMarkBg mMarkBg = new WaterMarkBg(getContext(), watermarkerlist, -30, 16);
                    waterMarkIv.setBackgroundDrawable(mMarkBg);
                }else if(resultBean.getResultCode().equals("2222")){
                    // 余额不足
                    CommUtils.showToast(resultBean.getResultMsg());
                    // On 2222 the server message is shown and the balance screen opens with type
                    // "2".
                    Intent intentVipCenter = new Intent(getContext(), BalanceActivity.class);
                    intentVipCenter.putExtra("type", "2");
                    startActivity(intentVipCenter);

                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // 退出登录
                    CommUtils.showToast(resultBean.getResultMsg());
                    // On 1414 or 1313 the message is shown and the stored session is ended through
                    // LogoutUtils.
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Reached after every result-code branch, so the dialog closes whatever the code
                // was.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Failure shows a generic network toast with no exception text, unlike the upload
                // callback.
                CommUtils.showToast( "网络连接失败");

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 调用 chatGpt 图片接口
     * */
    public void doChatPictureGpt(String picturemessage) {
        // Same flow as doChatGpt but sends the text under the prompt key to the image endpoint.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(picturemessage)) {
            params.put("prompt", picturemessage);
        }
        String token = CommUtils.getPreference("token");
        getGetPictureChatGpt(params, token);
    }

    private void getGetPictureChatGpt(Map params,String token) {
        loadingDialog.show();
        // Uses the same long-timeout form request and token header as the chat call.
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/user/createImage"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("chatgpt 聊天图片 返回值" + "status: " + resultBean.getResultCode() + "message: " +resultBean.getResultMsg()  + "data: " + resultBean.getResultInfo());
                // On 0000 the image reply is not parsed or shown; only the dialog is closed below.
                if(resultBean.getResultCode().equals("0000")){

                }else if(resultBean.getResultCode().equals("2222")){
                    // 余额不足
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intentVipCenter = new Intent(getContext(), BalanceActivity.class);
                    intentVipCenter.putExtra("type", "2");
                    startActivity(intentVipCenter);

                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // 退出登录
                    CommUtils.showToast(resultBean.getResultMsg());
                    // The same two codes end the session as in the chat callback.
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Closes the dialog after any result code, matching the chat callback.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast( "网络连接失败");

                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
