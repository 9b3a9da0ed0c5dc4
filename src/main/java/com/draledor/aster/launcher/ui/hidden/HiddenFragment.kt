/*
 * Lists hidden apps and keeps the list in step with the view model's hiddenApps flow. The fragment
 * is the adapter's tap and long-press listener. A tap goes to AppHelper, and a long press passes
 * false to the view model's updateAppHidden.
 */
package com.draledor.aster.launcher.ui.hidden

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.viewmodel.AppViewModel
import helper.AppHelper
import hidden.adapter.HiddenAppAdapter
import kotlinx.coroutines.launch
import listener.OnAppClickedListener
import listener.OnAppLongClickedListener

/** The hidden apps: a tap starts one, a long press unhides it. */
class HiddenFragment : BaseFragment(), OnAppClickedListener, OnAppLongClickedListener {

    /**
     * Must be assigned before the first tap, or reading it throws.
     */
    lateinit var appHelper: AppHelper

    private val appViewModel: AppViewModel by viewModels()
    private val hiddenAdapter = HiddenAppAdapter(this, this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.app_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = hiddenAdapter
        }
        // Tied to the view's lifecycle, so collection ends with the view and restarts in the next
        // onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            appViewModel.hiddenApps.collect { hiddenAdapter.submitList(it) }
        }
    }

    override fun onAppClicked(appInfo: AppInfo) = appHelper.launch(requireContext(), appInfo)

    override fun onAppLongClicked(appInfo: AppInfo) = appViewModel.updateAppHidden(appInfo, false)
}
