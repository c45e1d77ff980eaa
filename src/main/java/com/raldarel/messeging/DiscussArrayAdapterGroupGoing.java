/*
 * Builds one list row per message, picking a layout from the message type string and from whether
 * the message is drawn on the left or the right side. getView reads a OneComment from the
 * adapter's own items list, inflates the matching layout, and then fills in the avatar, the
 * message body (asset image, animated GIF, server download, local photo or video thumbnail, or
 * plain text), a sent or read icon, and the time. Avatars come from a file in the external
 * Potachat/.Pp folder when one exists, and otherwise from an ImageLoader download. The view and
 * string fields are scratch state shared by every getView call, so each branch reassigns them
 * before it reads them. The private helpers decode asset and file images, rotate photos by their
 * EXIF orientation, and center-crop a photo into the shape of a mask bitmap.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarel.config.Koneksi;
import com.raldarel.loaderimage.ImageLoader;
import com.raldarel.loaderimage.ImageLoaderBunder;
import com.raldarel.loaderimage.ImageLoaderD;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.potachat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Keeps its own items list next to ArrayAdapter's internal list. getCount and getItem read only
 * items, so the rows shown are exactly what add() has appended, in that order.
 */
public class DiscussArrayAdapterGroupGoing extends ArrayAdapter<OneComment> {

	/**
	 * Text view for the message body in the plain-text fallback branch of getView; it is looked up
	 * again from each new row.
	 */
	private TextView countryName;
	/**
	 * Only the add override appends here. ArrayAdapter methods such as insert, remove or clear
	 * change the superclass list only, and getCount and getItem never read that list.
	 */
	private List<OneComment> items = new ArrayList<OneComment>();
	private RelativeLayout wrapper;
	/**
	 * Views of the row being bound. Each branch looks up the ones it uses from the row it just
	 * inflated, so a value left over from an earlier row is replaced before this row touches it.
	 */
	private ImageView people,emoticon,ivmaya,ivplay;
	private Bitmap  imgprof;
	/**
	 * Scratch strings reused by every row: namafile is the avatar file name, urlemo the message
	 * body being parsed, saring1 the text after the first marker, path the avatar cache path, and
	 * strurl a server prefix from Koneksi.
	 */
	private String namafile,urlemo,saring1,saring2,path,strurl;
	private File pfile;
	private int index;
	private ImageLoader imageLoader1;
	/**
	 * Replaced with a new Koneksi for every media download; getUrl() supplies the prefix that the
	 * file name is appended to.
	 */
	private Koneksi url;
	/**
	 * Holds the most recent ImageLoaderD created for audio, video or photo downloads; a new one is
	 * built per row.
	 */
	private ImageLoaderD imageLoader;
	private TextView textStatus;
	private TextView texttime;
    /**
     * getContext() is usable here because field initializers run after the super constructor has
     * stored the context. This one loader, which targets the Potachat/.download folder, is shared
     * by every left-side photo-with-text row.
     */
    private ImageLoaderBunder imageLoaderBunder = new ImageLoaderBunder(getContext().getApplicationContext(),"Potachat/.download");

	/**
	 * Appends to items first and then to the superclass list. The super call keeps ArrayAdapter's
	 * usual change notification, while getCount and getItem still read items.
	 */
	@Override
	public void add(OneComment object) {
		items.add(object);
		super.add(object);
	}

	/**
	 * textViewResourceId is only handed to ArrayAdapter; getView inflates its own layouts and
	 * never uses it.
	 */
	public DiscussArrayAdapterGroupGoing(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Reads from items, so an index at or past getCount() throws IndexOutOfBoundsException from
	 * ArrayList.
	 */
	@Override
	public OneComment getItem(int index) {
		return this.items.get(index);
	}

	/**
	 * Branches first on coment.tipepesan (emo, sayit/audioupsayit, sayitphoto/audioupsayitphoto,
	 * photoup/mapup, videoup, audioup, then everything else as text) and then on coment.left.
	 * Every branch inflates a fresh layout, so convertView is never reused. Rows of different
	 * types can therefore share one ListView without a recycled view of the wrong shape being
	 * bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// The inflater is fetched on every call; it is only needed for the inflate in whichever
		// branch runs.
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		OneComment coment = getItem(position);
		ImageModeling model= new ImageModeling();
		// Placeholder avatar handed to ImageLoader while the download runs. It is decoded on every
		// call, including calls where the cached file is found and the placeholder goes unused.
		Bitmap comenbm = BitmapFactory.decodeResource(getContext().getResources(),
				R.drawable.noprofilebunder);
		// namafile is a field, so it is cleared here. Otherwise a message with a null url would
		// pick up the avatar file name left by the previous row.
		namafile = "";
		// For emo messages, coment.comment is a path inside the app's assets, not a URL.
		if (coment.tipepesan.equals("emo")){
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_emo, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay= (ImageView) row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.INVISIBLE);

				urlemo=coment.comment;
				//cek url ada kata premium/ atau tidak
				if( (urlemo.indexOf("premium_png/")<0)&&(urlemo.indexOf("commercial_png/")<0)) {
					Bitmap bmemo = getImage(urlemo);
					emoticon.setImageBitmap(bmemo);
				}else
				{
					urlemo=urlemo.replace(".png", ".gif");
					urlemo=urlemo.replace("_png", "_gif");
					loadGifIntoImageView(emoticon,urlemo, this.getContext());
				}

				// The avatar file name is whatever follows the last slash in coment.url. For
				// example, x/pp/abc.jpg gives abc.jpg. A url with no slash gives lastIndexOf -1,
				// so substring(0) keeps the whole string.
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				// Cached avatars are looked up only under Potachat/.Pp on external storage, using
				// the same file name as on the server.
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				// The non-empty check matters: with namafile empty, path names the .Pp folder
				// itself, which can exist but is not an image.
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					// A cached file is decoded directly and passed to ImageModeling.maskingImage
					// together with the noprofilebunder resource.
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					// On a cache miss, a new ImageLoader is created for this row and given
					// coment.url, the target view, comenbm as the placeholder, and the
					// Potachat/.Pp folder.
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				// Moves the avatar to the top of its parent's drawing order, so it is drawn over
				// any sibling that overlaps it.
				people.bringToFront();

				// Status "1" puts the sent icon to the left of the status text, and "2" puts the
				// read icon there. Any other value leaves the layout's own drawable.
				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				// Drops the first 11 characters of the time and appends the rest to the existing
				// status text. With a YYYY-MM-DD hh:mm:ss value, this shows hh:mm:ss. An empty
				// time adds nothing.
				if(coment.time.length()>0)
					textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			} else {
				// Right-side emo row: the same steps as the left side, but with the right-hand
				// layout.
				row = inflater.inflate(R.layout.listitem_discuss_right_emo, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay= (ImageView) row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.INVISIBLE);
				urlemo=coment.comment;

				//cek url ada kata premium/ atau tidak
				if( (urlemo.indexOf("premium_png/")<0)&&(urlemo.indexOf("commercial_png/")<0)) {
					Bitmap bmemo = getImage(urlemo);
					emoticon.setImageBitmap(bmemo);
				}else
				{
					urlemo=urlemo.replace(".png", ".gif");
					urlemo=urlemo.replace("_png","_gif");
					loadGifIntoImageView(emoticon,urlemo, this.getContext());
				}

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				if(coment.time.length()>0)
					textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			}
		}
		else if  ((coment.tipepesan.equals("sayit")) || (coment.tipepesan.equals("audioupsayit"))){
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_sayit, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				ivmaya = (ImageView) row.findViewById(R.id.ivmaya);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);

				urlemo = coment.comment;
				// saring1 is everything after the first full marker. In the a.png<*^#>hello
				// example, indexOf gives 5, and substring(10) yields hello.
				saring1 = urlemo.substring(urlemo.indexOf("<*^#>") + 5);
				// StringTokenizer treats each of the characters < * ^ # > as a separate delimiter,
				// not the marker as a whole. Runs of them collapse, so the text is also split at
				// any of these characters it contains.
				StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
				int stat = 0;
				while (st.hasMoreTokens()) {
					String text = st.nextToken();
					stat++;
					if (stat == 1) {
						// Only the first token is the image. Premium or commercial asset paths are
						// switched to their GIF form, and others are decoded as still assets.
						if ((text.indexOf("premium/") > 0) || (text.indexOf("commercial/") >= 0)) {
							text = text.replace(".png", ".gif");
							text = text.replace("_png", "_gif");
							loadGifIntoImageView(emoticon, text, this.getContext());
						} else {
							Bitmap bmemo = getImage(text);
							emoticon.setImageBitmap(bmemo);
						}
					} else {
						// For audio sayits, the later token is cut to its last path segment and
						// downloaded from the /upload/audio/ prefix into ivmaya. The text view
						// gets a microphone icon instead of text.
						if(coment.tipepesan.equals("audioupsayit")) {
							url = new Koneksi("/upload/audio/");
							strurl = url.getUrl();
							text =text.substring(text.lastIndexOf("/")+1);
							imageLoader = new ImageLoaderD(this.getContext().getApplicationContext(), "Potachat/.downloadaudio");
							imageLoader.DisplayImage(strurl + text, ivmaya, coment.bm, null, "downloadvideo");
							textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone,0,0,0);
						}
						else
							textStatus.setText(text);
					}
				}

				// For plain sayits, the text set inside the loop is replaced here by saring1. The
				// row therefore shows the full text after the marker, even when the tokenizer
				// split it further.
				if(!coment.tipepesan.equals("audioupsayit"))
					textStatus.setText(saring1);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				if (coment.status.equals("1"))//sent
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				} else if (coment.status.equals("2"))//read
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read, 0, 0, 0);
				}
				if (coment.time.length() > 0)
					texttime.setText(texttime.getText() + "  " + coment.time.substring(11));
			}
			else
			{
				// The right-side layout looks up no ivmaya view, so an audio sayit here only gets
				// the microphone icon and loads no audio.
				row = inflater.inflate(R.layout.listitem_discuss_right_sayit, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);

				urlemo = coment.comment;
				saring1 = urlemo.substring(urlemo.indexOf("<*^#>") + 5);
				StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
				int stat = 0;
				while (st.hasMoreTokens()) {
					String text = st.nextToken();
					stat++;
					if (stat == 1) {
						if ((text.indexOf("premium/") > 0) || (text.indexOf("commercial/") >= 0)) {
							text = text.replace(".png", ".gif");
							text = text.replace("_png", "_gif");
							loadGifIntoImageView(emoticon, text, this.getContext());
						} else {
							Bitmap bmemo = getImage(text);
							emoticon.setImageBitmap(bmemo);
						}
					} else {
						if(coment.tipepesan.equals("audioupsayit")) {
							textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone, 0, 0, 0);
						}
						else
							textStatus.setText(text);
					}
				}

				if(!coment.tipepesan.equals("audioupsayit"))
					textStatus.setText(saring1);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				if (coment.status.equals("1"))//sent
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				} else if (coment.status.equals("2"))//read
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read, 0, 0, 0);
				}
				if (coment.time.length() > 0)
					texttime.setText(texttime.getText() + "  " + coment.time.substring(11));
			}
		}
		else if  ((coment.tipepesan.equals("sayitphoto")) || (coment.tipepesan.equals("audioupsayitphoto"))){
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_sayitphoto, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				ivmaya = (ImageView) row.findViewById(R.id.ivmaya);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);

				urlemo = coment.comment;
				saring1 = urlemo.substring(urlemo.indexOf("<*^#>") + 5);
				StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
				int stat = 0;
				while (st.hasMoreTokens()) {
					String text = st.nextToken();
					stat++;
					if (stat == 1) {
						// The left side downloads the photo from the /upload/ prefix through the
						// shared imageLoaderBunder, with noprofilebunder passed as the
						// placeholder.
						url = new Koneksi("/upload/");
						strurl = url.getUrl();
						text =text.substring(text.lastIndexOf("/")+1);
						Bitmap mask = BitmapFactory.decodeResource(getContext().getResources(),
								R.drawable.noprofilebunder);
						imageLoaderBunder.DisplayImage(strurl + text, emoticon, mask, null,"");
					} else {
						if(coment.tipepesan.equals("audioupsayitphoto")) {
							url = new Koneksi("/upload/audio/");
							strurl = url.getUrl();
							text =text.substring(text.lastIndexOf("/")+1);
							imageLoader = new ImageLoaderD(this.getContext().getApplicationContext(), "Potachat/.downloadaudio");
							imageLoader.DisplayImage(strurl + text, ivmaya, coment.bm, null, "downloadvideo");
							textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone,0,0,0);
						}
						else
							textStatus.setText(text);
					}
				}

				if(!coment.tipepesan.equals("audioupsayitphoto"))
					textStatus.setText(saring1);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				if (coment.status.equals("1"))//sent
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				} else if (coment.status.equals("2"))//read
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read, 0, 0, 0);
				}
				if (coment.time.length() > 0)
					texttime.setText(texttime.getText() + "  " + coment.time.substring(0,16));
			}
			else
			{
				// The right side reads the photo from the local Potachat/.takepicture folder,
				// under the name given by the first token, instead of downloading it.
				row = inflater.inflate(R.layout.listitem_discuss_right_sayitphoto, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.ivsayitcustom);
				textStatus = (TextView) row.findViewById(R.id.tvsayitcustom);
				texttime = (TextView) row.findViewById(R.id.textView1);

				urlemo = coment.comment;
				saring1 = urlemo.substring(urlemo.indexOf("<*^#>") + 5);
				StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
				int stat = 0;
				while (st.hasMoreTokens()) {
					String text = st.nextToken();
					stat++;
					if (stat == 1) {
						// This local path shadows the path field, so the avatar path computed
						// further down is unaffected.
						String path = Environment
								.getExternalStorageDirectory()
								+ "/Potachat/.takepicture/"
								+ text;
						Bitmap photo = setPhoto(path);
						// setPhoto returns null when the file cannot be read or decoded; the image
						// view is then left as the layout set it. Otherwise the photo is rotated
						// upright and cut to the noprofilebunder shape by maskingImage1.
						if (photo != null)
							emoticon.setImageBitmap(maskingImage1(photo,
								BitmapFactory.decodeResource(getContext().getResources(),
										R.drawable.noprofilebunder)));
					} else {
						if(coment.tipepesan.equals("audioupsayitphoto")) {
							textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone, 0, 0, 0);
						}
						else
							textStatus.setText(text);
					}
				}

				if(!coment.tipepesan.equals("audioupsayitphoto"))
					textStatus.setText(saring1);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				if (coment.status.equals("1"))//sent
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				} else if (coment.status.equals("2"))//read
				{
					texttime.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read, 0, 0, 0);
				}
				if (coment.time.length() > 0)
					texttime.setText(texttime.getText() + "  " + coment.time.substring(0,16));
			}
		}

		else if ((coment.tipepesan.equals("photoup")) || (coment.tipepesan.equals("mapup"))){
		if (coment.left) {
			row = inflater.inflate(R.layout.listitem_discuss_emo1, parent, false);
			people = (ImageView) row.findViewById(R.id.ImageView1);
			emoticon = (ImageView) row.findViewById(R.id.imageView2);
			textStatus = (TextView) row.findViewById(R.id.textView1);
			ivplay= (ImageView) row.findViewById(R.id.ivplay);
			ivplay.setVisibility(View.INVISIBLE);

			if(coment.url!=null) {
				index = coment.url.lastIndexOf("/");
				namafile = coment.url.substring(index + 1);
			}
			path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
			pfile = new File(path);
			if (pfile.exists() && !namafile.equals("")) {
				imgprof = BitmapFactory.decodeFile(path);
				people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
			} else {
				// This branch passes potachat/Pp as the loader folder, which differs from the
				// Potachat/.Pp folder checked above.
				imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "potachat/Pp");
				imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
			}
			people.bringToFront();

			// Left side: the image is downloaded from the /upload/ prefix plus coment.comment into
			// the Potachat/.download folder, with coment.bm as the placeholder.
			url = new Koneksi("/upload/");
			strurl = url.getUrl();
			imageLoader  = new ImageLoaderD(this.getContext().getApplicationContext(), "Potachat/.download");
			imageLoader.DisplayImage(strurl + coment.comment, emoticon,
					coment.bm, null,"download");

			if (coment.status.equals("1"))//sent
			{
				textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
			}
			else if(coment.status.equals("2"))//read
			{
				textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
			}
			if(coment.time.length()>0)
			textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
		} else {
			row = inflater.inflate(R.layout.listitem_discuss_right_emo1, parent, false);
			people = (ImageView) row.findViewById(R.id.ImageView1);
			emoticon = (ImageView) row.findViewById(R.id.imageView2);
			textStatus = (TextView) row.findViewById(R.id.textView1);
			ivplay= (ImageView) row.findViewById(R.id.ivplay);
			ivplay.setVisibility(View.INVISIBLE);
			// Right side: coment.comment is read as a local file path and shown after EXIF
			// rotation by setPhoto.
			setPic(emoticon,coment.comment);
			if(coment.url!=null) {
				index = coment.url.lastIndexOf("/");
				namafile = coment.url.substring(index + 1);
			}
			path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
			pfile = new File(path);
			if (pfile.exists() && !namafile.equals("")) {
				imgprof=BitmapFactory.decodeFile(path);

				people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));

			} else {
				imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "potachat/Pp");

				imageLoader1.DisplayImage(coment.url, people, comenbm,null,"");

			}
			people.bringToFront();

			if (coment.status.equals("1"))//sent
			{
				textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
			}
			else if(coment.status.equals("2"))//read
			{
				textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
			}
			if(coment.time.length()>0)
			textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
		}
		}

		else if (coment.tipepesan.equals("videoup")) {
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_emo1, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay= (ImageView) row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.VISIBLE);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				// Left side: a video preview is loaded from the /upload/video/ prefix into the
				// Potachat/.downloadvideo folder.
				url = new Koneksi("/upload/video/");
				strurl = url.getUrl();
				imageLoader  = new ImageLoaderD(this.getContext().getApplicationContext(), "Potachat/.downloadvideo");
				imageLoader.DisplayImage(strurl + coment.comment, emoticon,
						coment.bm, null,"downloadvideo");

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				if(coment.time.length()>0)
				textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			} else {
				row = inflater.inflate(R.layout.listitem_discuss_right_emo1, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				ivplay= (ImageView) row.findViewById(R.id.ivplay);
				ivplay.setVisibility(View.VISIBLE);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);

					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));

				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				Bitmap bmThumbnail;
				// Right side: coment.comment is taken as a local video path, and MediaStore's
				// micro thumbnail kind asks for the smallest preview frame.
				bmThumbnail = ThumbnailUtils.createVideoThumbnail(coment.comment, MediaStore.Video.Thumbnails.MICRO_KIND);
				emoticon.setImageBitmap(bmThumbnail);

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				if(coment.time.length()>0)
				textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			}
		}
		else if (coment.tipepesan.equals("audioup")) {
			if (coment.left) {
				row = inflater.inflate(R.layout.listitem_discuss_audio, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				// Left side: the audio file is fetched from the /upload/audio/ prefix into
				// Potachat/.downloadaudio, with coment.bm shown in emoticon.
				url = new Koneksi("/upload/audio/");
				strurl = url.getUrl();
				imageLoader  = new ImageLoaderD(this.getContext().getApplicationContext(), "Potachat/.downloadaudio");
				imageLoader.DisplayImage(strurl + coment.comment, emoticon,
						coment.bm, null,"downloadvideo");

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				if(coment.time.length()>0)
				textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			} else {
				// The right-side audio row loads no media; only the avatar, status icon and time
				// are filled in.
				row = inflater.inflate(R.layout.listitem_discuss_right_audio, parent, false);
				people = (ImageView) row.findViewById(R.id.ImageView1);
				emoticon = (ImageView) row.findViewById(R.id.imageView2);
				textStatus = (TextView) row.findViewById(R.id.textView1);

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);
					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				if(coment.time.length()>0)
				textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			}
		}
		else {
			if (coment.left) {
				// A display density of exactly 1.0 (baseline mdpi) picks the mdpi-specific layout;
				// any other density uses the default layout.
				if(Double.valueOf(getContext().getResources().getDisplayMetrics().density)==1) {
					row = inflater.inflate(R.layout.listitem_discussmdpi, parent, false);
				}
				else
					row = inflater.inflate(R.layout.listitem_discuss, parent, false);

				people = (ImageView) row.findViewById(R.id.ImageView1);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				String url = coment.url;
				String comment= coment.comment;
				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);

					people.setImageBitmap(model.maskingImage(getContext(),imgprof,R.drawable.noprofilebunder));
				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null,"");
				}
				people.bringToFront();
				countryName = (TextView) row.findViewById(R.id.comment);
				countryName.setText(coment.comment);
				// Broadcast text is blue on both sides. Other text is white on the left side and
				// black on the right side.
				if(coment.tipepesan.equals("broadcast")) {
					countryName.setTextColor(Color.BLUE);
				}
				else {
					countryName.setTextColor(Color.WHITE);
				}

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				if(coment.time.length()>0)
				textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));
			} else {
				if(Double.valueOf(getContext().getResources().getDisplayMetrics().density)==1) {
					row = inflater.inflate(R.layout.listitem_discuss_rightmdpi, parent, false);
				}
				else
					row = inflater.inflate(R.layout.listitem_discuss_right, parent, false);

				people = (ImageView) row.findViewById(R.id.ImageView1);
				textStatus = (TextView) row.findViewById(R.id.textView1);
				String status = coment.status;
				String comment=coment.comment;

				if(coment.url!=null) {
					index = coment.url.lastIndexOf("/");
					namafile = coment.url.substring(index + 1);
				}
				path = Environment.getExternalStorageDirectory() + "/Potachat/.Pp/" + namafile;
				pfile = new File(path);
				if (pfile.exists() && !namafile.equals("")) {
					imgprof = BitmapFactory.decodeFile(path);

					people.setImageBitmap(model.maskingImage(getContext(), imgprof, R.drawable.noprofilebunder));

				} else {
					imageLoader1 = new ImageLoader(this.getContext().getApplicationContext(), "Potachat/.Pp");
					imageLoader1.DisplayImage(coment.url, people, comenbm, null, "");
				}			people.bringToFront();

				countryName = (TextView) row.findViewById(R.id.comment);

				countryName.setText(coment.comment);
				if(coment.tipepesan.equals("broadcast")) {
					countryName.setTextColor(Color.BLUE);
				}
				else {
					countryName.setTextColor(Color.BLACK);
				}

				if (coment.status.equals("1"))//sent
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sent, 0, 0, 0);
				}
				else if(coment.status.equals("2"))//read
				{
					textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.read,0,0,0);
				}
				String time=coment.time;
				if(coment.time.length()>0)
				textStatus.setText(textStatus.getText()+"  "+coment.time.substring(11));

			}

		}
		// row is always one of the layouts inflated above, because every branch, including the
		// final else, inflates before reaching this point.
		return row;
	}

	/**
	 * Decodes the whole array. BitmapFactory returns null when the bytes are not a supported
	 * image, and a null array throws at .length.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

	}

	/**
	 * Reads a bitmap from the app's assets. If open fails, the exception is printed and in stays
	 * null, so the result then depends on how BitmapFactory handles a null stream.
	 */
	private Bitmap getImage(String path) {

		AssetManager mngr = getContext().getAssets();
		InputStream in = null;
		try {
			in = mngr.open(path);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bitmap temp = BitmapFactory.decodeStream(in, null, null);
		// The null check keeps close from running on a stream that never opened.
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
	 * rawId is an asset path, despite the name. An IOException from opening it, or a
	 * NotFoundException, is printed and leaves the image view unchanged.
	 */
	protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context)
	{
		try {
			// Opens the GIF from assets and sets it on the view. setVisible with restart true then
			// makes the drawable act as if it has just become visible, which for an animation
			// restarts it from the start.
			GifAnimationDrawable anim = new GifAnimationDrawable(context.getAssets().open(rawId));
			ivImage.setImageDrawable(anim);

			((GifAnimationDrawable)ivImage.getDrawable()).setVisible(true, true);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Decodes an image file and rotates it upright using its EXIF orientation tag. It returns null
	 * if the file cannot be decoded, or if an IOException is thrown before the rotated copy is
	 * made.
	 */
	private Bitmap setPhoto(String path) {
		Matrix mat = new Matrix();
		Bitmap bmpPic1 = null;
		try {

			ExifInterface exif = new ExifInterface(path);
			String orientstring = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			// A missing orientation tag is treated as ORIENTATION_NORMAL, which leaves the angle
			// at 0.
			int orientation = orientstring != null ? Integer
					.parseInt(orientstring) : ExifInterface.ORIENTATION_NORMAL;

			// Only the three rotation values change the angle. Mirrored orientations fall through
			// and are drawn unrotated.
			int rotateangle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotateangle = 90;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotateangle = 180;

			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotateangle = 270;

			File f = new File(path);
			FileInputStream fis = new FileInputStream(f);
			Bitmap bmpPic = BitmapFactory.decodeStream(
					fis, null, null);
			fis.close();
			// A file that exists but is not a decodable image returns null here, before the matrix
			// is applied.
			if (bmpPic == null)
				return null;
			// The rotation pivots on the image center. createBitmap fits the output to the rotated
			// bounds, so a 90 or 270 degree turn of a 400x300 photo yields a 300x400 bitmap;
			// filter true smooths the resampling.
			mat.setRotate(rotateangle, bmpPic.getWidth() / 2.0F,
					bmpPic.getHeight() / 2.0F);
			bmpPic1 = Bitmap
					.createBitmap(bmpPic, 0, 0, bmpPic.getWidth(),
							bmpPic.getHeight(), mat, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpPic1;
	}


	/**
	 * Parameters are height first, then width. The scale that covers both target sides is used,
	 * and the overflow is split evenly off both edges. For example, a 200x100 source into 50x50
	 * gives xScale 0.25 and yScale 0.5, so the scale is 0.5 and the scaled size is 100x50. Then
	 * left is -25 and the rectangle spans -25 to 75, keeping the middle 50 columns.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// The output keeps the source's pixel config at exactly the requested size; parts of
		// targetRect outside the canvas are clipped.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;

	}

	/**
	 * Cuts a photo to the shape of maskImage. The photo is first center-cropped to the mask's
	 * size, so both bitmaps line up at (0,0). An ARGB_8888 result is used so the masked-out area
	 * can stay transparent.
	 */
	private Bitmap maskingImage1(Bitmap s, Bitmap maskImage) {
		Bitmap original = scaleCenterCrop(s, maskImage.getHeight(), maskImage.getWidth());
		Bitmap result = Bitmap.createBitmap(maskImage.getWidth(),
				maskImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_IN keeps the photo already drawn only where the mask is opaque, and scales its alpha
		// by the mask's alpha. Drawing the mask second is what makes it the cutter; reversing the
		// two draws would keep the mask instead.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(original, 0, 0, null);
		mCanvas.drawBitmap(maskImage, 0, 0, paint);
		paint.setXfermode(null);
		return result;
	}

	/**
	 * Loads the file at mCurrentPhotoPath through setPhoto, so EXIF rotation is applied, and puts
	 * the result on imageView at full decoded size.
	 */
	private void setPic(ImageView imageView, String mCurrentPhotoPath) {
		File f = new File(mCurrentPhotoPath);
		/* Decode the file into a Bitmap, rotated by its EXIF orientation */
		Bitmap bitmap = setPhoto(mCurrentPhotoPath);
		/* Associate the Bitmap to the ImageView */
		imageView.setImageBitmap(bitmap);
	}

}
