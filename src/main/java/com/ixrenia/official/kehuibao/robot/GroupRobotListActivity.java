/*
 * Shows the robots bound to one group and lets the user unbind one or open the bind screen. The
 * group number comes from the launching Intent. Each onResume posts it with the stored token to
 * the query endpoint, parses the reply into GroupRobotListBean rows and swaps them into the
 * adapter, showing either the list or the empty-state layout. Tapping a row's delete view opens a
 * confirm dialog. Confirming posts that row's id and the group number to the unbind endpoint and,
 * on success, empties the rows and runs the query again.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupRobotListBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class GroupRobotListActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private RecyclerView robotRecyclerView;
    private RobotListAdapter robotAdapter;
    private RelativeLayout bindRobotRl,noRobotRl;
    /**
     * Both are read from the launching Intent in initView. groupnoStr keys both requests, while
     * typeStr is only passed on to the bind screen.
     */
    private String groupnoStr,typeStr;
    /**
     * Shown before each request and closed by that request's callbacks; it is fetched in onCreate
     * so it exists before the first onResume triggers a query.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupdetailrobot);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog.getInstance(this);
        // initView must run first, because initEventListener attaches listeners to the views it
        // looks up.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_grouprobotlist);
        robotRecyclerView = findViewById(R.id.recyclerview_grouprobotlist);
        bindRobotRl = findViewById(R.id.rl_groupdetailrobot_bind);
        noRobotRl = findViewById(R.id.rl_groupdetailrobot_norobot);

        // The adapter starts with an empty list, so getItemCount returns 0 until the first
        // successful query replaces dataList.
        robotAdapter = new RobotListAdapter(new ArrayList<GroupRobotListBean>());
        CustomLinearLayoutManager customLinearLayoutManager=new CustomLinearLayoutManager(this,RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        robotRecyclerView.setLayoutManager(customLinearLayoutManager);
        robotRecyclerView.setAdapter(robotAdapter);

        // If the "groupno" extra is absent, groupnoStr stays null and that null is put into the
        // request map unchanged.
        Intent intent = getIntent();
        groupnoStr = intent.getStringExtra("groupno");
        typeStr = intent.getStringExtra("type");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume means returning from GroupBindRobotActivity shows a newly bound
        // robot without any result callback.
        doGetRobotList(groupnoStr);
    }
    private void initEventListener() {
        backLl.setOnClickListener((v) -> finish());
        bindRobotRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind screen gets the same groupno and type extras this screen was started
                // with.
                Intent intent = new Intent(GroupRobotListActivity.this,GroupBindRobotActivity.class);
                intent.putExtra("groupno",groupnoStr);
                intent.putExtra("type",typeStr);
                startActivity(intent);
            }
        });
    }
    /**
     * 请求已绑定机器人列表
     */
    public void doGetRobotList(String groupnoStr) {
        Map map = new HashMap();
        map.put("group_no",groupnoStr);
        // The token is read from preferences under "token" on every call, not cached in a field.
        postGetRobotList(map, CommUtils.getPreference("token"));
    }
    private void postGetRobotList(Map map, String token) {
        // Every path through both callbacks below ends by dismissing it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobot/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                final ResultBean root = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表  已绑定列表返回值===status: " + root.getResultCode() + "\nmessage: " + root.getResultMsg() + "\ndata: "+root.getResultInfo());
                // Only "0000" touches the list. "1414" or "1313" log the user out and toast the
                // message, and any other code only toasts. In those cases the previous rows stay
                // on screen.
                if(root.getResultCode().equals("0000")){
                    // An empty array in resultInfo gives size 0. That selects the else branch:
                    // noRobotRl becomes VISIBLE and the RecyclerView GONE.
                    List<GroupRobotListBean> mdata = JSON.parseArray(root.getResultInfo(), GroupRobotListBean.class);
                    if(mdata.size()>0) {
                        // Both branches install the new list so no old rows linger; they differ
                        // only in which of the two layouts is visible.
                        robotAdapter.dataList = mdata;
                        robotAdapter.notifyDataSetChanged();
                        noRobotRl.setVisibility(View.GONE);
                        robotRecyclerView.setVisibility(View.VISIBLE);
                    }else{
                        robotAdapter.dataList = mdata;
                        robotAdapter.notifyDataSetChanged();
                        noRobotRl.setVisibility(View.VISIBLE);
                        robotRecyclerView.setVisibility(View.GONE);
                    }
                }else if(root.getResultCode().equals("1414")||root.getResultCode().equals("1313")){
                    //需要重新登录
                    LogoutUtils.Logout(GroupRobotListActivity.this);
                    CommUtils.showToast(root.getResultMsg());
                }else {
                    CommUtils.showToast(root.getResultMsg());
                }
                // Reached for every result code; the null and isShowing check skips a dialog that
                // is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A transport failure only shows a toast; the rows from the last successful query
                // stay.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The cancel button has no listener, so it only closes the dialog; the unbind request is sent
     * only from the confirm button, with the id of the tapped row.
     */
    protected void showSimpleDialog(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定解除绑定？");
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteBindRobot(id);
            }
        });
        builder.create().show();
    }
    /**
     * 请求解除绑定
     */
    public void doDeleteBindRobot(String id) {
        Map map = new HashMap();
        // The unbind request carries both the row id and the current group number.
        map.put("id",id);
        map.put("group_no",groupnoStr);
        postGetDeleteRobot(map, CommUtils.getPreference("token"));
    }
    private void postGetDeleteRobot(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/unrelation/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean root = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求解除绑定机器人  已绑定列表返回值===status: " + root.getResultCode() + "\nmessage: " + root.getResultMsg() + "\ndata: "+root.getResultInfo());
                if(root.getResultCode().equals("0000")){
                    // Emptying the adapter's list and redrawing at once removes every row,
                    // including the unbound robot, before the reload answers.
                    if(robotAdapter.dataList!=null) {
                        robotAdapter.dataList.removeAll(robotAdapter.dataList);//清除列表
                        robotAdapter.notifyDataSetChanged();
                    }
                    // Returning here skips the dismiss below. The reload shows the dialog again,
                    // and its own callback closes it when the query answers.
                    doGetRobotList(groupnoStr);
                    return;
                }else if(root.getResultCode().equals("1414")||root.getResultCode().equals("1313")){
                    //需要重新登录
                    LogoutUtils.Logout(GroupRobotListActivity.this);
                    CommUtils.showToast(root.getResultMsg());
                }else {
                    CommUtils.showToast(root.getResultMsg());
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
     * The activity replaces dataList wholesale after each query and then calls
     * notifyDataSetChanged; rows are bound by position from that list.
     */
    private class RobotListAdapter extends RecyclerView.Adapter<RobotListAdapter.ViewHolder>{
        private List<GroupRobotListBean> dataList;
        private RobotListAdapter(List<GroupRobotListBean> list){
            dataList = list;
        }
        private class ViewHolder extends RecyclerView.ViewHolder{
            ImageView iconIv;
            LinearLayout containerLl;
            TextView titleTv,stateTv,deleteTv;

            public ViewHolder(View view) {
                super(view);
                iconIv = view.findViewById(R.id.iv_grouprobotlist_icon);
                titleTv = view.findViewById(R.id.tv_grouprobotlist_title);
                stateTv = view.findViewById(R.id.tv_grouprobotlist_state);
                deleteTv = view.findViewById(R.id.tv_grouprobotlist_delete);
                containerLl = view.findViewById(R.id.ll_itemgrouprobotlist);
            }
        }

        @NonNull
        @Override
        public RobotListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grouprobotlist,parent,false);
            return new RobotListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RobotListAdapter.ViewHolder holder, int position) {
            GroupRobotListBean mdata = dataList.get(position);
            holder.titleTv.setText(mdata.getApp_title());
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            // The logo URL is loaded into the icon with disk caching of all variants and high
            // priority; loadingpic shows while it loads and if it fails.
            Glide.with(GroupRobotListActivity.this).load(mdata.getApp_logo()).apply(options).into(holder.iconIv);
            // "0" shows 正常, "2" shows 审核中, and "1" and "3" both show 不可用. Any other value leaves
            // the state text as it was.
            if(mdata.getApp_status().equals("0")){
                holder.stateTv.setText("正常");
            }else if(mdata.getApp_status().equals("1")){
                holder.stateTv.setText("不可用");
            }else if(mdata.getApp_status().equals("2")){
                holder.stateTv.setText("审核中");
            }else if(mdata.getApp_status().equals("3")){
                holder.stateTv.setText("不可用");
            }
            // The listener is set again on every bind. It captures this position's bean, so a
            // recycled holder's delete view sends the id of the row it currently shows.
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimpleDialog(mdata.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return dataList==null ? 0 : dataList.size();
        }

    }
}
