/*
 * Builds a sign-up form from a JSON array of field settings and collects the answers as a JSON
 * object. Each field becomes one RecyclerView row, and the field's type picks the widget: a text
 * box for 1 and 2, radio buttons for 3, a nested checkbox list for 4, a date-time picker for 5 and
 * a number box for 6. Row listeners write answers back into the field beans, or into cached
 * checkbox beans in multyChooseMap for type 4. getSignupInfo later reads those same objects,
 * checks required fields and returns title-to-value pairs. A "手机" field in the second row adds
 * phone checks: an 11-character number is sent for a check, and a failed check leads to an
 * image-code dialog, a send request and a countdown on that row's get-code label. A returned token
 * then becomes that row's value.
 */
package com.ixrenia.official.kehuibao.activity.signup;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.ActSignupSetBean;
import com.ixrenia.official.kehuibao.Bean.MultyChooseCheckBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.RxjavaUtils;
import com.ixrenia.official.kehuibao.TimePicker.CustomDatePicker;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

//此处为报名信息填写操作
public class MultySignInfoFragment extends Fragment {
    /**
     * Fetched in onCreateView and shown while the send and confirm requests run. Both callbacks of
     * each request dismiss it.
     */
    private LoadingDialog loadingDialog;
    //用于保存传递过来的 需要生成的 信息数据
    private String signInfoStr;
    /**
     * getCode also reads this list's layout manager to reach the row at adapter position 1, so
     * that row must be laid out when a send response arrives.
     */
    private RecyclerView infoRecyclerView;
    private SignupInfoAdapter signupInfoAdapter;
    /**
     * Sent as "activity_id" with every phone request, and also passed to the number-check and
     * SMS-check calls.
     */
    private String activityIdStr;
    /**
     * Replaced by a new countdown after each send response and cancelled in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * Holds only the most recent dialog, which getCode dismisses once a send response arrives.
     */
    private Dialog imageCodeDialog;
    /**
     * Set only through setUserVisibleHint and false until then. TimeCount changes the label and
     * remainingTime only while it is true.
     */
    private boolean isShowing;
    /**
     * The get-code label of row 1, found again in getCode on each response. TimeCount writes the
     * countdown into it.
     */
    private TextView getcodeTv;
    /**
     * Static, so every instance of this fragment in the process shares it. Each visible tick
     * stores the time left, and a finished count resets it to 60000. Because a new countdown
     * starts from this value, a count cancelled at 42000 makes the next send count down from 42
     * seconds.
     */
    private static long remainingTime=60000;//这里初始化 有时间的 记录
    /**
     * The key whose image is shown in the dialog. Tapping the image replaces it, and the confirm
     * button sends the current value.
     */
    private String keyStr;//用于记录 获取图形验证码生成的 key
    /**
     * Maps an adapter position to the checkbox beans of that type-4 row. Entries are never
     * removed, so they only match while dataList keeps the same order.
     */
    private Map<Integer, List<MultyChooseCheckBean>> multyChooseMap = new HashMap<>();

    /**
     * Reads both values back from the arguments. This covers recreation through the no-argument
     * constructor, where the fields start out null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            signInfoStr = args.getString("signInfoStr");
            activityIdStr = args.getString("activityIdStr");
        }
    }

    /**
     * Parses signInfoStr with fastjson and hands the beans to the adapter. If parsing gives null
     * or an empty list, the adapter keeps its empty list and getSignupInfo returns an empty
     * object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_multysigninfo, container, false);
        loadingDialog=LoadingDialog.getInstance(getContext());
        infoRecyclerView = view.findViewById(R.id.recyclerview_multysignupinfo);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        infoRecyclerView.setLayoutManager(linearLayoutManager);
        signupInfoAdapter=new SignupInfoAdapter(new ArrayList<ActSignupSetBean>());
        infoRecyclerView.setAdapter(signupInfoAdapter);
        List<ActSignupSetBean> actSignupSetBeans=JSON.parseArray(signInfoStr,ActSignupSetBean.class);
        if (actSignupSetBeans!=null&&actSignupSetBeans.size()>0){
            // The parsed beans themselves become the adapter's data. Listeners set in
            // onBindViewHolder write into these objects, and getSignupInfo reads them.
            signupInfoAdapter.dataList=actSignupSetBeans;
            signupInfoAdapter.notifyDataSetChanged();
        }
        return view;
    }

    /**
     * Lets the framework recreate the fragment. The two strings then come from the arguments in
     * onCreate.
     */
    public MultySignInfoFragment(){
    }

    /**
     * Both values are kept as given, also in the arguments for a recreated fragment. signInfoStr
     * is parsed in onCreateView, and activityIdStr is sent with every phone request.
     */
    public MultySignInfoFragment(String signInfoStr,String activityIdStr){
        this.signInfoStr=signInfoStr;
        this.activityIdStr=activityIdStr;
        // Only the Bundle survives recreation, so the arguments carry the same two strings as the
        // fields.
        Bundle args = new Bundle();
        args.putString("signInfoStr", signInfoStr);
        args.putString("activityIdStr", activityIdStr);
        setArguments(args);
    }

    /**
     * The flag is read by every TimeCount callback to decide whether to touch the label.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isShowing=isVisibleToUser;
    }

    /**
     * Cancelling stops later ticks from reaching getcodeTv and getResources after the fragment is
     * gone. remainingTime keeps its last stored value.
     */
    @Override
    public void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds one row per field bean and shows only the widget group that matches its type. For a
     * type outside 1 to 6, the groups keep the visibility they had from layout or a previous bind.
     */
    private class SignupInfoAdapter extends RecyclerView.Adapter<SignupInfoAdapter.ViewHolder>{
        /**
         * Replaced as a whole in onCreateView and read by getSignupInfo, so the list and its beans
         * are shared state.
         */
        public List<ActSignupSetBean> dataList;

        private SignupInfoAdapter(List<ActSignupSetBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signupinfo, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ActSignupSetBean actSignupSetBean = dataList.get(position);
            // A recycled holder may still carry the phone watcher of an earlier row. Removing it
            // first stops a different field from firing phone checks. No other listener is tracked
            // this way.
            if (holder.phoneWatcher != null) {
                holder.contentEt.removeTextChangedListener(holder.phoneWatcher);
                holder.phoneWatcher = null;
            }
            // The concatenation turns a null title into the text "null" instead of passing null to
            // setText.
            holder.titleTv.setText(""+actSignupSetBean.getTitle());
            // Only 2 shows the marker, and getSignupInfo also treats only 2 as required. Any other
            // value leaves the marker as it was.
            if (actSignupSetBean.getRequired()==2){
                holder.isMustTv.setVisibility(View.VISIBLE);
            }else if (actSignupSetBean.getRequired()==1) {
                holder.isMustTv.setVisibility(View.GONE);
            }
            if (actSignupSetBean.getType()==1){
                holder.inputLl.setVisibility(View.VISIBLE);
                holder.singleChooseRg.setVisibility(View.GONE);
                holder.multyChooseRv.setVisibility(View.GONE);
                holder.timeChooseLl.setVisibility(View.GONE);
                holder.numberEt.setVisibility(View.GONE);
                // Setting the listener replaces the one from an earlier bind, so listeners don't
                // pile up. It writes into the bean captured for this bind.
                holder.contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Typed text reaches uploadStr only when the field loses focus, which is
                        // why getSignupInfo clears focus first.
                        if (!hasFocus){
                            String inputstr= holder.contentEt.getText().toString();
                            actSignupSetBean.setUploadStr(inputstr);
                        }
                    }
                });
                //需要验证手机号的输入项
                if (actSignupSetBean.getTitle().equals("手机")&&position==1){
                    holder.phoneWatcher = new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            //输入手机号的回调
                            if (s.toString().length()==11){
                                RxjavaUtils.dogetActPhoneVerify(activityIdStr, s.toString(), new RxjavaUtils.VerifyCallback() {
                                    @Override
                                    public void onSuccess(String json) {
                                        JSONObject jsonObject= JSON.parseObject(json);
                                        boolean isPass=jsonObject.getBoolean("pass");
                                        String verifytokenStr=jsonObject.getString("token");
                                        //1 先将 焦点线程 移除
                                        holder.contentEt.clearFocus();
                                        //2 然后判断是否 通过验证 来设置验证按钮的 显示
                                        if (isPass){
                                            holder.verifySuccessIv.setVisibility(View.VISIBLE);
                                            holder.getCodeTv.setVisibility(View.GONE);
                                            holder.codeEt.setVisibility(View.GONE);
                                            holder.verifyTv.setVisibility(View.GONE);
                                            actSignupSetBean.setUploadStr(verifytokenStr);//设置验证信息
                                        }else {
                                            holder.verifySuccessIv.setVisibility(View.GONE);
                                            holder.getCodeTv.setVisibility(View.VISIBLE);
                                            holder.getCodeTv.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    //获取验证码 先进行
                                                    String phoneStr=holder.contentEt.getText().toString();
                                                    if (!TextUtils.isEmpty(phoneStr)){
                                                        showimagecodeDialog(phoneStr,GetRandomKey.getRandomString(32));
                                                    }else {
                                                        com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请输入手机号");
                                                    }
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError(String msg) {

                                    }
                                });
                            }
                        }
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    };
                    // Stored on the holder so the next bind of this holder can remove it.
                    holder.contentEt.addTextChangedListener(holder.phoneWatcher);
                    //需要添加验证码的按钮 验证点击事件
                    holder.verifyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击验证
                            String verifycodeStr=holder.codeEt.getText().toString();
                            String phoneStr=holder.contentEt.getText().toString();
                            if (TextUtils.isEmpty(verifycodeStr)){
                                com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请输入验证码");
                            }else {
                                RxjavaUtils.dogetVerifyPhone(activityIdStr, phoneStr, verifycodeStr, new RxjavaUtils.VerifyCallback() {
                                    @Override
                                    public void onSuccess(String json) {
                                        //1 先将 焦点线程 移除
                                        holder.contentEt.clearFocus();
                                        JSONObject jsonObject= JSON.parseObject(json);
                                        String verifytokenStr=jsonObject.getString("token");
                                        holder.verifySuccessIv.setVisibility(View.VISIBLE);
                                        holder.getCodeTv.setVisibility(View.GONE);
                                        actSignupSetBean.setUploadStr(verifytokenStr);//设置验证信息
                                    }

                                    @Override
                                    public void onError(String msg) {

                                    }
                                });
                            }
                        }
                    });
                }else {
                    //其他的内容
                    holder.contentEt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            }else if (actSignupSetBean.getType()==2){
                holder.inputLl.setVisibility(View.VISIBLE);
                holder.singleChooseRg.setVisibility(View.GONE);
                holder.multyChooseRv.setVisibility(View.GONE);
                holder.timeChooseLl.setVisibility(View.GONE);
                holder.numberEt.setVisibility(View.GONE);
                holder.contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            String inputstr= holder.contentEt.getText().toString();
                            actSignupSetBean.setUploadStr(inputstr);
                        }
                    }
                });
            }else if (actSignupSetBean.getType()==3){
                holder.inputLl.setVisibility(View.GONE);
                holder.singleChooseRg.setVisibility(View.VISIBLE);
                holder.multyChooseRv.setVisibility(View.GONE);
                holder.timeChooseLl.setVisibility(View.GONE);
                holder.numberEt.setVisibility(View.GONE);
                List<String> choices=JSON.parseArray(actSignupSetBean.getParams(),String.class);
                // Clears the buttons from an earlier bind so options are not added twice.
                holder.singleChooseRg.removeAllViews();
                for (int i=0;i<choices.size();i++){
                    RadioButton radioButton=new RadioButton(getContext());
                    radioButton.setText(choices.get(i));
                     holder.singleChooseRg.addView(radioButton);
                     // The checked state comes from uploadStr before the listener is attached.
                     // With params ["A","B"] and uploadStr "B", only the second button starts
                     // checked.
                     radioButton.setChecked(choices.get(i).equals(actSignupSetBean.getUploadStr()));
                     radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                         @Override
                         public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                             // Only the newly checked button writes, so the uncheck of the
                             // previous choice is ignored. uploadStr always holds the latest
                             // selected label.
                             if (isChecked){
                                 actSignupSetBean.setUploadStr(buttonView.getText().toString());
                             }
                         }
                     });
                }
            }else if (actSignupSetBean.getType()==4){
                holder.inputLl.setVisibility(View.GONE);
                holder.singleChooseRg.setVisibility(View.GONE);
                holder.multyChooseRv.setVisibility(View.VISIBLE);
                holder.timeChooseLl.setVisibility(View.GONE);
                holder.numberEt.setVisibility(View.GONE);
                 CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                linearLayoutManager.setScrollEnabled(true);
                holder.multyChooseRv.setLayoutManager(linearLayoutManager);
                SignupMultyChooseAdapter signupMultyChooseAdapter=new SignupMultyChooseAdapter(new ArrayList<MultyChooseCheckBean>());
                holder.multyChooseRv.setAdapter(signupMultyChooseAdapter);
                // params is a JSON array of option labels. Each label becomes one unchecked bean
                // in the nested adapter, built once per row and reused on later binds.
                signupMultyChooseAdapter.dataList=getMultyChooseList(position,actSignupSetBean);
                signupMultyChooseAdapter.notifyDataSetChanged();
            }else if (actSignupSetBean.getType()==5){
                holder.inputLl.setVisibility(View.GONE);
                holder.singleChooseRg.setVisibility(View.GONE);
                holder.multyChooseRv.setVisibility(View.GONE);
                holder.timeChooseLl.setVisibility(View.VISIBLE);
                holder.numberEt.setVisibility(View.GONE);
                //时间选择器
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // The handler formats the picked Date as "yyyy-MM-dd HH:mm". That same string is
                // both shown and uploaded, within the range given here.
                CustomDatePicker customDatePicker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time, Date date) { // 回调接口，获得选中的时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                        //此处的format 数据要保存起来
                        String formatTime= sdf.format(date);
                        holder.timeChooseTv.setText(formatTime);
                        actSignupSetBean.setUploadStr(formatTime);
                    }
                }, "1900-01-01 00:00", "2100-01-01 00:00");
                customDatePicker.showSpecificTime(false); // 不显示时和分
                customDatePicker.setIsLoop(false); // 不允许循环滚动
                customDatePicker.showDay(true);
                customDatePicker.showSpecificTime(true);
                customDatePicker.setTitle("请选择起始日期");
                holder.timeChooseLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommLogger.d("时间选择：！=null");
                        String now = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                        customDatePicker.show(now+" 00:00");
                    }
                });
            }else if (actSignupSetBean.getType()==6){
                holder.inputLl.setVisibility(View.GONE);
                holder.singleChooseRg.setVisibility(View.GONE);
                holder.multyChooseRv.setVisibility(View.GONE);
                holder.timeChooseLl.setVisibility(View.GONE);
                holder.numberEt.setVisibility(View.VISIBLE);
                holder.numberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus){
                            String inputstr= holder.numberEt.getText().toString();
                            actSignupSetBean.setUploadStr(inputstr);
                        }
                    }
                });
            }
        }

        /**
         * Guards against a null list by treating it as having no rows.
         */
        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }

        /**
         * Caches the row's views. phoneWatcher is the one listener kept here, because it is the
         * only one removed on rebind.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView isMustTv;
            TextView timeChooseTv;
            EditText contentEt;
            RadioGroup singleChooseRg;
            RecyclerView multyChooseRv;
            EditText  numberEt;
            LinearLayout timeChooseLl,inputLl;
            TextView getCodeTv,verifyTv;
            EditText codeEt;
            ImageView verifySuccessIv;
            TextWatcher phoneWatcher;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv=itemView.findViewById(R.id.tv_itemsignupinfo_title);
                isMustTv=itemView.findViewById(R.id.tv_itemsignupinfo_ismust);
                timeChooseTv=itemView.findViewById(R.id.tv_itemsignupinfo_timechoose);
                contentEt=itemView.findViewById(R.id.et_itemsignupinfo_input);
                singleChooseRg=itemView.findViewById(R.id.rg_itemsignupinfo_singlechoose);
                multyChooseRv=itemView.findViewById(R.id.rv_itemsignupinfo_multychoose);
                numberEt=itemView.findViewById(R.id.et_itemsignupinfo_inputnumber);
                timeChooseLl=itemView.findViewById(R.id.ll_itemsignupinfo_timechoose);
                inputLl=itemView.findViewById(R.id.ll_itemsignupinfo_input);
                getCodeTv=itemView.findViewById(R.id.tv_itemsignupinfo_getcode);
                verifyTv=itemView.findViewById(R.id.tv_itemsignupinfo_verifycode);
                codeEt=itemView.findViewById(R.id.et_itemsignupinfo_getcode);
                verifySuccessIv=itemView.findViewById(R.id.iv_itemsignupinfo_verifysuccess);
            }
        }
    }

    //此处为多选类型 选择框数据的 adapter
    private class SignupMultyChooseAdapter extends RecyclerView.Adapter<SignupMultyChooseAdapter.ViewHolder>{
        public List<MultyChooseCheckBean> dataList;

        private SignupMultyChooseAdapter(List<MultyChooseCheckBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_signupinfomultychoose, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The box first shows the bean's stored flag. The listener set after it then copies
            // every toggle back into that bean.
            MultyChooseCheckBean multyChooseCheckBean = dataList.get(position);
            holder.titleTv.setText(""+multyChooseCheckBean.getTitle());
            if (multyChooseCheckBean.isIschecked()){
                holder.checkCb.setChecked(true);
            }else {
                holder.checkCb.setChecked(false);
            }
            holder.checkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        multyChooseCheckBean.setIschecked(true);
                    }else {
                        multyChooseCheckBean.setIschecked(false);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList==null?0:dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            CheckBox checkCb;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv=itemView.findViewById(R.id.tv_itemsignupinfomultychoose_item);
                checkCb=itemView.findViewById(R.id.cb_itemsignupinfomultychoose_check);
            }
        }
    }

    //获取 保存所需要上传的 信息数据
    public JSONObject getSignupInfo(){
        infoRecyclerView.clearFocus(); //清除焦点，使输入框内容写入数据
        // Returns null after one toast at the first required field that is empty. Otherwise it
        // returns title-to-value pairs. Titles are keys, so if two fields share a title the later
        // one overwrites the earlier.
        List<ActSignupSetBean> actSignupSetBeans=signupInfoAdapter.dataList;
        JSONObject imformationStr=new JSONObject();
        //遍历所有集合
        for (int i=0;i<actSignupSetBeans.size();i++){
            ActSignupSetBean actSignupSetBean = actSignupSetBeans.get(i);
            // Types 1, 2, 3, 5 and 6 follow one rule. When required is 2, a null or empty
            // uploadStr fails; otherwise only non-empty values are added.
            if (actSignupSetBean.getType()==1){
                if (actSignupSetBean.getRequired()==2) {
                    //1 判断字段是否 为空 若为空 返回错误
                    if (TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请完善信息");
                        return null;
                    }else {
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }else {
                    //添加 不为空的item 的上传数据
                    if (!TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }
            }else if (actSignupSetBean.getType()==2){
                if (actSignupSetBean.getRequired()==2) {
                    //1 判断字段是否 为空 若为空 返回错误
                    if (TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请完善信息");
                        return null;
                    }else {
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }else {
                    //添加 不为空的item 的上传数据
                    if (!TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }
            }else if (actSignupSetBean.getType()==3){
                if (actSignupSetBean.getRequired()==2) {
                    //1 判断字段是否 为空 若为空 返回错误
                    if (TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请完善信息");
                        return null;
                    }else {
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }else {
                    //添加 不为空的item 的上传数据
                    if (!TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }
            }else if (actSignupSetBean.getType()==4){
                //获取保存的选项
                SignupMultyChooseAdapter signupMultyChooseAdapter=new SignupMultyChooseAdapter(getMultyChooseList(i,actSignupSetBean));
                boolean hasChecked=false;
                for (MultyChooseCheckBean checkBean:signupMultyChooseAdapter.dataList){
                    if (checkBean.isIschecked()){
                        hasChecked=true;
                    }
                }
                // For an optional row, the list is sent whenever it has options, even with none
                // ticked. With options ["A","B"] and no ticks, both are sent with their flags.
                if (actSignupSetBean.getRequired()==2) {
                    // A required row needs at least one ticked option. The upload is the whole
                    // list serialized, each bean with its checked flag. With three options and one
                    // ticked, all three are sent.
                    if (!hasChecked){
                        CommUtils.showToast("请完善信息");
                        return null;
                    }else {
                        CommLogger.d("多选的Str"+JSON.toJSONString(signupMultyChooseAdapter.dataList));
                        imformationStr.put(actSignupSetBean.getTitle(),JSON.toJSONString(signupMultyChooseAdapter.dataList));
                    }
                }else {
                    //添加 不为空的item 的上传数据
                    if (signupMultyChooseAdapter.dataList.size()>0){
                        CommLogger.d("多选的Str"+JSON.toJSONString(signupMultyChooseAdapter.dataList));
                        imformationStr.put(actSignupSetBean.getTitle(),JSON.toJSONString(signupMultyChooseAdapter.dataList));
                    }
                }
            }else if (actSignupSetBean.getType()==5){
                if (actSignupSetBean.getRequired()==2) {
                    //1 判断字段是否 为空 若为空 返回错误
                    if (TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请完善信息");
                        return null;
                    }else {
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }else {
                    //添加 不为空的item 的上传数据
                    if (!TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }
            }else if (actSignupSetBean.getType()==6){
                if (actSignupSetBean.getRequired()==2) {
                    //1 判断字段是否 为空 若为空 返回错误
                    if (TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        com.ixrenia.official.kehuibao.Utils.CommUtils.showToast("请完善信息");
                        return null;
                    }else {
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }else {
                    //添加 不为空的item 的上传数据
                    if (!TextUtils.isEmpty(actSignupSetBean.getUploadStr())){
                        imformationStr.put(actSignupSetBean.getTitle(),actSignupSetBean.getUploadStr());
                    }
                }
            }
            // Logged for every field, including fields skipped above.
            CommLogger.d("循环第"+i+"个 内容是："+actSignupSetBean.getUploadStr());
        }
        CommLogger.d("上传的报名信息："+JSON.toJSONString(imformationStr));
        return imformationStr;
    }

    /**
     * Builds a new dialog on each call and loads the image for the given key from the base URL
     * plus "/goods/code/imgCode/". Confirming sends the key field, not this parameter, because
     * tapping the image may have replaced it.
     */
    void showimagecodeDialog(String userphone,String keyStr) {
        imageCodeDialog = new Dialog(getContext());
        imageCodeDialog.setContentView(R.layout.dialog_imagecode);//引入的视图
        this.keyStr=keyStr;
        // 设置宽度为屏宽的0.8、位置居中
        Window imageCodeWindow = imageCodeDialog.getWindow();
        EditText imagecodeEt=imageCodeWindow.findViewById(R.id.et_dialogimagecode);
        Button comfirmBtn=imageCodeWindow.findViewById(R.id.btn_dialogimagecode);
        ResizableImageView imagecodeIv=imageCodeWindow.findViewById(R.id.iv_dialogimagecode);
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = imageCodeWindow.getAttributes(); // 获取对话框当前的参值
        // The width comes from the display width. A 1080-pixel-wide display gives 864.
        lp.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        lp.gravity = Gravity.CENTER; //设置位置为居中
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.priority(Priority.HIGH);
        //0 加载显示 验证码图片
        Glide.with(getContext()).load(UrlContainer.getReqUrl()+"/goods/code/imgCode/"+keyStr).apply(requestOptions).into(imagecodeIv);
        //1 图形验证码的 确认按钮
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String imageCodeStr=imagecodeEt.getText().toString();
               if (TextUtils.isEmpty(imageCodeStr)){
                   CommUtils.showToast("请输入验证码");
               }else {
                   //点击发送 请求发送验证码
                   doSendCode(activityIdStr,userphone,MultySignInfoFragment.this.keyStr,imageCodeStr);
               }
            }
        });
        //2 图像验证码刷新
        imagecodeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new key gives a new URL, so the cached image for the old key is not shown
                // again.
                MultySignInfoFragment.this.keyStr=GetRandomKey.getRandomString(32);
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.skipMemoryCache(false);
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestOptions.priority(Priority.HIGH);
                //0 加载显示 验证码图片
                Glide.with(getContext()).load(UrlContainer.getReqUrl()+"/goods/code/imgCode/"+MultySignInfoFragment.this.keyStr).apply(requestOptions).into(imagecodeIv);
            }
        });
        imageCodeDialog.getWindow().setBackgroundDrawable(null);
        // The changed width and gravity only take effect once written back to the window before
        // show.
        imageCodeWindow.setAttributes(lp);
        imageCodeDialog.show();
    }

    /**
     * Builds the send-code form from the activity id, phone, image key and typed image code. The
     * auth token comes from the stored "token" preference.
     */
    public void doSendCode(String actIdStr,String spnStr,String keyStr,String imageCode){
        Map<String,String> parmsMap=new HashMap<>();
        parmsMap.put("activity_id",actIdStr);
        parmsMap.put("spn",spnStr);
        parmsMap.put("key",keyStr);
        parmsMap.put("imgCode",imageCode);
        getCode(parmsMap, CommUtils.getPreference("token"));
    }

    //发送验证码处理
    private void getCode(Map<String, String> parmsMap, String token){
        // Shown before the request. Every callback path dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/phone/send"), token, parmsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("发送验证码返回值status: "+ resultBean.getResultCode() + "message: "+ resultBean.getResultMsg() + "data: "+ resultBean.getResultInfo());
                // On "0000", row 1's code box and verify button appear and a countdown starts. On
                // any other code the dialog closes, the countdown still starts and the server
                // message is shown.
                if (resultBean.getResultCode().equals("0000")) {
                    //成功
                    //获取 需要倒计时的textView
                    getcodeTv=(infoRecyclerView.getLayoutManager().findViewByPosition(1)).findViewById(R.id.tv_itemsignupinfo_getcode);
                    EditText codeEt=(infoRecyclerView.getLayoutManager().findViewByPosition(1)).findViewById(R.id.et_itemsignupinfo_getcode);
                    TextView verifyTv=(infoRecyclerView.getLayoutManager().findViewByPosition(1)).findViewById(R.id.tv_itemsignupinfo_verifycode);
                    codeEt.setVisibility(View.VISIBLE);
                    verifyTv.setVisibility(View.VISIBLE);
                    // Starts from remainingTime, which is 60000 unless an earlier count stopped
                    // partway.
                    timeCount = new TimeCount(remainingTime, 1000);
                    timeCount.start();
                    CommUtils.showToast("发送成功");
                    imageCodeDialog.dismiss();
                }else {
                    imageCodeDialog.dismiss();
                    getcodeTv=(infoRecyclerView.getLayoutManager().findViewByPosition(1)).findViewById(R.id.tv_itemsignupinfo_getcode);
                    timeCount = new TimeCount(remainingTime, 1000);
                    timeCount.start();
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null){loadingDialog.dismiss();}
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){loadingDialog.dismiss();}
            }
        });
    }


    /**
     * Builds the confirm form from the activity id, phone and SMS code. The auth token comes from
     * the same preference as the send form.
     */
    public void doVerifyCode(String actIdStr,String spnStr,String smscodeStr){
        Map<String,String> parmsMap=new HashMap<>();
        parmsMap.put("activity_id",actIdStr);
        parmsMap.put("spn",spnStr);
        parmsMap.put("smscode",smscodeStr);
        getVerifyCode(parmsMap, CommUtils.getPreference("token"));
    }

    //校验验证码处理
    private void getVerifyCode(Map<String, String> parmsMap, String token){
        // A "0000" result only dismisses the loading dialog. Any other result shows the server
        // message as a toast.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/micro/activity/phone/confirm"), token, parmsMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean= JSON.parseObject(result, ResultBean.class);
                CommLogger.d("验证 验证码 返回值status: "+ resultBean.getResultCode() + "message: "+ resultBean.getResultMsg() + "data: "+ resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    //成功
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null){loadingDialog.dismiss();}
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){loadingDialog.dismiss();}
            }
        });
    }


    //定时器功能实现
    class TimeCount extends CountDownTimer {
        /**
         * getCode always passes a one-second interval, so each tick moves the label by one second.
         */
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Resets the shared time and makes the label clickable again, but only while the page is
         * visible. Otherwise remainingTime keeps its last tick value.
         */
        @Override
        public void onFinish() {
            if(isShowing){
                remainingTime=60000;
                getcodeTv.setTextColor(getResources().getColor(R.color.greyBlack));
                getcodeTv.setText("获取验证码");
                getcodeTv.setClickable(true);

            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59400 ms gives "59秒后重发". While the count runs,
            // the label cannot be clicked.
            if (isShowing) {
                getcodeTv.setClickable(false);
                getcodeTv.setTextColor(getResources().getColor(R.color.deepGrey));
                remainingTime=millisUntilFinished;
                getcodeTv.setText((millisUntilFinished / 1000 ) + "秒后重发");
            }
        }
    }

    /**
     * Adds addStr to a comma-separated list without checking for duplicates. "" and "A" give "A",
     * "A,B" and "C" give "A,B,C", and "A" and "A" give "A,A".
     */
    private String getMultyChooseStr(String preChooseStr,String addStr){
        String resultStr=addStr;
        //1 先将 已经存在的 分离后集合
        if (TextUtils.isEmpty(preChooseStr)){
            //假如是空白 不要另外加“，”
             List<String> strings=new ArrayList<>();
            strings.add(addStr);
             resultStr=getListStr(strings);
        }else {
            // Splitting on commas means a label that contains a comma counts as two entries.
            List<String> stringList = new ArrayList<String>(Arrays.asList(preChooseStr.split(",")));
            stringList.add(addStr);
            resultStr=getListStr(stringList);
        }
        return resultStr;
    }

    /**
     * Builds a picker configured like the type-5 row, whose handler writes the formatted choice
     * into timeChooseTv. The picker is kept only in a local variable.
     */
    private void initstartDatePicker(CustomDatePicker customDatePicker, TextView timeChooseTv){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        CustomDatePicker customDatePicker0 = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date date) { // 回调接口，获得选中的时间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                //此处的format 数据要保存起来
                String formatTime= sdf.format(date);
                timeChooseTv.setText(formatTime);
            }
        }, "1900-01-01 00:00", "2100-01-01 00:00");
        customDatePicker0.showSpecificTime(false); // 不显示时和分
        customDatePicker0.setIsLoop(false); // 不允许循环滚动
        customDatePicker0.showDay(true);
        customDatePicker0.showSpecificTime(true);
        customDatePicker0.setTitle("请选择起始日期");
    }

    /**
     * Removes the first match of addStr from a comma-separated list. "A,B,C" minus "B" gives
     * "A,C", "A,A" minus "A" gives "A", and an empty input gives "".
     */
    private String getLessMultyChooseStr(String preChooseStr,String addStr){
        String  resultStr="";
        //1 先将 已经存在的 分离后集合
        if (TextUtils.isEmpty(preChooseStr)){
            return resultStr;
        }else {
            List<String> stringList = new ArrayList<String>(Arrays.asList(preChooseStr.split(",")));
            if (stringList.contains(addStr)){
                stringList.remove(addStr);
            }
            resultStr=getListStr(stringList);
        }
        return resultStr;
    }

    /**
     * Joins with commas and no trailing separator. An empty list gives "" and ["A","B"] gives
     * "A,B".
     */
    private String getListStr(List<String> strings){
        String str="";
        for (int i=0;i<strings.size();i++){
            if (i==0){
                str=strings.get(i);
            }else {
                str=str+","+strings.get(i);
            }
        }
        return str;
    }

    /**
     * Makes one bean per label, setting only its title. The checked flag keeps the bean's own
     * starting value.
     */
    private List<MultyChooseCheckBean> getMultyChooseBeans(List<String> strings){
         List<MultyChooseCheckBean> multyChooseCheckBeanList=new ArrayList<>();
        for (int i=0;i<strings.size();i++){
            MultyChooseCheckBean multyChooseCheckBean=new MultyChooseCheckBean();
            multyChooseCheckBean.setTitle(strings.get(i));
            multyChooseCheckBeanList.add(multyChooseCheckBean);
        }
        return multyChooseCheckBeanList;
    }

    /**
     * Parses params only on the first call for a position. Later calls return the same list, so
     * tick state carries across binds and into getSignupInfo even if the bean's params change.
     */
    private List<MultyChooseCheckBean> getMultyChooseList(int position, ActSignupSetBean bean) {
        List<MultyChooseCheckBean> list = multyChooseMap.get(position);
        if (list == null) {
            list = getMultyChooseBeans(JSON.parseArray(bean.getParams(), String.class));
            multyChooseMap.put(position, list);
        }
        return list;
    }
}
