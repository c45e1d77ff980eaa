/*
 * Compresses a chosen video into a small 160x120 H.264/AAC file using an FFmpeg loader library,
 * shows a progress dialog, and stores the accepted result in slot 3 of BhabinSI.pathphoto.
 * runTranscoding builds the command and starts two threads: one calls runTranscodingUsingLoader,
 * and the other polls the log to move the progress bar. The Cancel button and the end of
 * transcoding each post a message to one Handler. That Handler dismisses the dialog and then
 * either accepts the output or resets the image view. The static vk and progressBar are shared by
 * these threads and the handler.
 */
package com.raldarel.tools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.netcompss.ffmpeg4android.CommandValidationException;
import com.netcompss.ffmpeg4android.GeneralUtils;
import com.netcompss.ffmpeg4android.ProgressCalculator;
import com.netcompss.loader.LoadJNI;
import com.raldarel.potachat.BhabinSI;
import com.raldarel.potachat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class Compress
{
	/**
	 * Reset at the start of each run and set only when the loader rejects the command; it decides
	 * which status toast is shown.
	 */
	private static boolean commandValidationFailedFlag = false;
	
	public static ProgressDialog progressBar;
	/**
	 * Assigned on the worker thread; the Cancel path calls fExit on whatever instance it holds at
	 * that moment.
	 */
	static LoadJNI vk;
	private static final int FINISHED_TRANSCODING_MSG = 0;
	private static final int STOP_TRANSCODING_MSG = -1;
	/**
	 * The exact lengths of command1 and command2 matter, because runTranscodingUsingLoader removes
	 * them by length to recover the output path.
	 */
	private static final String command1= "ffmpeg -y -i ";
	private static final String command2=" -strict experimental -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 160x120 ";
	   
    /**
     * Sums file lengths recursively and returns a plain file's own length; a missing path gives 0,
     * so the handler sees 0 KB when no output was written.
     */
    public static long getFolderSize(File folder) 
    {

		long length = 0;
		
		if( folder.isDirectory() )
		{
			for (File file : folder.listFiles()) {
				length += getFolderSize(file);
			}

			return length;
		}
		return folder.length();
	}
    
	/**
	 * The fixed options are split on single spaces, but input and output are added as single
	 * tokens, so paths with spaces stay whole; e.g. ("/a/in.mp4", "/b/out.mp4") gives ffmpeg, -y,
	 * -i, /a/in.mp4, -strict, ..., 160x120, /b/out.mp4.
	 */
	private static String[] buildArgs(String input, String output)
	{
		List<String> args = new ArrayList<String>(Arrays.asList(command1.trim().split(" ")));
		args.add(input);
		args.addAll(Arrays.asList(command2.trim().split(" ")));
		args.add(output);
		return args.toArray(new String[args.size()]);
	}

	public static void runTranscoding(final Context ctx, String demoVideoPath, String workFolder, final String vkLogPath,final ImageView imageResult) {
		
		// Here workFolder is the output file path, appended last; the loader later cuts it back
		// out by position.
		final String command = command1 + demoVideoPath + command2 + workFolder;
		
		final AtomicBoolean cancelled = new AtomicBoolean(false);
		// Bound to the calling thread's looper, so that thread must have one, such as the UI
		// thread; both messages are handled there.
		final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                
            	if( progressBar != null )
                {

            		progressBar.dismiss();
                	
            		// sent by the Cancel button
            		if( msg.what ==  STOP_TRANSCODING_MSG)
            		{
            			// Marks the run as cancelled, so the finish message the worker still sends
            			// afterwards stops at the early return below.
            			cancelled.set(true);
            			vk.fExit(ctx);
            			
            			
            				imageResult.setImageDrawable(ctx.getResources().getDrawable(R.drawable.uploadvideo));
							BhabinSI.mCurrentPhotoPath="";
							BhabinSI.pathphoto.set(3, BhabinSI.mCurrentPhotoPath);
						
            		}
            		else
                	{
            			
            			if (cancelled.get()) return;
            			File folder = new File(workFolder);
            			long length = 0;
            			// Integer KB, truncated: 900,000 bytes gives 878 and is accepted,
            			// 1,100,000 gives 1074 and is rejected, and 1,049,599 truncates to 1024
            			// and still passes.
            			length = Compress.getFolderSize(folder)/1024;
            			
            			// accept the output only up to 1 MB; a failed transcode leaves no output at all
            			if (folder.exists() && length<=1024){
            				
	                	Bitmap mBitmap = ThumbnailUtils.createVideoThumbnail(workFolder, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
						imageResult.setImageBitmap(mBitmap);
						BhabinSI.mCurrentPhotoPath=workFolder;
						BhabinSI.pathphoto.set(3, BhabinSI.mCurrentPhotoPath);
            			}
            			else
            			{
            				// The size toast appears only when an output exists; a missing output
            				// resets silently.
            				if (folder.exists())
            				Toast.makeText(ctx, "File size Max 1Mb", Toast.LENGTH_LONG).show();
                			imageResult.setImageDrawable(ctx.getResources().getDrawable(R.drawable.uploadvideo));
							BhabinSI.mCurrentPhotoPath="";
							BhabinSI.pathphoto.set(3, BhabinSI.mCurrentPhotoPath);
            			}
                	}
                }
            }
        };
        
        progressBar = new ProgressDialog(ctx);
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setTitle("Compressing Video");
        progressBar.setMessage("Press the cancel button to end the operation");
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressBar.setCancelable(false);
        
        // cancel button handle
        progressBar.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {
            	handler.sendEmptyMessage(STOP_TRANSCODING_MSG);
            	
            	
            }
        });
        
        progressBar.show();
        
    	// run the transcoding
        Thread transcodingThread = new Thread() 
        {
            public void run() 
            {
				try {
					
					// The loader call catches its own exceptions, so the finish message is sent
					// even after a failed transcode.
					runTranscodingUsingLoader(ctx, command, vkLogPath,demoVideoPath);
					handler.sendEmptyMessage(FINISHED_TRANSCODING_MSG);
				} 
				catch(Exception e)
				{
					
				}
            }
        };
        transcodingThread.start();
        final Thread transcoder = transcodingThread;
        
        // Progress bar and log monitor 
        Thread progressThread = new Thread() 
        {
        	// Reads progress from the same log file the loader writes.
        	ProgressCalculator pc = new ProgressCalculator(vkLogPath);
            public void run() 
            {
            	try {
            		while (transcoder.isAlive())
            		{
            			sleep(300);
	            		int progress = pc.calcProgress();
    				// Only values strictly between 0 and 100 move the bar; at 100 the calculator
    				// is reset and polling stops, and the loop also ends once the transcoding
    				// thread dies.
    				if (progress != 0 && progress < 100) {
    					progressBar.setProgress(progress);
    				}
                	else if (progress == 100) 
    		        {
    					pc.initCalcParamsForNextInter();
                    	break;
    		        }
            		}
				} 
            	catch(Exception e){} 
            } 
        };
        progressThread.start();
    }
	
	
	/** Executed by a separate thread in order not to interfere with ui */
    @SuppressLint("Wakelock")
	private static void runTranscodingUsingLoader(final Context ctx, String com, final String vkLogPath, String demoVideoFolder) 
    {
    	// Creating a lock against CPU sleep
    	final PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
    	// A partial wake lock keeps the CPU running while the screen may be off; the finally block
    	// releases it.
    	PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VK_LOCK");
    	wl.acquire();
    	commandValidationFailedFlag = false;
    	
		vk = new LoadJNI();
		try 
		{			
			// complex command
			vkLogPath.lastIndexOf("/");
			String workFolder = ctx.getFilesDir() + "/"; // the current work folder
			
	        // Skips the known prefix: with the 13-character command1 and a 9-character input, the
	        // output starts at 22 plus the length of command2.
	        String outputPath = com.substring(command1.length() + demoVideoFolder.length() + command2.length());
	        vk.run(buildArgs(demoVideoFolder, outputPath), workFolder , ctx);
	         
	        
	         // Copying the log to the folder of the source video
	         int last_indexOfSdcard = demoVideoFolder.lastIndexOf("/");
	         // Takes the input's parent folder, e.g. /sdcard/v/in.mp4 gives /sdcard/v; a path
	         // without a slash makes substring throw, and the Throwable catch absorbs that after
	         // the transcode has already run.
	         String demoVideoPath = demoVideoFolder.substring(0,last_indexOfSdcard);
	         
	         GeneralUtils.copyFileToFolder(vkLogPath, demoVideoPath);
	         
			} 
			catch (CommandValidationException e) 
			{
				commandValidationFailedFlag = true;	         
			}
			catch (Throwable e) 
			{
			}
			finally 
			{
				if (wl.isHeld()) 
				{
					wl.release();
				}
		    }

		final String status; 
		if (commandValidationFailedFlag) 
		{
			status = "Command Vaidation Failed";
		}
		else
		{
			status = GeneralUtils.getReturnCodeFromLog(vkLogPath);
		}
		
		// This runs on the worker thread, so the toasts are posted to the main looper.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable(){
		    @Override
		    public void run() {
		        // Toast code goes here (will run on main thread)
		    	Toast.makeText(ctx, status, Toast.LENGTH_LONG).show();
				// A failed status adds a second toast that points to the log file.
				if (status.equals("Transcoding Status: Failed")) {
					Toast.makeText(ctx, "Check: " + vkLogPath + " for more information.", Toast.LENGTH_LONG).show();
				}
		    }
		});
    }
}
