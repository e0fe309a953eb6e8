/*
 * Builds random strings of a requested length from fixed character sets; getRandomString draws
 * from SecureRandom, and the two numeric variants draw from java.util.Random.
 */
package com.ixrenia.official.kehuibao.Utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 类描述：随机数控制类
 */
public class GetRandomKey {
    /**
     * 产生一个指定长度的随机字符串
     *
     * @param length 随机数长度
     * @return
     */
    public static String getRandomString(int length) {
        String str = "zxcvbnmlkjhgfdsaqwertyuiopQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
        Random random = new SecureRandom();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // 62 is the length of str (26 lower-case letters, 26 upper-case letters, 10 digits),
            // so every character has an equal chance.
            int number = random.nextInt(62);
            sf.append(str.charAt(number));
        }
        return sf.toString();
    }

    /**
     * 获取随机数编号
     *
     * @param length 长度
     * @return
     */
    public static String getRandomnumber(int length) {
        String str = "1234567890";
        Random random = new Random();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(10);
            sf.append(str.charAt(number));
        }
        return sf.toString();
    }

    /**
     * 获取int类型随机数编号
     *
     * @param length
     * @return
     */
    public static int getRandomnumberInt(int length) {
        String str = "1234567890";
        Random random = new Random();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(10);
            sf.append(str.charAt(number));
        }
        // Leading zeros vanish in parsing, so length 3 can give 7 from "007". Length 0, or a value
        // above 2147483647 (possible with ten digits), makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(sf.toString());
    }

}
