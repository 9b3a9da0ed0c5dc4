/*
 * Sends a row click to the app-click listener held by the row's holder, passing the AppInfo
 * captured when this listener was made.
 */
package favorite.work;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draledor.aster.launcher.data.entities.AppInfo;

import homeui.HomeAppViewHolder;

public final class AppInfoClickListener implements View.OnClickListener {

  public final RecyclerView.ViewHolder viewHolder;
  public final AppInfo appInfo;
  // 0 for a FavoriteViewHolder, anything else for a HomeAppViewHolder.
  public final int type;

  public AppInfoClickListener(RecyclerView.ViewHolder viewHolder, AppInfo appInfo, int type) {
    this.type = type;
    this.viewHolder = viewHolder;
    this.appInfo = appInfo;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0: {
      FavoriteViewHolder favHolder = (FavoriteViewHolder) viewHolder;
      favHolder.appClickListener.onAppClicked(appInfo);
      return;
      }
      default: {
      // Any nonzero type lands here. The holder must therefore be a HomeAppViewHolder, or the cast
      // throws ClassCastException.
      HomeAppViewHolder homeHolder = (HomeAppViewHolder) viewHolder;
      homeHolder.appClickListener.onAppClicked(appInfo);
      return;
      }
    }
  }
}
