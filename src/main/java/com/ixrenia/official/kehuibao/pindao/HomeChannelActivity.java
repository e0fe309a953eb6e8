/*
 * Shows the signed-in user's channels in two lists, filled from one server query. Each onResume
 * checks for a non-empty token preference: with one, it shows the container and posts a query
 * whose JSON reply is parsed into MygroupBean; without one, it hides the container and shows a
 * login button. The reply's my and in lists feed two inner adapters, and each list's empty or null
 * case shows its own placeholder. A long press on an in entry opens a confirm dialog that posts
 * the channel number to a quit endpoint and, on success, removes that entry locally. Result codes
 * 1414 or 1313 from either request show the server message and call LogoutUtils.Logout.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.Utility;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.group.ui.GroupSearchActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeChannelActivity extends AppCompatActivity {
    /**
     * The two LinearLayouts named for channels wrap whole list sections and are hidden whenever
     * their list has no rows, while the RelativeLayouts are the matching empty placeholders.
     */
    private LinearLayout backLl, containerLl, myChannelLl, myJoinchannelLl;
    private ListView wodegroupLv,wojiarudeLv;
    private LoadingDialog loadingDialog;
    /**
     * Both adapters expose a public list field that postgetMygroup assigns directly, and
     * getCancelFollow later removes items from that same list object.
     */
    private MyGroupAdapter myGroupAdapter;
    private InGroupAdapter inGroupAdapter;
    private RelativeLayout nogroupRl,nojiarugroupRl;
    private ImageView plusIv;
    private Button loginBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homechannel);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog is shown only in getCancelFollow, but every callback dismisses it, and only
        // if it is showing, so the query path leaves it alone.
        loadingDialog=LoadingDialog.getInstance(this);

        // initview must run first, because initEventListener attaches listeners to the views that
        // initview looks up.
        initview();
        initEventListener();
    }


    private void initview() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_homechannelact);
        wodegroupLv=(ListView) findViewById(R.id.lv_mypindao_mypindao_frag);
        wojiarudeLv=(ListView) findViewById(R.id.lv_mypindao_myjoinpindao_frag);
        nogroupRl=(RelativeLayout)findViewById(R.id.rl_nopindao_frag);
        nojiarugroupRl=(RelativeLayout)findViewById(R.id.rl_nojoinpindao_frag);
        loginBtn=(Button)findViewById(R.id.btn_homechannel_login);
        containerLl=(LinearLayout)findViewById(R.id.ll_homechannel_container);

        plusIv=(ImageView)findViewById(R.id.iv_homechannel_plus);

        myChannelLl=(LinearLayout)findViewById(R.id.ll_homechannelfrag_mychannel);
        myJoinchannelLl=(LinearLayout)findViewById(R.id.ll_homechannelfrag_myjoinchannel);

        // Each adapter starts with a null list, so getCount returns 0 and the ListView is empty
        // until the first successful query.
        myGroupAdapter=new MyGroupAdapter(HomeChannelActivity.this);
        wodegroupLv.setAdapter(myGroupAdapter);
        // Passing null removes the default divider lines between rows.
        wodegroupLv.setDivider(null);

        inGroupAdapter=new InGroupAdapter(HomeChannelActivity.this);
        wojiarudeLv.setAdapter(inGroupAdapter);
        wojiarudeLv.setDivider(null);

    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeChannelActivity.this.finish();
            }
        });

        // The plus icon opens CreateChannelActivity; when it returns, onResume runs again and
        // reloads both lists.
        plusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HomeChannelActivity.this,CreateChannelActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 4561 only a denial gets a reply (a toast); an empty grantResults array, as from
        // a cancelled request, counts as a denial, and a grant does nothing more here.
        if (requestCode == 4561) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommUtils.showToast("需要开启定位权限");
            }
        } else if(requestCode==1789){
            // For code 1789 a grant opens GroupSearchActivity; a denial or empty result shows the
            // same toast as above.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent=new Intent(HomeChannelActivity.this,GroupSearchActivity.class);
                startActivity(intent);
            }else{
                CommUtils.showToast("需要开启定位权限");
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null and empty tokens are both treated as signed out. Because this runs in onResume, the
        // lists reload each time the activity returns to the foreground, for example after
        // LoginActivity finishes.
        if(CommUtils.getPreference("token")!=null&&!CommUtils.getPreference("token").equals("")){
            // The null checks let onResume run safely even if the layout lacks these views.
            if(containerLl!=null) {
                containerLl.setVisibility(View.VISIBLE);
            }
            if(loginBtn!=null){
                loginBtn.setVisibility(View.GONE);
            }

            getMygroup(CommUtils.getPreference("token"));
        }else {
            if(containerLl!=null) {
                containerLl.setVisibility(View.GONE);
            }
            if(loginBtn!=null){
                loginBtn.setVisibility(View.VISIBLE);
                // Each signed-out resume installs a fresh listener, replacing the previous one on
                // the same button.
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(HomeChannelActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

    }


    public void getMygroup(String token){
        // The raw Map goes to NetRequest as form fields; a new five-character random string is
        // added on every call.
        Map map=new HashMap();
        map.put("group_type","channel");
        map.put("random", GetRandomKey.getRandomString(5));

        postgetMygroup(map,token);

    }

    private void postgetMygroup(Map map, String token) {

        // Only the success callback changes the lists; the failure callback shows a toast,
        // dismisses the dialog and leaves the views as they were.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的频道  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only code 0000 parses resultInfo, and the my and in lists are then handled
                // independently, each either filling its ListView or showing its placeholder.
                if (resultBean.getResultCode().equals("0000")) {

                    MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的频道      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));
                    // Example: my with 3 items and in null shows the first section with 3 rows,
                    // hides the second section and shows the second placeholder.
                    if(mygroupBean.getMy()!=null){
                        if(mygroupBean.getMy().size()>0) {
                            nogroupRl.setVisibility(View.GONE);
                            wodegroupLv.setVisibility(View.VISIBLE);
                            // The adapter now holds the bean's own list, so the notify call that
                            // follows redraws the rows from it.
                            myGroupAdapter.list = mygroupBean.getMy();
                            myGroupAdapter.notifyDataSetChanged();
                            // Height is recomputed after the notify call so that the measurement
                            // counts the new rows.
                            Utility.setListViewHeightBasedOnChildren(wodegroupLv);
                            myChannelLl.setVisibility(View.VISIBLE);
                        }else {
                            myChannelLl.setVisibility(View.GONE);
                            nogroupRl.setVisibility(View.VISIBLE);
                            wodegroupLv.setVisibility(View.GONE);
                        }

                    }
                    else{
                        myChannelLl.setVisibility(View.GONE);
                        nogroupRl.setVisibility(View.VISIBLE);
                        wodegroupLv.setVisibility(View.GONE);

                    }

                    // Same handling as the my list, but for the in list, whose rows also support a
                    // long press to leave the channel.
                    if(mygroupBean.getIn()!=null){
                        if(mygroupBean.getIn().size()>0){
                            nojiarugroupRl.setVisibility(View.GONE);
                            wojiarudeLv.setVisibility(View.VISIBLE);
                            inGroupAdapter.list=mygroupBean.getIn();
                            inGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                            myJoinchannelLl.setVisibility(View.VISIBLE);
                        }else {
                            myJoinchannelLl.setVisibility(View.GONE);
                            nojiarugroupRl.setVisibility(View.VISIBLE);
                            wojiarudeLv.setVisibility(View.GONE);
                        }
                    }else {
                        myJoinchannelLl.setVisibility(View.GONE);
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                    }

                }else  if(resultBean.getResultCode().equals("1414")
                        ||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeChannelActivity.this);
                }
                // This dismissal runs for every result code, including the logout branch.
                if(loadingDialog!=null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * The negative button has a null listener, so it only closes the dialog; the values are
     * captured for the positive button's listener.
     */
    protected void showCancelFollowDialog(String groupno, MygroupBean.In mygroupIn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeChannelActivity.this);
        builder.setTitle("取消订阅？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passing the In object along lets the success callback remove exactly that entry,
                // not one found again by its number.
                doCancelFollow(groupno,mygroupIn);
            }

        });
        builder.create().show();
    }

    public void doCancelFollow(String groupno,MygroupBean.In mygroupIn){
        Map map=new HashMap();
        // Only the channel number is sent; the token is read fresh from preferences rather than
        // passed in by the caller.
        map.put("channel_no",groupno);

        getCancelFollow(map,CommUtils.getPreference("token"),mygroupIn);

    }

    private void getCancelFollow(Map map, String token, MygroupBean.In mygroupIn) {

        // The dialog is shown before the request and is dismissed in both callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subquit"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 取消关注频道 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The item is removed by object from the list that postgetMygroup set.
                    // Example: with 2 entries, one removal leaves 1 row and the section stays;
                    // removing the last entry makes the list empty and switches to the placeholder
                    // below.
                    inGroupAdapter.list.remove(mygroupIn);
                    inGroupAdapter.notifyDataSetChanged();
                    // The height is recomputed so the list shrinks by the removed row.
                    Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                    if(inGroupAdapter.list.isEmpty()){
                        myJoinchannelLl.setVisibility(View.GONE);
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                    }
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeChannelActivity.this);}
                     else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {

                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Binds MygroupBean.My items; tapping a whole row opens ChannelActivity with the item's group
     * id and number as the channelid and channelno extras.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        private View itemView;
        private Context context;
        public List<MygroupBean.My> list;

        public MyGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list, as before the first successful query, counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list yields null, and a position outside the list throws as List.get does.
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows reuse convertView; only new rows are inflated, with no parent passed.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            // The ViewCache stored in the row's tag spares a findViewById lookup on every bind.
            viewCache = getViewCache(convertView);
            final MygroupBean.My data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());

            // Options are built per bind; the same image serves as placeholder and error image,
            // and loads use both memory and disk caches.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(HomeChannelActivity.this).load(data.getHeadImg())
                    .apply(options).into(viewCache.imageView);

            // The listener is reset on each bind, so a recycled row opens the channel of the item
            // it now shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HomeChannelActivity.this,ChannelActivity.class);
                    intent.putExtra("channelid",data.getGroup_id());
                    intent.putExtra("channelno",data.getGroup_no());
                    startActivity(intent);

                }
            });


            viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);


            return convertView;
        }

        /**
         * The first bind of a new row creates a ViewCache and stores it in the row's tag, and
         * later binds of that row reuse it.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);

                convertView.setTag(viewCache);
            }
            return viewCache;
        }


        /**
         * Holds the row's name text, icon and container views found in item_mygroup.
         */
        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;
            public LinearLayout containerLl;


            public ViewCache(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) view.findViewById(R.id.iv_mygroupitem_icon);
                containerLl = (LinearLayout) view.findViewById(R.id.ll_cantainer);


            }

        }

    }

    /**
     * Binds MygroupBean.In items using the same item_mygroup layout as MyGroupAdapter, but
     * attaches its listeners to the inner container and adds a long press for leaving the channel.
     */
    class InGroupAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        private View itemView;
        private Context context;
        public List<MygroupBean.In> list;

        public InGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // As in MyGroupAdapter, a null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The row is reused or inflated the same way as in MyGroupAdapter.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            viewCache = getViewCache(convertView);
            final MygroupBean.In data = list.get(position);
            viewCache.nameTv.setText(data.getGroup_name());

            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            // The icon is loaded with the same per-bind options as in MyGroupAdapter.
            Glide.with(HomeChannelActivity.this).load(data.getHeadImg())
                    .apply(options).into(viewCache.imageView);


            // The tap listener sits on the container view rather than the row, and is replaced on
            // each bind so it matches the current item.
            viewCache.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(HomeChannelActivity.this,ChannelActivity.class);
                    intent.putExtra("channelid",data.getGroup_id());
                    intent.putExtra("channelno",data.getGroup_no());
                    startActivity(intent);

                }
            });


            viewCache.containerLl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The item's group number becomes the channel_no that doCancelFollow sends,
                    // and the item itself is the object removed on success.
                    showCancelFollowDialog(data.getGroup_no(),data);


                    // Returning true consumes the long press, so no tap click follows it on the
                    // container.
                    return true;
                }
            });

            // The press selector gives the container visible feedback for both tap and long press.
            viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);


            return convertView;
        }

        /**
         * Caches the row's views in its tag the same way as MyGroupAdapter does.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);

                convertView.setTag(viewCache);
            }
            return viewCache;
        }


        /**
         * Holds the same three views as MyGroupAdapter's ViewCache; containerLl carries both
         * listeners here.
         */
        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;
            public LinearLayout containerLl;


            public ViewCache(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) view.findViewById(R.id.iv_mygroupitem_icon);
                containerLl =(LinearLayout) view.findViewById(R.id.ll_cantainer);


            }

        }


    }


}
