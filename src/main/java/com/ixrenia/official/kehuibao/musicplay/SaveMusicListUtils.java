/*
 * Keeps a cached playlist of chat entries under the DataCacheUtils key "MUSICLIST_version2",
 * parsing each entry's msg_content JSON into MusicSendBean and matching entries by song URL.
 * Saving and deleting reload the list, change it and store it back, while next, previous and
 * position lookups walk it with wraparound. Each method reloads from cache, so they see each
 * other's saved changes.
 */
package com.ixrenia.official.kehuibao.musicplay;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.MusicSendBean;
import com.ixrenia.official.kehuibao.Bean.QunliaoBean;
import com.ixrenia.official.kehuibao.UserApp;

import java.util.ArrayList;
import java.util.List;

public class SaveMusicListUtils {

    public static void saveData(QunliaoBean.List listBean) {
        ArrayList<QunliaoBean.List> musiclist = DataCacheUtils.loadListCache(UserApp.getContext(), "MUSICLIST_version2");
        MusicSendBean musicSendBean = JSON.parseObject(listBean.getMsg_content(), MusicSendBean.class);

        // An empty list skips the duplicate scan and stores the entry directly.
        if (musiclist.size() > 0) {
            String string = getiscontain(musiclist, listBean);
            //不包含
            if (string.equals("0")) {
                musiclist.add(listBean);
                DataCacheUtils.saveListCache(UserApp.getContext(), musiclist, "MUSICLIST_version2");
            }
        } else {
            musiclist.add(listBean);
            DataCacheUtils.saveListCache(UserApp.getContext(), musiclist, "MUSICLIST_version2");
        }
    }

    /**
     * Returns "1" if any entry's song URL equals the given entry's, else "0"; it scans the whole
     * list without stopping at the first match.
     */
    public static String getiscontain(List<QunliaoBean.List> list, QunliaoBean.List listBean) {
        String s = listBean.getMsg_content();
        String str = "0";
        for (int i = 0; i < list.size(); i++) {
            MusicSendBean e = JSON.parseObject(list.get(i).getMsg_content(), MusicSendBean.class);
            MusicSendBean musicSendBean = JSON.parseObject(s, MusicSendBean.class);

            if (e.getSong_url().equals(musicSendBean.getSong_url())) {
                str = "1";
            }
        }
        return str;
    }

    /**
     * Removes entries whose song URL matches the given entry's, then saves the list whether or not
     * anything changed.
     */
    public static void deleteData(QunliaoBean.List listBean) {
        ArrayList<QunliaoBean.List> musiclist = DataCacheUtils.loadListCache(UserApp.getContext(), "MUSICLIST_version2");
        String s = listBean.getMsg_content();
        for (int i = 0; i < musiclist.size(); i++) {
            MusicSendBean e1 = JSON.parseObject(musiclist.get(i).getMsg_content(), MusicSendBean.class);
            MusicSendBean musicSendBean1 = JSON.parseObject(s, MusicSendBean.class);
            if (e1.getSong_url().equals(musicSendBean1.getSong_url())) {
                musiclist.remove(musiclist.get(i));
            }
        }
        DataCacheUtils.saveListCache(UserApp.getContext(), musiclist, "MUSICLIST_version2");
    }

    /**
     * Returns the index of the first entry with this URL, or 0 when none matches, so a missing URL
     * looks the same as the first entry.
     */
    public static int getPlayingPosition(ArrayList<QunliaoBean.List> musiclist, String musicurl) {
        for (int i = 0; i < musiclist.size(); i++) {
            MusicSendBean object = JSON.parseObject(musiclist.get(i).getMsg_content(), MusicSendBean.class);
            if (object.getSong_url().equals(musicurl)) {
                return i;
            }
        }
        return 0;
    }

    public static MusicSendBean getNextMusic(String musicurl) {
        ArrayList<QunliaoBean.List> musiclist = DataCacheUtils.loadListCache(UserApp.getContext(), "MUSICLIST_version2");

        // A one-item list returns that item whatever URL is passed.
        if (musiclist.size() == 1) {
            MusicSendBean musicSendBean = JSON.parseObject(musiclist.get(0).getMsg_content(), MusicSendBean.class);
            return musicSendBean;
        }

        //列表循环
        for (int i = 0; i < musiclist.size(); i++) {
            MusicSendBean object = JSON.parseObject(musiclist.get(i).getMsg_content(), MusicSendBean.class);
            if (object.getSong_url().equals(musicurl)) {
                // Wraps to the start: with 3 items and the match at index 2, ip is 3, equal to the
                // size, so item 0 is returned.
                int ip = i + 1;
                if (ip == musiclist.size()) {
                    MusicSendBean musicSendBean = JSON.parseObject(musiclist.get(0).getMsg_content(), MusicSendBean.class);

                    return musicSendBean;
                }
                MusicSendBean musicSendBean = JSON.parseObject(musiclist.get(ip).getMsg_content(), MusicSendBean.class);

                return musicSendBean;
            }
        }
        // Reached when no entry has this URL or the list is empty.
        return null;
    }

    public static MusicSendBean getPreviousMusic(String musicurl) {
        ArrayList<QunliaoBean.List> musiclist = DataCacheUtils.loadListCache(UserApp.getContext(), "MUSICLIST_version2");

        if (musiclist.size() == 1) {
            MusicSendBean musicSendBean = JSON.parseObject(musiclist.get(0).getMsg_content(), MusicSendBean.class);

            return musicSendBean;
        }

        //列表循环
        for (int i = 0; i < musiclist.size(); i++) {
            MusicSendBean object = JSON.parseObject(musiclist.get(i).getMsg_content(), MusicSendBean.class);
            if (object.getSong_url().equals(musicurl)) {
                // Wraps to the end: with 3 items and the match at index 0, item 2 is returned.
                if (i == 0) {
                    MusicSendBean musicSendBean = JSON.parseObject(musiclist.get(musiclist.size() - 1).getMsg_content(), MusicSendBean.class);
                    return musicSendBean;
                }
                MusicSendBean musicSendBean = JSON.parseObject(musiclist.get(i - 1).getMsg_content(), MusicSendBean.class);

                return musicSendBean;
            }
        }
        // Reached when no entry has this URL or the list is empty.
        return null;
    }
}
