/*
 * Checks the launcher screen before and after data exists, then taps each of its buttons and
 * starts the screen that each one requests.
 */
package com.zenreria.zdzq;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenreria.zdzq.activty.AddActivity;
import com.zenreria.zdzq.activty.DetailsActivity;
import com.zenreria.zdzq.activty.DoodleActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.zenreria.zdzq.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void offersStatisticsAndSavedDoodlesOnceTheyExistAndOpensEachEntry() throws Exception {
        View fresh = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        // In a fresh state there is no stored record and the doodle folder is empty, so only the
        // add entry and the three preset templates show.
        assertEquals("添加加油记录\n涂鸦模板1\n涂鸦模板2\n涂鸦模板3\n", texts(fresh));
        record("2026-1-1", 7.5, 300, 10000, 0);
        // One record and one file in saveDir unlock the four statistics entries and the continue
        // entry, which the new MainActivity reads in onResume.
        Files.copy(Paths.get("src/main/assets/model/1.png"), new File(App.getContext().saveDir, "1.png").toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] entries = texts(main.getWindow().getDecorView()).split("\n");
        assertEquals("添加加油记录,全部支出,油耗统计,公里数统计,油价记录,涂鸦模板1,涂鸦模板2,涂鸦模板3,继续涂鸦", String.join(",", entries));
        Class<?>[] screens = {AddActivity.class, DetailsActivity.class, DetailsActivity.class, DetailsActivity.class,
                DetailsActivity.class, DoodleActivity.class, DoodleActivity.class, DoodleActivity.class, DoodleActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.getWindow().getDecorView(), entries[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Starting each requested screen with its intent checks that every entry passes enough
            // for that screen to open.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup();
        }
    }
}
