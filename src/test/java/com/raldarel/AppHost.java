package com.raldarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.raldarel.services.PotachatService;

/** What a device does for the app under Robolectric: runs the service that screens bind, and lets time pass. */
public final class AppHost {

	private AppHost() {
	}

	/** Creates the service (as a process start does) and hands its binder to every bindService. */
	public static PotachatService startService() {
		Application app = RuntimeEnvironment.getApplication();
		PotachatService service = Robolectric.buildService(PotachatService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PotachatService.class),
				service.onBind(null));
		return service;
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in time");
	}

	/** Signs a new user up with the stand-in backend and answers the user name. */
	public static String signUp(PotachatService service, String prefix) {
		String name = prefix + System.nanoTime();
		assertEquals("1", service.signUpUser(name, "secret", name + "@mail.example", prefix, "Last", "", "", "ID", "", ""));
		return name;
	}
}
