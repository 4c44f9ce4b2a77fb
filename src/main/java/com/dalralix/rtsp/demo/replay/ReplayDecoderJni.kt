/*
 * Maps Kotlin calls onto native functions in the rtsp_cpp library, which loads on first use of
 * this object. Every call after nativeCreate takes the Long handle it returns.
 */
package com.dalralix.rtsp.demo.replay

import android.view.Surface

/**
 * Thin Kotlin façade for the native replay decoder.
 */
object ReplayDecoderJni {

    interface LatencyCallback {
        fun onLatency(latMs: Int)
    }

    init { System.loadLibrary("rtsp_cpp") }

    external fun nativeCreate(mime: String, width: Int, height: Int, surface: Surface): Long
    external fun nativeStart(handle: Long): Boolean
    external fun nativeFeedNal(handle: Long, nal: ByteArray, nalSize: Int, ptsUs: Long)
    external fun nativeStop(handle: Long)
    external fun nativeDestroy(handle: Long)
    external fun nativeGetDecoderName(handle: Long): String

    external fun nativeGetStats(handle: Long): IntArray

    external fun nativeSetLatencyCallback(handle: Long, callback: LatencyCallback?)

    fun getStats(handle: Long): Stats {
        val arr = nativeGetStats(handle)
        // arr[4..5] are the 64-bit sum reinterpreted as two int32 (low, high)
        val low  = arr[4].toLong() and 0xFFFFFFFFL
        val high = arr[5].toLong() and 0xFFFFFFFFL
        val sum  = (high shl 32) or low
        return Stats(
            latencyMs    = arr[0],
            idrCount     = arr[1],
            latencyMinMs = arr[2].toLong(),
            latencyMaxMs = arr[3].toLong(),
            latencySumMs = sum
        )
    }

    data class Stats(
        val latencyMs: Int, val idrCount: Int,
        val latencyMinMs: Long, val latencyMaxMs: Long, val latencySumMs: Long
    ) { val avgMs: Long get() = if (idrCount > 0) latencySumMs / idrCount else 0L }
}
