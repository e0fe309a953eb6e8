/*
 * Lets the user edit the list of extra signup questions for an event and hands the finished list
 * back to the caller as JSON. Questions arrive as a JSON array in the "data" extra; the name and
 * phone entries are stripped out and the rest is shown by ActSignUpSetAdapter, whose dataList is
 * the only copy of the current list. The add row opens a bottom dialog that picks a question type
 * and starts AddSingleTextActivity or AddChooseActivity for a result. onActivityResult turns the
 * returned text and params into a new bean and appends it. The finish button puts fixed required
 * name and phone questions first and returns the whole list under "signupinfo".
 */
package com.ixrenia.official.kehuibao.activity;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ActSignupSetBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AutoLineLayoutManager;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.activity.singupinfo.AddChooseActivity;
import com.ixrenia.official.kehuibao.activity.singupinfo.AddSingleTextActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ActSignupSetActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private EditText nameEt, phoneEt;
    private RelativeLayout addRl;
    private RecyclerView itemRecyclerView;
    private ActSignUpSetAdapter actSignUpSetAdapter;
    private TextView finishTv;
    /**
     * Raw JSON from the "data" extra; when it is null or empty the screen starts with an empty
     * question list.
     */
    private String signupStr;
    /**
     * A new dialog is built on every tap of the add row, and this field always points to the
     * newest one, which the option listeners check before dismissing.
     */
    private Dialog chooseAddItemTypeDialog;
    /**
     * Each request code maps to a question type in onActivityResult: 801 to 1, 802 to 2, 803 to 3,
     * 804 to 4, 805 to 5 and 806 to 6.
     */
    final private int ADDSINGLETEXTREQUEST = 801, ADDMULTYTEXTREQUEST = 802, ADDSINGLECHOOSEREQUEST = 803,
            ADDMULTYCHOOSEREQUEST = 804,ADDDATEREQUEST=805,ADDNUMBERREQUEST=806;
    private LoadingDialog loadingDialog;
    private ImageView plusIv;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_actsignupset);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        // initView must run first, because initEventListener attaches listeners to the fields that
        // initView fills; in the reverse order those fields would still be null.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_actsignupset);
        plusIv = findViewById(R.id.iv_actsignupset_plus);
        plusIv.setColorFilter(getResources().getColor(R.color.act_green));
        nameEt = findViewById(R.id.et_actsignupset_name);
        phoneEt = findViewById(R.id.et_actsignupset_phone);
        addRl = findViewById(R.id.rl_actsignupset_add);
        itemRecyclerView = findViewById(R.id.recyclerview_actsignupset);
        finishTv = findViewById(R.id.tv_actsignupset_finish);

        signupStr = getIntent().getStringExtra("data");

        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, CustomLinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        itemRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty mutable list, so checkInput's addAll and the appends in
        // onActivityResult work even when no "data" extra was passed.
        actSignUpSetAdapter = new ActSignUpSetAdapter(new ArrayList<>());

        itemRecyclerView.setAdapter(actSignUpSetAdapter);

        // Example: data holding the 姓名 entry, the 手机 entry and a question "T1" leaves only T1 in
        // the adapter. checkInput always adds name and phone back, so without this filter each
        // edit round trip would duplicate them.
        if (!TextUtils.isEmpty(signupStr)) {
            List<ActSignupSetBean> signUpBeanList = JSON.parseArray(signupStr, ActSignupSetBean.class);
            List<ActSignupSetBean> tempbean = getAddedBean(signUpBeanList);
            // The existing adapter's list is replaced in place, so notifyDataSetChanged is needed
            // to redraw the rows.
            actSignUpSetAdapter.dataList = tempbean;
            actSignUpSetAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 过滤手机号和姓名
     */
    private List<ActSignupSetBean> getAddedBean(List<ActSignupSetBean> tempList) {
        // Keeps the input order, and keeps every entry whose title matches neither fixed title,
        // including repeated titles.
        List<ActSignupSetBean> addedBeanList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            // Both title checks must fail for an entry to be kept, so an entry titled with either
            // fixed title is dropped.
            if (!tempList.get(i).getTitle().equals("手机")) {
                if (!tempList.get(i).getTitle().equals("姓名")) {
                    addedBeanList.add(tempList.get(i));
                }
            }
        }
        return addedBeanList;
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showchooseDialog();
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });
    }

    /**
     * 在题目前加上必填的姓名和手机，返回报名信息
     */
    private void checkInput() {
        // The fixed entries use type 1 (single-line text), empty params and required 2, the value
        // the adapter shows as a checked "required" box.
        ActSignupSetBean phoneBean = new ActSignupSetBean();
        phoneBean.setType(1);
        phoneBean.setTitle("手机");
        phoneBean.setParams("");
        phoneBean.setRequired(2);

        ActSignupSetBean nameBean = new ActSignupSetBean();
        nameBean.setType(1);
        nameBean.setTitle("姓名");
        nameBean.setParams("");
        nameBean.setRequired(2);

        // Output order is name, phone, then the user's questions in display order. For example,
        // adapter rows [A, B] give [姓名, 手机, A, B].
        List<ActSignupSetBean> tempList = new ArrayList<>();
        tempList.add(nameBean);
        tempList.add(phoneBean);
        tempList.addAll(actSignUpSetAdapter.dataList);
        finishChooseSingleText(JSON.toJSONString(tempList));
    }

    /**
     * The caller reads the JSON under "signupinfo" with RESULT_OK. Leaving through the back row
     * finishes without setting a result, so the caller gets no list.
     */
    private void finishChooseSingleText(String infoString) {
        Intent intent = new Intent();
        intent.putExtra("signupinfo", infoString);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 弹窗选择要添加的题目类型
     */
    private void showchooseDialog() {
        // The dialog's content view is set before its views are looked up through the window, so
        // the finds below have something to search.
        chooseAddItemTypeDialog = new Dialog(this);
        chooseAddItemTypeDialog.setContentView(R.layout.dialog_chooseaddsignupsettype);

        Window window = chooseAddItemTypeDialog.getWindow();
        TextView singleTextTv = window.findViewById(R.id.tv_chooseaddsignupsettype_singletext);
        TextView multyTextTv = window.findViewById(R.id.tv_chooseaddsignupsettype_multytext);
        TextView singleChooseTv = window.findViewById(R.id.tv_chooseaddsignupsettype_singlechoose);
        TextView multyChooseTv = window.findViewById(R.id.tv_chooseaddsignupsettype_multychoose);
        TextView dateChooseTv = window.findViewById(R.id.tv_chooseaddsignupsettype_datechoose);
        TextView numberChooseTv = window.findViewById(R.id.tv_chooseaddsignupsettype_numberhoose);
        TextView cancelTv = window.findViewById(R.id.tv_chooseaddsignupsettype_cancel);

        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Makes the dialog as wide as the display and anchors it to the bottom edge.
        lp.width = display.getWidth() * 1;
        lp.gravity = Gravity.BOTTOM;

        chooseAddItemTypeDialog.getWindow().setBackgroundDrawable(null);//去掉边框
        // The changed width and gravity only take effect once the edited attributes are written
        // back to the window.
        window.setAttributes(lp);

        // 取消弹窗
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a dialog that is missing or already closed before dismissing it.
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
            }
        });


        //单行文本题目
        singleTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
                // The single-line, multi-line, date and number types all use
                // AddSingleTextActivity, told apart only by the "type" extra: "1", "2", "5" and
                // "6". The two choice types use AddChooseActivity with "1" and "2".
                Intent intent = new Intent(ActSignupSetActivity.this, AddSingleTextActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, ADDSINGLETEXTREQUEST);
            }
        });

        //多行文本题目
        multyTextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
                Intent intent = new Intent(ActSignupSetActivity.this, AddSingleTextActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, ADDMULTYTEXTREQUEST);
            }
        });

        //日期选择
        dateChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
                Intent intent = new Intent(ActSignupSetActivity.this, AddSingleTextActivity.class);
                intent.putExtra("type", "5");
                startActivityForResult(intent, ADDDATEREQUEST);
            }
        });

        //数字选择
        numberChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
                Intent intent = new Intent(ActSignupSetActivity.this, AddSingleTextActivity.class);
                intent.putExtra("type", "6");
                startActivityForResult(intent, ADDNUMBERREQUEST);
            }
        });

        //单项选择题目
        singleChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
                Intent intent = new Intent(ActSignupSetActivity.this, AddChooseActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, ADDSINGLECHOOSEREQUEST);
            }
        });

        // 多项选择题目
        multyChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chooseAddItemTypeDialog != null && chooseAddItemTypeDialog.isShowing()) {
                    chooseAddItemTypeDialog.dismiss();
                }
                Intent intent = new Intent(ActSignupSetActivity.this, AddChooseActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, ADDMULTYCHOOSEREQUEST);
            }
        });
        // The dialog is shown before its root layout is passed to CommUtils.slideToUp, so the view
        // belongs to a displayed window when it is handled.
        chooseAddItemTypeDialog.show();

        CommUtils.slideToUp(chooseAddItemTypeDialog.getWindow().findViewById(R.id.ll_chooseaddsignupsettype));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without RESULT_OK, such as a cancelled child screen, leave the list unchanged,
        // and the extras are read only on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDSINGLETEXTREQUEST:
                    // The returned "text" becomes the title. Text-like types store empty params
                    // and start with required 1, shown as an unchecked box.
                    String singletext = data.getExtras().getString("text");
                    CommLogger.d("添加单行文本：" + singletext);
                    ActSignupSetBean singleTextBean = new ActSignupSetBean();
                    singleTextBean.setType(1);
                    singleTextBean.setTitle(singletext);
                    singleTextBean.setParams("");
                    singleTextBean.setRequired(1);

                    // Copies the current list, appends the new bean and installs a fresh adapter.
                    // The field has to be reassigned because checkInput and the delete handler
                    // read the list through actSignUpSetAdapter.
                    List<ActSignupSetBean> itemList = new ArrayList<>();
                    itemList.addAll(actSignUpSetAdapter.dataList);
                    itemList.add(singleTextBean);
                    actSignUpSetAdapter = new ActSignUpSetAdapter(itemList);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);
                    actSignUpSetAdapter.notifyDataSetChanged();
                    break;
                case ADDMULTYTEXTREQUEST:
                    String multytext = data.getExtras().getString("text");
                    CommLogger.d("添加多行文本：" + multytext);
                    ActSignupSetBean multyTextBean = new ActSignupSetBean();
                    multyTextBean.setType(2);
                    multyTextBean.setTitle(multytext);
                    multyTextBean.setParams("");
                    multyTextBean.setRequired(1);

                    List<ActSignupSetBean> multylist = new ArrayList<>();
                    multylist.addAll(actSignUpSetAdapter.dataList);
                    multylist.add(multyTextBean);
                    actSignUpSetAdapter = new ActSignUpSetAdapter(multylist);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);
                    actSignUpSetAdapter.notifyDataSetChanged();
                    break;

                case ADDDATEREQUEST:
                    String dateText = data.getExtras().getString("text");
                    CommLogger.d("添加日期选择：" + dateText);
                    ActSignupSetBean multyDateBean = new ActSignupSetBean();
                    // A date question is stored as type 5 with no options.
                    multyDateBean.setType(5);
                    multyDateBean.setTitle(dateText);
                    multyDateBean.setParams("");
                    multyDateBean.setRequired(1);

                    List<ActSignupSetBean> datelist = new ArrayList<>();
                    datelist.addAll(actSignUpSetAdapter.dataList);
                    datelist.add(multyDateBean);
                    actSignUpSetAdapter = new ActSignUpSetAdapter(datelist);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);
                    actSignUpSetAdapter.notifyDataSetChanged();
                    break;

                case ADDNUMBERREQUEST:
                    String numberText = data.getExtras().getString("text");
                    CommLogger.d("添加数字选择：" + numberText);
                    ActSignupSetBean numberBean = new ActSignupSetBean();
                    // A number question is stored as type 6 with no options.
                    numberBean.setType(6);
                    numberBean.setTitle(numberText);
                    numberBean.setParams("");
                    numberBean.setRequired(1);

                    List<ActSignupSetBean> numberlist = new ArrayList<>();
                    numberlist.addAll(actSignUpSetAdapter.dataList);
                    numberlist.add(numberBean);
                    actSignUpSetAdapter = new ActSignUpSetAdapter(numberlist);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);
                    actSignUpSetAdapter.notifyDataSetChanged();
                    break;

                case ADDSINGLECHOOSEREQUEST:
                    String singlechoosetext = data.getExtras().getString("text");
                    // Choice types also keep the returned "params" string as is. The adapter later
                    // parses it as a JSON array of strings to list the options.
                    String singlechooseparams = data.getExtras().getString("params");
                    CommLogger.d("添加单项选择：" + singlechoosetext);
                    ActSignupSetBean singlechooseBean = new ActSignupSetBean();
                    singlechooseBean.setType(3);
                    singlechooseBean.setTitle(singlechoosetext);
                    singlechooseBean.setParams(singlechooseparams);
                    singlechooseBean.setRequired(1);

                    List<ActSignupSetBean> singlechooselist = new ArrayList<>();
                    singlechooselist.addAll(actSignUpSetAdapter.dataList);
                    singlechooselist.add(singlechooseBean);
                    actSignUpSetAdapter = new ActSignUpSetAdapter(singlechooselist);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);
                    actSignUpSetAdapter.notifyDataSetChanged();
                    break;

                case ADDMULTYCHOOSEREQUEST:
                    String multychoosetext = data.getExtras().getString("text");
                    String multychooseparams = data.getExtras().getString("params");
                    CommLogger.d("添加单项选择：" + multychoosetext);
                    ActSignupSetBean multychooseBean = new ActSignupSetBean();
                    // A multiple-choice question is stored as type 4. Type 3 is single choice, and
                    // only these two types show an option list.
                    multychooseBean.setType(4);
                    multychooseBean.setTitle(multychoosetext);
                    multychooseBean.setParams(multychooseparams);
                    multychooseBean.setRequired(1);

                    List<ActSignupSetBean> multychoolist = new ArrayList<>();
                    multychoolist.addAll(actSignUpSetAdapter.dataList);
                    multychoolist.add(multychooseBean);
                    actSignUpSetAdapter = new ActSignUpSetAdapter(multychoolist);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);
                    actSignUpSetAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 弹窗确认是否删除item
     */
    protected void showDeleteDialog() {
        // Builds a confirmation dialog whose cancel button has a null listener, so pressing it
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定删除？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }


    /**
     * 单项下拉和多项选择里面的选项
     */
    private class ActSignUpSetItemAdapter extends RecyclerView.Adapter<ActSignUpSetItemAdapter.ViewHolder> {
        /**
         * Option labels for one choice question, parsed from that question's params.
         */
        public List<String> dataList;

        private ActSignUpSetItemAdapter(List<String> dataList1) {
            dataList = dataList1;
        }


        @Override
        public ActSignUpSetItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actsignupsetitem, parent, false);
            ActSignUpSetItemAdapter.ViewHolder holder = new ActSignUpSetItemAdapter.ViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(@NonNull ActSignUpSetItemAdapter.ViewHolder holder, int position) {
            String item = dataList.get(position);
            // The string concatenation turns a null entry into the text "null" instead of
            // throwing.
            holder.typeTv.setText("" + item);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView typeTv;

            public ViewHolder(View itemView) {
                super(itemView);
                typeTv = itemView.findViewById(R.id.tv_itemactsignupsetitem_text);
            }
        }
    }


    /**
     * 活动报名信息设置---添加的题目列表
     */
    private class ActSignUpSetAdapter extends RecyclerView.Adapter<ActSignUpSetAdapter.ViewHolder> {
        /**
         * This is the live question list. The checkbox listener changes its beans in place, and
         * checkInput serializes exactly what is here.
         */
        public List<ActSignupSetBean> dataList;

        private ActSignUpSetAdapter(List<ActSignupSetBean> dataList1) {
            dataList = dataList1;
        }

        @Override
        public ActSignUpSetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actsignupset, parent, false);
            ActSignUpSetAdapter.ViewHolder holder = new ActSignUpSetAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ActSignUpSetAdapter.ViewHolder holder, int position) {
            ActSignupSetBean actSignUpSetBean = dataList.get(position);
            holder.typeTv.setText("" + actSignUpSetBean.getTitle());

            // Only types 3 and 4 show the nested option list. Every other type hides it, so a
            // recycled holder never keeps the previous row's options visible.
            if (actSignUpSetBean.getType() == 3 || actSignUpSetBean.getType() == 4) {
                holder.itemRecyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and option adapter are created on every bind, so each row
                // shows the options of its own bean.
                List<String> itemList = JSON.parseArray(actSignUpSetBean.getParams(), String.class);
                AutoLineLayoutManager autoLineLayoutManager = new AutoLineLayoutManager();
                autoLineLayoutManager.setAutoMeasureEnabled(true);
                holder.itemRecyclerView.setLayoutManager(autoLineLayoutManager);
                ActSignUpSetItemAdapter itemadapter = new ActSignUpSetItemAdapter(itemList);
                holder.itemRecyclerView.setAdapter(itemadapter);
            } else {
                holder.itemRecyclerView.setVisibility(View.GONE);
            }

            //是否设置为必填
            holder.mustCb.setOnCheckedChangeListener(null);
            // Only the value 2 counts as required; any other value shows an unchecked box.
            if (actSignUpSetBean.getRequired() == 2) {
                holder.mustCb.setChecked(true);
            } else {
                holder.mustCb.setChecked(false);
            }

            holder.mustCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The checkbox writes 2 when checked and 1 when unchecked straight into the
                    // bean, so the change is kept without rebuilding the list.
                    if (b) {
                        actSignUpSetBean.setRequired(2);
                    } else {
                        actSignUpSetBean.setRequired(1);
                    }
                }
            });

            //删除本题item
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time and is only logged; the row is
                    // removed by bean object, not by index.
                    CommLogger.d("删除的item" + position);

                    // List.remove(Object) drops the first element equal to this bean from the
                    // shared list before the copy is made.
                    dataList.remove(actSignUpSetBean);
                    List<ActSignupSetBean> dellist = new ArrayList<>();
                    dellist.addAll(dataList);
                    // The reduced copy becomes the activity's current adapter, so later adds and
                    // checkInput start from the list without the deleted question.
                    actSignUpSetAdapter = new ActSignUpSetAdapter(dellist);
                    itemRecyclerView.setAdapter(actSignUpSetAdapter);

                    ActSignUpSetAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView typeTv,idTv;
            RecyclerView itemRecyclerView;
            ImageView deleteIv;
            CheckBox mustCb;

            /**
             * Child views are looked up once per holder and reused across binds.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                typeTv = itemView.findViewById(R.id.tv_itemactsignupset_type);
                deleteIv = itemView.findViewById(R.id.iv_itemactsignupset_delete);
                itemRecyclerView = itemView.findViewById(R.id.recyclerview_itemactsignupset);
                mustCb = itemView.findViewById(R.id.cb_itemactsignupset_must);
                idTv = itemView.findViewById(R.id.tv_itemactsignupset_id);
            }
        }
    }
}
