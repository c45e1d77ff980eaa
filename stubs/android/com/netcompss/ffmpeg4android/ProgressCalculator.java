package com.netcompss.ffmpeg4android;

/**
 * Stand-in for the FFmpeg4Android library's ProgressCalculator (see GeneralUtils): the progress of the
 * run that writes the given vk.log. Nothing is transcoded here, so a run has no progress in between:
 * 0 until its log holds the return code, then 100.
 */
public class ProgressCalculator {

	private final String vkLogPath;

	public ProgressCalculator(String vkLogPath) {
		this.vkLogPath = vkLogPath;
	}

	public int calcProgress() {
		return GeneralUtils.returnCode(vkLogPath) == null ? 0 : 100;
	}

	/** Nothing is kept between runs. */
	public void initCalcParamsForNextInter() {
	}
}
