package stub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import stub.Backend.Row;

/**
 * The stand-in's auction actions: the pages of auctions that buyers browse (getNewsAuction), and
 * bids (bidbuypost). Auctions are posted with auctionPost (Backend); bids reach the seller and the
 * other bidders in their poll (PollDocument).
 */
final class Auction {

	private Auction() {
	}

	static String handle(String action, Row me, BackendServer.Request r) {
		switch (action) {
		case "getNewsAuction":
			return page(r.get("q").trim().toLowerCase(), r.get("kategori").toLowerCase(), r.get("country"), r.get("page"));
		case "bidbuypost":
			return bid(me, r);
		default:
			return null;
		}
	}

	/**
	 * Up to 10 auctions, newest first from the given row offset, of the country (all when empty),
	 * whose category holds the given one and whose title or description holds the words; each with
	 * its bids.
	 */
	private static String page(String q, String kategori, String country, String page) {
		PollDocument d = new PollDocument();
		int skip = page.matches("\\d+") ? Integer.parseInt(page) : 0;
		int shown = 0;
		for (int i = Backend.AUCTIONS.size() - 1; i >= 0 && shown < 10; i--) {
			Row a = Backend.AUCTIONS.get(i);
			if ((!country.equals("") && !a.s("country").equalsIgnoreCase(country))
					|| !a.s("kategori").toLowerCase().contains(kategori)
					|| !(a.s("title") + "\n" + a.s("description")).toLowerCase().contains(q) || skip-- > 0) {
				continue;
			}
			shown++;
			Row by = Backend.user(a.s("username"));
			d.el("auction", "idauc", a.s("idauc"), "title", a.s("title"), "description", a.s("description"), "country",
					a.s("country"), "harga", a.s("harga"), "img", a.s("img"), "kategori", a.s("kategori"), "limitend",
					a.s("limitend"), "userpost", by.s("id"), "waktu", a.s("waktu"), "idvalid", a.s("idvalid"), "limitd",
					a.s("limitd"), "limith", a.s("limith"), "limitm", a.s("limitm"), "limits", a.s("limits"), "username",
					by.s("username"), "first", by.s("first"), "last", by.s("last"), "img_profil", by.s("img_profil"),
					"img_latar", by.s("img_latar"), "pin", by.s("pin"), "terjual", a.s("terjual"));
			for (Row b : Backend.BIDS) {
				if (b.s("idauction").equals(a.s("idauc"))) {
					d.bid(b);
				}
			}
		}
		return d.end();
	}

	/**
	 * Records a bid: "1" when the auction runs and the amount is a whole number above its last bid
	 * (or at least its start price when none was made), else "0".
	 */
	private static String bid(Row me, BackendServer.Request r) {
		Row auction = null;
		for (Row a : Backend.AUCTIONS) {
			if (a.s("idauc").equals(r.get("idauct"))) {
				auction = a;
			}
		}
		long amount = amount(r.get("harga"));
		if (auction == null || amount <= 0 || ended(auction)) {
			return "0";
		}
		long last = amount(auction.s("harga")) - 1;
		for (Row b : Backend.BIDS) {
			if (b.s("idauction").equals(auction.s("idauc"))) {
				last = Math.max(last, amount(b.s("harga")));
			}
		}
		if (amount <= last) {
			return "0";
		}
		Backend.BIDS.add(Backend.row("iddetil", String.valueOf(Backend.BIDS.size() + 1), "idauction", auction.s("idauc"),
				"harga", r.get("harga"), "status", r.get("status"), "waktu", Backend.now(), "username",
				me.s("username"), "idvalid", r.get("idvalid"), "approve", "0"));
		return "1";
	}

	private static long amount(String value) {
		return value.matches("\\d{1,18}") ? Long.parseLong(value) : 0;
	}

	private static boolean ended(Row auction) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(auction.s("limitend")).before(new Date());
		} catch (ParseException e) {
			return true;
		}
	}
}
