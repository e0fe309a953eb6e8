/*
 * Shows a paged list of keyword and answer pairs for one category, whose id and title come from
 * the launching Intent, and lets the user add, edit or delete pairs. The first page loads from
 * initView through doGeAnswerList and getAnswerList, which posts a form with the stored token and
 * merges the reply into the adapter's dataList. Pull-to-refresh and refreshAnswerList empty the
 * list and restart at page 1, and load-more asks for the next page. The add, edit and delete
 * requests reload the list from page 1 when the server answers "0000". The fields page and islast,
 * the adapter's dataList and the shared loadingDialog carry state between requests and their
 * callbacks; codes "1414" and "1313" show the server message and log the user out.
 */
package com.ixrenia.official.kehuibao.tools.answer;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.KeyAnswerBean;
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

public class AnswerListActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private RecyclerView answerRv;
    private RelativeLayout nodataRl;
    private SmartRefreshLayout refreshLayout;
    /**
     * Number of the page last requested, starting at 1. Load-more raises it before sending, and a
     * failed or rejected list request lowers it again, but never below 1.
     */
    private int page;
    /**
     * Rows asked for per page. It is set to 10 in initView and sent as pageSize with every list
     * request.
     */
    private int pagesize;
    private AnswerListAdapter answerListAdapter;
    private LoadingDialog loadingDialog;
    private TextView titleTv;
    private TextView addTv;
    /**
     * Category id read from the Intent extra "id". It is sent as problemTypeId when listing and as
     * problem_type when adding or editing. It is null if the extra is absent.
     */
    private String idStr;
    /**
     * Holds the add/edit dialog built most recently; each showAddAnswerDialog call replaces it. A
     * "0000" reply from add, edit or delete dismisses it if it is still showing.
     */
    private Dialog addAnswerDialog;
    /**
     * Becomes true once a page with is_last equal to 0 arrives, and only refresh or
     * refreshAnswerList clear it. While it is true, a further last page is not appended and a "no
     * more data" toast appears instead.
     */
    private boolean islast = false;//判断是否是last

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_answerlist);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // The loading dialog must exist before initView runs, because initView sends the first
        // list request and getAnswerList shows this dialog straight away.
        loadingDialog = LoadingDialog.getInstance(AnswerListActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {

        backLl = (LinearLayout) findViewById(R.id.ll_back_answerlist);
        answerRv = (RecyclerView) findViewById(R.id.recyclerview_answerlist);
        nodataRl = (RelativeLayout) findViewById(R.id.rl_nodata_answerlist);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefresh_answerlist);
        addTv = (TextView) findViewById(R.id.tv_answerlist_add);
        titleTv = (TextView) findViewById(R.id.tv_answerlist_title);

        // Vertical layout with scrolling enabled; the orientation is given to the constructor and
        // set once more on the next line.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        answerRv.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty ArrayList, so dataList is non-null from the start.
        // Later pages are appended to this same list instance.
        answerListAdapter = new AnswerListAdapter(new ArrayList<KeyAnswerBean.KeyAnswer>());
        answerRv.setAdapter(answerListAdapter);

        // Automatic load-more is off, so a further page is requested only when the user pulls up
        // at the end of the list.
        refreshLayout.setEnableAutoLoadMore(false);
        // The category id must be read before the first request, because doGeAnswerList sends it
        // with every list call.
        idStr = getIntent().getStringExtra("id");
        String titleStr = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
        }

        // The first load uses page 1 and ten rows per page, the same values that refresh resets
        // to.
        page = 1;
        pagesize = 10;
        doGeAnswerList(page);
    }

    private void initEventListener() {

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswerListActivity.this.finish();
            }
        });

        // Pull-to-refresh follows the same steps as refreshAnswerList: reset page and islast,
        // empty the list, notify the adapter, then request page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                islast = false;
                if (null != answerListAdapter.dataList) {
                    // Clears the list in place, so the adapter keeps the same instance. The
                    // adapter is notified at once, so no row past the new end is bound.
                    answerListAdapter.dataList.removeAll(answerListAdapter.dataList);
                    answerListAdapter.notifyDataSetChanged();
                }
                doGeAnswerList(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is advanced before the request is sent and stepped back if the request
                // fails. Rows are appended in the order the responses arrive.
                page++;
                doGeAnswerList(page);
            }
        });

        addTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*显示添加自动问答的弹窗*/
                showAddAnswerDialog(1, "", "", "");
            }
        });

    }

    //type : 1 添加   2 修改
    private void showAddAnswerDialog(final int type, String str_contnet, String str_answer, final String str_id) {
        // A new dialog is built on each call. With type 2 both fields are prefilled with the row's
        // keyword and answer, and str_id carries that row's id into the edit request. With type 1
        // the fields stay empty and str_id is not used.
        addAnswerDialog = new Dialog(AnswerListActivity.this);
        addAnswerDialog.setContentView(R.layout.dialog_addanswer);
        Window window = addAnswerDialog.getWindow();
        final EditText contentEditText = (EditText) window.findViewById(R.id.et_dialogaddanswer_key);
        final EditText answerEditText = (EditText) window.findViewById(R.id.et_dialogaddanswer_answer);
        TextView cancledTv = (TextView) window.findViewById(R.id.tv_dialogaddanswer_cancel);
        TextView sureTv = (TextView) window.findViewById(R.id.tv_dialogaddanswer_sure);
        // The dialog is 90% of the display width and centred. For example, a display 1080 px wide
        // gives 1080 × 0.9 = 972 px after the int cast.
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        params.gravity = Gravity.CENTER;
        if (type == 2) {
            contentEditText.setText(str_contnet);
            answerEditText.setText(str_answer);
        }

        cancledTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAnswerDialog.dismiss();
            }
        });

        // The keyword is checked first and then the answer, and each empty field shows its own
        // toast. Only when both are non-empty is a request sent. The dialog stays open until a
        // "0000" reply closes it, so a failed request leaves the typed text in place.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr = contentEditText.getText().toString();
                String answerStr = answerEditText.getText().toString();
                if (TextUtils.isEmpty(contentStr)) {
                    CommUtils.showToast("请输入关键词");
                } else if (TextUtils.isEmpty(answerStr)) {
                    CommUtils.showToast("请输入答案");
                } else {
                    if (type == 1) {
                        doAddType(contentStr, answerStr);//添加
                    } else {
                        doEditType(contentStr, answerStr, str_id);
                    }
                }
            }
        });

        // The layout params changed above are applied to the window just before show(). The
        // background drawable is cleared first.
        addAnswerDialog.getWindow().setBackgroundDrawable(null);
        window.setAttributes(params);
        addAnswerDialog.show();
    }


    /**
     * Builds the add form from the keyword, the answer and the category id in idStr. It reads the
     * token from preferences and hands both to postAddType.
     */
    public void doAddType(String keyStr, String answerStr) {
        //添加自动问答
        Map<String, String> map_pwd = new HashMap<>();
        map_pwd.put("question_keyword", keyStr);
        map_pwd.put("answer", answerStr);
        map_pwd.put("problem_type", idStr);
        String token = CommUtils.getPreference("token");
        postAddType(map_pwd, token);
    }

    /**
     * Shows the loading dialog and then posts to the add endpoint. On "0000" it closes the add
     * dialog, reloads the list from page 1 and shows the server message. On "1414" or "1313" it
     * shows the message and logs out. Any other code only shows the message. The loading dialog is
     * dismissed in every branch and also on network failure.
     */
    private void postAddType(Map parmas, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/addQuestionAnswer"),
                token,
                parmas,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求添加问答类型 ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                        if (resultBean.getResultCode().equals("0000")) {
                            //成功
                            if (null != addAnswerDialog) {
                                if (addAnswerDialog.isShowing()) {
                                    addAnswerDialog.dismiss();
                                }
                            }
                            refreshAnswerList();
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else if (resultBean.getResultCode().equals("1414") ||
                                resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            //不为正常情况下，登出
                            LogoutUtils.Logout(AnswerListActivity.this);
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
     * Builds the same fields as doAddType and adds the id of the row being edited. That id comes
     * from the row passed to showAddAnswerDialog with type 2.
     */
    public void doEditType(String keyStr, String answerStr, String id) {
        //修改自动问答
        Map<String, String> map_pwd = new HashMap<>();
        map_pwd.put("question_keyword", keyStr);
        map_pwd.put("answer", answerStr);
        map_pwd.put("problem_type", idStr);
        map_pwd.put("id", id);
        String token = CommUtils.getPreference("token");
        postEditType(map_pwd, token);
    }

    /**
     * Handles the reply to the update endpoint with the same branches as postAddType: "0000"
     * closes the dialog and reloads, "1414" and "1313" log out, any other code only shows the
     * message.
     */
    private void postEditType(Map parmas, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/updateQuestionAnswer"),
                token,
                parmas,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求修改问答类型 ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                        if (resultBean.getResultCode().equals("0000")) {
                            //成功
                            if (null != addAnswerDialog) {
                                if (addAnswerDialog.isShowing()) {
                                    addAnswerDialog.dismiss();
                                }
                            }
                            refreshAnswerList();
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else if (resultBean.getResultCode().equals("1414") ||
                                resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            //不为正常情况下，登出
                            LogoutUtils.Logout(AnswerListActivity.this);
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
     * The parameter idStr hides the field of the same name. The id sent for deletion is therefore
     * the row's id, not the category id.
     */
    protected void showSimpleDialog(final String idStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AnswerListActivity.this);
        builder.setTitle("确定删除？");
        // The cancel button has no listener, so it only closes the dialog. Only the confirm button
        // sends the delete request.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteType(idStr);
            }
        });
        builder.create().show();
    }

    /**
     * A delete sends only the row id, with the token read from preferences.
     */
    public void doDeleteType(String idStr) {
        //删除自动问答
        Map<String, String> map_pwd = new HashMap<>();
        map_pwd.put("id", idStr);
        String token = CommUtils.getPreference("token");
        postDeleteType(map_pwd, token);
    }

    /**
     * Posts to the delete endpoint and handles the reply with the same branches as postAddType. On
     * "0000" the list reloads from page 1, so the deleted row disappears.
     */
    private void postDeleteType(Map parmas, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/deleteQuestionAnswer"),
                token,
                parmas,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求修改问答类型 ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                        if (resultBean.getResultCode().equals("0000")) {
                            //成功
                            if (null != addAnswerDialog) {
                                if (addAnswerDialog.isShowing()) {
                                    addAnswerDialog.dismiss();
                                }
                            }
                            refreshAnswerList();
                            CommUtils.showToast(resultBean.getResultMsg());
                        } else if (resultBean.getResultCode().equals("1414") ||
                                resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            //不为正常情况下，登出
                            LogoutUtils.Logout(AnswerListActivity.this);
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
     * Runs after a successful add, edit or delete. It resets the paging state and empties the list
     * in place before asking for page 1, so the reply builds a fresh list rather than adding to
     * the old one.
     */
    private void refreshAnswerList() {
        page = 1;
        islast = false;
        if (null != answerListAdapter.dataList) {
            answerListAdapter.dataList.removeAll(answerListAdapter.dataList);
            answerListAdapter.notifyDataSetChanged();
        }
        doGeAnswerList(page);
    }


    /**
     * Sends the page number and page size as strings. For example, a second load-more after the
     * first page sends pageNo "3" and pageSize "10", together with the category id.
     */
    public void doGeAnswerList(int pageNO) {

        //获取自动问答列表
        Map<String, String> map_pwd = new HashMap<>();
        map_pwd.put("problemTypeId", idStr);
        map_pwd.put("pageNo", "" + pageNO);
        map_pwd.put("pageSize", "" + pagesize);
        String token = CommUtils.getPreference("token");
        getAnswerList(map_pwd, token);
    }

    /**
     * The same callback serves the first load, refresh and load-more. That is why every branch
     * ends both the refresh and the load-more animations.
     */
    private void getAnswerList(Map parmas, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/getQuestionAnswerList"),
                token,
                parmas,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求自动问答类型  " + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                        if (resultBean.getResultCode().equals("0000")) {
                            //成功
                            KeyAnswerBean keyAnswerBean = JSON.parseObject(resultBean.getResultInfo(), KeyAnswerBean.class);
                            if (keyAnswerBean.getList().size() > 0) {
                                if (null == answerListAdapter.dataList) {
                                    CommLogger.d("null == typeActAdapter.list");
                                    answerListAdapter.dataList = keyAnswerBean.getList();
                                    // An is_last value of 0 marks the last page. This branch runs
                                    // only if dataList was null, and then the reply's list becomes
                                    // dataList itself.
                                    if (keyAnswerBean.getIs_last() == 0) {
                                        //最后一页
                                        islast = true;
                                    }
                                } else {
                                    // Example: page 1 brings 10 rows with is_last 1, and they are
                                    // appended. Load-more asks for page 2, which brings 4 rows
                                    // with is_last 0; they are appended and islast becomes true.
                                    // If another last page arrives while islast is already true,
                                    // its rows are dropped and "没有更多数据" is shown.
                                    if (keyAnswerBean.getIs_last() == 0) {
                                        //最后一页
                                        if (islast) { //如果之前已经有最后一页
                                            CommUtils.showToast("没有更多数据");
                                        } else {
                                            answerListAdapter.dataList.addAll(keyAnswerBean.getList());
                                        }
                                        islast = true;
                                    } else {
                                        answerListAdapter.dataList.addAll(keyAnswerBean.getList());
                                    }
                                }
                                // The adapter is notified once after the merge, whether the rows
                                // were appended or dropped.
                                answerListAdapter.notifyDataSetChanged();
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();

                                // When the last page has been reached, the footer is switched to
                                // its no-more-data state after the normal load-more finish.
                                if (islast) {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                // A non-empty page always shows the list and hides the no-data
                                // view, even after an earlier empty reply had hidden the list.
                                nodataRl.setVisibility(View.GONE);
                                answerRv.setVisibility(View.VISIBLE);

                            } else {
                                // An empty page hides the list and shows the no-data view only
                                // when no rows are loaded; a load-more beyond the last page keeps
                                // them.
                                if (answerListAdapter.dataList == null || answerListAdapter.dataList.isEmpty()) {
                                    nodataRl.setVisibility(View.VISIBLE);
                                    answerRv.setVisibility(View.GONE);
                                }
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }

                        } else if (resultBean.getResultCode().equals("1414") ||
                                resultBean.getResultCode().equals("1313")) {
                            // The server message is shown and both animations are stopped before
                            // logging out. The page number is not stepped back in this branch.
                            CommUtils.showToast(resultBean.getResultMsg());
                            //不为正常情况下，登出
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            LogoutUtils.Logout(AnswerListActivity.this);
                        } else {
                            // For any other code, a load-more that was rejected gives back its
                            // page step, so the next pull asks for the same page again.
                            CommUtils.showToast(resultBean.getResultMsg());
                            if (page > 1) {
                                page--;
                            }
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // On network failure the page step is given back. For example, a load-more
                        // from page 2 that fails leaves page at 2 again. On page 1 it stays 1.
                        if (page > 1) {
                            page--;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (null != loadingDialog && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * dataList is public because the activity reads, clears, replaces and appends to it directly;
     * after each change the activity calls notifyDataSetChanged itself.
     */
    private class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.ViewHolder> {
        public List<KeyAnswerBean.KeyAnswer> dataList;

        private AnswerListAdapter(List<KeyAnswerBean.KeyAnswer> dataList) {
            this.dataList = dataList;
        }

        @Override
        public AnswerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answerlist, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows are recycled, so visibility is set back to visible on every bind.
            holder.itemView.setVisibility(View.VISIBLE);
            // The row is captured as a final local, so the edit and delete listeners act on the
            // row bound at this position.
            final KeyAnswerBean.KeyAnswer keyAnswer = dataList.get(position);

            holder.keyTv.setText("关键词：" + keyAnswer.getQuestion_keyword());
            holder.answerTv.setText("回答：" + keyAnswer.getAnswer());

            // The row itself gets a listener that does nothing. Only the edit and delete buttons
            // act.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Edit opens the dialog in type 2, prefilled with this row's keyword and answer, and
            // passes the row id for the update request.
            holder.editTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddAnswerDialog(2, keyAnswer.getQuestion_keyword(), keyAnswer.getAnswer(), keyAnswer.getId());
                }
            });

            // Delete first asks for confirmation. The delete request is sent only from the
            // dialog's confirm button.
            holder.deleteTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimpleDialog(keyAnswer.getId());
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so the RecyclerView shows nothing instead of
            // failing.
            return dataList == null ? 0 : dataList.size();
        }

        /**
         * Looks up the row's four text views once per inflated row, so each bind only sets text
         * and listeners.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView keyTv;
            TextView answerTv;
            TextView editTv;
            TextView deleteTv;

            public ViewHolder(View itemView) {
                super(itemView);
                keyTv = (TextView) itemView.findViewById(R.id.tv_itemanswerlist_key);
                answerTv = (TextView) itemView.findViewById(R.id.tv_itemanswerlist_answer);
                editTv = (TextView) itemView.findViewById(R.id.tv_itemanswerlist_edit);
                deleteTv = (TextView) itemView.findViewById(R.id.tv_itemanswerlist_delete);
            }
        }
    }
}
