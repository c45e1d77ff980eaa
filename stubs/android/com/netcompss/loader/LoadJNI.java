package com.netcompss.loader;

import android.content.Context;

import com.netcompss.ffmpeg4android.CommandValidationException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the FFmpeg4Android library's com.netcompss.loader.LoadJNI, the native ffmpeg runner
 * (video transcoding, which no package here serves). Only the members the app calls (tools/Compress).
 *
 * The licence check stays in force: no licence is valid here (GeneralUtils.isLicenseValid), so run
 * refuses to transcode, as the library does without a licence, and writes the refusal and the failed
 * return code to vk.log in the work folder, where GeneralUtils.getReturnCodeFromLog reads it.
 */
public class LoadJNI {

	public void run(String[] complexCommand, String workFolder, Context ctx) throws CommandValidationException {
		if (complexCommand == null || complexCommand.length == 0 || !complexCommand[0].equals("ffmpeg")) {
			throw new CommandValidationException();
		}
		// No licence is valid here (GeneralUtils.isLicenseValid), so the run refuses, as the library
		// does without one, and its log gives the failed return code.
		String log = "ffmpeg4android: license is not valid (" + workFolder + "), transcoding refused\n"
				+ "ffmpeg4android return code: 1\n";
		try {
			FileWriter writer = new FileWriter(new File(workFolder, "vk.log"));
			writer.write(log);
			writer.close();
		} catch (IOException e) {
		}
	}

	/** Ends a running job; none runs here, since run transcodes nothing. */
	public void fExit(Context ctx) {
	}
}
