/*
 * Binds a RecyclerView list of channel search results, showing each channel's title, notice and
 * logo, and on a tap asks the server whether the user is already in that channel's group. The
 * check is a form POST carrying the stored token, with the channel number both as a form field and
 * at the end of the URL path, and the LoadingDialog handed in is shown while it runs. Depending on
 * the reply, the host activity opens the channel page or the join page, logs the user out, or
 * shows the server's message.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.NewSearchPindaoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 频道的Adapter
 */
public class LocalSearchChannelAdapter extends RecyclerView.Adapter<LocalSearchChannelAdapter.ViewHolder> {

    /**
     * May be null, in which case the list shows no rows; public, so other code can read or replace
     * it.
     */
    public List<NewSearchPindaoBean.SearchPindaoBean> dataList;
    private Activity mActivity;
    /**
     * Shared dialog shown for the membership request and dismissed when that request ends.
     */
    private LoadingDialog loadingDialog;

    public LocalSearchChannelAdapter(List<NewSearchPindaoBean.SearchPindaoBean> dataList, Activity activity,LoadingDialog loadingDialog) {
        this.dataList = dataList;
        this.mActivity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchpindao, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewSearchPindaoBean.SearchPindaoBean band = dataList.get(position);
        holder.nameTv.setText(band.getChannel_title());

        // Logos are cached in memory and on disk and loaded at high priority; the same image is
        // shown while loading and when loading fails.
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);


        Glide.with(mActivity).load(band.getChannel_logo()).apply(options).into(holder.imageView);
        holder.contentTv.setText(band.getChannel_notice());

        // Setting the listener on every bind replaces the one from the row's previous position, so
        // a tap refers to the bean currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes channel number, channel id and title, in the order isJoinorNot expects
                // them as spno, pdno and pdname.
                isJoinorNot(band.getChannel_no(), band.getChannel_id(),band.getChannel_title());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView contentTv;
        public TextView dingyueTv;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_itemsearchpindao_name);
            contentTv = (TextView) itemView.findViewById(R.id.tv_itemsearchpindao_content);
            imageView = (ImageView) itemView.findViewById(R.id.iv_itemsearchpindao);
            dingyueTv = (TextView) itemView.findViewById(R.id.tv_itemsearchpindao_dingyue);
        }
    }


    /**
     * The channel number becomes the group_no form field and, through postgetIsjoinOrnot, the last
     * path segment of the request; the token is read from stored preferences.
     */
    public void isJoinorNot(String spno, String pdno,String pdname) {
        //判断是否已经加群
        Map<String, String> params = new HashMap<>();
        params.put("group_no", spno);

        String token = CommUtils.getPreference("token");
        postgetIsjoinOrnot(params, token, pdno,pdname,spno);
    }

    private void postgetIsjoinOrnot(Map map, String token, String pdno, String pdname, String spno) {
        loadingDialog.show();
        // The path ends with the channel number, so number 123 gives
        // /goods/mimc/v1/queryInGroup/123, which UrlContainer turns into the full request address.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + spno), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // 0000 means success; resultInfo is then itself a JSON object whose in field
                // chooses the page to open.
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject jRethor = new JSONObject(resultBean.getResultInfo());
                    String in = jRethor.getString("in");
                    // An in value of 0 opens ChannelActivity with the channel id and number; any
                    // other value opens JoinChannelActivity with the number under pd and an empty
                    // sp.
                    if (in.equals("0")){
                        Intent intent = new Intent(mActivity, ChannelActivity.class);
                        intent.putExtra("channelid", pdno);
                        intent.putExtra("channelno", spno);
                        mActivity.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mActivity, JoinChannelActivity.class);
                        intent.putExtra("pd", spno);
                        intent.putExtra("sp", "");
                        mActivity.startActivity(intent);
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mActivity);

                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every result-code branch; the null and isShowing checks skip a dialog
                // that was never supplied or is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure only shows a fixed toast and closes the dialog; no page is
                // opened.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }



}
