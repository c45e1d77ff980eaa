package com.raldarel.potachat;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

/**
 * The main screen: the tab fragments in a ViewPager under a row of tab indicators, and a
 * navigation drawer that opens the screens no tab starts.
 */
public class TabsViewPagerFragmentActivity extends FragmentActivity {

	/** Each tab: its fragment class and its indicator layout. */
	private static final Class<?>[] TABS = { Tab1Fragment.class, Tab2Fragment.class, Tab3Fragment.class, Tab4Fragment.class,
			Tab5Fragment.class };
	private static final int[] INDICATORS = { R.layout.bg_obrol, R.layout.bg_addcon, R.layout.bg_group, R.layout.bg_broadcast,
			R.layout.bg_button };
	/** The screen each drawer entry opens, in the order of R.array.nav_drawer_items. */
	private static final Class<?>[] DRAWER_SCREENS = { MenuAuction.class, TabsViewPagerFragmentActivityBuyer.class, MenuIFoundYou.class };

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_viewpager_layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		setUpTabs(this, TABS, INDICATORS);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		final TypedArray icons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, R.id.title,
				getResources().getStringArray(R.array.nav_drawer_items)) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				((ImageView) row.findViewById(R.id.icon)).setImageDrawable(icons.getDrawable(position));
				return row;
			}
		});
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDrawerLayout.closeDrawer(mDrawerList);
				startActivity(new Intent(TabsViewPagerFragmentActivity.this, DRAWER_SCREENS[position]));
			}
		});
	}

	/**
	 * Puts each tab's fragment in the layout's ViewPager (tabviewpager) under a row of tab
	 * indicators (the TabHost), and keeps the two on the same tab.
	 */
	static void setUpTabs(final FragmentActivity activity, final Class<?>[] tabs, int[] indicators) {
		final ViewPager viewPager = (ViewPager) activity.findViewById(R.id.tabviewpager);
		// the tabs find their views in this activity, so all of them stay in the pager
		viewPager.setOffscreenPageLimit(tabs.length);
		viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return Fragment.instantiate(activity, tabs[position].getName());
			}

			@Override
			public int getCount() {
				return tabs.length;
			}
		});

		final TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
		tabHost.setup();
		for (int i = 0; i < tabs.length; i++) {
			View indicator = LayoutInflater.from(activity).inflate(indicators[i], tabHost.getTabWidget(), false);
			tabHost.addTab(tabHost.newTabSpec(tabs[i].getSimpleName()).setIndicator(indicator)
					.setContent(new TabHost.TabContentFactory() {
						public View createTabContent(String tag) {
							return new View(activity);
						}
					}));
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				viewPager.setCurrentItem(tabHost.getCurrentTab());
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tabHost.setCurrentTab(position);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
				mDrawerLayout.closeDrawer(GravityCompat.START);
			} else {
				mDrawerLayout.openDrawer(GravityCompat.START);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
