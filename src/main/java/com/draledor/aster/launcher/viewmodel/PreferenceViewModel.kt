/*
 * Holds observable display settings. Each setter only updates its LiveData and writes nothing to
 * preferenceHelper. Every value stays unset until assigned, and firstLaunch has no setter here.
 */
package com.draledor.aster.launcher.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import helper.PreferenceHelper

/** Settings that screens observe; each setter pushes a new value to its observers. */
class PreferenceViewModel(val preferenceHelper: PreferenceHelper) : ViewModel() {

    val firstLaunch = MutableLiveData<Boolean>()
    val colorNavigationBar = MutableLiveData<Int>()
    val showTime = MutableLiveData<Boolean>()
    val showDate = MutableLiveData<Boolean>()
    val showBattery = MutableLiveData<Boolean>()
    val showDailyWord = MutableLiveData<Boolean>()

    /**
     * setValue must run on the main thread and notifies active observers at once.
     */
    fun setColorNavigationBar(color: Int) = colorNavigationBar.setValue(color)

    fun setShowTime(show: Boolean) = showTime.setValue(show)

    fun setShowDate(show: Boolean) = showDate.setValue(show)

    fun setShowBattery(show: Boolean) = showBattery.setValue(show)

    fun setShowDailyWord(show: Boolean) = showDailyWord.setValue(show)
}
