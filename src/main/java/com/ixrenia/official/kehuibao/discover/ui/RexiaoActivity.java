/*
 * Shows hot-sale product categories as swipeable tabs. On create it shows the loading dialog and
 * posts a form request for the category key "tbhotsale". The callback parses the outer result,
 * then decodes its resultInfo into category data. On success, initActView builds one
 * RexiaobaokuanFragment per category in a ViewPager driven by a SlideTabView. The nested
 * RexiaoAdapter binds item_rexiaobaokuan rows through a holder stored in each row's tag.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.NewactProductBean;
import com.ixrenia.official.kehuibao.Bean.NewactfenleiBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.TextAndPictureUtil;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.discover.frag.RexiaobaokuanFragment;
import com.ixrenia.official.kehuibao.home.view.PagerAdapter;
import com.ixrenia.official.kehuibao.home.view.SlideTabView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RexiaoActivity extends AppCompatActivity {

    /**
     * Taken from LoadingDialog.getInstance. It is shown when the category request starts and
     * dismissed in both request callbacks.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rexiaobaokuan);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);

        // initView runs first because it assigns backLl, which initEventListener dereferences.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_rexiaobaokuan);


        /**
         * 获取热销爆款的分类
         * */
        dogetFenlei("tbhotsale");
    }

    private SlideTabView tabView;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private List<String> strings;
    private List<Fragment> list;

    /**
     * Builds one page per category, in the order the server returned them. Tab i and page i
     * therefore refer to the same entry. Called from the success branch of the category request,
     * once the response has been parsed.
     */
    private void initActView(List<NewactfenleiBean.Cates> mylist) {
        tabView = findViewById(R.id.tab_type_rexiaobaokuan);
        viewPager = findViewById(R.id.viewPager_type_rexiaobaokuan);
        strings = new ArrayList<>();
        list = new ArrayList<>();

        for (int i = 0; i < mylist.size(); i++) {
            RexiaobaokuanFragment rexiaobaokuanFragment = new RexiaobaokuanFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its category id, its name and its position as a string. Position
            // 2 becomes "2" through the string concatenation.
            bundle.putString("cate_id", mylist.get(i).getCate_id());
            bundle.putString("cate_name", mylist.get(i).getCate_name());
            bundle.putString("index", "" + i);
            rexiaobaokuanFragment.setArguments(bundle);
            list.add(rexiaobaokuanFragment);
            strings.add(mylist.get(i).getCate_name());
        }

        adapter = new PagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // A limit of size - 1 keeps every category page alive at once. With 5 categories the limit
        // is 4, so swiping never tears a page down.
        viewPager.setOffscreenPageLimit(mylist.size() - 1);
        // The labels come from the same loop as the pages, so label order matches page order.
        tabView.initTab(strings, viewPager);
    }


    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private PullPushListView rexiaoLv;

    /**
     * List adapter that inflates item_rexiaobaokuan rows and reuses a ViewCache holder attached to
     * each row.
     */
    class RexiaoAdapter extends MyBaseAdapter {

        public List<NewactProductBean> list;
        private Context context;

        public RexiaoAdapter(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public Object getItem(int position) {
            // Returns null while list has not been assigned; otherwise it returns the element at
            // position.
            return list == null ? null : list.get(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is supplied. Recycled rows keep their
            // layout and their attached holder.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_rexiaobaokuan, null);

            // The holder lands in the adapter-wide viewCache field, which each getView call
            // overwrites.
            viewCache = getViewCache(convertView);
            viewCache.titleTv.setText(TextAndPictureUtil.getText(RexiaoActivity.this, "测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题测试标题", R.mipmap.tianmao_110));
            return convertView;
        }

        private View itemView;
        private ViewCache viewCache;

        /**
         * Reads the holder from the view's tag, creating and attaching one on first use. This way
         * findViewById runs once per inflated row, not on every bind.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Holder for a row's subviews. The constructor looks up only titleTv, so the other fields
         * stay null.
         */
        private final class ViewCache {
            private ImageView iconIv;//商品主图
            public TextView titleTv;//商品标题
            public TextView typeTv;//商品类型
            public TextView quanTv;//优惠券信息
            public TextView priceTv;//价格
            public TextView xiaoliangTv;//销售量
            public TextView fanjinTv;//返金价格
            public TextView fenxiangzhuangTv;//分享赚

            public ViewCache(View convertView) {
                titleTv = convertView.findViewById(R.id.tv_itemrexiao_title);
            }
        }


    }

    /**
     * 获取热销爆款的分类
     */
    public void dogetFenlei(String nowkey) {
        // The form body is an empty map; the category key travels in the URL path instead.
        Map<String, String> addressMap = new HashMap<String, String>();
        getFenlei(addressMap, nowkey);        //  请求后台获取商品分类数据。
    }

    /**
     * 获取商品分类
     */
    private void getFenlei(Map map, String type) {
        loadingDialog.show();
        // The key is appended to the path, so "tbhotsale" yields a URL ending in
        // /goods/spread/query_cates/tbhotsale.
        String url = UrlContainer.getRequestUrl("/goods/spread/query_cates/") + type;
        NetRequest.postFormRequest(url, map, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                // Parsing happens in two steps. The outer envelope is parsed here, and on success
                // its resultInfo string is parsed again into NewactfenleiBean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取频道分类"
                        + "status: " + resultBean.getResultCode()
                        + "message: " + resultBean.getResultMsg()
                        + "data: " + resultBean.getResultInfo());

                // "0000" builds the tabs and "1515" does nothing. "1414" and "1313" both log the
                // user out, and any other code shows the server's message as a toast.
                if (resultBean.getResultCode().equals("0000")) {
                    NewactfenleiBean newactfenleiBean;
                    newactfenleiBean = JSON.parseObject(resultBean.getResultInfo(), NewactfenleiBean.class);
                    initActView(newactfenleiBean.getCates());
                } else if (resultBean.getResultCode().equals("1515")) {
                } else if (resultBean.getResultCode().equals("1414")) {
                    LogoutUtils.Logout(RexiaoActivity.this);
                } else if (resultBean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(RexiaoActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissal sits after the branch chain, so the dialog closes for every result
                // code handled above.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure no tabs are built; the user sees a toast and the dialog is
                // closed.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results only to the fragment at page 0, the first category.
        if (list.size() > 0)
            list.get(0).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
