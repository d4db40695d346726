package com.galmetra.lib.base.utils

import com.galmetra.android.defaults.app.utils.ResourcesUtils

/** The Kotlin side's name for the app's string and colour lookup. */
typealias ResUtils = ResourcesUtils
