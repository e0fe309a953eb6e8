/*
 * Deletes one conversation off the UI thread, matching the row by its primary key.
 */
package com.ixrenia.official.kehuibao.room;

import android.os.AsyncTask;

import com.ixrenia.official.kehuibao.Bean.MyConversationList;

//单条删除
public class DeleteOneAsynTask extends AsyncTask<MyConversationList.Conversation,Void,Void> {

    private ConversationDao userDao;

    public DeleteOneAsynTask(ConversationDao userDao) {
        this.userDao = userDao;
    }

    @Override
    protected Void doInBackground(MyConversationList.Conversation... conversations) {
        // Only the first conversation passed to execute is deleted; the rest are ignored.
        userDao.deleteWodehuihuaBean(conversations[0]);
        return null;
    }
}
