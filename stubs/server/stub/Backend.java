package stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The stand-in backend's actions, answered from an in-memory store: users, friendships and
 * requests, messages, status updates, groups and their messages, posts and comments, hot news,
 * jobs, auctions and bids, traces. Replies are the bare codes the app compares ("0", "1", "2"),
 * or the user's state document for authenticateUser.
 */
final class Backend {

	/** A stored record: attribute name to value. */
	static final class Row extends LinkedHashMap<String, String> {
		String s(String key) {
			String value = get(key);
			return value == null ? "" : value;
		}
	}

	static final List<Row> USERS = new ArrayList<Row>();
	/** from, to, status: "request" (from asked to), "friend", "blocked" (from blocked to); waktu, acak. */
	static final List<Row> LINKS = new ArrayList<Row>();
	static final List<Row> MESSAGES = new ArrayList<Row>();
	static final List<Row> UPDATES = new ArrayList<Row>();
	/** Groups, traces and going-location invites (kind "group", "trace", "going"), members in "members". */
	static final List<Row> GROUPS = new ArrayList<Row>();
	/** Messages of groups and of going-location invites; "delivered" lists who has them. */
	static final List<Row> GROUP_MESSAGES = new ArrayList<Row>();
	static final List<Row> POSTS = new ArrayList<Row>();
	/** Comments on posts (jenis "raldarel") and on radio updates (jenis "radio"). */
	static final List<Row> COMMENTS = new ArrayList<Row>();
	static final List<Row> HOTNEWS = new ArrayList<Row>();
	static final List<Row> JOBS = new ArrayList<Row>();
	static final List<Row> AUCTIONS = new ArrayList<Row>();
	static final List<Row> BIDS = new ArrayList<Row>();
	static final List<Row> CHANNELS = Radio.load();
	static final List<Row> FEEDBACK = new ArrayList<Row>();
	/** Mails the backend would send: to, subject, text. */
	static final List<Row> MAILS = new ArrayList<Row>();

	private static int nextId = 1;

	private Backend() {
	}

	static Row row(String... namesAndValues) {
		Row row = new Row();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return row;
	}

	private static String id() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static Row user(String username) {
		for (Row u : USERS) {
			if (u.s("username").equalsIgnoreCase(username)) {
				return u;
			}
		}
		return null;
	}

	private static Row userBy(String key, String value) {
		for (Row u : USERS) {
			if (!value.equals("") && u.s(key).equals(value)) {
				return u;
			}
		}
		return null;
	}

	private static Row find(List<Row> rows, String key, String value) {
		for (Row r : rows) {
			if (r.s(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	static synchronized String handle(BackendServer.Request r) {
		String action = r.get("action");
		switch (action) {
		case "signUpUser":
			return signUp(r);
		case "forgotPass":
			return forgotPass(r.get("email"));
		}
		Row me = user(r.get("username"));
		if (me == null || !me.s("password").equals(r.get("password"))) {
			return "0";
		}
		me.put("lastseen", String.valueOf(System.currentTimeMillis()));
		switch (action) {
		case "authenticateUser":
			return PollDocument.build(me);
		case "uploadFile":
			return upload(r, r.get("folder"));
		case "changePass":
			me.put("password", r.get("newpassword"));
			return "1";
		case "updateSignUpUser":
			me.put("birthday", r.get("birthday"));
			me.put("gender", r.get("gender"));
			me.put("hp", r.get("hp"));
			return "1";
		case "cekKomplet":
			return me.s("birthday").equals("") || me.s("gender").equals("") || me.s("hp").equals("") ? "0" : "1";
		case "getNewPIN":
			me.put("pin", newPin());
			return me.s("pin");
		case "feedback":
			FEEDBACK.add(row("username", me.s("username"), "subject", r.get("subject"), "feedback", r.get("feedback")));
			return "1";
		case "updateStatus":
			return updateStatus(me, r);
		case "setTyping":
			me.put("typing", r.get("typing"));
			return "1";
		case "updateLocation":
			me.put("lat", r.get("lat"));
			me.put("lng", r.get("lng"));
			return "1";
		case "addNewFriend":
			return addFriend(me, r.get("friendPin").equals("") ? user(r.get("friendUserName")) : userBy("pin", r.get("friendPin")));
		case "responseOfFriendReqs":
			return respond(me, r.get("approved"), r.get("discarded"));
		case "unfriend":
			return unfriend(me, r.get("friend"), r.get("block").equals("1"));
		case "unblock":
			Row block = link(me.s("username"), r.get("friend"), "blocked");
			return block != null && LINKS.remove(block) ? "1" : "0";
		case "sendMessage":
			return sendMessage(me, r);
		case "updateReadMessage":
			Row m = find(MESSAGES, "id", r.get("id"));
			if (m == null || !m.s("to").equalsIgnoreCase(me.s("username"))) {
				return "0";
			}
			m.put("read", "2");
			m.put("readdt", now());
			return "1";
		case "createGroup":
		case "createIFoundYouTrace":
			return createGroup(me, r, action.equals("createGroup") ? "group" : r.get("tipe").equals("1") ? "going" : "trace");
		case "updateGroup":
			return updateGroup(me, r);
		case "leaveGroup":
			Row g = find(GROUPS, "id", r.get("idgroup"));
			if (g == null || !members(g).contains(me.s("username"))) {
				return "0";
			}
			g.put("members", ("," + g.s("members")).replace("," + me.s("username") + ",", ",").substring(1));
			return "1";
		case "sendMessageGroup":
		case "sendMessageGroupGoing":
			return sendMessageGroup(me, r);
		case "updateReadMessageGroup":
		case "updateReadMessageGroupGoing":
			Row gm = find(GROUP_MESSAGES, "id", r.get("id"));
			if (gm == null) {
				return "0";
			}
			gm.put("delivered", gm.s("delivered") + me.s("username") + ",");
			return "1";
		case "createStatuspb":
			POSTS.add(row("idpb", id(), "coment", r.get("message"), "img", r.get("img"), "kategori", r.get("kategori"),
					"country", r.get("negara"), "username", me.s("username"), "waktu", now()));
			return "1";
		case "sendComment":
			return sendComment(me, r);
		case "autocomplete1":
			return search(me, r.get("inisial"), r.get("s").trim().toLowerCase());
		case "getNewsCountry":
			return PollDocument.posts(r.get("kategori"), r.get("page"));
		case "HotNewsPost":
			HOTNEWS.add(row("idpb", id(), "judul", r.get("judul"), "coment", r.get("message"), "img", r.get("img"),
					"kategori", r.get("kategori"), "country", r.get("negara"), "username", me.s("username"), "waktu", now()));
			return "1";
		case "postingJob":
			return postJob(me, r);
		case "updateExistJob":
			Row job = find(JOBS, "idvalid", r.get("idvalid"));
			if (job == null || !job.s("username").equalsIgnoreCase(me.s("username"))) {
				return "0";
			}
			job.put("available", r.get("available"));
			return "1";
		case "auctionPost":
			return postAuction(me, r);
		default:
			String reply = Bhabin.handle(action, me, r);
			if (reply == null) {
				reply = Radio.handle(action, me, r);
			}
			if (reply == null) {
				reply = Auction.handle(action, me, r);
			}
			if (reply == null) {
				reply = Jobs.handle(action, me, r);
			}
			if (reply == null) {
				reply = News.handle(action, me, r);
			}
			return reply == null ? "0" : reply;
		}
	}

	private static String signUp(BackendServer.Request r) {
		for (String required : new String[] { "username", "password", "email", "firstname" }) {
			if (r.get(required).trim().equals("")) {
				return "0";
			}
		}
		if (user(r.get("username")) != null) {
			return "2";
		}
		USERS.add(row("id", id(), "username", r.get("username"), "password", r.get("password"), "email",
				r.get("email"), "first", r.get("firstname"), "last", r.get("lastname"), "pin", newPin(), "birthday",
				r.get("birthday"), "gender", r.get("gender"), "country", r.get("country"), "hp", r.get("hp"),
				"voucher", r.get("voucher"), "img_profil", "", "img_latar", "", "typing", "", "desa", r.get("desa"),
				"polsek", "", "polres", "", "polda", "", "lat", "", "lng", ""));
		return "1";
	}

	private static String forgotPass(String email) {
		Row u = userBy("email", email);
		if (u == null) {
			return "0";
		}
		MAILS.add(row("to", email, "subject", "Your password", "text", "Your password is " + u.s("password")));
		return "1";
	}

	/** A new PIN: eight hex digits that no user has. */
	private static String newPin() {
		String pin;
		do {
			pin = String.format("%08X", (long) (Math.random() * 0xFFFFFFFFL));
		} while (userBy("pin", pin) != null);
		return pin;
	}

	/** Stores the uploaded file "uploadedfile" under /app/<folder>/ and answers its name. */
	static String upload(BackendServer.Request r, String folder) {
		BackendServer.Request.Upload file = r.files.get("uploadedfile");
		if (file == null || file.name == null) {
			return "0";
		}
		String name = file.name.substring(file.name.replace('\\', '/').lastIndexOf('/') + 1);
		BackendServer.FILES.put(("/app/" + folder + "/" + name).replaceAll("/+", "/"), file.data);
		return name;
	}

	private static String updateStatus(Row me, BackendServer.Request r) {
		String tipe = r.get("tipe");
		if (tipe.equals("Change Photo Profil")) {
			me.put("img_profil", r.get("status"));
		} else if (tipe.startsWith("Change Background")) {
			me.put("img_latar", r.get("status"));
		}
		UPDATES.add(row("id", id(), "username", me.s("username"), "keterangan", r.get("status"), "tipe", tipe,
				"time", r.get("time").equals("") ? now() : r.get("time")));
		return "1";
	}

	// ------------------------------------------------------------------
	// friends
	// ------------------------------------------------------------------

	static Row link(String from, String to, String status) {
		for (Row l : LINKS) {
			if (l.s("from").equalsIgnoreCase(from) && l.s("to").equalsIgnoreCase(to) && l.s("status").equals(status)) {
				return l;
			}
		}
		return null;
	}

	static boolean friends(String a, String b) {
		return link(a, b, "friend") != null || link(b, a, "friend") != null;
	}

	private static String addFriend(Row me, Row friend) {
		String a = me.s("username");
		if (friend == null || friend == me) {
			return "0";
		}
		String b = friend.s("username");
		if (friends(a, b) || link(a, b, "request") != null || link(b, a, "blocked") != null) {
			return "0";
		}
		if (link(b, a, "request") != null) {
			// both asked: they are friends
			LINKS.remove(link(b, a, "request"));
			LINKS.add(row("from", b, "to", a, "status", "friend", "waktu", now(), "acak", ""));
			return "1";
		}
		LINKS.add(row("from", a, "to", b, "status", "request", "waktu", now(), "acak", id()));
		return "1";
	}

	private static String respond(Row me, String approved, String discarded) {
		String a = me.s("username");
		for (String name : approved.split(",")) {
			Row request = link(name, a, "request");
			if (request != null) {
				request.put("status", "friend");
			}
		}
		for (String name : discarded.split(",")) {
			Row request = link(name, a, "request");
			if (request == null) {
				request = link(a, name, "request");
			}
			LINKS.remove(request);
		}
		return "1";
	}

	private static String unfriend(Row me, String friend, boolean block) {
		String a = me.s("username");
		if (!friends(a, friend)) {
			return "0";
		}
		LINKS.remove(link(a, friend, "friend"));
		LINKS.remove(link(friend, a, "friend"));
		if (block) {
			LINKS.add(row("from", a, "to", friend, "status", "blocked", "waktu", now(), "acak", ""));
		}
		return "1";
	}

	/** Users other than me whose user name or name holds the text, or whose PIN is the text, as JSON. */
	private static String search(Row me, String by, String text) {
		StringBuilder json = new StringBuilder("[");
		for (Row u : USERS) {
			String name = (u.s("first") + " " + u.s("last")).trim();
			boolean found = by.equals("pin") ? u.s("pin").equalsIgnoreCase(text)
					: (by.equals("username") ? u.s("username") : name).toLowerCase().contains(text);
			if (u != me && !text.equals("") && found) {
				json.append(json.length() > 1 ? "," : "").append("{\"nama\":").append(quote(name))
						.append(",\"img_profil\":").append(quote(u.s("img_profil"))).append(",\"username\":")
						.append(quote(u.s("username"))).append(",\"pin\":").append(quote(u.s("pin"))).append('}');
			}
		}
		return json.append(']').toString();
	}

	private static String quote(String value) {
		return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	// ------------------------------------------------------------------
	// messages and groups
	// ------------------------------------------------------------------

	private static String sendMessage(Row me, BackendServer.Request r) {
		Row to = user(r.get("to"));
		if (to == null || !friends(me.s("username"), to.s("username"))) {
			return "0";
		}
		MESSAGES.add(row("id", id(), "from", me.s("username"), "to", to.s("username"), "text", r.get("message"),
				"tipe", r.get("tipe"), "sendt", now(), "idpesanlokal", r.get("idpesanlokal"), "read", "1", "readdt", ""));
		return "1";
	}

	/** The members of a group, kept as "a,b," in the row. */
	static List<String> members(Row group) {
		List<String> members = new ArrayList<String>(Arrays.asList(group.s("members").split(",")));
		members.remove("");
		return members;
	}

	private static String memberNames(Row me, String names, String key) {
		StringBuilder members = new StringBuilder(me.s("username")).append(',');
		for (String name : names.split(",")) {
			Row u = userBy(key, name);
			if (u != null && u != me) {
				members.append(u.s("username")).append(',');
			}
		}
		return members.toString();
	}

	private static String createGroup(Row me, BackendServer.Request r, String kind) {
		if (r.get("namagroup").trim().equals("")) {
			return "0";
		}
		// traces name their members by user key, groups by user name
		String members = memberNames(me, r.get("members"), kind.equals("group") ? "username" : "id");
		GROUPS.add(row("id", id(), "kind", kind, "namagroup", r.get("namagroup"), "img", r.get("img"), "status",
				r.get("status"), "username", me.s("username"), "members", members, "times",
				r.get("waktu").equals("") ? now() : r.get("waktu"), "tipe", r.get("tipe"), "lokasi", r.get("lokasi"),
				"lat", r.get("lat"), "lng", r.get("lng"), "idvalid", id()));
		return "1";
	}

	private static String updateGroup(Row me, BackendServer.Request r) {
		Row g = find(GROUPS, "id", r.get("idgroup"));
		if (g == null || !g.s("username").equalsIgnoreCase(me.s("username"))) {
			return "0";
		}
		g.put("namagroup", r.get("namagroup"));
		g.put("status", r.get("status"));
		if (!r.get("img").equals("")) {
			g.put("img", r.get("img"));
		}
		g.put("members", memberNames(me, r.get("members"), "username"));
		return "1";
	}

	private static String sendMessageGroup(Row me, BackendServer.Request r) {
		Row g = find(GROUPS, "id", r.get("idgroup"));
		if (g == null || !members(g).contains(me.s("username"))) {
			return "0";
		}
		GROUP_MESSAGES.add(row("id", id(), "groupid", g.s("id"), "from", me.s("username"), "messagetext",
				r.get("message"), "tipe", r.get("tipe"), "sentdt", now(), "idpesanlokal", r.get("idpesanlokal"),
				"delivered", me.s("username") + ","));
		return "1";
	}

	// ------------------------------------------------------------------
	// posts, jobs, auctions
	// ------------------------------------------------------------------

	private static String sendComment(Row me, BackendServer.Request r) {
		String jenis = r.get("jenis");
		if (jenis.equals("raldarel") && find(POSTS, "idpb", r.get("idstatus")) == null) {
			return "0";
		}
		// a comment's key (its second) is the user's own: a comment sent again is kept once
		boolean kept = false;
		for (Row c : COMMENTS) {
			kept |= c.s("unik").equals(r.get("unik")) && c.s("username").equalsIgnoreCase(me.s("username"));
		}
		if (!kept) {
			COMMENTS.add(row("iddetil", id(), "jenis", jenis, "idpb", r.get("idstatus"), "coment", r.get("comment"),
					"tipe", r.get("tipe"), "username", me.s("username"), "waktu", now(), "unik", r.get("unik")));
		}
		return "1";
	}

	private static String postJob(Row me, BackendServer.Request r) {
		if (r.get("title").trim().equals("")) {
			return "0";
		}
		Row job = find(JOBS, "idvalid", r.get("idvalid"));
		if (job == null) {
			job = row("idjobs", id(), "available", "1", "username", me.s("username"), "waktu", now());
			JOBS.add(job);
		} else if (!job.s("username").equalsIgnoreCase(me.s("username"))) {
			return "0";
		}
		for (String key : new String[] { "title", "desc", "negara", "salary", "idvalid", "corpname", "corpdesc", "tg1", "tg2" }) {
			job.put(key, r.get(key));
		}
		if (!r.get("img").equals("")) {
			job.put("img", r.get("img"));
		}
		return "1";
	}

	private static String postAuction(Row me, BackendServer.Request r) {
		if (r.get("title").trim().equals("") || r.get("harga").trim().equals("")) {
			return "0";
		}
		long seconds = 0;
		try {
			seconds = ((Long.parseLong(r.get("limitd")) * 24 + Long.parseLong(r.get("limith"))) * 60
					+ Long.parseLong(r.get("limitm"))) * 60 + Long.parseLong(r.get("limits"));
		} catch (NumberFormatException e) {
			return "0";
		}
		Row auction = row("idauc", id(), "username", me.s("username"), "waktu", now(), "idvalid", id(), "terjual", "1",
				"limitend", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000)));
		for (String key : new String[] { "title", "description", "country", "kategori", "img", "harga", "limitd", "limith", "limitm", "limits" }) {
			auction.put(key, r.get(key));
		}
		AUCTIONS.add(auction);
		return "1";
	}
}
