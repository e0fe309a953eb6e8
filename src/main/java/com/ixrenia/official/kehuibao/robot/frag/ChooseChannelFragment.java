/*
 * Lists the channel-type groups that the server returns for an appid and lets the user bind a
 * robot to one of them. onCreateView builds the list and its adapter, then getMygroup posts the
 * query, and the success callback fills the adapter and shows or hides the no-data layout. Tapping
 * a row opens a confirmation dialog. With a non-empty relation code, confirming posts the bind
 * request; otherwise the chosen group number goes straight to the host activity through
 * CallbackListener. The host activity must implement CallbackListener, because onCreateView casts
 * it.
 */
package com.ixrenia.official.kehuibao.robot.frag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ChooseChannelFragment extends Fragment {

    private ListView            groupListview;
    private MyGroupAdapter      myGroupAdapter;
    private LoadingDialog       loadingDialog;
    /**
     * Relation code sent with a bind request; when it is null or empty, confirming a row passes
     * the group number to the listener instead of calling the server.
     */
    private String              relationCodeStr;
    private RelativeLayout      nodataRl;
    private String              appid;

    public ChooseChannelFragment() {
    }

    /**
     * Copies both values into the arguments bundle so onCreate can restore them when the system
     * recreates the fragment through the no-argument constructor.
     */
    public ChooseChannelFragment(String relationCoderobot,String appId) {
        this.relationCodeStr =relationCoderobot;
        this.appid=appId;
        Bundle args = new Bundle();
        args.putString("relationCodeStr", relationCodeStr);
        args.putString("appid", appid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the no-argument constructor was used without setArguments;
        // both fields then stay null, and appid is sent as null in the query map.
        Bundle args = getArguments();
        if (args != null) {
            relationCodeStr = args.getString("relationCodeStr");
            appid = args.getString("appid");
        }
    }

    /**
     * Set from the host activity in onCreateView and used by the dialog and by the bind-success
     * callback.
     */
    CallbackListener callbackListener;



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_robotchoosechannel,container,false);
        // The same loading dialog is shown at the start of each request and dismissed at the end
        // of every success and failure branch.
        loadingDialog = LoadingDialog.getInstance(getContext());
        groupListview = view.findViewById(R.id.lv_robotchoosechannel_frag);
        nodataRl = view.findViewById(R.id.rl_nodata_robotchoosechannel);
        callbackListener = (CallbackListener) getActivity();


        // The adapter starts with a null list, so getCount returns 0 until the query callback
        // assigns rows.
        myGroupAdapter = new MyGroupAdapter(getContext(),"");
        groupListview.setAdapter(myGroupAdapter);
        groupListview.setDivider(null);


        // Runs on every view creation, so the list reloads each time the view is rebuilt, for
        // example after returning from the back stack.
        getMygroup();

        return view;
    }

    /**
     * Sends group_type=channel with the appid as form fields, and the stored token as the
     * authorization header.
     */
    public void getMygroup(){
        Map<String, String> pMap = new HashMap<>();
        pMap.put("group_type","channel");
        pMap.put("appid",appid);
        postgetMygroup(pMap, CommUtils.getPreference("token"));
    }

    /**
     * 请求可绑定的频道  group_type = channel
     */
    private void postgetMygroup(Map<String, String> pMap, String authorization){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryNoSignGroups/v1") , authorization, pMap, new NetRequest.DataCallBack(){

            @Override
            public void requestSuccess(String result) throws Exception {
                // Response codes are handled by exact string match: "0000" loads rows, "1414" or
                // "1313" shows the message and logs out, and any other code only shows the
                // message.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg()  +"data: "+ resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")){
                    // resultInfo is itself a JSON string and is parsed a second time; getMy() may
                    // be null, so its rows are copied into a new list that is empty in that case.
                    MygroupBean mygities = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的群组      size==  "+(mygities.getMy() == null ? 0 : mygities.getMy().size()));
                    List<MygroupBean.My> list = new ArrayList<>();
                    if (mygities.getMy() != null && mygities.getMy().size()>0){
                        list.addAll(mygities.getMy());
                    }
                    // On an empty result the adapter's list is left as it was and only the no-data
                    // layout is made visible.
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

                // Runs after every branch, including the logout branch, so the dialog does not
                // stay on screen.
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
    public void doBindRobot(String relationCode,String channelNo){
        // Form fields for the bind call; type is fixed to channel, and the token again goes in the
        // header.
        Map<String, String> pMap = new HashMap<>();
        pMap.put("relation_code",relationCode);
        pMap.put("group_no",channelNo);
        pMap.put("type","channel");
        postgetBindRobot(pMap, CommUtils.getPreference("token"));
    }

    /**
     * Posts the bind request; on "0000" it shows the server message and calls chooseChannel with
     * an empty string, unlike the dialog path, which passes a group number.
     */
    private void postgetBindRobot(Map<String, String> pMap, String authorization){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1") , authorization, pMap, new NetRequest.DataCallBack(){

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求绑定机器人  ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg()  +"data: "+ resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")){
                    CommUtils.showToast(resultBean.getResultMsg());

                    callbackListener.chooseChannel("");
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
     * Confirmation dialog for one row; the negative button has no listener, so it only closes the
     * dialog.
     */
    protected void showSimpleDialog(final String relationcode,final String groupno) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确定绑定？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // TextUtils.isEmpty is true for both null and "", so with relationcode "" and
                // groupno "g1" nothing is sent to the server and chooseChannel("g1") is called.
                if (!TextUtils.isEmpty(relationcode)){
                    doBindRobot(relationcode,groupno);
                }else {
                    callbackListener.chooseChannel(groupno);
                }


            }
        });
        builder.create().show();
    }

    public interface CallbackListener {
        void chooseChannel(String groupno);
    }


    /**
     * The list field is public and is replaced as a whole by the query callback, which then calls
     * notifyDataSetChanged.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private Context         context;
        private View            itemView;
        private ViewCache       viewCache;

        public List<MygroupBean.My> list;

        private String          content;

        public MyGroupAdapter(Context context, String question) {
            super(context);
            this.context = context;
            this.content = question;
        }

        @Override
        public int getCount() {
            // A null list means zero rows, so getView is never asked for a position before data
            // arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates a new one only when none is.
            if (convertView == null){
                convertView  = mInflater.inflate(R.layout.item_mygroup,null);
            }

            // The cache comes from the row's tag, so findViewById runs only once per inflated row.
            viewCache = getViewCache(convertView);
            final MygroupBean.My data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());


            // Allows both memory and disk caching at high priority, and uses the same image as the
            // placeholder and the error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(ChooseChannelFragment.this.getContext()).load(data.getHeadImg()).apply(options).into(viewCache.imageView);
            // The listener is set again on every getView call, so a recycled row always points at
            // the data for its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // relationCodeStr is read when the row is clicked, not when the row is bound.
                    showSimpleDialog(relationCodeStr,data.getGroup_no());//弹框确定再绑定
                }
            });

            return convertView;
        }

        private ViewCache getViewCache(View convertView) {
            // The tag is null on a newly inflated row; a cache is then created and stored on it
            // for later reuse.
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
