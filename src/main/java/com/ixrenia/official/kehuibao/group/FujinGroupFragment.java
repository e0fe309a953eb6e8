/*
 * Shows a pageable list of chat groups near the device and sends a tap on a group either to its
 * message screen or to a join screen. A Baidu location client starts once coarse-location
 * permission is granted and passes each fix to MyFragLocationListener. That listener stores the
 * coordinates and posts a nearby-groups request; later resumes, refreshes and page loads reuse the
 * stored coordinates. Responses fill the list held by FujinGroupAdapter, while page and islast
 * track paging across calls. Tapping a row first asks the server whether the user is already in
 * that group, then picks which activity to open.
 */
package com.ixrenia.official.kehuibao.group;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.FujinGroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Location updates stop in onStop. onResume reloads page 1 from the stored coordinates, or
 * restarts the location client when no fix has arrived yet.
 */
public class FujinGroupFragment extends Fragment {

    private Button openLoactionBtn;
    private PullPushListView groupListview;
    private FujinGroupAdapter fujinGroupAdapter;
    private LoadingDialog loadingDialog;
    /**
     * One-based page number sent as pageNo. It resets to 1 on resume and refresh, goes up on load
     * more, and goes back down when a load-more request fails.
     */
    private int page;
    private int pagesize;
    /**
     * Set when the server reports is_last "0" for a page. While it is set, a further page marked
     * "0" on a list that already has rows is dropped with a no-more-data toast instead of being
     * appended. It is cleared on resume, on refresh and on each accepted fix.
     */
    private boolean islast = false;
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    /**
     * Coordinate strings from the latest accepted fix. A null mLatitudeStr means no fix has
     * arrived; in that case refresh does nothing and onResume restarts location instead of sending
     * a request.
     */
    private String mLongtitudeStr;
    private String mLatitudeStr;
    public LocationClient mLocationClient;

    public FujinGroupFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_fujingroup, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        openLoactionBtn = (Button) view.findViewById(R.id.btn_openlocation);
        groupListview = (PullPushListView) view.findViewById(R.id.lv_grouplist);

        // Paging starts at page 1 with 10 groups per request.
        page = 1;
        pagesize = 10;
        bdAbstractLocationListener = new MyFragLocationListener();
        // The listener is handed to BDLocationUtils, and doLocation runs here before the client is
        // started anywhere.
        bdLocationUtils = new BDLocationUtils(getContext(),bdAbstractLocationListener);
        bdLocationUtils.doLocation();

        fujinGroupAdapter = new FujinGroupAdapter(getContext());
        groupListview.setAdapter(fujinGroupAdapter);
        groupListview.setPullLoadEnable(true);
        groupListview.setDivider(null);

        // The client starts only if coarse-location permission is already held. Otherwise
        // permission is requested with code 123, and the enable-location button replaces the list
        // until onRequestPermissionsResult reports a grant.
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ){
            bdLocationUtils.mLocationClient.start();
            openLoactionBtn.setVisibility(View.GONE);
            groupListview.setVisibility(View.VISIBLE);
        }else{
            requestPermissions(new
                    String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            openLoactionBtn.setVisibility(View.VISIBLE);
            groupListview.setVisibility(View.GONE);
        }

        initEventListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts paging from the first page.
        page = 1;
        islast = false;
        // Nothing loads without a non-empty stored token, because every request sends it as the
        // header.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")){
            if (getActivity() != null){
                if (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED ){
                    openLoactionBtn.setVisibility(View.GONE);
                    groupListview.setVisibility(View.VISIBLE);
                    CommLogger.d("附近的群组onresume=======");
                    if (mLatitudeStr != null){
                        // The adapter list stays null until the first successful response, so
                        // there is nothing to clear before then.
                        if (fujinGroupAdapter.list != null){
                            // Calling removeAll with the list itself empties it but leaves it
                            // non-null. The next successful response therefore goes to the append
                            // branch of postgetFujinGrouplist rather than being assigned.
                            fujinGroupAdapter.list.removeAll(fujinGroupAdapter.list);
                            fujinGroupAdapter.notifyDataSetChanged();
                        }
                        getFujinGrouplist(CommUtils.getPreference("token"),
                                ""+mLongtitudeStr,
                                ""+mLatitudeStr,
                                "",
                                page,pagesize,1);
                    }else{
                        // With no fix yet, starting the client leads to onReceiveLocation, which
                        // sends the first request.
                        bdLocationUtils.mLocationClient.start();
                    }


                }else{
                    // Uses the same request code 123 as the other permission requests, which is
                    // the only code onRequestPermissionsResult handles.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                    openLoactionBtn.setVisibility(View.VISIBLE);
                    groupListview.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initEventListener() {
        openLoactionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only asks for permission again; the list appears once the grant
                // arrives in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            }
        });

        groupListview.setXListViewListener(new PullPushListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Without a fix there are no coordinates to send, so the pull indicator is simply
                // stopped.
                if (mLatitudeStr == null){
                    groupListview.stopRefresh();
                    return;
                }
                page = 1;
                islast = false;
                if (fujinGroupAdapter.list != null){
                    fujinGroupAdapter.list.removeAll(fujinGroupAdapter.list);
                    fujinGroupAdapter.notifyDataSetChanged();
                }
                // A fix has arrived by this point, so the coordinate fields hold the stored
                // strings from it.
                getFujinGrouplist(CommUtils.getPreference("token"),
                        ""+mLongtitudeStr,
                        ""+mLatitudeStr,
                        "",
                        page,pagesize,1);
            }

            @Override
            public void onLoadMore() {
                // The page goes up before the request is sent, and requestFailure undoes this when
                // loadingType is 2. For example, if page 2 fails, page drops back to 1 and the
                // next pull asks for 2 again.
                page ++;
                getFujinGrouplist(CommUtils.getPreference("token"),
                        ""+mLongtitudeStr,
                        ""+mLatitudeStr,
                        "",
                        page,pagesize,2);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommLogger.d("获取定位权限 requestcode" + requestCode);
        // An empty grantResults array, as when the dialog is dismissed, is handled the same as a
        // denial.
        if (requestCode == 123){
            if (grantResults.length>0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED){
                bdLocationUtils.mLocationClient.start();
                openLoactionBtn.setVisibility(View.GONE);
                CommLogger.d("获取定位权限 requestcode" + requestCode + " 允许了");
                groupListview.setVisibility(View.VISIBLE);
            }else{
                openLoactionBtn.setVisibility(View.VISIBLE);
                CommLogger.d("获取定位权限 requestcode" + requestCode + " 拒绝了");
                groupListview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the start calls in onCreateView, onResume and onRequestPermissionsResult, so
        // location updates stop while the fragment is stopped.
        bdLocationUtils.mLocationClient.stop();
    }

    //===============adapter

    class FujinGroupAdapter extends MyBaseAdapter {
        /**
         * The rows on screen. After the first successful response this is that response's list
         * object itself. getCount treats null as zero rows, and getItem returns null for a null
         * list.
         */
        public List<FujinGroupBean.List> list;


        private ViewCache viewCache;
        private View itemView;
        private Context context;

        public FujinGroupAdapter(Context con) {
            super(con);
            this.context = con;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when convertView is null.
            itemView = convertView;
            if (itemView == null){
                itemView = mInflater.inflate(R.layout.item_myhuihua, null);
            }
            // The ViewCache stored as the row's tag avoids repeating findViewById on each rebind.
            viewCache = getViewCache(itemView);
            final FujinGroupBean.List data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_title());
            double mydistance = data.getDistance();
            // Divides by 1000 and keeps two decimals. For example, 1234.0 / 10 = 123.4, which
            // rounds to 123, and 123 / 100 gives 1.23, shown as "1.23km".
            float m = Math.round(mydistance / 10.0) / 100.0F;//四舍五入保留两位小数
            DecimalFormat df = new DecimalFormat("0.00");
            String distance = df.format(m)+"km";
            viewCache.timeTv.setText(distance);
            // Requests memory and full disk caching at high priority, with the same loading image
            // used as placeholder and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(FujinGroupFragment.this.getContext())
                    .load(data.getGroup_logo())
                    .apply(options)
                    .into(viewCache.imageView);

            // The shared row layout's message text is always hidden in this list.
            viewCache.messageTv.setVisibility(View.GONE);

            // The listener captures this row's data, so rebinding a recycled row replaces the
            // previous group's click target.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isJoinorNot(data.getGroup_no(),data.getGroup_id(),data.getGroup_title());
                }
            });

            return itemView;
        }

        private ViewCache getViewCache(View convertView) {
            // The first call for a row view creates the cache and attaches it as the tag; later
            // calls reuse it.
            ViewCache vh = (ViewCache) convertView.getTag();
            if (vh == null) {
                vh = new ViewCache(convertView);
                convertView.setTag(vh);
            }
            return vh;
        }

        private final class ViewCache {
            public TextView nameTv;
            public TextView timeTv;
            public TextView messageTv;
            public ImageView imageView;


            public ViewCache(View baseView) {
                nameTv = baseView.findViewById(R.id.tv_itemmyhuihua_name);
                timeTv = baseView.findViewById(R.id.tv_itemmyhuihua_time);
                messageTv = baseView.findViewById(R.id.tv_itemmyhuihua_message);
                imageView = baseView.findViewById(R.id.iv_itemmyhuihua);
            }
        }
    }


    //=====================okhttp
    public void getFujinGrouplist(String header,String group_longitude,String group_latitude,String distance
            ,int pageNo,int pageSize,int loadingType){
        // All values are sent as form strings, with the page numbers turned into text by
        // concatenation.
        Map<String, String> requestparams = new HashMap<>();
        requestparams.put("group_longitude",group_longitude);
        requestparams.put("group_latitude",group_latitude);
        // Every caller here passes the distance as "".
        requestparams.put("distance",distance);
        requestparams.put("pageNo",pageNo + "");
        requestparams.put("pageSize",pageSize + "");
        // loadingType goes along only so that a failure can tell a load-more (2) from a fresh load
        // (1).
        postgetFujinGrouplist(requestparams,header,loadingType);
    }

    private void postgetFujinGrouplist(Map<String, String> map,String header,final int loadingType){
        // The dialog is shown for each request and dismissed at the end of both callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/nearbyGroups"), header,map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求附近的群  " + "===status: " + resultBean.getResultCode() + "message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                // Result code "0000" means success. "1414" and "1313" show the server message and
                // log the user out. Any other code shows the message and ends the list's loading
                // state.
                if (resultBean.getResultCode().equals("0000")){
                    FujinGroupBean bean = JSON
                            .parseObject(resultBean.getResultInfo(), FujinGroupBean.class);
                    CommLogger.d("附近的群0000     size==  " + (bean.getList() == null ? 0 : bean.getList().size()));
                    if (bean.getList() != null){
                        if (bean.getList().size()>0){
                            // On the first filled response, the returned list becomes the adapter
                            // list directly.
                            if (null == fujinGroupAdapter.list) {
                                CommLogger.d("null == typeActAdapter.list");
                                fujinGroupAdapter.list = bean.getList();
                                if (bean.getIs_last().equals("0")){
                                    islast = true;
                                }
                            } else {
                                CommLogger.d("null == typeActAdapter.list   else" );
                                // When the list already has rows and the server marks this page
                                // last ("0"), the first such page is appended and sets islast. A
                                // later one arriving while islast is set is dropped with a
                                // no-more-data toast.
                                if (bean.getIs_last().equals("0")){
                                    if (islast){
                                        CommUtils.showToast("没有更多数据");
                                    }else{
                                        fujinGroupAdapter.list.addAll(bean.getList());
                                    }
                                    islast = true;
                                }else{
                                    fujinGroupAdapter.list.addAll(bean.getList());
                                }
                            }
                            fujinGroupAdapter.notifyDataSetChanged();
                            groupListview.stopRefresh();
                            groupListview.stopLoadMore();
                            if (bean.getList().size()<=0){
                                groupListview.setStateForNoData();
                            }
                        }else{
                            groupListview.stopRefresh();
                            groupListview.stopLoadMore();
                            groupListview.setStateForNoData();
                        }
                    }else{
                        groupListview.stopRefresh();
                        groupListview.stopLoadMore();
                        groupListview.setStateForNoData();
                    }

                }else if(resultBean.getResultCode().equals("1414") ||
                        resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    // In this branch the list's refresh and load-more indicators are left running
                    // while logout proceeds.
                    LogoutUtils.Logout(getContext());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                    groupListview.stopRefresh();
                    groupListview.stopLoadMore();
                    groupListview.setStateForNoData();
                }
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // For a failed load-more, the page counter steps back so the next attempt asks for
                // the same page.
                CommUtils.showToast("网络连接失败");
                if (loadingType == 2){
                    page --;
                }
                groupListview.stopRefresh();
                groupListview.stopLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns "1" when any element's topic id equals topicId, otherwise "0". The loop visits every
     * element with no early exit. A null list, or a null topic id in a visited element, throws
     * NullPointerException.
     */
    private String getiscontain(List<YijiaruGroupBean> list,String topicId){
        String isContain = "0";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTopicId().equals(topicId)){
                isContain = "1";
            }
        }
        return isContain;
    }

    //============判断是否加群

    public void isJoinorNot(String groupno,final String groupid, final String groupname) {
        // Called from a row click with that group's number, id and title. The number becomes both
        // the group_no form field and the request path suffix; the id and name are only passed on
        // to the next screen.
        Map<String, String> requestparams = new HashMap<>();
        requestparams.put("group_no",groupno);
        postgetIsjoinOrnot(requestparams,CommUtils.getPreference("token"),groupid,groupname,groupno);
    }

    private void postgetIsjoinOrnot(Map<String, String> map, String header, final String groupid,
                                 final String groupname, final String groupno) {
        loadingDialog.show();
        // The group number is appended to the path as well as sent in the form body.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), header,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求是否加群  "
                                + "===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                            // getString throws JSONException when the "in" field is absent from
                            // the result info.
                            if (jsonObject.getString("in").equals("0")){ //0是已经加入
                                // The message screen receives the group id, name and number.
                                Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                                intent.putExtra("groupid", groupid);
                                intent.putExtra("groupname", groupname);
                                intent.putExtra("groupno", groupno);
                                startActivity(intent);
                            }else{
                                CommLogger.d("未加入群");
                                // The join screen receives only the group id.
                                Intent intent = new Intent(getContext(), JoinGroupActivity.class);
                                intent.putExtra("groupid", groupid);
                                startActivity(intent);
                            }
                        }else if(resultBean.getResultCode().equals("1414") ||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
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

    //===定位相关



    class MyFragLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            // Builds a diagnostic log text for the fix, adding GPS or network details and a
            // description chosen by location type, then the place description and any POI list.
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

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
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
            Log.i("BaiduLocationApiDem", sb.toString());
            // Only a location accepted by BaiduConst.isFix is stored or used; any other location
            // ends the callback after logging.
            if (!BaiduConst.isFix(location)) {
                return;
            }
            // The fix is also written to static fields on BaiduConst, so it is visible outside
            // this fragment.
            BaiduConst.LONGITUDE = location.getLongitude();
            BaiduConst.LATITUDE = location.getLatitude();
            BaiduConst.ADDRESS = location.getAddrStr();
            BaiduConst.CITYNAME = location.getCity();

            CommLogger.d("location===============================listener" +location.getCity() );

            // These raw double-to-string values are kept for onResume and refresh. The request
            // below sends the output of FujindequnActivity.formatDouble instead.
            mLatitudeStr = location.getLatitude() + "";
            mLongtitudeStr = location.getLongitude() + "";

            CommLogger.d("获取定位信息====="+location.getLatitude()+"::"+location.getLongitude()+"::"+location.getCity());
            // islast is cleared, but page and the adapter list are left as they are. A fix that
            // arrives after rows have loaded therefore requests the current page again and adds
            // its rows to the list.
            islast = false;
            getFujinGrouplist(CommUtils.getPreference("token"),
                    FujindequnActivity.formatDouble(location.getLongitude()) + "",
                    FujindequnActivity.formatDouble(location.getLatitude()) + "",
                    "",
                    page,pagesize,1);
        }
        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

}
