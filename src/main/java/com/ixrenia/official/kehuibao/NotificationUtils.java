/*
 * Builds and posts system notifications for incoming messages from one-to-one chats, groups and
 * channels. Each send method picks the body text from the message type and then calls a builder
 * helper that suits the device's API level. On API 26 and up it first registers the shared
 * high-importance channel and uses a builder bound to that channel; below API 26 it uses the plain
 * builder. Each helper sets a tap action that opens the matching activity, with the conversation's
 * identifiers passed as extras. The last built notification is kept in a public field, and the
 * NotificationManager is looked up once and then reused.
 */
package com.ixrenia.official.kehuibao;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AtSendBean;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ContextWrapper so that system services, resources and the application context all come
 * from the Context passed to the constructor. An instance therefore needs a live Context before
 * any send or builder method is called.
 */
public class NotificationUtils extends ContextWrapper {

    /**
     * Each successful send overwrites this field, so it holds the most recently built
     * notification. It stays null until the first build. A TEXT message whose JSON fails to parse
     * returns early and leaves the previous value here.
     */
    public Notification notification;
    /**
     * Every channel-aware builder posts to this id, so it has to match the id registered in
     * createNotificationChannel. If it did not, the notification would target a channel that does
     * not exist.
     */
    public static final String id = "channel_1";
    /**
     * This is the channel label that the system shows to the user in the app's notification
     * settings.
     */
    public static final String name = "channel_name_1";
    /**
     * getManager fills this cache and reads it; no other code touches the field directly.
     */
    private NotificationManager manager;
    /**
     * Builds nothing and returns whatever the last send stored, which is null if nothing has been
     * built yet.
     */
    public Notification getNotification() {
        return notification;
    }

    public NotificationUtils(Context base) {
        super(base);
    }


    public void showNotificationMusic(String title, String content, String type, int notification_id,String url) {

    }
    /**
     * Registers the shared channel with IMPORTANCE_HIGH, which lets messages appear as heads-up
     * alerts. Every send method on API 26+ calls this before posting. Re-creating a channel with
     * an existing id does not reset an importance the user has already changed, so calling it on
     * each message only ensures the channel exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel() {
        NotificationChannel channel = new NotificationChannel(id, name,
                NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetches the system NotificationManager on the first call and caches it. Later calls, from
     * createNotificationChannel and from the notify steps, reuse the same instance.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }



    /**
     * Only builds the notification and does not post it; the caller calls build() and notify.
     * Tapping the notification opens ChatActivity with account, id and nickname extras, and it is
     * dismissed automatically. DEFAULT_ALL asks for the default sound, vibration and lights.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotification(String title, String content,String account,String id,String nakname) {
        Intent mainIntent =  new Intent(UserApp.context, ChatActivity.class);
        mainIntent.putExtra("account",account);
        mainIntent.putExtra("id",id);
        mainIntent.putExtra("nickname",nakname);
        // Casting keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative. For example, 4294967297 becomes 1. The code differs between calls made in
        // different milliseconds, so FLAG_UPDATE_CURRENT does not overwrite the extras of an
        // earlier chat notification's PendingIntent.
        int requestCode = (int) System.currentTimeMillis();
        // the parameter "id" shadows the channel id constant
        return new Notification.Builder(getApplicationContext(), NotificationUtils.id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_foreground))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(UserApp.context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
    }

    /**
     * Counterpart of getChannelNotification for API levels below 26. It uses the builder without a
     * channel id, an empty ticker and the kehuibaologo drawable for both icons. The tap target and
     * extras are the same as in the channel version.
     */
    public Notification.Builder getNotification_25(String title, String content,String account,String id,String nakname) {
        Intent mainIntent =  new Intent(UserApp.context, ChatActivity.class);
        mainIntent.putExtra("account",account);
        mainIntent.putExtra("id",id);
        mainIntent.putExtra("nickname",nakname);
        int requestCode = (int) System.currentTimeMillis();
        // This constructor takes no channel, which is what devices below API 26 expect.
        return new Notification.Builder(this)
                .setTicker("")
                .setSmallIcon(R.drawable.kehuibaologo)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.drawable.kehuibaologo))
                .setContentText(content)
                .setContentTitle(title)
                .setContentIntent(
                        PendingIntent.getActivity(UserApp.context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
    }
    /**
     * Group-chat version of the channel builder. Tapping opens MiGroupMessageAct with groupid and
     * groupno extras instead of the chat extras.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotificationgroup(String title, String content,String groupid,String groupno) {
        Intent mainIntent =  new Intent(UserApp.context, MiGroupMessageAct.class);
        mainIntent.putExtra("groupid",groupid);
        mainIntent.putExtra("groupno",groupno);
        int requestCode = (int) System.currentTimeMillis();
        // No parameter here is named id, so id resolves to the shared channel id constant.
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_foreground))
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(UserApp.context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
    }

    /**
     * Group-chat builder for devices below API 26. It uses the launcher foreground icon, unlike
     * getNotification_25, which uses kehuibaologo.
     */
    public Notification.Builder getNotification_25group(String title, String content,String groupid,String groupno) {
        Intent mainIntent =  new Intent(UserApp.context, MiGroupMessageAct.class);
        mainIntent.putExtra("groupid",groupid);
        mainIntent.putExtra("groupno",groupno);
        // Same timestamp-derived request code as in the other builders, which keeps each group
        // notification's extras separate.
        int requestCode = (int) System.currentTimeMillis();
        return new Notification.Builder(this)
                .setTicker("")
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_foreground))
                .setContentText(content)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(UserApp.context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
    }




    /**
     * Channel-message version of the channel builder. Tapping opens ChannelActivity with channelid
     * and channelno extras, and id again refers to the shared channel constant.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelNotificationchannel(String title, String content,String channelid,String channelno) {
        Intent mainIntent =  new Intent(UserApp.context, ChannelActivity.class);
        mainIntent.putExtra("channelid",channelid);
        mainIntent.putExtra("channelno",channelno);
        int requestCode = (int) System.currentTimeMillis();
        return new Notification.Builder(getApplicationContext(), id)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_foreground))
                .setTicker("")
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(UserApp.context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
    }

    /**
     * Channel-message builder for devices below API 26. It also logs the title through CommLogger
     * before building.
     */
    public Notification.Builder getNotification_25channel(String title, String content,String channelid,String channelno) {
        Intent mainIntent =  new Intent(UserApp.context, ChannelActivity.class);
        mainIntent.putExtra("channelid",channelid);
        mainIntent.putExtra("channelno",channelno);
        CommLogger.d("频道消息==="+title);
        int requestCode = (int) System.currentTimeMillis();
        return new Notification.Builder(this)
                .setTicker("")
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher_foreground))
                .setContentText(content)
                .setContentTitle(title)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(
                        PendingIntent.getActivity(UserApp.context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                );
    }



    /**
     * Posts a notification for a one-to-one chat. The title is shown as given, except for NOTICE.
     * The content is only read for TEXT and ATSEND; every other known type shows a fixed bracketed
     * label. notification_id decides whether this post replaces an earlier one.
     */
    public void sendNotificationsingle(String title, String content, String type, int notification_id,String account,String id,String nakname) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs before any builder so that the channel exists before notify posts to it.
            createNotificationChannel();

            // The equals calls on type throw NullPointerException if type is null, and they are
            // case-sensitive, so "text" goes to the final else. For TEXT, content must be a JSON
            // object holding a "content" string. For example, {"content":"hi"} produces a body of
            // "hi" after UnicodeConvertUtil.revert.
            if(type.equals("TEXT")){
                try {
                    JSONObject content_obj = new JSONObject(content);
                    String content_text = content_obj.getString("content");
                    String contentt = UnicodeConvertUtil.revert(content_text);
                    notification = getChannelNotification(title, contentt, account, id, nakname).
                            build();
                } catch (JSONException e) {
                    // Reached when content is not valid JSON or has no "content" key. The stack
                    // trace is printed.
                    e.printStackTrace();
                    // Returning here skips notify, so nothing is posted for a malformed TEXT
                    // message.
                    return;
                }
            }else if(type.equals("ATSEND")){
                // ATSEND content is parsed with fastjson into AtSendBean, and the body becomes "@
                // " followed by its at_title. For example, an at_title of "team" shows "@ team".
                AtSendBean msg = JSON.parseObject(content, AtSendBean.class);
                String atmsg = msg.getAt_title();

                notification = getChannelNotification(title, "@ "+atmsg,account,id,nakname).
                        build();
            }else if(type.equals("VIDEO_FILE")){
                // For media, commerce and card types the content string is ignored, and only a
                // bracketed label for the type is shown.
                notification = getChannelNotification(title, "[视频]",account,id,nakname).
                        build();
            }else if(type.equals("PIC_FILE")){
                notification = getChannelNotification(title, "[图片]",account,id,nakname).
                        build();
            }else if(type.equals("COUPON")){
                notification = getChannelNotification(title, "[优惠券]",account,id,nakname).
                        build();
            }else if(type.equals("TLJ")){
                notification = getChannelNotification(title, "[淘红包]",account,id,nakname).
                        build();
            }else if(type.equals("GOODS")){
                notification = getChannelNotification(title, "[商品]",account,id,nakname).
                        build();
            }else if(type.equals("NOTICE")){
                // NOTICE replaces the caller's title with a fixed group-message title and shows
                // the group-notice label.
                notification = getChannelNotification("群消息", "[群通知]",account,id,nakname).
                        build();
            }else if(type.equals("PIC_FILES")){
                notification = getChannelNotification(title, "[图片]",account,id,nakname).
                        build();
            }else if(type.equals("MUSIC")){
                notification = getChannelNotification(title, "[音乐]",account,id,nakname).
                        build();
            }else if(type.equals("CARD")){
                notification = getChannelNotification(title, "[名片]",account,id,nakname).
                        build();
            }else if(type.equals("FILE")){
                notification = getChannelNotification(title, "[文件]",account,id,nakname).
                        build();
            }else if(type.equals("BOTPAY")){
                notification = getChannelNotification(title, "[订单]",account,id,nakname).
                        build();
            }else if(type.equals("VOICE")){
                notification = getChannelNotification(title, "[语音]",account,id,nakname).
                        build();
            }else if(type.equals("COMMOON")){
                notification = getChannelNotification(title, "[功能]",account,id,nakname).
                        build();
            }else {
                // Any type not listed above, including wrong-case spellings, shows the generic
                // unsupported-message text and keeps the caller's title.
                notification = getChannelNotification(title, "暂不支持的消息",account,id,nakname).
                        build();
            }
            // If an earlier notification with the same notification_id is still showing, the
            // system replaces it in place instead of adding a new one.
            getManager().notify(notification_id, notification);
        } else {
            // Below API 26 no channel is created. The same type table is repeated in a different
            // order, but each branch tests a distinct exact string, so the order does not change
            // which branch runs.
            if(type.equals("TEXT")){
                try {
                    JSONObject content_obj = new JSONObject(content);
                    String content_text = content_obj.getString("content");
                    String contenttt = UnicodeConvertUtil.revert(content_text);
                    notification = getNotification_25(title, contenttt,account,id,nakname).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }else if(type.equals("ATSEND")){
                // Same fastjson parsing and "@ " prefix as the API 26+ ATSEND branch.
                AtSendBean msg = JSON.parseObject(content, AtSendBean.class);
                String atmsg = msg.getAt_title();

                notification = getNotification_25(title, "@ "+atmsg,account,id,nakname).build();
            }else if(type.equals("VIDEO_FILE")){
                notification = getNotification_25(title, "[视频]",account,id,nakname).build();
            }else if(type.equals("PIC_FILE")){
                notification = getNotification_25(title, "[图片]",account,id,nakname).build();
            }else if(type.equals("PIC_FILES")){
                notification = getNotification_25(title, "[图片]",account,id,nakname).build();
            }else if(type.equals("COUPON")){
                notification = getNotification_25(title, "[优惠券]",account,id,nakname).build();
            }else if(type.equals("TLJ")){
                notification = getNotification_25(title, "[淘红包]",account,id,nakname).build();
            }else if(type.equals("GOODS")){
                notification = getNotification_25(title, "[商品]",account,id,nakname).build();
            }else if(type.equals("MUSIC")){
                notification = getNotification_25(title, "[音乐]",account,id,nakname).build();
            }else if(type.equals("CARD")){
                notification = getNotification_25(title, "[名片]",account,id,nakname).build();
            }else if(type.equals("FILE")){
                notification = getNotification_25(title, "[文件]",account,id,nakname).build();
            }else if(type.equals("BOTPAY")){
                notification = getNotification_25(title, "[订单]",account,id,nakname).build();
            }else if(type.equals("VOICE")){
                notification = getNotification_25(title, "[语音]",account,id,nakname).build();
            }else if(type.equals("COMMOON")){
                notification = getNotification_25(title, "[功能]",account,id,nakname).build();
            }else if(type.equals("NOTICE")){
                // Same fixed group-message title and label as the API 26+ NOTICE branch.
                notification = getNotification_25("群消息", "[群通知]",account,id,nakname).build();
            }
            else {
                notification = getNotification_25(title, "暂不支持的消息",account,id,nakname).build();
            }
            // Posted with the cached manager, exactly as in the API 26+ branch.
            getManager().notify(notification_id, notification);
        }
    }

    /**
     * Group-chat counterpart of sendNotificationsingle. It uses the same type-to-body mapping, but
     * its builders open MiGroupMessageAct with groupid and groupno.
     */
    public void sendNotificationgroup(String title, String content, String type, int notification_id,String groupid,String groupno) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ensures the shared channel exists before the group builder attaches to it.
            createNotificationChannel();

            // Expects the same JSON shape as the single-chat TEXT branch: an object with a
            // "content" string.
            if(type.equals("TEXT")){
                try {
                    JSONObject content_obj = new JSONObject(content);
                    String content_text = content_obj.getString("content");
                    String contentt = UnicodeConvertUtil.revert(content_text);
                    notification = getChannelNotificationgroup(title, contentt, groupid, groupno).
                            build();
                } catch (JSONException e) {
                    // A parse or missing-key error is printed, and the method returns before
                    // notify, so nothing is posted.
                    e.printStackTrace();
                    return;
                }
            }else if(type.equals("ATSEND")){
                // ATSEND content must deserialize into AtSendBean; its at_title is shown after an
                // "@ " prefix.
                AtSendBean msg = JSON.parseObject(content, AtSendBean.class);
                String atmsg = msg.getAt_title();
                notification = getChannelNotificationgroup(title, "@ "+atmsg,groupid,groupno).
                        build();
            }else if(type.equals("VIDEO_FILE")){
                notification = getChannelNotificationgroup(title, "[视频]",groupid,groupno).
                        build();
            }else if(type.equals("PIC_FILE")){
                notification = getChannelNotificationgroup(title, "[图片]",groupid,groupno).
                        build();
            }else if(type.equals("PIC_FILES")){
                notification = getChannelNotificationgroup(title, "[图片]",groupid,groupno).
                        build();
            }else if(type.equals("COUPON")){
                notification = getChannelNotificationgroup(title, "[优惠券]",groupid,groupno).
                        build();
            }else if(type.equals("TLJ")){
                notification = getChannelNotificationgroup(title, "[淘红包]",groupid,groupno).
                        build();
            }else if(type.equals("GOODS")){
                notification = getChannelNotificationgroup(title, "[商品]",groupid,groupno).
                        build();
            }else if(type.equals("MUSIC")){
                notification = getChannelNotificationgroup(title, "[音乐]",groupid,groupno).
                        build();
            }else if(type.equals("CARD")){
                notification = getChannelNotificationgroup(title, "[名片]",groupid,groupno).
                        build();
            }else if(type.equals("FILE")){
                notification = getChannelNotificationgroup(title, "[文件]",groupid,groupno).
                        build();
            }else if(type.equals("BOTPAY")){
                notification = getChannelNotificationgroup(title, "[订单]",groupid,groupno).
                        build();
            }else if(type.equals("VOICE")){
                notification = getChannelNotificationgroup(title, "[语音]",groupid,groupno).
                        build();
            }else if(type.equals("COMMOON")){
                notification = getChannelNotificationgroup(title, "[功能]",groupid,groupno).
                        build();
            }else if(type.equals("NOTICE")){
                // NOTICE replaces the title with a fixed group-message title, as in the
                // single-chat version.
                notification = getChannelNotificationgroup("群消息", "[群通知]",groupid,groupno).
                        build();
            }
            else {
                notification = getChannelNotificationgroup(title, "暂不支持的消息",groupid,groupno).
                        build();
            }
            // A repeated notification_id replaces the group notification that is already showing.
            getManager().notify(notification_id, notification);
        } else {
            // Path for devices below API 26, using getNotification_25group with the same type
            // table.
            if(type.equals("TEXT")){
                try {
                    JSONObject content_obj = new JSONObject(content);
                    String content_text = content_obj.getString("content");
                    String contenttt = UnicodeConvertUtil.revert(content_text);
                    notification = getNotification_25group(title, contenttt,groupid,groupno).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returns before notify, so nothing is posted for this message.
                    return;
                }
            }else if(type.equals("ATSEND")){
                AtSendBean msg = JSON.parseObject(content, AtSendBean.class);
                String atmsg = msg.getAt_title();
                notification = getNotification_25group(title, "@ "+atmsg,groupid,groupno).build();
            }else if(type.equals("VIDEO_FILE")){
                notification = getNotification_25group(title, "[视频]",groupid,groupno).build();
            }else if(type.equals("PIC_FILE")){
                notification = getNotification_25group(title, "[图片]",groupid,groupno).build();
            }else if(type.equals("PIC_FILES")){
                notification = getNotification_25group(title, "[图片]",groupid,groupno).build();
            }else if(type.equals("COUPON")){
                notification = getNotification_25group(title, "[优惠券]",groupid,groupno).build();
            }else if(type.equals("TLJ")){
                notification = getNotification_25group(title, "[淘红包]",groupid,groupno).build();
            }else if(type.equals("GOODS")){
                notification = getNotification_25group(title, "[商品]",groupid,groupno).build();
            }else if(type.equals("MUSIC")){
                notification = getNotification_25group(title, "[音乐]",groupid,groupno).build();
            }else if(type.equals("CARD")){
                notification = getNotification_25group(title, "[名片]",groupid,groupno).build();
            }else if(type.equals("FILE")){
                notification = getNotification_25group(title, "[文件]",groupid,groupno).build();
            }else if(type.equals("BOTPAY")){
                notification = getNotification_25group(title, "[订单]",groupid,groupno).build();
            }else if(type.equals("VOICE")){
                notification = getNotification_25group(title, "[语音]",groupid,groupno).build();
            }else if(type.equals("COMMOON")){
                notification = getNotification_25group(title, "[功能]",groupid,groupno).build();
            }else if(type.equals("NOTICE")){
                notification = getNotification_25group("群消息", "[群通知]",groupid,groupno).build();
            }
            else {
                notification = getNotification_25group(title, "暂不支持的消息",groupid,groupno).build();
            }
            // Posts through the cached manager, as the other branch does.
            getManager().notify(notification_id, notification);
        }
    }

    /**
     * Channel-message counterpart of the other two send methods. It uses the same type mapping,
     * but its builders open ChannelActivity with channelid and channelno, and NOTICE gets
     * channel-specific wording.
     */
    public void sendNotificationchannel(String title, String content, String type, int notification_id,String channelid,String channelno) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Logs the title through CommLogger before the channel is created.
            CommLogger.d("频道消息推送>=26"+title);
            // Ensures the shared channel exists before the channel-aware builder uses it.
            createNotificationChannel();

            // TEXT content must be a JSON object with a "content" string; otherwise the catch
            // returns without posting.
            if(type.equals("TEXT")){
                try {
                    JSONObject content_obj = new JSONObject(content);
                    String content_text = content_obj.getString("content");
                    String contenttt = UnicodeConvertUtil.revert(content_text);
                    notification = getChannelNotificationchannel(title, contenttt, channelid, channelno).
                            build();
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            }else if(type.equals("ATSEND")){
                // ATSEND is parsed with fastjson into AtSendBean, and its at_title is shown after
                // "@ ".
                AtSendBean msg = JSON.parseObject(content, AtSendBean.class);
                String atmsg = msg.getAt_title();
                notification = getChannelNotificationchannel(title, "@ "+atmsg,channelid,channelno).
                        build();
            }else if(type.equals("VIDEO_FILE")){
                notification = getChannelNotificationchannel(title, "[视频]",channelid,channelno).
                        build();
            }else if(type.equals("PIC_FILE")){
                notification = getChannelNotificationchannel(title, "[图片]",channelid,channelno).
                        build();
            }else if(type.equals("PIC_FILES")){
                notification = getChannelNotificationchannel(title, "[图片]",channelid,channelno).
                        build();
            }else if(type.equals("COUPON")){
                notification = getChannelNotificationchannel(title, "[优惠券]",channelid,channelno).
                        build();
            }else if(type.equals("TLJ")){
                notification = getChannelNotificationchannel(title, "[淘红包]",channelid,channelno).
                        build();
            }else if(type.equals("GOODS")){
                notification = getChannelNotificationchannel(title, "[商品]",channelid,channelno).
                        build();
            }else if(type.equals("MUSIC")){
                notification = getChannelNotificationchannel(title, "[音乐]",channelid,channelno).
                        build();
            }else if(type.equals("CARD")){
                notification = getChannelNotificationchannel(title, "[名片]",channelid,channelno).
                        build();
            }else if(type.equals("FILE")){
                notification = getChannelNotificationchannel(title, "[文件]",channelid,channelno).
                        build();
            }else if(type.equals("BOTPAY")){
                notification = getChannelNotificationchannel(title, "[订单]",channelid,channelno).
                        build();
            }else if(type.equals("VOICE")){
                notification = getChannelNotificationchannel(title, "[语音]",channelid,channelno).
                        build();
            }else if(type.equals("COMMOON")){
                notification = getChannelNotificationchannel(title, "[功能]",channelid,channelno).
                        build();
            }else if(type.equals("NOTICE")){
                // Unlike the chat and group versions, NOTICE here uses a fixed channel-message
                // title and a channel-notice label.
                notification = getChannelNotificationchannel("频道消息", "[频道通知]",channelid,channelno).
                        build();
            }
            else {
                // Types not listed show the generic unsupported-message text.
                notification = getChannelNotificationchannel(title, "暂不支持的消息",channelid,channelno).
                        build();
            }
            // Same-id posts replace the existing notification.
            getManager().notify(notification_id, notification);
        } else {

            // This log runs only below API 26, even though its text mentions 26.
            CommLogger.d("频道消息推送>=26 else"+title);
            if(type.equals("TEXT")){
                try {
                    JSONObject content_obj = new JSONObject(content);
                    String content_text = content_obj.getString("content");
                    String contenttt = UnicodeConvertUtil.revert(content_text);
                    // getNotification_25channel also logs the title, so a TEXT message on this
                    // path produces two log lines.
                    notification = getNotification_25channel(title, contenttt,channelid,channelno).build();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Returns before notify, so a malformed TEXT channel message posts nothing.
                    return;
                }
            }else if(type.equals("ATSEND")){
                AtSendBean msg = JSON.parseObject(content, AtSendBean.class);
                String atmsg = msg.getAt_title();
                notification = getNotification_25channel(title, "@ "+atmsg,channelid,channelno).build();
            }else if(type.equals("VIDEO_FILE")){
                notification = getNotification_25channel(title, "[视频]",channelid,channelno).build();
            }else if(type.equals("PIC_FILE")){
                notification = getNotification_25channel(title, "[图片]",channelid,channelno).build();
            }else if(type.equals("PIC_FILES")){
                notification = getNotification_25channel(title, "[图片]",channelid,channelno).build();
            }else if(type.equals("COUPON")){
                notification = getNotification_25channel(title, "[优惠券]",channelid,channelno).build();
            }else if(type.equals("TLJ")){
                notification = getNotification_25channel(title, "[淘红包]",channelid,channelno).build();
            }else if(type.equals("GOODS")){
                notification = getNotification_25channel(title, "[商品]",channelid,channelno).build();
            }else if(type.equals("MUSIC")){
                notification = getNotification_25channel(title, "[音乐]",channelid,channelno).build();
            }else if(type.equals("CARD")){
                notification = getNotification_25channel(title, "[名片]",channelid,channelno).build();
            }else if(type.equals("FILE")){
                notification = getNotification_25channel(title, "[文件]",channelid,channelno).build();
            }else if(type.equals("BOTPAY")){
                notification = getNotification_25channel(title, "[订单]",channelid,channelno).build();
            }else if(type.equals("VOICE")){
                notification = getNotification_25channel(title, "[语音]",channelid,channelno).build();
            }else if(type.equals("COMMOON")){
                notification = getNotification_25channel(title, "[功能]",channelid,channelno).build();
            }else if(type.equals("NOTICE")){
                // Same channel-specific NOTICE title and label as the API 26+ branch.
                notification = getNotification_25channel("频道消息", "[频道通知]",channelid,channelno).build();
            }
            else {
                notification = getNotification_25channel(title, "暂不支持的消息",channelid,channelno).build();
            }
            // Posts through the cached manager, as the API 26+ branch does.
            getManager().notify(notification_id, notification);
        }
    }





    /**
     * content  消息内容
     * msgType 消息类型
     */
    public void sendNotificationSingle(String title, String content, String msgType, int notification_id,String account) {
        // Unlike the methods above, this one uses NotificationCompat, but it posts to the same
        // shared channel.
        NotificationManager mNotificationManager = (NotificationManager) UserApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered only on API 26+, because the builder below refers to it by id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // The compat builder accepts the channel id on every API level and simply does not use it
        // on older devices, so no version-specific builder is needed.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UserApp.getContext(), id);
        mBuilder.setContentTitle(title);
        // Unlike the other send methods, TEXT content is passed straight to
        // UnicodeConvertUtil.revert without unwrapping a JSON object, and no JSONException can
        // occur here.
        if(msgType.equals("TEXT")){
               String contentt = UnicodeConvertUtil.revert(content);
            mBuilder.setContentText(contentt);
        }
        else if(msgType.equals("VIDEO_FILE")){
            mBuilder.setContentText("[视频]");
        }else if(msgType.equals("PIC_FILE")){
            mBuilder.setContentText("[图片]");
        }else if(msgType.equals("PIC_FILES")){
            mBuilder.setContentText("[图片]");
        }else if(msgType.equals("COUPON")){
            mBuilder.setContentText("[优惠券]");
        }else if(msgType.equals("TLJ")){
            mBuilder.setContentText("[淘红包]");
        }else if(msgType.equals("GOODS")){
            mBuilder.setContentText("[商品]");
        }else if(msgType.equals("MUSIC")){
            mBuilder.setContentText("[音乐]");
        }else if(msgType.equals("CARD")){
            mBuilder.setContentText("[名片]");
        }else if(msgType.equals("FILE")){
            mBuilder.setContentText("[文件]");
        }else if(msgType.equals("NOTICE")){
            // NOTICE keeps the caller's title here and only replaces the body with the
            // group-notice label.
            mBuilder.setContentText("[群通知]");
        }

        else {
            // ATSEND, BOTPAY, VOICE, COMMOON and any other unlisted type show the raw content
            // string as the body.
            mBuilder.setContentText(content);
        }
        // No large icon is set, so only the small launcher icon appears.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        // Set Icon
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        // Intent
        int requestCode = (int) System.currentTimeMillis();
        // The tap target is MainActivity, and no extras are added, so the tap does not carry the
        // conversation's identifiers.
        Intent notificationIntent = new Intent(UserApp.context, MainActivity.class);
        // The request code comes from the clock, as in the other builders, so different posts do
        // not share one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(UserApp.context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        // Notification
        Notification openchatlayer = mBuilder.build();
        // Posts through the manager fetched from UserApp's context, not through getManager, and
        // does not store the result in the notification field.
        mNotificationManager.notify(notification_id, openchatlayer);
    }


}
