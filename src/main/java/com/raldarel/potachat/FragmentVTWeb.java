package com.raldarel.potachat;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The payment page the gateway answers with (extra "url"; "dari" names the payment type), shown in
 * a WebView so that its redirects stay here.
 */
public class FragmentVTWeb extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vt_web_view);
		WebView web = (WebView) findViewById(R.id.vtwebView);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
