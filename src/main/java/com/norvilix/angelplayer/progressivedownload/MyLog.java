/*
 * Writes an error-level log line, using the context's toString() as the tag.
 */
package com.norvilix.angelplayer.progressivedownload;

import android.content.Context;
import android.util.Log;

public class MyLog
{	
	public static void e(Context a_context, String a_strLogMsg)
	{
		Log.e(a_context.toString(), a_strLogMsg);
	}
}
