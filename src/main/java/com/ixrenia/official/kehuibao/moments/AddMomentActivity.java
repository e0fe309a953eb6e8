/*
 * Builds and submits a post from one form, either a plain moment with text and topics or, while
 * the sell switch is on, a goods listing with name, price, description and stock. Media picked
 * through PictureSelector lives in ResultAdapter.mImageList. Publishing runs checkInput or
 * checkGoodsInput, which uploads a single video or all files as images through QiNiuUtils and
 * passes the returned URLs to doAddMoment or doAddGoods. Those build a form map and post it with
 * the saved token. The chosen location, the linked group or channel and the two topic selections
 * sit in activity fields filled by onActivityResult, the fragment callbacks and the topic
 * adapters. A "0000" response flags MomentsFragment for refresh and finishes the activity.
 */
package com.ixrenia.official.kehuibao.moments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.QiNiuUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.ClickHelper;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetLocationpermissionUtil;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.ui.ChoosePositionActivity;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseChannelFragment;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseGroupFragment;
import com.ixrenia.official.kehuibao.moments.fragment.ChooseMomentGroupChannelFrag;
import com.ixrenia.official.kehuibao.pindao.view.FlowLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class AddMomentActivity extends AppCompatActivity implements ChooseChannelFragment.CallBackListener, ChooseGroupFragment.CallBackListener {
    private RelativeLayout backRl;
    private TextView publishTv;
    private EditText contentEt;
    private RecyclerView picsRecyclerView;
    private RecyclerView topicsRecyclerView;
    private LoadingDialog loadingDialog;
    private ResultAdapter adapter;
    private TopicAdapter topicAdapter;
    /**
     * Topics selected in moment mode, toggled by TopicAdapter or added from the custom-topic
     * dialog; getListStr joins them into the "keywords" field, and containing "附近" makes a
     * location mandatory.
     */
    private List<String> choosenTopics = new ArrayList<>();
    private TextView positionTv;
    private ChooseMomentGroupChannelFrag chooseMomentGroupChannelFrag;
    private TextView connectGroupTv;
    /**
     * Request code for ChoosePositionActivity; onActivityResult only reads location extras when
     * this code comes back with RESULT_OK.
     */
    private final int CHOOSE_ADDRESWS = 1021;
    /**
     * Request code for the location permission prompt, matched in onRequestPermissionsResult to
     * open the position picker after the user answers.
     */
    private final int LOCATION_PERMISSION = 1012;
    private Dialog addMomentDialog;
    private LinearLayout positionLl;
    private LinearLayout groupLl;
    /**
     * Location fields start empty and stay empty until a place is returned; an empty addressStr
     * blocks publishing whenever "附近" is among the selected topics.
     */
    private String addressStr = "";
    private String latitudeStr = "";
    private String longitudeStr = "";
    private String cityStr = "";
    /**
     * Group link state: "1" after chooseGroupAt, "2" after chooseChannelAt, empty when nothing is
     * linked, in which case no group fields are sent.
     */
    private String groupTypeStr = "";
    private String groupNameStr = "";
    private String groupNoStr = "";
    private SwitchCompat sellSwitch;
    private LinearLayout sellLl;
    private EditText goodsNameEt;
    private EditText goodsPriceEt;
    private EditText goodsDescribeEt;
    private EditText goodsStockEt;
    private LinearLayout topicLl;
    private LinearLayout goodsTopicLl;
    private GoodsTopicAdapter goodsTopicAdapter;
    private RecyclerView goodsTopicRecyclerView;
    private Dialog addGoodsTopicDialog;
    /**
     * Kept apart from choosenTopics so each mode's selection survives toggling the sell switch and
     * only the active mode's list is sent.
     */
    private List<String> choosenGoodsTopics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looks up a dialog fragment already attached under the tag " ", the same tag used when
        // groupLl shows it, so after recreation the field still refers to the open dialog and the
        // choose callbacks can dismiss it.
        chooseMomentGroupChannelFrag = (ChooseMomentGroupChannelFrag) getSupportFragmentManager().findFragmentByTag(" ");
        setContentView(R.layout.act_addmoment);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.greyline));
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // One loading dialog is shown before each upload or request and dismissed from every
        // success, error and failure callback.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backRl = findViewById(R.id.rl_back_addmomentact);
        publishTv = findViewById(R.id.tv_addmomentact_add);
        positionTv = findViewById(R.id.tv_addmomentact_position);
        connectGroupTv = findViewById(R.id.tv_addmomentact_connectgroup);
        contentEt = findViewById(R.id.et_addmomentact_content);
        picsRecyclerView = findViewById(R.id.rcv_addmomentact_photo);
        topicsRecyclerView = findViewById(R.id.rcv_addmomentact_topic);
        positionLl = findViewById(R.id.ll_addmomentact_position);
        groupLl = findViewById(R.id.ll_addmomentact_connectgroup);
        sellSwitch = findViewById(R.id.switch_addmomentact_sellgoods);
        sellLl = findViewById(R.id.ll_addmomentact_sellgoods);
        goodsNameEt = findViewById(R.id.et_addmomentact_goodsname);
        goodsPriceEt = findViewById(R.id.et_addmomentact_goodsprice);
        goodsDescribeEt = findViewById(R.id.et_addmomentact_goodsdescribe);
        goodsStockEt = findViewById(R.id.et_addmomentact_goodsstock);
        topicLl = findViewById(R.id.ll_addmomentact_topic);
        goodsTopicLl = findViewById(R.id.ll_addmomentact_goodstopic);
        goodsTopicRecyclerView = findViewById(R.id.rcv_addmomentact_goodstopic);

        MoneyInputFilter mInputFilter = new MoneyInputFilter();
        mInputFilter.setDecimalLength(2);//设置小数位数
        mInputFilter.setMaxValue(20000000);//设置小数最大值
        InputFilter[] inputfilters = {mInputFilter};
        // The filter only limits what can be typed; the 0.1 to 2000 range is enforced later in
        // checkGoodsInput.
        goodsPriceEt.setFilters(inputfilters);

        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(this, 3);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLayoutManager.setScrollEnabled(false);
        picsRecyclerView.setLayoutManager(mLayoutManager);
        // Starting from an empty list makes getItemCount return 1, so only the add cell is shown
        // until media is picked.
        adapter = new ResultAdapter(new ArrayList<>());
        picsRecyclerView.setAdapter(adapter);

        // "附近" must stay first: both topic adapters show or hide the location row only when
        // binding position 0, while the submit code finds the topic by its value.
        List<String> topics = new ArrayList<>();
        topics.add("附近");
        topics.add("购物卡");
        topics.add("礼品卡");
        topics.add("充值卡");
        topics.add("积分权益");
        topics.add("点卡");
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(this, true);
        topicsRecyclerView.setLayoutManager(flowLayoutManager);
        topicAdapter = new TopicAdapter(topics);
        topicsRecyclerView.setAdapter(topicAdapter);

        // A separate list instance, so custom topics added in goods mode do not appear in the
        // moment topic list and the other way round.
        List<String> topicsGoods = new ArrayList<>();
        topicsGoods.add("附近");
        topicsGoods.add("购物卡");
        topicsGoods.add("礼品卡");
        topicsGoods.add("充值卡");
        topicsGoods.add("积分权益");
        topicsGoods.add("点卡");
        FlowLayoutManager flowLayoutManager2 = new FlowLayoutManager(this, true);
        goodsTopicRecyclerView.setLayoutManager(flowLayoutManager2);
        goodsTopicAdapter = new GoodsTopicAdapter(topicsGoods);
        goodsTopicRecyclerView.setAdapter(goodsTopicAdapter);
    }

    private void initEventListener() {
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        positionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this call returns false the picker is not opened here;
                // onRequestPermissionsResult opens it once the LOCATION_PERMISSION request is
                // answered.
                if (GetLocationpermissionUtil.requestLocationPermission(AddMomentActivity.this, LOCATION_PERMISSION)) {
                    Intent intent = new Intent(AddMomentActivity.this, ChoosePositionActivity.class);
                    // The same "type" extra is sent from onRequestPermissionsResult, so both paths
                    // open the picker identically.
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, CHOOSE_ADDRESWS);
                }
            }
        });
        groupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh fragment is created on every tap and shown under the tag " ", the tag
                // onCreate uses to find it again.
                chooseMomentGroupChannelFrag = new ChooseMomentGroupChannelFrag(1);
                chooseMomentGroupChannelFrag.show(getSupportFragmentManager(), " ");
            }
        });
        publishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickHelper reports as fast repeats do nothing, which keeps one
                // publish press from starting two uploads.
                if (ClickHelper.isFastDoubleClick()) {

                } else {
                    // The switch state picks both the validation rules and which endpoint the post
                    // ends up on.
                    if (sellSwitch.isChecked()) {
                        checkGoodsInput();
                    } else {
                        checkInput();
                    }
                }
            }
        });
        sellSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // In goods mode the free-text field is hidden and never read, so doAddGoods sends
                // no title; each mode also shows only its own topic list.
                if (b) {
                    sellLl.setVisibility(View.VISIBLE);
                    contentEt.setVisibility(View.GONE);
                    goodsTopicLl.setVisibility(View.VISIBLE);
                    topicLl.setVisibility(View.GONE);
                } else {
                    sellLl.setVisibility(View.GONE);
                    contentEt.setVisibility(View.VISIBLE);
                    goodsTopicLl.setVisibility(View.GONE);
                    topicLl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast; only when all pass
     * does it upload media or post directly.
     */
    private void checkGoodsInput() {
        String goodsNameStr = goodsNameEt.getText().toString();
        String priceStr = goodsPriceEt.getText().toString();
        String descibeStr = goodsDescribeEt.getText().toString();
        String goodsStockStr = goodsStockEt.getText().toString();
        if (TextUtils.isEmpty(goodsNameStr)) {
            CommUtils.showToast("请填写卡券名称");
        } else {
            // Length counts characters, so names of 2 to 40 characters pass, e.g. a 1-character
            // name fails here.
            if (goodsNameStr.length() >= 2 && goodsNameStr.length() <= 40) {
                if (TextUtils.isEmpty(priceStr)) {
                    CommUtils.showToast("请填写卡券价格");
                } else {
                    // changeY2F converts the typed price before comparing; the bounds 10 and
                    // 200000 match the toast's 0.1 to 2000 at a factor of 100, so "0.1" sits at
                    // the lower limit and "2000.01" is rejected.
                    if (Integer.parseInt(AmountUtil.changeY2F(priceStr)) >= 10 && Integer.parseInt(AmountUtil.changeY2F(priceStr)) <= 200000) {
                        if (TextUtils.isEmpty(descibeStr)) {
                            CommUtils.showToast("请填写卡券描述");
                        } else {
                            // Description must be 10 to 500 characters inclusive.
                            if (descibeStr.length() >= 10 && descibeStr.length() <= 500) {
                                if (TextUtils.isEmpty(goodsStockStr)) {
                                    CommUtils.showToast("请填写卡券库存");
                                } else {
                                    // Stock is parsed as a whole number and must be at least 1, so
                                    // "0" shows the stock toast.
                                    if (Integer.parseInt(goodsStockStr) < 1) {
                                        CommUtils.showToast("库存应大于0件");
                                    } else {
                                        // A location is only required when the goods topic "附近" is
                                        // selected; other topics post without one.
                                        if (choosenGoodsTopics.contains("附近") && TextUtils.isEmpty(addressStr)) {
                                            CommUtils.showToast("请选择位置");
                                        } else {
                                            if (adapter.mImageList.size() > 0) {
                                                // 按第一个文件的扩展名判断上传视频还是图片
                                                String filepath = adapter.mImageList.get(0).getRealPath();
                                                // Takes the text after the last dot and lowercases
                                                // it, e.g. "/dcim/clip.MP4" gives "mp4" and the
                                                // video branch; a path with no dot yields the whole
                                                // path, which matches no video type and goes to
                                                // image upload.
                                                String mimestr = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length()).toLowerCase();
                                                if (mimestr.equals("3gp") || mimestr.equals("mp4") || mimestr.equals("wmv") || mimestr.equals("avi")
                                                        || mimestr.equals("flv") || mimestr.equals("mkv") || mimestr.equals("mov") || mimestr.equals("mpg")
                                                        || mimestr.equals("rmvb") || mimestr.equals("swf") || mimestr.equals("vob") || mimestr.equals("rtsp")) {
                                                    // The video branch uploads only the first file; any
                                                    // other selected items are not sent.
                                                    uploadGoodsVideo(goodsNameStr, priceStr, goodsStockStr, descibeStr);
                                                } else {
                                                    uploadGoodsPics(goodsNameStr, priceStr, goodsStockStr, descibeStr);
                                                }
                                            } else {
                                                loadingDialog.show();
                                                // The loading dialog is shown here because the
                                                // upload helpers, which show it themselves, are
                                                // skipped when no media is selected; "2" is the type
                                                // sent for no video.
                                                doAddGoods(goodsNameStr, priceStr, goodsStockStr, descibeStr, "", "", "2");
                                            }
                                        }
                                    }
                                }
                            } else {
                                CommUtils.showToast("请输入10-500字的卡券描述");
                            }
                        }
                    } else {
                        CommUtils.showToast("卡券价格范围在0.1-2000");
                    }
                }
            } else {
                CommUtils.showToast("请输入2-40位之间的名称长度");
            }
        }
    }

    /**
     * A moment needs text, media or both; it then applies the same location rule and first-file
     * media test as the goods path.
     */
    private void checkInput() {
        String content = contentEt.getText().toString();
        if (TextUtils.isEmpty(content) && adapter.mImageList.size() <= 0) {
            CommUtils.showToast("请填写内容或者选择图片视频");
        } else {
            if (choosenTopics.contains("附近") && TextUtils.isEmpty(addressStr)) {
                CommUtils.showToast("请选择位置");
            } else {
                if (adapter.mImageList.size() > 0) {
                    String filepath = adapter.mImageList.get(0).getRealPath();
                    String mimestr = filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length()).toLowerCase();
                    if (mimestr.equals("3gp") || mimestr.equals("mp4") || mimestr.equals("wmv") || mimestr.equals("avi")
                            || mimestr.equals("flv") || mimestr.equals("mkv") || mimestr.equals("mov") || mimestr.equals("mpg")
                            || mimestr.equals("rmvb") || mimestr.equals("swf") || mimestr.equals("vob") || mimestr.equals("rtsp")) {
                        uploadVideo(content);
                    } else {
                        uploadPics(content);
                    }
                } else {
                    // As in checkGoodsInput, the dialog is shown here since no upload helper runs;
                    // doAddMoment omits the empty title, video and image fields.
                    loadingDialog.show();
                    doAddMoment(content, "", "", "2");
                }
            }
        }
    }

    /**
     * Shows loading, uploads the first file as a video and, on success, posts the goods with that
     * URL and type "1"; the dialog stays up until the post callback dismisses it.
     */
    private void uploadGoodsVideo(String goods_name, String goods_price, String goods_stock, String goods_description) {
        loadingDialog.show();
        File file = new File(adapter.mImageList.get(0).getRealPath());
        QiNiuUtils.putVideo(file.getPath(), file.getName(), new QiNiuUtils.QiNiuSingleCallback() {
            @Override
            public void onSuccess(String SingleVideopUrl) {
                doAddGoods(goods_name, goods_price, goods_stock, goods_description, SingleVideopUrl, "", "1");
            }

            @Override
            public void onError(String message) {
                CommUtils.showToast("上传失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }

    /**
     * Moment counterpart of uploadGoodsVideo: the first file's uploaded URL becomes video_url with
     * type "1".
     */
    private void uploadVideo(String content) {
        loadingDialog.show();
        File file = new File(adapter.mImageList.get(0).getRealPath());
        QiNiuUtils.putVideo(file.getPath(), file.getName(), new QiNiuUtils.QiNiuSingleCallback() {
            @Override
            public void onSuccess(String SingleVideopUrl) {
                doAddMoment(content, SingleVideopUrl, "", "1");
            }

            @Override
            public void onError(String message) {
                CommUtils.showToast("上传失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onProgress(double percent) {

            }
        });
    }

    /**
     * Uploads every selected file as an image, then JSON-encodes the returned URL list, e.g. two
     * URLs become ["u1","u2"], and sends it as images_url with type "2".
     */
    private void uploadGoodsPics(String goods_name, String goods_price, String goods_stock, String goods_description) {
        loadingDialog.show();
        QiNiuUtils.putImgsnew(getImgs(adapter.mImageList), new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                String urlsStr = JSON.toJSONString(urls);
                doAddGoods(goods_name, goods_price, goods_stock, goods_description, "", urlsStr, "2");
            }

            @Override
            public void onError(String error) {
                CommUtils.showToast("上传失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }

    /**
     * Moment counterpart of uploadGoodsPics; the serialized URL list goes to doAddMoment with type
     * "2" and no video URL.
     */
    private void uploadPics(String content) {
        loadingDialog.show();
        QiNiuUtils.putImgsnew(getImgs(adapter.mImageList), new QiNiuUtils.QiNiuCallback() {
            @Override
            public void onSuccess(List<String> urls) {
                String urlsStr = JSON.toJSONString(urls);
                doAddMoment(content, "", urlsStr, "2");
            }

            @Override
            public void onError(String error) {
                CommUtils.showToast("上传失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }

    /**
     * Maps each LocalMedia to its real file path, keeping selection order, so uploaded URLs follow
     * the order shown in the grid.
     */
    private List<String> getImgs(List<LocalMedia> listMedia) {
        List<String> uploadFiles = new ArrayList<>();
        for (int i = 0; i < listMedia.size(); i++) {
            String media = listMedia.get(i).getRealPath();
            uploadFiles.add(media);
        }
        return uploadFiles;
    }

    /**
     * Builds the goods form: empty text arguments are left out of the map, "goods" is "2" to mark
     * a listing (doAddMoment sends "1"), and location and group fields are added only when chosen,
     * then posts with the stored token.
     */
    public void doAddGoods(String goods_name, String goods_price, String goods_stock, String goods_description, String mediaurl, String urlsStr, String media_type) {
        Map map = new HashMap();
        map.put("type", media_type);
        if (!TextUtils.isEmpty(goods_name)) {
            map.put("goods_name", goods_name);
        }
        if (!TextUtils.isEmpty(goods_price)) {
            // The price goes through changeY2F again, so the server receives the same converted
            // value that checkGoodsInput range-checked.
            map.put("goods_price", AmountUtil.changeY2F(goods_price));
        }
        if (!TextUtils.isEmpty(goods_stock)) {
            map.put("goods_stock", goods_stock);
        }
        if (!TextUtils.isEmpty(goods_description)) {
            map.put("goods_description", goods_description);
        }
        map.put("goods", "2");
        if (!TextUtils.isEmpty(mediaurl)) {
            map.put("video_url", mediaurl);
        }
        if (!TextUtils.isEmpty(urlsStr)) {
            map.put("images_url", "" + urlsStr);
        }
        // getListStr returns an empty string for no selection, in which case "keywords" is left
        // out entirely.
        String topicsStr = getListStr(choosenGoodsTopics);
        if (!TextUtils.isEmpty(topicsStr)) {
            map.put("keywords", topicsStr);
        }
        // "nearby" is "2" with city, address and coordinates when the 附近 topic is chosen,
        // otherwise "1" with no location fields.
        if (choosenGoodsTopics.contains("附近")) {
            map.put("nearby", "2");
            map.put("city", cityStr);
            map.put("address", addressStr);
            map.put("latitude", latitudeStr);
            map.put("longitude", longitudeStr);
        } else {
            map.put("nearby", "1");
        }
        // group_type decides whether a link is sent; name and number are always sent together with
        // it.
        if (!TextUtils.isEmpty(groupTypeStr)) {
            map.put("group_type", groupTypeStr);
            map.put("group_title", groupNameStr);
            map.put("group_no", groupNoStr);
        }
        CommLogger.d("请求添加卡券  参数：" + map.toString());
        postAddGppds(map, CommUtils.getPreference("token"));
    }

    /**
     * Builds the moment form the same way as doAddGoods, with the text as "title" and "goods"
     * fixed to "1", then posts it through postAddMoment.
     */
    public void doAddMoment(String content, String mediaurl, String urlsStr, String media_type) {
        Map map = new HashMap();
        map.put("type", media_type);
        if (!TextUtils.isEmpty(content)) {
            map.put("title", content);
        }
        if (!TextUtils.isEmpty(mediaurl)) {
            map.put("video_url", mediaurl);
        }
        if (!TextUtils.isEmpty(urlsStr)) {
            map.put("images_url", "" + urlsStr);
        }
        String topicsStr = getListStr(choosenTopics);
        if (!TextUtils.isEmpty(topicsStr)) {
            map.put("keywords", topicsStr);
        }
        map.put("goods", "1");
        if (choosenTopics.contains("附近")) {
            map.put("nearby", "2");
            map.put("city", cityStr);
            map.put("address", addressStr);
            map.put("latitude", latitudeStr);
            map.put("longitude", longitudeStr);
        } else {
            map.put("nearby", "1");
        }
        if (!TextUtils.isEmpty(groupTypeStr)) {
            map.put("group_type", groupTypeStr);
            map.put("group_title", groupNameStr);
            map.put("group_no", groupNoStr);
        }
        CommLogger.d("请求添加 动态 参数：" + map.toString());
        postAddMoment(map, CommUtils.getPreference("token"));
    }

    /**
     * Posts the moment form; "0000" flags MomentsFragment to reload and closes the screen, "1414"
     * or "1313" show the message and log out, and any other code only shows the message so the
     * user can retry.
     */
    private void postAddMoment(Map map, String token) {
        String url = UrlContainer.getRequestUrl("/goods/dynamic/add");
        NetRequest.postFormRequestwithHead(url,  token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新增动态 返回值===status: " + resultBean.getResultCode() + "\n" +
                        "message: " + resultBean.getResultMsg() + "\n" +
                        "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Static flag read elsewhere so the moments list fetches fresh data after a
                    // successful post.
                    MomentsFragment.isrefreshData = true;
                    finish();
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddMomentActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after every branch, including after finish(), so the loading dialog is
                // never left open by a response.
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Goods counterpart of postAddMoment, posting to the goods endpoint with identical response
     * handling.
     */
    private void postAddGppds(Map map, String token) {
        String url = UrlContainer.getRequestUrl("/goods/dynamic/goods/add");
        NetRequest.postFormRequestwithHead(url,  token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新增卡券 返回值===status: " + resultBean.getResultCode() + "\n" +
                        "message: " + resultBean.getResultMsg() + "\n" +
                        "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    MomentsFragment.isrefreshData = true;
                    finish();
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AddMomentActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Joins topics with commas and no spaces, e.g. ["附近","点卡"] gives "附近,点卡"; an empty list yields
     * "".
     */
    private String getListStr(List<String> topics) {
        String listStr = "";
        for (int i = 0; i < topics.size(); i++) {
            if (i == 0) {
                listStr = topics.get(i);
            } else {
                listStr += "," + topics.get(i);
            }
        }
        return listStr;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_PERMISSION:
                // Opens the picker with the same extras as the click path when the result reports
                // the permission granted, otherwise explains that location is needed.
                if (GetLocationpermissionUtil.requestLocationPermissionResult(permissions, grantResults)) {
                    Intent intent = new Intent(AddMomentActivity.this, ChoosePositionActivity.class);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, CHOOSE_ADDRESWS);
                } else {
                    CommUtils.showToast("需要开启定位权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the position picker updates the location; a cancelled pick keeps
        // whatever place was chosen before.
        if (resultCode == RESULT_OK && requestCode == CHOOSE_ADDRESWS) {
            Bundle bundle = data.getExtras();
            String adressSimple = bundle.getString("addresssimple");
            String mLatitude = bundle.getString("mLatitude");
            String mLongitude = bundle.getString("mLongitude");
            String city = bundle.getString("city");
            // These four fields feed the nearby part of both forms and clear the location check in
            // the validators.
            addressStr = adressSimple;
            latitudeStr = mLatitude;
            longitudeStr = mLongitude;
            cityStr = city;
            positionTv.setText(adressSimple);
            // Red text marks that a place has been chosen rather than the default prompt.
            positionTv.setTextColor(getResources().getColor(R.color.momnet_red));
            CommLogger.d("选中的城市:" + cityStr);
        }
    }

    /**
     * Grid of selected media with a trailing add cell; its list is what the validators and upload
     * helpers read through the activity's adapter field.
     */
    class ResultAdapter extends RecyclerView.Adapter<AddMomentActivity.ResultAdapter.ImageHolder> {

        /**
         * Replaced wholesale when the picker returns, and shrunk in place by deleteImage.
         */
        public List<LocalMedia> mImageList;

        ResultAdapter(List<LocalMedia> mImageList) {
            this.mImageList = mImageList;
        }

        @NonNull
        @Override
        public AddMomentActivity.ResultAdapter.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imagepk_item_result, parent, false);
            return new AddMomentActivity.ResultAdapter.ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddMomentActivity.ResultAdapter.ImageHolder holder, int position) {
            // Positions inside the list show media; the single position past the end is the add
            // cell.
            if (position < mImageList.size()) {
                LocalMedia image = mImageList.get(position);
                if (image.getRealPath() != null) {
                    Glide.with(AddMomentActivity.this).load(image.getRealPath()).into(holder.ivImage);
                }
                holder.itemView.setTag(R.id.holder_tag, position);
                holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is used for deletion; deleteImage
                        // rebuilds the adapter afterwards so every cell rebinds with current
                        // positions.
                        showdeletedialog(position);
                    }
                });
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an existing image reopens the picker with the current selection
                        // rather than previewing it.
                        zhaopiannew();
                    }
                });
            } else {
                // The add cell shows the plus icon inset by 90 px and hides the delete button, so
                // the placeholder itself cannot be removed.
                holder.ivImage.setImageResource(R.mipmap.plus);
                holder.imageRl.setPadding(90, 90, 90, 90);
                holder.deleteIv.setVisibility(View.GONE);
                holder.imageRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhaopiannew();
                    }
                });
            }
        }

        /**
         * Asks for confirmation; only the positive button deletes, the negative one just closes
         * the dialog.
         */
        void showdeletedialog(int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddMomentActivity.this);
            builder.setTitle("确定删除？");
            String[] items = {"确定", "取消"};
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteImage(position);
                }
            });
            builder.create().show();
        }

        @Override
        public int getItemCount() {
            // 多出的一格是添加按钮，选满9个时不再显示
            int count = mImageList != null ? mImageList.size() + 1 : 1;
            // E.g. 3 items give 4 cells; 9 items give 10, which exceeds 9, so 9 cells and no add
            // cell are returned.
            if (count > 9) {
                return mImageList.size();
            }
            return count;
        }

        /**
         * Removes the item, then installs a new adapter over the same list and stores it in the
         * activity field so later uploads see the updated selection.
         */
        private void deleteImage(int position) {
            mImageList.remove(position);
            adapter = new ResultAdapter(mImageList);
            picsRecyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        /**
         * Caches the views of one grid cell, found once when the cell is created.
         */
        class ImageHolder extends RecyclerView.ViewHolder {

            ImageView ivImage;
            TextView tvName;
            TextView tvSize;
            TextView tvDateTime;
            FrameLayout imageRl;
            ImageView deleteIv;

            ImageHolder(View itemView) {
                super(itemView);
                ivImage = itemView.findViewById(R.id.ivImage);
                tvName = itemView.findViewById(R.id.tvName);
                tvSize = itemView.findViewById(R.id.tvSize);
                tvDateTime = itemView.findViewById(R.id.tvDateTime);
                imageRl = itemView.findViewById(R.id.rl_image);
                deleteIv = itemView.findViewById(R.id.iv_delete);
            }
        }
    }

    /**
     * Opens the gallery for images and videos, allowing at most 9 items of which at most 1 is a
     * video; passing the current list as selection data means the result replaces the grid
     * contents instead of adding to them.
     */
    private void zhaopiannew() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxVideoSelectNum(1)
                .selectionData(adapter.mImageList)
                .maxSelectNum(9)
                .selectionMode(PictureConfig.MULTIPLE)
                .withAspectRatio(1, 1)
                .cutOutQuality(100)
                .scaleEnabled(true)
                .isDragFrame(true)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // A new adapter over the returned list is stored in the activity field,
                        // which the validators and upload helpers read; cancelling leaves the old
                        // selection untouched.
                        adapter = new ResultAdapter(result);
                        picsRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void chooseChannelAt(String groupName, String groupNo) {
        groupTypeStr = "2";
        groupNameStr = groupName;
        groupNoStr = groupNo;
        connectGroupTv.setText("频道·" + groupNameStr);
        // Dismiss failures are caught and printed so the chosen link is kept even when the dialog
        // cannot be closed.
        try {
            if (chooseMomentGroupChannelFrag != null) {
                chooseMomentGroupChannelFrag.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void chooseGroupAt(String groupName, String groupNo) {
        groupTypeStr = "1";
        groupNameStr = groupName;
        groupNoStr = groupNo;
        connectGroupTv.setText("群组·" + groupNameStr);
        try {
            if (chooseMomentGroupChannelFrag != null) {
                chooseMomentGroupChannelFrag.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Flow list of moment topics plus a trailing add cell; tapping a topic toggles it in
     * choosenTopics and rebinds the whole list to refresh the selected styling.
     */
    public class TopicAdapter extends RecyclerView.Adapter<AddMomentActivity.TopicAdapter.ImageHolder> {

        public List<String> dataList;

        TopicAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public AddMomentActivity.TopicAdapter.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addcommenttopic, parent, false);
            return new AddMomentActivity.TopicAdapter.ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddMomentActivity.TopicAdapter.ImageHolder holder, int position) {
            if (position < dataList.size()) {
                String topic = dataList.get(position);
                holder.tvName.setText(topic);
                holder.itemView.setTag(R.id.holder_tag, position);
                holder.addRl.setVisibility(View.GONE);
                holder.topicLl.setVisibility(View.VISIBLE);
                holder.topicLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles by value, so a topic is either in the selection once or not at
                        // all.
                        if (choosenTopics.contains(topic)) {
                            choosenTopics.remove(topic);
                            notifyDataSetChanged();
                        } else {
                            choosenTopics.add(topic);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Selected topics get the red style; for position 0 the same test shows or hides
                // the location row, so it appears only while the first topic is selected.
                if (choosenTopics.contains(topic)) {
                    holder.choosenIv.setVisibility(View.VISIBLE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.momnet_red));
                    holder.jinghaoTv.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    if(position==0){
                        positionLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.choosenIv.setVisibility(View.INVISIBLE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.grey2));
                    holder.jinghaoTv.setBackground(getResources().getDrawable(R.drawable.circle_grey2));
                    if(position==0){
                        positionLl.setVisibility(View.GONE);
                    }
                }
            } else {
                // The cell past the end is the add button, which opens the custom-topic dialog.
                holder.addRl.setVisibility(View.VISIBLE);
                holder.topicLl.setVisibility(View.GONE);
                holder.addRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddMomentTopicDialog();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Always one more than the topics to make room for the add cell, and 1 when the list
            // is null.
            int count = dataList != null ? dataList.size() + 1 : 1;
            return count;
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            ImageView choosenIv;
            TextView tvName;
            RelativeLayout addRl;
            LinearLayout topicLl;
            TextView jinghaoTv;

            ImageHolder(View itemView) {
                super(itemView);
                choosenIv = itemView.findViewById(R.id.iv_itemaddcommenttopic_choosen);
                tvName = itemView.findViewById(R.id.tv_itemaddcommenttopic_title);
                addRl = itemView.findViewById(R.id.rl_itemaddmomenttopic_add);
                topicLl = itemView.findViewById(R.id.ll_itemaddmomenttopic_topic);
                jinghaoTv = itemView.findViewById(R.id.tv_itemaddcommenttopic_jinghao);
            }
        }
    }

    private void showAddMomentTopicDialog() {
        // A new dialog is built on each call; confirming with empty text keeps it open, while a
        // duplicate or a successful add closes it.
        addMomentDialog = new Dialog(this);
        addMomentDialog.setContentView(R.layout.dialog_addmomenttopic);
        Window window = addMomentDialog.getWindow();
        EditText contentEditText = window.findViewById(R.id.et_dialogaddmomenttopic_content);
        TextView cancleTv = window.findViewById(R.id.tv_dialogaddmomenttopic_cancel);
        TextView sureTv = window.findViewById(R.id.tv_dialogaddmomenttopic_sure);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        // The dialog width is 90% of the screen, e.g. 1080 px gives 972 px; it only applies once
        // setAttributes runs below.
        lp.width = (int) (d.getWidth() * 0.9);
        lp.gravity = Gravity.CENTER;
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMomentDialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = contentEditText.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    CommUtils.showToast("请输入岗位名称");
                } else {
                    // A title already selected or already in the list is rejected, which keeps
                    // both lists free of duplicates.
                    if (choosenTopics.contains(title)) {
                        CommUtils.showToast("已存在");
                    } else {
                        if (topicAdapter.dataList.contains(title)) {
                            CommUtils.showToast("已存在");
                        } else {
                            // A new topic is selected as soon as it is added, and the list refresh
                            // shows it styled as chosen.
                            choosenTopics.add(title);
                            topicAdapter.dataList.add(title);
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                    addMomentDialog.dismiss();
                }
            }
        });
        addMomentDialog.getWindow().setBackgroundDrawable(null);
        // The width and gravity changes are applied just before showing.
        window.setAttributes(lp);
        addMomentDialog.show();
    }

    /**
     * Goods-mode copy of TopicAdapter that reads and writes choosenGoodsTopics instead of
     * choosenTopics.
     */
    public class GoodsTopicAdapter extends RecyclerView.Adapter<AddMomentActivity.GoodsTopicAdapter.ImageHolder> {

        public List<String> dataList;

        GoodsTopicAdapter(List<String> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public AddMomentActivity.GoodsTopicAdapter.ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addcommenttopic, parent, false);
            return new AddMomentActivity.GoodsTopicAdapter.ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull AddMomentActivity.GoodsTopicAdapter.ImageHolder holder, int position) {
            if (position < dataList.size()) {
                String topic = dataList.get(position);
                holder.tvName.setText(topic);
                holder.itemView.setTag(R.id.holder_tag, position);
                holder.addRl.setVisibility(View.GONE);
                holder.topicLl.setVisibility(View.VISIBLE);
                holder.topicLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggling here changes only the goods selection sent by doAddGoods.
                        if (choosenGoodsTopics.contains(topic)) {
                            choosenGoodsTopics.remove(topic);
                            notifyDataSetChanged();
                        } else {
                            choosenGoodsTopics.add(topic);
                            notifyDataSetChanged();
                        }
                    }
                });
                if (choosenGoodsTopics.contains(topic)) {
                    holder.choosenIv.setVisibility(View.VISIBLE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.momnet_red));
                    holder.jinghaoTv.setBackground(getResources().getDrawable(R.drawable.circle_red));
                    // Both topic adapters drive the same positionLl, so the location row follows
                    // the first goods topic in the same way.
                    if(position==0){
                        positionLl.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.choosenIv.setVisibility(View.INVISIBLE);
                    holder.tvName.setTextColor(getResources().getColor(R.color.grey2));
                    holder.jinghaoTv.setBackground(getResources().getDrawable(R.drawable.circle_grey2));
                    if(position==0){
                        positionLl.setVisibility(View.GONE);
                    }
                }
            } else {
                holder.addRl.setVisibility(View.VISIBLE);
                holder.topicLl.setVisibility(View.GONE);
                holder.addRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the goods variant of the custom-topic dialog, which adds to this
                        // adapter's list.
                        showAddGoodsTopicDialog();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Same count rule as TopicAdapter: one extra cell for the add button.
            int count = dataList != null ? dataList.size() + 1 : 1;
            return count;
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            ImageView choosenIv;
            TextView tvName;
            RelativeLayout addRl;
            LinearLayout topicLl;
            TextView jinghaoTv;

            ImageHolder(View itemView) {
                super(itemView);
                choosenIv = itemView.findViewById(R.id.iv_itemaddcommenttopic_choosen);
                tvName = itemView.findViewById(R.id.tv_itemaddcommenttopic_title);
                addRl = itemView.findViewById(R.id.rl_itemaddmomenttopic_add);
                topicLl = itemView.findViewById(R.id.ll_itemaddmomenttopic_topic);
                jinghaoTv = itemView.findViewById(R.id.tv_itemaddcommenttopic_jinghao);
            }
        }
    }

    private void showAddGoodsTopicDialog() {
        // Goods counterpart of showAddMomentTopicDialog, reusing its layout but checking and
        // updating choosenGoodsTopics and goodsTopicAdapter.
        addGoodsTopicDialog = new Dialog(this);
        addGoodsTopicDialog.setContentView(R.layout.dialog_addmomenttopic);
        Window window = addGoodsTopicDialog.getWindow();
        EditText contentEditText = window.findViewById(R.id.et_dialogaddmomenttopic_content);
        TextView cancleTv = window.findViewById(R.id.tv_dialogaddmomenttopic_cancel);
        TextView sureTv = window.findViewById(R.id.tv_dialogaddmomenttopic_sure);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = window.getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.9);
        lp.gravity = Gravity.CENTER;
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGoodsTopicDialog.dismiss();
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = contentEditText.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    CommUtils.showToast("请输入岗位名称");
                } else {
                    // Duplicate checks cover both the goods selection and the goods topic list, so
                    // an existing title is never added twice.
                    if (choosenGoodsTopics.contains(title)) {
                        CommUtils.showToast("已存在");
                    } else {
                        if (goodsTopicAdapter.dataList.contains(title)) {
                            CommUtils.showToast("已存在");
                        } else {
                            // The new goods topic is added and selected together, then the list
                            // refreshes to show it.
                            choosenGoodsTopics.add(title);
                            goodsTopicAdapter.dataList.add(title);
                            goodsTopicAdapter.notifyDataSetChanged();
                        }
                    }
                    addGoodsTopicDialog.dismiss();
                }
            }
        });
        addGoodsTopicDialog.getWindow().setBackgroundDrawable(null);
        // Width and gravity take effect only once the attributes are set here before showing.
        window.setAttributes(lp);
        addGoodsTopicDialog.show();
    }

}
