/*
 * Drives the add screen through its save button, date picker, odometer dialog and back arrow. It
 * checks what LitePal stores, what the dialogs and toasts say and which fields get filled. Records
 * made with Screens.record stand for the last refuel, which the picked date and the computed
 * distance are checked against.
 */
package com.zenreria.zdzq.activty;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.icu.util.Calendar;
import android.widget.TextView;

import com.zenreria.zdzq.R;
import com.zenreria.zdzq.entity.AddEvent;
import com.zenreria.zdzq.entity.JyjlModel;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zenreria.zdzq.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {
    /**
     * Set by onAdded once the test has registered with EventBus and the screen posts its event.
     */
    private AddEvent posted;

    @Subscribe
    public void onAdded(AddEvent event) {
        posted = event;
    }

    private AddActivity open() {
        return Robolectric.buildActivity(AddActivity.class).setup().get();
    }

    private void save(AddActivity activity) {
        activity.findViewById(R.id.topbar_right_btn).performClick();
        // Runs the posted work so the resulting dialog or save can be checked.
        idle();
    }

    @Test
    public void savesTheRecordAfterEachEmptyFieldIsNamedInOrder() {
        EventBus.getDefault().register(this);
        // This locale writes decimals with a comma, so a stored 7.5 shows that the typed figures
        // are read the same whatever the default locale is.
        Locale.setDefault(Locale.GERMANY);
        AddActivity activity = open();
        String[][] fields = {{"日期不能为空", "2026-1-1"}, {"今日油价不能为空", "7.5"}, {"加油金额不能为空", "300"},
                {"当前公里数不能为空", "12350"}, {"上次行驶不能为空", "350"}};
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5};
        // Each save with a field still empty must name the first empty field and store nothing.
        // Filling that field moves the message on to the next one, in field order.
        for (int i = 0; i < ids.length; i++) {
            save(activity);
            assertEquals(fields[i][0] + "\n", dialogTexts());
            assertTrue(LitePal.findAll(JyjlModel.class).isEmpty());
            ((TextView) activity.findViewById(ids[i])).setText(fields[i][1]);
        }
        save(activity);
        List<JyjlModel> saved = LitePal.findAll(JyjlModel.class);
        assertEquals(1, saved.size());
        JyjlModel model = saved.get(0);
        assertEquals("2026-1-1", model.getTime());
        assertEquals(7.5, model.getPrice(), 0);
        assertEquals(300, model.getSummoney(), 0);
        assertEquals(12350, model.getNowkilometre());
        assertEquals(350, model.getKilometre());
        // jyl is derived from the typed fields: 300 / 7.5 = 40.0.
        assertEquals(40.0, model.getJyl(), 0);
        // Saving both announces the record over EventBus and closes the screen.
        assertNotNull(posted);
        assertTrue(activity.isFinishing());
    }

    private DatePickerDialog pickDate(AddActivity activity, int year, int month, int day) {
        activity.findViewById(R.id.tv1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2020, 2, 5) appears as "2020-3-5" in the field.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void datePickerStartsTodayAndTakesAnyDateWithoutARecord() {
        AddActivity activity = open();
        activity.findViewById(R.id.tv1).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR), dialog.getDatePicker().getYear());
        assertEquals(today.get(Calendar.MONTH), dialog.getDatePicker().getMonth());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), dialog.getDatePicker().getDayOfMonth());
        dialog.dismiss();
        pickDate(activity, 2020, 2, 5);
        assertEquals("2020-3-5", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void datePickerRefusesADateBeforeTheLastRecord() {
        // The last record is dated 2026-1-11. Month 0, day 10 is the day before, so it is refused
        // with a message and the field stays empty, while the same day is accepted.
        record("2026-1-11", 8, 320, 12000, 500);
        AddActivity activity = open();
        pickDate(activity, 2026, 0, 10);
        assertEquals("日期不能小于上次加油日期\n", dialogTexts());
        assertEquals("", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        pickDate(activity, 2026, 0, 11);
        assertEquals("2026-1-11", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void odometerDialogAsksAgainWhenEmptyAndFillsTheDistanceSinceTheRecord() {
        record("2026-1-11", 8, 320, 12000, 500);
        AddActivity activity = open();
        activity.findViewById(R.id.tv4).performClick();
        // The odometer dialog opens through posted work; confirming it while empty shows a toast
        // and keeps the dialog open.
        idle();
        clickInDialog("确定");
        assertEquals("请填入公里数", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TextView input = ShadowDialog.getLatestDialog().findViewById(com.qmuiteam.qmui.R.id.qmui_dialog_edit_input);
        input.setText("12350");
        clickInDialog("确定");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("12350", ((TextView) activity.findViewById(R.id.tv4)).getText().toString());
        // The distance is the typed odometer reading less the last record's: 12350 − 12000 = 350.
        assertEquals("350", ((TextView) activity.findViewById(R.id.tv5)).getText().toString());
    }

    @Test
    public void backArrowClosesTheScreens() {
        record("2026-1-11", 8, 320, 12000, 500);
        AddActivity add = open();
        add.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(add.isFinishing());
        // Built without intent extras, since only its back arrow is tested here.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        details.findViewById(com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(details.isFinishing());
    }
}
