/*
 * Fetches the signed-in user's groups of type "group" and lists them. Tapping a row and confirming
 * the dialog sends that row's group number to a CallBackListener supplied by the host. A separate
 * test view sends the fixed string "close" through the same callback. onCreateView resolves the
 * listener, binds the list and starts the request, and the reply either fills the adapter or shows
 * the no-data panel. The constructor values are kept in the arguments Bundle so onCreate restores
 * them after recreation.
 */
package com.ixrenia.official.kehuibao.tools.answer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class ChooseGroupForFragFragment extends Fragment {


    /**
     * Resolved in onCreateView. Both the test view and the dialog's confirm button call it
     * directly, so it must be set first.
     */
    CallBackListener callBackListener;

    /**
     * The host receives either a confirmed group number or "close" from the test view.
     */
    public interface CallBackListener {
        public void chooseGroup(String groupNo);
    }

    private String relationCodeStr;
    private String appid;

    /**
     * Used when the framework recreates the fragment. The field values then come from the
     * arguments in onCreate.
     */
    public ChooseGroupForFragFragment() {
    }

    /**
     * Writing both the fields and the arguments lets the values survive recreation through the
     * empty constructor.
     */
    public ChooseGroupForFragFragment(String relationCodeStr, String appid) {
        this.relationCodeStr = relationCodeStr;
        this.appid = appid;
        Bundle args = new Bundle();
        args.putString("relationCodeStr", relationCodeStr);
        args.putString("appid", appid);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values on every creation. When no arguments exist, the fields remain null.
        Bundle args = getArguments();
        if (args != null) {
            relationCodeStr = args.getString("relationCodeStr");
            appid = args.getString("appid");
        }
    }


    private MyGroupAdapter myGroupAdapter;
    private ListView groupListview;
    private LoadingDialog loadingDialog;
    private RelativeLayout nodataRl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_robotchoosegroup, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        // The activity is tried first, and any exception from that cast falls back to the parent
        // fragment. A host implementing neither makes the second cast throw.
        try {
            callBackListener = (CallBackListener) getActivity();
        } catch (Exception e) {
            callBackListener = (CallBackListener) getParentFragment();
        }
        groupListview = (ListView) v.findViewById(R.id.lv_robotchoosegroup_frag);
        nodataRl = (RelativeLayout) v.findViewById(R.id.rl_nodata_robotchoosegroup);
        // Starts with no list, so the ListView shows nothing until a successful reply.
        myGroupAdapter = new MyGroupAdapter(getContext(), "");
        groupListview.setAdapter(myGroupAdapter);
        groupListview.setDivider(null);

        // This view skips the dialog and sends "close" straight to the listener.
        v.findViewById(R.id.tv_robotchoosegroupfragment_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackListener.chooseGroup("close");
            }
        });

        // Each creation of the view triggers a fresh request.
        getMygroup();

        return v;
    }

    /**
     * Sends group_type "group" as the only form field, together with the stored token.
     */
    public void getMygroup() {
        Map mapList = new HashMap();
        String groupTypeStr = "group";
        mapList.put("group_type", groupTypeStr);
        String tokenStr = CommUtils.getPreference("token");
        postgetMygroup(mapList, tokenStr);

    }

    //请求我的群组列表
    private void postgetMygroup(Map map, String tokenstr) {
        // Shown before the request. Each callback path dismisses it when it finishes.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryMyGroups"), tokenstr, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                // resultCode selects the branch, and resultInfo is a JSON string that is parsed a
                // second time into MygroupBean.
                ResultBean allResultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求我加入的群组  ===" + "status: " + allResultBean.getResultCode() + "message: " + allResultBean.getResultMsg() + "data: " + allResultBean.getResultInfo());
                // Only "0000" leads to filling the list.
                if (allResultBean.getResultCode().equals("0000")) {
                    MygroupBean mygroupBean = JSON.parseObject(allResultBean.getResultInfo(), MygroupBean.class);
                    CommLogger.d("请求我加入的群组      " + "size==  " + (mygroupBean.getMy() == null ? 0 : mygroupBean.getMy().size()));

                    // A null or empty getMy() leaves myBeanlist empty. The adapter list is only
                    // swapped when there is at least one row, so an empty reply keeps the earlier
                    // rows and only reveals the no-data panel.
                    List<MygroupBean.My> myBeanlist = new ArrayList<>();
                    if (mygroupBean.getMy() != null && mygroupBean.getMy().size() > 0) {
                        myBeanlist.addAll(mygroupBean.getMy());
                    }
                    if (myBeanlist.size() > 0) {
                        myGroupAdapter.list = myBeanlist;
                        myGroupAdapter.notifyDataSetChanged();
                        nodataRl.setVisibility(View.GONE);
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                    }
                } else if (allResultBean.getResultCode().equals("1414") || allResultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(allResultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(allResultBean.getResultMsg());
                }
                // Runs after every branch above. The isShowing test avoids dismissing a dialog
                // that is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed connection shows a fixed message and leaves the current rows unchanged.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //确认绑定对话框
    protected void showSimpleDialog(String relationCode, String groupno) {
        // Cancel closes the dialog with no effect. Only the confirm button passes groupno on to
        // chooseGroup.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("确定绑定？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callBackListener.chooseGroup(groupno);
            }
        });
        builder.create().show();
    }

    /**
     * The request callback sets list directly and then calls notifyDataSetChanged.
     */
    class MyGroupAdapter extends MyBaseAdapter {

        private View itemView;
        private ViewCache viewCache;
        private Context context;
        private String content;
        public List<MygroupBean.My> list;//数据


        public MyGroupAdapter(Context context, String content) {
            super(context);
            this.context = context;
            this.content = content;
        }

        @Override
        public int getCount() {
            // Reports zero rows while list is still null.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }


        @Override
        public View getView(int position, View item, ViewGroup parent) {

            // Reuses the row view the ListView hands back, inflating item_mygroup only when none
            // is given.
            if (item == null) {
                item = mInflater.inflate(R.layout.item_mygroup, null);
            }
            // The holder is cached in the view tag, so its two lookups happen once per inflated
            // row.
            viewCache = getViewCache(item);
            // Captured by the click listener. Because the listener is set again on every bind, a
            // recycled row always confirms its current group.
            final MygroupBean.My bean = list.get(position);
            viewCache.nameTv.setText(bean.getGroup_name());
            // Caches in memory and on disk at high priority, and shows the loading picture both
            // while loading and on error.
            RequestOptions options = new RequestOptions();

            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(ChooseGroupForFragFragment.this.getContext())
                    .load(bean.getHeadImg())
                    .apply(options)
                    .into(viewCache.imageView);
            // A tap only opens the confirmation dialog; the listener is called only if the user
            // confirms.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSimpleDialog(relationCodeStr,
                            bean.getGroup_no());
                }
            });
            return item;
        }

        /**
         * Builds and tags the holder the first time a row is seen, then returns the tagged one
         * afterwards.
         */
        private ViewCache getViewCache(View item) {
            ViewCache viewCache = (ViewCache) item.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(item);
                item.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View item) {
                nameTv = (TextView) item.findViewById(R.id.tv_mygroupitem_name);
                imageView = item.findViewById(R.id.iv_mygroupitem_icon);
            }
        }
    }


}
