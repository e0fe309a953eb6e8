package com.ixrenia.official.kehuibao.Utils;

import android.content.Context;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money between fen (what the server stores, whole numbers) and yuan (what the user reads and
 * types, two decimals). BigDecimal throughout, so no value picks up binary rounding.
 */
public class AmountUtil {

    /**
     * Fen to yuan with two decimals: "1234" gives "12.34", "-5" gives "-0.05". A decimal fen value
     * ("1234.00") is divided the same way. Text that is no number ("", "null") comes back as it was.
     */
    public static String changeF2Y(String amount) {
        BigDecimal fen = parse(amount);
        return fen == null ? amount : fen.movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** As changeF2Y(String); text that is no number is also reported to the user. */
    public static String changeF2Y(Context context, String amount) {
        if (parse(amount) == null) Toast.makeText(context, "金额格式有误", Toast.LENGTH_SHORT).show();
        return changeF2Y(amount);
    }

    /**
     * Yuan to whole fen: "12.34" gives "1234", "¥1,000" gives "100000"; a third decimal is rounded
     * half up. A blank or null amount is "0". Text that is no number throws NumberFormatException.
     */
    public static String changeY2F(String amount) {
        String s = amount == null ? "" : amount.replaceAll("[¥￥$,\\s]", "");
        if (s.isEmpty()) return "0";
        return new BigDecimal(s).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal parse(String amount) {
        try {
            return new BigDecimal(amount.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
