/*
 * Shows four text color settings (date, time, app and battery) in a bottom sheet and opens a color
 * chooser for them. onCreateView inflates the layout and builds ColorSettingsBinding from the
 * views it finds. onViewCreated fills each label from PreferenceHelper and gives each row a click
 * listener. showColorChooser opens a ColorChooserDialogFragment in the child fragment manager and
 * registers a matching result listener. A PreferenceViewModel is created lazily through provider
 * objects whose owner is this fragment.
 */
package app.colors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBindings;

import colorchooser.ColorChooserCallback;
import colorchooser.dialog.ColorChooserDialogFragment;
import com.draledor.aster.launcher.R;
import com.draledor.aster.launcher.viewmodel.PreferenceViewModel;
import databinding.ColorSettingsBinding;
import extensions.FragmentExtensions;
import helper.PreferenceHelper;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

/**
 * Bottom sheet for the date, time, app and battery text colors. The base class's onAttach passes
 * it to ColorSettingsInjector once; preferenceHelper and bottomDialogHelper must be set before
 * onViewCreated runs, or their getters throw.
 */
public final class ColorSettingsFragment extends BaseColorSettingsBottomSheet {

  public PreferenceHelper preferenceHelper;

  public FragmentExtensions bottomDialogHelper;

  /**
   * Set only when onCreateView finds every required view. onViewCreated checks it for null before each use.
   */
  public ColorSettingsBinding binding;
  /**
   * Holds no view model until its value is first read; the providers built in the constructor
   * supply the store, extras and factory at that point.
   */
  public final ViewModelLazy viewModel;

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false, so the layout's own root comes back rather than container, which is
    // what the ConstraintLayout cast below depends on.
    View root =
        inflater.inflate(R.layout.bottomsheetdialog_color_settings, container, false);
    // Each required view is looked up in turn; the first missing one ends in the exception below.
    int id = R.id.bottom_color_app_view;
    LinearLayoutCompat bottomColorAppView =
        (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
    if (bottomColorAppView != null) {
      id = R.id.bottom_color_battery_view;
      LinearLayoutCompat bottomColorBatteryView =
          (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
      if (bottomColorBatteryView != null) {
        id = R.id.bottom_color_date_view;
        LinearLayoutCompat bottomColorDateView =
            (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
        if (bottomColorDateView != null) {
          id = R.id.bottom_color_time_view;
          LinearLayoutCompat bottomColorTimeView =
              (LinearLayoutCompat) ViewBindings.findChildViewById(root, id);
          if (bottomColorTimeView != null) {
            id = R.id.select_app_text_color;
            AppCompatTextView selectAppTextColor =
                (AppCompatTextView) ViewBindings.findChildViewById(root, id);
            if (selectAppTextColor != null) {
              id = R.id.select_app_title;
              // The title views only have to exist; the binding keeps none of them.
              if (((AppCompatTextView) ViewBindings.findChildViewById(root, id)) != null) {
                id = R.id.select_battery_text_color;
                AppCompatTextView selectBatteryTextColor =
                    (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                if (selectBatteryTextColor != null) {
                  id = R.id.select_battery_title;
                  if (((AppCompatTextView) ViewBindings.findChildViewById(root, id)) != null) {
                    id = R.id.select_date_text_color;
                    AppCompatTextView selectDateTextColor =
                        (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                    if (selectDateTextColor != null) {
                      id = R.id.select_date_title;
                      if (((AppCompatTextView) ViewBindings.findChildViewById(root, id))
                          != null) {
                        id = R.id.select_time_text_color;
                        AppCompatTextView selectTimeTextColor =
                            (AppCompatTextView) ViewBindings.findChildViewById(root, id);
                        if (selectTimeTextColor != null) {
                          id = R.id.select_time_title;
                          if (((AppCompatTextView) ViewBindings.findChildViewById(root, id))
                              != null) {
                            // The cast relies on the layout's root element being a
                            // ConstraintLayout; any other root throws ClassCastException here.
                            ConstraintLayout constraintLayout = (ConstraintLayout) root;
                            binding =
                                new ColorSettingsBinding(
                                    constraintLayout,
                                    bottomColorAppView,
                                    bottomColorBatteryView,
                                    bottomColorDateView,
                                    bottomColorTimeView,
                                    selectAppTextColor,
                                    selectBatteryTextColor,
                                    selectDateTextColor,
                                    selectTimeTextColor);
                            return constraintLayout;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // id still holds the ID that failed the lookup, so getResourceName puts its name in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // The sheet's dialog is handed to the helper before any label is filled.
    getBottomDialogHelper().attachTo(getDialog());
    ColorSettingsBinding dateBinding = binding;
    // Each block re-reads and checks binding; nothing in this method changes it, so every block
    // sees the same binding.
    Intrinsics.checkNotNull(dateBinding);
    TextView dateColor = dateBinding.selectDateTextColor;
    // The label text and its color come from the same stored int, which is -1 when DATE_COLOR is
    // unset; colorLabel supplies the text for that int.
    dateColor.setText(FragmentExtensions.colorLabel(
            getPreferenceHelper().sharedPreferences.getInt("DATE_COLOR", -1)));
    dateColor.setTextColor(getPreferenceHelper().sharedPreferences.getInt("DATE_COLOR", -1));

    ColorSettingsBinding timeBinding = binding;
    Intrinsics.checkNotNull(timeBinding);
    TextView timeColor = timeBinding.selectTimeTextColor;
    timeColor.setText(
        FragmentExtensions.colorLabel(getPreferenceHelper().sharedPreferences.getInt("TIME_COLOR", -1)));
    timeColor.setTextColor(getPreferenceHelper().sharedPreferences.getInt("TIME_COLOR", -1));

    ColorSettingsBinding appBinding = binding;
    Intrinsics.checkNotNull(appBinding);
    TextView appColor = appBinding.selectAppTextColor;
    // The app color comes from getAppColor rather than a raw key, and is read once for the label
    // and once for the color.
    appColor.setText(FragmentExtensions.colorLabel(getPreferenceHelper().getAppColor()));
    appColor.setTextColor(getPreferenceHelper().getAppColor());

    ColorSettingsBinding batteryBinding = binding;
    Intrinsics.checkNotNull(batteryBinding);
    TextView batteryColor = batteryBinding.selectBatteryTextColor;
    batteryColor.setText(
        FragmentExtensions.colorLabel(getPreferenceHelper().sharedPreferences.getInt("BATTERY_COLOR", -1)));
    batteryColor.setTextColor(getPreferenceHelper().sharedPreferences.getInt("BATTERY_COLOR", -1));

    ColorSettingsBinding dateClickBinding = binding;
    Intrinsics.checkNotNull(dateClickBinding);
    // DateAppClickListener serves both the date row (0) and the app row (1), and the int tells
    // them apart; 0 and 1 do the same for TimeBatteryClickListener on the time and battery rows.
    dateClickBinding.bottomColorDateView.setOnClickListener(
        new DateAppClickListener(ColorSettingsFragment.this, 0));

    ColorSettingsBinding timeClickBinding = binding;
    Intrinsics.checkNotNull(timeClickBinding);
    timeClickBinding.bottomColorTimeView.setOnClickListener(
        new TimeBatteryClickListener(ColorSettingsFragment.this, 0));

    ColorSettingsBinding appClickBinding = binding;
    Intrinsics.checkNotNull(appClickBinding);
    appClickBinding.bottomColorAppView.setOnClickListener(
        new DateAppClickListener(ColorSettingsFragment.this, 1));

    ColorSettingsBinding batteryClickBinding = binding;
    Intrinsics.checkNotNull(batteryClickBinding);
    batteryClickBinding.bottomColorBatteryView.setOnClickListener(
        new TimeBatteryClickListener(ColorSettingsFragment.this, 1));
  }

  /**
   * Opens the chooser for one setting, starting at color initialColor. The result is reported under request
   * key requestKey and goes to the given label.
   */
  public final void showColorChooser(
      AppCompatTextView label, String requestKey, int initialColor) {
    // The child fragment manager holds both the dialog and the result listener for this sheet.
    FragmentManager fragmentManager = getChildFragmentManager();
    Pair[] pairs =
        new Pair[5];
    // The same requestKey is the key the result listener below is registered under, so the dialog and
    // listener always match.
    pairs[0] = new Pair<>("KEY_REQUEST_KEY", requestKey);
    // Alpha editing is on and the chooser starts on tab 0; the tab array is passed through as it
    // stands.
    pairs[1] = new Pair<>("KEY_INITIAL_COLOR", initialColor);
    pairs[2] = new Pair<>("KEY_WITH_ALPHA", Boolean.TRUE);
    pairs[3] = new Pair<>("KEY_INITIAL_TAB", 0);
    pairs[4] =
        new Pair<>("KEY_TABS", new int[] {1, 0});
    Bundle bundle = BundleKt.bundleOf(pairs);
    // Only one chooser dialog at a time, and none once the state is saved.
    if (fragmentManager.findFragmentByTag("ColorChooserDialog") == null && !fragmentManager.isStateSaved()) {
      ColorChooserDialogFragment dialog =
          new ColorChooserDialogFragment();
      dialog.setArguments(bundle);
      dialog.show(fragmentManager, "ColorChooserDialog");
    }
    // The listener is registered even when no new dialog was shown above, so an already open
    // chooser still reports back here.
    ColorSelectedListener colorSelectedListener =
            new ColorSelectedListener(ColorSettingsFragment.this, label, requestKey, initialColor);
    CancelToastAction cancelToastAction =
            new CancelToastAction(ColorSettingsFragment.this);
    FragmentManager resultManager = getChildFragmentManager();
    // A later registration under the same requestKey replaces this one. Tying it to the view
    // lifecycle drops it when the view is destroyed, and getViewLifecycleOwner throws if this
    // method runs without a view.
    resultManager.setFragmentResultListener(
        requestKey,
        getViewLifecycleOwner(),
        new ColorChooserCallback(cancelToastAction, colorSelectedListener));
  }

  public ColorSettingsFragment() {
    // The store, extras and factory producers share one lazily resolved owner.
    OwnerProvider ownerProvider = new OwnerProvider(this);
    // Whichever of the three providers runs first triggers OwnerProvider; the others reuse that
    // result.
    Lazy owner = LazyKt.lazy(new ViewModelOwnerProvider(ownerProvider));
    // No view model is built here; PreferenceViewModel is created on the first viewModel.getValue.
    viewModel =
        (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(
            this,
            Reflection.getOrCreateKotlinClass(PreferenceViewModel.class),
            (Function0) new ViewModelStoreProvider(owner),
            (Function0) new CreationExtrasProvider(owner),
            (Function0) new ViewModelFactoryProvider(this, owner));
  }

  /**
   * Returns this fragment, so the view model lives in the fragment's own ViewModelStore rather
   * than the activity's.
   */
  private static final class OwnerProvider extends Lambda<Object> implements Function0<Object> {
    private final Fragment fragment;

    OwnerProvider(Fragment fragment) {
      super(0);
      this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
      return fragment;
    }
  }

  /**
   * Casts whatever the wrapped provider returns to ViewModelStoreOwner; here that is the fragment,
   * which is one.
   */
  private static final class ViewModelOwnerProvider extends Lambda<Object>
      implements Function0<Object> {
    private final Function0 provider;

    public ViewModelOwnerProvider(Function0 ownerProvider) {
      super(0);
      this.provider = ownerProvider;
    }

    @Override
    public final Object invoke() {
      return (ViewModelStoreOwner) this.provider.invoke();
    }
  }

  private static final class ViewModelStoreProvider extends Lambda<Object>
      implements Function0<Object> {
    private final Lazy owner;

    public ViewModelStoreProvider(Lazy ownerLazy) {
      super(0);
      this.owner = ownerLazy;
    }

    @Override
    public final Object invoke() {
      // Reading the store forces the shared owner lazy if it has not run yet.
      ViewModelStore store = ((ViewModelStoreOwner) owner.getValue()).getViewModelStore();
      return store;
    }
  }

  /**
   * Falls back to CreationExtras.Empty when the owner has no default factory or returns null
   * extras.
   */
  private static final class CreationExtrasProvider extends Lambda<Object>
      implements Function0<Object> {
    private final Lazy owner;

    public CreationExtrasProvider(Lazy ownerLazy) {
      super(0);
      this.owner = ownerLazy;
    }

    @Override
    public final Object invoke() {
      ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
      HasDefaultViewModelProviderFactory factoryOwner =
          storeOwner instanceof HasDefaultViewModelProviderFactory
              ? (HasDefaultViewModelProviderFactory) storeOwner
              : null;
      CreationExtras extras =
          factoryOwner != null ? factoryOwner.getDefaultViewModelCreationExtras() : null;
      return extras == null ? CreationExtras.Empty.INSTANCE : extras;
    }
  }

  /**
   * Prefers the owner's default factory and uses the fragment's own only when that is null.
   * Because the owner is this same fragment, both paths reach the base class override, which wraps
   * the factory with DefaultViewModelFactories.
   */
  private static final class ViewModelFactoryProvider extends Lambda<Object>
      implements Function0<Object> {
    private final Lazy owner;
    private final Fragment fragment;

    ViewModelFactoryProvider(
        Fragment fragment,
        Lazy owner) {
      super(0);
      this.fragment = fragment;
      this.owner = owner;
    }

    @Override
    public final Object invoke() {
      ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) owner.getValue();
      HasDefaultViewModelProviderFactory factoryOwner =
          storeOwner instanceof HasDefaultViewModelProviderFactory
              ? (HasDefaultViewModelProviderFactory) storeOwner
              : null;
      ViewModelProvider.Factory factory =
          factoryOwner != null ? factoryOwner.getDefaultViewModelProviderFactory() : null;
      if (factory == null) {
        factory = fragment.getDefaultViewModelProviderFactory();
      }
      return factory;
    }
  }

  /**
   * throwUninitializedPropertyAccessException throws when injection has not set the field; the
   * throw null after it is never reached and only ends the branch.
   */
  public final PreferenceHelper getPreferenceHelper() {
    PreferenceHelper helper = preferenceHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("preferenceHelper");
      throw null;
    }
    return helper;
  }

  /**
   * Same rule as getPreferenceHelper: an unset field throws, naming bottomDialogHelper in the
   * exception.
   */
  public final FragmentExtensions getBottomDialogHelper() {
    FragmentExtensions lifecycleHelper = bottomDialogHelper;
    if (lifecycleHelper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bottomDialogHelper");
      throw null;
    }
    return lifecycleHelper;
  }
}
