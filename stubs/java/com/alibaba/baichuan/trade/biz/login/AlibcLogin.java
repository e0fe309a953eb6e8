// Stand-in for the Alibaba Baichuan trade SDK (not on Central): the Taobao client is not installed here.
// Taobao sign-in needs the Taobao client, so showLogin fails and no session is held; logout succeeds.
package com.alibaba.baichuan.trade.biz.login;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Object session;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        callback.onFailure(-1, "淘宝客户端未安装");
    }

    public void logout(AlibcLoginCallback callback) {
        session = null;
        callback.onSuccess(0, null, null);
    }

    public Object getSession() {
        return session;
    }
}
