/*
 * Shows chat messages in a RecyclerView, with one row layout for messages the logged-in account
 * sent and another for messages it received. getItemViewType compares each message's sender with
 * the account from UserManager. onCreateViewHolder inflates the matching layout into one of the
 * two holder classes. onBindViewHolder decodes the payload and fills the row by business type:
 * text, picture, video or coupon. Pictures open enlarged in an AlertDialog, and videos play in a
 * near full-screen dialog that showVideoDialog builds and keeps in the shared videoDialog field.
 */
package com.ixrenia.official.kehuibao.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupsendquanBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.XiaomiIM.bean.ChatMsg;

import java.util.HashMap;
import java.util.List;

/**
 * Works on the list reference passed in, so the caller must notify the adapter after changing that
 * list.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType when the sender account equals the logged-in account;
     * onCreateViewHolder then inflates item_chat_send.
     */
    public static final int TYPE_SEND = 1; //发送
    /**
     * Every other sender maps here. The test is a case-sensitive equals, so an account that
     * differs only in letter case also counts as received.
     */
    public static final int TYPE_RECEIVED = 0;//接收
    /**
     * Kept by reference, not copied. Positions passed to getItemViewType, getItemCount and
     * onBindViewHolder index straight into this list.
     */
    private List<ChatMsg> mDatas;//聊天内容集合
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Replaced on each showVideoDialog call. The video tap handler dismisses whichever dialog this
     * field holds at the moment of the tap.
     */
    private Dialog videoDialog;//视频播放dialog

    /**
     * The context is also used for Glide loads and for building both dialogs, and a dialog needs a
     * window token, which an Activity context provides.
     */
    public ChatAdapter(Context context, List<ChatMsg> datas) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    /**
     * Any viewType other than TYPE_SEND falls through to the receive layout, so onBindViewHolder
     * only ever gets these two holder classes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;//布局文件
        if (viewType == TYPE_SEND) {//根据viewtype加载不同布局
            View view = mLayoutInflater.inflate(R.layout.item_chat_send, parent, false);
            viewHolder = new ChatSendViewHolder(view);
            return viewHolder;
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_chat_receive, parent, false);
            viewHolder = new ChatReceiveViewHolder(view);
            return viewHolder;
        }
    }

    /**
     * Every branch below sets the visibility of each media view, because RecyclerView reuses
     * holders across rows of different types. A non-null bizType matching none of the four strings
     * changes no views or listeners, so the row keeps whatever its previous binding set.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The next line turns the payload bytes into a String with the platform default charset.
        // That string is the message text, an image or video URL, or coupon JSON, depending on the
        // business type.
        ChatMsg msg = mDatas.get(position); //消息数据
        //消息内容
        String content = new String(msg.getMsg().getPayload());

        String fromAccount_recieve = msg.getFromAccount();
        StringBuilder account1 = new StringBuilder(fromAccount_recieve);
        // Keeps characters 0–2 and 7–10 of the sender account, so 13812345678 becomes "138 ****
        // 5678". An account shorter than 11 characters makes substring throw
        // StringIndexOutOfBoundsException, and the bind fails. This runs for every row, including
        // sent ones.
        String receiveaccount = account1.substring(0, 3) + " **** " + account1.substring(7, 11);

        //（单聊或群聊）
        boolean issingle = msg.getSingle();
        //发送时间
        String sendtime = CommUtils.descriptiveData(msg.getMsg().getTimestamp());
        //发件人
        String Account_send = UserManager.getInstance().getAccount();
        // The logged-in account is masked the same way, with the same 11-character minimum, and
        // labels outgoing rows. Outgoing labels put the time first, while incoming labels put the
        // masked sender first.
        StringBuilder account2 = new StringBuilder(Account_send);
        Account_send = account2.substring(0, 3) + " **** " + account2.substring(7, 11);
        CommLogger.d("群聊chatadapter item  " + msg.getMsg().getPayload());
        //传送方消息布局填充
        if (holder instanceof ChatSendViewHolder) {
            //消息类型（文字，图片，视频，优惠券）
            if (msg.getBizType() != null) {
                // Text passes through UnicodeConvertUtil.revert before display. The fallback for a
                // null bizType further down shows content without that conversion.
                if (msg.getBizType().equals("TEXT")) {
                    ((ChatSendViewHolder) holder).frameLayout.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).sendquanLl.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).tv_send.setVisibility(View.VISIBLE);
                    ((ChatSendViewHolder) holder).chatImage.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).tv_send.setText(UnicodeConvertUtil.revert(content));  //消息内容
                    ((ChatSendViewHolder) holder).send_account.setText(sendtime.toString() + "    " + Account_send); //发送时间
                } else if (msg.getBizType().equals("PIC_FILE")) {
                    ((ChatSendViewHolder) holder).frameLayout.setVisibility(View.VISIBLE);
                    ((ChatSendViewHolder) holder).sendquanLl.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).tv_send.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).chatImage.setVisibility(View.VISIBLE);
                    ((ChatSendViewHolder) holder).playIcon.setVisibility(View.GONE);
                    // Caches in memory and on disk so a rebound row reuses the loaded image.
                    // loadingpic covers both the pending state and a failed load.
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    Glide.with(mContext).load(content).apply(options).into(((ChatSendViewHolder) holder).chatImage);
                    ((ChatSendViewHolder) holder).send_account.setText(sendtime.toString() + "    " + Account_send);
                    ((ChatSendViewHolder) holder).chatImage.setOnClickListener(new View.OnClickListener() {
                        // Each tap inflates a fresh dialog layout and loads the same URL again
                        // into its large_image view, with the same caching options as the
                        // thumbnail.
                        @Override
                        public void onClick(View v) {
                            View dview = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_entry, null);
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            final AlertDialog dialog = builder.create();
                            ImageView view = (ImageView) dview.findViewById(R.id.large_image);
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);
                            Glide.with(mContext)
                                    .load(content)
                                    .apply(options)
                                    .into(view);

                            // The inflated layout becomes the dialog content before show, so it is
                            // in place when the dialog first appears.
                            dialog.setView(dview);
                            dialog.show();
                            // Tapping anywhere on the enlarged layout cancels the dialog. The
                            // dialog is a final local so this inner listener can reach it.
                            dview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });
                        }
                    });
                } else if (msg.getBizType().equals("VIDEO_FILE")) {
                    ((ChatSendViewHolder) holder).frameLayout.setVisibility(View.VISIBLE);
                    ((ChatSendViewHolder) holder).sendquanLl.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).tv_send.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).playIcon.setVisibility(View.VISIBLE);
                    ((ChatSendViewHolder) holder).chatImage.setVisibility(View.VISIBLE);
                    // The preview under the play icon loads from the video URL with a fixed query
                    // suffix appended. The bare URL is kept for playback in showVideoDialog.
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // If content already held a query string, the appended suffix would start a
                    // second "?" segment, because the code appends it as is.
                    Glide.with(mContext)
                            .load(content + "?vframe/jpg/offset/1")
                            .apply(options)
                            .into(((ChatSendViewHolder) holder).chatImage);
                    ((ChatSendViewHolder) holder).send_account.setText(sendtime.toString() + "    " + Account_send);
                    ((ChatSendViewHolder) holder).chatImage.setOnClickListener(null);
                    ((ChatSendViewHolder) holder).playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the unsuffixed content, so the dialog streams the video
                            // itself rather than the preview image.
                            showVideoDialog(content);
                        }
                    });
                } else if (msg.getBizType().equals("COUPON")) {
                    ((ChatSendViewHolder) holder).frameLayout.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).sendquanLl.setVisibility(View.VISIBLE);
                    ((ChatSendViewHolder) holder).tv_send.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).playIcon.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).chatImage.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).frameLayout.setVisibility(View.GONE);
                    ((ChatSendViewHolder) holder).send_account.setText(sendtime.toString() + "    " + Account_send);
                    // fastjson maps the coupon JSON onto GroupsendquanBean, and its three getter
                    // values become the label texts below. Malformed JSON makes parseObject throw
                    // while binding, which aborts this row.
                    GroupsendquanBean groupChatQuan_data = JSON.parseObject(content, GroupsendquanBean.class);

                    ((ChatSendViewHolder) holder).sendquannameTv.setText(groupChatQuan_data.getCoup_amt());
                    ((ChatSendViewHolder) holder).sendquanxiaoshoujia.setText(groupChatQuan_data.getSales_price());
                    ((ChatSendViewHolder) holder).sendquanqianggoujia.setText(groupChatQuan_data.getDiscount_price());

                    ((ChatSendViewHolder) holder).sendquanLl.setOnClickListener(new View.OnClickListener() {
                        // Coupon taps reach this empty handler, so nothing happens when the coupon
                        // block is tapped.
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            } else {
                ((ChatSendViewHolder) holder).frameLayout.setVisibility(View.GONE);
                ((ChatSendViewHolder) holder).sendquanLl.setVisibility(View.GONE);
                ((ChatSendViewHolder) holder).tv_send.setVisibility(View.VISIBLE);
                ((ChatSendViewHolder) holder).chatImage.setVisibility(View.GONE);
                ((ChatSendViewHolder) holder).playIcon.setVisibility(View.GONE);
                ((ChatSendViewHolder) holder).tv_send.setText(content);
                ((ChatSendViewHolder) holder).send_account.setText(sendtime.toString() + "    " + Account_send);
            }
        }
        //接收方消息布局填充
        if (holder instanceof ChatReceiveViewHolder) {
            // Incoming holders have no frameLayout field, so only the text, image, play icon and
            // coupon block are toggled here. Each label shows the masked sender before the
            // relative time.
            if (msg.getBizType() != null) {
                // Same text handling as outgoing rows: reverted through UnicodeConvertUtil, while
                // the null-bizType fallback below shows content raw.
                if (msg.getBizType().equals("TEXT")) {
                    ((ChatReceiveViewHolder) holder).tv_receive.setVisibility(View.VISIBLE);
                    ((ChatReceiveViewHolder) holder).chatImageRecieve.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).playIconRecieve.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).receivequanLl.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).tv_receive.setText(UnicodeConvertUtil.revert(content)); //消息内容
                    ((ChatReceiveViewHolder) holder).receive_account.setText(receiveaccount.toString() + "    " + sendtime); //发送时间
                } else if (msg.getBizType().equals("PIC_FILE")) {
                    ((ChatReceiveViewHolder) holder).tv_receive.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).playIconRecieve.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).chatImageRecieve.setVisibility(View.VISIBLE);
                    ((ChatReceiveViewHolder) holder).receivequanLl.setVisibility(View.GONE);
                    // Same caching and placeholder options as the outgoing picture branch, aimed
                    // at the receive layout's image view.
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    Glide.with(mContext).load(content).apply(options).into(((ChatReceiveViewHolder) holder).chatImageRecieve);
                    ((ChatReceiveViewHolder) holder).receive_account.setText(receiveaccount.toString() + "    " + sendtime);
                    ((ChatReceiveViewHolder) holder).chatImageRecieve.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds a new enlarged-picture dialog per tap, the same way as the
                            // outgoing branch. A tap on its layout cancels it.
                            View dview = LayoutInflater.from(mContext).inflate(R.layout.dialog_photo_entry, null);

                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            final AlertDialog dialog = builder.create();
                            ImageView view = (ImageView) dview.findViewById(R.id.large_image);
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);
                            Glide.with(mContext)
                                    .load(content)
                                    .apply(options)
                                    .into(view);


                            // setView comes before show so the layout is the dialog content when
                            // it first appears.
                            dialog.setView(dview);
                            dialog.show();
                            dview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                }
                            });

                        }
                    });
                } else if (msg.getBizType().equals("VIDEO_FILE")) {
                    ((ChatReceiveViewHolder) holder).tv_receive.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).chatImageRecieve.setVisibility(View.VISIBLE);
                    ((ChatReceiveViewHolder) holder).playIconRecieve.setVisibility(View.VISIBLE);
                    ((ChatReceiveViewHolder) holder).receivequanLl.setVisibility(View.GONE);
                    // Preview frame loaded from the suffixed URL. The listener on the image is
                    // cleared below, and only the play icon opens the player.
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // Uses the same fixed suffix as the outgoing branch; the unsuffixed URL goes
                    // to showVideoDialog.
                    Glide.with(mContext)
                            .load(content + "?vframe/jpg/offset/1")
                            .apply(options)
                            .into(((ChatReceiveViewHolder) holder).chatImageRecieve);
                    ((ChatReceiveViewHolder) holder).receive_account.setText(receiveaccount.toString() + "    " + sendtime);
                    ((ChatReceiveViewHolder) holder).chatImageRecieve.setOnClickListener(null);
                    ((ChatReceiveViewHolder) holder).playIconRecieve.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showVideoDialog(content);
                        }
                    });
                } else if (msg.getBizType().equals("COUPON")) {
                    ((ChatReceiveViewHolder) holder).tv_receive.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).chatImageRecieve.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).playIconRecieve.setVisibility(View.GONE);
                    ((ChatReceiveViewHolder) holder).receivequanLl.setVisibility(View.VISIBLE);
                    // Parses the same bean as outgoing coupons. Malformed JSON throws during
                    // binding, and the getters fill the amount, sale-price and discount-price
                    // labels.
                    GroupsendquanBean receiveGroupChatQuan_data = JSON.parseObject(content, GroupsendquanBean.class);
                    ((ChatReceiveViewHolder) holder).receive_account.setText(receiveaccount.toString() + "    " + sendtime);
                    ((ChatReceiveViewHolder) holder).receivequannameTv.setText(receiveGroupChatQuan_data.getCoup_amt());
                    ((ChatReceiveViewHolder) holder).receivequanxiaoshoujia.setText(receiveGroupChatQuan_data.getSales_price());
                    ((ChatReceiveViewHolder) holder).receivequanqianggoujia.setText(receiveGroupChatQuan_data.getDiscount_price());

                    ((ChatReceiveViewHolder) holder).receivequanLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //待填写
                        }
                    });


                }


            } else {
                ((ChatReceiveViewHolder) holder).receivequanLl.setVisibility(View.GONE);
                ((ChatReceiveViewHolder) holder).tv_receive.setVisibility(View.VISIBLE);
                ((ChatReceiveViewHolder) holder).chatImageRecieve.setVisibility(View.GONE);
                ((ChatReceiveViewHolder) holder).playIconRecieve.setVisibility(View.GONE);
                ((ChatReceiveViewHolder) holder).tv_receive.setText(content); //消息内容
                ((ChatReceiveViewHolder) holder).receive_account.setText(receiveaccount.toString() + "    " + sendtime); //发送时间
            }

        }

    }

    /**
     * Compares the raw account strings, not the masked labels. A null fromAccount throws
     * NullPointerException here before any binding runs.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas.get(position).getFromAccount().equals(UserManager.getInstance().getAccount())) {
            return TYPE_SEND;
        }
        return TYPE_RECEIVED;
    }

    /**
     * Counts the shared list directly, so its size must match what the adapter was last notified
     * about.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the outgoing row's views once per inflation, so binding only sets text, images,
     * visibility and listeners on these cached references.
     */
    static class ChatSendViewHolder extends RecyclerView.ViewHolder {
        TextView tv_send;
        TextView send_account;
        ImageView chatImage;//图片
        ImageView playIcon;
        TextView sendquannameTv;
        TextView sendquanxiaoshoujia;
        TextView sendquanqianggoujia;
        RelativeLayout sendquanLl;
        FrameLayout frameLayout;

        ChatSendViewHolder(View view) {
            super(view);
            // Each id must exist in item_chat_send; a missing id leaves its field null, and the
            // first bind that touches it throws.
            frameLayout = (FrameLayout) view.findViewById(R.id.fl_itemchat_send_tupianrongqi);
            tv_send = (TextView) view.findViewById(R.id.tv_chat);
            send_account = (TextView) view.findViewById(R.id.send_account);
            chatImage = (ImageView) view.findViewById(R.id.iv_chatimage);
            playIcon = (ImageView) view.findViewById(R.id.chat_send_play);
            // The amount, discount-price and sale-price fields are filled from getCoup_amt,
            // getDiscount_price and getSales_price during binding.
            sendquannameTv = (TextView) view.findViewById(R.id.tv_chat_sendgroup_quanname);
            sendquanqianggoujia = (TextView) view.findViewById(R.id.tv_chat_sendgroup_quanqianggoujia);
            sendquanxiaoshoujia = (TextView) view.findViewById(R.id.tv_chat_sendgroup_quanxiaoshoujia);
            sendquanLl = (RelativeLayout) view.findViewById(R.id.ll_chat_sendgroup_quan);
        }
    }

    /**
     * Same role as the send holder for item_chat_receive, except the coupon container is a
     * LinearLayout and there is no frame wrapper.
     */
    static class ChatReceiveViewHolder extends RecyclerView.ViewHolder {

        TextView tv_receive;

        TextView receive_account;

        ImageView chatImageRecieve;//图片
        ImageView playIconRecieve;//播放
        TextView receivequannameTv;
        TextView receivequanxiaoshoujia;
        TextView receivequanqianggoujia;
        LinearLayout receivequanLl;


        ChatReceiveViewHolder(View view) {
            super(view);
            // Both layouts reuse the id tv_chat, which is harmless because each holder searches
            // only its own inflated view.
            tv_receive = (TextView) view.findViewById(R.id.tv_chat);
            receive_account = (TextView) view.findViewById(R.id.receive_account);
            chatImageRecieve = (ImageView) view.findViewById(R.id.iv_chatimage_recieve);
            playIconRecieve = (ImageView) view.findViewById(R.id.chat_send_play_recieve);
            receivequannameTv = (TextView) view.findViewById(R.id.tv_chat_receivegroup_quanname);
            receivequanqianggoujia = (TextView) view.findViewById(R.id.tv_chat_receivegroup_quanqianggoujia);
            receivequanxiaoshoujia = (TextView) view.findViewById(R.id.tv_chat_receivegroup_quanxiaoshoujia);
            receivequanLl = (LinearLayout) view.findViewById(R.id.ll_chat_receivegroup_quan);


        }
    }

    //视频播放
    private void showVideoDialog(String url) {
        //创建dialog
        videoDialog = new Dialog(mContext);
        //显示ContentView
        videoDialog.setContentView(R.layout.dialog_videoplay);
        //得到window
        Window window = videoDialog.getWindow();
        //得到布局中的VideoView
        VideoView videoView = window.findViewById(R.id.vv_videodialog);
        //得到默认显示的分辨率
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        //设置对话框大小
        WindowManager.LayoutParams params = window.getAttributes();
        //设置高度
        params.height = dm.heightPixels * 1;
        //设置宽度
        params.width = dm.widthPixels * 1;

        //设置对其方式 居中
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;

        //设置播放控制器
        MediaController mediaController = new MediaController(mContext);
        //设置视频的路径
        videoView.setVideoURI(Uri.parse(url));
        // Links the controller and the VideoView both ways, so the controller's play, pause and
        // seek bar act on this view.
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);
        // start is requested before the dialog is shown. VideoView records the start request and
        // begins playback once the URI is prepared.
        videoView.requestFocus();
        videoView.start();

        // Tapping the video stops playback and frees the player, then dismisses the dialog
        // referenced by videoDialog when the tap happens.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopPlayback runs before dismiss so the player is released even though the view
                // is about to leave the screen.
                videoView.stopPlayback();
                videoDialog.dismiss();
            }
        });
        // A null background drawable drops the default dialog frame around the video. The
        // full-display width, height and centring in params only take effect at the setAttributes
        // call that follows.
        videoDialog.getWindow().setBackgroundDrawable(null);
        //设置参数
        window.setAttributes(params);
        //显示对话框
        videoDialog.show();
    }

    //获取视频第一帧
    private Bitmap createVideoThumbnail(String videoPath, int width, int height) {
        // Stays null unless a frame is retrieved, so a bad path, an unreadable source or any
        // runtime failure gives the caller null.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From ICE_CREAM_SANDWICH on, the overload taking request headers is used, with an
            // empty map. Older versions use the plain path overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // With no time argument, getFrameAtTime returns a representative frame the retriever
            // chooses. The width and height arguments are not passed on.
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
        } catch (RuntimeException e) {
        } finally {
            // Release always runs, even after a failure. Its own exceptions are swallowed so the
            // method still returns the frame or null.
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
            }
        }
        // The bitmap is returned at whatever size the retriever produced; no scaling happens in
        // this method.
        return bitmap;
    }
}
