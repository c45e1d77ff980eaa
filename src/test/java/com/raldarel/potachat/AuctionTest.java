/*
 * Drives the auction and payment screens end to end under Robolectric: each test signs fresh users
 * up, posts auctions through the service as the seller, then signs in as the buyer and walks the
 * screens by clicking views and starting each screen from the intent the previous one started. The
 * helpers chain: drawer opens an entry of the main screen, buyerList goes through MenuAuction to a
 * loaded BuyerProduct, and open picks a row by title and starts BuyerDetil.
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

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.raldarel.AppHost;
import com.raldarel.listing.RowAuction;
import com.raldarel.services.PotachatService;

/** Auctions (MenuAuction, SellerProduct, BuyerProduct, BuyerDetil) and the payment tabs, from the main screen's drawer. */
@RunWith(AppHost.Runner.class)
public class AuctionTest {

	/**
	 * JUnit makes a new instance per test, so each test gets its own service, bound by every
	 * screen it starts.
	 */
	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		// Runs after every test, even one that fails, so exit is always called on this instance's
		// service.
		service.exit();
	}

	@Test
	public void aSellerPostsAnItemWithAPhotoAndLandsOnItsDetail() throws Exception {
		String ana = AppHost.signUp(service, "ana");
		AppHost.login(service, ana);
		MenuAuction menu = start(MenuAuction.class, drawer(0));
		menu.findViewById(R.id.bseller).performClick();
		SellerProduct seller = start(SellerProduct.class, next(menu));
		seller.findViewById(R.id.takephotoauct).performClick();
		// Answers the camera request the screen started for a result with an 8x8 bitmap under
		// "data", as a thumbnail reply.
		shadowOf(seller).receiveResult(shadowOf(seller).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		type(seller, R.id.etitleauct, "red car");
		type(seller, R.id.edescaut, "one owner");
		// Shown later as "IDR 1.000.000", grouped by dots.
		type(seller, R.id.epriceAuct, "1000000");
		type(seller, R.id.edayAuct, "2");
		type(seller, R.id.ehourAuct, "3");
		type(seller, R.id.eminAuct, "0");
		type(seller, R.id.esecAuct, "0");
		seller.findViewById(R.id.bcountryAuct).performClick();
		pick("Indonesia");
		seller.findViewById(R.id.bcatergoryAuct).performClick();
		pick("Mobil");
		seller.findViewById(R.id.bsubmitAuct).performClick();
		// Submitting finishes the screen only once the post is done; its next intent is read after
		// that.
		AppHost.waitFor(seller::isFinishing);

		BuyerDetil detail = start(BuyerDetil.class, next(seller));
		assertEquals("red car", text(detail, R.id.tvtitle));
		assertEquals("IDR 1.000.000", text(detail, R.id.tvharga));
		assertEquals("By ana", text(detail, R.id.tvnama));
		assertEquals("2", text(detail, R.id.tvd));
		assertTrue(((ImageView) detail.findViewById(R.id.noimageauction)).getDrawable() instanceof BitmapDrawable);
		// Queries the backend directly with the same words, category and country, page 0, and
		// takes the first img value ending in .jpg, to show the photo was uploaded and is served.
		Matcher photo = Pattern.compile("img=\"([^\"]+\\.jpg)\"").matcher(AppHost.call("username="
				+ ana + "&password=secret&action=getNewsAuction&q=red+car&kategori=Mobil&country=Indonesia&page=0"));
		assertTrue(photo.find());
		assertTrue(get("http://messenger.example/app//auction/" + photo.group(1)).length() > 0);
	}

	@Test
	public void aBuyerFindsItemsByCategoryCountryAndWordsAndOpensOne() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		// Only "red sedan" matches Indonesia, Mobil and the word sedan: the motorbike is another
		// category, the green one another country, the bus lacks the word, hence a count of 1.
		post("red sedan", "Indonesia", "Mobil");
		post("sedan motorbike", "Indonesia", "Sepeda motor");
		post("green sedan", "Malaysia", "Mobil");
		post("red bus", "Indonesia", "Mobil");
		AppHost.login(service, ab[1]);
		BuyerProduct list = buyerList();
		list.findViewById(R.id.bcountry).performClick();
		pick("Indonesia");
		list.findViewById(R.id.bkategori).performClick();
		pick("Mobil");
		type(list, R.id.ekeyword, "sedan");
		list.findViewById(R.id.bsearch).performClick();
		ListView items = (ListView) list.findViewById(R.id.listviewpb);
		AppHost.waitFor(() -> items.getAdapter().getCount() > 0);
		assertEquals(1, items.getAdapter().getCount());

		BuyerDetil detail = open(list, "red sedan");
		assertEquals("red sedan", text(detail, R.id.tvtitle));
		assertEquals("IDR 1.000.000", text(detail, R.id.tvharga));
		assertEquals("By ana", text(detail, R.id.tvnama));
	}

	@Test
	public void aBidReachesTheSellerAndIsTheLastBidShownWhileALowerOneFails() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		post("old lamp", "ID", "Lainnya");
		AppHost.login(service, ab[1]);
		BuyerDetil detail = open(buyerList(), "old lamp");
		// 1500000 beats the 1000000 price; 1200000 is below that bid and fails, leaving the price
		// at 1500000.
		bid(detail, "1500000");
		assertEquals("You has been BID", ShadowToast.getTextOfLatestToast());
		bid(detail, "1200000");
		assertEquals("BID Failed", ShadowToast.getTextOfLatestToast());
		// A newly loaded list shows the last accepted bid as the price.
		assertEquals("IDR 1.500.000", text(open(buyerList(), "old lamp"), R.id.tvharga));

		AppHost.login(service, ab[0]);
		BuyerDetil seen = open(buyerList(), "old lamp");
		assertEquals("IDR 1.500.000", text(seen, R.id.tvharga));
		// The seller sees the bidder's name on the detail.
		assertEquals("By bob", text(seen, R.id.tvnama1));
	}

	@Test
	public void buyingNowAtTheExactPriceOpensTheCheckoutForTheItem() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		post("bicycle", "ID", "Sepeda & Aksesori");
		AppHost.login(service, ab[1]);
		BuyerDetil detail = open(buyerList(), "bicycle");
		detail.findViewById(R.id.bbuy).performClick();
		// The hint is the price, dot-grouped; 900000 is below it and starts nothing, while exactly
		// 1000000 opens the checkout.
		assertEquals("1.000.000", ((EditText) detail.findViewById(R.id.epricedetil)).getHint().toString());
		type(detail, R.id.epricedetil, "900000");
		detail.findViewById(R.id.bbuy1).performClick();
		assertNull(next(detail));
		type(detail, R.id.epricedetil, "1000000");
		detail.findViewById(R.id.bbuy1).performClick();
		Intent browser = next(detail);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://www.shop.example/payment/transaksi/web_vt/checkout-process.php?"));
		assertTrue(browser.getDataString().endsWith("&price=1000000&product=bicycle"));
		// The detail screen closes after handing the buyer to the browser.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theCardTabNeedsEveryBillingFieldAndHandsItsMethodOnToTheItem() throws Exception {
		String[] ab = AppHost.twoFriends(service);
		AppHost.login(service, ab[0]);
		post("desk", "ID", "Perlatan Kantor");
		AppHost.login(service, ab[1]);
		TabsViewPagerFragmentActivityBuyer tabs = start(TabsViewPagerFragmentActivityBuyer.class, drawer(1));
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.tabviewpager);
		// Measuring and laying the pager out at 480x800 creates its fragment views, so the card
		// fields can be found; the wait then idles the main looper.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		AppHost.waitFor(() -> true);
		type(tabs, R.id.enamacc, "Bob Last");
		type(tabs, R.id.enocc, "4811111111111114");
		type(tabs, R.id.eblncc, "12");
		type(tabs, R.id.ethncc, "2030");
		type(tabs, R.id.everificc, "123");
		tabs.findViewById(R.id.bsubmittabcc).performClick();
		AlertDialog billing = ShadowAlertDialog.getLatestAlertDialog();
		// Parallel to fields; the mail value is empty so the first submit is refused with a toast
		// and starts nothing, and filling it lets the second submit open the auction list.
		String[] values = { "Bob", "Last", "Jalan 1", "Jakarta", "10110", "0812", "" };
		int[] fields = { R.id.bil_First, R.id.bil_Last, R.id.bil_Address, R.id.bil_City, R.id.bil_Post, R.id.bil_Phone, R.id.bil_Mail };
		for (int i = 0; i < fields.length; i++) {
			((EditText) billing.findViewById(fields[i])).setText(values[i]);
		}
		billing.findViewById(R.id.bsubmitdialog).performClick();
		assertEquals(tabs.getString(R.string.signup_fill_all_fields), ShadowToast.getTextOfLatestToast());
		assertNull(next(tabs));
		((EditText) billing.findViewById(R.id.bil_Mail)).setText("bob@mail.example");
		billing.findViewById(R.id.bsubmitdialog).performClick();

		BuyerDetil detail = open(start(BuyerProduct.class, next(tabs)), "desk");
		// The payment method and card number ride on the intents through BuyerProduct to the
		// chosen item.
		assertEquals("cc", detail.getIntent().getStringExtra("payment"));
		assertEquals("4811111111111114", detail.getIntent().getStringExtra("nocc"));
	}

	/** Posts an auction of the signed-in user through the service: price 1000000, two days. */
	private void post(String title, String country, String category) throws Exception {
		// Skips the seller screen, so no photo is sent; the test fails at once unless the backend
		// answers "1".
		assertEquals("1", service.auctionPost(title, "as seen", country, category, "", "1000000", "2", "0", "0", "0"));
	}

	/** What the main screen's drawer entry starts. */
	private Intent drawer(int entry) {
		// Builds a new main screen on each call; entry 0 leads to the auctions and entry 1 to the
		// payment tabs.
		TabsViewPagerFragmentActivity main = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
		drawer.performItemClick(drawer.getAdapter().getView(entry, null, drawer), entry, entry);
		return next(main);
	}

	/** The auction list, as the buyer opens it (the drawer's auction entry, then Buyer), once it has loaded. */
	private BuyerProduct buyerList() {
		MenuAuction menu = start(MenuAuction.class, drawer(0));
		menu.findViewById(R.id.bbuyer).performClick();
		BuyerProduct list = start(BuyerProduct.class, next(menu));
		// Waits for the loading dialog to close; while no dialog exists this throws, which waitFor
		// treats as not yet met.
		AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return list;
	}

	/** Opens the listed item of that title. */
	private BuyerDetil open(BuyerProduct list, String title) {
		ListView items = (ListView) list.findViewById(R.id.listviewpb);
		// The row appears only once the list has loaded, so the title's position is polled until
		// it is found.
		AppHost.waitFor(() -> position(items, title) >= 0);
		items.performItemClick(null, position(items, title), 0);
		return start(BuyerDetil.class, next(list));
	}

	private static int position(ListView items, String title) {
		// Scans rows in order and returns the first whose title matches, or -1 when none does.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((RowAuction) items.getAdapter().getItem(i)).getTitle().equals(title)) {
				return i;
			}
		}
		return -1;
	}

	private void bid(BuyerDetil detail, String price) {
		// Clearing old toasts makes the wait below end on this bid's toast, not an earlier one.
		ShadowToast.reset();
		// Bid button, price, then confirm button, the order the detail screen takes a bid in.
		detail.findViewById(R.id.bbid).performClick();
		type(detail, R.id.epricedetil, price);
		detail.findViewById(R.id.bbid1).performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** Chooses the item of the dialog that is showing. */
	private static void pick(String item) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A label missing from the dialog gives index -1, which clickOnItem can't click.
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
	}
}
