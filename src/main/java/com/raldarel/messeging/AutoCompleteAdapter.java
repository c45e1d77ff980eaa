/*
 * Turns a list of OneComment items into one-text-line rows. The adapter keeps its own items list
 * next to the ArrayAdapter's. getCount and getItem read only that list, and add fills both. For
 * each position, getView builds the row from the item's jenis, sender and pesan.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raldarel.potachat.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<OneComment>{
	/**
	 * This list alone decides the count and the items, so an item counts only if it went in
	 * through add below.
	 */
	private List<OneComment> items = new ArrayList<OneComment>();
    private TextView namanotif;

    @Override
    public void  add(OneComment object) {
        // Appending here first means getCount already includes the new item when super.add updates
        // the list through the superclass.
        items.add(object);
        super.add(object);
    }

    public AutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so every row starts from
        // the layout's defaults.
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OneComment coment = getItem(position);
        
        View row = vi.inflate(R.layout.list_item_notification, parent, false);
        namanotif = (TextView) row.findViewById(R.id.title);
        
        // coment.jenis must be non-null. For any value other than "pesan", the title keeps the
        // text from the layout.
        if (coment.jenis.equals("pesan")) {
        	namanotif.setText("Message from "+coment.sender+"\n"+coment.pesan);
        }
        
        return row;
    }
}
