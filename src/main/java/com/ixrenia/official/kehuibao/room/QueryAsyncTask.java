/*
 * Reads every conversation off the UI thread and returns the list as the task result.
 */
package com.ixrenia.official.kehuibao.room;

import android.os.AsyncTask;

import com.ixrenia.official.kehuibao.Bean.MyConversationList;

import java.util.List;

// 异步查询 数据库 方法的好处是 不耗用主线程 避免出现 anr
public class QueryAsyncTask extends AsyncTask<String,Void,List<MyConversationList.Conversation>> {

    private ConversationDao conversationDao;
    public QueryAsyncTask(ConversationDao conversationDao  ) {
        this.conversationDao=conversationDao;
    }
// 该方法不运行在UI线程中，主要用于异步操作，通过params参数接收来自execute传入的参数，执行比较耗时的操作时。
    @Override
    protected List<MyConversationList.Conversation> doInBackground(String... strings) {
        // The string arguments are not used; the query always returns the whole table.
        return   conversationDao.getWodehuihuaBean();
    }
    }
