package com.raldarel.types;

/**
 * Enumeration through which various status <br/>
 * of user are represented
 */
public enum STATUS
{
    /**
     * ordinal() follows this order, so inserting or reordering values shifts it.
     */
    ONLINE, OFFLINE, BUSY, INVISIBLE, AWAY, UNAPPROVED, BLOCKED
}
