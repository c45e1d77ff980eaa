package com.raldarel.messeging;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldarel.config.Koneksi;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.potachat.R;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MyInfoController;
import com.raldarel.types.MyInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * What the chat with one friend (Message) and the group chat (MessageGroup) share: the screen
 * activity_discuss, the bubbles by DiscussArrayAdapterGroup, and sending text, emoticons, say-it
 * stickers, photos, video and voice notes. Everything sent is only stored (status "0") by the
 * subclass; PotachatService's poll sends it (uploading media first) and then marks it sent. A
 * subclass fills the header, stores and reads its conversation, and names the broadcast after
 * which the conversation is read again.
 */
public abstract class ChatActivity extends FragmentActivity implements EmoticonsGridAdapter.KeyClickListener {

	private static final int CAPTURE_PHOTO = 100;
	private static final int CHOOSE_PHOTO = 1001;
	private static final int CHOOSE_VIDEO = 1002;

	protected IAppManager imService;
	protected LocalStorageHandler localstorage;
	protected DiscussArrayAdapterGroup adapter;
	private MessageReceiver messageReceiver = new MessageReceiver();

	protected ListView lv;
	private EditText etextchat;
	private LinearLayout footerEmoticons;
	private ViewPager pager;
	private TextView tvtouch;
	private Button baudiomessage;

	private MediaRecorder recorder;
	private String audioPath;

	protected String ownusername;
	/** In say-it mode a tapped sticker is sent with the typed text as its caption. */
	private boolean sayit = false;

	/** Reads the screen's extras and fills the header (name and photo). */
	protected abstract void showHeader(Bundle extras, TextView tvnama, ImageView ivprof);

	/** Stores one outgoing message of the given type with status "0", for the service to send. */
	protected abstract void store(String message, String tipe, String waktu);

	/**
	 * Adds the conversation's messages to the adapter, oldest first, with ownProfil as the photo
	 * of the own ones, and marks them read.
	 */
	protected abstract void fill(DiscussArrayAdapterGroup adapter, String ownProfil);

	/** The service's broadcast after which the conversation is read again. */
	protected abstract String refreshAction();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getActionBar().hide();
		setContentView(R.layout.activity_discuss);

		localstorage = new LocalStorageHandler(this);
		ownusername = PotachatService.USERNAME;

		Bundle extras = getIntent().getExtras();
		showHeader(extras, (TextView) findViewById(R.id.tvnama), (ImageView) findViewById(R.id.ivprof));

		lv = (ListView) findViewById(R.id.listView1);
		// the wallpaper chosen in Setting (bg_2.png to bg_5.png), else the plain background
		Cursor wallpaper = localstorage.getWalpapper(ownusername);
		if (wallpaper.moveToFirst()) {
			lv.setBackgroundResource(getResources().getIdentifier(wallpaper.getString(0).replace(".png", ""), "drawable",
					getPackageName()));
		}
		wallpaper.close();
		etextchat = (EditText) findViewById(R.id.etextchat);
		footerEmoticons = (LinearLayout) findViewById(R.id.footer_for_emoticons);
		pager = (ViewPager) findViewById(R.id.emoticons_pager);
		tvtouch = (TextView) findViewById(R.id.tvtouch);
		baudiomessage = (Button) findViewById(R.id.baudiomessage);

		findViewById(R.id.bschat1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String message = etextchat.getText().toString();
				if (message.trim().length() > 0) {
					queue(message, "text");
					etextchat.setText("");
				}
			}
		});

		findViewById(R.id.emoticon).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (footerEmoticons.getVisibility() == View.VISIBLE) {
					footerEmoticons.setVisibility(View.GONE);
				} else {
					footerEmoticons.setVisibility(View.VISIBLE);
					showEmoticons("potandut/", "free", false);
				}
			}
		});
		findViewById(R.id.bfree).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEmoticons("potandut/", "free", false);
			}
		});
		findViewById(R.id.bcommercial).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEmoticons("commercial_png/", "commercial", false);
			}
		});
		findViewById(R.id.bpremium).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEmoticons("premium_png/", "premium", false);
			}
		});
		findViewById(R.id.bsayit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEmoticons("potandut/", "free", true);
			}
		});

		findViewById(R.id.bchoosephoto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("image/*");
				startActivityForResult(i, CHOOSE_PHOTO);
			}
		});
		findViewById(R.id.btakephoto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_PHOTO);
			}
		});
		findViewById(R.id.bchoosevideo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setType("video/*");
				startActivityForResult(i, CHOOSE_VIDEO);
			}
		});
		// the first press starts a voice note, the second stops and sends it
		baudiomessage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (recorder == null) {
					startRecording();
				} else {
					stopRecording();
				}
			}
		});

		// an image shared from outside (a path or a content uri) goes out as a photo
		String uriimage = extras.getString("uriimage");
		if (savedInstanceState == null && uriimage != null && uriimage.length() > 0) {
			String path = uriimage;
			if (uriimage.startsWith("content:") || uriimage.startsWith("file:")) {
				path = getPath(Uri.parse(uriimage));
			}
			if (path != null) {
				queue(path, "photoup");
			} else {
				Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Stores one outgoing message for the service to send, stamped "yyyy-MM-dd HH:mm:ss", and
	 * shows it.
	 */
	@SuppressLint("SimpleDateFormat")
	private void queue(String message, String tipe) {
		if (ownusername == null) {
			Toast.makeText(this, R.string.not_connected_to_service, Toast.LENGTH_SHORT).show();
			return;
		}
		store(message, tipe, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		loadMessages();
	}

	/**
	 * Rebuilds the list from the table (a new adapter each time: DiscussArrayAdapterGroup counts only
	 * what add() gave it) and marks the conversation read.
	 */
	protected void loadMessages() {
		if (ownusername == null) {
			return;
		}
		String ownProfil = null;
		MyInfo[] myinfo = MyInfoController.getInfo();
		if (myinfo != null && myinfo.length > 0 && myinfo[0].img_profil != null && myinfo[0].img_profil.length() > 0) {
			ownProfil = new Koneksi("/pp/").getUrl() + myinfo[0].img_profil;
		}

		adapter = new DiscussArrayAdapterGroup(this, R.layout.listitem_discuss);
		fill(adapter, ownProfil);
		lv.setAdapter(adapter);
		lv.setSelection(adapter.getCount() - 1);
	}

	/** "yyyy-MM-dd HH:mm:ss" as it is, else "": the adapter cuts the clock out of the full form. */
	protected static String waktu(String time) {
		return time != null && time.length() >= 16 ? time : "";
	}

	private void showEmoticons(String folder, String tipe, boolean sayitMode) {
		sayit = sayitMode;
		ArrayList<String> paths = new ArrayList<String>();
		Cursor c = localstorage.getEmoticon(tipe);
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			paths.add(folder + c.getString(1) + ".png");
		}
		c.close();
		pager.setAdapter(new EmoticonsPagerAdapter(this, paths, this, tipe));
	}

	/** A tapped emoticon is sent at once; in say-it mode with the typed text as caption. */
	@Override
	public void keyClickedIndex(String index) {
		if (sayit) {
			String caption = etextchat.getText().toString();
			if (caption.trim().length() == 0) {
				Toast.makeText(this, "Type a caption first", Toast.LENGTH_SHORT).show();
				return;
			}
			queue(index + "<*^#>" + caption, "sayit");
			etextchat.setText("");
		} else {
			queue(index, "emo");
		}
		footerEmoticons.setVisibility(View.GONE);
	}

	@SuppressLint("SimpleDateFormat")
	private void startRecording() {
		File dir = new File(Environment.getExternalStorageDirectory(), "Potachat/.takeaudio");
		dir.mkdirs();
		audioPath = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".3gpp").getAbsolutePath();
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(audioPath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
			return;
		}
		tvtouch.setVisibility(View.VISIBLE);
		baudiomessage.setText("Stop");
	}

	private void stopRecording() {
		tvtouch.setVisibility(View.GONE);
		baudiomessage.setText("Voice");
		try {
			recorder.stop();
			queue(audioPath, "audioup");
		} catch (RuntimeException e) {
			Toast.makeText(this, "Recording failed", Toast.LENGTH_SHORT).show();
		} finally {
			recorder.release();
			recorder = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		String path = null;
		if (requestCode == CHOOSE_PHOTO || requestCode == CHOOSE_VIDEO) {
			path = getPath(data.getData());
		} else if (requestCode == CAPTURE_PHOTO && data.getExtras() != null) {
			// without EXTRA_OUTPUT the camera returns a thumbnail in "data"
			path = savebitmap((Bitmap) data.getExtras().get("data"));
		} else {
			return;
		}
		if (path == null) {
			Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
			return;
		}
		queue(path, requestCode == CHOOSE_VIDEO ? "videoup" : "photoup");
	}

	/** The file path of a picked item: the DATA column of a content uri, else the uri's path. */
	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/** Writes a camera picture to Potachat/.takepicture and returns its path, or null. */
	@SuppressLint("SimpleDateFormat")
	private String savebitmap(Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "Potachat/.takepicture");
		dir.mkdirs();
		File file = new File(dir, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			imService = ((PotachatService.IMBinder) service).getService();
			if (ownusername == null && imService.isUserAuthenticated()) {
				ownusername = imService.getUsername();
				loadMessages();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			imService = null;
			Toast.makeText(ChatActivity.this, R.string.local_service_stopped, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		bindService(new Intent(this, PotachatService.class), mConnection, Context.BIND_AUTO_CREATE);
		IntentFilter i = new IntentFilter();
		i.addAction(refreshAction());
		registerReceiver(messageReceiver, i);
		loadMessages();
	}

	@Override
	public void onPause() {
		if (recorder != null) {
			stopRecording();
		}
		unregisterReceiver(messageReceiver);
		unbindService(mConnection);
		super.onPause();
	}

	/** The service sends its broadcasts after every poll: new messages or read marks. */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getExtras() != null && refreshAction().equals(intent.getAction())) {
				loadMessages();
			}
		}
	}
}
