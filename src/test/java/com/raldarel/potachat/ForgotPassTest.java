/*
 * Checks the forgot-password screen against a service started for each test and stopped after it.
 * Each send builds a fresh screen, submits an email and returns the toast text, which must read
 * success only for a signed-up user's address.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;

@RunWith(AppHost.Runner.class)
public class ForgotPassTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	private String send(String email) {
		ForgotPass screen = Robolectric.buildActivity(ForgotPass.class).setup().get();
		AppHost.waitFor(() -> true);
		((EditText) screen.findViewById(R.id.eMailForgot)).setText(email);
		// Clearing old toasts makes the wait below end on this tap's toast, not on one left from
		// the previous send.
		ShadowToast.reset();
		screen.findViewById(R.id.bSubmitForgot).performClick();
		AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theMailGoesToAKnownAddressOnly() {
		String ana = AppHost.signUp(service, "ana");
		assertEquals("Success", send(ana + "@mail.example"));
		assertEquals("Sending Email Failed", send("nobody" + System.nanoTime() + "@mail.example"));
	}
}
