/*
 * Lists the groups bound to one question and lets the user unbind them or open a group's chat,
 * using POST requests that carry the stored login token. The question id and title come from the
 * launching Intent, and the first list request is sent from initView. A row's unbind button asks
 * for confirmation, then doUnbindGroup posts the row id and, on result code "0000",
 * refreshAnswerList empties the adapter and reloads. Tapping a row posts its group_no, and the
 * response's group id and number start MiGroupMessageAct. All three requests share loadingDialog,
 * which is shown before each post and dismissed on every callback path.
 */
package com.ixrenia.official.kehuibao.tools.answer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.BindedAnswerGroupListBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 已绑定的自动答案的群组
 */
public class BindedAnswerGroupActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView titleTv;
    private TextView bindTv;
    private RecyclerView groupRv;
    private RelativeLayout nodataRl;
    /**
     * Its public dataList is replaced wholesale by getAnswerList and emptied in place by
     * refreshAnswerList; both then call notifyDataSetChanged.
     */
    private GroupListAdapter groupListAdapter;
    /**
     * Shared by all three requests; each callback dismisses it only if it is still showing, so an
     * extra dismiss on one path does no harm.
     */
    private LoadingDialog loadingDialog;

    /**
     * Set once in initView from the "id" extra and sent as question_type_id on every list request;
     * if the extra is absent it is null and the map simply holds a null value.
     */
    private String idStr;
    /**
     * Set to 1 in initView and again in refreshAnswerList before being passed to doGetGroupList.
     */
    private int page;
    private int pagesize;
    private boolean islast = false;
    /**
     * Recreated on every showAddAnswerDialog call; postUnbindGroupe dismisses it if it is showing
     * when the unbind returns "0000".
     */
    private Dialog addAnswerDialog;//添加答案弹框


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bindedanswergroup);

        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());

        // Must be obtained before initView, because initView calls doGetGroupList, which calls
        // loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }


    /*
    初始化view
     */
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_bindedanswergroupact);
        groupRv = (RecyclerView) findViewById(R.id.recyclerview_bindedanswergroupact);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_bindedanswergroupact);
        bindTv = (TextView) findViewById(R.id.tv_bindedanswergroupact_bind);
        titleTv = (TextView) findViewById(R.id.tv_bindedanswergroupact_title);

        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(true);
        groupRv.setLayoutManager(manager);
        // Starts with an empty mutable list, so getItemCount is 0 until the first response, and
        // removeAll in refreshAnswerList can clear it in place.
        groupListAdapter = new GroupListAdapter(new ArrayList<>());
        groupRv.setAdapter(groupListAdapter);

        idStr = getIntent().getStringExtra("id");//问题id
        // TextView treats a null text as empty, so a missing "title" extra leaves the title blank.
        titleTv.setText(getIntent().getStringExtra("title"));

        page = 1;
        pagesize = 10;
        // The first request is sent as soon as the views exist; no data is shown until its
        // callback fills the adapter.
        doGetGroupList(page);
    }

    /*
    初始化事件监听
     */
    private void initEventListener() {
        // The back area only finishes this activity; it cancels no request that is still running.
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /*
    展示添加答案的弹框
        type为2时填入已有的关键词和答案
     */
    private void showAddAnswerDialog(int type, String key, String answer, String image_url) {
        // A new Dialog is built on each call and replaces the reference in addAnswerDialog.
        addAnswerDialog = new Dialog(this);
        addAnswerDialog.setContentView(R.layout.dialog_addanswer);
        Window window = addAnswerDialog.getWindow();
        final EditText et_key = (EditText) window.findViewById(R.id.et_dialogaddanswer_key);
        final EditText et_answer = (EditText) window.findViewById(R.id.et_dialogaddanswer_answer);
        TextView bt_qx = (TextView) window.findViewById(R.id.tv_dialogaddanswer_cancel);
        TextView bt_sure = (TextView) window.findViewById(R.id.tv_dialogaddanswer_sure);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // The width is 90% of the display width, truncated by the cast; for example, a 1080 px
        // display gives 972 px.
        p.width = (int) (d.getWidth() * 0.9);
        p.gravity = Gravity.CENTER;

        // Only type 2 pre-fills the fields with the given key and answer; any other type opens
        // them empty.
        if (type == 2) {
            et_key.setText(key);
            et_answer.setText(answer);
        }

        //关闭
        bt_qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAnswerDialog.dismiss();
            }
        });

        //确定
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyStr = et_key.getText().toString();
                String answerStr = et_answer.getText().toString();
                // The key is checked before the answer, so when both are empty only the keyword
                // toast appears.
                if (TextUtils.isEmpty(keyStr)) {
                    CommUtils.showToast("请输入关键词");
                } else if (TextUtils.isEmpty(answerStr)) {
                    CommUtils.showToast("请输入答案");
                }
            }
        });
        // Removing the window background lets the inflated layout's own background show, and the
        // attributes are set before show() so the 90% width and centering apply on first display.
        addAnswerDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(p);
        addAnswerDialog.show();
    }


    /*
    展示解绑确认弹窗
         */
    protected void showSimpleDialog(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定解绑？");
        // A null listener on the negative button just lets the dialog close without any other
        // action.
        builder.setNegativeButton("取消", null);
        //添加确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id string captured from the row is posted only after the user confirms.
                doUnbindGroup(id);
            }
        });
        builder.create().show();
    }



    /*
    请求解绑群组接口
     */
    public void doUnbindGroup(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

        // The token is read from preferences on each call, so a token saved after login is picked
        // up without restarting the activity.
        String token = CommUtils.getPreference("token");

        postUnbindGroupe(params, token);
    }

    /*
    请求解绑群组接口
     */
    private void postUnbindGroupe(Map<String, String> params, String token) {
        // Shown before the post and dismissed at the end of each callback branch below.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/groupassociation/groupUnbind"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
//                        log打印返回的状态和信息
                CommLogger.d("请求解绑群组 ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Any open add-answer dialog is closed and the list reloaded from page 1, so the
                // unbound group disappears from the rows.
                if (resultBean.getResultCode().equals("0000")) {
                    if (addAnswerDialog != null && addAnswerDialog.isShowing()) {
                        addAnswerDialog.dismiss();
                    }
                    refreshAnswerList();
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
//                        如果token换成错误或者未登录，重新登录
                    CommUtils.showToast(resultBean.getResultMsg());
//                        退出登录
                    LogoutUtils.Logout(BindedAnswerGroupActivity.this);

                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached after each result-code branch, including the logout branch, so the
                // spinner never stays up after a response.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On an IO failure only a toast is shown; the list and dialogs stay as they were.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
刷新答案列表
 */
    private void refreshAnswerList() {
        // Paging state is reset before the list is cleared, so the reload below starts from a
        // clean state.
        page = 1;
        islast = false;
        if (groupListAdapter.dataList != null) {
            // Removing the list from itself empties it in place, and the adapter is notified at
            // once so the rows match the emptied list.
            groupListAdapter.dataList.removeAll(groupListAdapter.dataList);
            groupListAdapter.notifyDataSetChanged();
        }
        // If the reload returns no groups, getAnswerList shows the no-data view, and the rows stay
        // empty because the list was already cleared here.
        doGetGroupList(page);
    }

    /*
   请求已经绑定的群组
    */
    public void doGetGroupList(int page) {
        Map<String, String> params = new HashMap<>();
        // The request body holds only question_type_id; the token goes in the header through
        // postFormRequestwithHead.
        params.put("question_type_id", idStr);

        String token = CommUtils.getPreference("token");

        getAnswerList(params, token);
    }

    /*
   请求已经绑定的群组
    */
    private void getAnswerList(Map<String, String> params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/groupassociation/queryInfoByQuestionTypeId"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
//                        log打印返回的状态和信息
                CommLogger.d("请求自动问答绑定的群组  " + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On "0000" the result info is parsed as a JSON array of bound groups; for
                // example, three elements give three rows.
                if (resultBean.getResultCode().equals("0000")) {
                    List<BindedAnswerGroupListBean> bindedAnswerGroupListBeanList = JSON.parseArray(resultBean.getResultInfo(), BindedAnswerGroupListBean.class);
                    if (bindedAnswerGroupListBeanList != null && bindedAnswerGroupListBeanList.size() > 0) {
                        nodataRl.setVisibility(View.GONE);
                        groupRv.setVisibility(View.VISIBLE);
                        // The parsed list replaces the adapter's list rather than being appended,
                        // so each successful response shows exactly the groups it returned.
                        groupListAdapter.dataList = bindedAnswerGroupListBeanList;
                        groupListAdapter.notifyDataSetChanged();
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                        groupRv.setVisibility(View.GONE);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
//                        如果token换成错误或者未登录，重新登录
                    CommUtils.showToast(resultBean.getResultMsg());
//                        退出登录
                    LogoutUtils.Logout(BindedAnswerGroupActivity.this);

                } else {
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


    /*
  请求获取群资料
   */
    public void doGetGroupdetail(String groupno, String groupid) {
        Map<String, String> params = new HashMap<>();
        // Only group_no is sent; groupid is passed through to getGroupdetail together with the
        // params.
        params.put("group_no", groupno);

        String token = CommUtils.getPreference("token");

        getGroupdetail(params, token, groupid);
    }


    /*
   请求获取群资料
    */
    private void getGroupdetail(Map<String, String> params, String token, String groupid) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
//                        log打印返回的状态和信息
                CommLogger.d("请求获取 群资料 " + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The chat screen gets the group id and number from this parsed response, not
                    // from the arguments of doGetGroupdetail.
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);

                    Intent intent = new Intent(BindedAnswerGroupActivity.this, MiGroupMessageAct.class);

                    intent.putExtra("groupid", groupDetailBean.getGroup_id());
                    intent.putExtra("groupno", groupDetailBean.getGroup_no());
                    startActivity(intent);

                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
//                        如果token换成错误或者未登录，重新登录
                    CommUtils.showToast(resultBean.getResultMsg());
//                        退出登录
                    LogoutUtils.Logout(BindedAnswerGroupActivity.this);

                } else {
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


    /*
    已绑定的群组  recyclerview适配器
     */
    private class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> {
        /**
         * Public so the activity can swap or clear it directly; any such change needs a notify
         * call for the rows to match.
         */
        public List<BindedAnswerGroupListBean> dataList;


        /*
        构造  初始化数据
         */
        private GroupListAdapter(List<BindedAnswerGroupListBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bindedanswergroup, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every bound row is made visible, whatever visibility its recycled view had before.
            holder.itemView.setVisibility(View.VISIBLE);
            BindedAnswerGroupListBean bindedAnswerGroupListBean = dataList.get(position);
            // The group title is shown after a fixed label prefix.
            holder.groupNameTv.setText("群名称：" + bindedAnswerGroupListBean.getGroup_title());
            // Listeners are set on every bind, so a recycled holder always acts on the bean at its
            // current position.
            holder.unBindTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Concatenating with "" turns the id into a string; for example, an id of 42
                    // becomes "42".
                    showSimpleDialog("" + bindedAnswerGroupListBean.getId());
                }
            });

            //点击跳转群聊天室界面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap looks up the group by group_no and passes an empty groupid, since the
                    // chat screen's ids come from the response.
                    doGetGroupdetail(bindedAnswerGroupListBean.getGroup_no(), "");

                }
            });


        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, so the RecyclerView shows no rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }


        /*
        自定义viewholder
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView groupNameTv;
            TextView unBindTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                // Both views are looked up once when the holder is created, and onBindViewHolder
                // reuses them each time the holder is bound again.
                groupNameTv = (TextView) itemView.findViewById(R.id.tv_itembindedanswergroup_groupname);
                unBindTv = (TextView) itemView.findViewById(R.id.tv_tv_itembindedanswergroup_unbind);
            }
        }
    }
}
