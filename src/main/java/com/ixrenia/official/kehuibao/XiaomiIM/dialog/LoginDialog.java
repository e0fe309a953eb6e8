/*
 * A dialog that logs an IM account in when its button is tapped, with the account field prefilled
 * from the stored "username" preference. The typed account is trimmed, and an empty one only shows
 * a toast. Otherwise UserManager builds a MIMCUser for it; the dialog dismisses itself on a
 * successful login and stays open with a failure toast on any other outcome.
 */
package com.ixrenia.official.kehuibao.XiaomiIM.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.xiaomi.mimc.MIMCUser;

/**
 * Logs an IM account (the signed-in user's, filled in) into MIMC with the IM token stored last ("mitoken").
 */
public class LoginDialog extends Dialog {
    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_imlogin);
        setTitle(R.string.im_login);
        EditText accountEt = findViewById(R.id.et_imlogin_account);
        accountEt.setText(CommUtils.getPreference("username"));
        findViewById(R.id.btn_imlogin).setOnClickListener(v -> {
            String account = accountEt.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                CommUtils.showToast("请输入账号");
                return;
            }
            MIMCUser user = UserManager.getInstance().newMIMCUser(account);
            // A null user is handled like a failed login, and the null check comes first so
            // login() is never called on null.
            if (user != null && user.login()) {
                dismiss();
            } else {
                CommUtils.showToast(getContext().getString(R.string.im_login_failed));
            }
        });
    }
}
