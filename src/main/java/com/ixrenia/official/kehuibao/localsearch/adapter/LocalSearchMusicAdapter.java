/*
 * Lists music messages found by a local search. Each row's message content is a JSON string parsed
 * into a MusicSendBean, which supplies a round song logo, the song title and the singer. Tapping a
 * row hands that song's title, URL, logo and singer to the music player held by the MainActivity
 * instance.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;

import java.util.List;

public class LocalSearchMusicAdapter extends RecyclerView.Adapter<LocalSearchMusicAdapter.ViewHolder> {

    /**
     * Each entry's msg_content must hold music JSON.
     */
    public List<QunliaoBean.List> dataList;
    public String keywordsStr;
    private Activity mActivity;
    private GroupchannelJoinUtils groupchannelJoinUtils;
    private LoadingDialog loadingDialog;
    private RelativeLayout headerContainer;
    private static final int VIEW_TYPE_DATA = 1;

    /**
     * Builds a full-width, wrap-height RelativeLayout for setHeader to fill.
     */
    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerContainer.setLayoutParams(layoutParams);
    }

    /**
     * Replaces any current header child with the given view; does nothing while the container has
     * not been created.
     */
    public void setHeader(View view) {
        if (headerContainer == null) {
            return;
        }
        headerContainer.removeAllViews();
        headerContainer.addView(view);
    }

    public LocalSearchMusicAdapter(List<QunliaoBean.List> list, Activity activity, String keywordsStr, LoadingDialog loadingDialog) {
        dataList = list;
        mActivity = activity;
        this.keywordsStr = keywordsStr;
        this.loadingDialog = loadingDialog;
        groupchannelJoinUtils = new GroupchannelJoinUtils(mActivity);
    }

    @NonNull
    @Override
    public LocalSearchMusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_localsearchmusic, parent, false);
        return new LocalSearchMusicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalSearchMusicAdapter.ViewHolder holder, int position) {
        // Parsing runs on every bind rather than once per item, and the bean is final so the click
        // listener below can use it.
        final MusicSendBean musicSendBean = JSON.parseObject(dataList.get(position).getMsg_content(), MusicSendBean.class);

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.circleicon_blue);
        options.placeholder(R.mipmap.circleicon_blue);
        // This request applies the options above plus the circle crop.
        Glide.with(mActivity).load(musicSendBean.getSong_logo()).apply(options).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.iconIv);
        holder.titleTv.setText(musicSendBean.getSong_title());
        holder.singerTv.setText(musicSendBean.getSinger_title());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reaches the player through the MainActivity singleton, so
                // MainActivity.getInstance() must be non-null when a row is tapped; the player's
                // musicPlayInterface is cleared after the song is handed over.
                MainActivity.getInstance().musicPlayUtils.showNotificationMusic(musicSendBean.getSong_title(), musicSendBean.getSong_url(),
                        musicSendBean.getSong_logo(), musicSendBean.getSinger_title());
                MainActivity.getInstance().musicPlayUtils.musicPlayInterface = null;
            }
        });
    }

    @Override
    public int getItemCount() {
        // No null check here: a null dataList throws when the list is measured.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same single type, so all rows use the one layout from
        // onCreateViewHolder.
        return VIEW_TYPE_DATA;
    }

    /**
     * Holds the row's views, looked up once by id when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView titleTv;
        TextView singerTv;
        TextView lengthTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconIv = (ImageView) itemView.findViewById(R.id.iv_itemlocalsearchmusic_icon);
            titleTv = (TextView) itemView.findViewById(R.id.tv_itemlocalsearchmusic_title);
            singerTv = (TextView) itemView.findViewById(R.id.tv_itemlocalsearchmusic_singer);
            lengthTv = (TextView) itemView.findViewById(R.id.tv_itemlocalsearchmusic_length);
        }
    }
}
