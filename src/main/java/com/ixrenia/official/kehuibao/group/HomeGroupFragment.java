/*
 * Shows the signed-in user's chat groups in two lists, the groups they own and the groups they
 * have joined, and offers entry points for search, group or channel creation, QR scanning and
 * login. A stored token controls everything. With a token, getMygroup posts to the group query
 * endpoint, and its callback fills both adapters and switches the section, empty-state and list
 * views on or off. Without one, onResume and refreshList hide the content and show a login button.
 * The plus and search icons first need coarse location permission, and onRequestPermissionsResult
 * carries out the same action according to the request code. Long-pressing a joined group asks for
 * confirmation, then posts a quit request and removes that group from its adapter on success.
 */
package com.ixrenia.official.kehuibao.group;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.Utility;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupSearchActivity;
import com.ixrenia.official.kehuibao.pindao.CreateChannelActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class HomeGroupFragment extends Fragment {

    /**
     * Empty-state panels, shown when the owned list or the joined list comes back empty or absent.
     */
    private RelativeLayout nogroupRl, nojiarugroupRl;
    /**
     * Section wrappers for the two lists. MyGroupAdapter.getCount also reads myJoinGroupLl's
     * visibility to decide whether to add padding rows.
     */
    private LinearLayout containerLl, myGroupLl, myJoinGroupLl;
    private ListView wodegroupLv, wojiarudeLv;
    private MyGroupAdapter myGroupAdapter;
    private InGroupAdapter inGroupAdapter;
    private LoadingDialog loadingDialog;
    private ImageView plusIv, scanIv, searchIv;
    private PopupWindow popupWindow;
    private Button loginBtn;
    /**
     * Static and public, so it can be set without a reference to this fragment. onResume reloads
     * the groups only while it is true and then resets it to false, so each setting causes one
     * reload.
     */
    public static boolean isrefreshGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homegroup, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        wodegroupLv = view.findViewById(R.id.lv_mygroup_mygroup_frag);
        wojiarudeLv = view.findViewById(R.id.lv_mygroup_myjoingroup_frag);
        nogroupRl = view.findViewById(R.id.rl_nodianpu_frag);
        nojiarugroupRl = view.findViewById(R.id.rl_nojiarudianpu_frag);
        loginBtn = view.findViewById(R.id.btn_homegroup_login);
        containerLl = view.findViewById(R.id.ll_homegroupfrag_container);
        scanIv = view.findViewById(R.id.iv_homegroup_scan);
        searchIv = view.findViewById(R.id.iv_homegroup_search);
        plusIv = view.findViewById(R.id.iv_homegroup_plus);
        myGroupLl = view.findViewById(R.id.ll_homegroupfrag_mygroup);
        myJoinGroupLl = view.findViewById(R.id.ll_homegroupfrag_myjoingroup);
        // Both adapters start with a null list, so they report zero rows until the first
        // successful load assigns their lists.
        myGroupAdapter = new MyGroupAdapter(getContext());
        wodegroupLv.setAdapter(myGroupAdapter);
        wodegroupLv.setDivider(null);
        inGroupAdapter = new InGroupAdapter(getContext());
        wojiarudeLv.setAdapter(inGroupAdapter);
        wojiarudeLv.setDivider(null);
        plusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same signed-in test appears throughout: a token that is null or empty counts
                // as signed out and sends the user to LoginActivity instead.
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    //检查定位权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        showPopupWindow2();
                    } else {
                        // Fragment.requestPermissions delivers the answer to this fragment's
                        // onRequestPermissionsResult, where code 4562 opens the popup once
                        // permission is granted.
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4562);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    //检查定位权限
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getContext(), GroupSearchActivity.class);
                        startActivity(intent);
                        CommLogger.d("searchll=============");
                    } else {
                        // Request code 789 marks this as the search path, so a later grant opens
                        // GroupSearchActivity directly rather than the popup.
                        requestPermissions(
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 789);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    // The integrator is built from the host activity, so the scan result comes
                    // back through that activity's onActivityResult, not this fragment.
                    // Orientation stays unlocked and the custom capture screen is used.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                    intentIntegrator
                            .setOrientationLocked(false)
                            .setPrompt("请将二维码置于取景框内扫描")
                            .setCaptureActivity(CustomCaptureActivity.class)
                            .initiateScan();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Only the first load happens here. Showing or hiding the container and the login button
        // is left to onResume, which runs after this view has been created.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            getMygroup(CommUtils.getPreference("token"));
        }
        return view;
    }

    /**
     * Builds a new popup under the plus icon on every call and replaces the popupWindow field with
     * it. Each of the three options starts its own screen and then dismisses the popup through
     * that field.
     */
    private void showPopupWindow2() {
        // 加载弹出框的布局
        LinearLayout popupwindow_homeplus = (LinearLayout) getLayoutInflater().inflate(
                R.layout.popupwindow_home_plus, null);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow = new PopupWindow(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupwindow_homeplus);
        // 设置popWnd的焦点
        popupWindow.setFocusable(true);
        // 设置popWnd的触摸属性
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        LinearLayout searchll = (LinearLayout) popupwindow_homeplus
                .findViewById(R.id.ll_popupwindow_search);
        LinearLayout createll = (LinearLayout) popupwindow_homeplus
                .findViewById(R.id.ll_popupwindow_creategroup);
        LinearLayout createllpindao = (LinearLayout) popupwindow_homeplus
                .findViewById(R.id.ll_popupwindow_createchannel);
        searchll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GroupSearchActivity.class);
                startActivity(intent);
                CommLogger.d("searchll=============");
                popupWindow.dismiss();
            }
        });

        createll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateGroupActivity.class);
                // Passes an empty string instead of leaving the extra out, so reading "type" gives
                // "" rather than null.
                intent.putExtra("type", "");
                startActivity(intent);
                CommLogger.d("createLl=============");
                popupWindow.dismiss();
            }
        });
        createllpindao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CreateChannelActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        // Anchored directly below plusIv with zero offsets, so the popup's left edge lines up with
        // the icon.
        popupWindow.showAsDropDown(plusIv, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4562) {
            // An empty result array, which happens when the request is interrupted, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPopupWindow2();
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        } else if (requestCode == 789) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getContext(), GroupSearchActivity.class));
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Public way to bring the screen back in line with the login state. Unlike onResume, it
     * reloads on every signed-in call and ignores isrefreshGroup. The null checks cover calls made
     * while containerLl and loginBtn are not yet bound.
     */
    public void refreshList() {
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            if (containerLl != null) {
                containerLl.setVisibility(View.VISIBLE);
            }
            if (loginBtn != null) {
                loginBtn.setVisibility(View.GONE);
            }
            getMygroup(CommUtils.getPreference("token"));
        } else {
            if (containerLl != null) {
                containerLl.setVisibility(View.GONE);
            }
            if (loginBtn != null) {
                loginBtn.setVisibility(View.VISIBLE);
                // The login button's listener is attached each time the signed-out state is shown,
                // because onCreateView never sets one.
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            if (containerLl != null) {
                containerLl.setVisibility(View.VISIBLE);
            }
            if (loginBtn != null) {
                loginBtn.setVisibility(View.GONE);
            }
            if (isrefreshGroup) {
                getMygroup(CommUtils.getPreference("token"));
                isrefreshGroup = false;
            }
        } else {
            if (containerLl != null) {
                containerLl.setVisibility(View.GONE);
            }
            if (loginBtn != null) {
                loginBtn.setVisibility(View.VISIBLE);
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * 获取我的群组
     *
     * @param token
     */
    public void getMygroup(String token) {
        // The form body holds only a random 5-character value. The token is passed to the request
        // helper separately.
        Map<String, String> map = new HashMap<>();
        map.put("random", GetRandomKey.getRandomString(5));
        postgetMygroup(map, token);
    }

    private void postgetMygroup(Map<String, String> map, String token) {
        // No loading dialog is shown here. The callbacks still close one if it is open, such as a
        // dialog started elsewhere that shares this instance.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===" + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                // "0000" means success. "1414" or "1313" show the server message and log the user
                // out. Any other code leaves the lists unchanged, with no message.
                if (bean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(bean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的群组      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));
                    // The joined section's visibility is decided before the owned list is
                    // refreshed because MyGroupAdapter.getCount depends on it. For example, 3
                    // owned and 0 joined gives GONE, so getCount returns 5 with two invisible
                    // padding rows; with joined groups it returns 3.
                    if (mygroupBean.getIn() != null) {
                        if (mygroupBean.getIn().size() > 0) {
                            myJoinGroupLl.setVisibility(View.VISIBLE);
                        } else {
                            myJoinGroupLl.setVisibility(View.GONE);
                        }
                    } else {
                        myJoinGroupLl.setVisibility(View.GONE);
                    }
                    if (mygroupBean.getMy() != null) {
                        if (mygroupBean.getMy().size() > 0) {
                            myGroupLl.setVisibility(View.VISIBLE);
                            nogroupRl.setVisibility(View.GONE);
                            wodegroupLv.setVisibility(View.VISIBLE);
                            // The adapter takes the parsed list by reference, replacing any
                            // earlier list.
                            myGroupAdapter.list = mygroupBean.getMy();
                            myGroupAdapter.notifyDataSetChanged();
                            // Runs after the adapter update so it works on the new row count,
                            // including any padding rows.
                            Utility.setListViewHeightBasedOnChildren(wodegroupLv);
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
                    // Second pass over the joined list. It repeats the section visibility from
                    // above and also sets the empty-state panel and the list, then fills the
                    // joined adapter and sizes its list view.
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
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
                // The dialog is dismissed after every result code, so a failed status still closes
                // the progress indicator.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    //关闭进度条
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    //关闭进度条
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 以下是我加入的群组退群逻辑
     *
     * @param grouno
     * @param groupBean
     */
    protected void showCancelFollowDialog(String grouno, MygroupBean.In groupBean) {
        // The negative button has no listener, so "取消" only closes the dialog and nothing is sent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出群组？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // The quit request is sent only from the positive button, after the user confirms.
                doTuiqun(grouno, groupBean);
            }
        });
        builder.create().show();
    }

    public void doTuiqun(String groupno, MygroupBean.In groupBean) {
        Map<String, String> map = new HashMap<>();
        // The group number is sent twice: as the group_no form field and appended to the URL path.
        // For example, "G1" gives ".../quitGroup/G1".
        map.put("group_no", groupno);
        getTuiqunhoutai(map, CommUtils.getPreference("token"), groupno, groupBean);
    }

    private void getTuiqunhoutai(Map<String, String> map, String token, String groupno, MygroupBean.In groupBean) {
        //显示进度条
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/quitGroup/") + groupno, token, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 退群 " + "status: " + bean.getResultCode() + "message: " + bean.getResultMsg() + "data: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // List.remove(Object) removes the first element equal to the long-pressed
                    // item, the same object that getView bound to that row.
                    inGroupAdapter.list.remove(groupBean);
                    inGroupAdapter.notifyDataSetChanged();
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    //关闭进度条
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    //关闭进度条
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Rows for groups the user owns. When the joined section is hidden, two extra rows are added
     * after the real ones and drawn invisible, so the list takes up extra height.
     */
    class MyGroupAdapter extends MyBaseAdapter {

        private Context context;
        private View itemView;
        private ViewCache viewCache;
        /**
         * Null until postgetMygroup assigns a parsed list. getCount treats null as zero rows.
         */
        public List<MygroupBean.My> list;

        public MyGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // For example, with 4 owned groups this returns 4 if the joined section is visible and
            // 6 if it is hidden.
            if (myJoinGroupLl.getVisibility() == View.VISIBLE) {
                return list != null ? list.size() : 0;
            } else {
                return list != null ? list.size() + 2 : 0;
            }


        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view keeps its ViewCache tag, so only new views are inflated and
            // looked up.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(convertView);
            // Positions past the last real item are padding rows, hidden with INVISIBLE so they
            // still take space. Real rows are set back to VISIBLE because a recycled view may last
            // have been a padding row.
            if (position <= list.size() - 1) {
                viewCache.containerLl.setVisibility(View.VISIBLE);
                MygroupBean.My data = list.get(position);
                viewCache.nameTv.setText(data.getGroup_name());
                // The same Glide setup is used for both adapters: memory cache on, every variant
                // cached on disk, high priority, and loadingpic shown both while loading and on
                // error.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(false);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                requestOptions.error(R.mipmap.loadingpic);
                requestOptions.placeholder(R.mipmap.loadingpic);
                Glide.with(getContext()).load(data.getHeadImg()).apply(requestOptions).into(viewCache.imageView);
                // The listener is reattached on every bind so a recycled view opens the group now
                // in that row, passing its id, name and number to the message screen.
                viewCache.containerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                        intent.putExtra("groupid", data.getGroup_id());
                        intent.putExtra("groupname", data.getGroup_name());
                        intent.putExtra("groupno", data.getGroup_no());
                        startActivity(intent);
                    }
                });
                viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);
            } else {
                viewCache.containerLl.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        /**
         * Looks up the child views once per row view and stores them in its tag, so later binds
         * reuse them.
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
                nameTv = view.findViewById(R.id.tv_mygroupitem_name);
                imageView = view.findViewById(R.id.iv_mygroupitem_icon);
                containerLl = view.findViewById(R.id.ll_cantainer);

            }
        }
    }

    /**
     * Rows for groups the user has joined. When the list is non-null it always reports two more
     * rows than it holds, for example 2 joined groups gives 4 rows, and the last two are drawn
     * invisible.
     */
    class InGroupAdapter extends MyBaseAdapter {

        private Context context;
        private View itemView;
        private ViewCache viewCache;
        public List<MygroupBean.In> list;

        public InGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size() + 2;
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(convertView);
            if (position <= list.size() - 1) {
                viewCache.containerLl.setVisibility(View.VISIBLE);
                MygroupBean.In data = list.get(position);
                viewCache.nameTv.setText(data.getGroup_name());
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(false);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                requestOptions.error(R.mipmap.loadingpic);
                requestOptions.placeholder(R.mipmap.loadingpic);
                Glide.with(getContext()).load(data.getHeadImg()).apply(requestOptions).into(viewCache.imageView);
                viewCache.containerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                        intent.putExtra("groupid", data.getGroup_id());
                        intent.putExtra("groupname", data.getGroup_name());
                        intent.putExtra("groupno", data.getGroup_no());
                        startActivity(intent);
                    }
                });
                // Returning true consumes the long press, so the short-click listener that opens
                // the chat does not also fire.
                viewCache.containerLl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showCancelFollowDialog(data.getGroup_no(), data);
                        return true;
                    }
                });
                // The pressed-state background is set only on real rows. Padding rows are
                // invisible and keep whatever background they last had.
                viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);
            } else {
                viewCache.containerLl.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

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
                nameTv = view.findViewById(R.id.tv_mygroupitem_name);
                imageView = view.findViewById(R.id.iv_mygroupitem_icon);
                containerLl = view.findViewById(R.id.ll_cantainer);

            }
        }
    }

    /**
     * Scans the whole list without stopping early and returns "1" if any entry's topicId equals
     * the given one, otherwise "0". An empty list gives "0"; a list containing ids "a" and "b"
     * with topicId "b" gives "1".
     */
    private String getiscontain(List<YijiaruGroupBean> list, String topicId) {
        String result = "0";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTopicId().equals(topicId)) {
                result = "1";
            }
        }
        return result;
    }

}
