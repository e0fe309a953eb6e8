/*
 * Saves a batch of chat records on an AsyncTask worker thread, updating each record whose id is
 * already stored and inserting the rest.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

import android.os.AsyncTask;

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;

import java.util.List;

public class InsertChatmsgAsynTask extends AsyncTask<List<QunliaoBean.List>,Void,Void>{

    private ChatmsgDao chatmsgDao;

    public InsertChatmsgAsynTask(ChatmsgDao chatmsgDao) {
        this.chatmsgDao = chatmsgDao;
    }


    @Override
    protected Void doInBackground(List<QunliaoBean.List>... list) {

        // Only the first list passed to execute is used. Items are written one at a time with no
        // surrounding transaction.
        for (int i = 0; i < list[0].size(); i++) {
            if (chatmsgDao.loadChatmsgById(list[0].get(i).getId()+"")!=null){
                chatmsgDao.updateChatMsg(list[0].get(i));//更新已有
            }else {
                chatmsgDao.insertOneChatmsg(list[0].get(i));//新增
            }

        }

        return null;
    }
}
