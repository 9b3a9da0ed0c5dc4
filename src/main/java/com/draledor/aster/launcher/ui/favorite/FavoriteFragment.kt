/*
 * Shows favourite apps in a RecyclerView with drag support. One ItemTouchHelper, built around
 * FavoriteItemTouchCallback with this fragment as its listener, is attached to the list and handed
 * to every row through the adapter. observeFavoriteCoroutine runs in the view's lifecycle scope
 * from the moment the view is made.
 */
package com.draledor.aster.launcher.ui.favorite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draledor.aster.launcher.R
import com.draledor.aster.launcher.data.entities.AppInfo
import com.draledor.aster.launcher.viewmodel.AppViewModel
import favorite.work.FavoriteItemTouchCallback
import favorite.work.HiltFavoriteFragment
import favorite.work.observeFavoriteCoroutine
import helper.AppHelper
import kotlinx.coroutines.launch
import listener.ItemTouchListener
import listener.OnAppClickedListener

/** The favourite apps in their home order; a row's handle drags it to a new place. */
class FavoriteFragment : HiltFavoriteFragment(), OnAppClickedListener, ItemTouchListener {

    /**
     * Set by FragmentComponent's inject for this fragment.
     */
    lateinit var appHelper: AppHelper

    /**
     * Kept in this fragment's store, apart from the AppViewModel of any other screen.
     */
    val viewModel: AppViewModel by viewModels()
    private val touchHelper by lazy { ItemTouchHelper(FavoriteItemTouchCallback(this, this)) }
    val favoriteAdapter by lazy { FavoriteAdapter(this, touchHelper) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.app_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = favoriteAdapter
        touchHelper.attachToRecyclerView(list)
        // Ends when the view is destroyed; a new view starts a new collection.
        viewLifecycleOwner.lifecycleScope.launch { observeFavoriteCoroutine() }
    }

    override fun onAppClicked(appInfo: AppInfo) = appHelper.launch(requireContext(), appInfo)

    // FavoriteItemTouchCallback has already saved the new order; the saved list redraws the rows.
    override fun onItemMove(toPosition: Int) = true

    // Rows cannot be swiped away (FavoriteItemTouchCallback gives no swipe direction).
    override fun onItemDismiss() = Unit
}
