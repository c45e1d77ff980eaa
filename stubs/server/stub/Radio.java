package stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stub.Backend.Row;

/**
 * The stand-in's radio: the channels and what their stations post, read from stubs/radio.txt, and
 * getRadio, the pages of a channel's posts with their comments. Comments on the posts come in by
 * sendComment (jenis "radio") and are kept with the other comments in Backend.COMMENTS.
 */
final class Radio {

	/** The stations' posts, oldest first: id, chanel, first, img_profil, waktu, coment. */
	static final List<Row> UPDATES = new ArrayList<Row>();

	private Radio() {
	}

	/** Reads stubs/radio.txt: fills UPDATES and answers the channels, in the file's order. */
	static List<Row> load() {
		List<Row> channels = new ArrayList<Row>();
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get("stubs/radio.txt"), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return channels;
		}
		for (String line : lines) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("chanel")) {
				channels.add(Backend.row("id", f[1], "nama", f[2], "img1", f[3], "img2", f[4], "bgimg2", f[5], "bgimg3",
						f[6], "bgimg4", f[7], "bgimg5", f[8], "bgimg6", f[9], "urlradio", f[10], "userpost", f[11]));
			} else if (f[0].equals("update")) {
				UPDATES.add(Backend.row("id", String.valueOf(UPDATES.size() + 1), "chanel", f[1], "first", f[2],
						"img_profil", f[3], "waktu", f[4], "coment", f[5]));
			}
		}
		return channels;
	}

	static String handle(String action, Row me, BackendServer.Request r) {
		if (!action.equals("getRadio")) {
			return null;
		}
		// id: the channel; page: how many of its posts, newest first, the app has already
		int skip = r.get("page").matches("\\d+") ? Integer.parseInt(r.get("page")) : 0;
		List<Row> page = new ArrayList<Row>();
		for (int i = UPDATES.size() - 1; i >= 0 && page.size() < 10; i--) {
			Row u = UPDATES.get(i);
			if (u.s("chanel").equals(r.get("id")) && skip-- <= 0) {
				page.add(u);
			}
		}
		return PollDocument.radio(page);
	}
}
