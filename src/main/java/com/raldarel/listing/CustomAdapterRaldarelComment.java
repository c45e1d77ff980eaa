/*
 * Renders each comment row of a list by its type: emoticon comments, emoticon-plus-text or audio
 * comments, photo or map comments, and plain text comments. getView picks a layout for the row's
 * type. It shows the profile picture from a file under the external Potachat/.Pp folder when one
 * exists with the file name from the profile URL, and otherwise hands the URL to an image loader.
 * Emoticons come from the app's assets, either as a bitmap through getImage or as an animated
 * drawable through loadGifIntoImageView. The fields namafile, index, path, urlemo, pfile and
 * imgprof are scratch state overwritten on each getView call, so within a branch the steps that
 * set and read them must stay in order.
 */
package com.raldarel.listing;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.messeging.GifAnimationDrawable;
import com.raldarel.potachat.R;
import com.raldarel.tools.LocalStorageHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.StringTokenizer;

public class CustomAdapterRaldarelComment extends ArrayAdapter<RowRaldarelComment> {
    Context context;
    private RowRaldarelComment[] rowItem = null;
    private Activity activity;
    /**
     * Loader used for audio and download previews; the audio and photo branches replace it with a
     * new instance, for their own folder, each time they use it.
     */
    public ImageLoader imageLoader=new ImageLoader(getContext(),"Potachat/.Pp");
    private  ImageLoaderNomask imageloadernomask = new ImageLoaderNomask(getContext(),"Potachat/.Raldarel");
    /**
     * Profile picture loader; each branch that falls back to the network replaces it with a fresh
     * instance for the same folder before using it.
     */
    public ImageLoaderNomask imageLoaderNomask=new ImageLoaderNomask(getContext(),"Potachat/.Pp");
    private LocalStorageHandler localstorage = new LocalStorageHandler(getContext());
    /**
     * namafile holds the profile file name taken from the row's profile URL; getView resets it to
     * empty first, so a row without a profile URL never reuses the previous row's name.
     */
    private String namafile,saring1;
    private File pfile;
    private String path, urlemo,strurl;
    private Bitmap imgprof,imgphoto;
    private Koneksi url;
    private int index;

    public CustomAdapterRaldarelComment(Context context, int resourceId,
                                List<RowRaldarelComment> items) {
        super(context, resourceId, items);
        this.context = context;
    }
    /**
     * Stores the array in the field only; getView reads its rows through getItem, from the list
     * passed to the constructor.
     */
    public void setFriendList(RowRaldarelComment[] rowItem) {
        this.rowItem = rowItem;
    }

    /**
     * Builds the view for the item at position by matching its type string, inflating the matching
     * layout and filling it; the inflated view is returned.
     */
    @SuppressWarnings({ "unused", "null" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomAdapterRaldarelComment.ViewHolder holder = null;
        // This local rowItem shadows the array field of the same name.
        RowRaldarelComment rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // each row is built for its own type and data
        convertView = null;
        if (convertView == null) {
            new ImageModeling();
            namafile="";
            // Types are matched by exact string; any type not listed here falls through to the
            // plain text branch at the end.
            if (rowItem.getTipe().equals("emocomment")){
                convertView = mInflater.inflate(R.layout.listitem_raldarel_comment,
                        null);
                holder = new ViewHolder();
                holder.people = (ImageView) convertView
                        .findViewById(R.id.imageprofil_pb);
                holder.emoticon=(ImageView)convertView.findViewById(R.id.iv_imgpb);
                holder.textStatus = (TextView) convertView.findViewById(R.id.tv1_pb);
                holder.txtnama = (TextView) convertView.findViewById(R.id.tvnama_pb);
                holder.texttime = (TextView) convertView.findViewById(R.id.tv2_pb);

                holder.emoticon.setVisibility(View.VISIBLE);
                // For this type the comment field holds the emoticon's asset path.
                urlemo=rowItem.getComentPb();
                // premium emoticons are stored as animated gifs
                if (urlemo.indexOf("premium_png/")>=0){
                    // The replacements run in this order: premium_png/smile.png becomes
                    // premium_png/smile.gif and then premium_gif/smile.gif.
                    urlemo = urlemo.replace(".png", ".gif");
                    urlemo = urlemo.replace("_png", "_gif");
                    loadGifIntoImageView(holder.emoticon, urlemo, getContext());
                }else{
                    // getImage returns null when the asset cannot be opened, which leaves the
                    // emoticon view empty.
                    Bitmap bmemo=getImage(urlemo);
                    holder.emoticon.setImageBitmap(bmemo);
                }

                // The file name is the text after the last slash, so a URL ending in /pp/u12.jpg
                // gives u12.jpg; with no slash lastIndexOf is -1 and the whole string is used.
                if (rowItem.getProfil() != null) {
                    index = rowItem.getProfil().lastIndexOf("/");
                    namafile = rowItem.getProfil().substring(index + 1);
                }
                path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+ namafile;
                pfile = new File(path);
                // The name check is needed because an empty name makes path the .Pp folder itself,
                // which exists but cannot be decoded as an image.
                if (pfile.exists() && !namafile.equals("")) {
                    imgprof = BitmapFactory.decodeFile(path);
                    holder.people.setImageBitmap(imgprof);
                } else {
                    // When no cached file is found, the loader fetches the profile URL and the
                    // avatar is fixed at 55 by 55 pixels.
                    imageLoaderNomask = new ImageLoaderNomask(getContext(),
                            "Potachat/.Pp");
                    imageLoaderNomask.DisplayImage(rowItem
                            .getProfil(), holder.people);
                    holder.people.getLayoutParams().height = 55;
                    holder.people.getLayoutParams().width = 55;
                }
                // bringToFront raises the avatar above its siblings in the row's z-order.
                holder.people.bringToFront();
                holder.txtnama.setText(rowItem.getNama());
                holder.txtnama.setTypeface(null, Typeface.BOLD);
                // Emoticon rows show no status text.
                holder.textStatus.setVisibility(View.GONE);
                // substring(11) keeps the characters from index 11 on; an empty value is skipped,
                // but a non-empty value shorter than 11 characters throws
                // StringIndexOutOfBoundsException.
                if (rowItem.getWaktu().length() > 0)
                    holder.texttime.setText(rowItem.getWaktu().substring(11));
            }
            else if (rowItem.getTipe().equals("sayitcomment") || rowItem.getTipe().equals("audioupsayitcomment")) {
                // Say-it rows use their own layout, which adds ivmaya for an audio preview.
                convertView = mInflater.inflate(R.layout.listitem_discuss_sayit_comment,
                        null);
                holder = new ViewHolder();
                holder.people = (ImageView) convertView
                        .findViewById(R.id.ImageView1);
                holder.emoticon=(ImageView)convertView.findViewById(R.id.ivsayitcustom);
                holder.ivmaya=(ImageView)convertView.findViewById(R.id.ivmaya);
                holder.textStatus = (TextView) convertView.findViewById(R.id.tvsayitcustom);
                holder.txtnama = (TextView) convertView.findViewById(R.id.textView1);
                holder.texttime = (TextView) convertView.findViewById(R.id.TextView01);

                // The profile load starts here; the cached-file check below may then set the
                // avatar bitmap directly.
                imageLoaderNomask = new ImageLoaderNomask(getContext(),
                        "Potachat/.Pp");
                imageLoaderNomask.DisplayImage(rowItem
                        .getProfil(), holder.people);

                holder.people.getLayoutParams().height = 55;
                holder.people.getLayoutParams().width = 55;
                urlemo=rowItem.getComentPb();
                // saring1 is everything after the first full <*^#> marker, 5 being the marker's
                // length: smile.png<*^#>hello gives hello.
                saring1=urlemo.substring(urlemo.indexOf("<*^#>")+5);

                // first token is the emoticon asset, the rest is the text or audio file
                StringTokenizer st = new StringTokenizer(urlemo,"<*^#>");
                // StringTokenizer treats each of the characters <, *, ^, # and > as a separator
                // and skips empty tokens; stat counts the tokens, so only the first one is treated
                // as the emoticon asset.
                int stat=0;
                while (st.hasMoreTokens()){
                    String text=st.nextToken();
                    stat++;
                    if (stat==1){
                        if (text.indexOf("premium_png/")>=0){
                            text = text.replace(".png", ".gif");
                            text = text.replace("_png", "_gif");
                            loadGifIntoImageView(holder.emoticon, text, getContext());
                        }else{
                            Bitmap bmemo=getImage(text);
                            holder.emoticon.setImageBitmap(bmemo);
                        }
                    }else if (rowItem.getTipe().equals("audioupsayitcomment")){

                        // For audio rows the token's last path segment is appended to the server's
                        // audio upload URL, and the loader draws into ivmaya, passing the row's
                        // bitmap along.
                        String strurl = new Koneksi("/upload/audio/").getUrl();
                        text=text.substring(text.lastIndexOf("/")+1);
                        imageLoader = new ImageLoader(getContext()
                                .getApplicationContext(), "Potachat/.downloadaudio");
                        imageLoader.DisplayImage(strurl
                                        + text, holder.ivmaya, rowItem.getBm(),
                                null, "downloadvideo");
                        // Puts a microphone icon at the left of the status text.
                        holder.textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone, 0, 0, 0);
                    }else {
                        // Text rows write each later token in turn; the block after the loop then
                        // replaces that text with saring1.
                        holder.textStatus.setText(text);
                    }
                }
                // Non-audio rows show the whole remainder after the marker, including any
                // characters the tokenizer split on.
                if (!rowItem.getTipe().equals("audioupsayitcomment")){
                    holder.textStatus.setText(saring1);
                }

                if (rowItem.getProfil() != null) {
                    index = rowItem.getProfil().lastIndexOf("/");
                    namafile = rowItem.getProfil().substring(index + 1);
                }
                path = Environment.getExternalStorageDirectory()
                        + "/Potachat/.Pp/" + namafile;
                pfile = new File(path);
                if (pfile.exists() && !namafile.equals("")) {
                    imgprof = BitmapFactory.decodeFile(path);
                    holder.people.setImageBitmap(imgprof);
                } else {
                    imageLoaderNomask = new ImageLoaderNomask(getContext(),
                            "Potachat/.Pp");
                    imageLoaderNomask.DisplayImage(rowItem
                            .getProfil(), holder.people);
                    imageLoaderNomask = new ImageLoaderNomask(getContext(),
                            "Potachat/.Pp");
                    imageLoaderNomask.DisplayImage(rowItem
                            .getProfil(), holder.people);
                    holder.people.getLayoutParams().height = 55;
                    holder.people.getLayoutParams().width = 55;
                }
                holder.people.bringToFront();
                holder.txtnama.setText(rowItem.getNama());
                holder.txtnama.setTypeface(null, Typeface.BOLD);
                if (rowItem.getWaktu().length() > 0)
                    holder.texttime.setText(rowItem.getWaktu()
                            .substring(11));
            }
            else if (rowItem.getTipe().equals("photoupcomment") || rowItem.getTipe().equals("mapupcomment")){
                // Photo and map rows reuse the emoticon layout, and the emoticon view holds the
                // picture.
                convertView = mInflater.inflate(R.layout.listitem_raldarel_comment,
                        null);
                holder = new ViewHolder();
                holder.people = (ImageView) convertView
                        .findViewById(R.id.imageprofil_pb);
                holder.emoticon = (ImageView) convertView
                        .findViewById(R.id.iv_imgpb);
                holder.textStatus = (TextView) convertView
                        .findViewById(R.id.tv1_pb);
                holder.txtnama = (TextView) convertView
                        .findViewById(R.id.tvnama_pb);
                holder.texttime = (TextView) convertView
                        .findViewById(R.id.tv2_pb);

                holder.emoticon.setVisibility(View.VISIBLE);
                if (rowItem.getProfil() != null) {
                    index = rowItem.getProfil().lastIndexOf("/");
                    namafile = rowItem.getProfil().substring(index + 1);
                }
                path = Environment.getExternalStorageDirectory()
                        + "/Potachat/.Pp/" + namafile;
                pfile = new File(path);
                if (pfile.exists() && !namafile.equals("")) {
                    imgprof = BitmapFactory.decodeFile(path);
                    holder.people.setImageBitmap(imgprof);
                } else {
                    imageLoaderNomask = new ImageLoaderNomask(getContext(),
                            "Potachat/.Pp");
                    imageLoaderNomask.DisplayImage(rowItem
                            .getProfil(), holder.people);
                    holder.people.getLayoutParams().height = 55;
                    holder.people.getLayoutParams().width = 55;
                }
                holder.people.bringToFront();
                holder.txtnama.setText(rowItem.getNama());
                holder.txtnama.setTypeface(null, Typeface.BOLD);
                holder.textStatus.setVisibility(View.GONE);
                // Base upload URL, prefixed to the stored name when the picture has to be
                // downloaded.
                String strurl = new Koneksi("/upload/").getUrl();
                // use the local file if present, otherwise download it
                if (new File(rowItem.getComentPb()).exists()){
                    imgphoto=null;
                    imgphoto =BitmapFactory.decodeFile(rowItem.getComentPb());
                    holder.emoticon.setImageBitmap(imgphoto);
                }else {

                    // Downloads into Potachat/.download, passing the row's bitmap along with the
                    // target view.
                    imageLoader = new ImageLoader(getContext()
                            .getApplicationContext(), "Potachat/.download");
                    imageLoader.DisplayImage(strurl
                                    + rowItem.getComentPb(), holder.emoticon, rowItem.getBm(),
                            null, "download");
                }
                if (rowItem.getWaktu().length() > 0)
                    holder.texttime.setText(rowItem.getWaktu()
                            .substring(11));
            }
            else{
                // Any other type is shown as plain text: the emoticon view is hidden and the
                // comment itself goes into the status text.
                convertView = mInflater.inflate(R.layout.listitem_raldarel_comment,
                        null);
                holder = new ViewHolder();
                holder.people = (ImageView) convertView
                        .findViewById(R.id.imageprofil_pb);
                holder.emoticon=(ImageView)convertView.findViewById(R.id.iv_imgpb);
                holder.textStatus = (TextView) convertView.findViewById(R.id.tv1_pb);
                holder.txtnama = (TextView) convertView.findViewById(R.id.tvnama_pb);
                holder.texttime = (TextView) convertView.findViewById(R.id.tv2_pb);

                holder.emoticon.setVisibility(View.GONE);
                holder.textStatus.setVisibility(View.VISIBLE);
                rowItem.getProfil();
                rowItem.getComentPb();
                if (rowItem.getProfil() != null) {
                    index = rowItem.getProfil().lastIndexOf("/");
                    namafile = rowItem.getProfil().substring(index + 1);
                }
                path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/"+ namafile;
                pfile = new File(path);
                if (pfile.exists() && !namafile.equals("")) {
                    imgprof = BitmapFactory.decodeFile(path);
                    holder.people.setImageBitmap(imgprof);
                } else {
                    imageLoaderNomask = new ImageLoaderNomask(getContext(),
                            "Potachat/.Pp");
                    imageLoaderNomask.DisplayImage(rowItem
                            .getProfil(), holder.people);
                    holder.people.getLayoutParams().height = 55;
                    holder.people.getLayoutParams().width = 55;
                }
                holder.people.bringToFront();
                holder.txtnama.setText(rowItem.getNama());
                holder.txtnama.setTypeface(null, Typeface.BOLD);
                holder.textStatus.setText(rowItem.getComentPb());
                if (rowItem.getWaktu().length() > 0)
                    holder.texttime.setText(rowItem.getWaktu().substring(11));
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    /**
     * Opens the asset at path and decodes it; if opening fails the stream stays null and
     * decodeStream returns null, so callers get null. The stream is closed after decoding.
     */
    private Bitmap getImage(String path){
        AssetManager mngr = getContext().getAssets();
        InputStream in = null;

        try {
            in = mngr.open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap temp = BitmapFactory.decodeStream(in, null, null);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return temp ;
    }

    /**
     * Wraps the asset stream in a GifAnimationDrawable, sets it on the view and calls
     * setVisible(true, true) to restart the animation; on error the trace is printed and the view
     * keeps its previous drawable.
     */
    protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context) {
        try {
            GifAnimationDrawable gifFromResource = new GifAnimationDrawable(context.getAssets().open(rawId));
            ivImage.setImageDrawable(gifFromResource);
            ((GifAnimationDrawable) ivImage.getDrawable()).setVisible(true, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the child views of one row; ivmaya is set only for the say-it layout, and the other
     * layouts leave the fields they lack null.
     */
    private class ViewHolder {
        private ImageView people;
        private ImageView emoticon;
        private TextView textStatus;
        private TextView txtnama,texttime;
        private ImageView ivplay,ivmaya;
    }
}
