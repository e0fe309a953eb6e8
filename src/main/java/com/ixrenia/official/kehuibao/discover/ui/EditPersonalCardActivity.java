/*
 * Lets the user view and edit a personal card. On creation it fetches the stored card over the
 * network, spreads its JSON fields into fixed text fields plus a list of user-defined name/content
 * rows, and on save rebuilds the JSON strings and posts them back. The user-defined rows live in
 * two parallel structures: the list addpersonalitemBeanspublic shown by AddpersonalInfoAdapter,
 * and the JSONObject jsonObjectpublic that is merged into the saved contact JSON. The add dialog,
 * each row's delete button and each row's text watcher all update both. The intro field's touch
 * handling lets it scroll its own text inside the page.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.AddpersonalitemBean;
import com.ixrenia.official.kehuibao.Bean.PersonalCardBean;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalCardActivity extends AppCompatActivity implements View.OnTouchListener {
    private LinearLayout backLl;
    private EditText nameEt,phoneEt,wechatEt,emailEt,tiktokEt,kuaishouEt,zhihuEt,companyEt,positionEt,webaddressEt,introduceEt;
    private RelativeLayout saveRl;
    private LoadingDialog loadingDialog;
    /**
     * Rows for user-defined items. After a successful fetch the adapter's dataList points to this
     * same list, so changes made here show once notifyDataSetChanged runs.
     */
    private List<AddpersonalitemBean> addpersonalitemBeanspublic=new ArrayList<>();
    /**
     * Name-to-content map of the user-defined items, kept in step with addpersonalitemBeanspublic
     * and merged into the contact JSON on save. A key here overrides a fixed contact key of the
     * same name, because combineJson writes it last.
     */
    private JSONObject jsonObjectpublic =new JSONObject();
    private TextView addItemTv;
    private RecyclerView additemRecyclerview;
    private AddpersonalInfoAdapter addpersonalInfoAdapter;
    /**
     * Recreated on each showDialog call.
     */
    private Dialog addItemDialog;

    /**
     * The loading dialog must exist before initView runs, because initView immediately starts the
     * card fetch, which calls loadingDialog.show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_editpersonalcard);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog=LoadingDialog.getInstance(this);

        initView();
        initEventListener();
    }

    private void initView(){
        backLl=(LinearLayout)findViewById(R.id.ll_back_editpersonalcard);
        introduceEt=(EditText)findViewById(R.id.et_editpersonalcard_intro);
        nameEt=(EditText)findViewById(R.id.et_editpersonalcard_name);
        phoneEt=(EditText)findViewById(R.id.et_editpersonalcard_phone);
        wechatEt=(EditText)findViewById(R.id.et_editpersonalcard_wechat);
        emailEt=(EditText)findViewById(R.id.et_editpersonalcard_email);
        tiktokEt=(EditText)findViewById(R.id.et_editpersonalcard_tiktok);
        kuaishouEt=(EditText)findViewById(R.id.et_editpersonalcard_kuaishou);
        zhihuEt=(EditText)findViewById(R.id.et_editpersonalcard_zhihu);
        companyEt=(EditText)findViewById(R.id.et_editpersonalcard_company);
        positionEt=(EditText)findViewById(R.id.et_editpersonalcard_position);
        webaddressEt=(EditText)findViewById(R.id.et_editpersonalcard_web);
        saveRl=(RelativeLayout) findViewById(R.id.rl_savepersonalcardinfo);
        addItemTv=(TextView)findViewById(R.id.tv_editpersonalcard_additem);
        additemRecyclerview=(RecyclerView)findViewById(R.id.recyclerview_addpersonalitem);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(this, LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(false);//是否滑动
        additemRecyclerview.setLayoutManager(linearLayoutManager);
        // Starts with an empty list; the fetch callback swaps in the parsed rows.
        addpersonalInfoAdapter=new AddpersonalInfoAdapter(new ArrayList<>());
        additemRecyclerview.setAdapter(addpersonalInfoAdapter);

        //获取个人名片信息
        getPersonalcardInfo();
    }

    /**
     * Wires back to finish(), save to checkInput, the add-item text to the dialog, and the intro
     * field to this activity's onTouch.
     */
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        introduceEt.setOnTouchListener(this);
        saveRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        addItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    /**
     * Collects every field and splits them into the three payloads the server stores. Name and
     * phone are sent as plain strings. The five fixed contact keys plus all user-defined items
     * become one JSON string (card_info), and company, position and website become another
     * (card_company). Empty fields are sent as empty strings, not left out. A JSON error is only
     * printed, so nothing is posted in that case.
     */
    private void checkInput(){
        String name,phone,wechat,email,tiktok,kuaishou,zhihu,company,position,webaddress,introduce;
        name=nameEt.getText().toString();
        phone=phoneEt.getText().toString();
        wechat=wechatEt.getText().toString();
        email=emailEt.getText().toString();
        tiktok=tiktokEt.getText().toString();
        kuaishou=kuaishouEt.getText().toString();
        zhihu=zhihuEt.getText().toString();
        company=companyEt.getText().toString();
        position=positionEt.getText().toString();
        webaddress=webaddressEt.getText().toString();
        introduce=introduceEt.getText().toString();
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("微信",wechat);
            jsonObject.put("邮箱",email);
            jsonObject.put("抖音",tiktok);
            jsonObject.put("快手",kuaishou);
            jsonObject.put("知乎",zhihu);
            //合并动态生成控件的值
            JSONObject newjsonObject=combineJson(jsonObject,jsonObjectpublic);
            // Logs the merged contact JSON, user-defined items included.
            CommLogger.d("编辑个人信息json 合并后 ="+newjsonObject.toString());

            JSONObject jsonObject2=new JSONObject();
            jsonObject2.put("公司",company);
            jsonObject2.put("职位",position);
            jsonObject2.put("官网",webaddress);
            getSavePersonalcardInfo(name,phone,newjsonObject.toString(),jsonObject2.toString(),introduce);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *合并json ,otherJson合并到mainJson里面
     *
     */
    private JSONObject combineJson(JSONObject mainJson, JSONObject otherJson) throws JSONException {
        // Copies every key of otherJson into mainJson, overwriting equal keys, and returns
        // mainJson itself rather than a copy. For example, main {A:"1"} and other {A:"2",B:"3"}
        // give {A:"2",B:"3"}.
        Iterator it = otherJson.keys();
        while (it.hasNext()){
            String key = (String) it.next();
            // optString turns each value into its string form, so a non-string value from
            // otherJson lands in mainJson as text.
            mainJson.put(key,otherJson.optString(key));
        }
        return mainJson;
    }

    /**
     * Returns the top-level keys of a JSON object string, in HashMap iteration order.
     */
    private List<String> getJsonarryKeys(String str){
        List<String> list=new ArrayList<>();
        Map<String, Object> map = JSON.parseObject(str, HashMap.class);
        Iterator<String> i=map.keySet().iterator();
        while(i.hasNext()){
            String  k=i.next();
            list.add(k);
        }
        return list;
    }

    /**
     * Picks the user-defined items out of a card_info string. Every key other than the five fixed
     * contact keys becomes a row bean and is also written into jsonObjectpublic, so a later save
     * sends it back. Row order follows HashMap iteration, not the order of keys in the string. For
     * a string holding the fixed keys plus "Blog":"x", the result is one row named Blog with
     * content x.
     */
    private List<AddpersonalitemBean> getJsonarryWithKeys(String str){
        CommLogger.d("str1==："+str);
        List<AddpersonalitemBean> list=new ArrayList<>();
        // The parse uses fastjson while jsonObjectpublic is org.json. Each value goes into
        // jsonObjectpublic as parsed, and into the bean as its toString.
        Map<String, Object> map = JSON.parseObject(str, HashMap.class);
        Iterator<String> i=map.keySet().iterator();
        while(i.hasNext()){
            String  k=i.next();
            if(!k.equals("微信")&&!k.equals("邮箱")&&!k.equals("抖音")&&!k.equals("快手")&&!k.equals("知乎")){
                try {
                    jsonObjectpublic.put(k,map.get(k));
                }catch (JSONException e){
                    e.printStackTrace();
                }
                AddpersonalitemBean bean=new AddpersonalitemBean();
                bean.setName(k);
                bean.setContent(map.get(k).toString());
                list.add(bean);
            }
        }
        return list;
    }

    /**编辑名片信息 保存
     *     card_name	string	名字
     *     card_mobile	string	手机号
     *     card_info	string	信息
     *     card_company	string	工作信息
     *     card_introduce	string	简介
     */
    public void getSavePersonalcardInfo(String name, String phone, String info, String company, String introduce) {
        // Form fields for the save request; info and company are the JSON strings built in
        // checkInput.
        Map map = new HashMap();
        map.put("card_name", name);
        map.put("card_mobile", phone);
        map.put("card_info", info);
        map.put("card_company", company);
        map.put("card_introduce", introduce);
        // The saved token is passed to NetRequest alongside the form map.
        String token = CommUtils.getPreference("token");
        postSavePersonalCardinfo(map, token);
    }
    /**
     * Posts the edited card. The loading dialog shown here is dismissed on every result code and
     * on network failure.
     */
    private void postSavePersonalCardinfo(Map map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/setCardInfo/v1"),token, map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean bean= JSON.parseObject(data,ResultBean.class);
                CommLogger.d("请求编辑保存个人名片信息  ===status: " +bean.getResultCode()+"message: "+bean.getResultMsg()+"data: "+bean.getResultInfo());
                // Code "0000" means saved: the screen closes and shows the server message. Codes
                // "1414" and "1313" show the message and log the user out. Any other code only
                // shows the message and keeps the screen open for another try.
                if (bean.getResultCode().equals("0000")){
                    finish();
                    CommUtils.showToast(bean.getResultMsg());
                }else if (bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(EditPersonalCardActivity.this);
                }else {
                    CommUtils.showToast(bean.getResultMsg());

                }
                // Also runs after finish() in the success case; the null and isShowing checks skip
                // a dismiss when the dialog is already gone.
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**获取个人名片信息
     * token	token	否
     */
    public void getPersonalcardInfo() {
        // The fetch sends no form fields; only the token is passed.
        Map map = new HashMap();
        String token = CommUtils.getPreference("token");
        postgetPersonalCardinfo(map, token);
    }
    /**
     * Fetches the card and fills the form. Fields are filled only for code "0000" with non-null
     * result info. An empty card_info or card_company leaves its fields and rows untouched. The
     * result-code handling and dialog dismissal mirror the save request.
     */
    private void postgetPersonalCardinfo(Map map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/getCardInfo/v1"),token, map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) throws Exception {
                ResultBean bean= JSON.parseObject(data,ResultBean.class);
                CommLogger.d("请求个人名片信息  ===status: " +bean.getResultCode()+"message: "+bean.getResultMsg()+"data: "+bean.getResultInfo());
                if (bean.getResultCode().equals("0000")){
                    if(bean.getResultInfo()!=null){
                        PersonalCardBean cardBean= JSON.parseObject(bean.getResultInfo(),PersonalCardBean.class);
                        nameEt.setText(cardBean.getCard_name());
                        phoneEt.setText(cardBean.getCard_mobile());
                        if(!TextUtils.isEmpty(cardBean.getCard_info())){
                            JSONObject jsonObject=new JSONObject(cardBean.getCard_info());
                            // org.json getString throws JSONException when a key is absent, so
                            // card_info must carry all five fixed keys for the rows below to be
                            // built.
                            wechatEt.setText(jsonObject.getString("微信"));
                            emailEt.setText(jsonObject.getString("邮箱"));
                            tiktokEt.setText(jsonObject.getString("抖音"));
                            kuaishouEt.setText(jsonObject.getString("快手"));
                            zhihuEt.setText(jsonObject.getString("知乎"));
                            // Rebuilds the rows from the same string; the fixed keys are skipped
                            // there, leaving only user-defined items.
                            List<AddpersonalitemBean> addlist=getJsonarryWithKeys(cardBean.getCard_info());
                            // From here the activity and adapter share one list instance, so
                            // addJsontoList and deleteJsontoList change what the adapter shows.
                            addpersonalitemBeanspublic=addlist;
                            addpersonalInfoAdapter.dataList=addlist;
                            addpersonalInfoAdapter.notifyDataSetChanged();
                        }
                        if(!TextUtils.isEmpty(cardBean.getCard_company())){
                            JSONObject jsonObject2=new JSONObject(cardBean.getCard_company());

                            companyEt.setText(jsonObject2.getString("公司"));
                            positionEt.setText(jsonObject2.getString("职位"));
                            webaddressEt.setText(jsonObject2.getString("官网"));


                        }
                        introduceEt.setText(cardBean.getCard_introduce());

                    }
                }else if (bean.getResultCode().equals("1414")||bean.getResultCode().equals("1313")){
                    CommUtils.showToast(bean.getResultMsg());
                    LogoutUtils.Logout(EditPersonalCardActivity.this);
                }else {
                    CommUtils.showToast(bean.getResultMsg());

                }
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Acts only for the intro field. While its text can scroll, the parent is told not to
     * intercept touches, so drags scroll the field's own text rather than the page; the request is
     * lifted on ACTION_UP. Returning false leaves normal EditText handling of the event in place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_editpersonalcard_intro:
                if (canVerticalScroll(introduceEt)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }
    /**
     * Decides whether the field's text overflows its visible area. Example: layout height 600,
     * view height 300 and paddings of 20 and 20 give an extent of 260 and a difference of 340; at
     * scrollY 0 the check 0 < 339 is true, so the field can scroll. If the text fits, say a
     * difference of -100, both checks fail at scrollY 0.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // Text exactly as tall as the visible area has nothing to scroll.
        if (scrollDifference == 0) {
            return false;
        }

        // True when the text is already scrolled down (scrollY > 0) or has not reached the bottom.
        // A scrollY equal to the difference minus one already counts as the bottom.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }
    /**
     * Shows user-defined items as editable rows. The activity replaces dataList directly and calls
     * notifyDataSetChanged instead of using item-level adapter methods.
     */
    private class AddpersonalInfoAdapter extends RecyclerView.Adapter<AddpersonalInfoAdapter.ViewHolder> {

        private List<AddpersonalitemBean> dataList;

        private AddpersonalInfoAdapter(List<AddpersonalitemBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addpersonalinfo, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final AddpersonalitemBean item = dataList.get(position);
            holder.nameTv.setText(item.getName());
            // setText fires the holder's TextWatcher, which writes the same content back into the
            // bean and jsonObjectpublic, so binding leaves both unchanged.
            holder.contentEt.setText(item.getContent());
            //删除按钮
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete goes by name, removing the item from both the list and
                    // jsonObjectpublic.
                    deleteJsontoList(item.getName());
                }
            });

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            EditText contentEt;
            LinearLayout containerLl;
            ImageView deleteIv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = itemView.findViewById(R.id.tv_itemaddpersonalinfo_name);
                contentEt =itemView.findViewById(R.id.et_itemaddpersonalinfo_content);
                containerLl = itemView.findViewById(R.id.ll_itemaddpersonalinfo_container);
                deleteIv = itemView.findViewById(R.id.iv_itemaddpersonalinfo_delete);
                // The watcher is attached once per holder, not once per bind, so recycled holders
                // do not collect extra listeners. At each change it finds the current bean through
                // the holder's position.
                contentEt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        int pos = getAdapterPosition();
                        // Skips changes while the holder has no position, or when the list has
                        // shrunk, for example after a delete, before the holder was rebound.
                        if (pos == RecyclerView.NO_POSITION || pos >= dataList.size()) {
                            return;
                        }
                        AddpersonalitemBean bean = dataList.get(pos);
                        bean.setContent(s.toString());
                        try {
                            // Keeps jsonObjectpublic in step with the row, keyed by the row's
                            // name, so typed edits reach the next save.
                            jsonObjectpublic.put(bean.getName(), s.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }
    }
    /**
     * Builds a fresh add-item dialog each time. On confirm it requires a non-empty name and then
     * non-empty content, showing a toast for the first one missing, before adding the item.
     */
    private void showDialog(){
        addItemDialog = new Dialog(this);
        addItemDialog.setContentView(R.layout.dialog_addpersonalinfoitem);
        Window addItemwindow = addItemDialog.getWindow();
        final EditText nameEt=(EditText)addItemwindow.findViewById(R.id.et_addpersonalitem_name);
        final EditText contentEt=(EditText)addItemwindow.findViewById(R.id.et_addpersonalitem_content);
        TextView addiitemTv=(TextView)addItemwindow.findViewById(R.id.tv_addpersonalitem);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = addItemwindow.getAttributes();
        // 80% of the screen width, for example 1080 px becomes 864 px; applied by setAttributes
        // just before show.
        lp.width = (int) (display.getWidth() * 0.8);  //设置宽度
        lp.gravity= Gravity.CENTER;
        addiitemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name,content;
                name=nameEt.getText().toString();
                content=contentEt.getText().toString();
                if(TextUtils.isEmpty(name)){
                    CommUtils.showToast("请输入名称");
                }else if(TextUtils.isEmpty(content)){
                    CommUtils.showToast("请输入内容");
                }else {
                    try {
                        addItemDialog.dismiss();
                        addJsontoList(name, content);
                        // Must follow addJsontoList. When the name already exists, addJsontoList
                        // deletes it, which also removes the key from jsonObjectpublic, so putting
                        // first would lose the new value.
                        jsonObjectpublic.put(name, content);
                        CommUtils.hideSoftKeyBoard(EditPersonalCardActivity.this);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

            }
        });
        addItemDialog.getWindow().setBackgroundDrawable(null);
        addItemwindow.setAttributes(lp);
        addItemDialog.show();
    }

    /**
     * Adds or replaces an item by name, keeping names unique in the list. An existing entry with
     * the same name is deleted first, so a replaced item moves to the end. jsonObjectpublic is not
     * given the new value here; the caller puts it afterwards.
     */
    private void addJsontoList(String key,String content){
        if(iscontained(key)){
            deleteJsontoList(key);
        }
                AddpersonalitemBean bean=new AddpersonalitemBean();
                bean.setName(key);
                bean.setContent(content);

                addpersonalitemBeanspublic.add(bean);
                addpersonalInfoAdapter.dataList=addpersonalitemBeanspublic;
                addpersonalInfoAdapter.notifyDataSetChanged();

    }
    /**
     * Case-sensitive exact name match; stops at the first hit.
     */
    private boolean iscontained(String key){
        boolean bl=false;
        for(int i=0;i<addpersonalitemBeanspublic.size();i++){
            if(addpersonalitemBeanspublic.get(i).getName().equals(key)){

                bl=true;
                return bl;
            }
        }
        return bl;
    }
    /**
     * Removes entries whose name equals key from both the list and jsonObjectpublic, refreshing
     * the adapter after each removal. Names are kept unique by addJsontoList and by the map keys
     * they are parsed from.
     */
    private void deleteJsontoList(String key){
        for(int i=0;i<addpersonalitemBeanspublic.size();i++){
            if(addpersonalitemBeanspublic.get(i).getName().equals(key)){
                jsonObjectpublic.remove(addpersonalitemBeanspublic.get(i).getName());
                addpersonalitemBeanspublic.remove(addpersonalitemBeanspublic.get(i));
                addpersonalInfoAdapter.dataList=addpersonalitemBeanspublic;
                addpersonalInfoAdapter.notifyDataSetChanged();
            }
        }
    }
}
