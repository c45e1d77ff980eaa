/*
 * Signs the user in from a stored login when created, then keeps one shared Timer that runs a poll
 * cycle every five seconds. Each cycle, under the CYCLE lock, sends the unsent rows of the local
 * outbox tables (uploading media files first), reports the device position while a trace is open,
 * and refetches the state document, which XMLHandler parses with this service as its IUpdateData.
 * updateData then hands the parsed arrays to static controllers, inserts rows not yet stored into
 * the local tables, acknowledges received messages and broadcasts intents for the screens. The
 * other public methods are single server calls built on post, which puts the stored credentials in
 * front of every request.
 */
package com.raldarel.services;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.raldarel.communication.SocketOperator;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;
import com.raldarel.interfaces.IUpdateData;
import com.raldarel.tools.AuctionDetilControler;
import com.raldarel.tools.ChanelController;
import com.raldarel.tools.FriendController;
import com.raldarel.tools.FriendGroupController;
import com.raldarel.tools.FriendGroupFondYouController;
import com.raldarel.tools.FriendGroupGoingFondYouController;
import com.raldarel.tools.GroupController;
import com.raldarel.tools.IFoundYouController;
import com.raldarel.tools.LocalStorageHandler;
import com.raldarel.tools.MasterIFoundYouController;
import com.raldarel.tools.MasterIFoundYouGoingController;
import com.raldarel.tools.MessageController;
import com.raldarel.tools.MessageController1;
import com.raldarel.tools.MessageGroupController;
import com.raldarel.tools.MessageGroupGoingController;
import com.raldarel.tools.MyInfoController;
import com.raldarel.tools.RadioController;
import com.raldarel.tools.RadioUpdateController;
import com.raldarel.tools.RadioUpdateDetilControler;
import com.raldarel.tools.RaldarelControler;
import com.raldarel.tools.RaldarelDetilControler;
import com.raldarel.tools.UpdateController;
import com.raldarel.tools.XMLHandler;
import com.raldarel.tools.XMLHandlerAuction;
import com.raldarel.types.AuctionDetilInfo;
import com.raldarel.types.AuctionInfo;
import com.raldarel.types.ChanelInfo;
import com.raldarel.types.FriendGroupFoundYouInfo;
import com.raldarel.types.FriendGroupGoingFoundYouInfo;
import com.raldarel.types.FriendGroupInfo;
import com.raldarel.types.FriendInfo;
import com.raldarel.types.GroupInfo;
import com.raldarel.types.HotNewsInfo;
import com.raldarel.types.IFoundYouInfo;
import com.raldarel.types.JobsInfo;
import com.raldarel.types.MasterFoundYouGoingInfo;
import com.raldarel.types.MasterFoundYouInfo;
import com.raldarel.types.MessageGroupGoingInfo;
import com.raldarel.types.MessageGroupInfo;
import com.raldarel.types.MessageInfo;
import com.raldarel.types.MessageInfo1;
import com.raldarel.types.MyInfo;
import com.raldarel.types.RadioInfo;
import com.raldarel.types.RadioUpdateDetilInfo;
import com.raldarel.types.RadioUpdateInfo;
import com.raldarel.types.RaldarelDetilInfo;
import com.raldarel.types.RaldarelInfo;
import com.raldarel.types.UpdateInfo;

/**
 * The link to the backend: logs the user in, polls the user's state document, keeps the
 * controllers and the local tables the screens read, sends what the screens leave in the local
 * outbox tables, and does the server calls of IAppManager.
 */
public class PotachatService extends Service implements IAppManager, IUpdateData {

	/**
	 * Static copies of the signed-in credentials for code that has no binding to the service;
	 * USERKEY is replaced by every state document applied.
	 */
	public static String USERNAME;
	public static String PASSWORD;
	public static String USERKEY;

	private static final String TAG = "PotachatService";
	/**
	 * Milliseconds both before the first cycle and between cycles.
	 */
	private static final long UPDATE_TIME_PERIOD = 5000;
	/** One poll cycle at a time, whichever service instance runs it. */
	private static final Object CYCLE = new Object();
	/**
	 * Static, so at most one timer runs in the process; stopTimer and startTimer both lock the
	 * class object, so replacing it can't interleave.
	 */
	private static Timer timer;

	private final IBinder mBinder = new IMBinder();
	/**
	 * Does the plain form requests; upload uses its own HTTP client instead.
	 */
	private ISocketOperator socketOperator = new SocketOperator(this);
	private LocalStorageHandler localstoragehandler;
	private boolean authenticatedUser = false;
	private String username;
	private String password;
	/**
	 * The last state document passed to parse, kept even when parsing it failed.
	 */
	private String rawFriendList = "";
	private String imageProfil = "";
	/**
	 * Counts of newly stored direct and group messages since a screen last reset them through the
	 * setters.
	 */
	private int jumlah = 0;
	private int jumlahGroup = 0;
	/**
	 * Changed only through its setter in this class.
	 */
	private int jumlahGroupFoundYou = 0;
	private boolean destroyed = false;

	public class IMBinder extends Binder {
		public IAppManager getService() {
			return PotachatService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		localstoragehandler = new LocalStorageHandler(this);
		// A timer left by an earlier instance stops here; polling resumes only after a login
		// succeeds.
		stopTimer();
		// a stored login signs the user in again
		Cursor login = localstoragehandler.getLogin();
		if (login.getCount() > 0) {
			login.moveToFirst();
			// Columns 1 and 2 of the stored login row hold the username and password.
			final String u = login.getString(1);
			final String p = login.getString(2);
			// The login does network I/O, so it runs off the main thread.
			new Thread() {
				public void run() {
					try {
						authenticateLogin(u, p);
					} catch (UnsupportedEncodingException e) {
					}
				}
			}.start();
		}
		login.close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		synchronized (CYCLE) {
			// Set under CYCLE so a login that finishes after this point sees it and starts no new
			// timer.
			destroyed = true;
			stopTimer();
		}
		super.onDestroy();
	}

	private static synchronized void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void startTimer() {
		synchronized (PotachatService.class) {
			// Any running timer is cancelled first, so a second login doesn't leave two timers
			// polling.
			stopTimer();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					update();
				}
			}, UPDATE_TIME_PERIOD, UPDATE_TIME_PERIOD);
		}
	}

	// ------------------------------------------------------------------
	// requests
	// ------------------------------------------------------------------

	private static String encode(String value) throws UnsupportedEncodingException {
		// Null becomes an empty value, so a missing field is still sent with its name.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/**
	 * Posts an action with the user's credentials and the given names and values, and returns the
	 * reply, or null when the server can't be reached.
	 */
	private String post(String action, String... namesAndValues) throws UnsupportedEncodingException {
		// namesAndValues are name, value pairs and must have an even length, or the value lookup
		// runs past the end. With username "u" and password "p", post("unblock", "friend", "a b")
		// sends "username=u&password=p&friend=a+b&action=unblock&"; the action itself is not
		// encoded.
		StringBuilder params = new StringBuilder(getAuthenticateUserParamsPin());
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.append(namesAndValues[i]).append('=').append(encode(namesAndValues[i + 1])).append('&');
		}
		params.append("action=").append(action).append('&');
		String result = socketOperator.sendHttpRequest(params.toString());
		// the reply was read as ISO-8859-1; take it back to the UTF-8 text the server sent
		return result == null ? null : new String(result.getBytes("ISO-8859-1"), "UTF-8");
	}

	/** As post, but a server that can't be reached is an IOException, which the group screens catch. */
	private String send(String action, String... namesAndValues) throws IOException {
		String reply = post(action, namesAndValues);
		if (reply == null) {
			// The message names the action that got no reply.
			throw new IOException(action + ": no reply from the server");
		}
		return reply;
	}

	/**
	 * Uploads a local file into the server's folder (e.g. "upload/audio") and returns its file
	 * name there, or null.
	 */
	private String upload(String folder, String path) {
		try {
			// The multipart fields go as plain text parts, not URL-encoded as in post.
			HttpPost httppost = new HttpPost(SocketOperator.AUTHENTICATION_SERVER_ADDRESS);
			MultipartEntity entity = new MultipartEntity();
			entity.addPart("username", new StringBody(username == null ? "" : username));
			entity.addPart("password", new StringBody(password == null ? "" : password));
			entity.addPart("action", new StringBody("uploadFile"));
			entity.addPart("folder", new StringBody(folder));
			entity.addPart("uploadedfile", new FileBody(new File(path)));
			httppost.setEntity(entity);
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(httppost);
				String name = EntityUtils.toString(response.getEntity());
				// A body of "0", or any status other than 200, counts as a failed upload.
				return response.getStatusLine().getStatusCode() == 200 && !name.equals("0") ? name : null;
			} finally {
				// The client's connections are shut down after each upload, whether it returned or
				// threw.
				client.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			Log.e(TAG, "upload " + path, e);
			return null;
		}
	}

	/** Uploads the file at path when it is a local file and returns its name, else path as it is. */
	private String uploadIfFile(String folder, String path) {
		// Anything that isn't an existing file, such as a server file name from an earlier upload,
		// passes through unchanged.
		if (path != null && !path.equals("") && new File(path).isFile()) {
			return upload(folder, path);
		}
		return path;
	}

	/**
	 * Uploads each local file named in a message (the whole message, or a part of a say-it message
	 * joined with "<*^#>") and puts its file name in its place. Null when an upload failed.
	 */
	private String uploadMedia(String message, String tipe) {
		// The -1 limit keeps trailing empty parts, so joining them back gives the same separators:
		// "a<*^#>b<*^#>" splits into "a", "b" and "" and rejoins as it was.
		String[] parts = message.split("<\\*\\^#>", -1);
		StringBuilder sent = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (new File(part).isFile()) {
				String folder = "upload";
				// Image extensions, matched in lower case, go to "upload"; anything else goes by
				// tipe, e.g. "clip.MP4" with tipe "video" to "upload/video", and with tipe "audio"
				// to "upload/audio".
				if (!part.toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)$")) {
					folder = tipe.contains("video") ? "upload/video" : "upload/audio";
				}
				part = upload(folder, part);
				if (part == null) {
					// One failed upload drops the whole message for this cycle; the caller then
					// leaves its row unmarked.
					return null;
				}
			}
			sent.append(i > 0 ? "<*^#>" : "").append(part);
		}
		return sent.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ------------------------------------------------------------------
	// log in and poll
	// ------------------------------------------------------------------

	public String authenticateUser(String usernameText, String passwordText) throws UnsupportedEncodingException {
		// Built without post because the credentials are stored only after the login succeeds.
		String params = "username=" + encode(usernameText) + "&password=" + encode(passwordText)
				+ "&action=authenticateUser&";
		String result = socketOperator.sendHttpRequest(params);
		// Same UTF-8 re-decoding as post; null when the server can't be reached.
		return result == null ? null : new String(result.getBytes("ISO-8859-1"), "UTF-8");
	}

	public String authenticateUser1(String usernameText, String passwordText) throws UnsupportedEncodingException {
		return authenticateUser(usernameText, passwordText);
	}

	public String getLogin(String usernameText, String passwordText) throws UnsupportedEncodingException {
		return authenticateUser(usernameText, passwordText);
	}

	/**
	 * Signs the user in: "0" or null when the server refuses or can't be reached, else the state
	 * document, which is applied before the poll starts.
	 */
	public String authenticateLogin(String usernameText, String passwordText) throws UnsupportedEncodingException {
		// The same request serves as login and as the poll's state fetch.
		String result = authenticateUser(usernameText, passwordText);
		if (result == null || result.equals("0")) {
			return result;
		}
		// Holding CYCLE keeps a running poll from reading half-changed credentials or parsing at
		// the same time.
		synchronized (CYCLE) {
			username = usernameText;
			password = passwordText;
			USERNAME = usernameText;
			PASSWORD = passwordText;
			authenticatedUser = true;
			// Parsed before the timer starts, so the controllers are filled before the first
			// cycle.
			parse(result);
			if (!destroyed) {
				startTimer();
			}
		}
		return result;
	}

	public String getAuthenticateUserParamsPin() throws UnsupportedEncodingException {
		return "username=" + encode(username) + "&password=" + encode(password) + "&";
	}

	/** One poll cycle: sends the outbox, then fetches and applies the state document. */
	private void update() {
		synchronized (CYCLE) {
			// Before any login, or after exit, a cycle does nothing.
			if (!authenticatedUser) {
				return;
			}
			try {
				sendOutbox();
				sendLocation();
				// The state is refetched with the login request, so once the server refuses the
				// stored password every cycle gets "0" and skips parsing.
				String result = authenticateUser(username, password);
				if (result != null && !result.equals("0")) {
					parse(result);
				}
			} catch (Exception e) {
				// Any exception ends only this cycle; the timer runs the next one five seconds
				// later.
				Log.e(TAG, "update", e);
			}
		}
	}

	/** While the user is in a trace, sends the device's last known position to the server. */
	private void sendLocation() throws UnsupportedEncodingException {
		// Runs only while the master trace list holds at least one trace.
		MasterFoundYouInfo[] traces = MasterIFoundYouController.getIFoundYouInfo();
		if (traces == null || traces.length == 0) {
			return;
		}
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only last known fixes are read, GPS first and then network; no new fix is requested, and
		// with neither nothing is sent.
		Location here = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (here == null) {
			here = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (here != null) {
			updateLocation(USERKEY, here.getLatitude(), here.getLongitude());
		}
	}

	private void parse(String document) {
		try {
			// Stored before parsing, so getLastRawFriendList returns the document even when the
			// parser throws.
			rawFriendList = document;
			SAXParserFactory.newInstance().newSAXParser()
					.parse(new ByteArrayInputStream(document.getBytes("UTF-8")), new XMLHandler(this));
		} catch (Exception e) {
			Log.e(TAG, "parse", e);
		}
	}

	private void broadcast(String action, String extra, String value) {
		Intent i = new Intent(action);
		i.putExtra(extra, value);
		sendBroadcast(i);
	}

	/** The rows of an outbox query, oldest first (by _id): they are sent in the order they were written. */
	private static List<String[]> oldestFirst(Cursor c) {
		List<String[]> rows = new ArrayList<String[]>();
		// Every column is read as text; the cursor is closed here, so callers must not close it.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			String[] row = new String[c.getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = c.getString(i);
			}
			rows.add(row);
		}
		c.close();
		Collections.sort(rows, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				// Ids compare as numbers: "9" sorts before "10", which a text sort would reverse.
				// A non-numeric id throws NumberFormatException.
				return Integer.parseInt(a[0]) - Integer.parseInt(b[0]);
			}
		});
		return rows;
	}

	/** Sends what the screens stored with status or sent "0", then marks it sent. */
	private void sendOutbox() throws UnsupportedEncodingException {
		// Direct messages: r[1] is the recipient, r[3] the text or file path, r[6] the tipe and
		// r[10] the local id; only a reply of exactly "1" marks the row, with the send time.
		for (String[] r : oldestFirst(localstoragehandler.getSentYet(username, username))) {
			String message = uploadMedia(r[3], r[6]);
			if (message != null && "1".equals(sendMessage(username, r[1], message, r[6], r[10]))) {
				localstoragehandler.updateStatus(r[10], "1", now());
			}
		}
		// Group rows use r[0], the local id, both as idpesanlokal and as the key of the update.
		for (String[] r : oldestFirst(localstoragehandler.getSentYetGroup(username))) {
			String message = uploadMedia(r[3], r[4]);
			if (message != null && "1".equals(sendMessageGroup(username, r[1], message, r[4], r[0]))) {
				localstoragehandler.updateStatusGroup(Integer.parseInt(r[0]), "1", r[5]);
			}
		}
		// Going-group rows use the same columns as group rows.
		for (String[] r : oldestFirst(localstoragehandler.getSentYetGroupDetilGoing(username))) {
			String message = uploadMedia(r[3], r[4]);
			if (message != null && "1".equals(sendMessageGroupGoing(username, r[1], message, r[4], r[0]))) {
				localstoragehandler.updateStatusGroupGoing(Integer.parseInt(r[0]), "1", r[5]);
			}
		}
		// Category-board comments carry the post id in r[2] and their unik key in r[14].
		for (String[] r : oldestFirst(localstoragehandler.getSentYetRaldarelComment(username, ""))) {
			String comment = uploadMedia(r[3], r[4]);
			if (comment != null && "1".equals(post("sendComment", "jenis", "raldarel", "idstatus", r[2],
					"comment", comment, "tipe", r[4], "unik", r[14]))) {
				localstoragehandler.updateSentRaldarelComment(username, "1", r[0]);
			}
		}
		// Radio comments use the same columns as board comments, with jenis "radio".
		for (String[] r : oldestFirst(localstoragehandler.getSentYetRadioComment(username))) {
			String comment = uploadMedia(r[3], r[4]);
			if (comment != null && "1".equals(post("sendComment", "jenis", "radio", "idstatus", r[2],
					"comment", comment, "tipe", r[4], "unik", r[14]))) {
				localstoragehandler.updateSentRadioComment(username, "1", r[0]);
			}
		}
		// Only updates written by this user are sent; r[2], when it is a local file, is uploaded
		// to "pp" first. Other rows, and failed uploads, give null and stay unmarked.
		for (String[] r : oldestFirst(localstoragehandler.getUpdate())) {
			String status = username.equalsIgnoreCase(r[1]) ? uploadIfFile("pp", r[2]) : null;
			// r[5] and r[6] go to the server as tipe and time.
			if (status != null && "1".equals(updateStatus(status, r[5], r[6]))) {
				localstoragehandler.updateStatusSent(Integer.parseInt(r[0]));
			}
		}
		Cursor c = localstoragehandler.getTypingSent(username);
		// Only the first typing row is sent per cycle.
		if (c.moveToFirst() && "1".equals(setTyping(c.getString(2)))) {
			localstoragehandler.updateTypingSent(username, "1");
		}
		c.close();
	}

	/**
	 * Every array is iterated without a null check, so each must be non-null, even if empty.
	 */
	public void updateData(MessageInfo[] messages, FriendInfo[] friends, FriendInfo[] unApprovedFriends,
			FriendInfo[] blockedFriends, MyInfo[] my, UpdateInfo[] updateStatus, GroupInfo[] group,
			MessageGroupInfo[] messagegroup, RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioInfo[] radio, RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil,
			FriendGroupInfo[] friendgroup, ChanelInfo[] chanel, AuctionDetilInfo[] auctiondetil,
			IFoundYouInfo[] ifoundyou, MasterFoundYouInfo[] masterfoundyou,
			FriendGroupFoundYouInfo[] friendgroupfoundyou, FriendGroupGoingFoundYouInfo[] friendgroupgoingfoundyou,
			MasterFoundYouGoingInfo[] masterfoundyougoing, MessageGroupGoingInfo[] messagegroupgoing, String userKey) {
		// Taken from each applied document, so sendLocation always sends the newest key.
		USERKEY = userKey;
		FriendController.setFriendsInfo(friends);
		FriendController.setUnapprovedFriendsInfo(unApprovedFriends);
		FriendController.setBlockedFriendsInfo(blockedFriends);
		// An empty own-info array keeps the previous MyInfo and profile image.
		if (my.length > 0) {
			MyInfoController.setMyInfo(my);
			imageProfil = my[0].img_profil;
		}
		UpdateController.setUpdateInfo(updateStatus);
		GroupController.setGroupInfo(group);
		MessageController.setMessagesInfo(messages);
		MessageGroupController.setMessagesGroupInfo(messagegroup);
		MessageGroupGoingController.setMessagesGroupInfo(messagegroupgoing);
		RaldarelControler.setRaldarelInfo(raldarel);
		RaldarelDetilControler.setRaldarelDetilInfo(potaboxdetil);
		RadioController.setRadioInfo(radio);
		RadioUpdateController.setRadioUpdateInfo(radioupdate);
		RadioUpdateDetilControler.setRadioUpdateDetilInfo(radioupdatedetil);
		FriendGroupController.setFriendsInfo(friendgroup);
		ChanelController.setChanelInfo(chanel);
		AuctionDetilControler.setAuctionDetilInfo(auctiondetil);
		IFoundYouController.setIFoundYouInfo(ifoundyou);
		MasterIFoundYouController.setIFoundYouInfo(masterfoundyou);
		MasterIFoundYouGoingController.setIFoundYouInfo(masterfoundyougoing);
		FriendGroupFondYouController.setFriendsInfo(friendgroupfoundyou);
		FriendGroupGoingFondYouController.setFriendsInfo(friendgroupgoingfoundyou);

		// Each message goes through the same dedupe by server id and acknowledgement as a single
		// delivery.
		for (MessageInfo m : messages) {
			messageReceived(m.userid, m.messagetext, m.status, m.time, m.tipe, m.idpesan, m.idpesanlokal);
		}
		for (MessageGroupInfo m : messagegroup) {
			// Group messages are stored with status "1" whatever the document says.
			messageGroupReceived(m.userid, m.messagetext, "1", m.time, m.tipe, m.idserver, m.groupid, "", m.profil, m.first);
		}
		for (MessageGroupGoingInfo m : messagegroupgoing) {
			localstoragehandler.insertGroupDetilGoing(m.userid, m.messagetext, "1", m.time, m.tipe, m.groupid,
					username, m.idserver, "0", m.profil, m.first);
			// Each going message is acknowledged right after it is stored.
			sendQuietly("updateReadMessageGroupGoing", m.idserver);
		}

		boolean newUpdates = false;
		// Friend updates are matched by their server id; only an inserted one raises the broadcast
		// flag.
		for (UpdateInfo u : updateStatus) {
			Cursor c = localstoragehandler.getIdUpdateFriendStatus(username, u.id);
			if (c.getCount() == 0) {
				localstoragehandler.insertUpdateFriendStatus(u.id, u.userid, u.first, u.last, u.pin, u.birthday,
						u.img_profil, u.img_latar, u.keterangan, u.tipe, u.time, username, "0");
				newUpdates = true;
			}
			c.close();
		}

		boolean newComments = false;
		// Comments are matched by unik; newComments is set only when one is inserted.
		for (RaldarelDetilInfo d : potaboxdetil) {
			Cursor c = localstoragehandler.getRaldarelCommentUnik(username, d.unik);
			if (c.getCount() == 0) {
				localstoragehandler.insertRaldarelComment(d.iddetil, d.idpb, d.coment, d.tipe, d.waktu, d.username,
						d.first, d.last, d.pin, d.img_profil, d.img_latar, username, "1", d.unik, d.country);
				newComments = true;
			}
			c.close();
			// the category board may have stored the comment before the poll: its notification is kept
			// apart, with the title NotificationPbAcAdapter shows for one comment
			Cursor n = localstoragehandler.getNotifiIdDetil(username, d.iddetil, "raldarel");
			// No notification for the user's own comments, and at most one per iddetil.
			if (n.getCount() == 0 && !username.equalsIgnoreCase(d.username)) {
				localstoragehandler.insertNotifi(d.idpb, d.iddetil, d.username, username, d.first + " comment your post",
						d.waktu, d.tipe, "raldarel", username, d.pin, d.first, d.img_profil, d.unik, "1");
			}
			n.close();
		}

		// Radio updates are inserted once by id and raise no broadcast.
		for (RadioUpdateInfo r : radioupdate) {
			Cursor c = localstoragehandler.getIdRadioUpdate(r.id);
			if (c.getCount() == 0) {
				localstoragehandler.insertRadioUpdate(r.id, r.coment, r.waktu, r.first, r.img_profil, r.chanel);
			}
			c.close();
		}
		boolean newRadioComments = false;
		for (RadioUpdateDetilInfo d : radioupdatedetil) {
			Cursor c = localstoragehandler.getRadioCommentUnik(username, d.unik);
			if (c.getCount() == 0) {
				localstoragehandler.insertRadioComment(d.iddetil, d.idpb, d.coment, d.tipe, d.waktu, d.username,
						d.first, d.last, d.pin, d.img_profil, d.img_latar, username, "1", d.unik);
				newRadioComments = true;
			}
			c.close();
		}

		for (ChanelInfo ch : chanel) {
			Cursor c = localstoragehandler.getIdChanel(ch.id);
			// A known channel has its name, images and stream URL refreshed; the poster and time
			// stay as first stored.
			if (c.getCount() == 0) {
				localstoragehandler.insertChanel(ch.id, ch.nama, ch.img1, ch.img2, ch.userpost, ch.waktu, ch.urlradio,
						ch.bgimg2, ch.bgimg3, ch.bgimg4, ch.bgimg5, ch.bgimg6);
			} else {
				localstoragehandler.updateChanelItem(ch.id, ch.nama, ch.img1, ch.img2, ch.urlradio, ch.bgimg2,
						ch.bgimg3, ch.bgimg4, ch.bgimg5, ch.bgimg6);
			}
			c.close();
		}

		for (AuctionDetilInfo a : auctiondetil) {
			// A bid is new when its idvalid is not stored; a new bid also gets an activity
			// notification and has its auction fetched if missing.
			Cursor c = localstoragehandler.getAuctionDetilUnik(username, a.idvalid);
			if (c.getCount() == 0) {
				localstoragehandler.insertAuctionDetil(a.iddetil, a.idauction, a.harga, a.status, a.approve, a.waktu,
						a.userpost, a.username, a.first, a.img_profil, a.pin, a.country, username, a.idvalid, "1");
				localstoragehandler.insertNotifi(a.idauction, a.iddetil, a.username, username, a.harga, a.waktu,
						a.status, "auction", username, a.pin, a.first, a.img_profil, a.idvalid, "1");
				// storeAuction can post several page requests inside this cycle.
				storeAuction(a.idauction);
			}
			c.close();
		}

		for (MasterFoundYouInfo t : masterfoundyou) {
			notifyInvite(t.id, t.idvalid, t.owner, t.username, t.group, t.times, t.tipe, "trace", t.pin, t.first, t.imgprofil);
		}
		for (MasterFoundYouGoingInfo t : masterfoundyougoing) {
			notifyInvite(t.id, t.idvalid, t.owner, t.username, t.group, t.times, t.lokasi, "going", t.pin, t.first, t.imgprofil);
		}

		// These list broadcasts go out every cycle; the three flagged ones below only when this
		// document brought new rows.
		Intent friendList = new Intent("Take Friend List");
		friendList.putExtra(FriendInfo.FRIEND_LIST, "1");
		sendBroadcast(friendList);
		broadcast("Take Friend List1", FriendInfo.FRIEND_LIST, "1");
		broadcast("List Group", "group", "1");
		broadcast("Take_Chanel", "chanel", "1");
		sendBroadcast(new Intent("Take FriendGroup List"));
		// TraceLocation is sent only when friendgroupfoundyou is non-empty.
		if (friendgroupfoundyou.length > 0) {
			sendBroadcast(new Intent("TraceLocation"));
		}
		if (newUpdates) {
			broadcast("Take_FriendUpdateStatus", "friendupdatestatus", "1");
		}
		if (newComments) {
			broadcast("Take_Raldarel_Comment", "potaboxcomment", "1");
		}
		// Radio comments share the board's action and differ only in the extra's name.
		if (newRadioComments) {
			broadcast("Take_Raldarel_Comment", "radiocomment", "1");
		}
	}

	/**
	 * An activity notification of a trace or a going-location invite from another user, once: its
	 * title as the message, its time, and as tipe the trace's tipe or the going invite's place.
	 */
	private void notifyInvite(String id, String idvalid, String owner, String sender, String title, String time,
			String tipe, String jenis, String pin, String first, String profil) {
		// Invites the user made themselves produce no notification.
		if (username.equalsIgnoreCase(owner)) {
			return;
		}
		// Deduplicated by id and jenis, so a trace and a going invite with the same id each get
		// one.
		Cursor c = localstoragehandler.getNotifiId(username, id, jenis);
		if (c.getCount() == 0) {
			localstoragehandler.insertNotifi(id, idvalid, sender, username, title, time, tipe, jenis, username, pin,
					first, profil, idvalid, "1");
		}
		c.close();
	}

	/** Own sent messages: those the other side has read ("2") are marked read here too. */
	public void updateData1(MessageInfo1[] messages, FriendInfo[] friends, FriendInfo[] friendsReqs, String userKey) {
		for (MessageInfo1 m : messages) {
			// Other statuses change nothing locally.
			if ("2".equals(m.status)) {
				localstoragehandler.updateStatus(m.idpesanlokal, "2", m.timeread);
			}
		}
	}

	/** A message from a friend, stored once by its server id, then acknowledged to the server. */
	public void messageReceived(String sender, String message, String status, String time, String tipe,
			String idpesan, String idpesanlokal) {
		Cursor c = localstoragehandler.cekIdserverMessage(username, idpesan);
		if (c.getCount() == 0) {
			// The local row keeps both the server id and the sender's local id; jumlah counts only
			// inserted rows.
			localstoragehandler.insert(sender, username, message, "1", time, tipe, username, "", idpesan,
					idpesanlokal, "0");
			jumlah++;
		}
		c.close();
		// Acknowledged even when already stored, so a message the server sends again is
		// acknowledged again.
		sendQuietly("updateReadMessage", idpesan);
	}

	/** A message of one of the user's groups, stored once by its server id, then acknowledged to the server. */
	public void messageGroupReceived(String sender, String message, String status, String time, String tipe,
			String idpesan, String idgroup, String groupname, String profil, String first) {
		Cursor c = localstoragehandler.cekIdserverGroupDetil(username, idpesan);
		if (c.getCount() == 0) {
			localstoragehandler.insertGroupDetil(sender, message, status, time, tipe, idgroup, username, idpesan, "0",
					profil, first);
			jumlahGroup++;
		}
		c.close();
		sendQuietly("updateReadMessageGroup", idpesan);
	}

	private void sendQuietly(String action, String id) {
		try {
			// The reply is ignored; an unreachable server leaves the message unacknowledged until
			// it comes again.
			post(action, "id", id);
		} catch (UnsupportedEncodingException e) {
		}
	}

	/**
	 * These three callbacks store nothing here.
	 */
	public void updateNewsCountry(RaldarelInfo[] raldarel, RaldarelDetilInfo[] potaboxdetil,
			RadioUpdateInfo[] radioupdate, RadioUpdateDetilInfo[] radioupdatedetil) {
	}

	public void updateHotNews(HotNewsInfo[] hotnews) {
	}

	public void updateNewsJobs(JobsInfo[] jobs) {
	}

	/** The auctions of a page that are not stored here yet are stored, as BuyerProduct stores them. */
	public void updateNewsAuction(AuctionInfo[] auction, AuctionDetilInfo[] auctiondetil) {
		for (AuctionInfo a : auction) {
			Cursor c = localstoragehandler.getIdAuction(username, a.id);
			// Auctions are matched by id within this user's rows.
			if (c.getCount() == 0) {
				localstoragehandler.insertAuction(a.id, a.title, a.description, a.country, a.harga, a.img, a.kategori,
						a.limitend, a.userid, a.waktu, a.idvalid, a.limitd, a.limith, a.limitm, a.limits, a.username,
						username, a.first, a.last, a.pin, a.img_profil, a.img_latar, a.terjual);
			}
			c.close();
		}
	}

	/**
	 * A bid on an auction that is not stored here (a seller who never browsed the buyers' list): the
	 * pages of auctions that BuyerProduct asks for are read until it is stored, so BuyerDetil shows it.
	 */
	private void storeAuction(String idauction) {
		try {
			// page is an offset stepping by 10: 0, 10, 20 and so on. Each round first checks
			// whether the auction is stored yet; the loop ends once it is, when no reply comes, or
			// when a page holds no auction element.
			for (int page = 0;; page += 10) {
				Cursor c = localstoragehandler.getIdAuction(username, idauction);
				boolean stored = c.getCount() > 0;
				c.close();
				String reply = stored ? null : post("getNewsAuction", "q", "", "kategori", "", "country", "", "page",
						String.valueOf(page));
				if (reply == null || !reply.contains("<auction ")) {
					return;
				}
				// XMLHandlerAuction is given this service, whose updateNewsAuction stores the
				// page's new auctions.
				SAXParserFactory.newInstance().newSAXParser()
						.parse(new ByteArrayInputStream(reply.getBytes("UTF-8")), new XMLHandlerAuction(this));
			}
		} catch (Exception e) {
			Log.e(TAG, "storeAuction " + idauction, e);
		}
	}

	/**
	 * Runs a whole cycle on the caller's thread, waiting while a timer cycle holds CYCLE.
	 */
	public void refreshList(String type) {
		update();
	}

	public void refreshListGroup(String type) {
		update();
	}

	// ------------------------------------------------------------------
	// the user's state
	// ------------------------------------------------------------------

	public boolean isUserAuthenticated() {
		return authenticatedUser;
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as offline.
		return info != null && info.isConnected();
	}

	public String getUsername() {
		return username;
	}

	public String getPass() {
		return password;
	}

	public String getId() {
		return USERKEY;
	}

	public String getPin() {
		MyInfo[] my = MyInfoController.getInfo();
		// Takes a non-null array to hold at least one entry.
		return my == null ? "" : my[0].pin;
	}

	public String getImageProfil() {
		return imageProfil;
	}

	public String getLastRawFriendList() {
		return rawFriendList;
	}

	public int getJumlah() {
		return jumlah;
	}

	public int getJumlahGroup() {
		return jumlahGroup;
	}

	public int getJumlahGroupFoundYou() {
		return jumlahGroupFoundYou;
	}

	public void setJumlah(int jml) {
		jumlah = jml;
	}

	public void setJumlahGroup(int jml) {
		jumlahGroup = jml;
	}

	public void setJumlahGroupFoundYou(int jml) {
		jumlahGroupFoundYou = jml;
	}

	/** Signs the user out: the poll stops. */
	public void exit() {
		// Credentials and the static copies stay set; a new login restarts the timer.
		synchronized (CYCLE) {
			stopTimer();
			authenticatedUser = false;
		}
	}

	// ------------------------------------------------------------------
	// account
	// ------------------------------------------------------------------

	public String signUpUser(String usernameText, String passwordText, String email, String firstname,
			String lastname, String tgllahir, String gender, String country, String phone, String voucherkode) {
		try {
			String params = "username=" + encode(usernameText) + "&password=" + encode(passwordText) + "&email="
					+ encode(email) + "&firstname=" + encode(firstname) + "&lastname=" + encode(lastname)
					+ "&birthday=" + encode(tgllahir) + "&gender=" + encode(gender) + "&country=" + encode(country)
					+ "&hp=" + encode(phone) + "&voucher=" + encode(voucherkode) + "&action=signUpUser&";
			// The reply is returned as read, without the UTF-8 re-decoding done in post.
			return socketOperator.sendHttpRequest(params);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String forgotPass(String email) throws UnsupportedEncodingException {
		// Sent without credentials, like sign-up.
		return socketOperator.sendHttpRequest("email=" + encode(email) + "&action=forgotPass&");
	}

	public String changePass(String newPassword) throws UnsupportedEncodingException {
		String result = post("changePass", "newpassword", newPassword);
		// The stored password changes only on a "1" reply, so later requests send whichever
		// password the server accepted.
		if ("1".equals(result)) {
			password = newPassword;
			PASSWORD = newPassword;
		}
		return result;
	}

	public String updateSignUpUser(String birthday, String gender, String phone) {
		try {
			// As in the other wrapped calls, an encoding failure gives null, the same as no reply.
			return post("updateSignUpUser", "birthday", birthday, "gender", gender, "hp", phone);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String cekKomplet() {
		try {
			// Sends only the credentials and the action.
			return post("cekKomplet");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String getNewPIN() {
		try {
			return post("getNewPIN");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String feedback(String subject, String comment) throws UnsupportedEncodingException {
		return post("feedback", "subject", subject, "feedback", comment);
	}

	public String updateStatus(String status, String tipe, String time) throws UnsupportedEncodingException {
		return post("updateStatus", "status", status, "tipe", tipe, "time", time);
	}

	public String setTyping(String type) throws UnsupportedEncodingException {
		return post("setTyping", "typing", type);
	}

	public String updateLocation(String idsumber, double lat, double lng) throws UnsupportedEncodingException {
		// Coordinates go as Double.toString text, e.g. -6.2 as "-6.2".
		return post("updateLocation", "idsumber", idsumber, "lat", String.valueOf(lat), "lng", String.valueOf(lng));
	}

	// ------------------------------------------------------------------
	// friends
	// ------------------------------------------------------------------

	public String addNewFriendRequest(String friendUsername) {
		try {
			// Friends are added by user name here and by PIN in addNewFriendRequest1, both with
			// action addNewFriend.
			return post("addNewFriend", "friendUserName", friendUsername);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String addNewFriendRequest1(String friendPin) {
		try {
			return post("addNewFriend", "friendPin", friendPin);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String sendFriendsReqsResponse(String approvedFriendNames, String discardedFriendNames) {
		try {
			return post("responseOfFriendReqs", "approved", approvedFriendNames, "discarded", discardedFriendNames);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public String unfriend(String friend, String block) throws UnsupportedEncodingException {
		return post("unfriend", "friend", friend, "block", block);
	}

	public String unblock(String friend) throws UnsupportedEncodingException {
		return post("unblock", "friend", friend);
	}

	// ------------------------------------------------------------------
	// messages
	// ------------------------------------------------------------------

	public String sendMessage(String username, String tousername, String message, String tipe, String idpesanlokal)
			throws UnsupportedEncodingException {
		// The username parameter is not read; the sender is the signed-in user from post's
		// credentials.
		return post("sendMessage", "to", tousername, "message", message, "tipe", tipe, "idpesanlokal", idpesanlokal);
	}

	public String sendMessageGroup(String username, String idgroup, String message, String tipe, String idpesanlokal)
			throws UnsupportedEncodingException {
		return post("sendMessageGroup", "idgroup", idgroup, "message", message, "tipe", tipe, "idpesanlokal", idpesanlokal);
	}

	public String sendMessageGroupGoing(String username, String idgroup, String message, String tipe,
			String idpesanlokal) throws UnsupportedEncodingException {
		return post("sendMessageGroupGoing", "idgroup", idgroup, "message", message, "tipe", tipe, "idpesanlokal",
				idpesanlokal);
	}

	public String updateReadMessage(String id) throws UnsupportedEncodingException {
		return post("updateReadMessage", "id", id);
	}

	public String updateReadMessageGroup(String id) throws UnsupportedEncodingException {
		return post("updateReadMessageGroup", "id", id);
	}

	public String updateReadMessageGroupGoing(String id) throws UnsupportedEncodingException {
		return post("updateReadMessageGroupGoing", "id", id);
	}

	// ------------------------------------------------------------------
	// groups and traces
	// ------------------------------------------------------------------

	public void createGroup(String members, String namagroup, String statusgroup, String img) throws IOException {
		// The reply is discarded; only an unreachable server is reported, as an IOException.
		send("createGroup", "members", members, "namagroup", namagroup, "status", statusgroup, "img",
				uploadIfFile("group", img));
	}

	public String createGroupNoImage(String members, String namagroup, String statusgroup, String img)
			throws IOException {
		// img is not read; the group is created with an empty image.
		return send("createGroup", "members", members, "namagroup", namagroup, "status", statusgroup, "img", "");
	}

	public void updateGroup(String members, String idgroup, String namagroup, String statusgroup, String img)
			throws IOException {
		// As in createGroup, a local image is uploaded to "group" first.
		send("updateGroup", "members", members, "idgroup", idgroup, "namagroup", namagroup, "status", statusgroup,
				"img", uploadIfFile("group", img));
	}

	public String updateGroupNoImage(String members, String idgroup, String namagroup, String statusgroup,
			String img) throws IOException {
		return send("updateGroup", "members", members, "idgroup", idgroup, "namagroup", namagroup, "status",
				statusgroup, "img", "");
	}

	public String leaveGroup(String idgroup) throws UnsupportedEncodingException {
		return post("leaveGroup", "idgroup", idgroup);
	}

	public String createIFoundYouTrace(String members, String namagroup, String statusgroup, String tipe,
			String lokasi, String lat, String lng, String waktu) throws IOException {
		// Uses post, so an unreachable server gives null rather than an exception.
		return post("createIFoundYouTrace", "members", members, "namagroup", namagroup, "status", statusgroup,
				"tipe", tipe, "lokasi", lokasi, "lat", lat, "lng", lng, "waktu", waktu);
	}

	// ------------------------------------------------------------------
	// posts, comments, news, jobs, auctions
	// ------------------------------------------------------------------

	public String createStatuspb(String user, String img, String message, String kategori, String negara)
			throws IOException {
		// A local image goes to the folder of its category, e.g. kategori "sport" to
		// "raldarel/sport".
		return post("createStatuspb", "img", uploadIfFile("raldarel/" + kategori, img), "message", message,
				"kategori", kategori, "negara", negara);
	}

	public void uploadImagepb(String img, String kategori) throws IOException {
		// The uploaded name is not returned.
		upload("raldarel/" + kategori, img);
	}

	public String sendComment(String user, String idstatus, String comment, String tipe, String unik)
			throws UnsupportedEncodingException {
		// user is not read; the comment goes out with the signed-in user's credentials.
		return post("sendComment", "jenis", "raldarel", "idstatus", idstatus, "comment", comment, "tipe", tipe,
				"unik", unik);
	}

	/** A page of a category board's posts ("potaworld": every category) with their comments. */
	public String getNewsCountry(String kategori, String page) throws UnsupportedEncodingException {
		return post("getNewsCountry", "kategori", kategori, "page", page);
	}

	public String HotNewsPost(String user, String img, String message, String kategori, String negara, String judul)
			throws IOException {
		// A local image goes to "hotnews"; user is not read.
		return post("HotNewsPost", "img", uploadIfFile("hotnews", img), "message", message, "kategori", kategori,
				"negara", negara, "judul", judul);
	}

	public String postingJob(String title, String desc, String country, String salary, String idvalid,
			String corpname, String corpdesc, String tg1, String tg2, String img) throws IOException {
		// A failed upload yields null, which encode turns into an empty img, so the job is still
		// posted, without its image; the same holds for every uploadIfFile caller.
		return post("postingJob", "title", title, "desc", desc, "negara", country, "salary", salary, "idvalid",
				idvalid, "corpname", corpname, "corpdesc", corpdesc, "tg1", tg1, "tg2", tg2, "img",
				uploadIfFile("job", img));
	}

	public String updateExistJob(String idvalid, String available) throws IOException {
		return post("updateExistJob", "idvalid", idvalid, "available", available);
	}

	public String auctionPost(String title, String desc, String negara, String kategori, String img, String harga,
			String d, String h, String m, String s) throws IOException {
		// The time limit goes as four fields: d, h, m and s become limitd, limith, limitm and
		// limits.
		return post("auctionPost", "title", title, "description", desc, "country", negara, "kategori", kategori,
				"img", uploadIfFile("auction", img), "harga", harga, "limitd", d, "limith", h, "limitm", m, "limits", s);
	}
}
