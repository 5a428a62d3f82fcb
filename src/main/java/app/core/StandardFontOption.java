/*
 * Font option identified only by its integer font type: equality compares just that field, and
 * hashCode returns the type itself, so equal options share a hash.
 */
package app.core;

public final class StandardFontOption extends FontOptionBase {

	public final int fontType;

	public StandardFontOption(final int fontType) {
		super();
		this.fontType = fontType;
	}

	@Override
	public final String toString() {
		return "StandardFontOption(fontType=" + fontType + ')';
	}

	@Override
	public final boolean equals(final Object that) {
		if (this == that)
			return true;
		if (!(that instanceof StandardFontOption))
			return false;

		StandardFontOption other = (StandardFontOption) that;

		return fontType == other.fontType;
	}

	@Override
	public final int hashCode() {
		return fontType;
	}

}
