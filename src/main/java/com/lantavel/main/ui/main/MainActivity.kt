/*
 * An Activity with no code of its own beyond BaseActivity.
 */
package com.lantavel.main.ui.main

import com.realbig.base.base.BaseActivity

class MainActivity : BaseActivity()
