/*
 * Room database holding the single QunliaoBean.List entity at schema version 2 and handing out its
 * ChatmsgDao.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;

@Database(entities = {QunliaoBean.List.class},version = 2,exportSchema = false)
public abstract class ChatmsgDatabase extends RoomDatabase {
    public abstract ChatmsgDao chatmsgDao();
}
