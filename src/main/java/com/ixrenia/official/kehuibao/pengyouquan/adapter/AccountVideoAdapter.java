/*
 * Renders a scrolling feed of moments below one header row, binding each post's author, time,
 * address, group or channel link, and either an inline video player or an image list. Position 0
 * is the header container built in the constructor and filled by setHeader. Each moment sits at
 * its list index plus one, and one hidden row follows the last moment. Delete, share and avatar
 * taps go to the activity or fragment passed in, which must implement AccountVideoadapterCallback.
 * Group joins, full-screen video, goods details and the danbao72 dialog are handled here directly.
 * Static helpers format aspect ratios, highlight keywords and split tag strings.
 */
package com.ixrenia.official.kehuibao.pengyouquan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.MomentBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;
import com.ixrenia.official.kehuibao.moments.goods.GoodsDetailActivity;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Position 0 always gets the header view type. Every other position binds dataList at position -
 * 1, and a position past the list is laid out but hidden.
 */
public class AccountVideoAdapter extends RecyclerView.Adapter<AccountVideoAdapter.ViewHolder> {
    public static final String TAG = "accountvideoadapter";
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_DATA = 1;
    /**
     * Read when the adapter is built, so each screen checks against the account signed in when it
     * opened.
     */
    public String userid = CommUtils.getPreference("connumber");
    /**
     * The constructors keep the caller's list itself, and getItemCount and onBindViewHolder read
     * it directly. After changing it, the caller must notify the adapter.
     */
    public List<MomentBean.Moment> dataList;
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;
    /**
     * Holds only the most recent dialog, because each showDialog call builds a new one and
     * overwrites this reference.
     */
    private Dialog danbao72Dialog;

    /**
     * Builds the single full-width, wrap-height container used as the header row's root. Both
     * constructors call it, so setHeader and onCreateViewHolder find it already set.
     */
    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(params);
    }

    /**
     * Replaces whatever header was shown before with the given view. The null check only matters
     * if this runs before the container exists.
     */
    public void setHeader(View header) {
        if (headerContainer == null) return;
        headerContainer.removeAllViews();
        headerContainer.addView(header);
    }

    /**
     * Only position 0 is the header. The hidden trailing position counts as a data row, so it
     * inflates a normal item.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_DATA;
    }

    /**
     * Screen mode passed in by the caller. The value 2 makes the delete action visible on every
     * row, whoever wrote the post.
     */
    private int type;

    /**
     * The activity itself must implement AccountVideoadapterCallback, or the cast throws
     * ClassCastException during construction.
     */
    public AccountVideoAdapter(List<MomentBean.Moment> dataList, Activity mActivity, LoadingDialog loadingDialog, int type) {
        this.dataList = dataList;
        this.mActivity = mActivity;
        this.mLoadingDialog = loadingDialog;
        this.type = type;
        accountVideoadapterCallback = (AccountVideoadapterCallback) mActivity;
        groupchannelJoinUtils= new GroupchannelJoinUtils(mActivity);
        createHeaderContainer();
    }

    /**
     * Works like the other constructor, except that the fragment receives the callbacks and must
     * implement the interface. The activity is still used for views, dialogs and starting screens.
     */
    public AccountVideoAdapter(List<MomentBean.Moment> dataList, Activity mActivity, Fragment mfragment, LoadingDialog loadingDialog, int type) {
        this.dataList = dataList;
        this.mActivity = mActivity;
        this.mLoadingDialog = loadingDialog;
        this.type = type;
        accountVideoadapterCallback = (AccountVideoadapterCallback) mfragment;
        groupchannelJoinUtils= new GroupchannelJoinUtils(mActivity);
        createHeaderContainer();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The header always reuses the one container from the constructor, so setHeader
                // can swap its content later without a rebind.
                rootView = headerContainer;
                break;
            case VIEW_TYPE_DATA:
                rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment, parent, false);
                break;
        }
        return new ViewHolder(rootView);
    }

    // 下标0是头部，1..size对应数据项
    @Override
public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // Position 0 is the header and needs no binding. With 3 moments, positions 1 to 3 bind
    // dataList[0] to dataList[2], and position 4 fails the size check below and is hidden.
    if (position == 0) return;
    if (position <= dataList.size()) {
        MomentBean.Moment moment = dataList.get(position - 1);
        //标题
        holder.titleTv.setText(moment.getTitle());
        //名字
        if (!(moment.getNickname() == null)) {
            holder.nickNameTv.setText(moment.getNickname());
        }
        //删除
        if (moment.getUserId().equals(userid)) {
            // Delete appears only on posts whose user id matches the signed-in account. A tap
            // reports code 1 with the moment and removes nothing here.
            holder.deleteTv.setVisibility(View.VISIBLE);
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountVideoadapterCallback.useMoment(moment, 1, "");
                }
            });
        } else {
            holder.deleteTv.setVisibility(View.GONE);
        }
        if (type == 2) {
            // This runs after the ownership check, so in mode 2 it overrides a GONE set above and
            // shows delete on other users' posts too.
            holder.deleteTv.setVisibility(View.VISIBLE);
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accountVideoadapterCallback.useMoment(moment, 1, "");
                }
            });

        }
        //        地址
        if (!TextUtils.isEmpty(moment.getAddress())) {
            // City and address are joined with a middle dot only when an address is present.
            // Otherwise the text is cleared, so a recycled row doesn't keep the previous post's
            // location.
            holder.addressTv.setText(moment.getCity() + "·" + moment.getAddress());
        } else {
            holder.addressTv.setText("");
        }
        //时间
        String timestr = null;
        // If CommUtils cannot parse the stored create time, the raw string is shown rather than
        // leaving the previous row's time.
        try {
            timestr = CommUtils.fomatDate(moment.getCreate_time());
            holder.timeTv.setText(timestr);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.timeTv.setText(moment.getCreate_time());
        }
        //        描述
        holder.contentTv.setText(moment.getTitle());
        // Only an auth value of "2" shows the verified-name label. An empty or any other value
        // hides it.
        if (!TextUtils.isEmpty(moment.getAuth()) && moment.getAuth().equals("2")) {
            holder.authTv.setVisibility(View.VISIBLE);
            holder.authTv.setText("已实名");
        } else {
            holder.authTv.setVisibility(View.GONE);
        }
        // A post without a group number hides the whole group link. Group type "1" joins a group
        // and "2" joins a channel, both through GroupchannelJoinUtils with the group number.
        if (TextUtils.isEmpty(moment.getGroup_no())) {
            holder.groupLl.setVisibility(View.GONE);
        } else {
            holder.groupLl.setVisibility(View.VISIBLE);
            holder.groupnameTv.setText(moment.getGroup_title());
            if (moment.getGroup_type().equals("1")) {
                holder.grouptypeTv.setText("群组·");
                holder.groupLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupchannelJoinUtils.getJoinGroup(moment.getGroup_no(), "");
                    }
                });
            } else if (moment.getGroup_type().equals("2")) {
                holder.grouptypeTv.setText("频道·");
                holder.groupLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        groupchannelJoinUtils.getJoinChannel(moment.getGroup_no(), "");
                    }
                });
            }
        }

//        type，1是视频，
        if (moment.getType() == 1) {
            // Video posts (type 1) show the player frame, cover and play icon and hide the image
            // area. Every other type takes the else branch.
            holder.videoFL.setVisibility(View.VISIBLE);
            holder.pictureLl.setVisibility(View.GONE);
            holder.videoIv.setVisibility(View.VISIBLE);
            holder.playIv.setVisibility(View.VISIBLE);

            VideoOptionModel videoOptionModel = new VideoOptionModel(1, "rtsp_transport", "tcp");
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            list.add(new VideoOptionModel(1, "rtsp_flags", "prefer_tcp"));
            list.add(new VideoOptionModel(1, "allowed_media_types", "video"));
            list.add(new VideoOptionModel(1, "timeout", 20000));
            list.add(new VideoOptionModel(1, "buffer_size", 1316));
            list.add(new VideoOptionModel(1, "infbuf", 1));
            list.add(new VideoOptionModel(1, "analyzemaxduration", 100));
            list.add(new VideoOptionModel(1, "probesize", 10240));
            list.add(new VideoOptionModel(1, "flush_packets", 1));
            list.add(new VideoOptionModel(4, "packet-buffering", 0));
            // GSYVideoManager is one shared instance. This list is rebuilt on every video bind and
            // replaces the options set before it, for every player that uses the manager.
            GSYVideoManager.instance().setOptionModelList(list);
            String source = moment.getVideo_url();

            //设置播放url
            holder.videoView.setUp(source, true, "");
            //设置返回键
            holder.videoView.getBackButton().setVisibility(View.GONE);
            //设置播放标签，为了单个视频播放
            holder.videoView.setPlayTag(TAG);
            // The shared TAG and this adapter position together mark the row's player in
            // GSYVideoManager. The position includes the header offset, so the first moment uses
            // 1.
            holder.videoView.setPlayPosition(position);
            holder.videoView.setReleaseWhenLossAudio(false);

            //设置全屏按键功能
            holder.videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Full screen opens VideoPlayActivity with only the URL as an extra. The
                    // separate screen gets no playback position from the inline player.
                    Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                    intent.putExtra("url", source);
                    mActivity.startActivity(intent);
                }
            });

            //是否可以滑动调整
            holder.videoView.setIsTouchWiget(true);

            //封面暂时用视频截图替代
            holder.videoIv.setTag(moment);
        // The moment set as the cover's tag just above identifies this load. The bitmap comes from
        // the video URL with a suffix appended, and its size sets the player's size.
        Glide.with(mActivity)
                .asBitmap()
                .load(moment.getVideo_url() + "?vframe/jpg/offset/1")
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Holders are recycled while loads are still pending. A bitmap that arrives
                    // after this holder was rebound to another moment is dropped instead of being
                    // shown in the wrong row.
                    if (holder.videoIv.getTag() != moment) return;
                    // 获取视频封面图片的宽高
                    int width = resource.getWidth();
                    int height = resource.getHeight();

                    // 设置FrameLayout子View的宽高
                        //宽固定，高度拉扯
                    ViewGroup.LayoutParams layoutParams = holder.videoView.getLayoutParams();
                    // Width is fixed at 600 pixels, and height follows the bitmap's aspect ratio
                    // after txfloat rounds it to two decimals. A cover 1080 wide and 1920 high
                    // gives "1.78" and a height of 1068. A 1920 by 1080 cover gives "0.56" and a
                    // height of 336.
                    layoutParams.width = 600;
                    layoutParams.height = (int) Math.round(Double.valueOf(txfloat(height, width)) * 600.0);
                    holder.videoView.setLayoutParams(layoutParams);
                    // The cover gets the same params object as the player, so both fill the same
                    // box inside the frame.
                    holder.videoIv.setLayoutParams(layoutParams);
                    holder.videoIv.setImageBitmap(resource);
                    CommLogger.d("视频封面宽高"+width+"|"+height+"         \n 设置的宽高"+ layoutParams.height);
                }
            });

        } else {
            holder.videoFL.setVisibility(View.GONE);
            holder.pictureLl.setVisibility(View.VISIBLE);
            // Non-video posts hide the player and show the image area. An empty image field hides
            // the image list entirely.
            if (TextUtils.isEmpty(moment.getImages_url())) {
                holder.pictureRecyclerview.setVisibility(View.GONE);
            } else {
                holder.pictureRecyclerview.setVisibility(View.VISIBLE);
                //            string字符串转换为jsonarray
                JSONArray jsonarry = null;
                // The image field is a JSON array string. If it doesn't parse, the list is hidden
                // and jsonarry stays null, so the block below is skipped.
                try {
                    jsonarry = new JSONArray(moment.getImages_url());
                } catch (JSONException e) {
                    e.printStackTrace();
                    holder.pictureRecyclerview.setVisibility(View.GONE);
                }
                if (jsonarry != null) {
                CommLogger.d("item时刻相册 jsonarry" + jsonarry.toString());
                // The org.json array is serialized again and parsed by fastjson into a plain
                // string list for MyImageAdapter.
                List<String> imgurllist = JSON.parseArray(jsonarry.toString(), String.class);
                // One or two images pass their own count as CustomLinearLayoutManager's second
                // argument, and three or more pass 3. Scrolling is turned off either way, and
                // every bind sets a fresh MyImageAdapter.
                if (imgurllist.size() <= 2) {
                    CustomLinearLayoutManager gridLayoutManager = new CustomLinearLayoutManager(mActivity, imgurllist.size());
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    gridLayoutManager.setScrollEnabled(false);
                    holder.pictureRecyclerview.setLayoutManager(gridLayoutManager);
                    MyImageAdapter myImageAdapter = new MyImageAdapter(imgurllist, mActivity, mActivity, ""); // 传入数据列表
                    holder.pictureRecyclerview.setAdapter(myImageAdapter);
                } else {
                    CustomLinearLayoutManager gridLayoutManager = new CustomLinearLayoutManager(mActivity, 3);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    gridLayoutManager.setScrollEnabled(false);
                    holder.pictureRecyclerview.setLayoutManager(gridLayoutManager);
                    MyImageAdapter myImageAdapter = new MyImageAdapter(imgurllist, mActivity, mActivity, ""); // 传入数据列表
                    holder.pictureRecyclerview.setAdapter(myImageAdapter);
                }
                }
            }


        }

//            分享
        holder.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share only reports code 2 with the moment. The callback's owner decides what
                // sharing does.
                accountVideoadapterCallback.useMoment(moment, 2, "");
            }
        });



//头像
        RequestOptions options = new RequestOptions();
        // The avatar shows the default head image while loading and on error, and Glide crops it
        // to a circle.
        options.skipMemoryCache(false); //不跳过内存缓存
        options.diskCacheStrategy(DiskCacheStrategy.ALL); //缓存全部
        options.priority(Priority.HIGH); //优先级
        options.error(R.mipmap.head_default); //错误占位图
        options.placeholder(R.mipmap.head_default); //加载图片的占位图
        Glide.with(mActivity)
                .load(moment.getIcon())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(holder.headiconIv);
        holder.headiconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own avatar only logs. Tapping another user's avatar reports code 4.
                if(moment.getUserId().equals(userid)){
                    CommLogger.d("do nothing");
                }else{
                    accountVideoadapterCallback.useMoment(moment, 4, "");
                }

            }
        });


        // Tapping the cover hides it and the play icon and starts playback inline in the same row.
        holder.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.videoIv.setVisibility(View.GONE);
                holder.playIv.setVisibility(View.GONE);
                holder.videoView.startPlayLogic();
            }
        });

        // A recycled holder may last have been the hidden trailing row, so its visibility is
        // restored before it shows data.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only goods posts (goods value "2") open GoodsDetailActivity with the goods id.
                // Tapping any other row does nothing.
                if (moment.getGoods().equals("2")) {
                    Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                    intent.putExtra("goodsid", moment.getGoods_id());
                    mActivity.startActivity(intent);
                }
            }
        });
        // Goods posts also show the buy label and the danbao72 label, whose tap opens the danbao72
        // dialog. Other posts hide both.
        if (moment.getGoods().equals("2")) {
            holder.buyTv.setVisibility(View.VISIBLE);
            holder.danbao72Tv.setVisibility(View.VISIBLE);
            holder.danbao72Tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
        } else {
            holder.buyTv.setVisibility(View.GONE);
            holder.danbao72Tv.setVisibility(View.GONE);
        }
    }else{
        // Reached only for the extra position after the last moment that getItemCount adds. The
        // row keeps whatever it last showed but is not visible.
        holder.itemView.setVisibility(View.INVISIBLE);
    }
}
    @Override
    public int getItemCount() {
        // A null list yields only the header. Otherwise the count is header plus moments plus one
        // trailing row, so 3 moments give 5 positions.
        return dataList == null ? 1 : dataList.size() + 2;
    }

    private RelativeLayout headerContainer;
    public String keywordsStr;


    /**
     * Trims the text around the first match of keywords, keeping up to 20 characters before it,
     * the keyword, and up to 20 after. For a 60-character topic with a 2-character keyword at
     * index 5, this keeps topic[0,5) plus topic[5,27). With a 4-character keyword at index 30 of
     * 50 characters, it keeps topic[10,30) plus the rest to the end. A topic without the keyword
     * is returned whole.
     */
    private String getTopicContent(String topic, String keywords) {
        //如果内容里面有，搜索,不显示全部，
        int index = 0;
        String newtopic = topic;
        if (topic.contains(keywords)) {
            index = topic.indexOf(keywords);
            String topic_front = "";
            if (index < 20) {
                topic_front = topic.substring(0, index);
            } else {
                topic_front = topic.substring(index - 20, index);
            }
            String topic_back = "";
            if (topic.length() - index - keywords.length() > 20) {
                topic_back = topic.substring(index, index + 20 + keywords.length());
            } else {
                topic_back = topic.substring(index, topic.length());
            }
            newtopic = topic_front + topic_back;
        }
        return newtopic;
    }

    /**
     * Colours every match of keyword in text with a foreground span. The keyword is compiled as a
     * regular expression, so characters such as . or ( act as pattern syntax, and a malformed
     * pattern throws PatternSyntaxException.
     */
    public static SpannableString matcherSearchText(int color, String text,
                                                    String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }


    /**
     * Lets the owning activity or fragment handle row actions. The index is 1 for delete, 2 for
     * share and 4 for another user's avatar, and this adapter passes an empty content string in
     * every call.
     */
    public interface AccountVideoadapterCallback {
        //        1是删除，2是分享，4是点击头像
        void useMoment(MomentBean.Moment moment, int index, String content);

    }

    /**
     * Set once in a constructor to the activity or fragment. Every delete, share and avatar
     * listener calls through it.
     */
    private AccountVideoadapterCallback accountVideoadapterCallback;

    /**
     * Divides i by j as floats and formats the result with two decimals in Locale.ROOT, so the
     * separator is a dot that Double.valueOf can parse. For example, txfloat(1920, 1080) returns
     * "1.78".
     */
    public static String txfloat(int i, int j) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));//设置保留位数
        return df.format((float) i / j);
    }

    /**
     * Splits on commas and removes duplicates through a HashSet, so the result's order doesn't
     * follow the input. A piece that starts or ends with a space loses every space, inner ones
     * included, while other pieces keep theirs: "a, b,a ,c d" gives a, b and c d in some order.
     */
    public static List<String> splitNoempty(String key) {
        String[] stringarry = key.split(",");
        Set<String> mySet = new HashSet<>();
        List<String> taglist = new ArrayList<String>();
        for (String str : stringarry) {
            if (str.startsWith(" ") || str.endsWith(" ")) {
                String newstr = str.replace(" ", "");
                mySet.add(newstr);
            } else {
                mySet.add(str);
            }
        }
        for (String myset : mySet
                ) {
            taglist.add(myset);
        }
        return taglist;
    }

    private GroupchannelJoinUtils groupchannelJoinUtils;

    public void destoryvideos() {
    }

    private void showDialog() {
        danbao72Dialog = new Dialog(mActivity);
        danbao72Dialog.setContentView(R.layout.dialog_72danbao);
        Window window = danbao72Dialog.getWindow();
        LinearLayout ll = (LinearLayout) window.findViewById(R.id.ll_72danbaodialog);
        Display d = mActivity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The dialog is 80% of the display width and centred, so a 1080-pixel display gives 864.
        // These values take effect only when setAttributes runs below, before show.
        p.width = (int) (d.getWidth() * 0.8);                                                //宽度设置为屏幕的0.8
        p.gravity = Gravity.CENTER;                                                                                  //居中显示
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog content first asks for the phone-call permission through
                // XXPermissions, and the dialer opens only after the result.
                XXPermissions.with(mActivity)
                        // 申请单个权限
                        .permission(Permission.CALL_PHONE)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The dialer starts only when every requested permission was
                                // granted. A partial grant does nothing.
                                if (all) {
                                    // 打电话给客服
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                                    mActivity.startActivity(intent);

                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // A true never flag means the user blocked further prompts, so the
                                // app's permission settings page opens after a toast. Any other
                                // denial only shows a toast.
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予电话权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(mActivity, permissions);
                                } else {
                                    CommUtils.showToast("获取电话权限失败");
                                }
                            }
                        });
            }
        });

        // Clearing the window background removes the dialog's default frame, so only the
        // dialog_72danbao layout draws.
        danbao72Dialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        danbao72Dialog.show();

    }


    /**
     * Looks up the item_moment views by id once per holder, so binding doesn't search again. The
     * header holder runs the same lookups on the header container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv, nickNameTv;
        FrameLayout videoFL;
        RecyclerView pictureRecyclerview;
        TagFlowLayout idFlowlayout;
        TextView deleteTv, shareTv, authTv, groupnameTv, grouptypeTv, addressTv, timeTv, contentTv, buyTv, danbao72Tv;
        ImageView headiconIv, videoIv, playIv;
        LinearLayout pictureLl, groupLl;
        StandardGSYVideoPlayer videoView;


        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_itemaccountvideo_title);
            videoFL = itemView.findViewById(R.id.fl_itemaccountvideo_video);
            contentTv = itemView.findViewById(R.id.tv_itemaccountvideo_content);
            nickNameTv = itemView.findViewById(R.id.tv_itemaccountvideo_nickname);
            headiconIv = itemView.findViewById(R.id.iv_itemaccountvideo_icon);
            videoView = itemView.findViewById(R.id.videoview_itemaccountvideo);
            videoIv = itemView.findViewById(R.id.iv_itemaccountvideo_videopic);
            playIv = itemView.findViewById(R.id.iv_itemaccountvideo_play);
            pictureLl = itemView.findViewById(R.id.ll_itemaccountvideo_picture);
            pictureRecyclerview = itemView.findViewById(R.id.recyclerview_itemaccountvideo_picture);
            timeTv = itemView.findViewById(R.id.tv_itemaccountvideo_time);
            deleteTv = itemView.findViewById(R.id.tv_itemaccountvideo_delete);
            shareTv = itemView.findViewById(R.id.tv_itemaccountvideo_share);
            idFlowlayout = itemView.findViewById(R.id.flowlayout_itemaccountvideo);
            authTv = itemView.findViewById(R.id.tv_itemaccountvideo_auth);
            groupLl = itemView.findViewById(R.id.ll_itemaccountvideo_group);
            grouptypeTv = itemView.findViewById(R.id.tv_itemaccountvideo_grouptype);
            groupnameTv = itemView.findViewById(R.id.tv_itemaccountvideo_groupname);
            addressTv = itemView.findViewById(R.id.tv_itemaccountvideo_address);
            buyTv = itemView.findViewById(R.id.tv_itemaccountvideo_buy);
            danbao72Tv = itemView.findViewById(R.id.tv_itemaccountvideo_72);

        }


    }


}
