/*
 * Shows the launcher's settings screen. onCreateView inflates the layout, checks that every listed
 * child view exists, and packs them into a SettingsBinding that lives until onDestroyView.
 * onViewCreated then sets each switch from stored preferences and only afterwards attaches
 * listeners that write changes back through PreferenceHelper. Row taps open other screens, show a
 * color dialog, or hand off to AppHelper. Toggling dark themes stores the choice, swaps in a mock
 * layout with an animated transition, and recreates the activity.
 */
package com.draledor.aster.launcher.ui.settings

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.Scene
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import app.colors.ColorSettingsFragment
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.ui.favorite.FavoriteFragment
import com.draledor.aster.launcher.ui.hidden.HiddenFragment
import com.draledor.aster.launcher.view.GestureNestedScrollView
import com.draledor.aster.launcher.viewmodel.PreferenceViewModel
import databinding.SettingsBinding
import extensions.FragmentExtensions
import helper.AppHelper
import helper.PreferenceHelper
import javax.inject.Inject
import kotlinx.coroutines.launch
import listener.SettingsCallbacks

/**
 * SettingsFragment - This class is responsible for displaying all the settings.
 */
class SettingsFragment : BaseFragment(), SettingsCallbacks {
    companion object {
        /**
         * Passed as the request code to checkDefaultLauncher when the launcher selector row is
         * tapped.
         */
        const val REQUEST_CODE_UNUSED = 0
    }

    private val preferenceViewModel: PreferenceViewModel by viewModels()
    /**
     * Null until onCreateView runs; every binding!! below relies on being called after it.
     * onDestroyView clears it, so the destroyed view tree is not kept.
     */
    private var binding: SettingsBinding? = null

    /**
     * Injected rather than constructed here. It is first read in onViewCreated, so injection must
     * finish before the view is created, or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    @Inject
    lateinit var appHelper: AppHelper

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // Every listed child is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val batterySwitchCompat = requireChild<SwitchCompat>(R.id.battery_switchCompat)
        // The result is dropped on purpose: the lookup still fails fast if the layout lacks this
        // label, even though the binding never holds it.
        requireChild<AppCompatTextView>(R.id.battery_text)
        val darkThemesSwitchCompat = requireChild<SwitchCompat>(R.id.darkThemes_switchCompat)
        val dateSwitchCompat = requireChild<SwitchCompat>(R.id.date_switchCompat)
        requireChild<AppCompatTextView>(R.id.date_text)
        val favoriteText = requireChild<AppCompatTextView>(R.id.favorite_text)
        val feedbackView = requireChild<AppCompatTextView>(R.id.feedback_view)
        val gesturesLockSwitchCompat = requireChild<SwitchCompat>(R.id.gestures_lock_switchCompat)
        requireChild<AppCompatTextView>(R.id.gestures_lock_text)
        val gesturesNotificationSwitchCompat = requireChild<SwitchCompat>(R.id.gestures_notification_switchCompat)
        requireChild<AppCompatTextView>(R.id.gestures_notification_text)
        val gesturesSearchSwitchCompat = requireChild<SwitchCompat>(R.id.gestures_search_switchCompat)
        requireChild<AppCompatTextView>(R.id.gestures_search_text)
        val githubView = requireChild<AppCompatTextView>(R.id.github_view)
        val hiddenText = requireChild<AppCompatTextView>(R.id.hidden_text)
        val nestScrollView = requireChild<GestureNestedScrollView>(R.id.nestScrollView)
        val rateView = requireChild<AppCompatTextView>(R.id.rate_view)
        val selectAppearanceAlignment = requireChild<LinearLayoutCompat>(R.id.select_appearance_alignment)
        val selectAppearanceColor = requireChild<LinearLayoutCompat>(R.id.select_appearance_color)
        val selectAppearanceTextSize = requireChild<LinearLayoutCompat>(R.id.select_appearance_text_size)
        val setAppWallpaper = requireChild<LinearLayoutCompat>(R.id.set_app_wallpaper)
        val setLauncherSelector = requireChild<AppCompatTextView>(R.id.set_launcher_selector)
        val shareView = requireChild<AppCompatTextView>(R.id.share_view)
        val statueBarSwitchCompat = requireChild<SwitchCompat>(R.id.statue_bar_switchCompat)
        requireChild<AppCompatTextView>(R.id.statue_bar_text)
        requireChild<AppCompatTextView>(R.id.themes_text)
        val timeSwitchCompat = requireChild<SwitchCompat>(R.id.time_switchCompat)
        requireChild<AppCompatTextView>(R.id.time_text)

        // The arguments are positional, so their order must match SettingsBinding's constructor.
        // Swapping two views of the same type would compile but wire the wrong widget. The cast
        // throws ClassCastException if fragment_settings' root is not a FrameLayout.
        binding = SettingsBinding(
            view as FrameLayout,
            batterySwitchCompat,
            darkThemesSwitchCompat,
            dateSwitchCompat,
            favoriteText,
            feedbackView,
            gesturesLockSwitchCompat,
            gesturesNotificationSwitchCompat,
            gesturesSearchSwitchCompat,
            githubView,
            hiddenText,
            nestScrollView,
            rateView,
            selectAppearanceAlignment,
            selectAppearanceColor,
            selectAppearanceTextSize,
            setAppWallpaper,
            setLauncherSelector,
            shareView,
            statueBarSwitchCompat,
            timeSwitchCompat,
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        FragmentExtensions.registerBackProgress(this)
        // The fragment is the SettingsCallbacks target, so the scroll view's events arrive in
        // onScroll and onBottomReached below.
        binding!!.nestScrollView.setScrollEventListener(this)
        // All switch states are set before any listener is attached. If a listener were attached
        // first, setting a switch would fire it. For example, dark themes going from unchecked to
        // its stored true would call recreateWithTransition on every view creation.
        binding!!.statueBarSwitchCompat.isChecked = preferenceHelper.isStatusBarEnabled()
        // Each key is read directly with its own default when absent. The keys and defaults must
        // stay in step with what PreferenceHelper's setters write, or a toggle will not match its
        // stored value when the screen reopens.
        binding!!.timeSwitchCompat.isChecked = preferenceHelper.sharedPreferences.getBoolean("SHOW_TIME", true)
        binding!!.dateSwitchCompat.isChecked = preferenceHelper.sharedPreferences.getBoolean("SHOW_DATE", true)
        binding!!.batterySwitchCompat.isChecked = preferenceHelper.sharedPreferences.getBoolean("SHOW_BATTERY", true)
        // Unlike time, date, battery and notification swipe, the lock and search gestures default
        // to off when nothing is stored.
        binding!!.gesturesLockSwitchCompat.isChecked = preferenceHelper.sharedPreferences.getBoolean("DOUBLE_TAP_LOCK", false)
        binding!!.gesturesNotificationSwitchCompat.isChecked =
            preferenceHelper.sharedPreferences.getBoolean("SWIPE_DOWN_NOTIFICATION", true)
        binding!!.gesturesSearchSwitchCompat.isChecked = preferenceHelper.sharedPreferences.getBoolean("SWIPE_UP_SEARCH", false)
        binding!!.darkThemesSwitchCompat.isChecked = preferenceHelper.sharedPreferences.getBoolean("DARK_THEMES", true)

        binding!!.statueBarSwitchCompat.setOnCheckedChangeListener() { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setStatusBarEnabled(isChecked)
        }

        binding!!.timeSwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setShowTime(isChecked)
        }
        binding!!.dateSwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setShowDate(isChecked)
        }
        binding!!.batterySwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setShowBattery(isChecked)
        }
        binding!!.gesturesLockSwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setGesturesEnabled(isChecked)
        }

        binding!!.gesturesNotificationSwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setNotificationsEnabled(isChecked)
        }
        binding!!.gesturesSearchSwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setSearchEnabled(isChecked)
        }
        // The preference is written before recreating, so the recreated activity reads the new
        // theme choice.
        binding!!.darkThemesSwitchCompat.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            preferenceHelper.setDarkThemesEnabled(isChecked)
            recreateWithTransition()
        }

        // Only the row tap triggers the launcher check; nothing runs automatically when the screen
        // opens.
        binding!!.setLauncherSelector.setOnClickListener {
            appHelper.checkDefaultLauncher(REQUEST_CODE_UNUSED)
        }
        // Each tap builds a new fragment instance, so the target screen never reuses state from an
        // earlier visit.
        binding!!.favoriteText.setOnClickListener {
            requireActivity().replaceFragment(FavoriteFragment())
        }
        binding!!.hiddenText.setOnClickListener {
            requireActivity().replaceFragment(HiddenFragment())
        }
        binding!!.setAppWallpaper.setOnClickListener {
            requireActivity().replaceFragment(WallpaperList())
        }
        binding!!.selectAppearanceTextSize.setOnClickListener {
            requireActivity().replaceFragment(TextSize())
        }
        binding!!.selectAppearanceAlignment.setOnClickListener {
            requireActivity().replaceFragment(Alignment())
        }
        binding!!.selectAppearanceColor.setOnClickListener {
            // Shown with childFragmentManager, so the dialog is tied to this fragment's lifecycle
            // rather than the activity's. The tag names it within that manager.
            ColorSettingsFragment().show(childFragmentManager, "ColorSettingsFragment")
        }
        // The rate, share, GitHub and feedback rows only delegate to AppHelper; the fragment keeps
        // no state for them.
        binding!!.rateView.setOnClickListener {
            appHelper.rateApp()
        }
        binding!!.shareView.setOnClickListener {
            appHelper.shareApp()
        }
        binding!!.githubView.setOnClickListener {
            appHelper.openGithub()
        }
        binding!!.feedbackView.setOnClickListener {
            appHelper.sendFeedback()
        }
    }

    override fun onDestroyView() {
        // The base class runs its teardown first; only then is the binding dropped.
        super.onDestroyView()
        binding = null
    }

    override fun onScroll() {
        // Scroll callbacks only log with the tag "Tag"; they change no state.
        Log.d("Tag", "onScroll")
    }

    override fun onBottomReached() {
        Log.d("Tag", "onBottomReached")
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled if the fragment is destroyed first. It
     * uses binding!!, so it must run while the view exists.
     */
    fun recreateWithTransition() {
        lifecycleScope.launch {
            // The binding's rootView is the scene root; the transition replaces its children with
            // the mock layout.
            val root = binding!!.rootView
            // Scene.getSceneForLayout returns the same Scene for the same root and layout pair, so
            // repeated toggles do not build new scene objects.
            val scene = Scene.getSceneForLayout(root, R.layout.activity_mock, requireActivity())
            val transition = AutoTransition()
            // TransitionManager.go starts an AutoTransition that fades out the old children, moves
            // bounds, and fades in the mock layout. The activity recreate is requested right after
            // it starts.
            TransitionManager.go(scene, transition)
            requireActivity().recreate()
        }
    }

    override fun onBackPressed() {
        // Back presses go to the activity's OnBackPressedDispatcher, which runs any enabled
        // registered callback or else the activity's default back handling.
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
