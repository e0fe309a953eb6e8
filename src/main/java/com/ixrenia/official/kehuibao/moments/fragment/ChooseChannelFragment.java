/*
 * Shows the channels the signed-in user owns or has joined, loaded from the server, and passes a
 * tapped channel's name and number to the hosting activity. onCreateView builds the list and
 * adapter and starts a fetch through getMygroup, which posts group_type "channel" with the saved
 * token. The success callback merges the owned ("my") and joined ("in") lists into one list of My
 * rows, puts it in the adapter, and switches between the list and a no-data panel. refreshList
 * clears the rows and fetches again. The host activity must implement CallBackListener, because
 * onCreateView casts it to that type.
 */
package com.ixrenia.official.kehuibao.moments.fragment;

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
    /**
     * Only the value 1 lets a row tap reach the callback. Any other value, including the default
     * 0, makes rows ignore taps.
     */
    private int sendType;
    private RelativeLayout nodataRl;
    private ListView atGroupListview;
    private MyGroupAdapter myGroupAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Assigned in onCreateView by casting the host activity. An activity that does not implement
     * CallBackListener causes a ClassCastException there.
     */
    CallBackListener callBackListener;
    public interface CallBackListener {
        void chooseChannelAt(String title, String group_no);
    }
    /**
     * Used when Android recreates the fragment. sendType then comes back from the arguments bundle
     * in onCreate.
     */
    public ChooseChannelFragment(){
    }
    public ChooseChannelFragment(int sendType){
        this.sendType = sendType;
        Bundle args = new Bundle();
        // Storing the value in the arguments lets it survive recreation, which goes through the
        // no-arg constructor.
        args.putInt("sendType", sendType);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, sendType keeps its default of 0, so taps do nothing.
        if (args != null) {
            sendType = args.getInt("sendType");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_atchannel,container,false);
        // The dialog is shown for each fetch and dismissed at the end of both callbacks.
        loadingDialog = LoadingDialog.getInstance(getContext());
        callBackListener = (CallBackListener)getActivity();
        atGroupListview = (ListView) view.findViewById(R.id.lv_atchannel) ;
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_atchannel);
        // The adapter starts with a null list, so it reports zero rows until the first successful
        // response.
        myGroupAdapter = new MyGroupAdapter(getContext(),1);
        atGroupListview.setDivider(null);
        atGroupListview.setAdapter(myGroupAdapter);
        // A fetch runs each time the view is built, not only on first creation.
        getMygroup();
        return view;
    }
    /**
     * Empties the adapter's list in place and tells the ListView, then fetches again.
     */
    public void refreshList(){
        // The check covers a call before onCreateView (adapter still null) and a call before any
        // successful response (list still null).
        if(myGroupAdapter != null && myGroupAdapter.list != null) {
            myGroupAdapter.list.removeAll(myGroupAdapter.list);
            myGroupAdapter.notifyDataSetChanged();
        }
        getMygroup();
    }
    public void getMygroup(){
        Map<String,String> map = new HashMap<>();
        // This key is the only request difference from ChooseGroupFragment, which posts an empty
        // map to the same endpoint.
        map.put("group_type","channel");
        String token = CommUtils.getPreference("token");
        postgetMygroup(map,token);
    }
    private void postgetMygroup(Map<String,String> map,String token){
        // Shown before the request is sent so that it covers the whole network wait.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token,  map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的频道（选择频道）  ===status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                // "0000" is the only result code that updates the list. Codes "1414" and "1313"
                // show the server message and log the user out. Any other code only shows the
                // message.
                if (resultBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    List<MygroupBean.My> list =  new ArrayList<>();
                    // Owned channels are added before joined ones, so they appear first. For
                    // example, 2 owned and 3 joined give 5 rows, with the owned ones at positions
                    // 0 and 1.
                    if(mygroupBean.getMy() != null && mygroupBean.getMy().size()>0){
                        list.addAll(mygroupBean.getMy());
                    }
                    if(mygroupBean.getIn() != null && mygroupBean.getIn().size()>0){
                        // Joined entries are converted to My objects because the adapter holds
                        // only that type.
                        list.addAll(getMylist(mygroupBean.getIn()));
                    }
                    // When both lists are empty, the adapter's previous list is left in place, but
                    // the ListView is hidden and the no-data panel is shown instead.
                    if(list.size()>0) {
                        // The list is replaced rather than appended to, so repeated fetches never
                        // duplicate rows.
                        myGroupAdapter.list = list;
                        myGroupAdapter.notifyDataSetChanged();
                        nodataRl.setVisibility(View.GONE);
                        atGroupListview.setVisibility(View.VISIBLE);
                    }else{
                        nodataRl.setVisibility(View.VISIBLE);
                        atGroupListview.setVisibility(View.GONE);
                    }
                }else if(resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313") ){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChooseChannelFragment.this.getContext());
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // This runs at the end of each result-code branch. The null and isShowing checks
                // avoid dismissing a dialog that is missing or already closed.
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a fixed toast and leaves the current rows as they are.
                CommUtils.showToast("网络连接失败");
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Copies group_id, group_name, group_no, headImg and ownerAccount from each In entry into a
     * new My object, keeping the order. An empty input returns an empty list.
     */
    private  List<MygroupBean.My> getMylist(List<MygroupBean.In> list){
        List<MygroupBean.My> list1 = new ArrayList<>();
        for(int i = 0;i<list.size();i++){
            MygroupBean.My my = new MygroupBean.My();
            my.setGroup_id(list.get(i).getGroup_id());
            my.setGroup_name(list.get(i).getGroup_name());
            my.setGroup_no(list.get(i).getGroup_no());
            my.setHeadImg(list.get(i).getHeadImg());
            my.setOwnerAccount(list.get(i).getOwnerAccount());
            list1.add(my);
        }
        return list1;

    }
    /**
     * The fragment assigns the list field directly, so getCount and getView always read the latest
     * assignment.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        public List<MygroupBean.My> list;
        private Context context;
        private ViewCache viewCache;
        private String content;
        private View itemView;
        private int messagetype;
        private boolean ispindao;
        public MyGroupAdapter(Context ctx,int messagetype) {
            super(ctx);
            this.context = ctx;
            this.messagetype = messagetype;
        }
        @Override
        public int getCount() {
            // A null list counts as zero rows, which keeps the ListView empty before the first
            // load.
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused. A new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            // The row's view holder is kept in the view's tag, so findViewById runs once per row
            // view.
            viewCache = getViewCache(convertView);
            final MygroupBean.My data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());
            // Images may be cached in memory and on disk. The same picture serves as placeholder
            // and as error image.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(ChooseChannelFragment.this.getContext()).load(data.getHeadImg()).apply(options).into(viewCache.imageView);
            // The listener is replaced on every bind so that it captures this row's data.
            // Otherwise a recycled view would report the channel it showed earlier.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // sendType is read when the tap happens, not when the row is bound.
                    if(sendType == 1){
                        callBackListener.chooseChannelAt(data.getGroup_name(),data.getGroup_no());
                    }
                }
            });
            return convertView;
        }
        /**
         * Creates the holder the first time a row view is seen and stores it in the tag. Later
         * binds get the same holder back.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) view.findViewById(R.id.iv_mygroupitem_icon);
            }
        }
    }
}
