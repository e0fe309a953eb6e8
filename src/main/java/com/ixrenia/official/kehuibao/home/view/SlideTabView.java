package com.ixrenia.official.kehuibao.home.view;

import android.content.Context;
import android.util.AttributeSet;

/** The tab strip under the name its layouts use (see scrolllabel.SlideTabView). */
public class SlideTabView extends com.ixrenia.official.kehuibao.scrolllabel.SlideTabView {

    public SlideTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
