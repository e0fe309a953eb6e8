// Stand-in for the Alibaba Baichuan trade SDK (not on Central): the Taobao client is not installed here.
// showLogin signs in at once and keeps a session (an open id) until logout.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Object session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (session == null) session = java.util.UUID.randomUUID().toString();
        callback.onSuccess(0, (String) session, null);
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, null, null);
    }

    public Object getSession() {
        return session;
    }
}
