/*
 * Lets the user compose a single- or multiple-choice question and returns it to the calling
 * activity. The "type" intent extra picks the title and hint. The option list starts with four
 * empty beans held in the inner adapter's dataList. Adding or deleting an option copies the list
 * into a fresh adapter, which replaces both the field and the RecyclerView's adapter, so the outer
 * methods always read the current list through itemChooseAdapter. On finish the question text is
 * checked, focus is cleared so pending option edits reach their beans, and the option texts go
 * back as a JSON array with RESULT_OK under "params", next to the question under "text".
 */
package com.ixrenia.official.kehuibao.activity.singupinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixrenia.official.kehuibao.Bean.ItemAddChooseBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class AddChooseActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private RecyclerView itemRecyclerView;
    private EditText contentEt;
    private TextView finishTv;
    private TextView titleTv;
    private ImageView plusIv;
    private RelativeLayout addRl;

    /**
     * Raw "type" extra: "1" means single choice, and any other string is treated as multiple
     * choice.
     */
    private String typeStr;
    /**
     * The adapter currently on screen; it is replaced whenever an option is added or deleted, and
     * it is the only source getOptionParams reads.
     */
    private ItemChooseAdapter itemChooseAdapter;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addchoose);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(AddChooseActivity.this);

        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_addchoose);
        itemRecyclerView = findViewById(R.id.recyclerview_addchoose);
        contentEt = findViewById(R.id.et_addchoose);
        finishTv = findViewById(R.id.tv_addchoose_finish);
        titleTv = findViewById(R.id.tv_addchoose_title);
        plusIv = findViewById(R.id.iv_addchoose_plus);
        addRl = findViewById(R.id.rl_addchoose_plus);
        plusIv.setColorFilter(getResources().getColor(R.color.act_green));

        typeStr = getIntent().getStringExtra("type");
        // Type "1" gives the title 单选问题 and a matching hint, while "2" or any other string falls
        // to the multiple-choice branch.
        if (typeStr.equals("1")) {
            titleTv.setText("单选问题");
            contentEt.setHint("请输入单选问题");
        } else {
            titleTv.setText("多选问题");
            contentEt.setHint("请输入多选问题");
        }

        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(AddChooseActivity.this,
                LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        itemRecyclerView.setLayoutManager(customLinearLayoutManager);
        // Starts with an empty list so the RecyclerView has an adapter before the four default
        // options are attached below.
        itemChooseAdapter = new ItemChooseAdapter(new ArrayList<>());
        itemRecyclerView.setAdapter(itemChooseAdapter);

        List<ItemAddChooseBean> itemAddChooseBeanList = new ArrayList<>();
        ItemAddChooseBean itemAddChooseBean1 = new ItemAddChooseBean();
        // Content is set to "" rather than left unset, because binding appends "" to the content
        // and a null would show up as the text null instead of the hint.
        itemAddChooseBean1.setId(GetRandomKey.getRandomnumber(8));
        itemAddChooseBean1.setContent("");
        ItemAddChooseBean itemAddChooseBean2 = new ItemAddChooseBean();
        itemAddChooseBean2.setId(GetRandomKey.getRandomnumber(8));
        itemAddChooseBean2.setContent("");
        ItemAddChooseBean itemAddChooseBean3 = new ItemAddChooseBean();
        itemAddChooseBean3.setId(GetRandomKey.getRandomnumber(8));
        itemAddChooseBean3.setContent("");
        ItemAddChooseBean itemAddChooseBean4 = new ItemAddChooseBean();
        itemAddChooseBean4.setId(GetRandomKey.getRandomnumber(8));
        itemAddChooseBean4.setContent("");
        itemAddChooseBeanList.add(itemAddChooseBean1);
        itemAddChooseBeanList.add(itemAddChooseBean2);
        itemAddChooseBeanList.add(itemAddChooseBean3);
        itemAddChooseBeanList.add(itemAddChooseBean4);
        // Assigning the list directly replaces the adapter's empty list, and notifyDataSetChanged
        // then draws the four rows.
        itemChooseAdapter.dataList = itemAddChooseBeanList;
        itemChooseAdapter.notifyDataSetChanged();
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddChooseActivity.this.finish();
            }
        });

        addRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemAddChooseBean itemAddChooseBean = new ItemAddChooseBean();
                itemAddChooseBean.setId(GetRandomKey.getRandomnumber(8));
                itemAddChooseBean.setContent("");
                // Copies the current beans so the new option is appended to a new list; existing
                // beans, and any text already saved into them, are carried over by reference.
                List<ItemAddChooseBean> itemAddChooseBeanList = new ArrayList<>();
                itemAddChooseBeanList.addAll(itemChooseAdapter.dataList);
                itemAddChooseBeanList.add(itemAddChooseBean);
                // A new adapter is installed instead of notifying the old one. The field is
                // reassigned so that getOptionParams reads this new list.
                itemChooseAdapter = new ItemChooseAdapter(itemAddChooseBeanList);
                itemRecyclerView.setAdapter(itemChooseAdapter);
                itemChooseAdapter.notifyDataSetChanged();
            }
        });

        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    //判断格式
    private void checkInput(){
        String content = contentEt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CommUtils.showToast("请输入问题");
            return;
        }

        // An option's text reaches its bean only when its field loses focus, so focus must be
        // cleared first. Otherwise the option being edited would still read as empty or stale in
        // getOptionParams.
        itemRecyclerView.clearFocus();

        String paramStr = getOptionParams();
        // A null result means some option is empty. getOptionParams has already shown a toast, so the
        // screen stays open.
        if (paramStr != null) {
            // Calls getOptionParams a second time only to log it; nothing changes between the two
            // calls, so it rebuilds the same string.
            CommLogger.d("完成单选多选：" + getOptionParams());
            finishChooseSingleText(content, paramStr);
        }
    }

    //完成选择
    private void finishChooseSingleText(String text, String params){
        // The question goes back under "text" and the JSON array of option strings under "params";
        // for example, options A and B give ["A","B"].
        Intent intent = new Intent();
        intent.putExtra("text", text);
        intent.putExtra("params", params);
        AddChooseActivity.this.setResult(Activity.RESULT_OK, intent);
        AddChooseActivity.this.finish();
    }

    private String getOptionParams(){
        List<String> Contents = new ArrayList<>();
        // Walks the options in display order. The first empty one stops the loop with the toast
        // 请完善问题 and returns null, so no partial list is returned; for example, options "A", "",
        // "C" produce the toast and null.
        for (int i = 0; i < itemChooseAdapter.dataList.size(); i++) {
            String content = itemChooseAdapter.dataList.get(i).getContent();
            if (TextUtils.isEmpty(content)) {
                CommUtils.showToast("请完善问题");
                return null;
            }
            Contents.add(itemChooseAdapter.dataList.get(i).getContent());
        }
        // fastjson serializes the list of strings as a JSON array string.
        return JSON.toJSONString(Contents);
    }


    /**
     * Inner, non-static class, so its delete handler can reassign the activity's itemChooseAdapter
     * and replace the adapter on itemRecyclerView.
     */
    private class ItemChooseAdapter extends RecyclerView.Adapter<ItemChooseAdapter.ViewHolder> {
        public ItemChooseAdapter(List<ItemAddChooseBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * Public so the activity can attach the initial list and read the options directly.
         */
        public List<ItemAddChooseBean> dataList;


        @NonNull
        @Override
        public ItemChooseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addchoose, parent, false);
            ItemChooseAdapter.ViewHolder viewHolder = new ItemChooseAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemChooseAdapter.ViewHolder holder, int position) {
            ItemAddChooseBean itemAddChooseBean = dataList.get(position);
            // Rebinding refills the field from the bean, so typed text survives a rebind only if
            // the focus listener saved it first.
            holder.itemContentEt.setText(itemAddChooseBean.getContent() + "");
            // Hints number rows from one; position 0 shows 选项1.
            holder.itemContentEt.setHint("选项" + (position + 1));
            // The listener captures this row's bean and copies the text into it only when the
            // field loses focus, not on every keystroke.
            holder.itemContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        itemAddChooseBean.setContent(holder.itemContentEt.getText().toString());
                    }
                }
            });

            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the bean captured at bind time rather than the one at a position,
                    // then installs a fresh adapter the same way the add button does, so the field
                    // and getOptionParams see the shorter list. Deleting the second of four
                    // options leaves three, with hints 选项1 to 选项3.
                    dataList.remove(itemAddChooseBean);
                    List<ItemAddChooseBean> itemAddChooseBeanList = new ArrayList<>();
                    itemAddChooseBeanList.addAll(dataList);
                    itemChooseAdapter = new ItemChooseAdapter(itemAddChooseBeanList);
                    itemRecyclerView.setAdapter(itemChooseAdapter);
                    notifyDataSetChanged();
                }
            });
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            EditText itemContentEt;
            ImageView deleteIv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                deleteIv = itemView.findViewById(R.id.iv_itemaddchoose_delete);
                itemContentEt = itemView.findViewById(R.id.et_itemaddchoose_content);
            }
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (dataList == null) ? 0 : dataList.size();
        }
    }
}
