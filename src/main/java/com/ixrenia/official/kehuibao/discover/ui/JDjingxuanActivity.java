/*
 * Shows a tabbed category screen for one of three channels named by the "pindao" intent extra.
 * Each recognised channel sets its own colour on the status bar, title bar, divider view and tab
 * strip, and sets its own title text. After the views are resolved, getFenlei POSTs to the
 * category endpoint with the channel as the last path segment. A "0000" response is parsed into a
 * NewactfenleiBean, and initActView turns each category into a JDjingxuanFragment page in a
 * ViewPager linked to a SlideTabView. Other result codes log out or toast the server message.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ixrenia.official.kehuibao.discover.frag.JDjingxuanFragment;
import com.ixrenia.official.kehuibao.home.view.SlideTabView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 精选的主页
 */
public class JDjingxuanActivity extends AppCompatActivity {


    /**
     * Holds the pages in category order, matching the tab titles in strings index for index.
     */
    private List<Fragment> fragmentList;
    private PagerAdapter adapter;

    private List<String> strings;
    private SlideTabView tabView;
    private ViewPager viewPager;

    /**
     * Picks the colours and title, becomes the request URL's last segment, and is passed to each
     * page under "pt".
     */
    private String pindaoStr;//判断频道
    private String sortStr;//默认排序方式
    private String querykeyStr;//具体分类
    private String priceStr;//价格区间

    private LoadingDialog loadingDialog;

    private RelativeLayout titleRl;
    private TextView titleTv;
    private View titledownView;
    private LinearLayout backLl;

    private NewactfenleiBean newactfenleiBeanpublic;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_jdjingxuan);
        // equals is called on this value next, so the extra has to be supplied.
        pindaoStr = getIntent().getStringExtra("pindao");
        // The three channel checks here are repeated in initView and initActView; a value matching
        // none of them leaves the status bar, title bar and tab strip uncoloured by this code.
        if (pindaoStr.equals("jd")) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.jingdongjingxuan_red));
        }else if (pindaoStr.equals("pdd")) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.pinduoduojingxuan_red));
        }else if (pindaoStr.equals("tmallchaoshi")) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.tianmaojingxuan_green));
        }
        // Fetched before initView, whose request shows the dialog immediately.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout)findViewById(R.id.ll_back_jdjingxuan);
        titledownView = findViewById(R.id.view_jingdongjingxuan);
        titleRl = (RelativeLayout)findViewById(R.id.rl_jdjingxuan_title);
        titleTv = (TextView)findViewById(R.id.tv_jdjingxuan_title);
        sortStr = "";
        querykeyStr = "";
        priceStr = "";
        // Each recognised channel uses one colour resource for both the divider view and the title
        // bar, and the same resource for the status bar in onCreate.
        if (pindaoStr.equals("jd")) {
            titledownView.setBackgroundResource(R.color.jingdongjingxuan_red);
            titleRl.setBackgroundResource(R.color.jingdongjingxuan_red);
            titleTv.setText("京东");
        }else if (pindaoStr.equals("pdd")) {
            titledownView.setBackgroundResource(R.color.pinduoduojingxuan_red);
            titleRl.setBackgroundResource(R.color.pinduoduojingxuan_red);
            titleTv.setText("拼多多");
        }else if (pindaoStr.equals("tmallchaoshi")) {
            titledownView.setBackgroundResource(R.color.tianmaojingxuan_green);
            titleRl.setBackgroundResource(R.color.tianmaojingxuan_green);
            titleTv.setText("天猫超市");
        }
        // Issued after the views are found, since the callback relies on them to build the tabs.
        dogetFenlei(pindaoStr);
    }

    /**
     * Runs only after a "0000" response. For two categories, for example, it makes two pages with
     * "index" set to "0" and "1", two tab titles from cate_name, and an offscreen limit of 1.
     */
    private void initActView(List<NewactfenleiBean.Cates> list, NewactfenleiBean newactfenleiBean) {
        tabView = findViewById(R.id.tab_type_jdjingxuan);
        viewPager = findViewById(R.id.viewPager_type_jdjingxuan);
        strings = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (int i = 0; i<list.size(); i++){
            JDjingxuanFragment btaobaojingxuanFragment = new JDjingxuanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cate_id", list.get(i).getCate_id());
            bundle.putString("cate_name", list.get(i).getCate_name());
            bundle.putString("index", i+"");
            bundle.putString("pt", pindaoStr);
            // Both casts fail with ClassCastException unless the parsed lists implement
            // Serializable; every page gets the same sort and key lists.
            bundle.putSerializable("sorts", (Serializable) newactfenleiBean.getSorts());
            bundle.putSerializable("keys", (Serializable) newactfenleiBean.getKeys());
            btaobaojingxuanFragment.setArguments(bundle);
            fragmentList.add(btaobaojingxuanFragment);
            strings.add(list.get(i).getCate_name());
        }
        //fragment
        adapter = new PagerAdapter(this.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Keeps every page alive so switching tabs does not rebuild them; ViewPager treats values
        // below 1 as 1.
        viewPager.setOffscreenPageLimit(list.size()-1);
        // Selected text and the indicator line are white on every channel, while the strip
        // background follows the channel colour below.
        tabView.setCurrColor(R.color.white);
        tabView.setNoCurrColor(R.color.taobaojignxuan_nocurrgrey);
        tabView.setOffLineColor(R.color.white);
        if (pindaoStr.equals("jd")) {
            tabView.setBackground(R.color.jingdongjingxuan_red);
        }else if (pindaoStr.equals("pdd")) {
            tabView.setBackground(R.color.pinduoduojingxuan_red);
        } else if (pindaoStr.equals("tmallchaoshi")) {
            tabView.setBackground(R.color.tianmaojingxuan_green);
        }
        tabView.initTab(strings, viewPager);
    }


    /**
     * 加入类型
     * @param newactfenleiBean
     * @param Index
     * @return
     */
    private NewactfenleiBean getBean(NewactfenleiBean newactfenleiBean, int Index){
        // Produces a fresh bean holding the given index plus the source's cates, sorts and keys.
        NewactfenleiBean bean = new NewactfenleiBean();
        //设置index
        bean.setIndex(Index);
        bean.setCates(newactfenleiBean.getCates());
        bean.setSorts(newactfenleiBean.getSorts());
        bean.setKeys(newactfenleiBean.getKeys());
        return bean;
    }
    /**
     * index集合
     * @param newactfenleiBean
     * @param size
     * @return
     */
    private List<NewactfenleiBean> getnewactfenleibewans(NewactfenleiBean newactfenleiBean, int size){
        // Returns size beans with indexes 0 to size-1 over the same category data; size 3 yields
        // indexes 0, 1 and 2.
        List<NewactfenleiBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(getBean(newactfenleiBean, i));
        }
        return list;
    }


    /**
     * Hands the pre-built fragments to the pager by position; its count is the list size.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public PagerAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter requests an item only for positions that the FragmentManager
            // does not already hold.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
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
     * 获取分类
     * @param pindao
     */
    public void dogetFenlei(String pindao) {
        // No form fields are sent; the channel travels in the path.
        Map<String,String > params = new HashMap<>();
        getFenlei(params, pindao);
    }
    /**
     * 获取精选分类
     */
    private void getFenlei(Map<String, String> map, String pindao) {
        // Both callbacks dismiss this dialog, so it closes on failure as well as on any response.
        loadingDialog.show();
        // The channel is appended after getRequestUrl, so the final address is the query_cates
        // address followed by the channel value.
        String reqUrl = UrlContainer.getRequestUrl("/goods/spread/query_cates/")+pindao;
        NetRequest.postFormRequest(reqUrl, map, new NetRequest.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                // The outer result is parsed first, and its result info string is parsed a second
                // time only for "0000".
                ResultBean retBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取频道分类 " + pindao + "精选status: " + retBean.getResultCode()+ "message: "+retBean.getResultMsg() +"data: "+ retBean.getResultInfo());
                // "1414" and "1313" both call Logout, "1515" does nothing beyond closing the
                // dialog, and unlisted codes toast the server message.
                if (retBean.getResultCode().equals("0000")){
                   NewactfenleiBean bean = JSON.parseObject(retBean.getResultInfo(), NewactfenleiBean.class);
                    newactfenleiBeanpublic = bean;
                    initActView(bean.getCates(), bean);
                }else if (retBean.getResultCode().equals("1515")){
                    //未知错误
                }else if (retBean.getResultCode().equals("1414")){
                    //退出重新登录
                    LogoutUtils.Logout(JDjingxuanActivity.this);
                }else if (retBean.getResultCode().equals("1313")){
                    //没有登录
                    LogoutUtils.Logout(JDjingxuanActivity.this);
                }else {
                    CommUtils.showToast(retBean.getResultMsg());
                }

                // Follows every branch, so the dialog is closed even after Logout is called.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
