/*
 * Shows the signed-in user's groups in two lists: the "my" entries and the "in" entries of one
 * server response. Each time the screen resumes it checks the stored token. With a token it calls
 * getMygroup, whose callback fills each adapter's list and switches each section between its list
 * and its empty-state layout. Without a token it hides the content and shows a login button.
 * Tapping a row in either list opens the group message screen; long-pressing a row in the second
 * list asks for confirmation, posts a quit request and then removes that row locally.
 */
package com.ixrenia.official.kehuibao.group;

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
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupSearchActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Views and adapters are looked up once in onCreate; their contents are refreshed on every
 * onResume, so returning from login or group creation reloads both lists.
 */
public class HomeGroupActivity extends AppCompatActivity {
    private LinearLayout backLl,myGroupLl,myJoinGroupLl;
    private ListView wodegroupLv,wojiarudeLv;
    private RelativeLayout nogroupRl,nojiarugroupRl;
    /**
     * Its list field is set directly by the query callback, which replaces the whole list on each
     * refresh rather than merging it.
     */
    private MyGroupAdapter myGroupAdapter;
    /**
     * Shown only before the quit request, but both network callbacks dismiss it if it is showing,
     * whichever path they take.
     */
    private LoadingDialog loadingDialog;
    /**
     * Backs the second list, the only one whose rows support leaving a group, and the quit
     * callback edits its list in place.
     */
    private InGroupAdapter inGroupAdapter;
    private LinearLayout containerLl;
    private Button loginBtn;
    private ImageView plusIv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homegroup);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(HomeGroupActivity.this);
        backLl = findViewById(R.id.ll_back_homegroupact);
        wodegroupLv = findViewById(R.id.lv_mygroup_mygroup_frag);
        wojiarudeLv = findViewById(R.id.lv_mygroup_myjoingroup_frag);
        nogroupRl = findViewById(R.id.rl_nodianpu_frag);
        nojiarugroupRl = findViewById(R.id.rl_nojiarudianpu_frag);
        loginBtn = findViewById(R.id.btn_homegroup_login);
        containerLl = findViewById(R.id.ll_homegroup_container);
        plusIv = findViewById(R.id.iv_homegroup_plus);
        myGroupLl = findViewById(R.id.ll_homegroupfrag_mygroup);
        myJoinGroupLl = findViewById(R.id.ll_homegroupfrag_myjoingroup);
        myGroupAdapter = new MyGroupAdapter(this);
        wodegroupLv.setAdapter(myGroupAdapter);
        // A null divider removes the separator lines, since each row draws its own pressed-state
        // background.
        wodegroupLv.setDivider(null);
        inGroupAdapter = new InGroupAdapter(this);
        wojiarudeLv.setAdapter(inGroupAdapter);
        wojiarudeLv.setDivider(null);
        // Only the back and plus listeners are wired here; the login button gets its listener in
        // onResume because it is only visible when no token is stored.
        initEventListener();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        plusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeGroupActivity.this, CreateGroupActivity.class);
                // CreateGroupActivity is always started with an empty "type" extra from this
                // screen.
                intent.putExtra("type", "");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request codes 4562 and 789 are handled. A refusal for either shows a toast asking
        // for the location permission, and only a grant for 789 navigates anywhere.
        if (requestCode == 4562) {
            // An empty grant array, which Android delivers when the request is interrupted, counts
            // as a refusal here.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                CommUtils.showToast("需要开启定位权限");
            }
        } else if (requestCode == 789) {//  查找周边群聊的权限申请回调
            // The result is checked the opposite way from the branch above, so an empty array also
            // falls to the refusal toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//                权限申请成功
                startActivity(new Intent(this, GroupSearchActivity.class));
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both null and the empty string count as logged out. Because this runs on every resume, a
        // token gained or lost on another screen is reflected as soon as the user comes back.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            // The null guards only matter if onResume runs before the views are bound; onCreate
            // assigns them first in the normal lifecycle.
            if (containerLl != null)
                containerLl.setVisibility(View.VISIBLE);
            if (loginBtn != null)
                loginBtn.setVisibility(View.GONE);
            getMygroup(CommUtils.getPreference("token"));
        } else {
            if (containerLl != null)
                containerLl.setVisibility(View.GONE);
            if (loginBtn != null) {
                loginBtn.setVisibility(View.VISIBLE);
                // The click listener is set again on every logged-out resume, and each new one
                // simply replaces the previous one.
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HomeGroupActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

    }

    /**
     * Builds the form for the group query. A fresh five-character random string under "random" is
     * its only field, and the token goes separately to the request helper.
     */
    public void getMygroup(String userToken) {
        Map map = new HashMap();
        String randomkey = GetRandomKey.getRandomString(5);
        map.put("random", randomkey);
        postgetMygroup(map, userToken);
    }

    private void postgetMygroup(Map map, String userToken) {
        // The server answer is a ResultBean whose resultInfo holds a second JSON string, so the
        // body is parsed twice: first the envelope, then the payload.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), userToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only "0000" fills the lists. Any code other than the two logout codes below
                // changes nothing on screen and shows no message.
                if (resultBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的群组      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));
                    // A null "my" list and an empty one are handled the same way: the section
                    // header and list are hidden and the empty-state layout is shown.
                    if (mygroupBean.getMy() != null) {
                        if (mygroupBean.getMy().size() > 0) {
                            nogroupRl.setVisibility(View.GONE);
                            wodegroupLv.setVisibility(View.VISIBLE);
                            // The adapter is given the response's list, notified, and only then is
                            // the list's height recalculated, so the helper measures the new rows.
                            // For example, three groups produce three rows before the height call.
                            myGroupAdapter.list = mygroupBean.getMy();
                            myGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wodegroupLv);
                            myGroupLl.setVisibility(View.VISIBLE);
                        } else {
                            myGroupLl.setVisibility(View.GONE);
                            nogroupRl.setVisibility(View.VISIBLE);
                            wodegroupLv.setVisibility(View.GONE);
                        }
                    } else {
                        myGroupLl.setVisibility(View.GONE);
                        nogroupRl.setVisibility(View.VISIBLE);
                        wodegroupLv.setVisibility(View.GONE);
                    }
                    // The "in" section is decided independently of the "my" section, so one list
                    // can show rows while the other shows its empty state.
                    if (mygroupBean.getIn() != null) {
                        if (mygroupBean.getIn().size() > 0) {
                            nojiarugroupRl.setVisibility(View.GONE);
                            wojiarudeLv.setVisibility(View.VISIBLE);
                            inGroupAdapter.list = mygroupBean.getIn();
                            inGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                            myJoinGroupLl.setVisibility(View.VISIBLE);
                        } else {
                            myJoinGroupLl.setVisibility(View.GONE);
                            nojiarugroupRl.setVisibility(View.VISIBLE);
                            wojiarudeLv.setVisibility(View.GONE);
                        }
                    } else {
                        myJoinGroupLl.setVisibility(View.GONE);
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                    }
                } else if (resultBean.getResultCode().equals("1414") ||
                        resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeGroupActivity.this);
                }
                // Reached on every parsed response, whatever the code, so the loading dialog never
                // stays up after an answer arrives.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves both lists showing whatever they held before this
                // request.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Supplies the rows for the "my" section. Its count is 0 until the activity assigns the list,
     * so an unfilled adapter draws nothing.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        public List<MygroupBean.My> list;
        private View itemView;
        private Context context;
        private ViewCache viewCache;

        public MyGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return (list == null) ? null : list.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused and new ones are inflated from item_mygroup without a
            // parent; the lookup below then attaches or reads the row's view cache.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(view);
            // The entry is captured by the click listener below, so each row opens the group it
            // was bound to last, not one from an earlier binding of a recycled view.
            MygroupBean.My mygroupMy = list.get(i);
            viewCache.nameTv.setText(mygroupMy.getGroup_name());
            // The group image is loaded with disk caching of all variants and high priority. The
            // same loading picture is used both while the image loads and when loading fails,
            // including when the URL is empty.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
            options.priority(Priority.HIGH); //设置优先级
//          默认图片
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(HomeGroupActivity.this).load(mygroupMy.getHeadImg()).apply(options).into(viewCache.imageView);
            // The listener is reset on every bind because recycled views would otherwise keep the
            // previous group's id, name and number.
            viewCache.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeGroupActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid", mygroupMy.getGroup_id());
                    intent.putExtra("groupname", mygroupMy.getGroup_name());
                    intent.putExtra("groupno", mygroupMy.getGroup_no());
                    startActivity(intent);
                }
            });
            // Reapplied on each bind so every row shows the press feedback.
            viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);
            return view;
        }

        /**
         * 获取ViewCache
         *
         * @param view
         * @return
         */
        private ViewCache getViewCache(View view) {
            // The cache is stored as the row's tag, so findViewById runs once per inflated row.
            // Later binds of the same view read the tag back.
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Holds the name text, icon and clickable container of one row, found once when the row is
         * first inflated.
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
     * Same layout and binding as the "my" adapter, plus a long-press action to leave the group.
     */
    class InGroupAdapter extends MyBaseAdapter {
        public List<MygroupBean.In> list;
        private View itemView;
        private Context context;
        private ViewCache viewCache;

        public InGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int i) {
            return (list == null) ? null : list.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(view);
            // The entry object itself is captured so the quit callback can later remove this exact
            // element from the adapter's list.
            MygroupBean.In mygroupIn = list.get(i);
            viewCache.nameTv.setText(mygroupIn.getGroup_name());
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//设置缓存
            options.priority(Priority.HIGH); //设置优先级
//          默认图片
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            Glide.with(HomeGroupActivity.this).load(mygroupIn.getHeadImg()).apply(options).into(viewCache.imageView);
            viewCache.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeGroupActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid", mygroupIn.getGroup_id());
                    intent.putExtra("groupname", mygroupIn.getGroup_name());
                    intent.putExtra("groupno", mygroupIn.getGroup_no());
                    startActivity(intent);
                }
            });
            // 长按弹框退群
            viewCache.containerLl.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The group number goes to the quit request and the entry goes to the local
                    // removal. Returning true consumes the long press, so the short-click listener
                    // does not also open the group.
                    showCancelFollowDialog(mygroupIn.getGroup_no(), mygroupIn);
                    return true;
                }
            });
            viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);
            return view;
        }

        /**
         * 获取ViewCache
         *
         * @param view
         * @return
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
            public LinearLayout containerLl;
            public ViewCache(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) view.findViewById(R.id.iv_mygroupitem_icon);
                containerLl = (LinearLayout) view.findViewById(R.id.ll_cantainer);

            }
        }
    }
    /**
     * Asks for confirmation before leaving. The cancel button has no listener, so it only closes
     * the dialog.
     */
    protected void showCancelFollowDialog(String groupno, MygroupBean.In mygroupIn) {

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeGroupActivity.this);
        builder.setTitle("退出群组？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only on the positive button. The group number and entry captured at
                // long-press time pass through unchanged.
                doTuiqun(groupno, mygroupIn);
            }

        });
        builder.create().show();

    }
    /**
     * The token is read from preferences at confirmation time rather than at bind time.
     */
    public void doTuiqun(String groupNo, MygroupBean.In mygroupIn) {
        Map map = new HashMap();
        map.put("group_no", groupNo);
        getTuiqunhoutai(map, CommUtils.getPreference("token"), groupNo, mygroupIn);
    }

    private void getTuiqunhoutai(Map map, String userToken, String groupNo, MygroupBean.In mygroupIn) {
        // Shown here so the user sees progress; each callback below closes it.
        loadingDialog.show();
        // The group number is both appended to the URL path and sent in the form body. For group
        // number 123, the path ends in quitGroup/123 and the form carries group_no=123.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/quitGroup/") + groupNo, userToken, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 退群 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // On success only the local list is changed; the groups are not fetched again,
                    // so the "my" section is left as it was.
                    inGroupAdapter.list.remove(mygroupIn);
                    inGroupAdapter.notifyDataSetChanged();
                    // When the last joined group is removed, the section switches to its
                    // empty-state layout. Otherwise the height is recalculated so the list shrinks
                    // by one row.
                    if (inGroupAdapter.list.isEmpty()) {
                        myJoinGroupLl.setVisibility(View.GONE);
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                    } else {
                        Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                    }
                } else if (resultBean.getResultCode().equals("1414") ||
                        resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeGroupActivity.this);

                } else {
                    // Unlike the group query, the quit request shows the server message for any
                    // code that is neither success nor one of the logout codes.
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
}
