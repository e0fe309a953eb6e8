/*
 * Runs three paid lookups: company four-field verification, a full company record by keyword, and
 * a VIN query. Picking a type in showChooseTypeDialog sets changeType, shows the matching input
 * group and fetches that lookup's price. The confirm button then runs checkInput, which validates
 * the inputs for the current changeType and calls the matching doGet method. Each doGet method
 * builds a form map and passes it, with the token saved in preferences, to a private request
 * method. That method shows the shared loading dialog, parses the reply into a ResultBean and
 * branches on its result code. The phone two- and three-field methods follow the same request
 * pattern.
 */
package com.ixrenia.official.kehuibao.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.Phone2IdentifyBean;
import com.ixrenia.official.kehuibao.Bean.Phone3IdentifyBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.VinCodeBean;
import com.ixrenia.official.kehuibao.Bean.companyallinfo.CompanyAllInfo;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.AccountV2Fragment;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.tools.ui.CompanyallinfoResultActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 企业信息查询
 */
public class CompanyIdentifyFragment extends Fragment {

    /**
     * Shared loading indicator obtained in onCreateView. Every request method shows it before
     * sending. Both callbacks of every request dismiss it, but only if it is still showing.
     */
    private LoadingDialog loadingDialog;

    private RelativeLayout step1Rl;// 选择查询类型
    /**
     * showTypeView keeps at most one of these groups visible at a time, and clearUI hides all
     * three.
     */
    private LinearLayout company4InfoLl, allinfoLl, vincodeLl;// 选择不同的类型展示不同的视图
    private EditText personNameEt, personIdEt, companyNameEt, companyNoEt;// 企业四要素查询
    private EditText allinfoKeyEt;// 企业工商全维度版 关键词查询
    private EditText vincodeEt;// vin码车架号

    private RelativeLayout sureRl;// 确认查询
    private TextView step1Tv;// 请选择，选择后变化为所选查询类型
    private TextView elecCostTv;// 消耗电量
    /**
     * Hidden by clearUI and again at the start of each price request. Only setPrice makes it
     * visible.
     */
    private LinearLayout elecCostLl;// 获取价格后显示
    /**
     * Holds the last dialog built by showNoticeDialog. Each call replaces it, so only the newest
     * dialog is referenced.
     */
    private Dialog noticeDialog;

    /**
     * 0  null    1 四要素   2  全维度   3  vin 码
     */
    private int changeType = 0;

    /**
     * Inflates the layout, looks up every view the other methods touch and wires the two click
     * handlers. The view fields stay null until this has run, so the public doGet methods depend
     * on it having run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.frag_companyidentify, container, false);
        // getContext is used here, so this call relies on the fragment being attached, which holds
        // during onCreateView.
        loadingDialog = LoadingDialog.getInstance(getContext());

        step1Rl = (RelativeLayout) contentView.findViewById(R.id.rl_companyidentify_step1);

        company4InfoLl = (LinearLayout) contentView.findViewById(R.id.ll_companyidentify_company4info);
        personNameEt = (EditText) contentView.findViewById(R.id.et_companyidentify_personname);
        personIdEt = (EditText) contentView.findViewById(R.id.et_companyidentify_idcardno);
        companyNameEt = (EditText) contentView.findViewById(R.id.et_companyidentify_companyname);
        companyNoEt = (EditText) contentView.findViewById(R.id.et_companyidentify_companyno);
        step1Tv = (TextView) contentView.findViewById(R.id.tv_companyidentify_step1);

        allinfoLl = (LinearLayout) contentView.findViewById(R.id.ll_companyidentify_companyallinfo);
        allinfoKeyEt = (EditText) contentView.findViewById(R.id.et_companyidentify_companyallinfo_key);

        vincodeLl = (LinearLayout) contentView.findViewById(R.id.ll_companyidentify_vincode);
        vincodeEt = (EditText) contentView.findViewById(R.id.et_companyidentify_vincode);

        sureRl = (RelativeLayout) contentView.findViewById(R.id.rl_companyidentify_sure);

        elecCostLl = (LinearLayout) contentView.findViewById(R.id.ll_companyidentify_electric);
        elecCostTv = (TextView) contentView.findViewById(R.id.tv_companyidentify_electric);

        // Listeners are attached only after every view has been found, because both handlers reach
        // fields assigned above.
        initEventListener();
        return contentView;
    }

    /**
     * 初始化事件监听
     */
    private void initEventListener() {
        // Tapping the type row opens the chooser, and the chooser is the only place in this class
        // that sets changeType to a non-zero value.
        step1Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTypeDialog();
            }
        });
        // The confirm row only validates and dispatches. Which request is sent depends entirely on
        // changeType at the moment of the tap.
        sureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    /**
     * 页面可见时保存首页页码
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call runs first so the framework's visibility state is updated. Only a change
        // to visible writes the preference, storing the string "2" under "homepagenumber" through
        // CommUtils.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            CommLogger.d( "滑动到了第5页 save 6666666" );
            CommUtils.savePreference( "homepagenumber","2" );
        }
    }

    /**
     * 清空输入并重置界面
     */
    private void clearUI() {
        // Returns the screen to the no-selection state: all three groups hidden, every field
        // empty, the cost row hidden and changeType 0. After this, checkInput asks for a new type
        // before sending anything.
        company4InfoLl.setVisibility(View.GONE);
        step1Tv.setText("请选择");
        personNameEt.setText("");
        personIdEt.setText("");
        companyNameEt.setText("");
        companyNoEt.setText("");

        elecCostLl.setVisibility(View.GONE);
        elecCostTv.setText("");

        allinfoLl.setVisibility(View.GONE);
        allinfoKeyEt.setText("");

        vincodeLl.setVisibility(View.GONE);
        vincodeEt.setText("");

        changeType = 0;
        // Keyboard is hidden because a reset usually follows a submit made from one of the text
        // fields.
        CommUtils.hideSoftKeyBoard(getActivity());
        // clearUI runs after successful full-record and phone lookups, so this static flag is
        // raised each time one of those succeeds.
        AccountV2Fragment.isrefreshAccountInfo = true;
    }

    /**
     * 根据选择显示对应的输入框视图
     * @param type 查询类型
     */
    private void showTypeView(int type) {
        // type uses the same numbering as changeType. 1 shows the four-field group, 2 the keyword
        // group and 3 the VIN group, and cases 1 to 3 hide the other two groups.
        switch (type) {
            case 1:
                company4InfoLl.setVisibility(View.VISIBLE);
                allinfoLl.setVisibility(View.GONE);
                vincodeLl.setVisibility(View.GONE);
                break;
            case 2:
                company4InfoLl.setVisibility(View.GONE);
                allinfoLl.setVisibility(View.VISIBLE);
                vincodeLl.setVisibility(View.GONE);
                break;
            case 3:
                company4InfoLl.setVisibility(View.GONE);
                allinfoLl.setVisibility(View.GONE);
                vincodeLl.setVisibility(View.VISIBLE);
                CommLogger.d("第三个");
                break;
            case 4:
                company4InfoLl.setVisibility(View.GONE);
                allinfoLl.setVisibility(View.GONE);
                CommLogger.d("第四个");
                break;
            default:
        }
        // Sits outside the switch, so the confirm row becomes visible whatever type is passed.
        sureRl.setVisibility(View.VISIBLE);
    }

    /**
     * 显示选择查询类型对话框
     */
    protected void showChooseTypeDialog() {
        // The order of items fixes the mapping: list index which becomes changeType which+1. For
        // example, tapping the third entry (which 2) sets changeType 3, shows the VIN group and
        // requests the price for code "VinQuery".
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("选择查询类型");
        final String[] items = {"企业四要素查询", "企业工商全维度版", "VIN码车架号查询"};
        // Cancel has a null listener, so backing out leaves changeType, the label and the visible
        // group as they were.
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every case sets the label, view and changeType before the price request is sent.
                // checkInput therefore already sees the new type while the price is still loading.
                switch (which) {
                    case 0:
                        changeType = 1;
                        showTypeView(1);
                        step1Tv.setText(items[0]);
                        doGetNotifyPrice("enterprise4");// 企业四要素
                        break;
                    case 1:
                        step1Tv.setText(items[1]);
                        showTypeView(2);
                        changeType = 2;
                        doGetNotifyPrice("businessAll");//  工商全维度
                        break;
                    case 2:
                        step1Tv.setText(items[2]);
                        showTypeView(3);
                        changeType = 3;
                        doGetNotifyPrice("VinQuery");//   vincode
                        break;
                    default:
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * 显示价格
     */
    private void setPrice(String price) {
        // Prefixes the server's price string with the cost label. The row has to be shown here
        // because getGetNotifyPrice hides it before each request.
        elecCostLl.setVisibility(View.VISIBLE);
        elecCostTv.setText("消耗" + price);
    }

    /**
     * 输入检查
     */
    private void checkInput() {
        // Only changeType values 0 to 3 are handled. Any other value falls through every branch
        // and does nothing.
        if (changeType == 0) {
            CommUtils.showToast("请先选择认证类型");
        } else if (changeType == 1) {
            String name = personNameEt.getText().toString();
            String idCard = personIdEt.getText().toString();
            String companyName = companyNameEt.getText().toString();
            String companyNo = companyNoEt.getText().toString();
            // Fields are checked in on-screen order, and only the first empty one is reported. For
            // example, a name with no ID number produces the ID prompt and sends no request.
            // TextUtils.isEmpty treats only null or zero-length text as empty, so whitespace-only
            // input passes.
            if (TextUtils.isEmpty(name)) {
                CommUtils.showToast("请输入法人姓名");
            } else if (TextUtils.isEmpty(idCard)) {
                CommUtils.showToast("请输入企业法人证件号，支持护照编号");
            } else if (TextUtils.isEmpty(companyName)) {
                CommUtils.showToast("请输入企业名称");
            } else if (TextUtils.isEmpty(companyNo)) {
                CommUtils.showToast("请输入统一社会信用代码");
            } else {
                CommLogger.d("完成！二要素");
                doGetCompany4Info(name, idCard, companyName, companyNo);
            }
        } else if (changeType == 2) {
            // Toast text shows the keyword may be either a company name or a unified social credit
            // code, and both go in the same field.
            String keyword = allinfoKeyEt.getText().toString();
            if (TextUtils.isEmpty(keyword)) {
                CommUtils.showToast("请输入公司名或社会统一信用代码");
            } else {
                CommLogger.d("完成！企业工商全维度版");
                doGetAllinfo(keyword);
            }
        } else if (changeType == 3) {
            // No format check is done on the VIN. Any non-empty text is sent as typed.
            String vin = vincodeEt.getText().toString();
            if (TextUtils.isEmpty(vin)) {
                CommUtils.showToast("请输入VIN码车架号");
            } else {
                doGetVincodeInfo(vin);
            }
        }
    }

    /**
     * vin码查询
     */
    public void doGetVincodeInfo(String vincode) {
        // The key is added only when the value is non-empty, so an empty VIN would send an empty
        // form. checkInput stops that case before it gets here.
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(vincode)) {
            params.put("vin", vincode);
        }
        // The token is read from preferences on each call, so a token saved after login is picked
        // up without recreating the fragment.
        getGetVinCodeInfo(params, CommUtils.getPreference("token"));

    }

    /**
     * On result code "0000", result info is deserialised into VinCodeBean and passed as the
     * serializable "data" extra to VincodeCheckResultActivity. Unlike getAllinfo, this path does
     * not call clearUI, so the typed VIN stays in place.
     */
    private void getGetVinCodeInfo(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/queryVIN"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求vin码查询 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    VinCodeBean vinCodeBean = JSON.parseObject(resultBean.getResultInfo(), VinCodeBean.class);
                    Intent gotovincodecheckintent = new Intent(getContext(), VincodeCheckResultActivity.class);
                    Bundle vincodecheckbundle = new Bundle();
                    vincodecheckbundle.putSerializable("data",vinCodeBean);
                    gotovincodecheckintent.putExtras(vincodecheckbundle);
                    startActivity(gotovincodecheckintent);
                }else if (resultBean.getResultCode().equals( "2222" )){// 没钱
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissal follows every branch above. The showing check keeps dismiss from
                // running on a dialog that is already closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException exception) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 企业四要素认证
     */
    public void doGetCompany4Info(String personName, String personId, String companyName, String companyId) {
        // Maps arguments to form keys: personName to legalName, personId to legalIdCard,
        // companyName to enterpriseName and companyId to enterpriseNo. Empty values are left out
        // of the map.
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(personName)) {
            params.put("legalName", personName);
        }
        if (!TextUtils.isEmpty(personId)) {
            params.put("legalIdCard", personId);
        }
        if (!TextUtils.isEmpty(companyName)) {
            params.put("enterpriseName", companyName);
        }
        if (!TextUtils.isEmpty(companyId)) {
            params.put("enterpriseNo", companyId);
        }
        getCompany4Info(params, CommUtils.getPreference("token"));
    }

    /**
     * On result code "0000", reads four match flags from result info and shows them as text in a
     * notice dialog. Other codes follow the shared branches, and the fallback also shows the raw
     * result info in a dialog.
     */
    private void getCompany4Info(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/baiduApi/queryEnterprise"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求企业四要素要素验证 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // When result info is null, or does not parse to an object, the dialog shows
                    // result info itself instead of the formatted flags.
                    if (resultBean.getResultInfo() != null) {
                        JSONObject resultInfo = JSON.parseObject(resultBean.getResultInfo());
                        if(resultInfo != null){
                            // Each key holds a flag string. "1" becomes a matching line and "0" a
                            // non-matching line.
                            String legalName = resultInfo.getString("legalName");
                            String enterpriseNo = resultInfo.getString("enterpriseNo");
                            String legalIdCard = resultInfo.getString("legalIdCard");
                            String enterpriseName = resultInfo.getString("enterpriseName");

                            // Each result line starts empty, so a flag value other than "1" or "0"
                            // leaves that line blank in the dialog.
                            String legalNameResult = "";
                            if (legalName.equals("1")){
                                legalNameResult = "法人姓名是否匹配：匹配";
                            }else if (legalName.equals("0")){
                                legalNameResult = "法人姓名是否匹配：不匹配";
                            }
                            String enterpriseNoResult = "";
                            if (enterpriseNo.equals("1")){
                                enterpriseNoResult = "社会统一信用代码是否匹配：匹配";
                            }else if (enterpriseNo.equals("0")){
                                enterpriseNoResult = "社会统一信用代码是否匹配：不匹配";
                            }
                            String legalIdCardResult = "";
                            if (legalIdCard.equals("1")){
                                legalIdCardResult = "法人身份证号是否匹配：匹配";
                            }else if (legalIdCard.equals("0")){
                                legalIdCardResult = "法人身份证号是否匹配：不匹配";
                            }

                            String enterpriseNameResult = "";
                            if (enterpriseName.equals("1")){
                                enterpriseNameResult = "企业名称是否匹配：匹配";
                            }else if (enterpriseName.equals("0")){
                                enterpriseNameResult = "企业名称是否匹配：不匹配";
                            }

                            // Lines are joined in ID, name, credit code, company-name order, not
                            // the order they were read. For example, legalIdCard "1" with
                            // legalName "0" gives a first line saying the ID matches and a second
                            // saying the name does not.
                            String resultStr = legalIdCardResult + "\n" + legalNameResult +"\n" +enterpriseNoResult  + "\n" +enterpriseNameResult  +"\n\n" ;

                            // Empty title, so the dialog shows only the joined lines and its
                            // button.
                            showNoticeDialog("", resultStr);
                        }else {
                            showNoticeDialog("", resultBean.getResultInfo());
                        }

                    } else {
                        showNoticeDialog("", resultBean.getResultInfo());
                    }
                }else if (resultBean.getResultCode().equals( "2222" )){// 没钱
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                }else {
                    // For any other code, the raw result info goes into a dialog and the message
                    // into a toast, so the user sees both.
                    showNoticeDialog("", resultBean.getResultInfo());
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException exception) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 企业工商全维度  getAllinfo
     */
    public void doGetAllinfo(String keyword) {
        // The keyword is the only parameter, and it is omitted when empty, which checkInput
        // already prevents.
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        getAllinfo(params, CommUtils.getPreference("token"));
    }

    /**
     * On result code "0000", result info is deserialised into CompanyAllInfo and passed as the
     * serializable "data" extra to CompanyallinfoResultActivity.
     */
    private void getAllinfo(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/baiduApi/queryIndustry"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求企业工商全维度版 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CompanyAllInfo companyAllInfo = JSON.parseObject(resultBean.getResultInfo(),CompanyAllInfo.class);
                    Intent allinforesultintent = new Intent(getContext(),CompanyallinfoResultActivity.class);
                    Bundle allinforesultbundle = new Bundle();
                    allinforesultbundle.putSerializable("data",companyAllInfo);
                    allinforesultintent.putExtras(allinforesultbundle);
                    startActivity(allinforesultintent);
                    // Reset happens right after the result screen is started. On returning, the
                    // user must pick a type again, and the account flag in clearUI is raised.
                    clearUI();
                }else if (resultBean.getResultCode().equals( "2222" )){// 没钱
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    showNoticeDialog("", resultBean.getResultInfo());
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException exception) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 手机号两要素
     */
    public void doPhone2Notify(String name, String phone) {
        // Sends the name as "name" and the phone as "telNumber". Each is sent only when non-empty.
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(phone)) {
            params.put("telNumber", phone);
        }
        getPhone2Notify(params, CommUtils.getPreference("token"));
    }

    /**
     * On result code "0000", parses Phone2IdentifyBean, shows name and mobile in a dialog titled
     * with the bean's reason, then resets the screen.
     */
    private void getPhone2Notify(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/tel2vertify"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求手机二要素实名认证 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    Phone2IdentifyBean phone2IdentifyBean = JSON.parseObject(resultBean.getResultInfo(), Phone2IdentifyBean.class);
                    String resultInfo = "姓名：" + phone2IdentifyBean.getName()
                            + "\n手机号：" + phone2IdentifyBean.getMobile() + "\n";
                    showNoticeDialog(phone2IdentifyBean.getReason(), resultInfo);
                    clearUI();
                }else if (resultBean.getResultCode().equals( "2222" )){// 没钱
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException exception) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 手机号三要素认证
     */
    public void doPhone3Notify(String phone, String id, String name) {
        // Arguments come in phone, id, name order and are sent as mobile, idCard and realName.
        // Empty values are skipped.
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(phone)) {
            params.put("mobile", phone);
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("idCard", id);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("realName", name);
        }
        getPhone3Notify(params, CommUtils.getPreference("token"));
    }

    /**
     * On result code "0000", parses Phone3IdentifyBean and builds a three-line summary of name,
     * mobile and card number. The dialog title depends on the verification result.
     */
    private void getPhone3Notify(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/phonecheck"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求手机三要素实名认证 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    Phone3IdentifyBean phone3IdentifyBean = JSON.parseObject(resultBean.getResultInfo(), Phone3IdentifyBean.class);
                    String resultInfo = "姓名：" + phone3IdentifyBean.getName()
                            + "\n手机号：" + phone3IdentifyBean.getMobile()
                            + "\n身份证号：" + phone3IdentifyBean.getCardNo()
                            + "\n";
                    // "1" gives a valid title, "-1" an invalid one and "0" a no-record one. Any
                    // other value shows no dialog, yet the screen is still reset below.
                    if (phone3IdentifyBean.getVerificationResult().equals("1")) {
                        showNoticeDialog("认证有效", resultInfo);
                    } else if (phone3IdentifyBean.getVerificationResult().equals("-1")) {
                        showNoticeDialog("认证无效", resultInfo);
                    } else if (phone3IdentifyBean.getVerificationResult().equals("0")) {
                        showNoticeDialog("系统无记录", resultInfo);
                    }
                    clearUI();
                }else if (resultBean.getResultCode().equals( "2222" )){// 没钱
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException exception) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 弹出提示框
     */
    private void showNoticeDialog(String title, String message) {
        // Builds a modal result dialog whose only exit is its confirm button. The title may be
        // empty, as several callers pass "".
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        noticeDialog = builder.create();
        // Returning true consumes every key event, the back key included, so the dialog can only
        // be closed with the button.
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;// 不响应 手机 back键
            }
        });
        // Touches outside the dialog are ignored too, which keeps the result on screen until it is
        // confirmed.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * 【查询价格】
     */
    public void doGetNotifyPrice(String code) {
        // The code comes from the chooser as "enterprise4", "businessAll" or "VinQuery", one for
        // each query type.
        Map params = new HashMap<>();
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        getGetNotifyPrice(params, CommUtils.getPreference("token"));
    }

    private void getGetNotifyPrice(Map params, String token) {
        // The cost row is cleared before the request, so the price of a previously chosen type is
        // never shown while a new one loads or after it fails.
        elecCostLl.setVisibility(View.GONE);
        elecCostTv.setText("");
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/verify/price/get"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求验证价格 返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The result info is a JSON object whose "price" member is shown. For example,
                    // "5" is displayed as "消耗5". An empty or absent price leaves the cost row
                    // hidden, since it is hidden when the request starts.
                    String price = JSON.parseObject(resultBean.getResultInfo()).getString("price");
                    if (!TextUtils.isEmpty(price)) {
                        setPrice(price);
                    }
                }else if (resultBean.getResultCode().equals( "2222" )){// 没钱
                   CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(getContext(), BalanceActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            // On failure the cost row stays hidden, since it was cleared before sending and only
            // setPrice shows it.
            @Override
            public void requestFailure(Request request, IOException exception) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
