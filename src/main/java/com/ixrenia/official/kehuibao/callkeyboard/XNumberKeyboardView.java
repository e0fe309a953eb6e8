/*
 * Builds the whole pad in code as a vertical LinearLayout of three-button rows and forwards taps
 * to the listener. The special keys are also kept in specialKeys. keyboardType, changed through
 * setKeyboardType, decides whether those keys show their labels and whether their taps reach the
 * listener. Digit taps are forwarded whenever a listener is set.
 */
package com.ixrenia.official.kehuibao.callkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dial pad: four rows of three keys (1-9, then the two special keys around 0). Each press is handed to the
 * {@link OnNumberKeyboardListener}. Keyboard type 1 leaves the special keys blank, type 2 shows "*" and "#".
 */
public class XNumberKeyboardView extends LinearLayout {
    /**
     * Negative codes mark the special keys, so a code of 0 or more is always a digit.
     */
    public static final int KEY_STAR = -11;
    public static final int KEY_HASH = -12;

    private OnNumberKeyboardListener listener;
    private final List<Button> specialKeys = new ArrayList<>();
    private int keyboardType = 1;

    public XNumberKeyboardView(Context context) {
        this(context, null);
    }

    public XNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Reading order matters: each index divisible by three (0, 3, 6, 9) opens a new row, which
        // gives the rows 1 2 3, 4 5 6, 7 8 9 and * 0 #.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            Button key = new Button(context);
            key.setGravity(Gravity.CENTER);
            final String text = keys[i];
            final int code = "*".equals(text) ? KEY_STAR : "#".equals(text) ? KEY_HASH : Integer.parseInt(text);
            // The tag keeps the label even while setKeyboardType blanks the special keys' text,
            // and it is the source their text is restored from.
            key.setTag(text);
            key.setOnClickListener(v -> {
                // Special keys stay silent unless the type is 2, even though they can still be
                // tapped.
                if (listener != null && (code >= 0 || keyboardType == 2)) listener.onNumberKey(code, text);
            });
            if (code < 0) specialKeys.add(key);
            // A width of 0 with weight 1 splits each row into three equal keys.
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Buttons start without text, so this call is what gives the digit keys their labels.
        setKeyboardType(1);
    }

    public void setOnNumberKeyboardListener(OnNumberKeyboardListener listener) {
        this.listener = listener;
    }

    /** 1: digits only (special keys blank); 2: digits with "*" and "#". */
    public void setKeyboardType(int type) {
        keyboardType = type;
        for (Button b : specialKeys) b.setText(type == 2 ? (String) b.getTag() : "");
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout row = (LinearLayout) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Button b = (Button) row.getChildAt(j);
                if (!specialKeys.contains(b)) b.setText((String) b.getTag());
            }
        }
    }

    /** Background of the special keys. */
    public void setSpecialKeyBackground(Drawable drawable) {
        // Each key gets its own mutated copy of the drawable, so a state change on one key doesn't
        // show on the others. A drawable without a constant state is shared as is, and null clears
        // the backgrounds.
        for (Button b : specialKeys) b.setBackground(drawable == null ? null : drawable.getConstantState() == null ? drawable
                : drawable.getConstantState().newDrawable().mutate());
    }
}
