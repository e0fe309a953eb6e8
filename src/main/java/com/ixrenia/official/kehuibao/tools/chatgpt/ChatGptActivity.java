/*
 * Runs a chat screen that sends typed questions, image prompts and recorded or picked audio files
 * to a server, and lists the replies. Every request carries conversationId, so all messages share
 * one server session until openNewChat or a pick from the history screen replaces it. Each send
 * path appends a local question row to messageAdapter.mDatas and starts the request. On a 0000
 * reply it appends the returned message with ismySent set, which hides that message's question
 * row. History pages come back through getChatRecordinfo, which prepends them and uses
 * messageMinId as the paging cursor. The role popup fills personTypeStr, which is used for text
 * chats.
 */
package com.ixrenia.official.kehuibao.tools.chatgpt;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ChatMessageBean;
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
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.Utils.SaveNetPhotoUtils;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.filepicker.FileChooseDialogFragment;
import com.ixrenia.official.kehuibao.myfloatmenu.MyFloatMenu;
import com.ixrenia.official.kehuibao.photoutil.FileProviderUtils;
import com.ixrenia.official.kehuibao.tools.ChatGPTRecordActivity;
import com.ixrenia.official.kehuibao.voicemessage.ChatGptAudioDialogManage;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zyyoona7.popup.EasyPopup;

import io.noties.markwon.Markwon;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Receives a chosen file path from FileChooseDialogFragment through closeFilechooseDialog, the
 * entry point for audio picked from storage; recorded audio arrives instead through the
 * ChatGptAudioDialogManage listener set in initEventListener.
 */
public class ChatGptActivity extends AppCompatActivity implements FileChooseDialogFragment.CallBackListener{
    private ImageView sendvoiceChannelButton;
    private RelativeLayout backRl,moreRl;
    private RecyclerView messageRv;
    private EditText messageEt;

    private ImageView voiceSendIv,sendIv;
    private LinearLayout sendTypeLl;
    private TextView sendTypeTv;

    private LinearLayout personTypeLl,voicesendLl;
    private TextView chooseVoiceFileTv,personTypeTv;
    private ImageView addPicIv,showSendpicIv,deleteSendpicIv;

    /**
     * Height in pixels of the one-line input box, measured once on first layout; middleHeight and
     * maxHeight are derived from it, and the TextWatcher switches between the three as the line
     * count changes.
     */
    private int mHeight;
    private int middleHeight;
    private int maxHeight;
    private boolean lenTips=true;
    private int MAX_LENGTH = 100;

    private LoadingDialog loadingDialog;
    private UploadLoadingDialog uploadLoadingDialog;
    private EasyPopup sendtypePopup;
    private EasyPopup morePopup;

    /**
     * The send button acts only on "1" and "2"; in "3" the text box is hidden, and audio goes out
     * through the record button or the file chooser instead.
     */
    private String messageSendType="1";//1:文字，2：图片，3：语音
    private MessageAdapter messageAdapter;

    /**
     * gptType values carried by each ChatMessage; MessageAdapter.getItemViewType maps 0, -1, 1 and
     * 2 to its own TYPE_ constants and anything else to TYPE_OTHER. Question rows built locally
     * use MESSAGETYPE_QUESTION.
     */
    private static final int MESSAGETYPE_TEXT=0,MESSAGETYPE_PICTURE=1,MESSAGETYPE_VOICE=2,MESSAGETYPE_QUESTION=-1;
    /**
     * Request code for the history screen; onActivityResult reloads the chat only when this code
     * comes back with RESULT_OK.
     */
    private static final int CHECKRECORDCODE=10123;
    /**
     * Id of the selected role as text; empty means no role, and doChatGpt then leaves role_id out
     * of the request.
     */
    private String personTypeStr="";
    private FileChooseDialogFragment fileChooseDialogFragment;
    /**
     * Session key sent with every chat, image, transcription and history request. It is built from
     * the current millisecond time followed by a random string, or replaced by the sid returned
     * from the history screen.
     */
    private String conversationId;

    private EasyPopup personTypePopup;
    LinearLayout personTypeNodataLl, personTypeAddLl;
    RecyclerView persontypeRecyclerView;
    private PersonTypeAdapter personTypeAdapter;
    private Dialog addpersonTypeDialog;

    private ClipboardManager myClipboard;
    private ChatGptAudioDialogManage chatGptAudioDialogManage;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set once a history reply reports is_last equal to 0; after that, a further non-empty page is
     * not added and a no-more-data toast shows instead. It is reset together with the cursor
     * whenever the list is rebuilt.
     */
    private boolean islast=false;
    /**
     * pagesize is sent as pageSize on each history request. messageMinId is the paging cursor: -1
     * means start from the newest page and leave id out of the request; otherwise it holds the id
     * of the last entry of the previous page.
     */
    private int pagesize,messageMinId;

    /**
     * Order matters: the dialogs, session id, cursor and audio manager are created before initView
     * and initEventListener, because the listeners attach to chatGptAudioDialogManage and to the
     * views those two methods set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chatgpt);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        uploadLoadingDialog=UploadLoadingDialog.getInstance(this,"正在上传");
        // String concatenation puts the decimal millisecond count first, so the id is the digits
        // of the time followed by the four-character string from GetRandomKey.
        conversationId=System.currentTimeMillis()+ GetRandomKey.getRandomString(4);
        // -1 is the no-cursor value that doGetChatRecord checks before adding id to the request.
        messageMinId=-1;
        myClipboard=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        chatGptAudioDialogManage = new ChatGptAudioDialogManage(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backRl=findViewById(R.id.rl_chatgptact_back);
        moreRl=findViewById(R.id.rl_chatgptact_more);
        messageRv=findViewById(R.id.recyclerview_chatgptmessage);
        messageEt=findViewById(R.id.et_chatgptact_message);
        voiceSendIv=findViewById(R.id.iv_chatgptact_voice_nopermission);
        sendIv=findViewById(R.id.iv_chatgptact_send);
        sendTypeLl=findViewById(R.id.ll_chatgptact_sendtype);
        sendTypeTv=findViewById(R.id.tv_chatgptact_sendtype);
        chooseVoiceFileTv=findViewById(R.id.tv_chatgptact_sendvoicefile);
        personTypeTv=findViewById(R.id.tv_chatgptact_persontype);
        personTypeLl=findViewById(R.id.ll_chatgptact_persontype);
        addPicIv=findViewById(R.id.iv_chatgptact_addpic);
        showSendpicIv=findViewById(R.id.iv_chatgptact_showsendpic);
        deleteSendpicIv=findViewById(R.id.iv_chatgptact_deletesendpic);
        sendvoiceChannelButton=findViewById(R.id.audiorecordbutton_chatgptact);
        smartRefreshLayout=findViewById(R.id.smartrefresh_chatgptmessage);
        voicesendLl=findViewById(R.id.ll_chatgptact_voicesend);

        // Ten messages are requested per history page.
        pagesize=10;
        smartRefreshLayout.setFooterInsetStart(2);
        smartRefreshLayout.setFooterMaxDragRate(2);
        smartRefreshLayout.setFooterTriggerRate(1f);
        // Auto load-more is off, so the footer reload, which empties and rebuilds the list, runs
        // only on an explicit pull-up.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // Sets the starting visibility of the voice controls from the current grant state, without
        // prompting the user.
        getVoicePermissionNorequest();

        messageEt.addTextChangedListener(mTextWatcher);
        messageEt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {//记录单行高度，输入多行时据此调整编辑框高度
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, at first layout, while the box
                // still holds one line. Later layouts would see a taller box and grow the derived
                // heights on each pass.
                messageEt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获得行高
                mHeight = messageEt.getHeight();
                // Integer arithmetic truncates: a 45 px single line gives 45*8/5 = 72 px for two
                // lines and 45*21/10 = 94 px for three or more.
                middleHeight = mHeight * 8 / 5;
                maxHeight = mHeight * 21 / 10;
            }
        });

        initMorePop();
        initTypePop();
        //初始化选择角色列表
        initpersonTypePop();

        // The adapter starts with an empty list, so mDatas is non-null from here on, and every
        // send path adds to it directly.
        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        messageRv.setLayoutManager(layoutManager);
        messageAdapter=new MessageAdapter(this,new ArrayList<>());
        messageRv.setAdapter(messageAdapter);
    }

    private void initEventListener() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopup!=null){
                    // Shifts the drop-down right by the popup's own content width plus 30 dp
                    // converted to pixels.
                    morePopup.showAsDropDown(v, (morePopup.getContentView().getWidth() + CommUtils.dp2px(ChatGptActivity.this, 30)), 0);
                }
            }
        });

        sendTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendtypePopup!=null){
                    sendtypePopup.showAtAnchorView(v, 1, 0);
                }
            }
        });

        personTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求接口获取角色列表
                doGeChatPersonType(v);
            }
        });

        // Dispatches on messageSendType: text goes to checkTextInput and image prompts go to
        // checkPictureInput; in voice mode the tap does nothing.
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1:文字，2：图片，3：语音
                if (messageSendType.equals("1")){
                    checkTextInput();
                }else if (messageSendType.equals("2")){
                    checkPictureInput();
                }
            }
        });
        // Hides the keyboard on any touch of the message list; returning false leaves the event
        // unconsumed, so the list still scrolls.
        messageRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput(ChatGptActivity.this,messageEt);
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
                choosePic();
            }
        });

        showSendpicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePic();
            }
        });

        // Clears the chosen picture: the stored path is emptied, Glide's load into the preview is
        // cleared, and then the drawable is removed so the preview shows nothing.
        deleteSendpicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPicUlr="";
                Glide.with(ChatGptActivity.this).clear(showSendpicIv);
                showSendpicIv.setImageDrawable(null);
            }
        });

        // voiceSendIv is shown only while a recording-related permission is missing; tapping it
        // requests the permissions and, on a full grant, swaps it for the record button.
        voiceSendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVoicePermission();
            }
        });

        // Called with the recorded file when the audio manager finishes. The upload for
        // transcription starts first, then a question row naming the file is appended and the list
        // scrolls to it.
        chatGptAudioDialogManage.setAudioFinishRecorderListener(new ChatGptAudioDialogManage.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
                CommLogger.d("语音文件为："+filePath+"时长："+seconds);
                File file=new File(filePath);
                doUploadFileToTransform(file);

                String fileMessage="音频文件："+file.getName();
                ChatMessageBean.ChatMessage chatMessage=new ChatMessageBean.ChatMessage();
                chatMessage.setQuestion(fileMessage);
                chatMessage.setGptType(MESSAGETYPE_QUESTION);
                chatMessage.setIsmySent(true);

                // Both branches append at the end; with an empty list add(size(), x) and add(x) do
                // the same thing, so the branch does not change placement.
                if (messageAdapter.mDatas.size()>0){
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }else {
                    messageAdapter.mDatas.add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }
            }
        });

        // Visible only when permissions were granted; starts recording through the audio manager,
        // whose finish listener above handles the result.
        sendvoiceChannelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatGptAudioDialogManage.startRecording();
            }
        });

        // Pull-down requests the next history page, using messageMinId as the cursor, and
        // getChatRecordinfo prepends what comes back. With the cursor at -1, no id is sent.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //更新历史聊天记录
                doGetChatRecord(conversationId, messageMinId);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pull-up load-more restarts from the newest page. The cursor and the last-page
                // flag are reset and the current list is emptied, so the reply rebuilds the list
                // from scratch. The adapter is notified of the emptied list at once, and again
                // when that reply brings at least one message.
                messageMinId=-1;
                islast=false;
                if (messageAdapter.mDatas!=null)
                    messageAdapter.mDatas.removeAll(messageAdapter.mDatas);
                messageAdapter.notifyDataSetChanged();

                doGetChatRecord(conversationId, messageMinId);
            }
        });
    }

    /**
     * Starts a fresh session locally: a new conversationId, an empty input box, an empty list and
     * no role. Nothing is sent to the server until the next message, which carries the new id.
     */
    private void openNewChat(){
        conversationId=System.currentTimeMillis()+GetRandomKey.getRandomString(4);
        messageEt.setText("");
        messageAdapter.mDatas.removeAll(messageAdapter.mDatas);
        messageAdapter.notifyDataSetChanged();
        personTypeStr="";
        personTypeTv.setText("角色（未选择）");
    }

    /**
     * Local path of the picture picked in choosePic, or empty once the preview is cleared.
     */
    private String sendPicUlr="";
    /**
     * 图片选择
     */
    private void choosePic(){
        // Single-select gallery of images, GIFs included. The callback reads only the first result
        // because maxSelectNum is 1.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(3)
                .maxSelectNum(1)// 最大图片选择数量
                .selectionMode(PictureConfig.SINGLE)
                .isGif(true)// 是否显示gif图片
                .withAspectRatio(1, 1)  // 裁剪比例
                .cutOutQuality(100)// 裁剪输出质量
                .scaleEnabled(true)
                .isDragFrame(true)//是否可拖动裁剪框
                .isCompress(false)// 是否压缩
                .compressFocusAlpha(true)
                .compressQuality(60)
                .compressSavePath(CommUtils.getDownloadDir())
                .minimumCompressSize(4096)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // getRealPath gives a file-system path. It is stored and previewed only if
                        // it names an existing regular file; otherwise a toast asks the user to
                        // choose again.
                        String avaterUrl=result.get(0).getRealPath();
                        CommLogger.d("选中的图片地址："+avaterUrl);
                        File file=new File(avaterUrl);
                        if (file.isFile()){
                            sendPicUlr=avaterUrl;

                            String imgType=file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);
                            Glide.with(ChatGptActivity.this)
                                    .load(avaterUrl)
                                    .apply(options)
                                    .into(showSendpicIv);
                        }else{
                            CommUtils.showToast("文件不存在，请重新选择");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 关闭键盘
     *
     * @param context
     * @param view
     */
    public static void hideSoftInput(Context context, View view) {
        // Hides the soft keyboard for the window that holds view; flag 0 sets no extra conditions
        // on hiding.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Validates and sends a text question. Empty input only shows a toast. Otherwise the box is
     * cleared, a question row is appended and scrolled to, the keyboard is hidden, and doChatGpt
     * sends the captured text.
     */
    private void checkTextInput(){
        String question=messageEt.getText().toString();
        // TextUtils.isEmpty does not trim, so input made only of spaces passes this check and is
        // sent.
        if (TextUtils.isEmpty(question)){
            CommUtils.showToast("请输入问题");
        }else{
            // The text was read into question before clearing, so nothing is lost. Clearing also
            // fires the TextWatcher, which sets the box back to the single-line height.
            messageEt.setText("");

            ChatMessageBean.ChatMessage chatMessage=new ChatMessageBean.ChatMessage();
            chatMessage.setQuestion(question);
            chatMessage.setGptType(MESSAGETYPE_QUESTION);
            chatMessage.setIsmySent(true);

            if (messageAdapter.mDatas.size()>0){
                messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            }else {
                messageAdapter.mDatas.add(chatMessage);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            }
            hideSoftInput(this,messageEt);
            doChatGpt(question);
        }
    }

    /**
     * Same flow as checkTextInput, but the prompt goes to the image endpoint through
     * doChatPictureGpt, and the empty-input toast asks for a picture description.
     */
    private void checkPictureInput(){
        String question=messageEt.getText().toString();
        if (TextUtils.isEmpty(question)){
            CommUtils.showToast("请输入图片描述");
        }else{
            messageEt.setText("");

            ChatMessageBean.ChatMessage chatMessage=new ChatMessageBean.ChatMessage();
            chatMessage.setQuestion(question);
            chatMessage.setGptType(MESSAGETYPE_QUESTION);
            chatMessage.setIsmySent(true);

            if (messageAdapter.mDatas.size()>0){
                messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            }else {
                messageAdapter.mDatas.add(chatMessage);
                messageAdapter.notifyDataSetChanged();
                messageRvScrollToNewest();
            }
            hideSoftInput(this,messageEt);
            doChatPictureGpt(question);
        }
    }

    /**
     * Scrolls to the last adapter position; each caller runs it right after notifyDataSetChanged
     * so the new row is visible.
     */
    private void messageRvScrollToNewest(){
        messageRv.scrollToPosition(messageAdapter.getItemCount()-1);
    }


    /**
     * Resizes the input box by line count: one line uses mHeight, two use middleHeight, and three
     * or more use maxHeight. Example with mHeight 45: typing into a third line sets the height to
     * 94 px, and deleting back to one line restores 45 px.
     */
    TextWatcher mTextWatcher=new TextWatcher() {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps a trimmed copy of the new text; afterTextChanged reads its length.
            temp = s.toString().trim();
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = temp.length();
            // Counts the lines of the current layout, so wrapped text counts as well as explicit
            // newlines.
            int textLines=messageEt.getLineCount();
            if (length != 0) {
                if (length > MAX_LENGTH&&lenTips) {
                    lenTips = false;
                }
            }
            //获得编辑框的LayoutParams
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageEt.getLayoutParams();
            //按行数更改高度
            if (textLines<=1){
                // Zero or one line maps to the single-line height.
                params.height = mHeight;
                messageEt.setLayoutParams(params);
            }else if (textLines==2){
                params.height = middleHeight;
                messageEt.setLayoutParams(params);
            }else {
                params.height = maxHeight;
                messageEt.setLayoutParams(params);
            }
        }
    };

    /**
     * 发起请求
     * @param content
     */
    public void doChatGpt(String content) {
        Map<String, String> map = new HashMap<>();
        // content is left out only when empty, and the send handler already rejects empty input.
        // sessionId is always sent; role_id only when a role is selected.
        if(!TextUtils.isEmpty(content))
            map.put("content", content);
        map.put("sessionId",conversationId);
        if(!TextUtils.isEmpty(personTypeStr))
            map.put("role_id", personTypeStr);

        // The login token is read from preferences on each send and passed to NetRequest together
        // with the form map.
        String token = CommUtils.getPreference("token");
        getGetChatGpt(map, token);
    }

    /**
     * 发起请求
     * @param map
     * @param token
     */
    private void getGetChatGpt(Map<String, String> map, String token) {
        // Shows the loading dialog, posts the form and handles the reply. 0000 parses resultInfo
        // as one ChatMessage and appends it. 2222 shows the message and opens BalanceActivity with
        // type 2. 1414 or 1313 shows the message and logs out. Any other code only shows the
        // message. The dialog is dismissed on every path.
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/user/v2/gptChat"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("chatgpt 聊天 返回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChatMessageBean.ChatMessage chatMessage=JSON.parseObject(resultBean.getResultInfo(),ChatMessageBean.ChatMessage.class);
                    // Setting ismySent hides this entry's question row when it is bound, because
                    // the question already appears as the separate row added in checkTextInput;
                    // only the answer and its consume value show.
                    chatMessage.setIsmySent(true);
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                } else if(resultBean.getResultCode().equals("2222")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    Intent intent=new Intent(ChatGptActivity.this, BalanceActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);

                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChatGptActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure no reply row is added, and the local question row stays
                // without an answer.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }

    /**
     * 渲染md
     */
    public static void markwonShow(String content, TextView responseTv, Context context) {
        // Renders markdown into the TextView, with images loaded through Glide. A new Markwon
        // instance is built on each call, which means on each row bind; null or empty content
        // leaves the TextView as it was.
        Markwon markwon = Markwon.builder(context)
                .usePlugin(GlideImagesPlugin.create(context))
                .usePlugin(GlideImagesPlugin.create(Glide.with(context)))
                .usePlugin(GlideImagesPlugin.create(new GlideImagesPlugin.GlideStore() {
                    @NonNull
                    @Override
                    public RequestBuilder<Drawable> load(@NonNull AsyncDrawable drawable) {
                        // Each markdown image loads from its destination URL; cancel clears the
                        // matching Glide target.
                        return Glide.with(context).load(drawable.getDestination());
                    }

                    @Override
                    public void cancel(@NonNull Target<?> target) {
                        Glide.with(context).clear(target);
                    }

                }))
                .build();
        if (!TextUtils.isEmpty(content)) {
            markwon.setMarkdown(responseTv, content);
        }
    }

    /**
     * Adapter over the chat list. mDatas is the same list that the activity changes directly from
     * the send, history and reset paths, and each change is followed by notifyDataSetChanged.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private LayoutInflater mLayoutInflater;
        private List<ChatMessageBean.ChatMessage> mDatas;

        /**
         * View types returned by getItemViewType. They differ from the MESSAGETYPE_ gptType
         * values: for example, gptType 1 becomes TYPE_PICTURE (2) and gptType -1 becomes
         * TYPE_QUESTION (-2).
         */
        public static final int TYPE_OTHER = -1;
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_QUESTION = -2;
        public static final int TYPE_PICTURE = 2;
        public static final int TYPE_VOICE= 3;

        public MessageAdapter(Context context, List<ChatMessageBean.ChatMessage> datas) {
            mContext = context;
            mLayoutInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        @Override
        public int getItemViewType(int position) {
            //通过当前的position获取对应的item数据类型，在onCreateViewHolder和onBindViewHolder中会用到
            if(mDatas.get(position).getGptType()==MESSAGETYPE_TEXT){
                return TYPE_TEXT;
            }else if(mDatas.get(position).getGptType()==MESSAGETYPE_QUESTION){
                return TYPE_QUESTION;
            }else if(mDatas.get(position).getGptType()==MESSAGETYPE_PICTURE){
                return TYPE_PICTURE;
            }else if(mDatas.get(position).getGptType()==MESSAGETYPE_VOICE){
                return TYPE_VOICE;
            }else {
                return TYPE_OTHER;
            }
        }

        /**
         * Every type except TYPE_PICTURE inflates the same item_chatgptmessage_other layout; the
         * holder class alone decides how onBindViewHolder fills it.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TEXT) {
                View itemView = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeTextViewHolder(itemView);
            } else if (viewType == TYPE_QUESTION) {
                View itemView = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeQuestionViewHolder(itemView);
            } else if (viewType == TYPE_VOICE) {
                View itemView = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeVoiceViewHolder(itemView);
            } else if (viewType == TYPE_PICTURE) {
                View itemView = mLayoutInflater.inflate(R.layout.item_chatgptmessage_picture, parent, false);
                return new TypePictureViewHolder(itemView);
            } else {
                View itemView = mLayoutInflater.inflate(R.layout.item_chatgptmessage_other, parent, false);
                return new TypeOhterViewHolder(itemView);
            }
        }


        /**
         * Fills the row according to its holder class. Text and other rows render the answer as
         * markdown and attach a copy/share menu. Question rows show only the question. Picture
         * rows list image URLs. Voice rows read the answer as JSON.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChatMessageBean.ChatMessage chatMessage = mDatas.get(position);
            if (holder instanceof TypeTextViewHolder) {
                ((TypeTextViewHolder) holder).questionTv.setText(chatMessage.getQuestion());
                // Replies returned from a send carry ismySent, so their question row is hidden and
                // the local question row is not repeated; entries without the flag show question
                // and answer together.
                if (chatMessage.isIsmySent()){
                    ((TypeTextViewHolder) holder).questionLl.setVisibility(View.GONE);
                }else {
                    ((TypeTextViewHolder) holder).questionLl.setVisibility(View.VISIBLE);
                }
                ((TypeTextViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
                markwonShow(chatMessage.getAnswer(),((TypeTextViewHolder) holder).answerTv,ChatGptActivity.this);
                ((TypeTextViewHolder) holder).electricTv.setText(""+chatMessage.getConsume());

                // Attaches a new float menu and click listener to the answer block on every bind,
                // replacing the listener left on a recycled view.
                getTextMenu(((TypeTextViewHolder) holder).answerLl,chatMessage.getAnswer());
            }
            if (holder instanceof TypeOhterViewHolder) {
                ((TypeOhterViewHolder) holder).questionTv.setText(chatMessage.getQuestion());
                if (chatMessage.isIsmySent()){
                    ((TypeOhterViewHolder) holder).questionLl.setVisibility(View.GONE);
                }else {
                    ((TypeOhterViewHolder) holder).questionLl.setVisibility(View.VISIBLE);
                }
                ((TypeOhterViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
                markwonShow(chatMessage.getAnswer(),((TypeOhterViewHolder) holder).answerTv,ChatGptActivity.this);
                ((TypeOhterViewHolder) holder).electricTv.setText(""+chatMessage.getConsume());

                getTextMenu(((TypeOhterViewHolder) holder).answerLl,chatMessage.getAnswer());
            }
            // Local question rows show the question with the answer block hidden.
            if (holder instanceof TypeQuestionViewHolder) {
                ((TypeQuestionViewHolder) holder).questionTv.setText(chatMessage.getQuestion());
                ((TypeQuestionViewHolder) holder).questionLl.setVisibility(View.VISIBLE);
                ((TypeQuestionViewHolder) holder).answerLl.setVisibility(View.GONE);
            }
            if(holder instanceof TypePictureViewHolder){
                ((TypePictureViewHolder) holder).questionTv.setText(chatMessage.getQuestion());

                if (chatMessage.isIsmySent()){
                    ((TypePictureViewHolder) holder).questionLl.setVisibility(View.GONE);
                }else {
                    ((TypePictureViewHolder) holder).questionLl.setVisibility(View.VISIBLE);
                }
                ((TypePictureViewHolder) holder).answerLl.setVisibility(View.VISIBLE);
                // Each bind builds a new layout manager and a new image adapter for the nested
                // list, so a recycled row never shows the images of the previous message.
                CustomLinearLayoutManager manager=new CustomLinearLayoutManager(ChatGptActivity.this,RecyclerView.VERTICAL);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                manager.setScrollEnabled(true);
                ((TypePictureViewHolder) holder).answerRv.setLayoutManager(manager);
                ImageMessageItemAdapter imageMessageItemAdapter=new ImageMessageItemAdapter(new ArrayList<>());
                ((TypePictureViewHolder) holder).answerRv.setAdapter(imageMessageItemAdapter);
                // The answer string is parsed as a JSON array of ChatPicMessageBean, one entry per
                // image; the adapter's getItemCount treats a null list as empty.
                imageMessageItemAdapter.dataList= JSON.parseArray(chatMessage.getAnswer(),ChatPicMessageBean.class);
                imageMessageItemAdapter.notifyDataSetChanged();

                ((TypePictureViewHolder) holder).electricTv.setText(""+chatMessage.getConsume());
            }
            if(holder instanceof TypeVoiceViewHolder){
                // For voice rows the answer is a JSON object whose text field holds the
                // transcription. Markdown rendering is skipped when that text is empty, and the
                // copy/share menu gets the text rather than the raw JSON.
                JSONObject voiceJson=JSON.parseObject(chatMessage.getAnswer());
                String answer=voiceJson.getString("text");
                if (!TextUtils.isEmpty(answer)){
                    markwonShow(answer,((TypeVoiceViewHolder) holder).answerTv,ChatGptActivity.this);
                }

                ((TypeVoiceViewHolder) holder).questionTv.setText(chatMessage.getQuestion());
                ((TypeVoiceViewHolder) holder).electricTv.setText(""+chatMessage.getConsume());
                if (chatMessage.isIsmySent()){
                    ((TypeVoiceViewHolder) holder).questionLl.setVisibility(View.GONE);
                }else {
                    ((TypeVoiceViewHolder) holder).questionLl.setVisibility(View.VISIBLE);
                }
                ((TypeVoiceViewHolder) holder).answerLl.setVisibility(View.VISIBLE);

                getTextMenu(((TypeVoiceViewHolder) holder).answerLl,answer);
            }
        }


        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * The voice, question, text and other holders look up the same ids in
         * item_chatgptmessage_other; only the bind logic differs between them.
         */
        private class TypeVoiceViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv,answerTv,electricTv;
            LinearLayout questionLl,answerLl;
            TypeVoiceViewHolder(View itemView) {
                super(itemView);
                questionTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                electricTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_cost);
                questionLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }

        /**
         * Holds the nested RecyclerView that shows the images of one picture message.
         */
        private class TypePictureViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv,electricTv;
            LinearLayout questionLl,answerLl;
            RecyclerView answerRv;
            TypePictureViewHolder(View itemView) {
                super(itemView);
                questionTv=itemView.findViewById(R.id.tv_itemchatgptmessage_picture_question);
                answerRv=itemView.findViewById(R.id.rv_itemchatgptmessage_picture_answer);
                electricTv=itemView.findViewById(R.id.tv_itemchatgptmessage_picture_electric);
                questionLl=itemView.findViewById(R.id.ll_itemchatgptmessage_picture_question);
                answerLl=itemView.findViewById(R.id.ll_itemchatgptmessage_picture_answer);
            }
        }

        private class TypeQuestionViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv,answerTv;
            LinearLayout questionLl,answerLl;
            TypeQuestionViewHolder(View itemView) {
                super(itemView);
                questionTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                questionLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }

        private class TypeTextViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv,answerTv,electricTv;
            LinearLayout questionLl,answerLl;
            TypeTextViewHolder(View itemView) {
                super(itemView);
                questionTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                electricTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_cost);
                questionLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }

        private class TypeOhterViewHolder extends RecyclerView.ViewHolder {
            TextView questionTv,answerTv,electricTv;
            LinearLayout questionLl,answerLl;
            TypeOhterViewHolder(View itemView) {
                super(itemView);
                questionTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_question);
                answerTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_answer);
                electricTv=itemView.findViewById(R.id.tv_itemchatgptmessage_other_cost);
                questionLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_question);
                answerLl=itemView.findViewById(R.id.ll_itemchatgptmessage_other_answer);
            }
        }
    }



    /**
     * Nested adapter for the images of one picture message; MessageAdapter.onBindViewHolder
     * replaces dataList as a whole.
     */
    private class ImageMessageItemAdapter extends RecyclerView.Adapter<ImageMessageItemAdapter.ViewHolder> {
        public List<ChatPicMessageBean> dataList;

        private ImageMessageItemAdapter(List<ChatPicMessageBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatgptmessageitempicture, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each image loads through Glide with disk caching for all variants and a loading
            // placeholder, which also shows on error.
            ChatPicMessageBean chatPicMessageBean=dataList.get(position);

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(ChatGptActivity.this)
                    .load(chatPicMessageBean.getUrl())
                    .apply(options)
                    .into(holder.picIv);

            // Opens ShowImgActivity with every URL of this message and the tapped index, so the
            // viewer starts at the tapped image; type is passed as 3.
            holder.picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChatGptActivity.this, ShowImgActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("type", "3");
                    intent.putStringArrayListExtra("imgs", (ArrayList<String>) getImgStrings(dataList));
                    startActivity(intent);
                }
            });
            // The whole item also gets the save/share menu for its own URL, while taps on the
            // image itself go to the viewer listener above.
            getPictureMenu(holder.itemView,chatPicMessageBean.getUrl());
        }

        @Override
        public int getItemCount() {
            return this.dataList == null ? 0 : this.dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView picIv;
            public ViewHolder(View view) {
                super(view);
                this.picIv = view.findViewById(R.id.iv_itemchatgptmessagepicture_pic);
            }
        }
    }

    /**
     * Builds the role popup once; getChatPersonType fills its list each time the role bar is
     * tapped.
     */
    private void initpersonTypePop(){
        personTypePopup=EasyPopup.create()
                .setContentView(this, R.layout.popupwindow_chatgpt_persontype)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .apply();
        //动画和右边顶部对齐需要放在apply后面调用
        personTypePopup.setAnimationStyle(R.style.RightTopPopAnim);

        // 设置pop获取焦点,设置为false，点击返回按钮不会退出Activity
        personTypePopup.setFocusable(true);

        // 设置pop允许在外点击消失
        personTypePopup.setOutsideTouchable(true);

        // Views are looked up once and kept as fields, so getChatPersonType can switch between the
        // empty hint and the list.
        personTypeNodataLl = personTypePopup.getContentView().findViewById(R.id.ll_chatgptpersontypepopwindow_nodata);
        personTypeAddLl = personTypePopup.getContentView().findViewById(R.id.ll_chatgptpersontypepopwindow_add);
        persontypeRecyclerView=personTypePopup.getContentView().findViewById(R.id.recyclerview_chatgptpersontypepopwindow);

        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        persontypeRecyclerView.setLayoutManager(layoutManager);
        personTypeAdapter=new PersonTypeAdapter(new ArrayList<>());
        persontypeRecyclerView.setAdapter(personTypeAdapter);

        // The add entry closes the popup before opening the add-role dialog, so the two never show
        // at the same time.
        personTypeAddLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personTypePopup!=null){
                    personTypePopup.dismiss();
                }
                showAddPersonTypeDialog();
            }
        });
    }

    /**
     * 请求接口获取角色
     */
    public void doGeChatPersonType(View anchomView){
        // The form map is empty; only the token goes with the request.
        Map<String, String> map=new HashMap<>();
        String token = CommUtils.getPreference("token");
        getChatPersonType(map,token,anchomView);
    }

    /**
     * On 0000 the role list replaces the adapter data and the popup opens at the tapped view; an
     * empty list shows the no-data hint instead. The popup opens only on 0000, so any other reply
     * shows nothing more than a toast and logout for 1414 or 1313.
     */
    private void getChatPersonType(Map<String,String> map,String token,View anchomView){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/getUserRoleList"),token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求chat聊天角色 "+" status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChatPersonTypeBean chatPersonTypeBean=JSON.parseObject(resultBean.getResultInfo(),ChatPersonTypeBean.class);
                    // When the returned list is empty the adapter keeps its previous data, but the
                    // list view is hidden.
                    if (chatPersonTypeBean.getList().size()>0){
                        personTypeAdapter.dataList=chatPersonTypeBean.getList();
                        personTypeAdapter.notifyDataSetChanged();
                        personTypeNodataLl.setVisibility(View.GONE);
                        persontypeRecyclerView.setVisibility(View.VISIBLE);
                    }else {
                        personTypeNodataLl.setVisibility(View.VISIBLE);
                        persontypeRecyclerView.setVisibility(View.GONE);
                    }
                    if (personTypePopup!=null){
                        personTypePopup.showAtAnchorView(anchomView, 1, 0);
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChatGptActivity.this);
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }

    /**
     * 发起请求
     * @param prompt
     */
    public void doChatPictureGpt(String prompt) {
        // Builds the image request form: prompt when non-empty, plus sessionId. Unlike doChatGpt,
        // no role_id is sent.
        Map<String, String> map = new HashMap<>();
        if(!TextUtils.isEmpty(prompt))
            map.put("prompt", prompt);
        map.put("sessionId",conversationId);

        String token = CommUtils.getPreference("token");
        getGetPictureChatGpt(map, token);
    }

    /**
     * 发起请求
     * @param map
     * @param token
     */
    private void getGetPictureChatGpt(Map<String, String> map, String token) {
        // Same reply handling as getGetChatGpt, against the image endpoint. The appended message
        // shows as a picture row only when its gptType is 1, and its answer is then parsed as a
        // JSON array of image entries.
        loadingDialog.show();
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/user/v2/createImage"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("chatgpt 聊天图片 返回值"+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+ "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChatMessageBean.ChatMessage chatMessage=JSON.parseObject(resultBean.getResultInfo(),ChatMessageBean.ChatMessage.class);
                    chatMessage.setIsmySent(true);
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                } else if(resultBean.getResultCode().equals("2222")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    Intent intent=new Intent(ChatGptActivity.this, BalanceActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);

                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChatGptActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }


    /**
     * Checks record-audio and both storage permissions without prompting; if any is missing, the
     * permission icon shows in place of the record button. Example: audio granted but read storage
     * denied leaves one entry in the list, so the icon shows.
     */
    private void getVoicePermissionNorequest() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> permissionList=new ArrayList<>();
        permissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED)
                permissionList.add(permissions[i]);
        }

        if(permissionList.size()>0){
            voiceSendIv.setVisibility(View.VISIBLE);
            sendvoiceChannelButton.setVisibility(View.GONE);
        }else {
            voiceSendIv.setVisibility(View.GONE);
            sendvoiceChannelButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 录音权限请求
     */
    private void getVoicePermission() {
        // Requests recording and write-storage permissions through XXPermissions. The record
        // button appears only when all requested permissions are granted; a permanent denial sends
        // the user to the app's permission settings.
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO,Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only part of the set was granted; that keeps the icon
                        // shown and the record button hidden.
                        if (all) {
                            //授权成功
                            voiceSendIv.setVisibility(View.GONE);
                            sendvoiceChannelButton.setVisibility(View.VISIBLE);
                        } else {
                            //授权失败
                            voiceSendIv.setVisibility(View.VISIBLE);
                            sendvoiceChannelButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予录音相关权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ChatGptActivity.this, permissions);
                        } else {
                            //用户拒绝
                            CommUtils.showToast("获取录音相关权限失败");
                        }
                    }
                });
    }

    /**
     * Builds the send-type popup. Each entry sets messageSendType, the label, and which input
     * controls show: text and picture keep the text box with a matching hint, while voice hides it
     * and shows the file chooser and the record row. The picture button is hidden in all three
     * modes.
     */
    private void initTypePop(){
        sendtypePopup= EasyPopup.create()
                .setContentView(this, R.layout.popupwindow_chatgptact_sendtype)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .apply();

        LinearLayout textllLayout=sendtypePopup.getContentView().findViewById(R.id.ll_chatgptsendtypepop_text);
        LinearLayout picllLayout=sendtypePopup.getContentView().findViewById(R.id.ll_chatgptsendtypepop_pic);
        LinearLayout voicellLayout=sendtypePopup.getContentView().findViewById(R.id.ll_chatgptsendtypepop_voice);
        textllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageSendType="1";
                sendTypeTv.setText("文字");
                chooseVoiceFileTv.setVisibility(View.GONE);
                messageEt.setVisibility(View.VISIBLE);
                messageEt.setHint("请输入问题");
                if (sendtypePopup!=null) sendtypePopup.dismiss();
                voicesendLl.setVisibility(View.GONE);
                addPicIv.setVisibility(View.GONE);
            }
        });
        picllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageSendType="2";
                sendTypeTv.setText("图片");
                chooseVoiceFileTv.setVisibility(View.GONE);
                messageEt.setVisibility(View.VISIBLE);
                messageEt.setHint("请输入生成图片的描述");
                if (sendtypePopup!=null) sendtypePopup.dismiss();
                voicesendLl.setVisibility(View.GONE);
                addPicIv.setVisibility(View.GONE);
            }
        });
        voicellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageSendType="3";
                sendTypeTv.setText("语音");
                chooseVoiceFileTv.setVisibility(View.VISIBLE);
                messageEt.setVisibility(View.GONE);
                voicesendLl.setVisibility(View.VISIBLE);
                addPicIv.setVisibility(View.GONE);
                if (sendtypePopup!=null) sendtypePopup.dismiss();
            }
        });
    }

    /**
     * 初始化更多弹窗
     */
    private void initMorePop(){
        // Builds the more popup with two entries: history opens ChatGPTRecordActivity for a
        // result, and new starts a fresh session through openNewChat.
        morePopup= EasyPopup.create()
                .setContentView(this, R.layout.popupwindow_chatgptact_more)
                .setFocusAndOutsideEnable(true)
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                    }
                })
                .apply();
        //动画和右边顶部对齐需要放在apply后面调用
        morePopup.setAnimationStyle(R.style.RightTopPopAnim);

        // 设置pop获取焦点,设置为false，点击返回按钮不会退出Activity
        morePopup.setFocusable(true);

        // 设置pop允许在外点击消失
        morePopup.setOutsideTouchable(true);

        LinearLayout historyLayout=morePopup.getContentView().findViewById(R.id.ll_chatgptmorepopwindow_history);
        LinearLayout newLayout=morePopup.getContentView().findViewById(R.id.ll_chatgptmorepopwindow_new);
        // The result arrives in onActivityResult under CHECKRECORDCODE; the popup is dismissed
        // after the launch call.
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ChatGptActivity.this, ChatGPTRecordActivity.class);
                startActivityForResult(intent,CHECKRECORDCODE);
                if (morePopup!=null) morePopup.dismiss();
            }
        });
        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewChat();
                if (morePopup!=null) morePopup.dismiss();
            }
        });
    }

    /**
     * 文件选择
     */
    private void openFile(){
        // Asks for write storage before opening the file chooser. The dialog is created anew on
        // each grant and kept in a field, so closeFilechooseDialog can dismiss it.
        XXPermissions.with(this)
                .permission( Permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant opens nothing and shows no message.
                        if (all) {
                            fileChooseDialogFragment = new FileChooseDialogFragment();
                            fileChooseDialogFragment.show(getSupportFragmentManager(), " ");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予存储权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(ChatGptActivity.this, permissions);
                        } else {
                            //用户拒绝
                            CommUtils.showToast("获取存储权限失败");
                        }
                    }
                });
    }

    /**
     * Loads a past session picked on the history screen: the returned sid replaces conversationId,
     * the cursor and last-page flag are reset, the list is emptied, and the newest page is
     * requested. A null result intent throws before any of this and is only logged, which leaves
     * the current chat unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== RESULT_OK) {
            if (requestCode==CHECKRECORDCODE) {
                try {
                    Bundle bundle = data.getExtras();
                    String sessionId = bundle.getString("sid");
                    CommLogger.d("会话id"+sessionId);
                    messageMinId=-1;
                    islast=false;
                    if (messageAdapter.mDatas!=null)
                        messageAdapter.mDatas.removeAll(messageAdapter.mDatas);
                    messageAdapter.notifyDataSetChanged();

                    // The new session id is stored before the request, so later sends and
                    // pull-down pages use it.
                    conversationId=sessionId;
                    doGetChatRecord(sessionId,messageMinId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lists roles in the role popup; tapping one closes the popup, shows its name in the role bar
     * and stores its id for doChatGpt.
     */
    private class PersonTypeAdapter extends RecyclerView.Adapter<PersonTypeAdapter.ViewHolder> {
        public List<ChatPersonTypeBean.PersonType> dataList;
        private PersonTypeAdapter(List<ChatPersonTypeBean.PersonType> dataList) {
            this.dataList=dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chatgptpersontypepop, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Visibility is set back to VISIBLE on each bind, for reused views.
            holder.itemView.setVisibility(View.VISIBLE);
            ChatPersonTypeBean.PersonType type = dataList.get(position);
            holder.titleTv.setText(type.getRole_name());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (personTypePopup!=null){
                        personTypePopup.dismiss();
                    }

                    personTypeTv.setText(type.getRole_name());
                    // The id is turned into text so that personTypeStr can be checked with
                    // TextUtils.isEmpty; concatenation with "" never yields an empty string, so a
                    // selected role always gives a non-empty value.
                    personTypeStr=type.getId()+"";
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends  RecyclerView.ViewHolder{
            TextView titleTv;
             ImageView editIv;
            public ViewHolder(View inflate) {
                super(inflate);
                titleTv=itemView.findViewById(R.id.tv_itemchatgptpersontype_title);
                editIv=itemView.findViewById(R.id.iv_itemchatgptpersontype_edit);
            }
        }
    }

    /**
     * 关闭对话框回调
     * @param filePath
     */
    @Override
    public void closeFilechooseDialog(String filePath) {
        // Sorts the picked file by extension. Only audio extensions lead to an upload; video,
        // image and any other type show the same please-choose-audio toast and leave the chooser
        // open.
        CommLogger.d("选择的文件路径是：Home tools："+filePath);
        File file=new File(filePath);
        // The extension is the text after the last dot, lowercased: Song.MP3 gives mp3. A name
        // with no dot yields the whole name, because lastIndexOf returns -1 and the substring
        // starts at 0.
        String fileType=file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        if (fileType.equals("m4a")||fileType.equals("mp3")||fileType.equals("mid")||fileType.equals("xmf")||fileType.equals("ogg")||fileType.equals("wav")) {
            CommLogger.d("选择的文件类型是","音乐");
            // An existing regular file is uploaded, a question row naming it is appended, and the
            // chooser closes; otherwise the chooser closes with a toast.
            if (file.isFile()){
                doUploadFileToTransform(file);

                String fileMessage="音频文件："+file.getName();
                ChatMessageBean.ChatMessage chatMessage=new ChatMessageBean.ChatMessage();
                chatMessage.setQuestion(fileMessage);
                chatMessage.setGptType(MESSAGETYPE_QUESTION);
                chatMessage.setIsmySent(true);

                if (messageAdapter.mDatas.size()>0){
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }else {
                    messageAdapter.mDatas.add(chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }
                if (fileChooseDialogFragment!=null){
                    fileChooseDialogFragment.dismiss();
                }
            }else{
                CommUtils.showToast("文件不存在，请重新选择");
                if (fileChooseDialogFragment!=null){
                    fileChooseDialogFragment.dismiss();
                }
            }
        } else if (fileType.equals("3gp")||fileType.equals("mp4")||fileType.equals("wmv")||fileType.equals("avi")||fileType.equals("flv")||fileType.equals("mkv")||fileType.equals("mov")||fileType.equals("mpg")||fileType.equals("rmvb")||fileType.equals("swf")||fileType.equals("vob")||fileType.equals("rtsp")) {
            // Video and image types are logged separately but get the same toast as unknown types.
            CommLogger.d("选择的文件类型是","视频");
            CommUtils.showToast("请选择音频文件");
        }else if (fileType.equals("jpg")||fileType.equals("gif")||fileType.equals("png")||fileType.equals("jpeg")||fileType.equals("bmp")) {
            CommLogger.d("选择的文件类型是","图片");
            CommUtils.showToast("请选择音频文件");
        } else {
            CommUtils.showToast("请选择音频文件");
        }
    }

    /**
     * 语音\视频文件转换文字
     * @param file
     */
    public void doUploadFileToTransform(File file) {
        // Shows the upload dialog, then sends the file to the transcription endpoint with
        // sessionId as a form field.
        uploadLoadingDialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("sessionId", conversationId);
        String token = CommUtils.getPreference("token");
        postUploadFileToTransform(token, file.getPath(),file.getName(),map);
    }

    private void postUploadFileToTransform(String token, String file,String fileName, Map<String, String> map) {
        // On 0000 the returned ChatMessage is appended with ismySent set, so only its answer shows
        // below the local file-name row. 2222 opens BalanceActivity, and other codes show the
        // message. The upload dialog closes on every path, and the failure toast includes the
        // exception text.
        NetRequest.postUploadFilewithHeadAndMap(UrlContainer.getRequestUrl("/goods/user/v2/createTranscription"), token, file,fileName, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("请求上传语音 转换文件===" + result);
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求上传语音  转换文件 " + "status: " + resultBean.getResultCode() + "  message: " + resultBean.getResultMsg()+ "  data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChatMessageBean.ChatMessage chatMessage=JSON.parseObject(resultBean.getResultInfo(),ChatMessageBean.ChatMessage.class);
                    chatMessage.setIsmySent(true);
                    messageAdapter.mDatas.add(messageAdapter.mDatas.size(),chatMessage);
                    messageAdapter.notifyDataSetChanged();
                    messageRvScrollToNewest();
                }else if(resultBean.getResultCode().equals("2222")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    Intent intent=new Intent(ChatGptActivity.this, BalanceActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (uploadLoadingDialog != null && uploadLoadingDialog.isShowing()) uploadLoadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败"+e.getMessage());
                CommLogger.d(e.toString()+"|||");
                if (uploadLoadingDialog != null && uploadLoadingDialog.isShowing()) uploadLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Attaches a copy/share float menu to view, and a click on view shows it. Copy puts content on
     * the clipboard as plain text, and share opens a chooser with an ACTION_SEND text intent.
     * content is captured per call, so each row's menu uses its own answer.
     */
    public void getTextMenu(View view,String content){
        MyFloatMenu floatMenu=new MyFloatMenu(this,view);
        View popView=LayoutInflater.from(this).inflate(R.layout.floatview_chatgptmessage_text,null);
        TextView copyTv=popView.findViewById(R.id.tv_textchatgptmessagefloatmenu_copy);
        TextView shareTv=popView.findViewById(R.id.tv_textchatgptmessagefloatmenu_share);
        copyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用 ClipData 方法描述命令ClipData
                ClipData myClip=ClipData.newPlainText("text", content);
                // 标签复制到剪切板
                myClipboard.setPrimaryClip(myClip);
                // The menu closes only after the clip is set and the toast is shown.
                CommUtils.showToast("已复制到剪切板");
                floatMenu.dismiss();
            }
        });
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenu.dismiss();
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent,"分享到"));
            }
        });
        floatMenu.setMycontentView(popView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenu.show();
            }
        });
    }

    /**
     * Attaches a save/share menu for one image URL. Both actions need write storage and map the
     * URL to a local file in an Appdownload folder on external storage, named after the URL's last
     * path segment plus .png. A file that already exists is reused instead of being downloaded
     * again.
     */
    public void getPictureMenu(View view,String url){
        MyFloatMenu floatMenu=new MyFloatMenu(this,view);
        View popView=LayoutInflater.from(this).inflate(R.layout.floatview_chatgptmessage_pic,null);
        TextView saveTv=popView.findViewById(R.id.tv_picchatgptmessagefloatmenu_save);
        TextView shareTv=popView.findViewById(R.id.tv_picchatgptmessagefloatmenu_share);
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XXPermissions.with(ChatGptActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    // Example: a URL ending in /B12.jpg gives b12.jpg, which then
                                    // becomes b12.jpg.png.
                                    String fileType=url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
                                    fileType=fileType+".png";
                                    // mkdir creates only the last folder level, directly under the
                                    // external storage root.
                                    File destDir = new File(Environment.getExternalStorageDirectory().getPath()+"/Appdownload/");
                                    if (!destDir.exists()) {
                                        destDir.mkdir();
                                    }

                                    String filePath=Environment.getExternalStorageDirectory().getPath()+"/Appdownload/"+fileType;
                                    File file=new File(filePath);
                                    // If the file is already present, save only reports its path;
                                    // otherwise SaveNetPhotoUtils downloads it, called with false
                                    // here and with true from share.
                                    if (file.isFile()) {
                                        CommUtils.showToast("已下载图片到"+file.getPath());
                                    } else {
                                        CommLogger.d("点击文件=== is file else");
                                        SaveNetPhotoUtils.downPictureCancancelToOtherApps(false,ChatGptActivity.this,url,fileType);
                                    }
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ChatGptActivity.this, permissions);
                                } else {
                                    //用户拒绝
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
                // The menu closes right after the permission request starts, not after it
                // completes.
                floatMenu.dismiss();
            }
        });
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share closes the menu before asking for permission.
                floatMenu.dismiss();
                XXPermissions.with(ChatGptActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    String fileType=url.substring(url.lastIndexOf("/") + 1, url.length()).toLowerCase();
                                    fileType=fileType+".png";
                                    File destDir = new File(Environment.getExternalStorageDirectory().getPath()+"/Appdownload/");
                                    if (!destDir.exists()) {
                                        destDir.mkdir();
                                    }

                                    String filePath=Environment.getExternalStorageDirectory().getPath()+"/Appdownload/"+fileType;
                                    File file=new File(filePath);
                                    // If the file is present, share builds a FileProvider uri and
                                    // opens the image chooser; otherwise the download utility is
                                    // called with true.
                                    if (file.isFile()) {
                                        CommLogger.d("点击文件=== is file");
                                        shareImg("分享到",FileProviderUtils.uriFromFile(ChatGptActivity.this,file));
                                    } else {
                                        CommLogger.d("点击文件=== is file else");
                                        SaveNetPhotoUtils.downPictureCancancelToOtherApps(true,ChatGptActivity.this,url,fileType);
                                    }
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(ChatGptActivity.this, permissions);
                                } else {
                                    //用户拒绝
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });
            }
        });
        floatMenu.setMycontentView(popView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenu.show();
            }
        });
    }


    /**
     * Collects the URL of each image entry, in order, for the full-screen viewer.
     */
    private List<String> getImgStrings(List<ChatPicMessageBean> list){
        List<String> imglist =new ArrayList<>();
        for (int i=0;i<list.size();i++){
            imglist.add(list.get(i).getUrl());
        }
        return imglist;
    }

    /**
     * Shares one image uri through a chooser, and a null uri does nothing. The read-grant flag
     * lets the receiving app open the FileProvider uri.
     */
    private void shareImg(String dialogTitle, Uri imgUri) {
        if (imgUri == null) {
            return;
        }
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imgUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent,dialogTitle));//自定义分享标题
    }

    /**
     * 请求接口获取聊天记录
     */
    public void doGetChatRecord(String conversationId,int messageId){
        // Builds the history request: sessionId and pageSize always, id only when messageId is not
        // -1. Example: the first load sends sessionId and pageSize 10; after a page ending at id
        // 41, the next pull also sends id 41.
        Map<String, String> map=new HashMap<>();
        map.put("sessionId", conversationId);
        if (messageId!=-1)
            map.put("id", ""+messageId);
        map.put("pageSize", ""+pagesize);
        String token = CommUtils.getPreference("token");
        getChatRecordinfo(map,token);
    }

    /**
     * Parses a page of history and prepends it. The last entry's id becomes the cursor, then the
     * list is reversed and added at the top of the chat. The refresh and load-more indicators
     * finish on every reply, and 1414 or 1313 logs out.
     */
    private void getChatRecordinfo(Map<String,String> map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/getDetails"),token,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求chat 聊天记录 "+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    ChatMessageBean chatMessageBean=JSON.parseObject(resultBean.getResultInfo(),ChatMessageBean.class);
                    List<ChatMessageBean.ChatMessage> list=chatMessageBean.getList();
                    if (chatMessageBean.getList().size()>0){
                        // Example: ids 50, 49, ..., 41 set messageMinId to 41; after reversing, 41
                        // is first and 50 is last, so the page reads from oldest to newest above
                        // the rows already shown.
                        messageMinId=list.get(list.size()-1).getId();
                    }
                    Collections.reverse(list);

                    if (chatMessageBean.getList().size()>0){
                        if (null == messageAdapter.mDatas) {//第一次加载
                            CommLogger.d("null == typeActAdapter.list");
                            messageAdapter.mDatas = list;
                            //判断是否存在下页
                            if (chatMessageBean.getIs_last()==0){
                                islast=true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            //判断是否存在下页 id从大到小排列
                            if (chatMessageBean.getIs_last()==0){
                                // On a last page, if the flag was already set, the page is dropped
                                // and a toast shows; otherwise the page is added and the flag is
                                // set, so a last page is shown once.
                                if (islast){
                                    CommUtils.showToast("没有更多数据");
                                }else {
                                    messageAdapter.mDatas.addAll(0,list);
                                }
                                islast=true;
                            }else {
                                // Pages that are not last are prepended as they are, and the flag
                                // is left unchanged.
                                messageAdapter.mDatas.addAll(0,list);
                            }
                        }
                        messageAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }else {
                        // An empty page leaves the list unchanged; only the indicators finish.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChatGptActivity.this);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }




    /**
     * Builds a new add-role dialog on each call and keeps it in addpersonTypeDialog, so
     * postSavePersonalCardinfo can close it on success. Both fields must be non-empty before
     * doAddPersonType runs.
     */
    private void showAddPersonTypeDialog(){
        addpersonTypeDialog = new Dialog(this);
        addpersonTypeDialog.setContentView(R.layout.dialog_addpersontype);
        Window window = addpersonTypeDialog.getWindow();
        EditText nameEt=window.findViewById(R.id.et_addpersontype_name);
        EditText contentEt=window.findViewById(R.id.et_addpersontype_detail);
        TextView addTv=window.findViewById(R.id.tv_addpersontype);

        Display m = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is 80% of the display width, truncated to an int: a 1080 px display gives 864
        // px.
        p.width = (int) (m.getWidth() * 0.8);
        p.gravity = Gravity.CENTER;

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name=nameEt.getText().toString();
                String detail=contentEt.getText().toString();
                if (TextUtils.isEmpty(name)){
                    CommUtils.showToast("请输入角色名称");
                }else if (TextUtils.isEmpty(detail)){
                    CommUtils.showToast("请输入角色详情");
                }else {
                    //发起请求
                    doAddPersonType(name,detail);
                }
            }
        });

        // The attributes are applied after the background is cleared and before show, so the width
        // and centering take effect on the first display.
        addpersonTypeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        addpersonTypeDialog.show();
    }


    /**
     * 发起请求
     * @param name
     * @param detail
     */
    public void doAddPersonType(String name,String detail) {
        // Sends role_name and role_details exactly as typed, without trimming.
        Map<String, String> map = new HashMap<>();
        map.put("role_name", name);
        map.put("role_details", detail);

        String token = CommUtils.getPreference("token");
        postSavePersonalCardinfo(map, token);
    }

    /**
     * 发起请求  添加角色
     *
     * @param map
     * @param token
     */
    private void postSavePersonalCardinfo(Map<String, String> map, String token) {
        // On 0000 the add dialog closes and the server message is shown. The role list is not
        // refreshed here, but tapping the role bar fetches it again. 1414 or 1313 logs out, other
        // codes only show a toast, and the loading dialog closes on every path.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/addUserRole"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求添加聊天角色  " + "===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    if (addpersonTypeDialog!=null&&addpersonTypeDialog.isShowing()){
                        addpersonTypeDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChatGptActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing())loadingDialog.dismiss();
            }
        });
    }

}
