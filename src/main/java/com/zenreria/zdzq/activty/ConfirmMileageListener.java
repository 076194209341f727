/*
 * Confirm action for the mileage dialog. It copies the typed mileage into tv4 on AddActivity and,
 * when an earlier record exists, fills tv5 with the difference from that record's mileage.
 */
package com.zenreria.zdzq.activty;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.zdzq.entity.JyjlModel;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class ConfirmMileageListener implements QMUIDialogAction.ActionListener {
    final MileageClickListener outer;
    final QMUIDialog.EditTextDialogBuilder builder;

    ConfirmMileageListener(MileageClickListener outer, QMUIDialog.EditTextDialogBuilder builder) {
        this.outer = outer;
        this.builder = builder;
    }

    @Override
    public final void onClick(QMUIDialog dialog, int index) {
        EditText editText = builder.getEditText();
        CharSequence text = editText.getText();
        // Empty input keeps the dialog open and shows a toast instead of dismissing.
        if (text != null && text.length() > 0) {
        	   ((TextView)this.outer.activity.findCachedView(com.zenreria.zdzq.R.id.tv4)).setText(text.toString());

               // distance driven since the last refuel
               if (this.outer.modelRef.element != null) {
                   ((EditText)this.outer.activity.findCachedView(com.zenreria.zdzq.R.id.tv5)).setText(String.valueOf(Integer.parseInt(text.toString()) - ((JyjlModel)this.outer.modelRef.element).getNowkilometre()));
               }
        	   // Example: typing 12500 with a last record at 12000 puts 500 in tv5. A reading
        	   // below the last one gives a negative number.
        	   dialog.dismiss();
        } else {
               Toast.makeText(this.outer.activity.getApplicationContext(), "请填入公里数", Toast.LENGTH_SHORT).show();
        }

    }
}
