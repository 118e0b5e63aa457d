package com.realbig.base.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle

interface BaseView

/** The Activity behind the view. */
val BaseView.activity: Activity
    get() = this as Activity

/** Starts the next screen from the view's Activity. */
fun BaseView.go2Next(intent: Intent, options: Bundle?) = activity.startActivity(intent, options)
