/*
 * Builds the menu's views once in init: it inflates the main image, reads the styleable attributes
 * (defaults when a value or the whole AttributeSet is absent), loads the rotate animations and
 * interpolators, and makes a tap on the main image toggle on the rotated flag. addItems gives each
 * item a hidden view behind the main image and keeps the item in menuItems. openItems asks
 * gapDegreesProvider for one angle per item, in menuItems order, and animates each view out to its
 * point on the arc. closeItems animates them back and hides each view when its animation ends.
 * Items added while the menu is open stay hidden until the next open.
 */
package com.raldarel.potachat;

import java.util.ArrayList;
import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The app's menu widget: a main image in the bottom left corner. Tapping it fans the items out on
 * an arc, satelliteDistance away and spread over totalSpacingDegree (from straight up towards the
 * right), and tapping it again brings them back. Tapping an item tells the listener the item's id
 * (and brings the items back when closeOnClick). Attributes: the SatelliteMenu styleable.
 */
public class SatelliteMenu extends FrameLayout {

	/**
	 * Called with the tapped item's id, before the items are closed.
	 */
	public interface SateliteClickedListener {
		void eventOccured(int id);
	}

	private static final int DEFAULT_EXPAND_DURATION = 400;
	private static final float DEFAULT_TOTAL_SPACING_DEGREE = 90;
	/**
	 * Converted to pixels with the screen density in init when the satelliteDistance attribute is
	 * absent.
	 */
	private static final int DEFAULT_SATELLITE_DISTANCE_DP = 100;

	private ImageView imgMain;
	private final List<SatelliteMenuItem> menuItems = new ArrayList<SatelliteMenuItem>();
	private SateliteClickedListener itemClickedListener;
	private Animation mainRotateRight;
	private Animation mainRotateLeft;
	private Interpolator outInterpolator;
	private Interpolator inInterpolator;
	/**
	 * True while the items are out; the main image's tap runs closeItems when true, openItems when
	 * false.
	 */
	private boolean rotated = false;
	private int expandDuration;
	private boolean closeItemsOnClick;
	private float totalSpacingDegree;
	private int satelliteDistance;

	/** Spreads the items evenly over the arc; one item sits in its middle. */
	private final IDegreeProvider gapDegreesProvider = new IDegreeProvider() {
		public float[] getDegrees(int count, float degrees) {
			float[] result = new float[count];
			for (int i = 0; i < count; i++) {
				// For 3 items over 90 degrees this gives 0, 45 and 90; for 2 items 0 and 90; for 1
				// item 45; for 0 items an empty array.
				result[i] = count == 1 ? degrees / 2 : degrees * i / (count - 1);
			}
			return result;
		}
	};

	public SatelliteMenu(Context context) {
		super(context);
		init(context, null, 0);
	}

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public SatelliteMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		LayoutInflater.from(context).inflate(R.layout.sat_main, this, true);
		imgMain = (ImageView) findViewById(R.id.sat_main);
		setClipChildren(false);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SatelliteMenu, defStyle, 0);
		totalSpacingDegree = a.getFloat(R.styleable.SatelliteMenu_totalSpacingDegree, DEFAULT_TOTAL_SPACING_DEGREE);
		satelliteDistance = a.getDimensionPixelSize(R.styleable.SatelliteMenu_satelliteDistance,
				(int) (DEFAULT_SATELLITE_DISTANCE_DP * getResources().getDisplayMetrics().density));
		expandDuration = a.getInt(R.styleable.SatelliteMenu_expandDuration, DEFAULT_EXPAND_DURATION);
		closeItemsOnClick = a.getBoolean(R.styleable.SatelliteMenu_closeOnClick, true);
		Drawable mainImage = a.getDrawable(R.styleable.SatelliteMenu_mainImage);
		if (mainImage != null) {
			imgMain.setImageDrawable(mainImage);
		}
		// The values are already copied into fields, so the TypedArray can go back to the system
		// here.
		a.recycle();

		mainRotateRight = AnimationUtils.loadAnimation(context, R.anim.sat_main_rotate_right);
		mainRotateLeft = AnimationUtils.loadAnimation(context, R.anim.sat_main_rotate_left);
		outInterpolator = AnimationUtils.loadInterpolator(context, R.anim.sat_item_overshoot_interpolator);
		inInterpolator = AnimationUtils.loadInterpolator(context, R.anim.sat_item_anticipate_interpolator);

		imgMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (rotated) {
					closeItems();
				} else {
					openItems();
				}
			}
		});
	}

	public void setMainImage(Drawable drawable) {
		imgMain.setImageDrawable(drawable);
	}

	public void setTotalSpacingDegree(float totalSpacingDegree) {
		this.totalSpacingDegree = totalSpacingDegree;
	}

	public void setOnItemClickedListener(SateliteClickedListener itemClickedListener) {
		this.itemClickedListener = itemClickedListener;
	}

	/** Adds the items, folded behind the main image until it is tapped. */
	public void addItems(List<SatelliteMenuItem> items) {
		for (final SatelliteMenuItem item : items) {
			ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.sat_item_cr, this, false);
			view.setImageResource(item.drawable);
			// Hidden until openItems makes it visible, so a closed menu shows only the main image.
			view.setVisibility(View.GONE);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.sat_item_anim_click));
					if (itemClickedListener != null) {
						itemClickedListener.eventOccured(item.id);
					}
					if (closeItemsOnClick) {
						closeItems();
					}
				}
			});
			item.view = view;
			menuItems.add(item);
			// behind the main image, which stays on top
			addView(view, getChildCount() - 1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.LEFT));
		}
	}

	private void openItems() {
		rotated = true;
		imgMain.startAnimation(mainRotateRight);
		// Recomputed on each open, so items added or a spacing set since the last open are used.
		float[] degrees = gapDegreesProvider.getDegrees(menuItems.size(), totalSpacingDegree);
		for (int i = 0; i < menuItems.size(); i++) {
			double radians = Math.toRadians(degrees[i]);
			View view = menuItems.get(i).view;
			// Stops a close still running, so the item does not keep moving towards the main
			// image.
			view.animate().cancel();
			view.setVisibility(View.VISIBLE);
			// 0 degrees lies straight up and angles grow to the right: with distance 100, 0 gives
			// (0, -100), 90 gives (100, 0), 45 gives about (70.7, -70.7); negative Y is up.
			// setListener(null) drops the hiding listener that closeItems left, which would
			// otherwise hide the item when this animation ends.
			view.animate().translationX((float) (satelliteDistance * Math.sin(radians)))
					.translationY((float) (-satelliteDistance * Math.cos(radians))).setDuration(expandDuration)
					.setInterpolator(outInterpolator).setListener(null);
		}
	}

	private void closeItems() {
		rotated = false;
		imgMain.startAnimation(mainRotateLeft);
		for (SatelliteMenuItem item : menuItems) {
			final View view = item.view;
			view.animate().cancel();
			// Back to translation 0, which puts the item behind the main image again.
			view.animate().translationX(0).translationY(0).setDuration(expandDuration).setInterpolator(inInterpolator)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// Hidden only once the return is over, so the item stays visible while
							// it moves in.
							view.setVisibility(View.GONE);
						}
					});
		}
	}
}
