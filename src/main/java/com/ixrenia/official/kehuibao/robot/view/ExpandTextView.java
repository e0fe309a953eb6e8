/*
 * Builds two child TextViews in code: the content, limited to FOLDED_LINES lines with an ellipsis
 * at the end, and a toggle link beneath it. The expanded flag drives showState, which sets both
 * the line limit and the link text. setText resets to folded and, after the next layout pass,
 * decides whether the link is needed at all.
 */
package com.ixrenia.official.kehuibao.robot.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows its first lines only, with a "全文" link that opens it whole ("收起" folds it back); the
 * link shows only when the text is longer than those lines.
 */
public class ExpandTextView extends LinearLayout {

    private static final int FOLDED_LINES = 3;

    private final TextView content;
    private final TextView toggle;
    /**
     * False means folded; every setText sets it back to false.
     */
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        content = new TextView(context);
        content.setMaxLines(FOLDED_LINES);
        content.setEllipsize(TextUtils.TruncateAt.END);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggle = new TextView(context);
        toggle.setTextColor(0xFF3F6FB5);
        toggle.setVisibility(GONE);
        // Each tap flips between folded and whole and updates the line limit and link text.
        toggle.setOnClickListener(v -> {
            expanded = !expanded;
            showState();
        });
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        expanded = false;
        content.setText(text);
        showState();
        // Posted so that the line count and layout reflect the new text; the link shows when the
        // text is expanded, has more lines than the limit, or its last shown line ends in an
        // ellipsis, which covers text whose layout stops at the limit.
        content.post(() -> toggle.setVisibility(
                expanded || content.getLineCount() > FOLDED_LINES || isEllipsized() ? VISIBLE : GONE));
    }

    private boolean isEllipsized() {
        // Looks for ellipsized characters on the last laid-out line; false before the first
        // layout, when getLayout is null.
        return content.getLayout() != null && content.getLineCount() > 0
                && content.getLayout().getEllipsisCount(content.getLineCount() - 1) > 0;
    }

    private void showState() {
        // Integer.MAX_VALUE removes the line limit entirely when the text is opened whole.
        content.setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        toggle.setText(expanded ? "收起" : "全文");
    }
}
