/*
 * Runs a verification screen that offers seven kinds of identity and phone checks. A list dialog
 * picks the kind, showTypeView reveals the matching input panel and a price lookup fills the cost
 * row. The choice lives in changeType and, for bank checks, in changeBankType. checkInput reads
 * both, validates the visible fields and passes them to a do… method that builds a form map with
 * the stored token. Each get… method shows the loading dialog, posts the form, branches on the
 * ResultBean code in its callback and then dismisses the loading dialog; a successful check ends
 * with a result dialog and clearUI.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.BankCardIdentityBean;
import com.ixrenia.official.kehuibao.Bean.CheckIdCardBean;
import com.ixrenia.official.kehuibao.Bean.IdCardIdentityBean;
import com.ixrenia.official.kehuibao.Bean.Phone2IdentifyBean;
import com.ixrenia.official.kehuibao.Bean.Phone3IdentifyBean;
import com.ixrenia.official.kehuibao.Bean.PhoneEmptyCheckBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.AccountV2Fragment;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Every input panel is inflated at once and only its visibility changes, with one panel shown at a
 * time. All eight network callbacks share the handling of codes "2222", "1414" and "1313" and the
 * final toast. They differ in the "0000" branch, and three of them also have a "1111" branch.
 * Because changeType and changeBankType are plain fields, a choice made in a dialog stays in force
 * until clearUI or another choice replaces it.
 */
public class PersonalIdentifyFragment extends Fragment {

    private RelativeLayout step1Rl;
    private TextView step1Tv;
    private LinearLayout infoLl;
    private LinearLayout bankLl;
    private EditText bank_nameEt;
    private EditText bank_idcardEt;
    private EditText bank_cardnoEt;
    private EditText bank_phoneEt;
    private Button loginBtn;
    /**
     * Tapping this row opens showChooseBankIdentifyDialog, and bankcardchooseTv inside it shows
     * the bank sub-type that was picked. showChooseTypeDialog resets that label whenever the bank
     * check is chosen again.
     */
    private RelativeLayout bankcardChooseRl;
    private TextView bankcardchooseTv;
    private LinearLayout idcardIdentifyLl;
    private EditText idcardidentify_nameEt;
    private EditText idcardidentify_idcardEt;
    private LinearLayout phoneIdentifyLl;
    private EditText phoneidentify_nameEt;
    private EditText phoneidentify_phoneEt;
    private EditText phoneidentify_idcardEt;
    private LinearLayout phoneTransformLl;
    private EditText phonetransfrom_phoneEt;
    private LinearLayout phoneEmptyCheckLl;
    private EditText phoneEmptyCheck_phoneEt;
    private LinearLayout idcardCheckLl;
    private EditText idcardCheck_idcardEt;
    /**
     * This confirm row runs checkInput when tapped. showTypeView makes it visible, and nothing in
     * this class hides it again, clearUI included, so after the first choice it stays on screen.
     */
    private RelativeLayout sureRl;
    //0:未选择 1:银行卡 2:身份证二要素 3:手机三要素 4:携号转网 5:三网手机空号 6:身份证号码查询 7:手机二要素
    private int changeType = 0;
    //0:未选择 2:二要素 3:三要素 4:四要素
    private int changeBankType = 0;
    /**
     * This cost row is made visible only by setPrice. clearUI, a fresh choice of the bank type and
     * each price request hide it again.
     */
    private LinearLayout elecCostLl;
    /**
     * Holds "消耗" followed by the price text from the server. Every path that hides elecCostLl also
     * empties this view, so a hidden row never keeps an old price.
     */
    private TextView elecCostTv;
    private LinearLayout phoneIdentify2Ll;
    private EditText phoneidentify_name2Et;
    private EditText phoneidentify_phone2Et;
    /**
     * This dialog comes from LoadingDialog.getInstance in onCreateView. Each get… method shows it
     * before posting, and each callback dismisses it only if it is still showing, so a callback
     * that finds it already closed does nothing.
     */
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself; passing true would attach the layout twice.
        View view = inflater.inflate(R.layout.frag_personalidentify, container,
                false);
        loadingDialog = LoadingDialog.getInstance(getContext());
        step1Rl = (RelativeLayout) view
                .findViewById(R.id.rl_personalidentify_step1);
        bankcardChooseRl = (RelativeLayout) view.findViewById(R.id.rl_personalidentify_bankcardstep1);
        infoLl = (LinearLayout) view
                .findViewById(R.id.ll_personalidentify_logined);
        bankLl = (LinearLayout) view.findViewById(R.id.ll_personalidentifyfrag_bankcard);
        bank_nameEt = (EditText) view.findViewById(R.id.et_personalidentify_bankname);
        bank_idcardEt = (EditText) view.findViewById(R.id.et_personalidentify_bankidcard);
        bank_cardnoEt = (EditText) view.findViewById(R.id.et_personalidentify_bankcardno);
        bank_phoneEt = (EditText) view.findViewById(R.id.et_personalidentify_bankphone);
        loginBtn = (Button) view
                .findViewById(R.id.btn_personalidentify_login);
        step1Tv = (TextView) view
                .findViewById(R.id.tv_personalidentify_step1);
        bankcardchooseTv = (TextView) view
                .findViewById(R.id.tv_personalidentify_bankcardstep1);
        idcardIdentifyLl = (LinearLayout) view
                .findViewById(R.id.ll_personalidentifyfrag_idcardidentify);
        idcardidentify_nameEt = (EditText) view.findViewById(R.id.et_personalidentify_idcardidentifyname);
        idcardidentify_idcardEt = (EditText) view.findViewById(R.id.et_personalidentify_idcardidentifyidcard);
        phoneIdentifyLl = (LinearLayout) view
                .findViewById(R.id.ll_personalidentifyfrag_phoneidentify);
        phoneidentify_nameEt = (EditText) view.findViewById(R.id.et_personalidentify_phoneidentifyname);
        phoneidentify_phoneEt = (EditText) view.findViewById(R.id.et_personalidentify_phoneidentifyphone);
        phoneidentify_idcardEt = (EditText) view.findViewById(R.id.et_personalidentify_phoneidentifyidcard);
        phoneIdentify2Ll = (LinearLayout) view.findViewById(R.id.ll_personalidentifyfrag_phoneidentify2);
        phoneidentify_name2Et = (EditText) view.findViewById(R.id.et_personalidentify_phoneidentifyname2);
        phoneidentify_phone2Et = (EditText) view.findViewById(R.id.et_personalidentify_phoneidentifyphone2);
        phoneTransformLl = (LinearLayout) view.findViewById(R.id.ll_personalidentifyfrag_phonetransform);
        phonetransfrom_phoneEt = (EditText) view.findViewById(R.id.et_personalidentify_phonetransformphone);
        phoneEmptyCheckLl = (LinearLayout) view.findViewById(R.id.ll_personalidentifyfrag_phoneemptycheck);
        phoneEmptyCheck_phoneEt = (EditText) view.findViewById(R.id.et_personalidentify_phoneemptycheckphone);
        idcardCheckLl = (LinearLayout) view.findViewById(R.id.ll_personalidentifyfrag_idcardcheck);
        idcardCheck_idcardEt = (EditText) view.findViewById(R.id.et_personalidentify_idcardcheckidcard);
        sureRl = (RelativeLayout) view.findViewById(R.id.rl_personalidentify_sure);
        elecCostLl = (LinearLayout) view.findViewById(R.id.ll_personalidentify_electric);
        elecCostTv = (TextView) view.findViewById(R.id.tv_personalidentify_electric);
        // The listeners are registered only after every view lookup above, because the click
        // handlers and the methods they reach read those fields directly.
        initEventListener();
        return view;
    }

    /**
     * Three rows get click handlers: the type row, the bank sub-type row and the confirm row. Each
     * handler only delegates, so the logic lives in the dialog methods and in checkInput.
     */
    private void initEventListener() {
        bankcardChooseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseBankIdentifyDialog();
            }
        });
        step1Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseTypeDialog();
            }
        });
        sureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });

    }

    /**
     * Each time the host reports this fragment as visible, the preference "homepagenumber" is
     * written as "1". Nothing here clears or changes it when the fragment is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            CommUtils.savePreference("homepagenumber", "1");
            CommLogger.d("滑动到了第2页 save 111111");
        }
    }

    /**
     * Returns the screen to its starting state after a check the server accepted. All panels and
     * the cost row are hidden, all inputs emptied and both choice fields set to 0, so checkInput
     * asks for a new choice. The keyboard is also closed. sureRl stays visible, and
     * bankcardchooseTv and the visibility of the four bank inputs are left as they were.
     */
    private void clearUI() {
        bankLl.setVisibility(View.GONE);
        idcardIdentifyLl.setVisibility(View.GONE);
        phoneIdentifyLl.setVisibility(View.GONE);
        phoneIdentify2Ll.setVisibility(View.GONE);
        phoneTransformLl.setVisibility(View.GONE);
        phoneEmptyCheckLl.setVisibility(View.GONE);
        idcardCheckLl.setVisibility(View.GONE);
        step1Tv.setText("请选择");
        bank_nameEt.setText("");
        bank_idcardEt.setText("");
        bank_cardnoEt.setText("");
        bank_phoneEt.setText("");
        idcardidentify_nameEt.setText("");
        idcardidentify_idcardEt.setText("");
        phoneidentify_nameEt.setText("");
        phoneidentify_phoneEt.setText("");
        phoneidentify_idcardEt.setText("");
        phoneidentify_name2Et.setText("");
        phoneidentify_phone2Et.setText("");
        phonetransfrom_phoneEt.setText("");
        phoneEmptyCheck_phoneEt.setText("");
        idcardCheck_idcardEt.setText("");
        elecCostLl.setVisibility(View.GONE);
        elecCostTv.setText("");
        changeType = 0;
        changeBankType = 0;
        CommUtils.hideSoftKeyBoard(getActivity());
        // Sets the static refresh flag on AccountV2Fragment. clearUI is reached only from the
        // "0000" branches of the seven verification callbacks, so the flag is raised once for each
        // check that completed.
        AccountV2Fragment.isrefreshAccountInfo = true;
    }


    /**
     * 1:银行卡 2:身份证二要素 3:手机三要素 4:携号转网 5:三网手机空号 6:身份证号码查询 7:手机二要素
     */
    private void showTypeView(int type) {
        // Each case shows its own panel and hides the other six. A type outside 1 to 7 matches no
        // case and leaves the panels as they were, but sureRl below is still shown.
        switch (type) {
            case 1:
                bankLl.setVisibility(View.VISIBLE);
                idcardIdentifyLl.setVisibility(View.GONE);
                phoneIdentifyLl.setVisibility(View.GONE);
                phoneIdentify2Ll.setVisibility(View.GONE);
                phoneTransformLl.setVisibility(View.GONE);
                phoneEmptyCheckLl.setVisibility(View.GONE);
                idcardCheckLl.setVisibility(View.GONE);
                break;
            case 2:
                bankLl.setVisibility(View.GONE);
                idcardIdentifyLl.setVisibility(View.VISIBLE);
                phoneIdentifyLl.setVisibility(View.GONE);
                phoneIdentify2Ll.setVisibility(View.GONE);
                phoneTransformLl.setVisibility(View.GONE);
                phoneEmptyCheckLl.setVisibility(View.GONE);
                idcardCheckLl.setVisibility(View.GONE);
                break;
            case 3:
                bankLl.setVisibility(View.GONE);
                idcardIdentifyLl.setVisibility(View.GONE);
                phoneIdentifyLl.setVisibility(View.VISIBLE);
                phoneIdentify2Ll.setVisibility(View.GONE);
                phoneTransformLl.setVisibility(View.GONE);
                phoneEmptyCheckLl.setVisibility(View.GONE);
                idcardCheckLl.setVisibility(View.GONE);
                break;
            case 4:
                bankLl.setVisibility(View.GONE);
                idcardIdentifyLl.setVisibility(View.GONE);
                phoneIdentifyLl.setVisibility(View.GONE);
                phoneIdentify2Ll.setVisibility(View.GONE);
                phoneTransformLl.setVisibility(View.VISIBLE);
                phoneEmptyCheckLl.setVisibility(View.GONE);
                idcardCheckLl.setVisibility(View.GONE);
                break;
            case 5:
                bankLl.setVisibility(View.GONE);
                idcardIdentifyLl.setVisibility(View.GONE);
                phoneIdentifyLl.setVisibility(View.GONE);
                phoneIdentify2Ll.setVisibility(View.GONE);
                phoneTransformLl.setVisibility(View.GONE);
                phoneEmptyCheckLl.setVisibility(View.VISIBLE);
                idcardCheckLl.setVisibility(View.GONE);
                break;
            case 6:
                bankLl.setVisibility(View.GONE);
                idcardIdentifyLl.setVisibility(View.GONE);
                phoneIdentifyLl.setVisibility(View.GONE);
                phoneIdentify2Ll.setVisibility(View.GONE);
                phoneTransformLl.setVisibility(View.GONE);
                phoneEmptyCheckLl.setVisibility(View.GONE);
                idcardCheckLl.setVisibility(View.VISIBLE);
                break;
            case 7:
                bankLl.setVisibility(View.GONE);
                idcardIdentifyLl.setVisibility(View.GONE);
                phoneIdentifyLl.setVisibility(View.GONE);
                phoneIdentify2Ll.setVisibility(View.VISIBLE);
                phoneTransformLl.setVisibility(View.GONE);
                phoneEmptyCheckLl.setVisibility(View.GONE);
                idcardCheckLl.setVisibility(View.GONE);
                break;
        }
        // The confirm row becomes visible only once some kind has been chosen, and it stays
        // visible from then on.
        sureRl.setVisibility(View.VISIBLE);
    }

    /**
     * The list runs in a different order from the changeType numbers. List index 2 becomes type 7
     * and index 3 becomes type 3, so the tapped index cannot be used as changeType. Every kind
     * except the bank check asks for its price at once; the bank check waits until its sub-type is
     * chosen.
     */
    protected void showChooseTypeDialog() {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
        listDialog.setTitle("选择认证类型");
        // The cases below match on the position tapped, so reordering this array means renumbering
        // those cases as well.
        final String[] items = new String[]{"银行卡要素验证", "身份证二要素实名认证", "手机二要素实名认证", "手机三要素实名认证",
                "携号转网检测", "三网手机空号检测", "身份证号码查询"};
        listDialog.setNegativeButton("取消", null);

        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                switch (which) {
                    // Choosing the bank check puts its panel in a blank state. The sub-type label
                    // and the four inputs are reset because clearUI and earlier choices leave them
                    // untouched. changeBankType goes back to 0 so that checkInput refuses to send
                    // anything. The cost row is emptied here because the bank price is requested
                    // only after a sub-type is picked.
                    case 0:
                        changeType = 1;
                        showTypeView(1);
                        step1Tv.setText("银行卡要素验证");
                        bankcardchooseTv.setText("请选择银行卡要素认证种类");
                        bank_nameEt.setVisibility(View.GONE);
                        bank_idcardEt.setVisibility(View.GONE);
                        bank_cardnoEt.setVisibility(View.GONE);
                        bank_phoneEt.setVisibility(View.GONE);
                        changeBankType = 0;
                        elecCostLl.setVisibility(View.GONE);
                        elecCostTv.setText("");
                        break;
                    case 1:
                        step1Tv.setText("身份证二要素实名认证");
                        showTypeView(2);
                        changeType = 2;
                        // Each price code matches the last path segment of the endpoint that runs
                        // that check: "cardCheck" pairs with "/goods/user/cardCheck". The
                        // remaining cases, and the bank dialog's "bankcheck", follow the same
                        // pattern.
                        doGetNotifyPrice("cardCheck");
                        break;
                    case 2:
                        step1Tv.setText("手机二要素实名认证");
                        showTypeView(7);
                        changeType = 7;
                        doGetNotifyPrice("tel2vertify");
                        break;
                    case 3:
                        step1Tv.setText("手机三要素实名认证");
                        showTypeView(3);
                        changeType = 3;
                        doGetNotifyPrice("phonecheck");
                        break;
                    case 4:
                        step1Tv.setText("携号转网检测");
                        showTypeView(4);
                        changeType = 4;
                        doGetNotifyPrice("queryOperator");
                        break;
                    case 5:
                        step1Tv.setText("三网手机空号检测");
                        showTypeView(5);
                        changeType = 5;
                        doGetNotifyPrice("spaceQuery");
                        break;
                    case 6:
                        step1Tv.setText("身份证号码查询");
                        showTypeView(6);
                        changeType = 6;
                        doGetNotifyPrice("QueryIdCard");
                        break;
                }
            }
        });
        listDialog.create().show();
    }

    /**
     * Puts "消耗" in front of the server's price string with no formatting. Its only caller is the
     * price callback, and only when the price is non-empty.
     */
    private void setPrice(String price) {
        elecCostLl.setVisibility(View.VISIBLE);
        elecCostTv.setText("消耗"+price);
    }

    /**
     * Each sub-type shows just the inputs it needs and sets changeBankType to 2, 3 or 4, which is
     * the number of factors. Hidden inputs keep any text typed earlier, and checkInput avoids
     * sending that text. All three sub-types request the price with the same code, "bankcheck", so
     * the request does not tell them apart.
     */
    protected void showChooseBankIdentifyDialog() {
        AlertDialog.Builder listDialog = new AlertDialog.Builder(getContext());
        listDialog.setTitle("选择银行卡要素认证种类");
        final String[] items = new String[]{"二要素认证", "三要素认证", "四要素认证"};
        listDialog.setNegativeButton("取消", null);

        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which 下标从0开始
                switch (which) {
                    case 0:
                        bankcardchooseTv.setText("二要素认证");
                        bank_nameEt.setVisibility(View.VISIBLE);
                        bank_idcardEt.setVisibility(View.GONE);
                        bank_cardnoEt.setVisibility(View.VISIBLE);
                        bank_phoneEt.setVisibility(View.GONE);
                        changeBankType = 2;
                        doGetNotifyPrice("bankcheck");
                        break;
                    case 1:
                        bankcardchooseTv.setText("三要素认证");
                        bank_nameEt.setVisibility(View.VISIBLE);
                        bank_idcardEt.setVisibility(View.VISIBLE);
                        bank_cardnoEt.setVisibility(View.VISIBLE);
                        bank_phoneEt.setVisibility(View.GONE);
                        changeBankType = 3;
                        doGetNotifyPrice("bankcheck");
                        break;
                    case 2:
                        bankcardchooseTv.setText("四要素认证");
                        bank_nameEt.setVisibility(View.VISIBLE);
                        bank_idcardEt.setVisibility(View.VISIBLE);
                        bank_cardnoEt.setVisibility(View.VISIBLE);
                        bank_phoneEt.setVisibility(View.VISIBLE);
                        changeBankType = 4;
                        doGetNotifyPrice("bankcheck");
                        break;
                }
            }
        });
        listDialog.create().show();
    }

    /**
     * Validates the panel for the current changeType and calls its do… method only when every test
     * passes. On the first failure it shows one toast and sends nothing. Tests run in a fixed
     * order. For example, in the three-factor bank case with name and card number filled but the
     * ID empty, the third test fails and the toast asks for the ID number. Phone numbers must also
     * pass CommUtils.isMobileNO, while ID and card numbers are only checked for emptiness.
     */
    private void checkInput() {
        if (changeType == 0) {
            CommUtils.showToast("请先选择认证类型");
        } else if (changeType == 1) {
            //银行卡要素验证
            if (changeBankType == 0) {
                CommUtils.showToast("请先选择银行卡要素认证种类");
            } else {
                // All four bank inputs are read whatever the sub-type; the branches below decide
                // which of them are passed on.
                String bank_name = bank_nameEt.getText().toString();
                String bank_cardno = bank_cardnoEt.getText().toString();
                String bank_idcard = bank_idcardEt.getText().toString();
                String bank_phone = bank_phoneEt.getText().toString();
                if (changeBankType == 2) {
                    //二要素认证
                    if (TextUtils.isEmpty(bank_name)) {
                        CommUtils.showToast("请输入姓名");
                    } else if (TextUtils.isEmpty(bank_cardno)) {
                        CommUtils.showToast("请输入银行卡号");
                    } else {
                        CommLogger.d("完成！二要素");
                        // The ID and phone are passed as empty strings, so doBankcardNotify leaves
                        // those keys out of the form even if the hidden inputs still hold text.
                        doBankcardNotify(bank_cardno, bank_name, "", "");
                    }

                } else if (changeBankType == 3) {
                    //三要素认证
                    if (TextUtils.isEmpty(bank_name)) {
                        CommUtils.showToast("请输入姓名");
                    } else if (TextUtils.isEmpty(bank_cardno)) {
                        CommUtils.showToast("请输入银行卡号");
                    } else if (TextUtils.isEmpty(bank_idcard)) {
                        CommUtils.showToast("请输入身份证号");
                    } else {
                        // The phone input is not passed here, so a number left in it from an
                        // earlier four-factor choice is not sent.
                        doBankcardNotify(bank_cardno, bank_name, bank_idcard, "");
                        CommLogger.d("完成！三要素");
                    }
                } else if (changeBankType == 4) {
                    //四要素认证
                    if (TextUtils.isEmpty(bank_name)) {
                        CommUtils.showToast("请输入姓名");
                    } else if (TextUtils.isEmpty(bank_cardno)) {
                        CommUtils.showToast("请输入银行卡号");
                    } else if (TextUtils.isEmpty(bank_idcard)) {
                        CommUtils.showToast("请输入身份证号");
                    } else if (TextUtils.isEmpty(bank_phone)) {
                        CommUtils.showToast("请输入手机号");
                    } else if (!CommUtils.isMobileNO(bank_phone)) {
                        CommUtils.showToast("请输入正确的手机号");
                    } else {
                        doBankcardNotify(bank_cardno, bank_name, bank_idcard, bank_phone);
                        CommLogger.d("完成！三要素");
                    }
                }
            }
        } else if (changeType == 2) {
            //身份证二要素实名认证
            String idcardidentify_name = idcardidentify_nameEt.getText().toString();
            String idcardidentify_idcard = idcardidentify_idcardEt.getText().toString();
            if (TextUtils.isEmpty(idcardidentify_name)) {
                CommUtils.showToast("请输入姓名");
            } else if (TextUtils.isEmpty(idcardidentify_idcard)) {
                CommUtils.showToast("请输入身份证号");
            } else {
                CommLogger.d("完成！身份证二要素");
                // The ID number comes first and the name second, matching the cardNo, realName
                // parameters of doIdcardNotify.
                doIdcardNotify(idcardidentify_idcard, idcardidentify_name);
            }

        } else if (changeType == 3) {
            //手机三要素实名认证
            String phoneidentify_name = phoneidentify_nameEt.getText().toString();
            String phoneidentify_idcard = phoneidentify_idcardEt.getText().toString();
            String phoneidentify_phone = phoneidentify_phoneEt.getText().toString();
            if (TextUtils.isEmpty(phoneidentify_name)) {
                CommUtils.showToast("请输入姓名");
            } else if (TextUtils.isEmpty(phoneidentify_idcard)) {
                CommUtils.showToast("请输入身份证号");
            } else if (TextUtils.isEmpty(phoneidentify_phone)) {
                CommUtils.showToast("请输入手机号");
            } else if (!CommUtils.isMobileNO(phoneidentify_phone)) {
                CommUtils.showToast("请输入正确的手机号");
            } else {
                CommLogger.d("完成！手机三要素");
                // The arguments go in the order phone, ID, name to match doPhone3Notify, which
                // differs from the order in which the fields are checked above.
                doPhone3Notify(phoneidentify_phone, phoneidentify_idcard, phoneidentify_name);
            }
        } else if (changeType == 4) {
            //携号转网检测
            String phonetransfrom_phone = phonetransfrom_phoneEt.getText().toString();
            if (TextUtils.isEmpty(phonetransfrom_phone)) {
                CommUtils.showToast("请输入手机号");
            } else if (!CommUtils.isMobileNO(phonetransfrom_phone)) {
                CommUtils.showToast("请输入正确的手机号");
            } else {
                CommLogger.d("完成！携号转网");
                doPhoneTransformCheck(phonetransfrom_phone);
            }

        } else if (changeType == 5) {
            //三网手机空号检测
            String phoneEmptyCheck_phone = phoneEmptyCheck_phoneEt.getText().toString();
            if (TextUtils.isEmpty(phoneEmptyCheck_phone)) {
                CommUtils.showToast("请输入手机号");
            } else if (!CommUtils.isMobileNO(phoneEmptyCheck_phone)) {
                CommUtils.showToast("请输入正确的手机号");
            } else {
                CommLogger.d("完成！空号检测");
                doPhoneEmptyCheck(phoneEmptyCheck_phone);
            }

        } else if (changeType == 6) {
            //身份证号码查询
            String idcardCheck_idcard = idcardCheck_idcardEt.getText().toString();
            // The ID number has no format check here; any non-empty text is sent as is.
            if (TextUtils.isEmpty(idcardCheck_idcard)) {
                CommUtils.showToast("请输入身份证号");
            } else {
                CommLogger.d("完成！身份证号码查询");
                doCheckIdcardNo(idcardCheck_idcard);
            }

        } else if (changeType == 7) {
            //手机二要素实名认证
            String phoneidentify_name2 = phoneidentify_name2Et.getText().toString();
            String phoneidentify_phone2 = phoneidentify_phone2Et.getText().toString();
            if (TextUtils.isEmpty(phoneidentify_name2)) {
                CommUtils.showToast("请输入姓名");
            } else if (TextUtils.isEmpty(phoneidentify_phone2)) {
                CommUtils.showToast("请输入手机号");
            } else if (!CommUtils.isMobileNO(phoneidentify_phone2)) {
                CommUtils.showToast("请输入正确的手机号");
            } else {
                CommLogger.d("完成！手机二要素");
                // doPhone2Notify takes the name before the phone number, the reverse of the phone
                // three-factor call.
                doPhone2Notify(phoneidentify_name2, phoneidentify_phone2);
            }

        }
    }


    /******
     * 银行卡信息验证
     */

    public void doBankcardNotify(String accountNo, String name, String idCardCode, String bankPreMobile) {
        // Builds a raw HashMap that holds only the non-empty arguments, so a two-factor call sends
        // just accountNo and name. The token is read from preferences on every call rather than
        // kept in a field, so the value saved most recently is the one used.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(accountNo)) {
            map.put("accountNo", accountNo);
        }
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(idCardCode)) {
            map.put("idCardCode", idCardCode);
        }
        if (!TextUtils.isEmpty(bankPreMobile)) {
            map.put("bankPreMobile", bankPreMobile);
        }
        String token = CommUtils.getPreference("token");
        getBankcardNotify(map, token);
    }

    /**
     * Posts the bank check and turns the response into a dialog, a screen change or a toast. The
     * loading dialog is shown before posting and closed at the end of either callback.
     */
    private void getBankcardNotify(Map map, String token) {
        loadingDialog.show();
        // UrlContainer.getRequestUrl builds the full address from the relative path, and the token
        // travels with the form through postFormRequestwithHead. The callback below receives the
        // raw response body as a string.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/bankcheck"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        // The envelope is parsed first. resultInfo is itself JSON and is parsed a
                        // second time into the specific bean only in the "0000" branch.
                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求银行卡要素验证 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        // On "0000" the result letter picks the dialog title, and an unknown
                        // letter falls back to a toast with resultMsg. clearUI runs in both cases,
                        // so the inputs are emptied even when no dialog appears.
                        if (result.getResultCode().equals("0000")) {
                            BankCardIdentityBean personNotifyBean = JSON.parseObject(result.getResultInfo(), BankCardIdentityBean.class);
                            String message = "姓名：" + personNotifyBean.getName() + "\n" +
                                    "银行卡号：" + personNotifyBean.getAccountNo() + "\n";
                            // The ID and phone lines are added only when the response carries
                            // non-empty values for them; otherwise the message has just the name
                            // and card number.
                            if(!TextUtils.isEmpty(personNotifyBean.getIdCardCore())) {
                                message += "身份证号：" + personNotifyBean.getIdCardCore() + "\n";
                            }
                            if(!TextUtils.isEmpty(personNotifyBean.getBankPreMobile())) {
                                message += "手机号：" + personNotifyBean.getBankPreMobile() + "\n";
                            }

                            //验证结果: T:认证有效，F:认证无效 N:无法认证   P:网络连接超时
                            if (personNotifyBean.getResult().equals("T")) {
                                showNoticeDialog("认证有效", message);
                            } else if (personNotifyBean.getResult().equals("F")) {
                                showNoticeDialog("认证无效", message);
                            } else if (personNotifyBean.getResult().equals("N")) {
                                showNoticeDialog("无法认证", message);
                            } else if (personNotifyBean.getResult().equals("P")) {
                                showNoticeDialog("网络连接超时", message);
                            } else {
                                CommUtils.showToast(result.getResultMsg());
                            }
                            clearUI();

                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        // Dismissal comes after the whole branch chain, so the loading dialog
                        // closes whichever code arrived. The null and isShowing checks make a
                        // repeated dismissal do nothing.
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    // Runs when the request itself fails with an IOException. The choice and the
                    // inputs are kept, so tapping confirm again resends the same data.
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }


    /******
     * 身份证二要素
     */
    public void doIdcardNotify(String cardNo, String realName) {
        // Only cardNo and realName go into the form, each only if non-empty; the token lookup and
        // delegation work as in the bank check.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(cardNo)) {
            map.put("cardNo", cardNo);
        }
        if (!TextUtils.isEmpty(realName)) {
            map.put("realName", realName);
        }
        String token = CommUtils.getPreference("token");
        getIdcardNotify(map, token);
    }

    /**
     * Posts the two-factor ID check to "/goods/user/cardCheck". Its code handling matches the bank
     * check except for the "0000" branch.
     */
    private void getIdcardNotify(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/cardCheck"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求身份证二要素实名认证 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {
                            IdCardIdentityBean personNotifyBean = JSON.parseObject(result.getResultInfo(), IdCardIdentityBean.class);
                            String message = "姓名：" + personNotifyBean.getRealname() + "\n" +
                                    "身份证号：" + personNotifyBean.getIdcard() + "\n";

                            // The single isok flag decides the title. Unlike the bank and phone
                            // three-factor checks there is no third outcome, so any false value
                            // reads as invalid.
                            if (personNotifyBean.isIsok()) {
                                showNoticeDialog("认证有效", message);
                            } else {
                                showNoticeDialog("认证无效", message);
                            }
                            clearUI();

                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    /******
     * 手机二要素实名认证
     */
    public void doPhone2Notify(String name, String telNumber) {
        // Builds a form with the name and telNumber keys, each only when non-empty, and then hands
        // it to getPhone2Notify with the stored token.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(name)) {
            map.put("name", name);
        }
        if (!TextUtils.isEmpty(telNumber)) {
            map.put("telNumber", telNumber);
        }
        String token = CommUtils.getPreference("token");
        getPhone2Notify(map, token);
    }

    private void getPhone2Notify(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/tel2vertify"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求手机二要素实名认证 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {
                            Phone2IdentifyBean phone2IdentifyBean = JSON.parseObject(result.getResultInfo(), Phone2IdentifyBean.class);
                            String message = "姓名：" + phone2IdentifyBean.getName() + "\n" +
                                    "手机号：" + phone2IdentifyBean.getMobile() + "\n";
                            // The dialog title is the server's reason text exactly as received,
                            // not a fixed label chosen in this code.
                            showNoticeDialog(phone2IdentifyBean.getReason(), message);
                            clearUI();

                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    /******
     * 手机三要素实名认证
     */

    public void doPhone3Notify(String mobile, String idCard, String realName) {
        // The form keys are mobile, idCard and realName. Empty values are skipped, though
        // checkInput has already made sure none of them is empty.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(idCard)) {
            map.put("idCard", idCard);
        }
        if (!TextUtils.isEmpty(realName)) {
            map.put("realName", realName);
        }
        String token = CommUtils.getPreference("token");
        getPhone3Notify(map, token);
    }

    private void getPhone3Notify(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/phonecheck"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求手机三要素实名认证 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {
                            Phone3IdentifyBean phone3IdentifyBean = JSON.parseObject(result.getResultInfo(), Phone3IdentifyBean.class);
                            String message = "姓名：" + phone3IdentifyBean.getName() + "\n" +
                                    "手机号：" + phone3IdentifyBean.getMobile() + "\n" +
                                    "身份证号：" + phone3IdentifyBean.getCardNo() + "\n";
                            //verification_result ： 1 认证通过， -1：不匹配，0：查询无记录
                            if (phone3IdentifyBean.getVerificationResult().equals("1")) {
                                showNoticeDialog("认证有效", message);
                            } else if (phone3IdentifyBean.getVerificationResult().equals("-1")) {
                                showNoticeDialog("认证无效", message);
                            } else if (phone3IdentifyBean.getVerificationResult().equals("0")) {
                                showNoticeDialog("系统无记录", message);
                            }
                            clearUI();

                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    /******
     * 携号转网检测
     */

    public void doPhoneTransformCheck(String mobile) {
        // Sends only the mobile key. The path used by getPhoneTransformCheck lies under a
        // different prefix from the other checks, but its response handling follows the same
        // pattern.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        String token = CommUtils.getPreference("token");
        getPhoneTransformCheck(map, token);
    }

    private void getPhoneTransformCheck(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/baiduApi/queryOperator"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求携号转网检测 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {

                            // When resultInfo is present but parses to a null object, or is itself
                            // null, the raw resultInfo text becomes the dialog message.
                            if (result.getResultInfo() != null) {
                                JSONObject obj = JSON.parseObject(result.getResultInfo());
                                if (obj != null) {
                                    String res = obj.getString("res");
                                    String area = obj.getString("Area");
                                    String nowIsp = obj.getString("Now_isp");
                                    String initIsp = obj.getString("Init_isp");
                                    String mobileNo = obj.getString("Mobile");
                                    // Any res other than "0" counts as transferred, so "1"
                                    // produces the transferred line. Area, current carrier, first
                                    // carrier and the queried number are then appended, one per
                                    // line.
                                    String message = res.equals("0") ? "是否转网：未转网" : "是否转网：已转网";
                                    message += "\n" + "号码归属地：" + area;
                                    message += "\n" + "转网后的运营商：" + nowIsp;
                                    message += "\n" + "最初归属的运营商：" + initIsp;
                                    message += "\n" + "查询的手机号码：" + mobileNo;
                                    message += "\n";
                                    showNoticeDialog("", message);
                                } else {
                                    showNoticeDialog("", result.getResultInfo());
                                }
                            } else {
                                showNoticeDialog("", result.getResultInfo());
                            }
                            clearUI();

                        } else if (result.getResultCode().equals("1111")) {
                            if (result.getResultInfo() != null) {
                                JSONObject obj = JSON.parseObject(result.getResultInfo());
                                if (obj != null) {
                                    String res = obj.getString("res");
                                    String area = obj.getString("Area");
                                    String nowIsp = obj.getString("Now_isp");
                                    String initIsp = obj.getString("Init_isp");
                                    String mobileNo = obj.getString("Mobile");
                                    String message = res.equals("0") ? "是否转网：未转网" : "是否转网：已转网";
                                    message += "\n" + "号码归属地：" + area;
                                    message += "\n" + "转网后的运营商：" + nowIsp;
                                    message += "\n" + "最初归属的运营商：" + initIsp;
                                    message += "\n" + "查询的手机号码：" + mobileNo;
                                    message += "\n";
                                    showNoticeDialog("", message);
                                } else {
                                    showNoticeDialog("", result.getResultInfo());
                                }
                            } else {
                                showNoticeDialog("", result.getResultInfo());
                            }

                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }


    /******
     * 三网手机空号检测
     */

    public void doPhoneEmptyCheck(String mobile) {
        // Sends only the mobile key with the stored token; the result is shown through
        // getPhoneEmptyCheck.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        String token = CommUtils.getPreference("token");
        getPhoneEmptyCheck(map, token);
    }

    private void getPhoneEmptyCheck(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/spaceQuery"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求空号检测 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {
                            PhoneEmptyCheckBean phoneEmptyCheckBean = JSON.parseObject(result.getResultInfo(), PhoneEmptyCheckBean.class);
                            // The remark from the bean is shown word for word as the whole
                            // message, with an empty title.
                            String message = phoneEmptyCheckBean.getRemark();
                            showNoticeDialog("", message);
                            clearUI();

                        } else if (result.getResultCode().equals("1111")) {
                            String message = JSON.parseObject(result.getResultInfo()).getString("message");
                            showNoticeDialog("", message);
                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }

    /******
     * 身份证号码查询
     */

    public void doCheckIdcardNo(String idcard) {
        // Sends only the idcard key; no length or checksum test is made before posting.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(idcard)) {
            map.put("idcard", idcard);
        }
        String token = CommUtils.getPreference("token");
        getCheckIdcardNo(map, token);
    }

    private void getCheckIdcardNo(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/QueryIdCard"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求身份证号码查询 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {
                            CheckIdCardBean checkIdCardBean = JSON.parseObject(result.getResultInfo(), CheckIdCardBean.class);
                            // The issuing place joins province, city and town with no separator:
                            // values "A", "B" and "C" appear as "ABC".
                            String message = "性别：" + checkIdCardBean.getSex() + "\n" +
                                    "出生日期：" + checkIdCardBean.getBirth() + "\n" +
                                    "发证地：" + checkIdCardBean.getProvince() + checkIdCardBean.getCity() + checkIdCardBean.getTown() + "\n" +
                                    "区域信息：" + checkIdCardBean.getArea();
                            showNoticeDialog("身份证号码查询", message);
                            clearUI();

                        } else if (result.getResultCode().equals("1111")) {
                            // Here the "1111" text is read from the "msg" field, whereas the
                            // empty-number check reads "message".
                            String message = JSON.parseObject(result.getResultInfo()).getString("msg");
                            showNoticeDialog("", message);
                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }


    /**
     * Holds the most recent result dialog. Each showNoticeDialog call replaces this reference
     * without closing a dialog shown earlier.
     */
    private Dialog noticeDialog;

    /**
     * Builds a fresh AlertDialog on each call, with one confirm button that only dismisses it.
     * Callers pass "" as the title when the message needs no heading.
     */
    private void showNoticeDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();

                    }
                });

        noticeDialog = builder.create();

        // consume every key so the dialog can only be closed with the button
        noticeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both branches return true, so the back key is handled the same way as every
                // other key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return true;
            }
        });
        // Taps outside the dialog are ignored, so a tap beside the dialog cannot close the result
        // before the user confirms it.
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /******
     * 获取验证价格
     */
    public void doGetNotifyPrice(String code) {
        // Sends the code that names a check kind. The returned price is shown in the cost row
        // before the user enters anything.
        Map map = new HashMap();
        if (!TextUtils.isEmpty(code)) {
            map.put("code", code);
        }
        String token = CommUtils.getPreference("token");
        getGetNotifyPrice(map, token);
    }

    private void getGetNotifyPrice(Map map, String token) {
        // The row is hidden before the request, so a price from an earlier choice never stays on
        // screen while the new one loads. If the call fails or returns no price, the row stays
        // hidden.
        elecCostLl.setVisibility(View.GONE);
        elecCostTv.setText("");
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/verify/price/get"), token, map,
                new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String response) throws Exception {

                        ResultBean result = JSON.parseObject(response,
                                ResultBean.class);
                        CommLogger.d("请求验证价格 返回值" + "status: "
                                + result.getResultCode() + "message: "
                                + result.getResultMsg() + "data: "
                                + result.getResultInfo());

                        if (result.getResultCode().equals("0000")) {

                            // The price is read with getString, so a numeric value in resultInfo
                            // arrives as its text form and is shown unchanged.
                            String price = JSON.parseObject(result.getResultInfo()).getString("price");
                            // An empty price leaves the cost row hidden. A value such as "5" is
                            // shown as "消耗5".
                            if(!TextUtils.isEmpty(price)){
                                setPrice(price);
                            }
                        } else if (result.getResultCode().equals("2222")) {
                            CommUtils.showToast(result.getResultMsg());
                            Intent intent = new Intent(getContext(),
                                    BalanceActivity.class);
                            intent.putExtra("type", "2");
                            startActivity(intent);
                        } else if (result.getResultCode().equals("1414") || result.getResultCode().equals("1313")) {
                            CommUtils.showToast(result.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(result.getResultMsg());
                        }
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });

    }
}
