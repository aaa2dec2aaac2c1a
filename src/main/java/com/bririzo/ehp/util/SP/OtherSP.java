/*
 * Keeps one boolean under the fixed key "isCharge" in XCApplication.base_sp, with no user prefix;
 * reads return false until putIsCharge has stored a value.
 */
package com.bririzo.ehp.util.SP;

import com.xiaocoder.android.fw.general.application.XCApplication;

public class OtherSP {
	public static final String IS_CHARGE = "isCharge";
	public static void putIsCharge(boolean isCharge){
		XCApplication.base_sp.putBoolean(IS_CHARGE, isCharge);
	}
	public static boolean getIsCharge(){
		return XCApplication.base_sp.getBoolean(IS_CHARGE, false);
	}
}
