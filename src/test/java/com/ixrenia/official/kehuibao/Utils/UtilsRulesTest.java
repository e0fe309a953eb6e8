/*
 * Pins the fen/yuan conversions of AmountUtil and the emoji escaping of UnicodeConvertUtil with
 * fixed inputs and expected outputs.
 */
package com.ixrenia.official.kehuibao.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The money and chat-text conversions that the wallet, withdraw and chat screens rest on. */
public class UtilsRulesTest {

    @Test
    public void fenToYuanShowsTwoDecimals() {
        // Fen to yuan always shows two decimals: 1234 gives 12.34, 5 gives 0.05 and -150 gives
        // -1.50.
        assertEquals("12.34", AmountUtil.changeF2Y("1234"));
        assertEquals("0.05", AmountUtil.changeF2Y("5"));
        assertEquals("-1.50", AmountUtil.changeF2Y("-150"));
        // YuemingxiActivity converts fen -> fen*100 -> "1234.00" -> yuan
        assertEquals("12.34", AmountUtil.changeF2Y(AmountUtil.changeF2Y(AmountUtil.changeY2F("1234"))));
        // A non-numeric string comes back unchanged rather than throwing.
        assertEquals("null", AmountUtil.changeF2Y("null"));
    }

    @Test
    public void yuanToFenIsExactAndRoundsHalfUp() {
        assertEquals("1234", AmountUtil.changeY2F("12.34"));
        // 0.005 yuan is half a fen, and it rounds up to 1.
        assertEquals("1", AmountUtil.changeY2F("0.005"));
        // The currency sign and the thousands separator are dropped before converting, so 1,000
        // yuan is 100000 fen.
        assertEquals("100000", AmountUtil.changeY2F("¥1,000"));
        assertEquals("0", AmountUtil.changeY2F(""));
        // 0.29 * 100 is 28.999… in double arithmetic
        assertEquals("29", AmountUtil.changeY2F("0.29"));
        // Round trip: 99 fen becomes 0.99 yuan and then 99 fen again.
        assertEquals("99", AmountUtil.changeY2F(AmountUtil.changeF2Y("99")));
    }

    @Test
    public void emojiEscapeRoundTrip() {
        String text = "好😀 ok";
        String sent = UnicodeConvertUtil.convert(text);
        assertEquals("好\\ud83d\\ude00 ok", sent);
        assertEquals(text, UnicodeConvertUtil.revert(sent));
        // Malformed escapes, whether too short or with non-hex digits, are left exactly as
        // written.
        assertEquals("a\\u12 b\\uZZZZ", UnicodeConvertUtil.revert("a\\u12 b\\uZZZZ"));
    }
}
