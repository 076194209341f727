/*
 * Statistics screen for the saved refuel records, opened through Companion.start with an int
 * "type" extra: 1 spending, 2 fuel use, 3 distance, 4 price. initView gathers sums, an average, a
 * maximum and the first and last records from LitePal. It then fills the same label and value
 * views with figures and units chosen by type, passes the type to JyAdapter, and lists every
 * record in a RecyclerView. Any other type leaves the labels as the layout has them and the
 * adapter at type 0, but the list is still shown.
 */
package com.zenreria.zdzq.activty;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenreria.zdzq.ad.AdActivity;
import com.zenreria.zdzq.adapter.JyAdapter;
import com.zenreria.zdzq.entity.JyjlModel;
import com.zenreria.zdzq.util.DateUtil;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.litepal.LitePal;

public final class DetailsActivity extends AdActivity {
	/**
	 * Created in the constructor with type 0. initView switches it with setType before the list is
	 * attached.
	 */
	private JyAdapter adapter;
	/**
	 * Stays -1 until initView stores the intent extra.
	 */
	private int type;
	private HashMap viewCache;
	/**
	 * Single static launcher; use Companion.start to open this screen with a type.
	 */
	public static final DetailsActivity.Companion Companion = new DetailsActivity.Companion();

	@Override
	protected int getLayoutId() {
		return com.ucdbe.lboftqwilt.pdnli.R.layout.activity_details;
	}

	@Override
	protected void initView() {
		((QMUITopBarLayout) this.findCachedView(com.zenreria.zdzq.R.id.topBar)).addLeftBackImageButton().setOnClickListener(view -> {
			this.finish();
		});
		// Column sums over all records. They feed the summary, total and per-day figures below.
		Double allsum = LitePal.sum(JyjlModel.class, "summoney", Double.TYPE);
		Double alljyl = LitePal.sum(JyjlModel.class, "jyl", Double.TYPE);
		Double allkilometre = LitePal.sum(JyjlModel.class, "kilometre", Double.TYPE);
		// The first and last saved records. The newest gives the "recent" value and the date
		// range, and type 1 also uses the oldest one's amount.
		JyjlModel startmodel = LitePal.findFirst(JyjlModel.class);
		JyjlModel endmodel = LitePal.findLast(JyjlModel.class);
		// Day count between the first and last refuel, at least one. It is the divisor for the
		// per-day figures of types 1 and 3.
		int days = Math.max(1, DateUtil.daysBetween(startmodel.getTime(), endmodel.getTime()));
		// Only the price screen (type 4) uses the average and highest price.
		Double averagePrice = LitePal.average(JyjlModel.class, "price");
		Double highestPrice = LitePal.max(JyjlModel.class, "price", Double.TYPE);
		// A missing extra reads as 0, which matches none of the branches below.
		int extraType = this.getIntent().getIntExtra("type", 0);
		this.type = extraType;
		if (extraType != 1) {
			if (extraType == 2) {
				this.adapter.setType(2);
				((QMUITopBarLayout) this.findCachedView(com.zenreria.zdzq.R.id.topBar)).setTitle("油耗统计");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvCategory)).setText((CharSequence) "油耗");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvRecentLabel)).setText((CharSequence) "最近加油");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvAverageLabel)).setText((CharSequence) "平均油耗");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvTotalLabel)).setText((CharSequence) "总共油耗");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvSummary)).setText((CharSequence) (alljyl + "L"));
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv1)).setText((CharSequence) (endmodel.getJyl() + "L"));
				TextView averageView = (TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv2);
				// the last refuel is left out of the consumption per 100 km
				String average = String.format("%.2f", (alljyl - endmodel.getJyl()) / allkilometre * 100.0D);
				averageView.setText((CharSequence) (average + "L/百公里"));
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv3)).setText((CharSequence) (alljyl + "L"));
			} else if (extraType == 3) {
				this.adapter.setType(3);
				((QMUITopBarLayout) this.findCachedView(com.zenreria.zdzq.R.id.topBar)).setTitle("公里数统计");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvCategory)).setText((CharSequence) "公里数");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvRecentLabel)).setText((CharSequence) "最近公里数");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvAverageLabel)).setText((CharSequence) "平均公里");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvTotalLabel)).setText((CharSequence) "总共公里");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvSummary)).setText((CharSequence) (allkilometre + "km"));
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv1)).setText((CharSequence) (endmodel.getKilometre() + "km"));
				TextView averageView = (TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv2);
				// Example: 900 km over 30 days shows "30.00km/天".
				String average = String.format("%.2f", allkilometre / days);
				averageView.setText((CharSequence) (average + "km/天"));
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv3)).setText((CharSequence) (allkilometre + "km"));
			} else if (extraType == 4) {
				this.adapter.setType(4);
				((QMUITopBarLayout) this.findCachedView(com.zenreria.zdzq.R.id.topBar)).setTitle("油价记录");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvCategory)).setText((CharSequence) "油价");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvRecentLabel)).setText((CharSequence) "最近油价");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvAverageLabel)).setText((CharSequence) "平均油价");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvTotalLabel)).setText((CharSequence) "最高油价");
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvSummary)).setText((CharSequence) (endmodel.getPrice() + "元/L"));
				((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv1)).setText((CharSequence) (endmodel.getPrice() + "元/L"));
				TextView priceView = (TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv2);
				String average = String.format("%.2f", averagePrice);
				priceView.setText((CharSequence) (average + "元/L"));
				priceView = (TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv3);
				String highest = String.format("%.2f", highestPrice);
				priceView.setText(highest + "元/L");
			}
		} else {
			this.adapter.setType(1);
			((QMUITopBarLayout) this.findCachedView(com.zenreria.zdzq.R.id.topBar)).setTitle("全部支出");
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvCategory)).setText((CharSequence) "支出");
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvRecentLabel)).setText((CharSequence) "最近支出");
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvAverageLabel)).setText((CharSequence) "平均支出");
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvTotalLabel)).setText((CharSequence) "总共支出");
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tvSummary)).setText((CharSequence) (allsum + "元"));
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv1)).setText((CharSequence) (endmodel.getSummoney() + "元"));
			TextView averageView = (TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv2);
			// The first record's amount is taken out before dividing by days. Example: sums of
			// 500, a first fill of 200 and 10 days give 30.00 per day.
			String average = String.format("%.2f", (allsum - startmodel.getSummoney()) / days);
			averageView.setText((CharSequence) (average + "元/天"));
			((TextView) this.findCachedView(com.zenreria.zdzq.R.id.tv3)).setText((CharSequence) (allsum + "元"));
		}

		// Every record goes to the list whatever the type. An empty id array means no id filter.
		List alldata = LitePal.findAll(JyjlModel.class, new long[0]);
		RecyclerView recyclerView = (RecyclerView) this.findCachedView(com.zenreria.zdzq.R.id.rv);
		recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
		recyclerView.setAdapter(this.adapter);
		// The list is set after the adapter is attached, so the rows render with the type chosen
		// above.
		this.adapter.setList(alldata);
		this.showBannerAds((ViewGroup) this.findViewById(com.ucdbe.lboftqwilt.pdnli.R.id.bannerView),
				(ViewGroup) this.findViewById(com.ucdbe.lboftqwilt.pdnli.R.id.bannerView2));
	}

	/**
	 * Same memoizing lookup as in AddActivity: findViewById runs once per id unless the stored
	 * result is null.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View view = (View) this.viewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}

	/**
	 * Type starts at -1 here and adapter type at 0; both are replaced in initView.
	 */
	public DetailsActivity() {
		this.adapter = new JyAdapter(0);
		this.type = -1;
	}

	public static final class Companion {
		public final void start(Context context, int type) {
			// A null context is ignored. Otherwise Anko starts DetailsActivity with the "type"
			// extra that initView reads.
			if (context != null) {
				org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, DetailsActivity.class,
						new Pair[] { TuplesKt.to("type", Integer.valueOf(type)) });
			}

		}

		/**
		 * Private, so the static Companion field is the only instance.
		 */
		private Companion() {
		}
	}
}
