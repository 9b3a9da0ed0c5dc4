/*
 * Forwards a long press on a home row to the holder's long-click listener with the bound app, and
 * returns true so the press counts as handled.
 */
package homeui;

import android.view.View;

import com.draledor.aster.launcher.data.entities.AppInfo;

public final class AppLongClickListener implements View.OnLongClickListener {
    public final HomeAppViewHolder holder;
    public final AppInfo appInfo;

    @Override
    public final boolean onLongClick(View v) {
        holder.longClickListener.onAppLongClicked(appInfo);
        return true;
    }

    public AppLongClickListener(HomeAppViewHolder holder, AppInfo appInfo) {
        this.holder = holder;
        this.appInfo = appInfo;
    }
}
