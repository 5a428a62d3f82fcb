/*
 * Extends AlertDialog.Builder so the app's message and button steps return the same builder for
 * chaining.
 */
package app.core

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat

/** The dialog that the app's message controller fills and shows. */
open class DialogBuilder(context: Context) : AlertDialog.Builder(context) {
    /** Calls with Kotlin-style defaults: a set bit n of mask puts the default in place of argument n. */
    object Defaults {
        @JvmStatic fun message(b: DialogBuilder, text: CharSequence, html: Boolean, cancelable: Boolean, mask: Int): DialogBuilder {
            // Bit 2 set means html takes its default, false. So mask 2 shows the text as given
            // even when html is true.
            val isHtml = mask and 2 == 0 && html
            b.setMessage(if (isHtml) HtmlCompat.fromHtml(text.toString(), 0) else text)
            // Bit 4 set means cancelable takes its default, true.
            b.setCancelable(mask and 4 != 0 || cancelable)
            return b
        }

        @JvmStatic fun button(
            b: DialogBuilder, @StringRes text: Int, negative: Boolean, neutral: Boolean,
            onClick: DialogInterface.OnClickListener?, mask: Int,
        ): DialogBuilder {
            // Bit 8 drops the listener, and the button then only dismisses the dialog.
            val listener = if (mask and 8 != 0) null else onClick
            // Negative is checked before neutral, so both true gives a negative button. Neither,
            // or both defaulted by bits 2 and 4, gives a positive one.
            when {
                mask and 2 == 0 && negative -> b.setNegativeButton(text, listener)
                mask and 4 == 0 && neutral -> b.setNeutralButton(text, listener)
                else -> b.setPositiveButton(text, listener)
            }
            return b
        }
    }
}
