/*
 * Test helpers that walk a view tree depth-first to read or tap its texts, run the paused main
 * looper so that posted work happens, and store refuel records through LitePal. Reading and
 * tapping work on any tree, a dialog's decor view included, and consider only views that are
 * currently shown.
 */
package com.zenreria.zdzq;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreria.zdzq.entity.JyjlModel;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

/** What the screen tests share: reading and tapping what is shown, and waiting for it. */
public class Screens {
    /** The texts of the shown text views under view, a line each. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        // Buttons and edit fields are TextViews, so their texts are listed too; a view hidden
        // itself or by an ancestor is skipped.
        if (view instanceof TextView && view.isShown()) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    public static String dialogTexts() {
        return texts(getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the shown view whose text is text. */
    public static boolean click(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            // A matching view returns what performClick returns, which is false when it has no
            // click listener, and the caller's loop then goes on to later siblings.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void clickInDialog(String text) {
        assertTrue(text, click(getLatestDialog().getWindow().getDecorView(), text));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, for work handed to other threads too, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 10 ms so background threads can progress, then advances the looper
        // clock by 20 ms so delayed posts run. 500 rounds cap the wait at roughly 5 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    public static JyjlModel record(String time, double price, double summoney, int nowkilometre, int kilometre) {
        JyjlModel model = new JyjlModel();
        model.setTime(time);
        model.setPrice(price);
        model.setSummoney(summoney);
        model.setNowkilometre(nowkilometre);
        model.setKilometre(kilometre);
        // Litres are amount divided by price, for example 300 / 7.5 = 40.
        model.setJyl(summoney / price);
        model.save();
        return model;
    }
}
