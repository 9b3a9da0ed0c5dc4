/*
 * Lists the drawer's apps in a RecyclerView and replaces the running list job whenever the search
 * text changes. An empty field runs ObserveDrawerAppsJob and any other text runs SearchAppsJob,
 * with only one running at a time. A tap launches the app, but locked apps launch only after
 * FingerHelper authenticates; a long press opens an action list whose choices go to AppViewModel.
 * ActivityComponent sets appHelper and fingerHelper when the fragment attaches.
 */
package com.draledor.aster.launcher.ui.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.drawer.coroutines.ObserveDrawerAppsJob
import app.drawer.coroutines.SearchAppsJob
import base.BaseFragment
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.viewmodel.AppViewModel
import helper.AppHelper
import helper.FingerHelper
import hidden.adapter.HiddenAppAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listener.OnAppClickedListener
import listener.OnAppLongClickedListener

/**
 * The app drawer, the pager's second page: every app that is not hidden, a search field, and a
 * long-press menu to rename, hide or lock an app.
 */
class DrawFragment : BaseFragment(), OnAppClickedListener, OnAppLongClickedListener, FingerHelper.Callback {

    lateinit var appHelper: AppHelper
    lateinit var fingerHelper: FingerHelper

    /**
     * viewModels() uses the activity's Hilt factory from BaseFragment, but the instance is kept by
     * this fragment.
     */
    val appViewModel: AppViewModel by viewModels()
    /**
     * Lazy; this fragment is both its click listener and its long-click listener.
     */
    val drawAdapter by lazy { HiddenAppAdapter(this, this) }

    // The running list job: the full list, or the results for the current search text.
    private var listJob: Job? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_draw, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.drawer_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = drawAdapter
        }
        // Each edit restarts the list; a null text counts as an empty query and brings back the
        // full list.
        view.findViewById<EditText>(R.id.search_field).doAfterTextChanged { showApps(it?.toString().orEmpty()) }
        // Starts the unfiltered list before anything is typed.
        showApps("")
    }

    private fun showApps(query: String) {
        // Cancelling first keeps an earlier query from overwriting newer results: typing 'c' then
        // 'ca' stops the 'c' job before the 'ca' job starts.
        listJob?.cancel()
        // Runs in the view's lifecycle scope, so the job also ends when the view is destroyed.
        listJob = viewLifecycleOwner.lifecycleScope.launch {
            if (query.isEmpty()) ObserveDrawerAppsJob(this@DrawFragment).collect()
            else SearchAppsJob(this@DrawFragment, query).collect()
        }
    }

    override fun onAppClicked(appInfo: AppInfo) {
        // Locked apps go through FingerHelper with this fragment as the callback; others launch at
        // once.
        if (appInfo.isLocked) fingerHelper.authenticate(appInfo, this) else launchApp(appInfo)
    }

    override fun launchApp(appInfo: AppInfo) = appHelper.launch(requireContext(), appInfo)

    override fun showAuthenticationError() =
        Toast.makeText(requireContext(), R.string.authentication_error, Toast.LENGTH_SHORT).show()

    override fun showAuthenticationFailed() =
        Toast.makeText(requireContext(), R.string.authentication_failed, Toast.LENGTH_SHORT).show()

    /** Offers favourite, rename, hide or unhide, lock or unlock. */
    override fun onAppLongClicked(appInfo: AppInfo) {
        // The order of these entries must match the indices handled below: 0 favourite, 1 rename,
        // 2 hide, 3 lock.
        val actions = arrayOf(
            getString(if (appInfo.isFavorite) R.string.remove_favorite else R.string.add_favorite),
            getString(R.string.rename),
            getString(if (appInfo.isHidden) R.string.unhide else R.string.hide),
            getString(if (appInfo.isLocked) R.string.unlock else R.string.lock)
        )
        AlertDialog.Builder(requireContext())
            .setTitle(appInfo.appName)
            .setItems(actions) { _, which ->
                when (which) {
                    // Updates a copy with the flag flipped, so the row's own record keeps its old
                    // value.
                    0 -> appViewModel.update(appInfo.copy(isFavorite = !appInfo.isFavorite))
                    1 -> showRenameDialog(appInfo)
                    // These two pass the row's record and the new value, leaving the change to
                    // AppViewModel.
                    2 -> appViewModel.updateAppHidden(appInfo, !appInfo.isHidden)
                    else -> appViewModel.updateAppLock(appInfo, !appInfo.isLocked)
                }
            }
            .show()
    }

    private fun showRenameDialog(appInfo: AppInfo) {
        val nameField = EditText(requireContext()).apply { setText(appInfo.appName) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.rename)
            .setView(nameField)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = nameField.text.toString().trim()
                // Names left empty after trimming are ignored; the dialog closes either way.
                if (name.isNotEmpty()) {
                    appViewModel.updateAppInfoAppName(appInfo, name)
                    // The row's record already holds the new name; the list itself may not change.
                    drawAdapter.notifyDataSetChanged()
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
