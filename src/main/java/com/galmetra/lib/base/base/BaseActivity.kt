package com.galmetra.lib.base.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

/**
 * Base of the Kotlin screens: sets the layout, then the status bar, the data, the views and the
 * first load, in that order. Back goes through [onBackPressedSupport].
 */
abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var mContext: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(layoutId())
        initImmersionBar()
        initData()
        initView()
        startLoad()
    }

    abstract fun layoutId(): Int

    abstract fun initImmersionBar()

    abstract fun initData()

    abstract fun initView()

    abstract fun startLoad()

    override fun onBackPressed() {
        onBackPressedSupport()
    }

    /** Leaves the screen; subclasses step back inside it first. */
    open fun onBackPressedSupport() {
        super.onBackPressed()
    }
}
