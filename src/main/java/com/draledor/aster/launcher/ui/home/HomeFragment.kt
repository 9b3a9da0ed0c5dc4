/*
 * Runs the launcher's home screen: it binds a clock, a date, a battery label and a two-column
 * staggered grid of apps, then styles them from stored preferences. onCreateView builds the
 * binding by hand; onViewCreated wires click and touch handlers, a battery broadcast receiver and
 * the grid; onResume re-reads preferences, asks the app view model to compare installed apps and
 * restarts the favourites collector. A tap launches an app, or first calls
 * fingerHelper.authenticate when it is locked, while a long tap opens a picker sheet whose
 * callbacks return here. The binding is the shared state and is non-null only between onCreateView
 * and onDestroyView.
 */
package com.draledor.aster.launcher.ui.home

import android.annotation.SuppressLint
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.provider.AlarmClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextClock
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import app.colors.PickerResult
import com.draledor.aster.launcher.R
import databinding.FragmentHomeBinding
import decoration.ScrollItemDecoration
import helper.AppHelper
import helper.FingerHelper
import helper.PreferenceHelper
import listener.OnAppClickedListener
import listener.OnAppLongClickedListener
import listener.AppInfoListener
import listener.ScrollEventListener
import listener.SettingsCallbacks
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.view.GestureNestedScrollView
import com.draledor.aster.launcher.viewmodel.AppViewModel
import com.draledor.aster.launcher.viewmodel.PreferenceViewModel
import homeui.BaseHiltFragment
import homeui.BatteryReceiver
import homeui.HomeAppAdapter
import homeui.HomeViewContext
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Implements the listener interfaces itself, so the adapter, the picker sheet, the scroll view and
 * fingerHelper all call back into this one object.
 */
class HomeFragment : BaseHiltFragment(), OnAppClickedListener, OnAppLongClickedListener, AppInfoListener, ScrollEventListener,
    FingerHelper.Callback, SettingsCallbacks {

    /**
     * Set by onCreateView and cleared by onDestroyView; every binding!! below assumes it runs
     * while the view exists.
     */
    @JvmField
    var binding: FragmentHomeBinding? = null

    /** The favourites collector that onResume started last. */
    private var homeJob: Job? = null

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    @Inject
    lateinit var appHelper: AppHelper

    @Inject
    lateinit var fingerHelper: FingerHelper

    /**
     * Created and registered in onViewCreated and unregistered in onDestroyView, so each view gets
     * its own receiver, registered once and unregistered once.
     */
    private lateinit var batteryReceiver: BatteryReceiver
    /**
     * Assigned in onViewCreated; the click handlers and callbacks that use it must not run before
     * then.
     */
    private lateinit var context: Context

    val appViewModel: AppViewModel by viewModels()

    private val preferenceViewModel: PreferenceViewModel by viewModels()

    /**
     * Built on first access, which is in onViewCreated, so preferenceHelper must already be
     * injected by that point.
     */
    val appAdapter by lazy { HomeAppAdapter(this, this, preferenceHelper) }

    companion object {
        const val REQUEST_CODE_NONE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val main =
            inflater.inflate(R.layout.fragment_home, viewGroup, false)
        // Each required child is looked up in turn; the first one missing is reported by its id
        var missingId = R.id.appListAdapter
        val appListAdapter = ViewBindings.findChildViewById<RecyclerView>(main, R.id.appListAdapter)
        if (appListAdapter != null) {
            missingId = R.id.battery
            val battery = ViewBindings.findChildViewById<AppCompatTextView>(main, R.id.battery)
            if (battery != null) {
                missingId = R.id.clock
                val clock = ViewBindings.findChildViewById<TextClock>(main, R.id.clock)
                if (clock != null) {
                    missingId = R.id.date
                    val date = ViewBindings.findChildViewById<TextClock>(main, R.id.date)
                    if (date != null) {
                        missingId = R.id.mainView
                        val mainView = ViewBindings.findChildViewById<LinearLayoutCompat>(main, R.id.mainView)
                        if (mainView != null) {
                            missingId = R.id.nestScrollView
                            val nestScrollView =
                                ViewBindings.findChildViewById<GestureNestedScrollView>(main, R.id.nestScrollView)
                            if (nestScrollView != null) {
                                // The root is cast to ConstraintLayout, so the layout's top
                                // element must be one or this throws ClassCastException.
                                binding = FragmentHomeBinding(
                                    main as ConstraintLayout,
                                    appListAdapter,
                                    battery,
                                    clock,
                                    date,
                                    mainView,
                                    nestScrollView
                                )
                                return main
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; if, say, clock is absent, missingId still holds
        // R.id.clock and the message names that id.
        throw NullPointerException("Missing required view with ID: " + main.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Undoes the registration made in onViewCreated for this view.
        requireActivity().unregisterReceiver(batteryReceiver)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        context = requireContext()

        binding!!.nestScrollView.setScrollEventListener(this)

        binding!!.nestScrollView.apply {
            scrollEventListener = this@HomeFragment
            // The decoration is given the scroll view, so the grid's item decoration can take its
            // state from the outer scroller.
            binding!!.appListAdapter.addItemDecoration(ScrollItemDecoration(this))
        }

        // Pushes the initial flags; bindPreferences at the end of this method writes them again
        // along with the battery flag.
        preferenceViewModel.setShowTime(preferenceHelper.sharedPreferences.getBoolean("SHOW_TIME", true))
        preferenceViewModel.setShowDate(preferenceHelper.sharedPreferences.getBoolean("SHOW_DATE", true))
        preferenceViewModel.setShowDailyWord(preferenceHelper.sharedPreferences.getBoolean("SHOW_Daily_Word", true))

        // HomeViewContext receives this fragment, which implements onSwipeDown and onSwipeUp
        // below.
        binding!!.mainView.setOnTouchListener(HomeViewContext(context, this))

        binding!!.clock.setOnClickListener {
            // startActivity throws ActivityNotFoundException if no app handles the alarms action.
            context.startActivity(Intent(AlarmClock.ACTION_SHOW_ALARMS))
        }
        binding!!.date.setOnClickListener {
            // The selector intent resolves to whichever app is the default for the calendar
            // category.
            context.startActivity(
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR)
            )
        }

        batteryReceiver = BatteryReceiver(this)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        requireActivity().registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        val appListLayoutParams = binding!!.appListAdapter.layoutParams as ViewGroup.MarginLayoutParams
        // Layout margins are in pixels, so this is 128 px whatever the screen density.
        appListLayoutParams.topMargin = 128
        binding!!.appListAdapter.layoutParams = appListLayoutParams


        binding!!.appListAdapter.apply {
            adapter = appAdapter
            setHasFixedSize(false)
            // Two columns laid out vertically; items are placed in whichever column is shorter.
            val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            layoutManager = gridLayoutManager
            // The grid does not scroll itself, leaving scrolling to the enclosing
            // GestureNestedScrollView.
            isNestedScrollingEnabled = false
        }

        bindPreferences()
    }

    override fun onResume() {
        super.onResume()
        bindPreferences()
        appViewModel.compareInstalledAppInfo()
        // Bound to the view's lifecycle, so collection pauses below STARTED and is cancelled with
        // the view.
        // The previous resume's collector is cancelled first, so one collects at a time.
        homeJob?.cancel()
        homeJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            collectHome(this@HomeFragment)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onAppClicked(appInfo: AppInfo) {
        // Unlocked apps open at once; locked ones are launched only through fingerHelper, which
        // reports errors via the two methods below.
        if (!appInfo.isLocked) {
            appHelper.launch(context, appInfo)
        } else {
            fingerHelper.authenticate(appInfo, this)
        }
    }

    override fun showAuthenticationError() {
        Toast.makeText(context, getString(R.string.authentication_error), Toast.LENGTH_SHORT)
            .show()
    }

    override fun showAuthenticationFailed() {
        Toast.makeText(context, getString(R.string.authentication_failed), Toast.LENGTH_SHORT)
            .show()
    }

    override fun onScroll() {
        Log.d("Tag", "onScroll")
    }

    override fun addToFavorites(appInfo: AppInfo) {
        // Persists the changed favourite flag through the view model.
        appViewModel.update(appInfo)
        Log.d("Tag", "${appInfo.appName} : Home Favorite: ${appInfo.isFavorite}")
    }

    override fun showFavoriteSheet(appInfo: AppInfo) {
        // The sheet's listener is this fragment, so its choices come back as addToFavorites or
        // launchApp; the tag identifies it in childFragmentManager.
        val pickerResult = PickerResult(appInfo)
        pickerResult.listener = this
        pickerResult.show(childFragmentManager, "BottomSheetDialog")
        Log.d("Tag", "Home LiveData Favorite : ${appInfo.isFavorite}")
    }

    override fun onAppLongClicked(appInfo: AppInfo) = showFavoriteSheet(appInfo)

    override fun launchApp(appInfo: AppInfo) {
        appHelper.launch(context, appInfo)
    }

    override fun onSwipeDown() {
        // Opening the notification shade on swipe down is on unless the preference is stored as
        // false.
        val isSwipeDownNotification =
            preferenceHelper.sharedPreferences.getBoolean("SWIPE_DOWN_NOTIFICATION", true)
        if (isSwipeDownNotification) {
            try {
                // StatusBarManager.expandNotificationsPanel is reached by reflection because it is
                // not in the public SDK; any failure, such as a missing method or permission, is
                // caught and only printed.
                @SuppressLint("WrongConstant") val statusBarService =
                    context.getSystemService("statusbar")
                val statusBarClass: Class<*> =
                    Class.forName("android.app.StatusBarManager")
                val expandNotificationsPanel =
                    statusBarClass.getMethod("expandNotificationsPanel")
                expandNotificationsPanel.invoke(statusBarService)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onSwipeUp() {
        // Unlike swipe down, search on swipe up is off unless the preference is stored as true.
        val swipeUp = preferenceHelper.sharedPreferences.getBoolean("SWIPE_UP_SEARCH", false)
        if (swipeUp) {
            val intent = Intent(Intent.ACTION_WEB_SEARCH)
            // An empty query opens the web search handler with no search text.
            intent.putExtra(SearchManager.QUERY, "")
            context.startActivity(intent)
        }
    }

    /**
     * Called from onViewCreated and every onResume: it writes four flags into the view model, then
     * re-attaches one observer per flag. Each observer reads its alignment, colour, size and
     * visibility straight from shared preferences, not from the emitted value, so a change picks
     * up whatever is stored at that moment.
     */
    fun bindPreferences() {
        preferenceViewModel.setShowTime(preferenceHelper.sharedPreferences.getBoolean("SHOW_TIME", true))
        preferenceViewModel.setShowDate(preferenceHelper.sharedPreferences.getBoolean("SHOW_DATE", true))
        preferenceViewModel.setShowDailyWord(preferenceHelper.sharedPreferences.getBoolean("SHOW_Daily_Word", true))
        preferenceViewModel.setShowBattery(preferenceHelper.sharedPreferences.getBoolean("SHOW_BATTERY", true))
        preferenceViewModel.apply {
            // Runs on each resume: the earlier observers go first, so each change is applied once.
            listOf(showTime, showDate, showBattery, showDailyWord).forEach { it.removeObservers(viewLifecycleOwner) }
            showTime.observe(viewLifecycleOwner) {
                Log.d("Tag", "ShowTime Home: $it")
                appHelper.applyTextStyle(
                    binding!!.clock, preferenceHelper.sharedPreferences.getInt("HOME_TIME_ALIGNMENT", Gravity.START),
                    preferenceHelper.sharedPreferences.getInt("TIME_COLOR", Color.WHITE), preferenceHelper.sharedPreferences.getFloat("TIME_TEXT_SIZE", 48f),
                    preferenceHelper.sharedPreferences.getBoolean("SHOW_TIME", true)
                )
            }
            showDate.observe(viewLifecycleOwner) {
                appHelper.applyTextStyle(
                    binding!!.date, preferenceHelper.sharedPreferences.getInt("HOME_DATE_ALIGNMENT", Gravity.START),
                    preferenceHelper.sharedPreferences.getInt("DATE_COLOR", Color.WHITE), preferenceHelper.sharedPreferences.getFloat("DATE_TEXT_SIZE", 32f),
                    preferenceHelper.sharedPreferences.getBoolean("SHOW_DATE", true)
                )
            }
            // The battery label is always right-aligned at size 16; only its colour and visibility
            // come from preferences.
            showBattery.observe(viewLifecycleOwner) {
                appHelper.applyTextStyle(
                    binding!!.battery, Gravity.END,
                    preferenceHelper.sharedPreferences.getInt("BATTERY_COLOR", Color.WHITE), 16f,
                    preferenceHelper.sharedPreferences.getBoolean("SHOW_BATTERY", true)
                )
            }
            showDailyWord.observe(viewLifecycleOwner) {

            }
        }

        // Both the 12-hour and 24-hour formats get the same pattern, so the system time setting
        // does not change what the clock shows; set after the observers, these override any format
        // set earlier.
        binding!!.clock.format12Hour = "hh:mm"
        binding!!.clock.format24Hour = "hh:mm"
        binding!!.date.format12Hour = "EEE  dd MM"
        binding!!.date.format24Hour = "EEE  dd MM"



    }

}
