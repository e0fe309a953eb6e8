/*
 * Shows a paged list of question-and-answer libraries and lets the user add, rename, delete and
 * share them, or bind one to a group. Every server call goes through the same pattern: a form map
 * is built, the stored token is attached, the loading dialog is shown, and a callback checks the
 * result code and updates the list. Add, edit and delete all end by calling refreshTypeList, which
 * resets paging and reloads page 1. The fields page, islast and the adapter's dataList together
 * hold the paging state that refresh, load-more and the list request all read and write.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AnswerTypeBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Implements the bind dialog's callback, so the bind dialog fragment hands the chosen group back
 * through closeDialog in this activity.
 */
public class AnswerHomeActivity extends AppCompatActivity implements AnswerBindChooseDialogFragment.CallBackListener {
    private LinearLayout backLl;
    private RecyclerView answerRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadingDialog loadingDialog;
    private TextView addTv, shareTv;
    private Dialog addTypeDialog;
    /**
     * Starts at 1 and goes up by one per load-more. It is put back to 1 on every reset and lowered
     * again by one when a page request fails.
     */
    private int page; //控制刷新页数
    private int pagesize; //每一页展示多少条数据
    private AnswerTypeAdapter answerTypeAdapter;
    /**
     * Becomes true once the server reports is_last equal to 0. After that the list answers a
     * further load-more with the "no more data" state instead of appending. Every reset sets it
     * back to false.
     */
    private boolean islast = false; //是否已加载到最后一页
    /**
     * Static, so it outlives this activity instance. It is read and cleared only in onResume, so
     * each time it is set it causes a single reload.
     */
    public static boolean isrefreshAnswerHomeFrag = false; //回到页面时是否需要刷新列表的标志
    private AnswerBindChooseDialogFragment answerBindChooseDialogFragment; //绑定群组的dialog
    /**
     * Id of the library being bound to a group. It is set when a row's bind button is tapped and
     * read later in closeDialog, after the dialog returns a group.
     */
    private String bindIdStr = "";
    /**
     * The share button appends the stored connumber preference to this prefix to build the text
     * that is shared.
     */
    private String shareUrl = "http://www.share.example/generateChatUrl/#/?conNum=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the bind dialog fragment survived an activity re-creation, it is found again under
        // the same " " tag used in showBindDialog. The library id is then read back from its
        // arguments, because the field itself starts empty again.
        answerBindChooseDialogFragment = (AnswerBindChooseDialogFragment) getSupportFragmentManager().findFragmentByTag(" ");
        if (answerBindChooseDialogFragment != null) {
            bindIdStr = answerBindChooseDialogFragment.getArguments().getString("appidStr");
        }
        setContentView(R.layout.act_autosendanswer);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_answerhomeact);
        answerRv = findViewById(R.id.rv_answerhomeact);
        nodataRl = findViewById(R.id.rl_nodata_answerhomeact);
        smartRefreshLayout = findViewById(R.id.smartrefresh_answerhomeact);
        addTv = findViewById(R.id.tv_answerhomeact_add);
        shareTv = findViewById(R.id.tv_answerhomeact_share);

        // The first request always asks for page 1 with 10 rows per page. These two values are
        // sent as pageNo and pageSize.
        page = 1; //默认加载第一页的资料
        pagesize = 10;
        // The adapter starts with an empty, non-null list. Later pages are appended to this same
        // list object.
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);  // 允许列表滑动
        answerRv.setLayoutManager(layoutManager);
        answerTypeAdapter = new AnswerTypeAdapter(new ArrayList<>());
        answerRv.setAdapter(answerTypeAdapter);

        // With auto load-more off, the next page is requested only when the user pulls up at the
        // bottom of the list.
        smartRefreshLayout.setEnableAutoLoadMore(false); //禁止滑动到底部自动加载更多
        // The initial load runs here, after the adapter is attached, so the response has a list to
        // fill.
        doGeAnswerType(page);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {  //返回按键
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {  //刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh rebuilds the list from scratch: it goes back to page 1, clears
                // the end-of-list flag and empties the rows before requesting.
                page = 1;
                islast = false;
                if (answerTypeAdapter.dataList != null) {
                    // removeAll on the list itself empties it in place, so the adapter keeps the
                    // same list object. The RecyclerView is notified right away so it does not
                    // read the old rows.
                    answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList); //dataList为Adapter中定义的List，清空数据
                    answerTypeAdapter.notifyDataSetChanged();
                }
                doGeAnswerType(page);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {  //加载更多监听
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request and lowered again if the request fails, so
                // the next load-more asks for the same page.
                page++;  //点击后页数加1
                doGeAnswerType(page);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {  //点击添加问答词库
            @Override
            public void onClick(View view) {
                showAddAnswertypeDialog(1, "", "");
            }
        });

        shareTv.setOnClickListener(new View.OnClickListener() {  //点击分享按键
            @Override
            public void onClick(View view) {
                //分享文字
                String shareLink = shareUrl + CommUtils.getPreference("connumber");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");//纯文本
                intent.putExtra(Intent.EXTRA_TEXT, shareLink);
                // The chooser lets the user pick any app that accepts plain-text sends.
                startActivity(Intent.createChooser(intent, "分享"));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a stored token, neither the reload nor the clearing of the flag happens. The
        // flag stays set until a resume with a token.
        if (null == CommUtils.getPreference("token") || CommUtils.getPreference("token").equals(""))
            return;
        // The reset here matches the one in refreshTypeList, but the rows are cleared without
        // notifying the adapter. The response that follows calls notifyDataSetChanged.
        if (isrefreshAnswerHomeFrag) {
            page = 1;
            islast = false;
            if (answerTypeAdapter.dataList != null) {
                answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList); //list为Adapter中定义的List，清空数据
            }
            doGeAnswerType(page);
            // The flag is cleared right after the request is issued, not when it finishes, so a
            // second resume does not fire a second reload.
            isrefreshAnswerHomeFrag = false;
        }
    }

    /**
     * type 1 opens an empty dialog for adding a library; type 2 fills in content for renaming and
     * passes id to the edit request. A new Dialog is built on each call, and addTypeDialog always
     * points to the newest one.
     */
    private void showAddAnswertypeDialog(int type, String content, String id) {
        addTypeDialog = new Dialog(AnswerHomeActivity.this);
        addTypeDialog.setContentView(R.layout.dialog_addanswertype);
        Window window = addTypeDialog.getWindow();
        EditText contentEditText = window.findViewById(R.id.et_dialogaddanswertype_content);
        TextView cancelTv = window.findViewById(R.id.tv_dialogaddanswertype_cancel);
        TextView sureTv = window.findViewById(R.id.tv_dialogaddanswertype_sure);

        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 90 percent of the display width, cut down to an int. On a display 1080 pixels
        // wide, that gives 972.
        lp.width = (int) ((d.getWidth()) * 0.90);
        lp.gravity = Gravity.CENTER;

        // Only the edit mode fills in the current name. In add mode the content argument is
        // ignored.
        if (type == 2) {
            contentEditText.setText(content);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTypeDialog.dismiss();
            }
        });

        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typeName = contentEditText.getText().toString();
                // An empty name shows a toast and leaves the dialog open. Nothing is sent.
                if (TextUtils.isEmpty(typeName)) {
                    CommUtils.showToast("请输入名称");
                } else {
                    // The dialog stays open while the request runs. The success branch of the add
                    // or edit callback is what dismisses it.
                    if (type == 1) {
                        doAddType(typeName);
                    } else {
                        doEditType(typeName, id);
                    }
                }
            }
        });

        // The background is removed and the size applied before show(), so the dialog first
        // appears centred at the computed width.
        addTypeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(lp);
        addTypeDialog.show();
    }

    /**
     * Shared by the add, edit and delete success paths. It resets paging to page 1, empties and
     * redraws the list, then reloads, so the changed library shows up in its server-side place.
     */
    private void refreshTypeList() {
        page = 1;
        islast = false;
        if (answerTypeAdapter.dataList != null) {
            answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList); //list为Adapter中定义的List，清空数据
            answerTypeAdapter.notifyDataSetChanged();
        }
        doGeAnswerType(page);
    }

    //请求添加问答类型
    public void doAddType(String problemType) {
        // The new name goes as the form field problem_type. The token comes from the stored
        // preferences.
        Map<String, Object> map = new HashMap<>();
        map.put("problem_type", problemType);
        postAddType(map, CommUtils.getPreference("token"));
    }

    // 添加问答类型
    private void postAddType(Map map, String token) {
        // The dialog stays up until the callback runs. Both the success and the failure callbacks
        // dismiss it at the end.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/addProblemType"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean result_bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求添加问答类型 ===status: " + result_bean.getResultCode() + "message: " + result_bean.getResultMsg() + "data: " + result_bean.getResultInfo());
                        // On success, the name dialog is closed and the list is reloaded from page
                        // 1. The server's own message is shown as a toast.
                        if (result_bean.getResultCode().equals("0000")) { //判断添加成功
                            //添加成功
                            if (null != addTypeDialog) {
                                if (addTypeDialog.isShowing()) { //判断dialog是否正在显示
                                    addTypeDialog.dismiss();
                                }
                            }
                            refreshTypeList();
                            CommUtils.showToast(result_bean.getResultMsg());
                        } else if (result_bean.getResultCode().equals("1414") || result_bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(result_bean.getResultMsg());
                            LogoutUtils.Logout(AnswerHomeActivity.this);
                        } else {
                            CommUtils.showToast(result_bean.getResultMsg());
                        }
                        // This runs after every result-code branch, so the loading dialog closes
                        // whatever the server answered.
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss(); //关闭dialog，
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();//关闭dialog，
                            }
                        }
                    }
                });
    }

    //请求编辑问答类型
    public void doEditType(String problemType, String id) {
        // Editing sends the same problem_type field as adding, plus the id of the row being
        // renamed.
        Map<String, Object> map = new HashMap<>();
        map.put("problem_type", problemType);
        map.put("id", id);
        postEditType(map, CommUtils.getPreference("token"));
    }

    // 编辑问答类型
    private void postEditType(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/updateProblemType"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean result_bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求修改问答类型 ===status: " + result_bean.getResultCode() + "message: " + result_bean.getResultMsg() + "data: " + result_bean.getResultInfo());
                        // On success, this follows the same pattern as adding: it closes the name
                        // dialog, reloads from page 1 and shows the server message.
                        if (result_bean.getResultCode().equals("0000")) { //判断修改成功
                            //修改成功
                            if (null != addTypeDialog) {
                                if (addTypeDialog.isShowing()) { //判断dialog是否正在显示
                                    addTypeDialog.dismiss();
                                }
                            }
                            refreshTypeList();
                            CommUtils.showToast(result_bean.getResultMsg());
                        } else if (result_bean.getResultCode().equals("1414") || result_bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(result_bean.getResultMsg());
                            LogoutUtils.Logout(AnswerHomeActivity.this);
                        } else {
                            CommUtils.showToast(result_bean.getResultMsg());
                        }
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss(); //关闭dialog，
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();//关闭dialog，
                            }
                        }
                    }
                });
    }

    /**
     * The confirm dialog makes sure a delete request is sent only after the user taps the positive
     * button. The negative button has no listener and just closes it.
     */
    protected void showSimpleDialog(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AnswerHomeActivity.this);
        builder.setTitle("确定删除？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteType(id);
            }
        });
        builder.create().show();
    }

    //请求删除问答类型
    public void doDeleteType(String id) {
        // Only the row id is sent. The name is not needed to delete.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        postDeleteType(map, CommUtils.getPreference("token"));
    }

    // 删除问答类型
    private void postDeleteType(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/deleteProblemType"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean result_bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求修改问答类型 ===status: " + result_bean.getResultCode() + "message: " + result_bean.getResultMsg() + "data: " + result_bean.getResultInfo());
                        // A successful delete also reloads from page 1, so the removed row
                        // disappears and the paging state is rebuilt.
                        if (result_bean.getResultCode().equals("0000")) { //判断删除成功
                            //删除成功
                            if (null != addTypeDialog) {
                                if (addTypeDialog.isShowing()) { //判断dialog是否正在显示
                                    addTypeDialog.dismiss();
                                }
                            }
                            refreshTypeList();
                            CommUtils.showToast(result_bean.getResultMsg());
                        } else if (result_bean.getResultCode().equals("1414") || result_bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(result_bean.getResultMsg());
                            LogoutUtils.Logout(AnswerHomeActivity.this);
                        } else {
                            CommUtils.showToast(result_bean.getResultMsg());
                        }
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss(); //关闭dialog，
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();//关闭dialog，
                            }
                        }
                    }
                });
    }

    //请求获取问答类型
    public void doGeAnswerType(int pageNo) {
        // Both values are sent as strings. For example, page 3 sends pageNo "3" and pageSize "10".
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pagesize);
        getAnswerType(map, CommUtils.getPreference("token"));
    }

    // 获取问答类型
    private void getAnswerType(Map map, String token) {
        // This single request serves the first load, pull-to-refresh, load-more and every reload
        // after a change.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/getProblemTypeList"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean result_bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求自动问答类型 " + " status: " + result_bean.getResultCode() + "message: " + result_bean.getResultMsg() + "data: " + result_bean.getResultInfo());
                        if (result_bean.getResultCode().equals("0000")) { //判断请求成功
                            // The resultInfo string is parsed a second time into the page bean,
                            // which carries the rows and the is_last marker.
                            AnswerTypeBean answerTypeBean = JSON.parseObject(result_bean.getResultInfo(), AnswerTypeBean.class);
                            // An empty page shows the no-data view and hides the list only when no
                            // rows are loaded. After a reset to page 1, this is how an empty
                            // account is shown.
                            if (answerTypeBean.getList().size() > 0) {
                                // The adapter is built with a non-null list, so this branch runs
                                // only if dataList has been set to null. In that case the page's
                                // list becomes the adapter's list directly, with no copy.
                                if (answerTypeAdapter.dataList == null) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    answerTypeAdapter.dataList = answerTypeBean.getList();
                                    if (answerTypeBean.getIs_last() == 0) {
                                        islast = true;
                                    }
                                } else if (answerTypeBean.getIs_last() == 0) { //判断是否有更多数据，islast为true表示没有更多数据了
                                    // If islast was already true, a repeated last page is not
                                    // appended again. Only a toast is shown, which keeps duplicate
                                    // rows out of the list.
                                    if (islast) {
                                        CommUtils.showToast("没有更多数据");
                                    } else {
                                        answerTypeAdapter.dataList.addAll(answerTypeBean.getList());
                                    }
                                    islast = true; //islast为true表示已加载到最后
                                } else {
                                    // When is_last is not 0, more pages remain, and the rows are
                                    // simply appended after the ones already loaded.
                                    answerTypeAdapter.dataList.addAll(answerTypeBean.getList());
                                }
                                answerTypeAdapter.notifyDataSetChanged(); //刷新数据

                                // Both finish calls are made whichever gesture started the
                                // request, since one callback serves refresh and load-more.
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();

                                // Once the last page is reached, the layout is told there is no
                                // more data, so further pull-ups end at once.
                                if (islast) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                nodataRl.setVisibility(View.GONE);
                                answerRv.setVisibility(View.VISIBLE);

                            } else {
                                // An empty later page leaves the rows that are already loaded on
                                // screen. Only an empty list switches to the no-data view.
                                if (answerTypeAdapter.dataList == null || answerTypeAdapter.dataList.isEmpty()) {
                                    nodataRl.setVisibility(View.VISIBLE);
                                    answerRv.setVisibility(View.GONE);
                                }
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        } else if (result_bean.getResultCode().equals("1414") || result_bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(result_bean.getResultMsg());
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            LogoutUtils.Logout(AnswerHomeActivity.this);
                        } else {
                            CommUtils.showToast(result_bean.getResultMsg());
                            // Undoes the page++ from load-more when the server rejects the page.
                            // For example, a failed request for page 3 puts page back to 2, so the
                            // next pull asks for page 3 again. Page 1 is never lowered below 1.
                            if (page > 1) {
                                page--;
                            }
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss(); //关闭dialog，
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // A network failure rolls the page back in the same way as a server error,
                        // and the refresh and load-more indicators are stopped.
                        if (page > 1) {
                            page--;
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();//关闭dialog，
                            }
                        }
                    }
                });
    }

    @Override
    public void closeDialog(String remark) {
        if (!TextUtils.isEmpty(remark)) {
            // bindIdStr was saved when the row's bind button was tapped, or restored in onCreate,
            // so the request pairs the chosen group with that library.
            doBindAnswerType(remark, bindIdStr);
        }
        CommLogger.d("绑定的词库的群组： " + remark + "  词库id" + bindIdStr);
        // This uses the fragment stored by showBindDialog or found again in onCreate.
        answerBindChooseDialogFragment.dismiss();
    }

    //请求绑定群组的问答
    public void doBindAnswerType(String groupNo, String questionTypeId) {
        // Both values are turned into strings. group_no gets the remark text from the dialog, and
        // question_type_id gets the library id.
        Map<String, Object> map = new HashMap<>();
        map.put("group_no", "" + groupNo);
        map.put("question_type_id", "" + questionTypeId);
        bindAnswerType(map, CommUtils.getPreference("token"));
    }

    // 绑定词库和群组
    private void bindAnswerType(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/groupassociation/groupBinding"), token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean result_bean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求绑定群组自动问答  status: " + result_bean.getResultCode() + "message: " + result_bean.getResultMsg() + "data: " + result_bean.getResultInfo());
                        // A successful bind only shows the server message. The list is not
                        // reloaded, because binding does not change the libraries shown.
                        if (result_bean.getResultCode().equals("0000")) { //判断绑定成功
                            CommUtils.showToast(result_bean.getResultMsg());
                        } else if (result_bean.getResultCode().equals("1414") || result_bean.getResultCode().equals("1313")) {
                            CommUtils.showToast(result_bean.getResultMsg());
                            LogoutUtils.Logout(AnswerHomeActivity.this);
                        } else {
                            CommUtils.showToast(result_bean.getResultMsg());
                            // On a rejected bind, the refresh and load-more indicators are also
                            // stopped, in case one of them was active.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss(); //关闭dialog，
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (null != loadingDialog) {
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();//关闭dialog，
                            }
                        }
                    }
                });
    }

    // 问答类型列表的适配器
    private class AnswerTypeAdapter extends RecyclerView.Adapter<AnswerTypeAdapter.ViewHolder> {
        /**
         * Public so that the activity can clear it, append to it and replace it during paging. The
         * adapter reads it only at bind time and when counting items.
         */
        public List<AnswerTypeBean.AnswerType> dataList;

        private AnswerTypeAdapter(List<AnswerTypeBean.AnswerType> list) {
            this.dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answertype, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Views are reused, so visibility is set back on each bind, and every listener below
            // is replaced with one tied to this position's row.
            holder.itemView.setVisibility(View.VISIBLE);
            // Each listener captures this row object, so a tap acts on the row that was bound at
            // that moment.
            AnswerTypeBean.AnswerType answerType = dataList.get(position);
            holder.titleTv.setText(answerType.getProblem_type()); //标题
            holder.editTv.setOnClickListener(new View.OnClickListener() { //编辑
                @Override
                public void onClick(View view) {
                    // Opens the shared name dialog in edit mode, filled with the current name and
                    // carrying the row id for the update request.
                    showAddAnswertypeDialog(2, answerType.getProblem_type(), answerType.getId());
                }
            });

            holder.deleteTv.setOnClickListener(new View.OnClickListener() { //删除
                @Override
                public void onClick(View view) {
                    // Deleting goes through the confirm dialog first. The id is passed on only if
                    // the user confirms.
                    showSimpleDialog(answerType.getId());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() { //点击跳转至问答列表
                @Override
                public void onClick(View view) {
                    // Tapping the row opens that library's question list, passing its id and name
                    // as extras.
                    Intent intent = new Intent(AnswerHomeActivity.this, AnswerListActivity.class);
                    intent.putExtra("id", answerType.getId());
                    intent.putExtra("title", answerType.getProblem_type());
                    startActivity(intent);
                }
            });

            holder.bindTv.setOnClickListener(new View.OnClickListener() { //绑定群组
                @Override
                public void onClick(View view) {
                    // The id is stored before the dialog opens, because closeDialog reads this
                    // field and not a value returned by the dialog.
                    bindIdStr = answerType.getId();
                    showBindDialog(answerType.getProblem_type(), answerType.getId());
                }
            });

            holder.bindedGroupTv.setOnClickListener(new View.OnClickListener() { //查看绑定的群组
                @Override
                public void onClick(View view) {
                    // Opens the screen listing groups already bound to this library, with the same
                    // id and title extras as the row tap.
                    Intent intent = new Intent(AnswerHomeActivity.this, BindedAnswerGroupActivity.class);
                    intent.putExtra("id", answerType.getId());
                    intent.putExtra("title", answerType.getProblem_type());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null, so a missing list shows as an empty list.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up the five views of a row once, so that binding only sets text and listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv, editTv, deleteTv, bindTv, bindedGroupTv;

            public ViewHolder(View view) {
                super(view);
                titleTv = view.findViewById(R.id.tv_itemanswertype_title);
                editTv = view.findViewById(R.id.tv_itemanswertype_edit);
                deleteTv = view.findViewById(R.id.tv_itemanswertype_delete);
                bindTv = view.findViewById(R.id.tv_itemanswertype_bind);
                bindedGroupTv = view.findViewById(R.id.tv_itemanswertype_bindedgroup);
            }
        }
    }

    //绑定群组
    private void showBindDialog(String title, String id) {
        // A new fragment is built for each bind tap and kept in the field, so that closeDialog can
        // dismiss it.
        answerBindChooseDialogFragment = new AnswerBindChooseDialogFragment(title, id);
        // The " " tag is the same one onCreate uses with findFragmentByTag to find this dialog
        // again after the activity is re-created.
        answerBindChooseDialogFragment.show(getSupportFragmentManager(), " ");
    }
}
