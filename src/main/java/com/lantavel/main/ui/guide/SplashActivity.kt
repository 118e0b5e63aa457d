package com.lantavel.main.ui.guide

import android.os.Bundle
import com.realbig.base.base.BaseActivity
import com.realbig.base.base.BaseView

/** The launcher: routes to the first setup step that is not done yet. */
class SplashActivity : BaseActivity(), BaseView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GuideFlow.go(this)
    }
}
