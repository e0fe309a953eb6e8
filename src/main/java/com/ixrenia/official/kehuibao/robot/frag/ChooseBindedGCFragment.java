/*
 * Shows a dialog pinned to the bottom of the screen that lists the groups and channels in a
 * BindedGcBean's getMy() list, so the user can open one or ask the caller to create a new one. The
 * bean travels in the fragment arguments as a Serializable, which lets onCreate restore it when
 * the fragment is recreated; onCreateView then hands its list to MyGroupAdapter. A row of type
 * "channel" opens ChannelActivity and a row of type "group" opens MiGroupMessageAct, each with the
 * row's id and number. The create row calls CallbackListener.chooseChannel with an empty string on
 * the parent fragment, or on the activity when there is no parent.
 */
package com.ixrenia.official.kehuibao.robot.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.BindedGcBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.UserApp;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;

import java.util.List;

public class ChooseBindedGCFragment extends DialogFragment {
    private ListView groupListview;
    private ImageView closeIv;
    CallbackListener callbackListener;
    private RelativeLayout createNewGroupRl;
    private LoadingDialog loadingDialog;
    private MyGroupAdapter myGroupAdapter;
    private BindedGcBean bindedGcBean;

    /**
     * Used when the framework recreates the fragment; the bean is then read back from the
     * arguments in onCreate.
     */
    public ChooseBindedGCFragment() {
    }

    /**
     * The bean is kept in a field and also put into the arguments, so it survives recreation
     * through the no-argument constructor.
     */
    public ChooseBindedGCFragment(BindedGcBean bindedGcBean) {
        this.bindedGcBean = bindedGcBean;
        Bundle args = new Bundle();
        args.putSerializable("bindedGcBean", bindedGcBean);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            bindedGcBean = (BindedGcBean) args.getSerializable("bindedGcBean");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_choosebindedgc, container, false);


        loadingDialog = LoadingDialog.getInstance(getContext());
        groupListview = view.findViewById(R.id.lv_robotbindedgc_frag);
        closeIv = view.findViewById(R.id.iv_robotbindedgc_close);
        createNewGroupRl = view.findViewById(R.id.rl_choosebindedgc_create);
        try {
            // Prefers the parent fragment as the callback target. If the chosen target does not
            // implement CallbackListener, the cast exception is caught and printed, and
            // callbackListener stays null.
            Fragment fragment = getParentFragment();
            // Fall back to the hosting activity when there is no parent fragment
            if (null == fragment) {

                callbackListener = (CallbackListener) getActivity();
            } else {

                callbackListener = (CallbackListener) getParentFragment();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Created without data; its list field is assigned below from the bean.
        myGroupAdapter = new MyGroupAdapter(getContext(), "");
        groupListview.setAdapter(myGroupAdapter);
        groupListview.setDivider(null);

        Window window = getDialog().getWindow();
        // 去掉Dialog默认的padding
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度为屏宽、靠近屏幕底部。
        window.setWindowAnimations(R.style.animate_dialog);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);


        // bindedGcBean has to be present here, from the constructor or the restored arguments,
        // because its getMy() list is read directly both for the log and for the adapter.
        CommLogger.d("已绑定的群组和频道的size：：" + bindedGcBean.getMy().size());
        myGroupAdapter.list = bindedGcBean.getMy();
        myGroupAdapter.notifyDataSetChanged();

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseBindedGCFragment.this.dismiss();
            }
        });

        // Notifies the caller with an empty string before closing, so the caller decides how a new
        // group or channel is created.
        createNewGroupRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbackListener.chooseChannel("");
                ChooseBindedGCFragment.this.dismiss();
            }
        });


        return view;
    }


    /**
     * The fragment assigns the public list field directly; getCount and getItem treat a null list
     * as empty.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        private ViewCache viewCache;
        private Context context;
        private String content;
        public List<BindedGcBean.My> list;
        private View itemView;

        public MyGroupAdapter(Context context, String content) {
            super(context);
            this.context = context;
            this.content = content;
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused as it is, and getViewCache attaches or retrieves the
            // view holder stored in its tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(view);


            final BindedGcBean.My data = list.get(i);
            viewCache.nameTv.setText(data.getGroup_name());

            // Images are cached in memory and on disk at high priority, and the same loadingpic
            // resource is shown while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            //加载图片的错误占位，默认图片
            options.error(R.mipmap.loadingpic);
            //加载的占位图片显示
            options.placeholder(R.mipmap.loadingpic);

            Glide.with(ChooseBindedGCFragment.this.getContext()).load(data.getHeadImg()).apply(options).into(viewCache.imageView);


            // A new listener is set on every bind so it captures this row's data. A group_type
            // other than "channel" or "group" does nothing on tap.
            view.setOnClickListener(new View.OnClickListener(
            ) {
                @Override
                public void onClick(View v) {
                    //判断是频道还是群聊
                    if (data.getGroup_type().equals("channel")) {
                        // The channel intent is built on UserApp.context while the group intent
                        // uses the fragment's context; both are started through the fragment,
                        // which then dismisses itself.
                        Intent intent = new Intent(UserApp.context, ChannelActivity.class);
                        intent.putExtra("channelid", data.getGroup_id());
                        intent.putExtra("channelno", data.getGroup_no());
                        ChooseBindedGCFragment.this.startActivity(intent);
                        ChooseBindedGCFragment.this.dismiss();
                    } else if (data.getGroup_type().equals("group")) {
                        Intent intent = new Intent(ChooseBindedGCFragment.this.getContext(), MiGroupMessageAct.class);
                        intent.putExtra("groupid", data.getGroup_id());
                        intent.putExtra("groupno", data.getGroup_no());
                        ChooseBindedGCFragment.this.startActivity(intent);
                        ChooseBindedGCFragment.this.dismiss();
                    }

                }
            });
            return view;
        }

        private final class ViewCache {
            public TextView nameTv;
            public ImageView imageView;

            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);
            }
        }

        /**
         * The holder is created once per row view and stored as its tag, so later binds skip the
         * findViewById lookups.
         */
        private ViewCache getViewCache(View convertView) {
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }
    }

    /**
     * Receives chooseChannel("") when the user picks the create-new row.
     */
    public interface CallbackListener {
        void chooseChannel(String url);
    }


}
