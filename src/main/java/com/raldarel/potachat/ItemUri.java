/*
 * Holds one image Uri with a setter and a getter, and toString prints that Uri.
 */
package com.raldarel.potachat;

import android.net.Uri;

public class ItemUri
{
	 
	 private Uri imageUri;
	 
	 public void setImageUri(Uri img)
	 {
		     imageUri = img;
	 }
	 
	 public Uri getImageUri()
	 {
		     return imageUri;
	 }
	 
	 public String toString()
	 {
		      return imageUri.toString();
	 }
	 
	}
