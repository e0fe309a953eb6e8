/*
 * Entry page for a search: it reads a search type and latitude and longitude strings from the
 * launching intent, asks for the soft keyboard on the search box, and waits for the keyboard's
 * search action. That action hides the keyboard and, if the box is not empty, starts
 * NewsearchresultActivity with the type, the typed text and both coordinates passed on unchanged.
 * An empty box only shows a toast, and the back text closes the page.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class NewSearchGroupActivity extends AppCompatActivity {

    private TextView backTv;
    private EditText searchEt;
    /**
     * These three values are only forwarded to the results page; nothing else on this page reads
     * them.
     */
    private String typeStr;
    private String mLatitudeStr;
    private String mLongtitudeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_newsearch);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        initView();
        initEventListener();
    }

    private void initView() {
        backTv = (TextView) findViewById(R.id.tv_newsearch_back);
        searchEt = (EditText) findViewById(R.id.et_newsearch);


        Intent typeintent = getIntent();
        typeStr  = typeintent.getStringExtra("type");
        mLatitudeStr  = typeintent.getStringExtra("latitude");
        mLongtitudeStr  = typeintent.getStringExtra("longtitude");
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without the SHOW_IMPLICIT or SHOW_FORCED flags.
        inputManager. showSoftInput(searchEt,0);

    }

    //切换软键盘的显示状态
    public void forceOpenSoftKeyboard(){
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so if the keyboard is already visible this call hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void initEventListener() {


        backTv.setOnClickListener(v -> finish());


        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索键对应的id为3
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //处理事件
                    hideKeyboard(searchEt);

                    checkInput();
                    // Returning false after a search also lets the editor's default handling run;
                    // every other action returns true and counts as consumed.
                    return false;
                }
                return true;
            }
        });


    }

    private void showSoftInput(View view){
        InputMethodManager inputMethodManager =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view,InputMethodManager.SHOW_FORCED);
    }

    private void checkInput(){
        String contentStr = searchEt.getText().toString();
        // Whitespace-only text is not empty for TextUtils.isEmpty, so it still starts a search.
        if (TextUtils.isEmpty(contentStr)){
            CommUtils.showToast("请输入搜索内容");
        } else {
            // Each search starts a new results page and leaves this page on the back stack beneath
            // it.
            Intent resultintent = new Intent(NewSearchGroupActivity.this, NewsearchresultActivity.class);
            resultintent.putExtra("type", typeStr);
            resultintent.putExtra("content", contentStr);
            resultintent.putExtra("latitude", mLatitudeStr);
            resultintent.putExtra("longtitude", mLongtitudeStr);
            startActivity(resultintent);
        }
    }


    /**
     * 隐藏键盘
     * @param view
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects which window's keyboard to close, and flag 0 adds no
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}
