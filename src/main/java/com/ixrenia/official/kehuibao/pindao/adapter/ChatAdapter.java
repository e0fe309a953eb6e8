/*
 * Binds message strings to chat rows, setting the message text at once and the host and title rows
 * from getUrlInfo, which runs off the main thread. All adapters share one lazily started
 * HandlerThread. Each bind posts work tagged with the adapter as token, and the result is posted
 * back to the row view, where it is applied only if the holder still shows the same message
 * object. onDestroy removes this adapter's still-queued work from the shared handler.
 */
package com.ixrenia.official.kehuibao.pindao.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.R;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.VHolder> {

    private static final Object sLock = new Object();
    private static Handler sHandler = null;
    /**
     * sLock stops two callers from each creating a thread. The thread is started before getLooper
     * is called, and the code here never quits it.
     */
    private static Handler getHandler() {
        synchronized (sLock) {
            if (sHandler == null) {
                final HandlerThread thread = new HandlerThread("url-analysis-work-looper",
                        Process.THREAD_PRIORITY_FOREGROUND);
                thread.start();
                sHandler = new Handler(thread.getLooper());
            }
            return sHandler;
        }
    }

    private List<String> datas;

    static class VHolder extends RecyclerView.ViewHolder {
        TextView tvHost;
        TextView tvTitle;
        TextView tvMsg;
        /**
         * Message most recently bound to this holder; the posted update compares it by reference
         * to drop results meant for a message the holder no longer shows.
         */
        String boundMsg;

        public VHolder(@NonNull View itemView) {
            super(itemView);
            tvHost = itemView.findViewById(R.id.tv_itemhuihua_type);
            tvTitle = itemView.findViewById(R.id.tv_itemmyhuihua_name);
            tvMsg = itemView.findViewById(R.id.tv_itemmyhuihua_message);
        }
    }

    public ChatAdapter(List<String> datas) {
        this.datas = datas;
    }

    @NonNull
    @Override
    public VHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myhuihua, parent, false);
        return new VHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VHolder holder, int position) {
        String msg = datas.get(position);
        holder.tvMsg.setText(msg);
        holder.boundMsg = msg;
        // Posting at the current uptime queues the work at once; postAtTime is used because it
        // accepts the token that onDestroy removes by.
        getHandler().postAtTime(() -> {
            final String[] urlInfo = getUrlInfo(msg);
            // The result is handed back through the item view's post, so the TextViews are changed
            // on the UI thread rather than the worker thread.
            holder.itemView.post(() -> {
                // Example: a holder bound to message A is recycled and bound to B before A's
                // lookup ends; boundMsg is now B, so A's host and title are discarded.
                if (holder.boundMsg != msg) {
                    return;
                }
                holder.tvHost.setText(urlInfo[0]);
                holder.tvTitle.setText(urlInfo[1]);
            });
        }, this, SystemClock.uptimeMillis());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 页面销毁回调
     */
    public void onDestroy() {
        // The handler is static, so only pending work queued with this adapter as token is cleared.
        // Updates already posted to item views still run.
        getHandler().removeCallbacksAndMessages(this);
    }

    /**
     * Runs on the shared worker thread, so it touches no views; its two entries go to tvHost and
     * tvTitle.
     */
    private String[] getUrlInfo(String url) {
        // todo 解析Url
        // [0]: 链接站点 [1]: 链接标题
        return new String[] {"微博", "标题-巴拉巴拉"};
    }
}
