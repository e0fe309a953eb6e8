/*
 * Room DAO for the Conversation table: inserts, lookups, paged reads sorted by ms_time, deletes,
 * and updates matched by primary key.
 */
package com.ixrenia.official.kehuibao.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.ixrenia.official.kehuibao.Bean.MyConversationList;

import java.util.List;

@Dao
public interface ConversationDao {

    @Insert()
    void insertOneWodehuihuaBean(MyConversationList.Conversation conversations);

    @Insert
    void insertMultiWodehuihuaBeans(MyConversationList.Conversation... conversations);


    @Query("SELECT * FROM Conversation ")
    List<MyConversationList.Conversation> getWodehuihuaBean();

    /**
     * LIKE without wildcards acts as a case-insensitive equality on ms_to; if several rows match,
     * the first is returned, and null if none.
     */
    @Query("SELECT * FROM Conversation where ms_to like :mstime")
    MyConversationList.Conversation loadWodehuihuaBeanBymsto(String mstime);

    /**
     * id is compared as text through LIKE, which is why InsertAsyncTask passes the id with ""
     * appended.
     */
    @Query("SELECT * FROM Conversation where id like :id")
    MyConversationList.Conversation loadWodehuihuaBeanById(String id );

    /**
     * ms_time is TEXT, so the sort is by characters: in descending order "9" comes before "10".
     * LIMIT offset, limit skips offset rows, so offset 20 and limit 10 give rows 21 to 30.
     */
    @Query("SELECT * FROM Conversation  order by ms_time desc LIMIT :offset, :limit")
    LiveData<List<MyConversationList.Conversation>>  getWodehuihuaBeanWithPage(int offset,  int limit);

    @Query("SELECT * FROM Conversation  order by ms_time desc LIMIT :offset, :limit")
    List<MyConversationList.Conversation>  getWodehuihuaBeanWithPagenormal(int offset,  int limit);

    @Delete
    void deleteWodehuihuaBean(MyConversationList.Conversation user);

    /**
     * Removes every conversation whose kh_account matches the pattern.
     */
    @Query("DELETE FROM Conversation where kh_account like :kh_account")
    void deleteWodehuihuaBeanBykhaccount(String kh_account);


    @Query("DELETE FROM Conversation")
    void deleteAll();

    @Query("SELECT * FROM Conversation ")
    LiveData<List<MyConversationList.Conversation>>  getConversationLiveDataBymstime();

    @Query("SELECT * FROM Conversation ")
    List<MyConversationList.Conversation>  getAllWodehuihuaBean();
    /**
     * Matches rows by primary key and returns how many rows changed, which is 0 when none has that
     * id.
     */
    @Update
    int updateWodehuihuaBeab(MyConversationList.Conversation conversation);
    @Update
    int updateUsers(MyConversationList.Conversation... conversations);
}
