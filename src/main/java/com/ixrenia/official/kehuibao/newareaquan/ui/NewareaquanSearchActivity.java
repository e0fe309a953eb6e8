/*
 * Search page for local coupons. It takes latitude and longitude from the launching intent, and on
 * every resume it clears and refills two tag grids: hot keywords, which are always requested, and
 * the user's search history, which is requested only when a non-empty token is stored. Typed text,
 * sent from the search button or the keyboard's search action, and any tapped tag are passed to
 * NewareaSearchActivity as the "content" extra. Every request shows the one shared loading dialog
 * and its callbacks dismiss it. Result code "0000" means success, "1414" or "1313" logs the user
 * out, and any other code shows the server message as a toast.
 */
package com.ixrenia.official.kehuibao.newareaquan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.QuanSearchHistoryBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.group.view.WrapLinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 新本地劵 的搜索页
 */
public class NewareaquanSearchActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private LoadingDialog loadingDialog; //加载动画
    /**
     * Grid of hot-keyword tags, filled by addremenView and emptied in onResume before each reload.
     */
    private WrapLinearLayout remenWrapLinearLayout;
    /**
     * Grid of history tags, filled by addhistoryView and emptied in onResume before each reload.
     */
    private WrapLinearLayout searchHistoryWrapLinearLayout;
    /**
     * Heading for the history grid; it is shown only when the history request returns at least one
     * entry, and hidden when there is no token or the list is empty.
     */
    private TextView historyTv;
    private LinearLayout searchLl;
    private EditText searchEt;
    /**
     * Coordinates come from the intent extras as strings and are null if the caller did not put
     * them; only doGetSearchResult sends them to the server.
     */
    private String latitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newareaquansearch);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog is fetched once here, and onCreate always runs before onResume, so it exists
        // before any request calls show().
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run before initEventListener, because the listeners are attached to views
        // that initView looks up; in the other order those fields would still be null.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_newareaquansearch);
        remenWrapLinearLayout = findViewById(R.id.wraplayout_newarearemen);
        searchHistoryWrapLinearLayout = findViewById(R.id.wraplayout_newareahistory);
        historyTv = findViewById(R.id.tv_newareaquansearch_history);
        searchLl = findViewById(R.id.ll_newareaquansearch_search);
        searchEt = findViewById(R.id.et_newareaquansearch);
        Intent intent = getIntent();
        latitude = intent.getStringExtra("latitude"); //纬度
        longitude = intent.getStringExtra("longitude"); //经度
        CommLogger.d("本地券 搜索的 经纬度==latitude==" + latitude + "\n longitude==" + longitude);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索
        searchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();

            }
        });
        //软键盘搜索
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    CommUtils.hideSoftKeyBoard(NewareaquanSearchActivity.this);
                    //点击 搜索点击之后，进行内容的搜索
                    String searchStr = searchEt.getText().toString();
                    // Empty input shows a toast but still returns true, so the action counts as
                    // handled and nothing else reacts to it; the keyboard is already hidden at
                    // this point, even when the input is empty.
                    if (TextUtils.isEmpty(searchStr)) {
                        CommUtils.showToast("请输入搜索内容");
                        return true;
                    } else {

                        Intent intent = new Intent(NewareaquanSearchActivity.this, NewareaSearchActivity.class);
                        intent.putExtra("content", searchStr);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });


    }

    /**
     * 搜索
     */
    private void checkInput() {
        // Same check as the keyboard path but without hiding the keyboard; TextUtils.isEmpty only
        // rejects null or "", so whitespace such as "  " is still sent as content.
        String searchStr = searchEt.getText().toString();
        if (TextUtils.isEmpty(searchStr)) {
            CommUtils.showToast("请输入搜索内容");
            return;
        } else {
            Intent intent = new Intent(NewareaquanSearchActivity.this, NewareaSearchActivity.class);
            intent.putExtra("content", searchStr);
            startActivity(intent);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing both grids first keeps tags from piling up; without it, coming back from the
        // result page would append a second copy of every keyword.
        searchHistoryWrapLinearLayout.removeAllViews(); //历史
        remenWrapLinearLayout.removeAllViews(); //热搜
        //热搜关键词
        doGetResou();
        //历史关键词
        if (CommUtils.getPreference("token")!=null && !CommUtils.getPreference("token").equals("")){
            doGetHistory();
        }else {
            historyTv.setVisibility(View.GONE);
        }

    }


    /**
     * Builds the form fields shop_lng, shop_lat and query_text from the stored coordinates and the
     * given text, then posts them with the stored token.
     */
    public void doGetSearchResult(String query_text) {
        Map map = new HashMap<>();
        map.put("shop_lng", longitude);
        map.put("shop_lat", latitude);
        map.put("query_text", query_text);
        postGetSearchResult(map, CommUtils.getPreference("token"));
    }

    private void postGetSearchResult(Map map, String token) {
        loadingDialog.show(); //加载动画
        String url = UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryShop");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //返回正确数据信息 并解析
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求搜索本地优惠券 列表返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                } else {
                    // Codes 1414 and 1313 call LogoutUtils.Logout and then still show the server
                    // message; every other non-success code only shows the message.
                    if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                        LogoutUtils.Logout(NewareaquanSearchActivity.this);
                        CommUtils.showToast(bean.getResultMsg());
                    } else {
                        CommUtils.showToast(bean.getResultMsg());
                    }
                }
                // Dismiss only while the dialog is still showing, because one dialog is shared by
                // all requests and another callback may already have closed it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Adds eight random six-character strings from GetRandomKey as history tags, without any
     * request.
     */
    private void fakeAdd() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            stringList.add(GetRandomKey.getRandomString(6));
        }
        for (String title : stringList) {
            addhistoryView(title);
        }
    }

    //热搜
    private void addremenView(String content) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied,
        // so WrapLinearLayout's own handling decides the tag's size and placement.
        View mEditView = LayoutInflater.from(this).inflate(R.layout.item_searchhistory, null);
        TextView textView_search = mEditView.findViewById(R.id.tv_itemsearchhistory);
        textView_search.setText(content);
        textView_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewareaquanSearchActivity.this, NewareaSearchActivity.class);
                // The lambda-style capture of content gives each tag its own text, so tapping it
                // opens the result page for that keyword.
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });
        remenWrapLinearLayout.addView(mEditView);
    }

    //历史
    private void addhistoryView(String content) {
        View mEditView = LayoutInflater.from(this).inflate(R.layout.item_searchhistory, null);
        TextView textView_search = mEditView.findViewById(R.id.tv_itemsearchhistory);
        textView_search.setText(content);
        textView_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewareaquanSearchActivity.this, NewareaSearchActivity.class);
                intent.putExtra("content", content);
                startActivity(intent);
            }
        });
        searchHistoryWrapLinearLayout.addView(mEditView);
    }

    //热搜关键词
    public void doGetResou() {
        // The form map is empty, so the request carries only the token header.
        Map map = new HashMap<>();
        postGetResou(map, CommUtils.getPreference("token"));
    }

    private void postGetResou(Map map, String token) {
        loadingDialog.show(); //加载动画
        String url = UrlContainer.getRequestUrl("/goods/couponsapp/v1/queryHotSearch");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //返回正确数据信息 并解析
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求热搜关键词 列表返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // resultInfo is read as a JSON array of strings, one entry per keyword.
                    List<String> resouList = JSON.parseArray(bean.getResultInfo(), String.class);
                    CommLogger.d("热搜关键词的 size===" + resouList.size());
                    if (resouList.size() > 0) {
                        // A list with a single empty string counts as no keywords: [""] adds
                        // nothing and ["a"] adds one tag. In a longer list no entry is checked, so
                        // ["", "b"] adds two tags, one of them blank.
                        if (resouList.size() == 1) {
                            //只有一个空字符串时不添加
                            if (TextUtils.isEmpty(resouList.get(0))) {

                            } else {
                                for (int i = 0; i < resouList.size(); i++) {
                                    CommLogger.d("热搜关键词==" + i + resouList.get(i));
                                    addremenView(resouList.get(i));
                                }
                            }
                        } else {
                            for (int i = 0; i < resouList.size(); i++) {
                                CommLogger.d("热搜关键词==" + i + resouList.get(i));
                                addremenView(resouList.get(i));
                            }
                        }

                    }

                } else {
                    if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                        // Same logout rule as the other requests: code 1414 or 1313 logs the user
                        // out, then shows the message.
                        LogoutUtils.Logout(NewareaquanSearchActivity.this);
                        CommUtils.showToast(bean.getResultMsg());
                    } else {
                        CommUtils.showToast(bean.getResultMsg());
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                // On a network failure the grid stays empty, because onResume already cleared it
                // before the request was sent.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //历史搜索记录
    public void doGetHistory() {
        // Called from onResume only after the token check; the empty map again means only the
        // token header is sent.
        Map map = new HashMap<>();
        postGetHistory(map, CommUtils.getPreference("token"));
    }

    private void postGetHistory(Map map, String token) {
        loadingDialog.show(); //加载动画
        String url = UrlContainer.getRequestUrl("/goods/couponsapp/v1/querySearchRecord");
        NetRequest.postFormRequestwithHead(url, token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                //返回正确数据信息 并解析
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求历史搜索关键词 列表返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                if (bean.getResultCode().equals("0000")) {
                    // resultInfo is parsed into QuanSearchHistoryBean, and each list entry's
                    // search_text becomes one history tag.
                    QuanSearchHistoryBean historyBean = JSON.parseObject(bean.getResultInfo(), QuanSearchHistoryBean.class);
                    CommLogger.d("历史搜索关键词的 size===" + historyBean.getList().size());
                    if (historyBean.getList().size() > 0) {
                        // The heading is turned back on here because a previous resume with no
                        // token, or with an empty history, may have hidden it.
                        historyTv.setVisibility(View.VISIBLE);
                        for (int i = 0; i < historyBean.getList().size(); i++) {
                            CommLogger.d("历史搜索关键词==" + i + historyBean.getList().get(i).getSearch_text());
                            addhistoryView(historyBean.getList().get(i).getSearch_text());
                        }
                    } else {
                        historyTv.setVisibility(View.GONE);
                    }

                } else {
                    // Same session codes as the other requests: 1414 or 1313 log out and toast,
                    // any other code only toasts.
                    if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                        LogoutUtils.Logout(NewareaquanSearchActivity.this);
                        CommUtils.showToast(bean.getResultMsg());
                    } else {
                        CommUtils.showToast(bean.getResultMsg());
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //请求失败
                CommUtils.showToast("网络连接失败");
                // Dismissed on failure too, so the shared dialog does not stay on screen when the
                // network call fails.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
