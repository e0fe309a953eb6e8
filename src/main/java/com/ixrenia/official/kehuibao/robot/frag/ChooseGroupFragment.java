/*
 * Lists the group-type groups that the server returns for an appid and lets the user bind a robot
 * to a chosen group. onCreateView builds the list and adapter, wires a view that sends "close" to
 * the host, and starts the query; the success callback fills the adapter and shows or hides the
 * no-data layout. Tapping a row opens a confirmation dialog, and confirming always posts the bind
 * request with the stored relation code. After a successful bind the host receives
 * chooseGroup(""). The host activity must implement CallBackListener, because onCreateView casts
 * it.
 */
package com.ixrenia.official.kehuibao.robot.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ChooseGroupFragment extends Fragment {

    private ListView            groupListview;
    private MyGroupAdapter      myGroupAdapter;
    private LoadingDialog       loadingDialog;
    /**
     * Relation code sent with every bind request; unlike the channel screen, an empty value does
     * not skip the server call.
     */
    private String              relationCodeStr;
    private RelativeLayout      nodataRl;
    private String              appid;

    public ChooseGroupFragment() {
    }

    /**
     * Stores both values in the arguments bundle so onCreate can restore them after the system
     * recreates the fragment.
     */
    public ChooseGroupFragment(String relationCoderobot,String appId) {
        this.relationCodeStr = relationCoderobot;
        this.appid =appId;
        Bundle args = new Bundle();
        args.putString("relationCodeStr", relationCodeStr);
        args.putString("appid", appid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only after the no-argument constructor is used without
        // setArguments, leaving appid null in the query.
        Bundle args = getArguments();
        if (args != null) {
            relationCodeStr = args.getString("relationCodeStr");
            appid = args.getString("appid");
        }
    }

    /**
     * Taken from the host activity in onCreateView; it receives "close" from the extra view and ""
     * after a successful bind.
     */
    CallBackListener callBackListener;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_robotchoosegroup,container,false);
        // One loading dialog covers both requests; each callback branch dismisses it.
        loadingDialog = LoadingDialog.getInstance(getContext());
        callBackListener = (CallBackListener) getActivity();
        groupListview = view.findViewById(R.id.lv_robotchoosegroup_frag);
        nodataRl = view.findViewById(R.id.rl_nodata_robotchoosegroup);

        myGroupAdapter = new MyGroupAdapter(getContext(),"");
        groupListview.setAdapter(myGroupAdapter);
        groupListview.setDivider(null);
        // Tapping this view passes "close" to the host and does no network call.
        view.findViewById(R.id.tv_robotchoosegroupfragment_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackListener.chooseGroup("close");
            }
        });


        // Called on every view creation, so the list reloads whenever the view is rebuilt.
        getMygroup();

        return view;
    }

    public void getMygroup(){
        Map<String, String> pMap = new HashMap<>();
        // Same endpoint as the channel screen; only group_type=group differs.
        pMap.put("group_type","group");
        pMap.put("appid",appid);
        postgetMygroup(pMap, CommUtils.getPreference("token"));
    }

    /**
     * 请求我的群聊  group_type = group
     */
    private void postgetMygroup(Map<String, String> pMap, String authorization){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryNoSignGroups/v1") , authorization, pMap, new NetRequest.DataCallBack(){

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg()  +"data: "+ resultBean.getResultInfo());

                // Exact string match on the result code: "0000" loads rows, "1414" or "1313" shows
                // the message and logs out, and any other code only shows the message.
                if (resultBean.getResultCode().equals("0000")){
                    // resultInfo is parsed a second time as JSON; a null getMy() gives an empty
                    // list.
                    MygroupBean mygities = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的群组      size==  "+(mygities.getMy() == null ? 0 : mygities.getMy().size()));
                    List<MygroupBean.My> list = new ArrayList<>();
                    if (mygities.getMy() != null && mygities.getMy().size()>0){
                        list.addAll(mygities.getMy());
                    }
                    // An empty result keeps the adapter's current list and shows only the no-data
                    // layout.
                    if (list.size()>0){
                        myGroupAdapter.list = list;
                        myGroupAdapter.notifyDataSetChanged();

                        nodataRl.setVisibility(View.GONE);
                    }else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }

                }else if (resultBean.getResultCode().equals("1414")|| resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }


                // Dismissal runs after every branch, including logout.
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss() ;
                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss() ;
                }
            }

        });
    }

    /**
     * 绑定机器人
     */
    public void doBindRobot(String relationCode,String groupNo){
        // Bind form with type fixed to group; relationCode may be null if the fragment had no
        // arguments.
        Map<String, String> pMap = new HashMap<>();
        pMap.put("relation_code",relationCode);
        pMap.put("group_no",groupNo);
        pMap.put("type","group");
        postgetBindRobot(pMap, CommUtils.getPreference("token"));
    }

    /**
     * Posts the bind request; on "0000" it shows the server message and then calls
     * chooseGroup("").
     */
    private void postgetBindRobot(Map<String, String> pMap, String authorization){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1") , authorization, pMap, new NetRequest.DataCallBack(){

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求请求绑定机器人  ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg()  +"data: "+ resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    callBackListener.chooseGroup("");
                }else if (resultBean.getResultCode().equals("1414")|| resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss() ;
                }
            }


            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null&&loadingDialog.isShowing()) {
                    loadingDialog.dismiss() ;
                }
            }

        });
    }

    /**
     * The negative button has no listener and only closes the dialog; the positive button always
     * calls doBindRobot.
     */
    protected void showSimpleDialog(final String relationcode,final String groupno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确定绑定？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                doBindRobot(relationcode,groupno);
            }
        });
        builder.create().show();
    }

    public interface CallBackListener {
        void chooseGroup(String code);
    }


    /**
     * The query callback replaces the public list field directly and then calls
     * notifyDataSetChanged.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private Context context;
        private View itemView;
        private ViewCache viewCache;

        public List<MygroupBean.My> list;

        private String content;

        public MyGroupAdapter(Context context, String question) {
            super(context);
            this.context = context;
            this.content = question;
        }

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so no row is drawn before data arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null){
                convertView  = mInflater.inflate(R.layout.item_mygroup,null);
            }

            // The row's tag holds its cached child views, so the lookup happens once per inflated
            // row.
            viewCache = getViewCache(convertView);
            final MygroupBean.My data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());


            // Caches in memory and on disk at high priority; the same image serves as both
            // placeholder and error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(ChooseGroupFragment.this.getContext()).load(data.getHeadImg()).apply(options).into(viewCache.imageView);
            // Rebinding the listener on each call keeps a recycled row tied to its current
            // position's data.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimpleDialog(relationCodeStr, data.getGroup_no());//弹框确定再绑定
                }
            });

            return convertView;
        }

        private ViewCache getViewCache(View convertView) {
            // A new row has no tag yet, so a cache is built and stored on it.
            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }
            return cache;
        }

        //存放要显示的view，优化listview已经加载过的项不需要再重新findViewById
        private final class ViewCache {
            public ImageView            imageView;
            public TextView             nameTv;

            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }
    }

}
