package com.ixrenia.official.kehuibao;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an amount field take only a number with at most {@link #setDecimalLength(int)} decimals and no more
 * than {@link #setMaxValue(double)}; an edit that would break either is refused.
 */
public class MoneyInputFilter implements InputFilter {

    private int decimalLength = 2;
    private double maxValue = Double.MAX_VALUE;

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        String pattern = decimalLength > 0 ? "\\d*(\\.\\d{0," + decimalLength + "})?" : "\\d*";
        if (!result.matches(pattern)) {
            return dest.subSequence(dstart, dend);
        }
        if (!result.equals(".") && Double.parseDouble(result.startsWith(".") ? "0" + result : result) > maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
