/*
 * Shows the server's list of question-and-answer types in pages of ten. Users can add, rename,
 * delete or open a type, or bind it to a group, and each action is a form POST carrying the stored
 * login token. The getAnswerType callback appends each page to the adapter's list and drives the
 * SmartRefreshLayout's refresh, load-more and no-more-data states through the shared page and
 * islast fields. Successful add, edit and delete requests all end in refreshTypeList, which
 * reloads from page 1. Binding goes through AnswerBindChooseDialogFragment: a row's bind button
 * stores the type id, opens the dialog, and closeDialog sends the bind request with the chosen
 * group.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
 * Implements the bind dialog's CallBackListener so that dialog can hand the chosen group back
 * through closeDialog.
 */
public class AnswerHomeFragment extends Fragment implements AnswerBindChooseDialogFragment.CallBackListener {

    /**
     * 1-based page number sent as pageNo; load-more raises it, and every full reload resets it to
     * 1.
     */
    private int page;
    private int pagesize;
    /**
     * Becomes true once a page arrives with is_last equal to 0. From then on the refresh layout
     * reports no more data and later final pages are not appended.
     */
    private boolean islast = false;

    /**
     * Shown at the start of every request and dismissed in both the success and failure callbacks.
     */
    private LoadingDialog loadingDialog;

    private RelativeLayout nodataRl;
    private RecyclerView answerRv;
    private AnswerTypeAdapter answerTypeAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView addTv;
    private TextView shareTv;

    /**
     * Holds the most recent add/edit dialog so the add, edit and delete success handlers can close
     * it.
     */
    private Dialog addTypeDialog;

    private AnswerBindChooseDialogFragment answerBindChooseDialogFragment;


    /**
     * Id of the type being bound. Set when a row's bind button is tapped and sent as
     * question_type_id from closeDialog.
     */
    private String bindIdStr = "";


    /**
     * The share text is this prefix followed by the stored "connumber" preference.
     */
    private String shareUrl = "http://www.chat.example/generateChatUrl/#/?conNum=";

    /**
     * Public and static so it can be set from any class; when true, the next onResume or visible
     * hint with a login token reloads the list from page 1 and then clears the flag.
     */
    public static boolean isrefreshAnswerHomeFrag = false;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_answerhome, container, false);
        // The tag " " is the same one showBindDialog uses. After the fragment is recreated, the
        // child FragmentManager restores the dialog, so this lookup reattaches the reference and
        // recovers the type id from its arguments, which keeps closeDialog working.
        answerBindChooseDialogFragment = (AnswerBindChooseDialogFragment) getChildFragmentManager().findFragmentByTag(" ");
        if (answerBindChooseDialogFragment != null) {
            bindIdStr = answerBindChooseDialogFragment.getArguments().getString("appidStr");
        }
        loadingDialog = LoadingDialog.getInstance(getContext());
        answerRv = view.findViewById(R.id.rv_answerhome);
        nodataRl = view.findViewById(R.id.rl_nodata_answerhome);
        smartRefreshLayout = view.findViewById(R.id.smartrefresh_answerhome);
        addTv = view.findViewById(R.id.tv_answerhomefrag_add);
        shareTv = view.findViewById(R.id.tv_answerhomefrag_share);

        // Page size 10 is sent as pageSize with every list request.
        page = 1;
        pagesize = 10;

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        answerRv.setLayoutManager(linearLayoutManager);
        // The adapter starts with an empty list; later pages are appended to this same list in
        // place.
        answerTypeAdapter = new AnswerTypeAdapter(new ArrayList<AnswerTypeBean.AnswerType>());
        answerRv.setAdapter(answerTypeAdapter);

        // With auto load-more off, the next page is requested only by an explicit pull-up gesture,
        // which triggers onLoadMore.
        smartRefreshLayout.setEnableAutoLoadMore(false);

        // The first page is requested right away, and the listeners are attached after it.
        doGeAnswerType(page);

        initEventListener();

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records "3" under "homepagenumber" every time the fragment becomes visible, whether
            // or not a reload follows.
            CommUtils.savePreference("homepagenumber", "3");
            //只在已登录且需要刷新时重新加载
            if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
                if (isrefreshAnswerHomeFrag) {
                    page = 1;
                    islast = false;
                    if (answerTypeAdapter.dataList != null) {
                        // Calling removeAll with the list itself empties it in place, so the
                        // adapter keeps the same list object that later pages are added to.
                        answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList);
                    }
                    doGeAnswerType(page);
                    // The flag is cleared right after the request is sent, so each raising of the
                    // flag causes one reload.
                    isrefreshAnswerHomeFrag = false;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //只在已登录且需要刷新时重新加载
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {
            if (isrefreshAnswerHomeFrag) {
                page = 1;
                islast = false;
                if (answerTypeAdapter.dataList != null) {
                    answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList);
                }
                doGeAnswerType(page);
                isrefreshAnswerHomeFrag = false;
            }
        }
    }

    private void initEventListener() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh clears the paging state and the shown rows before asking for
                // page 1 again.
                page = 1;
                islast = false;
                if (answerTypeAdapter.dataList != null) {
                    answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList);
                    answerTypeAdapter.notifyDataSetChanged();
                }
                doGeAnswerType(page);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request is sent, and it is stepped back when the
                // request fails or returns an error code.
                page++;
                doGeAnswerType(page);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新增
                showAddAnswertypeDialog(1, "", "");
            }
        });

        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                String content = shareUrl + CommUtils.getPreference("connumber");
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(Intent.createChooser(intent, "分享"));
            }
        });
    }

    //新增/修改类型弹框
    private void showAddAnswertypeDialog(int type, String typeName, String id) {
        // A new Dialog is built on each call, and the field is replaced so the request callbacks
        // dismiss the one currently open.
        addTypeDialog = new Dialog(getActivity());
        addTypeDialog.setContentView(R.layout.dialog_addanswertype);
        Window dialogWindow = addTypeDialog.getWindow();
        EditText typeNameEditText = dialogWindow.findViewById(R.id.et_dialogaddanswertype_content);
        TextView cancelTv = dialogWindow.findViewById(R.id.tv_dialogaddanswertype_cancel);
        TextView applyeTv = dialogWindow.findViewById(R.id.tv_dialogaddanswertype_sure);

        //设置自适应布局
        Display d = getActivity().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); //获取对话框当前的参数值
        // The dialog width is 90% of the display width; a 1080 px wide screen gives (int)(1080 *
        // 0.9) = 972 px.
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        p.gravity = Gravity.CENTER;

        // Only edit mode (type 2) prefills the current name; add mode starts with an empty field.
        if (type == 2) {
            typeNameEditText.setText(typeName);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTypeDialog.dismiss();
            }
        });
        applyeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = typeNameEditText.getText().toString();
                // An empty name stops here with a toast, and the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    CommUtils.showToast("请输入名称");
                    return;
                }
                // The dialog is not dismissed on tap. Only a "0000" response closes it, so a
                // network failure or an error code leaves the typed name in place for another try.
                if (type == 1) {
                    //新增
                    doAddType(content);
                } else {
                    //修改
                    doEditType(content, id);
                }
            }
        });

        // Removes the window's default background so only the layout's own drawing shows.
        addTypeDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity changes take effect only once they are written back to the window,
        // here before show.
        dialogWindow.setAttributes(p);
        addTypeDialog.show();
    }


    /*
    * 刷新类型列表方法
    * */
    private void refreshTypeList() {
        // Shared by the add, edit and delete success paths: it resets paging, clears the rows and
        // reloads page 1, so the list reflects the server after the change.
        page = 1;
        islast = false;
        if (answerTypeAdapter.dataList != null) {
            answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList);
            answerTypeAdapter.notifyDataSetChanged();
        }
        doGeAnswerType(page);
    }

    /*
    * 新增问答类型方法
    * */
    public void doAddType(String problem_type) {
        Map<String, String> param = new HashMap<>();
        param.put("problem_type", problem_type);
        // The name is sent as problem_type, with the saved token passed as the request header
        // value.
        postAddType(param, CommUtils.getPreference("token"));
    }


    /*
    * 请求新增问答类型方法
    * */
    private void postAddType(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/addProblemType"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                CommLogger.d("请求添加问答类型 ===status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" is handled as success, "1414" and "1313" show the message and then log
                // out, and any other code only shows the message. The loading dialog is closed
                // after every branch.
                if (resultBean.getResultCode().equals("0000")) {
                    if (addTypeDialog != null && addTypeDialog.isShowing()) {
                        addTypeDialog.dismiss();
                    }
                    // The list is reloaded from the server rather than patched locally, so the new
                    // type appears only after the reload returns.
                    refreshTypeList();
                    CommUtils.showToast(resultBean.getResultMsg());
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
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
    * 修改问答类型方法
    * */
    public void doEditType(String problem_type, String id) {
        Map<String, String> param = new HashMap<>();
        param.put("problem_type", problem_type);
        // The id tells the server which type gets the new problem_type name.
        param.put("id", id);
        postEditType(param, CommUtils.getPreference("token"));
    }

    /*
    * 请求修改问答类型方法
    * */
    private void postEditType(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/updateProblemType"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                CommLogger.d("请求修改问答类型 ===status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Same result handling as adding: success closes the edit dialog and reloads the
                // list, and the login codes log out.
                if (resultBean.getResultCode().equals("0000")) {
                    if (addTypeDialog != null && addTypeDialog.isShowing()) {
                        addTypeDialog.dismiss();
                    }
                    refreshTypeList();
                    CommUtils.showToast(resultBean.getResultMsg());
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
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
    * 删除问答类型弹框方法
    * */
    protected void showSimpleDialog(String id) {
        // The delete request is sent only from the positive button; the negative button has no
        // listener and just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定删除？");
        //添加AlertDialog.Builder对象的setNegativeButton()方法来添加取消按钮
        builder.setNegativeButton("取消", null);
        //为对话框设置确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                doDeleteType(id);
            }
        });
        //调用create()方法来创建一个AlertDialog对话框
        AlertDialog dialog = builder.create();
        //调用AlertDialog的show()方法来显示对话框
        dialog.show();
    }

    /*
    * 删除问答类型方法
    * */
    public void doDeleteType(String id) {
        Map<String, String> param = new HashMap<>();
        // Only the type id is sent; the row disappears after refreshTypeList reloads.
        param.put("id", id);
        postDeleteType(param, CommUtils.getPreference("token"));
    }

    /*
    * 请求删除问答类型方法
    * */
    private void postDeleteType(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/deleteProblemType"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                CommLogger.d("请求修改问答类型 ===status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // If an add/edit dialog happens to be showing, a successful delete closes it
                    // too.
                    if (addTypeDialog != null && addTypeDialog.isShowing()) {
                        addTypeDialog.dismiss();
                    }
                    refreshTypeList();
                    CommUtils.showToast(resultBean.getResultMsg());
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
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*
    * 获取问答类型方法
    * */
    public void doGeAnswerType(int page) {
        Map<String, String> param = new HashMap<>();
        // Numbers are sent as strings; for example, a load-more to page 2 sends pageNo "2" and
        // pageSize "10".
        param.put("pageNo", page + "");
        param.put("pageSize", pagesize + "");
        getAnswerType(param, CommUtils.getPreference("token"));
    }

    /*
    * 请求问答类型方法
    * */
    private void getAnswerType(Map<String, String> map, String token) {
        loadingDialog.show();
        // All list loads, whether first page, refresh, load-more or reload after a change, go
        // through this one request and callback.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/getProblemTypeList"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                CommLogger.d("请求自动问答类型  status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo holds a second JSON string, which is parsed again into
                    // AnswerTypeBean to get the page list and is_last.
                    AnswerTypeBean bean = JSON.parseObject(resultBean.getResultInfo(), AnswerTypeBean.class);
                    // An empty page hides the whole list and shows the no-data view only when no
                    // earlier pages are on screen.
                    if (bean.getList().size() > 0) {
                        if (null == answerTypeAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            answerTypeAdapter.dataList = bean.getList();
                            // When the list has to be created from scratch, the first page simply
                            // becomes the list, and is_last 0 marks it as the final page.
                            if (bean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            // Trace with three pages: pages 1 and 2 come back with is_last not 0
                            // and are appended. Page 3 comes back with is_last 0, is appended and
                            // sets islast. If another final page arrives while islast is already
                            // true, it is dropped and "no more data" is toasted instead.
                            if (bean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    answerTypeAdapter.dataList.addAll(bean.getList());
                                }
                                islast = true;
                            } else {
                                answerTypeAdapter.dataList.addAll(bean.getList());
                            }
                        }
                        // Notifies once for both branches, then ends whichever gesture, refresh or
                        // load-more, started the request.
                        answerTypeAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        // Once the last page is known, the layout shows its no-more-data footer
                        // and stops offering load-more.
                        if (islast) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        answerRv.setVisibility(View.VISIBLE);
                    } else {
                        if (answerTypeAdapter.dataList == null || answerTypeAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            answerRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Ends the refresh indicators before logging out, so they do not keep
                    // spinning.
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Here page is the field, not doGeAnswerType's parameter. It never drops below
                    // 1, so a failed first-page load stays on page 1.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // Same step-back as the error-code branch, so the next pull-up asks for the page
                // that failed.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void closeDialog(String groupNo) {
        // An empty group means nothing was chosen. No bind request is sent, but the dialog is
        // still dismissed.
        if (!TextUtils.isEmpty(groupNo)) {
            doBindAnswerType(groupNo, bindIdStr);
        }
        CommLogger.d("绑定的词库的群组： " + groupNo + "  词库id" + bindIdStr);
        // Relies on the reference set by showBindDialog, or reattached in onCreateView after
        // recreation.
        answerBindChooseDialogFragment.dismiss();
    }


    /**
     * Inner class, so row listeners can call the fragment's dialog, request and navigation methods
     * directly.
     */
    private class AnswerTypeAdapter extends RecyclerView.Adapter<AnswerTypeAdapter.ViewHolder> {

        /**
         * Public so the fragment can clear it, append to it or replace it directly; every such
         * change has to be followed by notifyDataSetChanged to reach the screen.
         */
        public List<AnswerTypeBean.AnswerType> dataList;

        private AnswerTypeAdapter(List<AnswerTypeBean.AnswerType> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answertype, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Captured as final so each listener below acts on this row's item. All listeners are
            // set again on every bind, so a reused holder never keeps an old row's id.
            final AnswerTypeBean.AnswerType answerType = dataList.get(position);
            holder.titleTv.setText(answerType.getProblem_type());

            holder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddAnswertypeDialog(2, answerType.getProblem_type(), answerType.getId());
                }
            });

            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimpleDialog(answerType.getId());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the type's answer list, passing its id and name as the "id" and
                    // "title" extras.
                    Intent intent = new Intent(getContext(), AnswerListActivity.class);
                    intent.putExtra("id", answerType.getId());
                    intent.putExtra("title", answerType.getProblem_type());
                    startActivity(intent);
                }
            });

            holder.bindTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bindIdStr is set before the dialog opens because closeDialog reads it later,
                    // when the group comes back.
                    bindIdStr = answerType.getId();
                    showBindDialog(answerType.getProblem_type(), answerType.getId());
                }
            });

            holder.bindedGroupTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the groups already bound to this type, passing the same "id" and
                    // "title" extras.
                    Intent intent = new Intent(getContext(), BindedAnswerGroupActivity.class);
                    intent.putExtra("id", answerType.getId());
                    intent.putExtra("title", answerType.getProblem_type());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;//类型
            TextView editTv;//编辑
            TextView deleteTv;//删除
            TextView bindTv;//绑定群
            TextView bindedGroupTv;//已绑定群组

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_itemanswertype_title);
                editTv = itemView.findViewById(R.id.tv_itemanswertype_edit);
                deleteTv = itemView.findViewById(R.id.tv_itemanswertype_delete);
                bindTv = itemView.findViewById(R.id.tv_itemanswertype_bind);
                bindedGroupTv = itemView.findViewById(R.id.tv_itemanswertype_bindedgroup);
            }
        }
    }


    /*
    *
    * 将问答类型绑定到群组
    * */
    public void doBindAnswerType(String group_no, String question_type_id) {
        // Sends the chosen group as group_no and the type id as question_type_id.
        Map<String, String> param = new HashMap<>();
        param.put("group_no", group_no + "");
        param.put("question_type_id", question_type_id + "");
        bindAnswerType(param, CommUtils.getPreference("token"));
    }

    /*
     * 请求绑定群组方法
     * */
    private void bindAnswerType(Map<String, String> map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/groupassociation/groupBinding"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String response) throws Exception {
                ResultBean resultBean = JSON.parseObject(response, ResultBean.class);
                CommLogger.d("请求绑定群组自动问答  status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // A successful bind only shows the server message; the type list is not reloaded.
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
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


    //绑定弹框
    private void showBindDialog(String title, String id) {
        // A new dialog is built on each tap with the type's name and id. It is shown under the tag
        // " " so onCreateView can find it again after recreation.
        answerBindChooseDialogFragment = new AnswerBindChooseDialogFragment(title, id);
        answerBindChooseDialogFragment.show(getChildFragmentManager(), " ");
    }
}
