/*
 * Lets the user pick or type labels for a new group and then submits the group. Group type, name,
 * address, coordinates and logo arrive as Intent extras. The type is sent first to fetch the label
 * choices, and these fill a TagFlowLayout. Tapping tags rebuilds the strings list, and the
 * add-label dialog appends typed labels to strings2. Both paths write the joined text into
 * tvText1. The create button sends that text as the group label together with the other extras,
 * and on success opens MainActivity.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.GroupLabelBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.UserTestBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MainActivity;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class CreateGroupLabelActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    /**
     * Filled from the launching Intent in initView and copied unchanged into the create request;
     * an extra that was not supplied stays null.
     */
    private String typeStr,nameStr,addressStr,latitudeStr,longtitudeStr,logoStr;      //请求时所需的参数
    private TagFlowLayout idFlowlayout;     //流式布局
    private TextView addLabelTv;            //添加标签
    private Button createGroupBtn;          //创建群组
    private Dialog labelDialog;
    /**
     * Shows the current label text and is also the only source of the label that gets submitted,
     * so every change to strings or strings2 must rewrite it.
     */
    TextView tvText1;
    private List<UserTestBean> list;
    private TagAdapter mAdapter;

    /**
     * Labels of the currently selected tags; getList replaces this list on every selection change
     * rather than editing it.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Labels typed in the dialog; only ever appended to, so typed labels stay for the life of the
     * activity even when tag selection changes.
     */
    private List<String> strings2 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creategrouplabel);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // Obtained before initView, because initView immediately starts the label request that
        // shows this dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_creategrouplabel);
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        idFlowlayout = findViewById(R.id.id_flowlayout);
        addLabelTv = findViewById(R.id.tv_creategrouplabel_addlabel);
        createGroupBtn = findViewById(R.id.btn_creategrouplabel);
        Intent intent = getIntent();
        typeStr = intent.getStringExtra("type");
        nameStr = intent.getStringExtra("name");
        addressStr = intent.getStringExtra("address");
        latitudeStr = intent.getStringExtra("latitude");
        longtitudeStr = intent.getStringExtra("longtitude");
        logoStr = intent.getStringExtra("logo");

        // Must run after the extras are read, since the request sends typeStr as the group type.
        doGetLabels(CommUtils.getPreference("token"));
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //添加标签
        addLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        //创建群组
        createGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is read from the text view rather than from the lists, so it is
                // exactly the text the last join produced.
                String s = tvText1.getText().toString();
                // Empty when no tag is selected and nothing was typed, which stops the request
                // here.
                if(TextUtils.isEmpty(s)){
                    CommUtils.showToast("请选择或添加标签");
                    return;
                }
                doAddGroup(CommUtils.getPreference("token"),s);
            }
        });
    }

    /**
     * 创建群组
     * @param token
     */
    public void doAddGroup(String token,String label){
        // All seven values are taken from the Intent extras except the label, which comes from the
        // caller.
        Map<String,String> map = new HashMap<>();
        map.put("group_type",typeStr);
        map.put("group_label",label);
        map.put("group_title",nameStr);
        map.put("group_logo",logoStr);
        map.put("group_longitude",longtitudeStr);
        map.put("group_latitude",latitudeStr);
        map.put("group_address",addressStr);
        postAddgroup(map,token);
    }
    /**
     * 网络请求，创建群组
     * @param map
     * @param token
     */
    private void postAddgroup(Map map,String token) {
        // Shown before the request; both callbacks dismiss it so it closes on success, on any
        // result code and on network failure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/createGroup"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求创建群组   ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg() + "data: "+ resultBean.getResultInfo());
                // "0000" is handled as success: toast the server message and open MainActivity;
                // this activity is not finished here.
                if(resultBean.getResultCode().equals("0000")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    Intent intent = new Intent(CreateGroupLabelActivity.this,MainActivity.class);
                    startActivity(intent);
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(CreateGroupLabelActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every branch above, so the dialog closes whatever the result code.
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
     * Time of the last accepted jump, used to ignore repeated calls to loginAgain.
     */
    private volatile long lastJump = 0;
    /**
     * 跳回登陆页
     */
    public void loginAgain() {
        // Calls within 2000 ms of the last accepted one are ignored; e.g. lastJump = 10000, a call
        // at 11500 gives 1500 and is skipped, a call at 12100 gives 2100 and proceeds.
        if (System.currentTimeMillis() - lastJump > 2000) {
            lastJump = System.currentTimeMillis();
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the current task so MainActivity starts as
            // its new root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle mBundle = new Bundle();

            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    /**
     * 获取群标签
     * @param token
     */
    public void doGetLabels(String token){
        Map<String,String> map = new HashMap<>();
        // The label list depends only on the group type passed in from the previous screen.
        map.put("group_type",typeStr);//群类型
        getGrouplabels(map,token);
    }
    /**
     * 网络请求，获取群标签
     * @param map
     * @param token
     */
    private void getGrouplabels(Map map,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getGroupLabel"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取群标签   ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg() + "data: "+ resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                    // On success resultInfo is parsed as a JSON array of GroupLabelBean and handed
                    // to init, which builds the tag views.
                    List<GroupLabelBean> beanList = JSON.parseArray(resultBean.getResultInfo(), GroupLabelBean.class);
                    init(beanList);
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(CreateGroupLabelActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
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

    private void showDialog(){
        // A new dialog is built on every tap; labelDialog always refers to the most recent one,
        // which the button below dismisses.
        labelDialog = new Dialog(this);
        labelDialog.setContentView(R.layout.dialog_addlabel);

        Window dialogWindow = labelDialog.getWindow();
        final EditText editText = dialogWindow.findViewById(R.id.et_labeldialog);
        Button btn = dialogWindow.findViewById(R.id.btn_labeldialog);

        WindowManager managers = getWindowManager(); //  取得屏幕参数的方法
        Display d = managers.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Dialog width is 80% of the display width, e.g. 1080 px gives 864 px.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的指定比例
        p.gravity = Gravity.CENTER;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes every ASCII space anywhere in the input, e.g. " a b " becomes "ab", so
                // input made only of spaces counts as empty.
                String trim = editText.getText().toString().replaceAll(" ", "");;
                if(TextUtils.isEmpty(trim)){
                    CommUtils.showToast("请输入标签内容");
                }else{
                    // Added without checking for duplicates, so the same label typed twice appears
                    // twice.
                    strings2.add(trim);
                    // Lists are joined by stripping the brackets from List.toString; e.g. strings
                    // [A, B] and strings2 [x] give "A, B,x", with ", " inside a list and ","
                    // between them.
                    if(strings.size()>0){
                        tvText1.setText(strings.toString().substring(1,strings.toString().length()-1) +","+ strings2.toString().substring(1,strings2.toString().length()-1 ));
                    }else{
                        tvText1.setText( strings2.toString().substring(1,strings2.toString().length()-1 ));
                    }
                    labelDialog.dismiss();
                }
            }
        });
        // A null background removes the dialog window's default background drawable.
        labelDialog.getWindow().setBackgroundDrawable(null);
        // Width and gravity only take effect once the changed attributes are written back to the
        // window, before show.
        dialogWindow.setAttributes(p);
        labelDialog.show();
    }

    private void init(List<GroupLabelBean> beanList) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        list = new ArrayList<>();
        list.add(new UserTestBean("Hello"));
        list.add(new UserTestBean("Android"));
        list.add(new UserTestBean("Weclome Hi "));
        list.add(new UserTestBean("Button"));
        list.add(new UserTestBean("TextView"));
        list.add(new UserTestBean("Weclome Hello"));
        list.add(new UserTestBean("Button Text"));
        list.add(new UserTestBean("TextView"));
        list.add(new UserTestBean("utton ImageView"));
        list.add(new UserTestBean("Weclome"));
        list.add(new UserTestBean("Hello"));
        list.add(new UserTestBean("Weclome Hi "));
        list.add(new UserTestBean("Button"));
        list.add(new UserTestBean("TextView"));
        list.add(new UserTestBean("Weclome Hello"));
        list.add(new UserTestBean("Button Text"));
        list.add(new UserTestBean("TextView"));
        list.add(new UserTestBean("utton ImageView"));
        list.add(new UserTestBean("Weclome"));
        list.add(new UserTestBean("Hello"));
        list.add(new UserTestBean("Weclome Hello"));
        //标签点击事件
        idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                getList(selectPosSet,beanList);
            }
        });

        // Tags are built from the server list; each inflated R.layout.tv is cast to TextView and
        // shows the bean's group_label.
        mAdapter = new TagAdapter<GroupLabelBean>(beanList) {
            @Override
            public View getView(FlowLayout parent, int position, GroupLabelBean s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, idFlowlayout, false);
                tv.setText(s.getGroup_label());
                return tv;
            }
        };
        idFlowlayout.setAdapter(mAdapter);

    }
    /**
     * Rebuilds strings from scratch from the selected positions, in the set's iteration order,
     * then rewrites tvText1 from both lists.
     */
    private void getList(Set<Integer> selectPosSet,List<GroupLabelBean> beanList) {
        strings = new ArrayList<>();
        for (Integer i: selectPosSet) {
            strings.add(beanList.get(i).getGroup_label());
        }
        // When both lists are empty the last branch runs and strings2 "[]" becomes "" via
        // substring(1, 1), clearing the text so the create button asks for a label.
        if(strings.size()>0 && strings2.size()>0){
            tvText1.setText(strings.toString().substring(1,strings.toString().length()-1) +","+ strings2.toString().substring(1,strings2.toString().length()-1 ));
        }else if(strings.size()>0){
            tvText1.setText(strings.toString().substring(1,strings.toString().length()-1));
        }else{
            tvText1.setText( strings2.toString().substring(1,strings2.toString().length()-1 ));
        }
    }

}
