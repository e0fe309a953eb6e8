/*
 * Drives one screen that creates a new activity or, when the intent carries a non-empty "actid",
 * loads and edits an existing one. The poster, title, time range, online or offline form, detail
 * text and images, tickets, sign-up fields, phone, group or channel and visibility are kept in
 * fields; sub-screens, pickers and the group fragment write back into them through
 * onActivityResult and the two choose callbacks. Publishing checks inputs in a fixed order and
 * copies them into a PublishActBean. It then uploads any local detail images, then the poster,
 * through QiNiuUtils. Finally it posts a form map to the add or update endpoint, and on success
 * finishes with RESULT_OK. In edit mode the detail response also replaces the detail and ticket
 * click handlers so they open the edit versions with server data.
 */
package com.ixrenia.official.kehuibao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ixrenia.official.kehuibao.Bean.ActSignupSetBean;
import com.ixrenia.official.kehuibao.Bean.ActivityDetailBean;
import com.ixrenia.official.kehuibao.Bean.AddActTicketBean;
import com.ixrenia.official.kehuibao.Bean.PublishActBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.QiNiuUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.TimePicker.CustomDatePicker;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.group.ui.ChoosePositionActivity;
import com.ixrenia.official.kehuibao.home.view.ResizableImageView;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseChannelFragment;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseGroupFragment;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseMomentGroupChannelFrag;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

//创建活动页面
public class PublishActActivity extends AppCompatActivity implements ChooseChannelFragment.CallBackListener, ChooseGroupFragment.CallBackListener {

    private LinearLayout backLl;
    private FrameLayout posterFl;
    private ResizableImageView posterIv;
    private EditText titleEt;
    private LinearLayout actTimeLl;
    private LinearLayout locationLl;
    private LinearLayout addressDetailLl;
    private LinearLayout actDetailLl;
    private LinearLayout ticketTypeLl;
    private LinearLayout signupSetLl;
    private TextView groupTv;
    /**
     * Display-only labels; the values actually submitted live in the String and List fields below,
     * so setting one of these texts alone changes nothing that is sent.
     */
    private TextView startTimeTv,endTimeTv,locationTv,actDetailTv,ticketTypeTv,signupSetTv;
    private TextView xieyiTv,publishTv;
    /**
     * Publish checks require one of these to be checked, and each branch that builds the form map
     * reads them again, so their state at submit time picks which address or join-way fields are
     * sent.
     */
    private RadioButton downLineRb,onLineRb;
    private LinearLayout groupLl,phoneLl;
    private EditText phoneEt;
    private CheckBox xieyiCb;
    private EditText joinwayEt;
    private LinearLayout joinWayLl;
    private TextView titleTv;
    private EditText addressDetailEt;
    /**
     * Checked maps to show "1" and unchecked to "2" in both submit paths; the detail load sets it
     * from the server value the same way.
     */
    private SwitchCompat publicShowSwitch;
    /**
     * Tapping this icon only opens the explanation dialog built in showSimpleDialog.
     */
    private ImageView wenhaoIv;

    /**
     * Chained: the start picker's handler opens the end picker at once, so a single tap on the
     * time row always collects both values.
     */
    private CustomDatePicker startDatePicker, endDatePicker;
    /**
     * Kept so the channel and group callbacks can dismiss the sheet; onCreate recovers it by the
     * tag " " used when showing it, which gives null on a fresh start.
     */
    private ChooseMomentGroupChannelFrag chooseMomentGroupChannelFrag;
    /**
     * Both hold "yyyy-MM-dd HH:mm" text from the pickers, or raw server values in edit mode; both
     * must be non-empty to publish, and the end picker stores "" when its choice is before the
     * start.
     */
    private String chooseStarTimeStr;
    private String chooseEndTimeStr;
    /**
     * City plus short address from the position picker, or the full server address in edit mode;
     * the free-text address detail is appended to it only at submit time.
     */
    private String addressStr;
    private LoadingDialog loadingDialog;

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to decide
     * which fields a returned intent fills.
     */
    private final static int ACTDETAILREQUEST = 701;//活动详情
    private final static int ADDTICKETREQUEST = 702;//电子票
    private final static int SIGNUPSETREQUEST = 703;//报名设置

    private final static int CHOOSE_ADDRESWS = 707;//选择地址

    /**
     * Stored exactly as the position picker or server returned them and sent unchanged for offline
     * activities; they are never parsed as numbers here.
     */
    private String longtitudeStr;
    private String latitudeStr;

    /**
     * Empty or null means create mode; otherwise it is the id used for the detail request, the
     * onResume reload and the update request.
     */
    private String activityIdStr;
    /**
     * Being static, it can be set from outside this instance; onResume reloads the detail when it
     * is true and then resets it, so each set causes one reload.
     */
    public static boolean isrefresh = false;//刷新列表 页面

    /**
     * Crop output path of a newly picked poster; empty means no new poster, which blocks create
     * mode and in edit mode skips the poster upload so activity_img is not set.
     */
    private String posterUrlLocal = "";//本地封面
    /**
     * Read from resources when the activity is constructed; any image path containing this text is
     * treated as already uploaded and is not uploaded again.
     */
    private final String ONLINEURLMARK = CommUtils.getContext().getString(R.string.qiniu_file_domain);//在线地址标识

    /**
     * Replaced by the ticket screen's result; after that result it is never null, because a null
     * or empty return is swapped for a fresh list.
     */
    private List<AddActTicketBean> addActTicketBeans = new ArrayList<>();//票种电子票
    /**
     * Chosen once in initView from the "actid" extra; it selects the validation method and, after
     * the poster upload, whether the add or update request is sent.
     */
    private boolean isEdit = false;//是否为编辑页面

    /**
     * Mixes local picks with server URLs wrapped as LocalMedia whose only value is the real path;
     * every assignment stores an ArrayList, which the Parcelable casts below rely on.
     */
    private List<LocalMedia> actDetailImageList = new ArrayList<>();//活动详情图片列表
    private String actDetailContent = "";//活动详情文字内容
    /**
     * JSON array of sign-up fields; create mode starts from the two defaults built in initView,
     * and edit mode uses the server's sign_info string.
     */
    private String signupinfoStr = "";//报名设置硬性信息
    /**
     * These three round-trip through the ticket screens as extras and come back in its result;
     * they are sent as sign_all, refund_setting and refund_explain.
     */
    private String everyoneInfo = "1";//每人购买信息
    private String isCanReturn="1";//是否可退票
    private String returnInfo = "";//退票须知

    /**
     * "1" for a group and "2" for a channel, set by the choose callbacks; all three group fields
     * are sent only when the name is non-empty.
     */
    private String groupTypeStr = "";//频道或群组分享
    private String groupNameStr = "";//存放群名称频道名称
    private String groupNoStr = "";//频道或群组编号 保存 当type不为空时有效

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment lookup runs before setContentView so a sheet restored after recreation is
        // found again; without it, a later choice could not dismiss the restored sheet.
        super.onCreate(savedInstanceState);
        chooseMomentGroupChannelFrag = (ChooseMomentGroupChannelFrag) getSupportFragmentManager().findFragmentByTag(" ");
        setContentView(R.layout.act_publishact);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // One dialog instance is shared by the detail load, the uploads and the submit requests;
        // each path shows it and dismisses it in its own callbacks.
        loadingDialog  =LoadingDialog.getInstance(this);
        // Views must be bound before listeners are attached, and initView also builds both date
        // pickers that the time-row listener depends on.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_publishact);
        posterFl = findViewById(R.id.fl_publishact_pic);
        posterIv = findViewById(R.id.iv_publishact_pic);
        titleEt = findViewById(R.id.et_publishact_title);
        startTimeTv = findViewById(R.id.tv_publishact_starttime);
        endTimeTv = findViewById(R.id.tv_publishact_endtime);
        locationTv = findViewById(R.id.tv_publishact_location);
        actDetailTv = findViewById(R.id.tv_publishact_detail);
        ticketTypeTv = findViewById(R.id.tv_publishact_ticketset);
        signupSetTv = findViewById(R.id.tv_publishact_joinset);
        groupTv = findViewById(R.id.tv_publishact_group);
        xieyiTv = findViewById(R.id.tv_publishact_kehuibaoxieyi);
        publishTv = findViewById(R.id.tv_publishact_publish);
        downLineRb = findViewById(R.id.rb_publishact_downline);
        onLineRb = findViewById(R.id.rb_publishact_online);
        actTimeLl = findViewById(R.id.ll_publishact_time);
        locationLl = findViewById(R.id.ll_publishact_location);
        addressDetailLl = findViewById(R.id.ll_publishact_addressdetail);
        actDetailLl = findViewById(R.id.ll_publishact_detail);
        ticketTypeLl = findViewById(R.id.ll_publishact_ticketset);
        signupSetLl = findViewById(R.id.ll_publishact_joinset);
        phoneLl = findViewById(R.id.ll_publishact_phone);
        groupLl = findViewById(R.id.ll_publishact_group);
        phoneEt = findViewById(R.id.et_publishact_phone);
        xieyiCb = findViewById(R.id.cb_publishact_xieyi);
        joinwayEt = findViewById(R.id.et_publishact_joinway);
        joinWayLl = findViewById(R.id.ll_publishact_joinway);
        titleTv = findViewById(R.id.tv_publishact_title);
        addressDetailEt = findViewById(R.id.et_publishact_addressdetail);
        publicShowSwitch = findViewById(R.id.switch_publishact_publicshowkehuibao);
        wenhaoIv = findViewById(R.id.iv_publishact_publicshowkehuibao);
        // A missing or empty "actid" extra selects create mode; any other value turns the screen
        // into an edit of that activity.
        activityIdStr = getIntent().getStringExtra("actid");
        if (TextUtils.isEmpty(activityIdStr)){
            //创建活动
            //默认报名信息：手机、姓名
            ActSignupSetBean actSignupSetBeanPhone = new ActSignupSetBean();
            // Both default fields use type 1, empty params and required 2; they are listed name
            // first, then phone, and this list is what the sign-up screen first receives.
            actSignupSetBeanPhone.setType(1);
            actSignupSetBeanPhone.setTitle("手机");
            actSignupSetBeanPhone.setParams("");
            actSignupSetBeanPhone.setRequired(2);
            ActSignupSetBean actSignupSetBeanName = new ActSignupSetBean();
            actSignupSetBeanName.setType(1);
            actSignupSetBeanName.setTitle("姓名");
            actSignupSetBeanName.setParams("");
            actSignupSetBeanName.setRequired(2);
            List<ActSignupSetBean> defaultList = new ArrayList<>();
            defaultList.add(actSignupSetBeanName);
            defaultList.add(actSignupSetBeanPhone);
            // Only create mode seeds this default; edit mode overwrites the field with the
            // server's sign_info once the detail arrives.
            signupinfoStr = JSON.toJSONString(defaultList);//报名设置json
        }else {
            //编辑活动
            isEdit = true;
            titleTv.setText("编辑");
            // Asynchronous load; its success callback replaces the detail and ticket click
            // handlers, which relies on it running after initEventListener has installed the
            // create-mode ones.
            doGetActivityDetail(activityIdStr);
        }
        // Start is built first, but its handler only reaches endDatePicker when a start time is
        // picked, by which time both exist.
        initstartDatePicker();
        initendDatePicker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current id and clears the flag, so a set flag triggers exactly one
        // reload on the next resume.
        if (isrefresh){
            doGetActivityDetail(activityIdStr);
            isrefresh = false;
        }
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        posterFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single-image cropping picker; the result lands asynchronously in
                // posterUrlLocal and the poster view.
                zhaopiannew();
            }
        });
        actTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the start picker is opened here; the end picker follows from its handler.
                showTimeChoose();
            }
        });
        locationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map screen is opened only after both location permissions are granted.
                getLocationPermission();
            }
        });
        actDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishActActivity.this, ActDetailSetActivity.class);
                // Extras are added only when there is content, so with an empty text and no images
                // the detail screen gets a bare intent.
                if ((!TextUtils.isEmpty(actDetailContent)) || (actDetailImageList.size()>0)){
                    //有内容、有图片才携带
                    if (!TextUtils.isEmpty(actDetailContent))
                        intent.putExtra("content",actDetailContent);
                    if (actDetailImageList.size()>0){
                        Bundle bundle = new Bundle();
                        // The cast works because actDetailImageList always holds an ArrayList of
                        // LocalMedia, which are Parcelable.
                        bundle.putParcelableArrayList("imgs", (ArrayList<? extends Parcelable>) actDetailImageList);
                        intent.putExtras(bundle);
                    }
                }
                startActivityForResult(intent,ACTDETAILREQUEST);
            }
        });
        ticketTypeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建活动 票种设置 以列表页面进入 非编辑状态
                Intent intent = new Intent(PublishActActivity.this, ActTicketActivity.class);
                // The current ticket list and the three refund and per-person settings are sent
                // together so the ticket screen can return them all in one result.
                Bundle bundle = new Bundle();
                bundle.putSerializable("tickets", (Serializable) addActTicketBeans);
                intent.putExtras(bundle);
                intent.putExtra("iscanreturn",isCanReturn);
                intent.putExtra("returninfo",returnInfo);
                intent.putExtra("everyoneinfo",everyoneInfo);
                startActivityForResult(intent,ADDTICKETREQUEST);
            }
        });
        signupSetLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishActActivity.this, ActSignupSetActivity.class);
                // Sends the current sign-up JSON under "data"; the edited JSON comes back as
                // "signupinfo".
                intent.putExtra("data",signupinfoStr);
                startActivityForResult(intent,SIGNUPSETREQUEST);
            }
        });
        groupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择群组或者频道
                chooseMomentGroupChannelFrag = new ChooseMomentGroupChannelFrag(1);
                chooseMomentGroupChannelFrag.show(getSupportFragmentManager()," ");
            }
        });
        wenhaoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimpleDialog();
            }
        });

        xieyiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //服务协议
                Intent intent = new Intent(PublishActActivity.this, GoWebActivity.class);
                // Opens the service agreement page in the in-app web screen; nothing on this
                // screen depends on its result.
                intent.putExtra("weburl","http://www.publisher.example/appfwxy.html");
                startActivity(intent);
            }
        });

        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发布活动
                if (!isEdit){
                    //创建活动
                    checkInput();
                }else {
                    //编辑活动
                    checkEditInput();
                }
            }
        });

        onLineRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //在线选中 加入方式显示 地址隐藏
                if (isChecked){
                    joinWayLl.setVisibility(View.VISIBLE);
                    locationLl.setVisibility(View.GONE);
                    addressDetailLl.setVisibility(View.GONE);
                }else {
                    joinWayLl.setVisibility(View.GONE);
                    locationLl.setVisibility(View.VISIBLE);
                    addressDetailLl.setVisibility(View.VISIBLE);
                }
            }
        });

        downLineRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //下线选中 加入方式隐藏 地址显示
                if (isChecked){
                    joinWayLl.setVisibility(View.GONE);
                    locationLl.setVisibility(View.VISIBLE);
                    addressDetailLl.setVisibility(View.VISIBLE);
                }else {
                    joinWayLl.setVisibility(View.VISIBLE);
                    locationLl.setVisibility(View.GONE);
                    addressDetailLl.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Stops at the first failed check with a toast; a poster is not required here because the
     * existing poster is kept when posterUrlLocal is empty.
     */
    private void checkEditInput() {
        String title = titleEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String joinWay = joinwayEt.getText().toString();
        String addressDetail = addressDetailEt.getText().toString();
        // Raw text is checked, so a title of only spaces passes as non-empty.
        if (TextUtils.isEmpty(title)){
            CommUtils.showToast("请输入活动标题");
        }else {
            //活动时间
            if (TextUtils.isEmpty(chooseStarTimeStr) || TextUtils.isEmpty(chooseEndTimeStr)){
                CommUtils.showToast("请选择活动时间");
            }else {
                //活动形式 onLine downLine
                if ((!onLineRb.isChecked()) && (!downLineRb.isChecked())){
                    CommUtils.showToast("请选择活动形式");
                }else {
                    //地址或加入方式不为空
                    if (downLineRb.isChecked() && (TextUtils.isEmpty(addressStr))){
                        CommUtils.showToast("请选择活动地点");
                    }else {
                        if (onLineRb.isChecked() && (TextUtils.isEmpty(joinWay))){
                            CommUtils.showToast("请输入参与方式");
                        }else {
                            //活动详情(内容或图片不为空)
                            if ((actDetailImageList.size()>0)|| (!TextUtils.isEmpty(actDetailContent))){
                                //报名设置信息和咨询电话不为空
                                if (TextUtils.isEmpty(phone)){
                                    CommUtils.showToast("请输入售后电话");
                                }else {
                                    //报名设置
                                    if (TextUtils.isEmpty(signupinfoStr)){
                                        CommUtils.showToast("请完善报名设置");
                                    }else {
                                        //已勾选同意服务协议
                                        if (!xieyiCb.isChecked()){
                                            CommUtils.showToast("请勾选同意客汇宝服务协议");
                                        }else {
                                            // The bean carries all values through the uploads; its
                                            // image fields are filled in later by the upload
                                            // callbacks.
                                            PublishActBean publishActBean = new PublishActBean();
                                            // Only the edit path sets the id on the bean;
                                            // doEditActivity itself reads activityIdStr directly.
                                            publishActBean.setActivity_id(activityIdStr);
                                            publishActBean.setActivity_theme(title);
                                            publishActBean.setStart_time(chooseStarTimeStr);
                                            publishActBean.setEnd_time(chooseEndTimeStr);

                                            // Only one form's fields are set, so an online bean
                                            // has no address and an offline bean has no join way.
                                            if (onLineRb.isChecked()){
                                                //线上 地址参与方式必填
                                                publishActBean.setActivity_type("2");
                                                publishActBean.setJoin_way(joinWay);

                                            }else {
                                                if (downLineRb.isChecked()){
                                                    //线下 地址必填 经纬度不能为空
                                                    publishActBean.setActivity_type("1");
                                                    if (!TextUtils.isEmpty(addressDetail)){
                                                        // Concatenated with no separator, e.g. an address
                                                        // "A" and detail "B" give "AB"; in edit mode
                                                        // addressStr is the full server address, so new
                                                        // detail text is appended to it.
                                                        publishActBean.setActivity_address(addressStr+addressDetail);//地址
                                                    }else publishActBean.setActivity_address(addressStr);//地址
                                                    // Lat and long come from the picker or the loaded
                                                    // detail; they stay unset if neither has supplied
                                                    // them.
                                                    publishActBean.setActivity_latitude(latitudeStr);//纬度
                                                    publishActBean.setActivity_longitude(longtitudeStr);//经度
                                                }
                                            }
                                            //详情
                                            if (!TextUtils.isEmpty(actDetailContent)){
                                                publishActBean.setActivity_desc(actDetailContent);
                                            }

                                            publishActBean.setSign_all(everyoneInfo);//每人购买信息
                                            publishActBean.setSign_info(signupinfoStr);//硬性信息json
                                            publishActBean.setService_phone(phone);
                                            // Serialized for the bean, but doEditActivity does not
                                            // copy activity_tickets, the refund fields or the
                                            // per-person flag into the update form.
                                            publishActBean.setActivity_tickets(JSON.toJSONString(addActTicketBeans));//票种信息
                                            publishActBean.setRefund_setting(isCanReturn);//是否可退票 1可退 2不可退
                                            publishActBean.setRefund_explain(returnInfo);//退票须知
                                            // The group name decides; type and number are copied
                                            // with it, so all three are set or none are.
                                            if (!TextUtils.isEmpty(groupNameStr)){
                                                //选了群组或者频道
                                                publishActBean.setGroup_type(groupTypeStr);
                                                publishActBean.setGroup_no(groupNoStr);
                                                publishActBean.setGroup_title(groupNameStr);
                                            }

                                            //展示活动和服务
                                            if (publicShowSwitch.isChecked()){
                                                // Switch state maps to "1" when checked and "2"
                                                // otherwise.
                                                publishActBean.setShow("1");
                                            }else publishActBean.setShow("2");

                                            //分离本地路径、在线地址
                                            List<String> localUrlList = getLocalUrl(actDetailImageList);
                                            List<String> onlineUrlList = getOnlineUrl(actDetailImageList);
                                            //封面图片
                                            List<String> postImgList = new ArrayList<>();
                                            // An empty poster list makes upLoadWithPoster skip the
                                            // upload and go straight to the update.
                                            if (!TextUtils.isEmpty(posterUrlLocal)){
                                                postImgList.add(posterUrlLocal);
                                            }
                                            // Any local image forces the upload chain: detail
                                            // images, then the poster, then the update.
                                            if (localUrlList.size()>0){
                                                // Image fields are filled in by this chain's
                                                // callbacks, so the bean is submitted only once all
                                                // uploads succeed.
                                                upLoadWithPics(publishActBean,localUrlList,onlineUrlList,postImgList);
                                            }else {
                                                // With no new local images, the online URLs are
                                                // reused as they are. If that list is empty, an
                                                // empty array is sent so the images are cleared.
                                                if (onlineUrlList.size()>0){
                                                    //编辑页面 详情图片全部在线
                                                    CommLogger.d("在线图片size>0:"+JSON.toJSONString(onlineUrlList));
                                                    //在线图片不需要重复上传
                                                    publishActBean.setActivity_imgs(JSON.toJSONString(onlineUrlList));
                                                }else publishActBean.setActivity_imgs(JSON.toJSONString(onlineUrlList));
                                                //无本地详情图片
                                                upLoadWithPoster(publishActBean,postImgList);
                                            }

                                        }
                                    }
                                }
                            }else {
                                //详情图片和文字都空
                                CommUtils.showToast("请完善活动详情");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in this order and the first failure shows a toast and stops: poster, title,
     * times, form, address or join way, details, tickets, sign-up, phone, agreement.
     */
    private void checkInput() {
        String title = titleEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String joinWay = joinwayEt.getText().toString();
        String addressDetail = addressDetailEt.getText().toString();
        //封面不能为空
        if (TextUtils.isEmpty(posterUrlLocal)){
            CommUtils.showToast("请上传海报");
        }else {
            //标题
            if (TextUtils.isEmpty(title)){
                CommUtils.showToast("请输入活动标题");
            }else {
                //活动时间
                if (TextUtils.isEmpty(chooseStarTimeStr) || TextUtils.isEmpty(chooseEndTimeStr)){
                    CommUtils.showToast("请选择活动时间");
                }else {
                    //活动形式 onLine downLine
                    if ((!onLineRb.isChecked()) && (!downLineRb.isChecked())){
                        CommUtils.showToast("请选择活动形式");
                    }else {
                        //地址或加入方式不为空
                        if (downLineRb.isChecked() && (TextUtils.isEmpty(addressStr))){
                            CommUtils.showToast("请选择活动地点");
                        }else {
                            if (onLineRb.isChecked() && (TextUtils.isEmpty(joinWay))){
                                CommUtils.showToast("请输入参与方式");
                            }else {
                                //活动详情(内容或图片不为空)
                                if ((actDetailImageList.size()<=0) && TextUtils.isEmpty(actDetailContent)){
                                    CommUtils.showToast("请完善活动详情");
                                }else {
                                    //票种信息
                                    if (addActTicketBeans==null || addActTicketBeans.size()<=0){
                                        CommUtils.showToast("请完善票种设置");
                                    }else {
                                        //报名设置信息和咨询电话不为空
                                        if (TextUtils.isEmpty(signupinfoStr)){
                                            CommUtils.showToast("请完善报名设置");
                                        }else {
                                            if (TextUtils.isEmpty(phone)){
                                                CommUtils.showToast("请输入售后电话");
                                            }else {
                                                //已勾选同意服务协议
                                                if (!xieyiCb.isChecked()){
                                                    CommUtils.showToast("请勾选同意客汇宝服务协议");
                                                }else {
                                                    // No activity id is set, which the add request does
                                                    // not use.
                                                    PublishActBean publishActBean = new PublishActBean();
                                                    publishActBean.setActivity_theme(title);
                                                    publishActBean.setStart_time(chooseStarTimeStr);
                                                    publishActBean.setEnd_time(chooseEndTimeStr);

                                                    if (onLineRb.isChecked()){
                                                        //线上 地址参与方式必填
                                                        publishActBean.setActivity_type("2");
                                                        publishActBean.setJoin_way(joinWay);

                                                    }else {
                                                        if (downLineRb.isChecked()){
                                                            //线下 地址必填 经纬度不能为空
                                                            publishActBean.setActivity_type("1");
                                                            // Same joining as in edit: address plus detail text
                                                            // with no separator.
                                                            if (!TextUtils.isEmpty(addressDetail)){
                                                                publishActBean.setActivity_address(addressStr+addressDetail);//地址
                                                            }else publishActBean.setActivity_address(addressStr);//地址
                                                            publishActBean.setActivity_latitude(latitudeStr);//纬度
                                                            publishActBean.setActivity_longitude(longtitudeStr);//经度
                                                        }
                                                    }
                                                    //详情
                                                    if (!TextUtils.isEmpty(actDetailContent)){
                                                        publishActBean.setActivity_desc(actDetailContent);
                                                    }

                                                    publishActBean.setSign_all(everyoneInfo);//每人购买信息
                                                    publishActBean.setSign_info(signupinfoStr);//硬性信息json
                                                    publishActBean.setService_phone(phone);
                                                    // In create mode the tickets are sent with the add
                                                    // request, unlike the edit path.
                                                    publishActBean.setActivity_tickets(JSON.toJSONString(addActTicketBeans));//票种信息
                                                    publishActBean.setRefund_setting(isCanReturn);//是否可退票 1可退 2不可退
                                                    publishActBean.setRefund_explain(returnInfo);//退票须知
                                                    if (!TextUtils.isEmpty(groupNameStr)){
                                                        //选了群组或者频道
                                                        publishActBean.setGroup_type(groupTypeStr);
                                                        publishActBean.setGroup_no(groupNoStr);
                                                        publishActBean.setGroup_title(groupNameStr);
                                                    }

                                                    //展示活动和服务
                                                    if (publicShowSwitch.isChecked()){
                                                        publishActBean.setShow("1");
                                                    }else publishActBean.setShow("2");

                                                    //封面图片
                                                    List<String> postImgList = new ArrayList<>();
                                                    // Always has exactly one entry, because the poster
                                                    // was required above.
                                                    postImgList.add(posterUrlLocal);
                                                    // Shown before the uploads start; the upload error
                                                    // callbacks and the request callbacks dismiss it.
                                                    loadingDialog.show();
                                                    // Any detail image, local or not, sends the flow
                                                    // through upLoadWithPics; with none, only the poster
                                                    // is uploaded.
                                                    if (actDetailImageList.size()>0){
                                                        //有详情图片 上传封面、详情图片
                                                        List<String> onlineUrlList = getOnlineUrl(actDetailImageList);
                                                        // New picks have no online mark, so they all go to
                                                        // the upload list; the online list is usually empty
                                                        // in create mode.
                                                        upLoadWithPics(publishActBean,getLocalUrl(actDetailImageList),onlineUrlList,postImgList);
                                                    }else {
                                                        //无详情图片 只上传封面

                                                        upLoadWithPoster(publishActBean,postImgList);
                                                    }

                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }


                    }

                }

            }
        }
    }

    /**
     * Keeps input order and includes each path containing the mark; this list and getLocalUrl's
     * together hold every entry exactly once.
     */
    private List<String> getOnlineUrl(List<LocalMedia> actDetailImageList) {
        List<String> onlineStr = new ArrayList<>();
        for (int i = 0; i < actDetailImageList.size(); i++) {
            // Substring test on the real path, not a URL parse: any path containing the mark text
            // counts as online.
            if (actDetailImageList.get(i).getRealPath().contains(ONLINEURLMARK)){
                onlineStr.add(actDetailImageList.get(i).getRealPath());
            }
        }
        return onlineStr;
    }

    /**
     * The complement of getOnlineUrl: paths without the mark, in order, which are uploaded.
     */
    private List<String> getLocalUrl(List<LocalMedia> actDetailImageList) {
        List<String> localStr = new ArrayList<>();
        for (int i = 0; i < actDetailImageList.size(); i++) {
            if (!(actDetailImageList.get(i).getRealPath().contains(ONLINEURLMARK))){
                //不包含在线标识 加入localStr 上传
                localStr.add(actDetailImageList.get(i).getRealPath());
            }
        }
        return localStr;
    }

    public void doGetActivityDetail(String activityidstr) {
        Map actDetailMap = new HashMap();
        // The id is sent as a form string under "activity_id".
        actDetailMap.put("activity_id", ""+activityidstr);

        // The saved token goes with the request through postFormRequestwithHead.
        postGetActivityDetail(actDetailMap,CommUtils.getPreference("token"));

    }

    //获取活动详情
    private void postGetActivityDetail(Map mapFile, String token) {
        // Shown before the request and dismissed at the end of both the success and failure
        // callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/detail"), token,mapFile, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBeanFile = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求活动详情 表返回值===status: "+ resultBeanFile.getResultCode()+"\nmessage: "+resultBeanFile.getResultMsg()+"\ndata: "+resultBeanFile.getResultInfo());

                // "0000" is the only code that fills the form; "1414" and "1313" log out, and
                // every other code just shows the server message.
                if (resultBeanFile.getResultCode().equals("0000")) {
                    ActivityDetailBean resultDetailBean = JSON.parseObject(resultBeanFile.getResultInfo(), ActivityDetailBean.class);

                    //获取到活动详情的所有内容 封面 基本信息(时间、标题) 详情 票种 报名设置 可见性
                    Glide.with(PublishActActivity.this).load(resultDetailBean.getInfo().getActivity_img()).into(posterIv);
                    titleEt.setText(resultDetailBean.getInfo().getActivity_theme());

                    startTimeTv.setText(resultDetailBean.getInfo().getStart_time());
                    endTimeTv.setText(resultDetailBean.getInfo().getEnd_time());
                    // Server times are stored as given and are not run through the
                    // end-before-start check.
                    chooseStarTimeStr = resultDetailBean.getInfo().getStart_time();
                    chooseEndTimeStr = resultDetailBean.getInfo().getEnd_time();

                    //活动类型：1线下 2线上
                    if (resultDetailBean.getInfo().getActivity_type()==1){
                        downLineRb.setChecked(true);
                        locationTv.setText(resultDetailBean.getInfo().getAddress());
                        // Stored as the full address; the address detail field is not filled from
                        // the server, so resubmitting without typing keeps this value.
                        addressStr = resultDetailBean.getInfo().getAddress();
                        latitudeStr = resultDetailBean.getInfo().getLatitude();
                        longtitudeStr = resultDetailBean.getInfo().getLongitude();
                    }else {
                        //线上 加入方式
                        onLineRb.setChecked(true);
                        joinwayEt.setText(resultDetailBean.getInfo().getJoin_way());
                    }

                    //剩余字段
                    if (!TextUtils.isEmpty(resultDetailBean.getInfo().getActivity_desc())){
                        actDetailContent = resultDetailBean.getInfo().getActivity_desc();
                    }
                    // Marked as added even when the server has no text and no images.
                    actDetailTv.setText("已添加");
                    // The label counts server tickets, e.g. 3 tickets give "已添加3张票";
                    // addActTicketBeans is not filled from them.
                    ticketTypeTv.setText("已添加"+resultDetailBean.getTickets().size()+"张票");
                    phoneEt.setText(resultDetailBean.getInfo().getService_phone());
                    // Shows the bare title without the "群组·" or "频道·" prefix that the choose
                    // callbacks add.
                    groupTv.setText(resultDetailBean.getInfo().getGroup_title());
                    if (!TextUtils.isEmpty(resultDetailBean.getInfo().getGroup_title())){
                        groupNameStr = resultDetailBean.getInfo().getGroup_title();
                        groupNoStr = resultDetailBean.getInfo().getGroup_no();
                        // The numeric group type becomes a string, e.g. 1 becomes "1", matching
                        // the values the choose callbacks set.
                        groupTypeStr = resultDetailBean.getInfo().getGroup_type() +"";
                    }

                    // Replaces any default sign-up JSON with the server value.
                    signupinfoStr = resultDetailBean.getInfo().getSign_info();
                    everyoneInfo = resultDetailBean.getInfo().getSign_all()+"";
                    //getShow 展示与可见 1公开 2保密
                    if (resultDetailBean.getInfo().getShow()==1){
                        publicShowSwitch.setChecked(true);
                    }else publicShowSwitch.setChecked(false);

                    if (!TextUtils.isEmpty(resultDetailBean.getInfo().getActivity_imgs())){
                        //有值
                        List<String> actdetailImgs = JSON.parseArray(resultDetailBean.getInfo().getActivity_imgs(),String.class);
                        actDetailImageList = getLocalMedialImgs(actdetailImgs);
                    }

                    // Reinstalled with the same body as the create-mode handler, so the detail
                    // screen opens with the loaded text and images.
                    actDetailLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(PublishActActivity.this, ActDetailSetActivity.class);
                            if ((!TextUtils.isEmpty(actDetailContent)) || (actDetailImageList.size()>0)){
                                //有内容、有图片才携带
                                if (!TextUtils.isEmpty(actDetailContent))
                                    intent.putExtra("content",actDetailContent);
                                if (actDetailImageList.size()>0){
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("imgs", (ArrayList<? extends Parcelable>) actDetailImageList);
                                    intent.putExtras(bundle);
                                }
                            }
                            startActivityForResult(intent,ACTDETAILREQUEST);
                        }
                    });

                    everyoneInfo = resultDetailBean.getInfo().getSign_all()+"";
                    // Refund setting becomes text, e.g. 1 gives "1"; these values are passed on by
                    // the edit ticket handler below.
                    isCanReturn = resultDetailBean.getInfo().getRefund_setting() +"";//是否可退票 1可退 2不可退
                    returnInfo = resultDetailBean.getInfo().getRefund_explain();//退票须知

                    // Replaces the create-mode ticket handler: the edit ticket list screen gets
                    // the server tickets and the activity id instead of addActTicketBeans.
                    ticketTypeLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //电子票编辑页面
                            Intent intent = new Intent(PublishActActivity.this, EditTicketListActivity.class);
                            Bundle bundle = new Bundle();
                            // Captures this response's ticket list, so a later reload installs a
                            // new handler with the newer list.
                            bundle.putSerializable("tickets", (Serializable) resultDetailBean.getTickets());
                            intent.putExtras(bundle);
                            intent.putExtra("activityid",activityIdStr);
                            intent.putExtra("iscanreturn",isCanReturn);
                            intent.putExtra("returninfo",returnInfo);
                            intent.putExtra("everyoneinfo",everyoneInfo);
                            startActivityForResult(intent,ADDTICKETREQUEST);
                        }
                    });

                }else if (resultBeanFile.getResultCode().equals("1414")||resultBeanFile.getResultCode().equals("1313")){
                    // Logout runs before the toast; the dialog is still dismissed below.
                    LogoutUtils.Logout(PublishActActivity.this);
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                }else {
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                }

                // Runs after every code branch, so the dialog closes whatever the result was.
                if (loadingDialog != null )
                    loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //错误
                CommUtils.showToast("网络连接失败");

                // A transport failure leaves all fields unchanged and only shows a toast.
                if (loadingDialog != null )
                    loadingDialog.dismiss();

            }
        });
    }
    //转为本机地址类型
    private List<LocalMedia> getLocalMedialImgs(List<String> actdetailImgs) {
        // Only the real path is set on each wrapper; order and count match the URL list, and an
        // empty list gives an empty list.
        List<LocalMedia> localMedias = new ArrayList<>();
        for (int i = 0; i < actdetailImgs.size(); i++) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setRealPath(actdetailImgs.get(i));
            localMedias.add(localMedia);
        }
        return localMedias;

    }

    /**
     * Extracts real paths in list order, one per entry, whether local or online.
     */
    private List<String> getImgStrings(List<LocalMedia> actDetailImageList) {
        List<String> detailImgs = new ArrayList<>();
        for (int i = 0; i < actDetailImageList.size(); i++) {
            detailImgs.add(actDetailImageList.get(i).getRealPath());
        }
        return detailImgs;
    }

    /**
     * An empty list means no new poster, which is only possible in edit mode since create requires
     * one.
     */
    private void upLoadWithPoster(PublishActBean publishActBean, List<String> postImg) {
        if (postImg.size()>0){
            //先上传海报
            QiNiuUtils.putImgsnewWithAct(postImg, 1, CommUtils.getPreference("connumber"), new QiNiuUtils.QiNiuCallback() {
                @Override
                public void onSuccess(List<String> files) {
                    //上传海报
                    if (files.size()>0){
                        publishActBean.setActivity_img(files.get(0));
                        // The same upload path serves both modes, so isEdit decides whether the
                        // update or add request follows.
                        if (isEdit){
                            //编辑上传
                            doEditActivity(publishActBean);
                        }else {
                            //创建上传
                            doAddActivity(publishActBean);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // On failure no request is sent; the dialog is closed and the user sees
                    // "图片上传失败".
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    CommUtils.showToast("图片上传失败");
                }

                @Override
                public void onProgress(double progress) {
                }
            });
        }else {
            //无新海报 直接提交编辑
            doEditActivity(publishActBean);
        }
    }

    /**
     * Closes the loading dialog if open and logs the bean as JSON; no request is sent from here.
     */
    private void getUploadStr(PublishActBean publishActBean) {
        if (loadingDialog!=null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        CommLogger.d("上传的json："+JSON.toJSONString(publishActBean));
    }

    /**
     * Builds the update form from the bean plus live view state; the radio buttons decide the
     * form-specific fields again here.
     */
    public void doEditActivity(PublishActBean publishActBean) {
        Map actDetailMap = new HashMap();
        // Reads the field, not the bean, for the id.
        actDetailMap.put("activity_id", activityIdStr);
        actDetailMap.put("activity_theme", publishActBean.getActivity_theme());
        actDetailMap.put("start_time", publishActBean.getStart_time());
        actDetailMap.put("end_time", publishActBean.getEnd_time());

        if (onLineRb.isChecked()){
            //线上 地址参与方式必填
            actDetailMap.put("activity_type",publishActBean.getActivity_type());
            actDetailMap.put("join_way",publishActBean.getJoin_way());

        }else {
            if (downLineRb.isChecked()){
                //线下 地址必填 经纬度不能为空
                actDetailMap.put("activity_type",publishActBean.getActivity_type());
                actDetailMap.put("activity_address",publishActBean.getActivity_address());
                actDetailMap.put("activity_latitude",publishActBean.getActivity_latitude());
                actDetailMap.put("activity_longitude",publishActBean.getActivity_longitude());

            }
        }
        //详情
        if (!TextUtils.isEmpty(actDetailContent)){
            actDetailMap.put("activity_desc",publishActBean.getActivity_desc());
        }else actDetailMap.put("activity_desc","");
        actDetailMap.put("sign_all",publishActBean.getSign_all());//每人购买信息
        actDetailMap.put("sign_info",publishActBean.getSign_info());//硬性信息json
        // Checked for emptiness, although the edit checks already required a phone.
        if (!TextUtils.isEmpty(publishActBean.getService_phone()))
            actDetailMap.put("service_phone",publishActBean.getService_phone());

        // Tested on groupNameStr, the same field that guarded setting these values on the bean.
        if (!TextUtils.isEmpty(groupNameStr)){
            //选了群组或者频道
            actDetailMap.put("group_type",publishActBean.getGroup_type());
            actDetailMap.put("group_no",publishActBean.getGroup_no());
            actDetailMap.put("group_title",publishActBean.getGroup_title());
        }
        // Present only after a new poster upload has set it on the bean.
        if (publishActBean.getActivity_img()!=null){
            actDetailMap.put("activity_img",publishActBean.getActivity_img());
        }
        // activity_imgs is set on every edit submission, to an empty array once all detail images are removed.
        if (publishActBean.getActivity_imgs()!=null){
            actDetailMap.put("activity_imgs",publishActBean.getActivity_imgs());//详情图片
        }
        //展示活动和服务
        if (publicShowSwitch.isChecked()){
            actDetailMap.put("show",publishActBean.getShow());
        }else {
            actDetailMap.put("show",publishActBean.getShow());
        }
        // Tickets, refund settings and the per-person flag are not part of this form.
        postEditActivity(actDetailMap,CommUtils.getPreference("token"));
    }

    //编辑活动
    private void postEditActivity(Map mapFile, String token) {
        // Shows the dialog again even if an upload already showed it; both callbacks close it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/update"), token,mapFile, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBeanFile = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求编辑  ===status: "+ resultBeanFile.getResultCode()+"message: "+resultBeanFile.getResultMsg()+"data: "+resultBeanFile.getResultInfo());
                // On success the server message is shown and the screen finishes with a refresh
                // result; on other codes it stays open for another try.
                if (resultBeanFile.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                    finishWithRefresh();
                }else if (resultBeanFile.getResultCode().equals("1414")||resultBeanFile.getResultCode().equals("1313")){
                    // Toast comes before logout here, the reverse of the detail request.
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                    LogoutUtils.Logout(PublishActActivity.this);
                }else {
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //错误
                CommUtils.showToast("网络连接失败");

                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

            }
        });
    }

    /**
     * Builds the add form; unlike the update it always includes tickets, refund settings and the
     * poster URL, and leaves activity_desc out when there is no text.
     */
    public void doAddActivity(PublishActBean publishActBean) {
        Map actDetailMap = new HashMap();
        actDetailMap.put("activity_theme", publishActBean.getActivity_theme());
        actDetailMap.put("start_time", publishActBean.getStart_time());
        actDetailMap.put("end_time", publishActBean.getEnd_time());

        if (onLineRb.isChecked()){
            //线上 地址参与方式必填
            actDetailMap.put("activity_type",publishActBean.getActivity_type());
            actDetailMap.put("join_way",publishActBean.getJoin_way());

        }else {
            if (downLineRb.isChecked()){
                //线下 地址必填 经纬度不能为空
                actDetailMap.put("activity_type",publishActBean.getActivity_type());
                actDetailMap.put("activity_address",publishActBean.getActivity_address());
                actDetailMap.put("activity_latitude",publishActBean.getActivity_latitude());
                actDetailMap.put("activity_longitude",publishActBean.getActivity_longitude());

            }
        }
        //详情
        if (!TextUtils.isEmpty(actDetailContent)){
            actDetailMap.put("activity_desc",publishActBean.getActivity_desc());
        }
        actDetailMap.put("sign_all",publishActBean.getSign_all());//每人购买信息
        actDetailMap.put("sign_info",publishActBean.getSign_info());//硬性信息json
        // Put unconditionally; create validation has already required a non-empty phone.
        actDetailMap.put("service_phone",publishActBean.getService_phone());

        // JSON array text of the ticket beans, built by fastjson in checkInput.
        actDetailMap.put("activity_tickets",publishActBean.getActivity_tickets());//票种信息
        actDetailMap.put("refund_setting",publishActBean.getRefund_setting());
        actDetailMap.put("refund_explain",publishActBean.getRefund_explain());//退票须知

        if (!TextUtils.isEmpty(groupNameStr)){
            //选了群组或者频道
            actDetailMap.put("group_type",publishActBean.getGroup_type());
            actDetailMap.put("group_no",publishActBean.getGroup_no());
            actDetailMap.put("group_title",publishActBean.getGroup_title());
        }

        // Always set at this point, because doAddActivity is only reached from a successful poster
        // upload.
        actDetailMap.put("activity_img",publishActBean.getActivity_img());//封面链接
        // Follows the local list, not the bean: with no detail images the key is left out even if
        // the bean has a value.
        if (actDetailImageList.size()>0){
            actDetailMap.put("activity_imgs",publishActBean.getActivity_imgs());//详情图片
        }

        //展示活动和服务
        if (publicShowSwitch.isChecked()){
            actDetailMap.put("show",publishActBean.getShow());
        }else {
            actDetailMap.put("show",publishActBean.getShow());
        }
        // Sends the add request; the dialog shown in checkInput stays up until its callbacks close
        // it.
        postAddActivity(actDetailMap,CommUtils.getPreference("token"));
    }

    private void postAddActivity(Map mapFile, String token) {
        // Both callbacks dismiss the dialog only when it is showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/info/add"), token,mapFile, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                final ResultBean resultBeanFile = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求创建活动  ===status: "+ resultBeanFile.getResultCode()+"message: "+resultBeanFile.getResultMsg()+"data: "+resultBeanFile.getResultInfo());
                // Success finishes with a refresh result; logout codes and other errors keep the
                // screen open after the message.
                if (resultBeanFile.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                    finishWithRefresh();
                }else if (resultBeanFile.getResultCode().equals("1414")||resultBeanFile.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                    LogoutUtils.Logout(PublishActActivity.this);
                }else {
                    CommUtils.showToast(resultBeanFile.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                //错误
                CommUtils.showToast("网络连接失败");

                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

            }
        });
    }

    /**
     * The caller receives RESULT_OK with "data" set to "refresh" and the screen closes.
     */
    private void finishWithRefresh() {
        Intent intent = new Intent();
        intent.putExtra("data", "refresh");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Uploads the local detail images first; only after that finishes does the poster upload and
     * then the request run, so a failure at any step stops the chain.
     */
    private void upLoadWithPics(PublishActBean publishActBean,List<String> detailImg, List<String> httpUrlList, List<String> postImg) {
        //先上传详情图片
        QiNiuUtils.putImgsnewWithAct(detailImg, 1, CommUtils.getPreference("connumber"), new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> files) {
                // New URLs come first and kept online URLs after them, e.g. two uploads plus one
                // kept URL give a three-item JSON array in that order.
                if (files.size()>0){
                    // Appends in place to the list the upload returned, then serializes it as the
                    // activity_imgs JSON.
                    files.addAll(httpUrlList);
                    //返回 文件路径json
                    String actdetailImgs = JSON.toJSONString(files);
                    publishActBean.setActivity_imgs(actdetailImgs);
                    upLoadWithPoster(publishActBean,postImg);
                }
                else {
                    //files 空 上传 在线列表
                    String actdetailImgs = JSON.toJSONString(httpUrlList);
                    publishActBean.setActivity_imgs(actdetailImgs);
                    upLoadWithPoster(publishActBean,postImg);
                }

            }

            @Override
            public void onError(String error) {
                // On failure the poster is not uploaded and no request is sent.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                CommUtils.showToast("图片上传失败");
            }

            @Override
            public void onProgress(double progress) {
                //文件上传进度
            }
        });
    }


    /**
     * An empty title, the explanation text from resources and an OK button with no action.
     */
    protected void showSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(getResources().getString(R.string.publishact_showpublic));
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    private void getLocationPermission() {
        // Both coarse and fine location are requested together; the map screen opens only when all
        // are granted.
        XXPermissions.with(PublishActActivity.this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant does nothing and shows no message.
                        if (all){
                            //进入地图获取经纬度
                            Intent intent = new Intent(PublishActActivity.this, ChoosePositionActivity.class);
                            intent.putExtra("type","1");
                            startActivityForResult(intent,CHOOSE_ADDRESWS);

                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Permanently denied shows a toast and then opens the app's permission
                        // settings; an ordinary denial only shows a toast.
                        if (never) {
                            CommUtils.showToast("拒绝授权，请手动授予定位权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(PublishActActivity.this, permissions);
                        } else {
                            CommUtils.showToast("获取定位权限失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled sub-screen leaves every field unchanged.
        if (resultCode==RESULT_OK){
            List<LocalMedia> actDetailImageListTem;
            switch (requestCode){
                case ACTDETAILREQUEST:
                    //活动详情 活动简介以及图片
                    actDetailContent = data.getExtras().getString("data");
                    // Images are replaced only when the result contains an "imgs" list; without
                    // one, the previous images are kept.
                    actDetailImageListTem = data.getParcelableArrayListExtra("imgs");
                    if (actDetailImageListTem!=null){
                        //有图片
                        actDetailImageList = data.getParcelableArrayListExtra("imgs");
                    }

                    if (actDetailImageList!=null){
                        CommLogger.d("详情data："+actDetailContent+" 图片size："+actDetailImageList.size());
                        // The label reads "待完善" only when both text and images are empty; either
                        // one gives "已添加".
                        if (TextUtils.isEmpty(actDetailContent) && actDetailImageList.size()<=0){
                            //内容和图片为空
                            actDetailTv.setText("待完善");
                        }else {
                            actDetailTv.setText("已添加");
                        }
                    }else {
                        //为空
                        if (TextUtils.isEmpty(actDetailContent)){
                            actDetailTv.setText("待完善");
                        }else {
                            actDetailTv.setText("已添加");
                        }
                    }
                    break;

                case ADDTICKETREQUEST:
                    //电子票设定
                    addActTicketBeans = (List<AddActTicketBean>) data.getSerializableExtra("tickets");

                    if (addActTicketBeans!=null && addActTicketBeans.size()>0){
                        //电子票不为空 size>0
                        CommLogger.d("电子票：发布 图片size："+ addActTicketBeans.size());
                        ticketTypeTv.setText("已添加"+addActTicketBeans.size()+"张票");
                    } else {
                        //为空
                        ticketTypeTv.setText("待完善");
                        // Swapped for a fresh empty list so later size checks and the JSON
                        // encoding never see null.
                        addActTicketBeans = new ArrayList<>();//重新为新的集合赋值
                    }
                    //退票、可见返回设置
                    isCanReturn = data.getStringExtra("iscanreturn");
                    returnInfo = data.getStringExtra("returninfo");
                    everyoneInfo = data.getStringExtra("everyoneinfo");
                    break;
                case SIGNUPSETREQUEST:
                    //报名设置的返回值 直接传给创建接口
                    signupinfoStr = data.getExtras().getString("signupinfo");
                    CommLogger.d("报名信息："+signupinfoStr);

                    break;

                case CHOOSE_ADDRESWS:
                    // City and short address are joined with no separator, e.g. "A" and "B" give
                    // "AB", which is shown and later submitted.
                    String addressSim = data.getExtras().getString("addresssimple");
                    String cityStr = data.getExtras().getString("city");
                    String latit = data.getExtras().getString("mLatitude");
                    String longti = data.getExtras().getString("mLongitude");
                    addressStr = cityStr+addressSim;
                    latitudeStr = latit;
                    longtitudeStr = longti;
                    //拿到数据 放到发布所需字段 名称 地址 经纬度
                    locationTv.setText(addressStr);

                    break;
            }
        }
    }


    /**
     * Single selection with a crop at a 1080:640 aspect ratio and output quality 100; only a
     * cropped result is used.
     */
    private void zhaopiannew() {
        //相册相机组件
        PictureSelector.create(PublishActActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxVideoSelectNum(1)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isEnableCrop(true)
                .cutOutQuality(100)// 裁剪输出质量
                .withAspectRatio(1080, 640)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> beanList) {
                        //做裁剪处理
                        if (beanList.get(0).isCut()){
                            posterUrlLocal = beanList.get(0).getCutPath();
                            Glide.with(PublishActActivity.this).load(beanList.get(0).getCutPath()).into(posterIv);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void showTimeChoose() {
        // Each open starts the picker at today's midnight and ignores any earlier choice.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String defaultStartTime = sdf2.format(new Date()) + " 00:00";
        startDatePicker.show(defaultStartTime);

    }

    private void initstartDatePicker() {
        // Today's midnight is both the default and the earliest value passed to the picker, with a
        // fixed upper bound as the last argument.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        final String defaultStartTime = sdf.format(new Date()) + " 00:00";
        //开始时间选择
        startDatePicker  = new CustomDatePicker(PublishActActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date date) { // 回调接口，获得选中的时间
                // Formats the picked date as "yyyy-MM-dd HH:mm", the exact text sent as
                // start_time.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                chooseStarTimeStr = sdf2.format(date);

                startTimeTv.setText(chooseStarTimeStr);

                // The end picker opens at once, defaulting to today's midnight rather than the
                // chosen start.
                String defaultEndTime = sdf.format(new Date()) + " 00:00";
                endDatePicker.show(defaultEndTime);
            }

        }, defaultStartTime, "2100-01-01 00:00");
        startDatePicker.showSpecificTime(false); // 不显示时和分
        startDatePicker.setIsLoop(false); // 不允许循环滚动
        startDatePicker.showDay(true);
        startDatePicker.showSpecificTime(true);
        startDatePicker.setTitle("请选择起始日期");
    }

    /**
     * Mirrors the start picker, but its handler checks the result against the chosen start.
     */
    private void initendDatePicker() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String defaultEndTime = sdf.format(new Date()) + " 00:00";
        //结束时间选择
        endDatePicker = new CustomDatePicker(PublishActActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time, Date date) { // 回调接口，获得选中的时间
                // Uses the same fixed-width format as the start, which the string comparison below
                // depends on.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String chooseEndTime = sdf2.format(date);
                // Fixed-width, zero-padded text compares the same as time order, e.g. 09:30 sorts
                // before 10:00 on the same day; with no start chosen, any end is accepted.
                if (chooseStarTimeStr != null && chooseEndTime.compareTo(chooseStarTimeStr) < 0){
                    CommUtils.showToast("结束时间不能早于开始时间");
                    // A rejected end becomes "" in both the label and the field, so the publish
                    // checks ask for the time again.
                    chooseEndTime = "";
                }
                endTimeTv.setText(chooseEndTime);
                chooseEndTimeStr = chooseEndTime;
            }

        }, defaultEndTime, "2100-01-01 00:00");
        endDatePicker.showSpecificTime(false); // 不显示时和分
        endDatePicker.setIsLoop(false); // 不允许循环滚动
        endDatePicker.showDay(true);
        endDatePicker.showSpecificTime(true);
        endDatePicker.setTitle("请选择结束日期");

    }

    /**
     * Channel choice sets type "2" and shows the name with the "频道·" prefix; the stored name is
     * kept without the prefix.
     */
    @Override
    public void chooseChannelAt(String channelStr, String channelNo) {
        groupTypeStr = "2";
        groupNameStr = channelStr;
        groupNoStr = channelNo;

        groupTv.setText("频道·"+channelStr);

        // The sheet is dismissed after the fields are set; any exception from dismiss is caught
        // and printed so the choice still stands.
        try {
            if (chooseMomentGroupChannelFrag!=null){
                chooseMomentGroupChannelFrag.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Group choice sets type "1" and shows the name with the "群组·" prefix; it overwrites any
     * earlier channel choice.
     */
    @Override
    public void chooseGroupAt(String groupStr, String groupNo) {
        //类型 type=1 群 type=2频道
        groupTypeStr = "1";
        groupNameStr = groupStr;
        groupNoStr = groupNo;

        groupTv.setText("群组·"+groupStr);

        // Same guarded dismiss as the channel path; a null sheet reference is simply skipped.
        try {
            if (chooseMomentGroupChannelFrag!=null){
                chooseMomentGroupChannelFrag.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
