// Stand-in for Android-PickerView 2.x's OptionsPickerView (com.bigkoo:pickerview, not served): a dialog of up to
// three linked wheels (e.g. province, city, district); its confirm button reports the three chosen indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Dialog dialog;
    private final TextView titleTv;
    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<T> items1;
    private ArrayList<List<T>> items2;
    private ArrayList<List<List<T>>> items3;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[0].setOnValueChangedListener((p, o, n) -> fill(1, 0));
        wheels[1].setOnValueChangedListener((p, o, n) -> fill(2, 0));
        root.addView(row);
        // Only a confirm button here; the library's picker also has a cancel button in its top
        // bar.
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        });
        root.addView(ok);
        dialog.setContentView(root);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<List<T>> options2, boolean linkage) {
        setPicker(options1, options2, null, linkage);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<List<T>> options2, ArrayList<List<List<T>>> options3,
                          boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        fill(0, 0);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setWrapSelectorWheel(cyclic1);
        wheels[1].setWrapSelectorWheel(cyclic2);
        wheels[2].setWrapSelectorWheel(cyclic3);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        fill(0, option1);
        fill(1, option2);
        fill(2, option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /** Fills a wheel with the entries under the wheels before it, selects one, and refills the wheels after it. */
    private void fill(int level, int select) {
        List<T> entries = entries(level);
        NumberPicker wheel = wheels[level];
        wheel.setVisibility(entries == null ? View.GONE : View.VISIBLE);
        String[] names = new String[entries == null || entries.isEmpty() ? 1 : entries.size()];
        names[0] = "";
        for (int i = 0; entries != null && i < entries.size(); i++) {
            names[i] = String.valueOf(entries.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(Math.max(0, Math.min(select, names.length - 1)));
        if (level < 2) {
            fill(level + 1, 0);
        }
    }

    private List<T> entries(int level) {
        if (level == 0) {
            return items1;
        }
        int i = wheels[0].getValue();
        if (level == 1) {
            return items2 == null || i >= items2.size() ? null : items2.get(i);
        }
        int j = wheels[1].getValue();
        return items3 == null || i >= items3.size() || j >= items3.get(i).size() ? null : items3.get(i).get(j);
    }
}
