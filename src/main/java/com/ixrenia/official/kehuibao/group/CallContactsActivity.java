/*
 * Dial-pad screen where the user keys in a phone number or member number on an on-screen numeric
 * keyboard and looks up that contact. Key presses append to a non-focusable text field, and a
 * backspace button trims its last character. The call button checks the input against the user's
 * own stored account values, then picks one of two lookup methods. Both methods build a one-entry
 * form map and hand it, with the stored token, to a shared request method. That method shows a
 * loading dialog, posts to the user-info endpoint, and on code "0000" opens ChatActivity and
 * closes this screen.
 */
package com.ixrenia.official.kehuibao.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UserinfoBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.callkeyboard.OnNumberKeyboardListener;
import com.ixrenia.official.kehuibao.callkeyboard.XNumberKeyboardView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements the keyboard listener so that presses on the custom keyboard view arrive in
 * onNumberKey.
 */
public class CallContactsActivity extends AppCompatActivity implements OnNumberKeyboardListener {

    EditText editText;
    XNumberKeyboardView keyboardView;
    private LinearLayout backLl;
    private RelativeLayout callRl;
    private RelativeLayout backSpaceRl;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_callcontacts);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The dialog must exist before any lookup runs, because getContactsDetail shows it without
        // a null check.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView()
    {
        backLl = (LinearLayout)findViewById(R.id.ll_back_callcontacts);
        editText = (EditText)findViewById(R.id.edit_text);
        callRl = (RelativeLayout)findViewById(R.id.rl_callcontactsact_call);
        backSpaceRl = (RelativeLayout)findViewById(R.id.rl_callcontactsact_backspace);

        keyboardView = (XNumberKeyboardView)findViewById(R.id.view_keyboard);
        // Registers this activity as the listener so key presses reach onNumberKey and land in
        // editText.
        keyboardView.setOnNumberKeyboardListener(this);
        keyboardView.setKeyboardType(2);
        keyboardView.setSpecialKeyBackground(getResources().getDrawable(R.drawable.selector_key_background));


        // With focus disabled the field cannot be focused or show the system input method, so text
        // changes only through onNumberKey and the backspace button.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    private void initEventListener()
    {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallContactsActivity.this.finish();
            }
        });
        backSpaceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the final character only. For "138", start is 2 and end is 3, so the "8"
                // is deleted. For empty text, start is -1 and nothing happens.
                int start = editText.length() - 1;
                if(start >= 0)
                {
                    int end = start + 1;
                    editText.getText().delete(start, end);
                }
            }
        });
        callRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = editText.getText().toString();
                String username = CommUtils.getPreference("username");
                String huibaohao = CommUtils.getPreference("huibaohao");
                // Checks run in order: empty input, then a match with the stored username, then a
                // match with the stored huibaohao. Only input passing all three triggers a
                // request.
                if(TextUtils.isEmpty(id))
                {
                    CommUtils.showToast("请输入手机号/汇宝号");
                }else if(id.equals(username))
                {
                    CommUtils.showToast("不能搜索自己的手机号");
                }else if(id.equals(huibaohao))
                {
                    CommUtils.showToast("不能搜索自己的汇宝号");
                }else {
                    // 11 digits are taken as a phone number, anything else as a member number
                    if(id.length() == 11)
                    {
                        // The empty string fills the remark argument, which is passed through to
                        // getContactsDetail.
                        doGetContactsDetail(id,"",CallContactsActivity.this);
                    }else {
                        doGetContactsDetailwithhuibaohao(id,"",CallContactsActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onNumberKey(int keyCode, String text) {
        // Both branches append the key's text, so the hash key is entered just like a digit.
        if (keyCode == XNumberKeyboardView.KEY_HASH) {
            editText.append(text);
        } else {
            editText.append(text);
        }
    }

    /**
     * Sends the input under the "memberId" form key, for inputs that are not 11 characters long.
     */
    public void doGetContactsDetailwithhuibaohao(String memberId, String addBeizhu,Context context)
    {
        Map<String,String> params = new HashMap<>();
        params.put("memberId",memberId);

        String token = CommUtils.getPreference("token");
        getContactsDetail(params, token, addBeizhu,context);
    }

    /**
     * Sends the input under the "account" form key, for 11-character inputs.
     */
    public void doGetContactsDetail(String account, String addBeizhu,Context context)
    {
        Map<String,String> params = new HashMap<>();
        params.put("account",account);

        String token = CommUtils.getPreference("token");
        getContactsDetail(params, token, addBeizhu,context);
    }

    /**
     * Shared by both lookups; only the params map differs between them. The result is delivered
     * asynchronously through the DataCallBack.
     */
    private void getContactsDetail(Map<String, String> params, String token,final String beizhu, final Context context)
    {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserInfo"),
                token,
                params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The response body is parsed as a ResultBean envelope. Its resultInfo is
                        // a JSON string holding the user details.
                        ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取联系人资料 群资料 status: " + resultBean.getResultCode() +
                                "message: " + resultBean.getResultMsg() +
                                "data: " +resultBean.getResultInfo());

                        if(resultBean.getResultCode().equals("0000"))
                        {
                            // On success the nested JSON becomes a UserinfoBean. Its account,
                            // conNum (as "id") and nick_name (as "nickname") become ChatActivity
                            // extras.
                            UserinfoBean userinfoBean = JSON.parseObject(resultBean.getResultInfo(),UserinfoBean.class);
                            Intent intent = new Intent(context,ChatActivity.class);
                            intent.putExtra("account",userinfoBean.getAccount());
                            intent.putExtra("id",userinfoBean.getConNum());
                            intent.putExtra("nickname",userinfoBean.getNick_name());
                            context.startActivity(intent);
                            // Closes the dial pad after launching the chat, so going back from the
                            // chat does not return here.
                            finish();
                        }else if(resultBean.getResultCode().equals("1414") ||
                                resultBean.getResultCode().equals("1313"))
                        {
                            // Codes "1414" and "1313" show the server message and then log the
                            // user out. Any other code only shows the message.
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(context);
                        }
                        else
                        {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // The dialog is dismissed on every result-code branch, after the branch's
                        // own action.
                        if(loadingDialog != null && loadingDialog.isShowing())
                        {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On a network failure the user gets a toast, and the request URL is
                        // logged. The dialog is dismissed with the same guard as the success path.
                        CommUtils.showToast("网络连接失败");
                        CommLogger.d("网络连接失败:" + request.url().toString());
                        if(loadingDialog != null && loadingDialog.isShowing())
                        {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
}
