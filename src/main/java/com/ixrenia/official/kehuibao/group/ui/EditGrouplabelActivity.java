/*
 * Lets the user pick labels for a group from a server-supplied list, add their own, and save the
 * combined labels to the server. On creation, initView reads the group number and group type from
 * the intent and at once requests the labels for that type. init then feeds them to a tag layout
 * whose selection callback, getList, rebuilds the selected list. Custom labels typed into the
 * dialog from showDialog go into a second list. Both paths rewrite the same summary text view from
 * the two lists, and the save button sends that text through doChangeLabel, which trims a trailing
 * comma before posting.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class EditGrouplabelActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private String groupno;
    private String typeStr;
    private TextView addLabelTv;
    private Button createGroupBtn;
    private Dialog labelDialog;
    /**
     * Summary of the chosen labels; the save button sends exactly this text, so it is the only
     * form of the selection the request sees.
     */
    TextView tvText1;
    private TagFlowLayout idFlowlayout;
    private TagAdapter mAdapter;
    private List<UserTestBean> list;
    private LoadingDialog loadingDialog;

    /**
     * Labels currently selected in the tag layout; replaced with a new list on every selection
     * change.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Custom labels added through the dialog; only ever appended to, so a label added twice
     * appears twice.
     */
    private List<String> strings2 = new ArrayList<>();

    /**
     * Time in milliseconds of the last jump made by loginAgain, used to ignore repeat calls within
     * two seconds.
     */
    private volatile long lastJump = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_editgrouplabel);
        loadingDialog = LoadingDialog.getInstance(EditGrouplabelActivity.this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = (LinearLayout) this.findViewById(R.id.ll_back_editgrouplabel);
        tvText1 = (TextView) this.findViewById(R.id.tv_text1_editgrouplabel);
        idFlowlayout = findViewById(R.id.id_flowlayout_editgrouplabel);
        addLabelTv = (TextView) this.findViewById(R.id.tv_editgrouplabel_addlabel);
        createGroupBtn = (Button) this.findViewById(R.id.btn_editgrouplabel);
        Intent intent = getIntent();
        groupno = intent.getStringExtra("groupno");
        typeStr = intent.getStringExtra("type");
        String token = CommUtils.getPreference("token");
        // The label request starts as soon as the views are bound, so the tag layout stays empty
        // until the reply arrives.
        doGetLabels(token);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        createGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String labels = tvText1.getText().toString();
                //标签为空
                if(TextUtils.isEmpty(labels)){
                    CommUtils.showToast("请选择或添加标签");
                }else{
                    doChangeLabel(groupno,labels);
                }
            }
        });
    }

    public void doChangeLabel(String groupno,String grouplabel) {
        Map<String, String> map = new HashMap<>();
        map.put("group_no",groupno);
        //去掉最后的","
        if(grouplabel.substring(grouplabel.length()-1,grouplabel.length()).equals(",")){
            map.put("group_label",grouplabel.substring(0,grouplabel.length()-1));
        }else{
            map.put("group_label",grouplabel);
        }

        String token = CommUtils.getPreference("token");
        postChangegroupLabel(map, token);
    }

    private void postChangegroupLabel(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/changeGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                String status = resultBean.getResultCode();
                String message = resultBean.getResultMsg();
                CommLogger.d("请求修改 群资料 "+"status: "+ status + "message: " +message + "data: "+ resultBean.getResultInfo());
                //请求成功
                if(status.equals("0000")){
                    CommUtils.showToast(message);
                    finish();
                }else if(status.equals("1414") || status.equals("1313")){
                    CommUtils.showToast(message);
                    LogoutUtils.Logout(EditGrouplabelActivity.this);
                }
                else{
                    CommUtils.showToast(message);
                }
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //重新登录
    public void loginAgain(){
        // Calls within 2000 ms of the previous jump are ignored; the clear-task and new-task flags
        // empty the back stack so MainActivity is left as the only activity.
        if (System.currentTimeMillis() - lastJump > 2000) {
            lastJump = System.currentTimeMillis();
            Intent intent = new Intent(EditGrouplabelActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);    //清空之前的所有的活动
            intent.putExtras(new Bundle());
            startActivity(intent);
        }
    }

    /**
     * 按群类型获取群标签
     */
    public void doGetLabels(String token) {
        Map<String, String> map = new HashMap<>();
        // typeStr comes from the "type" extra and selects which group type's labels the server
        // returns.
        map.put("group_type",typeStr);
        getGrouplabels(map, token);
    }

    private void getGrouplabels(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getGroupLabel"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result,ResultBean.class);
                String status = resultBean.getResultCode();
                String message = resultBean.getResultMsg();
                CommLogger.d("请求获取群标签   ===status: "+ status + "message: " +message + "data: "+ resultBean.getResultInfo());
                //请求成功
                if(status.equals("0000")){
                    // resultInfo is parsed as a JSON array of label beans; on any other code the
                    // tag layout is never filled.
                    List<GroupLabelBean> groupLabelBeans = JSON.parseArray(resultBean.getResultInfo(), GroupLabelBean.class);
                    //设置群标签
                    init(groupLabelBeans);
                }else if(status.equals("1414") || status.equals("1313")){
                    CommUtils.showToast(message);
                    LogoutUtils.Logout(EditGrouplabelActivity.this);
                }
                else{
                    CommUtils.showToast(message);
                }
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void showDialog(){
        // A new dialog is built on each tap, so its text field starts empty every time.
        labelDialog = new Dialog(this);
        labelDialog.setContentView(R.layout.dialog_addlabel);
        Window window = labelDialog.getWindow();
        //label 输入框
        EditText editText = (EditText) window.findViewById(R.id.et_labeldialog);
        Button makesure = (Button)window.findViewById(R.id.btn_labeldialog);
        WindowManager wm = this.getWindowManager();

        WindowManager.LayoutParams wl = window.getAttributes();
        // Dialog width is 80% of the display width, truncated to int: a display 1080 pixels wide
        // gives 864.
        double x = wm.getDefaultDisplay().getWidth() * 0.8;
        wl.width = (int) x;
        // 设置显示位置
        wl.gravity = Gravity.CENTER;

        makesure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认添加 标签
                String label = editText.getText().toString().replaceAll(" ","");
                if(TextUtils.isEmpty(label)){
                    CommUtils.showToast("请输入标签内容");
                }else{
                    strings2.add(label);
                    // Rebuilds the summary from both lists: List.toString gives "[a, b]", and
                    // cutting the first and last character leaves "a, b". With strings ["a"] and
                    // strings2 ["x","y"] the result is "a,x, y".
                    if(strings.size() > 0){
                        tvText1.setText(strings.toString().substring(1,strings.toString().length()-1)+","+strings2.toString().substring(1,strings2.toString().length()-1));
                    }else{
                        tvText1.setText(strings2.toString().substring(1,strings2.toString().length()-1));
                    }
                    labelDialog.dismiss();
                }

            }
        });

        // Removes the window's default background before the attributes and show are applied, so
        // only the dialog layout's own look remains.
        labelDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(wl);
        labelDialog.show();
    }

    private void init(List<GroupLabelBean> mVals) {
        LayoutInflater mInflater = LayoutInflater.from(EditGrouplabelActivity.this);
        list=new ArrayList<UserTestBean>();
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

        // Positions this listener receives index into the same mVals list the adapter displays,
        // which getList relies on.
        idFlowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                //选择标签
                getList(selectPosSet,mVals);
            }
        });

        mAdapter = new TagAdapter<GroupLabelBean>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, GroupLabelBean groupLabelBean) {
                // Each tag is a fresh TextView inflated from R.layout.tv without being attached,
                // so the flow layout adds it itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.tv,
                        idFlowlayout, false);
                tv.setText(groupLabelBean.getGroup_label());
                return tv;
            }
        };
        idFlowlayout.setAdapter(mAdapter);
    }



    private void getList(Set<Integer> v,List<GroupLabelBean> mVals){
        // The selection is rebuilt from the current set of positions, in that set's iteration
        // order, rather than updated one change at a time.
        strings = new ArrayList<String>();
        for(Integer s : v){
            strings.add(mVals.get(s).getGroup_label());
        }
        if(strings.size() > 0){
            // When at least one tag is selected a comma is always added, even with no custom
            // labels, leaving the trailing comma that doChangeLabel removes; with no tags selected
            // only the custom labels are shown.
            tvText1.setText(strings.toString().substring(1,strings.toString().length()-1)+","+strings2.toString().substring(1,strings2.toString().length()-1));
        }else{
            tvText1.setText(strings2.toString().substring(1,strings2.toString().length()-1));
        }
    }
}
