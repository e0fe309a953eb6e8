/*
 * Shows the robot list on one tab, with a search box, a QR scanner and per-robot use and share
 * actions, all driven by form requests through NetRequest that share one loading dialog. When a
 * token is stored, the balance is fetched first and its success requests the robot list with that
 * balance; without a token the list is requested with no token, and each load re-runs the
 * adapter's filter on the current search text. Using a robot queries its bound groups and
 * channels, then either shows a chooser or goes through location permission, a Baidu location fix,
 * group creation and robot binding, ending in the group chat. The robot's name, logo and relation
 * code wait in fields between these asynchronous steps. Scanned codes are checked by the server,
 * whose returned type decides which screen opens, and sharing sends a WeChat mini program, a
 * WeChat timeline page, or copies the link.
 */
package com.ixrenia.official.kehuibao.robot;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.BindedGcBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
import com.ixrenia.official.kehuibao.Bean.RobotShareInfoBean;
import com.ixrenia.official.kehuibao.Bean.ScanResultBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.account.AccountActivity;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanLoginActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanResultActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.robot.frag.ChooseBindedGCFragment;
import com.ixrenia.official.kehuibao.robot.myrobot.AddRobotActivity;
import com.ixrenia.official.kehuibao.robot.myrobot.MyRobotManageActivity;
import com.ixrenia.official.kehuibao.robot.view.ExpandTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements the chooser's callback so that ChooseBindedGCFragment, shown from this fragment's
 * child fragment manager, can hand a selection back through chooseChannel.
 */
public class HomeRobotFragment extends Fragment implements ChooseBindedGCFragment.CallbackListener{
    private RecyclerView homeRobotrecyclerView;
    private RobotAdapter adapter;
    private ImageView accountIv;
    private Button loginBtn;
    private EditText searchEt;
    private ImageView scanIv;
    private LinearLayout addLl;
    /**
     * namePublic, logoPublic and appidPublic carry the picked robot's title, logo and relation
     * code across the asynchronous steps from the bound-group query to the location fix and group
     * creation. They are written in postgetMygroupchannel and read by MyFragLocationListener and
     * postAddgroup, so picking another robot before the first flow finishes replaces them for it.
     */
    private String logoPublic;
    private String namePublic;
    private String appidPublic;
    /**
     * One loading dialog, taken from LoadingDialog.getInstance, serves every request chain here.
     * Chains that show it dismiss it only when isShowing reports true, so several handlers can try
     * to close it without harm.
     */
    private LoadingDialog loadingDialog5;
    /**
     * Owns mLocationClient, which getRequestLocationPermission and onRequestPermissionsResult
     * start and the location listener stops after each fix or failure.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    private ClipboardManager myClipboard;
    private ChooseBindedGCFragment chooseBindedGCFragment;
    /**
     * Static, so it is shared by all instances of this fragment; once it is set to true, the next
     * onResume reloads the balance and list a single time and clears it again.
     */
    public static boolean isrefreshHomeRobotFrag = false;

    private TextView addTv;
    private TextView manageTv;
    /**
     * Held in a field so the share threads and onShareImageFailed can close the dialog that
     * onShareDialog opened last.
     */
    public Dialog shareDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only views, listeners and the location client are set up here; the adapter starts with
        // an empty list and the first data arrives through setUserVisibleHint, refresh or
        // onResume.
        View view=inflater.inflate(R.layout.frag_homerobot,container,false);
        loadingDialog5 = LoadingDialog.getInstance(getContext());
        homeRobotrecyclerView=view.findViewById(R.id.recyclerview_homerobotfrag);
        loginBtn=view.findViewById(R.id.btn_homerobotfrag_login);
        accountIv=view.findViewById(R.id.iv_homerobot_account);
        searchEt=view.findViewById(R.id.et_homerobotfrag_search);
        scanIv=view.findViewById(R.id.iv_homerobot_scan);
        addLl=view.findViewById(R.id.ll_homerobotfrag_add);
        addTv=view.findViewById(R.id.tv_homerobotfrag_add);
        manageTv=view.findViewById(R.id.tv_homerobotfrag_manage);
        // The clipboard service is fetched once here and used later by the share dialog's copy
        // entry.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        adapter=new RobotAdapter(new ArrayList<RobotListBean>());
        // The custom layout manager is made vertical and scrollable before it is attached to the
        // list.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        homeRobotrecyclerView.setLayoutManager(layoutManager);
        homeRobotrecyclerView.setAdapter(adapter);

        // doLocation only sets the options. Location starts once a robot is picked, and every fix
        // goes to MyFragLocationListener.
        bdAbstractLocationListener=new MyFragLocationListener();
        bdLocationUtils=new BDLocationUtils(getActivity(),bdAbstractLocationListener);
        bdLocationUtils.doLocation();
        accountIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account, add and manage entries gate on the same test: a stored token that
                // is neither null nor empty counts as logged in. Otherwise the login screen opens
                // and a toast asks the user to log in first.
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    Intent intent=new Intent(getContext(), AccountActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }


            }
        });
        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    Intent intent=new Intent(getContext(), AddRobotActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
        manageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
                    Intent intent=new Intent(getContext(), MyRobotManageActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login button opens the login screen directly, with no token check.
                Intent intent=new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        // Every keystroke re-runs the adapter filter against the snapshot taken from the latest
        // loaded list.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filter.filter runs performFiltering on a worker thread and then publishResults
                // on the UI thread, so the list changes shortly after the keystroke rather than
                // during it.
                if (adapter!=null){
                    adapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom capture activity runs in any orientation, and its outcome comes back
                // through onActivityResult below.
                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity()).setOrientationLocked(false)
                        .setPrompt("请将二维码置于取景框内扫描")
                        .setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.initiateScan();
            }
        });

        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null when the request code is not the scanner's, and then
        // only the superclass handling runs. For the scanner's own request, decoded contents go
        // straight to doGetScaninfo, while empty contents are still accepted when the capture
        // screen returned its own result code with a "result" extra.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            CommLogger.d("Accountactivity requestcode"+resultCode);
            if (result.getContents() == null) {
                //扫描页以resultcode 300返回结果
                if (resultCode==300){
                    // With that result code but no data Intent, nothing is read and no request is
                    // made.
                    if (data!=null){
                        //解析返回值
                        String scancode = data.getStringExtra("result");
                        CommLogger.d("==========resultcode"+scancode);
                        doGetScaninfo(scancode);
                    }
                }
            } else {
                //二维码扫描----解析成功

                String scancode=result.getContents();
                CommLogger.d("扫描到的字符串---"+scancode);
                doGetScaninfo(scancode);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * The scanned text goes unchanged into the "url" form field along with the stored token, and
     * the server decides what kind of code it was.
     */
    public void doGetScaninfo(String result){
        Map<String, String> params = new HashMap<>();
        params.put("url", result);
        getScaninfo(params, CommUtils.getPreference("token"));

    }
    private void getScaninfo(Map params, String token) {
        loadingDialog5.show();
        // The server answers with a type and a JSON data string. Each known type reads its own key
        // from that data and opens the matching screen, while an unknown type does nothing. Codes
        // 1414 and 1313 go to LogoutUtils.Logout, and any other code besides 0000 only shows the
        // server's message.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/qrcode/check/v1"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求扫描结果 "+"返回值"+"status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    ScanResultBean scanResultBean = JSON.parseObject(resultBean.getResultInfo(), ScanResultBean.class);
                    String type = scanResultBean.getType();
                    // Both URL types read the same "url" key: "url_in" opens it in GoWebActivity
                    // inside the app, while "url_out" hands it to whatever app handles ACTION_VIEW
                    // for that Uri.
                    switch (type){
                        case "text":
                            String text = new JSONObject(scanResultBean.getData()).getString("text");
                            Intent intent = new Intent(HomeRobotFragment.this.getContext(), ScanResultActivity.class);
                            //把返回数据存入Intent
                            intent.putExtra("content", text);
                            startActivity(intent);
                            break;
                        case "url_in":
                            String weburl = new JSONObject(scanResultBean.getData()).getString("url");

                            Intent intent2 = new Intent(HomeRobotFragment.this.getContext(), GoWebActivity.class);
                            intent2.putExtra("weburl",weburl);
                            startActivity(intent2);

                            break;
                        case "url_out":
                           String url = new JSONObject(scanResultBean.getData()).getString("url");
                            Uri uri=Uri.parse(url);
                            Intent intent3=new Intent(Intent.ACTION_VIEW,uri);
                            startActivity(intent3);
                            break;
                        // A login code passes its "uid" value to ScanLoginActivity, which handles
                        // the confirmation.
                        case "login":
                            //扫码登录
                            String uuid = new JSONObject(scanResultBean.getData()).getString("uid");
                            Intent intent4 = new Intent(HomeRobotFragment.this.getContext(), ScanLoginActivity.class);
                            intent4.putExtra("uid",uuid);
                            startActivity(intent4);
                            break;
                        case "group_in":
                            //进群
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String groupno =jsonObject.getString("no");
                            String sp =jsonObject.getString("sp");
                            if (!TextUtils.isEmpty(groupno)){
                                doGetGroupdetail(CommUtils.getPreference("token"),groupno,sp);
                            }else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        case "channel_in":
                            // channel_in needs no further request: the "no" and "sp" values go
                            // straight to JoinChannelActivity as the "pd" and "sp" extras.
                            JSONObject jsonObject2 = new JSONObject(scanResultBean.getData());
                            String groupno2 =jsonObject2.getString("no");
                            String sp2 =jsonObject2.getString("sp");
                            if (!TextUtils.isEmpty(groupno2)){
                                Intent intent5 = new Intent(HomeRobotFragment.this.getContext(), JoinChannelActivity.class);
                                //把返回数据存入Intent
                                intent5.putExtra("pd", groupno2);
                                intent5.putExtra("sp", sp2);
                                startActivity(intent5);
                            }else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        default:
                            break;
                    }
                    if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //登陆失效返回登陆页
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * Starts the group chain by sending group_no, with the sp value from the scan carried through
     * to the join screen if the user turns out not to be a member.
     */
    public void doGetGroupdetail(String token,String groupno,String sp) {
        Map<String, String> params= new HashMap<>();
        params.put("group_no", groupno);
        getGroupdetail(params,token,sp);

    }
    private void getGroupdetail(Map params, String token,String sp) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 "+"status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    GroupDetailBean detailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                  // Returning here skips the dismiss below, so the loading dialog stays up through
                  // the membership request; that request's handler closes it when it finishes.
                  isJoinorNot(detailBean.getGroup_no(),detailBean.getGroup_id(),detailBean.getGroup_title(),sp);
                  return;

                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //登陆失效返回登陆页
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * The membership request is sent with the stored token, and the group's id, title and number
     * ride along for whichever screen opens next.
     */
    public void isJoinorNot(String groupno,String groupid,String groupname,String sp){
        Map<String, String> params = new HashMap<>();
        params.put("group_no", groupno);
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"),groupid,groupname,groupno,sp);
    }
    private void postgetIsjoinOrnot(Map params, String token,String groupid,String groupname,String groupno,String sp) {
        loadingDialog5.show();
        // The group number is sent twice, as the group_no form field and appended to the request
        // path.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+groupno),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群 " +" ===status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    JSONObject object1 = new JSONObject(resultBean.getResultInfo());
                    String in = object1.getString("in");
                    // Only an "in" value of "0" opens the group chat with id, name and number. Any
                    // other value logs and opens JoinGroupActivity with the id and the sp value
                    // from the scan.
                    if (in.equals("0")){
                        Intent intent = new Intent(HomeRobotFragment.this.getContext(), MiGroupMessageAct.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("groupno",groupno);
                        startActivity(intent);
                    }else {
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(HomeRobotFragment.this.getContext(), JoinGroupActivity.class);
                        intent.putExtra("groupid", groupid);
                        intent.putExtra("sp", sp);
                        startActivity(intent);
                    }
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();

                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * The work runs only when the tab becomes visible, not when it is hidden. It stores "3" under
     * homepagenumber, then loads as refresh does: balance then list when logged in, or the list
     * alone when not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            CommUtils.savePreference("homepagenumber","3");
            if (CommUtils.getPreference("token")!=null&&!CommUtils.getPreference("token").equals("")){
               //查询瓜子余额
                doGetGuaziBalance();
            }else {
                doGetRobotListUnLogin();
            }
        }
    }

    /**
     * When logged in, the balance request's success triggers the robot list with that balance.
     * When logged out, the list is requested without a token and an empty balance, so rows show no
     * balance text.
     */
    public void refresh(){
        if (CommUtils.getPreference("token")!=null&&!CommUtils.getPreference("token").equals("")){
            //查询瓜子余额
            doGetGuaziBalance();
        }else {
            doGetRobotListUnLogin();
        }
    }

    /**
     * Holds the displayed list mDataList, the snapshot mOriginalValues that the filter searches,
     * and one balance string shown on every row. After each load the fragment writes mDataList,
     * balance and mOriginalValues directly, and the filter then replaces mDataList with its
     * results.
     */
    private class RobotAdapter extends RecyclerView.Adapter<RobotAdapter.ViewHolder> implements Filterable {
        /**
         * Guards the list copies made inside performFiltering, which runs on the filter's worker
         * thread while the UI thread may be replacing the lists.
         */
        private final Object mLock = new Object();
        public String balance;
        public ArrayList<RobotListBean> mOriginalValues;
        public List<RobotListBean> mDataList;
        private ArrayFilter mFilter;
        private RobotAdapter(List<RobotListBean> list) {
            mDataList = list;
        }
        private  class ViewHolder extends RecyclerView.ViewHolder {
            ImageView robotIconIv;
            TextView robotNameTv;
            TextView followRobotTv;
            TextView introduceTv;
            TextView costTv;
            LinearLayout moreLl;
            TextView introduceMoreTv;
            TextView balanceTv;
            ExpandTextView expandTextView;
            ImageView shareIv;

            public ViewHolder(View view) {
                super(view);
                robotIconIv=view.findViewById(R.id.iv_itemhomerobot_icon);
                robotNameTv=view.findViewById(R.id.tv_itemhomerobot_title);
                followRobotTv=view.findViewById(R.id.tv_itemhomerobot_use);
                introduceTv=view.findViewById(R.id.tv_itemhomerobot_introduce);
                moreLl=view.findViewById(R.id.ll_itemhomerobot_more);
                introduceMoreTv=view.findViewById(R.id.tv_itemhomerobot_introducemore);
                expandTextView = view.findViewById(R.id.expandtextview_itemhomerobot);
                costTv=view.findViewById(R.id.tv_itemhomerobot_cost);
                balanceTv=view.findViewById(R.id.tv_itemhomerobot_balance);
                shareIv=view.findViewById(R.id.iv_itemhomerobot_share);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homerobot, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Positions at or past the list size belong to the extra row from getItemCount, which
            // is bound as invisible but still takes its space. For example, with 3 robots rows 0
            // to 2 are bound and row 3 is hidden. Because holders are recycled, the bound branch
            // sets VISIBLE again at its end.
            if (position>mDataList.size()-1){
                holder.itemView.setVisibility(View.INVISIBLE);
            }else {
                final RobotListBean mData=  mDataList.get(position);
                holder.robotNameTv.setText(mData.getApp_title());
                // Logos use both the memory and disk caches at high priority, with the same image
                // as placeholder and error fallback.
                RequestOptions options = new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .priority(Priority.HIGH)
                        .error(R.mipmap.loadingpic)
                        .placeholder(R.mipmap.loadingpic);
                Glide.with(getContext())
                        .load(mData.getApp_logo())
                        .apply(options)
                        .into( holder.robotIconIv);
                // A price of "5" shows as "5电池/次". A null price hides the view, so a recycled row
                // does not keep a price from another robot.
                if (mData.getApp_price()!=null){
                    holder.costTv.setText(mData.getApp_price()+"电池/次");
                    holder.costTv.setVisibility(View.VISIBLE);
                }else {
                    holder.costTv.setVisibility(View.GONE);
                }
                // Every row shows the same balance from the last successful balance request. An
                // empty balance clears the text, so a recycled row does not keep an old value.
                if (!TextUtils.isEmpty(balance)){
                    holder.balanceTv.setText("余额"+balance);
                }else {
                    holder.balanceTv.setText("");
                }
                // Tapping the balance opens BalanceActivity with no login check.
                holder.balanceTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转余额页面
                        Intent intent = new Intent(HomeRobotFragment.this.getContext(), BalanceActivity.class);
                        startActivity(intent);
                    }
                });

                // The description goes into the ExpandTextView. The more toggle below swaps
                // introduceTv and introduceMoreTv between visible and gone, and each row's
                // listener captures its own holder, so rows toggle independently.
                holder.expandTextView.setText(mData.getApp_describe());
                holder.introduceMoreTv.getLineCount();
                holder.moreLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.introduceMoreTv.getVisibility()==View.GONE){
                            holder.introduceMoreTv.setVisibility(View.VISIBLE);
                            holder.introduceTv.setVisibility(View.GONE);
                        }else {
                            holder.introduceMoreTv.setVisibility(View.GONE);
                            holder.introduceTv.setVisibility(View.VISIBLE);
                        }
                    }
                });
                // Using a robot needs a login. It sends the row's id as the appid field and passes
                // the title, logo and relation code on; the relation code later becomes
                // relation_code when the robot is bound.
                holder.followRobotTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                            getBindedMygroupChannel(
                                    mData.getId(),
                                    mData.getApp_title(),
                                    mData.getApp_logo(),
                                    mData.getRelation_code()
                            );
                        } else {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            CommUtils.showToast("请先登录");
                        }
                    }
                });
                // Sharing also needs a login; it asks the server for this robot's share data by
                // its app id.
                holder.shareIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                            doGetRobotShareInfo(mData.getApp_id());
                        } else {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                            CommUtils.showToast("请先登录");
                        }
                    }
                });
                holder.itemView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public int getItemCount() {
            // One more than the list size, so an empty list still gives a single hidden row at the
            // end.
            return mDataList.size()+1;
        }
        @Override
        public Filter getFilter() {
            // The filter is created on first use and then reused, so one ArrayFilter and its
            // snapshot serve every query until the next load resets mOriginalValues.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        /**
         * 搜索框过滤类
         */
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The snapshot is copied from mDataList the first time filtering runs after each
                // list load. Every later query, including an empty one, searches this snapshot
                // rather than whatever mDataList holds at that moment.
                if (mOriginalValues==null){
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<RobotListBean>(mDataList);
                    }
                }
                // A null or empty query returns a copy of the whole snapshot; this is how clearing
                // the search box brings back every robot from the last load.
                if (prefix==null||prefix.length()==0){
                    ArrayList<RobotListBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<RobotListBean>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                }else {
                    // The query is lowercased once, each title is lowercased, and a robot is kept
                    // when its title or description contains the query. Example: query "Bot"
                    // becomes "bot", and the title "ChatBot" becomes "chatbot", which contains it,
                    // so that robot is kept.
                    String prefixString=prefix.toString().toLowerCase();
                    ArrayList<RobotListBean> values;
                    synchronized (mLock) {
                        values=new ArrayList(mOriginalValues);
                    }
                    final int count = values.size();
                    final List<RobotListBean> newValues = new ArrayList<RobotListBean>();
                    for (int i = 0; i < count; i++) {
                        final RobotListBean value = values.get(i);
                        final String valueText = value.getApp_title().toString().toLowerCase();
                        final String valueText2=value.getApp_describe() == null ? "" : value.getApp_describe();
                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)||valueText.indexOf(prefixString) != -1||valueText2.startsWith(prefixString)||valueText2.indexOf(prefixString)!=-1) {
                            newValues.add(value);
                        } else {
                            // Fallback: the lowercased title is split on single spaces, and the
                            // robot is kept when any word starts with the query.
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
                            for (int q = 0; q < wordCount; q++) {
                                if (words[q].startsWith(prefixString)) {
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

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results replace mDataList outright, so the rows show only matches until the
                // next load or query, while the snapshot stays untouched. Both count branches
                // redraw, so an empty result leaves only the hidden extra row.
                mDataList = (List<RobotListBean>) results.values; // has the filtered values
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size"+((List<RobotListBean>) results.values).size());

            }
        }

    }

    /**
     * The logged-in list request sends an empty app_title and use "0" with the token, and passes
     * the balance through so the response handler can put it on the rows.
     */
    public void doGetRobotList(String balance) {
        Map<String, String> params = new HashMap<>();
        params.put("app_title", "");
        params.put("use", "0");
        postGetRobotList(params, CommUtils.getPreference("token"),balance);
    }
    /**
     * The logged-out request sends only an empty app_title, with an empty token and an empty
     * balance.
     */
    public void doGetRobotListUnLogin() {
        Map<String, String> params = new HashMap<>();
        params.put("app_title", "");
        postGetRobotList(params, "","");
    }

    private void postGetRobotList(Map params, String token,String balance) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表 "+"列表返回值===status: "+resultBean.getResultCode()
                        +"\nmessage: "+resultBean.getResultMsg()
                        +"\ndata: "+resultBean.getResultInfo());
                // On success the new list and balance replace the adapter's data, the snapshot is
                // cleared, and the search box's current text is filtered again, so a query typed
                // before the reload applies to the fresh data. For example, with "ai" typed, a
                // refresh first shows every row, and then publishResults narrows them to the
                // matches.
                if (resultBean.getResultCode().equals("0000")){
                    List<RobotListBean> dataList = JSON.parseArray(resultBean.getResultInfo(),RobotListBean.class);
                    if (TextUtils.isEmpty(balance)){
                        adapter.balance="";
                        adapter.mDataList=dataList;
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter.balance=balance;
                        adapter.mDataList=dataList;
                        adapter.notifyDataSetChanged();

                    }
                    adapter.mOriginalValues=null;
                    adapter.getFilter().filter(searchEt.getText());

                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // These two checks only log the dialog's state before the usual guarded dismiss
                // below.
                if (loadingDialog5 != null) {
                    CommLogger.d("loading5!=null");
                }
                if (loadingDialog5.isShowing()) {
                    CommLogger.d("loading5 is showing");
                }
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * Handles only the location step. When both coarse and fine location are granted it goes
     * straight to starting the client; otherwise an explanatory dialog comes first. The group
     * itself is created later by the location listener from the stored robot fields.
     */
    public void doCreategroup(String groupno){
        if (XXPermissions.isGranted(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
            getRequestLocationPermission();
        }else {
            showLocationPermissionDialog();

        }
    }

    /**
     * Callback from the bound-groups chooser; it leads into the same location and group-creation
     * path used when the robot has no bound groups.
     */
    @Override
    public void chooseChannel(String groupno) {
        //选择已绑定的群组后，定位并创建群
        doCreategroup(groupno);
    }

    /**
     * The balance request has no form fields; only the token identifies the account.
     */
    public void doGetGuaziBalance() {
        Map<String, String> params = new HashMap<>();
        postGuaziBalance(params, CommUtils.getPreference("token"));
    }

    private void postGuaziBalance(Map params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新的余额 "+"回值status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    //成功返回余额 查询机器人列表
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    // The robot list is requested only after the balance arrives, so the list and
                    // the balance shown on it come from the same refresh.
                    String avabal=jsonObject.getString("avabal");
                    doGetRobotList(avabal);
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    //登陆失效返回登陆页
                    LogoutUtils.Logout(getContext());
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
            }
        });

    }
    /**
     * Sends an empty group_type and the robot's id as appid, and passes the relation code on as
     * the last argument.
     */
    public void getBindedMygroupChannel( String appid,String name,String logo,String relationcode){
        Map<String, String> params= new HashMap<>();
        params.put("group_type", "");
        params.put("appid", appid);
        postgetMygroupchannel(params, CommUtils.getPreference("token"),name,logo,relationcode);
    }

    /**
     * The parameter named appid receives the relation code from getBindedMygroupChannel. It is
     * stored in appidPublic and later sent as relation_code by doBindRobot.
     */
    private void postgetMygroupchannel(Map params, String token,String name,String logo,String appid) {
        loadingDialog5.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/querySignGroup/v1"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("查询已绑定的频道群组 " +" ===status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    BindedGcBean bindedGcBean = JSON.parseObject(resultBean.getResultInfo(), BindedGcBean.class);
                    // With at least one bound entry in getMy, the loading dialog is closed so it
                    // does not cover the chooser, and the chooser drives the next step. With none,
                    // the flow moves straight on to location. Both branches store the robot's
                    // name, logo and relation code for the later steps.
                    if (bindedGcBean.getMy().size()>0){
                        if (loadingDialog5!=null&&loadingDialog5.isShowing()){
                            loadingDialog5.dismiss();
                        }
                        showBindDialog(bindedGcBean);
                        namePublic=name;
                        logoPublic=logo;
                        appidPublic=appid;
                    }else {
                        namePublic=name;
                        logoPublic=logo;
                        appidPublic=appid;
                        CommLogger.d("暂无绑定的频道");
                        if (XXPermissions.isGranted(getContext(),Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)){
                            getRequestLocationPermission();
                        }else {
                            showLocationPermissionDialog();
                        }

                        if (loadingDialog5!=null&&loadingDialog5.isShowing()){
                            loadingDialog5.dismiss();
                        }
                    }
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    //登陆失效返回登陆页
                    LogoutUtils.Logout(getContext());
                    if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }
    /**
     * Explains why location is needed before asking. Cancel does nothing, and confirm calls
     * getRequestLocationPermission, which shows the system prompt if coarse location is still
     * missing.
     */
    protected void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("悦享APP将使用”位置权限“");
        builder.setMessage("为了您使用新建群组绑定机器人功能，请允许悦享APP使用位置权限,您也可以进入已创建的群组绑定机器人使用。您可以通过系统”设置“进行权限的管理");
        builder.setNegativeButton(
                "取消",
                null);

        builder.setPositiveButton(
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRequestLocationPermission();
                    }
                });

        builder.create().show();
    }

    private void getRequestLocationPermission() {
        // Only coarse location is checked here. When it is granted, starting the client leads to a
        // callback in MyFragLocationListener; otherwise the system prompt is raised with request
        // code 523, which onRequestPermissionsResult matches.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //调用定位
            bdLocationUtils.mLocationClient.start();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 523);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared right after the refresh, so setting it once causes only one reload.
        if (isrefreshHomeRobotFrag){
            refresh();
            isrefreshHomeRobotFrag=false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Location starts only if no entry in grantResults is a denial; a single denied permission
        // shows the toast instead.
        if (523 == requestCode) {
            boolean isPermissionRet = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    isPermissionRet = false;
                }
            }
            if (isPermissionRet) {
                bdLocationUtils.mLocationClient.start();
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }


    /**
     * Only GPS and network fixes continue the group-creation flow; any other result shows a
     * failure toast. The client is stopped in each of the three branches, so a later group
     * creation needs a new start.
     */
    class MyFragLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");

                // The longitude and latitude are rounded to 8 decimals by formatDouble and turned
                // into strings, and the group is titled from namePublic.
                doAddGroup(namePublic,logoPublic,""+formatDouble(location.getLongitude()),""+formatDouble(location.getLatitude()),location.getAddrStr());
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                // A network fix follows the same path as a GPS fix, with the address string taken
                // from the same location object.
                doAddGroup(namePublic,logoPublic,""+formatDouble(location.getLongitude()),""+formatDouble(location.getLatitude()),location.getAddrStr());
                bdLocationUtils.mLocationClient.stop();
            } else {
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            List<Poi> list = location.getPoiList();// POI数据
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // These shared values are overwritten only by a successful fix, so a failed one keeps
            // the last good fix.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }

    }

    //显示创建群时  已绑定频道群组 对话框 (as HomeRobotActivity; the chooser calls back its parent fragment)
    private void showBindDialog(BindedGcBean gcbean) {
        // A new chooser is built for each lookup with the bound entries, and it is shown in this
        // fragment's child fragment manager under the tag " ".
        chooseBindedGCFragment = new ChooseBindedGCFragment(gcbean);
        chooseBindedGCFragment.show(getChildFragmentManager()," ");
    }
    /**
     * Builds the group-creation form: empty type and label, a title made of the robot name plus 群
     * (for example "Helper" becomes "Helper群"), the robot logo, and the coordinates and address as
     * strings.
     */
    public  void doAddGroup(String name, String logo, String longitude, String latitude, String address) {
        Map<String, String> params= new HashMap<>();
        params.put("group_type", "");
        params.put("group_label", "");
        params.put("group_title", name + "群");
        params.put("group_logo", logo);
        params.put("group_longitude", longitude);
        params.put("group_latitude", latitude);
        params.put("group_address", address);
        postAddgroup(params, CommUtils.getPreference("token"));
    }

    private void postAddgroup(Map params, String token) {
        loadingDialog5.show();
        // The parsing sits inside try, so a body that cannot be parsed only prints the trace and
        // closes the loading dialog.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/createGroup"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                ResultBean resultBean = null;
                try {
                    resultBean = JSON.parseObject(result, ResultBean.class);
                    CommLogger.d("请求创建群组  " +" ===status: "+resultBean.getResultCode()
                            +"message: "+resultBean.getResultMsg()
                            +"data: "+resultBean.getResultInfo());
                    if (resultBean.getResultCode().equals("0000")){
                        //创建成功绑定机器人
                        String info = resultBean.getResultInfo();
                        // On success, group_id and group_no are read and the stored relation code
                        // is bound to the new group. The dialog is left showing for the bind
                        // request's handler to close.
                        JSONObject resultInfo = new JSONObject(info);
                        String groupId = resultInfo.getString("group_id");
                        String group_no = resultInfo.getString("group_no");
                        doBindRobot(appidPublic,group_no,groupId);

                    }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                        CommUtils.showToast(resultBean.getResultMsg());
                        //登陆失效返回登陆页
                        LogoutUtils.Logout(getContext());
                        if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                            loadingDialog5.dismiss();
                        }
                    }else {
                        CommUtils.showToast(resultBean.getResultMsg());
                        if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                            loadingDialog5.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }

            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });

    }

    /**
     * Binding sends the relation code, the new group number and type "group", and keeps the group
     * id for opening the chat afterwards.
     */
    public  void doBindRobot(String appid,String groupno,String groupid) {
        Map<String, String> params= new HashMap<>();
        params.put("relation_code", appid);
        params.put("group_no", groupno);
        params.put("type", "group");
        postgetBindRobot(params, CommUtils.getPreference("token"),groupid,groupno);
    }

    private void postgetBindRobot(Map params, String token,String groupid,String groupno) {

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求请求绑定机器人 " +" ===status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());

                // On success the new group's chat opens with its id and number; unlike the
                // membership path, no group name extra is passed.
                if (resultBean.getResultCode().equals("0000")){
                    Intent intent = new Intent(HomeRobotFragment.this.getContext(), MiGroupMessageAct.class);
                    intent.putExtra("groupid", groupid);
                    intent.putExtra("groupno",groupno);
                    startActivity(intent);

                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    //登陆失效返回登陆页
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }
    /**
     * new BigDecimal(double) uses the exact binary value of d, which is then rounded to 8 places,
     * half up. Example: 116.404269123456 becomes 116.40426912.
     */
    public static Double formatDouble(double d){

        BigDecimal bg = new BigDecimal(d).setScale(8, RoundingMode.HALF_UP);
        double num = bg.doubleValue();
        return new Double(num);
    }

    /**
     * Share data is requested by the robot's app_id with the stored token.
     */
    public  void doGetRobotShareInfo(String appid){
        Map<String, String> params= new HashMap<>();
        params.put("app_id", appid);
        postRobotShareInfo(params, CommUtils.getPreference("token"));
    }

    private void postRobotShareInfo(Map params, String token) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryShare/v1"),token,params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取机器人分享信息 " +"回值status: "+resultBean.getResultCode()
                        +"message: "+resultBean.getResultMsg()
                        +"data: "+resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    //成功返回信息 弹出分享页面
                    RobotShareInfoBean robotShareInfoBean = JSON.parseObject(resultBean.getResultInfo(), RobotShareInfoBean.class);
                    // On success the share dialog opens, and the loading dialog is closed below
                    // whatever the result code.
                    onShareDialog(robotShareInfoBean);
                }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    //登陆失效返回登陆页
                    LogoutUtils.Logout(getContext());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null&&loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });

    }

    /**
     * The dialog sits at the bottom at full width and content height, with the window background
     * removed so the layout's own background shows. It offers chat, timeline and copy entries, and
     * its panel slides up after it is shown.
     */
    public  void onShareDialog(RobotShareInfoBean robotShareInfoBean) {
        shareDialog = new Dialog(getContext());
        shareDialog.setContentView(R.layout.dialog_robotshare);
        WindowManager.LayoutParams attributes = shareDialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        shareDialog.getWindow().setAttributes(attributes);
        shareDialog.getWindow().setBackgroundDrawable(null);
        final LinearLayout weixinLayout = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharerobot_weixin);
        LinearLayout pengyouquanLayout = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharerobot_pengyouquan);
        LinearLayout CopyLayout = (LinearLayout) shareDialog.getWindow().findViewById(R.id.ll_sharerobot_copy);
        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide's submit().get() blocks until the image is ready, so it runs on a new
                // thread. The logo is loaded at 400 by 400, turned into bytes by
                // CommUtils.bmpToByteArray and sent as a mini program into a chat. The dialog
                // closes after sending, or through onShareImageFailed when loading fails.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp= null;
                        try {
                            bmp = Glide.with(HomeRobotFragment.this.getContext())
                                    .asBitmap()
                                    .load(robotShareInfoBean.getLogo())
                                    .submit(400,400)
                                    .get();
                            sharexiaochengxu(HomeRobotFragment.this.getContext(),
                                    "YOUR_WECHAT_APP_ID",
                                    robotShareInfoBean.getWeb_uri(),
                                    robotShareInfoBean.getPath(),
                                    robotShareInfoBean.getTitle(),
                                    CommUtils.bmpToByteArray(bmp,128),
                                    "");
                            shareDialog.dismiss();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                            onShareImageFailed(weixinLayout);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            onShareImageFailed(weixinLayout);
                        }


                    }
                }).start();

            }
        });
        pengyouquanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The timeline entry loads the same logo on a new thread and calls shareWeb with
                // scene 2, which selects the timeline. The dialog closes at once on the UI thread
                // while the load continues, and a load failure only prints the trace.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bmp= null;
                        try {
                            bmp = Glide.with(HomeRobotFragment.this.getContext())
                                    .asBitmap()
                                    .load(robotShareInfoBean.getLogo())
                                    .submit(400,400)
                                    .get();
                            shareWeb(HomeRobotFragment.this.getContext(),"YOUR_WECHAT_APP_ID",robotShareInfoBean.getWeb_uri(),robotShareInfoBean.getTitle(),"",bmp,2);

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
                shareDialog.dismiss();
            }
        });
        CopyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link is copied as plain text with the label "text", then a toast
                // confirms and the dialog closes.
                ClipData myClip = ClipData.newPlainText("text", robotShareInfoBean.getWeb_uri());
                myClipboard.setPrimaryClip(myClip);

                CommUtils.showToast("已复制链接");
                shareDialog.dismiss();
            }
        });
        shareDialog.show();


        slideToUp(shareDialog.getWindow().findViewById(R.id.ll_robotshare));

    }

    /**
     * Posting to the anchor view moves the toast and the dismissal onto the UI thread, since the
     * caller runs on a worker thread.
     */
    private void onShareImageFailed(View anchor) {
        anchor.post(new Runnable() {
            @Override
            public void run() {
                CommUtils.showToast("图片加载失败，请稍后再试");
                shareDialog.dismiss();
            }
        });
    }

    /**
     * Moves the view from one own height below its place up to its place in 300 ms, and fill-after
     * keeps it at the end position. The listener's callbacks are empty.
     */
    private static void slideToUp(View view) {
        Animation slide;
        slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * 分享小程序
     * @param context 上下文
     * @param APP_ID 填应用AppId
     * @param webPageUrl  兼容低版本的网页链接
     * @param path   小程序页面路径
     * @param title 小程序消息标题
     * @param thumb 小程序消息封面图片
     * @param description 描述
     */
    public static void sharexiaochengxu(Context context, String APP_ID, String webPageUrl,
                                        String path, String title, byte[] thumb, String description) {
        // A WeChat API object is created per call; if WeChat is not installed, a toast is shown
        // and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()){
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        // Logs the thumbnail byte count before the message is built.
        CommLogger.d("thumbData size:"+thumb.length);
        WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
        //兼容低版本的网页链接
        miniProgramObject.webpageUrl = webPageUrl;
        // 正式版:0，测试版:1，体验版:2
        miniProgramObject.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;
        // 小程序原始id
        miniProgramObject.userName = XiaomiIdUtils.getSmallProgramUsername();
        //小程序页面路径
        miniProgramObject.path = path;
        // The mini program object carries the web page link as a fallback for older clients, the
        // release type, the user name from XiaomiIdUtils and the page path. The message adds the
        // title, the description and the thumbnail bytes.
        WXMediaMessage msg = new WXMediaMessage(miniProgramObject);
        // 小程序消息title
        msg.title = title;
        // 小程序消息desc
        msg.description = description;
        // 小程序消息封面图片
        msg.thumbData = thumb;

        // The transaction "miniProgram" and the session scene send this share into a chat rather
        // than the timeline.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        // 分享到会话
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    /**
     * Builds a web page message with a thumbnail taken from the bitmap. Scene 1 sends it to a chat
     * and any other value to the timeline; the timeline entry passes 2.
     */
    public static void shareWeb(Context context, String APP_ID, String webPageUrl,String title,String description,Bitmap bitmap,int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
        if (!api.isWXAppInstalled()){
            CommUtils.showToast("您还没有安装微信");

            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail uses the same CommUtils.bmpToByteArray conversion and argument as the mini
        // program share.
        msg.thumbData =CommUtils.bmpToByteArray(bitmap,128) ;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
       if (scene==1){
           req.scene = SendMessageToWX.Req.WXSceneSession;
       }else {
           req.scene = SendMessageToWX.Req.WXSceneTimeline;
       }
        api.sendReq(req);


    }


}
