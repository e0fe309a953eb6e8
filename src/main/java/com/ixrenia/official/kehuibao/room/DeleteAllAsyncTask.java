/*
 * Empties both the conversation table and the chat message table off the UI thread, through the
 * databases held by UserApp.
 */
package com.ixrenia.official.kehuibao.room;

import android.os.AsyncTask;

import com.ixrenia.official.kehuibao.UserApp;

// 异步 删除
public class DeleteAllAsyncTask  extends AsyncTask<Void,Void,Void> {

    public DeleteAllAsyncTask(  ) {

    }
// 该方法不运行在UI线程中，主要用于异步操作，通过params参数接收来自execute传入的参数，执行比较耗时的操作时。
    @Override
    protected Void doInBackground(Void... Voids) {
        // The two deletes are separate calls with no shared transaction, so the first can succeed
        // while the second fails.
        UserApp.getInstanceUserapp().getAppDB().conversationDao().deleteAll();
        UserApp.getInstanceUserapp().getChatmsgDB().chatmsgDao().deleteAll();
        return null;
    }
    }
