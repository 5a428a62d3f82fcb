/*
 * Static pass-throughs to MenuItem accessors for tooltip text, content description, keyboard
 * shortcut modifiers and icon tint; each method calls the same-named method on the given item and
 * returns its result, so the setters return whatever item the platform call returns, which allows
 * chaining.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

public final class MenuItemUtils {

	/**
	 * Reads the tint list applied to the item's icon, which is paired with the blending mode from
	 * getIconTintMode.
	 */
	public static ColorStateList getIconTintList(final MenuItem item) {
		return item.getIconTintList();
	}

	public static PorterDuff.Mode getIconTintMode(final MenuItem item) {
		return item.getIconTintMode();
	}

	/**
	 * Returns the modifier mask for the numeric shortcut; getAlphabeticModifiers gives the mask
	 * for the alphabetic one.
	 */
	public static int getNumericModifiers(final MenuItem item) {
		return item.getNumericModifiers();
	}

	public static MenuItem setContentDescription(final MenuItem item, final CharSequence contentDescription) {
		return item.setContentDescription(contentDescription);
	}

	/**
	 * Sets both shortcut characters and both modifier masks in one call, unlike the
	 * alphabetic-only and numeric-only setters below.
	 */
	public static MenuItem setShortcut(final MenuItem item, final char numericChar, final char alphaChar, final int numericModifiers, final int alphaModifiers) {
		return item.setShortcut(numericChar, alphaChar, numericModifiers, alphaModifiers);
	}

	public static MenuItem setIconTintMode(final MenuItem item, final PorterDuff.Mode iconTintMode) {
		return item.setIconTintMode(iconTintMode);
	}

	public static MenuItem setIconTintList(final MenuItem item, final ColorStateList iconTintList) {
		return item.setIconTintList(iconTintList);
	}

	public static CharSequence getTooltipText(final MenuItem item) {
		return item.getTooltipText();
	}

	public static MenuItem setAlphabeticShortcut(final MenuItem item, final char alphaChar, final int alphaModifiers) {
		return item.setAlphabeticShortcut(alphaChar, alphaModifiers);
	}

	public static CharSequence getContentDescription(final MenuItem item) {
		return item.getContentDescription();
	}

	public static MenuItem setNumericShortcut(final MenuItem item, final char numericChar, final int numericModifiers) {
		return item.setNumericShortcut(numericChar, numericModifiers);
	}

	public static int getAlphabeticModifiers(final MenuItem item) {
		return item.getAlphabeticModifiers();
	}

	public static MenuItem setTooltipText(final MenuItem item, final CharSequence tooltipText) {
		return item.setTooltipText(tooltipText);
	}

}
