/*
 * Lets the user attach a robot to a group chat, identified by the "groupno" and "type" extras the
 * screen is started with. On creation it asks the server for the robot list with an empty title
 * and fills the RecyclerView with the result. The search button sends the typed code to a second
 * endpoint and shows the single match in a result panel with its own bind button. Both the list's
 * follow button and the panel's bind button go through showSimpleDialog; confirming calls
 * doBindRobot, which posts the relation code, group number and type and closes the screen on
 * success. All three requests share one loading dialog, shown before each post and dismissed in
 * both callbacks.
 */
package com.ixrenia.official.kehuibao.robot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.GroupRobotListBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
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

public class GroupBindRobotActivity extends AppCompatActivity {

    /**
     * searchResultLl is made visible only after a successful search, and nothing in this class
     * hides it again, so an earlier result stays on screen when a later search fails.
     */
    private LinearLayout backLl,searchResultLl;
    private EditText searchEt;
    private TextView searchTv,titleTv,bindTv,describeTv;
    private RecyclerView robotlistRecyclerView;
    private RobotAdapter robotAdapter;
    private ImageView iconIv;

    /**
     * Shared by all three requests: each post shows it, and each callback dismisses it only if it
     * is still showing.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the launching intent in initView and null if an extra is missing. They are sent as
     * group_no and type in the bind request and forwarded to the detail screen.
     */
    private String groupnoStr,typeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_groupbindrobot);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Must be assigned before initView, because initView starts the list request, which calls
        // loadingDialog.show().
        loadingDialog = LoadingDialog.getInstance(GroupBindRobotActivity.this);

        // initView runs first because the listeners set in initEventListener use the views it
        // looks up.
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = (LinearLayout) findViewById(R.id.ll_back_groupbindrobot);
        searchEt = (EditText)findViewById(R.id.et_groupbindrobot);
        searchTv = (TextView)findViewById(R.id.tv_groupbindrobot_search);
        titleTv = (TextView)findViewById(R.id.tv_groupbindrobot_title);
        bindTv = (TextView)findViewById(R.id.tv_groupbindrobot_bind);
        describeTv = (TextView)findViewById(R.id.tv_groupbindrobot_describe);
        searchResultLl = (LinearLayout)findViewById(R.id.ll_groupbindrobot_searchresult);
        iconIv = (ImageView)findViewById(R.id.iv_groupbindrobot_icon);
        robotlistRecyclerView = (RecyclerView)findViewById(R.id.recyclerview_bindrobot);

        groupnoStr = getIntent().getStringExtra("groupno");
        typeStr = getIntent().getStringExtra("type");
        // The adapter starts with an empty list, so getItemCount returns 0 until the first
        // successful response replaces mDataList.
        robotAdapter =new RobotAdapter(new ArrayList<RobotListBean>());
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this,4);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        robotlistRecyclerView.setLayoutManager(layoutManager);
        robotlistRecyclerView.setAdapter(robotAdapter);//设置适配器

        // Within this class this is the only call to doGetRobotList, so the list is fetched once
        // with an empty app_title, and searching never refilters it.
        doGetRobotList("");
    }

    private void initEventListener(){
        backLl.setOnClickListener(v -> finish());

        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and the search request both happen in checkInput, so the button does
                // nothing else.
                checkInput();
            }
        });
    }

    //请求机器人列表
    public void doGetRobotList(String title) {
        Map<String, String> map=new HashMap<>();
        map.put("app_title",title);
        // The token is read from saved preferences on every call rather than cached, so a token
        // replaced elsewhere is picked up by the next request.
        String token = CommUtils.getPreference("token");
        postGetRobotList(map, token);
    }

    private void postGetRobotList(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The reply is parsed in two steps: the outer ResultBean gives the code and
                // message, and its resultInfo string is parsed again as the payload.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表 列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // "0000" is the only code treated as success; any other code falls to a toast
                // showing the server message.
                if (resultBean.getResultCode().equals("0000")){
                    // The parsed list replaces the adapter's list reference outright, and
                    // notifyDataSetChanged redraws every row, so no earlier rows are kept or
                    // merged.
                    List<RobotListBean> robotlist = JSON.parseArray(resultBean.getResultInfo(),RobotListBean.class);

                    robotAdapter.mDataList = robotlist;
                    robotAdapter.notifyDataSetChanged();
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(GroupBindRobotActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Placed after all three branches, so the dialog is closed whatever code came
                // back.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed connection shows a fixed message and leaves the current list unchanged.
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 检查输入信息是否正确
     */
    private void checkInput() {
        // The text is sent exactly as typed. Only an empty field is rejected, so a field holding
        // only spaces is still searched.
        String code = searchEt.getText().toString();

        if (TextUtils.isEmpty(code)) {
            CommUtils.showToast("请输入机器人绑定码");
        } else {
            doSearchRobot(code);
        }
    }

    //查询机器人；
    public void doSearchRobot(String code) {
        Map<String, String> map=new HashMap<>();
        map.put("relation_code",code);
        String token = CommUtils.getPreference("token");
        postGetSearchRobot(map, token);
    }

    private void postGetSearchRobot(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfo/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求查询机器人 机器人  已绑定列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    // On success, resultInfo holds a single robot object rather than an array, so
                    // it is parsed with parseObject.
                    GroupRobotListBean groupRobotListBean = JSON.parseObject(resultBean.getResultInfo(),GroupRobotListBean.class);
                    titleTv.setText(groupRobotListBean.getApp_title());

                    RequestOptions options = new RequestOptions();
                    // Memory cache is left on, all disk caching is used, the load runs at high
                    // priority, and loadingpic fills the view both while loading and on error.
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置磁盘缓存
                    options.priority(Priority.HIGH);//优先级
                    options.error(R.mipmap.loadingpic);//报错图片
                    options.placeholder(R.mipmap.loadingpic);//等待时的图片
                    Glide.with(GroupBindRobotActivity.this)
                            .load(groupRobotListBean.getApp_logo())
                            .apply(options)
                            .into(iconIv);
                    describeTv.setText(groupRobotListBean.getApp_describe());
                    searchResultLl.setVisibility(View.VISIBLE);

                    // The listener is replaced on every successful search, so the bind button
                    // always uses the relation code of the most recent result.
                    bindTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The group number comes from the intent extra read in initView, not
                            // from the search reply.
                            showSimpleDialog(groupRobotListBean.getRelation_code(),groupnoStr);
                        }
                    });

                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(GroupBindRobotActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //群聊内绑定机器人
    public void doBindRobot(String relationcode,String groupno) {
        Map<String, String> map=new HashMap<>();
        map.put("relation_code",relationcode);
        map.put("group_no",groupno);
        // typeStr is sent even when it is null, so the request then has no usable type value for
        // this key.
        map.put("type",typeStr);
        String token = CommUtils.getPreference("token");
        postgetBindRobot(map, token);
    }

    private void postgetBindRobot(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求绑定机器人  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On success the message is shown and the screen closes. The dismiss below still
                // runs on the finishing activity.
                if (resultBean.getResultCode().equals("0000")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    finish();
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    // Unlike the other two requests, here the message is shown before logout is
                    // started.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(GroupBindRobotActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    // 显示提示框
    protected void showSimpleDialog(String relationcode,String groupno) {
        // Both values are captured when the dialog is built, so confirming binds exactly the robot
        // whose button opened it.
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupBindRobotActivity.this);
        builder.setTitle("确定绑定？");
        // A null listener means Cancel just closes the dialog without sending anything.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doBindRobot(relationcode,groupno);
            }
        });
        builder.create().show();
    }

    private class RobotAdapter extends RecyclerView.Adapter<RobotAdapter.ViewHolder> {
        /**
         * Public so postGetRobotList can swap the list directly; the swap must be followed by
         * notifyDataSetChanged for rows to update.
         */
        public List<RobotListBean> mDataList;

        private RobotAdapter(List<RobotListBean> list) {
            mDataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robot, parent, false);
            ViewHolder vHolder = new ViewHolder(itemView);

            return vHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Final so the click listeners below can capture the bean for this position.
            final RobotListBean mData = mDataList.get(position);
            holder.robotNameTv.setText(mData.getApp_title());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置磁盘缓存
            options.priority(Priority.HIGH);//优先级
            options.error(R.mipmap.loadingpic);//报错图片
            options.placeholder(R.mipmap.loadingpic);//等待时的图片
            Glide.with(GroupBindRobotActivity.this)
                    .load(mData.getApp_logo())
                    .apply(options)
                    .into(holder.robotIconIv);

            // Listeners are set again on every bind because holders are recycled; each new
            // listener captures the current row's bean and replaces the old one.
            holder.followRobotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimpleDialog(mData.getRelation_code(),groupnoStr);
                }
            });

            // Tapping the icon opens RobotDetailActivity. It passes the bean as a Serializable
            // extra, a fixed "type" of "2", and the group number and group type this screen
            // received.
            holder.robotIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {       //用户群聊内机器人详情信息
                    Intent intent = new Intent(GroupBindRobotActivity.this, RobotDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("robotbean", mData);
                    intent.putExtras(bundle);
                    intent.putExtra("type", "2");
                    intent.putExtra("groupno",groupnoStr);
                    intent.putExtra("grouptype",typeStr);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from whichever list was last assigned to mDataList.
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout containerLl;
            ImageView robotIconIv;
            TextView robotNameTv;
            TextView followRobotTv;


            public ViewHolder(View itemView) {
                super(itemView);
                // Each row view is looked up once per holder, so onBindViewHolder does no
                // findViewById calls while scrolling.
                robotIconIv = (ImageView) itemView.findViewById(R.id.iv_itemrobot_icon);
                robotNameTv = (TextView) itemView.findViewById(R.id.tv_itemrobot_name);
                followRobotTv = (TextView) itemView.findViewById(R.id.tv_itemrobot_follow);
                containerLl = (LinearLayout)itemView.findViewById(R.id.ll_itemrobot);
            }
        }
    }
}
