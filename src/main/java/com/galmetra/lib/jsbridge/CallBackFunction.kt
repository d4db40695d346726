package com.galmetra.lib.jsbridge

/** An answer across the bridge; [T] is the type its JSON is read as. */
interface CallBackFunction<T> {
    fun onCallBack(data: T?)
}
