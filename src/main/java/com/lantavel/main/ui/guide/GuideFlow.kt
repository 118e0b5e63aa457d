/*
 * Sends the user to the first unfinished setup step, then closes the screen that started the flow.
 * The checks run in a fixed order: keyboard enabled and set as default, then layout, then mode,
 * then the welcome flag. An earlier unmet step always takes precedence over later ones.
 */
package com.lantavel.main.ui.guide

import android.content.Intent
import androidx.core.os.bundleOf
import com.lantavel.main.MainSdk
import com.lantavel.main.ui.main.MainActivity
import com.lantavel.main.utils.KeyBoardSettings
import com.lantavel.main.utils.KeyboardUtils
import com.realbig.base.base.BaseActivity
import com.realbig.base.base.BaseView
import com.realbig.base.base.activity
import com.realbig.base.base.go2Next

object GuideFlow {

    fun go(activity: BaseActivity) {
        // The activity must also implement BaseView, or this cast throws.
        val view = activity as BaseView
        when (check(activity)) {
            Status.Guide -> view.go2Next(Intent(view.activity, GuideActivity::class.java).apply { putExtras(bundleOf()) }, null)
            Status.Layout -> view.go2Next(Intent(view.activity, LayoutActivity::class.java).apply { putExtras(bundleOf()) }, null)
            Status.Mode -> view.go2Next(Intent(view.activity, ModeActivity::class.java).apply { putExtras(bundleOf()) }, null)
            Status.Welcome -> view.go2Next(Intent(view.activity, WelcomeActivity::class.java).apply { putExtras(bundleOf()) }, null)
            Status.Done -> view.go2Next(Intent(view.activity, MainActivity::class.java).apply { putExtras(bundleOf()) }, null)
        }

        // Runs after the launch whatever the status, so the caller leaves the back stack.
        activity.finish()
    }

    private fun check(activity: BaseActivity): Status {
        if (!KeyboardUtils.isInputEnabled(activity) || !KeyboardUtils.isDefaultInput(activity)) return Status.Guide
        if (MainSdk.repo.currentLayout() == 0) return Status.Layout
        // Example: the keyboard is enabled and default and a layout is set, but userMode is 0.
        // This returns Mode, and the welcome flag is never read.
        if (KeyBoardSettings.userMode == 0) return Status.Mode
        if (!KeyBoardSettings.welcomeDisplayed) return Status.Welcome
        return Status.Done
    }

    enum class Status { Guide, Layout, Mode, Welcome, Done }
}
