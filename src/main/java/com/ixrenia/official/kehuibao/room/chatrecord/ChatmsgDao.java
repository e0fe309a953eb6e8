/*
 * Room data access interface for the single List table of chat records. It reads records in id
 * order, looks them up by id or recipient, writes them with replace-on-conflict, and serves paged
 * and text-search queries for group and one-to-one chats. The search queries match against
 * searchContent, which ChangeChatRecordUtils fills. Every paged query uses SQLite's LIMIT
 * offset,count form, so page is a row offset, not a page number.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.ixrenia.official.kehuibao.Bean.QunliaoBean;

import java.util.List;

@Dao
public interface ChatmsgDao {

    /**
     * Room re-runs this query and posts a new list, newest id first, whenever the List table
     * changes.
     */
    @Query("SELECT * FROM List ORDER BY id DESC")
    LiveData<List<QunliaoBean.List>> getConversationLiveDataBymstime();

    @Query("SELECT * FROM List ORDER BY id DESC")
    List<QunliaoBean.List> getChatmsg();

    @Query("SELECT * FROM List ORDER BY id ASC")
    List<QunliaoBean.List> getAllChatmsg();

    @Query("SELECT * FROM List WHERE msg_to = :msto LIMIT 1")
    QunliaoBean.List loadChatmsgByMsto(String msto);

    @Query("SELECT * FROM List WHERE msg_to = :msgto LIMIT 1")
    List<QunliaoBean.List> loadChatmsgsByMsto(String msgto);

    /**
     * The string is compared with the integer id column. SQLite applies the column's integer
     * affinity, so "42" matches id 42. Returns null when nothing matches, and the insert tasks use
     * that to choose between insert and update.
     */
    @Query("SELECT * FROM List WHERE id = :mstime LIMIT 1")
    QunliaoBean.List loadChatmsgById(String mstime);

    /**
     * Matches rows by primary key id and returns how many rows changed; the count is 0 when the id
     * is not stored.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int updateChatMsg(QunliaoBean.List list);


    @Query("DELETE FROM List")
    public void deleteAll();

    @Delete
    void deleteChatmsg(QunliaoBean.List list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMultiChatmsgs(QunliaoBean.List... list);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOneChatmsg(QunliaoBean.List list);

    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public int updateUsers(QunliaoBean.List... users);

    /**
     * Lower-case list names the same table, since SQLite table names ignore case. Example: page 20
     * with pageSize 20 returns rows 21 to 40 counting from the newest.
     */
    @Query("SELECT * FROM list WHERE msg_to = :msgTo ORDER BY id DESC LIMIT :page,:pageSize")
    LiveData<List<QunliaoBean.List>> getChatmsgWithPage(String msgTo, int page, int pageSize);

    /**
     * Keeps only rows whose msg_content contains the exact text "conversationList": [] with that
     * spacing; the next query takes the opposite set. Both leave out TIP rows.
     */
    @Query("SELECT * FROM list WHERE  (msg_content like '%\"conversationList\": []%') and msg_to = :msgTo AND biz_type !='TIP' ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithPagenormal(String msgTo, int page, int pageSize);//正常聊天

    @Query("SELECT * FROM list WHERE  msg_content not like '%\"conversationList\": []%' and msg_to = :msgTo AND biz_type !='TIP' ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithPagenormalHistory(String msgTo, int page, int pageSize);//历史记录聊天

    /**
     * The term is wrapped in % for a substring match. SQLite LIKE ignores ASCII case, and rows
     * whose searchContent is NULL never match.
     */
    @Query("SELECT * FROM list WHERE (searchContent like '%' || :content || '%') and (msg_to = :msgTo or msg_to = :MsgFrom) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithSearchWithidGroup(String content, String msgTo, String MsgFrom, int page, int pageSize);//群组内搜索 msgTo 群ID

    @Query("SELECT * FROM list WHERE (searchContent like '%' || :content || '%') and biz_type = :types and (msg_to = :msgTo or msg_to = :MsgFrom) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithSearchTypesWithidGroup(String content, String msgTo, String MsgFrom, String types, int page, int pageSize);//群组内搜索 msgTo 群ID

    /**
     * Drops rows sent to groupId and requires both sender and recipient to be among msgTo and
     * MsgFrom.
     */
    @Query("SELECT * FROM list WHERE (searchContent like '%' || :content || '%') and msg_to != :groupId and (msg_to = :msgTo or msg_to = :MsgFrom) and (msg_from = :MsgFrom or msg_from = :msgTo) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithSearchWithid(String content, String msgTo, String MsgFrom, String groupId, int page, int pageSize);//单聊搜索

    @Query("SELECT * FROM list WHERE (searchContent like '%' || :content || '%') and (msg_to = :MsgFrom or msg_to = :msgTo) and (msg_from = :MsgFrom or msg_from = :msgTo) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithSearchTypes(String content, String msgTo, String MsgFrom, int page, int pageSize);//单聊搜索

    /**
     * Matches the raw msg_content JSON rather than searchContent.
     */
    @Query("SELECT * FROM list WHERE msg_to = :msgTo AND (msg_content like '%'  || :content || '%')  ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithSearch(String content, String msgTo, int page, int pageSize);

    /**
     * The id argument is compared with msg_timestamp, while ordering uses id. The after variant
     * sorts ascending, so the nearest later rows come first.
     */
    @Query("SELECT * FROM list WHERE (msg_timestamp < :id AND (msg_from = :msgTo OR  msg_from = :MsgFrom) AND (msg_to = :MsgFrom OR  msg_to = :msgTo)) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithPagenormalSinglebyIdbefore(int id, String msgTo, String MsgFrom, int page, int pageSize);

    @Query("SELECT * FROM list WHERE (msg_timestamp > :id AND (msg_from = :msgTo OR  msg_from = :MsgFrom) AND (msg_to = :MsgFrom OR  msg_to = :msgTo)) ORDER BY id ASC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithPagenormalSinglebyIdafter(int id, String msgTo, String MsgFrom, int page, int pageSize);

    @Query("SELECT * FROM list WHERE (msg_from = :msgTo OR  msg_from = :MsgFrom) AND (msg_to = :MsgFrom OR  msg_to = :msgTo) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithPagenormalSingle(String msgTo, String MsgFrom, int page, int pageSize);

    @Query("SELECT * FROM list WHERE (msg_to =:msgTo OR msg_from = :msgTo) AND ( msg_from = :MsgFrom OR msg_to = :MsgFrom ) ORDER BY id DESC LIMIT :page,:pageSize")
    List<QunliaoBean.List> getlistWithPagenormalSinglehistory(String msgTo, String MsgFrom, int page, int pageSize);

}
