/*
 * Logs the user out: it blanks the stored session preferences, resets the push alias, logs out the
 * current messaging user if one exists, empties two cached contact entries, refreshes
 * MainActivity, starts DeleteAllAsyncTask and then opens MainActivity.
 */
package com.ixrenia.official.kehuibao;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixrenia.official.kehuibao.SqliteUtils.DBDao;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
import com.ixrenia.official.kehuibao.room.DeleteAllAsyncTask;
import com.xiaomi.mimc.MIMCUser;

public class LogoutUtils {
    public static void Logout(Context ctx) {
        CommUtils.savePreference("token", "");
        CommUtils.savePreference("userkey", "");
        CommUtils.savePreference("mitoken", "");
        CommUtils.savePreference("username", "");
        CommUtils.savePreference("connumber", "");
        //注销绑定为别名
        JPushInterface.setAlias(ctx, MainActivity.sequence, "-1");
        MIMCUser mUser = UserManager.getInstance().getMIMCUser();
        if (mUser != null) {
            mUser.logout();
        }
        DBDao.getInstance().updateMessageBean("LOACALCONTACTSREGISTED", "");
        DBDao.getInstance().updateMessageBean("LOACALCONTACTSUNREGISTED", "");
        // Needs a live MainActivity instance, because getInstance is dereferenced directly.
        MainActivity.getInstance().refreshdata();
        new DeleteAllAsyncTask().execute();
        Intent intent2 = new Intent(ctx, MainActivity.class);
        // No new-task flag is added, so ctx should be an Activity context for this start to work.
        ctx.startActivity(intent2);
    }
}
