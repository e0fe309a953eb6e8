/*
 * Declares the Room database holding the Conversation table at schema version 1 and exposes its
 * one DAO.
 */
package com.ixrenia.official.kehuibao.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.ixrenia.official.kehuibao.Bean.MyConversationList;

@Database(entities = {MyConversationList.Conversation.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
   public  abstract ConversationDao conversationDao();
}
