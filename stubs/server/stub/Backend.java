package stub;

/** The stand-in backend's actions, answered from its in-memory store. */
final class Backend {

	private Backend() {
	}

	static String handle(BackendServer.Request request) {
		switch (request.get("action")) {
		default:
			return "0";
		}
	}
}
