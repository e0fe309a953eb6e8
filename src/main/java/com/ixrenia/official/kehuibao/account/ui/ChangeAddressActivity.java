/*
 * Lets the user pick a province, city and district from a bundled JSON file, type a detailed
 * address, and save the combined string to the server. onCreate reads province_data.json through
 * JsonFileReader, and parseJson fills parallel lists indexed by province: province names, the
 * cities of each province, and the districts of each city. These lists feed an OptionsPickerView,
 * whose selection is written into chooseAddressTv. Tapping the save row runs checkInput, which
 * joins the chosen region with the typed detail and posts it as the address field. On code 0000
 * the activity closes.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.view.JsonFileReader;
import com.ixrenia.official.kehuibao.account.view.ProvinceBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAddressActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private LinearLayout chooseAddressLl;
    private TextView chooseAddressTv;
    private EditText addressDetailEt;
    private RelativeLayout changeAddressRl;
    private LoadingDialog loadingDialog;
    private TextView oldaddressTv;
    /**
     * provinceBeanList, cityList and districtList stay aligned: index i in each is the same
     * province, and inside districtList the index j matches city j in cityList.
     */
    private ArrayList<ProvinceBean> provinceBeanList;
    private ArrayList<List<String>> cityList;
    /**
     * cities, districts and district are scratch fields. parseJson gives each of them a fresh list
     * for every province or city before filling it, so entries are never shared between provinces.
     */
    private ArrayList<String> cities;
    private ArrayList<List<List<String>>> districtList;
    private ArrayList<String> provinces;
    private ArrayList<List<String>> districts;
    private ArrayList<String> district;
    private OptionsPickerView pvOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_changeaddress);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
        // These lists must exist before parseJson runs, because it only appends to them.
        provinceBeanList = new ArrayList<ProvinceBean>();
        provinces = new ArrayList<String>();
        cityList = new ArrayList<List<String>>();
        districtList = new ArrayList<List<List<String>>>();
        //条件选择器
        pvOptions = new OptionsPickerView(this);
        String province_data = JsonFileReader.getJson(this, "province_data.json");
        // Parsing has to finish before the name loop and setPicker read the filled lists. If the
        // JSON fails to parse, the exception is only printed, and the picker receives whatever was
        // added before the failure.
        parseJson(province_data);
        for (int i = 0; i < provinceBeanList.size(); i++) {
            provinces.add(provinceBeanList.get(i).getName());
        }
        pvOptions.setTitle("选择城市");
        pvOptions.setPicker(provinces, cityList, districtList, true);
        //是否循环

        pvOptions.setCyclic(false, false, false);
        //默认选中第一项
        pvOptions.setSelectOptions(0, 0, 0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int options3) {
                //返回的分别是三个级别的选中位置
                String tx;if ("北京市".equals(provinceBeanList.get(options1).getPickerViewText()) ||
                        "上海市".equals(provinceBeanList.get(options1).getPickerViewText()) ||
                        "天津市".equals(provinceBeanList.get(options1).getPickerViewText()) ||
                        "重庆市".equals(provinceBeanList.get(options1).getPickerViewText()) ||
                        "澳门".equals(provinceBeanList.get(options1).getPickerViewText()) ||
                        "香港".equals(provinceBeanList.get(options1).getPickerViewText())
                ){
                     tx =provinceBeanList.get(options1).getPickerViewText()
                            + " " + districtList.get(options1).get(option2).get(options3);
                }else {
                     tx =provinceBeanList.get(options1).getPickerViewText()
                            + " " +cityList.get(options1).get(option2)
                            + " " + districtList.get(options1).get(option2).get(options3);
                }
                chooseAddressTv.setText(tx);

            }
        });
        chooseAddressLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条件选择器
                pvOptions.show();

            }
        });
    }

    private void initView(){
        backLl = (LinearLayout)findViewById(R.id.ll_back_changeaddress);
        chooseAddressLl = (LinearLayout)findViewById(R.id.ll_change_chooseaddress);
        chooseAddressTv = (TextView)findViewById(R.id.tv_change_chooseaddress);
        addressDetailEt = (EditText)findViewById(R.id.et_change_addressdetail);
        changeAddressRl = (RelativeLayout)findViewById(R.id.rl_dochangeaddress);
        oldaddressTv = (TextView)findViewById(R.id.tv_change_oldaddress);
        // The current address comes from the launching intent's oldaddress extra; it is only
        // displayed and is not part of the saved value.
        String oldaddressString = getIntent().getStringExtra("oldaddress");
        oldaddressTv.setText(oldaddressString);
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changeAddressRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
    }

    private void checkInput(){
        String choosAddressStr = chooseAddressTv.getText().toString();
        String addressDetailString = addressDetailEt.getText().toString();
        // Treats the label text 请选择 as meaning no region was chosen, so saving is blocked while
        // the label still reads exactly that.
        if (choosAddressStr.equals("请选择")){
            CommUtils.showToast("请选择收货地址");
        }else if (TextUtils.isEmpty(addressDetailString)){
            CommUtils.showToast("请输入详细地址");
        }else {
            // Region and detail are joined with no separator, so the saved value is the picker
            // label followed directly by the typed text.
            String address = choosAddressStr + addressDetailString;
            CommLogger.d("address=========="+address);
            doChangeaddress(address);
        }
    }

    public void doChangeaddress(String address){
        Map<String,String> map = new HashMap<String,String>();
        map.put("address",address);
        // The token is read from preferences again on each save rather than kept in a field.
        String token = CommUtils.getPreference("token");
        postChangeAccountInfo(map,token);
    }
    private void postChangeAccountInfo(Map<String, String> map,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/save_user_details"),token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Success closes the screen without a toast, and no result is set before finish.
                if (resultBean.getResultCode().equals("0000")) {
                   finish();
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChangeAddressActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Placed after the branches, so the dialog closes on success, on the logout path
                // and on an error message.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast( "网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //解析省市区的json数据选择器
    public void parseJson(String province_data) {
        try {
            JSONArray data = new JSONArray(province_data);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonProvince = data.optJSONObject(i);
                String name = jsonProvince.getString("name");
                provinceBeanList.add(new ProvinceBean(name));

                // Each province object carries a city array, and each city object carries an area
                // array of plain strings, which is read with getString.
                JSONArray jsonArray = jsonProvince.optJSONArray("city");

                cities = new ArrayList<String>();
                districts = new ArrayList<List<String>>();

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonCity = jsonArray.optJSONObject(j);
                    String optString = jsonCity.optString("name");
                    cities.add(optString);

                    district = new ArrayList<String>();
                    JSONArray areaArray = jsonCity.optJSONArray("area");
                    for (int k = 0; k < areaArray.length(); k++) {
                        String area = areaArray.getString(k);
                        district.add(area);
                    }
                    // A city's districts are added at the same position as its name in cities,
                    // which keeps the picker's second and third columns in step.
                    districts.add(district);

                }
                // Added once per province after all of its cities, so cityList and districtList
                // gain exactly one entry for each entry in provinceBeanList.
                districtList.add(districts);
                cityList.add(cities);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
