package com.raldarel.potachat;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The payment methods: credit card, internet banking and Mandiri ClickPay tabs in a ViewPager
 * under a row of tab indicators. Each tab goes on to the auctions (BuyerProduct) with its method.
 */
public class TabsViewPagerFragmentActivityBuyer extends FragmentActivity {

	/** Each tab: its fragment class and its indicator layout. */
	private static final Class<?>[] TABS = { TabCc.class, TabIB.class, TabMP.class };
	private static final int[] INDICATORS = { R.layout.bg_cc, R.layout.bg_ib, R.layout.bg_mp };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout_buyer);
		TabsViewPagerFragmentActivity.setUpTabs(this, TABS, INDICATORS);
	}
}
