/*
 * Builds the launcher screen in code as a vertical column of buttons, one per destination, and
 * rebuilds it on every resume. Each button starts its screen either through an Intent or through
 * the companion helpers of DetailsActivity and DoodleActivity. Which entries appear depends on the
 * database and the doodle folder at the moment the screen resumes.
 */
package com.zenreria.zdzq;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zenreria.zdzq.activty.AddActivity;
import com.zenreria.zdzq.activty.DetailsActivity;
import com.zenreria.zdzq.activty.DoodleActivity;
import com.zenreria.zdzq.entity.JyjlModel;
import com.zenreria.zdzq.fragment.Tab3Fragment;

import org.litepal.LitePal;

/**
 * The start: a button a screen. The statistics need a stored record and the saved doodles one
 * saved doodle, so they are offered once those exist.
 */
public class MainActivity extends AppCompatActivity {
    private LinearLayout list;

    private void entry(String title, Runnable open) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(view -> open.run());
        list.addView(button);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh layout on every resume, so new entries appear on return from another screen once
        // a record or a doodle exists.
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        entry("添加加油记录", () -> startActivity(new Intent(this, AddActivity.class)));
        if (LitePal.findFirst(JyjlModel.class) != null) {
            String[] titles = {"全部支出", "油耗统计", "公里数统计", "油价记录"};
            for (int i = 0; i < titles.length; i++) {
                // A copy per iteration, because the lambda cannot capture the changing counter;
                // titles 0..3 become types 1..4, the same numbers JyAdapter switches on.
                int type = i + 1;
                entry(titles[i], () -> DetailsActivity.Companion.start(this, type));
            }
        }
        for (int i = 0; i < Tab3Fragment.Companion.getPresetModels().size(); i++) {
            int pos = i;
            entry("涂鸦模板" + (i + 1), () -> DoodleActivity.Companion.launch(this, 1, pos));
        }
        if (!Tab3Fragment.Companion.getSavedModels().isEmpty()) {
            entry("继续涂鸦", () -> DoodleActivity.Companion.launch(this, 4, 0));
        }
        setContentView(list);
    }
}
