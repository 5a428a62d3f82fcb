/*
 * Declares a ProManager extension for purchase offers, with a title, a set of keys, button
 * building and label formatting, view attachment and cleanup, plus a value class describing one
 * purchase button.
 */
package app.core;

import android.view.View;

import dralalio.launcher.util.ServerConnectionException;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public interface PurchaseOffersApi extends ProManager {

    /**
     * Holds a button's two texts and its click listener, with equality and a hash over all three.
     */
    final class PurchaseButtonData {

        public final CharSequence primaryText;
        public final CharSequence secondaryText;
        public final PurchaseClickListener onClick;

        public PurchaseButtonData(CharSequence primaryText, CharSequence secondaryText,
                PurchaseClickListener onClick) {
            this.primaryText = primaryText;
            this.secondaryText = secondaryText;
            this.onClick = onClick;
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("PurchaseButtonData(primaryText=");
            // The cast routes through append(Object), so a null text prints as null.
            sb.append((Object) primaryText);
            sb.append(", secondaryText=");
            sb.append((Object) secondaryText);
            sb.append(", onClick=");
            sb.append(onClick);
            sb.append(')');
            return sb.toString();
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other)
                return true;
            if (!(other instanceof PurchaseButtonData))
                return false;

            final PurchaseButtonData that = (PurchaseButtonData) other;
            // areEqual is null-safe; texts compare by their own equals, which for non-String
            // CharSequences may be identity.
            if (!Intrinsics.areEqual(this.primaryText, that.primaryText))
                return false;
            if (!Intrinsics.areEqual(this.secondaryText, that.secondaryText))
                return false;
            if (!Intrinsics.areEqual(this.onClick, that.onClick))
                return false;
            return true;
        }

        @Override
        public final int hashCode() {
            // primaryText and onClick are dereferenced directly, so both must be non-null here;
            // only secondaryText may be null, contributing 0.
            int hash = primaryText.hashCode() * 31;
            hash = (hash + (secondaryText == null ? 0 : secondaryText.hashCode())) * 31;
            return onClick.hashCode() + hash;
        }
    }

    String getTitle();

    Set<String> getKeys();

    PurchaseButtonData buildPurchaseButton(boolean vip, ProOpenSource source);

    CharSequence formatLabel(int index, boolean alt);

    void attachView(View view);

    void release();

    void clearCache();
}
