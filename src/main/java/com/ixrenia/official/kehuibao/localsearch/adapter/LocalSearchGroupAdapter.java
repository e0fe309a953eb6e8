/*
 * Lists groups found by a local search, each row showing the group title, a distance in
 * kilometres, the logo and the group notice. Tapping a row posts the group number with the stored
 * token to ask the server whether the user is already a member. Depending on the answer it then
 * opens the group chat screen or the join screen. The caller shares its LoadingDialog with the
 * adapter: the dialog is shown when the request starts and dismissed once a response or failure
 * has been handled.
 */
package com.ixrenia.official.kehuibao.localsearch.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SearchGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class LocalSearchGroupAdapter extends RecyclerView.Adapter<LocalSearchGroupAdapter.ViewHolder> {
    /**
     * Public and held by reference, so the caller can change the list and then notify the adapter;
     * a null list shows no rows.
     */
    public List<SearchGroupBean.SearchGroup> dataList;
    private Activity mActivity;
    /**
     * Shown without a null check before each membership request, so it must not be null when a row
     * is tapped.
     */
    private LoadingDialog loadingDialog;

    public LocalSearchGroupAdapter(List<SearchGroupBean.SearchGroup> list, Activity activity, LoadingDialog loadingDialog) {
        this.dataList = list;
        this.mActivity = activity;
        this.loadingDialog = loadingDialog;
    }

    @NonNull
    @Override
    public LocalSearchGroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myhuihua, parent, false);
        return new LocalSearchGroupAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LocalSearchGroupAdapter.ViewHolder holder, int position) {
        final SearchGroupBean.SearchGroup searchGroup = dataList.get(position);
        holder.nameTv.setText(searchGroup.getGroup_title());
        // The "0.00" pattern keeps trailing zeros, so 2.5 is printed as "2.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Divides the raw distance by 1000 and rounds to two decimals: 12345 / 10.0 = 1234.5,
        // Math.round gives 1235, and dividing by 100 gives 12.35, shown as "12.35km".
        float distance = Math.round(searchGroup.getDistance() / 10.0) / 100.0f;
        String km_str = decimalFormat.format(distance) + "km";
        holder.timeTv.setText(km_str);

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.error(R.mipmap.loadingpic);
        options.placeholder(R.mipmap.loadingpic);
        Glide.with(mActivity)
                .load(searchGroup.getGroup_logo())
                .apply(options)
                .into(holder.imageView);

        holder.messageTv.setVisibility(View.VISIBLE);
        holder.messageTv.setText(searchGroup.getGroup_notice());

        // The listener captures this position's bean, so each rebind of a recycled holder replaces
        // it with one for the new group.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isJoinorNot(searchGroup.getGroup_no(), searchGroup.getGroup_id(), searchGroup.getGroup_title());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTv;
        public TextView timeTv;
        public TextView messageTv;
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_itemmyhuihua_name);
            timeTv = (TextView) itemView.findViewById(R.id.tv_itemmyhuihua_time);
            messageTv = (TextView) itemView.findViewById(R.id.tv_itemmyhuihua_message);
            imageView = (ImageView) itemView.findViewById(R.id.iv_itemmyhuihua);
        }
    }

    /**
     * The group number goes both into the form body as group_no and into the URL path; the token
     * is read from preferences on every call.
     */
    public void isJoinorNot(String groupno, String groupid, String groupname) {
        Map<String, String> map = new HashMap<>();
        map.put("group_no", groupno);
        postgetIsjoinOrnot(map, CommUtils.getPreference("token"), groupid, groupname, groupno);
    }

    /**
     * Result code "0000" means success, and resultInfo then holds a JSON object whose "in" field
     * picks the screen. Codes "1414" and "1313" show the message and log the user out; any other
     * code only shows the message.
     */
    private void postgetIsjoinOrnot(Map map, String token, String groupid, String groupname, String groupno) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno);
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject isorno = new JSONObject(resultBean.getResultInfo());
                    // An "in" value of "0" opens the chat screen with id, name and number; any
                    // other value opens the join screen with only the group id.
                    if (isorno.getString("in").equals("0")) { //已经加群
                        Intent intent = new Intent(mActivity, MiGroupMessageAct.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("groupno", groupno);
                        mActivity.startActivity(intent);
                    } else {
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(mActivity, JoinGroupActivity.class);
                        intent.putExtra("groupid", groupid);
                        mActivity.startActivity(intent);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(mActivity);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached after every branch above, so the dialog closes whichever screen or
                // message follows.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
