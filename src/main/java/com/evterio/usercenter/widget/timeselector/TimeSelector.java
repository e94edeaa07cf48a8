/*
 * Builds an AlertDialog of three NumberPicker wheels for year, month and day, ranged by start and
 * end dates parsed from the first ten characters of each argument. Every wheel change runs clamp,
 * which fits the day wheel to the month and moves an out-of-range date to the nearer bound. OK
 * formats the three wheel values and passes them to the handler.
 */
package com.evterio.usercenter.widget.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker dialog: year, month and day wheels kept between a start and an end date (each
 * "yyyy-MM-dd", optionally followed by " HH:mm"). OK hands the date as "yyyy-MM-dd" to the handler.
 */
public class TimeSelector {

    /** What the wheels select: year, month and day. */
    public enum MODE {
        YMD
    }

    public interface ResultHandler {
        void handle(String time);
    }

    private final Calendar start;
    private final Calendar end;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final AlertDialog dialog;

    public TimeSelector(Context context, final ResultHandler handler, String startDate, String endDate) {
        start = parse(startDate);
        end = parse(endDate);
        year = picker(context, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        month = picker(context, 1, 12);
        day = picker(context, 1, 31);
        year.setValue(start.get(Calendar.YEAR));
        month.setValue(start.get(Calendar.MONTH) + 1);
        day.setValue(start.get(Calendar.DAY_OF_MONTH));
        LinearLayout wheels = new LinearLayout(context);
        wheels.addView(year, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(day, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // NumberPicker.setValue does not call the change listener, so this call is what fits the
        // day wheel to the start month; for example, a February 2023 start allows days 1 to 28.
        clamp();
        dialog = new AlertDialog.Builder(context)
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> handler.handle(String.format(Locale.US,
                        "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue())))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Year, month and day is the one mode there is. */
    public void setMode(MODE mode) {
    }

    public void show() {
        dialog.show();
    }

    private NumberPicker picker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener((p, oldValue, newValue) -> clamp());
        return picker;
    }

    /** Days follow the month's length; a date out of range moves to the nearest bound. */
    private void clamp() {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        // The day is set to 1 first, so the month length is read for this month even when the day
        // wheel holds a day the month lacks.
        selected.set(year.getValue(), month.getValue() - 1, 1);
        // Lowering the maximum also lowers a larger value: 31 in February 2024 becomes 29, and the
        // next line reads the lowered day.
        day.setMaxValue(selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.set(Calendar.DAY_OF_MONTH, day.getValue());
        // Start and end are days at midnight, so a date equal to either is in range; with start
        // 2023-05-10, wheels at 2023-05-03 move to 2023-05-10.
        Calendar bound = selected.before(start) ? start : selected.after(end) ? end : null;
        if (bound != null) {
            year.setValue(bound.get(Calendar.YEAR));
            month.setValue(bound.get(Calendar.MONTH) + 1);
            // The day maximum is set for the bound's month before its day is set, so that day fits
            // on the wheel.
            day.setMaxValue(bound.getActualMaximum(Calendar.DAY_OF_MONTH));
            day.setValue(bound.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Only the first ten characters are parsed, so a trailing " HH:mm" is ignored; null, text
     * shorter than ten characters, or an unparseable date ends in IllegalArgumentException.
     */
    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10)));
        } catch (ParseException | RuntimeException e) {
            throw new IllegalArgumentException("Not a date: " + date, e);
        }
        return calendar;
    }
}
