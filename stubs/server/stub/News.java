package stub;

import stub.Backend.Row;

/**
 * The stand-in's hot news: getHotNews pages through what users posted with HotNewsPost, newest
 * first, 10 from the "page" offset, those whose title or text holds "q" (any case) when it is
 * given, as the <hotnews> elements XMLHandlerHotnews reads.
 */
final class News {

	private News() {
	}

	static String handle(String action, Row me, BackendServer.Request r) {
		if (!action.equals("getHotNews")) {
			return null;
		}
		String q = r.get("q").trim().toLowerCase();
		int skip = r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 0;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><data>");
		int shown = 0;
		for (int i = Backend.HOTNEWS.size() - 1; i >= 0 && shown < 10; i--) {
			Row n = Backend.HOTNEWS.get(i);
			if (!(n.s("judul") + "\n" + n.s("coment")).toLowerCase().contains(q) || skip-- > 0) {
				continue;
			}
			shown++;
			Row by = Backend.user(n.s("username"));
			xml.append("<hotnews");
			String[] attributes = { "idpb", n.s("idpb"), "judul", n.s("judul"), "coment", n.s("coment"), "img",
					n.s("img"), "kategori", n.s("kategori"), "userpost", by.s("id"), "waktu", n.s("waktu"), "username",
					by.s("username"), "first", by.s("first"), "last", by.s("last"), "pin", by.s("pin"), "img_profil",
					by.s("img_profil"), "img_latar", by.s("img_latar"), "country", n.s("country") };
			for (int a = 0; a < attributes.length; a += 2) {
				xml.append(' ').append(attributes[a]).append("=\"").append(escape(attributes[a + 1])).append('"');
			}
			xml.append("/>");
		}
		return xml.append("</data>").toString();
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\n", "&#10;").replace("\r", "&#13;");
	}
}
