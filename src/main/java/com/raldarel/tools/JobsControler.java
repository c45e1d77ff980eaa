package com.raldarel.tools;

import com.raldarel.types.JobsInfo;

public class JobsControler {
	/**
	 * The job list and active job name are static, so every caller shares one copy until replaced.
	 */
	private static JobsInfo[] jobsInfo = null;
	private static String activeJobs;
	
	public static void setJobsInfo(JobsInfo[] jobsInfo) {
		// Keeps the array by reference. Null clears the list.
		JobsControler.jobsInfo = jobsInfo;
	}
	
	/**
	 * Get the first job in the list, or null if there is none
	 * 
	 * @return JobsInfo
	 */
	public static JobsInfo checkJobs(String pesan) {
		JobsInfo jobs = null;

		// The result is null for an unset or empty list.
		if (jobsInfo != null) {
			for (int i = 0; i < jobsInfo.length; i++) {
				
					jobs = jobsInfo[i];
					break;
				
			}
		}

		return jobs;
	}

	/**
	 * Get the first job in the list, or null if there is none
	 * 
	 * @return JobsInfo
	 */
	public static JobsInfo getJobsInfo(String jobsners) {
		JobsInfo jobsInfo = null;

		if (JobsControler.jobsInfo != null) {
			for (int i = 0; i < JobsControler.jobsInfo.length; i++) {
				
					jobsInfo = JobsControler.jobsInfo[i];
					break;
				
			}
		}

		return jobsInfo;
	}

	
	public static void setActiveJobs(String jobs) {
		activeJobs = jobs;
	}
	
	public static String getActiveJobs() {
		return activeJobs;
	}
	
	public static JobsInfo[] getJobsInfo() {
		return jobsInfo;
	}
}
