package com.ixrenia.official.kehuibao.pindao.view;

import android.content.Context;
import android.util.AttributeSet;

/** The letter avatar of CharAvatarView in a rounded square. */
public class CharAvatarViewRectangle extends CharAvatarView {

    public CharAvatarViewRectangle(Context context, AttributeSet attrs) {
        super(context, attrs, true);
    }
}
