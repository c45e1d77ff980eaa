/*
 * Renders a comment feed from OneComment items and picks a layout from each item's tipepesan: a
 * sticker; a sticker with text or with an audio clip; a photo or map upload; or plain text for any
 * other value. getCount and getItem read only the private list filled in add. add also builds the
 * two image loaders that getView uses. Each getView call inflates a new row and stores its child
 * views in shared fields before filling them. Sticker paths point into the app's assets and are
 * either decoded as bitmaps or played as GIF animations.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.potachat.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RadioCommentAdapter extends ArrayAdapter<OneComment> {

    private TextView            texttime,
            textStatus;
    private TextView            txtnama,
            countryName;
    private ImageView           people, emoticon,
            ivplay;
    private ImageView           ivmaya;
    private RelativeLayout      wrapper;
    private ImageLoader         imageLoader;
    private Koneksi             url;
    private String              strurl;
    private String              path;
    private Bitmap              imgphoto, imgprof;
    private File                pfile;
    private int                 index;
    private String              namafile;
    private String              saring1;
    private ImageLoaderNomask   imageloadernomask;
    private String              urlemo;

    /**
     * Backing list for getCount and getItem. Only add fills it, alongside the superclass's own
     * list through super.add.
     */
    private List<OneComment>    items = new ArrayList<OneComment>();

    public RadioCommentAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public void add(OneComment object) {
        items.add(object);

        // Both loaders are rebuilt on every add and replace the earlier instances; they share the
        // Potachat/.Pp cache folder. They stay null until the first add, which is also when
        // getCount first becomes nonzero, so getView always finds them set.
        imageLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.Pp");
        imageloadernomask = new ImageLoaderNomask(getContext().getApplicationContext(), "Potachat/.Pp");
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
        ImageModeling image = new ImageModeling();
        namafile = "";
        // Fallback profile bitmap, passed as the placeholder to imageLoader.DisplayImage in every
        // branch below.
        Bitmap d = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);

        if (coment.tipepesan.equals("emocomment"))
        {
            {
                // convertView is not reused; each call inflates a new row, so no state from an
                // earlier row leaks in.
                convertView = vi.inflate(R.layout.listitem_radio_comment, parent, false);
                people = (ImageView)convertView.findViewById(R.id.imageprofil_pb);
                emoticon = (ImageView)convertView.findViewById(R.id.iv_imgpb);
                textStatus = (TextView)convertView.findViewById(R.id.tv1_pb);
                txtnama = (TextView)convertView.findViewById(R.id.tvnama_pb);
                texttime = (TextView)convertView.findViewById(R.id.tv2_pb);
                emoticon.setVisibility(View.VISIBLE);
                // For this type, comment holds an asset path to the sticker image.
                urlemo = coment.comment;

                // premium stickers are shown as animated GIFs
                if (urlemo.indexOf("premium_png/") >= 0) {
                    // Every ".png" is replaced first and then every "_png", so "premium_png/x.png"
                    // becomes "premium_png/x.gif" and then "premium_gif/x.gif".
                    urlemo = urlemo.replace(".png", ".gif");
                    urlemo = urlemo.replace("_png", "_gif");
                    loadGifIntoImageView(emoticon, urlemo, getContext());
                }
                else {

                    // getImage returns null when the asset cannot be opened, which leaves the view
                    // with no bitmap.
                    Bitmap bmemo = getImage(urlemo);

                    emoticon.setImageBitmap(bmemo);
                }

                // The profile picture at coment.url is requested through both loaders into the
                // same view; the later call also supplies the placeholder d.
                imageloadernomask.DisplayImage(coment.url, people);
                // Layout params are in pixels, and they are set before the row is laid out so the
                // picture is drawn at 55 by 55.
                people.getLayoutParams().height = 55;
                people.getLayoutParams().width = 55;

                imageLoader.DisplayImage(coment.url, people, d, null, "");
                // Raises the picture above overlapping siblings in the row.
                people.bringToFront();

                txtnama.setText(coment.nama);
                txtnama.setTypeface(null, Typeface.BOLD);

                textStatus.setVisibility(View.GONE);

                if (coment.time.length() > 0) {
                    // Keeps everything from index 11 on, so a value laid out as yyyy-MM-dd
                    // HH:mm:ss shows only HH:mm:ss. A non-empty time must therefore have at least
                    // 11 characters.
                    texttime.setText(coment.time.substring(11));
                }

            }
        }
        else if (coment.tipepesan.equals("sayitcomment")
            || coment.tipepesan.equals("audioupsayitcomment"))
        {
            {
                convertView = vi.inflate(R.layout.listitem_discuss_sayit_commentradio, parent, false);
                people = (ImageView)convertView.findViewById(R.id.ImageView1);
                emoticon = (ImageView)convertView.findViewById(R.id.ivsayitcustom);
                ivmaya = (ImageView)convertView.findViewById(R.id.ivmaya);
                textStatus = (TextView)convertView.findViewById(R.id.tvsayitcustom);
                txtnama = (TextView)convertView.findViewById(R.id.textView1);
                texttime = (TextView)convertView.findViewById(R.id.TextView01);

                // the comment holds the sticker path and the text, separated by "<*^#>"
                urlemo = coment.comment;
                int indeksemo = urlemo.indexOf("<*^#>");
                // The separator is 5 characters long, so saring1 is the text after the first
                // separator. If no separator is found, indexOf gives -1 and saring1 starts at
                // index 4.
                saring1 = urlemo.substring(indeksemo + 5);
                // StringTokenizer treats each of the characters < * ^ # > as a delimiter on its
                // own and skips empty tokens, so "a.png<*^#>hi" yields "a.png" and then "hi".
                StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
                imageloadernomask.DisplayImage(coment.url, people);
                people.getLayoutParams().height = 55;
                people.getLayoutParams().width = 55;
                // Counts tokens so that only the first one is treated as the sticker path.
                int stat = 0;
                while (st.hasMoreTokens()) {
                    String text = st.nextToken();
                    stat = stat + 1;
                    if (stat == 1) {
                        // Premium Sticker GIF Support
                        if (text.indexOf("premium_png/") >= 0) {
                            text = text.replace(".png", ".gif");
                            text = text.replace("_png", "_gif");
                            loadGifIntoImageView(emoticon, text, getContext());
                        }
                        else {

                            Bitmap bmemo = getImage(text);

                            emoticon.setImageBitmap(bmemo);
                        }
                    }
                    else {
                        if (coment.tipepesan.equals("audioupsayitcomment")) {
                            String strurl = new Koneksi("/upload/audio/").getUrl();
                            // Keeps only the file name after the last slash, so "dir/clip" becomes
                            // "clip", and appends it to the upload/audio URL.
                            int j = text.lastIndexOf("/");
                            text = text.substring(j + 1);
                            ImageLoader audioLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.downloadaudio");
                            // The clip is fetched through a loader with its own cache folder, uses
                            // coment.bm as the placeholder and shows in ivmaya.
                            audioLoader.DisplayImage(strurl + text, ivmaya, coment.bm, null, "downloadvideo");
                            textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone, 0, 0, 0);
                        }
                        else
                            textStatus.setText(text);
                    }

                }

                // For text comments, saring1 overwrites whatever the token loop put last into
                // textStatus. Audio comments keep only the microphone icon.
                if (!coment.tipepesan.equals("audioupsayitcomment"))
                    textStatus.setText(saring1);

                people.getLayoutParams().height = 55;
                people.getLayoutParams().width = 55;

                imageLoader.DisplayImage(coment.url, people, d, null, "");
                people.bringToFront();

                txtnama.setText(coment.nama);
                txtnama.setTypeface(null, Typeface.BOLD);
                if (coment.time.length() > 0) {
                    texttime.setText(coment.time.substring(11));
                }

            }
        }
        else if (coment.tipepesan.equals("photoupcomment") ||
                 coment.tipepesan.equals("mapupcomment")) {

            convertView = vi.inflate(R.layout.listitem_raldarel_comment, parent, false);
            people = (ImageView)convertView.findViewById(R.id.imageprofil_pb);
            emoticon = (ImageView)convertView.findViewById(R.id.iv_imgpb);
            textStatus = (TextView)convertView.findViewById(R.id.tv1_pb);
            txtnama = (TextView)convertView.findViewById(R.id.tvnama_pb);
            texttime = (TextView)convertView.findViewById(R.id.tv2_pb);
            emoticon.setVisibility(View.VISIBLE);

            people.getLayoutParams().height = 55;
            people.getLayoutParams().width = 55;

            imageLoader.DisplayImage(coment.url, people, d, null, "");
            people.bringToFront();

            txtnama.setText(coment.nama);
            txtnama.setTypeface(null, Typeface.BOLD);

            textStatus.setVisibility(View.GONE);

            // Prefix for downloading an upload when comment is not an existing local path.
            String strurl = new Koneksi("/upload/").getUrl();

            // a local file is shown directly, otherwise it is downloaded
            if (new File(coment.comment).exists()) {
                imgphoto = null;
                imgphoto = (BitmapFactory.decodeFile(coment.comment));
                emoticon.setImageBitmap(imgphoto);
            }
            else {

                ImageLoader downloadLoader = new ImageLoader(getContext().getApplicationContext(), "Potachat/.download");
                downloadLoader.DisplayImage(strurl + coment.comment, emoticon, coment.bm, null, "download");
            }
            if (coment.time.length() > 0) {
                texttime.setText(coment.time.substring(11));
            }

        }
        else {

            convertView = vi.inflate(R.layout.listitem_radio_comment, parent, false);
            people = (ImageView)convertView.findViewById(R.id.imageprofil_pb);
            emoticon = (ImageView)convertView.findViewById(R.id.iv_imgpb);
            textStatus = (TextView)convertView.findViewById(R.id.tv1_pb);
            txtnama = (TextView)convertView.findViewById(R.id.tvnama_pb);
            texttime = (TextView)convertView.findViewById(R.id.tv2_pb);
            // Plain text rows hide the sticker view and show the comment text instead.
            emoticon.setVisibility(View.GONE);
            textStatus.setVisibility(View.VISIBLE);

            String strurl = coment.url;
            String strstatus = coment.comment;

            people.getLayoutParams().height = 55;
            people.getLayoutParams().width = 55;
            imageLoader.DisplayImage(coment.url, people, d, null, "");
            people.bringToFront();

            txtnama.setText(coment.nama);
            txtnama.setTypeface(null, Typeface.BOLD);
            textStatus.setText(coment.comment);
            if (coment.time.length() > 0) {
                texttime.setText(coment.time.substring(11));
            }
        }
        return convertView;
    }

    public Bitmap decodeToBitmap(byte[] decodedByte) {

        // Decodes the whole array; the array must not be null, because its length is read.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    private Bitmap getImage(String path) {

        AssetManager mngr = getContext().getAssets();

        InputStream in = null;
        // If the asset cannot be opened, the trace is printed and in stays null.
        try {
            in = mngr.open(path);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // BitmapFactory.decodeStream returns null for a null stream, so a missing asset gives a
        // null bitmap instead of an exception.
        Bitmap temp = BitmapFactory.decodeStream(in, null, null);
        // Closes the stream only after decoding, because decodeStream reads from it.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return temp;

    }

    /**
     * rawId is an asset path, not a resource id. It is opened from the assets and wrapped in a
     * GifAnimationDrawable.
     */
    protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context) {
        try {

            GifAnimationDrawable anim = new GifAnimationDrawable(context.getAssets().open(rawId));
            ivImage.setImageDrawable(anim);
            GifAnimationDrawable a = (GifAnimationDrawable)ivImage.getDrawable();

            // Calls setVisible with restart set to true on the drawable the view now holds. On
            // either exception the trace is printed and the view keeps its previous image.
            a.setVisible(true, true);
        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the file at the given path at full size and shows it. A file that cannot be decoded
     * gives a null bitmap, which clears the view.
     */
    private void setPic(ImageView imageView, String mCurrentPhotoPath) {
        File imgFile = new File(mCurrentPhotoPath);

        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
        imageView.setImageBitmap(bitmap);
    }
}
