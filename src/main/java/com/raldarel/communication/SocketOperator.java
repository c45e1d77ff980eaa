package com.raldarel.communication;

import java.io.IOException;
import java.net.ServerSocket;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.raldarel.interfaces.IAppManager;
import com.raldarel.interfaces.ISocketOperator;

/**
 * Sends requests to the backend's index.php and keeps the listening socket of the app.
 */
public class SocketOperator implements ISocketOperator {

	public static final String AUTHENTICATION_SERVER_ADDRESS = "https://messenger.example/app/index.php";

	private IAppManager appManager;
	private ServerSocket serverSocket;

	public SocketOperator(IAppManager appManager) {
		this.appManager = appManager;
	}

	/**
	 * Posts the already encoded parameters and returns the whole reply, or null on failure. The
	 * reply is read as ISO-8859-1, so its bytes can be taken back with getBytes("ISO-8859-1").
	 */
	public String sendHttpRequest(String params) {
		try {
			HttpPost post = new HttpPost(AUTHENTICATION_SERVER_ADDRESS);
			StringEntity entity = new StringEntity(params, "ISO-8859-1");
			entity.setContentType("application/x-www-form-urlencoded");
			post.setEntity(entity);
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() != 200) {
					return null;
				}
				return EntityUtils.toString(response.getEntity(), "ISO-8859-1");
			} finally {
				client.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public int startListening(int port) {
		try {
			serverSocket = new ServerSocket(port);
			return serverSocket.getLocalPort();
		} catch (IOException e) {
			return 0;
		}
	}

	public int getListeningPort() {
		return serverSocket == null ? 0 : serverSocket.getLocalPort();
	}

	public void stopListening() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException e) {
		}
		serverSocket = null;
	}

	public void exit() {
		stopListening();
	}
}
