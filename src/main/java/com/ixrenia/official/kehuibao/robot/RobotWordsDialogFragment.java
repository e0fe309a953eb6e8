/*
 * Shows a dialog pinned to the bottom of the screen that lists the wake words set up for one
 * group's robot, fetched from the server for the group number in the fragment arguments.
 * onCreateView wires the views and installs an empty adapter, reads the arguments, starts the
 * request through doGetkeyWords and postGetKeywords, and styles the dialog window. The request
 * callback later fills the adapter or shows the no-data panel. The group-number button and a
 * tapped wake word both dismiss the dialog and pass a string to the host activity through
 * MyDialogFragment_Listener, so the host has to implement that interface. When isowner is "1", an
 * extra panel opens GroupRobotListActivity for the same group.
 */
package com.ixrenia.official.kehuibao.robot;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotKeywordsBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RobotWordsDialogFragment extends DialogFragment {
    private View view;
    private Button testBtn;
    private RecyclerView robotKeywordsRecyclerview;
    private LoadingDialog loadingDialog;
    /**
     * Cast from the host activity in onCreateView; a host that does not implement the interface
     * makes that cast throw ClassCastException before any view is returned.
     */
    private MyDialogFragment_Listener myDialogFragment_Listener;
    private RobotKeywordsAdapter robotKeywordsAdapter;
    private RelativeLayout nodataRl;
    private LinearLayout bingRobotLl;
    private TextView scrollTestTv;
    /**
     * Copied from the "type" argument. It is forwarded to GroupRobotListActivity and compared with
     * "group" when a wake word is tapped, so it is only set when arguments were supplied.
     */
    private String type;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CommLogger.d("dialogfragment 的 onCreateView");

        view = inflater.inflate(R.layout.dialogfrag_robotwords, container);
        testBtn = view.findViewById(R.id.btn_robotwordstest);
        robotKeywordsRecyclerview = view.findViewById(R.id.recyclerview_robotkeywords);
        nodataRl = view.findViewById(R.id.rl_nodata_robotkeywords);
        bingRobotLl = view.findViewById(R.id.ll_bindrobot);
        scrollTestTv = view.findViewById(R.id.tv_scrolltest);

        loadingDialog = LoadingDialog.getInstance(getContext());

        myDialogFragment_Listener = (MyDialogFragment_Listener) getActivity();
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        robotKeywordsRecyclerview.setLayoutManager(layoutManager);
        // Starts with an empty list so the RecyclerView has an adapter before the network result
        // arrives; postGetKeywords later replaces dataList in place and calls
        // notifyDataSetChanged.
        robotKeywordsAdapter = new RobotKeywordsAdapter(new ArrayList<RobotKeywordsBean>());
        robotKeywordsRecyclerview.setAdapter(robotKeywordsAdapter);

        // Without arguments no request is sent and only the no-data panel is shown, while the
        // owner panel keeps the visibility set in the layout.
        Bundle args = getArguments();
        if (args != null) {
            final String groupnumber = args.getString("groupno");
            String isOwner = args.getString("isowner");
            type = args.getString("type");
            CommLogger.d("Tag", "groupnumber : " + groupnumber);

            //群机器人的按钮
            testBtn.setText(groupnumber);
            // The button's label is the group number, and tapping it hands that same number to the
            // host after closing the dialog.
            testBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotWordsDialogFragment.this.dismiss();
                    myDialogFragment_Listener.getDataFrom_DialogFragment(groupnumber);
                }
            });

            // Only the exact string "1" shows the bind panel; any other value hides it with GONE,
            // so it takes no space in the layout.
            if (isOwner.equals("1")) {
                //显示
                bingRobotLl.setVisibility(View.VISIBLE);
                bingRobotLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity receives the group number and type this dialog was opened
                        // with, and the dialog closes right after starting it.
                        Intent intent = new Intent(getContext(), GroupRobotListActivity.class);
                        intent.putExtra("groupno", groupnumber);
                        intent.putExtra("type", type);
                        startActivity(intent);
                        RobotWordsDialogFragment.this.dismiss();
                    }
                });
            } else {
                bingRobotLl.setVisibility(View.GONE);
            }

            // The request is sent only on this path, so the list is only filled when a group
            // number was passed in.
            doGetkeyWords(groupnumber);


        } else {
            //空值显示提示信息
            nodataRl.setVisibility(View.VISIBLE);
            robotKeywordsRecyclerview.setVisibility(View.GONE);

        }


        Window window = getDialog().getWindow();
        // 去掉Dialog默认的padding
        window.setBackgroundDrawableResource(android.R.color.white);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度为屏宽、靠近屏幕底部。
        window.setWindowAnimations(R.style.animate_dialog);
        // Full width with WRAP_CONTENT height lets the sheet grow with the keyword list while
        // staying anchored to the bottom edge.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        scrollTestTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        return view;

    }

    /**
     * msg.what serves both as the adapter position to scroll to and as the index of the child
     * whose item background is started. That background is cast to AnimationDrawable, so it must
     * be an animation-list drawable or the cast throws.
     */
    private Handler scrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            robotKeywordsRecyclerview.scrollToPosition(msg.what);

            LinearLayout ll_item5 = robotKeywordsRecyclerview.getChildAt(msg.what).findViewById(R.id.ll_robotkeywordsitem);
            AnimationDrawable bg5 = (AnimationDrawable) ll_item5.getBackground();
            bg5.start();

        }


    };

    /**
     * Sends the group number as the group_no form field, together with the token stored in
     * preferences.
     */
    public void doGetkeyWords(String groupNumber) {
        Map<String, Object> param = new HashMap<>();
        param.put("group_no", groupNumber);

        postGetKeywords(param, CommUtils.getPreference("token"));


    }

    private void postGetKeywords(Map<String, Object> param, String token) {
        // The shared loading dialog is shown before posting, and both the success and failure
        // callbacks dismiss it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/getBotWakeWord/v2"), token, param, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean bean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人唤醒词 表返回值===status: " + bean.getResultCode() + "\nmessage: " + bean.getResultMsg() + "\ndata: " + bean.getResultInfo());
                // Code "0000" means resultInfo holds a JSON array of RobotKeywordsBean. For
                // example, "[]" parses to size 0 and switches to the no-data panel, while one or
                // more entries show the list.
                if (bean.getResultCode().equals("0000")) {
                    List<RobotKeywordsBean> listData = JSON.parseArray(bean.getResultInfo(), RobotKeywordsBean.class);
                    if (listData.size() > 0) {
                        robotKeywordsAdapter.dataList = listData;
                        robotKeywordsAdapter.notifyDataSetChanged();
                        robotKeywordsRecyclerview.setVisibility(View.VISIBLE);
                        nodataRl.setVisibility(View.GONE);
                        CommLogger.d("机器人唤醒词 size>0");
                    } else {
                        nodataRl.setVisibility(View.VISIBLE);
                        robotKeywordsRecyclerview.setVisibility(View.GONE);
                    }
                } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                    LogoutUtils.Logout(getContext());
                    CommUtils.showToast(bean.getResultMsg());
                } else {
                    CommUtils.showToast(bean.getResultMsg());
                }
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }


        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each RobotKeywordsBean to a title and a word row. dataList is assigned directly by
     * postGetKeywords rather than through a setter.
     */
    private class RobotKeywordsAdapter extends RecyclerView.Adapter<RobotKeywordsAdapter.ViewHolder> {
        private List<RobotKeywordsBean> dataList;

        private RobotKeywordsAdapter(List<RobotKeywordsBean> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_robotkeywords, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final RobotKeywordsBean robotKeywordsBean = dataList.get(position);
            holder.titleTv.setText(robotKeywordsBean.getTitle());
            holder.wordTv.setText(robotKeywordsBean.getWord());
            CommLogger.d("机器人唤醒词" + robotKeywordsBean.getTitle());
            // Tapping a row closes the dialog first, then hands that row's word to the host
            // activity through the shared listener.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RobotWordsDialogFragment.this.dismiss();
                    myDialogFragment_Listener.getDataFrom_DialogFragment(robotKeywordsBean.getWord());

                    if (type.equals("group")) {
                        Map<String, Object> obj = new HashMap<>();
                        obj.put("word", robotKeywordsBean.getWord());

                    } else {
                        Map<String, Object> obj = new HashMap<>();
                        obj.put("word", robotKeywordsBean.getWord());
                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
            return dataList == null ? 0 : dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;
            TextView wordTv;
            LinearLayout containerLl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                titleTv = itemView.findViewById(R.id.tv_robotkeyworditem_title);
                wordTv = itemView.findViewById(R.id.tv_robotkeyworditem_key);
                containerLl = itemView.findViewById(R.id.ll_robotkeywordsitem);

            }
        }


    }

    /**
     * Callback to the host activity. It receives either the group number or a selected wake word.
     */
    public interface MyDialogFragment_Listener {
        void getDataFrom_DialogFragment(String text);
    }


}
