/*
 * Collects a withdrawal account, either Alipay or bank card, together with one or two images,
 * uploads the images and then posts the account as a form. onCreate calls initView, which finds
 * the views and builds the province/city picker from an asset JSON file, and then
 * initEventListener, which wires the clicks. The type dialog sets typeStr and shows or hides the
 * bank section, and choosePicture stores the local image paths. checkInput validates those fields
 * and starts a chain of callbacks: bank card upload for type "2", then ID card upload, then
 * doAddAccount, then postAddAccount. The loading dialog is shown before the first upload and
 * dismissed when an upload fails or in the post callbacks.
 */
package com.ixrenia.official.kehuibao.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.AddWithdrawAccountBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Rxjavaqiniu.QiNiuUtils;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GlideEngine;
import com.ixrenia.official.kehuibao.account.view.JsonFileReader;
import com.ixrenia.official.kehuibao.account.view.ProvinceBean;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加提现账户界面
 */
public class AddWithdrawAccountActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView sureTv;
    private EditText nameEt;
    private EditText bankEt;
    private EditText accountEt;
    private LinearLayout cityLl;
    private TextView cityTv;
    private RelativeLayout idCardRl;
    private ImageView idCardIv;
    private RelativeLayout bankCardRl;
    private ImageView bankCardIv;
    private OptionsPickerView pvOptions;
    private LoadingDialog loadingDialog;
    /**
     * Stays empty until the type dialog picks an item, and checkInput refuses to submit while it
     * is empty. doAddAccount reads this field, not the bean's type, to decide whether to send the
     * bank fields.
     */
    private String typeStr = "";//打款方式 类型：1:支付宝，2:银行卡
    private LinearLayout payWayLl;
    private TextView payWayTv;
    private LinearLayout bankTypeInfoLl;  //银行信息区域 选择支付宝时不显示 银行卡时显示
    /**
     * Empty until a supported image is picked. It then holds the compressed path if
     * PictureSelector compressed the image, or the real path if not.
     */
    private String idcardLocalUrl = ""; //身份证人像面或公司营业执照
    private String bankcardLocalUrl = "";  //银行卡或开户许可照

    /**
     * These lists are index-aligned: provinceBeanList[i] and provinces[i] name a province,
     * cityList[i] holds its city names, and districtList[i][j] holds the area names of city j.
     */
    private ArrayList<ProvinceBean> provinceBeanList;   //保存解析的 省
    private ArrayList<String> provinces;  //省的集合
    private ArrayList<List<String>> cityList;   //市的集合
    private ArrayList<List<List<String>>> districtList;    //区的集合
    /**
     * Scratch lists that parseJson assigns fresh on each loop pass, so each province and each city
     * gets its own list inside the outer lists.
     */
    private ArrayList<String> cities;
    private ArrayList<List<String>> districts;
    private ArrayList<String> district;

    /**
     * Set only by the picker listener, so it stays null until the user confirms a choice.
     * checkInput's isEmpty check on cityStr uses this to reject a bank account with no city.
     */
    private String provinceStr;  //收款地省份
    private String cityStr;  //收款地市区
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_addwithdrawaccount);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());   //设置状态栏为亮色模式
        StatusBarUtilOld.setStatusBarColor(getWindow(),getResources().getColor(R.color.ali_blue));
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView(){
        backLl = findViewById(R.id.ll_back_addwithdrawaccount);
        cityLl = findViewById(R.id.ll_addwithdrawaccount_city);
        payWayLl = findViewById(R.id.ll_addwithdrawaccount_type);
        payWayTv = findViewById(R.id.tv_addwithdrawaccount_type);
        cityTv = findViewById(R.id.tv_addwithdrawaccount_city);
        sureTv = findViewById(R.id.tv_addwithdrawaccount_sure);
        accountEt = findViewById(R.id.et_addwithdrawaccount_account);
        nameEt = findViewById(R.id.et_addwithdrawaccount_name);
        bankEt = findViewById(R.id.et_addwithdrawaccount_bank);
        bankCardRl =findViewById( R.id.rl_addwithdrawaccount_bankcardimg);
        idCardRl =findViewById( R.id.rl_addwithdrawaccount_idcardimg);
        bankCardIv = findViewById(R.id.iv_addwithdrawaccount_bankcardimg);
        idCardIv = findViewById(R.id.iv_addwithdrawaccount_idcardimg);
        bankTypeInfoLl = findViewById(R.id.ll_addwithdrawaccount_banktype);

        // Must run after cityLl and cityTv are assigned, because the picker listener writes cityTv
        // and the click listener is attached to cityLl.
        initCityChoose();
    }

    /**
     * 初始化省市选择器
     */
    private void initCityChoose() {
        // The lists are created before parseJson runs because parseJson only appends to them.
        provinceBeanList = new ArrayList<>();
        provinces = new ArrayList<>();
        cityList = new ArrayList<>();
        districtList = new ArrayList<>();

        pvOptions = new OptionsPickerView(AddWithdrawAccountActivity.this);
        // If parsing stops on a JSONException, the exception is caught inside parseJson and the
        // picker gets whatever provinces were read before it.
        String json = JsonFileReader.getJson(AddWithdrawAccountActivity.this, "province_data.json");//获取assets目录下的json文件数据
        parseJson(json);//解析成实体
        for (int i = 0; i < provinceBeanList.size(); i++) {
            provinces.add(provinceBeanList.get(i).getName());  //获取省名称
        }
        pvOptions.setTitle("选择城市");
        // Only provinces and cityList are given, so the picker shows two levels and districtList
        // is not used. The cities shown follow the selected province.
        pvOptions.setPicker(provinces, cityList, true);
        //设置不循环滚动
        pvOptions.setCyclic(false, false, false);
        //设置默认选中项
        pvOptions.setSelectOptions(0, 0, 0); //默认选中第一个省和第一个市
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                //直辖市和特别行政区只取省级名称
                String choose;
                // For the six listed names, the province name is used as the text, the province
                // and the city. For example, choosing 北京市 sets all three to "北京市". Any other
                // province gives the text "province city", and cityStr is taken from cityList at
                // the same two indexes.
                String cityString = provinceBeanList.get(options1).getPickerViewText();
                if ("北京市".equals(cityString) || "上海市".equals(cityString) || "天津市".equals(cityString) || "重庆市".equals(cityString) || "澳门".equals(cityString) || "香港".equals(cityString)) {
                    choose = provinceBeanList.get(options1).getPickerViewText();
                    provinceStr = provinceBeanList.get(options1).getPickerViewText();
                    cityStr = provinceBeanList.get(options1).getPickerViewText();
                }else {
                    choose = provinceBeanList.get(options1).getPickerViewText() + " " + cityList.get(options1).get(option2) ;
                    provinceStr = provinceBeanList.get(options1).getPickerViewText();
                    cityStr =  cityList.get(options1).get(option2);
                }
                cityTv.setText(choose);
            }
        });
        //点击弹出选项选择器
        cityLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pvOptions.show();
            }
        });
    }

    /**
     * 初始化监听事件
     */
    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        payWayLl.setOnClickListener(new View.OnClickListener() {  //选择支付方式
            @Override
            public void onClick(View view) {
                showTypeChooseDialog();
            }
        });
        // Kind 1 is the bank card or licence image and kind 2 is the ID card or business licence
        // image, matching the branches in choosePicture.
        bankCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePicture(1);
            }
        });
        idCardRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePicture(2);
            }
        });
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkInput();
            }
        });
    }


    /**
     * 检测输入信息的合法性
     **/
    private void checkInput() {
        // The rules are checked in order and only the first failure is shown as a toast. The bank,
        // city and bank-image rules apply only when typeStr is "2", while the ID image is required
        // for both types.
        String accountStr = accountEt.getText().toString();
        String nameStr = nameEt.getText().toString();
        String bankStr = bankEt.getText().toString();
        if (TextUtils.isEmpty(typeStr)) {
            CommUtils.showToast("请选择收款款方式");
        } else if (TextUtils.isEmpty(accountStr)) {
            CommUtils.showToast("请输入收款账号");
        } else if (TextUtils.isEmpty(nameStr)) {
            CommUtils.showToast("请输入姓名");
        } else if (typeStr.equals("2") && TextUtils.isEmpty(bankStr)) {
            CommUtils.showToast("请输入开户行");
        } else if (typeStr.equals("2") && TextUtils.isEmpty(bankStr)) {
            CommUtils.showToast("请输入开户行");
        } else if (typeStr.equals("2") && TextUtils.isEmpty(cityStr)) {
            CommUtils.showToast("请选择开户省份/城市");
        } else if (typeStr.equals("2") && TextUtils.isEmpty(bankcardLocalUrl)) {
            CommUtils.showToast("请添加银行卡或开户许可照");
        } else if (TextUtils.isEmpty(idcardLocalUrl)) {
            CommUtils.showToast("请添加身份证人像面或公司营业执照");
        } else {
            // The bank, province and city values are set even for Alipay, where cityStr may be
            // null. doAddAccount leaves them out of the request for type "1".
            AddWithdrawAccountBean addWithdrawAccountBean = new AddWithdrawAccountBean();
            addWithdrawAccountBean.setType(typeStr); //类型：1:支付宝，2:银行卡
            addWithdrawAccountBean.setAccount(accountStr); //账号
            addWithdrawAccountBean.setName(nameStr);//姓名
            addWithdrawAccountBean.setBank(bankStr); //开户行
            addWithdrawAccountBean.setProvince(provinceStr);//开户省份
            addWithdrawAccountBean.setCity(cityStr); //开户城市
            // Bank card accounts upload the bank card image first and chain to the ID card; Alipay
            // goes straight to the ID card. The loading dialog is dismissed when an upload fails
            // or in the postAddAccount callbacks.
            if(typeStr.equals("2")){
                loadingDialog.show();
                // The uploader takes a list, so the single path is wrapped in a one-element list.
                List<String> typePicture = new ArrayList<>();  //先上传银行卡开户许可照
                typePicture.add(bankcardLocalUrl);
                upLoadBankCard(addWithdrawAccountBean, typePicture); //上传银行卡
            }else {
                loadingDialog.show();
                List<String> typePicture = new ArrayList<>();
                typePicture.add(idcardLocalUrl);
                upLoadIdCard(addWithdrawAccountBean, typePicture);  //跳过开户许可照 上传身份证
            }
        }
    }

    /**
     * 两级异步上传 先上传开户照 再上传身份证 然后提交账户
     */
    private void upLoadBankCard(AddWithdrawAccountBean addWithdrawAccountBean, List<String> typePicture) {
        // With an empty list nothing is uploaded and no callback runs. Its one caller passes a
        // single path.
        if (typePicture.size() > 0) {
            // Uploads one image through QiNiuUtils under the stored "connumber" preference. On
            // success, the first returned key becomes card_img and the ID card upload starts,
            // which makes the two uploads strictly sequential.
            QiNiuUtils.putImgsnewWithAct(typePicture, 1, CommUtils.getPreference("connumber"), new QiNiuUtils.QiNiuCallback() {
                @Override
                public void onSuccess(List<String> keys) {
                    if (keys.size() > 0) {
                        addWithdrawAccountBean.setCard_img(keys.get(0)); // 图片网络地址
                        // 继续上传身份证
                        List<String> typePictureret = new ArrayList<>();
                        typePictureret.add(idcardLocalUrl);
                        upLoadIdCard(addWithdrawAccountBean, typePictureret);
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    CommUtils.showToast("图片上传失败");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(double progress) {
                }
            });
        }
    }

    /**
     * 上传身份证图片后提交账户
     */
    private void upLoadIdCard(AddWithdrawAccountBean addWithdrawAccountBean, List<String> typePicture) {
        // Last upload step for both types. The first returned key becomes idcard_img, and only
        // then is the form posted, so doAddAccount always sees both image keys that were uploaded.
        if (typePicture.size() > 0) {
            QiNiuUtils.putImgsnewWithAct(typePicture, 1, CommUtils.getPreference("connumber"), new QiNiuUtils.QiNiuCallback() {
                @Override
                public void onSuccess(List<String> keys) {
                    if (keys.size() > 0) {
                        addWithdrawAccountBean.setIdcard_img(keys.get(0)); // 图片网络地址
                        doAddAccount(addWithdrawAccountBean ); // 调用接口
                    }
                }

                @Override
                public void onError(String errorInfo) {
                    CommUtils.showToast("图片上传失败");
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(double progress) {
                }
            });
        }
    }

    /**
     * 上传的提交Bean解析展示成字符
     */
    private void getuploadStr(AddWithdrawAccountBean addWithdrawAccountBean){
        // Dismisses the loading dialog, then logs the bean serialized to JSON with fastjson.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        CommLogger.d("上传的json：" + JSON.toJSONString(addWithdrawAccountBean));
    }




    /**
     * 添加提现账户
     */
    public void doAddAccount(AddWithdrawAccountBean AddWithdrawAccountBean) {
        // The "" + concatenation turns each value into a String, so a null field is sent as the
        // text "null". The type and account values are put as they are.
        Map<String, String> paramMap = new HashMap<>();
        //类型：1.支付宝，2.银行卡
        paramMap.put("type", AddWithdrawAccountBean.getType());
        //真实姓名
        paramMap.put("name", ""+AddWithdrawAccountBean.getName());
        // Bank, province, city and card_img are sent only for bank cards. For Alipay, the form has
        // just type, name, account and idcard_img.
        if(typeStr.equals("2")){
            //银行开户行
            paramMap.put("bank", ""+AddWithdrawAccountBean.getBank());
            //开户省
            paramMap.put("province", ""+AddWithdrawAccountBean.getProvince());
            //开户城市
            paramMap.put("city",  ""+AddWithdrawAccountBean.getCity());
            //开户许可证照
            paramMap.put("card_img",  "" + AddWithdrawAccountBean.getCard_img());
        }
        //支付宝账号或银行卡号
        paramMap.put("account", AddWithdrawAccountBean.getAccount());
        //身份证照片
        paramMap.put("idcard_img", "" + AddWithdrawAccountBean.getIdcard_img());
        // The auth token is read from preferences and sent as a request header by
        // postFormRequestwithHead.
        postAddAccount(paramMap, CommUtils.getPreference("token"));
    }


    /**
     * Posts the form to the account-set endpoint. Result code "0000" shows the message and closes
     * the screen. "1414" or "1313" shows the message and logs the user out. Any other code only
     * shows the message. The loading dialog is dismissed after any parsed response and on a
     * network failure.
     */
    private void postAddAccount(Map<String, String> params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/wallet/account/set"), token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result)throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求编辑票  ===status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            finish();
                        } else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(AddWithdrawAccountActivity.this);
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

    /**
     * 选择支付方式type 1支付宝2银行卡
     */
    protected void showTypeChooseDialog() {
        // Position 0 sets type "1" and hides the bank section, and position 1 sets type "2" and
        // shows it. Cancel leaves typeStr and the section unchanged.
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("选择收款款方式");
        String[] ways = {"支付宝账户","银行卡账户"};
        alertBuilder.setNegativeButton("取消", null);
        alertBuilder.setItems(ways, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int position) {
                switch (position) {
                    case 0:
                        typeStr = "1";
                        payWayTv.setText("支付宝账户");
                        bankTypeInfoLl.setVisibility(View.GONE); //支付宝时银行信息不显示
                        break;
                    case 1:
                        typeStr = "2";
                        payWayTv.setText("银行卡账户");
                        bankTypeInfoLl.setVisibility(View.VISIBLE); //银行卡时显示银行信息
                        break;
                }
            }
        });
        alertBuilder.create().show();
    }



    /**
     * 选择照片
     */
    private void choosePicture(final int kind){
        // Opens a gallery picker limited to one image, with a 1:1 crop and compression at quality
        // 60 saved to the download directory.
        PictureSelector.create(AddWithdrawAccountActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(3) //每行显示个数 int
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)// 单选
                .isGif(true)// 是否显示gif图片
                .withAspectRatio(1,1 )//裁剪比例 1:1
                .cutOutQuality(100)
                .scaleEnabled(true)//裁剪是否可放大缩小图片
                .isDragFrame(true)
                .compressFocusAlpha(true)
                .isCompress(true)//是否压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .compressSavePath(CommUtils.getDownloadDir())//压缩图片保存地址
                .minimumCompressSize(4096)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // The extension check is case-sensitive and runs on the real path, so a
                        // path ending in "JPG" is rejected. The stored path, however, may be the
                        // compressed one.
                        String localurl = result.get(0).getRealPath();
                        if(localurl.endsWith("png")||localurl.endsWith("bmp")||localurl.endsWith("gif")||localurl.endsWith("jpg")||localurl.endsWith("jpeg")){
                            String resultUrl;
                            if (result.get(0).isCompressed()){
                                resultUrl= result.get(0).getCompressPath();
                            }else {
                                resultUrl= result.get(0).getRealPath();
                            }
                            // The same options are used for both previews, with loadingpic as both
                            // placeholder and error image.
                            RequestOptions options = new RequestOptions();
                            options.skipMemoryCache(false);
                            options.diskCacheStrategy(DiskCacheStrategy.ALL);
                            options.priority(Priority.HIGH);
                            options.error(R.mipmap.loadingpic);
                            options.placeholder(R.mipmap.loadingpic);
                            // Kind picks both the preview view and the field that checkInput later
                            // requires. Any other kind loads nothing and stores nothing.
                            if(kind ==  1){
                                Glide.with(AddWithdrawAccountActivity.this)
                                        .load(resultUrl)
                                        .apply(options)
                                        .into(bankCardIv);
                                bankcardLocalUrl = resultUrl;
                            }else if (kind ==  2){
                                Glide.with(AddWithdrawAccountActivity.this)
                                        .load(resultUrl)
                                        .apply(options)
                                        .into(idCardIv);
                                idcardLocalUrl = resultUrl;
                            }
                        } else {
                                CommUtils.showToast("暂不支持此图片格式，请上传png、bmp、gif、jpg、jpeg格式的图片");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }




    /**
     * 解析省市区json 初始化城市选择器数据
     * @param json 省市区json字符串
     */
    public void parseJson(String json){
        // Expects an array of objects, each with "name" and a "city" array whose objects have
        // "name" and an "area" array of strings. For example,
        // [{"name":"A","city":[{"name":"B","area":["C"]}]}] yields provinceBeanList [A], cityList
        // [[B]] and districtList [[[C]]].
        try {
            JSONArray provinceArray = new JSONArray(json);
            for (int i=0; i < provinceArray.length(); i++) {
                JSONObject jo = provinceArray.optJSONObject(i);
                // getString throws when "name" is missing, which ends parsing at the catch below.
                String name = jo.getString("name");
                provinceBeanList.add(new ProvinceBean(name));
                JSONArray jsonArray = jo.optJSONArray("city");
                // New lists for each province keep one province's cities from being added to
                // another's.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for(int j =0;j<jsonArray.length();j++)
                {
                    JSONObject jo2 = jsonArray.optJSONObject(j);
                    String name2 = jo2.optString("name");
                    cities.add(name2);
                    district = new ArrayList<>();
                    JSONArray areaArray = jo2.optJSONArray("area");
                    for (int k=0; k<areaArray.length(); k++){
                        String area = areaArray.getString(k);
                        district.add(area);
                    }
                    districts.add(district);
                }
                // Both lists are appended in the same pass, so cityList[i] and districtList[i]
                // line up with provinceBeanList[i].
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
