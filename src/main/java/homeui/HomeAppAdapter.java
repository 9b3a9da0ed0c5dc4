/*
 * Lists the apps on the home screen as text-only rows in a RecyclerView. Items are diffed by id
 * and by equality, each row is inflated from item_home and wrapped in a HomeAppViewHolder, and
 * every bind reads alignment, text size and colour from the holder's preferences again. Taps and
 * long presses go to per-row listeners built from the holder and the bound AppInfo.
 */
package homeui;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.draledor.aster.launcher.R;
import com.draledor.aster.launcher.ui.home.HomeFragment;

import favorite.work.AppInfoClickListener;

import databinding.AppItemBinding;

import helper.PreferenceHelper;

import listener.OnAppLongClickedListener;
import listener.OnAppClickedListener;

import com.draledor.aster.launcher.data.entities.AppInfo;

public final class HomeAppAdapter extends ListAdapter<AppInfo, RecyclerView.ViewHolder> {
    /**
     * Handed to every view holder; binding reads preferences through the holder rather than
     * through this field.
     */
    public final PreferenceHelper settings;
    public final OnAppClickedListener onAppClickedListener;
    public final OnAppLongClickedListener onAppLongClickedListener;

    /**
     * areItemsTheSame treats two items as the same when their ids match. areContentsTheSame treats their contents as unchanged
     * when they are equal.
     */
    public static final class AppDiffCallback extends DiffUtil.ItemCallback<AppInfo> {

        @Override
        public final boolean areItemsTheSame(AppInfo oldItem, AppInfo newItem) {
            // When ids match but contents differ, DiffUtil updates the row in place instead of
            // treating it as removed and added.
            return oldItem.id == newItem.id;
        }

        @Override
        public final boolean areContentsTheSame(AppInfo oldItem, AppInfo newItem) {
            return oldItem.equals(newItem);
        }
    }

    /**
     * Both listener parameters take the HomeFragment.
     */
    public HomeAppAdapter(HomeFragment onAppClickedListener, HomeFragment onAppLongClickedListener, PreferenceHelper settings) {
        // The diff callback lets submitList work out which rows changed instead of redrawing the
        // whole list.
        super(new AppDiffCallback());
        this.onAppClickedListener = onAppClickedListener;
        this.onAppLongClickedListener = onAppLongClickedListener;
        this.settings = settings;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppInfo appInfo = getItem(position);
        // The cast holds because onCreateViewHolder builds only HomeAppViewHolder.
        HomeAppViewHolder viewHolder = (HomeAppViewHolder) holder;
        // Fresh params on each bind let an alignment change show on rebind.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // Falls back to Gravity.START when no alignment has been saved.
        int alignment = viewHolder.settings.sharedPreferences.getInt("HOME_APP_ALIGNMENT", Gravity.START);
        layoutParams.gravity = alignment;
        AppItemBinding itemBinding = viewHolder.binding;
        TextView appHomeName = itemBinding.nameView;
        appHomeName.setLayoutParams(layoutParams);

        appHomeName.setText(appInfo.appName);
        int textColor = viewHolder.settings.getAppColor();
        appHomeName.setTextColor(textColor);
        // Size is in sp and defaults to 24 when unset.
        float fontSize = viewHolder.settings.sharedPreferences.getFloat("APP_TEXT_SIZE", 24f);
        appHomeName.setTextSize(fontSize);
        String colorString = String.valueOf(viewHolder.settings.getAppColor());
        Log.d("Tag", "Home Adapter Color: " + colorString);

        // Home rows never show an icon.
        itemBinding.iconView.setVisibility(View.GONE);
        // Listeners are replaced on each bind so a recycled row never reports the app it showed
        // before.
        viewHolder.itemView.setOnClickListener(new AppInfoClickListener(viewHolder, appInfo, 1));
        viewHolder.itemView.setOnLongClickListener(new AppLongClickListener(viewHolder, appInfo));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent,false);
        // missingId always holds the view checked last, so the exception names the first required
        // view that is absent.
        int missingId = R.id.appHome_icon;
        AppCompatImageView appHomeIcon = (AppCompatImageView) ViewBindings.findChildViewById(v, R.id.appHome_icon);

        if(appHomeIcon != null){
            missingId = R.id.appHome_name;
            AppCompatTextView appHomeName = (AppCompatTextView) ViewBindings.findChildViewById(v, R.id.appHome_name);

            if(appHomeName != null){
                // The layout root must be a ConstraintLayout, or this cast throws.
                ConstraintLayout constraintLayout = (ConstraintLayout) v;
                AppItemBinding itemBinding = new AppItemBinding(constraintLayout, appHomeIcon, appHomeName);
                return new HomeAppViewHolder(itemBinding, onAppClickedListener, onAppLongClickedListener, settings);
            }
        }
        // Reached only when a required child is absent; with no appHome_name, for example, the
        // message names that id's resource.
        String missingView = "Missing required view with ID: ";
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException(missingView.concat(resourceName));
    }
}
