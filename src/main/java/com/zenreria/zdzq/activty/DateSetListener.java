/*
 * Receives the picked date and writes it to tv1 as year-month-day, with a one-based month and no
 * zero padding. When an earlier record exists and DateUtil.checkDateOrder rejects the order, it
 * shows a tip on the top bar and leaves tv1 unchanged.
 */
package com.zenreria.zdzq.activty;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenreria.zdzq.entity.JyjlModel;
import com.zenreria.zdzq.util.DateUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener outer;

    DateSetListener(DatePickerClickListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        if (this.outer.modelRef.element != null) {
            // the new date must not be earlier than the last refuel date
            if (DateUtil.checkDateOrder(((JyjlModel)this.outer.modelRef.element).getTime(), year + "-" + (month + 1) + "-" + dayOfMonth)) {
                TextView dateView = (TextView)this.outer.activity.findCachedView(com.zenreria.zdzq.R.id.tv1);
                dateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
            } else {
                AddActivity.showMessage(this.outer.activity, (QMUITopBarLayout)this.outer.activity.findCachedView(com.zenreria.zdzq.R.id.topBar), "日期不能小于上次加油日期");
            }
        } else {
            // With no earlier record there is nothing to compare, so any picked date is accepted.
            TextView dateView = (TextView)this.outer.activity.findCachedView(com.zenreria.zdzq.R.id.tv1);
            dateView.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
        }

    }
}
