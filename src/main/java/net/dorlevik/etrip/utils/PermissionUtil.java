package net.dorlevik.etrip.utils;

import android.content.pm.PackageManager;

public abstract class PermissionUtil {
	
	/**
	 * Returns true only for a non-empty array whose entries all equal PERMISSION_GRANTED. An empty
	 * array counts as not granted.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// At least one result must be checked.
		if(grantResults.length < 1){
			return false;
		}
		
		// Verify that each required permission has been granted, otherwise return false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

}
