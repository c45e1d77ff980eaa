/*
 * Sends one HTTP POST off the UI thread and reports the first line of the reply to a
 * FetchDataListener. The URL is a fixed server address with param appended, and the body is data.
 * onPreExecute shows either a ProgressDialog or, with the seven-argument constructor, an inline
 * layout holding an animated GIF. doInBackground does the network work. onPostExecute dismisses
 * the dialog in dialog mode and calls onFetchComplete, or onFetchFailure when the result is
 * "error". As with any AsyncTask, an instance can be executed only once.
 */
package com.raldarel.communication;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raldarel.interfaces.FetchDataListener;
import com.raldarel.messeging.GifAnimationDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint("ShowToast")
public class Posting extends AsyncTask<String, Void, String>{
    private static final String AUTHENTICATION_SERVER_ADDRESS = "https://messenger.example/app/index.php";

    private final FetchDataListener listener;
    private ProgressDialog dialog;
    private Context context;
    private String data,param,messageDialog;
    /**
     * An empty value selects the ProgressDialog path. "text", set only by the seven-argument
     * constructor, selects the inline-layout path.
     */
    private String tipedialog = "";
    private LinearLayout tv;
    private ImageView iv1;

    public Posting(Context context,String messageDialog,String param,String data, FetchDataListener listener){
        this.context = context;
        this.dialog = new ProgressDialog(context);
        this.data=data;
        this.param=param;
        this.listener = listener;
        this.messageDialog=messageDialog;
    }

    /**
     * Inline mode: onPreExecute uses tipeDialog and iv1 without a null check, so both must be
     * non-null. No dialog is built here.
     */
    public Posting(Context context,String messageDialog,String param,String data, FetchDataListener listener,LinearLayout tipeDialog,ImageView iv1){
        this.context = context;
        this.tipedialog = "text";
        this.tv = tipeDialog;
        this.iv1 =iv1;
        this.data = data;
        this.param=param;
        this.listener = listener;

        this.messageDialog=messageDialog;
    }
    /**
     * Puts the spin.gif asset into ivImage, then calls setVisible(true, true) on it. If the asset
     * cannot be opened, the stack trace is printed and the view keeps its old drawable.
     */
    protected void loadGifIntoImageView(ImageView ivImage, String rawId, Context context) {
        try {
            // Instantiating GifAnimationDrawable class
            GifAnimationDrawable gifAnimationDrawable = new GifAnimationDrawable(context.getAssets().open("premium_gif/spin.gif"));

            // Assinging this GifAnimationDrawable to ImageView
            ivImage.setImageDrawable(gifAnimationDrawable);
            ((GifAnimationDrawable) ivImage.getDrawable()).setVisible(true, true);

        } catch (Resources.NotFoundException e) {
            // Log exception
            e.printStackTrace();
        } catch (IOException e) {
            // Log exception
            e.printStackTrace();
        }
    }
    @Override
    protected void onPreExecute(){
        if(tipedialog.equals("text")) {
           tv.setVisibility(View.VISIBLE);
            loadGifIntoImageView(iv1,"",context);
           tv.setVisibility(View.VISIBLE);
        }
        else {
        this.dialog = ProgressDialog.show(context,this.messageDialog,"Please Wait...", true);
        // A back press closes only the dialog; the request keeps running and onPostExecute still
        // runs.
        this.dialog.setCancelable(true);
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
    	String results ="";
    	try{
    		// param is joined with no separator added, so the caller supplies any "/" or "?" it
    		// needs.
    		URL url = new URL(AUTHENTICATION_SERVER_ADDRESS+this.param);
            URLConnection conn = url.openConnection();
            // Enabling output makes an HTTP connection send a POST. data is written as given, in
            // the platform default charset, so callers must encode it beforehand.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            try {
            wr.write(this.data);
            wr.flush();
            } finally {
            wr.close();
            }
            // getInputStream waits for the response. An HTTP error status makes it throw
            // IOException, which becomes "error".
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            try {
            StringBuilder sb = new StringBuilder();
            // only the first line of the response is used
            String line = rd.readLine();
            // An empty body leaves results as "", which onPostExecute reports as a success.
            if (line != null) {
            	results += line ;
            }
     	    
            } finally {
            rd.close();
            }
    		
    	}catch (Exception e ) {
    		results="error";
	    }

        return results;
   }

    @Override
    protected void onPostExecute(String result){
    	 // Only dialog mode has a shown dialog to dismiss. In text mode, tv and iv1 are not
    	 // touched here.
    	 if(!tipedialog.equals("text")) {
    		 this.dialog.dismiss();
    	 }
         if (!result.contentEquals("error"))
            listener.onFetchComplete(result);
        else
            listener.onFetchFailure("error");
    }

}
