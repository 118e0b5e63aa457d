/*
 * An Activity with no code of its own beyond BaseActivity.
 */
package com.lantavel.main.ui.guide

import com.realbig.base.base.BaseActivity

class LayoutActivity : BaseActivity()
