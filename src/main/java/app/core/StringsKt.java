/*
 * String helpers: prefix and region tests that switch between exact and case-insensitive
 * comparison, a replace-all over plain substrings, a whitespace-only test and a null-tolerant
 * case-insensitive equality.
 */
package app.core;

import java.util.Collection;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;

public class StringsKt {

	/**
	 * With ignoreCase, compares the first str.length() characters through regionMatches; otherwise
	 * it uses String.startsWith.
	 */
	public static final boolean startsWith(final String thisStr, final String str, final boolean ignoreCase) {
		return (ignoreCase)
			? regionMatches(0, 0, str.length(), thisStr, str, ignoreCase)
			: thisStr.startsWith(str)
		;
	}

	/**
	 * Example: replacing "X" with "--" in "aXbX" finds index 1, appends "a" and "--", finds 3,
	 * appends "b" and "--", then the search from 4 fails and the empty tail is appended, giving
	 * "a--b--".
	 */
	public static String replace(final String thisStr, final String oldValue, final String newValue) {
		int index = kotlin.text.StringsKt.indexOf(thisStr, oldValue, 0, false);

		if (index < 0)
			return thisStr;

		int oldValueLength = oldValue.length();
		// A step of at least one keeps the search advancing when oldValue is empty.
		int step = oldValueLength >= 1 ? oldValueLength : 1;

		// The initial capacity assumes one replacement; a negative sum means int overflow,
		// reported as OutOfMemoryError.
		int capacity = (thisStr.length() - oldValueLength) + newValue.length();

		if (capacity < 0)
			throw new OutOfMemoryError();

		StringBuilder sb = new StringBuilder(capacity);
		int i = 0;

		do {
			sb = sb
				.append(thisStr, i, index)
				.append(newValue)
			;

			i = index + oldValueLength;

			if (index >= thisStr.length())
				break;

			index = kotlin.text.StringsKt.indexOf(thisStr, oldValue, index + step, false);

			if (index <= 0)
				break;

		} while (true);

		sb = sb.append(thisStr, i, thisStr.length());
		return sb.toString();
	}

	public static final boolean regionMatches(final int thisOffset, final int otherOffset, final int length, final String thisStr, final String str, final boolean ignoreCase) {
		return (!ignoreCase)
			? thisStr.regionMatches(thisOffset, str, otherOffset, length)
			: thisStr.regionMatches(ignoreCase, thisOffset, str, otherOffset, length)
		;
	}

	/**
	 * True for empty input or when every character is whitespace; the loop stops at the first
	 * non-whitespace character.
	 */
	public static final boolean isBlank(final CharSequence thisChar) {
		int length = thisChar.length();

		if (length != 0) {
			IntProgression range = new IntRange(0, thisChar.length() - 1);
			boolean all;

			if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
				IntIterator it = range.iterator();

				do {
					if (!it.hasNext()) {
						all = true;
						break;
					}
					all = false;
				} while (CharsKt.isWhitespace(thisChar.charAt(it.nextInt())));
			} else {
				all = true;
			}

			return all;
		} else
			return true;
	}

	public static final boolean startsWithAt(final int index, final String thisStr, final String str, final boolean ignoreCase) {
		return (ignoreCase)
			? regionMatches(index, 0, str.length(), thisStr, str, ignoreCase)
			: thisStr.startsWith(str, index)
		;
	}

	public static final boolean equalsIgnoreCase(final String thisStr, final String str) {
		return thisStr == null
			? str == null
			: thisStr.equalsIgnoreCase(str)
		;
	}

}
