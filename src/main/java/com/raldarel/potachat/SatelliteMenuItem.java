package com.raldarel.potachat;

import android.widget.ImageView;

/**
 * One item of a SatelliteMenu: the id its listener is told when the item is tapped, and the
 * drawable the item shows.
 */
public class SatelliteMenuItem {
	final int id;
	final int drawable;
	/** The item's view, made by SatelliteMenu.addItems. */
	ImageView view;

	public SatelliteMenuItem(int id, int drawable) {
		this.id = id;
		this.drawable = drawable;
	}
}
