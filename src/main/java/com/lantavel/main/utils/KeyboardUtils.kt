/*
 * Checks whether this app's package is among the enabled input methods, and whether it is the
 * default one, by comparing the package part of each Secure setting entry.
 */
package com.lantavel.main.utils

import android.content.Context
import android.provider.Settings

/** Reads the system's input method settings, whose entries are "package/service". */
object KeyboardUtils {

    fun isInputEnabled(context: Context): Boolean =
        secure(context, Settings.Secure.ENABLED_INPUT_METHODS).split(':').any { isOurs(context, it) }

    fun isDefaultInput(context: Context): Boolean =
        isOurs(context, secure(context, Settings.Secure.DEFAULT_INPUT_METHOD))

    /**
     * A setting that is not set reads as an empty string, which matches no package.
     */
    private fun secure(context: Context, name: String): String =
        Settings.Secure.getString(context.contentResolver, name) ?: ""

    private fun isOurs(context: Context, entry: String) = entry.substringBefore('/') == context.packageName
}
