package com.netcompss.ffmpeg4android;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the FFmpeg4Android library's com.netcompss.ffmpeg4android.GeneralUtils (native video
 * transcoding, which no package here serves). Only the members the app calls (tools/Compress and the
 * Bhabin report forms).
 *
 * The library's licence check stays in force: no licence key exists here, so isLicenseValid refuses
 * every licence, and LoadJNI.run refuses to transcode, writing the failed return code to vk.log,
 * which getReturnCodeFromLog reads.
 */
public class GeneralUtils {

	static final String LICENSE_FILE = "ffmpeglicense.lic";
	static final String DEMO_VIDEO = "in.mp4";
	/** The vk.log line that holds the return code of a run. */
	static final String RETURN_CODE = "ffmpeg4android return code: ";

	/** Copies the licence file from the app's assets into the folder, when the assets hold one. */
	public static void copyLicenseFromAssetsToSDIfNeeded(Context ctx, String folder) {
		copyAsset(ctx, LICENSE_FILE, folder);
	}

	/** Copies the demo video from the app's assets into the folder, when the assets hold one. */
	public static void copyDemoVideoFromAssetsToSDIfNeeded(Context ctx, String folder) {
		copyAsset(ctx, DEMO_VIDEO, folder);
	}

	/** No licence key exists here, so no licence is valid. */
	public static boolean isLicenseValid(Context ctx, String folder) {
		return false;
	}

	/** Splits a command line into ffmpeg's arguments. */
	public static String[] utilConvertToComplex(String command) {
		return command.trim().split(" +");
	}

	/** Copies the file into the folder, under its own name. */
	public static void copyFileToFolder(String filePath, String folderPath) {
		File file = new File(filePath);
		try {
			copy(new FileInputStream(file), new File(folderPath, file.getName()));
		} catch (IOException e) {
		}
	}

	/** The outcome of the last run, from the return code in its log. */
	public static String getReturnCodeFromLog(String logPath) {
		return "0".equals(returnCode(logPath)) ? "Transcoding Status: Finished OK" : "Transcoding Status: Failed";
	}

	/** The return code the log holds, or null while the run has not ended. */
	static String returnCode(String logPath) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(logPath));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith(RETURN_CODE)) {
						return line.substring(RETURN_CODE.length()).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
		}
		return null;
	}

	private static void copyAsset(Context ctx, String name, String folder) {
		File target = new File(folder, name);
		if (target.exists()) {
			return;
		}
		try {
			copy(ctx.getAssets().open(name), target);
		} catch (IOException e) {
			// the app ships no such asset
		}
	}

	private static void copy(InputStream in, File target) throws IOException {
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
