/*
 * Shows a preview of a chat group chosen by the id and number in the launching intent, and lets
 * the user apply to join it. onCreate builds the views, reads the extras and requests the group
 * info. On a 0000 reply the info fills the text views, the logo becomes a translucent square
 * background, and the join button is wired up. Pressing join asks the server for the join way,
 * which leads to a direct join, a question dialog, or a join only when an "sp" extra was passed.
 * The three requests share one loading dialog, and each logs the user out on code 1414 or 1313.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.JoinGroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Holds the ids from the intent and the question dialog as fields, because the network callbacks
 * and click listeners read them long after initView returns.
 */
public class JoinGroupActivity extends AppCompatActivity {

    private LinearLayout backLl;

    private LinearLayout backgroundLl;

    private TextView groupnameTv;

    private TextView groupnoTv;

    private TextView dateTv;

    private TextView gonggaoTv;

    private TextView addressTv;

    private TextView labelTv;

    private RelativeLayout joinRl;

    private LoadingDialog loadingDialog;

    private String groupid;

    private String groupno;

    /**
     * Value of the "sp" intent extra; it is sent with every join request and decides whether a
     * way-3 group can be joined.
     */
    private String spStr;

    /**
     * Only set once a way-2 group has shown its question; a successful join dismisses it.
     */
    private Dialog questionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_joingroup);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be set before initView, because initView starts the group info request and that
        // request shows this dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    /**
     * Binds the views, sizes the background, reads the intent extras and then fires the group info
     * request, so the screen starts loading as soon as it is created.
     */
    private void initView() {
        this.backLl = (LinearLayout) findViewById(R.id.ll_back_joingroup);
        this.backgroundLl = (LinearLayout) findViewById(R.id.ll_background_joingroup);
        this.groupnameTv = (TextView) findViewById(R.id.tv_joingroup_title);
        this.groupnoTv = (TextView) findViewById(R.id.tv_joingroup_groupno);
        this.dateTv = (TextView) findViewById(R.id.tv_joingroup_date);
        this.gonggaoTv = (TextView) findViewById(R.id.tv_joingroup_gonggao);
        this.addressTv = (TextView) findViewById(R.id.tv_joingroup_address);
        this.labelTv = (TextView) findViewById(R.id.tv_joingroup_label);
        this.joinRl = (RelativeLayout) findViewById(R.id.rl_joingroup_shenqing);
        // The width comes from the default display metrics, so the square matches the full screen
        // width, e.g. 1080 px wide gives a 1080 px tall background.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Square background: height equals screen width
        LinearLayout.LayoutParams backparams = (LinearLayout.LayoutParams) backgroundLl.getLayoutParams();
        backparams.height = width;
        backgroundLl.setLayoutParams(backparams);
        Intent it = getIntent();
        // getStringExtra returns null for any extra the intent lacks, and that null goes on into
        // the request maps.
        this.groupid = it.getStringExtra("groupid");
        this.groupno = it.getStringExtra("groupno");
        this.spStr = it.getStringExtra("sp");
        String token = CommUtils.getPreference("token");
        doGetGroupdetail(token, this.groupid, this.groupno);
    }

    private void initEventListener() {
        this.backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinGroupActivity.this.finish();
            }
        });
    }

    /**
     * Packs the id and number into the form fields that the group info endpoint reads.
     */
    public void doGetGroupdetail(String token, String groupid, String groupno) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_id", groupid);
        map.put("group_no", groupno);
        getGroupdetail(map, token);
    }

    private void getGroupdetail(Map<String, String> map, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo");
        // Sends the token as a header and the map as form fields; exactly one of the two callbacks
        // below ends the loading dialog.
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 " + "status: " + resultBean.getResultCode() + "message: " +
                        resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only a 0000 reply is treated as carrying group data; any other code just toasts
                // the server message.
                if (resultBean.getResultCode().equals("0000")) {
                    String data = resultBean.getResultInfo();
                    final GroupDetailBean groupDetailBean = JSON.parseObject(data, GroupDetailBean.class);

                    RequestOptions mRequestOptions = new RequestOptions();
                    // With both the disk and memory caches on, reopening the same group can show
                    // the logo without downloading it again.
                    mRequestOptions.skipMemoryCache(false);
                    mRequestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存所有版本的图像
                    mRequestOptions.priority(Priority.HIGH);
                    mRequestOptions.error(R.mipmap.loadingpic);
                    mRequestOptions.placeholder(R.mipmap.loadingpic);
                    // Loads the logo as a raw Bitmap rather than into an ImageView, so it can be
                    // wrapped and set as the layout background.
                    Glide.with(JoinGroupActivity.this).asBitmap()
                            .load(groupDetailBean.getGroup_logo())
                            .apply(mRequestOptions)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Drawable drawable = new BitmapDrawable(resource);
                                    // Alpha runs from 0 to 255, so 120 draws the logo at about 47%
                                    // opacity behind the text.
                                    drawable.setAlpha(120);
                                    backgroundLl.setBackground(drawable);
                                }
                            });
                    groupnameTv.setText(groupDetailBean.getGroup_title());
                    groupnoTv.setText(groupDetailBean.getGroup_no());
                    dateTv.setText("本群创建于" + groupDetailBean.getUpdate_time());
                    gonggaoTv.setText("群公告：" + groupDetailBean.getGroup_notice());
                    labelTv.setText(groupDetailBean.getGroup_label());
                    addressTv.setText(groupDetailBean.getGroup_address());

                    // The join listener is only attached after the info loads, so tapping join
                    // before a 0000 reply does nothing.
                    joinRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String token = CommUtils.getPreference("token");
                            // Uses the group number from the server reply, not the one from the
                            // intent, so a join works even when the intent only carried the id.
                            doGetJoinWay(token, groupDetailBean.getGroup_no());
                        }
                    });

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JoinGroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed after every outcome of the success callback, whatever the code, so the
                // spinner never stays up after a reply.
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
     * The group number is passed on separately as well as inside the map, because the callback
     * needs it to start the join itself.
     */
    public void doGetJoinWay(String token, String groupno) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_no", groupno);
        getJoinwayl(map, token, groupno);
    }

    private void getJoinwayl(Map<String, String> map, String token, final String groupno) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/v1/joinGroupWay");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 加群方式 " + "status: " + resultBean.getResultCode() + "message: " +
                        resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Way 1 joins straight away with an empty answer; way 2 asks the server-supplied
                // question first; way 3 joins only when an sp value came with the intent. Any
                // other way leaves the screen unchanged.
                if (resultBean.getResultCode().equals("0000")) {
                    JoinGroupBean joinGroupBean = JSON.parseObject(resultBean.getResultInfo(), JoinGroupBean.class);
                    if (joinGroupBean.getGroup_way().equals("1")) {
                        doGetJoinGroup(groupno, "");
                    } else if (joinGroupBean.getGroup_way().equals("2")) {
                        showDialog(joinGroupBean.getWay_data(), groupno);
                    } else if (joinGroupBean.getGroup_way().equals("3")) {
                        // TextUtils.isEmpty treats both null and "" as missing, so an intent
                        // without the extra hits the toast.
                        if (TextUtils.isEmpty(spStr)) {
                            CommUtils.showToast("仅限邀请加入");
                        } else {
                            doGetJoinGroup(groupno, "");
                        }
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JoinGroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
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
     * One entry point for every join path; the answer is "" for ways 1 and 3 and the typed text
     * for way 2.
     */
    public void doGetJoinGroup(String groupno, String answerStr) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("group_no", groupno);
        map.put("answer", answerStr);
        map.put("sp", this.spStr);
        String token = CommUtils.getPreference("token");
        getJoingroup(map, token, groupno);
    }

    /**
     * On success this screen is replaced by the group message screen, which gets the join flag and
     * both group ids.
     */
    private void getJoingroup(Map<String, String> map, String token, final String groupno) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/v1/joinGroup");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 加群 " + "status: " + resultBean.getResultCode() + "message: " +
                        resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // The question dialog is only closed on success, so after a rejected answer it
                    // stays open and the user can try again.
                    if (questionDialog != null && questionDialog.isShowing()) {
                        questionDialog.dismiss();
                    }
                    // Finishing before the new activity starts means going back from the group
                    // chat does not return to this preview.
                    JoinGroupActivity.this.finish();
                    Intent iit = new Intent(JoinGroupActivity.this, MiGroupMessageAct.class);
                    // firstjoin is set to "1" so the message screen can tell that the user has
                    // just joined.
                    iit.putExtra("firstjoin", "1");
                    iit.putExtra("groupid", groupid);
                    iit.putExtra("groupno", groupno);
                    startActivity(iit);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JoinGroupActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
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
     * Builds a new question dialog on each call and stores it in questionDialog, so the join
     * callback can close the latest one.
     */
    private void showDialog(String question_str, final String groupno) {

        questionDialog = new Dialog(this);
        questionDialog.setContentView(R.layout.dialog_joinquestion);
        Window window = questionDialog.getWindow();
        TextView titleTv = (TextView) window.findViewById(R.id.tv_dialogjoinquestion_title);
        final EditText editText = (EditText) window.findViewById(R.id.et_dialogjoinquestion);
        Button joinBt = (Button) window.findViewById(R.id.btn_dialogjoinquestion);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes 80% of the display width, e.g. 1080 px becomes 864 px, and is centred.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.gravity = Gravity.CENTER;

        titleTv.setText(question_str);
        joinBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String answerStr = editText.getText().toString();
                // An empty answer is refused before any request is sent; only a non-empty answer
                // reaches doGetJoinGroup.
                if (TextUtils.isEmpty(answerStr)) {
                    CommUtils.showToast("请输入问题答案");
                } else {
                    doGetJoinGroup(groupno, answerStr);
                }
            }
        });
        // A null background drawable removes the window's default frame, so only the layout's own
        // look shows.
        questionDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity set on lp only take effect once they are written back here, before
        // show.
        window.setAttributes(lp);
        questionDialog.show();
    }
}
