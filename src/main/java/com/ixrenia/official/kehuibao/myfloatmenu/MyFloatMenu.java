package com.ixrenia.official.kehuibao.myfloatmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A small menu that floats over the view it belongs to (copy, share, ...); a tap outside closes it. */
public class MyFloatMenu extends PopupWindow {

    private final View anchor;

    public MyFloatMenu(Context context, View anchor) {
        super(context);
        this.anchor = anchor;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMycontentView(View view) {
        setContentView(view);
    }

    /** Shows the menu over the top of its view. */
    public void show() {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -anchor.getHeight() - content.getMeasuredHeight());
    }
}
