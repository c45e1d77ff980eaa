package stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stub.Backend.Row;

/**
 * Stand-in for the billing services the app reaches: the shop's browser checkout
 * (www.shop.example), the Mandiri ClickPay token page (https://payments.example), the payment
 * gateway's card tokens (https://api.sandbox.veritrans.co.id) and the charges VeritransObject sends
 * (payments.example). It records each checkout and charge and answers every one unpaid:
 * status_code "202", transaction_status "deny". The https host names are served by BackendServer's
 * TLS listener with the key in target/billing.p12, which the build makes and the test JVM trusts.
 */
final class Billing {

	static final String KEYSTORE = "target/billing.p12";
	static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

	/** Checkouts and charges: order_id, gross_amount, product or token_id, transaction_status. */
	static final List<Row> PAYMENTS = new ArrayList<Row>();
	/** Card tokens: token_id and the card's last four digits. */
	static final List<Row> TOKENS = new ArrayList<Row>();

	private Billing() {
	}

	static boolean serves(String path) {
		return path.equals("/payment/transaksi/web_vt/checkout-process.php") || path.equals("/veritrans/mandiri/token.php")
				|| path.equals("/v2/token") || path.equals("/v2/charge");
	}

	static synchronized String handle(String path, BackendServer.Request r) {
		switch (path) {
		case "/payment/transaksi/web_vt/checkout-process.php":
			return unpaid(Backend.row("order_id", r.get("trans"), "gross_amount", r.get("price"), "product", r.get("product")));
		case "/v2/charge":
			return unpaid(Backend.row("order_id", r.get("order_id"), "gross_amount", r.get("gross_amount"), "token_id",
					r.get("token_id")));
		case "/v2/token":
			String card = r.get("card_number");
			if (!card.matches("\\d{12,19}")) {
				return "{\"status_code\":\"400\",\"status_message\":\"card_number is invalid\",\"token_id\":\"\"}";
			}
			Row token = Backend.row("token_id", "token-" + (TOKENS.size() + 1), "last4", card.substring(card.length() - 4));
			TOKENS.add(token);
			return "{\"status_code\":\"200\",\"status_message\":\"OK, success request new token\",\"token_id\":\""
					+ token.s("token_id") + "\"}";
		default:
			// the Mandiri ClickPay token page: no payment is made there either
			return unpaid(Backend.row("order_id", ""));
		}
	}

	/** Records the payment as denied and answers so. */
	private static String unpaid(Row payment) {
		payment.put("transaction_status", "deny");
		PAYMENTS.add(payment);
		return "{\"status_code\":\"202\",\"status_message\":\"Payment denied: unpaid\",\"transaction_status\":\"deny\","
				+ "\"order_id\":\"" + json(payment.s("order_id")) + "\",\"gross_amount\":\"" + json(payment.s("gross_amount"))
				+ "\"}";
	}

	private static String json(String value) {
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/** The TLS setup of the https host names: the key and certificate the build made. */
	static SSLContext tls() throws IOException {
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, KEYSTORE_PASSWORD);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, KEYSTORE_PASSWORD);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			return tls;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}
}
