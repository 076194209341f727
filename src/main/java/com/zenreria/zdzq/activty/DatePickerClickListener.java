/*
 * Click handler for the date field. It opens a DatePickerDialog preset to today and gives the
 * chosen date to DateSetListener, which reaches back through this object for the activity and
 * modelRef.
 */
package com.zenreria.zdzq.activty;

import android.app.DatePickerDialog;
import android.icu.util.Calendar;
import android.view.View;

import kotlin.jvm.internal.Ref;

final class DatePickerClickListener implements View.OnClickListener {
    final AddActivity activity;
    final Ref.ObjectRef modelRef;

    DatePickerClickListener(AddActivity activity, Ref.ObjectRef modelRef) {
        this.activity = activity;
        this.modelRef = modelRef;
    }

    @Override
    public final void onClick(View view) {
        // MONTH is zero-based, as the DatePickerDialog constructor takes it.
        Calendar calendar = Calendar.getInstance();
        (new DatePickerDialog(this.activity, new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))).show();
    }
}
