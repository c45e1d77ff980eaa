/*
 * Builds the rows of a settings list from OneComment items. Each row shows the setting's name, and
 * the Vibrate row also shows a checkbox. Toggling the checkbox writes "1" or "0" under "vibrate"
 * through LocalStorageHandler. add creates that storage handle, and the checkbox listener uses it
 * later, so the listener only works after at least one add.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarel.potachat.R;
import com.raldarel.tools.LocalStorageHandler;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends ArrayAdapter<OneComment> {

    private TextView            namasetting;
    private CheckBox            cb1;
    private ImageView           iv;
    private RelativeLayout      wrapper;
    private int                 index;
    private Bitmap              imgprof;
    private String              usern;
    private LocalStorageHandler localstorage;

    /**
     * Backing list for getCount and getItem, filled only by add.
     */
    private List<OneComment>    items = new ArrayList<OneComment>();

    public SettingAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void add(OneComment object) {
        items.add(object);

        // Recreated on each add; the latest instance is the one every checkbox listener uses.
        localstorage = new LocalStorageHandler(getContext());

        super.add(object);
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
        LayoutInflater vi = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        OneComment coment = getItem(position);

        View row = vi.inflate(R.layout.list_item_setting, parent, false);
        namasetting = (TextView)row.findViewById(R.id.title);
        cb1 = (CheckBox)row.findViewById(R.id.checkBox1);
        iv = (ImageView)row.findViewById(R.id.imageView1);

        // usern is a shared field that every getView call overwrites. The listener reads it at
        // click time, so it uses the value from the most recent getView call.
        usern = coment.usern;
        // Icons are matched by exact, case-sensitive name, and names with no match keep the
        // layout's image.
        if (coment.namasetting.equals("Tone")) {
            iv.setImageResource(R.drawable.tone_set);
        }
        else if (coment.namasetting.equals("Vibrate")) {
            iv.setImageResource(R.drawable.vibrate_set);
        }
        else if (coment.namasetting.equals("Wallpaper")) {
            iv.setImageResource(R.drawable.wallpaper_set);
        }
        else if (coment.namasetting.equals("Profile")) {
            iv.setImageResource(R.drawable.profile_set);
        }
        else if (coment.namasetting.equals("Blocking")) {
            iv.setImageResource(R.drawable.blocking_set);
        }
        else if (coment.namasetting.equals("Change Password")) {
            iv.setImageResource(R.drawable.password_set);
        }
        else if (coment.namasetting.equals("Feed Back")) {
            iv.setImageResource(R.drawable.feedback_set);
        }
        // Hides the icon on every row, even after one was chosen above.
        iv.setVisibility(View.GONE);

        namasetting.setText(coment.namasetting);

        // Only the Vibrate row is made visible here; other rows keep the checkbox visibility set
        // in the layout.
        if (coment.namasetting.equals("Vibrate"))
            cb1.setVisibility(View.VISIBLE);

        // Any value other than "1" leaves the checkbox in its default state.
        if (coment.vibrate.equals("1"))
            cb1.setChecked(true);

        // The listener is attached after setChecked, so setting the initial state does not write
        // to storage.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    localstorage.updateSetting(usern, "vibrate", "1");
                else
                    localstorage.updateSetting(usern, "vibrate", "0");
            }
        });

        return row;

    }
}
