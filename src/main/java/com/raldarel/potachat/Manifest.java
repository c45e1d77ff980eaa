package com.raldarel.potachat;

/** 
 * Stub class for the permissions needed by the application.
 */
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.raldarel.potachat.permission.MAPS_RECEIVE";
    }
}
