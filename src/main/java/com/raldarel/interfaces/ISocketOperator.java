/*
 * Contract for a String-in, String-out HTTP send, a listening port to start, query and stop, and
 * exit.
 */
package com.raldarel.interfaces;

public interface ISocketOperator {
	public String sendHttpRequest(String message);
	public int getListeningPort(); 
	public int startListening(int port);
	public void stopListening();
	public void exit();
}
