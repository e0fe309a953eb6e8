package com.ixrenia.official.kehuibao.Utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Lists kept as text in DBDao records (the cached contact lists): a JSON array and back.
 */
public class SerializationDefine {

    public static String List2Str(List<?> list) {
        return JSON.toJSONString(list);
    }

    public static <T> List<T> Str2List(String str, Class<T> clazz) {
        return JSON.parseArray(str, clazz);
    }
}
