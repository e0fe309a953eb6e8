/*
 * Shows a paged list of contact cards found by a keyword query and lets the user act on each card.
 * init wires the views, starts two location clients, builds the upload manager and the voice
 * recorder, then loads page 1. Pull-to-refresh and load-more call doGetonlineContacts again,
 * sharing the page and islast fields. From a row the user can expand card details, open a
 * voice-message list, record and send a voice clip by press-and-hold, or join the contact's
 * personal channel. Joining may need a location fix and a retry with coordinates. The recording
 * fields are shared by the touch listener, mHandler and a timer thread that advances mTime.
 */
package com.ixrenia.official.kehuibao.discover.frag;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.AddpersonalitemBean;
import com.ixrenia.official.kehuibao.Bean.NearbyListBean;
import com.ixrenia.official.kehuibao.Bean.OnlineStateBean;
import com.ixrenia.official.kehuibao.Bean.RecentStateBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.view.CharAvatarViewRectangle;
import com.ixrenia.official.kehuibao.voicemessage.AudioDialogManage;
import com.ixrenia.official.kehuibao.voicemessage.AudioFragManage;
import com.ixrenia.official.kehuibao.voicemessage.TimeUtils;
import com.ixrenia.official.kehuibao.voicemessage.VoiceMessageListFragment;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineContactsFragment extends Fragment {

    private TextView textView;
    private EditText testEt;
    private RecyclerView onlineContactsRecyclerview;
    private RelativeLayout nodataRl;

    private OnlineContactsAdapter onlineContactsAdapter;

    private LoadingDialog loadingDialog;
    private ClipboardManager myClipboard;
    private BDAbstractLocationListener bdAbstractLocationListener;
    private BDLocationUtils bdLocationUtils;

    /**
     * Second location client. Its listener is built with type 2, so a fix only stops this client.
     * It never triggers a request.
     */
    private BDAbstractLocationListener contactsAbstractLocationListener;
    private BDLocationUtils contactsLocationUtils;
    /**
     * Set by a row's enter-channel click. The type 1 location listener reads it later to retry
     * getChannel for the same contact with coordinates.
     */
    private String connumberPublic;

    /**
     * One-based page number. Refresh resets it to 1, load-more increments it before the request,
     * and onContactsFailed steps it back.
     */
    private int page;//页数
    private int pageSize;//每页条数
    private String contentStr;

    private String phonenumberStr;
    private String smscontentStr;
    //文件上传
    private UploadManager uploadManager;

    private AudioFragManage mAudioManage;
    //展示录音dialog
    private AudioDialogManage audioDialogManage;

    private SmartRefreshLayout smartRefreshLayout;

    /*******录音***********/
    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORDERING = 2;//录音状态
    private static final int STATE_WANT_TO_CALCEL = 3;//希望取消状态
    /**
     * Changed only through changeState, and returned to STATE_NORMAL by reset. ACTION_UP reads it
     * to choose between too-short, send and cancel.
     */
    private int mCurState = STATE_NORMAL;//当前的状态
    /**
     * Set true only when mHandler handles MSG_AUDIO_PREPARED. The timer thread loops while it is
     * true, so reset setting it false ends that thread.
     */
    private boolean isRecordering = false;//是否正在录音

    /**
     * Recipient mobile captured at long press. MSG_COUNT_DOWN_DONE uses it because the handler has
     * no row of its own to read the contact from.
     */
    private String publicsendaccount="";

    /**
     * Slack in pixels above and below the speak button before a move counts as cancel.
     * Horizontally there is no slack; see wantToCancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;//判断上滑取消
    private boolean mReady;//当前是否准备好了
    private static final int MSG_AUDIO_PREPARED = 0x110;//当设置准备完毕之后
    private static final int MSG_CURRENT_TIME = 0x111;//更新时间，改变图片
    private static final int MSG_DIALOG_DISMISS = 0x112;//消除dialog
    private static final int MSG_COUNT_DOWN_DONE = 0x113;//倒计时完成，录制完毕

    /**
     * Milliseconds recorded so far. The timer thread adds 100 per tick; ACTION_UP compares it with
     * 900, and the timer auto-sends when it reaches 60000.
     */
    private int mTime;//时间
    /**
     * Replaced by getOnlineState with the conNum of each contact whose online flag is "0".
     */
    private List<String> onlineConnumbers=new ArrayList<String>();
    /**
     * Kept so that onRequestPermissionsResult can dial this number once code 5222 is granted,
     * since the click that asked for the permission has already returned.
     */
    private String publicPhonenumber;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        View myView = inflater.inflate(R.layout.frag_onlinecontacts,container,false);
        init(myView);
        return myView;
    }
    /**
     * Becomes true once a loaded page reports is_last 0. After that, further non-empty pages only
     * show the no-more-data toast instead of being appended.
     */
    private boolean islast = false;
    private void init(View view){
        // A single dialog instance shared by every request in this fragment. Each callback
        // dismisses it only if it is still showing.
        loadingDialog=LoadingDialog.getInstance(getActivity());
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        textView=(TextView)view.findViewById(R.id.tv_testonlinecontacts);
        testEt=(EditText)view.findViewById(R.id.et_testonlineresult);
        onlineContactsRecyclerview=(RecyclerView)view.findViewById(R.id.recyclerview_resultonlinecontacts);
        nodataRl=(RelativeLayout)view.findViewById(R.id.rl_nodata_onlinecontactsresult);

        smartRefreshLayout=(SmartRefreshLayout) view.findViewById(R.id.smartrefresh_onlinecontactsresult);
        // With auto load-more off, a new page is fetched only when the user pulls up past the end.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        page=1;
        pageSize=10;
        // The "content" argument is the search keyword. Without arguments the query runs with an
        // empty keyword, and the same string is shown in the header text.
        Bundle bundle = getArguments();
        if (null != bundle){
            contentStr=bundle.getString("content");
        }else {
            contentStr="";
        }
        textView.setText(contentStr);

        // Two listeners share one class. Type 1, on a fix, re-posts getChannel with coordinates.
        // Type 2 only stops its own client.
        bdAbstractLocationListener=new MyFragLocationListener(1);
        bdLocationUtils=new BDLocationUtils(getActivity(),bdAbstractLocationListener);
        bdLocationUtils.doLocation();

        contactsAbstractLocationListener=new MyFragLocationListener(2);
        contactsLocationUtils=new BDLocationUtils(getActivity(),contactsAbstractLocationListener);
        contactsLocationUtils.doLocation();

        // Upload settings: 10 s connect timeout, 60 s response timeout, plain HTTP, and a single
        // fixed upload host taken from a string resource.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10) // 链接超时
                .useHttps(false) // 是否使用https上传域名
                .responseTimeout(60) // 服务器响应超时
                .dns(null)
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)})) // 设置七牛云的上传区域
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);

        audioDialogManage=new AudioDialogManage(getActivity());
        // 录音缓存目录
        File dir=new File(Environment.getExternalStorageDirectory().getPath()+"/ixrenia/VoiceCache");
        // The recording cache directory is created on first use, before the recorder singleton is
        // pointed at it.
        if (!dir.exists()){
            dir.mkdir();
        }
        mAudioManage = AudioFragManage.getInstance(Environment.getExternalStorageDirectory()+"/ixrenia/VoiceCache");
        // The recorder's prepared callback only posts MSG_AUDIO_PREPARED. The dialog and the timer
        // start are therefore handled by mHandler.
        mAudioManage.audioFragStateListener = new AudioFragManage.AudioFragStateListener() {
            @Override
            public void setPrepared() {
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                CommLogger.d("录音准备好了");
            }
        };

        // The outer list may scroll. Each row's inner detail list uses the same manager class with
        // scrolling turned off.
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        onlineContactsRecyclerview.setLayoutManager(customLinearLayoutManager);
        // The adapter starts with an empty, non-null list, so the first load takes the append path
        // in getOnlineContacts.
        onlineContactsAdapter = new OnlineContactsAdapter(new ArrayList<NearbyListBean.OnlineContactsBean>());
        onlineContactsRecyclerview.setAdapter(onlineContactsAdapter);

        // fromwho 1 selects the branch that renders rows. Any other value sends the page into the
        // online-state and recent-state chain instead.
        doGetonlineContacts(contentStr,page+"",pageSize+"",1);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh returns to page 1, clears islast, and empties the current rows before
                // fetching, so the new first page is appended to an empty list.
                page=1;
                islast =false;
                if(null!=onlineContactsAdapter.dataList) {
                    onlineContactsAdapter.dataList.removeAll(onlineContactsAdapter.dataList);
                    onlineContactsAdapter.notifyDataSetChanged();
                }
                doGetonlineContacts(contentStr,page+"",pageSize+"",1);

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page number advances before the request, and the next pull builds on this
                // value; a failed request steps it back.
                page++;
                doGetonlineContacts(contentStr,page+"",pageSize+"",1);

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 41234, if any requested permission was denied a toast is shown and the hosting
        // activity is finished. Only when all were granted does the contacts location client
        // start.
        if(41234==requestCode){
            boolean flag = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    flag = true;
                }
            }
            if (flag) {
                CommUtils.showToast("需要开启定位权限");
                getActivity().finish();
            }else {
                contactsLocationUtils.mLocationClient.start();
            }
        }else if(requestCode==5222){


            // If the call permission is granted, the dialer opens with the stored number. A denial
            // stores the current time in "phone_time", and that timestamp throttles the next
            // request for 20 days.
            if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + publicPhonenumber));
                startActivity(intent);
            }else{

                CommUtils.savePreference("phone_time",System.currentTimeMillis()+"");

                Toast.makeText(getContext(),"需要开启拨打电话权限", Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode==423){
            // Code 423 is requested by the channel-join flow. On grant, the type 1 client starts,
            // and its fix calls getChannel again with coordinates. A denial records the time under
            // "joinpersonalchannellocation_time".
            if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
                bdLocationUtils.mLocationClient.start();

            }else{
                Toast.makeText(getContext(),"需要开启定位权限", Toast.LENGTH_SHORT).show();
                CommUtils.savePreference("joinpersonalchannellocation_time",System.currentTimeMillis()+"");
            }
        }
    }

    /**
     * Builds the form fields keyword, pageNo and pageSize, adds the stored token as header, and
     * passes fromwho through to pick how the response is used.
     */
    public void doGetonlineContacts(String testcontent,String page,String pagecount,int fromwho){
        Map<String,String> map=new HashMap<>();
        map.put("keyword",testcontent);
        map.put("pageNo",page);
        map.put("pageSize",pagecount);
        getOnlineContacts(map, CommUtils.getPreference("token"),fromwho);
    }
    private void getOnlineContacts(Map<String, String> map, String token, final int fromwho) {
        // The dialog is shown before the request. Every branch of both callbacks dismisses it if
        // it is still showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/queryCardInfo/v1"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // The response envelope carries resultCode, resultMsg and a resultInfo string that
                // is parsed a second time for the payload.
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 线上联系人 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    NearbyListBean onlineContactsBean = JSON.parseObject(resultBean.getResultInfo(), NearbyListBean.class);
                    if(fromwho==1) {
                        // A page with no items shows the empty view and hides the list, unless rows
                        // are already shown, in which case it only marks that no more data exists.
                        if(onlineContactsBean.getList().size()>0) {
                            // Append rules, for example: page 1 with is_last 1 is appended; page 3
                            // with is_last 0 is appended and sets islast; a later non-empty page
                            // with is_last 0 only toasts.
                            if (null == onlineContactsAdapter.dataList) {
                                CommLogger.d("null == typeActAdapter.list");
                                onlineContactsAdapter.dataList = onlineContactsBean.getList();
                                if (onlineContactsBean.getIs_last()==0){
                                    islast=true;
                                }
                            } else {
                                CommLogger.d("null == typeActAdapter.list   else");
                                if (onlineContactsBean.getIs_last()==0){
                                    if(islast){
                                        CommUtils.showToast("没有更多数据");
                                    }else{
                                        (onlineContactsAdapter.dataList).addAll(onlineContactsBean.getList());
                                    }
                                    islast=true;
                                }else{

                                    (onlineContactsAdapter.dataList).addAll(onlineContactsBean.getList());
                                }
                            }
                            // Both indicators are finished whether the call came from refresh or
                            // from load-more, since the same request serves both.
                            onlineContactsAdapter.notifyDataSetChanged();

                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            if(onlineContactsBean.getList().size()<=0){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                            nodataRl.setVisibility(View.GONE);
                            onlineContactsRecyclerview.setVisibility(View.VISIBLE);
                            smartRefreshLayout.setVisibility(View.VISIBLE);
                        }else if(null!=onlineContactsAdapter.dataList&&onlineContactsAdapter.dataList.size()>0){
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            nodataRl.setVisibility(View.VISIBLE);
                            onlineContactsRecyclerview.setVisibility(View.GONE);
                            smartRefreshLayout.setVisibility(View.GONE);

                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                    }else {//第一个接口成功之后，拿第一个接口的connum集合  获取在线状态的返回值
                        // The conNums of this page are joined into one comma list. The rows are
                        // handed to the adapter only after the recent-state request finishes,
                        // replacing the current list with this page.
                        List<String> getconnums = getConnumbers(onlineContactsBean.getList());
                        String conids = listConvertToString(getconnums);
                        doGetonlineState(conids,onlineContactsBean.getList());
                    }
                }else if((resultBean.getResultCode().equals("1414"))||resultBean.getResultCode().equals("1313")){
                    // Result codes 1414 and 1313 also end the indicators and toast, then hand off
                    // to LogoutUtils.Logout.
                    onContactsFailed();
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else{
                    onContactsFailed();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast("网络连接失败");
                onContactsFailed();
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /** Steps back the page of a failed load-more and ends both indicators. */
    private void onContactsFailed(){
        // The guard keeps page at least 1. For example, a failed load of page 3 returns it to 2,
        // so the next pull asks for 3 again, while a failed page 1 stays 1.
        if(page>1){
            page--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }
    /**
     * One entry per contact, in list order, so the comma list matches the page order, duplicates
     * included.
     */
    private List<String> getConnumbers(List<NearbyListBean.OnlineContactsBean> onlineContactsBeanList){
        List<String> conumbers=new ArrayList<>();
        for(int i=0;i<onlineContactsBeanList.size();i++){
            conumbers.add(onlineContactsBeanList.get(i).getConNum());
        }
        return conumbers;
    }

    public String listConvertToString(List<String> numberList)
    {
        String result = "";
        // A null or empty list returns "". Otherwise the flag puts a comma before every item but
        // the first, so ["a","b","c"] gives "a,b,c".
        if (numberList != null && numberList.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            boolean flag = false;
            for (String string : numberList)
            {
                if (flag)
                {
                    sb.append(",");
                }else {
                    flag = true;
                }
                sb.append(string);
            }
            result = sb.toString();
        }
        return result;
    }


    /**
     * Called with the same conids and page list that were passed through getOnlineState, so both
     * status requests cover the same contacts.
     */
    public void doGetRecentState(String conids, final List<NearbyListBean.OnlineContactsBean> onlineContactsBeanList){
        Map<String,String> map=new HashMap<>();
        map.put("conNums",conids);
        getRecentState(map,CommUtils.getPreference("token"),onlineContactsBeanList);
    }
    private void getRecentState(Map<String, String> map, String token, final List<NearbyListBean.OnlineContactsBean> onlineContactsBeanList) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserRecentOne"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 最近动态 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    // On success both the recent-state list and the page list are swapped into the
                    // adapter together, then redrawn.
                    List<RecentStateBean> recentStateBeanList= JSON.parseArray(resultBean.getResultInfo(),RecentStateBean.class);
                    onlineContactsAdapter.recentStateBeans=recentStateBeanList;
                    onlineContactsAdapter.dataList=onlineContactsBeanList;
                    onlineContactsAdapter.notifyDataSetChanged();

                }else if((resultBean.getResultCode().equals("1414"))||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else{
                    // On other errors the rows are still shown, with whatever recentStateBeans the
                    // adapter held before. Logout codes leave the list unchanged.
                    onlineContactsAdapter.dataList=onlineContactsBeanList;
                    onlineContactsAdapter.notifyDataSetChanged();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doGetonlineState(String conids, final List<NearbyListBean.OnlineContactsBean> onlineContactsBeanList){
        Map<String,String> map=new HashMap<>();
        map.put("conNums",conids);
        getOnlineState(map,CommUtils.getPreference("token"),onlineContactsBeanList,conids);
    }
    /**
     * conids is passed separately from the form map so the follow-up recent-state request can
     * reuse it.
     */
    private void getOnlineState(Map<String, String> map, String token, final List<NearbyListBean.OnlineContactsBean> onlineContactsBeanList, final String conids) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserOnline"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 在线状态 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    List<OnlineStateBean> onlineStateBeanList= JSON.parseArray(resultBean.getResultInfo(),OnlineStateBean.class);
                    // On success the online set is replaced and the chain continues. Non-success
                    // codes also continue the chain, while logout codes and network failures stop
                    // it there.
                    onlineConnumbers=getonlineConnumber(onlineStateBeanList);

                    doGetRecentState(conids,onlineContactsBeanList);

                }else if((resultBean.getResultCode().equals("1414"))||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                    doGetRecentState(conids,onlineContactsBeanList);
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private List<String> getonlineConnumber(List<OnlineStateBean> onlineStateBeanList){
        List<String> onlineStates=new ArrayList<>();
        for(int i=0;i<onlineStateBeanList.size();i++){
            // Keeps only entries whose online flag equals "0". For example, flags A:"0", B:"1",
            // C:"0" give [A, C].
            if(onlineStateBeanList.get(i).getOnline().equals("0")) {
                onlineStates.add(onlineStateBeanList.get(i).getConNum());
            }
        }

        return onlineStates;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the type 1 client is stopped here. The type 2 client stops itself in its listener
        // after any result.
        bdLocationUtils.mLocationClient.stop();
    }

    /**
     * dataList is public and replaced from outside, by response callbacks and by the filter.
     * mOriginalValues is the unfiltered snapshot the filter works from.
     */
    private class OnlineContactsAdapter extends RecyclerView.Adapter<OnlineContactsAdapter.ViewHolder> implements Filterable {
        public List<NearbyListBean.OnlineContactsBean> dataList;
        public ArrayList<NearbyListBean.OnlineContactsBean> mOriginalValues;
        public List<RecentStateBean> recentStateBeans;

        private OnlineContactsAdapter(List<NearbyListBean.OnlineContactsBean> items) {
            dataList = items;
        }

        /**
         * mLock guards copies of mOriginalValues, since Filter runs performFiltering on a worker
         * thread while publishResults runs on the UI thread.
         */
        private final Object mLock = new Object();
        private final Object sLock = new Object();
        private Handler sHandler = null;

        /**
         * Lazily starts a single HandlerThread under sLock. Later calls return the same handler.
         */
        private Handler getHandler() {
            synchronized (sLock) {
                if (sHandler == null) {
                    HandlerThread urlAnalysisWorker = new HandlerThread(
                            "url-analysis-work-looper",
                            android.os.Process.THREAD_PRIORITY_FOREGROUND);
                    urlAnalysisWorker.start();
                    sHandler = new Handler(urlAnalysisWorker.getLooper());
                }
                return sHandler;
            }
        }

        /**
         * Clears all pending work on the worker handler. Calling it when no handler exists yet
         * first creates the thread.
         */
        public void onDestroy() {
            getHandler().removeCallbacksAndMessages(null);
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_newcontacts, viewGroup, false);

            return new ViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            // The display name falls back to contact_name when card_name is empty. The avatar text
            // follows the same choice.
            final NearbyListBean.OnlineContactsBean onlineContactsBean = dataList.get(i);
            if(TextUtils.isEmpty(onlineContactsBean.getCard_name())){
                holder.nameTv.setText(onlineContactsBean.getContact_name());
                holder.mAvatarView.setText(onlineContactsBean.getContact_name());
            }else{
                holder.nameTv.setText(onlineContactsBean.getCard_name());
                holder.mAvatarView.setText(onlineContactsBean.getCard_name());
            }

            holder.companyTv.setText(onlineContactsBean.getCard_company());
            // Detail rows come from card_info plus card_company. If both are empty, or parsing
            // leaves no non-empty values, the no-more-info text replaces the inner list.
            if(TextUtils.isEmpty(onlineContactsBean.getCard_info())&&TextUtils.isEmpty(onlineContactsBean.getCard_company())){
                holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                holder.infoRecyclerview.setVisibility(View.GONE);

            }else{
                List<AddpersonalitemBean> addpersonalitemBeanList=getJsonarryWithKeys(onlineContactsBean.getCard_info(),onlineContactsBean.getCard_company());
                if(addpersonalitemBeanList.size()>0){
                    holder.noMoreinfoTv.setVisibility(View.GONE);
                    holder.infoRecyclerview.setVisibility(View.VISIBLE);

                    // A new layout manager and adapter are built on every bind. Scrolling is
                    // disabled so the nested list does not take scroll gestures from the outer
                    // list.
                    CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(getContext(),RecyclerView.VERTICAL);
                    customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    customLinearLayoutManager.setScrollEnabled(false);
                    holder.infoRecyclerview.setLayoutManager(customLinearLayoutManager);
                    AddpersonalInfoAdapter addpersonalInfoAdapter = new AddpersonalInfoAdapter(new ArrayList<AddpersonalitemBean>());
                    holder.infoRecyclerview.setAdapter(addpersonalInfoAdapter);
                    addpersonalInfoAdapter.dataList = addpersonalitemBeanList;
                    addpersonalInfoAdapter.notifyDataSetChanged();
                }else{
                    holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                    holder.infoRecyclerview.setVisibility(View.GONE);
                }

            }
            // Toggles the expanded info area for this row only. The listener is reattached on each
            // bind to the holder of the current item.
            holder.moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.moreinfoLl.getVisibility()==View.VISIBLE){
                        holder.moreinfoLl.setVisibility(View.GONE);
                    }else{
                        holder.moreinfoLl.setVisibility(View.VISIBLE);
                    }

                }
            });

            holder.messagelistTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//对方号码
                    VoiceMessageListFragment messageListDialogFragment = VoiceMessageListFragment.newInstance(onlineContactsBean.getContact_mobile());
                    messageListDialogFragment.show(getChildFragmentManager(), "");
                }
            });

            holder.introduceTv.setText(onlineContactsBean.getCard_introduce());

            // All four permissions are checked on every bind. If any is missing, the row shows the
            // no-permission label instead of the speak button.
            final String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.clear();
            for (int k = 0; k < permissions.length; k++) {
                if (ContextCompat.checkSelfPermission(getContext(), permissions[k]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[k]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过
                holder.speakTv.setVisibility(View.GONE);
                holder.speakNopermissionTv.setVisibility(View.VISIBLE);

            } else {
                //说明权限都已经通过
                holder.speakTv.setVisibility(View.VISIBLE);
                holder.speakNopermissionTv.setVisibility(View.GONE);
            }

            //语音发送无权限时，请求录音权限
            holder.speakNopermissionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(getActivity(), permissions, 12391);
                }
            });

            //实现录音按钮的长按按钮
            holder.speakTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommLogger.d("录音按钮的长按按钮");

                    // Recording starts at long press, not at touch-down. The dialog and timer wait
                    // for the recorder's prepared callback, and the recipient is captured now for
                    // the auto-send path.
                    mReady=true;
                    mAudioManage.prepareAudio();
                    publicsendaccount=onlineContactsBean.getContact_mobile();
                    return true;
                }
            });
            //实现录音按钮的触摸事件
            holder.speakTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Coordinates are relative to the button, so a finger inside the button has x
                    // between 0 and its width.
                    int etx = (int) event.getX();
                    int ety = (int) event.getY();
                    switch (event.getAction()) {
                        // At touch-down isRecordering is still false, so changeState only records
                        // the state without updating any dialog. The parent list is told not to
                        // intercept, so the drag stays with the button.
                        case MotionEvent.ACTION_DOWN:
                            changeState(STATE_RECORDERING);
                            CommLogger.d("录音按钮 action down");
                            CommLogger.d("down的坐标X="+etx+"down的坐标Y"+ety);
                            holder.speakTv.setText("正在录音");
                            onlineContactsRecyclerview.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:

                            // Moves matter only after recording has really started. They switch
                            // between the cancel and recording states as the finger leaves or
                            // re-enters the zone.
                            if(isRecordering){//正在录音
                                if(wantToCancel(etx,ety,holder.speakTv)){

                                    changeState(STATE_WANT_TO_CALCEL);
                                    CommLogger.d("录音按钮 action move取消范围了");
                                    holder.speakTv.setText("松开取消");
                                }else{
                                    changeState(STATE_RECORDERING);
                                    CommLogger.d("录音按钮 action move 正常范围");
                                    holder.speakTv.setText("正在录音");
                                }
                            }
                            CommLogger.d("move的坐标X="+etx+"move的坐标Y"+ety);
                            CommLogger.d("录音按钮 action move not recording");
                            break;
                        case MotionEvent.ACTION_UP:
                            holder.speakTv.setText("按住说话");
                            CommLogger.d("录音按钮 action up");
                            // STATE_NORMAL here means reset already ran, through the 60 s
                            // auto-send or the dialog's dismiss listener, so release only restores
                            // the label.
                            if(mCurState==STATE_NORMAL){
                                // 已自动发送或录音dialog已关闭，只恢复状态
                            }else if((!isRecordering)||mTime<900){
                                // A release before recording started or under 900 ms cancels the
                                // clip. For example, 800 ms shows the too-short view and dismisses
                                // it 1300 ms later.
                                audioDialogManage.tooShort();
                                mAudioManage.cancel();
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS,1300);
                            }else if(mCurState==STATE_RECORDERING){//正在录制时抬起，录制结束
                                audioDialogManage.dismissDialog();
                                mAudioManage.release();
                                // Length is sent in whole seconds by integer division, so 4500 ms
                                // becomes 4.
                                getRecordfile(mTime/1000,mAudioManage.getCurrentFilePath(),onlineContactsBean.getContact_mobile());
                            }else if(mCurState==STATE_WANT_TO_CALCEL){//想要取消抬起，取消录制
                                audioDialogManage.dismissDialog();
                                mAudioManage.cancel();
                            }
                            // reset runs after every release, clearing the timer flag, the elapsed
                            // time and the state for the next press.
                            reset();
                            break;
                    }
                    // Returning false leaves the event to the view's own handling, which is what
                    // lets the long-press listener fire.
                    return false;
                }
            });


            holder.enterchannelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first join attempt sends empty coordinates. connumberPublic is kept so a
                    // location fix can resend for this contact.
                    connumberPublic=onlineContactsBean.getConNum();
                    getChannel(onlineContactsBean.getConNum(),"","");

                }
            });

            // Set on every bind, so recycled holders never keep an earlier row's indicator.
            holder.ingTv.setVisibility(View.INVISIBLE);
            holder.stateIv.setVisibility(View.GONE);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView wechatTv;//微信
            TextView emailTv;//邮箱
            TextView nameTv;//姓名
            TextView positionTv;//职位
            TextView ingTv;
            TextView messagelistTv;//消息列表
            TextView companyTv;//公司
            LinearLayout moreLl;//更多
            LinearLayout moreinfoLl;//更多信息
            CharAvatarViewRectangle mAvatarView;//头像
            ImageView stateIv;//状态图标

            TextView speakTv;//说话
            TextView enterchannelTv;//进入个人频道
            TextView introduceTv;//简介
            TextView speakNopermissionTv;//说话当权限没有被允许时显示
            RecyclerView infoRecyclerview;
            TextView noMoreinfoTv;

            public ViewHolder(View view) {
                super(view);
                nameTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_name);
                positionTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_position);
                ingTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_ing);
                messagelistTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_msglist);
                companyTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_company);
                moreLl=(LinearLayout)view.findViewById(R.id.ll_itemnewcontacts_more);
                moreinfoLl=(LinearLayout)view.findViewById(R.id.ll_itemnewcontacts_moreinfo);
                mAvatarView=(CharAvatarViewRectangle)view.findViewById(R.id.avatar_newcontacts);
                stateIv=(ImageView)view.findViewById(R.id.iv_itemnewcontacts_state);

                speakTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_speak);
                enterchannelTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_enterchannel);
                introduceTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_introduce);
                speakNopermissionTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_speak_nopermission);
                infoRecyclerview=(RecyclerView)view.findViewById(R.id.recyclerview_contactsinfo);
                noMoreinfoTv=(TextView)view.findViewById(R.id.tv_itemnewcontacts_nomoreinfo);
            }
        }

        @Override
        public Filter getFilter() {
            // Created once per adapter and reused, so the snapshot in mOriginalValues survives
            // between filter calls.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private ArrayFilter mFilter;
        private class ArrayFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The snapshot is taken only while mOriginalValues is null. Filtering therefore
                // always starts from dataList as it was at the first filter call.
                if (mOriginalValues == null) {
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<NearbyListBean.OnlineContactsBean>(dataList);
                    }
                }

                // An empty or null prefix returns a copy of the whole snapshot, restoring every
                // row.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<NearbyListBean.OnlineContactsBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<NearbyListBean.OnlineContactsBean>(
                                mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<NearbyListBean.OnlineContactsBean> values;
                    synchronized (mLock) {
                        values = new ArrayList<NearbyListBean.OnlineContactsBean>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<NearbyListBean.OnlineContactsBean> newValues = new ArrayList<NearbyListBean.OnlineContactsBean>();

                    for (int i = 0; i < count; i++) {
                        final NearbyListBean.OnlineContactsBean value = values.get(i);
                        // Matching is case-insensitive on contact_name only. A row passes if the
                        // name starts with or contains the prefix, or if any space-separated word
                        // starts with it; "li" matches "wang li".
                        final String valueText = value.getContact_name().toString().toLowerCase();

                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString)) {
                            newValues.add(value);
                        } else if (valueText.indexOf(prefixString.toString())!=-1){
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;

                            // Start at index 0, in case valueText starts with space(s)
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

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filtered list replaces dataList directly. The outer list is hidden when
                // nothing matches.
                dataList = (List<NearbyListBean.OnlineContactsBean>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                    onlineContactsRecyclerview.setVisibility(View.VISIBLE);
                } else {
                    notifyDataSetChanged();
                    onlineContactsRecyclerview.setVisibility(View.GONE);
                }
                CommLogger.d("筛选后的数据size" + ((List<NearbyListBean.OnlineContactsBean>) results.values).size());
            }
        }
    }

    class MyFragLocationListener extends BDAbstractLocationListener {

        /**
         * 1 for the channel-join client, 2 for the contacts client. It decides whether a fix leads
         * to a request.
         */
        private int type;
        public MyFragLocationListener(int type){
            this.type=type;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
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
            // A GPS fix with type 1 retries the join with longitude and latitude rounded to 8
            // decimals, in the order getChannel expects, then stops that client.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                CommLogger.d("  gps定位成功  用户："+connumberPublic+"  获取定位信息====="+OnlineContactsFragment.formatDouble(location.getLatitude())+"::"+OnlineContactsFragment.formatDouble(location.getLongitude())+"::"+ location.getCity());

                if(type==1) {
                    getChannel(connumberPublic,"" + OnlineContactsFragment.formatDouble(location.getLongitude()), "" + OnlineContactsFragment.formatDouble(location.getLatitude()));
                    bdLocationUtils.mLocationClient.stop();
                }else{
                    contactsLocationUtils.mLocationClient.stop();
                }

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                CommLogger.d("  网络定位成功  用户："+connumberPublic+"  获取定位信息====="+OnlineContactsFragment.formatDouble(location.getLatitude())+"::"+OnlineContactsFragment.formatDouble(location.getLongitude())+"::"+ location.getCity());

                // A network fix is handled the same way as a GPS fix.
                if(type==1) {
                    getChannel(connumberPublic,"" + OnlineContactsFragment.formatDouble(location.getLongitude()), "" + OnlineContactsFragment.formatDouble(location.getLatitude()));
                    bdLocationUtils.mLocationClient.stop();
                }else{
                    contactsLocationUtils.mLocationClient.stop();
                }

            } else if(type==1) {// 定位失败
                // Any other location type ends the attempt. Type 1 toasts first, type 2 stops
                // silently.
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            }else{
                contactsLocationUtils.mLocationClient.stop();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());// 位置语义化信息

            // Only a successful fix overwrites the shared BaiduConst values.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE=location.getLongitude();
                BaiduConst.LATITUDE=location.getLatitude();
                BaiduConst.ADDRESS=location.getAddrStr();
                BaiduConst.CITYNAME=location.getCity();
            }
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    public static Double formatDouble(double d) {
        // 保留8位小数，四舍五入
        BigDecimal bg = new BigDecimal(d).setScale(8, RoundingMode.HALF_UP);
        // Rounds half up to 8 decimals through BigDecimal. For example, 39.908765432 becomes
        // 39.90876543.
        double doubleValue = bg.doubleValue();

        return Double.valueOf(doubleValue);
    }
    /**
     * Longitude and latitude are empty strings on the first attempt and formatted numbers when
     * called from the location listener.
     */
    public void getChannel(String conum,String longitude,String latitude){
        Map<String,String> map = new HashMap<>();
        map.put("conNum",conum);
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        postgetChannel(map,CommUtils.getPreference("token"));

    }
    private void postgetChannel(Map<String, String> map, String token) {
        // On success the channel_no field from resultInfo opens ChannelActivity.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/joinPersonChannel/v1"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求加入个人频道  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    String channelno=new JSONObject(resultBean.getResultInfo()).getString("channel_no");
                    Intent intent=new Intent(getContext(),ChannelActivity.class);
                    intent.putExtra("channelno",channelno);
                    startActivity(intent);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    // Only this exact message triggers the location flow. The message is still
                    // toasted afterwards in every non-success, non-logout case.
                    if(resultBean.getResultMsg().equals("当前频道开启了定位验证")){
                        // If coarse location is already granted, the type 1 client starts
                        // directly, and its fix resends the request with coordinates.
                        if(ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                            bdLocationUtils.mLocationClient.start();
                        }else{
                            // No stored denial time means the permission has not been refused here
                            // yet, so it is requested with code 423.
                            if(CommUtils.getPreference("joinpersonalchannellocation_time")==null||CommUtils.getPreference("joinpersonalchannellocation_time").equals("")){
                                ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},423);
                            }else{
                                long appliaction_time=Long.valueOf(CommUtils.getPreference("joinpersonalchannellocation_time"));
                                long now=System.currentTimeMillis();
                                long during=now-appliaction_time;
                                CommLogger.d("上次请求权限间隔了 "+during+"ms");
                                // 3600000 × 24 × 20 is 1,728,000,000 ms, which is 20 days. Within
                                // that window after a denial, the user is only pointed to the
                                // settings.
                                if(during>(3600000l*24*20)){
                                    ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},423);
                                }else{
                                    CommUtils.showToast("未开启权限，如有需要请在设置里允许使用权限");
                                }
                            }
                        }
                    }
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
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

    public void isJoinorNot(String groupnmuber){
        Map<String,String> map = new HashMap<>();
        map.put("group_no",groupnmuber);
        // A five-character random value is added to the form next to the group number, which also
        // appears in the URL path.
        map.put("random",GetRandomKey.getRandomString(5));
        postgetIsjoinOrnot(map,CommUtils.getPreference("token"),groupnmuber);

    }
    private void postgetIsjoinOrnot(Map<String, String> map, String token, final String groupno) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+groupno),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                    // An "in" value of "0" opens the channel directly. Any other value opens the
                    // join page with the group number and an empty sp extra.
                    if(jsonObject.getString("in").equals("0")){//已经加入
                        Intent intent=new Intent(getContext(),ChannelActivity.class);
                        intent.putExtra("channelno",groupno);
                        startActivity(intent);
                    }else{//没有加入，跳去加群页面
                        Intent intent=new Intent(getContext(), JoinChannelActivity.class);
                        intent.putExtra("pd",groupno);
                        intent.putExtra("sp","");
                        startActivity(intent);
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getActivity());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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
     * 判断手指是否移出按钮范围（取消录音）
     */
    private boolean wantToCancel(int etx, int ety,View view) {
        // Outside the button horizontally there is no slack. Vertically there is 50 px of slack:
        // with height 120, y < -50 or y > 170 means cancel.
        if(etx<0||etx>view.getWidth()){
            CommLogger.d("view .width==="+view.getWidth()+"view.height==="+view.getHeight());
            return true;
        }
        if (ety < -DISTANCE_Y_CANCEL || ety > (view.getHeight()+DISTANCE_Y_CANCEL)) {
            return true;
        }
        return false;
    }

    /**
     * 恢复所有标志位和状态
     */
    private void reset(){
        // Clearing isRecordering ends the timer thread's loop. Zeroing mTime makes the next
        // recording count from 0.
        isRecordering = false;
        mReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * 改变状态
     */
    private void changeState(int state){
        // Repeated move events with the same state do nothing, so the dialog is updated only when
        // the state actually changes.
        if(mCurState!=state){
            mCurState = state;
            switch (state){
                case STATE_NORMAL:
                    break;
                case STATE_RECORDERING:
                    // The recording view is shown only after the recorder reported prepared. This
                    // avoids touching the dialog at touch-down.
                    if(isRecordering){
                        audioDialogManage.recording();
                    }
                    break;
                case STATE_WANT_TO_CALCEL:

                    audioDialogManage.wantToCancel();
                    break;
            }
        }
    }

    /**
     * 上传录音文件
     */
    private void getRecordfile(int length,String filepath,String touser) {
        // Type 3 selects the voice-file path in postGetQiniuToken. The length string is in
        // seconds.
        CommLogger.d("语音文件为：" + filepath +"时长："+length);
        File file = new File(filepath);//录音文件本地路径

        doGetQiniuTOken(3, file, file.getName(),length+"",touser);
    }
    /**
     * 获取七牛云token
     */
    public void doGetQiniuTOken(final int type, final File file, final String fileName, final String length,final  String touser){
        // The token request sends an empty form and an empty token header.
        Map<String, String> map = new HashMap<>();
        postGetQiniuToken(map,type,file,fileName,length,touser);
    }
    private void postGetQiniuToken(Map<String, String> map, final int type, final File file, final String filename, final String length,final  String touser) {
        // The domain is resolved now, while the fragment is attached, and used later inside the
        // upload callback.
        final String fileDomain = getString(R.string.qiniu_file_domain);
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"),"", map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取七牛token status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg());
                if (resultBean.getResultCode().equals("0000")) {
                    String qiniuToken = resultBean.getResultInfo();

                    if (type == 3) {//语音文件
                        // The object key is the voice path prefix plus the last segment of the
                        // local file name. The same key is joined to the domain to form the public
                        // URL.
                        final String fileuploadmusicname = CommUtils.getIxreniaVoicePath() + CommUtils.getFileLastName(file.getPath());
                        CommLogger.d("联系人对讲页面的 上传的filename==" + fileuploadmusicname);
                        uploadManager.put(file, fileuploadmusicname, qiniuToken, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        CommLogger.d("qiniuresultinfo", String.valueOf(info));
                                        if (info.isOK() == true) {

                                            String urladdress = fileDomain + fileuploadmusicname;
                                             // The message id joins the stored username, the
                                             // recipient, the current milliseconds and four random
                                             // digits.
                                             String msg_id=CommUtils.getPreference("username")+"_" + touser + "_" + System.currentTimeMillis()+ GetRandomKey.getRandomnumber(4);
                                            doGetReportMsg(touser, urladdress, length,msg_id);
                                        } else {
                                            // On upload failure the dialog is dismissed here. On
                                            // success it stays up until getReportMsg finishes.
                                            CommUtils.showToast("语音发送失败");
                                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                        }
                                    }
                                }

                                , null);
                    }


                } else if ((resultBean.getResultCode().equals("1414")) || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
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
     * 消息上报
     */
    public void doGetReportMsg(String touser,String url,String length,String msgId){
        // Reports the uploaded clip: recipient account, public URL, length in seconds, and the
        // client-built message id.
        Map<String,String> map=new HashMap<>();
        map.put("account",touser);
        map.put("url",url);
        map.put("length",length);
        map.put("msg_id",msgId);
        getReportMsg(map,CommUtils.getPreference("token"),touser);
    }
    private void getReportMsg(Map<String, String> map, String token,final  String touser) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/voice/send/v1"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求发送语音 消息 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // After a successful send the recorder's current clip is cancelled. When the
                    // register flag is not "0", the server message is shown again.
                    mAudioManage.cancel();
                    if(resultBean.getResultInfo()!=null){

                        try {
                            JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());

                            if(!jsonObject.getString("register").equals("0")){
                                CommUtils.showToast(resultBean.getResultMsg());
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                    }

                } else if ((resultBean.getResultCode().equals("1414")) || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());

                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismisses in every success-callback branch, including when resultInfo is null.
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
     * Returns the entry for the first matching conNum, or "" when none matches. getRecentStateCode
     * follows the same rule.
     */
    private String getRecentStateStr(String conNum, List<RecentStateBean> recentStateBeanList) {
        for (int i = 0; i < recentStateBeanList.size(); i++) {
            if (recentStateBeanList.get(i).getConNum().equals(conNum)) {
                return recentStateBeanList.get(i).getFunc_name();
            }
        }
        return "";
    }

    private String getRecentStateCode(String conNum, List<RecentStateBean> recentStateBeanList) {
        for (int i = 0; i < recentStateBeanList.size(); i++) {
            if (recentStateBeanList.get(i).getConNum().equals(conNum)) {
                return recentStateBeanList.get(i).getFunc_code();
            }
        }
        return "";
    }

    /**
     * 获取联系人的key：value   cardinfo字段获取的
     */
    private List<AddpersonalitemBean> getJsonarryWithKeys(String str1,String str2){

        // Both strings are parsed as JSON objects with OrderedField, so rows appear in the key
        // order of the JSON, card_info entries before card_company entries.
        List<AddpersonalitemBean> dataList = new ArrayList<>();

        CommLogger.d("str1==："+str1+"   str2=："+str2);
        if(!TextUtils.isEmpty(str1)){
             Map<String,Object> keyMaps= com.alibaba.fastjson.JSONObject.parseObject(str1, Feature.OrderedField);
            for(Map.Entry<String,Object> entry:keyMaps.entrySet()){
                // Entries whose value renders as an empty string are skipped. For example,
                // {"a":"1","b":""} yields only a=1.
                if(TextUtils.isEmpty(entry.getValue().toString())){

                }else{
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();
                    addpersonalitemBean.setName(entry.getKey().toString());
                    addpersonalitemBean.setContent(entry.getValue().toString());
                    dataList.add(addpersonalitemBean);}
            }
        }
        if(!TextUtils.isEmpty(str2)){
            Map<String,Object> keyMaps= com.alibaba.fastjson.JSONObject.parseObject(str2, Feature.OrderedField);
            for(Map.Entry<String,Object> entry:keyMaps.entrySet()){
                if(TextUtils.isEmpty(entry.getValue().toString())){

                }else{
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();
                    addpersonalitemBean.setName(entry.getKey().toString());
                    addpersonalitemBean.setContent(entry.getValue().toString());
                    dataList.add(addpersonalitemBean);
                }

            }
        }


        return dataList;
    }
    /**
     * Shows one key/value row per card field. A tap copies the value and may act on it depending
     * on the key.
     */
    private class AddpersonalInfoAdapter extends RecyclerView.Adapter<AddpersonalInfoAdapter.ViewHolder> {
        private List<AddpersonalitemBean> dataList;

        private AddpersonalInfoAdapter(List<AddpersonalitemBean> items) {
            dataList = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_newcontactsinfo, viewGroup, false);

            return new ViewHolder(layoutView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int i) {
            final AddpersonalitemBean addpersonalitemBean = dataList.get(i);


            holder.nameTv.setText(addpersonalitemBean.getName());
            holder.contentTv.setText(addpersonalitemBean.getContent());
            // Every tap copies the value to the clipboard first. Then the key picks an action: the
            // 电话 key opens the dialer, four keys open another app by package, and other keys only
            // copy.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String touchcontent = addpersonalitemBean.getContent();
                    ClipData clip = ClipData.newPlainText("text", touchcontent);
                    myClipboard.setPrimaryClip(clip);

                    String name=addpersonalitemBean.getName();

                    switch (name){
                        case "电话":
                            //拨打电话
                            publicPhonenumber=touchcontent;
                            // ACTION_DIAL only opens the dialer with the number filled in. If
                            // CALL_PHONE is missing, it is requested with code 5222, at most once
                            // per 20 days after a denial.
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + touchcontent));
                                startActivity(intent);
                            } else {//请求拨打电话权限
                                if (CommUtils.getPreference("phone_time") == null || CommUtils.getPreference("phone_time").equals("")) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 5222);
                                } else {
                                    long appliaction_time = Long.valueOf(CommUtils.getPreference("phone_time"));
                                    long now = System.currentTimeMillis();
                                    long during = now - appliaction_time;
                                    CommLogger.d("上次请求权限间隔了 " + during + "ms");
                                    if (during > (3600000l * 24 * 20)) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 5222);
                                    } else {
                                        CommUtils.showToast("未开启权限，如有需要请在设置里允许使用权限");
                                    }
                                }
                            }
                            break;
                        case "快手":
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case "抖音":
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case "微信":
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case "知乎":
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                    }
                }
            });
            // Tapping the value text does the same as tapping the row container.
            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String touchcontent = addpersonalitemBean.getContent();
                    ClipData clip = ClipData.newPlainText("text", touchcontent);
                    myClipboard.setPrimaryClip(clip);

                    String name=addpersonalitemBean.getName();

                    switch (name){
                        case "电话":
                            //拨打电话
                            publicPhonenumber=touchcontent;
                            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + touchcontent));
                                startActivity(intent);
                            } else {//请求拨打电话权限
                                if (CommUtils.getPreference("phone_time") == null || CommUtils.getPreference("phone_time").equals("")) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 5222);
                                } else {
                                    long appliaction_time = Long.valueOf(CommUtils.getPreference("phone_time"));
                                    long now = System.currentTimeMillis();
                                    long during = now - appliaction_time;
                                    CommLogger.d("上次请求权限间隔了 " + during + "ms");
                                    if (during > (3600000l * 24 * 20)) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 5222);
                                    } else {
                                        CommUtils.showToast("未开启权限，如有需要请在设置里允许使用权限");
                                    }
                                }

                            }
                            break;
                        case "快手":
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case "抖音":
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case "微信":
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case "知乎":
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView contentTv;
            LinearLayout containerLl;

            public ViewHolder(View view) {
                super(view);
                nameTv = (TextView) view.findViewById(R.id.tv_itemnewcontactsinfo_name);
                contentTv = (TextView) view.findViewById(R.id.tv_itemnewcontactsinfo_content);
                containerLl = (LinearLayout) view.findViewById(R.id.ll_newcontactsinfo);

            }
        }
    }

    //录音相关消息处理
    private Handler mHandler = new Handler(){
        // Handles recording events on the Looper of the thread that constructs the fragment. The
        // timer thread's messages and the prepared callback both end up here.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_AUDIO_PREPARED:
                    audioDialogManage.showRecorderingDialog();//显示录音dialog
                    // Dismissing the recording dialog by any route stops the recorder and resets
                    // state, keeping the file. A later release then finds STATE_NORMAL.
                    audioDialogManage.getmDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {//当dialog消除之后，回调
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mAudioManage.cancelnotdelete();
                            reset();

                        }
                    });
                    // The flag is set before the timer thread starts, so its while loop runs at
                    // least once.
                    isRecordering = true;//正在录制
                    new Thread(mUpdateCurTimeRunnable).start();//开启子线程
                    CommLogger.d("显示dialog");
                    break;
                case MSG_CURRENT_TIME:
                    audioDialogManage.updateCurTime(TimeUtils.formatTimeToSecond(mTime));
                    break;
                case MSG_DIALOG_DISMISS:
                    audioDialogManage.dismissDialog();
                    break;
                // The 60 s limit sends the clip to the recipient captured at long press, then
                // resets. The finger's later release only restores the label.
                case MSG_COUNT_DOWN_DONE:
                    mAudioManage.release();
                    getRecordfile(mTime/1000,mAudioManage.getCurrentFilePath(),publicsendaccount);
                    audioDialogManage.dismissDialog();
                    reset();
                    //time over
                    break;
            }
        }
    };


    //子线程发消息，更新时间
    private Runnable mUpdateCurTimeRunnable = new Runnable() {

        @Override
        public void run() {

            // Each tick sleeps 100 ms and adds 100. The 600th tick reaches exactly 60000 and posts
            // the auto-send message.
            while (isRecordering){
                try {
                    Thread.sleep(100);
                    mTime +=100;
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    if(mTime==60000){//倒计时完成
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private void openOtherApp(String name,String packagename){
        try {
            // Looks up the launcher intent by package name. Any exception from the lookup or the
            // launch ends in a toast naming the app.
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packagename);
            startActivity(intent);
        } catch (Exception e) {
            CommUtils.showToast("请检查是否安装了"+name+"APP");
        }
    }
}
