/*
 * Shows one sign-up entry passed in through the "joiner" intent extra, lets the organizer view the
 * form data it submitted and, for entries with status 1, approve or reject it. initView reads the
 * extra into joinerBean and sets the labels and button visibility; initEventListener then wires
 * clicks that read that same joinerBean, so onCreate has to call them in that order. Viewing the
 * form parses sign_data as a JSON object into key/value rows, which InfoAdapter shows in a dialog
 * list. Approving or rejecting asks for confirmation, then posts the entry id with a pass value to
 * the ticket check endpoint; on success it raises ActManageJoinerFragment.isrefresh and closes the
 * screen.
 */
package com.ixrenia.official.kehuibao.activity.actmanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixrenia.official.kehuibao.Bean.ActManageJoinerBean;
import com.ixrenia.official.kehuibao.Bean.KeyValueBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class ActJoinerDetailActivity extends AppCompatActivity {
    private LinearLayout backLl;//返回按钮
    private RelativeLayout refuseRl;//拒绝按钮
    private RelativeLayout agreeRl;//确认按钮
    private TextView nameTv;//姓名tv
    private TextView phoneTv;//电话号码
    private TextView checkInfoTv;//查看报名信息tv
    private TextView ticketTypeTv;//票种类型tv
    private TextView ticketPriceTv;//票种价钱
    private TextView useTimeTv;//票种使用期限
    private TextView timeTv;//报名时间

    /**
     * Shown while the check request is in flight and dismissed in both the success and failure
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the latest info dialog so its title click can dismiss it; each time the form is
     * opened, a new Dialog replaces this reference.
     */
    private Dialog dialog;
    private ActManageJoinerBean.JoinerBean joinerBean;//当前展示的报名者信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_joinerdetail);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_actjoinerdetail);
        refuseRl = findViewById(R.id.rl_actjoinerdetail_refuse);
        agreeRl = findViewById(R.id.rl_actjoinerdetail_agree);
        nameTv = findViewById(R.id.tv_actjoinerdetail_name);
        phoneTv = findViewById(R.id.tv_actjoinerdetail_phone);
        checkInfoTv = findViewById(R.id.tv_actjoinerdetail_checkinfo);
        ticketTypeTv = findViewById(R.id.tv_actjoinerdetail_tickettype);
        ticketPriceTv = findViewById(R.id.tv_actjoinerdetail_price);
        useTimeTv = findViewById(R.id.tv_actjoinerdetail_usetime);
        timeTv = findViewById(R.id.tv_actjoinerdetail_time);


        // The extra is expected to be present, since every later display and click handler reads
        // this object.
        joinerBean = (ActManageJoinerBean.JoinerBean) getIntent().getSerializableExtra("joiner");
        // Concatenating with an empty string turns a null name or phone into the text "null"
        // rather than passing null to setText.
        nameTv.setText("" + joinerBean.getSign_name());
        phoneTv.setText("" + joinerBean.getSign_phone());
        ticketTypeTv.setText(joinerBean.getTicket_title());
        // The stored ticket price is turned into a string, passed through AmountUtil.changeF2Y,
        // and shown after a yuan sign.
        ticketPriceTv.setText("¥" + AmountUtil.changeF2Y("" + joinerBean.getTicket_price()));
        timeTv.setText(joinerBean.getCreate_time());

        // Only an entry whose status is 1 gets the refuse and agree buttons; any other status
        // hides both, so no check request can start from this screen for it.
        if (joinerBean.getStatus() == 1) {
            refuseRl.setVisibility(View.VISIBLE);
            agreeRl.setVisibility(View.VISIBLE);
        } else {
            refuseRl.setVisibility(View.GONE);
            agreeRl.setVisibility(View.GONE);
        }

    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        checkInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*
                 *查看报名信息
                 */
                if (TextUtils.isEmpty(joinerBean.getSign_data())) {
                    CommUtils.showToast("暂无信息");


                } else {

                    // A non-empty sign_data is parsed as a JSON object, and each top-level key
                    // becomes one row, e.g. {"age":20,"note":null} gives the rows age with "20"
                    // and note with "".
                    JSONObject jsonObject = JSON.parseObject(joinerBean.getSign_data());
                    // A JSON object with no keys gets the same toast as missing sign_data, so the
                    // dialog never opens with an empty list.
                    if (jsonObject.isEmpty()) {
                        CommUtils.showToast("暂无信息");

                        CommLogger.d("empty jsonobject");

                    } else {
                        //非空jsonobject

                        List<KeyValueBean> dataList = new ArrayList<>();
                        for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {

                            KeyValueBean keyValueBean = new KeyValueBean();
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            keyValueBean.setKey(key);
                            // Null values show as empty text; other values use toString, so a
                            // nested object or array appears as its JSON text.
                            keyValueBean.setValue(value == null ? "" : value.toString());
                            dataList.add(keyValueBean);
                        }
                        showInfoDialog(dataList);
                    }
                }
            }
        });


        // Both buttons pass the entry id as a string; which confirmation dialog opens decides the
        // pass value that is sent.
        refuseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拒绝按钮
                showRefuseDialog("" + joinerBean.getId());
            }
        });


        agreeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意按钮
                showAgreeDialog("" + joinerBean.getId());
            }
        });
    }


    private void showInfoDialog(List<KeyValueBean> dataList) {

        // A new Dialog is built on every call and stored in the field, replacing any earlier
        // reference.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_joinersignupinfo);

        Window window = dialog.getWindow();
        RecyclerView recyclerView = window.findViewById(R.id.recyclerview_joinersignupdialog);
        TextView titleTv = window.findViewById(R.id.tv_joinersignupdialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the screen width, e.g. 1080 px gives 864 px; these attributes only
        // take effect once setAttributes applies them just before show.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        layoutParams.gravity = Gravity.CENTER;


        // Tapping the title is the way this code closes the dialog.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // A vertical list with scrolling enabled on the custom manager, so a long sign-up form can
        // scroll inside the dialog.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and gets the real rows afterwards;
        // notifyDataSetChanged is what makes the RecyclerView draw them.
        InfoAdapter infoAdapter = new InfoAdapter(new ArrayList<KeyValueBean>());
        recyclerView.setAdapter(infoAdapter);
        infoAdapter.dataList = dataList;
        infoAdapter.notifyDataSetChanged();
        // Clearing the window background leaves only the layout's own background visible.
        dialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(layoutParams);
        dialog.show();

    }


    /**
     * Asks for confirmation before approving; only the positive button sends the request, with
     * pass value "1", and cancel just closes the dialog.
     */
    protected void showAgreeDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定通过？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doGetExamineAct(id, "1");
            }
        });
        builder.create().show();
    }


    /**
     * Works like the approve dialog, but sends pass value "2".
     */
    protected void showRefuseDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定拒绝？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doGetExamineAct(id, "2");//拒绝
            }
        });
        builder.create().show();
    }

    /**
     * Builds the form body from the entry id and pass value, then sends it with the token stored
     * in preferences under "token".
     */
    public void doGetExamineAct(String id, String pass) {

        Map<String, String> map = new HashMap<String, String>();

        map.put("id", "" + id);
        map.put("pass", "" + pass);

        postGetExamineActo(map, CommUtils.getPreference("token"));
    }

    private void postGetExamineActo(Map<String, String> params,String token) {
        // The loading dialog is shown before the request, and both callbacks dismiss it whichever
        // branch runs.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/ticket/check"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求审核活动 表返回值===" + "status: " + resultBean.getResultCode() + "\n" + "message: " + resultBean.getResultMsg() + "\n" + "data: " + resultBean.getResultInfo());

                // Only result code 0000 counts as success; the flag is set before finish so it is
                // already true when the previous screen comes back. Codes 1414 and 1313 log the
                // user out through LogoutUtils and show the server message; any other code only
                // shows the message and keeps this screen open so the user can try again.
                if (resultBean.getResultCode().equals("0000")) {
                    ActManageJoinerFragment.isrefresh=true;
                    ActJoinerDetailActivity.this.finish();//结束此次activity

                } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(ActJoinerDetailActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves this screen and its buttons as they were, so the user
                // can tap again.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }




    /**
     * Binds each KeyValueBean to one item_keyvalue row with a key label and a value label.
     * dataList is public so showInfoDialog can swap in the rows after the adapter is attached.
     */
    private class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ViewHolder> {

        public List<KeyValueBean> dataList;

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView keyTv;
            TextView valueTv;

            public ViewHolder(View itemView) {
                super(itemView);
                keyTv = itemView.findViewById(R.id.tv_itemkeyvalue_key);
                valueTv = itemView.findViewById(R.id.tv_itemkeyvalue_value);
            }
        }

        private InfoAdapter(List<KeyValueBean> keyValueArrayList) {
            this.dataList = keyValueArrayList;
        }

        @Override
        public InfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyvalue, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(InfoAdapter.ViewHolder holder, int position) {
            KeyValueBean mKeyValue = dataList.get(position);
            holder.keyTv.setText(mKeyValue.getKey());
            holder.valueTv.setText(mKeyValue.getValue());


        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than failing.
            return (dataList == null) ? 0 : dataList.size();
        }
    }


}
