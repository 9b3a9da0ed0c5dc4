/*
 * Shows one string-array resource as a plain list and passes the tapped row's zero-based position
 * to the subclass.
 */
package com.draledor.aster.launcher.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import base.BaseFragment
import com.draledor.aster.launcher.R

/** A settings sub-screen that lists the rows of one string array. */
abstract class SettingsListFragment(private val rows: Int) : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a ListView, or this cast throws.
        val list = inflater.inflate(R.layout.fragment_settings_list, container, false) as ListView
        // rows is a string-array resource id, and its order fixes the positions onRowClicked
        // receives.
        list.adapter = ArrayAdapter(list.context, android.R.layout.simple_list_item_1, resources.getStringArray(rows))
        list.setOnItemClickListener { _, _, position, _ -> onRowClicked(position) }
        return list
    }

    abstract fun onRowClicked(position: Int)
}
