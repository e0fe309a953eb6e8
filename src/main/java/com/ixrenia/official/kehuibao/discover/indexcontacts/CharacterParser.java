package com.ixrenia.official.kehuibao.discover.indexcontacts;

import com.github.promeg.pinyinhelper.Pinyin;

/** Turns a name into its spelling: each Chinese character becomes its pinyin, other characters stay. */
public class CharacterParser {
    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /** "张三" gives "zhangsan", "Tom" stays "Tom"; null gives "". */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            if (Pinyin.isChinese(c)) {
                buffer.append(Pinyin.toPinyin(c).toLowerCase());
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
