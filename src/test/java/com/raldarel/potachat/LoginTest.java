/*
 * Tests logging in through Login. A wrong password gives an error toast; a correct one finishes
 * Login and starts the main tabs screen. After that, a restarted service restores the stored
 * login, and both Login and the launcher Main go straight to the main screen. The service field is
 * not final because the second test replaces it, and stop then exits the replacement.
 */
package com.raldarel.potachat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.raldarel.AppHost;
import com.raldarel.services.PotachatService;

@RunWith(AppHost.Runner.class)
public class LoginTest {

	private PotachatService service = AppHost.startService();

	@After
	public void stop() {
		service.exit();
	}

	private Login typeAndLogin(String username, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		AppHost.waitFor(() -> true);
		((EditText) login.findViewById(R.id.eusernamelogin)).setText(username);
		((EditText) login.findViewById(R.id.epasslogin)).setText(password);
		login.findViewById(R.id.blogin).performClick();
		return login;
	}

	@Test
	public void aWrongPasswordIsRefused() {
		String ana = AppHost.signUp(service, "ana");
		// signUp uses the password "secret", so "wrong" cannot match.
		typeAndLogin(ana, "wrong");
		AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Make sure the user name and password are correct", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginReachesTheMainScreenAndTheStoredLoginSignsInAgainAfterARestart() {
		String ana = AppHost.signUp(service, "ana");
		final Login login = typeAndLogin(ana, "secret");
		AppHost.waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TabsViewPagerFragmentActivity.class.getName(), next.getComponent().getClassName());
		// Builds the main screen from the started intent, as the system would.
		Robolectric.buildActivity(TabsViewPagerFragmentActivity.class, next).setup();

		// Stops the service and starts a new one in the same application. Only the stored login
		// can make it authenticated again.
		service.exit();
		service = AppHost.startService();
		AppHost.waitFor(() -> service.isUserAuthenticated());
		assertEquals(ana, service.getUsername());
		final Login again = Robolectric.buildActivity(Login.class).setup().get();
		// With a stored login, Login finishes itself without input and starts the main screen.
		AppHost.waitFor(() -> again.isFinishing());
		assertEquals(TabsViewPagerFragmentActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		Main launcher = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(TabsViewPagerFragmentActivity.class.getName(),
				shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
	}
}
