/*
 * Shows a bottom-anchored dialog titled 分享到频道 that lists the caller's groups, and sends the given
 * content to a group as a "GOODS" group message when its row is tapped. showGroupchoosedialog
 * builds the dialog and hands the list to the inner MyGroupAdapter. Each row binds a name and an
 * avatar and carries the send handler, which reads the outer activity, dialog and sender fields.
 * The shared MIMCUser field is refreshed from UserManager on every tap. When that user is missing
 * or offline, loginIm runs first and the tap is replayed.
 */
package com.ixrenia.official.kehuibao.XiaomiIM;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Bean.MygroupBean;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.xiaomi.mimc.MIMCUser;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ChannelSendUtils {


    private Activity mActivity;
    /**
     * Holds the most recently built dialog. Each showGroupchoosedialog call replaces it, and both
     * the back button and a row tap dismiss whatever it holds at that moment.
     */
    private Dialog groupchoosedialog;
    private String nickNameStr;
    private String conNumstr;
    private String logoStr;
    /**
     * Overwritten from UserManager on every row tap, so it reflects only the user seen at the last
     * tap.
     */
    private MIMCUser user;

    /**
     * Stores the sender's nickname, conNum string and logo as given; every message sent from this
     * instance's dialogs carries these three values.
     */
    public ChannelSendUtils(Activity mActivity, String nickNameStr, String conNumstr, String logoStr) {
        this.mActivity = mActivity;
        this.nickNameStr = nickNameStr;
        this.conNumstr = conNumstr;
        this.logoStr = logoStr;
    }

    /**
     * Creates a new dialog on each call. content is the message body sent to whichever group gets
     * tapped.
     */
    public void showGroupchoosedialog(List<MygroupBean.My> mylist, String content, int productpage) {

        /*代码新建的dialog*/
        groupchoosedialog = new Dialog(mActivity);
        groupchoosedialog.setContentView(R.layout.dialog_groupshareproduct);
        // BOTTOM gravity, MATCH_PARENT width and WRAP_CONTENT height pin the dialog to the bottom
        // edge at full width, sized to its list.
        WindowManager.LayoutParams paFrame = groupchoosedialog.getWindow().getAttributes();
        paFrame.gravity = Gravity.BOTTOM;
        paFrame.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paFrame.width = WindowManager.LayoutParams.MATCH_PARENT;
        groupchoosedialog.getWindow().setAttributes(paFrame);
        // Clearing the window background leaves only what the layout itself draws.
        groupchoosedialog.getWindow().setBackgroundDrawable(null);
        TextView titletv = groupchoosedialog.getWindow().findViewById(R.id.tv_groupshareproduct_title);
        String title = "分享到频道";
        titletv.setText(title);
        ListView listView = groupchoosedialog.getWindow().findViewById(R.id.lv_mygroup_mygroup_choosedialog);
        LinearLayout iv_back = groupchoosedialog.getWindow().findViewById(R.id.ll_back_mygroup_dialog);
        MyGroupAdapter myGroupAdapter = new MyGroupAdapter(mActivity, content, productpage);
        listView.setAdapter(myGroupAdapter);
        listView.setDivider(null);
        // The list is assigned after setAdapter, so notifyDataSetChanged is what makes the
        // ListView ask getCount again and draw the rows; a null mylist just shows no rows.
        myGroupAdapter.list = mylist;
        myGroupAdapter.notifyDataSetChanged();
        //设置返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupchoosedialog.dismiss();
            }
        });
        groupchoosedialog.show();

    }

    /**
     * A non-static inner class, so its click handler can reach the outer dialog, activity and
     * sender fields directly.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        public List<MygroupBean.My> list;
        private Context context;

        private View itemView;
        private String content;
        private int messagetype;
        private ViewCache viewCache;

        public MyGroupAdapter(Context context, String content, int messagetype) {
            super(context);
            this.context = context;
            this.content = content;
            this.messagetype = messagetype;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, which covers the moment between setAdapter and the list
            // being assigned.
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return (list == null) ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused when the ListView offers one; only a missing view is
            // inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(convertView);
            final MygroupBean.My vo = list.get(position);
            viewCache.nameTv.setText(vo.getGroup_name());
            RequestOptions options = new RequestOptions();

            // The memory cache stays on and disk caching keeps both the source and the transformed
            // image, so scrolling back to a row reuses the avatar already loaded.
            options.skipMemoryCache(false);
            //磁盘缓存策略
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
//                设置失败的图片
            options.error(R.mipmap.loadingpic);
//                设置头像的点位图
            options.placeholder(R.mipmap.loadingpic);
            /*创建Glide加载图片*/
            Glide.with(mActivity)
                    .load(vo.getHeadImg())
                    .apply(options)
                    .into(viewCache.imageView);
            // The listener is set again on every bind because row views are recycled; without
            // this, a reused view would keep sending to the group it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before anything else, so it closes even when the
                    // login path below is taken.
                    if (groupchoosedialog != null && groupchoosedialog.isShowing()) {
                        groupchoosedialog.dismiss();
                    }
                    UserManager um = UserManager.getInstance();
                    user = um.getMIMCUser();
                    if (user == null || !user.isOnline()) {
                        // not in the IM yet (e.g. right after a fresh start): logged in as the chat screens do, then sent
                        MiGroupMessageAct.loginIm(mActivity, () -> onClick(v));
                        // Returning leaves the send to the login callback, which re-runs this
                        // whole handler, so the null and online check is made again with a freshly
                        // fetched user.
                        return;
                    }
                    try {
                        if (user != null) {
                            // Long.parseLong needs group_id to be a decimal string within long
                            // range. The content travels as UTF-8 bytes with type "GOODS" and flag
                            // true, together with the sender fields and the group's group_no.
                            um.sendGroupMsghoutai(Long.parseLong(vo.getGroup_id()), content.getBytes("UTF-8"), "GOODS", true, nickNameStr, logoStr, conNumstr,vo.getGroup_no());
                        }
                    } catch (UnsupportedEncodingException e) {
                        // The checked exception comes from the charset-name overload of getBytes;
                        // UTF-8 is a charset every Java platform must support.
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        private ViewCache getViewCache(View convertView) {

            // Keeping the ViewCache in the view's tag means findViewById runs once per inflated
            // row rather than on every bind.
            ViewCache viewCache = (ViewCache) convertView.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(convertView);
                convertView.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {

            public TextView nameTv;//名称
            public ImageView imageView;

            public ViewCache(View baseView) {
                nameTv = (TextView) baseView.findViewById(R.id.tv_mygroupitem_name);
                imageView = (ImageView) baseView.findViewById(R.id.iv_mygroupitem_icon);

            }
        }

    }

}
