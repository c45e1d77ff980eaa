/*
 * Adapter for user search results. Each row shows a name, a profile picture loaded from the "/pp/"
 * base, and an add-friend button that is hidden for users who are already friends. Rows are
 * recycled through a ViewHolder stored in each view's tag. Tapping the button posts an
 * addNewFriend request on a background thread and shows a confirmation toast at once.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.listing.RowComplete;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.FriendController;
import com.raldarel.types.FriendInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ValueAdapter extends ArrayAdapter<RowComplete> {

    private LayoutInflater     mInflater;
    private List<RowComplete>  items;
    private List<RowComplete>  itemsFilter;
    private ImageLoaderNomask  imagenoloader;
    private Koneksi            koneksi;
    ISocketOperator            socketOperator;

    public ValueAdapter(Context context, List<RowComplete> items) {

        super(context, R.layout.listitem_autocomplete, items);

        this.items = items;

        // Keeps a private copy, so later changes to the caller's list do not change what getCount
        // and getView read. The superclass still refers to the list it was given.
        this.items = new ArrayList<RowComplete>();

        this.items.addAll(items);

        imagenoloader = new ImageLoaderNomask(getContext(), "Potachat/.Pp");
        koneksi = new Koneksi("/pp/");

    }

    /**
     * Caches the row's child views, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView  nama;
        ImageView image;
        Button    baddfriend;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        Log.v("ConvertView", String.valueOf(position));

        ViewHolder holder;

        final RowComplete rowcomplete = items.get(position);

        if (v == null) {

            // With a null parent, layout parameters on the layout's root element are not applied.
            v = LayoutInflater.from(this.getContext()).inflate(R.layout.listitem_autocomplete, null);

            holder = new ViewHolder();

            holder.nama = (TextView)v.findViewById(R.id.textView1);

            holder.image = (ImageView)v.findViewById(R.id.imageView1);
            holder.baddfriend = (Button)v.findViewById(R.id.baddfriend);

            v.setTag(holder);

        }
        else {
            holder = (ViewHolder)v.getTag();
        }
        holder = (ViewHolder)v.getTag();

        // the add button is hidden for users who are already friends
        FriendInfo fc = FriendController.getFriendInfo(rowcomplete.getUserName());

        // Both visibilities are set on purpose, because a recycled row may still show the previous
        // user's state.
        if (fc != null)
            holder.baddfriend.setVisibility(View.GONE);
        else
            holder.baddfriend.setVisibility(View.VISIBLE);

        String strurl = koneksi.getUrl();

        holder.nama.setText(rowcomplete.getNama());

        if (!rowcomplete.getProfil().isEmpty())
            imagenoloader.DisplayImage(strurl + rowcomplete.getProfil(), holder.image);
        else {
            // Clears the picture so a recycled row does not keep the previous user's image.
            imagenoloader.DisplayImage(null, holder.image);
            holder.image.setImageDrawable(null);
        }

        // The listener is replaced on each bind and captures this position's row, so a recycled
        // button adds the right user.
        holder.baddfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                addNewFriend(rowcomplete.getUserName());
            }
        });

        return v;
    }

    private void addNewFriend(final String uname) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String friend = String.valueOf(uname);
                try {
                    // Encodes the name as UTF-8 for the form body, so "a b" becomes "a+b". If
                    // encoding fails, the raw name is sent.
                    friend = URLEncoder.encode(friend, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The username and password use the one-argument URLEncoder.encode, which relies
                // on the platform default charset.
                String params = "username=" + URLEncoder.encode(PotachatService.USERNAME) + "&password=" + URLEncoder.encode(PotachatService.PASSWORD)
                                + "&action=addNewFriend&friendUserName=" + friend + "&";
                HttpClient client = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://chat-app.example/app/index.php");

                try {
                    StringEntity entity = new StringEntity(params);
                    entity.setContentType("application/x-www-form-urlencoded");
                    httppost.setEntity(entity);
                    // The request runs off the UI thread, and the response body is not read.
                    // Failures are only printed.
                    HttpResponse response = client.execute(httppost);
                    response.getEntity();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        thread.start();

        // The toast is shown as soon as the thread starts, before the request finishes and
        // whatever its outcome.
        Toast.makeText(getContext(), R.string.request_sent, Toast.LENGTH_SHORT).show();
    }
}
