/*
 * Shows a list of background images, each with a radio button, and tracks which one is chosen.
 * Items come from the OneComment(int, String) constructor, and their background field holds a
 * drawable resource id. setSelectedIndex only stores the position. The radio buttons change only
 * when getView runs again, so the caller must refresh the list after calling it.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.raldarel.potachat.R;

import java.util.ArrayList;
import java.util.List;

public class BackgroundAdapter extends ArrayAdapter<OneComment>{
	private List<OneComment> items = new ArrayList<OneComment>();
	private ImageView bg;
	private RadioButton radiobg;
	private RelativeLayout wrapper;
	/**
	 * Starts at 0, so the first row shows as checked until setSelectedIndex is called. A value
	 * outside 0..getCount()-1 leaves every row unchecked.
	 */
	private int selectedIndex = 0;

    @Override
    public void  add(OneComment object) {
        items.add(object);
        super.add(object);
    }

    public BackgroundAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
    
    /**
     * There is no bounds check and no redraw here. The new index shows only on rows built after
     * this call.
     */
    public void setSelectedIndex(int ind){
    	selectedIndex = ind;
    }
    public int getSelectedIndex(){
    	return selectedIndex;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public OneComment getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OneComment coment = getItem(position);
        
        View row = vi.inflate(R.layout.list_item_wallpapper, parent, false);
        bg = (ImageView) row.findViewById(R.id.icon);
        radiobg = (RadioButton) row.findViewById(R.id.checkBox1);
        
        
        int background = coment.background;
        // The int is used directly as a resource id. An item whose background was never set passes
        // 0.
        bg.setImageResource(coment.background);
        // Only the row whose position equals selectedIndex is checked. For example, with
        // selectedIndex 2 and four rows, row 2 is checked and rows 0, 1 and 3 are not.
        if (selectedIndex == position){
        	radiobg.setChecked(true);
        }else{
        	radiobg.setChecked(false);
        }
        return row;
    }
}
