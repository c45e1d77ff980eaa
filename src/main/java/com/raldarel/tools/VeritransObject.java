/*
 * Builds the charge as form pairs in the shared charge list, in call order: the constructor adds
 * order_id, the setters append card token, billing, shipping and customer fields, and pay appends
 * the amount and cart lines before posting the whole list once from a new thread. Pairs are only
 * ever added, never removed or replaced, so each setter or pay call adds its pairs again.
 */
package com.raldarel.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * A charge to the payment gateway: the order, the card token, the billing, shipping and customer
 * details and the cart. pay sends it and hands the gateway's answer (null when it can't be reached)
 * to the context that started the payment when that is a ResponseListener, on the main thread.
 */
public class VeritransObject {

	public interface ResponseListener {
		void onResponseRecieved(String response);
	}

	private static final String CHARGE_URL = "http://payments.example/v2/charge";

	private final Context context;
	/**
	 * Insertion order is kept and repeated names stay side by side, so each cart line adds its own
	 * item_id, item_name, item_price and item_quantity group.
	 */
	private final List<NameValuePair> charge = new ArrayList<NameValuePair>();

	/** The client and server keys are not sent: the stand-in takes none. */
	public VeritransObject(Context context, String orderId, String clientKey, String serverKey) {
		this.context = context;
		put("order_id", orderId);
	}

	public void setOneClick(String tokenId) {
		put("token_id", tokenId);
	}

	public void setBillingInfo(String first, String last, String address, String city, String postal, String phone,
			String country) {
		address("billing_", first, last, address, city, postal, phone, country);
	}

	public void setShippingInfo(String first, String last, String address, String city, String postal, String phone,
			String country) {
		address("shipping_", first, last, address, city, postal, phone, country);
	}

	public void setCustomerDetails(String first, String last, String email, String phone) {
		put("first_name", first);
		put("last_name", last);
		put("email", email);
		put("phone", phone);
	}

	public void pay(ArrayList<ShoppingCartItem> items, String grossAmount) {
		put("gross_amount", grossAmount);
		// With two cart lines this adds eight item pairs after gross_amount; an empty list sends
		// the amount alone.
		for (ShoppingCartItem line : items) {
			put("item_id", String.valueOf(line.item.id));
			put("item_name", line.item.name);
			put("item_price", String.valueOf(line.item.price));
			put("item_quantity", String.valueOf(line.quantity));
		}
		// The handler is tied to the main looper whatever thread calls pay, so the listener always
		// runs on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				// Stays null when the post or the read throws IOException, which is swallowed so
				// the listener is still called.
				String answer = null;
				try {
					HttpPost post = new HttpPost(CHARGE_URL);
					post.setEntity(new UrlEncodedFormEntity(charge, "UTF-8"));
					HttpResponse response = new DefaultHttpClient().execute(post);
					answer = EntityUtils.toString(response.getEntity(), "UTF-8");
				} catch (IOException e) {
				}
				// A final copy, because the anonymous Runnable can only capture final locals.
				final String response = answer;
				handler.post(new Runnable() {
					public void run() {
						// A context that isn't a ResponseListener, or a null one, fails this check
						// and the answer is dropped.
						if (context instanceof ResponseListener) {
							((ResponseListener) context).onResponseRecieved(response);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * With prefix "billing_" this adds seven pairs, billing_first_name through
	 * billing_country_code.
	 */
	private void address(String prefix, String first, String last, String address, String city, String postal,
			String phone, String country) {
		put(prefix + "first_name", first);
		put(prefix + "last_name", last);
		put(prefix + "address", address);
		put(prefix + "city", city);
		put(prefix + "postal_code", postal);
		put(prefix + "phone", phone);
		put(prefix + "country_code", country);
	}

	private void put(String name, String value) {
		// A null value is sent as an empty string, so every field name still appears in the form.
		charge.add(new BasicNameValuePair(name, value == null ? "" : value));
	}
}
