package com.ixrenia.official.kehuibao.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * A product title led by its shop's icon (淘宝, 天猫, 京东 …), for a TextView.
 */
public class TextAndPictureUtil {
    /** Icon height in dp, about one line of title text. */
    private static final int ICON_DP = 14;

    public static CharSequence getText(Context context, String text, int iconRes) {
        SpannableString span = new SpannableString("  " + text);
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        if (icon != null) {
            int h = CommUtils.dp2px(context, ICON_DP);
            int ih = icon.getIntrinsicHeight(), iw = icon.getIntrinsicWidth();
            icon.setBounds(0, 0, ih > 0 && iw > 0 ? iw * h / ih : h, h);
            span.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
