package com.zenreria.zdzq.activty;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.b;

/**
 * Stateless, so one shared instance serves every dialog.
 */
final class CancelClickListener implements b.b_2 {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void a(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
