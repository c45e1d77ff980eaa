package stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the app's PHP backend, which can't be had here. It answers /app/index.php over https
 * only, taking "action" and the other fields from a form body or a multipart body (a query string,
 * where a password would show in logs, is refused), and serves the files that were uploaded or
 * placed under /app/ over http. The host names the app calls are pointed at 127.0.0.1 by
 * stubs/hosts; the https listener's key is target/backend.p12, which the build makes.
 */
public final class BackendServer {

	public static final int PORT = 80;
	/** The port of index.php's https listener. */
	public static final int TLS_PORT = 443;

	/** Placeholder images the backend serves from the start (ads, headers), under /app/. */
	private static final Path PLACEHOLDERS = Paths.get("stubs/files");

	/** Files served under /app/, by path with single slashes, e.g. "/app/pp/a.jpg". */
	static final Map<String, byte[]> FILES = new ConcurrentHashMap<String, byte[]>();

	private static HttpServer server;
	private static HttpsServer tlsServer;

	private BackendServer() {
	}

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		if (Files.isDirectory(PLACEHOLDERS)) {
			for (Path file : (Iterable<Path>) Files.walk(PLACEHOLDERS).filter(Files::isRegularFile)::iterator) {
				FILES.put("/" + PLACEHOLDERS.relativize(file).toString().replace('\\', '/'), Files.readAllBytes(file));
			}
		}
		server = HttpServer.create(new InetSocketAddress(address(), port), 0);
		server.createContext("/", BackendServer::serve);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		tlsServer = HttpsServer.create(new InetSocketAddress(address(), TLS_PORT), 0);
		tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
		tlsServer.createContext("/", BackendServer::serve);
		tlsServer.setExecutor(Executors.newCachedThreadPool());
		tlsServer.start();
	}

	private static SSLContext tls() throws IOException {
		char[] password = "standin".toCharArray();
		try (FileInputStream in = new FileInputStream("target/backend.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** The address that stubs/hosts gives the app's host names, else this machine's loopback. */
	private static InetAddress address() {
		try {
			return InetAddress.getByName("messenger.example");
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			tlsServer.stop(0);
			tlsServer = null;
		}
	}

	/** Starts the stand-in alone, on the given port or on 80, until the process is stopped. */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("stand-in backend on 127.0.0.1:" + TLS_PORT + " (https) and :" + (args.length > 0 ? args[0] : PORT));
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			byte[] body;
			int code = 200;
			if (path.equals("/app/index.php")) {
				if (exchange instanceof HttpsExchange && exchange.getRequestURI().getRawQuery() == null) {
					body = Backend.handle(Request.read(exchange)).getBytes(StandardCharsets.UTF_8);
				} else {
					code = 403;
					body = new byte[0];
				}
			} else if (Billing.serves(path)) {
				body = Billing.handle(path, Request.read(exchange)).getBytes(StandardCharsets.UTF_8);
			} else {
				body = FILES.get(path);
				if (body == null) {
					code = 404;
					body = new byte[0];
				}
			}
			exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	/** One call to index.php: its fields and its uploaded files. */
	static final class Request {
		final Map<String, String> params = new HashMap<String, String>();
		/** Uploaded files by field name. */
		final Map<String, Upload> files = new HashMap<String, Upload>();

		String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		static Request read(HttpExchange exchange) throws Exception {
			Request request = new Request();
			request.parseForm(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			InputStream in = exchange.getRequestBody();
			if (type != null && type.startsWith("multipart/")) {
				FileItemIterator items = new FileUpload().getItemIterator(context(type, in));
				while (items.hasNext()) {
					FileItemStream item = items.next();
					byte[] data = item.openStream().readAllBytes();
					if (item.isFormField()) {
						request.params.put(item.getFieldName(), new String(data, StandardCharsets.UTF_8));
					} else if (data.length > 0) {
						request.files.put(item.getFieldName(), new Upload(item.getName(), data));
					}
				}
			} else {
				request.parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			return request;
		}

		private void parseForm(String form) {
			if (form == null) {
				return;
			}
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}

		/** An uploaded file: the client's file name and the bytes. */
		static final class Upload {
			final String name;
			final byte[] data;

			Upload(String name, byte[] data) {
				this.name = name;
				this.data = data;
			}
		}

		private static RequestContext context(final String type, final InputStream in) {
			return new RequestContext() {
				public String getCharacterEncoding() {
					return "UTF-8";
				}

				public String getContentType() {
					return type;
				}

				@Deprecated
				public int getContentLength() {
					return -1;
				}

				public InputStream getInputStream() {
					return in;
				}
			};
		}
	}
}
