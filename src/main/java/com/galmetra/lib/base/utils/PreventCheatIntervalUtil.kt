package com.galmetra.lib.base.utils

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.galmetra.android.defaults.R

/**
 * The online video course's anti-cheat countdown: after every [INTERVAL_MS] of study it asks the
 * learner to confirm they are still there; no answer within [ANSWER_MS] ends the course. The
 * countdown runs only between [resume] and [pause] and stands still while the question shows.
 */
class PreventCheatIntervalUtil private constructor() {

    companion object {
        const val INTERVAL_MS = 10 * 60 * 1000L
        const val ANSWER_MS = 60 * 1000L
        private val util = PreventCheatIntervalUtil()

        fun getUtil() = util
    }

    private val handler = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var onAsk: () -> Boolean = { false }
    private var onContinue: () -> Unit = {}
    private var onFinish: () -> Unit = {}
    private var remaining = INTERVAL_MS
    private var startedAt = 0L
    private var running = false
    private var question: AlertDialog? = null

    private val ask = Runnable {
        running = false
        remaining = INTERVAL_MS
        if (onAsk()) showQuestion() else resume()
    }

    private val timeout = Runnable {
        question?.dismiss()
        question = null
        onFinish()
    }

    /** Starts counting; [onAsk] is told when the question is due and returns whether to show it. */
    fun startPreventCheatCountdown(context: Context, onAsk: () -> Boolean, onContinue: () -> Unit, onFinish: () -> Unit) {
        destroy()
        this.context = context
        this.onAsk = onAsk
        this.onContinue = onContinue
        this.onFinish = onFinish
        remaining = INTERVAL_MS
        resume()
    }

    fun pause() {
        if (!running) return
        handler.removeCallbacks(ask)
        remaining -= SystemClock.uptimeMillis() - startedAt
        running = false
    }

    fun resume() {
        if (running || question != null || context == null) return
        startedAt = SystemClock.uptimeMillis()
        handler.postDelayed(ask, remaining)
        running = true
    }

    fun destroy() {
        handler.removeCallbacks(ask)
        handler.removeCallbacks(timeout)
        question?.dismiss()
        question = null
        context = null
        running = false
    }

    private fun showQuestion() {
        question = AlertDialog.Builder(context)
            .setMessage(R.string.prevent_cheat_question)
            .setCancelable(false)
            .setPositiveButton(R.string.prevent_cheat_continue) { _, _ ->
                handler.removeCallbacks(timeout)
                question = null
                onContinue()
            }
            .show()
        handler.postDelayed(timeout, ANSWER_MS)
    }
}
