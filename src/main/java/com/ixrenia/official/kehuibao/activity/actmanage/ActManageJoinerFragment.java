/*
 * Shows the paged list of joiners for one activity and lets the user narrow it by keyword and by
 * joiner status. onCreateView wires the views, sends the first request for page 1, and registers
 * pull-to-refresh, load-more, the search key and the status menu. Each of these paths ends in
 * doGetActivityJoinerInfo, which builds the form parameters from the shared page, pagesize,
 * keyWordsStr and dataStatusStr fields and posts them with the stored token. The response callback
 * appends rows to the inner adapter's list, keeps the islast flag that stops further loading, and
 * steps page back when a load fails. A reload must first reset page to 1, clear islast and empty
 * the adapter list, as refreshData does, or the new rows would be appended to the old ones.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActManageJoinerBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.myfloatmenu.MyFloatMenu;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActManageJoinerFragment extends Fragment {

    private EditText searchEt;
    private ImageView homeIv;//返回按钮
    private LinearLayout chooseTypeLl;
    private ImageView chooseTypeIv;
    private TextView chooseTypeTv;
    private RecyclerView dataRecyclerView;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;

    private ActJoinerAdapter actJoinerAdapter;
    private String activityId;
    /**
     * Keyword sent as the keyword parameter; empty means no keyword filter, and the search key
     * sets it from the text box.
     */
    private String keyWordsStr = "";
    /**
     * Status filter sent as the status parameter: empty for all, or "1" to "5" as chosen in the
     * status menu, the same values the list rows show.
     */
    private String dataStatusStr = "";

    /**
     * One-based number of the page last requested; load-more increments it before the request, and
     * a failed or rejected request steps it back down.
     */
    private int page;
    /**
     * Rows per request, set to 10 in onCreateView and sent as pageSize.
     */
    private int pagesize;

    private LoadingDialog loadingDialog;
    /**
     * Set once the server reports the last page (is_last equal to 0); while it is set, load-more
     * is marked finished and a further last page is not appended. Every reload clears it.
     */
    private boolean islast = false;

    /**
     * Static, so every instance shares it; when it is true, the next onResume reloads from page 1
     * and clears it.
     */
    public static boolean isrefresh = false;

    /**
     * Empty constructor the framework uses when it recreates the fragment; activityId is then
     * restored from the arguments in onCreate.
     */
    public ActManageJoinerFragment() {
    }

    /**
     * The activity id comes from this constructor, kept in the arguments for a recreated fragment,
     * and is sent with every request.
     */
    public ActManageJoinerFragment(String activityId) {
        this.activityId = activityId;
        Bundle args = new Bundle();
        args.putString("activityId", activityId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            activityId = args.getString("activityId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_actmanage_joiner, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        homeIv = (ImageView) view.findViewById(R.id.iv_actmanagejoinerfrag_home);
        homeIv.setColorFilter(getResources().getColor(R.color.greyBlack));
        chooseTypeLl = (LinearLayout) view.findViewById(R.id.ll_actmanagejoinerfrag_choosetype);
        chooseTypeIv = (ImageView) view.findViewById(R.id.iv_actmanagejoinerfrag_choosetype);
        chooseTypeTv = (TextView) view.findViewById(R.id.tv_actmanagejoinerfrag_choosetype);
        searchEt = (EditText) view.findViewById(R.id.et_actmanagejoinerfrag_search);
        dataRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_actmanagejoinerfrag);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_actmanagejoinerfrag);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_actmanagejoinerfrag);


        chooseTypeIv.setColorFilter(getResources().getColor(R.color.act_green));
        chooseTypeTv.setTextColor(getResources().getColor(R.color.act_green));

        homeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity rather than removing only the fragment.
                getActivity().finish();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEt);
                    String searchStr = searchEt.getText().toString();
                    // An empty box clears the keyword, so searching with no text shows the
                    // unfiltered list again.
                    if (TextUtils.isEmpty(searchStr)) {
                        keyWordsStr = "";
                        refreshData();
                    } else {
                        keyWordsStr = searchStr;
                        refreshData();
                    }
                    return true;
                }
                return false;
            }
        });

        CustomLinearLayoutManager typelayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        typelayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typelayoutManager.setScrollEnabled(true);
        dataRecyclerView.setLayoutManager(typelayoutManager);

        // The adapter starts with an empty, mutable list that every reload empties in place and
        // each successful response appends to.
        actJoinerAdapter = new ActJoinerAdapter(new ArrayList<ActManageJoinerBean.JoinerBean>());
        dataRecyclerView.setAdapter(actJoinerAdapter);

        // First load: page 1 with 10 rows, using the empty keyword and status so that joiners of
        // every status are requested.
        page = 1;
        pagesize = 10;
        doGetActivityJoinerInfo(page, activityId, keyWordsStr, dataStatusStr);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same reset as refreshData: back to page 1, islast cleared and the shown rows
                // removed before the request, so the fresh page replaces the list instead of
                // extending it.
                page = 1;
                islast = false;

                if (null != actJoinerAdapter.dataList) {
                    actJoinerAdapter.dataList.removeAll(actJoinerAdapter.dataList);
                    actJoinerAdapter.notifyDataSetChanged();
                }
                doGetActivityJoinerInfo(page, activityId, keyWordsStr, dataStatusStr);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after the first page, a pull-up sends pageNo 2; if that request fails,
                // page drops back to 1, so the next pull-up asks for page 2 again.
                page++;
                doGetActivityJoinerInfo(page, activityId, keyWordsStr, dataStatusStr);
            }
        });
        // Tapping the whole choose-type row opens the status menu.
        getMyStatusMenu(chooseTypeLl);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isrefresh) {
            refreshData();
            isrefresh = false;
        }
    }

    //刷新数据
    public void refreshData() {
        // Reloads page 1 with the current keyword and status filter; the search key, the status
        // menu and onResume all go through here.
        page = 1;
        islast = false;
        // removeAll with the list itself empties it in place, and notifyDataSetChanged shows the
        // empty list until the response arrives.
        if (null != actJoinerAdapter.dataList) {
            actJoinerAdapter.dataList.removeAll(actJoinerAdapter.dataList);
            actJoinerAdapter.notifyDataSetChanged();
        }
        doGetActivityJoinerInfo(page, activityId, keyWordsStr, dataStatusStr);
    }

    public void hideKeyboard(View view) {
        // Hides the soft keyboard that belongs to the window of the given view.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Lets the host apply a keyword and a status code from outside and reload from page 1; the
     * search box is filled with the keyword, so later searches start from it.
     */
    public void refreshWithid(String keywords, int choosetype) {
        page = 1;
        islast = false;
        if (null != actJoinerAdapter.dataList) {
            actJoinerAdapter.dataList.removeAll(actJoinerAdapter.dataList);
            actJoinerAdapter.notifyDataSetChanged();
        }
        // Only code 1 updates the filter label and its colors; any other code changes the request
        // filter but leaves the label as it was.
        if (choosetype == 1) {
            chooseTypeTv.setText("待审核");
            chooseTypeTv.setTextColor(getResources().getColor(R.color.newareaquanorange));
            chooseTypeIv.setColorFilter(getResources().getColor(R.color.newareaquanorange));
        }
        // Example: choosetype 3 gives the status parameter "3".
        dataStatusStr = "" + choosetype;
        keyWordsStr = keywords;
        searchEt.setText(keywords);
        doGetActivityJoinerInfo(page, activityId, keyWordsStr, dataStatusStr);
    }

    /**
     * Builds the status popup anchored to the given view. Each entry sets the label text and
     * color, sets dataStatusStr to its code, reloads and then dismisses the popup. Codes: all is
     * empty, 待审核 1, 待支付 2, 待参与 3, 已验票 4, 已取消 5.
     */
    private void getMyStatusMenu(View view) {
        final MyFloatMenu floatMenu = new MyFloatMenu(getContext(), view);
        final View myView = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_choosejoinerstate, null);
        final TextView all_tv = (TextView) myView.findViewById(R.id.tv_choosejoinerstate_all);
        final TextView wait_sh_tv = (TextView) myView.findViewById(R.id.tv_choosejoinerstate_1);
        final TextView wait_zf_tv = (TextView) myView.findViewById(R.id.tv_choosejoinerstate_2);
        final TextView wait_join_tv = (TextView) myView.findViewById(R.id.tv_choosejoinerstate_3);
        final TextView yy_join_tv = (TextView) myView.findViewById(R.id.tv_choosejoinerstate_4);
        final TextView cancel_join_tv = (TextView) myView.findViewById(R.id.tv_choosejoinerstate_5);

        floatMenu.setMycontentView(myView);
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeTv.setTextColor(getResources().getColor(R.color.act_green));
                chooseTypeTv.setText("全部");
                chooseTypeIv.setColorFilter(getResources().getColor(R.color.act_green));
                // An empty status asks for joiners of every status.
                dataStatusStr = "";
                refreshData();
                floatMenu.dismiss();
            }
        });
        wait_sh_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeTv.setText("待审核");
                chooseTypeTv.setTextColor(getResources().getColor(R.color.newareaquanorange));
                chooseTypeIv.setColorFilter(getResources().getColor(R.color.newareaquanorange));
                dataStatusStr = "1";
                refreshData();
                floatMenu.dismiss();
            }
        });
        wait_zf_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeTv.setTextColor(getResources().getColor(R.color.act_green));
                chooseTypeTv.setText("待支付");
                chooseTypeIv.setColorFilter(getResources().getColor(R.color.act_green));
                dataStatusStr = "2";
                refreshData();
                floatMenu.dismiss();
            }
        });
        wait_join_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeTv.setTextColor(getResources().getColor(R.color.taolijinblue));
                chooseTypeTv.setText("待参与");
                chooseTypeIv.setColorFilter(getResources().getColor(R.color.taolijinblue));
                dataStatusStr = "3";
                refreshData();
                floatMenu.dismiss();
            }
        });
        yy_join_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeTv.setText("已验票");
                chooseTypeTv.setTextColor(getResources().getColor(R.color.greyBlack));
                chooseTypeIv.setColorFilter(getResources().getColor(R.color.greyBlack));
                dataStatusStr = "4";
                refreshData();
                floatMenu.dismiss();
            }
        });
        cancel_join_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTypeTv.setTextColor(getResources().getColor(R.color.cancel_red));
                chooseTypeTv.setText("已取消");
                chooseTypeIv.setColorFilter(getResources().getColor(R.color.cancel_red));
                dataStatusStr = "5";
                refreshData();
                floatMenu.dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatMenu.show();
            }
        });
    }

    /**
     * Sends every filter on each call; activity_id is concatenated onto an empty string, so a null
     * id is sent as the text "null".
     */
    public void doGetActivityJoinerInfo(int pno, String activityId, String keywords, String status) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("activity_id", "" + activityId);
        mapParams.put("keyword", keywords);
        mapParams.put("status", status);
        mapParams.put("pageNo", "" + pno);
        mapParams.put("pageSize", "" + pagesize);
        postGetActivityJoinerInfo(mapParams, CommUtils.getPreference("token"));
    }

    private void postGetActivityJoinerInfo(Map<String, String> mapParams, String token) {
        // The loading dialog is shown before each request and dismissed at the end of both
        // callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/tickets"), token, mapParams, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求参与者 表返回值===status: " + resultBean.getResultCode() + "\n" +
                        "message: " + resultBean.getResultMsg() +
                        "\ndata: " + resultBean.getResultInfo());
                // Result code 0000 is success; 1414 and 1313 end the session; any other code is
                // shown to the user as an error message.
                if (resultBean.getResultCode().equals("0000")) {
                    ActManageJoinerBean bean = JSON.parseObject(resultBean.getResultInfo(), ActManageJoinerBean.class);
                    // A non-empty page always hides the no-data view. An empty page shows it and
                    // hides the list only when no rows are loaded.
                    if (bean.getList().size() > 0) {
                        if (actJoinerAdapter.dataList == null) {
                            CommLogger.d("null == typeActAdapter.list");
                            actJoinerAdapter.dataList = bean.getList();
                            if (bean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");
                            // When the server marks this page as the last one, it is appended only
                            // if islast was not already set. Otherwise its rows are dropped and a
                            // no-more-data toast is shown. In both cases islast is then set.
                            if (bean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    actJoinerAdapter.dataList.addAll(bean.getList());
                                }
                                islast = true;
                            } else {
                                actJoinerAdapter.dataList.addAll(bean.getList());
                            }
                        }
                        // Both the refresh and the load-more indicators are finished, whichever
                        // one started the request; finishLoadMoreWithNoMoreData then blocks
                        // further pull-ups once the last page is in.
                        actJoinerAdapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (islast) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        dataRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (actJoinerAdapter.dataList == null || actJoinerAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            dataRecyclerView.setVisibility(View.GONE);
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Logs the user out and shows the server message; page is not stepped back in
                    // this case.
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Undoes the increment made by load-more so that the same page is requested
                    // next time; page is never lowered below 1.
                    if (page > 1) {
                        page--;
                    }
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure gets the same page rollback as an error code, and the list and
                // the no-data view are left unchanged.
                CommUtils.showToast("网络连接失败");
                if (page > 1) {
                    page--;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * Adapter over the joiner rows; the fragment changes dataList directly and calls
     * notifyDataSetChanged itself.
     */
    private class ActJoinerAdapter extends RecyclerView.Adapter<ActJoinerAdapter.ViewHolder> {

        private List<ActManageJoinerBean.JoinerBean> dataList;

        private ActJoinerAdapter(@Nullable List<ActManageJoinerBean.JoinerBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actjoiner, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Each row shows the name, phone, ticket title, price and a colored status label.
            final ActManageJoinerBean.JoinerBean joinerBean = dataList.get(position);
            holder.nameTv.setText(joinerBean.getSign_name() + "");
            holder.phoneTv.setText(joinerBean.getSign_phone());
            holder.typeTv.setText(joinerBean.getTicket_title());
            // The price is formatted with AmountUtil.changeF2Y and prefixed with the yen/yuan
            // sign.
            holder.priceTv.setText("\u00A5" + AmountUtil.changeF2Y(joinerBean.getTicket_price() + ""));
            // Statuses 1 to 5 map to the same texts and colors as the filter menu.
            if (joinerBean.getStatus() == 1) {
                holder.stateTv.setText("待审核");
                holder.stateTv.setTextColor(getResources().getColor(R.color.newareaquanorange));
            } else if (joinerBean.getStatus() == 2) {
                holder.stateTv.setTextColor(getResources().getColor(R.color.act_green));
                holder.stateTv.setText("待支付");
            } else if (joinerBean.getStatus() == 3) {
                holder.stateTv.setTextColor(getResources().getColor(R.color.taolijinblue));
                holder.stateTv.setText("待参与");
            } else if (joinerBean.getStatus() == 4) {
                holder.stateTv.setText("已验票");
                holder.stateTv.setTextColor(getResources().getColor(R.color.greyBlack));
            } else if (joinerBean.getStatus() == 5) {
                holder.stateTv.setTextColor(getResources().getColor(R.color.cancel_red));
                holder.stateTv.setText("已取消");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens ActJoinerDetailActivity with the row's bean passed as a
                    // Serializable extra under "joiner".
                    Intent intent = new Intent(getContext(), ActJoinerDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("joiner", joinerBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Null-safe count; an empty list renders no rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView nameTv;
            TextView phoneTv;
            TextView typeTv;
            TextView priceTv;
            TextView stateTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemactjoiner_name);
                phoneTv = itemView.findViewById(R.id.tv_itemactjoiner_phone);
                typeTv = itemView.findViewById(R.id.tv_itemactjoiner_type);
                priceTv = itemView.findViewById(R.id.tv_itemactjoiner_price);
                stateTv = itemView.findViewById(R.id.tv_itemactjoiner_state);
            }
        }
    }
}
