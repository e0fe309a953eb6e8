/*
 * Builds a Dialog of five NumberPicker wheels and keeps one Calendar, selected, as the only
 * changing state, while start and end stay fixed from construction. show(time) parses, clamps and
 * paints the wheels. Each wheel change runs readAndClamp, which reads all five wheels into
 * selected, pulls it back within start and end, and repaints the wheel ranges. The confirm button
 * reads the wheels once more before passing the result on. setTitle, setIsLoop, showDay and
 * showSpecificTime only change views, so they can be called before show.
 */
package com.ixrenia.official.kehuibao.TimePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixrenia.official.kehuibao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date (and optionally time) picker dialog bounded by a start and an end time ("yyyy-MM-dd HH:mm"). Its
 * confirm button hands the chosen time, in that format, and its Date to the {@link ResultHandler}.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time, Date date);
    }

    /**
     * The same pattern parses the bounds and the opening time, and formats the text handed to the
     * handler, so that text carries minutes but no seconds.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Dialog dialog;
    private final TextView titleTv;
    private final NumberPicker year, month, day, hour, minute;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        start.setTime(parse(startDate));
        end.setTime(parse(endDate));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_date_picker);
        titleTv = dialog.findViewById(R.id.tv_customdatepicker_title);
        year = dialog.findViewById(R.id.np_customdatepicker_year);
        month = dialog.findViewById(R.id.np_customdatepicker_month);
        day = dialog.findViewById(R.id.np_customdatepicker_day);
        hour = dialog.findViewById(R.id.np_customdatepicker_hour);
        minute = dialog.findViewById(R.id.np_customdatepicker_minute);
        // One listener is shared by all wheels, because changing the year or month can change the
        // day range and the clamping, so every wheel has to be reread.
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> readAndClamp();
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            p.setOnValueChangedListener(changed);
        }
        Button cancel = dialog.findViewById(R.id.btn_customdatepicker_cancel);
        Button ok = dialog.findViewById(R.id.btn_customdatepicker_ok);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            // Reads the wheels again so the handed-over time is exactly what they show, clamped to
            // the range.
            readAndClamp();
            dialog.dismiss();
            Date date = selected.getTime();
            handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(date), date);
        });
    }

    /**
     * Falls back step by step: the full pattern first, then a date-only text read as midnight of
     * that day, and otherwise the current time.
     */
    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            } catch (ParseException e2) {
                return new Date();
            }
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setIsLoop(boolean loop) {
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            p.setWrapSelectorWheel(loop);
        }
    }

    /**
     * Hiding a wheel keeps its value, so hidden hour and minute wheels still feed selected when it
     * is read back.
     */
    public void showDay(boolean show) {
        day.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showSpecificTime(boolean show) {
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Opens the picker at the given time (kept within the start and end). */
    public void show(String time) {
        selected.setTime(parse(time));
        clamp();
        showSelected();
        dialog.show();
    }

    /**
     * The day is set to 1 before the year and month, so the later cap uses the new month's length.
     * For example, day 31 with month 2 in a non-leap year caps the day to 28 instead of rolling
     * over into March. The month wheel runs 1–12, while Calendar counts months from 0.
     */
    private void readAndClamp() {
        selected.set(Calendar.DAY_OF_MONTH, 1);
        selected.set(Calendar.YEAR, year.getValue());
        selected.set(Calendar.MONTH, month.getValue() - 1);
        selected.set(Calendar.DAY_OF_MONTH,
                Math.min(day.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        selected.set(Calendar.HOUR_OF_DAY, hour.getValue());
        selected.set(Calendar.MINUTE, minute.getValue());
        clamp();
        showSelected();
    }

    /**
     * Seconds and milliseconds are zeroed so a time equal to a bound read to the minute counts as
     * inside. A time that falls outside becomes that bound exactly.
     */
    private void clamp() {
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        if (selected.before(start)) {
            selected.setTime(start.getTime());
        } else if (selected.after(end)) {
            selected.setTime(end.getTime());
        }
    }

    /**
     * The month wheel always spans 1–12, even in the first and last years. A month outside the
     * range is only pulled back by clamp on the next read. The day wheel's maximum follows the
     * selected month.
     */
    private void showSelected() {
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        setRange(month, 1, 12, selected.get(Calendar.MONTH) + 1);
        setRange(day, 1, selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        setRange(hour, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setRange(minute, 0, 59, selected.get(Calendar.MINUTE));
    }

    /**
     * The range is set before the value, because NumberPicker keeps a value within its current min
     * and max.
     */
    private static void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }
}
