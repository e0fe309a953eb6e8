/*
 * Shows a searchable list of robots loaded from the server, and lets the user open a robot's
 * detail screen or start binding it. onCreate looks up any bind dialog already registered under
 * the tag " " and builds the views. initView then requests the list at once with an empty keyword,
 * and the search key requests it again with the typed keyword. postGetRobotList swaps the
 * adapter's whole list on a successful response, and each row's follow button creates a
 * RobotBindChooseDialogFragment and shows it under that same tag. The group, channel and close
 * callbacks all dismiss whichever dialog the field currently holds.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.ixrenia.official.kehuibao.robot.frag.ChooseChannelFragment;
import com.ixrenia.official.kehuibao.robot.frag.ChooseGroupFragment;
import com.ixrenia.official.kehuibao.robot.frag.RobotBindChooseDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RobotActivity extends AppCompatActivity implements ChooseGroupFragment.CallBackListener, ChooseChannelFragment.CallbackListener, RobotBindChooseDialogFragment.CallBackListener {

    /**
     * Obtained through LoadingDialog.getInstance in onCreate. It is shown before each list request
     * and dismissed in both network callbacks.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private RecyclerView robotlistRecyclerView;
    private RobotAdapter robotAdapter;
    private TextView testRobotTv;
    private EditText searchEt;
    /**
     * Holds the bind dialog shown most recently. It is restored by the tag lookup in onCreate,
     * replaced on every follow click, and dismissed by the three fragment callbacks.
     */
    private RobotBindChooseDialogFragment robotBindChooseDialogFragment;
    private LinearLayout moreLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same " " tag that showBindDialog shows the dialog under, so a dialog already
        // held by the fragment manager stays reachable from the callbacks.
        robotBindChooseDialogFragment = (RobotBindChooseDialogFragment) getSupportFragmentManager().findFragmentByTag(" ");
        setContentView(R.layout.act_robot);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();


    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_robot);
        robotlistRecyclerView=findViewById(R.id.recyclerview_robot);
        testRobotTv=findViewById(R.id.tv_testrobot);
        searchEt=findViewById(R.id.et_robotact);
        moreLl=findViewById(R.id.ll_robotact_more);

        // Starts with an empty list, so getItemCount returns 0 until the first successful response
        // replaces mDataList.
        robotAdapter=new RobotAdapter(new ArrayList<>());

        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(this,4);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        robotlistRecyclerView.setLayoutManager(layoutManager);
        robotlistRecyclerView.setAdapter(robotAdapter);

        // The first load sends the same request that an empty search box produces later.
        doGetRobotList("");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotActivity.this.finish();
            }
        });


//        搜索输入框
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:

                        //先隐藏键盘
                        hideKeyboard(searchEt);

                        checkInput();
                        return true;
                    default:

                        break;
                }
                return false;
            }
        });

        moreLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RobotActivity.this,RobotServiceManageActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * 对输入进行检查
     */
    private void checkInput() {

        String str_codetext= searchEt.getText().toString();
        // Both branches pass the field's text on, so clearing a keyword such as "abc" and pressing
        // search repeats the initial request.
        if(TextUtils.isEmpty(str_codetext)){
            doGetRobotList("");
        }else {
            doGetRobotList(str_codetext);
        }

    }

    /**
     * 隐藏键盘
     * @param view
     */
    public void hideKeyboard(View view){
        // Uses the field's window token, so the keyboard opened for searchEt closes before the
        // request and loading dialog start.
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }


    /**
     * 请求机器人列表
     * @param keyword 按关键字搜索
     */
    public void doGetRobotList(String keyword) {
        // Builds the form body, with app_title carrying the keyword. The stored login token is
        // passed separately so it can go into the request header.
        Map<String, String> robotlistmap = new HashMap<>();
        robotlistmap.put("app_title",keyword);//关键字
        String token = CommUtils.getPreference("token");//从本地获取用户token
        postGetRobotList(robotlistmap, token);
    }

    /**
     * 请求机器人列表
     * @param loginmap
     * @param token
     */
    private void postGetRobotList(Map loginmap, String token) {
        //显示加载中的dialog
        loadingDialog.show();
        // Posts the form with the token in the header. The callbacks below update the adapter,
        // show toasts and close the loading dialog.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"), token, loginmap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // Parses the envelope first: its result code chooses the branch, and resultInfo
                // carries the list as a JSON array string.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表 列表返回值"+"===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                if(resultBean.getResultCode().equals("0000")){//请求成功

                    // The parsed list replaces the adapter's list instead of being appended, so
                    // each search shows only the latest response.
                    List<RobotListBean> robotListBeanList = JSON.parseArray(resultBean.getResultInfo(),RobotListBean.class);
                    robotAdapter.mDataList=robotListBeanList;
                    robotAdapter.notifyDataSetChanged();


                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){//用户登录已失效
                    // These two codes call LogoutUtils.Logout with this activity, then show the
                    // server's message.
                    LogoutUtils.Logout(RobotActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every branch, including the error ones, and dismisses only if the
                // dialog is still showing.
                if (loadingDialog != null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the current list stays as it is; only a toast appears and
                // the loading dialog closes.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }


            }
        });

    }


    /**
     * 机器人列表adapter
     */
    private class RobotAdapter extends RecyclerView.Adapter<RobotAdapter.ViewHolder> {


        /**
         * Public so the network callback can assign a new list, which must be followed by
         * notifyDataSetChanged as postGetRobotList does.
         */
        public List<RobotListBean> mDataList;

        private RobotAdapter(List<RobotListBean> dataList) {
            mDataList = dataList;
        }


        /**
         * Caches the views looked up once per inflated item_robot row.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            ImageView robotIconIv;
            TextView robotNameTv;
            TextView followRobotTv;
            LinearLayout containerLl;
            public ViewHolder(View itemView) {
                super(itemView);
                robotIconIv=itemView.findViewById(R.id.iv_itemrobot_icon);
                robotNameTv=itemView.findViewById(R.id.tv_itemrobot_name);
                followRobotTv=itemView.findViewById(R.id.tv_itemrobot_follow);
                containerLl=itemView.findViewById(R.id.ll_itemrobot);

            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //引入布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robot, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Declared final so the click listeners created below capture this row's bean.
            final RobotListBean robotListBean = mDataList.get(position);

            holder.robotNameTv.setText(robotListBean.getApp_title());

            // Enables memory and disk caching, loads at high priority, and shows loadingpic both
            // while loading and when the logo fails to load.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);

            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(RobotActivity.this)
                    .load(robotListBean.getApp_logo())
                    .apply(options)
                    .into(holder.robotIconIv);

            // A new listener is set on every bind, so a recycled row always opens the dialog for
            // the bean it currently shows.
            holder.followRobotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出对话框开始绑定
                    showBindDialog(robotListBean.getApp_title(),robotListBean.getRelation_code(),robotListBean.getId());
                }

            });

            holder.robotIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passes the bean serialized under "robotbean", with type "1" and empty
                    // groupno and grouptype extras.
                    Intent intent=new Intent(RobotActivity.this,RobotDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("robotbean",robotListBean);
                    intent.putExtras(bundle);

                    intent.putExtra("type","1");
                    intent.putExtra("groupno","");
                    intent.putExtra("grouptype","");
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

    }


    @Override
    public void chooseGroup(String groupid) {
        // Logs the chosen group id and closes the bind dialog; the id is not used further here.
        CommLogger.d("RobotActivity de settext callback"+groupid);
        robotBindChooseDialogFragment.dismiss();
    }

    @Override
    public void closeDialog(String state) {
        // The state argument is ignored; the callback only closes the current bind dialog.
        robotBindChooseDialogFragment.dismiss();

    }

    @Override
    public void chooseChannel(String channelid) {
        // The channel id is ignored; the callback only closes the current bind dialog.
        robotBindChooseDialogFragment.dismiss();


    }

    /**
     * 弹出对话框开始选择绑定
     * @param robottitle 机器人名称
     * @param relationid 机器人关系id
     * @param robotrelationid 机器人主键id
     */
    private void showBindDialog(String robottitle,String relationid,String robotrelationid) {
        // Creates a fresh fragment per click with the robot's title, relation code and id. It
        // overwrites the field so that the callbacks dismiss this newest dialog.
        robotBindChooseDialogFragment=new RobotBindChooseDialogFragment(robottitle,relationid,robotrelationid);
        // Shown under the " " tag that onCreate searches for.
        robotBindChooseDialogFragment.show(getSupportFragmentManager()," ");
    }

}
