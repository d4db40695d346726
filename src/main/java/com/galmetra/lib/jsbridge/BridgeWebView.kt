package com.galmetra.lib.jsbridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.smtt.sdk.WebView
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The X5 web view with a bridge to its page. Messages are JSON: the page sends them through the
 * JavaScript interface [INTERFACE], the app through `WebViewJavascriptBridge._handleMessageFromNative`
 * of the script [BridgeWebViewClient] puts into the page. A call is `{handlerName, data, callbackId}`,
 * its answer `{responseId, responseData}`; data are read as the type argument of the handler or
 * callback object.
 */
class BridgeWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    companion object {
        const val INTERFACE = "JSBridgeAndroid"
        const val BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var handlers={},callbacks={},id=0;" +
                "function send(m){$INTERFACE.send(JSON.stringify(m))}" +
                "window.WebViewJavascriptBridge={registerHandler:function(name,fn){handlers[name]=fn}," +
                "callHandler:function(name,data,cb){var m={handlerName:name,data:data};" +
                "if(cb){m.callbackId='page_'+(++id);callbacks[m.callbackId]=cb}send(m)}," +
                "_handleMessageFromNative:function(m){if(m.responseId){var cb=callbacks[m.responseId];" +
                "delete callbacks[m.responseId];if(cb)cb(m.responseData);return}var fn=handlers[m.handlerName];" +
                "if(fn)fn(m.data,function(r){send({responseId:m.callbackId,responseData:r})})}};" +
                "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'))})();"
    }

    private val gson = Gson()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val handlers = HashMap<String, BridgeHandler<*, *>>()
    private val callbacks = HashMap<String, CallBackFunction<*>>()
    private var nextId = 0

    init {
        settings.setJavaScriptEnabled(true)
        addJavascriptInterface(JsInterface(), INTERFACE)
    }

    fun registerHandler(handlerName: String, handler: BridgeHandler<*, *>) {
        handlers[handlerName] = handler
    }

    /** Calls the page's handler; [callBack] gets its answer. */
    fun <T> callHandler(handlerName: String, data: Any?, callBack: CallBackFunction<T>) {
        val callbackId = "native_" + ++nextId
        callbacks[callbackId] = callBack
        send(JsonObject().apply {
            addProperty("handlerName", handlerName)
            add("data", gson.toJsonTree(data))
            addProperty("callbackId", callbackId)
        })
    }

    private fun send(message: JsonObject) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative($message);", null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun receive(json: String) {
        val message = JsonParser.parseString(json).asJsonObject
        val responseId = message.get("responseId")?.asString
        if (responseId != null) {
            val callBack = callbacks.remove(responseId) as CallBackFunction<Any>? ?: return
            callBack.onCallBack(read(message.get("responseData"), typeOf(callBack, CallBackFunction::class.java)))
            return
        }
        val handler = handlers[message.get("handlerName")?.asString] as BridgeHandler<Any, Any>? ?: return
        val callbackId = message.get("callbackId")?.asString
        handler.handler(read(message.get("data"), typeOf(handler, BridgeHandler::class.java)), object : CallBackFunction<Any> {
            override fun onCallBack(data: Any?) {
                if (callbackId != null) {
                    send(JsonObject().apply {
                        addProperty("responseId", callbackId)
                        add("responseData", gson.toJsonTree(data))
                    })
                }
            }
        })
    }

    private fun read(data: JsonElement?, type: Type): Any? {
        return if (data == null || data.isJsonNull) null else gson.fromJson(data, type)
    }

    /** The first type argument [o]'s class gives [type], else Any. */
    private fun typeOf(o: Any, type: Class<*>): Type {
        return o.javaClass.genericInterfaces.filterIsInstance<ParameterizedType>()
            .firstOrNull { it.rawType == type }?.actualTypeArguments?.get(0) ?: Any::class.java
    }

    /** What the page calls as [INTERFACE]: its messages are handled on the main thread. */
    inner class JsInterface {
        @JavascriptInterface
        fun send(message: String) {
            mainHandler.post { receive(message) }
        }
    }
}
