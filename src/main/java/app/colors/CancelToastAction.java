/*
 * A Kotlin callback that takes no arguments and, when invoked, shows a short "onCancel" toast in
 * the fragment's context.
 */
package app.colors;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CancelToastAction extends Lambda<Object> implements Function0<Object> {
    public final ColorSettingsFragment fragment;

    public CancelToastAction(ColorSettingsFragment colorSettingsFragment) {
        // Passes arity 0 to Kotlin's Lambda base class, which matches the Function0 interface.
        super(0);
        this.fragment = colorSettingsFragment;
    }

    @Override
    public final Object invoke() {
        Toast.makeText(this.fragment.getContext(), "onCancel", Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
