/*
 * Shows group categories fetched from the server as a list of sections, each holding a four-column
 * grid of subcategory icons. The "type" extra decides what tapping an icon does. With "1" it opens
 * CreateGroupActivity, passing the subcategory text as the group type. With "2" it sends that text
 * as the new type of the group named by the "groupno" extra, and closes on success. The fetch
 * starts in initView once the adapter is attached, and its result replaces the adapter's list.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ixrenia.official.kehuibao.Bean.GroupTypeBean;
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
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class CreateGrouptypeActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;
    private LinearLayout backLl;
    private ListView groupTypeListview;
    private GroupType1Adapter groupType1Adapter;
    /**
     * type selects the icon action ("1" or "2"); groupno is only sent in mode "2".
     */
    private String type,groupno; //1：创建群组 2：修改群分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_creategrouptype);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_creategrouptype);
        groupTypeListview = findViewById(R.id.lv_grouptype);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        groupno = intent.getStringExtra("groupno");

        // Attached empty before the fetch; getCount returns 0 while the list is still null.
        groupType1Adapter = new GroupType1Adapter(this);
        groupTypeListview.setAdapter(groupType1Adapter);
        groupTypeListview.setDivider(null);
        doGetTypes(CommUtils.getPreference("token"));
    }

    private void initEventListener(){
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Category fetch takes no parameters, so the map is sent empty with only the token header.
     */
    public void doGetTypes(String token){
        Map<String,String> map = new HashMap<>();
        getGroupTypes(map,token);
    }
    /**
     * 网络请求，获取群分类
     * @param map
     * @param token
     */
    private void getGroupTypes(Map map,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/getGroupType"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取群分类   ===status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg() + "data: "+ resultBean.getResultInfo());
                if(resultBean.getResultCode().equals("0000")){
                   List<GroupTypeBean> beanList = JSON.parseArray(resultBean.getResultInfo(), GroupTypeBean.class);
                    // The parsed list replaces the adapter's public list field directly, and
                    // notifyDataSetChanged redraws all sections.
                    groupType1Adapter.list = beanList;
                    groupType1Adapter.notifyDataSetChanged();
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(CreateGrouptypeActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed after every result branch; the failure callback below does the same.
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
     * Outer list adapter: one row per GroupTypeBean, each row holding its own grid of that
     * category's children.
     */
    class GroupType1Adapter extends MyBaseAdapter {
        public List<GroupTypeBean> list;
        /**
         * Overwritten on every getView call; it only holds the cache of the row currently being
         * bound.
         */
        private ViewCache viewCache;
        private View itemView;
        private Context context;
        public GroupType1Adapter (Context context) {
            super(context);
            this.context=context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }
        @Override
        public Object getItem(int i) {
            return list == null ? null : list.get(i);
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            // Inflates only when no recycled row is passed in; mInflater is inherited from
            // MyBaseAdapter.
            if (view == null) {
                //不存在时才加载
                view = mInflater.inflate(R.layout.item_grouptype1, null);
            }
            // The holder stored in the row's tag lets a recycled row reuse its looked-up views.
            viewCache = getViewCache(view);
            GroupTypeBean groupTypeBean = list.get(i);
            viewCache.nameTv.setText(groupTypeBean.getText());


            // 第一个参数是Context，第二个参数是列数
            viewCache.recyclerView.setLayoutManager(new GridLayoutManager(CreateGrouptypeActivity.this, 4));
            ProductAdapter mAdapter = new ProductAdapter(groupTypeBean.getChildren());
            viewCache.recyclerView.setAdapter(mAdapter);


            return view;
        }
        /**
         * Creates the cache the first time a row view is seen and stores it as the view's tag;
         * later calls return the stored one.
         */
        private ViewCache getViewCache(View view) {
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        /**
         * Holds the section title and the grid RecyclerView found once per inflated row.
         */
        private final class ViewCache {
            public RecyclerView recyclerView;
            public TextView nameTv;
            public ViewCache(View view){
                nameTv = (TextView) view.findViewById(R.id.tv_itemgrouptype_name);
                recyclerView = (RecyclerView) view.findViewById(R.id.lv_itemgrouptype_lv);
            }
        }
    }

    /**
     * Grid adapter for one section's children; icon taps either start group creation or change an
     * existing group's type.
     */
    class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {


        private List<GroupTypeBean.children> productList;
        SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());

        ProductAdapter(List<GroupTypeBean.children> productList) {
            this.productList = productList;
        }
        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {//这个方法用于创建viewholder实例
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grouptype2, parent, false);
            return new ProductHolder(view);
        }
        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {//用于对RecyclerView子项的数据进行赋值，会在每个子项被滚动到屏幕内的时候执行
            GroupTypeBean.children product = productList.get(position);
            String text = productList.get(position).getText();
            holder.tvName.setText(text);
            // Glide loads each child's logo into the icon for this position.
            Glide.with(CreateGrouptypeActivity.this).load(productList.get(position).getLogo()).into(holder.ivImage);
            // type is fixed for the activity, so every icon gets the same kind of listener; any
            // value other than "1" or "2" leaves icons without a click action.
            if(type.equals("1")){
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(CreateGrouptypeActivity.this,CreateGroupActivity.class);
                        // The subcategory text is passed on under the "type" extra, the same key
                        // this screen reads its own mode from.
                        intent.putExtra("type",productList.get(position).getText());
                        startActivity(intent);
                    }
                });
            }else if(type.equals("2")){
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the tapped subcategory text as the new type of the group given by
                        // groupno.
                        doChangetype(groupno,productList.get(position).getText());
                    }
                });
            }
        }
        @Override
        public int getItemCount() {//返回productList值的大小
            // A section whose children list is null shows an empty grid.
            return productList == null ? 0 : productList.size();
        }

        class ProductHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            TextView tvName;
            ProductHolder(View itemView) {
                super(itemView);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_itemgrouptype2_icon);
                tvName = (TextView) itemView.findViewById(R.id.tv_itemgrouptype2_content);
            }
        }
    }
    /**
     * Builds the change request from the group number and the chosen type, using the stored token.
     */
    public void doChangetype(String group_no,String group_type){
        Map<String,String> map = new HashMap<>();
        map.put("group_no",group_no);
        map.put("group_type",group_type);
        postChangegrouptype(map,CommUtils.getPreference("token"));
    }
    /**
     * 网络请求，修改群资料
     * @param map
     * @param token
     */
    private void postChangegrouptype(Map map,String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/changeGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求修改 群资料 status: "+resultBean.getResultCode() + "message: "+ resultBean.getResultMsg() + "data: "+ resultBean.getResultInfo());
                // On "0000" the message is shown and the activity finishes, returning to the
                // previous screen.
                if(resultBean.getResultCode().equals("0000")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    finish();
                }else if(resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(CreateGrouptypeActivity.this);
                }else{
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Network failure shows a fixed message and leaves the screen open so another icon
                // can be tapped.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
