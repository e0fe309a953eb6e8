package com.ixrenia.official.kehuibao.group;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AtSendBean;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.LastMsgBean;
import com.ixrenia.official.kehuibao.Bean.MsgTextBean;
import com.ixrenia.official.kehuibao.Bean.MyConversationList;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.room.ConversationDao;
import com.ixrenia.official.kehuibao.room.DeleteOneAsynTask;
import com.ixrenia.official.kehuibao.room.InsertAsyncTask;
import com.ixrenia.official.kehuibao.room.chatrecord.ChatmsgDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tot.badges.IconBadgeNumManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class MyhuihuaFragment extends Fragment {
    private RecyclerView myhuihuaListview;
    private HuihuaAdatper myhuihuaAdapter;
    private int page,pageload,pageresume;
    private int  pagesize,pagesizeload;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingDialog loadingDialog;
    private Dialog deleteDialog;
    private ConversationDao conversationDao;
    private ChatmsgDao chatmsgDao;
    private RelativeLayout nodataRl;
    private UnreadCallback unreadCallback;
    private IconBadgeNumManager setIconBadgeNumManager;
    private TextView testTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_myhuihua,container,false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        myhuihuaListview= (RecyclerView) view.findViewById(R.id.lv_myhuihua);
        smartRefreshLayout= (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_myhuihua);
        nodataRl= (RelativeLayout) view.findViewById(R.id.rl_nodata_myhuihua);
        setIconBadgeNumManager=new IconBadgeNumManager();
        testTv= (TextView) view.findViewById(R.id.tv_myhuihuatest);
        unreadCallback= (UnreadCallback)getActivity();
        myhuihuaAdapter=new HuihuaAdatper(new ArrayList<MyConversationList.Conversation>());
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        myhuihuaListview.setLayoutManager(customLinearLayoutManager);
        myhuihuaListview.setAdapter(myhuihuaAdapter);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        myhuihuaListview.getLayoutManager().setAutoMeasureEnabled(false);
        conversationDao= UserApp.getInstanceUserapp().getAppDB().conversationDao();
        chatmsgDao=UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // 下拉刷新 第一页
                page=1;
                pageload=1;
                getMyconversation(1);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                //向上 加载更多
                page=page+1;
                pageresume=pageresume+1;
                //加载本地数据库数据。
                loadMore();
            }
        });
        page=1;
        pagesize=15;
        pageload=1;
        pagesizeload=15;
        pageresume=1;
        // 获取远程数据。请求服务器数据。
        // 本地数据操作流程是  第一次获取服务器对话列表 加载到本地数据库中，展示从本地数据库获取。
        getMyFirstconversation(2);
        // 获取本地数据
        addObserver();

        return view;
    }
   private void loadMore(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MyConversationList.Conversation> wodehuihuaBeans=conversationDao.getWodehuihuaBeanWithPagenormal((page-1)*pagesize,pagesize);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (page>1){
                            if (wodehuihuaBeans.size()>0){
                                myhuihuaAdapter.mDataList.addAll(wodehuihuaBeans);
                                myhuihuaAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                myhuihuaListview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else {
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }else {
                            if (wodehuihuaBeans.size()>0){
                                myhuihuaAdapter.mDataList=wodehuihuaBeans;
                                myhuihuaAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                myhuihuaListview.setVisibility(View.VISIBLE);
                                nodataRl.setVisibility(View.GONE);
                            }else {
                                myhuihuaAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                myhuihuaListview.setVisibility(View.GONE);
                                nodataRl.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }).start();
   }


    /**
     * 本地数据更新 新增观察者
     */
    public void addObserver(){
// 监听会话数据表的数据库变化
       conversationDao.getWodehuihuaBeanWithPage((page-1)*pagesize,pagesize).observe(this,new Observer<List<MyConversationList.Conversation>>() {
            @Override
            public void onChanged(List<MyConversationList.Conversation> wodehuihuaBeans) {
                // 数据库发生改变后会回调onChanged方法，并在参数中回传了最新的数据列表
                int count=0;
                for (int i=0;i<wodehuihuaBeans.size();i++){
                    CommLogger.d("本地会话列表：title="+wodehuihuaBeans.get(i).getMs_title()+"   id=="+wodehuihuaBeans.get(i).getMs_to());
                    count=count+Integer.valueOf(wodehuihuaBeans.get(i).getUnread_num());
                }
                unreadCallback.getUnreadCounts(count);
                try {
                    setIconBadgeNumManager.setIconBadgeNum(getActivity().getApplication(),new Notification(),count);
                } catch (Exception e) {
                    e.printStackTrace();
                }

               if (wodehuihuaBeans.size()>0){
                   myhuihuaAdapter.mDataList=wodehuihuaBeans;
                   myhuihuaAdapter.notifyDataSetChanged();
                   smartRefreshLayout.finishRefresh();
                   smartRefreshLayout.finishLoadMore();
                   myhuihuaListview.setVisibility(View.VISIBLE);
                   nodataRl.setVisibility(View.GONE);
               }else {
                   myhuihuaAdapter.notifyDataSetChanged();
                   smartRefreshLayout.finishRefresh();
                   smartRefreshLayout.finishLoadMore();
                   myhuihuaListview.setVisibility(View.GONE);
                   nodataRl.setVisibility(View.VISIBLE);
               }

            }
        });
    }

    /**
     * 下拉刷新
     */
  public void onrefresh(){
        page=1;
        pageload=1;
        // 传递的参数 =1 则在 postgetMyhuihua 中清空 list
        getMyconversation(1);
  }

    //进入会话列表的时候 获取频道号与频道id的 映射
public void doGetTopicChanneldetail(){
    Map map=new HashMap();
    map.put("channel_no","32746732");
    String token = CommUtils.getPreference("token");
    getChanneldetail(map,token,"");
}

    /**
     * 获取频道详情
     * @param map
     * @param token
     * @param sp
     */
    private void getChanneldetail(Map map,String token,final String sp){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道详情 status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    //  post逻辑处理
                    ChannelDetailBean channelDetailBean=JSON.parseObject(bean.getResultInfo(),ChannelDetailBean.class);
                    isJoinorNot(channelDetailBean.getChannel_no(),channelDetailBean.getChannel_id(),sp);
                } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    LogoutUtils.Logout(getContext());
                }else {
                    if (loadingDialog!=null){
                        if (loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

            }
        });

    }
    /**
     *  判断用户是否加入群号
     */
    public void isJoinorNot(String channelno,String channelid,String sp){
        Map map=new HashMap();
        map.put("group_no",channelno);
        postgetIsjoinOrnot(map, CommUtils.getPreference("token"),channelid,channelno,sp);
    }

    private void postgetIsjoinOrnot(Map map,String token,final String channelid,final String channelno,final String gandp){
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + channelno), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===" +
                        "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    JSONObject jsonObject = new JSONObject(bean.getResultInfo());
                    jsonObject.getString("in");
                } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(bean.getResultMsg());
                }

                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }



    /*
     *  每次fragment 返回前台的时候 都更新 数据。
     */
    @Override
    public void onResume() {
        super.onResume();
        // 判断token是否存在，用户退出登录后 Preference 为空
        if(CommUtils.getPreference("token")!=null&&!CommUtils.getPreference("token").equals("")){
            pageresume=1;
            getResumeMyconversation();
            CommLogger.d("onresume 的获取会话列表");
        }else {
            if (myhuihuaAdapter.mDataList!=null){
                myhuihuaAdapter.mDataList.removeAll(myhuihuaAdapter.mDataList);
                myhuihuaAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            CommLogger.d("会话列表 isvisible to  user");
        }
    }

    public void doGetmitoken(String token,String username){
        Map map = new HashMap();
        getAccountinfo(map, token,username);
    }
    private void getAccountinfo(Map map,String token,final String userid){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getParseToken"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取小米 token  ===" +
                        "status: " + bean.getResultCode() + "message: " + bean.getResultMsg());
                if (bean.getResultCode().equals("0000")) {
                    // 成功 获取token 然后登陆
                    JSONObject jsonObject=new JSONObject(bean.getResultInfo());
                    String parsetoken=jsonObject.getString("parseToken");
                    JSONObject jo=new JSONObject(parsetoken);
                    String mymitoken=jo.getString("token");
                    CommUtils.savePreference("mitoken",mymitoken);
                    MIMCUser user=UserManager.getInstance().newMIMCUser2(userid,parsetoken);
                    if (user!=null){
                        user.login();
                    }
                }else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }
    public void getMyconversation(int i){
        Map map=new HashMap();
        map.put("random", GetRandomKey.getRandomString(5));
        map.put("pageNo",""+pageload);
        map.put("pageSize",""+pagesizeload);
        postgetMyhuihua(map,CommUtils.getPreference("token"),i);
    }
    public void getMyFirstconversation(int i){
        Map map=new HashMap();
        map.put("random", GetRandomKey.getRandomString(5));
        map.put("pageNo",""+pageload);
        map.put("pageSize",""+40);
        postgetMyhuihua(map,CommUtils.getPreference("token"),i);
    }
    private void postgetMyhuihua(Map map, String token, final int i){
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/mimc/v3/queryMsgSession"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我的会话列表myhuihuafragment  ===" +
                        "status: myhuihuaFragment" + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    if (i==1){
                        //  刷新时清空旧的数据
                        if (myhuihuaAdapter.mDataList!=null){
                            myhuihuaAdapter.mDataList.removeAll(myhuihuaAdapter.mDataList);
                            myhuihuaAdapter.notifyDataSetChanged();
                        }
                    }
                    MyConversationList myConversationList=JSON.parseObject(bean.getResultInfo(),MyConversationList.class);
                    if (myConversationList.getIs_last()==1){
                        //更新数据库数据
                        CommLogger.d("请求我的会话列表的 size："+myConversationList.getList().size());
                        new InsertAsyncTask(conversationDao).execute(myConversationList.getList());
                    }else {
                        CommLogger.d("请求我的会话列表的 size："+myConversationList.getList().size());
                        new InsertAsyncTask(conversationDao).execute(myConversationList.getList());
                    }
                } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    smartRefreshLayout.finishRefresh();
                }
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                smartRefreshLayout.finishRefresh();
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }
    /**
     * 返回前台时请求网络来更新数据，成功之后写入数据库。
     * 每次请求15条。
     */
    public void getResumeMyconversation(){
        Map map=new HashMap();
        map.put("random", GetRandomKey.getRandomString(5));
        map.put("pageNo",""+pageresume);
        map.put("pageSize",""+15);
       postgetResumeMyhuihua(map,CommUtils.getPreference("token"));
    }
    private void postgetResumeMyhuihua(Map map, String token){
        NetRequest.postFormRequestwithHeadLongtime(UrlContainer.getRequestUrl("/goods/mimc/v3/queryMsgSession"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我的会话列表onresume myhuihuafragment  ===" +
                        "status: myhuihuaFragment" + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    MyConversationList myConversationList=JSON.parseObject(bean.getResultInfo(),MyConversationList.class);
                    if (myConversationList.getIs_last()==1){
                        //更新数据库数据
                        new InsertAsyncTask(conversationDao).execute(myConversationList.getList());
                    }else {
                        new InsertAsyncTask(conversationDao).execute(myConversationList.getList());
                    }
                } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    smartRefreshLayout.finishRefresh();
                }
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    public String getDBPath() {
        return getActivity().getDatabasePath("conversation_info").getPath();
    }



    /*
    频道头像点击事件获取 频道详情
     */
    public void doGetChanneldetail(String channelid){
        Map map=new HashMap();
        map.put("channel_id",channelid);
        getChanneldetail(map,CommUtils.getPreference("token"));
    }
    private void getChanneldetail(Map map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道资料 status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    ChannelDetailBean channelDetailBean=JSON.parseObject(bean.getResultInfo(),ChannelDetailBean.class);
                    Intent intent=new Intent(getContext(), ChannelActivity.class);
                    intent.putExtra("channelid",channelDetailBean.getChannel_id());
                    intent.putExtra("channelno",channelDetailBean.getChannel_no());
                    startActivity(intent);
                } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * 时间字符串转化为 时间戳字符串，解析失败返回空串
     * @param time
     * @param format
     * @return
     */
    public static String date2TimeStamp(String time, String format){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);

            return String.valueOf(sdf.parse(time).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
    private class HuihuaAdatper extends RecyclerView.Adapter<HuihuaAdatper.ViewHolder> implements Filterable {
        public List<MyConversationList.Conversation> mDataList;
        public ArrayList<MyConversationList.Conversation> mOriginalValues;
        private final Object mLock = new Object();
        private ArrayFilter mFilter;
        public String balance;
        private HuihuaAdatper( List<MyConversationList.Conversation> mDataList) {
            this.mDataList = mDataList;
        }
        private class ViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTv,typeTv,timeTv,messageTv,unreadCountsTv;
            public ImageView iconIv;
            public LinearLayout containerLl;

            public ViewHolder(View view) {
                super(view);
                nameTv= (TextView) view.findViewById(R.id.tv_itemmyhuihua_name);
                timeTv= (TextView) view.findViewById(R.id.tv_itemmyhuihua_time);
                messageTv= (TextView) view.findViewById(R.id.tv_itemmyhuihua_message);
                iconIv= (ImageView) view.findViewById(R.id.iv_itemmyhuihua);
                typeTv= (TextView) view.findViewById(R.id.tv_itemhuihua_type);
                containerLl= (LinearLayout) view.findViewById(R.id.ll_cantainer);
                unreadCountsTv= (TextView) view.findViewById(R.id.tv_itemmyhuihua_unreadcounts);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_myhuihua, parent, false);
            return new ViewHolder(view);

        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (position<=mDataList.size()-1){
                holder.itemView.setVisibility(View.VISIBLE);
                final MyConversationList.Conversation wodehuihuaBean=mDataList.get(position);
                // 设置 私聊  0  群聊 1  频道 2 不同的布局样式。
                if (wodehuihuaBean.getMs_type().equals("0")){
                    try {
                        holder.nameTv.setText(wodehuihuaBean.getMs_title());
                    }catch (IndexOutOfBoundsException e){
                        holder.nameTv.setText(wodehuihuaBean.getMs_title());
                    }
                    holder.typeTv.setText("");
                    holder.typeTv.setVisibility(View.GONE);

                }else  if (wodehuihuaBean.getMs_type().equals("1")){
                    holder.nameTv.setText(wodehuihuaBean.getMs_title());
                    holder.typeTv.setText("");
                    holder.typeTv.setBackground(getResources().getDrawable(R.mipmap.grouptype_icon));
                    holder.typeTv.setVisibility(View.VISIBLE);

                }else if (wodehuihuaBean.getMs_type().equals("2")){
                    holder.nameTv.setText(wodehuihuaBean.getMs_title());
                    holder.typeTv.setText("");
                    holder.typeTv.setVisibility(View.VISIBLE);
                    holder.typeTv.setBackground(getResources().getDrawable(R.mipmap.channeltype_icon));

                }
                // 设置 消息未读数量
                String unreadcounts=wodehuihuaBean.getUnread_num();
                if (Integer.valueOf(unreadcounts)>99){
                    //大于 99显示 99+
                    holder.unreadCountsTv.setText("99+");
                    holder.unreadCountsTv.setVisibility(View.VISIBLE);
                }else if (Integer.valueOf(unreadcounts)>0){
                    // 大于 0 显示
                    holder.unreadCountsTv.setText(unreadcounts);
                    holder.unreadCountsTv.setVisibility(View.VISIBLE);
                }else {
                    holder.unreadCountsTv.setVisibility(View.GONE);
                }


                try {
                    //将json 转化为 lastmessagebean
                    String jsongetcontent=wodehuihuaBean.getMs_msg();
                    CommLogger.d("解码后的 信息===="+wodehuihuaBean.getMs_msg());
                    LastMsgBean lastMsgBean=JSON.parseObject(jsongetcontent,LastMsgBean.class);
                    // 频道消息的时间取自会话的 ms_time 日期字符串，需要特殊处理。
                    if (wodehuihuaBean.getMs_type().equals("2")){
                        long  timestamp = Long.valueOf(date2TimeStamp(wodehuihuaBean.getMs_time(), "yyyy-MM-dd HH:mm:ss"));
                        CommLogger.d("频道时间 timestamp"+timestamp);
                        holder.timeTv.setText(CommUtils.descriptiveData2(timestamp));
                        CommLogger.d("频道时间 timestamp 格式化"+CommUtils.descriptiveData2(timestamp));
                        // 默认显示，下面的隐私逻辑会按需隐藏
                        holder.messageTv.setVisibility(View.VISIBLE);
                        // 根据消息类型 BIZ_TYPE 处理不同业务类型的信息 在条目中的 展示
                        if (lastMsgBean.getBiz_type().equals("TEXT")){
                            String jsoncontent=new JSONObject(lastMsgBean.getMsg_content()).getString("content");
                            MsgTextBean bean=JSON.parseObject(lastMsgBean.getMsg_content(),MsgTextBean.class);
                            holder.messageTv.setText(UnicodeConvertUtil.revert(bean.getContent()));

                            CommLogger.d(" jsoncontent==："+jsoncontent+"\n bean content::"+bean.getContent());
                        }else  if (lastMsgBean.getBiz_type().equals("ATSEND")){
                            // @message 显示
                            AtSendBean atsendBean=JSON.parseObject(lastMsgBean.getMsg_content(),AtSendBean.class);
                            holder.messageTv.setText("@ "+atsendBean.getAt_title());
                        }else  if (lastMsgBean.getBiz_type().equals("VIDEO_FILE")){
                            // 视频文件
                            holder.messageTv.setText("[视频]");
                        }else  if (lastMsgBean.getBiz_type().equals("PIC_FILE")||lastMsgBean.getBiz_type().equals("PIC_FILES")){
                            // 单张 或者 多张图片
                            holder.messageTv.setText("[图片]");
                        }else if (lastMsgBean.getBiz_type().equals("COUPON")){
                            // 优惠券
                            holder.messageTv.setText("[优惠券]");
                        }else  if (lastMsgBean.getBiz_type().equals("GOODS")){
                            // 商品
                            holder.messageTv.setText("[商品]");
                        }else  if (lastMsgBean.getBiz_type().equals("TLJ")){
                            // 淘红包
                            holder.messageTv.setText("[淘红包]");
                        }else  if (lastMsgBean.getBiz_type().equals("MUSIC")){
                            //音乐
                            holder.messageTv.setText("[音乐]");
                        }else  if (lastMsgBean.getBiz_type().equals("CARD")){
                            // 名片
                            holder.messageTv.setText("[名片]");
                        }else  if (lastMsgBean.getBiz_type().equals("FILE")){
                            // 文件
                            holder.messageTv.setText("[文件]");
                        }else  if (lastMsgBean.getBiz_type().equals("BOTPAY")){
                            // 下单
                            holder.messageTv.setText("[订单]");
                        }else  if (lastMsgBean.getBiz_type().equals("VOICE")){
                            // 语音
                            holder.messageTv.setText("[语音]");
                        }else  if (lastMsgBean.getBiz_type().equals("COMMOON")){
                            // 功能
                            holder.messageTv.setText("[功能]");
                        }else  if (lastMsgBean.getBiz_type().equals("NOTICE")){
                            // 群通知
                            holder.messageTv.setText("[群通知]");
                        }else {
                            // 不支持的类型显示空
                            holder.messageTv.setText("");
                        }

                    }else {
                        holder.messageTv.setVisibility(View.VISIBLE);
                        holder.timeTv.setText(CommUtils.descriptiveData2(lastMsgBean.getMsg_timestamp()));
                        if (lastMsgBean.getBiz_type().equals("TEXT")) {
                            String jsoncontent = new JSONObject(lastMsgBean.getMsg_content()).getString("content");
                            MsgTextBean bean = JSON.parseObject(lastMsgBean.getMsg_content(), MsgTextBean.class);
                            holder.messageTv.setText(UnicodeConvertUtil.revert(bean.getContent()));
                            CommLogger.d(" jsoncontent==：" + jsoncontent + "\n bean content::" + bean.getContent());
                        } else if (lastMsgBean.getBiz_type().equals("ATSEND")) {
                            // @message 显示
                            AtSendBean atsendBean = JSON.parseObject(lastMsgBean.getMsg_content(), AtSendBean.class);
                            holder.messageTv.setText("@ " + atsendBean.getAt_title());
                        } else if (lastMsgBean.getBiz_type().equals("VIDEO_FILE")) {
                            // 视频文件
                            holder.messageTv.setText("[视频]");
                        } else if (lastMsgBean.getBiz_type().equals("PIC_FILE") || lastMsgBean.getBiz_type().equals("PIC_FILES")) {
                            // 单张 或者 多张图片
                            holder.messageTv.setText("[图片]");
                        } else if (lastMsgBean.getBiz_type().equals("COUPON")) {
                            // 优惠券
                            holder.messageTv.setText("[优惠券]");
                        } else if (lastMsgBean.getBiz_type().equals("GOODS")) {
                            // 商品
                            holder.messageTv.setText("[商品]");
                        } else if (lastMsgBean.getBiz_type().equals("TLJ")) {
                            // 淘红包
                            holder.messageTv.setText("[淘红包]");
                        } else if (lastMsgBean.getBiz_type().equals("MUSIC")) {
                            //音乐
                            holder.messageTv.setText("[音乐]");
                        } else if (lastMsgBean.getBiz_type().equals("CARD")) {
                            // 名片
                            holder.messageTv.setText("[名片]");
                        } else if (lastMsgBean.getBiz_type().equals("FILE")) {
                            // 文件
                            holder.messageTv.setText("[文件]");
                        } else if (lastMsgBean.getBiz_type().equals("BOTPAY")) {
                            // 下单
                            holder.messageTv.setText("[订单]");
                        } else if (lastMsgBean.getBiz_type().equals("VOICE")) {
                            // 语音
                            holder.messageTv.setText("[语音]");
                        } else if (lastMsgBean.getBiz_type().equals("COMMOON")) {
                            // 功能
                            holder.messageTv.setText("[功能]");
                        } else if (lastMsgBean.getBiz_type().equals("NOTICE")) {
                            // 群通知
                            holder.messageTv.setText("[群通知]");
                        } else {
                            holder.messageTv.setText("暂不支持的消息");
                        }
                    }




                    // 解析隐私模式字段，决定消息内容是否可见
                    try {
                        JSONObject  jo=new JSONObject(lastMsgBean.getMsg_content());
                        String  showtype=jo.getString("show_type");
                        String  showlist=jo.getString("show_list");
                           CommLogger.d("隐私模式消息type==="+showtype+"  "+"contained::"+CommUtils.getisContained(showlist,CommUtils.getPreference("connumber")));
                        if (showtype.equals("all")){
                            holder.messageTv.setVisibility(View.VISIBLE);
                        }else if (CommUtils.getisContained(showlist,CommUtils.getPreference("connumber"))&&showtype.equals("list")){
                            // 包含在 显示范围内 则显示
                            holder.messageTv.setVisibility(View.VISIBLE);
                        }else {
                            // 其他的，全部不可见
                            holder.messageTv.setVisibility(View.INVISIBLE);
                        }
                    }catch (JSONException e){
                        // 没有隐私字段时保持当前可见状态
                    }

                }catch (JSONException e){
                    LastMsgBean lastMsgBean=JSON.parseObject(wodehuihuaBean.getMs_msg(),LastMsgBean.class);
                    holder.messageTv.setText("");
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // 用Glide加载布局图像模板
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(false);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                requestOptions.error(R.mipmap.loadingpic);//加载失败时显示的图片
                requestOptions.placeholder(R.mipmap.loadingpic);//站位图
                Glide.with(getContext()).load(wodehuihuaBean.getMs_logo()).apply(requestOptions).into(holder.iconIv);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 按会话类型跳转到相应的 聊天页面
                        if (wodehuihuaBean.getMs_type().equals("0")){
                            Intent intent=new Intent(getContext(),ChatActivity.class);
                            intent.putExtra("account",wodehuihuaBean.getMs_to());
                            intent.putExtra("id",wodehuihuaBean.getMs_id().substring(wodehuihuaBean.getMs_id().lastIndexOf("_")).replace("_",""));
                            intent.putExtra("nickname",wodehuihuaBean.getMs_title());
                            startActivity(intent);
                        }else if (wodehuihuaBean.getMs_type().equals("1")){
                            // 群组聊天
                            Intent intent=new Intent(getContext(),MiGroupMessageAct.class);
                            intent.putExtra("groupid",wodehuihuaBean.getMs_to());
                            intent.putExtra("groupno",wodehuihuaBean.getKh_account());
                            startActivity(intent);
                        }else if (wodehuihuaBean.getMs_type().equals("2")){
                            // 频道聊天
                            Intent intent=new Intent(getContext(),ChannelActivity.class);
                            intent.putExtra("channelid",wodehuihuaBean.getMs_to());
                            intent.putExtra("channelno",wodehuihuaBean.getKh_account());
                            startActivity(intent);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showDeleteDialog(wodehuihuaBean.getId()+"",wodehuihuaBean);
                        return true;
                    }
                });
            }else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return mDataList.size()+2;
        }

        /**
         * Returns a filter that can be used to constrain data with a filtering
         * pattern.
         */
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<MyConversationList.Conversation>(
                                mDataList);
                    }
                }
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<MyConversationList.Conversation> list;
                    synchronized (mLock) {
                        list = new ArrayList<MyConversationList.Conversation>(
                                mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<MyConversationList.Conversation> values;
                    synchronized (mLock) {
                        values = new ArrayList<MyConversationList.Conversation>(
                                mOriginalValues);
                    }


                    final int count = values.size();
                    final ArrayList<MyConversationList.Conversation> newValues = new ArrayList<MyConversationList.Conversation>();

                    for (int i = 0; i < count; i++) {
                        MyConversationList.Conversation value=values.get(i);
                        String listname = value.getMs_title().toString().toLowerCase();
                        // First match against the whole, non-splitted value
                        if (listname.startsWith(prefixString)||(listname.indexOf(prefixString.toString())!=-1)) {
                            newValues.add(value);
                        } else {
                            final String[] words = listname.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with
                            // space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }
            // 实现publishResults方法。
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                mDataList = (List<MyConversationList.Conversation>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }

                CommLogger.d("筛选后的数据size"+((List<MyConversationList.Conversation>) results.values).size());
            }
        }

    }

    /**
     * 移除会话列表 条目
     * @param code
     */
    private void showDeleteDialog(String code, final MyConversationList.Conversation wodehuihuaBean){
        deleteDialog=new Dialog(getContext());
        deleteDialog.setContentView(R.layout.dialog_deletehuihua);
        Window window = deleteDialog.getWindow();
        LinearLayout deletell= (LinearLayout) window.findViewById(R.id.ll_deletehuihuadialog_delete);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp=window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.6);
        lp.gravity = Gravity.CENTER;

        deletell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSureDialog(code,wodehuihuaBean);
            }
        });
        deleteDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        deleteDialog.show();


    }
    protected void showSureDialog(final String code, final MyConversationList.Conversation wodehuihuaBean) {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("确定删除？");
        normalDialog.setNegativeButton("取消",null);
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       deleteHuihua(code,wodehuihuaBean);
                    }
                });
        normalDialog.create().show();
    }

    public void deleteHuihua(String code,final MyConversationList.Conversation wodehuihuaBean){
        postDeleteMyhuihua(new HashMap<>(),CommUtils.getPreference("token"),code,wodehuihuaBean);

    }

    private void postDeleteMyhuihua(Map map,String token,String code,final MyConversationList.Conversation wodehuihuaBean){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/removeMsgSession/"+code), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求删除会话  ===" +
                        "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // 隐藏dialog
                    if (deleteDialog!=null){
                        if (deleteDialog.isShowing()){
                            deleteDialog.dismiss();
                        }
                    }
                    // 从列表中移除
                    myhuihuaAdapter.mDataList.remove(wodehuihuaBean);
                    myhuihuaAdapter.notifyDataSetChanged();
                    //数据库移除单项
                    new DeleteOneAsynTask(conversationDao).execute(wodehuihuaBean);
                } else if(bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(bean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                }
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null){
                    if (loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            }
        });

    }


    public interface UnreadCallback{
        void getUnreadCounts(int unreadcounts);
    }
}
