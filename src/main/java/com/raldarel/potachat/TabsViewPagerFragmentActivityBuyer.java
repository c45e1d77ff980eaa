package com.raldarel.potachat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

/**
 * The payment methods: credit card, internet banking and Mandiri ClickPay tabs in a ViewPager
 * under a row of tab indicators. Each tab goes on to the auctions (BuyerProduct) with its method.
 */
public class TabsViewPagerFragmentActivityBuyer extends FragmentActivity {

	/** Each tab: its fragment class and its indicator layout. */
	private static final Class<?>[] TABS = { TabCc.class, TabIB.class, TabMP.class };
	private static final int[] INDICATORS = { R.layout.bg_cc, R.layout.bg_ib, R.layout.bg_mp };

	private TabHost mTabHost;
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout_buyer);

		mViewPager = (ViewPager) findViewById(R.id.tabviewpager);
		// the tabs find their views in this activity, so all of them stay in the pager
		mViewPager.setOffscreenPageLimit(TABS.length);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(TabsViewPagerFragmentActivityBuyer.this, TABS[position].getName());
			}

			@Override
			public int getCount() {
				return TABS.length;
			}
		});

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		for (int i = 0; i < TABS.length; i++) {
			View indicator = LayoutInflater.from(this).inflate(INDICATORS[i], mTabHost.getTabWidget(), false);
			mTabHost.addTab(mTabHost.newTabSpec(TABS[i].getSimpleName()).setIndicator(indicator)
					.setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String tag) {
							return new View(TabsViewPagerFragmentActivityBuyer.this);
						}
					}));
		}
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				mViewPager.setCurrentItem(mTabHost.getCurrentTab());
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mTabHost.setCurrentTab(position);
			}
		});
	}
}
