// Stand-in for the JD Kepler SDK (not on any public repository): the JD client is not installed here.
// login signs in at once (the session is kept for the process); the login check then reports "signed in".
// openJDUrlPage opens the page in the browser (an ACTION_VIEW intent) and reports status 0 (no client task).
package com.kepler.jd.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.ActionCallBck;
import com.kepler.jd.Listener.LoginListener;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();
    private boolean signedIn;

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void checkLoginState(ActionCallBck callBack) {
        if (signedIn) {
            callBack.onDateCall(0, "已登录");
        } else {
            callBack.onErrCall(-1, "未登录");
        }
    }

    public void login(Activity activity, LoginListener listener) {
        signedIn = true;
        listener.authSuccess(null);
    }

    public KelperTask openJDUrlPage(String url, KeplerAttachParameter parameter, Context context, OpenAppAction action, int timeout) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        action.onStatus(0);
        return new KelperTask(url);
    }
}
