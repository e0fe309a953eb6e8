/*
 * Deletes, off the UI thread, every conversation whose kh_account matches the account string
 * passed to execute.
 */
package com.ixrenia.official.kehuibao.room;

import android.os.AsyncTask;

// 异步 删除  kh_account
public class DeleteConversationByidTask extends AsyncTask<String,Void,Void> {

    private ConversationDao conversationDao;
    public DeleteConversationByidTask(ConversationDao conversationDao  ) {
        this.conversationDao=conversationDao;
    }
// 该方法不运行在UI线程中，主要用于异步操作，通过params参数接收来自execute传入的参数，执行比较耗时的操作时。
    @Override
    protected Void doInBackground(String... strings) {
        // Only the first argument is used; execute must be given at least one, and any extra ones
        // are ignored.
        conversationDao.deleteWodehuihuaBeanBykhaccount(strings[0]);
        return null;
    }
    }
