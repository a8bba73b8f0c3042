/*
 * These fields are static, so they outlive any one call or context until overwritten; LoginPayTest
 * nulls the token and user before each test.
 */
package com.qh360.payUtil;

import com.qh360.utils.QihooUserInfo;

/**
 * What a login leaves for the functions after it: the access token and the user that pay sends.
 */
public class BridgeCode {
	public static String accessToken;
	public static QihooUserInfo mQihooUserInfo;
	public static boolean mIsLandscape;
}
