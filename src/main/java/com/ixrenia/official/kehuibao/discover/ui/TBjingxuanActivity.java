/*
 * Shows a store's featured categories as pink-themed swipeable tabs. On create it posts a form
 * request for the category key "tb" with the loading dialog shown. A "0000" reply is decoded into
 * NewactfenleiBean and stored in newactfenleiBeanpublic. initActView then builds one
 * TBjingxuanFragment per category, using the nested PagerAdapter and a SlideTabView2. All
 * fragments receive the same sort and key lists alongside their own category id, name and
 * position.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewactfenleiBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.frag.TBjingxuanFragment;
import com.ixrenia.official.kehuibao.discover.view.SlideTabView2;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class TBjingxuanActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;
    private LinearLayout backLl;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_tbjingxuan);
        // Tints the status bar with the same pink that initActView later uses as the tab strip
        // background.
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.taobaojingxuan_pink));
        loadingDialog = LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_tbjingxuan);
        // The three filter strings start out empty.
        sortStr = "";
        querykeyStr = "";
        priceStr = "";


        List<String> ddd = new ArrayList<>();
        ddd.add("1111");
        ddd.add("2222");
        ddd.add("3333");
        ddd.add("4444");
        ddd.add("5555");
        ddd.add("4444");
        ddd.add("5555");
        ddd.add("4444");
        ddd.add("5555");
        ddd.add("4444");
        ddd.add("5555");
        ddd.add("4444");
        ddd.add("5555");
        ddd.add("4444");
        ddd.add("5555");

        /**
         * 获取淘宝精选的分类
         * */
        dogetFenlei("tb");
    }

    private SlideTabView2 tabView;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private List<String> strings;
    private List<Fragment> fragmentList;

    /**
     * Creates one page per entry of getCates(), so tab i and page i refer to the same category.
     * Besides id, name and index, every fragment gets the response's sorts and keys lists, so all
     * pages share one set of sort and filter options.
     */
    private void initActView(NewactfenleiBean newactfenleiBeanpublic) {
        tabView = findViewById(R.id.tab_taobao);
        viewPager = findViewById(R.id.viewPager_type_tbjingxuan);
        strings = new ArrayList<>();
        fragmentList = new ArrayList<>();

        for (int i = 0; i < newactfenleiBeanpublic.getCates().size(); i++) {
            TBjingxuanFragment tbjingxuanFragment = new TBjingxuanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cate_id", newactfenleiBeanpublic.getCates().get(i).getCate_id());
            bundle.putString("cate_name", newactfenleiBeanpublic.getCates().get(i).getCate_name());
            bundle.putString("index", "" + i);
            // The casts require the runtime list objects to implement Serializable. A list type
            // that does not would throw ClassCastException here.
            bundle.putSerializable("sorts", (Serializable) newactfenleiBeanpublic.getSorts());
            bundle.putSerializable("keys", (Serializable) newactfenleiBeanpublic.getKeys());
            tbjingxuanFragment.setArguments(bundle);
            fragmentList.add(tbjingxuanFragment);
            strings.add(newactfenleiBeanpublic.getCates().get(i).getCate_name());
        }

        // This is the nested PagerAdapter declared below, built over the list filled above.
        adapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // size - 1 keeps every category page retained; 6 categories give a limit of 5.
        viewPager.setOffscreenPageLimit(fragmentList.size() - 1);

        tabView.setCurrColor(R.color.white);
        tabView.setNoCurrColor(R.color.taobaojignxuan_nocurrgrey);
        tabView.setOffLineColor(R.color.white);
        tabView.setBackground(R.color.taobaojingxuan_pink);

        tabView.initTab(strings, viewPager);
        // Opens on the first category.
        viewPager.setCurrentItem(0);

    }


    /**
     * Returns a new bean that shares the source's cates, sorts and keys lists by reference and
     * differs only by index.
     */
    private NewactfenleiBean getBean(NewactfenleiBean newactfenleiBeanpublic, int i) {
        NewactfenleiBean newactfenleibeanwan = new NewactfenleiBean();
        newactfenleibeanwan.setIndex(i);
        newactfenleibeanwan.setCates(newactfenleiBeanpublic.getCates());
        newactfenleibeanwan.setSorts(newactfenleiBeanpublic.getSorts());
        newactfenleibeanwan.setKeys(newactfenleiBeanpublic.getKeys());
        return newactfenleibeanwan;
    }

    /**
     * Produces neednum beans with indexes 0 to neednum - 1. For neednum 3 that gives indexes 0, 1
     * and 2; zero or a negative count gives an empty list.
     */
    private List<NewactfenleiBean> getnewactfenleibewans(NewactfenleiBean newactfenleiBeanpublic, int neednum) {
        List<NewactfenleiBean> newactfenleibewans = new ArrayList<>();
        for (int i = 0; i < neednum; i++) {
            newactfenleibewans.add(getBean(newactfenleiBeanpublic, i));
        }
        return newactfenleibewans;
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Holds the last successfully parsed category response, assigned just before initActView
     * receives it.
     */
    private NewactfenleiBean newactfenleiBeanpublic;

    /**
     * FragmentPagerAdapter over a list handed in by the caller. Page i is list element i, and the
     * page count is the list size.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public PagerAdapter(FragmentManager fm, List<Fragment> mlist) {
            super(fm);
            this.list = mlist;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }


    /**
     * 获取淘宝精选的分类
     */
    public void dogetFenlei(String nowkey) {
        // The form body is an empty map; the category key travels in the URL path.
        Map<String, String> addressMap = new HashMap<String, String>();
        getFenlei(addressMap, nowkey);        //  请求后台获取商品分类数据。
    }

    /**
     * 获取淘宝精选的分类
     */
    private void getFenlei(Map map, String type) {
        loadingDialog.show();
        // The key is appended to the path, so "tb" yields a URL ending in
        // /goods/spread/query_cates/tb.
        String url = UrlContainer.getRequestUrl("/goods/spread/query_cates/") + type;
        NetRequest.postFormRequest(url, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // The outer envelope is parsed first; on success its resultInfo string is parsed
                // again into NewactfenleiBean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取频道分类 淘宝精选"
                        + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg()
                        + "data: " + resultBean.getResultInfo());

                // "0000" builds the tabs and "1515" does nothing. "1414" and "1313" both log out,
                // and any other code toasts the server message.
                if (resultBean.getResultCode().equals("0000")) {
                    NewactfenleiBean newactfenleiBean;
                    newactfenleiBean = JSON.parseObject(resultBean.getResultInfo(), NewactfenleiBean.class);

                    newactfenleiBeanpublic = newactfenleiBean;
                    initActView(newactfenleiBeanpublic);
                } else if (resultBean.getResultCode().equals("1515")) {
                } else if (resultBean.getResultCode().equals("1414")) {
                    LogoutUtils.Logout(TBjingxuanActivity.this);
                } else if (resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(TBjingxuanActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Placed after the branches so the dialog closes whichever handled code arrived.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure no tabs are built; a toast is shown and the dialog closed.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }


    /**
     * Filter strings reset to empty in initView.
     */
    private String sortStr;
    private String querykeyStr;
    private String priceStr;


}
