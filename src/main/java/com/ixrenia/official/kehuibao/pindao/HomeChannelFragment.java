/*
 * Shows two server-fetched channel lists in two ListViews, plus header buttons for scanning,
 * searching and a plus-menu popup. Whether a non-empty "token" preference is stored decides
 * between showing the list container and a login button; onCreateView, setUserVisibleHint,
 * refreshList and onResume (the last only when isrefreshChannel is set) fetch through getMygroup
 * when it is. getMygroup builds the form and postgetMygroup posts it, and its callback fills both
 * adapters and toggles sections and empty placeholders. A long press in the second list leads
 * through showCancelFollowDialog, doCancelFollow and getCancelFollow, which posts an unsubscribe
 * and removes that row. MyGroupAdapter's row count reads the visibility of myJoinchannelLl, so
 * that section's visibility has to be settled before the first list is redrawn.
 */
package com.ixrenia.official.kehuibao.pindao;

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
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.group.ui.CreateGroupActivity;
import com.ixrenia.official.kehuibao.group.ui.GroupSearchActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * The view fields are assigned in onCreateView; the network callbacks and lifecycle methods below
 * then update them.
 */
public class HomeChannelFragment extends Fragment {

    /**
     * wodegroupLv is backed by myGroupAdapter (the getMy() list of the reply) and wojiarudeLv by
     * inGroupAdapter (the getIn() list); both lists are assigned only in postgetMygroup's success
     * branch.
     */
    private ListView wodegroupLv, wojiarudeLv;
    private MyGroupAdapter myGroupAdapter;
    private InGroupAdapter inGroupAdapter;
    /**
     * containerLl and loginBtn are toggled as opposites: container visible and button gone while a
     * token is stored, the reverse otherwise.
     */
    private LinearLayout containerLl;
    /**
     * Each placeholder replaces its ListView when the matching list in the reply is null or empty.
     */
    private RelativeLayout nogroupRl, nojiarugroupRl;
    private Button loginBtn;
    /**
     * Only getCancelFollow shows this dialog, but both request callbacks dismiss it if it is
     * showing.
     */
    private LoadingDialog loadingDialog;
    private ImageView plusIv, searchIv, scanIv;
    /**
     * A new PopupWindow is stored here on every showPopupWindow2 call, and the popup item
     * listeners dismiss it through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Besides hiding the section, the visibility of myJoinchannelLl switches
     * MyGroupAdapter.getCount between padded and unpadded counts.
     */
    private LinearLayout myChannelLl, myJoinchannelLl;
    /**
     * Public static flag; this class only reads it in onResume and resets it to false there.
     */
    public static boolean isrefreshChannel = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homechannel, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        //控件初始化
        wodegroupLv = view.findViewById(R.id.lv_mypindao_mypindao_frag);
        wojiarudeLv = view.findViewById(R.id.lv_mypindao_myjoinpindao_frag);
        nogroupRl = view.findViewById(R.id.rl_nopindao_frag);
        nojiarugroupRl = view.findViewById(R.id.rl_nojoinpindao_frag);
        loginBtn = view.findViewById(R.id.btn_homechannel_login);
        containerLl = view.findViewById(R.id.ll_homechannel_container);
        scanIv = view.findViewById(R.id.iv_homechannel_scan);
        searchIv = view.findViewById(R.id.iv_homechannel_search);
        plusIv = view.findViewById(R.id.iv_homechannel_plus);
        myChannelLl = view.findViewById(R.id.ll_homechannelfrag_mychannel);
        myJoinchannelLl = view.findViewById(R.id.ll_homechannelfrag_myjoinchannel);
        //adapter
        myGroupAdapter = new MyGroupAdapter(getContext());
        wodegroupLv.setAdapter(myGroupAdapter);
        wodegroupLv.setDivider(null);

        inGroupAdapter = new InGroupAdapter(getContext());
        wojiarudeLv.setAdapter(inGroupAdapter);
        wojiarudeLv.setDivider(null);
        //show popupwindow
        plusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The plus menu needs a stored non-empty token and then coarse location; without a
                // token the user is sent to LoginActivity instead.
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        showPopupWindow2();
                    } else {
                        // Fragment.requestPermissions routes the answer to this fragment's
                        // onRequestPermissionsResult, where code 4561 reopens the popup on grant.
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4561);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }

            }
        });
        //search
        searchIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same gate as the plus button, but the granted path opens GroupSearchActivity and
                // the request uses code 1789.
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getContext(), GroupSearchActivity.class);
                        startActivity(intent);
                        CommLogger.d("searchll=============");
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1789);
                    }
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        //scan
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scanning checks only the token; no location permission is requested here.
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                    // The integrator is built on the host activity, so in the ZXing embedded
                    // library the scan result arrives in that activity's onActivityResult, not in
                    // this fragment.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity()).setOrientationLocked(false).setPrompt("请将二维码置于取景框内扫描").setCaptureActivity(CustomCaptureActivity.class);
                    intentIntegrator.initiateScan();
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });


        // This first fetch does not toggle containerLl or loginBtn; that is left to
        // setUserVisibleHint, onResume and refreshList.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            getMygroup(CommUtils.getPreference("token"));
        }


        return view;
    }


    //显示PopupWindow
    private void showPopupWindow2() {
        // Inflated without a parent; the PopupWindow below is sized WRAP_CONTENT in both
        // directions.
        View contentView = getLayoutInflater().inflate(R.layout.popupwindow_home_plus, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popupwindow的布局
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popupwindow的视图
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);

        LinearLayout searchLl = contentView.findViewById(R.id.ll_popupwindow_search);
        LinearLayout createLl = contentView.findViewById(R.id.ll_popupwindow_creategroup);
        LinearLayout createChannelLl = contentView.findViewById(R.id.ll_popupwindow_createchannel);
        // Each of the three popup items starts its activity first and then dismisses the popup.
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GroupSearchActivity.class);
                startActivity(intent);
                CommLogger.d("searchll=============");
                popupWindow.dismiss();


            }
        });
        createLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateGroupActivity.class);
                intent.putExtra("type", "");
                startActivity(intent);
                CommLogger.d("createLl=============");
                popupWindow.dismiss();
            }
        });

        createChannelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CreateChannelActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });

        // Drops the popup directly below plusIv with no offset; the dismiss listener is attached
        // after showing and has an empty body.
        popupWindow.showAsDropDown(plusIv, 0, 0);

        //popupwindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }



    /**
     * The codes match the two click handlers; only the first result is read because each request
     * asks for one permission, and an empty result array (a cancelled request) counts as denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 4561) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPopupWindow2();
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        } else if (requestCode == 1789) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getContext(), GroupSearchActivity.class));
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }

    /**
     * Runs on each visibility change; on becoming visible with a token it refetches every time,
     * otherwise it swaps in the login button and binds its click to LoginActivity.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                containerLl.setVisibility(View.VISIBLE);
                loginBtn.setVisibility(View.GONE);
                getMygroup(CommUtils.getPreference("token"));
            } else {
                containerLl.setVisibility(View.GONE);
                loginBtn.setVisibility(View.VISIBLE);
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Applies the same token-based toggle as setUserVisibleHint, with null checks on the views,
     * but refetches only when isrefreshChannel is set.
     */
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
            //已登录刷新列表
            if (isrefreshChannel) {
                // A background thread waits 1000 ms before fetching; the flag is cleared right
                // after the thread starts, so another onResume during the wait starts no second
                // fetch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);

                        } catch (InterruptedException e) {
                            // An interrupted wait is only logged; the fetch still follows.
                            e.printStackTrace();
                        }
                        getMygroup(CommUtils.getPreference("token"));
                    }
                }).start();
                isrefreshChannel = false;
            }

        } else {
            if (containerLl != null) {
                containerLl.setVisibility(View.GONE);
            }
            if (loginBtn != null) {
                loginBtn.setVisibility(View.VISIBLE);
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Public entry that repeats onResume's toggle but always fetches when a token is stored.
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
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }


    }

    /**
     * 请求我的频道
     *
     * @param token
     */
    public void getMygroup(String token) {
        // Untyped form map: group_type is fixed to "channel" and random takes
        // GetRandomKey.getRandomString(5), called anew on each fetch.
        Map map = new HashMap();
        map.put("group_type", "channel");
        map.put("random", GetRandomKey.getRandomString(5));
        postgetMygroup(map, token);

    }

    private void postgetMygroup(Map map, String token) {
        // Posts the form with the token to queryMyGroups; the reply is a ResultBean whose
        // resultInfo string is parsed again as MygroupBean.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的频道 homechannelfragment ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only the "0000" code fills the lists; other codes leave the current rows
                // untouched.
                if (resultBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(resultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的频道      size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));
                    // The joined section's visibility is set before the getMy() list is assigned,
                    // because MyGroupAdapter.getCount reads it when notified; e.g. with 3 getMy()
                    // rows and an empty getIn() list the section is GONE and wodegroupLv gets 5
                    // rows.
                    if (mygroupBean.getIn() != null) {
                        if (mygroupBean.getIn().size() > 0) {
                            myJoinchannelLl.setVisibility(View.VISIBLE);
                        } else {
                            myJoinchannelLl.setVisibility(View.GONE);
                        }
                    } else {
                        myJoinchannelLl.setVisibility(View.GONE);
                    }

                    if (mygroupBean.getMy() != null) {
                        if (mygroupBean.getMy().size() > 0) {
                            nogroupRl.setVisibility(View.GONE);
                            wodegroupLv.setVisibility(View.VISIBLE);
                            // The reply's list is assigned by reference to the adapter's public
                            // field, then the adapter is notified and the list is passed to
                            // Utility.setListViewHeightBasedOnChildren.
                            myGroupAdapter.list = mygroupBean.getMy();
                            myGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wodegroupLv);
                            myChannelLl.setVisibility(View.VISIBLE);
                        } else {
                            myChannelLl.setVisibility(View.GONE);
                            nogroupRl.setVisibility(View.VISIBLE);
                            wodegroupLv.setVisibility(View.GONE);
                        }
                    } else {
                        myChannelLl.setVisibility(View.GONE);
                        nogroupRl.setVisibility(View.VISIBLE);
                        wodegroupLv.setVisibility(View.GONE);

                    }


                    // Repeats the joined-section decision and fills inGroupAdapter; this sets
                    // myJoinchannelLl a second time to the same value as above.
                    if (mygroupBean.getIn() != null) {
                        if (mygroupBean.getIn().size() > 0) {
                            nojiarugroupRl.setVisibility(View.GONE);
                            wojiarudeLv.setVisibility(View.VISIBLE);
                            inGroupAdapter.list = mygroupBean.getIn();
                            inGroupAdapter.notifyDataSetChanged();
                            Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                            myJoinchannelLl.setVisibility(View.VISIBLE);
                        } else {
                            myJoinchannelLl.setVisibility(View.GONE);
                            nojiarugroupRl.setVisibility(View.VISIBLE);
                            wojiarudeLv.setVisibility(View.GONE);
                        }
                    } else {
                        myJoinchannelLl.setVisibility(View.GONE);
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);

                    }


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }
                // Runs after every parsed reply, whatever the code, so a dialog shown by
                // getCancelFollow is also closed here.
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
     * 参与的群adapter
     */
    class InGroupAdapter extends MyBaseAdapter {
        /**
         * Assigned by postgetMygroup and shrunk by getCancelFollow; null until the first
         * successful reply.
         */
        public List<MygroupBean.In> list;
        private Context context;
        private View itemView;
        private ViewCache viewCache;

        public InGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // Adds two padding positions; e.g. 3 items give a count of 5, where positions 3 and 4
            // render invisible rows.
            return list == null ? 0 : list.size() + 2;
        }

        @Override
        public Object getItem(int i) {
            // Indexes the list directly, so it is only valid for positions below list.size().
            return list == null ? null : list.get(i);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Recycled rows are reused as given; only a missing view is inflated.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(view);
            // Positions inside the list are bound; anything past the last index is a padding row.
            if (position <= (list.size() - 1)) {
                // Reset to VISIBLE because a recycled view may last have been used as an invisible
                // padding row.
                viewCache.containerLl.setVisibility(View.VISIBLE);
                // Held final so the click and long-click listeners below capture this row's item.
                final MygroupBean.In data = list.get(position);
                viewCache.nameTv.setText(data.getGroup_name());
                RequestOptions options = new RequestOptions();
                // never only for memory cache
                options.skipMemoryCache(false);
                // all for Memory and disk cache
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                // default : Priority.NORMAL
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                // The image loads through Glide with the options above, showing loadingpic while
                // loading and on failure.
                Glide.with(getContext()).load(data.getHeadImg()).apply(options).into(viewCache.imageView);

                // A tap opens ChannelActivity with channelid and channelno taken from the item's
                // group id and group number.
                viewCache.containerLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ChannelActivity.class);
                        intent.putExtra("channelid", data.getGroup_id());
                        intent.putExtra("channelno", data.getGroup_no());
                        startActivity(intent);
                    }
                });

                // Returning true consumes the long press so the tap listener does not fire as
                // well; the dialog receives both the group number and the item itself for later
                // removal.
                viewCache.containerLl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showCancelFollowDialog(data.getGroup_no(), data);
                        return true;
                    }
                });

                viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);

            } else {
                // INVISIBLE, unlike GONE, keeps the row's space in layout, so the padding rows
                // still take height.
                viewCache.containerLl.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        /**
         * The first call for a view builds a ViewCache and stores it as the view's tag; later
         * calls for the recycled view reuse it and skip the findViewById lookups.
         */
        private ViewCache getViewCache(View view) {
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Holds the three child views of one inflated item_mygroup row.
         */
        private final class ViewCache {

            public TextView nameTv;
            public ImageView imageView;
            public LinearLayout containerLl;

            public ViewCache(View baseView) {
                nameTv = baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = baseView.findViewById(R.id.iv_mygroupitem_icon);
                containerLl = baseView.findViewById(R.id.ll_cantainer);
            }
        }
    }


    /**
     * 创建的频道adapter
     */
    class MyGroupAdapter extends MyBaseAdapter {
        /**
         * Assigned only by postgetMygroup; null until the first successful reply.
         */
        public List<MygroupBean.My> list;
        private Context context;
        private View itemView;
        private ViewCache viewCache;

        public MyGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            // No padding while the joined section is visible; when that section is hidden, two
            // invisible padding rows are added, e.g. 4 items give 4 or 6.
            if (myJoinchannelLl.getVisibility() == View.VISIBLE) {
                return list == null ? 0 : list.size();
            } else {
                return list == null ? 0 : list.size() + 2;
            }
        }

        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(view);
            // Same bind-or-pad split as InGroupAdapter.getView.
            if (position <= (list.size() - 1)) {
                viewCache.containerLl.setVisibility(View.VISIBLE);
                final MygroupBean.My data = list.get(position);
                viewCache.nameTv.setText(data.getGroup_name());
                RequestOptions options = new RequestOptions();
                // never only for memory cache
                options.skipMemoryCache(false);
                // all for Memory and disk cache
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                // default : Priority.NORMAL
                options.priority(Priority.HIGH);
                options.error(R.mipmap.loadingpic);
                options.placeholder(R.mipmap.loadingpic);
                Glide.with(getContext()).load(data.getHeadImg()).apply(options).into(viewCache.imageView);
                // The tap listener goes on the whole row view rather than containerLl, and these
                // rows have no long-press action.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), ChannelActivity.class);
                        intent.putExtra("channelid", data.getGroup_id());
                        intent.putExtra("channelno", data.getGroup_no());
                        startActivity(intent);
                    }
                });
                viewCache.containerLl.setBackgroundResource(R.drawable.press_selector);
            } else {
                viewCache.containerLl.setVisibility(View.INVISIBLE);
            }

            return view;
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

            public ViewCache(View baseView) {
                nameTv = baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = baseView.findViewById(R.id.iv_mygroupitem_icon);
                containerLl = baseView.findViewById(R.id.ll_cantainer);
            }
        }
    }


    /**
     * Asks for confirmation before unsubscribing; the item is passed through so the same object
     * can be removed from the list on success.
     */
    protected void showCancelFollowDialog(final String groupno, final MygroupBean.In groupin) {
        // 创建构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 设置参数
        builder.setTitle("取消订阅？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                doCancelFollow(groupno, groupin);
            }
        });
        builder.create().show();
    }

    //取消订阅
    public void doCancelFollow(final String channelno, final MygroupBean.In channelin) {
        // The token is read from preferences at call time, not captured when the dialog opened.
        Map map = new HashMap();
        map.put("channel_no", channelno);
        getCancelFollow(map, CommUtils.getPreference("token"), channelin);

    }

    private void getCancelFollow(Map map, String token, final MygroupBean.In channelin) {
        // The loading dialog is shown before posting; both callbacks dismiss it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subquit"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 取消关注频道 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // List.remove(Object) drops the first element equal to channelin, which is the
                    // object getView took from this same list.
                    inGroupAdapter.list.remove(channelin);
                    inGroupAdapter.notifyDataSetChanged();
                    // With rows left, only wojiarudeLv is passed to the height utility again; e.g.
                    // going from 2 to 1 rows keeps the section visible.
                    if (inGroupAdapter.list.size() > 0) {
                        Utility.setListViewHeightBasedOnChildren(wojiarudeLv);
                    } else {
                        // When the last row is gone, the joined section and list are hidden and
                        // the empty placeholder shown.
                        myJoinchannelLl.setVisibility(View.GONE);
                        nojiarugroupRl.setVisibility(View.VISIBLE);
                        wojiarudeLv.setVisibility(View.GONE);
                        // Hiding myJoinchannelLl changes MyGroupAdapter.getCount from size to size
                        // + 2, e.g. 3 to 5, so the first list is notified and passed to the height
                        // utility again.
                        myGroupAdapter.notifyDataSetChanged();
                        Utility.setListViewHeightBasedOnChildren(wodegroupLv);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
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
                // The list is left unchanged on a network failure; only a toast is shown and the
                // dialog closed.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }


}
