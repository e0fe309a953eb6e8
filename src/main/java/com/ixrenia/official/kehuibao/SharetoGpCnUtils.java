/*
 * Lets the user pick one of their chat groups or channels from a bottom dialog and forward a piece
 * of content to it through the MIMC group messaging held by UserManager. Construction fires an
 * account-info request, and its reply fills the nickname, logo and count fields that every later
 * send passes along; until that reply arrives they stay null. getMyChannel or getMygroup queries
 * the group list, turns it into MygroupBean.My entries and hands them to showGroupchoosedialog. In
 * that dialog, MyGroupAdapter sends on a row tap, and the message type given at query time decides
 * how the content string is encoded and labelled.
 */
package com.ixrenia.official.kehuibao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.MomentBean;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.Bean.NewPicTextBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharetoGpCnUtils {
    /**
     * Read from UserManager at construction and read again on each row tap, so a login that
     * happened since then is picked up before sending.
     */
    private MIMCUser mimcUser;
    /**
     * Shown by both group queries and dismissed by every callback, including the account-info one,
     * which never shows it.
     */
    private LoadingDialog loadingDialog;
    private Activity mActivity;
    /**
     * These three fields are set only by a successful account-info reply; before that reply or
     * after a failed one they are null, and each send passes them unchanged.
     */
    private String nickNameStr;
    private String logoStr;
    private String conNumstr;
    /**
     * Each showGroupchoosedialog call replaces this reference, and row taps dismiss whichever
     * dialog is stored here at that moment.
     */
    private Dialog groupchoosedialog;

    /**
     * The account request is asynchronous, so the constructor returns before nickNameStr, logoStr
     * and conNumstr are set; the token comes from the stored preference "token".
     */
    public SharetoGpCnUtils(Activity activity) {
        this.mActivity = activity;
        this.loadingDialog = LoadingDialog.getInstance(activity);
        this.mimcUser = UserManager.getInstance().getMIMCUser();
        doGetAccountInfo(CommUtils.getPreference("token"));
    }

    // 获取我创建的频道
    public void getMyChannel(String content, int messageType) {

        // Asks the group endpoint for channels only; only the owned (my) part of the reply is
        // offered, and the dialog is opened with ispindao true.
        Map<String, String> params = new HashMap<>();
        params.put("group_type", "channel");
        postgetMychannel(params, CommUtils.getPreference("token"), content, messageType);
    }

    private void postgetMychannel(Map params, String token, final String content, final int messageType) {
        // The loading dialog shown here is closed by both callbacks below, whichever way the
        // request ends.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求我加入的群组  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        // Only 0000 opens the dialog; 1414 and 1313 show the server message and
                        // then log out through LogoutUtils; any other code only shows the message.
                        if (resultBean.getResultCode().equals("0000")) {
                            MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                            CommLogger.d("请求我加入的群组      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));

                            List<MygroupBean.My> list = new ArrayList<>();

                            // A null or empty my list leaves list empty, which leads to the
                            // no-channel toast instead of an empty dialog.
                            if (mygroupBean.getMy() != null && mygroupBean.getMy().size() > 0) {
                                list.addAll(mygroupBean.getMy());
                            }

                            if (list.size() > 0) {
                                showGroupchoosedialog(list, content, messageType, true);
                            } else {
                                CommUtils.showToast("暂无频道");
                            }

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(mActivity);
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


    // 获取我加入的群组
    public void getMygroup(String content, int messageType) {

        // Unlike getMyChannel, no group_type is sent, and both the owned and the joined lists of
        // the reply are offered.
        Map<String, String> params = new HashMap<>();
        postgetMygroup(params, CommUtils.getPreference("token"), content, messageType);
    }

    private void postgetMygroup(Map params, String token, final String content, final int messageType) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求我加入的群组  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                            CommLogger.d("请求我加入的群组      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));

                            List<MygroupBean.My> list = new ArrayList<>();

                            // Owned groups come first, then joined groups converted by getMylist;
                            // for example 2 owned and 3 joined give 5 rows, with the owned ones at
                            // rows 0 and 1.
                            if (mygroupBean.getMy() != null && mygroupBean.getMy().size() > 0) {
                                list.addAll(mygroupBean.getMy());
                            }
                            if (mygroupBean.getIn() != null && mygroupBean.getIn().size() > 0) {
                                list.addAll(getMylist(mygroupBean.getIn()));
                            }

                            if (list.size() > 0) {
                                // ispindao false marks the sends from this dialog as group rather
                                // than channel messages.
                                showGroupchoosedialog(list, content, messageType, false);
                            } else {
                                CommUtils.showToast("您还没有加入的群组");
                            }

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(mActivity);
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
     * Copies group id, name, number, head image and owner account from each joined entry into a
     * new My object, keeping the input order, so both lists can share one adapter; an empty input
     * gives an empty list.
     */
    private List<MygroupBean.My> getMylist(List<MygroupBean.In> inlist) {
        List<MygroupBean.My> list = new ArrayList<MygroupBean.My>();
        for (int i = 0; i < inlist.size(); i++) {
            MygroupBean.My my = new MygroupBean.My();
            my.setGroup_id(inlist.get(i).getGroup_id());
            my.setGroup_name(inlist.get(i).getGroup_name());
            my.setGroup_no(inlist.get(i).getGroup_no());
            my.setHeadImg(inlist.get(i).getHeadImg());
            my.setOwnerAccount(inlist.get(i).getOwnerAccount());
            list.add(my);
        }
        return list;
    }

    //群组列表显示弹窗
    public void showGroupchoosedialog(List<MygroupBean.My> list, final String content, final int messageType, final boolean ispindao) {

        // A new dialog is built on every call and stored in the field, replacing the reference to
        // any earlier one.
        groupchoosedialog = new Dialog(mActivity);
        groupchoosedialog.setContentView(R.layout.dialog_groupshareproduct);
        // The window attributes are edited in place and written back with setAttributes, which
        // pins the dialog to the bottom at full width and content height.
        WindowManager.LayoutParams params = groupchoosedialog.getWindow().getAttributes();

        //属性
        params.gravity = Gravity.BOTTOM;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        groupchoosedialog.getWindow().setAttributes(params);
        groupchoosedialog.getWindow().setBackgroundDrawable(null);
        ListView listView = (ListView) groupchoosedialog.getWindow().findViewById(R.id.lv_mygroup_mygroup_choosedialog);
        LinearLayout ll = (LinearLayout) groupchoosedialog.getWindow().findViewById(R.id.ll_back_mygroup_dialog);
        // The adapter carries content, messageType and ispindao, so every row tap sends the same
        // payload, only to a different group.
        MyGroupAdapter adapter = new MyGroupAdapter(mActivity, content, messageType,ispindao);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        // The list is assigned after setAdapter, so notifyDataSetChanged is what makes the
        // ListView read the rows; the adapter holds the caller's list object itself.
        adapter.list = list;
        adapter.notifyDataSetChanged();

        // Tapping the back area only closes the dialog; nothing is sent.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupchoosedialog.dismiss();
            }
        });
        groupchoosedialog.show();
    }

    /**
     * Uses the token it is given rather than reading the stored preference, so callers can refresh
     * the sender fields at any time.
     */
    public void doGetAccountInfo(String token) {
        Map<String, String> params = new HashMap<>();
        getAccountinfo(params, token);
    }

    //获取用户的个人账户信息
    private void getAccountinfo(Map params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token,
                params, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            AccountZiliaoBean2 accountZiliaoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                            // A null or empty nickname falls back to the fixed label 用户.
                            if (TextUtils.isEmpty(accountZiliaoBean.getNick_name())) {
                                nickNameStr = "用户";
                            } else {
                                nickNameStr = accountZiliaoBean.getNick_name();
                            }
                            // The logo URL gets a query parameter a with five characters from
                            // GetRandomKey; for example a URL ending in logo.png becomes that URL
                            // followed by ?a= and those five characters.
                            logoStr = accountZiliaoBean.getUser_logo() + "?a=" + GetRandomKey.getRandomString(5);
                            conNumstr = accountZiliaoBean.getConNum();

                        } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(mActivity);
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }

                        // This request never shows the loading dialog, yet it dismisses it when
                        // showing, so a reply arriving during a group query closes that query's
                        // dialog early.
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
     * Builds the PIC_FILES payload for a forwarded Moment: images_url holds a JSON array as a
     * string, which org.json parses and fastjson reads back as strings; the title becomes content.
     * On any failure it returns an empty string, and the caller sends that as the payload.
     */
    private String getPicsSendString(MomentBean.Moment moment) {

        try {
            JSONArray jsonArray = new JSONArray(moment.getImages_url());
            List<String> list = JSON.parseArray(jsonArray.toString(), String.class);

            NewPicTextBean newPicTextBean = new NewPicTextBean();
            newPicTextBean.setContent(moment.getTitle());
            newPicTextBean.setImages(list);
            newPicTextBean.setVersion("1");
            newPicTextBean.setShow_type("all");
            newPicTextBean.setShow_list("");
            newPicTextBean.setReply("");
            CommLogger.d("public replymessage ==null ");
            return JSON.toJSONString(newPicTextBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the VIDEO_FILE payload from the Moment's video_url with the same version, show_type,
     * show_list and reply values as the other builders; on failure it returns an empty string.
     */
    private String getVideoSendString(MomentBean.Moment moment) {
        try {
            JSONObject jsontext = new JSONObject();
            jsontext.put("url", moment.getVideo_url());
            jsontext.put("version", "1");
            jsontext.put("show_type", "all");
            jsontext.put("show_list", "");
            jsontext.put("reply", "");

            return jsontext.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the TEXT payload from the Moment's title; for example the title hi gives an object
     * whose content is hi, version 1, show_type all and show_list and reply empty.
     */
    private String getTextSendStr(MomentBean.Moment moment) {
        JSONObject jsontext = new JSONObject();
        try {
            jsontext.put("content", moment.getTitle());
            jsontext.put("version", "1");
            jsontext.put("reply", "");
            jsontext.put("show_type", "all");
            jsontext.put("show_list", "");
            return jsontext.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shows one row per group and performs the send on tap, reading the outer class's sender
     * fields, IM user and dialog.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private View itemView;
        private ViewCache viewCache;

        public List<MygroupBean.My> list;
        private Context context;
        private String content;
        private int messagetype;
        private boolean ispindao;

        public MyGroupAdapter(Context context, String content, int messageType, boolean ispindao) {
            super(context);
            this.context = context;
            this.content = content;
            this.messagetype = messageType;
            this.ispindao = ispindao;
        }

        @Override
        public int getCount() {
            // Before list is assigned the adapter reports zero rows, so the ListView draws
            // nothing.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // A position outside the list throws from list.get; only a null list yields null.
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent) {
            // A recycled row view is reused, and only a missing one is inflated.
            if (itemView == null) {
                itemView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            // The field is overwritten on each bind; the ViewCache kept in the row's tag is what
            // ties the views to the row.
            viewCache = getViewCache(itemView);
            final MygroupBean.My my = list.get(position);
            viewCache.nameTv.setText(my.getGroup_name());
            // Both the placeholder and the error image are loadingpic, so a failed head image
            // looks the same as one still loading.
            final RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH)
                    .error(R.mipmap.loadingpic)
                    .placeholder(R.mipmap.loadingpic);  //加载成功之前占位图

            // Image loads are tied to the outer Activity passed at construction, not to the
            // adapter's context field.
            Glide.with(mActivity)
                    .load(my.getHeadImg())
                    .apply(options)
                    .into(viewCache.imageView);
            // A fresh listener is attached on every bind so it captures the group now shown by
            // this possibly recycled row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed before the IM check, so it is already gone when login
                    // or sending starts.
                    if (groupchoosedialog != null && groupchoosedialog.isShowing()) {
                        groupchoosedialog.dismiss();
                    }
                    UserManager userManager = UserManager.getInstance();
                    // Reads the user again so a login finished since construction is used.
                    mimcUser = userManager.getMIMCUser();
                    if (mimcUser == null || !mimcUser.isOnline()) {
                        // not in the IM yet (e.g. right after a fresh start): logged in as the chat screens do, then sent
                        MiGroupMessageAct.loginIm(mActivity, () -> onClick(v));
                        return;
                    }

                    byte[] bytes = null;
                    try {
                        // The UTF-8 round trip and revert only feed the debug log; each send call
                        // below encodes content again itself.
                        UnicodeConvertUtil.convert(content);
                        bytes = content.getBytes("UTF-8");
                        String s2 = new String(bytes, "UTF-8");
                        String revert = UnicodeConvertUtil.revert(s2);
                        CommLogger.d("\n发送群消息内容\n 编码前" + content + "\n编码后 " + revert);
                        // Message types outside 1 to 9 send nothing.
                        if (mimcUser != null) {
                            // Within each type the two branches differ only in the boolean
                            // literal, which always equals ispindao; TEXT encodes content
                            // explicitly as UTF-8.
                            if (messagetype == 1) {
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes("UTF-8"), "TEXT", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes("UTF-8"), "TEXT", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }

                            } else if (messagetype == 2) {
                                // Types 2 to 7 send content bytes as given under the platform
                                // default charset, labelled PIC_FILE, VIDEO_FILE, PIC_FILES,
                                // GOODS, MUSIC and CARD in turn.
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "PIC_FILE", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "PIC_FILE", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }

                            } else if (messagetype == 3) {
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "VIDEO_FILE", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "VIDEO_FILE", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }

                            } else if (messagetype == 4) {
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "PIC_FILES", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "PIC_FILES", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }

                            } else if (messagetype == 5) {
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "GOODS", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "GOODS", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }
                            } else if (messagetype == 6) {
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "MUSIC", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "MUSIC", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }
                            } else if (messagetype == 7) {
                                if (ispindao) {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "CARD", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutai(Long.parseLong(my.getGroup_id()), content.getBytes(), "CARD", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }

                            } else if (messagetype == 8) {
                                // For type 8 the content is a Moment in JSON; only its video_url
                                // is forwarded, through the Nohandler send variant.
                                MomentBean.Moment moment = JSON.parseObject(content, MomentBean.Moment.class);
                                String sendString = getVideoSendString(moment);
                                //转发视频版本
                                if (ispindao) {
                                    userManager.sendGroupMsghoutaiNohandler(Long.parseLong(my.getGroup_id()), sendString.getBytes(), "VIDEO_FILE", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                } else {
                                    userManager.sendGroupMsghoutaiNohandler(Long.parseLong(my.getGroup_id()), sendString.getBytes(), "VIDEO_FILE", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                }

                            } else if (messagetype == 9) {
                                MomentBean.Moment moment = JSON.parseObject(content, MomentBean.Moment.class);
                                // For type 9 an empty or null images_url means a text-only moment,
                                // sent as TEXT; otherwise it goes out as PIC_FILES with the image
                                // list.
                                if (TextUtils.isEmpty(moment.getImages_url())) {
                                    //转发文字版本
                                    String sendString = getTextSendStr(moment);
                                    if (ispindao) {
                                        // The text payload is encoded as UTF-8 explicitly,
                                        // matching the plain TEXT case of type 1.
                                        userManager.sendGroupMsghoutaiNohandler(Long.parseLong(my.getGroup_id()), sendString.getBytes("UTF-8"), "TEXT", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                    } else {
                                        userManager.sendGroupMsghoutaiNohandler(Long.parseLong(my.getGroup_id()), sendString.getBytes("UTF-8"), "TEXT", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                    }
                                } else {
                                    //转发图文版本
                                    String sendString = getPicsSendString(moment);
                                    if (ispindao) {
                                        userManager.sendGroupMsghoutaiNohandler(Long.parseLong(my.getGroup_id()), sendString.getBytes(), "PIC_FILES", true, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                    } else {
                                        userManager.sendGroupMsghoutaiNohandler(Long.parseLong(my.getGroup_id()), sendString.getBytes(), "PIC_FILES", false, nickNameStr, logoStr, conNumstr, my.getGroup_no());
                                    }
                                }

                            }
                        }

                    } catch (Exception e) {
                        // A non-numeric group id, malformed Moment JSON or an encoding error lands
                        // here: the stack trace is printed and nothing is sent for that tap.
                        e.printStackTrace();
                    }
                }
            });

            return itemView;
        }

        /**
         * Holds the row's icon and name views, looked up once per inflated row.
         */
        private final class ViewCache {

            public ImageView imageView;//item图片
            public TextView nameTv;//item名称

            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

        private ViewCache getViewCache(View convertView) {
            // On a freshly inflated row the tag is empty, so the cache is created and stored;
            // later binds of the same view reuse it.
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {

                viewCache = new ViewCache(convertView);

                convertView.setTag(viewCache);
            }
            return viewCache;
        }
    }

}
