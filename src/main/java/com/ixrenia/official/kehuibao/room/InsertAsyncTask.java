/*
 * Writes a list of conversations off the UI thread, updating rows whose id already exists and
 * inserting the others.
 */
package com.ixrenia.official.kehuibao.room;

import android.os.AsyncTask;

import com.ixrenia.official.kehuibao.Bean.MyConversationList;

import java.util.List;

// 异步 插入
public class InsertAsyncTask extends AsyncTask<List<MyConversationList.Conversation >,Void,Void> {

    private ConversationDao conversationDao;
    public InsertAsyncTask( ConversationDao conversationDao ) {
        this.conversationDao=conversationDao;
    }
// 该方法不运行在UI线程中，主要用于异步操作，通过params参数接收来自execute传入的参数，执行比较耗时的操作时。
    @Override
    protected Void doInBackground(List<MyConversationList.Conversation>... lists) {

        // Only the first list passed to execute is processed; each element gets its own lookup and
        // write, with no enclosing transaction.
        for (int i=0;i<lists[0].size();i++){
            // The id is turned into text for the LIKE lookup; a hit means the row exists, so it is
            // updated by primary key instead of inserted again.
            if (conversationDao.loadWodehuihuaBeanById(lists[0].get(i).getId()+"")!=null){
                conversationDao.updateWodehuihuaBeab(lists[0].get(i));
            }else {
                conversationDao.insertOneWodehuihuaBean(lists[0].get(i));
            }

        }

        return null;
    }
}
