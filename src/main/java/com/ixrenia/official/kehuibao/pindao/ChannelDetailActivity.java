/*
 * Shows one channel's details and lets the owner edit them, change the chat and search limits,
 * delete the channel or share it, while other viewers can mute it or unsubscribe. onCreate reads
 * the channel id and number from the intent, starts the channel detail load and then the viewer's
 * profile load; the profile fills the sender block of in-app share messages. Each detail load
 * picks the owner or member layout by comparing the messaging account with the channel owner,
 * refills the edit fields, caches the logo bitmap for WeChat thumbnails and rebinds the share
 * rows. Saving an edit uploads a newly picked icon first, then posts updateChannel and reloads the
 * detail. Every server reply is parsed as a ResultBean where "0000" means success and "1414" or
 * "1313" log the user out.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.ChannelShareBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShareGroupMsgBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.SharetoGpCnUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.ZXing.CodeUtils;
import com.ixrenia.official.kehuibao.group.HomeGroupFragment;
import com.ixrenia.official.kehuibao.group.ui.GroupDetailActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupchatRecordActivity;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.robot.GroupRobotListActivity;
import com.ixrenia.official.kehuibao.room.DeleteConversationByidTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xiaomi.mimc.MIMCUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Started with the string extras "channelid" and "channelno"; after a successful unsubscribe or
 * delete it finishes with result code 212.
 */
public class ChannelDetailActivity extends AppCompatActivity {
    /**
     * Rows that open other screens or dialogs; each pair ending in 1 and 2 (share, message record)
     * is wired to the same action.
     */
    private LinearLayout backLl, editChannelLl, guanliyuanLl, dingyuezheLl, managerLl, memberLl, quxiaodingyueLl
            , deleteChannelLl, robotLl, paySetLl, positionLl, fenxiangLl1, fenxiangLl2, msgRecordLl1, msgRecordLL2;
    private FrameLayout choosePicFl;
    private EditText nameEt, contentEt, taolunqunEt;
    private TextView dingyueshuTv, guanliyuanshuTv, managerChannelintroTv, memberChannelintroTv,
            channelTitleTv, shareUrlTv, shareUrlTv2, weishezhitaolunqunTv, taolunqunTv, xiugaitaolunqunTv, canceleditTv;
    private ImageView channelIconIv, iconIv;
    /**
     * Both come from LoadingDialog.getInstance for this activity. loadingDialog2 is shown for the
     * upload token step, and the update or limit callbacks close it when they finish.
     */
    private LoadingDialog loadingDialog, loadingDialog2;
    /**
     * True while a queryChannelInfo request is in flight, so the profile callback does not close
     * the dialog the detail load showed.
     */
    private boolean detailLoading;
    private RelativeLayout editRl, editSureRl;
    /**
     * Set to true when a detail load finds the messaging account equal to the channel owner
     * account; it chooses between the owner and member panels.
     */
    private boolean isOwner = false;
    /**
     * True while a detail load sets the chat and search switches from server values.
     */
    private boolean applyingLimits = false;
    private Switch tongzhiSwitch, tongzhiSwitch2, chatSwitch, searchSwitch;
    /**
     * Logo bitmap filled asynchronously after a detail load and used as the WeChat share
     * thumbnail; it stays null until that bitmap load completes.
     */
    private Bitmap tupianBitmap;
    /**
     * Byte form of the same logo from GroupDetailActivity.Bitmap2Bytes, written together with
     * tupianBitmap.
     */
    private byte[] tupianbyte;
    private SharetoGpCnUtils sharetoGpCnUtils;
    /**
     * channelidStr keys the local mute preference and channelnoStr identifies the channel in every
     * request. logoStr, nickNameStr and conNumstr come from the profile load and stay null until
     * it succeeds.
     */
    private String channelidStr, channelnoStr, logoStr, nickNameStr, conNumstr;
    private UploadManager uploadManager;
    /**
     * Icon picked in the gallery; while it is non-null, a save uploads it before posting the
     * update.
     */
    private File iconFilepublic;
    /**
     * Logo URL from the latest detail load; a save with no new icon sends it back unchanged.
     */
    private String iconUrlpublic = "";
    /**
     * shareDialog is rebuilt on every share tap; maDialog holds the QR code.
     */
    private Dialog shareDialog, maDialog;
    private ClipboardManager myClipboard;
    /**
     * Messaging user read once in onCreate; when it is null, the owner check is skipped and the
     * member layout stays.
     */
    private MIMCUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channeldetail);
        //设置状态栏颜色
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(ChannelDetailActivity.this);
        loadingDialog2 = LoadingDialog.getInstance(ChannelDetailActivity.this);
        // The app account of this user is compared with the channel owner account in every detail
        // load.
        user = UserManager.getInstance().getMIMCUser();
        // Timeouts are in seconds: 10 to connect and 60 for a response. Uploads go over plain HTTP to
        // one fixed zone.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .useHttps(false)
                .responseTimeout(60)
                .dns(null)
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))
                .build();
        // Used only by the icon upload in postGetQiniuToken, with the connection settings built
        // above.
        uploadManager = new UploadManager(config);
        sharetoGpCnUtils = new SharetoGpCnUtils(ChannelDetailActivity.this);
        myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // initView must run before initEventListener. It restores the mute switches before any
        // listener exists, so the restore does not write the preference back. It also starts the
        // first detail load, which sets detailLoading before the profile request below can return.
        initView();
        initEventListener();
        // Profile load whose nickname, logo and account number fill the sender block of
        // share-to-group and share-to-channel messages; it never shows the loading dialog itself.
        doGetAccountInfo(CommUtils.getPreference("token"));
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_channeldetail);
        editRl = findViewById(R.id.rl_channeldetail_edit);
        editSureRl = findViewById(R.id.rl_channeldetail_editsure);
        channelIconIv = findViewById(R.id.iv_channelicon_detail);
        channelTitleTv = findViewById(R.id.tv_channeltitle_detail);
        managerLl = findViewById(R.id.ll_channeldetail_manager);
        paySetLl = findViewById(R.id.ll_channeldetail_payset);
        editChannelLl = findViewById(R.id.ll_channeldetail_edit);
        memberLl = findViewById(R.id.ll_channeldetail_member);
        managerChannelintroTv = findViewById(R.id.tv_channeldetail_introduce1);
        dingyueshuTv = findViewById(R.id.tv_channeldetail_dingyueshu);
        guanliyuanshuTv = findViewById(R.id.tv_channeldetail_guanliyuanshu);
        memberChannelintroTv = findViewById(R.id.tv_channeldetail_introduce2);
        shareUrlTv = findViewById(R.id.tv_channeldetail_shareurl);
        shareUrlTv2 = findViewById(R.id.tv_channeldetail_shareurl2);
        tongzhiSwitch = findViewById(R.id.switch_channeldetail_notice);
        tongzhiSwitch2 = findViewById(R.id.switch_channeldetail_notice2);
        quxiaodingyueLl = findViewById(R.id.ll_channeldetail_cancelfollow);
        choosePicFl = findViewById(R.id.fl_changechannel_icon);
        iconIv = findViewById(R.id.iv_changechannel_icon);
        nameEt = findViewById(R.id.et_changechannel_name);
        contentEt = findViewById(R.id.et_changechannel_content);
        taolunqunEt = findViewById(R.id.et_channeldetail_taolunqun);
        weishezhitaolunqunTv = findViewById(R.id.tv_channeldetail_taolunqunshezhi);
        xiugaitaolunqunTv = findViewById(R.id.tv_channeldetail_taolunqunxiugai);
        taolunqunTv = findViewById(R.id.tv_channeldetail_taolunqun);
        deleteChannelLl = findViewById(R.id.ll_channeldetail_delete);
        canceleditTv = findViewById(R.id.tv_channeldetail_canceledit);
        robotLl = findViewById(R.id.ll_robot);
        dingyuezheLl = findViewById(R.id.ll_channeldetail_dingyuezhe);
        guanliyuanLl = findViewById(R.id.ll_channeldetail_guanliyuan);
        chatSwitch = findViewById(R.id.switch_channeldetail_chat);
        positionLl = findViewById(R.id.ll_channeldetail_position);
        fenxiangLl1 = findViewById(R.id.ll_fenxiangpindao1);
        fenxiangLl2 = findViewById(R.id.ll_fenxiangpindao2);
        searchSwitch = findViewById(R.id.switch_channeldetail_search);
        msgRecordLl1 = findViewById(R.id.ll_msgrecord1);
        msgRecordLL2 = findViewById(R.id.ll_msgrecord2);
        Intent intent = getIntent();
        // Both extras are needed: channelid keys the mute preference and channelno goes into every
        // channel request.
        channelidStr = intent.getStringExtra("channelid");
        channelnoStr = intent.getStringExtra("channelno");
        // Mute is stored only on the device, one boolean per channel id; for channel id 42 the key
        // is "ismiandarao42".
        boolean ismiandarao = CommUtils.getPreferenceBoolean("ismiandarao" + channelidStr);
        CommLogger.d(" is 免打扰===" + "ismiandarao" + channelidStr + ismiandarao);
        // Both notice switches show the same stored value, whichever panel ends up visible.
        if (ismiandarao) {
            tongzhiSwitch.setChecked(true);
        } else {
            tongzhiSwitch.setChecked(false);
        }
        if (ismiandarao) {
            tongzhiSwitch2.setChecked(true);
        } else {
            tongzhiSwitch2.setChecked(false);
        }
        // Started here, before the listeners are attached, so the first load cannot trigger any
        // change handler.
        doGetChanneldetail(channelnoStr);
    }

    private void initEventListener() {
        // Back leaves without a result code, unlike the unsubscribe and delete paths.
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unsubscribing goes through a confirmation dialog before any request is sent.
        quxiaodingyueLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFollowDialog();
            }
        });
        // Deleting also asks for confirmation first; only the positive button posts
        // destroyChannel.
        deleteChannelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChannelDialog();
            }
        });
        // Entering edit mode hides the manager panel and shows the edit panel with the confirm and
        // cancel controls. The cancel button and a successful save restore the same five
        // visibilities in reverse.
        editRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editRl.setVisibility(View.GONE);
                editSureRl.setVisibility(View.VISIBLE);
                canceleditTv.setVisibility(View.VISIBLE);
                editChannelLl.setVisibility(View.VISIBLE);
                managerLl.setVisibility(View.GONE);
            }
        });
        canceleditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editRl.setVisibility(View.VISIBLE);
                editSureRl.setVisibility(View.GONE);
                canceleditTv.setVisibility(View.GONE);
                editChannelLl.setVisibility(View.GONE);
                managerLl.setVisibility(View.VISIBLE);
            }
        });
        // Confirm validates the form, then either uploads a new icon first or posts the update
        // directly.
        editSureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 3 links the permission prompt to the gallery branch in
                // onRequestPermissionsResult.
                checkStoragePermission(3);
            }
        });
        // Both notice switches write the same per-channel key, so toggling one changes what the
        // other shows the next time this screen opens, but not its current state.
        tongzhiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommUtils.savePreference("ismiandarao" + channelidStr, true);
                } else {
                    CommUtils.savePreference("ismiandarao" + channelidStr, false);
                }
            }
        });
        tongzhiSwitch2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommUtils.savePreference("ismiandarao" + channelidStr, true);
                } else {
                    CommUtils.savePreference("ismiandarao" + channelidStr, false);
                }
            }
        });
        // A user toggle posts only allow_chat to setLimit, "1" when checked and "0" when
        // unchecked; the guard skips changes made while a detail load applies server values.
        chatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (applyingLimits) {
                    return;
                }
                if (isChecked) {
                    doChangeChannelInfoisallowChect(channelnoStr, "1");
                } else {
                    doChangeChannelInfoisallowChect(channelnoStr, "0");
                }
            }
        });
        // Same scheme as the chat switch, but it posts allow_search instead.
        searchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (applyingLimits) {
                    return;
                }
                if (isChecked) {
                    doChangeChannelInfoisallowSearch(channelnoStr, "1");
                } else {
                    doChangeChannelInfoisallowSearch(channelnoStr, "0");
                }
            }
        });
        // The manager row and the subscriber row open the same member list, passing the channel id
        // and number under the group extra names.
        guanliyuanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, ChannelMembersActivity.class);
                i.putExtra("groupid", channelidStr);
                i.putExtra("groupno", channelnoStr);
                startActivity(i);
            }
        });
        dingyuezheLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, ChannelMembersActivity.class);
                i.putExtra("groupid", channelidStr);
                i.putExtra("groupno", channelnoStr);
                startActivity(i);
            }
        });
        // The robot list is opened with type "channel" and the channel number under groupno.
        robotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, GroupRobotListActivity.class);
                i.putExtra("groupno", channelnoStr);
                i.putExtra("type", "channel");
                startActivity(i);
            }
        });
        // Only the channel number is passed; the position screen works from that alone.
        positionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, ChangeChannelpositionActivity.class);
                i.putExtra("channelno", channelnoStr);
                startActivity(i);
            }
        });
        // The pay settings screen likewise receives only the channel number.
        paySetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, ChannelPaysetActivity.class);
                i.putExtra("channelno", channelnoStr);
                startActivity(i);
            }
        });
        // Both message record rows open the chat record screen with chattype "channel" and the
        // channel number as chatnumber.
        msgRecordLl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, GroupchatRecordActivity.class);
                i.putExtra("chattype", "channel");
                i.putExtra("chatnumber", channelnoStr);
                startActivity(i);
            }
        });
        msgRecordLL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChannelDetailActivity.this, GroupchatRecordActivity.class);
                i.putExtra("chattype", "channel");
                i.putExtra("chatnumber", channelnoStr);
                startActivity(i);
            }
        });
    }

    /**
     * Posts group_no to queryGroupInfo with the stored login token.
     */
    public void doGetGroupdetail(String groupno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_no", groupno);
        getGroupdetail(params, CommUtils.getPreference("token"));
    }

    /**
     * On "0000" the reply's resultInfo is parsed into a GroupDetailBean; any other code shows the
     * server message, and 1414 or 1313 also log out.
     */
    private void getGroupdetail(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    GroupDetailBean groupDetailBean = JSON.parseObject(result1.getResultInfo(), GroupDetailBean.class);
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(result1.getResultMsg());
                }
                // The dialog closes for every parsed reply, whatever its code.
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
     * Only the name is required; notice and discussion group number are sent as typed, even when
     * empty. A picked icon sends the save through upload then update; without one, the current
     * logo URL is sent again.
     */
    private void checkInput() {
        String taolunqunNumStr = taolunqunEt.getText().toString();
        String nameStr = nameEt.getText().toString();
        String contentStr = contentEt.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            CommUtils.showToast("请输入频道名称");
        } else {
            if (iconFilepublic != null) {
                // Type 1 is the only type postGetQiniuToken acts on.
                doGetQiniuTOken(1, iconFilepublic, nameStr, contentStr, taolunqunNumStr);
            } else {
                doChangeChannelInfo(channelnoStr, nameStr, iconUrlpublic, contentStr, taolunqunNumStr);
            }
        }
    }

    /**
     * Sends an empty form; the type and the form values are only carried through to the upload
     * callback.
     */
    public void doGetQiniuTOken(int type, File iosfile, String nameStr, String contentStr, String taolunqunNumStr) {
        Map<String, String> params = new HashMap<String, String>();
        postGetQiniuToken(params, type, iosfile, nameStr, contentStr, taolunqunNumStr);
    }

    private void postGetQiniuToken(Map<String, String> params, int type, File iosfile, String nameStr, String contentStr, String taolunqunNumStr) {
        loadingDialog2.show();
        // The token request is sent with an empty header token, unlike the channel requests, which
        // use the stored login token.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"), "", params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛 创建 频道 token status: " + result1.getResultCode() + "message: " + result1.getResultMsg());
                if (result1.getResultCode().equals("0000")) {
                    // On success resultInfo is the upload token itself, as a plain string.
                    String token = result1.getResultInfo();
                    if (type == 1) {
                        // The object key joins CommUtils.getIxreniaImgPath() with
                        // CommUtils.getFileLastName of the file path; the same key, after the
                        // image host prefix, becomes the new logo URL.
                        String iosUrlStr = CommUtils.getIxreniaImgPath() + CommUtils.getFileLastName(iosfile.getPath());
                        uploadManager.put(iosfile, iosUrlStr, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                CommLogger.d("qiniuresultinfo", String.valueOf(info));
                                // On success loadingDialog2 stays up while the update is posted;
                                // getChangechannelInfo closes it when that request returns.
                                if (info.isOK()) {// 上传成功
                                    String iosUrlStr2 = "http://img.media-host.example/" + iosUrlStr;
                                    doChangeChannelInfo(channelnoStr, nameStr, iosUrlStr2, contentStr, taolunqunNumStr);
                                } else {
                                    // A failed upload ends the save here: no update is posted and
                                    // the edit panel stays open.
                                    CommUtils.showToast("图片上传失败");
                                    if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                                        loadingDialog2.dismiss();
                                    }
                                }
                            }
                        }, null);
                    }

                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    // The upload never starts on these codes; the dialog is closed after logging
                    // out.
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                    if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                } else {
                    CommUtils.showToast(result1.getResultMsg());
                    if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                        loadingDialog2.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure on the token step also leaves the edit panel open with the
                // picked icon kept.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }
        });
    }

    //选择图片
    private void checkStoragePermission(int requestCode) {
        // Both storage permissions must be granted before the gallery opens.
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 1、检查权限
        if (checkPermissionAllGranted(permissions)) {
            // When both permissions are already held, the gallery opens at once with no prompt.
            shipinnew();
        } else {
            // 2、申请权限
            ActivityCompat.requestPermissions(ChannelDetailActivity.this, permissions, requestCode);
        }
    }

    // 判断是否授予了运行时权限
    private boolean checkPermissionAllGranted(String[] permissions) {
        // Stops at the first permission not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override//权限请求返回
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is the one passed by the icon click through checkStoragePermission.
        if (requestCode == 3) {
            // The grant state is read again from the system for both permissions, and
            // grantResults[0] must also report granted before the gallery opens.
            String[] permissions2 = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // 所有权限都已授予时才打开相册
            if (checkPermissionAllGranted(permissions2)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shipinnew();
            }
        }
    }

    /**
     * Opens a single-image gallery with a square crop at full quality. The result replaces
     * iconFilepublic and previews in the edit icon; nothing is uploaded until the user saves.
     */
    private void shipinnew() {
        PictureSelector.create(ChannelDetailActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A cropped pick uses the crop output path; an uncropped one uses the real
                        // file path.
                        if (result.get(0).isCut()) {
                            iconFilepublic = new File(result.get(0).getCutPath());
                            CommLogger.d(" 选择完图片的 path==" + result.get(0).getCutPath() + "length==" + iconFilepublic.length());
                            Glide.with(ChannelDetailActivity.this).load(result.get(0).getCutPath()).into(iconIv);
                        } else {
                            iconFilepublic = new File(result.get(0).getRealPath());
                            CommLogger.d(" 选择完图片的 path==" + result.get(0).getRealPath() + "length==" + iconFilepublic.length());
                            Glide.with(ChannelDetailActivity.this).load(result.get(0).getRealPath()).into(iconIv);
                        }
                    }

                    // Cancelling keeps any earlier pick in iconFilepublic and in the preview.
                    @Override
                    public void onCancel() {
                    }

                });
    }

    /**
     * Only allow_chat and channel_no are sent, so this request carries no search setting.
     */
    public void doChangeChannelInfoisallowChect(String channelno, String isallow) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("allow_chat", isallow);
        params.put("channel_no", channelno);
        getChangechannelInfoallow(params, CommUtils.getPreference("token"));
    }

    /**
     * Only allow_search and channel_no are sent, so this request carries no chat setting.
     */
    public void doChangeChannelInfoisallowSearch(String channelno, String isallow) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("allow_search", isallow);
        params.put("channel_no", channelno);
        getChangechannelInfoallow(params, CommUtils.getPreference("token"));
    }

    /**
     * Shared by both limit setters. Success changes nothing on screen because the switch already
     * shows the new state; failures only show the server message or log out.
     */
    private void getChangechannelInfoallow(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/setLimit"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 修改频道是否开启聊天资料 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (!result1.getResultCode().equals("0000")) {
                    if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                        CommUtils.showToast(result1.getResultMsg());
                        LogoutUtils.Logout(ChannelDetailActivity.this);
                    } else {
                        CommUtils.showToast(result1.getResultMsg());
                    }
                }
                // Both loading dialogs are closed for every parsed reply and on network failure.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }
        });
    }

    /**
     * All five fields are sent on every save, so an empty discussion group field posts an empty
     * group_no and an unchanged logo posts the old URL.
     */
    public void doChangeChannelInfo(String channelno, String nameStr, String iconUrlStr, String contentStr, String taolunqunNumStr) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_no", channelno);
        params.put("title", nameStr);
        params.put("logo", iconUrlStr);
        params.put("notice", contentStr);
        params.put("group_no", taolunqunNumStr);
        getChangechannelInfo(params, CommUtils.getPreference("token"));
    }

    /**
     * Success leaves edit mode with the same visibilities as the cancel button, then reloads the
     * detail so the title, notice and icon on screen come from the server.
     */
    private void getChangechannelInfo(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/updateChannel"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 修改频道资料 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    editChannelLl.setVisibility(View.GONE);
                    managerLl.setVisibility(View.VISIBLE);
                    editRl.setVisibility(View.VISIBLE);
                    editSureRl.setVisibility(View.GONE);
                    canceleditTv.setVisibility(View.GONE);
                    doGetChanneldetail(channelnoStr);
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(result1.getResultMsg());
                }
                // loadingDialog2 is also closed here because the upload path leaves it showing
                // until this reply.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                    loadingDialog2.dismiss();
                }
            }
        });
    }

    /**
     * Result code 212 with the extra "finish" is what the caller receives after an unsubscribe or
     * a delete.
     */
    private void finishActWithcode() {
        Intent intent = new Intent();
        intent.putExtra("finish", "finish");
        setResult(212, intent);
        finish();
    }

    /**
     * Adds a fresh 5-character random value under "random" to every detail request.
     */
    public void doGetChanneldetail(String channelno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_no", channelno);
        params.put("random", GetRandomKey.getRandomString(5));
        getChanneldetail(params, CommUtils.getPreference("token"));
    }

    private void getChanneldetail(Map<String, String> params, String token) {
        // Cleared in both callbacks; getAccountinfo reads it to decide whether it may close the
        // dialog.
        detailLoading = true;
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道资料 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    ChannelDetailBean channelDetailBean = JSON.parseObject(result1.getResultInfo(), ChannelDetailBean.class);
                    // The share rows are rebound on every successful load, so a share always uses
                    // the most recently loaded detail; until the first success they have no
                    // listener from this class.
                    fenxiangLl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doGetShareInfo(channelnoStr, channelDetailBean);
                        }
                    });
                    fenxiangLl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doGetShareInfo(channelnoStr, channelDetailBean);
                        }
                    });
                    applyingLimits = true;
                    if (channelDetailBean.getAllow_chat().equals("0")) {
                        // applyingLimits keeps the listeners from initEventListener from posting
                        // these loaded values back to setLimit. Values other than "0"
                        // and "1" leave the switch as it is. getAllow_chat() must not be null
                        // here.
                        chatSwitch.setChecked(false);
                    } else if (channelDetailBean.getAllow_chat().equals("1")) {
                        chatSwitch.setChecked(true);
                    }
                    // The same rule applies to searchSwitch.
                    if (channelDetailBean.getAllow_search().equals("0")) {
                        searchSwitch.setChecked(false);
                    } else if (channelDetailBean.getAllow_search().equals("1")) {
                        searchSwitch.setChecked(true);
                    }
                    applyingLimits = false;
                    // The same options serve the header icon, the cached share bitmap and the edit
                    // preview; loadingpic shows while loading and on error.
                    RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).error(R.mipmap.loadingpic).placeholder(R.mipmap.loadingpic);
                    Glide.with(ChannelDetailActivity.this).load(channelDetailBean.getChannel_logo()).apply(options).into(channelIconIv);
                    // Kept so a save without a new icon sends this logo again.
                    iconUrlpublic = channelDetailBean.getChannel_logo();
                    // With no messaging user the owner check is skipped and isOwner keeps its
                    // value.
                    if (user != null) {
                        CommLogger.d(" 群聊user===" + user.getAppAccount() + "|| 群主==" + channelDetailBean.getChannel_ownerAccount());
                        if (user.getAppAccount().equals(channelDetailBean.getChannel_ownerAccount())) {
                            isOwner = true;
                        }
                    }
                    // Separate bitmap load for sharing: tupianBitmap and tupianbyte are set only
                    // when it completes, so a WeChat share tapped before then gets a null
                    // thumbnail.
                    Glide.with(ChannelDetailActivity.this).asBitmap().load(channelDetailBean.getChannel_logo()).apply(options).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            tupianBitmap = GroupDetailActivity.drawableToBitmap(drawable);
                            tupianbyte = GroupDetailActivity.Bitmap2Bytes(resource);

                        }
                    });
                    // The edit fields are refilled from the server on every load, which discards
                    // any unsaved typing.
                    nameEt.setText(channelDetailBean.getChannel_title());
                    contentEt.setText(channelDetailBean.getChannel_notice());
                    Glide.with(ChannelDetailActivity.this).load(channelDetailBean.getChannel_logo()).apply(options).into(iconIv);
                    // With no discussion group, the not-set hint shows next to the empty field;
                    // otherwise the field is prefilled and the hint hidden. In both branches the
                    // read-only group text and its edit label stay hidden.
                    if (TextUtils.isEmpty(channelDetailBean.getChannel_group())) {
                        taolunqunEt.setVisibility(View.VISIBLE);
                        weishezhitaolunqunTv.setVisibility(View.VISIBLE);
                        taolunqunTv.setVisibility(View.GONE);
                        xiugaitaolunqunTv.setVisibility(View.GONE);
                    } else {
                        taolunqunEt.setText(channelDetailBean.getChannel_group());
                        taolunqunTv.setVisibility(View.GONE);
                        xiugaitaolunqunTv.setVisibility(View.GONE);
                        taolunqunEt.setVisibility(View.VISIBLE);
                        weishezhitaolunqunTv.setVisibility(View.GONE);
                    }
                    // The owner sees the manager panel and the edit button; others see the member
                    // panel. The notice goes into the intro text of whichever panel is shown.
                    if (isOwner) {
                        managerLl.setVisibility(View.VISIBLE);
                        memberLl.setVisibility(View.GONE);
                        editRl.setVisibility(View.VISIBLE);
                        managerChannelintroTv.setText(channelDetailBean.getChannel_notice());
                    } else {
                        managerLl.setVisibility(View.GONE);
                        memberLl.setVisibility(View.VISIBLE);
                        editRl.setVisibility(View.GONE);
                        memberChannelintroTv.setText(channelDetailBean.getChannel_notice());
                    }
                    channelTitleTv.setText(channelDetailBean.getChannel_title());
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                }

                detailLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                detailLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The detail bean from the load that bound the share row travels with the request, so the
     * share dialog builds in-app messages from it.
     */
    public void doGetShareInfo(String channelno, ChannelDetailBean channelDetailBean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_no", channelno);
        getShareInfo(params, CommUtils.getPreference("token"), channelDetailBean);
    }

    private void getShareInfo(Map<String, String> params, String token, ChannelDetailBean channelDetailBean) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryShare"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道分享资料 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    ChannelShareBean channelShareBean = JSON.parseObject(result1.getResultInfo(), ChannelShareBean.class);
                    // share_uri feeds the WeChat links and the QR code, while the copy-link row
                    // uses web_uri from the same bean.
                    onshowshareDialog(channelShareBean.getShare_uri(), channelShareBean, channelDetailBean);
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(result1.getResultMsg());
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

    //分享弹出窗口
    public void onshowshareDialog(String linkStr, ChannelShareBean channelShareBean, ChannelDetailBean channelDetailBean) {
        // A new dialog is built on every tap and laid out full width at the bottom with no window
        // background.
        shareDialog = new Dialog(ChannelDetailActivity.this);
        shareDialog.setContentView(R.layout.dialog_sharegroup);
        WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(params);
        shareDialog.getWindow().setBackgroundDrawable(null);
        LinearLayout shareLianjieLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_lianjie);
        LinearLayout shareWechatLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_weixin);
        LinearLayout sharePengyouquanLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_pengyouquan);
        LinearLayout shareErweimaLL = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_erweima);
        LinearLayout shareGpCn = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_group);
        LinearLayout shareChannelCn = shareDialog.getWindow().findViewById(R.id.ll_sharegroup_channel);
        // Share-to-group and share-to-channel build the same message and differ only in the
        // SharetoGpCnUtils method they call. The user block holds the viewer's profile, whose
        // fields are null until getAccountinfo succeeds; the info block holds the channel number,
        // notice, logo and title.
        shareGpCn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到群
                ShareGroupMsgBean shareGroupMsgBean = new ShareGroupMsgBean();
                shareGroupMsgBean.setReply("");
                shareGroupMsgBean.setShow_list("");
                shareGroupMsgBean.setShow_type("all");
                shareGroupMsgBean.setVersion("1");
                shareGroupMsgBean.setType("1");
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);
                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();

                info.setAccount(channelDetailBean.getChannel_no());
                info.setDesc(channelDetailBean.getChannel_notice());
                info.setLogo(channelDetailBean.getChannel_logo());
                info.setTitle(channelDetailBean.getChannel_title());
                // user and info are serialized first and stored as string fields, so the outer
                // JSON carries them as escaped strings rather than nested objects.
                String jsonInfo = JSON.toJSONString(info);
                shareGroupMsgBean.setUser(JSON.toJSONString(user));
                shareGroupMsgBean.setInfo(jsonInfo);
                String jsonStr = JSON.toJSONString(shareGroupMsgBean);
                sharetoGpCnUtils.getMygroup(jsonStr, 7);
            }
        });
        // Same message as the group share, handed to getMyChannel instead of getMygroup.
        shareChannelCn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享到频道
                ShareGroupMsgBean shareGroupMsgBean = new ShareGroupMsgBean();
                shareGroupMsgBean.setReply("");
                shareGroupMsgBean.setShow_list("");
                shareGroupMsgBean.setShow_type("all");
                shareGroupMsgBean.setVersion("1");
                shareGroupMsgBean.setType("1");
                ShareGroupMsgBean.User user = new ShareGroupMsgBean.User();
                user.setAccount(conNumstr);
                user.setLogo(logoStr);
                user.setTitle(nickNameStr);
                ShareGroupMsgBean.Info info = new ShareGroupMsgBean.Info();

                info.setAccount(channelDetailBean.getChannel_no());
                info.setDesc(channelDetailBean.getChannel_notice());
                info.setLogo(channelDetailBean.getChannel_logo());
                info.setTitle(channelDetailBean.getChannel_title());
                String jsonInfo = JSON.toJSONString(info);
                shareGroupMsgBean.setUser(JSON.toJSONString(user));
                shareGroupMsgBean.setInfo(jsonInfo);
                String jsonStr = JSON.toJSONString(shareGroupMsgBean);
                sharetoGpCnUtils.getMyChannel(jsonStr, 7);
            }
        });
        shareErweimaLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QR code encodes share_uri; the share dialog stays open behind it.
                showerweimaDialog(linkStr);
            }
        });
        shareLianjieLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData myClip;
                // Copies web_uri as plain text, confirms with a toast and closes the share dialog.
                myClip = ClipData.newPlainText("text", channelShareBean.getWeb_uri());
                myClipboard.setPrimaryClip(myClip);
                CommUtils.showToast("已复制链接");
                shareDialog.dismiss();
            }
        });
        shareWechatLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 小程序页面路径取分享链接的查询参数
                String[] linkStrArray = linkStr.split("[?]");
                // Keeps only the text between the first and a possible second '?': for a link
                // "x?c=9" the path is "pages/index/index?c=9". linkStr must contain a '?' for
                // element 1 to exist.
                String linkweixinStr = "pages/index/index?" + linkStrArray[1];
                // The thumbnail comes from tupianBitmap passed through CommUtils.bmpToByteArray,
                // not from tupianbyte.
                sharexiaochengxu(ChannelDetailActivity.this, "YOUR_WECHAT_APP_ID",
                        linkStr, linkweixinStr, channelShareBean.getTitle(),
                        CommUtils.bmpToByteArray(tupianBitmap, 128),
                        channelShareBean.getDesc());
                shareDialog.dismiss();
            }
        });
        sharePengyouquanLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // paixu 2 makes shareWeb send to the timeline scene.
                shareWeb(ChannelDetailActivity.this, "YOUR_WECHAT_APP_ID",
                        linkStr, channelShareBean.getTitle(), channelShareBean.getDesc(),
                        tupianBitmap, 2);
                shareDialog.dismiss();
            }
        });
        // After showing, the panel inside the dialog slides up from one own height below.
        shareDialog.show();
        //动画
        slideToUp(shareDialog.getWindow().findViewById(R.id.ll_share_wechat));
    }

    /**
     * Compresses as PNG, which is lossless and ignores the quality value 20, so the size depends
     * only on the image. With needRecycle the source is recycled after compression, so the caller
     * must not use it again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        bmp.compress(Bitmap.CompressFormat.PNG, 20, output);

        if (needRecycle) {

            bmp.recycle();

        }

        byte[] result = output.toByteArray();

        try {

            // Closing a ByteArrayOutputStream has no effect, so the catch below does not run for
            // this stream.
            output.close();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //保持图片不变形，宽度缩放到newWidth，高度等比例缩放
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth) {
        // Height scales by newWidth/width: a 400x300 bitmap with newWidth 200 gives factor 0.5 and
        // a 200x150 result. The product is truncated, so 301 high at that factor also gives 150.
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        int newHeight = (int) (height * scaleWidth);
        Bitmap newBM = null;
        // A recycled origin returns null with nothing created.
        if (origin != null && !origin.isRecycled()) {
            newBM = Bitmap.createScaledBitmap(origin, newWidth, newHeight, true);
            // createScaledBitmap may return the same object when the size is unchanged; only a
            // distinct new bitmap leads to recycling the original, so callers should use the
            // returned bitmap, not origin.
            if (newBM != origin) {
                origin.recycle();
            }
        }
        return newBM;
    }

    //分享到微信小程序
    public static void sharexiaochengxu(final android.content.Context context, final String appId, final String link, final String linkweixinStr, final String title, final byte[] tupian, final String descri) {
        // Each call creates an API handle with the given app id; when WeChat is not installed it
        // shows a toast and sends nothing.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        //判断是否有微信
        boolean b = api.isWXAppInstalled();
        if (b == false) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = link; //兼容低版本网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        // XiaomiIdUtils.getSmallProgramUsername supplies the mini program id; path picks the page
        // inside it.
        miniProgramObj.userName = XiaomiIdUtils.getSmallProgramUsername();     // 小程序原始id
        miniProgramObj.path = linkweixinStr;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = descri;               // 小程序消息desc
        msg.thumbData = tupian;                      // 小程序消息封面图片

        // The mini program card always goes to a chat session, never to the timeline.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    //分享网页到微信
    public static void shareWeb(Context context, final String appId, final String webpageUrl, String title, String content, Bitmap tupian, int paixu) {
        // Same install check and early return as the mini program share.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        //判断是否有微信
        boolean b = api.isWXAppInstalled();
        if (b == false) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = content;
        msg.setThumbImage(tupian);//图片bitmap

        String serializeable = "webpage";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = serializeable;
        req.message = msg;
        // paixu 1 targets a chat session; any other value, such as the 2 used by the share dialog,
        // targets the timeline.
        if (paixu == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;// WXSceneSession 好友
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;// WXSceneTimeline 朋友圈
        }
        api.sendReq(req);
    }


    /**
     * 页面显示方面的动画
     */
    public static void slideToUp(View view) {
        // Moves the view from one full own height below its place (Y 1.0 of itself) up to its
        // place (0.0) with X fixed, over 300 ms; fillAfter keeps it at the end. The listener
        // callbacks are empty.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

        });

    }

    private void showerweimaDialog(String linkStr) {
        // A new dialog is created on each tap and stored in maDialog.
        maDialog = new Dialog(this);
        maDialog.setContentView(R.layout.dialog_groupsharema);
        Window window = maDialog.getWindow();
        ResizableImageView maIv = window.findViewById(R.id.iv_groupsharema);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog width is 80% of the display width, truncated: 1080 px gives 864 px.
        params.width = (int) (display.getWidth() * 0.8);
        params.gravity = Gravity.CENTER;
        // The share link is encoded into an 800-size QR bitmap shown in the resizable image view.
        Bitmap image = CodeUtils.createQRCode(linkStr, 800);
        maIv.setImageBitmap(image);
        maDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);
        maDialog.show();
    }

    /**
     * The negative button has no listener, so it only closes the dialog; the positive button posts
     * subquit for this channel.
     */
    protected void cancelFollowDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("确定取消订阅？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doCancelFollow(channelnoStr);
            }
        });
        dialog.create().show();
    }

    public void doCancelFollow(String channelno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_no", channelno);
        getCancelFollow(params, CommUtils.getPreference("token"));
    }

    /**
     * Success ends the activity with result 212; other codes show the server message, and 1414 or
     * 1313 also log out.
     */
    private void getCancelFollow(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subquit"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 取消关注频道 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    finishActWithcode();
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(result1.getResultMsg());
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
     * Same confirmation pattern as unsubscribing, leading to destroyChannel.
     */
    protected void deleteChannelDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("确定删除频道？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteChannel(channelnoStr);
            }
        });
        dialog.create().show();
    }

    public void doDeleteChannel(String channelno) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_no", channelno);
        getDeleteChannel(params, CommUtils.getPreference("token"));
    }

    private void getDeleteChannel(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/destroyChannel"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 删除频道 status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    // Sets the refresh flags of both home lists, hands the channel number to
                    // DeleteConversationByidTask to remove its stored conversation, then finishes
                    // with result 212.
                    HomeChannelFragment.isrefreshChannel = true;
                    HomeGroupFragment.isrefreshGroup = true;
                    //删除数据库会话
                    DeleteConversationByidTask deleteConversationTask = new DeleteConversationByidTask(UserApp.getInstanceUserapp().getAppDB().conversationDao());
                    deleteConversationTask.execute(new String[]{channelnoStr});
                    finishActWithcode();
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(result1.getResultMsg());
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
     * Sends an empty form, so the user is identified by the token alone.
     */
    public void doGetAccountInfo(String token) {
        Map<String, String> params = new HashMap<String, String>();
        getAccountinfo(params, token);
    }

    private void getAccountinfo(Map<String, String> params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值" + "status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    AccountZiliaoBean2 accountZiliaoBean2 = JSON.parseObject(result1.getResultInfo(), AccountZiliaoBean2.class);
                    if (TextUtils.isEmpty(accountZiliaoBean2.getNick_name())) {
                        // An empty nickname falls back to a fixed default title.
                        nickNameStr = "用户";
                    } else {
                        nickNameStr = accountZiliaoBean2.getNick_name();
                    }
                    // A random query part is appended: a logo "a.png" becomes "a.png?a=" followed
                    // by 5 random characters, different on every load.
                    logoStr = accountZiliaoBean2.getUser_logo() + "?a=" + GetRandomKey.getRandomString(5);
                    // conNumstr becomes the account field of the share message's user block.
                    conNumstr = accountZiliaoBean2.getConNum();
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(ChannelDetailActivity.this);
                } else {
                    CommUtils.showToast(result1.getResultMsg());
                }
                // Closes the shared dialog only when no detail load is running; otherwise
                // getChanneldetail closes it when it finishes.
                if (!detailLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // The same guard applies on a network failure.
                if (!detailLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
