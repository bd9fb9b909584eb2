/*
 * Shared constants: a byte buffer size, an intent action string, three tagged markers for joining
 * and leaving a group, and a log tag.
 */
package org.torvovio.cutecat;

public class Constants {
	public static final int BYTE_BUFFER_SIZE = 256;

	public static final String ACTION_AD_CONTROL = "org.torvovio.cutecat.bannerid";

	public static final String JOINREQUEST = "<JOIN>";
	public static final String JOINACCEPTED = "<JOINACCEPTED>";
	public static final String LEAVESOCKET = "<LEAVEGOUP>";

	public static final String LOGTAG = "Candroid";

}
