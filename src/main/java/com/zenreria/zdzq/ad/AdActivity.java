/*
 * Supplies the shared start-up of the screens. onCreate stores the activity in three context
 * fields, inflates the subclass's layout and then calls initView, which by default forwards to
 * initViewsAndData. The class also offers short QMUI tips that close themselves and one loading
 * dialog that stays until hideProgress. Ad containers pass through showBannerAds, which subclasses
 * can override, to BannerAds.show.
 */
package com.zenreria.zdzq.ad;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Base of the screens: sets the layout, runs the screen's set-up, shows QMUI tips and hands the
 * banner containers to the ad stand-in.
 */
public abstract class AdActivity extends AppCompatActivity {
    protected Context context;
    protected Context mContext;
    protected AppCompatActivity mActivity;
    private QMUITipDialog progressDialog;

    protected abstract int getLayoutId();

    protected void initView() {
        initViewsAndData();
    }

    protected void initViewsAndData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mContext = mActivity = this;
        // The layout is set before initView so that the set-up code can find its views.
        setContentView(getLayoutId());
        initView();
    }

    private void showTip(View view, String message, int iconType) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(message).create();
        dialog.show();
        // Dismissal is posted on the given view 1500 ms later, so the caller never needs a handle
        // on the dialog.
        view.postDelayed(dialog::dismiss, 1500);
    }

    public void showTip(View view, String message) {
        showTip(view, message, QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    public void showHintTip(View view, String message) {
        showTip(view, message, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    public void showErrorTip(View view, String message) {
        showTip(view, message, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    public void showSavingTip(String message) {
        // Each call replaces the stored dialog, so hideProgress closes only the most recent one;
        // it does nothing when none was ever shown.
        progressDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(message).create();
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void showBannerAds(ViewGroup top, ViewGroup bottom) {
        BannerAds.show(top, bottom);
    }

    protected void setupAdViews(ViewGroup top, ViewGroup bottom) {
        showBannerAds(top, bottom);
    }
}
