// Stand-in for flowlayout-lib's TagFlowLayout (com.zhy.view.flowlayout, not served): a FlowLayout of the
// adapter's tags; a tap selects or unselects a tag (shown through the view's selected state) and reports the
// selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private final Set<Integer> selected = new HashSet<>();
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> {
                if (!selected.remove(position)) {
                    selected.add(position);
                }
                v.setSelected(selected.contains(position));
                if (onSelectListener != null) {
                    onSelectListener.onSelected(new HashSet<>(selected));
                }
            });
            addView(tag);
        }
    }
}
