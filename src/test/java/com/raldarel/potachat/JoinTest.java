/*
 * Tests sign-up through the two-step Join form, where each attempt returns the toast it shows. The
 * first step takes a first name and an e-mail address; the second takes the user name, the
 * password twice and the country. Names carry nanoTime so they are new on each run.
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
public class JoinTest {

	private final PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	private String join(String username, String password, String again) {
		Join join = Robolectric.buildActivity(Join.class).setup().get();
		((EditText) join.findViewById(R.id.eFirstNameJoin)).setText("Ana");
		((EditText) join.findViewById(R.id.eEmailJoin)).setText(username + "@mail.example");
		// The first submit moves to the second step, whose fields are filled next.
		join.findViewById(R.id.bSubmitJoin).performClick();
		((EditText) join.findViewById(R.id.eUsername)).setText(username);
		((EditText) join.findViewById(R.id.ePasJoin)).setText(password);
		((EditText) join.findViewById(R.id.ePass1Join)).setText(again);
		((EditText) join.findViewById(R.id.eCountryJoin)).setText("ID");
		// Clears earlier toasts so that the wait below sees only this attempt's toast.
		ShadowToast.reset();
		join.findViewById(R.id.bSubmitJoin2).performClick();
		AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void signUpSucceedsOnceAndATakenUsernameIsRefused() {
		String name = "joiner" + System.nanoTime();
		assertEquals("Sign up successful", join(name, "secret", "secret"));
		// The same user name a second time is refused.
		assertEquals("That user name is already taken", join(name, "secret", "secret"));
	}

	@Test
	public void unequalPasswordsAreRefusedBeforeAnyRequest() {
		assertEquals("Type the same password in both password fields",
				join("joiner" + System.nanoTime(), "secret", "other"));
	}
}
