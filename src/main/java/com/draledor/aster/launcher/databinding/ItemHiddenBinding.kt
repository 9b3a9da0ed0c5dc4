/*
 * Inflates item_hidden, whose root view is itself the name text, so both fields hold the same
 * view.
 */
package com.draledor.aster.launcher.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.draledor.aster.launcher.R

/** Views of item_hidden: one row with the app's name. */
class ItemHiddenBinding(val root: AppCompatTextView, val appHiddenName: AppCompatTextView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ItemHiddenBinding {
            // The cast throws if the layout's root is not an AppCompatTextView.
            val root = inflater.inflate(R.layout.item_hidden, parent, attachToParent) as AppCompatTextView
            return ItemHiddenBinding(root, root)
        }
    }
}
