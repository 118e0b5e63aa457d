/*
 * A plain Activity base that adds nothing to Activity.
 */
package com.realbig.base.base

import android.app.Activity

open class BaseActivity : Activity()
