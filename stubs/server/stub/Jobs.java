package stub;

import stub.Backend.Row;

/**
 * The stand-in's job offers: the pages of jobs that job seekers browse (getNewsJobs). Jobs are
 * posted and edited with postingJob and their availability changed with updateExistJob (Backend);
 * a job's logo is uploaded to /job/ first.
 */
final class Jobs {

	private Jobs() {
	}

	static String handle(String action, Row me, BackendServer.Request r) {
		switch (action) {
		case "getNewsJobs":
			return page(r.get("q").trim().toLowerCase(), r.get("lokasi").trim(), r.get("salary").trim(), r.get("page"));
		default:
			return null;
		}
	}

	/**
	 * Up to 10 jobs, newest first from the given row offset, whose title or description holds the
	 * words, at the location and with the salary given (any when empty). Line breaks of the
	 * description are sent as "<br />".
	 */
	private static String page(String q, String lokasi, String salary, String page) {
		PollDocument d = new PollDocument();
		int skip = page.matches("\\d+") ? Integer.parseInt(page) : 0;
		int shown = 0;
		for (int i = Backend.JOBS.size() - 1; i >= 0 && shown < 10; i--) {
			Row j = Backend.JOBS.get(i);
			if ((!lokasi.equals("") && !j.s("negara").equalsIgnoreCase(lokasi))
					|| (!salary.equals("") && !j.s("salary").equalsIgnoreCase(salary))
					|| !(j.s("title") + "\n" + j.s("desc")).toLowerCase().contains(q) || skip-- > 0) {
				continue;
			}
			shown++;
			Row by = Backend.user(j.s("username"));
			d.el("jobs", "idjobs", j.s("idjobs"), "title", j.s("title"), "desc", j.s("desc").replaceAll("\r?\n", "<br />"),
					"negara", j.s("negara"), "salary", j.s("salary"), "idvalid", j.s("idvalid"), "corpname",
					j.s("corpname"), "corpdesc", j.s("corpdesc"), "available", j.s("available"), "userpost", by.s("id"),
					"waktu", j.s("waktu"), "username", by.s("username"), "first", by.s("first"), "last", by.s("last"),
					"pin", by.s("pin"), "img_profil", by.s("img_profil"), "img_latar", by.s("img_latar"), "country",
					by.s("country"), "img", j.s("img"), "tg1", j.s("tg1"), "tg2", j.s("tg2"));
		}
		return d.end();
	}
}
