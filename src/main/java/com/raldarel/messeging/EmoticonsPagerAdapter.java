package com.raldarel.messeging;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.raldarel.potachat.R;

import java.util.ArrayList;

/**
 * Pages of emoticons for the emoticon popups. inisial names the tab ("free", "commercial",
 * "premium" or "sayitphoto"). The "sayitphoto" tab is one page with the take-photo and
 * choose-photo buttons (btakephotosayit, bchoosephotosayit); the others split the asset paths
 * into grids of NO_OF_EMOTICONS_PER_PAGE.
 */
public class EmoticonsPagerAdapter extends PagerAdapter {

	private static final int NO_OF_EMOTICONS_PER_PAGE = 20;

	private FragmentActivity mActivity;
	private ArrayList<String> emoticons;
	private EmoticonsGridAdapter.KeyClickListener mListener;
	private String inisial;

	public EmoticonsPagerAdapter(FragmentActivity activity, ArrayList<String> emoticons,
			EmoticonsGridAdapter.KeyClickListener listener, String inisial) {
		this.mActivity = activity;
		this.emoticons = emoticons;
		this.mListener = listener;
		this.inisial = inisial;
	}

	@Override
	public int getCount() {
		if ("sayitphoto".equals(inisial)) {
			return 1;
		}
		return (emoticons.size() + NO_OF_EMOTICONS_PER_PAGE - 1) / NO_OF_EMOTICONS_PER_PAGE;
	}

	/**
	 * The page is added to the container here, so callers can find its views with
	 * pager.findViewById as soon as the pager has populated.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View layout;

		if ("sayitphoto".equals(inisial)) {
			layout = inflater.inflate(R.layout.sayitphotopilih, container, false);
		} else {
			layout = inflater.inflate(R.layout.emoticons_grid, container, false);
			GridView grid = (GridView) layout.findViewById(R.id.emoticons_grid);

			int start = position * NO_OF_EMOTICONS_PER_PAGE;
			int end = Math.min(start + NO_OF_EMOTICONS_PER_PAGE, emoticons.size());
			ArrayList<String> page = new ArrayList<String>(emoticons.subList(start, end));

			grid.setAdapter(new EmoticonsGridAdapter(mActivity, page, mListener));
		}

		container.addView(layout);
		return layout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
