/*
 * Shows the device's mobile-number contacts in a list, narrowed by a text passed in as the
 * "content" argument, and lets the user follow a contact through a server request. When the page
 * becomes visible and READ_CONTACTS is granted, it fetches the followed list from the server and
 * then loads contacts. It prefers a serialized copy stored in the local database under the record
 * id "LOACALCONTACTSUNREGISTED"; if there is none, it reads the contacts provider and stores the
 * result. The adapter keeps adapter position 0 as a header, so a row's data index is its position
 * minus one. Each bound row checks on a background HandlerThread whether its number is followed,
 * then sets its label on the UI thread; a successful follow refetches the followed list and
 * rebinds the rows.
 */
package com.ixrenia.official.kehuibao.discover.frag;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ConcernedContactsBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.SqliteUtils.DBDao;
import com.ixrenia.official.kehuibao.SqliteUtils.MessageRecordBean;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.SerializationDefine;
import com.ixrenia.official.kehuibao.discover.PhoneInfo;
import com.ixrenia.official.kehuibao.pindao.view.CharAvatarViewRectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class LocalContactsFragment extends Fragment {
    private TextView textView;
    private RecyclerView localRecyclerView;
    private LocalContactsAdapter localContactsAdapter;
    private RelativeLayout getContactsRl;
    private LoadingDialog loadingDialog;
    /**
     * Filter text taken from the "content" argument, or "" when there are no arguments; null or ""
     * makes the filter keep every contact.
     */
    private String contentStr;
    /**
     * Followed contacts from the last successful list response. It is replaced as a whole, never
     * edited in place, and isConcerned reads it from the adapter's worker thread, so rows bound
     * before the first response show "关注".
     */
    private List<ConcernedContactsBean> concernedContactsBeanspublic=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.frag_localcontacts, container,false);
        loadingDialog= LoadingDialog.getInstance(getActivity());
        textView=view.findViewById(R.id.tv_testlocalcontacts);
        localRecyclerView=view.findViewById(R.id.recyclerview_resultlocalcontacts);
        getContactsRl=view.findViewById(R.id.rl_searchlocalresult_getcontacts);
        Bundle bundle = getArguments();
        if (bundle != null) {
            contentStr=bundle.getString("content"); // May return null
        }else {
            contentStr="";
        }
        textView.setText(contentStr);
        //RecyclerVIew本地联系人
        LinearLayoutManager layoutManager=new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        localRecyclerView.setLayoutManager(layoutManager);
        localContactsAdapter=new LocalContactsAdapter(new ArrayList<PhoneInfo>());
        localRecyclerView.setAdapter(localContactsAdapter);
        getContactsRl.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // 41235 is the request code that onRequestPermissionsResult checks; the automatic
                // requests in setUserVisibleHint use the same code, and tapping this row asks
                // again at any time.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CONTACTS},41235);
            }
        });
        // setUserVisibleHint can run before the views exist, and its getContactsRl null check then
        // skips all the work; replaying it here runs the permission and loading logic once the
        // views are ready.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the adapter's worker looper and drops pending label checks; the next onCreateView
        // builds a fresh adapter, so the stopped handler is not used again.
        localContactsAdapter.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs the views from onCreateView; before they exist nothing happens here, and
        // onCreateView calls this again.
        if (isVisibleToUser && getContactsRl != null){
            if (ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.READ_CONTACTS)== PackageManager.PERMISSION_GRANTED){
                getContactsRl.setVisibility(View.GONE);
                localRecyclerView.setVisibility(View.VISIBLE);
                getConcernList();//获取已关注的列表
                getSavedUnRegistedContacts();
            }else {
                // No denial time is recorded, so the permission is requested straight away.
                if (CommUtils.getPreference("contacts_time")==null||CommUtils.getPreference("contacts_time").equals("")){
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS},41235);
                }else {
                    // contacts_time holds the System.currentTimeMillis() value of the last denial
                    // as a decimal string, written in onRequestPermissionsResult.
                    long confdisplay_time= Long.valueOf(CommUtils.getPreference("contacts_time")) ;//上次间隔mm毫秒
                    long curr=System.currentTimeMillis();
                    long mm=curr-confdisplay_time;
                    CommLogger.d("上次请求权限间隔了 "+mm+"ms");
                    // 1728000000 ms is 20 × 24 × 3600 × 1000. A denial recorded 21 days ago
                    // triggers a new request, while one from 3 days ago (259200000 ms) only shows
                    // the toast and the prompt row.
                    if (mm>1728000000){
                        //20天
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.READ_CONTACTS},41235);
                    }else {
                        CommUtils.showToast("未开启联系人权限，如有需要请在设置里允许使用权限");
                        getContactsRl.setVisibility(View.VISIBLE);
                        localRecyclerView.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * 获取保存在数据库里的本地未注册的通讯录
     */
    private void getSavedUnRegistedContacts(){
        // A missing record, or one with empty content, leads to reading the contacts provider and
        // storing the result. A non-empty record is deserialized and shown without querying the
        // provider.
        MessageRecordBean messageRecordBean=DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED");
        if(messageRecordBean!=null){
            if(TextUtils.isEmpty(messageRecordBean.getJsonContent())){
                //保存
                List<PhoneInfo> list=getPhoneNumberFromMobile();
                // The saved list is the full unfiltered one; initAdapter's filtering only changes
                // what the adapter shows.
                initAdapter(list);
                saveUnRegistedContacts(list);
                localRecyclerView.setVisibility(View.VISIBLE);
                CommLogger.d("本地通讯录 是空");
            }else {
                //使用数据库里的
                initAdapter(SerializationDefine.Str2List(messageRecordBean.getJsonContent(), PhoneInfo.class));
                CommLogger.d("本地通讯录 不是空");
            }
        }else {
            //保存
            List<PhoneInfo> list=getPhoneNumberFromMobile();
            initAdapter(list);
            saveUnRegistedContacts(list);
            localRecyclerView.setVisibility(View.VISIBLE);
            CommLogger.d("本地通讯录 是null");
        }
    }

    /**
     * 保存本地没注册的通讯录
     */
    private void saveUnRegistedContacts(List<PhoneInfo> phoneInfos){
        // An existing record, empty or not, is overwritten by id through updateMessageBean; insert
        // is used only when getMessagerecordWithId finds nothing.
        MessageRecordBean messageRecordBean=DBDao.getInstance().getMessagerecordWithId("LOACALCONTACTSUNREGISTED");
        String unregistedStr=SerializationDefine.List2Str(phoneInfos);
        if(messageRecordBean!=null){
            if(TextUtils.isEmpty(messageRecordBean.getJsonContent())){
                // The new bean only carries the id and JSON into updateMessageBean, so this branch
                // has the same effect as the else branch.
                MessageRecordBean messageRecorBean=new MessageRecordBean();
                messageRecorBean.setRecordId("LOACALCONTACTSUNREGISTED");
                messageRecorBean.setJsonContent(unregistedStr);
                DBDao.getInstance().updateMessageBean(messageRecorBean.getRecordId(),messageRecorBean.getJsonContent());
            }else {
                DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED",unregistedStr);
            }
        }else {
            MessageRecordBean messageRecorBean=new MessageRecordBean();
            messageRecorBean.setRecordId("LOACALCONTACTSUNREGISTED");
            messageRecorBean.setJsonContent(unregistedStr);
            DBDao.getInstance().insert(messageRecorBean);
        }
    }

    /**
     * Adapter over PhoneInfo rows plus one leading header row; its Filter narrows the rows by
     * contact name.
     */
    private class LocalContactsAdapter extends RecyclerView.Adapter<LocalContactsAdapter.ViewHolder> implements Filterable{
        public List<PhoneInfo> dataList ;
        private static final int VIEW_TYPE_HEADER = 0;
        private static final int VIEW_TYPE_DATA = 1;
        private RelativeLayout headerContainer;
        private ArrayFilter mFilter;
        /**
         * Unfiltered baseline for the filter. It is copied from dataList on the first filter run
         * and never reset, so later filtering searches that first list even if dataList is
         * reassigned.
         */
        public ArrayList<PhoneInfo> mOriginalValues;//重要
        private final Object mLock = new Object();
        private final Object sLock = new Object();
        /**
         * Created lazily by getHandler; runs the delayed followed-list lookups off the UI thread.
         */
        private Handler sHandler = null;//延迟

        //创建Header容器
        private LocalContactsAdapter(List<PhoneInfo> dataList) {
            this.dataList = dataList;
            createHeaderContainer();
        }

        private Handler getHandler() {
            // The lock stops two concurrent first calls from starting two HandlerThreads.
            synchronized (sLock) {
                if (sHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("url-analysis-work-looper", Process.THREAD_PRIORITY_FOREGROUND);
                    handlerThread.start();
                    sHandler = new Handler(handlerThread.getLooper());
                }
            }
            return sHandler;
        }

        public void onDestroy() {
            // This clears pending delayed bind checks and stops the HandlerThread.
            getHandler().removeCallbacksAndMessages(null);//将线程消息队列内的延时消息移除，以免内存泄露
            // The quit handler stays cached in sHandler, so anything posted to it afterwards is
            // not run.
            getHandler().getLooper().quit();
        }

        private void createHeaderContainer() {
            // The header is an empty RelativeLayout until setHeader adds a view, and this single
            // instance is what onCreateViewHolder returns for the header type.
            headerContainer = new RelativeLayout(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerContainer.setLayoutParams(params);
        }

        public void setHeader(View view) {
            if (headerContainer == null) {
                return;
            }
            // Clears any earlier header content so the container holds at most the one view passed
            // in.
            headerContainer.removeAllViews();
            headerContainer.addView(view);
        }

        //holder
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView phoneTv;
            TextView likeTv;
            CharAvatarViewRectangle mAvatarView;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv= itemView.findViewById(R.id.tv_itemnewcontactslocal_name);
                phoneTv=itemView.findViewById(R.id.tv_itemnewcontactslocal_phone);
                likeTv=itemView.findViewById(R.id.tv_itemnewcontactslocal_like);
                mAvatarView=itemView.findViewById(R.id.avatar_itemnewcontactslocal);

            }
        }
        //创建view holder
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root;
            // Only position 0 has the header type (see getItemViewType). Its ViewHolder fields
            // stay null because the container has none of the row ids.
            if (viewType == VIEW_TYPE_HEADER) {
                root = headerContainer;
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                root = inflater.inflate(R.layout.item_newcontactslocal, parent, false);
            }
            return new ViewHolder(root);
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header holder has null text fields, so binding must stop here.
            if (position == 0) {
                return;
            }
            // Adapter position 1 maps to dataList index 0. The same adapter position is handed to
            // the follow click so changeRecyclerViewitem can find the row later.
            final PhoneInfo phoneInfo=dataList.get(position-1);//第0项是header
            holder.nameTv.setText(phoneInfo.getName());
            holder.mAvatarView.setText(phoneInfo.getName());
            holder.phoneTv.setText("电话 "+phoneInfo.getNumber());
            // Reads the label at bind time, which on a recycled holder can still be the previous
            // row's text; it is only passed on as currLikeStr.
            final String likeStr=holder.likeTv.getText().toString();
            holder.likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注
                    doConcernContact(phoneInfo.getNumber(),position,likeStr);
                }
            });
            //获取关注列表+延迟
            getHandler().postDelayed(()->{
                // 判断是否已经关注
                if(isConcerned(phoneInfo.getNumber())){
                    // The lookup runs on the worker thread 200 ms after binding, and
                    // View.postDelayed moves the label change to the UI thread 100 ms later, so a
                    // row settles about 300 ms after binding. A later notifyDataSetChanged repeats
                    // this against the current followed list.
                    holder.itemView.postDelayed(() -> holder.likeTv.setText("已关注"), 100);
                }else {
                    holder.itemView.postDelayed(() -> holder.likeTv.setText("关注"), 100);
                }
            },200);
        }

        @Override
        public int getItemCount() {
             // A null list still yields the header row, so the count is never below 1.
             if(dataList==null){
                 return 1;
             }
             return dataList.size()+1;
        }

        /**
         * 外部调用过滤器
         * @return
         */
        @Override
        public Filter getFilter() {
            // There is one filter instance per adapter, so every filter call shares the baseline
            // kept in mOriginalValues.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_DATA;
            }
        }

        /**
         * 过滤器
         */
        private  class ArrayFilter extends Filter {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence prefix) {

                FilterResults results = new FilterResults();
                // performFiltering runs on the Filter's worker thread; mLock guards the baseline
                // copies against overlapping filter runs.
                if (mOriginalValues == null) {
                    synchronized (mLock) {//同步  复制
                        mOriginalValues = new ArrayList<PhoneInfo>(dataList);
                    }
                }
                // A null or "" prefix returns a copy of the whole baseline, which is what a
                // missing "content" argument produces.
                if (prefix == null || prefix.length() == 0) {//没有筛选条件
                    ArrayList<PhoneInfo> list =null;
                    synchronized (mLock) {// 复制原list，将他变为新的list
                        list = new ArrayList<PhoneInfo>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    //筛选
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<PhoneInfo> values = null;
                    synchronized (mLock) {
                        values = new ArrayList<PhoneInfo>(mOriginalValues);
                    }
                    final int count = values.size();
                    final ArrayList<PhoneInfo> newValues = new ArrayList<PhoneInfo>();
                    for (int i = 0; i < count; i++) {
                        final PhoneInfo value = values.get(i);
                        // Matching is case-insensitive and by substring. Prefix "Li" becomes "li",
                        // and "Wang Li" becomes "wang li", which contains "li", so that contact is
                        // kept while "Zhao Min" is dropped. indexOf already covers startsWith.
                        final String valueText = value.getName().toString().toLowerCase();
                        // First match against the whole, non-splitted value
                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1) {//满足条件的
                            newValues.add(value);
                        } else {
                            final String[] words = valueText.split(" ");
                            final int wordCount = words.length;
                            // Start at index 0, in case valueText starts with
                            // space(s)
                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence prefix, FilterResults results) {
                // Replaces the shown list with the filtered copy but leaves mOriginalValues
                // untouched, so a later call with a shorter prefix can bring rows back.
                dataList= (List<PhoneInfo>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size"+((List<PhoneInfo>) results.values).size());
            }
        }
    }

    /**
     * 显示适配器
     * @param phoneInfos 联系人
     */
    public void initAdapter(List<PhoneInfo> phoneInfos){
        // Assigns the list and redraws at once, then filters asynchronously with contentStr. The
        // first time this runs, the filter takes this list as its baseline.
        localContactsAdapter.dataList=phoneInfos;
        localContactsAdapter.notifyDataSetChanged();
        localContactsAdapter.getFilter().filter(contentStr);
    }
    public List<PhoneInfo> getPhoneNumberFromMobile() {
        List<PhoneInfo> list = new ArrayList<PhoneInfo>();
        ContentResolver resolver =  getContext().getContentResolver();
        // Index 1 of the projection is "sort_key", which is why getString(1) reads it below. DATA1
        // is the number column of a Phone row, so a contact with several numbers yields one row
        // per number.
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,"sort_key", ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DATA1}, null, null, null);
        try {
        while(phoneCursor.moveToNext()){
            //姓名
            String name = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            //电话号码
            String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))
                    .replaceAll(" ","")
                    .replaceAll("-","");

            // Spaces and hyphens are already stripped, so "+86 123-4567-8901" arrives here as
            // "+8612345678901". Other "+" prefixes stay as they are and go to isMobileNO
            // unchanged.
            if (number.contains("+")){
                // A number starting with "+86" loses those three characters before the mobile
                // check, e.g. "+8612345678901" becomes "12345678901".
                String phoneNumber3=number.startsWith("+86")?number.substring(3,number.length()):number;
                int contactId = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // Reads the "sort_key" column by position; getSortkey reduces it to a single
                // letter or "#".
                String sortkey = phoneCursor.getString(1);
                sortkey = getSortkey(sortkey);
                PhoneInfo phoneInfo = new PhoneInfo(name, phoneNumber3, sortkey, contactId);
                CommLogger.d("老的 sortkeynot contain+"+sortkey);
                // Only numbers that CommUtils.isMobileNO accepts are listed; the rest are left
                // out.
                if(CommUtils.isMobileNO(phoneNumber3)){
                    list.add(phoneInfo);
                }
            }else {
                int contactId = phoneCursor.getInt(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String sortkey = phoneCursor.getString(1);
                sortkey = getSortkey(sortkey);
                PhoneInfo phoneInfo = new PhoneInfo(name, number, sortkey, contactId);
                if(CommUtils.isMobileNO(number)){
                    CommLogger.d("老的 sortkey"+sortkey);
                    list.add(phoneInfo);
                }
            }

        }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            phoneCursor.close();
        }
        return list;
    }

    private static String getSortkey(String sortKeyString1) {
        // Takes the first character in upper case. "zhang" gives "Z", while a key starting with a
        // digit or a non-Latin character gives "#".
        String sortKeyString = sortKeyString1.substring(0, 1).toUpperCase();
        if (sortKeyString.matches("[A-Z]")) {
            return sortKeyString;
        } else {
            return "#";
        }
    }

    /**
     * 判断是否已经关注
     */
    private boolean isConcerned(String concerned_mobile){
        // Linear scan using exact string equality, so a followed number only matches a row whose
        // number, after the stripping in getPhoneNumberFromMobile, is identical.
        for(int i=0;i<concernedContactsBeanspublic.size();i++){
            if (concernedContactsBeanspublic.get(i).getConcerned_mobile().equals(concerned_mobile)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied entry counts as a refusal. The denial time is then saved, so
        // setUserVisibleHint waits 20 days before asking again on its own.
        if(41235==requestCode){
            boolean isHaveReject=false;
            for (int i=0;i<grantResults.length;i++){
                if (grantResults[i]==PackageManager.PERMISSION_DENIED) {
                    isHaveReject=true;
                }
            }
            if(isHaveReject){
                CommUtils.showToast("需要开启读取联系人权限");
                getContactsRl.setVisibility(View.VISIBLE);
                localRecyclerView.setVisibility(View.GONE);
                CommUtils.savePreference("contacts_time",System.currentTimeMillis()+"");
            }else {
                // On a grant, runs the same loading as the granted branch of setUserVisibleHint:
                // the followed list first, then the contacts.
                getContactsRl.setVisibility(View.GONE);
                localRecyclerView.setVisibility(View.VISIBLE);
                getConcernList();//获取已关注的列表
                getSavedUnRegistedContacts();
            }
        }
    }

    public void doConcernContact(String concerned_mobile,int position,String currLikeStr){
        // The form carries the single field concerned_mobile, and the stored token goes to
        // postFormRequestwithHead separately.
        Map params = new HashMap<String, String>();
        params.put("concerned_mobile",concerned_mobile);
        String token = CommUtils.getPreference("token");
        postdoConcernContact(params,token,position,currLikeStr);
    }
    /**
     * 请求关注未注册联系人
     *
     * @param params
     */
    private void postdoConcernContact(Map params, String token, final int position, String currLikeStr) {
        // Both callbacks dismiss this dialog, on success and on network failure.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/concernedCard/v1"), token, params, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(final String result) throws Exception {
                        final ResultBean resultBean = JSON.parseObject(result, ResultBean.class);

                            CommLogger.d("请求关注联系人  ===status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                            // On "0000" the followed list is refetched and the row label is
                            // flipped; "1414" or "1313" shows the message and logs the user out;
                            // any other code only shows the message.
                            if(resultBean.getResultCode().equals("0000")){
                                getConcernList();
                                changeRecyclerViewitem(position, currLikeStr);
                            }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                                CommUtils.showToast(resultBean.getResultMsg());
                                LogoutUtils.Logout(getContext());
                            }else{
                                CommUtils.showToast(resultBean.getResultMsg());
                            }
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }


                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }
                }
        );

    }
    /**
     * 改变view
     * @param position
     */
    private void changeRecyclerViewitem(final int position, String currLikeStr){
        CommLogger.d("改变recyclerview 的tiem  position=："+position+"   原content：");
        // 补偿处理
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, and the Runnable touches
        // views, so this needs the UI thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // position is an adapter position including the header offset, which
                // findViewByPosition expects. A row scrolled off screen gives null and gets its
                // label from the next rebind instead.
                View v=localRecyclerView.getLayoutManager().findViewByPosition(position);
                if (v == null) {
                    return;
                }
                TextView likeTv= v.findViewById(R.id.tv_itemnewcontactslocal_like);
                // Flips between the two labels instead of setting "已关注" directly. The rebind
                // triggered by getConcernList's response also sets the label from the server list.
                if(likeTv.getText().toString().equals("关注")){
                    likeTv.setText("已关注");
                }else {
                    likeTv.setText("关注");
                }
            }
        }, 300);

    }

    /**
     * 请求关注联系人列表
     */
    public void getConcernList() {

        // Sends an empty form with the stored token; on success the followed contacts arrive in
        // resultInfo.
        String token=CommUtils.getPreference("token");
        Map params = new HashMap<String, String>();
        postgetConcernContactList(params,token);
    }
    /**
     * 请求关注联系人列表
     *
     * @param params
     */
    private void postgetConcernContactList(Map params,String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/queryConcerneds/v1"), token, params, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(final String result) throws Exception {
                        final ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                            CommLogger.d("请求关注联系人列表  ===status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                            if(resultBean.getResultCode().equals("0000")){
                                // resultInfo is parsed as a JSON array of ConcernedContactsBean.
                                // The local variable shadows the field, hence the explicit
                                // LocalContactsFragment.this assignment.
                                List<ConcernedContactsBean> concernedContactsBeanspublic=JSON.parseArray(resultBean.getResultInfo(),ConcernedContactsBean.class);
                                LocalContactsFragment.this.concernedContactsBeanspublic=concernedContactsBeanspublic;
                                // The rebind makes every visible row repeat its delayed
                                // isConcerned check against the new list.
                                localContactsAdapter.notifyDataSetChanged();
                            }else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                                CommUtils.showToast(resultBean.getResultMsg());
                                LogoutUtils.Logout(getContext());
                            }else{
                                CommUtils.showToast(resultBean.getResultMsg());
                            }
                        // This request shows no dialog itself; it only closes one if it is still
                        // showing.
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }


                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // On failure the previous followed list stays in place, so row labels keep
                        // their last known state.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }

                    }
                }
        );

    }
}
