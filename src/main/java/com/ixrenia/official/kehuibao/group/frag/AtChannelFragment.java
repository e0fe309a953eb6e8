/*
 * Shows the user's channel groups in a list and, when one is tapped, sends an ATSEND message
 * naming that channel through the IM user manager. The ten send parameters arrive through the
 * constructor, are copied into the argument Bundle, and are read back in onCreate so they survive
 * recreation through the no-argument constructor. onCreateView builds the list and starts
 * getMygroup, which posts a form request and fills the adapter from the response. A tapped row is
 * serialized as an AtSendBean with fastjson, sent by the method sendType selects, and then
 * reported to the host activity through CallBackListener.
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

public class AtChannelFragment extends Fragment {
    private ListView atGroupListview;//群组列表
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    private MyGroupAdapter myGroupAdapter;

    private String version;
    private String reply;
    private String showType;
    private String showList;
    /**
     * Chooses the send path on tap: 1 calls sendMsghoutai with sendId as a string, while 2 and 3
     * call sendGroupMsghoutai with sendId parsed as a long and the flag false or true. Any other
     * value sends nothing.
     */
    private int sendType;
    private String sendId;
    private String sendNumber;
    private String nickNameStr;
    private String logoStr;
    private String connumberStr;
    /**
     * Read again from UserManager on every tap; when it is null no message is sent and the host is
     * not called back.
     */
    private MIMCUser mimcUser;

    /**
     * Set to the host activity in onCreateView, so that activity must implement CallBackListener
     * or the cast throws ClassCastException.
     */
    CallBackListener callBackListener;

    /**
     * Used by the framework when it recreates the fragment; the fields are then filled from the
     * arguments in onCreate.
     */
    public AtChannelFragment() {
    }

    /**
     * Keeps the values in fields for immediate use and also in the argument Bundle, whose keys
     * must match the ones read back in onCreate.
     */
    public AtChannelFragment(int sendType,String version,String reply,String showType,String showList,String sendId,String sendNumber,String nickNameStr,String logoStr,String connumberStr) {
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
        // After recreation the fields start empty, so they are restored from the arguments; a
        // missing key yields null, or 0 for sendType.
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
        View view=inflater.inflate(R.layout.frag_atchannel,container,false);
        // The dialog is shown around the group request and dismissed in both the success and
        // failure callbacks.
        loadingDialog= LoadingDialog.getInstance(getContext());
        callBackListener=(CallBackListener) getActivity();
        atGroupListview=(ListView) view.findViewById(R.id.lv_atchannel);
        nodataRl=(RelativeLayout)view.findViewById(R.id.rl_nodata_atchannel);
        myGroupAdapter=new MyGroupAdapter(getContext(),1);
        atGroupListview.setDivider(null);
        atGroupListview.setAdapter(myGroupAdapter);
        // Runs each time the view is created, so a page whose view was destroyed fetches its list
        // again.
        getMygroup();
        return view;
    }

    //获取我的群组
    public void getMygroup(){
        // Only groups of type channel are requested, and the saved token is sent as the request
        // header.
        Map<String, String> map = new HashMap<>();
        map.put("group_type", "channel");
        postgetMygroup(map, CommUtils.getPreference("token"));
    }

    private void postgetMygroup(Map<String, String> map, String head) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), head, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The reply is an envelope whose resultInfo holds a JSON string that is parsed a
                // second time into MygroupBean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组" + "  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // 0000 is handled as success; 1414 and 1313 show the message and log the user out;
                // any other code only shows the message.
                if (resultBean.getResultCode().equals("0000")) {
                    MygroupBean myBeans = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的群组      " + "size==" + "  " + (myBeans.getMy() == null ? 0 : myBeans.getMy().size()));
                    // Copying into a fresh list turns a null or empty my field into an empty list,
                    // which selects the empty-state branch below.
                    List<MygroupBean.My> lists = new ArrayList<>();
                    if (myBeans.getMy() != null && myBeans.getMy().size() > 0) {
                        lists.addAll(myBeans.getMy());
                    }
                    if(lists.size()>0)
                    {
                        // The adapter's list is replaced rather than appended to, so each load
                        // shows only the latest result.
                        myGroupAdapter.list=lists;
                        myGroupAdapter.notifyDataSetChanged();

                        nodataRl.setVisibility(View.GONE);
                        atGroupListview.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // With no channels the empty-state layout takes the list's place; the
                        // adapter keeps whatever list it held before.
                        nodataRl.setVisibility(View.VISIBLE);
                        atGroupListview.setVisibility(View.GONE);
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AtChannelFragment.this.getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed after every result code, including the logout case, so the dialog does
                // not stay over the page.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure the list and the empty state are left as they were.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Maps each In entry to a My entry, copying id, name, number, head image and owner account; an
     * empty input gives an empty list.
     */
    private List<MygroupBean.My> getMylist(List<MygroupBean.In> lists) {
        List<MygroupBean.My> mylist = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            MygroupBean.My my = new MygroupBean.My();
            my.setGroup_id(lists.get(i).getGroup_id());
            my.setGroup_name(lists.get(i).getGroup_name());
            my.setGroup_no(lists.get(i).getGroup_no());
            my.setHeadImg(lists.get(i).getHeadImg());
            my.setOwnerAccount(lists.get(i).getOwnerAccount());
            mylist.add(my);
        }
        return mylist;
    }

    /**
     * Binds the channel list to item_mygroup rows, reusing row views and their ViewCache through
     * the view tag.
     */
    class MyGroupAdapter extends MyBaseAdapter {

        public List<MygroupBean.My> list;
        private boolean ispindao;
        private Context context;
        private View itemView;

        private int messagetype;

        private String content;

        private ViewCache viewCache;

        public MyGroupAdapter(Context context,int messagetype) {
            super(context);
            this.context=context;
            this.messagetype=messagetype;
        }

        @Override
        public int getCount() {
            // A null list, as before the first successful load, counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null)
            {
                // Inflated with no parent, so the row takes its layout parameters from the
                // ListView when attached.
                convertView=mInflater.inflate(R.layout.item_mygroup,null);
            }
            // The cache lives in the row's tag, so findViewById runs only once per inflated row.
            viewCache=getViewCache(convertView);
            MygroupBean.My my = list.get(position);
            viewCache.nameTv.setText(my.getGroup_name());
            // Memory and disk caching stay on, and one image serves as both placeholder and error
            // fallback, so a missing or failed head image still shows a picture.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(AtChannelFragment.this.getContext()).load(my.getHeadImg()).apply(options).into(viewCache.imageView);

            // The listener is set again on every bind because a recycled row must send the channel
            // now at this position, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        UserManager userManager = UserManager.getInstance();
                        mimcUser=userManager.getMIMCUser();
                        AtSendBean atSendBean=new AtSendBean();
                        atSendBean.setVersion(version);
                        atSendBean.setReply(reply);
                        atSendBean.setShow_type(showType);
                        atSendBean.setShow_list(showList);
                        atSendBean.setAt_type("channel");
                        atSendBean.setAt_title(my.getGroup_name());
                        atSendBean.setAt_no(my.getGroup_no());
                        // The JSON is built before the user check and carries version, reply, the
                        // show settings, and the channel's name and number.
                        String atsend=JSON.toJSONString(atSendBean);
                        if(mimcUser!=null)
                        {
                            if(sendType==1)
                            {
                                // Encodes with the platform default charset, while types 2 and 3
                                // encode as UTF-8.
                                userManager.sendMsghoutai(sendId,atsend.getBytes(), "ATSEND",nickNameStr,logoStr,sendNumber,connumberStr);
                                callBackListener.chooseChannelAt(my.getGroup_name());
                            }
                            else if(sendType==2)
                            {
                                try {
                                    // sendId must hold a decimal long here or parseLong throws
                                    // NumberFormatException; the host is called back only after
                                    // the send call returns.
                                    userManager.sendGroupMsghoutai(Long.parseLong(sendId),atsend.getBytes("UTF-8"),"ATSEND",false,nickNameStr,logoStr,connumberStr,sendNumber);
                                    callBackListener.chooseChannelAt(my.getGroup_name());
                                } catch (UnsupportedEncodingException e) {
                                    // If UTF-8 encoding fails, neither the send nor the callback
                                    // happens.
                                    e.printStackTrace();
                                }
                            }
                            else if(sendType==3)
                            {
                                try {
                                    userManager.sendGroupMsghoutai(Long.parseLong(sendId),atsend.getBytes("UTF-8"),"ATSEND",true,nickNameStr,logoStr,connumberStr,sendNumber);
                                    callBackListener.chooseChannelAt(my.getGroup_name());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                }
            });

            return convertView;
        }

        private ViewCache getViewCache(View view)
        {
            // Returns the cache stored on the row, creating and tagging one the first time that
            // row is bound.
            ViewCache viewCache=(ViewCache)view.getTag();
            if(viewCache==null)
            {
                viewCache=new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache
        {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View view)
            {
                nameTv=(TextView)view.findViewById(R.id.tv_mygroupitem_name);
                imageView=(ImageView)view.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

    }

    /**
     * Implemented by the host activity to learn the chosen channel's name after its message has
     * been sent.
     */
    public interface CallBackListener
    {
        public void chooseChannelAt(String name);

    }
}
