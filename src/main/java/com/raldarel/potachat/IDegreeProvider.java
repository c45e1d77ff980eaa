/*
 * Declares one method that turns an original width and an angle into floats.
 */
package com.raldarel.potachat;

public interface IDegreeProvider 
{
	float[] getDegrees(int origWidth, float degrees);
}
