package de.vw.exam.client.common.core.comparer;

import java.text.Collator;
import java.util.Comparator;

/**
 * Utility class which compares two instanes of {@link String} with the locale
 * dependant {@link Collator}.
 */
public class StringComparer implements Comparator<String> {

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(String str1, String str2) {
		// Collator for the current default locale, fetched on every call, so a locale change
		// applies to later comparisons.
		return Collator.getInstance().compare(str1, str2);
	}

	/**
	 * Compares the two strings with a locale dependant {@link Collator}.
	 * 
	 * @param str1
	 *            first string
	 * @param str2
	 *            second string
	 * @return -1 is the first string (str1) is smaller than the second one
	 *         (str2), 0 if both strings are from equal value and 1 if the first
	 *         string (str1) is greater than the second one (str2).
	 */
	public static int compareStrings(String str1, String str2) {
		// Same ordering as compare, usable without an instance.
		return Collator.getInstance().compare(str1, str2);
	}
}
