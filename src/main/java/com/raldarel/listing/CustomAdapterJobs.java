package com.raldarel.listing;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldarel.potachat.R;

import java.util.ArrayList;

/**
 * The job list of Jobs: each job's title and description.
 */
public class CustomAdapterJobs extends ArrayAdapter<RowJobs> {

	public CustomAdapterJobs(Context context, int resource, ArrayList<RowJobs> items) {
		super(context, resource, items);
	}

	/**
	 * The caller puts each row into the list it gave this adapter and then adds it here too: a
	 * row already listed is not added again, so each job shows once.
	 */
	@Override
	public void add(RowJobs row) {
		if (getPosition(row) < 0) {
			super.add(row);
		}
	}

	/** Whether the text is a whole number (digits only), which is shown as rupiah. */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d+");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_jobsseeker, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvjobtitle);
			holder.desc = (TextView) convertView.findViewById(R.id.tvdescjobs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RowJobs row = getItem(position);
		holder.title.setText(row.getTitle());
		holder.desc.setText(Html.fromHtml(row.getDesc()));
		return convertView;
	}

	private static class ViewHolder {
		TextView title, desc;
	}
}
