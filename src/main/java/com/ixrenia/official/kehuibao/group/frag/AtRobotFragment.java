/*
 * Lists robots fetched from the server and, when one is tapped, sends a JSON "at" message naming
 * that robot through the IM user manager, then tells the host activity which robot was chosen. The
 * message settings and the target (sendType, sendId and the display fields) come in through the
 * constructor, are stored in the arguments, and are read back in onCreate. onCreateView builds the
 * list and adapter and starts the robot request, and the response callback either fills the
 * adapter or shows the no-data view. Each row's click handler reads the fragment fields at tap
 * time, so those fields must already be set.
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
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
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

public class AtRobotFragment extends Fragment {
    private ListView atGroupListview;
    private RelativeLayout nodataRl;
    private MyGroupAdapter myGroupAdapter;
    private LoadingDialog loadingDialog;
    private String reply;
    private String version;
    private String showType;
    private String showList;
    /**
     * Selects the send route in the row click handler: 1 calls sendMsghoutai with sendId as a
     * string, 2 and 3 call sendGroupMsghoutai with sendId parsed as a long and the boolean flag
     * false or true, and any other value sends nothing.
     */
    private int sendType;
    private String sendId;
    private String sendNumber;
    private String nickNameStr;
    private String logoStr;
    private String connumberStr;
    private MIMCUser mimcUser;
    /**
     * Set to the host activity in onCreateView; chooseRobotAt is called on it after each send.
     */
    CallBackListener callBackListener;

    /**
     * Lets the system recreate the fragment; the fields are then restored from the saved arguments
     * in onCreate.
     */
    public AtRobotFragment() {
    }

    /**
     * Stores the values both in fields and in the arguments bundle, so a fragment recreated
     * through the empty constructor gets the same values back in onCreate.
     */
    public AtRobotFragment(int sendType,String version, String reply, String showType, String showList, String sendId, String sendNumber, String nickNameStr, String logoStr, String connumberStr) {
        this.version = version;
        this.reply = reply;
        this.showType = showType;
        this.showList = showList;
        this.sendType = sendType;
        this.sendId = sendId;
        this.sendNumber = sendNumber;
        this.nickNameStr = nickNameStr;
        this.logoStr = logoStr;
        this.connumberStr = connumberStr;
        Bundle args = new Bundle();
        args.putInt("sendType", sendType);
        args.putString("version", version);
        args.putString("reply", reply);
        args.putString("showType", showType);
        args.putString("showList", showList);
        args.putString("sendId", sendId);
        args.putString("sendNumber", sendNumber);
        args.putString("nickNameStr", nickNameStr);
        args.putString("logoStr", logoStr);
        args.putString("connumberStr", connumberStr);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the empty constructor was used without setArguments; the
        // fields then keep their defaults, null and 0 for sendType, which matches no send route.
        Bundle args = getArguments();
        if (args != null) {
            sendType = args.getInt("sendType");
            version = args.getString("version");
            reply = args.getString("reply");
            showType = args.getString("showType");
            showList = args.getString("showList");
            sendId = args.getString("sendId");
            sendNumber = args.getString("sendNumber");
            nickNameStr = args.getString("nickNameStr");
            logoStr = args.getString("logoStr");
            connumberStr = args.getString("connumberStr");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_atrobot, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        // The host activity must implement CallBackListener, otherwise this cast throws
        // ClassCastException.
        callBackListener = ((CallBackListener) getActivity());
        atGroupListview = view.findViewById(R.id.lv_atrobot);
        nodataRl = view.findViewById(R.id.rl_nodata_atrobot);
        // The adapter starts with a null list, so getCount returns 0 and the list stays empty
        // until the response arrives.
        myGroupAdapter = new MyGroupAdapter(getContext(), 1);
        atGroupListview.setDivider(null);
        atGroupListview.setAdapter(myGroupAdapter);
        // Runs on every view creation, so each new view of this fragment reloads the robots.
        doGetRobotList();
        return view;
    }


    public void doGetRobotList() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("app_title", "");
        param.put("use", "0");
        postGetRobotList(param, CommUtils.getPreference("token"));
    }

    private void postGetRobotList(Map params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表 列表返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                // Only result code "0000" fills the list; "1414" and "1313" log the user out and
                // show the server message, and any other code only shows the message.
                if (resultBean.getResultCode().equals("0000")) {

                    List<RobotListBean> robotListBeanList = JSON.parseArray(resultBean.getResultInfo(), RobotListBean.class);
                    if (robotListBeanList.size() > 0) {
                        // Replacing the list and then calling notifyDataSetChanged makes the
                        // ListView query getCount and getView again with the new rows.
                        myGroupAdapter.list = robotListBeanList;
                        myGroupAdapter.notifyDataSetChanged();
                        nodataRl.setVisibility(View.GONE);
                        atGroupListview.setVisibility(View.VISIBLE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                        atGroupListview.setVisibility(View.GONE);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // The dialog is dismissed, if showing, after every response branch and also on
                // network failure.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Binds RobotListBean rows into item_mygroup views, showing each robot's title and logo, and
     * makes the whole row trigger the send action.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        public List<RobotListBean> list;
        private Context context;
        private View itemView;
        private ViewCache viewCache;
        private int messagetype;
        private boolean ispindao;
        private String content;

        public MyGroupAdapter(Context context, int messagetype) {
            super(context);
            this.context = context;
            this.messagetype = messagetype;
        }

        @Override
        public int getCount() {
            // A null list counts as empty so the ListView can be attached before any data arrives.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused as it is; a new one is inflated only when none is
            // passed in.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mygroup, null);
            }

            // The holder is kept in the view's tag, so findViewById runs once per inflated row and
            // not on every bind.
            viewCache = getViewCache(view);
            final RobotListBean robotListBean = list.get(i);
            viewCache.nameTv.setText(robotListBean.getApp_title());

            RequestOptions options = new RequestOptions();
            // 不跳过内存缓存

            options.skipMemoryCache(false);
            // 磁盘缓存所有图片
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // 设置图片加载的优先级
            options.priority(Priority.HIGH);
            // 设置加载出错显示的图片
            options.error(R.mipmap.loadingpic);
            // 设置加载中显示的图片
            options.placeholder(R.mipmap.loadingpic);
            // Loads the row's logo URL into the cached image view through Glide, bound to the
            // fragment's context, with the placeholder and error image set above.
            Glide.with(AtRobotFragment.this.getContext())
                    .load(robotListBean.getApp_logo())
                    .apply(options)
                    .into(viewCache.imageView);

            // The listener is set again on every bind, so a recycled view always sends the robot
            // at its current position, not the one it showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserManager userManager = UserManager.getInstance();
                    mimcUser = userManager.getMIMCUser();
                    // The payload copies the fragment's version, reply, show type and show list,
                    // marks at_type as "bot" and names the robot by its title and app id; it is
                    // serialized to JSON and sent as bytes.
                    AtSendBean atSendBean = new AtSendBean();
                    atSendBean.setVersion(version);
                    atSendBean.setReply(reply);
                    atSendBean.setShow_type(showType);
                    atSendBean.setShow_list(showList);
                    atSendBean.setAt_type("bot");
                    atSendBean.setAt_title(robotListBean.getApp_title());
                    atSendBean.setAt_no(robotListBean.getApp_id());
                    String atContent = JSON.toJSONString(atSendBean);
                    // When the user manager has no MIMC user, nothing is sent and the callback is
                    // not called.
                    if (mimcUser != null) {
                        if (sendType == 1) {
                            // This route encodes the JSON with the platform default charset, while
                            // routes 2 and 3 encode it with UTF-8.
                            userManager.sendMsghoutai(sendId, atContent.getBytes(), "ATSEND", nickNameStr, logoStr, sendNumber, connumberStr);
                            callBackListener.chooseRobotAt(robotListBean.getApp_title());
                        } else if (sendType == 2) {
                            try {
                                // sendId must be a decimal long here, for example "1024" becomes
                                // 1024; the callback runs only after the send call returns without
                                // throwing.
                                userManager.sendGroupMsghoutai(Long.parseLong(sendId), atContent.getBytes("UTF-8"), "ATSEND", false, nickNameStr, logoStr, connumberStr, sendNumber);
                                callBackListener.chooseRobotAt(robotListBean.getApp_title());

                            } catch (UnsupportedEncodingException e) {
                                // UTF-8 is a charset every Java platform must support, so this
                                // branch is not reached in practice.
                                e.printStackTrace();
                            }
                        } else if (sendType == 3) {
                            try {
                                userManager.sendGroupMsghoutai(Long.parseLong(sendId), atContent.getBytes("UTF-8"), "ATSEND", true, nickNameStr, logoStr, connumberStr, sendNumber);
                                callBackListener.chooseRobotAt(robotListBean.getApp_title());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });


            return view;
        }

        /**
         * Creates and stores the holder the first time a view is bound; later binds of the same
         * view read it back from the tag.
         */
        private ViewCache getViewCache(View view) {
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View baseView) {
                this.nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                this.imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }
    }
    /**
     * Implemented by the host activity to learn the title of the robot that was just sent as an at
     * message.
     */
    public interface CallBackListener {
        void chooseRobotAt(String robotName);

    }
}
