/*
 * Holds a Context through ContextHolder together with a reference to a home fragment.
 */
package homeui;

import android.content.Context;

import com.draledor.aster.launcher.ui.home.HomeFragment;

import interaction.ContextHolder;

public final class HomeViewContext extends ContextHolder {
    public final HomeFragment fragment;

    public HomeViewContext(Context context, HomeFragment fragment) {
        super(context);
        this.fragment = fragment;
    }
}
