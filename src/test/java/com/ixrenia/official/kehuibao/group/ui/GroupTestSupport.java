package com.ixrenia.official.kehuibao.group.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.ImTestSupport;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;

import java.util.HashMap;

/** Rows of the group screens' lists and the screens they start. Not a test. */
public final class GroupTestSupport {
    private GroupTestSupport() {
    }

    /** Measures and lays out a view at phone width, so the lists inside it make their rows. */
    public static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        return v;
    }

    /** Row {@code i} of a list view as its adapter makes it (with the listeners it binds). */
    public static View row(ListView lv, int i) {
        return laidOut(lv.getAdapter().getView(i, null, lv));
    }

    /** Logs the signed-in app user in to the IM server as the app does: the MIMC token from getParseToken, then UserManager. */
    public static void imLogin() {
        String info = JSON.parseObject(NetRequest.postFormRequestwithHeadtongbu(UrlContainer.getRequestUrl("/goods/mimc/v1/getParseToken"),
                CommUtils.getPreference("token"), new HashMap<>())).getString("resultInfo");
        UserManager.getInstance().newMIMCUser2(CommUtils.getPreference("username"), JSON.parseObject(info).getString("parseToken")).login();
    }

    /** Waits for the next screen an activity starts and returns its intent. */
    public static Intent next(Activity act) throws InterruptedException {
        ImTestSupport.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity();
    }
}
