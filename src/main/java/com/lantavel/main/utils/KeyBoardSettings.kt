package com.lantavel.main.utils

import android.content.Context
import android.content.SharedPreferences
import common.support.base.BaseApp

/** The keyboard's settings, kept in the app's SharedPreferences. */
object KeyBoardSettings {

    internal val prefs: SharedPreferences
        get() = BaseApp.getContext().getSharedPreferences("keyboard_settings", Context.MODE_PRIVATE)

    /** 0 while no mode is chosen. */
    val userMode: Int
        get() = prefs.getInt("userMode", 0)

    val welcomeDisplayed: Boolean
        get() = prefs.getBoolean("welcomeDisplayed", false)
}
