/*
 * Injection entry point; BaseHiltFragment casts its generated component to it.
 */
package homeui;

import com.draledor.aster.launcher.ui.home.HomeFragment;

public interface HomeFragmentInjector {
    void inject(HomeFragment fragment);
}
