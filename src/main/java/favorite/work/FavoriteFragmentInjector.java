/*
 * Entry point the fragment's component is cast to so it can inject a FavoriteFragment.
 */
package favorite.work;

import com.draledor.aster.launcher.ui.favorite.FavoriteFragment;

public interface FavoriteFragmentInjector
{
    void inject(FavoriteFragment fragment);
}
