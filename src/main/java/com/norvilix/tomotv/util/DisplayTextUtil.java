package com.norvilix.tomotv.util;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats values for display.
 */
public class DisplayTextUtil {

	/**
	 * Formats an amount with the digit grouping of the app's locale, e.g. 9900 as "9,900"; a
	 * fraction is shown with up to two digits.
	 */
	public static String makeMoneyType(Context context, double dAmount) {
		Locale locale = context.getResources().getConfiguration().locale;
		NumberFormat format = NumberFormat.getNumberInstance(locale != null ? locale : Locale.getDefault());
		format.setGroupingUsed(true);
		// In an English locale, 1234.5 gives "1,234.5" and 9900 gives "9,900" with no decimals.
		format.setMaximumFractionDigits(2);
		return format.format(dAmount);
	}
}
