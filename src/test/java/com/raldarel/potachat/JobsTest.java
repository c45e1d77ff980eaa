/*
 * Tests job offers: a corporation posting through JobCorporate, a seeker searching and paging in
 * Jobs, and an owner closing and editing a job from JobsDetil. Most jobs are seeded directly with
 * service.postingJob. The screens are then driven with AppHost's start, next, type and text
 * helpers. rows waits for the loading bar to hide, runs a layout pass and waits again, because a
 * laid-out list can start a further page load. The stamp, one per test instance, keeps titles,
 * places and keywords unique to this run.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.raldarel.AppHost.get;
import static com.raldarel.AppHost.next;
import static com.raldarel.AppHost.start;
import static com.raldarel.AppHost.text;
import static com.raldarel.AppHost.type;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.raldarel.AppHost;
import com.raldarel.listing.RowJobs;
import com.raldarel.services.PotachatService;

/** Job offers (MenuJobSeekers, JobCorporate, Jobs, JobsDetil), from the job menu that the menu tab's tile opens (MenuTabTest taps it). */
@RunWith(AppHost.Runner.class)
public class JobsTest {

	private final PotachatService service = AppHost.startService();
	private final String stamp = String.valueOf(System.nanoTime());

	@After
	public void stop() {
		service.exit();
	}

	@Test
	public void aCorporationPostsAJobWithItsLogoWhileOneWithoutTitleIsRefused() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "ana"));
		MenuJobSeekers menu = start(MenuJobSeekers.class, null);
		menu.findViewById(R.id.bcoorp).performClick();
		JobCorporate form = start(JobCorporate.class, next(menu));
		// Tapping the logo opens a choice list. Item 1 starts an activity for a result, answered
		// with an 8x8 bitmap in "data".
		form.findViewById(R.id.ivcorplogo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The values follow fill's field order, so the empty first value leaves the title blank.
		fill(form, "", "Welding of frames", "Bandung", "4000000", "Acme " + stamp, "Steel works", "2027-01-05", "2027-02-05");
		form.findViewById(R.id.bsubmitcorp).performClick();
		// A post with no title shows a toast and starts nothing.
		assertEquals("Post Failed", ShadowToast.getTextOfLatestToast());
		assertNull(next(form));

		// Only the title is typed in; the other fields keep the values that fill set.
		type(form, R.id.ejobtitle, "Welder");
		form.findViewById(R.id.bsubmitcorp).performClick();
		// A successful submit finishes the form and starts Jobs, where the new job is the first
		// row.
		AppHost.waitFor(form::isFinishing);
		ListView rows = rows(start(Jobs.class, next(form)));
		RowJobs job = row(rows, 0);
		assertEquals("Welder", job.getTitle());
		assertEquals("Acme " + stamp, job.getCorpName());
		// The uploaded logo is stored under a .jpg name, and fetching it from the server must
		// return data.
		assertTrue(job.getImg().endsWith(".jpg"));
		assertTrue(get("http://messenger.example/app//job/" + job.getImg()).length() > 0);
	}

	@Test
	public void aSeekerSearchesByWordAndPlacePagesOnAndOpensAJobWithItsLogoSalaryAndDates() throws Exception {
		AppHost.login(service, AppHost.signUp(service, "ana"));
		// Eleven cook jobs share one place, one more than the first page's ten rows, so seeing all
		// of them needs one more page. They are posted without a logo.
		for (int i = 1; i <= 11; i++) {
			post("Cook " + i, "Cookville" + stamp, "3000000", "");
		}
		String logo = AppHost.picture("baker" + stamp + ".png");
		// The baker job is posted last, with a logo, so newest-first order puts it at the top of
		// the unfiltered list.
		post("Baker" + stamp, "Breadtown", "5000000", logo);
		AppHost.login(service, AppHost.signUp(service, "bob"));
		MenuJobSeekers menu = start(MenuJobSeekers.class, null);
		menu.findViewById(R.id.bseeker).performClick();
		Jobs list = start(Jobs.class, next(menu));
		assertEquals("Baker" + stamp, row(rows(list), 0).getTitle());

		// Lower-case keyword against a capitalised title: the search ignores case.
		type(list, R.id.ekeywordfilter, "baker" + stamp);
		ListView rows = search(list);
		assertEquals(1, rows.getCount());
		type(list, R.id.ekeywordfilter, "");
		// The keyword is cleared and the place is searched in a different case from the one
		// posted.
		type(list, R.id.elocationfilter, "cookville" + stamp);
		ListView cooks = search(list);
		// The first page holds 10 rows, newest first, so "Cook 11" leads.
		assertEquals(10, cooks.getCount());
		assertEquals("Cook 11", row(cooks, 0).getTitle());
		// Selecting row 9 and laying out scrolls to the end of the list, which loads the next
		// page. The list then has 11 rows, with the oldest, "Cook 1", last.
		cooks.setSelection(9);
		layout(list);
		AppHost.waitFor(() -> cooks.getCount() == 11 && list.findViewById(R.id.layloading).getVisibility() == View.GONE);
		assertEquals("Cook 1", row(cooks, 10).getTitle());

		type(list, R.id.elocationfilter, "Breadtown");
		JobsDetil detail = open(list, search(list), 0);
		assertEquals("Baker" + stamp, text(detail, R.id.tvtitlejob));
		assertEquals("Breadtown", text(detail, R.id.tvlokasidetil));
		// The salary is shown with a dot every three digits after an "IDR" prefix, and the dates
		// with month names.
		assertEquals("Salary IDR 5.000.000", text(detail, R.id.tvsalary));
		assertEquals("From Jan 5, 2027 to Feb 5, 2027", text(detail, R.id.tvwaktu));
		ImageView shown = (ImageView) detail.findViewById(R.id.ivlogo);
		// the placeholder (corplogo) is 64 pixels wide, the uploaded logo 8
		AppHost.waitFor(() -> ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 8);
		// The edit button stays invisible when the job belongs to another user.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.beditjob).getVisibility());
	}

	@Test
	public void theOwnerClosesAndEditsAJobAndTheSeekerSeesBoth() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		String bob = AppHost.signUp(service, "bob");
		AppHost.login(service, ana);
		post("Driver" + stamp, "Jakarta", "2500000", "");
		AppHost.login(service, bob);
		// A newly posted job shows AVAILABLE to a seeker.
		assertEquals("AVAILABLE", text(driver(), R.id.bexist));

		AppHost.login(service, ana);
		JobsDetil mine = driver();
		// The owner taps the status button, which then reads EXIST.
		mine.findViewById(R.id.bexist).performClick();
		AppHost.waitFor(() -> text(mine, R.id.bexist).equals("EXIST"));
		// Edit opens JobCorporate already filled with the job's current title.
		mine.findViewById(R.id.beditjob).performClick();
		JobCorporate form = start(JobCorporate.class, next(mine));
		assertEquals("Driver" + stamp, ((EditText) form.findViewById(R.id.ejobtitle)).getText().toString());
		type(form, R.id.ejobtitle, "Driver" + stamp + " night shift");
		form.findViewById(R.id.bsubmitcorp).performClick();
		AppHost.waitFor(form::isFinishing);

		AppHost.login(service, bob);
		// The seeker sees both the new title and the closed status.
		JobsDetil seen = driver();
		assertEquals("Driver" + stamp + " night shift", text(seen, R.id.tvtitlejob));
		assertEquals("EXIST", text(seen, R.id.bexist));
	}

	/** Posts a job of the signed-in user through the service: Acme, from 2027-01-05 to 2027-02-05. */
	private void post(String title, String place, String salary, String logo) throws Exception {
		// postingJob answers "1" on success. Every seeded job gets the same two-line description
		// and the same dates.
		assertEquals("1", service.postingJob(title, "Line one\nline two", place, salary, title + stamp, "Acme",
				"Makes things", "2027-01-05", "2027-02-05", logo));
	}

	/** The detail of the driver's job, as its list (opened from the menu) finds it by its word. */
	private JobsDetil driver() {
		MenuJobSeekers menu = start(MenuJobSeekers.class, null);
		menu.findViewById(R.id.bseeker).performClick();
		Jobs list = start(Jobs.class, next(menu));
		// Lets the first unfiltered load finish before the keyword is typed and searched.
		rows(list);
		type(list, R.id.ekeywordfilter, "driver" + stamp);
		return open(list, search(list), 0);
	}

	private static ListView search(Jobs list) {
		list.findViewById(R.id.bsearch).performClick();
		return rows(list);
	}

	/** The list once its load has ended, laid out. */
	private static ListView rows(Jobs list) {
		AppHost.waitFor(() -> list.findViewById(R.id.layloading).getVisibility() == View.GONE);
		layout(list);
		AppHost.waitFor(() -> list.findViewById(R.id.layloading).getVisibility() == View.GONE);
		return (ListView) list.findViewById(R.id.listviewpb);
	}

	private JobsDetil open(Jobs list, ListView rows, int position) {
		// Clicks with a null view, so the listener gets only the position.
		rows.performItemClick(null, position, 0);
		return start(JobsDetil.class, next(list));
	}

	private static RowJobs row(ListView rows, int position) {
		return (RowJobs) rows.getAdapter().getItem(position);
	}

	/**
	 * values[i] goes into fields[i]. Fewer than eight values throws
	 * ArrayIndexOutOfBoundsException; extra values are ignored.
	 */
	private static void fill(Activity form, String... values) {
		int[] fields = { R.id.ejobtitle, R.id.edesjob, R.id.blocation, R.id.esalary, R.id.ecorpname, R.id.ecorpdesc,
				R.id.eStartDate, R.id.eEndDate };
		for (int i = 0; i < fields.length; i++) {
			type(form, fields[i], values[i]);
		}
	}

	/** A layout pass of the whole screen, then what it posted. */
	private static void layout(Activity screen) {
		View root = screen.getWindow().getDecorView();
		// Measures the whole window at exactly 480x800 pixels so the list has a real height.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
