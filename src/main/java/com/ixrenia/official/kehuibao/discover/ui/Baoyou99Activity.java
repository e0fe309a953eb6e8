/*
 * Shows one channel's goods split into category tabs, with the channel taken from the "pindao"
 * intent extra. onCreate styles the window and resolves the title views, then dogetFenlei and
 * getFenlei POST to the category endpoint with the channel appended to the path. On a "0000"
 * response the nested JSON becomes a NewactfenleiBean, and initActView builds one Baoyou99Fragment
 * per category, served by the inner PagerAdapter to a ViewPager tied to a SlideTabView. Other
 * codes either log the user out or toast the server message. Permission results reaching the
 * activity are passed on to the first page.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixrenia.official.kehuibao.discover.frag.Baoyou99Fragment;
import com.ixrenia.official.kehuibao.home.view.SlideTabView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 9.9包邮的分类页
 */
public class Baoyou99Activity extends AppCompatActivity {


    /**
     * Filled by initActView in the same order as strings, so position i in both lists names the
     * same category.
     */
    private List<Fragment> fragmentList;
    private PagerAdapter adapter;

    private List<String> strings;
    private SlideTabView tabView;
    private ViewPager viewPager;

    /**
     * Read once from the intent; it picks the window styling and the title, forms the last segment
     * of the request URL and is handed to each page as "pt".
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
        setContentView(R.layout.act_baoyou99);
        // The extra must be present, because equals is called directly on the returned value.
        pindaoStr = getIntent().getStringExtra("pindao");
        // Only the "activity99" channel gets a white status bar with light-mode icons; any other
        // value keeps the theme's status bar.
        if (pindaoStr.equals("activity99")) {
            StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarLightMode(getWindow());
        }
        // Obtained before initView because initView starts the request, and getFenlei shows this
        // dialog at once.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout)findViewById(R.id.ll_back_baoyou99);
        titledownView = findViewById(R.id.view_baoyou99);
        titleRl = (RelativeLayout)findViewById(R.id.rl_baoyou99_title);
        titleTv = (TextView)findViewById(R.id.tv_baoyou99_title);
        sortStr = "";
        querykeyStr = "";
        priceStr = "";
        if (pindaoStr.equals("activity99")) {
            titleTv.setText("9.9包邮");
        }
        // Runs last so the back button and title views are resolved before the asynchronous
        // callback builds the tabs.
        dogetFenlei(pindaoStr);
    }

    /**
     * Called from the success callback with the parsed categories. For three categories it creates
     * three fragments whose "index" arguments are "0", "1" and "2", three tab titles taken from
     * cate_name, and an offscreen limit of 2 so every page stays loaded.
     */
    private void initActView(List<NewactfenleiBean.Cates> list, NewactfenleiBean newactfenleiBean) {
        tabView = findViewById(R.id.tab_type_baoyou99);
        viewPager = findViewById(R.id.viewPager_type_baoyou99);
        strings = new ArrayList<>();
        fragmentList = new ArrayList<>();
        for (int i = 0; i<list.size(); i++){
            Baoyou99Fragment btaobaojingxuanFragment = new Baoyou99Fragment();
            Bundle bundle = new Bundle();
            bundle.putString("cate_id", list.get(i).getCate_id());
            bundle.putString("cate_name", list.get(i).getCate_name());
            bundle.putString("index", i+"");
            bundle.putString("pt", pindaoStr);
            // The casts need the lists from getSorts and getKeys to implement Serializable at run
            // time, or a ClassCastException is thrown; every page receives the same sort and key
            // lists.
            bundle.putSerializable("sorts", (Serializable) newactfenleiBean.getSorts());
            bundle.putSerializable("keys", (Serializable) newactfenleiBean.getKeys());
            btaobaojingxuanFragment.setArguments(bundle);
            fragmentList.add(btaobaojingxuanFragment);
            strings.add(list.get(i).getCate_name());
        }
        //fragment
        adapter = new PagerAdapter(this.getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // A limit of one less than the page count keeps every other page retained whichever page
        // is selected; ViewPager raises values below 1 to 1.
        viewPager.setOffscreenPageLimit(list.size()-1);
        tabView.setCurrColor(R.color.home_red);
        tabView.setNoCurrColor(R.color.account_grey);
        tabView.setOffLineColor(R.color.home_red);
        if (pindaoStr.equals("activity99")) {
            tabView.setBackground(R.color.white);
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
        // Returns a new bean that carries the given index together with the source bean's cates,
        // sorts and keys.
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
        // Builds size beans from one source, indexed 0 to size-1; for example, size 2 gives
        // indexes 0 and 1 with identical category data.
        List<NewactfenleiBean> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(getBean(newactfenleiBean, i));
        }
        return list;
    }


    /**
     * Serves the pre-built fragments by position, with the page count equal to the list size.
     */
    public class PagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;

        public PagerAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when the FragmentManager holds no
            // fragment for that position yet.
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
        // The form body is sent empty; the channel is carried in the URL path.
        Map<String,String > params = new HashMap<>();
        getFenlei(params, pindao);
    }
    /**
     * 获取精选分类
     */
    private void getFenlei(Map<String, String> map, String pindao) {
        loadingDialog.show();
        // The channel is appended after getRequestUrl builds the address, so "activity99" produces
        // an address ending in "query_cates/activity99".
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
                // The envelope is parsed first. Its result info is itself a JSON string, which is
                // parsed into NewactfenleiBean only on success.
                ResultBean retBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取频道分类 " + pindao + "精选status: " + retBean.getResultCode()+ "message: "+retBean.getResultMsg() +"data: "+ retBean.getResultInfo());
                // "0000" builds the tabs, "1414" and "1313" log out, "1515" only closes the
                // dialog, and any other code shows the server message.
                if (retBean.getResultCode().equals("0000")){
                   NewactfenleiBean bean = JSON.parseObject(retBean.getResultInfo(), NewactfenleiBean.class);
                    newactfenleiBeanpublic = bean;
                    initActView(bean.getCates(), bean);
                }else if (retBean.getResultCode().equals("1515")){
                    //未知错误
                }else if (retBean.getResultCode().equals("1414")){
                    //退出重新登录
                    LogoutUtils.Logout(Baoyou99Activity.this);
                }else if (retBean.getResultCode().equals("1313")){
                    //没有登录
                    LogoutUtils.Logout(Baoyou99Activity.this);
                }else {
                    CommUtils.showToast(retBean.getResultMsg());
                }

                // Placed after all branches so the dialog closes for every result code, including
                // the logout ones.
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * fragment回调父值
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the page at index 0 receives the result; the other category pages do not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skips forwarding when the response held no categories.
        if(fragmentList.size()>0) {
            fragmentList.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
