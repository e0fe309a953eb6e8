/*
 * Loads the signed-in user's contacts from the server into a list and turns a tap on a row into an
 * @-mention message. Constructor arguments are stored in a Bundle and read back in onCreate, so
 * they survive when the framework recreates the fragment. onCreateView builds the list, binds the
 * host activity as CallBackListener and starts the request, and the response callback fills the
 * adapter. A row click serializes an AtSendBean and sends it through UserManager as a single or
 * group message, chosen by sendType. It then passes the shown name to the host activity.
 */
package com.ixrenia.official.kehuibao.group.frag;

import android.content.Context;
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
import com.ixrenia.official.kehuibao.Bean.AtSendBean;
import com.ixrenia.official.kehuibao.Bean.OnlineContactsBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AtContactsFragment extends Fragment   {
    private ListView atGroupListview;
    /**
     * Read again from UserManager on every row click and used only to check that a messaging user
     * exists before anything is sent.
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
     * Values 2 and 3 both call sendGroupMsghoutai and differ only in the boolean passed, false for
     * 2 and true for 3; any other value, including the default 0, makes a row click send nothing
     * and skip the callback.
     */
    private int sendType;       //是单聊消息还是群聊消息 1是单聊 2、3是群聊
    /**
     * Passed as text for type 1 but parsed with Long.parseLong for types 2 and 3, so for group
     * sends it must hold a decimal number.
     */
    private String sendId;
    private String sendNumber;
    private String nickNameStr; //自己的nick
    private String logoStr;
    private String connumberStr; //自己的id
    /**
     * Assigned in onCreateView by casting the host activity, so the activity must implement
     * CallBackListener or that cast throws ClassCastException.
     */
    CallBackListener callBackListener;

    /**
     * Used when the framework recreates the fragment; the fields are then filled from the saved
     * arguments in onCreate.
     */
    public AtContactsFragment() {
    }

    /**
     * Sets the fields directly and also writes them into the arguments Bundle under the same keys
     * onCreate reads, so a renamed key must be changed in both places.
     */
    public AtContactsFragment(int sendType,String version,String reply,String showType,String showList,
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
        // Arguments are null only when the no-argument constructor was used without setArguments;
        // the fields then keep their defaults.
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
        View view= inflater.inflate(R.layout.frag_atcontacts,container,false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        callBackListener = (CallBackListener) getActivity();


        atGroupListview=view.findViewById(R.id.lv_atcontacts);
        nodataRl=view.findViewById(R.id.rl_nodata_atcontacts);
        myGroupAdapter=new MyGroupAdapter(getContext(),1);
        atGroupListview.setDivider(null);
        atGroupListview.setAdapter(myGroupAdapter);

        // The request is sent each time the view is created, so coming back to this fragment
        // reloads the list.
        doGetonlineContacts();
        return view;
    }

    //请求线上联系人
    public void doGetonlineContacts(){
        // The form map stays empty; only the token stored in preferences under the key token goes
        // with the request.
        Map map=new HashMap();
        String token= CommUtils.getPreference("token");
        getOnlineContacts(map,token);
    }

    private void getOnlineContacts(Map map,String token){
        // Shown before the call; both callbacks close it, checking isShowing first so a dialog
        // already closed is left alone.
        loadingDialog.show();
        String url= UrlContainer.getRequestUrl("/goods/relation/getContact/v1");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean=JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 线上联系人 status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());

                // Result code 0000 is handled as success, and resultInfo is parsed as a JSON array
                // of OnlineContactsBean.
                if(resultBean.getResultCode().equals("0000")){
                    List<OnlineContactsBean> list=JSON.parseArray(resultBean.getResultInfo(),OnlineContactsBean.class);
                    // With an empty array the placeholder layout is shown and the list hidden; the
                    // adapter keeps whatever list it had before.
                    if(list.size()>0){
                        // The adapter reads this public field directly in getCount and getView, so
                        // assigning it and then calling notifyDataSetChanged is what redraws the
                        // rows.
                        myGroupAdapter.list=list;
                        myGroupAdapter.notifyDataSetChanged();
                        nodataRl.setVisibility(View.GONE);
                        atGroupListview.setVisibility(View.VISIBLE);
                    }else{
                        nodataRl.setVisibility(View.VISIBLE);
                        atGroupListview.setVisibility(View.GONE);
                    }
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AtContactsFragment.this.getContext());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after each of the three result branches, so the dialog closes whatever code
                // came back.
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


    /**
     * Rows come from the public list field, which stays null until the first successful load, so
     * getCount reports 0 until then.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        private View itemView;
        private String content;
        public List<OnlineContactsBean> list;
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
            // A recycled row keeps its ViewCache in the view tag, so only new rows are inflated
            // and have their child views looked up.
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_mygroup,null);
            }
            viewCache=getViewCache(convertView);
            final OnlineContactsBean guanjBean=list.get(position);
            // With no card name the contact name alone is shown; with both, the card name comes
            // first and the contact name follows in parentheses, e.g. card A and contact B give
            // A(B); with only a card name, that name alone.
            if(TextUtils.isEmpty(guanjBean.getCard_name())){
                viewCache.nameTv.setText(guanjBean.getContact_name());
            }else{
                if(!TextUtils.isEmpty(guanjBean.getContact_name())){
                    viewCache.nameTv.setText(guanjBean.getCard_name()+"("+guanjBean.getContact_name()+")");
                }else{
                    viewCache.nameTv.setText(guanjBean.getCard_name());
                }
            }

            // Read back from the TextView so the mention title and the name handed to the callback
            // match exactly what the row shows.
            final String nameStr=viewCache.nameTv.getText().toString();

            // One image serves as the placeholder while loading and as the fallback when the logo
            // URL fails; results are cached in memory and on disk.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(AtContactsFragment.this.getContext())
                    .load(guanjBean.getCard_logo())
                    .apply(options)
                    .into(viewCache.imageView);

            // Set on every bind because item_mygroup is also the row layout AtGroupFragment uses,
            // whose ViewCache never touches this text view.
            viewCache.phoneTv.setVisibility(View.VISIBLE);
            viewCache.phoneTv.setText(guanjBean.getContact_mobile());



            // A new listener is set on every bind so that a recycled row captures its current bean
            // and label instead of those of the row it last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserManager manager=UserManager.getInstance();
                    mimcUser=manager.getMIMCUser();
                    // The payload carries the conversation settings from the arguments plus
                    // at_type person, the shown label as title and the contact number as at_no,
                    // and fastjson serializes it to JSON.
                    AtSendBean atSendBean=new AtSendBean();
                    atSendBean.setVersion(version);
                    atSendBean.setReply(reply);
                    atSendBean.setShow_type(showType);
                    atSendBean.setShow_list(showList);
                    atSendBean.setAt_type("person");
                    atSendBean.setAt_title(nameStr);
                    atSendBean.setAt_no(guanjBean.getContact_no());
                    String atmsg= JSON.toJSONString(atSendBean);
                    // Without a messaging user nothing is sent and the host activity is not told
                    // of the choice.
                    if(mimcUser!=null){
                        if (sendType==1) {
                            // The single send encodes with the platform default charset and passes
                            // sendNumber before connumberStr, while the group calls below use
                            // UTF-8 and put those two the other way round.
                            manager.sendMsghoutai(sendId, atmsg.getBytes(), "ATSEND",nickNameStr,logoStr,
                                    sendNumber,connumberStr);
                            // The host is notified only after the send call returns, with the same
                            // label used as the mention title.
                            callBackListener.chooseContactsAt(nameStr);
                        }else if (sendType==2) {
                            try {
                                // An UnsupportedEncodingException skips the callback and only
                                // prints the stack trace.
                                manager.sendGroupMsghoutai(Long.parseLong(sendId), atmsg.getBytes("UTF-8"), "ATSEND",false,
                                        nickNameStr,logoStr,connumberStr,sendNumber);
                                callBackListener.chooseContactsAt(nameStr);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else if (sendType==3){
                            try {
                                // Same as type 2 except that true is passed as the fourth
                                // argument.
                                manager.sendGroupMsghoutai(Long.parseLong(sendId), atmsg.getBytes("UTF-8"), "ATSEND",true,
                                        nickNameStr,logoStr,connumberStr,sendNumber);
                                callBackListener.chooseContactsAt(nameStr);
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
         * Creates the cache once per row view and stores it in the tag; later binds of the same
         * view reuse it.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache cache = (ViewCache) convertView.getTag();
            if (cache == null) {
                cache = new ViewCache(convertView);
                convertView.setTag(cache);
            }
            return cache;
        }

        private final class ViewCache {
            public TextView nameTv,phoneTv;
            public ImageView imageView;
            public ViewCache(View baseView) {
                nameTv=baseView.findViewById(R.id.tv_mygroupitem_name);
                phoneTv=baseView.findViewById(R.id.tv_mygroupitem_phone);
                imageView=baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

    }

    /**
     * Implemented by the host activity, which receives the label of the tapped contact after the
     * mention has been sent.
     */
    public interface CallBackListener {
        void chooseContactsAt(String contactName);
    }
}
