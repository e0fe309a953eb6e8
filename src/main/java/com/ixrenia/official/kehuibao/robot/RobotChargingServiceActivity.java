/*
 * Lists the user's charging service signings and opens the detail screen for a tapped one.
 * onResume calls doServiceList with an empty sign_status every time the screen becomes visible, so
 * returning from the detail screen reloads the list. postGetServiceList replaces the adapter's
 * list and switches between the RecyclerView and a no-data layout depending on whether the
 * response holds any items. Each row passes its RobotChargingServiceBean as a Serializable extra
 * to RobotChargingservicedetailActivity.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotChargingServiceBean;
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

/**
 * 扣费服务列表Activity
 */
public class RobotChargingServiceActivity extends AppCompatActivity {


    private LinearLayout backLl;
    private RecyclerView chargingRecyclerView;
    private RobotChargingserviceAdapter robotChargingserviceAdapter;
    /**
     * Obtained in onCreate, shown before each request and dismissed in both callbacks, whatever
     * the outcome.
     */
    private LoadingDialog loadingDialog;
    /**
     * Shown in place of the RecyclerView when a successful response carries a null or empty list.
     */
    private RelativeLayout noDataRl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotchargingservice);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=findViewById(R.id.ll_back_robotchargingservice);
        chargingRecyclerView=findViewById(R.id.recyclerview_robotchargingservice);
        noDataRl=findViewById(R.id.rl_nodata_robotchargingservice);

        CustomLinearLayoutManager layoutManager=new CustomLinearLayoutManager(this,1);
        layoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        chargingRecyclerView.setLayoutManager(layoutManager);
        // The adapter is attached with an empty list before any data arrives, and is later fed by
        // the network callback.
        robotChargingserviceAdapter=new RobotChargingserviceAdapter(new ArrayList<>());
        chargingRecyclerView.setAdapter(robotChargingserviceAdapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate means every return to this screen fetches a fresh
        // list, for example after the detail screen finishes following an unbind.
        doServiceList("");
    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RobotChargingServiceActivity.this.finish();
            }
        });
    }


    /**
     * 请求服务号扣费服务列表
     * @param sign_status 签约状态
     */
    public void doServiceList(String sign_status) {
        Map<String, String> robotlistmap = new HashMap<>();
        // sign_status is sent as given; the only caller shown passes an empty string.
        robotlistmap.put("sign_status",sign_status);
        String token = CommUtils.getPreference("token");//从本地获取用户token
        postGetServiceList(robotlistmap, token);
    }


    /**
     * 请求扣费服务列表
     * @param loginmap
     * @param token
     */
    private void postGetServiceList(Map loginmap, String token) {
        //显示加载中的dialog
        loadingDialog.show();
        // Posts the form with the stored token in the request header.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/getPaySign/v1"), token, loginmap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求扣费服务信息 表返回值"+"===status: "+resultBean.getResultCode()+"\nmessage: "+resultBean.getResultMsg()+"\ndata: "+resultBean.getResultInfo());

                if(resultBean.getResultCode().equals("0000")){//请求成功

                    // resultInfo is parsed as a JSON array of RobotChargingServiceBean.
                    List<RobotChargingServiceBean> robotChargingServiceBean = JSON.parseArray(resultBean.getResultInfo(),RobotChargingServiceBean.class);
                    // A null list and an empty list are handled the same way: the no-data layout
                    // shows and the RecyclerView hides, while the adapter keeps its previous
                    // items.
                    if(robotChargingServiceBean != null && robotChargingServiceBean.size()>0){

                        // The list is replaced and refreshed, and visibility is switched back in
                        // case an earlier empty response had hidden the RecyclerView.
                        robotChargingserviceAdapter.dataList=robotChargingServiceBean;
                        robotChargingserviceAdapter.notifyDataSetChanged();
                        chargingRecyclerView.setVisibility(View.VISIBLE);
                        noDataRl.setVisibility(View.GONE);//无数据
                        CommLogger.d("扣费服务信息 size>0");
                    }else {
                        noDataRl.setVisibility(View.VISIBLE);
                        chargingRecyclerView.setVisibility(View.GONE);
                    }


                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){//用户登录已失效
                    // These two codes call LogoutUtils.Logout with this activity, then show the
                    // server's message.
                    LogoutUtils.Logout(RobotChargingServiceActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed after every branch so the dialog never stays open after a response.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the list and visibility stay unchanged; only a toast
                // appears.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }


            }
        });

    }


    private class RobotChargingserviceAdapter extends RecyclerView.Adapter<RobotChargingserviceAdapter.ViewHolder> {



        /**
         * Assigned directly from the network callback, so each replacement must be followed by
         * notifyDataSetChanged.
         */
        private List<RobotChargingServiceBean> dataList;


        private RobotChargingserviceAdapter(List<RobotChargingServiceBean> data) {
            dataList = data;
        }






        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView  titleTv;//标题
            TextView statusTv;//状态
            LinearLayout containerLl;

            public ViewHolder(View itemView) {
                super(itemView);
                titleTv=itemView.findViewById(R.id.tv_itemrobotchargingservice_title);
                statusTv=itemView.findViewById(R.id.tv_itemrobotchargingservice_state);
                containerLl=itemView.findViewById(R.id.ll_itemrobotchargingservice_container);


            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            //引入布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robotchargingservice, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            return viewHolder;
        }


        @Override
        public void onBindViewHolder( ViewHolder holder, int position) {

            // Declared final so the row's click listener captures this bean.
            final RobotChargingServiceBean robotChargingServiceBean = dataList.get(position);
            holder.titleTv.setText(robotChargingServiceBean.getSign_title());
            holder.statusTv.setText(robotChargingServiceBean.getSign_status_msg());

            // The whole row container is clickable. The listener is reset on each bind, so a
            // recycled row opens the bean it currently shows.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(RobotChargingServiceActivity.this,RobotChargingservicedetailActivity.class);
                    Bundle bundle=new Bundle();
                    // The key "robotChargingServiceBean" must match the one the detail activity
                    // reads in initView.
                    bundle.putSerializable("robotChargingServiceBean",robotChargingServiceBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });



        }

        @Override
        public int getItemCount() {
            // Returns 0 when dataList is null, so a null list shows no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

    }






}
