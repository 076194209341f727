/*
 * Exercises the doodle screen through its buttons and synthetic touches. It covers opening a
 * template from the launcher, drawing with the pen and the eraser, picking colour and size,
 * switching templates, the prompts shown without a template, saving behind the storage permission
 * and hiding the tool bar during a stroke. Results are read from pixels of the rendered canvas,
 * from panel visibility, and from the dialogs, toasts and files left behind.
 */
package com.zenreria.zdzq.activty;

import android.app.Activity;
import android.app.AppOpsManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.zdzq.App;
import com.zenreria.zdzq.MainActivity;
import com.zenreria.zdzq.R;
import com.zenreria.zdzq.view.CustomDoodleView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.zenreria.zdzq.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoodleActivityTest {
    /** Opens the doodle screen from the launcher's entry. */
    private static DoodleActivity open(String entry) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(click(main.getWindow().getDecorView(), entry));
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The canvas reaches doodleContainer only after its template loads, possibly off the main
        // thread, so the wait ends once the view exists and reports edit mode.
        waitFor(() -> canvas(activity) != null && canvas(activity).isEditMode());
        return activity;
    }

    private static CustomDoodleView canvas(DoodleActivity activity) {
        ViewGroup container = activity.findViewById(R.id.doodleContainer);
        // getChildAt returns null while the container is empty, which both the waits and the
        // no-template test rely on.
        return (CustomDoodleView) container.getChildAt(0);
    }

    private static void touch(View view, int action, float x, float y) {
        // Both event times are 0; after dispatch the looper runs so the UI updates posted by the
        // touch are applied.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    /** A stroke across the middle of the canvas. */
    private static void stroke(View view) {
        // An 80 px horizontal stroke centred on the view, so it covers the pixel that middle
        // reads.
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f - 40, y);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f + 40, y);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f + 40, y);
    }

    /** The colour shown in the middle of the canvas. */
    private static int middle(View view) {
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Renders what the view currently draws, strokes included, rather than the template
        // bitmap.
        view.draw(new Canvas(shown));
        return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void penDrawsInThePickedColourAndSize() throws InterruptedException {
        DoodleActivity activity = open("涂鸦模板1");
        CustomDoodleView canvas = canvas(activity);
        int template = middle(canvas);
        activity.findViewById(R.id.qib_tab1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_paint).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_paint)).setProgress(25);
        assertEquals("35", ((TextView) activity.findViewById(R.id.tv_paint_size)).getText().toString());
        assertEquals(35f, canvas.getSize(), 0);
        activity.findViewById(R.id.paintColorView).performClick();
        idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("pickerColor");
        ViewGroup colours = (ViewGroup) ((ViewGroup) picker.getDialog().findViewById(android.R.id.custom)).getChildAt(0);
        // Child 1 of the picker row is Color.RED in ColorPickerDialog.COLORS.
        colours.getChildAt(1).performClick();
        idle();
        assertEquals(Color.RED, ((ColorDrawable) activity.findViewById(R.id.paintColorView).getBackground()).getColor());
        // Picking a colour draws nothing by itself; only the stroke turns the middle red.
        assertEquals(template, middle(canvas));
        stroke(canvas);
        assertEquals(Color.RED, middle(canvas));
    }

    @Test
    public void withoutATemplateTheToolsAndSaveAskForOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Mode 2 with index -1 opens the screen with no template, unlike the launcher's modes 1
        // and 4.
        DoodleActivity.Companion.launch(main, 2, -1);
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        int[] ids = {R.id.qib_tab1, R.id.qib_tab3, R.id.qib_sure};
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            // The rising count shows that each tap opens a new dialog with the same prompt.
            assertEquals(i + 1, ShadowDialog.getShownDialogs().size());
            assertEquals("请先选择模板！\n", dialogTexts());
        }
        assertNull(canvas(activity));
    }

    @Test
    public void eraserTurnsThePenOffAndRubsStrokesOff() throws InterruptedException {
        DoodleActivity activity = open("涂鸦模板1");
        CustomDoodleView canvas = canvas(activity);
        int template = middle(canvas);
        activity.findViewById(R.id.qib_tab1).performClick();
        stroke(canvas);
        // The pen draws in black by default.
        assertEquals(Color.BLACK, middle(canvas));
        activity.findViewById(R.id.qib_tab3).performClick();
        // Choosing the eraser deselects the pen tab and swaps the paint panel for the rubber
        // panel.
        assertFalse(activity.findViewById(R.id.qib_tab1).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_paint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_rubber).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_rubber)).setProgress(20);
        // The rubber scale also adds 10, so progress 20 gives 30.
        assertEquals("30", ((TextView) activity.findViewById(R.id.tv_rubber_size)).getText().toString());
        assertEquals(30f, canvas.getSize(), 0);
        stroke(canvas);
        // Erasing over the black stroke brings the template pixel back.
        assertEquals(template, middle(canvas));
    }

    private static void pickTemplate(DoodleActivity activity, int position) {
        activity.findViewById(R.id.qib_tab2).performClick();
        idle();
        // The template grid sits in the latest dialog, and tapping a row there picks that
        // template.
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_model);
        grid.getChildAt(position).performClick();
        idle();
    }

    @Test
    public void switchingTemplateWhileDrawingAsksFirst() throws Exception {
        for (String name : new String[] {"1.png", "2.png"}) {
            // Two saved doodles, listed in sorted order, so the continue entry opens 1.png and
            // grid position 1 holds 2.png.
            Files.copy(Paths.get("src/main/assets/model", name), new File(App.getContext().saveDir, name).toPath());
        }
        DoodleActivity activity = open("继续涂鸦");
        CustomDoodleView canvas = canvas(activity);
        activity.findViewById(R.id.qib_tab1).performClick();
        stroke(canvas);
        pickTemplate(activity, 1);
        // With a stroke on the canvas a switch asks first, and cancelling keeps the very same
        // view.
        assertEquals("当前有正在编辑的，是否确定切换？\n取消\n确定\n", dialogTexts());
        clickInDialog("取消");
        assertSame(canvas, canvas(activity));
        pickTemplate(activity, 1);
        clickInDialog("确定");
        // Confirming loads the other template into a new view, so the wait is for a different
        // instance that is in edit mode.
        waitFor(() -> canvas(activity) != canvas && canvas(activity).isEditMode());
        byte[] second = Files.readAllBytes(Paths.get("src/main/assets/model/2.png"));
        // The centre of the new canvas must show the colour of pixel (150, 200) in 2.png itself.
        assertEquals(BitmapFactory.decodeByteArray(second, 0, second.length).getPixel(150, 200), middle(canvas(activity)));
    }

    @Test
    public void savingAsksForStorageThenWritesThePictureAndCloses() throws Exception {
        App app = App.getContext();
        // An external storage directory plus a denied all-files operation mean that saving has to
        // ask through the all-files settings page.
        ShadowEnvironment.addExternalDir("sdcard");
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        appOps.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        DoodleActivity activity = open("涂鸦模板1");
        activity.findViewById(R.id.qib_sure).performClick();
        // Before any stroke, saving only reports that nothing has been drawn.
        assertEquals("您还未开始绘制！\n", dialogTexts());
        activity.findViewById(R.id.qib_tab1).performClick();
        stroke(canvas(activity));
        activity.findViewById(R.id.qib_sure).performClick();
        idle();
        // After a stroke the reason dialog comes first, and confirming it opens the settings page
        // for a result.
        assertEquals("是否授权存储权限，用于文件保存\n取消\n确定\n", dialogTexts());
        clickInDialog("确定");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.intent.getAction());
        appOps.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File saveDir = app.saveDir;
        // A plain temporary file stands where the folder should be, so the write fails once the
        // settings result arrives with access now allowed.
        app.saveDir = File.createTempFile("notAFolder", "");
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        waitFor(() -> "保存失败！\n".equals(dialogTexts()));
        // A failed save shows an error and keeps the screen open for another try.
        assertFalse(activity.isFinishing());
        app.saveDir = saveDir;
        activity.findViewById(R.id.qib_sure).performClick();
        waitFor(activity::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        // Exactly one file lands in the restored folder, and the launcher now offers the continue
        // entry, which opens a canvas.
        assertEquals(1, App.getContext().saveDir.list().length);
        assertNotNull(canvas(open("继续涂鸦")));
    }

    @Test
    public void toolBarHidesWhileAFingerDrawsAndComesBackWithTheSelectedPanel() throws InterruptedException {
        DoodleActivity activity = open("涂鸦模板1");
        View canvas = canvas(activity);
        activity.findViewById(R.id.qib_tab1).performClick();
        int[] bar = {R.id.qib_back, R.id.qib_sure, R.id.fl_tab, R.id.ll_paint};
        // With the pen active, a finger going down hides the back and save buttons, the tab row
        // and the paint panel.
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        for (int id : bar) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // Lifting the finger brings them back along with the pen's panel, while the rubber panel
        // stays hidden.
        touch(canvas, MotionEvent.ACTION_UP, 100, 100);
        for (int id : bar) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.ll_rubber).getVisibility());
    }
}
