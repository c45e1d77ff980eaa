package stub;

import java.util.ArrayList;
import java.util.List;

import stub.Backend.Row;

/**
 * The stand-in backend's XML replies: the state document that the app polls for one user, and the
 * pages of posts and of radio posts with their comments.
 */
final class PollDocument {

	private static final long ONLINE_MILLIS = 30000;

	private final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");

	PollDocument() {
	}

	PollDocument el(String name, String... namesAndValues) {
		xml.append('<').append(name);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			xml.append(' ').append(namesAndValues[i]).append("=\"").append(escape(namesAndValues[i + 1])).append('"');
		}
		xml.append("/>");
		return this;
	}

	private static String escape(String value) {
		return (value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;");
	}

	String end() {
		return xml.append("</data>").toString();
	}

	private static Row user(String username) {
		Row u = Backend.user(username);
		return u == null ? new Row() : u;
	}

	static String build(Row me) {
		String name = me.s("username");
		PollDocument d = new PollDocument();
		d.el("user", "userKey", me.s("id"));
		d.el("myprofil", "iduser", me.s("id"), "username", name, "email", me.s("email"), "first", me.s("first"),
				"last", me.s("last"), "pin", me.s("pin"), "birthday", me.s("birthday"), "gender", me.s("gender"),
				"country", me.s("country"), "hp", me.s("hp"), "voucher", me.s("voucher"), "img_profil",
				me.s("img_profil"), "img_latar", me.s("img_latar"), "typing", me.s("typing"), "desa", me.s("desa"),
				"polsek", me.s("polsek"), "polres", me.s("polres"), "polda", me.s("polda"));
		for (Row l : Backend.LINKS) {
			boolean from = l.s("from").equalsIgnoreCase(name);
			if (!from && !l.s("to").equalsIgnoreCase(name)) {
				continue;
			}
			Row other = user(from ? l.s("to") : l.s("from"));
			String status;
			if (l.s("status").equals("friend")) {
				status = System.currentTimeMillis() - Long.parseLong("0" + other.s("lastseen")) < ONLINE_MILLIS ? "online" : "offline";
			} else if (l.s("status").equals("request")) {
				status = "unApproved";
			} else if (from) {
				status = "blocked";
			} else {
				continue;
			}
			d.friend(other, status, l.s("waktu"), l.s("acak"), user(l.s("from")).s("id"));
		}
		// unread messages to the user, oldest first; the user's own sent ones, the last 50
		List<Row> own = new ArrayList<Row>();
		for (Row m : Backend.MESSAGES) {
			if (m.s("to").equalsIgnoreCase(name) && !m.s("read").equals("2")) {
				d.message("message", m);
			} else if (m.s("from").equalsIgnoreCase(name)) {
				own.add(m);
			}
		}
		for (Row m : own.subList(Math.max(0, own.size() - 50), own.size())) {
			d.message("message1", m);
		}
		int updates = 0;
		for (int i = Backend.UPDATES.size() - 1; i >= 0 && updates < 30; i--) {
			Row u = Backend.UPDATES.get(i);
			Row by = user(u.s("username"));
			if (Backend.friends(name, u.s("username"))) {
				updates++;
				d.el("friendsupdate", "id", u.s("id"), "username", by.s("username"), "first", by.s("first"), "last",
						by.s("last"), "pin", by.s("pin"), "birthday", by.s("birthday"), "img_profil",
						by.s("img_profil"), "img_latar", by.s("img_latar"), "keterangan", u.s("keterangan"), "tipe",
						u.s("tipe"), "time", u.s("time"));
			}
		}
		for (Row g : Backend.GROUPS) {
			if (Backend.members(g).contains(name)) {
				d.group(me, g);
			}
		}
		for (Row c : Backend.COMMENTS) {
			Row post = c.s("jenis").equals("raldarel") ? find(Backend.POSTS, "idpb", c.s("idpb")) : null;
			if (post != null && post.s("username").equalsIgnoreCase(name)) {
				d.comment("potaboxdetil", c, post);
			}
		}
		// the comments on the radio posts the user has commented on
		for (Row c : Backend.COMMENTS) {
			if (c.s("jenis").equals("radio") && commenter(name, c.s("idpb"))) {
				d.comment("radioupdatedetil", c, new Row());
			}
		}
		for (Row ch : Backend.CHANNELS) {
			d.el("chanel", "id", ch.s("id"), "nama", ch.s("nama"), "img1", ch.s("img1"), "img2", ch.s("img2"),
					"bgimg2", ch.s("bgimg2"), "bgimg3", ch.s("bgimg3"), "bgimg4", ch.s("bgimg4"), "bgimg5",
					ch.s("bgimg5"), "bgimg6", ch.s("bgimg6"), "userpost", ch.s("userpost"), "waktu", ch.s("waktu"),
					"urlradio", ch.s("urlradio"));
		}
		for (Row b : Backend.BIDS) {
			Row auction = find(Backend.AUCTIONS, "idauc", b.s("idauction"));
			if (auction != null && !b.s("username").equalsIgnoreCase(name)
					&& (auction.s("username").equalsIgnoreCase(name) || bidder(name, auction.s("idauc")))) {
				d.bid(b);
			}
		}
		return d.end();
	}

	private static Row find(List<Row> rows, String key, String value) {
		for (Row r : rows) {
			if (r.s(key).equals(value)) {
				return r;
			}
		}
		return null;
	}

	private static boolean commenter(String name, String idpb) {
		for (Row c : Backend.COMMENTS) {
			if (c.s("jenis").equals("radio") && c.s("idpb").equals(idpb) && c.s("username").equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private static boolean bidder(String name, String idauction) {
		for (Row b : Backend.BIDS) {
			if (b.s("idauction").equals(idauction) && b.s("username").equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	private void friend(Row o, String status, String waktu, String acak, String idprov) {
		el("friend", "username", o.s("username"), "status", status, "IP", "", "port", "", "userKey", o.s("id"),
				"firstname", o.s("first"), "lastname", o.s("last"), "pin", o.s("pin"), "birthday", o.s("birthday"),
				"gender", o.s("gender"), "country", o.s("country"), "hp", o.s("hp"), "voucher", o.s("voucher"),
				"typing", o.s("typing"), "waktu", waktu, "acak", acak, "idprov", idprov, "img_profil",
				o.s("img_profil"), "img_latar", o.s("img_latar"));
	}

	private void message(String element, Row m) {
		el(element, "from", m.s("from"), "sendt", m.s("sendt"), "text", m.s("text"), "read", m.s("read"), "readdt",
				m.s("readdt"), "tipe", m.s("tipe"), "idpesanserver", m.s("id"), "idpesanlokal", m.s("idpesanlokal"));
	}

	/** A group, trace or going-location invite of the user, its members and its new messages. */
	private void group(Row me, Row g) {
		String kind = g.s("kind");
		Row owner = user(g.s("username"));
		if (kind.equals("group")) {
			el("group", "id", g.s("id"), "namagroup", g.s("namagroup"), "img", g.s("img"), "times", g.s("times"),
					"status", g.s("status"), "username", g.s("username"));
		} else {
			el(kind.equals("trace") ? "masterfoundyou" : "masterfoundyougoing", "id", g.s("id"), "namagroup",
					g.s("namagroup"), "lat", g.s("lat"), "lng", g.s("lng"), "tipe", g.s("tipe"), "idvalid",
					g.s("idvalid"), "times", g.s("times"), "status", g.s("status"), "username", owner.s("username"),
					"owner", owner.s("username"), "first", owner.s("first"), "pin", owner.s("pin"), "imgprofil",
					owner.s("img_profil"), "lokasi", g.s("lokasi"));
		}
		for (String member : Backend.members(g)) {
			Row m = user(member);
			String[] common = { "username", m.s("username"), "userKey", m.s("id"), "first", m.s("first"), "namagroup",
					g.s("namagroup"), "pin", m.s("pin"), "img_profil", m.s("img_profil") };
			if (kind.equals("group")) {
				el("friendgroup", common);
			} else if (kind.equals("trace")) {
				el("friendgroupfoundyou", concat(common, "lat", m.s("lat"), "lng", m.s("lng"), "tipe", g.s("tipe")));
			} else {
				el("friendgroupgoingfoundyou", concat(common, "lat", m.s("lat"), "lng", m.s("lng"), "tipe", g.s("tipe"),
						"idgroup", g.s("id"), "owner", owner.s("username")));
			}
		}
		for (Row m : Backend.GROUP_MESSAGES) {
			if (m.s("groupid").equals(g.s("id")) && !("," + m.s("delivered")).contains("," + me.s("username") + ",")) {
				Row from = user(m.s("from"));
				el(kind.equals("group") ? "messagegroup" : "messagegroupgoing", "from", m.s("from"), "groupid",
						g.s("id"), "messagetext", m.s("messagetext"), "first", from.s("first"), "sentdt", m.s("sentdt"),
						"tipe", m.s("tipe"), "idpesanlokal", m.s("idpesanlokal"), "idserver", m.s("id"), "profil",
						from.s("img_profil"));
			}
		}
	}

	private static String[] concat(String[] a, String... b) {
		String[] all = new String[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	private void comment(String element, Row c, Row post) {
		Row by = user(c.s("username"));
		el(element, "iddetil", c.s("iddetil"), "idpb", c.s("idpb"), "coment", c.s("coment"), "tipe", c.s("tipe"),
				"kategori", post.s("kategori"), "userpost", by.s("id"), "waktu", c.s("waktu"), "username",
				by.s("username"), "first", by.s("first"), "last", by.s("last"), "pin", by.s("pin"), "img_profil",
				by.s("img_profil"), "img_latar", by.s("img_latar"), "unik", c.s("unik"), "country", by.s("country"));
	}

	void bid(Row b) {
		Row by = user(b.s("username"));
		el("auctiondetil", "iddetil", b.s("iddetil"), "idauction", b.s("idauction"), "harga", b.s("harga"), "status",
				b.s("status"), "userpost", by.s("id"), "waktu", b.s("waktu"), "username", by.s("username"), "first",
				by.s("first"), "last", by.s("last"), "pin", by.s("pin"), "img_profil", by.s("img_profil"),
				"img_latar", by.s("img_latar"), "idvalid", b.s("idvalid"), "approve", b.s("approve"), "country",
				by.s("country"));
	}

	/**
	 * A page of a radio channel's posts (Radio.handle picks them), then their comments, newest first:
	 * Potaradio1 stops storing them at the first one it has.
	 */
	static String radio(List<Row> updates) {
		PollDocument d = new PollDocument();
		for (Row u : updates) {
			d.el("radioupdate", "id", u.s("id"), "coment", u.s("coment"), "first", u.s("first"), "waktu", u.s("waktu"),
					"chanel", u.s("chanel"), "img_profil", u.s("img_profil"));
		}
		for (int i = Backend.COMMENTS.size() - 1; i >= 0; i--) {
			Row c = Backend.COMMENTS.get(i);
			for (Row u : updates) {
				if (c.s("jenis").equals("radio") && c.s("idpb").equals(u.s("id"))) {
					d.comment("radioupdatedetil", c, u);
				}
			}
		}
		return d.end();
	}

	/** Up to 10 posts, newest first from the given offset, of a category ("potaworld": all), with their comments. */
	static String posts(String kategori, String page) {
		PollDocument d = new PollDocument();
		int skip = page.matches("\\d+") ? Integer.parseInt(page) : 0;
		int shown = 0;
		for (int i = Backend.POSTS.size() - 1; i >= 0 && shown < 10; i--) {
			Row p = Backend.POSTS.get(i);
			if (!kategori.equals("potaworld") && !kategori.equals("") && !p.s("kategori").equals(kategori)) {
				continue;
			}
			if (skip-- > 0) {
				continue;
			}
			shown++;
			Row by = user(p.s("username"));
			d.el("raldarel", "idpb", p.s("idpb"), "coment", p.s("coment"), "img", p.s("img"), "kategori",
					p.s("kategori"), "userpost", by.s("id"), "waktu", p.s("waktu"), "username", by.s("username"),
					"first", by.s("first"), "last", by.s("last"), "pin", by.s("pin"), "img_profil", by.s("img_profil"),
					"img_latar", by.s("img_latar"), "country", p.s("country"));
			for (Row c : Backend.COMMENTS) {
				if (c.s("jenis").equals("raldarel") && c.s("idpb").equals(p.s("idpb"))) {
					d.comment("potaboxdetil", c, p);
				}
			}
		}
		return d.end();
	}
}
