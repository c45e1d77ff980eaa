/*
 * Builds the rows of a comment list, inflating a fresh row on every getView call and choosing the
 * layout and binding steps from the comment's tipepesan: emoticon, say-it (emoticon plus text or
 * audio), say-it photo, uploaded photo or map, and plain text as the fallback. Each branch writes
 * its views into the shared view fields, so those fields refer only to the most recently built
 * row. Pictures come from bundled assets, from files under external storage, or from server URLs
 * built with Koneksi and handed to image loaders that each cache into their own Potachat folder.
 * Local photos pass through setPhoto for EXIF rotation and then maskingImage1, which crops them
 * through scaleCenterCrop to the shape of a mask bitmap.
 */
package com.raldarel.messeging;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.os.Environment;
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
import com.raldarel.loaderimage.ImageLoaderNomask;
import com.raldarel.loaderimage.ImageModeling;
import com.raldarel.potachat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class RaldarelCommentAdapter extends ArrayAdapter<OneComment> {
	private TextView textStatus,txtnama,texttime,countryName;
	private ImageView people,emoticon,ivmaya,ivplay;
	private ImageLoaderNomask imageLoaderNoMask;
	/**
	 * Backing list read by getCount and getItem. The add override appends here and to the
	 * superclass, so only comments that went through add are counted and shown.
	 */
	private List<OneComment> items = new ArrayList<OneComment>();
    private Bitmap imgprof;
    private File pfile;
    private String path;
    private Koneksi url;
    private int index;
    private String namafile,strurl;
    private String urlemo;
    private String saring1;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context passed in. Profile pictures are cached under Potachat/.Pp. The say-it photo branch
     * may replace this loader with a new instance, which later rows then use.
     */
    private ImageLoader imageLoader = new ImageLoader(getContext().getApplicationContext(),"Potachat/.Pp");
    /**
     * Used only for say-it photo comments whose photo is not on the device. Downloads go to
     * Potachat/.download.
     */
    private ImageLoaderBunder imageLoaderBunder = new ImageLoaderBunder(getContext().getApplicationContext(),"Potachat/.download");
    private Bitmap imgphoto;
    
    
	private RelativeLayout wrapper;
	
	@Override
	public void add(OneComment object) {
		items.add(object);
		super.add(object);
	}

	public RaldarelCommentAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		// Default no-mask loader. The photo-upload branch replaces it with one that caches into
		// Potachat/.download.
		imageLoaderNoMask = new ImageLoaderNomask(getContext().getApplicationContext(),"Potachat/.Pp");
	}

	public int getCount() {
		return this.items.size();
	}

	public OneComment getItem(int index) {
		return this.items.get(index);
	}
	
	/**
	 * convertView is never reused: every call inflates a new row, so each row is built entirely
	 * from the comment at position. The time label drops the first 11 characters of coment.time,
	 * so a value shaped like yyyy-MM-dd HH:mm:ss shows as HH:mm:ss. An empty time leaves the label
	 * unchanged.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		OneComment coment  = getItem(position);
		ImageModeling model = new ImageModeling();
		url = new Koneksi("/pp/");
		String serverurl = url.getUrl();
		// Reset on every call so that a null coment.url in the say-it photo branch leaves an empty
		// name. That sends the profile picture to the remote loader instead of to a file named
		// after an earlier row.
		namafile = "";
		// Decoded from resources on each call and passed along with every profile picture request.
		Bitmap noProfileBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.noprofilebunder);
		if(coment.tipepesan.equals("emocomment"))
		{
		row = vi.inflate(R.layout.listitem_raldarel_comment, parent, false);
		people = (ImageView)row.findViewById(R.id.imageprofil_pb);
		emoticon = (ImageView)row.findViewById(R.id.iv_imgpb);
		textStatus = (TextView)row.findViewById(R.id.tv1_pb);
		txtnama  = (TextView)row.findViewById(R.id.tvnama_pb);
		texttime  = (TextView)row.findViewById(R.id.tv2_pb);
		emoticon.setVisibility(View.VISIBLE);
		urlemo = coment.comment;
		// Premium emoticons are animated. Their asset path is switched to its GIF counterpart, so
		// premium_png/x.png becomes premium_gif/x.gif, and the GIF is played. All other emoticons
		// are decoded as still images from assets.
		if(urlemo.indexOf("premium_png/")>=0)
		{
			urlemo = urlemo.replace(".png", ".gif");
			urlemo = urlemo.replace("_png", "_gif");
			loadGifIntoImageView(emoticon, urlemo, this.getContext() );
		}else{
			Bitmap bmemo = getImage(urlemo);
			emoticon.setImageBitmap(bmemo);	
		}
		// Layout params are in pixels, so the profile picture is 55 by 55 pixels whatever the
		// screen density.
		people.getLayoutParams().height=55;
		people.getLayoutParams().width=55;
		url = new Koneksi("/pp/");
		 serverurl = url.getUrl();
		imageLoader.DisplayImage(serverurl+coment.url,people, noProfileBitmap, null,"");
		
		people.bringToFront();
		txtnama.setText(coment.nama);
		txtnama.setTypeface(null, Typeface.BOLD);
		textStatus.setVisibility(View.GONE);
		if(coment.time.length()>0)
		texttime.setText(coment.time.substring(11));
		}
		
		else if(coment.tipepesan.equals("sayitcomment") || coment.tipepesan.equals("audioupsayitcomment"))
		{
		
		row = vi.inflate(R.layout.listitem_discuss_sayit_comment, parent, false);
		people = (ImageView)row.findViewById(R.id.ImageView1);
		emoticon = (ImageView)row.findViewById(R.id.ivsayitcustom);
		ivmaya  = (ImageView)row.findViewById(R.id.ivmaya);
		textStatus  = (TextView)row.findViewById(R.id.tvsayitcustom);
		txtnama  = (TextView)row.findViewById(R.id.textView1);
		texttime  = (TextView)row.findViewById(R.id.TextView01);
		urlemo = coment.comment;
		imageLoader.DisplayImage(serverurl+coment.url,people, noProfileBitmap, null,"");
		people.getLayoutParams().height=55;
		people.getLayoutParams().width=55;
		// Takes the text after the first marker: smile.png<*^#>hello gives hello, because the
		// marker starts at index 9 and 9 plus 5 is 14. Without a marker, indexOf returns -1 and
		// the text from index 4 on is used.
		saring1 = urlemo.substring(urlemo.indexOf("<*^#>")+5);
		    // the first token is the emoticon, the following tokens are the text
		    StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
		    // StringTokenizer treats each of the five marker characters as a separate delimiter,
		    // so text containing any of them splits into extra tokens. Each later token overwrites
		    // the label, and for non-audio types saring1 then sets the whole remainder again after
		    // the loop.
		    int stat=0;
		    while (st.hasMoreTokens()) {
		    	String text = st.nextToken();
		    	stat+=1;
		        if(stat==1)
		        {
		        	if(text.indexOf("premium_png/")>=0)
					{
					  text = text.replace(".png", ".gif");
					  text = text.replace("_png", "_gif");
					  loadGifIntoImageView(emoticon, text, this.getContext() );
					}else{
						Bitmap bmemo = getImage(text);
						emoticon.setImageBitmap(bmemo);	
					}
		        }
		        else {
		        	if(coment.tipepesan.equals("audioupsayitcomment"))
		        	{
		        		
		        		url = new Koneksi("/upload/audio/");
		        		 strurl = url.getUrl();
		        		 // Keeps only the file name after the last slash, then fetches it from the
		        		 // /upload/audio/ path into ivmaya, with coment.bm passed along.
		        		 text = text.substring(text.lastIndexOf("/")+1);
		        		 // A separate loader keeps audio in its own cache folder, apart from the
		        		 // adapter-wide loader used for profile pictures.
		        		 ImageLoader audioLoader = new ImageLoader(getContext().getApplicationContext(),"Potachat/.downloadaudio");
		        		 audioLoader.DisplayImage(strurl+text, ivmaya, coment.bm, null, "downloadvideo");
		        		textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone, 0, 0 , 0);
		        	}else{
		            textStatus.setText(text); 
		        	}
		        }
		    }
		    // Audio comments keep only the microphone icon on the label. Other say-it types show
		    // the full text after the marker.
		    if(!coment.tipepesan.equals("audioupsayitcomment"))
		    textStatus.setText(saring1);
		people.getLayoutParams().height=55;
		people.getLayoutParams().width=55;
		url = new Koneksi("/pp/");
		 serverurl = url.getUrl();
		imageLoader.DisplayImage(serverurl+coment.url,people, noProfileBitmap, null,"");
		people.bringToFront();
		txtnama.setText(coment.nama);
		txtnama.setTypeface(null, Typeface.BOLD);
		if(coment.time.length()>0)
		texttime.setText(coment.time.substring(11));
		}
		else if(coment.tipepesan.equals("sayitphotocomment") || coment.tipepesan.equals("audioupsayitphotocomment"))
		{
		
		row = vi.inflate(R.layout.listitem_potaboxcoment_sayitphoto, parent, false);
		people = (ImageView)row.findViewById(R.id.ImageView1);
		emoticon = (ImageView)row.findViewById(R.id.ivsayitcustom);
		textStatus  = (TextView)row.findViewById(R.id.tvsayitcustom);
		texttime  = (TextView)row.findViewById(R.id.textView1);
		urlemo = coment.comment;
		
		saring1 = urlemo.substring(urlemo.indexOf("<*^#>")+5);
		    // the first token is the photo file name, the following tokens are the text
		    StringTokenizer st = new StringTokenizer(urlemo, "<*^#>");
		    int stat=0;
		    while (st.hasMoreTokens()) {
		    	String text = st.nextToken();
		    	stat+=1;
		        if(stat==1)
		        {
		        	// A photo already on the device is used directly: it is decoded with EXIF
		        	// rotation and masked to the no-profile shape. Otherwise it is fetched by name
		        	// from the /upload/ path.
		        	String path = Environment.getExternalStorageDirectory()+"/Potachat/.raldarel/"+text; 
		        	url = new Koneksi("/upload/");
		        	strurl = url.getUrl();
		        	
		        	if (new File(path).exists()) {
		       		Bitmap bm1 =setPhoto(path); 	
		       		imgphoto = null;
					// setPhoto returns null when the file can't be read or decoded. That null is
					// still set on the view, which clears it.
					if (bm1 != null)
					bm1 = maskingImage1(bm1,BitmapFactory.decodeResource(getContext().getResources(),  R.drawable.noprofilebunder));
		       		emoticon.setImageBitmap(bm1);
		       		bm1 = null;
		       	}else{
		       		imageLoaderBunder.DisplayImage(strurl+text,
							emoticon,noProfileBitmap, null,"");
		       	}
		        	
		        }
		        else {
		        	if(coment.tipepesan.equals("audioupsayitphotocomment"))
		        	{
		        	
		        	textStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.microphone, 0, 0 , 0);
		        	}else{
		            textStatus.setText(text); 
		        	}
		        }
		    }
		    if(!coment.tipepesan.equals("audioupsayitphotocomment"))
		    textStatus.setText(saring1);
		  // For the profile picture, the file name after the last slash of coment.url is looked up
		  // in the local .Pp folder and masked by ImageModeling if found. Otherwise the picture is
		  // downloaded.
		  if(coment.url!=null)
		  {
		index = coment.url.lastIndexOf("/");
		namafile = coment.url.substring(index+1);
		 }
		path = Environment.getExternalStorageDirectory()+"/Potachat/.Pp/"+namafile; 
	    pfile = new File(path);
		if(pfile.exists()&& !namafile.equals(""))
		{
		   imgprof = BitmapFactory.decodeFile(path);
		   people.setImageBitmap(model.maskingImage(getContext(), imgprof, R.drawable.noprofilebunder));
		}
		else{
			// Replaces the adapter-wide loader, so later rows of every type use this new instance.
			imageLoader  = new ImageLoader(getContext().getApplicationContext(),"Potachat/.Pp");
			url = new Koneksi("/pp/");
	    	 serverurl = url.getUrl();
			imageLoader.DisplayImage(serverurl+coment.url, people,
						noProfileBitmap, null,"");
		}
		people.bringToFront();
		if(coment.time.length()>0)
		texttime.setText(coment.time.substring(11));
		
		
		}
		else if(coment.tipepesan.equals("photoupcomment") || coment.tipepesan.equals("mapupcomment"))
		{
		row = vi.inflate(R.layout.listitem_raldarel_comment, parent, false);
		people = (ImageView)row.findViewById(R.id.imageprofil_pb);
		emoticon = (ImageView)row.findViewById(R.id.iv_imgpb);
		textStatus = (TextView)row.findViewById(R.id.tv1_pb);
		txtnama  = (TextView)row.findViewById(R.id.tvnama_pb);
		texttime  = (TextView)row.findViewById(R.id.tv2_pb);
		emoticon.setVisibility(View.VISIBLE);
		people.getLayoutParams().height=55;
		people.getLayoutParams().width=55;
		url = new Koneksi("/pp/");
    	 serverurl = url.getUrl();
		imageLoader.DisplayImage(serverurl+coment.url,people, noProfileBitmap, null,"");
		
		people.bringToFront();
		txtnama.setText(coment.nama);
		txtnama.setTypeface(null, Typeface.BOLD);
		textStatus.setVisibility(View.GONE);
		
		url = new Koneksi("/upload/");
		strurl = url.getUrl();
		// For photo and map uploads, the comment text is first treated as a local file path.
		File file = new File(coment.comment);
		
        if (file.exists()) {
            try {
                imgphoto = null;
                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                // Each OutOfMemoryError doubles the sample size, going 1, then 2, then 4, so every
                // retry decodes the image at half the previous width and height.
                bitmapOptions.inSampleSize = 1;
                boolean imageSet = false;
                // retry with a larger sample size until the photo fits into memory
                while (!imageSet) {
                    try {
                    	imgphoto = BitmapFactory.decodeFile(coment.comment,
                                bitmapOptions);
                    	emoticon.setImageBitmap(imgphoto);
                        imageSet = true;
                    } catch (OutOfMemoryError e) {
                        bitmapOptions.inSampleSize *= 2;
                    }
                }
            } catch (OutOfMemoryError e) {
                System.gc();
                String fname = file.getName();
            	imageLoaderNoMask = new ImageLoaderNomask(getContext().getApplicationContext(),"Potachat/.download");
            	imageLoaderNoMask.DisplayImage(strurl+fname, emoticon);
            }
        } else {
        	// Without a local file, the whole comment string is appended to the /upload/ URL.
        	imageLoaderNoMask = new ImageLoaderNomask(getContext().getApplicationContext(),"Potachat/.download");
            imageLoaderNoMask.DisplayImage(strurl+coment.comment, emoticon);
        }
		if(coment.time.length()>0)
		texttime.setText(coment.time.substring(11));
		}
		else
		{		
			row = vi.inflate(R.layout.listitem_raldarel_comment, parent, false);
		people = (ImageView)row.findViewById(R.id.imageprofil_pb);
		emoticon = (ImageView)row.findViewById(R.id.iv_imgpb);
		textStatus = (TextView)row.findViewById(R.id.tv1_pb);
		txtnama  = (TextView)row.findViewById(R.id.tvnama_pb);
		texttime  = (TextView)row.findViewById(R.id.tv2_pb);
		// This local url shadows the Koneksi field, which is why the server address below is built
		// from a new Koneksi directly.
		String url = coment.url;
		String comment = coment.comment;
		
		emoticon.setVisibility(View.GONE);
		textStatus.setVisibility(View.VISIBLE);
		people.getLayoutParams().height=55;
		people.getLayoutParams().width=55;
    	 serverurl = new Koneksi("/pp/").getUrl();
		imageLoader.DisplayImage(serverurl+coment.url,people, noProfileBitmap, null,"");
		
		people.bringToFront();
		txtnama.setText(coment.nama);
		txtnama.setTypeface(null, Typeface.BOLD);
		textStatus.setText(coment.comment);
		if(coment.time.length()>0)
		texttime.setText(coment.time.substring(11));
		
		}
  
		return row;
	}
	/**
	 * Decodes the whole array from offset 0. The caller must pass a non-null array.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
	    return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	/**
	 * Reads a still image from the app's assets by path. A failed open is printed and the decode
	 * then runs with a null stream, and closing is skipped in that case.
	 */
	private Bitmap getImage(String path)
	{
	AssetManager mngr = getContext().getAssets();
	 
	InputStream in = null;
	try {
	  in = mngr.open(path);
	} catch (Exception e) {
	  e.printStackTrace();
	}
	 
	Bitmap temp = BitmapFactory.decodeStream(in,null,null);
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
	 * rawId is an asset path, not a resource id. An IOException or NotFoundException is printed
	 * and leaves the view's image unchanged.
	 */
	protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context) {
        try {
            InputStream inputStream = context.getAssets().open(rawId);
            GifAnimationDrawable gifFromResource = new GifAnimationDrawable(inputStream);
   		    ivImage.setImageDrawable(gifFromResource );
            ((GifAnimationDrawable) ivImage.getDrawable()).setVisible(true, true);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
   }
	/**
	 * Decodes the file and rotates it to match the EXIF orientation. Orientations other than 90,
	 * 180 and 270, including flips, give no rotation. Returns null on IOException or if the file
	 * cannot be decoded.
	 */
	private Bitmap setPhoto(String mCurrentPhotoPath) {

	    Bitmap bmpPic1;
		Matrix mat = new Matrix();
		try {
		
			ExifInterface exifInterface;

			exifInterface = new ExifInterface(mCurrentPhotoPath);


			String orientstring = exifInterface
					.getAttribute(android.media.ExifInterface.TAG_ORIENTATION);
			// A missing orientation tag counts as normal, which gives no rotation.
			int orientation = orientstring != null ? Integer
					.parseInt(orientstring)
					: android.media.ExifInterface.ORIENTATION_NORMAL;
			int rotateangle = 0;
			if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_90)
				rotateangle = 90;
			if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_180)
				rotateangle = 180;
			if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_270)
				rotateangle = 270;
			File f = new File(mCurrentPhotoPath);
			FileInputStream fis = new FileInputStream(f);
			Bitmap bmpPic;
			try {
				bmpPic = BitmapFactory.decodeStream(fis, null, null);
			} finally {
				fis.close();
			}
			if (bmpPic == null)
				return null;
			// The rotation is about the bitmap's center. With filtering on, a 90 or 270 degree
			// turn of a 400 by 300 bitmap yields a 300 by 400 one.
			mat.setRotate(rotateangle, bmpPic.getWidth() / 2f,
					bmpPic.getHeight() / 2f);
			
			
			bmpPic1 = Bitmap.createBitmap(bmpPic, 0, 0, bmpPic.getWidth(),
					bmpPic.getHeight(), mat, true);
			
		} catch (IOException e) {
			e.printStackTrace();
			bmpPic1 = null;
		}
		
		return bmpPic1;
	}
	/**
	 * Scales the source to cover newWidth by newHeight while keeping its aspect ratio, then
	 * centers it so the overflow is cut off evenly. For example, 200 by 100 into 50 by 50 gives
	 * scales of 0.25 and 0.5, so 0.5 is used. The image is drawn at 100 by 50 with left -25 and
	 * top 0, losing 25 pixels on each side. Note that height comes before width in the parameters.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
 	    int sourceWidth = source.getWidth();
 	    int sourceHeight = source.getHeight();

 	    // Compute the scaling factors to fit the new height and width, respectively.
 	    // To cover the final image, the final scaling will be the bigger 
 	    // of these two.
 	    float xScale = (float) newWidth / sourceWidth;
 	    float yScale = (float) newHeight / sourceHeight;
 	    float scale = Math.max(xScale, yScale);

 	    // Now get the size of the source bitmap when scaled
 	    float scaledWidth = scale * sourceWidth;
 	    float scaledHeight = scale * sourceHeight;

 	    // Let's find out the upper left coordinates if the scaled bitmap
 	    // should be centered in the new size give by the parameters
 	    float left = (newWidth - scaledWidth) / 2;
 	    float top = (newHeight - scaledHeight) / 2;

 	    // The target rectangle for the new, scaled version of the source bitmap
 	    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

 	    // Finally, we create a new bitmap of the specified size and draw our new,
 	    // scaled bitmap onto it.
 	    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
 	    Canvas canvas = new Canvas(dest);
 	    canvas.drawBitmap(source, null, targetRect, null);

 	    return dest;
 	}
	
	
	/**
	 * Crops s to the mask's size and draws it, then draws the mask with DST_IN. Only pixels where
	 * the mask is opaque survive, weighted by the mask's alpha. The result is ARGB_8888 so that
	 * this transparency is kept.
	 */
	private Bitmap maskingImage1(Bitmap s, Bitmap maskImage) {
		
		Bitmap original= scaleCenterCrop(s, maskImage.getHeight(), maskImage.getWidth());
		 
		  Bitmap result = Bitmap.createBitmap(maskImage.getWidth(),
		            maskImage.getHeight(), Bitmap.Config.ARGB_8888);
		    Canvas mCanvas = new Canvas(result);
		    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

		    mCanvas.drawBitmap(original, 0, 0, null);
		    mCanvas.drawBitmap(maskImage, 0, 0, paint);

		    paint.setXfermode(null);

		    return result;

}
	/**
	 * Loads the photo with EXIF rotation through setPhoto. A null result clears the view.
	 */
	private void setPic(ImageView imageView,String mCurrentPhotoPath) {

		File f = new File(mCurrentPhotoPath);

		Bitmap bitmap;
		bitmap = setPhoto(mCurrentPhotoPath);

		imageView.setImageBitmap(bitmap);
	}
}
