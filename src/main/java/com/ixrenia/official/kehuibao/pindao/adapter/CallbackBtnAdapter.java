/*
 * Shows a list of quick-menu buttons, each titled by its Btn's getT() value, and turns a tap into
 * a POST request. The click listener appends the button's getD() value and the adapter's no,
 * timestamp, uid and id values to the base url as query parameters. doSendrequest then sends that
 * address with an empty form map through postSendrequests. The loadingDialog is shown before the
 * request and dismissed in either callback. The response body is only logged, so a tap changes
 * nothing else on screen.
 */
package com.ixrenia.official.kehuibao.pindao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrenia.official.kehuibao.Bean.TextMenuBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class CallbackBtnAdapter extends RecyclerView.Adapter<CallbackBtnAdapter.ViewHolder> {

    private List<TextMenuBean.Btn> dataList;
    private String url;
    private LoadingDialog loadingDialog;
    /**
     * These four values are fixed for the adapter and go into every button's request; only the d
     * parameter differs between buttons.
     */
    private String no;
    private String timestamp;
    private String uid;
    private String id;

    public CallbackBtnAdapter(List<TextMenuBean.Btn> dataList, String url, LoadingDialog loadingDialog, String no, String timestamp, String uid, String id) {
        this.dataList = dataList;
        this.url = url;
        this.loadingDialog = loadingDialog;
        this.no = no;
        this.timestamp = timestamp;
        this.uid = uid;
        this.id = id;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_callbackbtn, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TextMenuBean.Btn btn = dataList.get(position);
        holder.titleTv.setText(btn.getT());
        holder.containerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: url "cb", d "a", no "n1", timestamp "t1", uid "u1", id "i1" gives
                // "cb?d=a&no=n1&t=t1&u=u1&id=i1".
                String url2= url+"?d="+btn.getD()
                        +"&no="+no
                        +"&t="+timestamp
                        +"&u="+uid
                        +"&id="+id;
                CommLogger.d("请求快捷菜单链接 url==："+url2);
                doSendrequest(url2);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        return dataList == null? 0 : dataList.size();
    }


    public void doSendrequest(String url1) {
        // The map stays empty because every parameter already travels in the URL built by the
        // click listener, so the form body carries none.
        HashMap<String,String> hashMap = new HashMap<>();
        try {
            postSendrequests(hashMap,url1);
        }catch (Exception e)
        {
            // An exception thrown while postSendrequests runs is printed and the tap is otherwise
            // ignored.
            e.printStackTrace();
        }

    }



    private void postSendrequests(Map map,String url) {
        // Shown before the call; each callback dismisses it, so any outcome that reaches a
        // callback closes it again.
        loadingDialog.show();
        NetRequest.postFormRequest(url,
                map, new NetRequest.DataCallBack() {

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The body is logged and not parsed, so success only closes the dialog.
                        CommLogger.d("请求快捷菜单链接返回原始数据：："+result);
                        if (loadingDialog!=null)
                        {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null)
                        {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Keeps the title view and the clickable container found in item_callbackbtn, so each bind
     * only sets text and a listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        LinearLayout containerLl;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.tv_itemcallbackbtn_title);
            containerLl = itemView.findViewById(R.id.ll_itemcallbackbtn_container);
        }
    }


}
