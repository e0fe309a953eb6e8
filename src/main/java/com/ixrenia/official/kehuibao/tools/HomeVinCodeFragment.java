/*
 * Takes a VIN from a text field, posts it with the saved login token to the query endpoint, and
 * routes the user by the result code in the reply. A tap on the confirm area runs checkInput,
 * which rejects empty input with a toast. doGetVincodeInfo then builds the form map, and
 * getGetVinCodeInfo sends it while the loading dialog is shown. On "0000" the result info goes to
 * VincodeCheckResultActivity; "2222" toasts and opens BalanceActivity; "1414" or "1313" toasts and
 * logs out; any other code only toasts the server message.
 */
package com.ixrenia.official.kehuibao.tools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.VinCodeBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class HomeVinCodeFragment extends Fragment {

    private EditText vincodeEt;
    private RelativeLayout sureRl;
    /**
     * Obtained in onCreateView, shown before each request and dismissed by either callback, so
     * onCreateView must run before any query.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout electricLl;
    private TextView electricTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initEventListener, whose click handler on sureRl reaches
        // vincodeEt through checkInput.
        View rootView = inflater.inflate(R.layout.frag_vincodecheck, container, false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        vincodeEt = rootView.findViewById(R.id.et_vincodecheckfrag_code);
        sureRl = rootView.findViewById(R.id.rl_vincodecheckfrag_sure);
        electricLl = rootView.findViewById(R.id.ll_vincodecheckfrag_electric);
        electricTv = rootView.findViewById(R.id.tv_vincodecheckfrag_electric);
        initEventListener();
        return rootView;
    }

    private void initEventListener() {
        sureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * Only empty text is rejected; whitespace or a malformed VIN is sent as typed and left to the
     * server.
     */
    private void checkInput() {
        String vincode = vincodeEt.getText().toString();
        if(TextUtils.isEmpty(vincode)){
            CommUtils.showToast("请输入VIN码车架号");
            return;
        }
        doGetVincodeInfo(vincode);
    }

    /**
     * Public, so it can be called with any string; for an empty or null vincode the map stays
     * empty and the request carries no "vin" field.
     */
    public void doGetVincodeInfo(String vincode){
        Map<String, String> map = new HashMap<String,String>();
        if(!TextUtils.isEmpty(vincode)){
            map.put("vin", vincode);
        }
        // The token is read from preferences on every call, so a newer login is picked up without
        // recreating the fragment.
        String token = CommUtils.getPreference("token");
        getGetVinCodeInfo(map, token);
    }

    private void getGetVinCodeInfo(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/queryVIN"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean result1 = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求vin码查询 返回值status: " + result1.getResultCode() + "message: " + result1.getResultMsg() + "data: " + result1.getResultInfo());
                if (result1.getResultCode().equals("0000")) {
                    Intent intent = new Intent(getContext(), VincodeCheckResultActivity.class);
                    Bundle bundle = new Bundle();
                    // resultInfo holds the payload as a JSON string, so it is parsed a second time
                    // into VinCodeBean before going into the bundle under "data".
                    VinCodeBean vinCodeBean = JSON.parseObject(result1.getResultInfo(), VinCodeBean.class);
                    bundle.putSerializable("data", vinCodeBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (result1.getResultCode().equals("2222")) {
                    CommUtils.showToast(result1.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type","2");
                    startActivity(intent);
                } else if (result1.getResultCode().equals("1414") || result1.getResultCode().equals("1313")) {
                    CommUtils.showToast(result1.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(result1.getResultMsg());
                }
                // Dismissal comes after all branches, so the dialog closes even when a branch has
                // already started another activity or the logout.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each time the fragment becomes visible, "2" is saved under "homepagenumber"; becoming hidden
     * writes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            CommUtils.savePreference("homepagenumber","2");
        }
    }
}
