/*
 * Shows a live camera QR reader with a red line that sweeps up and down, and turns the first
 * decoded text into a friend request. The request goes through the bound PotachatService on a
 * worker thread. The activity then shows the text in a toast, stops the preview and finishes. The
 * service is bound in onResume and unbound in onPause. Until the connection callback runs,
 * imService is null and no request can be sent.
 */
package com.raldarel.potachat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.raldarel.interfaces.IAppManager;
import com.raldarel.services.PotachatService;
import com.raldarel.tools.LocalStorageHandler;

public class Scan extends Activity implements QRCodeReaderView.OnQRCodeReadListener {

    private TextView myTextView;
    private QRCodeReaderView mydecoderview;
    private String res;
    private LocalStorageHandler localstorage;
    private ImageView line_image;
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected, so it is null between
     * binding and connection; addNewFriend checks it before use.
     */
    private IAppManager imService = null;

    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // Bound to PotachatService, cast the IBinder and get the service instance
            PotachatService.IMBinder binder = (PotachatService.IMBinder) service;
            imService = binder.getService();

        }

        public void onServiceDisconnected(ComponentName arg0) {
            imService = null;

            Toast.makeText(getBaseContext(), R.string.local_service_stopped,
                    Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture1);
        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);
        localstorage = new LocalStorageHandler(this);


        line_image = (ImageView)findViewById(R.id.red_line_image);
        // X stays at absolute 0 while Y moves from 0 to half the parent's height. With a 1000 ms
        // duration, REVERSE and INFINITE repeat, the line takes one second to move down and one
        // second to move back, without end.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        line_image.setAnimation(mAnimation);

    }

    // Called when a QR is decoded
    // "text" : the text encoded in QR
    // "points" : points where QR control points are placed
    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // The request only starts its thread here and does not wait for it, so finish() below runs
        // without blocking on the network call.
        addNewFriend(text);
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        mydecoderview.getCameraManager().stopPreview();
        finish();


    }

    @Override
    public void cameraNotFound() {

    }

    @Override
    public void QRCodeNotFoundOnCamImage(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the preview on every resume, since onPause stops it; the bind below is paired
        // with the unbind in onPause.
        mydecoderview.getCameraManager().startPreview();
        // Bind to PotachatService
        Intent intent = new Intent(getBaseContext(), PotachatService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mydecoderview.getCameraManager().stopPreview();
        // Must balance the bindService call in onResume; each pause undoes exactly one resume.
        unbindService(mConnection);
    }

    private void addNewFriend(final String pin) {

        // An empty pin falls through to the last branch. A non-empty pin that is decoded before
        // the service connects, for example right after resume, only shows the stopped-service
        // toast and sends nothing.
        if (pin.length() > 0 && imService == null) {
            Toast.makeText(this, R.string.local_service_stopped,
                    Toast.LENGTH_SHORT).show();
        } else if (pin.length() > 0) {
            // Copied to a final local so the worker thread keeps the instance seen at call time,
            // even if a disconnect later sets imService to null.
            final IAppManager service = imService;
            Thread thread = new Thread() {
                Handler handler = new Handler();

                @Override
                public void run() {
                    res = "";
                    // Blocking service call kept off the main thread; its return value is stored
                    // in the shared res field.
                    res = service.addNewFriendRequest1(pin);

                }
            };
            thread.start();

            // Shown as soon as the thread starts, before addNewFriendRequest1 returns, so it does
            // not reflect whether the request succeeded.
            Toast.makeText(this, R.string.request_sent,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.type_friend_username,
                    Toast.LENGTH_LONG).show();
        }
    }
}
