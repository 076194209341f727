/*
 * Stores three refuels and opens each statistics type from the launcher. For each type it checks
 * the title, the four figures of the summary table, and that the list holds every record with the
 * right date and figure in its first row. A second test covers a single record made on one day.
 */
package com.zenreria.zdzq.activty;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zenreria.zdzq.MainActivity;
import com.zenreria.zdzq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenreria.zdzq.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    @Test
    public void eachTypeShowsItsFiguresAndEveryRecord() {
        record("2026-1-1", 7.5, 300, 10000, 0);
        record("2026-1-11", 8, 320, 10500, 500);
        record("2026-1-31", 7, 280, 10900, 400);
        // Each fill is 40 L over a 30-day span. The expected averages are 600 / 30 = 20.00 for
        // spending (900 less the first 300), 80 L over 900 km = 8.89 L per 100 km, 900 km / 30 =
        // 30.00 km a day and (7.5 + 8 + 7) / 3 = 7.50 for price. The latest values come from the
        // 2026-1-31 record.
        String[][] expected = {
                {"全部支出", "支出\n900.0元\n最近支出\n280.0元\n平均支出\n20.00元/天\n总共支出\n900.0元\n", "300.0元"},
                {"油耗统计", "油耗\n120.0L\n最近加油\n40.0L\n平均油耗\n8.89L/百公里\n总共油耗\n120.0L\n", "40.0L"},
                {"公里数统计", "公里数\n900.0km\n最近公里数\n400km\n平均公里\n30.00km/天\n总共公里\n900.0km\n", "0km"},
                {"油价记录", "油价\n7.0元/L\n最近油价\n7.0元/L\n平均油价\n7.50元/L\n最高油价\n8.00元/L\n", "7.5元/L"}};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String[] type : expected) {
            click(main.getWindow().getDecorView(), type[0]);
            DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            idle();
            QMUITopBarLayout topBar = details.findViewById(R.id.topBar);
            assertEquals(type[0], topBar.getTopBar().getTitleView().getText().toString());
            // The grandparent of the category label is read as the whole summary table.
            View table = (View) details.findViewById(R.id.tvCategory).getParent().getParent();
            assertEquals(type[1], texts(table));
            RecyclerView list = details.findViewById(R.id.rv);
            assertEquals(3, list.getChildCount());
            assertEquals("2026-1-1\n" + type[2] + "\n", texts(list.getChildAt(0)));
        }
    }

    @Test
    public void recordsOfOneDayCountAsOneDay() {
        record("2026-1-1", 7.5, 300, 10000, 350);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("type", 3)).setup().get();
        // With all data on one day the expected result is the distance over a single day, 350
        // km/day, rather than a division by zero days.
        assertEquals("350.00km/天", ((TextView) details.findViewById(R.id.tv2)).getText().toString());
    }
}
