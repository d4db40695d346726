package com.galmetra.lib.base.bean

/** What a page gives to share (its "getShareData" answer), as JSON. */
data class ShareDataBean(val title: String? = null, val content: String? = null, val url: String? = null)
