package com.netcompss.ffmpeg4android;

/**
 * Stand-in for the FFmpeg4Android library's CommandValidationException (see GeneralUtils): thrown by
 * LoadJNI.run for a command that is not an ffmpeg command.
 */
public class CommandValidationException extends Exception {
}
