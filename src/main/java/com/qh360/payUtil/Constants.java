/*
 * All URLs derive from one base address that is read once, when the class loads, so the
 * qh360.app_server property must be set before first use.
 */
package com.qh360.payUtil;

/**
 * The game's application server and the pay settings sent to the SDK. The server's address is the
 * system property qh360.app_server, by default this machine.
 */
public class Constants {
	/**
	 * LoginPayTest starts its server on this URL's port, which is 8360 by default.
	 */
	public static final String DEMO_APP_SERVER = System.getProperty("qh360.app_server", "http://localhost:8360");

	/** Answers the id, name and avatar of the user of an access token. */
	public static final String DEMO_APP_SERVER_URL_GET_USER = DEMO_APP_SERVER + "/user_info";

	/** Where the SDK's billing notifies the app server of a payment. */
	public static final String DEMO_APP_SERVER_NOTIFY_URI = DEMO_APP_SERVER + "/pay_notify";

	/** Game coins for one yuan. */
	public static final String DEMO_PAY_EXCHANGE_RATE = "10";
}
