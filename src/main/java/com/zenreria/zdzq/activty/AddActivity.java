/*
 * Screen for adding one refuel record. It loads the newest saved JyjlModel once and hands the same
 * Ref.ObjectRef holder to the date and mileage listeners, so they can check and prefill against
 * that record. The Save button checks the five fields, builds and saves a new JyjlModel, posts an
 * AddEvent and closes the screen. Field views are fetched through findCachedView, which keeps each
 * findViewById result for reuse.
 */
package com.zenreria.zdzq.activty;

import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.entity.AddEvent;
import com.zenreria.zdzq.entity.JyjlModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ucdbe.lboftqwilt.pdnli.R;

import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Ref;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public final class AddActivity extends AdActivity {
    /**
     * Map from view id to view, filled by findCachedView; it stays null until the first lookup.
     */
    private HashMap viewCache;

    /**
     * Static bridge so the listener classes in this package can call showTip on this activity.
     */
    public static final void showMessage(AddActivity activity, View view, String message) {
        activity.showTip(view, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    @RequiresApi(
        api = VERSION_CODES.N
    )
    protected void initView() {
        // Holds the last saved record, or null when none exist. Both listeners get this same
        // holder object, so they read one shared value.
        Ref.ObjectRef modelRef = new Ref.ObjectRef();
        modelRef.element = LitePal.findLast(JyjlModel.class);
        ((TextView)this.findCachedView(com.zenreria.zdzq.R.id.tv1)).setOnClickListener(new DatePickerClickListener(this, modelRef));
        ((TextView)this.findCachedView(com.zenreria.zdzq.R.id.tv4)).setOnClickListener(new MileageClickListener(this, modelRef));
        ((QMUITopBarLayout)this.findCachedView(com.zenreria.zdzq.R.id.topBar)).addLeftBackImageButton().setOnClickListener(view -> {
        	 this.finish();
        });
        ((QMUITopBarLayout)this.findCachedView(com.zenreria.zdzq.R.id.topBar)).setTitle("添加加油记录");
        ((QMUITopBarLayout)this.findCachedView(com.zenreria.zdzq.R.id.topBar)).addRightTextButton("保存", R.id.topbar_right_btn).setOnClickListener(view -> {
        	 // Save checks the fields in this order: date, price, amount, mileage, distance. It
        	 // stops at the first empty one and shows its message anchored to the top bar, so
        	 // nothing is saved unless all five have text.
        	 TextView textView = (TextView)this.findCachedView(com.zenreria.zdzq.R.id.tv1);
             CharSequence text = textView.getText();
        	 if (text == null || text.length() == 0) {
             	AddActivity.showMessage(this, this.findCachedView(com.zenreria.zdzq.R.id.topBar), "日期不能为空");
             	return;
             }
        	 EditText editText = (EditText)this.findCachedView(com.zenreria.zdzq.R.id.tv2);
             CharSequence text2 = editText.getText();
             if (text2 == null || text2.length() == 0) {
             	AddActivity.showMessage(this, this.findCachedView(com.zenreria.zdzq.R.id.topBar), "今日油价不能为空");
             	return;
             }
             EditText editText2 = (EditText)this.findCachedView(com.zenreria.zdzq.R.id.tv3);
             CharSequence text3 = editText2.getText();
             if (text3 == null || text3.length() == 0) {
             	AddActivity.showMessage(this, this.findCachedView(com.zenreria.zdzq.R.id.topBar), "加油金额不能为空");
             	return;
             }
        	 TextView textView3 = (TextView)this.findCachedView(com.zenreria.zdzq.R.id.tv4);
             CharSequence text4 = textView3.getText();
             if (text4 == null || text4.length() == 0) {
             	AddActivity.showMessage(this, this.findCachedView(com.zenreria.zdzq.R.id.topBar), "当前公里数不能为空");
             	return;
             }
        	 EditText editText3 = (EditText)this.findCachedView(com.zenreria.zdzq.R.id.tv5);
             CharSequence text5 = editText3.getText();
             if (text5 == null || text5.length() == 0) {
             	AddActivity.showMessage(this, this.findCachedView(com.zenreria.zdzq.R.id.topBar), "上次行驶不能为空");
             	return;
             }
             // Only emptiness was checked above. Price and amount are parsed as double, and the
             // two mileage fields as int.
             JyjlModel model = new JyjlModel();
             TextView textView4 = (TextView)this.findCachedView(com.zenreria.zdzq.R.id.tv1);
             model.setTime(textView4.getText().toString());
             EditText editText4 = (EditText)this.findCachedView(com.zenreria.zdzq.R.id.tv2);
             model.setPrice(Double.parseDouble(editText4.getText().toString()));
             EditText editText5 = (EditText)this.findCachedView(com.zenreria.zdzq.R.id.tv3);
             model.setSummoney(Double.parseDouble(editText5.getText().toString()));
             TextView textView6 = (TextView)this.findCachedView(com.zenreria.zdzq.R.id.tv4);
             model.setNowkilometre(Integer.parseInt(textView6.getText().toString()));
             EditText editText6 = (EditText)this.findCachedView(com.zenreria.zdzq.R.id.tv5);
             model.setKilometre(Integer.parseInt(editText6.getText().toString()));
             // fuel volume = amount paid / price, rounded to two decimals
             String format = String.format(Locale.US, "%.2f", model.getSummoney() / model.getPrice());
             // For example, 300 paid at 7.5 per litre gives "40.00" and so 40.0. Locale.US keeps a
             // dot as the decimal separator, so parseDouble can read the string back.
             model.setJyl(Double.parseDouble(format));
             // The row is saved before the event is posted, so a subscriber that queries on
             // AddEvent can already find it.
             model.save();
             EventBus.getDefault().post((new AddEvent("1")));
             this.finish();
        });
        // The banner containers are looked up with plain findViewById on the other R class, not
        // through the cache.
        this.showBannerAds((ViewGroup)this.findViewById(com.ucdbe.lboftqwilt.pdnli.R.id.bannerView), (ViewGroup)this.findViewById(com.ucdbe.lboftqwilt.pdnli.R.id.bannerView2));
    }

    /**
     * Calls findViewById only on the first request for an id and returns the stored view
     * afterward. A null result is stored too, but it reads as a miss, so it is looked up again
     * next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
	}
}
