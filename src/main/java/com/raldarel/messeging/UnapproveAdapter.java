/*
 * Shows pending notifications from OneComment items, chosen by jenis. For "pesan" rows it shows
 * the sender and the message. For "UNAPPROVE" rows it looks up the sender with
 * FriendController.getUnFriendInfo and shows their picture, name, pin, the request time and a
 * friend-request line. Items live in a private list filled by add, and each getView call inflates
 * a new row.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.potachat.R;
import com.raldarel.tools.FriendController;
import com.raldarel.types.FriendInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UnapproveAdapter extends ArrayAdapter<OneComment> {

    private TextView         namanotif, pin, ketnotif;
    private ImageLoader      loader;

    private CheckBox         cb1;
    private ImageView        img;
    private List<OneComment> items = new ArrayList<OneComment>();

    public UnapproveAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void add(OneComment object) {
        items.add(object);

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

        View row = vi.inflate(R.layout.list_item_unapprove, parent, false);
        namanotif = (TextView)row.findViewById(R.id.titleunapprove);
        pin = (TextView)row.findViewById(R.id.titleunapprove1);
        ketnotif = (TextView)row.findViewById(R.id.titleunapprove2);
        img = (ImageView)row.findViewById(R.id.ivunapprove);
        cb1 = (CheckBox)row.findViewById(R.id.cbunapprove);
        Bitmap d = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);

        // "pesan" rows are handled here, so the branch below only ever receives "UNAPPROVE" rows.
        if (coment.jenis.equals("pesan")) {
            namanotif.setText("Message from " + coment.sender + "\n" + coment.pesan);
        }
        else if (coment.jenis.equals("pesan") || coment.jenis.equals("UNAPPROVE")) {
            // A new loader is created for each row and caches pictures in Potachat/.Pp.
            loader = new ImageLoader(getContext(), "Potachat/.Pp");
            FriendInfo unf = FriendController.getUnFriendInfo(coment.sender);

            String currentDateandTime1 = "";
            // With no matching record, the row keeps the layout's default texts and image.
            if (unf != null) {
                SimpleDateFormat sdff = new SimpleDateFormat("d MMM, H:mm");
                try {
                    // Reformats the stored time, so a time part of 09:05:00 appears as 9:05 after
                    // the day and the short month name. If parsing fails, the exception is caught
                    // below and the date text stays empty.
                    currentDateandTime1 = sdff.format(strtodate(coment.time));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String url_profil = unf.url_profil;
                loader.DisplayImage(unf.img_profil, img, d, null, "");
                namanotif.setText(unf.firstname + " " + unf.lastname);
                // Shows the pin and the formatted time on two lines.
                pin.setText(unf.pin + "\n" + currentDateandTime1);
                ketnotif.setText("You have new friend request from " + unf.firstname + " " + unf.lastname);
            }
        }
        return row;
    }

    private Date strtodate(String tgl) throws ParseException {

        Date date = null;

        // Expects the yyyy-MM-dd HH:mm:ss layout and uses the device's default locale and time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = format.parse(tgl);
        } catch (android.net.ParseException e) {
            e.printStackTrace();
        }

        return date;
    }
}
