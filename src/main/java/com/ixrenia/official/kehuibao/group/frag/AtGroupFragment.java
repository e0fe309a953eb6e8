/*
 * Lists the groups returned for the signed-in user and turns a tap on a group into an @-mention
 * message. Constructor arguments go into a Bundle that onCreate reads back, so they outlast
 * fragment recreation. onCreateView sets up the list, binds the host activity as CallBackListener
 * and requests the groups. The response joins the getMy entries with converted getIn entries into
 * one adapter list. A row click serializes an AtSendBean of type group and sends it through
 * UserManager as a single or group message, chosen by sendType, then passes the group name to the
 * host activity.
 */
package com.ixrenia.official.kehuibao.group.frag;

import android.content.Context;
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
import com.ixrenia.official.kehuibao.Bean.AtSendBean;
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
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AtGroupFragment extends Fragment   {
    private ListView atGroupListview;
    /**
     * Refreshed from UserManager on every row click and used only as the check that a messaging
     * user exists before sending.
     */
    private MIMCUser mimcUser;
    private MyGroupAdapter myGroupAdapter;
    private LoadingDialog loadingDialog;
    private RelativeLayout nodataRl;


    //消息内容
    private String version;        //版本号
    private String reply;          //是否能回复
    private String showType;          //留言对象类型
    private String showList;        //留言对象列表
    /**
     * 2 and 3 both go to sendGroupMsghoutai and differ only in its boolean argument, false for 2
     * and true for 3; any other value, including the default 0, makes a click send nothing.
     */
    private int sendType;       //是单聊消息还是群聊消息 1是单聊 2、3是群聊
    /**
     * Parsed with Long.parseLong for types 2 and 3, so group sends need it to be a decimal number;
     * type 1 passes it as text.
     */
    private String sendId;
    private String sendNumber;
    private String nickNameStr; //自己的nick
    private String logoStr;
    private String connumberStr; //自己的id
    /**
     * Set in onCreateView by casting the host activity, which therefore has to implement
     * CallBackListener or the cast throws ClassCastException.
     */
    CallBackListener callBackListener;

    /**
     * Used by the framework on recreation; the fields are then restored from the arguments in
     * onCreate.
     */
    public AtGroupFragment() {
    }

    /**
     * Fills the fields and writes the same values into the arguments Bundle under the keys
     * onCreate reads, so key names must stay in step in both methods.
     */
    public AtGroupFragment(int sendType,String version,String reply,String showType,String showList,
                           String sendId,String sendNumber,String nickNameStr,String logoStr,String connumberStr){
        this.version=version;
        this.reply=reply;
        this.showType=showType;
        this.showList=showList;
        this.sendType=sendType;
        this.sendId=sendId;
        this.sendNumber=sendNumber;
        this.nickNameStr=nickNameStr;
        this.logoStr=logoStr;
        this.connumberStr=connumberStr;
        Bundle args=new Bundle();
        args.putInt("sendType",sendType);
        args.putString("version",version);
        args.putString("reply",reply);
        args.putString("showType",showType);
        args.putString("showList",showList);
        args.putString("sendId",sendId);
        args.putString("sendNumber",sendNumber);
        args.putString("nickNameStr",nickNameStr);
        args.putString("logoStr",logoStr);
        args.putString("connumberStr",connumberStr);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only if the fragment was built with the no-argument constructor and no arguments
        // were set; the fields then keep their defaults.
        Bundle args=getArguments();
        if (args!=null) {
            sendType=args.getInt("sendType");
            version=args.getString("version");
            reply=args.getString("reply");
            showType=args.getString("showType");
            showList=args.getString("showList");
            sendId=args.getString("sendId");
            sendNumber=args.getString("sendNumber");
            nickNameStr=args.getString("nickNameStr");
            logoStr=args.getString("logoStr");
            connumberStr=args.getString("connumberStr");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.frag_atgroup,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        // Must be set before any row is clicked, because every click handler calls through this
        // reference.
        callBackListener = (CallBackListener) getActivity();


        atGroupListview=view.findViewById(R.id.lv_atgroup);
        nodataRl=view.findViewById(R.id.rl_nodata_atgroup);
        myGroupAdapter=new MyGroupAdapter(getContext(),1);
        atGroupListview.setDivider(null);
        atGroupListview.setAdapter(myGroupAdapter);

        // Called on every view creation, so the group list is fetched again each time this
        // fragment's view is rebuilt.
        getMygroup();

        return view;
    }

    public void getMygroup(){
        // No form fields are sent; the request carries only the token read from preferences.
        Map map=new HashMap();
        String token= CommUtils.getPreference("token");
        postgetMygroup(map,token);
    }

    //获取我的群组
    private void postgetMygroup(Map map,String token){
        // Shown before the call; both callbacks close it only if it is still showing.
        loadingDialog.show();
        String url= UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());

                // 0000 is handled as success; unlike the contacts list, resultInfo is parsed as
                // one MygroupBean object holding two lists.
                if(resultBean.getResultCode().equals("0000")){
                    MygroupBean mybean=JSON.parseObject(resultBean.getResultInfo(),MygroupBean.class);
                    CommLogger.d("请求我加入的群组      size==  "+(mybean.getMy()==null?0:mybean.getMy().size()));
                    // Entries from getMy come first and converted getIn entries follow, e.g. 2
                    // from getMy and 3 from getIn give 5 rows, the first two from getMy.
                    List<MygroupBean.My> mylist=new ArrayList<>();
                    if(mybean.getMy()!=null&&mybean.getMy().size()>0){
                        mylist.addAll(mybean.getMy());
                    }

                    // getIn entries are converted because the adapter holds only MygroupBean.My
                    // items.
                    if(mybean.getIn()!=null&&mybean.getIn().size()>0){
                        mylist.addAll(getMylist(mybean.getIn()));

                    }
                    // When both lists are null or empty the placeholder is shown and the list
                    // hidden; the adapter keeps its previous list.
                    if(mylist.size()>0){
                        myGroupAdapter.list=mylist;
                        myGroupAdapter.notifyDataSetChanged();
                        nodataRl.setVisibility(View.GONE);
                        atGroupListview.setVisibility(View.VISIBLE);
                    }else{
                        nodataRl.setVisibility(View.VISIBLE);
                        atGroupListview.setVisibility(View.GONE);
                    }
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AtGroupFragment.this.getContext());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached after every result branch, so the dialog closes whatever code the server
                // returned.
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //并不是我管理的群组
    private List<MygroupBean.My> getMylist(List<MygroupBean.In> inlist){
        List<MygroupBean.My> mylist=new ArrayList<>();
        for (int i=0;i<inlist.size();i++){
            MygroupBean.My bean =new MygroupBean.My();
            bean.setGroup_id(inlist.get(i).getGroup_id());
            bean.setGroup_name(inlist.get(i).getGroup_name());
            bean.setGroup_no(inlist.get(i).getGroup_no());
            bean.setHeadImg(inlist.get(i).getHeadImg());
            bean.setOwnerAccount(inlist.get(i).getOwnerAccount());

            mylist.add(bean);
        }
        return mylist;
    }

    /**
     * Backed by the public list field, which is null until the first successful load, so getCount
     * returns 0 until then.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        private View itemView;
        private String content;
        public List<MygroupBean.My> list;
        private Context context;
        private int messagetype;
        private boolean ispindao;

        public MyGroupAdapter(Context context,int messagetype) {
            super(context);
            this.context=context;
            this.messagetype=messagetype;
        }

        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list==null?null:list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views handed back for reuse already carry a ViewCache in their tag, so only new rows
            // are inflated.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_mygroup,null);
            }
            viewCache=getViewCache(convertView);
            final MygroupBean.My guanjBean=list.get(position);
            // Only the group name is shown; it is also used as the mention title and as the name
            // passed to the callback.
            viewCache.nameTv.setText(guanjBean.getGroup_name());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            // The same loading image is shown while the head image loads and if it fails; results
            // are cached in memory and on disk.
            Glide.with(AtGroupFragment.this.getContext())
                    .load(guanjBean.getHeadImg())
                    .apply(options)
                    .into(viewCache.imageView);

            // Replaced on every bind so a recycled row sends the group it currently shows, not the
            // one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserManager manager=UserManager.getInstance();
                    mimcUser=manager.getMIMCUser();
                    // The payload holds the conversation settings from the arguments, at_type
                    // group, the group name as title and group_no as at_no, serialized to JSON
                    // with fastjson.
                    AtSendBean atSendBean=new AtSendBean();
                    atSendBean.setVersion(version);
                    atSendBean.setReply(reply);
                    atSendBean.setShow_type(showType);
                    atSendBean.setShow_list(showList);
                    atSendBean.setAt_type("group");
                    atSendBean.setAt_title(guanjBean.getGroup_name());
                    atSendBean.setAt_no(guanjBean.getGroup_no());
                    String atmsg= JSON.toJSONString(atSendBean);
                    // Without a messaging user the click neither sends nor notifies the host.
                    if(mimcUser!=null){
                        if (sendType==1) {
                            // Encodes with the platform default charset and passes sendNumber
                            // before connumberStr, the reverse of the group calls, which also use
                            // UTF-8.
                            manager.sendMsghoutai(sendId, atmsg.getBytes(), "ATSEND",nickNameStr,logoStr,
                                    sendNumber,connumberStr);
                            // The host is told of the choice only after the send call has
                            // returned.
                            callBackListener.chooseGroupAt(guanjBean.getGroup_name());
                        }else if (sendType==2) {
                            try {
                                // If UTF-8 encoding throws, the stack trace is printed and the
                                // callback is skipped.
                                manager.sendGroupMsghoutai(Long.parseLong(sendId), atmsg.getBytes("UTF-8"), "ATSEND",false,
                                        nickNameStr,logoStr,connumberStr,sendNumber);
                                callBackListener.chooseGroupAt(guanjBean.getGroup_name());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else if (sendType==3){
                            try {
                                // Identical to type 2 apart from true as the fourth argument.
                                manager.sendGroupMsghoutai(Long.parseLong(sendId), atmsg.getBytes("UTF-8"), "ATSEND",true,
                                        nickNameStr,logoStr,connumberStr,sendNumber);
                                callBackListener.chooseGroupAt(guanjBean.getGroup_name());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Builds the cache once per row view and keeps it in the tag for later binds.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }
            return cache;
        }

        /**
         * Holds only the name and icon views; the phone text view that AtContactsFragment fills in
         * the same layout is never looked up here.
         */
        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;
            public ViewCache(View baseView) {
                nameTv=baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView=baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

    }

    /**
     * Implemented by the host activity, which receives the tapped group's name after the mention
     * has been sent.
     */
    public interface CallBackListener {
        void chooseGroupAt(String groupName);
    }
}
