package com.zenreria.zdzq.activty;

import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.view.View;

import kotlin.jvm.internal.Ref;

/**
 * Opens a date picker that starts on today's date.
 */
final class DatePickerClickListener implements View.OnClickListener {
    final AddActivity activity;
    final Ref.ObjectRef modelRef;

    DatePickerClickListener(AddActivity activity, Ref.ObjectRef modelRef) {
        this.activity = activity;
        this.modelRef = modelRef;
    }

    @Override
    public final void onClick(View view) {
        // Fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, the same order the
        // DatePickerDialog constructor takes.
        Calendar calendar = Calendar.getInstance();
        (new DatePickerDialog(this.activity, new DateSetListener(this), calendar.get(1), calendar.get(2), calendar.get(5))).show();
    }
}
