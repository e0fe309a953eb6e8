package com.ixrenia.official.kehuibao.discover.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrenia.official.kehuibao.scrolllabel.SlideTabView;

/** The tab strip under the name its layout uses (see scrolllabel.SlideTabView). */
public class SlideTabView2 extends SlideTabView {

    public SlideTabView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
