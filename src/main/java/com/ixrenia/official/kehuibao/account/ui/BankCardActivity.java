/*
 * Shows the user's bank cards in a list and links to a screen for adding another card. onResume
 * reads the stored token and calls doGetBanklist, which posts an empty form to the card-list
 * endpoint through NetRequest. On result code 0000, the JSON in resultInfo is parsed into
 * BankListBean items and handed to the inner adapter, which draws each row's bank name, card
 * number and icon. Codes 1414 and 1313 show the server message and then call LogoutUtils.Logout;
 * any other code only shows the message.
 */
package com.ixrenia.official.kehuibao.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.BankListBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class BankCardActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private Button addcardTv;
    private ListView bankListview;
    /**
     * Created once in onCreate and kept for the activity's life; each fetch swaps in a new list
     * instead of building a new adapter.
     */
    private BankListAccountAdapter bankListAccountAdapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_banklist);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // One dialog is shown for the whole fetch and dismissed in both callback branches of
        // getBankList.
        loadingDialog = LoadingDialog.getInstance(this);
        backLl = findViewById(R.id.ll_back_bankcardact);
        addcardTv = findViewById(R.id.btn_addbankcard);
        bankListview = findViewById(R.id.lv_bankcard);
        bankListAccountAdapter = new BankListAccountAdapter(this);
        bankListview.setAdapter(bankListAccountAdapter);
        bankListview.setDivider(null);
        addcardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add screen leaves this activity underneath, so coming back to it
                // runs onResume and refetches the list.
                Intent intent = new Intent(BankCardActivity.this,AddBankcardActivity.class);
                startActivity(intent);
            }
        });
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen returns to
        // the front.
        String token = CommUtils.getPreference("token");
        doGetBanklist(token);
    }

    public void doGetBanklist(String token){
        // The card-list request sends no form fields; the token is passed separately to
        // postFormRequestwithHead.
        Map map = new HashMap();
        getBankList(map,token);
    }
    private void getBankList(Map map,String token){
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/user_card_list"),token,map,new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户银行卡返回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // 0000 is the only code that changes the list; on every other code the rows from
                // the previous fetch stay on screen.
                if (resultBean.getResultCode().equals("0000")) {
                    //拿到返回值后处理---------
                    List <BankListBean> list = JSON.parseArray(resultBean.getResultInfo(),BankListBean.class);
                    // Replacing the list reference and then calling notifyDataSetChanged is what
                    // redraws the ListView; without the notify, the old count and rows would
                    // remain.
                    bankListAccountAdapter.list = list;
                    bankListAccountAdapter.notifyDataSetChanged();
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(BankCardActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissal sits after the code branches, so the dialog closes whether the list
                // loaded, the logout path ran or an error message was shown.
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

   /**
    * Binds BankListBean items to rows. list stays null until the first successful fetch, and
    * getCount returns 0 in that case, so getView is never asked for a row before data exists.
    */
   private class BankListAccountAdapter extends MyBaseAdapter {
       private Context context;
        public BankListAccountAdapter(Context context) {
            super(context);
            this.context = context;
        }
        public List<BankListBean> list;
        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation; a freshly inflated row gets its ViewCache in
            // getViewCache below.
            if ( convertView == null )  convertView = mInflater.inflate( R.layout.item_banklist, null);
            ViewCache viewCache = getViewCache( convertView );
            viewCache.bankname.setText(list.get(position).getBankName());

            viewCache.banknumber.setText(list.get(position).getCardNum());

            // The placeholder and the error image are the same loading picture, so an icon that
            // failed to load looks the same as one still loading.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false); //false 即允许内存缓存
            options.diskCacheStrategy(DiskCacheStrategy.ALL); //硬盘缓存
            options.priority(Priority.HIGH); //优先级
            options.error(R.mipmap.loadingpic); //设置错误图片
            options.placeholder(R.mipmap.loadingpic); //加载过程中显示的图片


            //原图
            Glide.with( BankCardActivity.this  ) //Activity Or Fragment
                    .load(  list.get(position).getBankImage() ) //String format
                    .apply( options )
                    .into( viewCache.bankicon );
            return convertView;
        }

        /**
         * The first call on a row view stores a ViewCache as its tag, and later calls on the
         * recycled view reuse it, so findViewById runs only once per row view.
         */
        private  ViewCache getViewCache( View convertView ){
            ViewCache cache = (ViewCache) convertView.getTag();
            if ( null == cache ) {
                cache = new ViewCache( convertView );
                convertView.setTag( cache );
            }
            return cache;
        }

        private final class ViewCache {
            public TextView bankname;
            public TextView banknumber;
            public ImageView bankicon;
            public ViewCache(View convertView ) {
                bankname = (TextView) convertView.findViewById( R.id.tv_bankname_itemaccount );
                banknumber = (TextView) convertView.findViewById( R.id.tv_banknumber_itemaccount );
                bankicon = (ImageView)convertView.findViewById(R.id.iv_bankicon_itemaccount);
            }
        }

    }
}
