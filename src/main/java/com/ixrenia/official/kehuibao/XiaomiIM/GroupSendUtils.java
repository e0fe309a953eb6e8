/*
 * Lets the user pick one of their groups from a bottom dialog, then sends the given content to it
 * as a "GOODS" group message with the flag argument false. showGroupchoosedialog creates the
 * dialog and gives the group list to the inner MyGroupAdapter, whose rows show a group name and an
 * avatar. Each row's click handler dismisses the dialog and fetches the MIMCUser from UserManager
 * into the shared field. It then either sends, or logs in through MiGroupMessageAct.loginIm and
 * replays the tap when the user is absent or offline. The dialog's title view is not set here.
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

public class GroupSendUtils {

    /**
     * Replaced from UserManager on each row tap; it only ever holds the user seen at the latest
     * tap.
     */
    private  MIMCUser user;

    private  Activity mActivity;
    /**
     * Points at the dialog from the latest showGroupchoosedialog call; the back button and the row
     * handler both dismiss this current one.
     */
    private  Dialog groupchoosedialog;
    private String nickNameStr;
    private String conNumstr;
    private String logoStr;

    /**
     * The nickname, conNum string and logo are kept unchanged and attached to every message this
     * instance sends.
     */
    public GroupSendUtils(Activity mActivity, String nickNameStr, String conNumstr, String logoStr) {
        this.mActivity = mActivity;
        this.nickNameStr = nickNameStr;
        this.conNumstr = conNumstr;
        this.logoStr = logoStr;
    }

    /**
     * Builds a separate dialog per call. content becomes the UTF-8 body sent to the tapped group.
     */
    public void showGroupchoosedialog(List<MygroupBean.My> mylist, String content, int productpage) {

        /*代码新建的dialog*/
        groupchoosedialog = new Dialog(mActivity);
        groupchoosedialog.setContentView(R.layout.dialog_groupshareproduct);
        // Bottom gravity with full width and wrap-content height makes the dialog sit along the
        // bottom edge, as tall as its list needs.
        WindowManager.LayoutParams paFrame = groupchoosedialog.getWindow().getAttributes();
        paFrame.gravity = Gravity.BOTTOM;
        paFrame.height = WindowManager.LayoutParams.WRAP_CONTENT;
        paFrame.width = WindowManager.LayoutParams.MATCH_PARENT;
        groupchoosedialog.getWindow().setAttributes(paFrame);
        // With no window background, only the layout's own drawing is visible.
        groupchoosedialog.getWindow().setBackgroundDrawable(null);
        ListView listView = groupchoosedialog.getWindow().findViewById(R.id.lv_mygroup_mygroup_choosedialog);
        LinearLayout iv_back = groupchoosedialog.getWindow().findViewById(R.id.ll_back_mygroup_dialog);
        MyGroupAdapter myGroupAdapter = new MyGroupAdapter(mActivity, content, productpage);
        listView.setAdapter(myGroupAdapter);
        listView.setDivider(null);
        // Because the list arrives after setAdapter, notifyDataSetChanged is needed for the
        // ListView to re-read the count and lay out the rows; a null list shows nothing.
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
     * Declared as an inner class so the row handler can use the outer dialog, activity and sender
     * strings.
     */
    class MyGroupAdapter extends MyBaseAdapter {
        public List<MygroupBean.My> list;
        private Context context;

        private View itemView;
        private String content;
        private ViewCache viewCache;
        private int messagetype;

        public MyGroupAdapter(Context context, String content, int messagetype) {
            super(context);
            this.context = context;
            this.content = content;
            this.messagetype=messagetype;
        }

        @Override
        public int getCount() {
            // A missing list is treated as zero rows, so the ListView can query the adapter before
            // the list is set.
            return (list == null) ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return (list == null) ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is supplied; otherwise the old row view is
            // rebound.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_mygroup, null);
            }
            viewCache = getViewCache(convertView);
            final MygroupBean.My vo = list.get(position);
            viewCache.nameTv.setText(vo.getGroup_name());
            RequestOptions options = new RequestOptions();

            // Both memory and disk caching are enabled, with ALL keeping the original and the
            // resized image, and a failed load shows the same picture as the placeholder.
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

            // Re-attached on each bind so a recycled row view always sends to the group at its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the dialog goes away even when the handler returns early
                    // to log in.
                    if (groupchoosedialog != null && groupchoosedialog.isShowing()) {
                        groupchoosedialog.dismiss();
                    }
                    UserManager um = UserManager.getInstance();
                    user = um.getMIMCUser();
                    if (user == null || !user.isOnline()) {
                        // not in the IM yet (e.g. right after a fresh start): logged in as the chat screens do, then sent
                        MiGroupMessageAct.loginIm(mActivity, () -> onClick(v));
                        // The callback calls this same onClick again after login, so the user
                        // lookup and online check run a second time before any send.
                        return;
                    }
                    try {
                        if (user != null) {
                            // group_id is parsed with Long.parseLong and so must be a decimal
                            // string within long range; group_no and the sender fields go along
                            // with the "GOODS" type and flag false.
                            um.sendGroupMsghoutai(Long.parseLong(vo.getGroup_id()), content.getBytes("UTF-8"), "GOODS",
                                    false, nickNameStr, logoStr, conNumstr, vo.getGroup_no());
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UnsupportedEncodingException is only declared because of the
                        // charset-name form of getBytes; every Java platform must support UTF-8.
                        e.printStackTrace();
                    }
                }
            });

            return convertView;
        }

        private ViewCache getViewCache(View convertView) {

            // The tag caches the row's child views, so each inflated row pays for findViewById
            // only once.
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
