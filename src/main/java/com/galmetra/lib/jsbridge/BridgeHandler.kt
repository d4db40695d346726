package com.galmetra.lib.jsbridge

/** What the page calls by name on the bridge: [T] is the type of its data, [R] of the answer. */
interface BridgeHandler<T, R> {
    fun handler(data: T?, function: CallBackFunction<out R>)
}
