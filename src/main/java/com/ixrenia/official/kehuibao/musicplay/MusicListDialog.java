/*
 * Shows a dialog pinned to the bottom of the screen that mirrors the shared player held in
 * MainActivity's musicPlayUtils. Its header shows the cover, title, singer, elapsed and total time
 * and a progress bar, with play, previous and next buttons, and below it is a scrollable playlist.
 * The playlist is reloaded from DataCacheUtils under the key "MUSICLIST_version2" whenever it is
 * needed, and the row matching the current song URL is flagged as playing before the adapter gets
 * it. Buttons and row taps call into musicPlayUtils, which pushes updates back through its
 * musicListDIalogInterface callback; the dialog installs that callback in onCreate, replaces it in
 * onShow and clears it on dismiss. The adapter's cuuentPosition and the rows' playing flags
 * together mark the highlighted row.
 */
package com.ixrenia.official.kehuibao.musicplay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class MusicListDialog extends Dialog {

    private Context context;
    private MusicPlayUtils musicPlayUtils;

    private ImageView iconIv,previousIv,playIv,nextIv;
    private TextView titleTv,singerTv,currentTimeTv,allTimeTv;
    private ProgressBar progressBar;
    private RecyclerView musicRecyclerView;
    private MusicListAdapter musicListAdapter;
    private List<MusicSendBean> musicSendBeanList;

    /**
     * Keeps the caller's context because resources, Glide loads and cache reads below all go
     * through this field rather than getContext().
     */
    public MusicListDialog(@NonNull Context context,List<MusicSendBean> musicSendBeanList) {

        super(context);
        this.context = context;
        this.musicSendBeanList = musicSendBeanList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_musiclist);

        // Must be assigned before initView, since every header value and every button action reads
        // or calls this shared player object.
        musicPlayUtils = MainActivity.getInstance().musicPlayUtils;

        initView();

    }

    private void initView() {
        iconIv = (ImageView) findViewById(R.id.iv_musiclistdialog_icon);
        previousIv = (ImageView) findViewById(R.id.iv_musiclistdialog_previous);
        playIv = (ImageView) findViewById(R.id.iv_musiclistdialog_play);
        nextIv = (ImageView) findViewById(R.id.iv_musiclistdialog_next);
        titleTv = (TextView) findViewById(R.id.tv_musiclistdialog_title);
        singerTv = (TextView) findViewById(R.id.tv_musiclistdialog_singer);
        currentTimeTv = (TextView) findViewById(R.id.tv_musiclistdialog_currtime);
        allTimeTv = (TextView) findViewById(R.id.tv_musiclistdialog_alltime);
        progressBar = (ProgressBar) findViewById(R.id.pb_musiclistdialog);
        musicRecyclerView = (RecyclerView) findViewById(R.id.rv_musiclistdialog_musiclist);

        Window window = this.getWindow();
        // Removes the window's default background so only the dialog layout's own drawing is
        // visible.
        window.setBackgroundDrawable(null);
//上下左右都要对齐，0表示边距
        window.getDecorView().setPadding(0, 0, 0, 0);
//设置弹出的动画
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
//靠底部显示
        wlp.gravity = Gravity.BOTTOM;
//宽度全屏显示
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
//高度自适应
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        // Both values are in milliseconds and are divided by 1000 because calculateTime is given
        // whole seconds.
        int max = musicPlayUtils.mediaPlayer.getDuration();
        int current = musicPlayUtils.mediaPlayer.getCurrentPosition();

        String alltime = CommUtils.calculateTime(max / 1000);
        String currenttime = CommUtils.calculateTime(current / 1000);

        allTimeTv.setText(alltime);
        currentTimeTv.setText(currenttime);

        // Float division gives a percentage, for example current 30000 and max 120000 give 0.25,
        // shown as 25; when both are zero the result is NaN, which the int cast turns into 0.
        float progress = (float) current / (float) max;
        progressBar.setProgress((int) (progress * 100));

        // playstate 0 shows the pause icon and any other value the play icon; the callbacks below
        // use the same mapping for their state argument.
        if (musicPlayUtils.playstate == 0) {
            playIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pause_black));
        } else {
            playIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_black));
        }
        titleTv.setText(musicPlayUtils.titlePublicStr);
        singerTv.setText(musicPlayUtils.singerNamepublicStr);

        // These options are also used by the callback installed at the end of initView, which
        // refers to this variable instead of building its own.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false) // 使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有版本的图像
                .priority(Priority.HIGH) // 优先级
                .error(R.drawable.defaultmusicicon)
                .placeholder(R.drawable.defaultmusicicon);// 设置占位符
        Glide.with(context)
                .load(musicPlayUtils.imageUrlpublicStr) // 加载指定URL的图像
                .apply(options) // 应用设置
                .into(iconIv); // 显示图像的ImageView

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        musicRecyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list; the cached playlist is put in place a few lines below, once
        // the playing row has been flagged.
        musicListAdapter = new MusicListAdapter(new ArrayList<>()); // 创建适配器实例
        musicRecyclerView.setAdapter(musicListAdapter);

        ArrayList<QunliaoBean.List> musicListCache = DataCacheUtils.loadListCache(context, "MUSICLIST_version2");

        int currentPlayingPosition = SaveMusicListUtils.getPlayingPosition(musicListCache, musicPlayUtils.musicUrlpublicStr);

        // The returned index must be a valid position in the cached list, otherwise get throws.
        musicListCache.get(currentPlayingPosition).setPlaying(true);

        // The list is swapped in by assignment, so notifyDataSetChanged is needed to make the
        // RecyclerView rebind every row.
        musicListAdapter.dataList = musicListCache;
        musicListAdapter.notifyDataSetChanged();

        playIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The play icon is not changed here; it only changes when musicPlayUtils reports a
                // state through the callback.
                musicPlayUtils.playMusic();
            }
        });

        nextIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each click reloads a fresh copy of the cache, so playing flags set on earlier
                // copies are not carried over.
                ArrayList<QunliaoBean.List> musicListCache = DataCacheUtils.loadListCache(context, "MUSICLIST_version2");

                int index = SaveMusicListUtils.getPlayingPosition(musicListCache, musicPlayUtils.musicUrlpublicStr);
                musicListCache.get(index).setPlaying(false);

                // Wraps past the end: with 5 songs, index 4 gives 0.
                int nextIndex = getNextIndex(index);

                musicListCache.get(nextIndex).setPlaying(true);

                musicListAdapter.dataList = musicListCache;
                // The adapter index is set here so that later state callbacks mark the newly
                // selected row rather than the old one.
                musicListAdapter.cuuentPosition = nextIndex;
                musicListAdapter.notifyDataSetChanged();

                CommLogger.d("当前播放的index =="+index);
                // The highlight moves before playNext is called; the header text and cover only
                // change when the callback reports the new track.
                musicPlayUtils.playNext();
            }
        });

        previousIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ArrayList<QunliaoBean.List> musicListCache = DataCacheUtils.loadListCache(context, "MUSICLIST_version2");

                int index = SaveMusicListUtils.getPlayingPosition(musicListCache, musicPlayUtils.musicUrlpublicStr);
                musicListCache.get(index).setPlaying(false);

                // Wraps past the start: index 0 gives the last position in the cached list.
                int previousIndex = getPreviousIndex(index);

                musicListCache.get(previousIndex).setPlaying(true);

                musicListAdapter.dataList = musicListCache;

                musicListAdapter.cuuentPosition = previousIndex;
                musicListAdapter.notifyDataSetChanged();
                musicPlayUtils.playPrevious();

            }
        });

        // Each time the dialog is shown, the playlist is reloaded and the callback is replaced, so
        // a dialog shown again reflects the current song.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                CommLogger.d("音乐列表 showlistener！！！！！！！！！！！！！");
                ArrayList<QunliaoBean.List> musicListCache = DataCacheUtils.loadListCache(context, "MUSICLIST_version2");

                int currentPlayingPosition = SaveMusicListUtils.getPlayingPosition(musicListCache, musicPlayUtils.musicUrlpublicStr);

                musicListCache.get(currentPlayingPosition).setPlaying(true);

                musicListAdapter.dataList = musicListCache;
                musicListAdapter.notifyDataSetChanged();
                // Arguments are flag, title, singer, play state, total time, elapsed time and
                // progress percent; a false flag closes the dialog.
                musicPlayUtils.musicListDIalogInterface = (flag,title,singer,state,alltime,currenttime,progress)->{

                    if (flag) {

                        // A progress of -1 is treated as a request to refresh only title, singer
                        // and cover; any other value updates the time views and bar.
                        if (progress != -1) {
                            allTimeTv.setText(alltime);
                            currentTimeTv.setText(currenttime);
                            progressBar.setProgress(progress);

                            // The title is compared on every progress tick so the cover is
                            // reloaded only when the track actually changed.
                            if (!titleTv.getText().toString().equals(title)) {
                                titleTv.setText(title);
                                singerTv.setText(singer);

                                RequestOptions options = new RequestOptions()
                                        .skipMemoryCache(false) // 使用内存缓存
                                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有版本的图像
                                        .priority(Priority.HIGH) // 优先级
                                        .error(R.drawable.defaultmusicicon)
                                        .placeholder(R.drawable.defaultmusicicon);// 设置占位符

                                Glide.with(context)
                                        .load(musicPlayUtils.imageUrlpublicStr) // 加载指定URL的图像
                                        .apply(options) // 应用设置
                                        .into(iconIv); // 显示图像的ImageView
                            }
                        } else {
                            titleTv.setText(title);
                            singerTv.setText(singer);

                            RequestOptions options = new RequestOptions()
                                    .skipMemoryCache(false) // 使用内存缓存
                                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有版本的图像
                                    .priority(Priority.HIGH) // 优先级
                                    .error(R.drawable.defaultmusicicon)
                                    .placeholder(R.drawable.defaultmusicicon);// 设置占位符

                            Glide.with(context)
                                    .load(musicPlayUtils.imageUrlpublicStr) // 加载指定URL的图像
                                    .apply(options) // 应用设置
                                    .into(iconIv); // 显示图像的ImageView

                        }

                    } else
                        {
                            dismiss();
                        }

                    // Whatever the other arguments say, the play icon and the playing flag of the
                    // row at cuuentPosition are re-synced from state on every callback.
                    if (state == 0) {
                        playIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pause_black));
                        musicListAdapter.dataList.get(musicListAdapter.cuuentPosition).setPlaying(true);
                        musicListAdapter.notifyDataSetChanged();
                    } else {
                        playIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_black));
                        musicListAdapter.dataList.get(musicListAdapter.cuuentPosition).setPlaying(false);
                        musicListAdapter.notifyDataSetChanged();
                    }
                };
            }

        });

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommLogger.d("dissmiss dialog listener!!!!!!!");
                // Once cleared, musicPlayUtils holds no callback from this dialog and so cannot
                // reach its views after it closes.
                musicPlayUtils.musicListDIalogInterface = null;
            }
        });

        // Installed right away so updates arriving before onShow still reach the views; onShow
        // later replaces it with a version that also checks for title changes during progress
        // ticks.
        musicPlayUtils.musicListDIalogInterface = (flag,title,singer,state,allTimeStr,currentTimeStr,progressValue)->{

            if (flag) {

                if (progressValue != -1) {
                    allTimeTv.setText(allTimeStr);
                    currentTimeTv.setText(currentTimeStr);
                    progressBar.setProgress(progressValue);
                } else {
                    titleTv.setText(title);
                    singerTv.setText(singer);
                    // Reuses the options built earlier in initView, captured by the lambda.
                    Glide.with(context)
                            .load(musicPlayUtils.imageUrlpublicStr) // 加载指定URL的图像
                            .apply(options) // 应用设置
                            .into(iconIv); // 显示图像的ImageView
                }

            } else {
                dismiss();
            }

            if (state == 0) {
                playIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_pause_black));
                musicListAdapter.dataList.get(musicListAdapter.cuuentPosition).setPlaying(true);
                musicListAdapter.notifyDataSetChanged();
            } else {
                playIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_play_black));
                musicListAdapter.dataList.get(musicListAdapter.cuuentPosition).setPlaying(false);
                musicListAdapter.notifyDataSetChanged();
            }
        };


    }

    /**
     * Reads the list size from a fresh cache load; for a list of 3, index 2 gives 0 and index 1
     * gives 2.
     */
    private int getNextIndex(int index) {
        ArrayList<QunliaoBean.List> list = DataCacheUtils.loadListCache(context, "MUSICLIST_version2");
        if (index == list.size() - 1){
            return 0;
        }
        return index + 1;
    }

    /**
     * For a list of 3, index 0 gives 2 and index 2 gives 1.
     */
    private int getPreviousIndex(int index) {
        ArrayList<QunliaoBean.List> list = DataCacheUtils.loadListCache(context, "MUSICLIST_version2");
        if (index == 0){
            return list.size() - 1;
        }
        return index - 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Reads titleTv, iconIv, musicPlayUtils and dismiss from the enclosing dialog, so it only
     * works as an inner class of this dialog.
     */
    private class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder> {

        private List<QunliaoBean.List> dataList; // 数据列表
        /**
         * Index of the row treated as playing; it is set when a playing row is bound, when a row
         * is tapped, by the next and previous buttons and by deletions.
         */
        private int cuuentPosition = 0;

        private MusicListAdapter(List<QunliaoBean.List> data) {

            this.dataList = data;

        }

        @NonNull
        @Override
        public MusicListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_musicdialoglist, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            QunliaoBean.List chatMsg = dataList.get(position);
            // Each row's song data is stored as JSON in msg_content and parsed again on every
            // bind.
            MusicSendBean musicSendBean = JSON.parseObject(chatMsg.getMsg_content(), MusicSendBean.class);

            holder.musicNameTv.setText(musicSendBean.getSong_title());
            holder.singerNameTv.setText(musicSendBean.getSinger_title());

            musicSendBean.getSong_url();


            // Binding a playing row also moves cuuentPosition to it, so the index follows
            // whichever bound row carries the flag.
            if (chatMsg.isPlaying()) {
                holder.iconIv.setBackground(context.getResources().getDrawable(R.mipmap.round_pause_grey));
                cuuentPosition = position;
            } else {
                holder.iconIv.setBackground(context.getResources().getDrawable(R.mipmap.round_play_grey));
            }

           holder.containerLl.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
               }
           });

            holder.iconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the icon of the current row only hands off to playMusic; tapping
                    // another row switches to that song.
                    if (cuuentPosition == position) {
                        MainActivity.getInstance().musicPlayUtils.playMusic();
                    } else {
                        MainActivity.getInstance().musicPlayUtils.showNotificationMusic(musicSendBean.getSong_title(), musicSendBean.getSong_url(), musicSendBean.getSong_logo(), musicSendBean.getSinger_title()); // 更新播放歌曲信息
                        // The new row is flagged before the old one is cleared, and cuuentPosition
                        // is moved only after both, so the old index is still known when it is
                        // cleared.
                        dataList.get(position).setPlaying(true);
                        dataList.get(cuuentPosition).setPlaying(false);

                        cuuentPosition = position;

                        // Read after showNotificationMusic, so the header shows whatever that call
                        // leaves in musicPlayUtils' title, singer and image fields.
                        titleTv.setText(musicPlayUtils.titlePublicStr);
                        singerTv.setText(musicPlayUtils.singerNamepublicStr);

                        RequestOptions options = new RequestOptions()
                                .skipMemoryCache(false) // 使用内存缓存
                                .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存所有版本的图像
                                .priority(Priority.HIGH) // 优先级
                                .error(R.drawable.defaultmusicicon)
                                .placeholder(R.drawable.defaultmusicicon);// 设置占位符

                        Glide.with(context)
                                .load(musicPlayUtils.imageUrlpublicStr) // 加载指定URL的图像
                                .apply(options) // 应用设置
                                .into(iconIv); // 显示图像的ImageView

                    }
                }
            });

            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With more than one row, deleting keeps the dialog open and only adjusts the
                    // highlight; deleting the last remaining row goes to the branch that clears
                    // the player.
                    if (dataList.size() > 1) {
                        if (cuuentPosition == position) {

                            // Uses the adapter's own list, because a fresh cache load might not
                            // match rows already removed in this session.
                            int nextIndex = getNextIndexInadapter(position, dataList);

                            dataList.get(nextIndex).setPlaying(true);
                            musicPlayUtils.playNext();
                            SaveMusicListUtils.deleteData(chatMsg);
                            dataList.remove(chatMsg);
                            // The removal shifts later rows up by one: with 4 rows, deleting
                            // playing row 1 sends next 2 to 1; deleting playing row 3 wraps next
                            // to 0, which does not move.
                            cuuentPosition = nextIndex > position ? nextIndex - 1 : nextIndex;
                            musicListAdapter.notifyDataSetChanged();
                        } else {
                            SaveMusicListUtils.deleteData(chatMsg);
                            dataList.remove(chatMsg);
                            // Deleting a row above the playing one shifts it up, for example
                            // removing row 0 while row 2 plays makes it row 1.
                            if (position < cuuentPosition) {
                                cuuentPosition--;
                            }
                            musicListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The last song is removed from storage and the list, the player is
                        // cleared and the dialog is closed; any exception is only printed.
                        try {
                            SaveMusicListUtils.deleteData(chatMsg);
                            dataList.remove(chatMsg);
                            musicPlayUtils.clearMusic();
                            dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });

        }

        @Override
        public int getItemCount() {

            // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();

        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView musicNameTv, singerNameTv;
            ImageView iconIv,deleteIv;
            LinearLayout containerLl;

            public ViewHolder(View itemView) {
                super(itemView);
                musicNameTv = (TextView) itemView.findViewById(R.id.tv_itemmusicdialog_musicname);
                singerNameTv = (TextView) itemView.findViewById(R.id.tv_itemmusicdialog_singername);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemmusicdialog_icon);
                containerLl = (LinearLayout) itemView.findViewById(R.id.ll_itemmusicdialog_container);
                deleteIv = (ImageView) itemView.findViewById(R.id.iv_itemmusicdialog_delete);


            }
        }
    }

    /**
     * Same wrap-around as getNextIndex, but it takes the size from the list passed in, so it sees
     * the adapter's current rows.
     */
    private int getNextIndexInadapter(int index, List<QunliaoBean.List> list) {
        if (index == list.size() - 1){
            return 0;
        }
        return index + 1;
    }
}
