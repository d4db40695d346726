/*
 * Checks runtime permissions and reports the outcome to a two-method callback, and the lambda
 * overloads wrap their functions in that callback. When every permission is already held, checked
 * against the application context, request answers granted at once. Otherwise it asks through a
 * RequestFragment added to the top activity, and with no FragmentActivity on top the answer is
 * denied.
 */
package com.galmetra.lib.base.utils

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils

/**
 * Runtime permissions through the support library: granted ones answer at once, the others are
 * asked from the top screen by a fragment without a view, which hands on the answer.
 */
object PermissionUtils {

    interface SimpleCallback {
        fun onGranted()

        fun onDenied()
    }

    fun requestCamera(callback: SimpleCallback) {
        request(callback, Manifest.permission.CAMERA)
    }

    fun requestCamera(granted: () -> Unit, denied: () -> Unit) {
        requestCamera(callback(granted, denied))
    }

    fun requestStorage(granted: () -> Unit, denied: () -> Unit) {
        request(callback(granted, denied), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun callback(granted: () -> Unit, denied: () -> Unit) = object : SimpleCallback {
        override fun onGranted() = granted()

        override fun onDenied() = denied()
    }

    private fun request(callback: SimpleCallback, vararg permissions: String) {
        val activity = ActivityUtils.getTopActivity()
        when {
            permissions.all { ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED } -> callback.onGranted()
            activity is FragmentActivity -> {
                val fragment = RequestFragment()
                fragment.callback = callback
                // commitNow attaches the fragment synchronously, so it is already added when
                // requestPermissions is called on it.
                activity.supportFragmentManager.beginTransaction().add(fragment, "permission_request").commitNow()
                // Request code 1 is not checked in the result, because each fragment serves a
                // single request.
                fragment.requestPermissions(arrayOf(*permissions), 1)
            }
            else -> callback.onDenied()
        }
    }

    class RequestFragment : Fragment() {
        internal var callback: SimpleCallback? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // The fragment removes itself before answering, so a request leaves no fragment
            // behind.
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            // An empty result array counts as denied, and onGranted needs every permission
            // granted.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                callback?.onGranted()
            } else {
                callback?.onDenied()
            }
        }
    }
}
