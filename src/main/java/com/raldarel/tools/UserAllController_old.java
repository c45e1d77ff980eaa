/*
 * Declares an empty public class with no fields or methods.
 */
package com.raldarel.tools;

public class UserAllController_old {
}
