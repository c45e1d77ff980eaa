package com.raldarel.listing;

import android.content.Context;

import java.util.List;

/**
 * The Regiat report list: the Door to Door list's rows (AdapterBhabinDDS), with the Regiat photos
 * from /bhabin/Regiat/ cached in Potachat/.Bhabin/.Regiat.
 */
public class AdapterBhabinRegiat extends AdapterBhabinDDS{

	public AdapterBhabinRegiat(Context context, int resourceId, List<RowBhabinReg> items) {
		super(context, resourceId, items, "Potachat/.Bhabin/.Regiat", "/bhabin/Regiat/");
	}
}
