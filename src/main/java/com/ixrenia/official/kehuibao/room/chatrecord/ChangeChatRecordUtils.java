/*
 * Fills each chat record's searchContent field with a searchable string taken from its JSON
 * msg_content, so that the searchContent LIKE queries in ChatmsgDao can match the record once it
 * is saved. getList walks a whole list and returns the records it could convert, while getSingle
 * does the same for one record and returns it. Both work in two steps: biz_type is mapped to a
 * small code, and that code then picks how msg_content is parsed. Records are changed in place
 * rather than copied.
 */
package com.ixrenia.official.kehuibao.room.chatrecord;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Bean.NewPicTextBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.UnicodeConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeChatRecordUtils {



    /**
     * Returns the same record objects, not copies, with their searchContent set. A record whose
     * msg_content fails to parse is left out of the result, so the returned list can be shorter
     * than the input. A record with an unmapped biz_type is kept with an empty search string.
     * biz_type must not be null, because a switch on a null String throws NullPointerException.
     */
    static public List<QunliaoBean.List> getList(List<QunliaoBean.List> searchList) {//搜索
        List<QunliaoBean.List> dataChangeLists = new ArrayList<>();
        for (int i = 0; i < searchList.size(); i++) {

            // -1 remains for any biz_type not listed, which sends the record to the default branch
            // of the next switch. These codes differ from getSingle's: here PIC_FILES is 2, which
            // moves video, music and file up by one.
            int itemType = -1;
            switch (searchList.get(i).getBiz_type()) {
                case "TEXT":
                    itemType = 0;
                    break;
                case "PIC_FILE":
                    itemType = 1;
                    break;
                case "PIC_FILES":
                    itemType = 2;
                    break;
                case "VIDEO_FILE":
                    itemType = 3;
                    break;
                case "MUSIC":
                    itemType = 4;
                    break;
                case "FILE":
                    itemType = 5;
                    break;
                default:
                    break;
            }

            switch (itemType) {
                case 0://聊天
                    try {
                        // msg_content must be a JSON object with a "content" key. If it is not
                        // valid JSON or lacks the key, JSONException skips the add below and the
                        // record is dropped.
                        JSONObject jsonobject = new JSONObject(searchList.get(i).getMsg_content());
                        String content = jsonobject.getString("content");
                        String conetntString = UnicodeConvertUtil.revert(content);
                        searchList.get(i).setSearchContent(conetntString);
                        dataChangeLists.add(searchList.get(i));
                        CommLogger.d("保存的消息转换type：" + searchList.get(i).getBiz_type() + " content:" + content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1://图片
                    try {
                        JSONObject jsonobject = new JSONObject(searchList.get(i).getMsg_content());
                        String url = jsonobject.getString("url");
                        searchList.get(i).setSearchContent(url);
                        dataChangeLists.add(searchList.get(i));
                        CommLogger.d("保存的消息转换type：" + searchList.get(i).getBiz_type() + " content:" + url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2://图片组
                    try {
                        // Parsed with fastjson into NewPicTextBean. The catch takes any Exception,
                        // so a parse error or a null getImages() also drops the record. The stored
                        // text is whatever toString gives for the images value.
                        NewPicTextBean newPicTextBean = JSON.parseObject(searchList.get(i).getMsg_content(), NewPicTextBean.class);
                        String images = newPicTextBean.getImages().toString();
                        searchList.get(i).setSearchContent(images);
                        dataChangeLists.add(searchList.get(i));
                        CommLogger.d("保存的消息转换typepics：" + searchList.get(i).getBiz_type() + " content:" + images);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 3://视频
                    try {
                        JSONObject jsonobject = new JSONObject(searchList.get(i).getMsg_content());
                        String url = jsonobject.getString("url");
                        // Only the url is stored, so a search can match video records only by
                        // their url text.
                        searchList.get(i).setSearchContent(url);//单独放url
                        dataChangeLists.add(searchList.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://音乐
                    try {
                        // The search text is the song title. Any exception drops the record,
                        // including a NullPointerException if parsing yields no bean.
                        MusicSendBean musicSendBean = JSON.parseObject(searchList.get(i).getMsg_content(), MusicSendBean.class);
                        String url = musicSendBean.getSong_title();
                        searchList.get(i).setSearchContent(url);
                        dataChangeLists.add(searchList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://文件
                    try {
                        JSONObject jsonobject = new JSONObject(searchList.get(i).getMsg_content());
                        String url = jsonobject.getString("url");
                        searchList.get(i).setSearchContent(url);
                        dataChangeLists.add(searchList.get(i));
                        CommLogger.d("file exchange");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unmapped types such as TIP are still kept. They get an empty string, so a LIKE
                // search matches them only for an empty term.
                default:
                    searchList.get(i).setSearchContent("");
                    dataChangeLists.add(searchList.get(i));
                    break;
            }
        }
        return dataChangeLists;
    }

    /**
     * Sets searchContent on the given record and returns that same record. Unlike getList, a parse
     * failure does not drop the record: the exception is printed, and the record comes back with
     * its previous searchContent.
     */
    static public QunliaoBean.List getSingle(QunliaoBean.List searchList) {//搜索
        JSONObject jsonobject;

        QunliaoBean.List qunliaoBean = new QunliaoBean.List();


        // PIC_FILES has no case here, so a picture-group record falls to the default and gets an
        // empty search string. The codes run from 0 to 4 and do not match getList's.
        int itemType = -1;
        switch (searchList.getBiz_type()) {
            case "TEXT":
                itemType = 0;
                break;
            case "PIC_FILE":
                itemType = 1;
                break;
            case "VIDEO_FILE":
                itemType = 2;
                break;
            case "MUSIC":
                itemType = 3;
                break;
            case "FILE":
                itemType = 4;
                break;
            default:
                break;
        }

        switch (itemType) {
            case 0://聊天
                try {
                    jsonobject = new JSONObject(searchList.getMsg_content());
                    // Uses the same "content" key and UnicodeConvertUtil.revert step as the TEXT
                    // branch of getList, so both paths store the same search text for a text
                    // message.
                    String conetntString = UnicodeConvertUtil.revert(jsonobject.getString("content"));
                    searchList.setSearchContent(conetntString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1://图片
                try {
                    jsonobject = new JSONObject(searchList.getMsg_content());
                    searchList.setSearchContent(jsonobject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://视频
                try {
                    jsonobject = new JSONObject(searchList.getMsg_content());
                    searchList.setSearchContent(jsonobject.getString("url"));//单独放url
                    CommLogger.d("1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://音乐
                try {
                    MusicSendBean musicSendBean = JSON.parseObject(searchList.getMsg_content(), MusicSendBean.class);
                    String url = musicSendBean.getSong_title();
                    searchList.setSearchContent(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4://文件
                try {
                    jsonobject = new JSONObject(searchList.getMsg_content());
                    searchList.setSearchContent(jsonobject.getString("url"));
                    CommLogger.d("2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                searchList.setSearchContent("");
                break;
        }
        return searchList;
    }
}
