package stub;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in backend once per test JVM and stops it when the tests end. */
public class BackendListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		BackendServer.start(BackendServer.PORT);
	}

	@Override
	public void testRunFinished(Result result) {
		BackendServer.stop();
	}
}
