/*
 * Runs a chat screen where a typed question, a picture description, or an audio file (recorded or
 * picked) is posted to the server, and each reply is appended to one message list. Each send path
 * first appends a locally built question row to MessageAdapter's list, then calls NetRequest; on
 * success the parsed ChatAnswerBean is tagged as text, picture or voice and appended, and the
 * adapter picks a row layout from that tag. Shared state includes conversationId (sent with every
 * text question), personTypeStr (the optional role id chosen in the role popup) and
 * messageSendType (which path the send button takes). The popups are built once in init, before
 * any click can show them. A loading dialog is shown before each request and dismissed at the end
 * of both its success and failure callbacks.
 */
package com.ixrenia.official.kehuibao.tools.chatgpt;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ChatAnswerBean;
import com.ixrenia.official.kehuibao.Bean.ChatPersonTypeBean;
import com.ixrenia.official.kehuibao.Bean.ChatPicMessageBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.Loadingdialog.UploadLoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.ShowImgActivity;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;
import com.ixrenia.official.kehuibao.voicemessage.ChatGptAudioDialogManage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.zyyoona7.popup.EasyPopup;

import io.noties.markwon.Markwon;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Also serves as the file chooser's callback target: FileChooseDialogFragment, shown through the
 * child fragment manager, hands the picked path back through closeFilechooseDialog.
 */
public class ChatGptHomeFragment extends Fragment implements FileChooseDialogFragment.CallBackListener {
    private boolean lenTips = true;
    private int MAX_LENGTH = 100;
    private EasyPopup morePopup;
    /**
     * These three heights are measured once after the first layout and are read by the text
     * watcher to grow the input box from one line to two and then to a fixed cap.
     */
    private int maxHeight;
    private int middleHeight;
    private int mHeight;
    private RelativeLayout backRl;
    private RelativeLayout moreRl;
    private EditText messageEt;
    private ImageView voiceSendIv;
    private ImageView sendIv;
    private ImageView addPicIv;
    private ImageView deleteSendpicIv;
    private ImageView sendvoiceChannelButton;

    private LinearLayout sendTypeLl;//发送类型
    private TextView sendTypeTv;//发送类型
    private EasyPopup sendtypePopup;
    private TextView chooseVoiceFileTv;
    private TextView personTypeTv;//角色类型
    private LinearLayout personTypeLl;//角色类型按钮

    private RecyclerView messageRv;
    private MessageAdapter messageAdapter;//消息页面adapter

    /**
     * Holds "1" for text, "2" for picture or "3" for voice, set by the send-type popup; the send
     * button acts only on "1" and "2", because voice goes out through recording or file choosing
     * instead.
     */
    private String messageSendType = "1";
    /**
     * Holds the chosen role id as a string; empty means no role, and doChatGpt then leaves role_id
     * out of the request. openNewChat resets it to empty.
     */
    private String personTypeStr = "";

    private EasyPopup personTypePopup;
    /**
     * These popup views are kept in fields so that getChatPersonType can switch between the list
     * and the no-data view after each fetch.
     */
    LinearLayout personTypeNodataLl;
    LinearLayout personTypeAddLl;
    RecyclerView persontypeRecyclerView;


    private LoadingDialog loadingDialog;
    private UploadLoadingDialog uploadLoadingDialog;

    private ChatGptAudioDialogManage chatGptAudioDialogManage;

    private ImageView showSendpicIv;

    /**
     * Current millisecond time plus four random characters, sent as sessionId with every text
     * question; openNewChat builds a new one, so questions asked after a new chat carry a
     * different sessionId.
     */
    private String conversationId = System.currentTimeMillis() + GetRandomKey.getRandomString(4);

    private FileChooseDialogFragment fileChooseDialogFragment;//文件选择弹窗


    private Dialog addpersonTypeDialog;


    private LinearLayout voicesendLl;//语音


    /**
     * These tags are stored in ChatAnswerBean.type and mapped to view types in
     * MessageAdapter.getItemViewType; answers get text, picture or voice according to which
     * endpoint returned them.
     */
    private static final String MESSAGETYPE_TEXT = "text";//文字
    private static final String MESSAGETYPE_PICTURE = "picture";//图片
    private static final String MESSAGETYPE_VOICE = "voice";//音频

    /**
     * Marks rows built locally from what the user sent, so they render the question block instead
     * of an answer block.
     */
    private static final String MESSAGETYPE_QUESTION = "question";//问题
    /**
     * Path of the image picked in choosePic; it is cleared by the delete button.
     */
    private String sendPicUlr = "";//发送的图片地址

    private PersonTypeAdapter personTypeAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both loading dialogs are obtained here once and reused for every request made by this
        // fragment.
        View view = inflater.inflate(R.layout.act_chatgpt, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        uploadLoadingDialog = UploadLoadingDialog.getInstance(getContext(), "正在上传");
        // Must exist before initEventListener runs, because that method registers the recording
        // finish listener on it.
        chatGptAudioDialogManage = new ChatGptAudioDialogManage(getActivity());
        // init has to run before initEventListener: the listeners reference views and popups that
        // init assigns, and would hit null fields otherwise.
        init(view);//初始化
        initEventListener();
        return view;
    }

    /**
     * Finds the views, sets the voice button state from the current permissions, attaches the
     * height logic to the input box, builds the three popups and installs an empty message list.
     */
    private void init(View view) {
        backRl = (RelativeLayout) view.findViewById(R.id.rl_chatgptact_back);
        moreRl = (RelativeLayout) view.findViewById(R.id.rl_chatgptact_more);//更多
        messageRv = (RecyclerView) view.findViewById(R.id.recyclerview_chatgptmessage);//消息列表

        messageEt = (EditText) view.findViewById(R.id.et_chatgptact_message);//输入框
        voiceSendIv = (ImageView) view.findViewById(R.id.iv_chatgptact_voice_nopermission);
        sendIv = (ImageView) view.findViewById(R.id.iv_chatgptact_send);
        sendTypeLl = (LinearLayout) view.findViewById(R.id.ll_chatgptact_sendtype);//发送类型
        sendTypeTv = (TextView) view.findViewById(R.id.tv_chatgptact_sendtype);//发送类型
        chooseVoiceFileTv = (TextView) view.findViewById(R.id.tv_chatgptact_sendvoicefile);
        personTypeTv = (TextView) view.findViewById(R.id.tv_chatgptact_persontype);//角色类型
        personTypeLl = (LinearLayout) view.findViewById(R.id.ll_chatgptact_persontype);//角色类型按钮
        addPicIv = (ImageView) view.findViewById(R.id.iv_chatgptact_addpic);
        showSendpicIv = (ImageView) view.findViewById(R.id.iv_chatgptact_showsendpic);
        deleteSendpicIv = (ImageView) view.findViewById(R.id.iv_chatgptact_deletesendpic);

        sendvoiceChannelButton = (ImageView) view.findViewById(R.id.audiorecordbutton_chatgptact);
        voicesendLl = (LinearLayout) view.findViewById(R.id.ll_chatgptact_voicesend);

        // Only checks the permissions without prompting; it needs voiceSendIv and
        // sendvoiceChannelButton, which are looked up just above.
        getVoicePermissionNorequest();//获取启动就判断权限

        messageEt.addTextChangedListener(mTextWatcher);

        // The listener removes itself on its first call so that the heights are taken from the
        // initial single-line box; if it stayed, the watcher's own resizing would retrigger it and
        // change mHeight.
        messageEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                messageEt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获得文本框的高度
                mHeight = messageEt.getHeight();
                // For a first measured height of 50px, middleHeight becomes 50*8/5 = 80px and
                // maxHeight 50*21/10 = 105px; integer division truncates any remainder.
                middleHeight = mHeight * 8 / 5;//2行
                maxHeight = mHeight * 21 / 10;//大于2行
            }
        });

        initMorePop();
        initTypePop();
        initpersonTypePop();
        CustomLinearLayoutManager linearLayoutManager_message = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager_message.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager_message.setScrollEnabled(true);
        messageRv.setLayoutManager(linearLayoutManager_message);

        // The adapter starts with an empty list; from here on all code changes
        // messageAdapter.mDatas directly and calls notifyDataSetChanged afterwards.
        messageAdapter = new MessageAdapter(getContext(), new ArrayList<ChatAnswerBean>());
        messageRv.setAdapter(messageAdapter);
    }

    private void initEventListener() {
        moreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopup != null) {
                    // Shows the menu below the more button, shifted right by the popup content's
                    // width plus 30dp.
                    morePopup.showAsDropDown(v, morePopup.getContentView().getWidth() + CommUtils.dp2px(getContext(), 30), 0);
                }
            }
        });

        sendTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendtypePopup != null) {
                    sendtypePopup.showAtAnchorView(v, 1, 0);
                }
            }
        });

        personTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role list is fetched from the server on every press, and the popup is shown
                // only after a successful reply.
                doGeChatPersonType(v);
            }
        });


        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on messageSendType; there is no branch for "3", so in voice mode this
                // button sends nothing.
                if (messageSendType.equals("1")) {
                    checkTextInput();//文字内容处理
                } else if (messageSendType.equals("2")) {
                    checkPictureInput();//图片内容处理
                }
            }
        });

        messageRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the message list hides the keyboard; returning false leaves the touch
                // unconsumed, so scrolling the list still works.
                hideSoftInput(getContext(), messageEt);
                return false;
            }
        });

        chooseVoiceFileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });
        addPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the add button and the preview image open the same picker, so tapping the
                // preview replaces the chosen image.
                choosePic();
            }
        });
        showSendpicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePic();
            }
        });
        deleteSendpicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored path and cancels the Glide request before removing the
                // drawable, so a load still in progress cannot put the old image back into the
                // preview.
                sendPicUlr = "";
                Glide.with(getContext()).clear(showSendpicIv);
                showSendpicIv.setImageDrawable(null);
            }
        });
        voiceSendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // voiceSendIv is visible only while permissions are missing; tapping it requests
                // them, and on full grant the record button takes its place.
                getVoicePermission();//获取录音权限
            }
        });

        chatGptAudioDialogManage.setAudioFinishRecorderListener(new ChatGptAudioDialogManage.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
                // Called with the recorded length in seconds and the saved file path once
                // recording ends.
                CommLogger.d("语音文件为：" + filePath + "时长：" + seconds);
                File voiceFile = new File(filePath);
                // The upload starts first and the question row is appended right after; the
                // transcription reply is appended only later, when the upload callback runs.
                doUploadFileToTransform(voiceFile);
                String q = "音频文件：" + voiceFile.getName();
                ChatAnswerBean questionMessageBean = new ChatAnswerBean();
                questionMessageBean.setQuestionStr(q);
                questionMessageBean.setType(MESSAGETYPE_QUESTION);
                // Both branches append at the end: add(size(), x) has the same effect as add(x),
                // so an empty list and a non-empty list end up the same way.
                if (messageAdapter.mDatas.size() > 0) {
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(), questionMessageBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                } else {
                    messageAdapter.mDatas.add(questionMessageBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }
            }
        });

        sendvoiceChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts recording; the result comes back through the onFinish listener registered
                // above.
                chatGptAudioDialogManage.startRecording();
            }
        });
    }

    /**
     * Resets the screen to a fresh conversation: new session id, empty input, empty message list
     * and no role.
     */
    private void openNewChat() {
        conversationId = System.currentTimeMillis() + GetRandomKey.getRandomString(4);//消息id
        messageEt.setText("");
        // Removing the list's own contents from itself empties it while keeping the same list
        // object the adapter holds.
        messageAdapter.mDatas.removeAll(messageAdapter.mDatas);
        messageAdapter.notifyDataSetChanged();
        personTypeStr = "";
        personTypeTv.setText("角色（未选择）");
    }


    /**
     * Opens the gallery for a single image, one at a time, and on a result shows it in the preview
     * box.
     */
    private void choosePic() {
        PictureSelector.create(getActivity()).openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(3)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isGif(true)
                .withAspectRatio(1, 1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .isCompress(false)
                .compressFocusAlpha(true)
                .compressQuality(60)
                .compressSavePath(CommUtils.getDownloadDir())
                .minimumCompressSize(4096)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // maxSelectNum(1) together with single selection mode means the result
                        // holds the one chosen item, so index 0 is read.
                        String path = result.get(0).getRealPath();
                        CommLogger.d("选中的图片地址：" + path);
                        File imgFile = new File(path);
                        // The path is stored and previewed only when it names an existing regular
                        // file; otherwise the user is asked to choose again.
                        if (imgFile.isFile()) {
                            sendPicUlr = path;
                            String imgSuffixName = imgFile.getName().substring(imgFile.getName().lastIndexOf(".") + 1, imgFile.getName().length());
                            String lowimgSuffixName = imgSuffixName.toLowerCase();
                            // Same Glide setup as the picture list items: disk and memory caching
                            // on, high priority, and the loading image used both as placeholder
                            // and on error.
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);
                            Glide.with(getContext()).load(path).apply(options).into(showSendpicIv);
                        } else {
                            CommUtils.showToast("文件不存在，请重新选择");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Static so it needs no fragment state; the keyboard is hidden for whichever window the given
     * view is attached to.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * An empty input only shows a toast. Otherwise the box is cleared, the question row is
     * appended and scrolled into view, the keyboard is hidden and the text is sent.
     * TextUtils.isEmpty rejects only null or zero length, so text made only of spaces is still
     * sent.
     */
    private void checkTextInput() {
        String message = messageEt.getText().toString();
        if (TextUtils.isEmpty(message)) {
            CommUtils.showToast("请输入问题");
        } else {
            messageEt.setText("");
            ChatAnswerBean questionMessageBean = new ChatAnswerBean();
            questionMessageBean.setQuestionStr(message);
            questionMessageBean.setType(MESSAGETYPE_QUESTION);
            if (messageAdapter.mDatas.size() > 0) {
                messageAdapter.mDatas.add(messageAdapter.mDatas.size(), questionMessageBean);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            } else {
                messageAdapter.mDatas.add(questionMessageBean);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            }
            hideSoftInput(getContext(), messageEt);
            doChatGpt(message);
        }
    }

    /**
     * Follows the same steps as checkTextInput, but the text goes to the image generation request
     * as its description.
     */
    private void checkPictureInput() {
        String message = messageEt.getText().toString();
        if (TextUtils.isEmpty(message)) {
            CommUtils.showToast("请输入图片描述");
        } else {
            messageEt.setText("");
            ChatAnswerBean questionMessageBean = new ChatAnswerBean();
            questionMessageBean.setQuestionStr(message);
            questionMessageBean.setType(MESSAGETYPE_QUESTION);
            if (messageAdapter.mDatas.size() > 0) {
                messageAdapter.mDatas.add(messageAdapter.mDatas.size(), questionMessageBean);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            } else {
                messageAdapter.mDatas.add(questionMessageBean);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            }
            hideSoftInput(getContext(), messageEt);
            doChatPictureGpt(message);
        }
    }

    private void messageRvScrollToNewest() {
        // Scrolls to the last index; every caller appends a row first, so the count is at least 1
        // and the position is never -1.
        messageRv.scrollToPosition(messageAdapter.getItemCount() - 1);
    }


    /**
     * sessionId is always sent; content and role_id are added only when non-empty, so with no role
     * chosen the request carries just content and sessionId. The token comes from stored
     * preferences.
     */
    public void doChatGpt(String message) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(message))
            params.put("content", message);
        params.put("sessionId", conversationId);
        if (!TextUtils.isEmpty(personTypeStr))
            params.put("role_id", personTypeStr);
        getGetChatGpt(params, CommUtils.getPreference("token"));
    }

    /**
     * Uses the long-timeout post variant. The reply is parsed as ResultBean and branches on its
     * code: "0000" appends the answer, "2222" shows the message and opens BalanceActivity with
     * type "2", "1414" or "1313" shows the message and logs out, and any other code only shows the
     * message.
     */
    private void getGetChatGpt(Map<String, Object> paramsMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/user/gptChat"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("chatgpt 聊天 返回值" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // resultInfo is parsed as the answer, and tagging it as text routes it to
                    // TypeTextViewHolder, which renders its content as markdown.
                    ChatAnswerBean chatAnswerBean = JSON.parseObject(bean.getResultInfo(), ChatAnswerBean.class);
                    chatAnswerBean.setType(MESSAGETYPE_TEXT);
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(), chatAnswerBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                } else if (bean.getResultCode().equals("2222")) {
                    CommUtils.showToast(bean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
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
     * Builds a new Markwon instance on each call, with Glide loading any images the markdown
     * refers to. When text is empty setMarkdown is skipped, so the TextView keeps whatever it
     * showed before.
     */
    public static void markwonShow(String text, TextView textView, Context context) {
        Markwon markwon = Markwon.builder(context)
                .usePlugin(GlideImagesPlugin.create(context))
                .usePlugin(GlideImagesPlugin.create(Glide.with(context)))
                .usePlugin(GlideImagesPlugin.create(new GlideImagesPlugin.GlideStore() {
                    @NonNull
                    @Override
                    public RequestBuilder<Drawable> load(@NonNull AsyncDrawable drawable) {
                        // Loads each markdown image from the destination given in the markdown,
                        // and cancel clears the matching Glide target when Markwon drops it.
                        return Glide.with(context).load(drawable.getDestination());
                    }

                    @Override
                    public void cancel(@NonNull Target<?> target) {
                        Glide.with(context).clear(target);
                    }
                }))
                .build();
        if (!TextUtils.isEmpty(text)) {
            markwon.setMarkdown(textView, text);
        }
    }

    /**
     * The role list request sends no fields; the token alone selects whose roles come back.
     */
    public void doGeChatPersonType(View v) {
        Map<String, Object> params = new HashMap<>();
        getChatPersonType(params, CommUtils.getPreference("token"), v);
    }


    /**
     * On "0000" the list either replaces the adapter's data and is shown, or the no-data view is
     * shown when it is empty; the popup opens in both cases. For logout codes the user is logged
     * out, and for any other code nothing is shown and the popup stays closed.
     */
    private void getChatPersonType(Map<String, Object> paramsMap, String token, View v) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/getUserRoleList"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求chat聊天角色  " + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    ChatPersonTypeBean chatPersonTypeBean = JSON.parseObject(bean.getResultInfo(), ChatPersonTypeBean.class);
                    if (chatPersonTypeBean.getList().size() > 0) {
                        // The adapter's list is replaced rather than merged, so each fetch shows
                        // exactly the roles the server returned.
                        personTypeAdapter.dataList = chatPersonTypeBean.getList();
                        personTypeAdapter.notifyDataSetChanged();
                        personTypeNodataLl.setVisibility(View.GONE);
                        persontypeRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        personTypeNodataLl.setVisibility(View.VISIBLE);
                        persontypeRecyclerView.setVisibility(View.GONE);
                    }
                    if (personTypePopup != null)
                        personTypePopup.showAtAnchorView(v, 1, 0);
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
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
     * Only the prompt is sent here: the image request carries no sessionId and no role_id, and the
     * picked image path is not part of it.
     */
    public void doChatPictureGpt(String message) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(message)) {
            params.put("prompt", message);
        }
        getGetPictureChatGpt(params, CommUtils.getPreference("token"));
    }


    /**
     * Handles codes the same way as getGetChatGpt, but tags the answer as picture; its content is
     * later read by MessageAdapter as a JSON array of image items.
     */
    private void getGetPictureChatGpt(Map<String, Object> paramsMap, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/user/createImage"), token, paramsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("chatgpt 聊天图片 返回值" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    ChatAnswerBean chatAnswerBean = JSON.parseObject(bean.getResultInfo(), ChatAnswerBean.class);
                    chatAnswerBean.setType(MESSAGETYPE_PICTURE);
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(), chatAnswerBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                } else if (bean.getResultCode().equals("2222")) {
                    CommUtils.showToast(bean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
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
     * Builds the more menu once. The history entry only closes the menu, and the new-chat entry
     * resets the conversation and then closes it.
     */
    private void initMorePop(){
        morePopup = EasyPopup.create()
                .setContentView(getContext(), R.layout.popupwindow_chatgptact_more)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .apply();
        // Focus and outside touch are enabled so that tapping outside the menu or pressing back
        // dismisses it.
        morePopup.setAnimationStyle(R.style.RightTopPopAnim);

        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);

        LinearLayout conversationListLl = (LinearLayout) morePopup.getContentView().findViewById(R.id.ll_chatgptmorepopwindow_history);
        LinearLayout newConversationLl = (LinearLayout) morePopup.getContentView().findViewById(R.id.ll_chatgptmorepopwindow_new);
        conversationListLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopup != null) {
                    morePopup.dismiss();
                }
            }
        });

        newConversationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewChat();
                if (morePopup != null) {
                    morePopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds the send-type menu. Each entry sets messageSendType and swaps the visible controls:
     * text and picture show the input box and hide the voice row and the file chooser link, while
     * voice does the reverse. addPicIv is hidden by all three entries.
     */
    private void initTypePop() {
        sendtypePopup = EasyPopup.create()
                .setContentView(getContext(), R.layout.popupwindow_chatgptact_sendtype)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .apply();

        LinearLayout chattextLl = (LinearLayout) sendtypePopup.getContentView().findViewById(R.id.ll_chatgptsendtypepop_text);
        LinearLayout chatpictureLl = (LinearLayout) sendtypePopup.getContentView().findViewById(R.id.ll_chatgptsendtypepop_pic);
        LinearLayout chatvoiceLl = (LinearLayout) sendtypePopup.getContentView().findViewById(R.id.ll_chatgptsendtypepop_voice);
        chattextLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text mode: the send button will run checkTextInput.
                messageSendType = "1";
                sendTypeTv.setText("文字");
                chooseVoiceFileTv.setVisibility(View.GONE);
                messageEt.setVisibility(View.VISIBLE);
                messageEt.setHint("请输入问题");
                if (sendtypePopup != null) {
                    sendtypePopup.dismiss();
                }
                voicesendLl.setVisibility(View.GONE);
                addPicIv.setVisibility(View.GONE);
            }
        });

        chatpictureLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picture mode: the send button will run checkPictureInput, and the hint asks for
                // an image description.
                messageSendType = "2";
                sendTypeTv.setText("图片");
                chooseVoiceFileTv.setVisibility(View.GONE);
                messageEt.setVisibility(View.VISIBLE);
                messageEt.setHint("请输入生成图片的描述");
                if (sendtypePopup != null) {
                    sendtypePopup.dismiss();
                }
                voicesendLl.setVisibility(View.GONE);
                addPicIv.setVisibility(View.GONE);
            }
        });

        chatvoiceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice mode hides the input box, so input happens through the record button or
                // the audio file chooser.
                messageSendType = "3";
                sendTypeTv.setText("语音");
                chooseVoiceFileTv.setVisibility(View.VISIBLE);
                messageEt.setVisibility(View.GONE);
                voicesendLl.setVisibility(View.VISIBLE);
                addPicIv.setVisibility(View.GONE);
                if (sendtypePopup != null) {
                    sendtypePopup.dismiss();
                }
            }
        });
    }


    /**
     * Resizes the input box by its line count after each edit, using the heights measured in init.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Stores the trimmed text so afterTextChanged, which always follows this callback, can
            // read its length.
            temp = charSequence.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            /** 得到字符串的长度 */
            int editLen = temp.length();
            // getLineCount reflects the box's current layout and drives the height choice below.
            int lineCount = messageEt.getLineCount();
            if (editLen != 0) {
                if (editLen > MAX_LENGTH) {
                    if (lenTips) {
                        lenTips = false;
                    }
                }
            }
            /**  改变输入框高度 */
            LinearLayout.LayoutParams paramsEditText = (LinearLayout.LayoutParams) messageEt.getLayoutParams();
            // Continuing the 50px example: one line keeps 50px, two lines give 80px, and three or
            // more stay at 105px, so longer text scrolls inside the box.
            if (lineCount <= 1) {//底部编辑框多行时改变自身高度
                paramsEditText.height = mHeight;
                messageEt.setLayoutParams(paramsEditText);
            } else if (lineCount == 2) {
                paramsEditText.height = middleHeight;
                messageEt.setLayoutParams(paramsEditText);
            } else {
                paramsEditText.height = maxHeight;
                messageEt.setLayoutParams(paramsEditText);
            }
        }
    };

    /**
     * Builds the role popup once and keeps its list, no-data view and add button in fields; the
     * adapter starts empty until the first fetch fills it.
     */
    private void initpersonTypePop() {
        personTypePopup = EasyPopup.create()
                .setContentView(getContext(), R.layout.popupwindow_chatgpt_persontype)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .apply();
        personTypePopup.setAnimationStyle(R.style.RightTopPopAnim);

        personTypePopup.setFocusable(true);
        personTypePopup.setOutsideTouchable(true);

        personTypeNodataLl = (LinearLayout) personTypePopup.getContentView().findViewById(R.id.ll_chatgptpersontypepopwindow_nodata);
        personTypeAddLl = (LinearLayout) personTypePopup.getContentView().findViewById(R.id.ll_chatgptpersontypepopwindow_add);
        persontypeRecyclerView = (RecyclerView) personTypePopup.getContentView().findViewById(R.id.recyclerview_chatgptpersontypepopwindow);//角色类型列表
        CustomLinearLayoutManager linearLayoutManager_conversationlist = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager_conversationlist.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager_conversationlist.setScrollEnabled(true);
        persontypeRecyclerView.setLayoutManager(linearLayoutManager_conversationlist);
        personTypeAdapter = new PersonTypeAdapter(new ArrayList<ChatPersonTypeBean.PersonType>());
        persontypeRecyclerView.setAdapter(personTypeAdapter);
        // The popup is closed before the add dialog opens so the two do not overlap.
        personTypeAddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personTypePopup != null) {
                    personTypePopup.dismiss();
                }
                showAddPersonTypeDialog();
            }
        });


    }

    /**
     * Creates a new dialog on each call and stores it in addpersonTypeDialog, so the save callback
     * closes the most recent one. Its width is 80% of the display width, so a 1080px wide display
     * gives 864px, and it is centred.
     */
    private void showAddPersonTypeDialog() {
        addpersonTypeDialog = new Dialog(getContext());
        addpersonTypeDialog.setContentView(R.layout.dialog_addpersontype);
        Window window = addpersonTypeDialog.getWindow();
        EditText nameEt = (EditText) window.findViewById(R.id.et_addpersontype_name);
        EditText detailEt = (EditText) window.findViewById(R.id.et_addpersontype_detail);
        TextView confirmTv = window.findViewById(R.id.tv_addpersontype);

        //获取屏幕的宽
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEt.getText().toString();
                String detail = detailEt.getText().toString();
                // The name is checked before the details, so only the first missing field is
                // reported; the request is sent only when both are non-empty.
                if (TextUtils.isEmpty(name)) {
                    CommUtils.showToast("请输入角色名称");
                } else if (TextUtils.isEmpty(detail)) {
                    CommUtils.showToast("请输入角色详情");
                } else {
                    doAddPersonType(name, detail);
                }
            }
        });

        // Layout attributes are applied before show so the dialog opens at its final width.
        addpersonTypeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        addpersonTypeDialog.show();
    }

    /**
     * Sends the name and details as role_name and role_details.
     */
    public void doAddPersonType(String name, String detail) {
        Map<String, Object> params = new HashMap<>();
        params.put("role_name", name);
        params.put("role_details", detail);
        postSavePersonalCardinfo(params, CommUtils.getPreference("token"));
    }


    /**
     * On "0000" the dialog is closed and the server's message shown. The role list is not
     * refreshed here; it is fetched again the next time the role button is pressed.
     */
    private void postSavePersonalCardinfo(Map<String, Object> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/addUserRole"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求添加聊天角色  ===" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    if (addpersonTypeDialog != null && addpersonTypeDialog.isShowing()) {
                        addpersonTypeDialog.dismiss();
                    }
                    CommUtils.showToast(bean.getResultMsg());

                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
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
     * Renders the conversation. Each row shows either its question block or its answer block,
     * chosen by the bean's type tag. Picture answers use their own layout with a nested image
     * list, and every other type shares item_chatgptmessage_other.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        public final static int TYPE_PICTURE = 2;
        public final static int TYPE_TEXT = 1;
        public final static int TYPE_VOICE = 3;
        private LayoutInflater mLayoutInflater;
        /**
         * The outer fragment appends to this list directly and then calls notifyDataSetChanged; no
         * adapter method adds rows.
         */
        private List<ChatAnswerBean> mDatas;
        /**
         * The question and other types are negative, which keeps them apart from the positive
         * values used for the answer types.
         */
        public static final int TYPE_QUESTION = -2;//問題
        public static final int TYPE_OTHER = -1;//其它文字、音頻

        public MessageAdapter(Context context, List<ChatAnswerBean> datas) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            // Any tag other than the four known ones falls through to TYPE_OTHER, which renders
            // like a text answer.
            if (mDatas.get(position).getType().equals(MESSAGETYPE_TEXT)) {//文本类型
                return TYPE_TEXT;
            } else if (mDatas.get(position).getType().equals(MESSAGETYPE_QUESTION)) {//问题
                return TYPE_QUESTION;
            } else if (mDatas.get(position).getType().equals(MESSAGETYPE_PICTURE)) {//图片类型
                return TYPE_PICTURE;
            } else if (mDatas.get(position).getType().equals(MESSAGETYPE_VOICE)) {//音频类型
                return TYPE_VOICE;
            } else {
                return TYPE_OTHER;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_TEXT) {
                View view = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeTextViewHolder(view);
            } else if (viewType == TYPE_QUESTION) {//問題
                View view = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeQuestionViewHolder(view);
            } else if (viewType == TYPE_VOICE) {
                View view = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeVoiceViewHolder(view);
            } else if (viewType == TYPE_PICTURE) {
                View view = mLayoutInflater.inflate(R.layout.item_chatgptmessage_picture, parent, false);
                return new TypePictureViewHolder(view);
            } else {
                View view = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeOhterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The holder's class decides how the row is filled; only one of the instanceof checks
            // below matches a given holder.
            ChatAnswerBean chatAnswerBean = mDatas.get(position);
            if (holder instanceof TypeTextViewHolder) {
                ((TypeTextViewHolder) holder).questionTv.setText(chatAnswerBean.getQuestionStr());
                ((TypeTextViewHolder) holder).questionLl.setVisibility(View.GONE);
                ((TypeTextViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
                markwonShow(chatAnswerBean.getContent(), ((TypeTextViewHolder) holder).answerTv, getContext());
            }

            if (holder instanceof TypeOhterViewHolder) {
                ((TypeOhterViewHolder) holder).questionTv.setText(chatAnswerBean.getQuestionStr());
                ((TypeOhterViewHolder) holder).questionLl.setVisibility(View.GONE);
                ((TypeOhterViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
                markwonShow(chatAnswerBean.getContent(), ((TypeOhterViewHolder) holder).answerTv, getContext());
            }

            if (holder instanceof TypeQuestionViewHolder) {
                ((TypeQuestionViewHolder) holder).questionTv.setText(chatAnswerBean.getQuestionStr());
                ((TypeQuestionViewHolder) holder).questionLl.setVisibility(View.VISIBLE);
                ((TypeQuestionViewHolder) holder).answerLl.setVisibility(View.GONE);
            }

            if (holder instanceof TypePictureViewHolder) {
                ((TypePictureViewHolder) holder).questionTv.setText(chatAnswerBean.getQuestionStr());
                ((TypePictureViewHolder) holder).questionLl.setVisibility(View.GONE);
                ((TypePictureViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
                // Each bind builds a new layout manager and image adapter for the nested list and
                // fills it from content parsed as a JSON array of ChatPicMessageBean.
                CustomLinearLayoutManager linearLayoutManager_conversationlist = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
                linearLayoutManager_conversationlist.setOrientation(LinearLayoutManager.VERTICAL);
                linearLayoutManager_conversationlist.setScrollEnabled(true);
                ((TypePictureViewHolder) holder).answerRv.setLayoutManager(linearLayoutManager_conversationlist);

                ImageMessageItemAdapter imageMessageItemAdapter = new ImageMessageItemAdapter(new ArrayList<ChatPicMessageBean>());
                ((TypePictureViewHolder) holder).answerRv.setAdapter(imageMessageItemAdapter);

                imageMessageItemAdapter.dataList = JSON.parseArray(chatAnswerBean.getContent(), ChatPicMessageBean.class);
                imageMessageItemAdapter.notifyDataSetChanged();

            }

            if (holder instanceof TypeVoiceViewHolder) {
                // Voice content is a JSON object whose "text" field holds the transcription; when
                // that field is empty the answer view is not updated.
                JSONObject conJson = JSON.parseObject(chatAnswerBean.getContent());
                String conText = conJson.getString("text");
                if (!TextUtils.isEmpty(conText)) {
                    markwonShow(conText, ((TypeVoiceViewHolder) holder).answerTv, getContext());
                }
                ((TypeVoiceViewHolder) holder).questionTv.setText(chatAnswerBean.getQuestionStr());
                ((TypeVoiceViewHolder) holder).questionLl.setVisibility(View.GONE);
                ((TypeVoiceViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * This holder and the question, text and other holders all read the same view ids from
         * item_chatgptmessage_other; they are separate classes so onBindViewHolder can choose its
         * behavior with instanceof.
         */
        private class TypeVoiceViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv;
            TextView answerTv;
            LinearLayout questionLl;
            LinearLayout answerLl;

            TypeVoiceViewHolder(View itemView) {
                super(itemView);
                questionTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                questionLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }

        /**
         * Reads views from item_chatgptmessage_picture, where the answer is a nested RecyclerView
         * of images.
         */
        private class TypePictureViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv;
            RecyclerView answerRv;
            LinearLayout questionLl;
            LinearLayout answerLl;

            TypePictureViewHolder(View itemView) {
                super(itemView);
                questionTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_picture_question);
                answerRv = (RecyclerView) itemView.findViewById(R.id.rv_itemchatgptmessage_picture_answer);
                questionLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_picture_question);
                answerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_picture_answer);
            }
        }


        private class TypeQuestionViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv;
            TextView answerTv;
            LinearLayout questionLl;
            LinearLayout answerLl;

            TypeQuestionViewHolder(View itemView) {
                super(itemView);
                questionTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                questionLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }


        private class TypeTextViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv;
            TextView answerTv;
            LinearLayout questionLl;
            LinearLayout answerLl;

            TypeTextViewHolder(View itemView) {
                super(itemView);
                questionTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                questionLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }

        private class TypeOhterViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv;
            TextView answerTv;
            LinearLayout questionLl;
            LinearLayout answerLl;

            TypeOhterViewHolder(View itemView) {
                super(itemView);
                questionTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv = (TextView) itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                questionLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }
    }

    /**
     * Checks the three permissions without prompting. If any is missing, the request button
     * voiceSendIv is shown and the record button hidden; only when all three are granted is the
     * record button shown.
     */
    private void getVoicePermissionNorequest() {
        String[] permissions = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        List<String> requestPermissions = new ArrayList<>();
        requestPermissions.clear();
        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(getContext(), permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permissions[i]);
            }
        }
        if (requestPermissions.size() > 0) {
            voiceSendIv.setVisibility(View.VISIBLE);
            sendvoiceChannelButton.setVisibility(View.GONE);
        } else {
            voiceSendIv.setVisibility(View.GONE);
            sendvoiceChannelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests only audio recording and storage writing. A full grant swaps in the record button;
     * a partial grant keeps the request button.
     */
    private void getVoicePermission() {
        XXPermissions.with(getContext()).permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {//全部允许后执行的操作
                    voiceSendIv.setVisibility(View.GONE);//隐藏点击图片
                    sendvoiceChannelButton.setVisibility(View.VISIBLE);//显示点击图片
                }else {
                    voiceSendIv.setVisibility(View.VISIBLE);//显示点击图片
                    sendvoiceChannelButton.setVisibility(View.GONE);//隐藏点击图片
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // When the user chose never to be asked again, the system permission settings page
                // is opened so the permissions can be granted there.
                if (never) {
                    CommUtils.showToast("拒绝授权，请手动授予录音相关权限");
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                } else {
                    CommUtils.showToast("获取录音相关权限失败");
                }
            }
        });
    }


    /**
     * Storage write permission is required before the file chooser opens; the chooser reports its
     * result through closeFilechooseDialog.
     */
    private void openFile() {
        XXPermissions.with(getContext()).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    fileChooseDialogFragment = new FileChooseDialogFragment();
                    fileChooseDialogFragment.show(getChildFragmentManager(), " ");
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                    XXPermissions.startPermissionActivity(getContext(), permissions);
                } else {
                    CommUtils.showToast("获取存储权限失败");
                }
            }
        });
    }

    /**
     * Chooses handling by file suffix. Only audio suffixes that point to an existing file are
     * uploaded, and they also append a question row. Video, image and any other suffixes only show
     * a toast and leave the chooser open.
     */
    @Override
    public void closeFilechooseDialog(String filePath) {
        CommLogger.d("选择的文件路径是：" + "Home tools：" + filePath);
        String qString = "";
        File file = new File(filePath);
        // The suffix is taken after the last dot and lowercased, so "song.MP3" gives "mp3". A name
        // without a dot gives lastIndexOf -1, so the whole name becomes the suffix and lands in
        // the final toast branch.
        String suffixName = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length());
        String lowSuffixName = suffixName.toLowerCase();
        if (lowSuffixName.equals("m4a") || lowSuffixName.equals("mp3") || lowSuffixName.equals("mid") || lowSuffixName
                .equals("xmf") || lowSuffixName.equals("ogg") || lowSuffixName.equals("wav")) {
            CommLogger.d("选择的文件类型是", "音乐");
            if (file.isFile()) {
                doUploadFileToTransform(file);
                qString = "音频文件：" + file.getName();

                ChatAnswerBean questionMessageBean = new ChatAnswerBean();
                questionMessageBean.setQuestionStr(qString);
                questionMessageBean.setType(MESSAGETYPE_QUESTION);
                if (messageAdapter.mDatas.size() > 0) {
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(), questionMessageBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                } else {
                    messageAdapter.mDatas.add(questionMessageBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }

                // The chooser is dismissed on both audio outcomes, whether the upload started or
                // the file was missing.
                if (fileChooseDialogFragment != null) {
                    fileChooseDialogFragment.dismiss();
                }
            } else {
                CommUtils.showToast("文件不存在，请重新选择");
                if (fileChooseDialogFragment != null) {
                    fileChooseDialogFragment.dismiss();
                }
            }
        } else if (lowSuffixName.equals("3gp") || lowSuffixName.equals("mp4") || lowSuffixName.equals("wmv") || lowSuffixName
                .equals("avi") || lowSuffixName.equals("flv") || lowSuffixName.equals("mkv") || lowSuffixName.equals("mov") || lowSuffixName
                .equals("mpg") || lowSuffixName.equals("rmvb") || lowSuffixName.equals("swf") || lowSuffixName.equals("vob") || lowSuffixName
                .equals("rtsp")) {
            CommLogger.d("选择的文件类型是", "视频");
            CommUtils.showToast("请选择音频文件");
        } else if (lowSuffixName.equals("jpg") || lowSuffixName.equals("gif") || lowSuffixName.equals("png") || lowSuffixName.equals("jpeg") || lowSuffixName
                .equals("bmp")) {
            CommLogger.d("选择的文件类型是", "图片");
            CommUtils.showToast("请选择音频文件");
        } else {
            CommUtils.showToast("请选择音频文件");
        }
    }

    /**
     * The upload dialog is shown here, before the request, and closed in the callbacks; no extra
     * form fields are sent.
     */
    public void doUploadFileToTransform(File file) {
        uploadLoadingDialog.show();
        Map<String, Object> params = new HashMap<>();
        postUploadFileToTransform(CommUtils.getPreference("token"), file.getPath(), file.getName(), params);
    }

    /**
     * On "0000" the transcription is appended as a voice answer, and "2222" opens BalanceActivity
     * as the other requests do. There is no logout branch here, so any other code only shows the
     * server's message.
     */
    private void postUploadFileToTransform(String token, String path, String filename, Map<String, Object> params) {
        NetRequest.postUploadFilewithHeadAndMap(UrlContainer.getRequestUrl("/goods/user/createTranscription"), token, path, filename, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传语音 转换文件===" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传语音  转换文件 " + "status: " + resultBean.getResultCode() + "  message: " + resultBean.getResultMsg() + "  data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChatAnswerBean chatAnswerBean = JSON.parseObject(resultBean.getResultInfo(), ChatAnswerBean.class);
                    chatAnswerBean.setType(MESSAGETYPE_VOICE);
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(), chatAnswerBean);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();

                } else if (resultBean.getResultCode().equals("2222")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (uploadLoadingDialog != null && uploadLoadingDialog.isShowing()) {
                    uploadLoadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The toast includes the exception message, and the full exception is logged.
                CommUtils.showToast("网络连接失败" + e.getMessage());
                CommLogger.d(e.toString() + "|||");
                if (uploadLoadingDialog != null && uploadLoadingDialog.isShowing()) {
                    uploadLoadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Keeps the order of the list, so the position passed to ShowImgActivity as index points at
     * the same image in the URL list.
     */
    private List<String> getImgStrings(List<ChatPicMessageBean> urlsBeanList) {
        List<String> imgList = new ArrayList<>();
        for (int i = 0; i < urlsBeanList.size(); i++) {
            imgList.add(urlsBeanList.get(i).getUrl());
        }
        return imgList;
    }

    /**
     * Shows the images of one picture answer. dataList is replaced directly from the parsed JSON,
     * and getItemCount treats a null list as empty.
     */
    private class ImageMessageItemAdapter extends RecyclerView.Adapter<ImageMessageItemAdapter.ViewHolder> {
        public List<ChatPicMessageBean> dataList;

        private ImageMessageItemAdapter(List<ChatPicMessageBean> dateList) {
            this.dataList = dateList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatgptmessageitempicture, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ChatPicMessageBean entity = dataList.get(position);
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            // Loads each image by its URL into the item, with the loading image as placeholder and
            // on error.
            Glide.with(getContext()).load(entity.getUrl()).apply(options).into(holder.picIv);
            holder.picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShowImgActivity.class);
                    // The position captured at bind time and the full URL list are passed, so the
                    // viewer opens at the tapped image, with type "3".
                    intent.putExtra("index", position);
                    intent.putExtra("type", "3");
                    intent.putStringArrayListExtra("imgs", (ArrayList<String>) getImgStrings(dataList));
                    startActivity(intent);
                }
            });
        }


        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView picIv;

            public ViewHolder(View itemView) {
                super(itemView);
                picIv = itemView.findViewById(R.id.iv_itemchatgptmessagepicture_pic);
            }
        }
    }


    /**
     * Lists the user's roles in the role popup; its list is replaced after each successful fetch
     * in getChatPersonType.
     */
    private class PersonTypeAdapter extends RecyclerView.Adapter<PersonTypeAdapter.ViewHolder> {
        public List<ChatPersonTypeBean.PersonType> dataList;

        private PersonTypeAdapter(List<ChatPersonTypeBean.PersonType> dateList) {
            this.dataList = dateList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatgptpersontypepop, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The item is made visible on every bind, so a recycled view always shows.
            holder.itemView.setVisibility(View.VISIBLE);
            ChatPersonTypeBean.PersonType entity = dataList.get(position);
            holder.titleTv.setText(entity.getRole_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (personTypePopup != null)
                        personTypePopup.dismiss();
                    // Choosing a role closes the popup and updates both the label and
                    // personTypeStr, which then goes out as role_id with the next text question.
                    personTypeTv.setText(entity.getRole_name());
                    // Concatenating with "" turns the id into the string form that doChatGpt
                    // checks with TextUtils.isEmpty.
                    personTypeStr = "" + entity.getId();
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            ImageView editIv;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemchatgptpersontype_title);
                editIv = itemView.findViewById(R.id.iv_itemchatgptpersontype_edit);
            }
        }
    }


}
