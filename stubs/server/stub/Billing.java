package stub;

import java.util.ArrayList;
import java.util.List;

import stub.Backend.Row;

/**
 * Stand-in for the billing services the app reaches over http: the shop's browser checkout
 * (www.shop.example) and the charges VeritransObject sends (payments.example). It records each
 * checkout and charge and answers every one unpaid: status_code "202", transaction_status "deny".
 * The gateway's https pages (card tokens, the Mandiri token page) are not served: the app's calls to
 * them are never made (dead or hidden code).
 */
final class Billing {

	/** Checkouts and charges: order_id, gross_amount, product or token_id, transaction_status. */
	static final List<Row> PAYMENTS = new ArrayList<Row>();

	private Billing() {
	}

	static boolean serves(String path) {
		return path.equals("/payment/transaksi/web_vt/checkout-process.php") || path.equals("/v2/charge");
	}

	static synchronized String handle(String path, BackendServer.Request r) {
		if (path.equals("/v2/charge")) {
			return unpaid(Backend.row("order_id", r.get("order_id"), "gross_amount", r.get("gross_amount"), "token_id",
					r.get("token_id")));
		}
		return unpaid(Backend.row("order_id", r.get("trans"), "gross_amount", r.get("price"), "product", r.get("product")));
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
}
