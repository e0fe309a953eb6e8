/*
 * Shows one chat record taken from the "record" intent extra: its question text, with a watermark
 * built from the stored username drawn behind the content. onCreate gets the loading dialog and
 * the clipboard service, then initView reads the extra and fills the views, and initEventListener
 * wires the back button. markwonShow renders a markdown string into the answer view, loading any
 * images in it with Glide, and leaves the view unchanged when the string is null or empty.
 */
package com.ixrenia.official.kehuibao.tools;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.ixrenia.official.kehuibao.Bean.ChatRecordBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.tools.view.WaterMarkBg;

import io.noties.markwon.Markwon;
import io.noties.markwon.image.AsyncDrawable;
import io.noties.markwon.image.glide.GlideImagesPlugin;

import java.util.ArrayList;
import java.util.List;

public class ChatGPTRecordDetailActivity extends AppCompatActivity{
    private LinearLayout backLl;
    private TextView questionTv;
    private TextView answerTv;
    private TextView electricTv;
    private ImageView copyIv;
    private ImageView shareIv;
    private ImageView waterMarkIv;
    private ChatRecordBean.ChatRecord chatRecord;
    private ClipboardManager myClipboard;
    private TextView timeTv;

    private LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chatgptrecorddetail);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        loadingDialog= LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }
    private void initView(){
        backLl = (LinearLayout) findViewById(R.id.ll_back_chatgptrecorddetail);
        questionTv = (TextView) findViewById(R.id.tv_chatgptrecorddetail_question);
        answerTv = (TextView) findViewById(R.id.tv_chatgptrecorddetail_content);
        electricTv = (TextView) findViewById(R.id.tv_chatgptrecorddetail_electric);
        copyIv = (ImageView) findViewById(R.id.iv_chatgptrecorddetail_copy);
        shareIv = (ImageView) findViewById(R.id.iv_chatgptrecorddetail_share);
        waterMarkIv = (ImageView) findViewById(R.id.iv_chatrecorddetail_watermark);
        timeTv= (TextView) findViewById(R.id.tv_chatgptrecorddetail_time);
        Intent intent= getIntent();
        // The caller must put a ChatRecord under "record". Without it the extra is null and the
        // getQuestion call below throws a NullPointerException.
        ChatRecordBean.ChatRecord chatRecord = (ChatRecordBean.ChatRecord) intent.getSerializableExtra("record");
        this.chatRecord = chatRecord;
        questionTv.setText(chatRecord.getQuestion());
        // The watermark gets a one-item list holding the username read from preferences. The angle
        // and size arguments are passed through to WaterMarkBg as given.
        List<String> watermownames = new ArrayList<>();
        String username = CommUtils.getPreference("username");
        watermownames.add(username);
        waterMarkIv.setBackgroundDrawable(new WaterMarkBg(this, watermownames, -30, 16));
    }
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void markwonShow(String simple){
        // Three GlideImagesPlugin instances are registered: one from the context, one from a Glide
        // request manager, and one from the custom store below, which ties image loading to this
        // activity.
        Markwon markwon = Markwon
                .builder(this)
                .usePlugin(
                        GlideImagesPlugin.create(
                                this))
                .usePlugin(
                        GlideImagesPlugin.create(
                                Glide.with(this)))
                .usePlugin(
                        GlideImagesPlugin.create(
                                new GlideImagesPlugin.GlideStore() {

                                    @Override
                                    @NonNull
                                    public RequestBuilder<Drawable> load(@NonNull AsyncDrawable drawable) {
                                        // The drawable's destination is the image source written
                                        // in the markdown, and it is loaded as a plain Glide
                                        // request.
                                        return Glide.with(ChatGPTRecordDetailActivity.this).load(drawable.getDestination());
                                    }

                                    @Override
                                    public void cancel(@NonNull Target<?> target) {
                                        // Clearing the target cancels the pending Glide request
                                        // for an image that is no longer needed.
                                        Glide.with(ChatGPTRecordDetailActivity.this).clear(target);
                                    }
                                }))
                .build();


        // A null or empty string is skipped, so the answer view keeps whatever text it already
        // had.
        if(!TextUtils.isEmpty(simple)){
            markwon.setMarkdown(answerTv, simple);
        }
    }
}
