package homeui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y_2;

import com.draledor.aster.launcher.R;
import com.draledor.aster.launcher.ui.home.HomeFragment;

import runtime.Intrinsics;

import favorite.work.AppInfoClickListener;

import databinding.AppItemBinding;

import preferences.PreferenceHelper;

import interaction.OnAppLongClickedListener;
import interaction.OnAppClickedListener;

import model.AppInfo;

import compat.FragmentExtensions;

/**
 * Shows AppInfo items as name-only rows. Alignment, colour and text size are re-read from
 * preferences on every bind.
 */
public final class HomeAppAdapter extends y_2<AppInfo, androidx.recyclerview.widget.RecyclerView.c0_2> {
    public final PreferenceHelper settings;
    public final OnAppClickedListener onAppClickedListener;
    public final OnAppLongClickedListener onAppLongClickedListener;

    /**
     * b treats two items as the same when their ids match. a treats their contents as unchanged
     * when they are equal.
     */
    public static final class AppDiffCallback extends androidx.recyclerview.widget.q_2.e_2 {

        @Override
        public final boolean b(Object o, Object o1) {
            AppInfo appInfo1 = (AppInfo) o;
            AppInfo appInfo2 = (AppInfo) o1;
            return appInfo1.id == appInfo2.id;
        }

        @Override
        public final boolean a(Object o, Object o1) {
            return Intrinsics.areEqual((AppInfo)o, (AppInfo)o1);
        }
    }

    /**
     * Both listener parameters take the HomeFragment. settings is not null-checked.
     */
    public HomeAppAdapter(HomeFragment onAppClickedListener, HomeFragment onAppLongClickedListener, PreferenceHelper settings) {
        super(new AppDiffCallback());
        Intrinsics.checkNotNullParameter(onAppClickedListener, "onAppClickedListener");
        Intrinsics.checkNotNullParameter(onAppLongClickedListener, "onAppLongClickedListener");
        this.onAppClickedListener = onAppClickedListener;
        this.onAppLongClickedListener = onAppLongClickedListener;
        this.settings = settings;
    }

    @Override
    public final void g(androidx.recyclerview.widget.RecyclerView.c0_2 holder, int position) {
        AppInfo appInfo = g.f.get(position);
        HomeAppViewHolder viewHolder = (HomeAppViewHolder) holder;
        Intrinsics.checkNotNullExpressionValue(appInfo, "appInfo");
        // -2 is WRAP_CONTENT in both dimensions. Fresh params on each bind let an alignment change
        // show on rebind.
        androidx.appcompat.widget.LinearLayoutCompat.a_2 layoutParams = new androidx.appcompat.widget.LinearLayoutCompat.a_2(-2, -2);
        // 8388611 is Gravity.START.
        int alignment = viewHolder.settings.prefs.getInt("HOME_APP_ALIGNMENT", 8388611);
        layoutParams.gravity = alignment;
        AppItemBinding itemBinding = viewHolder.binding;
        TextView appHomeName = itemBinding.nameView;
        appHomeName.setLayoutParams(layoutParams);

        appHomeName.setText(appInfo.appName);
        int textColor = viewHolder.settings.getTextColor();
        appHomeName.setTextColor(textColor);
        // setTextSize(float) takes scaled pixels, so the default is 24sp.
        float fontSize = viewHolder.settings.prefs.getFloat("APP_TEXT_SIZE", 24f);
        appHomeName.setTextSize(fontSize);
        String colorString = String.valueOf(viewHolder.settings.getTextColor());
        Log.d("Tag", "Home Adapter Color: " + colorString);

        // 8 is View.GONE: home rows never show an icon.
        itemBinding.iconView.setVisibility(8);
        // Listeners are rebuilt on every bind so they capture the item now at this position.
        viewHolder.a_4.setOnClickListener(new AppInfoClickListener(viewHolder, appInfo, 1));
        viewHolder.a_4.setOnLongClickListener(new AppLongClickListener(viewHolder, appInfo));
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.c0_2 h(
            RecyclerView parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent,false);
        // missingId tracks the view being looked up. The exception therefore names the first one
        // absent: the icon if both are missing.
        int missingId = R.id.appHome_icon;
        AppCompatImageView appHomeIcon = (AppCompatImageView) FragmentExtensions.findChildViewById(v, R.id.appHome_icon);

        if(appHomeIcon != null){
            missingId = R.id.appHome_name;
            AppCompatTextView appHomeName = (AppCompatTextView) FragmentExtensions.findChildViewById(v, R.id.appHome_name);

            if(appHomeName != null){
                // Assumes the root of item_home is a ConstraintLayout.
                ConstraintLayout constraintLayout = (ConstraintLayout) v;
                AppItemBinding itemBinding = new AppItemBinding(constraintLayout, appHomeIcon, appHomeName, 1);
                OnAppLongClickedListener longClickListener = onAppLongClickedListener;
                PreferenceHelper preferenceHelper = settings;
                OnAppClickedListener clickListener = onAppClickedListener;
                return new HomeAppViewHolder(itemBinding, clickListener, longClickListener, preferenceHelper);
            }
        }
        String missingView = "Missing required view with ID: ";
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException(missingView.concat(resourceName));
    }
}
