/*
 * Shows a paged list of nearby shops that the user can narrow with three drop-down bars: a
 * distance radius, a sort order and a category tree fetched from the server. onCreateView wires
 * the views, creates the shop adapter and fetches page 1. Pull-to-refresh, the distance choices
 * and the category choices all run the same reset of page, islast and the adapter's list before
 * calling doGetDianpuList again, while load-more only raises page. doGetDianpuList packs the
 * current filter fields and the coordinates held in NewareaquanActivity into a form request, and
 * postGetDianpuList merges the reply into the single list the adapter renders. The category bar
 * first fetches its tree, then opens a popup whose nested adapters write the chosen label into
 * screening.
 */
package com.ixrenia.official.kehuibao.newareaquan.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AreaDianpuBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ShaixuanfenleiBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.newareaquan.NewareaquanActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareadianpuDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Every callback shares the fragment's state: page and islast track paging, distanceStr, sortBy
 * and screening hold the filters sent with each request, and the adapter's list collects rows
 * across pages until a reset empties it.
 */
public class NewareadianpuFragment extends Fragment {
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout fujinRl, paixuRl, shaixuanRl;
    private LinearLayout shaixuantiaoLl;
    private TextView fujinTv, paixuTv, shaixuanTv;
    private RelativeLayout nodataRl;
    private RecyclerView dianpuRecyclerview;
    private DianpuAdapter dianpuAdapter;

    private PopupWindow popupWindow1, popupWindow2, popupWindow3;


    /**
     * One-based page number sent as pageNo; load-more raises it before the request, and a failed
     * request lowers it back.
     */
    private int page = 1;
    private int pagesize = 10;
    private String distanceStr = "";
    private String sortBy = "";
    private String screening = "";
    /**
     * Set once a reply reports is_last equal to 0. While it is true, load-more is closed, and a
     * further last-page reply only shows a "no more data" toast instead of appending rows.
     */
    private boolean islast = false;
    /**
     * Shown when each request starts and dismissed in every branch of its callback.
     */
    private LoadingDialog loadingDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_newareadianpu, container, false);

        // The dialog must exist before doGetDianpuList runs below, because postGetDianpuList shows
        // it without a null check.
        loadingDialog = LoadingDialog.getInstance(getContext());

        dianpuRecyclerview = view.findViewById(R.id.rv_newareafrag_dianpu);
        fujinRl = view.findViewById(R.id.rl_newareadianpu_fujin);
        paixuRl = view.findViewById(R.id.rl_newareadianpu_paixu);
        shaixuanRl = view.findViewById(R.id.rl_newareadianpu_shaixuan);
        shaixuantiaoLl = view.findViewById(R.id.ll_shaoxuantiao);
        fujinTv = view.findViewById(R.id.tv_newareadianpu_fujin);
        paixuTv = view.findViewById(R.id.tv_newareadianpu_paixu);
        shaixuanTv = view.findViewById(R.id.tv_newareadianpu_shaixuan);
        smartRefreshLayout = view.findViewById(R.id.smartrefresh_newareadianpu);
        nodataRl = view.findViewById(R.id.rl_nodata_newareadianpu);


        // CustomLinearLayoutManager with scrolling enabled lets the shop list scroll; the category
        // popup's nested lists use the same class with scrolling turned off.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        dianpuRecyclerview.setLayoutManager(layoutManager);

        // Listeners are attached only after all the findViewById calls, because initEventListener
        // dereferences the bars and the refresh layout.
        initEventListener();
        // Page and size are reset here, so a view recreated while the fragment instance survives
        // starts again from page 1.
        page = 1;
        pagesize = 10;
        // The adapter starts with an empty, non-null list, so the first reply takes the append
        // branch in postGetDianpuList rather than the null branch.
        dianpuAdapter = new DianpuAdapter(new ArrayList<>());
        dianpuRecyclerview.setAdapter(dianpuAdapter);
        // page + "" turns the int into the string form that doGetDianpuList puts into pageNo.
        doGetDianpuList(page + "");

        return view;
    }


    /**
     * Connects the three filter bars and the refresh layout to their actions. The distance and
     * sort bars open their popups directly, while the category bar first requests its data and
     * opens its popup only on a successful reply.
     */
    private void initEventListener() {
        fujinRl.setOnClickListener(view -> {
            showPopupWindow1();
        });
        paixuRl.setOnClickListener(view -> {
            showPopupWindow2();
        });
        // Pull-to-refresh repeats the steps of refreshList: back to page 1, clear islast, empty
        // the rows, redraw, then fetch.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                islast = false;
                // removeAll with the list itself empties it in place, so the adapter keeps the
                // same list instance that later pages are appended to.
                if (dianpuAdapter.dataList != null) dianpuAdapter.dataList.removeAll(dianpuAdapter.dataList);
                dianpuAdapter.notifyDataSetChanged();

                doGetDianpuList(page + "");
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, postGetDianpuList
                // steps it back so the same page is requested again: page 3 fails, page returns to
                // 2, and the next load-more asks for 3 again.
                page = page + 1;
                doGetDianpuList(page + "");
            }
        });
        shaixuanRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetShaixuanfeilei();
            }
        });
    }

    /**
     * Restarts paging after a filter change. The caller sets distanceStr or screening first; this
     * then clears the rows and islast and fetches page 1 with the new values.
     */
    private void refreshList() {
        page = 1;
        islast = false;
        if (dianpuAdapter.dataList != null) dianpuAdapter.dataList.removeAll(dianpuAdapter.dataList);
        dianpuAdapter.notifyDataSetChanged();

        doGetDianpuList(page + "");
    }


    /**
     * Builds a list of 20 strings, each from GetRandomKey.getRandomString with length 5.
     */
    private List<String> getRandomList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add(GetRandomKey.getRandomString(5));
        }
        return list;
    }


    /**
     * Builds a new distance popup on each tap. Each row writes its label into the distance bar and
     * a metre count into distanceStr (for example "3km" sends distance "3000"), then dismisses the
     * window and calls refreshList.
     */
    private void showPopupWindow1() {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_distance, null);
        View transparentView = layout.findViewById(R.id.view_popupwindowdistance);
        LinearLayout fujinLl = layout.findViewById(R.id.ll_popupwindowdistance_fujin);
        LinearLayout l500Ll = layout.findViewById(R.id.ll_popupwindowdistance_500);
        LinearLayout l1Ll = layout.findViewById(R.id.ll_popupwindowdistance_1);
        LinearLayout l3Ll = layout.findViewById(R.id.ll_popupwindowdistance_3);
        LinearLayout l5Ll = layout.findViewById(R.id.ll_popupwindowdistance_5);
        LinearLayout l10Ll = layout.findViewById(R.id.ll_popupwindowdistance_10);


        // Full-width window as tall as its content; the field is reassigned on every tap, and the
        // row listeners below dismiss through that field.
        popupWindow1 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow1.setContentView(layout);

        // Tapping off the options is handled by the layout's transparent view, whose listener
        // below dismisses the window.
        popupWindow1.setFocusable(true);
        popupWindow1.setTouchable(true);
        popupWindow1.setOutsideTouchable(false);//设置外触摸后的焦点
        // Anchored with no offset under the filter bar, so the options drop down directly below
        // it.
        popupWindow1.showAsDropDown(shaixuantiaoLl, 0, 0);

        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow1.dismiss();
            }
        });
        fujinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fujinTv.setText("附近");
                popupWindow1.dismiss();
                // "附近" sets the radius to an empty string rather than a number.
                distanceStr = "";
                refreshList();
            }
        });
        l500Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fujinTv.setText("500m");
                popupWindow1.dismiss();
                distanceStr = "500";
                refreshList();
            }
        });
        l1Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fujinTv.setText("1km");
                popupWindow1.dismiss();
                distanceStr = "1000";
                refreshList();
            }
        });
        l3Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fujinTv.setText("3km");
                popupWindow1.dismiss();
                distanceStr = "3000";
                refreshList();
            }
        });
        l5Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fujinTv.setText("5km");
                popupWindow1.dismiss();
                distanceStr = "5000";
                refreshList();
            }
        });
        l10Ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fujinTv.setText("10km");
                popupWindow1.dismiss();
                distanceStr = "10000";
                refreshList();
            }
        });
    }


    /**
     * Builds a new sort popup on each tap; each of its two rows sets the sort bar's label to its
     * own text and dismisses the window.
     */
    private void showPopupWindow2() {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_paixu, null);
        View transparentView = layout.findViewById(R.id.view_popupwindowpaixu);
        LinearLayout lwzjLl = layout.findViewById(R.id.ll_popupwindowpaixu_liwozuijin);
        LinearLayout xlzgLl = layout.findViewById(R.id.ll_popupwindowpaixu_xiaoliangzuigao);


        popupWindow2 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setContentView(layout);

        popupWindow2.setFocusable(true);
        popupWindow2.setTouchable(true);
        popupWindow2.setOutsideTouchable(false);//设置外触摸后的焦点
        popupWindow2.showAsDropDown(shaixuantiaoLl, 0, 0);

        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
        xlzgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paixuTv.setText("销量最高");
                popupWindow2.dismiss();
            }
        });
        lwzjLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paixuTv.setText("离我最近");
                popupWindow2.dismiss();
            }
        });
    }

    /**
     * Category popup filled from postGetShaixuanfeilei. The outer list shows top-level categories
     * through Shaixuan1Adapter, and each one expands its children through Shaixuan2Adapter. "全部"
     * clears screening, a child row sets screening to its own text, and both then call
     * refreshList.
     */
    private void showPopupWindow3(List<ShaixuanfenleiBean> list) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.popupwindow_shaixuan, null);
        View transparentView = layout.findViewById(R.id.view_popupwindowshaixuan);
        RecyclerView shaixuan12Recyclerview = layout.findViewById(R.id.recyclerview_shaixuan);
        LinearLayout quanbuLl = layout.findViewById(R.id.ll_itemshaixuan1_quanbu);

        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        shaixuan12Recyclerview.setLayoutManager(layoutManager);

        Shaixuan1Adapter adapter = new Shaixuan1Adapter(list);
        shaixuan12Recyclerview.setAdapter(adapter);


        // Assigned before any child row can be tapped; this order matters because Shaixuan2Adapter
        // dismisses the popup through this field.
        popupWindow3 = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow3.setContentView(layout);

        popupWindow3.setFocusable(true);
        popupWindow3.setTouchable(true);
        popupWindow3.setOutsideTouchable(false);//设置外触摸后的焦点
        popupWindow3.showAsDropDown(shaixuantiaoLl, 0, 0);

        quanbuLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shaixuanTv.setText("全部");
                popupWindow3.dismiss();
                screening = "";
                refreshList();
            }
        });

        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow3.dismiss();
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // getActivity is dereferenced directly, so this works only while the fragment is attached;
        // the alpha applies to the whole activity window.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Renders the shop rows from dataList. The fragment changes that list directly and then calls
     * notifyDataSetChanged, so the adapter keeps no list of its own.
     */
    private class DianpuAdapter extends RecyclerView.Adapter<DianpuAdapter.ViewHolder> {
        /**
         * Shared with postGetDianpuList, which replaces it when null or appends each new page to
         * it; the refresh paths empty it in place.
         */
        private List<AreaDianpuBean.List> dataList;

        private DianpuAdapter(List<AreaDianpuBean.List> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newareadianpu, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            AreaDianpuBean.List dianpuBean = dataList.get(position);
            holder.titleTv.setText(dianpuBean.getShop_short_name());

            // Images load with memory and disk caching at high priority, and loadingpic is shown
            // both while loading and on error.
            RequestOptions myOptions = new RequestOptions();
            myOptions.skipMemoryCache(false);
            myOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            myOptions.priority(Priority.HIGH);
            myOptions.error(R.mipmap.loadingpic);
            myOptions.placeholder(R.mipmap.loadingpic);
            Glide.with(getContext())
                    .load(dianpuBean.getShop_logo())
                    .apply(myOptions)
                    .into(holder.iconIv);


            // 距离以米为单位，换算成保留两位小数的公里数
            double distance0 = Double.valueOf(dianpuBean.getDistance()).doubleValue() / 10;
            // Dividing metres by 10, rounding, then dividing by 100 keeps two decimals of
            // kilometres: 1234 m becomes 123.4, then 123, then 1.23 km, shown as "1.23km".
            float distance1 = Math.round(distance0) / 100f;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // Only values strictly above 1 km use the km text. Exactly 1000 m or less goes back to
            // metres: 500 m becomes 0.5, then 500.0, shown as "500.0m" because the float is
            // concatenated directly.
            if (distance1 > 1) {
                String distanceString = decimalFormat.format(distance1) + "km";
                holder.distanceTv.setText(distanceString);
            } else {
                float f = distance1 * 1000;
                String distanceString = f + "m";
                holder.distanceTv.setText(distanceString);
            }

            holder.typeTv.setText(dianpuBean.getCategory_mian());

            // Only the shop's first coupon title is shown. With no coupons the line is hidden,
            // which also resets a recycled row that showed one before.
            if (dianpuBean.getList().size() > 0) {
                holder.quancontentTv.setText(dianpuBean.getList().get(0).getCoupon_title());
                holder.quancontentTv.setVisibility(View.VISIBLE);
            } else {
                holder.quancontentTv.setVisibility(View.GONE);
            }

            // Tapping a row opens the detail screen and passes the shop number as the "shopno"
            // extra.
            holder.containLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), NewareadianpuDetailActivity.class);
                    intent.putExtra("shopno", dianpuBean.getShop_no());
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can draw before any data is
            // set.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iconIv;
            TextView titleTv, distanceTv, typeTv, quanTv, quancontentTv;
            LinearLayout containLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                iconIv = itemView.findViewById(R.id.iv_itemnewareadianpu_icon);
                titleTv = itemView.findViewById(R.id.tv_itemnewareadianpu_title);
                distanceTv = itemView.findViewById(R.id.tv_itemnewareadianpu_distance);
                typeTv = itemView.findViewById(R.id.tv_itemnewareadianpu_type);
                quanTv = itemView.findViewById(R.id.tv_itemnewareadianpu_quan);
                quancontentTv = itemView.findViewById(R.id.tv_itemnewareadianpu_quancontent);
                containLl = itemView.findViewById(R.id.ll_itemnewareadianpu_container);
            }
        }
    }


    /**
     * Outer rows of the category popup. Each row holds its own nested RecyclerView of children,
     * which stays collapsed until the row's title is tapped.
     */
    private class Shaixuan1Adapter extends RecyclerView.Adapter<Shaixuan1Adapter.ViewHolder> {
        private List<ShaixuanfenleiBean> dataList;

        private Shaixuan1Adapter(List<ShaixuanfenleiBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shaixuan1, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ShaixuanfenleiBean bean = dataList.get(position);
            holder.titleTv.setText(bean.getText());
            // Collapsing on every bind resets a recycled row, so an expanded state does not carry
            // over to a different category.
            holder.recyclerView.setVisibility(View.GONE);

            // Each bind creates a fresh layout manager and child adapter for this row's children.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            // 自定义禁用滚动的功能
            layoutManager.setScrollEnabled(false);

            holder.recyclerView.setLayoutManager(layoutManager);

            Shaixuan2Adapter adapter = new Shaixuan2Adapter(bean.getChildren());
            holder.recyclerView.setAdapter(adapter);

            // The title toggles the child list between VISIBLE and GONE; expanding one row does
            // not collapse the others.
            holder.titleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.recyclerView.getVisibility() == View.VISIBLE) {
                        holder.recyclerView.setVisibility(View.GONE);
                    } else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            RecyclerView recyclerView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemshaixuan1_title);
                recyclerView = itemView.findViewById(R.id.recyclerview_shaixuan2);
            }
        }

    }


    /**
     * Leaf rows of the category popup; tapping one applies the child's text as the filter.
     */
    private class Shaixuan2Adapter extends RecyclerView.Adapter<Shaixuan2Adapter.ViewHolder> {
        private List<ShaixuanfenleiBean.Children1> dataList;

        private Shaixuan2Adapter(List<ShaixuanfenleiBean.Children1> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shaixuan2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ShaixuanfenleiBean.Children1 children1 = dataList.get(position);
            holder.titleTv.setText(children1.getText());

            // Sets both the category bar label and screening to the same text, closes
            // popupWindow3, and restarts paging from page 1.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shaixuanTv.setText(children1.getText());
                    popupWindow3.dismiss();
                    screening = children1.getText();
                    refreshList();

                }
            });
        }


        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            LinearLayout containerLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemshaixuan2_title);
                containerLl = itemView.findViewById(R.id.ll_itemshaixuan2);
            }
        }

    }


    /**
     * The category request sends no form fields, only the stored token.
     */
    public void doGetShaixuanfeilei() {
        Map<String, String> param = new HashMap<>();
        postGetShaixuanfeilei(param, CommUtils.getPreference("token"));
    }

    /**
     * On code "0000" the reply's resultInfo is parsed as an array of categories and passed to
     * showPopupWindow3. Codes "1414" and "1313" log out through LogoutUtils and show the server
     * message, and any other code only shows the message. A network failure shows a toast, and the
     * loading dialog is dismissed in every case.
     */
    private void postGetShaixuanfeilei(Map<String, String> param, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/shop_category"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求筛选分类 返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    List<ShaixuanfenleiBean> shaixuanfenleiBeansList = JSON.parseArray(resultBean.getResultInfo(), ShaixuanfenleiBean.class);
                    // The size check comes before get(0), so an empty category array logs nothing
                    // and still opens an empty popup.
                    if (!shaixuanfenleiBeansList.isEmpty()) CommLogger.d("筛选分类的 size" + shaixuanfenleiBeansList.size() + "第一个是啊啊" + shaixuanfenleiBeansList.get(0).getText());
                    showPopupWindow3(shaixuanfenleiBeansList);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");

                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }

    /**
     * Builds the form for one page. pageNo comes from the argument and everything else from fields
     * read at call time, so the filters set just before refreshList are the ones sent.
     */
    public void doGetDianpuList(String page) {
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", page);
        param.put("pageSize", pagesize + "");

        // Coordinates are read from NewareaquanActivity's static fields at request time and sent
        // as strings.
        param.put("shop_lng", NewareaquanActivity.longitude + "");
        param.put("shop_lat", NewareaquanActivity.latitude + "");
        param.put("distance", distanceStr + "");
        param.put("sortBy", sortBy + "");
        param.put("screening", screening + "");


        postGetDianpuList(param, CommUtils.getPreference("token"));
    }

    /**
     * The result code picks the path: "0000" merges the page; "1414" and "1313" stop the spinners
     * and log out; any other code steps back the page and shows the server message.
     */
    private void postGetDianpuList(Map<String, String> param, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/couponsapp/v1/getShopList"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求附近店铺返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    AreaDianpuBean dianpuBean = JSON.parseObject(resultBean.getResultInfo(), AreaDianpuBean.class);
                    // An empty page hides the list and shows the empty view only when no rows are
                    // loaded, and both refresh states are finished so the spinners stop.
                    if (dianpuBean.getList().size() > 0) {
                        // A null list is replaced directly by the page's list, and an is_last of 0
                        // marks it as the last page.
                        if (null == dianpuAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            dianpuAdapter.dataList = dianpuBean.getList();
                            if (dianpuBean.getIs_last() == 0) islast = true;
                        } else {
                            CommLogger.d("null == typeActAdapter.list   else");

                            // An is_last of 0 marks the final page. The first such reply is
                            // appended and sets islast; a later one, arriving while islast is
                            // already true, is not appended and only shows the toast.
                            if (dianpuBean.getIs_last() == 0) {
                                if (islast) CommUtils.showToast("没有更多数据");
                                else dianpuAdapter.dataList.addAll(dianpuBean.getList());
                                islast = true;
                            } else dianpuAdapter.dataList.addAll(dianpuBean.getList());
                        }
                        dianpuAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // After the spinners stop, a set islast switches the footer to the
                        // no-more-data state, so load-more is no longer offered.
                        if (islast) smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        nodataRl.setVisibility(View.GONE);
                        dianpuRecyclerview.setVisibility(View.VISIBLE);

                    } else {
                        // An empty page that follows earlier pages leaves the loaded rows on
                        // screen and only stops the spinners.
                        if (dianpuAdapter.dataList == null || dianpuAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            dianpuRecyclerview.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    // Steps back only a load-more page that is still the current one. If page 4
                    // fails while page is still 4, page drops to 3. A request for page 1, or one
                    // overtaken by a refresh that reset page, leaves page unchanged.
                    if (page > 1 && (page + "").equals(param.get("pageNo"))) page = page - 1;
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // The dialog is dismissed after every result-code branch.
                if (loadingDialog != null) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves the rows and islast as they were, steps back a failed
                // load-more page, stops the spinners and shows a toast.
                if (page > 1 && (page + "").equals(param.get("pageNo"))) page = page - 1;
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                CommUtils.showToast("网络连接失败");

                if (loadingDialog != null) loadingDialog.dismiss();
            }
        });
    }
}
