/*
 * Builds the launcher Main with a service running, and checks the welcome ViewFlipper and the two
 * buttons that start Login and Join.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;

/** Starts the app: its launcher activity Main, with the stand-in backend up. */
@RunWith(AppHost.Runner.class)
public class MainTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	@Test
	public void startShowsTheWelcomeFlipperWithTheAdsAndTheLoginAndJoinButtons() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.viewFlipper1);

		assertEquals(5, flipper.getChildCount());
		// The last of the five flipper children shows a BitmapDrawable once its picture has
		// loaded, so the test polls for that.
		AppHost.waitFor(() -> ((ImageView) flipper.getChildAt(4)).getDrawable() instanceof BitmapDrawable);

		main.findViewById(R.id.bloginawal).performClick();
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.joinawal).performClick();
		assertEquals(Join.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Starting Login or Join leaves Main's welcome buttons still shown.
		assertTrue(main.findViewById(R.id.bloginawal).isShown());
	}
}
