/*
 * Places a fragment in the activity's content frame in one back-stack transaction.
 */
package com.draledor.aster.launcher.ui.settings

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Shows a settings sub-screen over the pager; back returns to the screen below. */
fun FragmentActivity.replaceFragment(fragment: Fragment) {
    // commit is asynchronous, so the fragment appears after this returns.
    supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, fragment)
        .addToBackStack(null)
        .commit()
}
