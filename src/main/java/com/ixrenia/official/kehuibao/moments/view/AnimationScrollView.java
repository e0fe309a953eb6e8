package com.ixrenia.official.kehuibao.moments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The plain-ScrollView form of AnimationNestScrollView, kept by MomentsFragment as a field type only. */
public class AnimationScrollView extends ScrollView {

    public AnimationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
