/*
 * Binds a list of QunliaoBean.List entries to a RecyclerView of square video thumbnails, and opens
 * VideoPlayActivity for the tapped entry. Each entry's getSearchContent value serves as the
 * playback URL. With a fixed suffix appended, the same value is also the image URL that Glide
 * loads for the thumbnail.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.group.GroupchannelJoinUtils;
import com.ixrenia.official.kehuibao.imagepicker.widget.SquareImageView;
import com.ixrenia.official.kehuibao.videoplay.VideoPlayActivity;

import java.util.List;

public class LocalSearchVideoAdapter extends RecyclerView.Adapter<LocalSearchVideoAdapter.ViewHolder> {
    private static final int VIEW_TYPE_DATA = 1;

    private LoadingDialog loadingDialog;

    private Activity mActivity;
    //这是数据源
    public List<QunliaoBean.List> dataList;
    public String keywordsStr;
    private RelativeLayout headerContainer;
    private GroupchannelJoinUtils groupchannelJoinUtils;

    //头部控件
    private void createHeaderContainer() {
        headerContainer = new RelativeLayout(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
    }

    public void setHeader(View header) {
        if (headerContainer == null)
            return;
        headerContainer.removeAllViews();
        headerContainer.addView(header);
    }

    //在构造方法里注入数据
    public LocalSearchVideoAdapter(List<QunliaoBean.List> dataList, Activity mActivity, String keywordsStr, LoadingDialog loadingDialog) {
        this.dataList = dataList;
        this.mActivity = mActivity;
        this.keywordsStr = keywordsStr;
        this.loadingDialog = loadingDialog;
        this.groupchannelJoinUtils = new GroupchannelJoinUtils(mActivity);
    }

    /**
     * @return 返回每个条目的类型
     */
    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder always inflates the video
        // item layout.
        return VIEW_TYPE_DATA;
    }

    //创建布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_localsearchvideo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    //数据的绑定显示
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Kept final so the click listener below plays this position's video. Rebinding the holder
        // replaces the listener.
        final QunliaoBean.List chatMsg = dataList.get(position);

        // Disk caching of all variants, memory cache left on, high priority, and the loadingpic
        // drawable while loading and on error.
        RequestOptions myOptions = new RequestOptions();
        myOptions.skipMemoryCache(false);
        myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        myOptions.priority(Priority.HIGH);
        myOptions.error(R.mipmap.loadingpic);
        myOptions.placeholder(R.mipmap.loadingpic);
        // The suffix is appended to the content string as-is: "v.mp4" is loaded as
        // "v.mp4?vframe/jpg/offset/1".
        Glide.with(mActivity)
                .load(chatMsg.getSearchContent() + "?vframe/jpg/offset/1")
                .apply(myOptions)
                .into(holder.iconIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the URL, then passes the unmodified content string to VideoPlayActivity
                // under the "url" extra key.
                CommLogger.d("视频播放地址：" + chatMsg.getSearchContent());
                Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                intent.putExtra("url", chatMsg.getSearchContent());
                mActivity.startActivity(intent);
            }
        });
    }

    //要展示数据的个数，重写这个方法获取数量
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 自定义【 ViewHolder 】继承自 RecyclerView.ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //关键字所在列情景图
        SquareImageView iconIv;

        /**
         * 【 ViewHolder 】的构造方法
         */
        public ViewHolder(View view) {
            super(view);
            // 获取布局控件
            iconIv = view.findViewById(R.id.iv_itemlocalsearchvideo);
        }
    }
}
