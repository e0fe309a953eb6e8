/*
 * Shows a bottom-anchored dialog that lists answer categories fetched page by page from the
 * server, and lets the user add, rename, delete, open or bind a category. onCreateView wires the
 * views, sizes the window and requests page 1. Pull-to-refresh and load-more then drive
 * doGeAnswerType through the shared page, pagesize and islast fields. Add, edit and delete each
 * post a form carrying the stored token, and on result code "0000" reload the list from page 1
 * through refreshTypeList. Binding passes the category name to the hosting activity through
 * CallBackListener, so that activity must implement the interface.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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

public class ChooseBindAnswerDialogFragment extends DialogFragment {

    private RecyclerView answerRv;
    private AnswerTypeAdapter answerTypeAdapter;
    private TextView addTv;
    private RelativeLayout nodataRl;
    private ImageView closeIv;

    /**
     * Filled by casting the host activity in onCreateView, so a host that does not implement
     * CallBackListener fails there with a ClassCastException, before any row can be bound.
     */
    private CallBackListener callBackListener;

    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Becomes true once a non-empty page arrives with is_last equal to 0, which the code treats as
     * the final page. Only a refresh or refreshTypeList clears it.
     */
    private boolean islast = false;
    /**
     * Page numbers are 1-based and sent as pageNo. The value is never stepped below 1 when a
     * request fails.
     */
    private int page; // 页码
    private int pagesize; // 每页数量

    /**
     * Holds the most recent add/edit dialog. Each call to showAddAnswertypeDialog replaces it, and
     * the add, edit and delete callbacks close it only after the server reports success.
     */
    private Dialog addTypeDialog;

    /**
     * Shared by all four requests. It is assigned in onCreateView, so no request may be started
     * before the view has been created.
     */
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogfrag_choosebindanswer, null);
        loadingDialog = LoadingDialog.getInstance(getContext());
        answerRv = (RecyclerView) view.findViewById(R.id.rv_choosebindanswerdialog);
        nodataRl = (RelativeLayout) view.findViewById(R.id.rl_nodata_choosebindanswerdialog);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartrefresh_choosebindanswerdialog);
        addTv = (TextView) view.findViewById(R.id.tv_choosebindanswerdialog_add);
        closeIv = (ImageView) view.findViewById(R.id.iv_choosebindanswerdialog_close);
        // The cast happens here rather than when the row is tapped, so a wrong host surfaces as
        // soon as the dialog opens.
        callBackListener = (CallBackListener) getActivity();

        page = 1;
        pagesize = 10;
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(true);
        answerRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty, mutable list. Later pages are appended to it with
        // addAll, and refreshes empty it in place.
        answerTypeAdapter = new AnswerTypeAdapter(new ArrayList<>());
        answerRv.setAdapter(answerTypeAdapter);

        // With auto load-more off, the next page is requested only when the user actually pulls
        // up.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        // The window is stretched to full width with wrap-content height and pinned to the bottom.
        // Clearing the decor padding lets the white background reach the screen edges.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0,0,0,0);
        window.setWindowAnimations(R.style.animate_dialog); // 添加动画
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        // Fetches the first page. The result arrives through the callback and fills the adapter
        // that was attached above.
        doGeAnswerType(page);

        initEventListener();

        return view;
    }

    private void initEventListener() {
        // 下拉刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resets paging and empties the adapter's own list in place, because removeAll of
                // the list's own contents clears it. It then requests page 1, the same steps
                // refreshTypeList performs.
                page = 1;
                islast = false;
                if (null != answerTypeAdapter.dataList) {
                    answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList);
                    answerTypeAdapter.notifyDataSetChanged();
                }
                doGeAnswerType(page);
            }
        });
        // 上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page moves forward here and steps back if the request fails; refresh and
                // refreshTypeList set it back to 1.
                page++;
                // For example, after page 1 this sends pageNo=2. If that request fails or the
                // server returns an error, page drops back to 1, so the next pull asks for page 2
                // again.
                doGeAnswerType(page);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens the dialog in add mode with no text and no id.
                showAddAnswertypeDialog(1, "","");
            }
        });
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    // 添加或修改分类弹窗
    private void showAddAnswertypeDialog(int type, String content, String id) {
        // Type 2 pre-fills the current name for editing. On confirm, type 1 adds and any other
        // value edits using id. The dialog stays open until a request succeeds, so a failed
        // request can be retried with the same text.
        addTypeDialog = new Dialog(getActivity());
        addTypeDialog.setContentView(R.layout.dialog_addanswertype);
        Window window = addTypeDialog.getWindow();
        EditText contentEditText = window.findViewById(R.id.et_dialogaddanswertype_content);
        TextView cancelTv = window.findViewById(R.id.tv_dialogaddanswertype_cancel);
        TextView sureTv = window.findViewById(R.id.tv_dialogaddanswertype_sure);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams layoutParams = window.getAttributes(); // 获取对话框当前的参数值
        // The width is 90 percent of the display width, truncated to an int. For example, a 1080
        // px wide screen gives 972 px.
        layoutParams.width = (int) (d.getWidth() * 0.9); // 宽度为屏幕的90%
        layoutParams.gravity = Gravity.CENTER;
        if (type == 2) { // 修改直接将原内容填写
            contentEditText.setText(content);
        }
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTypeDialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_content = contentEditText.getText().toString();
                // TextUtils.isEmpty only checks length, so a name made only of spaces passes this
                // check and is sent as it is.
                if (TextUtils.isEmpty(s_content)) {
                    CommUtils.showToast("请输入名称");
                    return;
                }
                if (type == 1) {
                    doAddType(s_content); // 添加
                } else {
                    doEditType(s_content, id); // 修改
                }
            }
        });
        // The background is cleared, and the width and gravity set above take effect only once
        // setAttributes is called, before show.
        addTypeDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(layoutParams);
        addTypeDialog.show(); // 显示
    }

    /**
     * Called after a successful add, edit or delete so that the list shows the server's current
     * categories starting again from page 1.
     */
    private void refreshTypeList() {
        page = 1;
        islast = false;
        if (null != answerTypeAdapter.dataList) {
            answerTypeAdapter.dataList.removeAll(answerTypeAdapter.dataList);
            answerTypeAdapter.notifyDataSetChanged();
        }
        doGeAnswerType(page);
    }

    /**
     * 添加
     * @param problemType
     */
    public void doAddType(String problemType){
        // Sends the new category name as problem_type. postAddType reads the token from
        // preferences.
        Map<String, String> map = new HashMap<>();
        map.put("problem_type",problemType);//分组名称

        String token = CommUtils.getPreference("token");
        postAddType(map, token);
    }

    /**
     * Result code "0000" closes the add dialog, reloads the list and shows the server message.
     * Code "1414" or "1313" shows the message and logs the user out. Any other code only shows the
     * message, leaving the dialog open.
     */
    private void postAddType(final Map params , String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/addProblemType"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求添加问答类型 " + "===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    if(null != addTypeDialog && addTypeDialog.isShowing()){
                        addTypeDialog.dismiss();
                    }
                    refreshTypeList();
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414")|| resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());

                }

                // The loading dialog is closed after whichever branch ran above.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves both the add dialog and the list unchanged.
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 编辑
     * @param problemType
     */
    public void doEditType(String problemType, String id){
        // Sends the new name together with the id of the category being renamed.
        Map<String, String> map = new HashMap<>();
        map.put("problem_type",problemType);//分组名称
        map.put("id",id);

        String token = CommUtils.getPreference("token");
        postEditType(map, token);
    }
    /**
     * Handles the result codes the same way postAddType does, but posts to the update endpoint.
     */
    private void postEditType(final Map params , String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/updateProblemType"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求修改问答类型 " + "===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    if(null != addTypeDialog && addTypeDialog.isShowing()){
                        addTypeDialog.dismiss();
                    }
                    refreshTypeList();
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414")|| resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());

                }

                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     *  删除
     * @param id
     */
    protected void showSimpleDialog(String id) {
        // A confirmation step before deleting. The negative button has no listener, so it only
        // closes the alert.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("确定删除？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                doDeleteType(id);

            }
        });
        dialog.create().show();
    }

    /**
     * Only the category id is sent, under the key id.
     */
    public void doDeleteType(String id){
        Map<String, String> map = new HashMap<>();
        map.put("id",id);

        String token = CommUtils.getPreference("token");

        postDeleteType(map, token);
    }

    /**
     * Uses the same code handling as add and edit. The addTypeDialog check only matters if an
     * add/edit dialog happens to still be showing.
     */
    private void postDeleteType(final Map params , String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/deleteProblemType"), token, params, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求修改问答类型 " + "===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                // On success the list is reloaded from page 1, so the deleted row disappears and
                // paging starts over.
                if (resultBean.getResultCode().equals("0000")) {
                    if(null != addTypeDialog && addTypeDialog.isShowing()){
                        addTypeDialog.dismiss();
                    }
                    refreshTypeList();
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414")|| resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(getContext());
                } else {

                    CommUtils.showToast(resultBean.getResultMsg());

                }
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Both values are sent as strings. For example, page 2 gives pageNo "2" and pageSize "10".
     */
    public void  doGeAnswerType(int pageNo){
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pagesize);

        getAnswerType(map, CommUtils.getPreference("token"));
    }

    /**
     * Merges one page into the adapter and stops the refresh and load-more animations in every
     * branch. It also keeps page in step when a request fails.
     */
    private void getAnswerType(final Map params , String token) {

        loadingDialog.show();

        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/problemType/getProblemTypeList"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求自动问答类型  " + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    AnswerTypeBean answerTypeBean = JSON.parseObject(resultBean.getResultInfo(), AnswerTypeBean.class);
                    // A non-empty page is merged into the list. An empty page only affects which
                    // view is shown.
                    if (answerTypeBean.getList().size() > 0) {
                        if (null == answerTypeAdapter.dataList) {
                            CommLogger.d("null == typeActAdapter.list");
                            answerTypeAdapter.dataList = answerTypeBean.getList();
                            // This branch is taken only if dataList was set to null, in which case
                            // the page replaces it instead of being appended.
                            if (answerTypeBean.getIs_last() == 0) {
                                islast = true;
                            }
                        } else {
                            // With is_last equal to 0, the first final page is appended and then
                            // islast is set. Any later non-empty page with is_last 0 is dropped
                            // with a "no more data" toast. For example, pages 1 and 2 load
                            // normally, and a page 3 that also reports is_last 0 is discarded.
                            if (answerTypeBean.getIs_last() == 0) {
                                if (islast) {
                                    CommUtils.showToast("没有更多数据");
                                } else {
                                    answerTypeAdapter.dataList.addAll(answerTypeBean.getList());
                                }
                                islast = true;
                            } else {
                                answerTypeAdapter.dataList.addAll(answerTypeBean.getList());
                            }
                        }
                        answerTypeAdapter.notifyDataSetChanged();
                        smartRefreshLayout.finishRefresh(); //完成下拉刷新
                        smartRefreshLayout.finishLoadMore(); //完成上拉加载
                        // Switches the footer into its no-more-data state after the final page has
                        // been merged.
                        if(islast){
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nodataRl.setVisibility(View.GONE);
                        answerRv.setVisibility(View.VISIBLE);
                    } else {
                        // An empty page shows the no-data view only when nothing is listed yet. An
                        // empty later page keeps the existing rows, and page is not stepped back.
                        if (answerTypeAdapter.dataList == null || answerTypeAdapter.dataList.isEmpty()) {
                            nodataRl.setVisibility(View.VISIBLE);
                            answerRv.setVisibility(View.GONE);
                        }
                        smartRefreshLayout.finishRefresh(); //完成下拉刷新
                        smartRefreshLayout.finishLoadMore(); //完成上拉加载
                    }
                } else if (resultBean.getResultCode().equals("1414")|| resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    // The animations are stopped before logging out so that the refresh layout is
                    // not left spinning.
                    LogoutUtils.Logout(getContext());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Stepping page back lets the next load-more retry the same page number. A
                    // page-1 error keeps page at 1.
                    if (page > 1) {
                        page--;
                    }
                    smartRefreshLayout.finishRefresh(); //完成下拉刷新
                    smartRefreshLayout.finishLoadMore(); //完成上拉加载
                }

                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                // A network failure rolls page back the same way a server error does.
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Each row shows a category name and offers edit, delete and bind actions, and tapping the row
     * itself opens the answer list. Its callbacks reach the enclosing fragment's dialogs and
     * requests directly.
     */
    private class AnswerTypeAdapter extends RecyclerView.Adapter<AnswerTypeAdapter.ViewHolder> {

        /**
         * The field is public because the fragment replaces, clears and appends to this list
         * directly, then calls notifyDataSetChanged itself.
         */
        public List<AnswerTypeBean.AnswerType> dataList;

        private AnswerTypeAdapter(List<AnswerTypeBean.AnswerType> list) {
            this.dataList = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewParent, int viewType) {
            View view = LayoutInflater.from(viewParent.getContext()).inflate(R.layout.item_chooseanswertype, viewParent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int pos) {
            holder.itemView.setVisibility(View.VISIBLE);
            // The row's item is captured as final so that every listener set below acts on the
            // category shown in this row when it was bound.
            final AnswerTypeBean.AnswerType answerType = this.dataList.get(pos);
            holder.titleTv .setText(answerType.getProblem_type());


            // Edit 编辑
            holder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialog in edit mode, pre-filled with this row's name and carrying
                    // its id for the update request.
                    showAddAnswertypeDialog(2, answerType.getProblem_type(), answerType.getId());
                }
            });

            // Delete 删除
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimpleDialog(answerType.getId());
                }
            });

            // Item 跳转到问答列表
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the category id and name as extras under the keys id and title.
                    Intent intent = new Intent(getContext(), AnswerListActivity.class);
                    intent.putExtra("id", answerType.getId());
                    intent.putExtra("title", answerType.getProblem_type());
                    startActivity(intent);
                }
            });

            // Bind
            holder.bindTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Binding asks for confirmation first and then hands over only the category
                    // name, not its id.
                    showBindDialog(answerType.getProblem_type());
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView can be drawn before any data is
            // present.
            return this.dataList == null ? 0 : this.dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            TextView titleTv, editTv, deleteTv, bindTv;

            public ViewHolder(View iv) {
                super(iv);
                titleTv = (TextView) iv.findViewById(R.id.tv_itemchooseanswertype_title);
                editTv = (TextView) iv.findViewById(R.id.tv_itemchooseanswertype_edit);
                deleteTv = (TextView) iv.findViewById(R.id.tv_itemchooseanswertype_delete);
                bindTv = (TextView) iv.findViewById(R.id.tv_itemchooseanswertype_bind);
            }
        }
    }

    /**
     * On confirm, chooseAnswer on the host activity receives the category name, and then this
     * fragment closes itself. Cancelling leaves the list open.
     */
    protected void showBindDialog(final String type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle("确定绑定？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBackListener.chooseAnswer(type);
                dismiss();
            }
        });
        dialog.create().show();
    }



    /**
     * The host activity must implement this interface, because onCreateView casts getActivity() to
     * it.
     */
    public interface CallBackListener {
        void chooseAnswer(String type);
    }
}
