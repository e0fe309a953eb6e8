/*
 * Reads a group name typed into the dialog and posts it to the backend's createGroup path, sending
 * the stored "token" preference with the request. When the result code is "0000", the group's chat
 * screen opens and the dialog closes. For any other answer or a network failure, only a toast is
 * shown, so the dialog stays open for another try.
 */
package com.ixrenia.official.kehuibao.XiaomiIM.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/** Creates a group by name (createGroup) and opens its chat. */
public class CreateGroupDialog extends Dialog {
    public CreateGroupDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_imcreategroup);
        setTitle(R.string.im_create_group);
        EditText nameEt = findViewById(R.id.et_imcreategroup_name);
        findViewById(R.id.btn_imcreategroup).setOnClickListener(v -> {
            // Trimmed first, so a name of only spaces counts as empty and is refused before any
            // request is sent.
            String name = nameEt.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                CommUtils.showToast("请输入群名称");
                return;
            }
            // The type, label and logo fields go out empty, and nearby_limit is always "2".
            Map<String, String> map = new HashMap<>();
            map.put("group_title", name);
            map.put("group_type", "");
            map.put("group_label", "");
            map.put("group_logo", "");
            map.put("nearby_limit", "2");
            NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/createGroup"),
                    CommUtils.getPreference("token"), map, new NetRequest.DataCallBack() {
                        @Override
                        public void requestSuccess(String result) throws Exception {
                            ResultBean bean = JSON.parseObject(result, ResultBean.class);
                            // On success, resultInfo is JSON object text; getString throws if
                            // group_id or group_no is missing, and the exception leaves
                            // requestSuccess, which declares throws Exception.
                            if (bean.getResultCode().equals("0000")) {
                                JSONObject group = new JSONObject(bean.getResultInfo());
                                // The chat screen gets the backend's group id and number and the
                                // name as typed; dismiss comes only after startActivity.
                                Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                                intent.putExtra("groupid", group.getString("group_id"));
                                intent.putExtra("groupno", group.getString("group_no"));
                                intent.putExtra("groupname", name);
                                getContext().startActivity(intent);
                                dismiss();
                            } else if (bean.getResultCode().equals("1414") || bean.getResultCode().equals("1313")) {
                                CommUtils.showToast(bean.getResultMsg());
                                LogoutUtils.Logout(getContext());
                            } else {
                                CommUtils.showToast(bean.getResultMsg());
                            }
                        }

                        @Override
                        public void requestFailure(Request request, IOException e) {
                            // Failure only shows a toast, so the dialog stays open and the button
                            // can be pressed again.
                            CommUtils.showToast("网络连接失败");
                        }
                    });
        });
    }
}
