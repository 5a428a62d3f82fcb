/*
 * When invoked with a DialogBuilder, sets up an error dialog with the unknown-error title, a
 * message that has the stored details formatted in, and one okay button.
 */
package app.core;

import kotlin.Unit;

import dralalio.launcher.R;
import kotlin.jvm.functions.Function1;

public final class SecretCommandErrorDialog extends FactoryFunctionBase implements Function1<Object, Object> {
    public final String details;

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a DialogBuilder, or the cast throws ClassCastException.
        DialogBuilder dialog = (DialogBuilder) obj;

        dialog.setTitle(R.string.error_unknown);
        DialogBuilder.Defaults.message(dialog,
                dialog.getContext().getString(R.string.secret_command_dialog_error_message, details), false, false, 6);
        DialogBuilder.Defaults.button(dialog, R.string.button_okay, false, false, null, 30);

        return Unit.INSTANCE;
    }

    public SecretCommandErrorDialog(String details) {
        super(1);
        this.details = details;
    }
}
