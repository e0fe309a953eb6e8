/*
 * Saves one chat record on an AsyncTask worker thread, updating it if its id is stored and
 * inserting it otherwise.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

import android.os.AsyncTask;

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;

public class InsertChatmsgSingleAsynTask extends AsyncTask<QunliaoBean.List,Void,Void>{
    private ChatmsgDao chatmsgDao;

    public InsertChatmsgSingleAsynTask(ChatmsgDao chatmsgDao) {
        this.chatmsgDao = chatmsgDao;
    }

    @Override
    protected Void doInBackground(QunliaoBean.List... list) {
        // Only the first argument passed to execute is used. Its id is turned into a string for
        // loadChatmsgById.
        QunliaoBean.List l = chatmsgDao.loadChatmsgById(list[0].getId()+"");
        if (l == null){
            chatmsgDao.insertOneChatmsg(list[0]);
        }else {
            chatmsgDao.updateChatMsg(list[0]);
        }
        return null;
    }
}
