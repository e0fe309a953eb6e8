/*
 * Lists the groups passed in the Intent extra "migroup", one row per entry showing its topic name
 * and topic id, plus a back row that closes the screen. initView reads the serialized
 * MiGroupListBean, attaches an empty adapter, and fills the adapter's list only when the data has
 * entries. The adapter reuses recycled row views and keeps each row's TextViews in a ViewCache
 * stored in the view's tag.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrenia.official.kehuibao.Bean.MiGroupListBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;

import java.util.List;

public class MyGroupListActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private ListView mygroupListview;
    private MiGroupListBean miGroupListBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mygrouplist);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());
        initView();
        initEventListener();
    }
    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_mygrouplist);
        mygroupListview = (ListView) findViewById(R.id.lv_mygrouplist);

        Intent intent = getIntent();
        // The extra and its data list are dereferenced directly, so the caller must supply both.
        miGroupListBean = (MiGroupListBean)intent.getSerializableExtra("migroup");
        CommLogger.d("对话列表 的size::"  + miGroupListBean.getData().size());
        MygroupListAdapter adapter = new MygroupListAdapter(this);
        mygroupListview.setAdapter(adapter);
        // Passing null removes the divider lines between rows.
        mygroupListview.setDivider(null);
        // With an empty data list the adapter's list stays null, and getCount then returns 0.
        if (miGroupListBean.getData().size()>0){
            adapter.list = miGroupListBean.getData();
            adapter.notifyDataSetChanged();
        }
    }
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    class MygroupListAdapter extends MyBaseAdapter {
        /**
         * Assigned from outside the adapter; until then it is null, which getCount and getItem
         * treat as empty.
         */
        public List<MiGroupListBean.Data> list;

        /**
         * Both fields are overwritten on every getView call, so they hold only the row bound last.
         */
        private ViewCache viewCache;
        private View itemView;
        private Context context;
        public MygroupListAdapter(Context context) {
            super(context);
            this.context = context;
        }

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

            // A new row is inflated only when the ListView has no recycled view to hand back.
            if (convertView == null) {
                itemView = mInflater.inflate(R.layout.item_mygrouplist, null);
            } else {
                itemView = convertView;
            }
            viewCache = getViewCache(itemView);
            MiGroupListBean.Data item = list.get(position);
            viewCache.nameTv.setText(item.getTopicName());
            viewCache.idTv.setText(item.getTopicId());
            return itemView;
        }
        /**
         * Creates the cache once per row view and stores it in the view's tag. A recycled view
         * keeps its cache, so findViewById runs only once for each inflated row.
         */
        private ViewCache getViewCache(View view) {
            ViewCache cache = (ViewCache) view.getTag();
            if (cache == null) {
                cache = new ViewCache(view);
                view.setTag(cache);
            }
            return cache;
        }

        private final class ViewCache {
            public TextView nameTv;//群名称
            public TextView idTv;//群id

            public ViewCache(View view) {
                nameTv = (TextView)view.findViewById(R.id.tv_itemmygrouplist_name);
                idTv = (TextView)view.findViewById(R.id.tv_itemmygrouplist_id);
            }
        }
    }
}
