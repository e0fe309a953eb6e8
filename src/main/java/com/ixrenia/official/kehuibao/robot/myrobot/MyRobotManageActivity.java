/*
 * Lists the signed-in user's robot apps and lets the user accept the robot agreement for apps
 * waiting on it. Each list load posts pageNo and pageSize with the stored token, and the response
 * replaces the adapter's whole list or shows the no-data view when empty. Pull-to-refresh, a true
 * static flag seen in onResume, and a successful agreement each reset page to 1 and reload.
 * Load-more is disabled and page is only ever set to 1, so only the first page of 10 is requested.
 * An app row with status "4" shows an agree button; its dialog posts the app id to the confirm
 * endpoint, and success reloads the list and raises HomeRobotFragment's refresh flag.
 */
package com.ixrenia.official.kehuibao.robot.myrobot;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MyRobotManageBean;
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
import com.ixrenia.official.kehuibao.robot.HomeRobotFragment;
import com.ixrenia.official.kehuibao.robot.view.ExpandTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class MyRobotManageActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private RecyclerView robotRecyclerView;
    private RobotListAdapter robotListAdapter;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    /**
     * page is assigned only the value 1 here, and pagesize is fixed at 10; both are sent as
     * strings by dogetMyRobotList.
     */
    private int page, pagesize;
    private boolean islast = false;
    private SmartRefreshLayout refreshLayout;
    //弹窗
    private Dialog agreeDialog;
    /**
     * Static, so it is shared by every instance and outlives this activity; onResume reloads the
     * list once when it is true and then sets it back to false.
     */
    public static boolean isrefreshMyrobotManageAct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_myrobotmanage);

        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        // Obtained before initView because initView starts the first request, and that request
        // calls loadingDialog.show().
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_myrobotmanage);
        robotRecyclerView = (RecyclerView) findViewById(R.id.rv_myrobotmanage);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_myrobotmanage);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefresh_myrobotmanage);

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        robotRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list so getItemCount returns 0 until the first successful response
        // swaps in the parsed list.
        robotListAdapter = new RobotListAdapter(new ArrayList<MyRobotManageBean>());
        robotRecyclerView.setAdapter(robotListAdapter);

        // With load-more off, the only gestures are pull-to-refresh, so no page after the first is
        // ever fetched.
        refreshLayout.setEnableLoadMore(false);
        page = 1;
        pagesize = 10;
        dogetMyRobotList(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so if the flag is already true a second list
        // request follows the one started in initView.
        if (isrefreshMyrobotManageAct == true) {
            dogetMyRobotList(page);
            isrefreshMyrobotManageAct = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The current rows are cleared before the request so the list does not show stale
                // data while loading; removeAll on the list itself empties it, whether it is the
                // initial list or one parsed from a response.
                page = 1;
                islast = false;
                if (robotListAdapter.dataList != null) {
                    robotListAdapter.dataList.removeAll(robotListAdapter.dataList);
                    robotListAdapter.notifyDataSetChanged();
                }
                dogetMyRobotList(page);
            }
        });
    }

    /**
     * Form values are strings, e.g. page 1 gives pageNo "1" and pageSize "10"; the token comes
     * from the saved preference.
     */
    public void dogetMyRobotList(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", "" + page);
        params.put("pageSize", "" + pagesize);
        postGetRobotlist(params, CommUtils.getPreference("token"));
    }

    private void postGetRobotlist(Map<String, String> map, String token) {
        // Shown on every list request; both callbacks dismiss it and stop the refresh spinner.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/userma/robot/robotList/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我的机器人列表" +
                        " 表返回值===status: " + resultBean.getResultCode() +
                        "\nmessage: " + resultBean.getResultMsg() +
                        "\ndata: " + resultBean.getResultInfo());
                // Only "0000" counts as success. "1414" or "1313" logs the user out and shows the
                // server message. Any other code shows that message.
                if (resultBean.getResultCode().equals("0000")) {
                    // On "0000" the result info is parsed as a JSON array of robots and assigned
                    // as the adapter's list, replacing rather than appending, so the screen shows
                    // exactly what this response returned.
                    List<MyRobotManageBean> robotManageBeanList = JSON.parseArray(resultBean.getResultInfo(), MyRobotManageBean.class);
                    // An empty array hides the list and shows the no-data layout; a non-empty one
                    // does the reverse.
                    if (robotManageBeanList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                        robotRecyclerView.setVisibility(View.VISIBLE);
                        //加载数据
                        robotListAdapter.dataList = robotManageBeanList;
                        robotListAdapter.notifyDataSetChanged();
                    } else {
                        //没数据
                        nodataRl.setVisibility(View.VISIBLE);
                        robotRecyclerView.setVisibility(View.GONE);
                    }
                } else if (resultBean.getResultCode().equals("1414")
                        ||resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(MyRobotManageActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // The pull-to-refresh spinner is finished whatever the result code.
                refreshLayout.finishRefresh();
                if (MyRobotManageActivity.this.loadingDialog != null) {
                    MyRobotManageActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the list is left as it was, which is empty after a
                // pull-to-refresh because onRefresh cleared it first.
                CommUtils.showToast("网络连接失败");
                refreshLayout.finishRefresh();
                if (MyRobotManageActivity.this.loadingDialog != null) {
                    MyRobotManageActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The activity reads, clears and replaces dataList directly, then calls notifyDataSetChanged
     * itself.
     */
    private class RobotListAdapter extends RecyclerView.Adapter<RobotListAdapter.ViewHolder> {
        private List<MyRobotManageBean> dataList;

        private RobotListAdapter(List<MyRobotManageBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public RobotListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myrobotmanage, parent, false);
            return new RobotListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RobotListAdapter.ViewHolder holder, int position) {
            // Final so the click listeners below capture this row's bean, not whatever the holder
            // shows after recycling.
            final MyRobotManageBean myRobotManageBean = dataList.get(position);
            holder.titleTv.setText(myRobotManageBean.getApp_title());
            // The same image serves as placeholder while loading and as the error image, and
            // results are cached on disk.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.skipMemoryCache(false);
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.priority(Priority.HIGH);    //优先级为高
            requestOptions.error(R.mipmap.loadingpic);
            requestOptions.placeholder(R.mipmap.loadingpic);
            Glide.with(MyRobotManageActivity.this)
                    .load(myRobotManageBean.getApp_logo())
                    .apply(requestOptions)
                    .into(holder.iconIv);
            holder.expandTextView.setText("应用描述：\n" + myRobotManageBean.getApp_describe());

            // Passes the whole bean as the Serializable "data" extra to AddRobotActivity.
            holder.updateTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyRobotManageActivity.this, AddRobotActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("data", myRobotManageBean);
                    intent.putExtras(bd);
                    startActivity(intent);
                }
            });
            holder.appidTv.setText("应用AppId:" + myRobotManageBean.getApp_id());
            holder.appkeyTv.setText("应用AppKey:" + myRobotManageBean.getApp_key());
            holder.callBackTv.setText("通知地址:" + myRobotManageBean.getApp_notify_url());
            holder.stateTv.setText(myRobotManageBean.getApp_status_msg());
            // Only status "4" shows the agree button; for every other status it is hidden.
            if (myRobotManageBean.getApp_status().equals("4")) {
                holder.agreeTv.setVisibility(View.VISIBLE);
                holder.agreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAgreeDialog(myRobotManageBean.getApp_id());
                    }
                });
            } else {
                holder.agreeTv.setVisibility(View.GONE);
                // A do-nothing listener replaces any agree action a recycled holder kept from an
                // earlier status-"4" row.
                holder.agreeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list so the RecyclerView sees zero rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView stateTv, titleTv, appidTv, appkeyTv, callBackTv;
            TextView businessTv, wakeWordsTv, agreeTv, updateTv;
            ImageView iconIv;
            ExpandTextView expandTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_title);
                stateTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_state);
                iconIv = (ImageView) itemView.findViewById(R.id.iv_itemmyrobot_icon);
                expandTextView = (ExpandTextView) itemView.findViewById(R.id.expandtextview_itemmyrobot);
                appidTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_appid);
                appkeyTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_appkey);
                callBackTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_callback);
                updateTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_update);
                wakeWordsTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_wakewords);
                businessTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_business);
                agreeTv = (TextView) itemView.findViewById(R.id.tv_itemmyrobot_agree);
            }
        }
    }


    //机器人弹框
    private void showAgreeDialog(String appid) {
        // A new dialog is built on each call and stored in the field, so postAgreeRobot dismisses
        // the most recent one.
        agreeDialog = new Dialog(this);
        agreeDialog.setContentView(R.layout.dialog_robotaggreement);
        Window dialogWindow = agreeDialog.getWindow();
        TextView notAgreeTv = dialogWindow.findViewById(R.id.tv_robotagreedialog_not);
        TextView agreeTv = dialogWindow.findViewById(R.id.tv_robotagreedialog_agree);

        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The dialog is 80% of the display width, e.g. 1080 px gives 864 px, and centred.
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        lp.gravity = Gravity.CENTER;

        notAgreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeDialog.dismiss();
            }
        });

        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agree does not close the dialog itself; it closes only after a "0000" response,
                // so it stays open on any other outcome.
                dogetAgreeRobot(appid);
            }
        });
        // Tapping outside is ignored, so the only ways out are the two buttons or a successful
        // confirm.
        agreeDialog.setCanceledOnTouchOutside(false);//点击外部不关闭dialog
        agreeDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity set above take effect only once written back to the window, which
        // happens before show().
        dialogWindow.setAttributes(lp);
        agreeDialog.show();
    }

    /**
     * Sends the chosen app id as app_id with the saved token.
     */
    public void dogetAgreeRobot(String appid) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appid);
        postAgreeRobot(params, CommUtils.getPreference("token"));
    }

    private void postAgreeRobot(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/userma/robot/confirm"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求同意机器人协议" +
                        " 表返回值===status: " + resultBean.getResultCode() +
                        "\nmessage: " + resultBean.getResultMsg() +
                        "\ndata: " + resultBean.getResultInfo());
                // On success the agreement dialog closes, the server message is shown, and the
                // list reloads from page 1. The early return skips the dismissal below, leaving
                // the loading dialog to the list request, which shows it again and dismisses it in
                // its own callbacks.
                if (resultBean.getResultCode().equals("0000")) {
                    if (agreeDialog != null && agreeDialog.isShowing()) {
                        agreeDialog.dismiss();
                    }
                    CommUtils.showToast(resultBean.getResultMsg());
                    page = 1;
                    islast = false;
                    if (robotListAdapter.dataList != null) {
                        robotListAdapter.dataList.removeAll(robotListAdapter.dataList);
                        robotListAdapter.notifyDataSetChanged();
                    }
                    dogetMyRobotList(page);
                    // Raises HomeRobotFragment's static refresh flag.
                    HomeRobotFragment.isrefreshHomeRobotFrag = true;
                    return;
                } else if (resultBean.getResultCode().equals("1414")
                        ||resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(MyRobotManageActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (MyRobotManageActivity.this.loadingDialog != null) {
                    MyRobotManageActivity.this.loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure the agreement dialog stays open, so the user can press agree
                // again.
                CommUtils.showToast("网络连接失败");
                if (MyRobotManageActivity.this.loadingDialog != null) {
                    MyRobotManageActivity.this.loadingDialog.dismiss();
                }
            }
        });
    }

}
