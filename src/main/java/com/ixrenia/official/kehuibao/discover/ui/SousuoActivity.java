/*
 * Lets the user type a query and open SousuoResultActivity with it, either untagged or tagged with
 * TB, JD or PDD in the "pt" extra, with the text in "query_text". Every entry point applies the
 * same empty-text check before starting the result screen: the main search row, the three tagged
 * buttons and the keyboard search action. Tapping a history chip starts the same screen without
 * that check. On each resume the history row is cleared and refilled from a form POST that carries
 * the stored token. A loading dialog is shown while that request runs and dismissed by either
 * callback.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.SearchHistoryBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.group.view.WrapLinearLayout;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SousuoActivity extends AppCompatActivity {
    private LinearLayout backLl;


    /**
     * Shared instance taken in onCreate; shown when the history request starts and dismissed by
     * whichever network callback runs.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds one inflated chip per history entry; emptied on every resume before the list is
     * fetched again.
     */
    private WrapLinearLayout searchHistoryWrapLinearLayout;

    //搜索
    private LinearLayout sousuoLl;
    private EditText sousuoEt;
    private TextView soutaobaoTv;
    private TextView soujingdongTv;
    private TextView soupinduoduoTv;
    private ImageView deleteHistoryIv;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sousuoproduct);

        StatusBarUtilOld.setStatusBarColor(getWindow(),getResources().getColor(R.color.jingdongjingxuan_red));

        loadingDialog=LoadingDialog.getInstance(this);

        // initView must run before initEventListener, because the listeners are attached to the
        // view fields it fills; in the other order the first setOnClickListener would hit a null
        // field.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl=(LinearLayout)findViewById(R.id.ll_back_sousuoproduct);

        searchHistoryWrapLinearLayout=(WrapLinearLayout)findViewById(R.id.wraplayout_searchhistory);


        //搜索
        sousuoLl=(LinearLayout)findViewById(R.id.ll_sousuoact_sousuo);
        sousuoEt=(EditText)findViewById(R.id.et_sousuoact_content);
        soutaobaoTv=(TextView)findViewById(R.id.tv_sousuoact_soutaobao);
        soujingdongTv=(TextView)findViewById(R.id.tv_sousuoact_soujingdong);
        soupinduoduoTv=(TextView)findViewById(R.id.tv_sousuoact_soupinduoduo);
        deleteHistoryIv=(ImageView)findViewById(R.id.iv_sousuoact_deletehistory);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps chips from piling up: otherwise returning from the result screen
        // would append a second copy of every entry.
        searchHistoryWrapLinearLayout.removeAllViews();

        doGetSearchHistory();
    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SousuoActivity.this.finish();
            }
        });


        // Main search row: sends an empty "pt", which the result screen maps to its first,
        // untagged tab.
        sousuoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=sousuoEt.getText().toString();
                // TextUtils.isEmpty rejects only null or zero-length text, so a query made of
                // spaces still starts a search.
                if(TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入搜索内容");
                }else{
                    Intent intent=new Intent(SousuoActivity.this,SousuoResultActivity.class);
                    intent.putExtra("pt","");
                    intent.putExtra("query_text",content);
                    startActivity(intent);
                }
            }
        });



        // The three tagged buttons differ from the main row only in the "pt" value (TB, JD, PDD),
        // which the result screen maps to tab 1, 2 or 3.
        soutaobaoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=sousuoEt.getText().toString();
                if(TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入搜索内容");
                }else{
                    Intent intent=new Intent(SousuoActivity.this,SousuoResultActivity.class);
                    intent.putExtra("pt","TB");
                    intent.putExtra("query_text",content);
                    startActivity(intent);
                }
            }
        });

        soujingdongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content=sousuoEt.getText().toString();
                if(TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入搜索内容");
                }else{
                    Intent intent=new Intent(SousuoActivity.this,SousuoResultActivity.class);
                    intent.putExtra("pt","JD");
                    intent.putExtra("query_text",content);
                    startActivity(intent);
                }
            }
        });

        soupinduoduoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content=sousuoEt.getText().toString();
                if(TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入搜索内容");
                }else{
                    Intent intent=new Intent(SousuoActivity.this,SousuoResultActivity.class);
                    intent.putExtra("pt","PDD");
                    intent.putExtra("query_text",content);
                    startActivity(intent);
                }
            }
        });



        sousuoEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action leaves the editor's default behavior in place.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    //点击搜索的时候隐藏软键盘
                    hideKeyboard(sousuoEt);
                    String content=sousuoEt.getText().toString();
                    if(TextUtils.isEmpty(content)){
                        CommUtils.showToast("请输入搜索内容");
                    }else{
                        Intent intent=new Intent(SousuoActivity.this,SousuoResultActivity.class);
                        intent.putExtra("pt","");
                        intent.putExtra("query_text",content);
                        startActivity(intent);
                    }
                    // Returning true marks the action as consumed even when the text was empty and
                    // only the toast was shown.
                    return true;
                }
                return false;
            }
        });

    }




    /**
     * 隐藏软键盘
     * @param view 视图控件
     */
    public void hideKeyboard(View view) {
        // Gets the input method service through the view's own context and hides the keyboard
        // attached to that view's window; flags 0 asks for no special hiding mode.
        InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    /**
     * 动态创建控件
     */

    private void addView(final SearchHistoryBean searchHistoryBeans){

        // Inflated with no parent, so layout_ attributes on the item's root are dropped and the
        // WrapLinearLayout gives it default params when it is added.
        View item= LayoutInflater.from(this).inflate(R.layout.item_searchhistory,null);
        TextView textView=(TextView)item.findViewById(R.id.tv_itemsearchhistory);


        textView.setText(searchHistoryBeans.getKeyWords());

        // Tapping a chip reruns its keyword untagged and skips the empty check, since the text
        // comes from the stored entry rather than the edit box.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(SousuoActivity.this,SousuoResultActivity.class);
                intent.putExtra("pt","");
                intent.putExtra("query_text",searchHistoryBeans.getKeyWords());
                startActivity(intent);
            }
        });

        searchHistoryWrapLinearLayout.addView(item);
    }




    /**
     * 获取搜索历史
     */

    public void doGetSearchHistory(){
        // The form body is empty; the only per-user data sent is the token read from preferences.
        Map params = new HashMap();
        String token=CommUtils.getPreference("token");
        postgetSearchhistory(params,token);
    }

    private void postgetSearchhistory(Map params, String token) {
        // Shown before the call starts; each callback below dismisses it.
        loadingDialog.show();
        String url= UrlContainer.getRequestUrl("/goods/spread/v1/user_history_search");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                CommLogger.d("请求获取 搜索历史 返回值"+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());

                // Codes are compared as exact strings: 0000 renders the history, 1515 takes no
                // action, 1414 or 1313 show the message and call LogoutUtils.Logout, and any other
                // code only shows the message.
                if (resultBean.getResultCode().equals("0000")){
                    List<SearchHistoryBean> searchHistoryList=JSON.parseArray(resultBean.getResultInfo(),SearchHistoryBean.class);
                    // Reversed before trimming, so the row shows the last entries of the server's
                    // order, last one first: for eight entries A to H the chips are H, G, F, E, D,
                    // C.
                    Collections.reverse(searchHistoryList);

                    //因为只需要6个
                    if (searchHistoryList.size()>6){
                        for (int i=0;i<6;i++){
                            SearchHistoryBean searchHistoryBean=searchHistoryList.get(i);

                            addView(searchHistoryBean);
                        }
                    }else{
                        // Lists of six or fewer take this branch and are shown whole, so exactly
                        // six entries gives the same result as the cap.
                        for (int i=0;i<searchHistoryList.size();i++){
                            SearchHistoryBean searchHistoryBean=searchHistoryList.get(i);

                            addView(searchHistoryBean);
                        }
                    }


                }else if(resultBean.getResultCode().equals("1515")){
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SousuoActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Runs after every result code, including 1515, which otherwise does nothing.
                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure no chips are added, so the row stays empty after the clear
                // in onResume.
                CommUtils.showToast("网络连接失败");

                if (loadingDialog!=null){
                    loadingDialog.dismiss();
                }

            }
        });
    }




}
