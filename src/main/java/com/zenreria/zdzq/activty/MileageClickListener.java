/*
 * Click handler for the mileage field. It opens a number-input dialog with cancel and confirm
 * actions, and confirming goes to ConfirmMileageListener. That listener gets this object, to reach
 * the activity and the shared last record, and the builder, to read the typed text.
 */
package com.zenreria.zdzq.activty;

import android.text.InputType;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import kotlin.jvm.internal.Ref;

final class MileageClickListener implements View.OnClickListener {
    final AddActivity activity;
    final Ref.ObjectRef modelRef;

    MileageClickListener(AddActivity activity, Ref.ObjectRef modelRef) {
        this.activity = activity;
        this.modelRef = modelRef;
    }

    @Override
    public final void onClick(View view) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this.activity);
        builder.setTitle("当前公里数");
        builder.setPlaceholder("在此输入当前公里数");
        // A number input type, so the text read on confirm can be parsed as int for the distance
        // and later on Save.
        builder.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.addAction("取消", CancelClickListener.instance);
        builder.addAction("确定", new ConfirmMileageListener(this, builder));
        builder.show();
    }
}
