package com.dalralix.rtsp.demo.live.client

import android.view.Surface
import androidx.annotation.Keep

/**
 * Thin Kotlin wrapper around the native RTSP client.
 * Callbacks are invoked on the native background thread (not the main thread).
 */
class CppRtspClientJni {

    var onConnecting: (() -> Unit)? = null
    var onConnected: ((mimeType: String) -> Unit)? = null
    var onDisconnected: (() -> Unit)? = null
    var onFailed: ((message: String) -> Unit)? = null
    var onVideoNalUnit: ((data: ByteArray, offset: Int, length: Int, timestampMs: Long) -> Unit)? = null
    var onStats: ((latencyMs: Int, width: Int, height: Int, bitrateKbps: Int, decoderName: String) -> Unit)? = null
    var onVideoFrame: ((argb: ByteArray, w: Int, h: Int) -> Unit)? = null
    var onYuvToRgbLatency: ((ms: Int) -> Unit)? = null
    var onStreamInfo: ((fpsEst: Float, avgDelta: Float, gop: Int, width: Int, height: Int, isVfr: Boolean, profileIdc: Int, levelIdc: Int) -> Unit)? = null

    @Volatile private var handle: Long = 0L
    @Volatile private var running: Boolean = false
    /** A start() made after stop() but before that session's disconnect; it runs once the old handle is freed. */
    private var pendingStart: (() -> Unit)? = null

    /**
     * @param surface       a Surface passed to the native client, or null.
     * @param useFrameCallback when true, decoded frames are delivered as ARGB to [onVideoFrame].
     */
    @Synchronized
    fun start(url: String, username: String, password: String, surface: Surface? = null, useFrameCallback: Boolean = false) {
        // A second start() is ignored until stop() or the session's disconnect clears the flag.
        if (running) return
        running = true
        if (handle != 0L) {
            pendingStart = { start(url, username, password, surface, useFrameCallback) }
            return
        }
        // The handle is set before the async start so that stop() and jniOnDisconnected can see
        // it.
        handle = nativeCreate(url, username, password)
        nativeStartAsync(handle, this, surface, useFrameCallback)
    }

    /**
     * This only asks the native client to stop. The handle stays alive until jniOnDisconnected
     * frees it.
     */
    @Synchronized
    fun stop() {
        if (!running) return
        running = false
        val h = handle
        if (pendingStart != null) {
            pendingStart = null
        } else if (h != 0L) {
            nativeStop(h)
        }
        // handle is destroyed in jniOnDisconnected
    }

    // Called by JNI on background thread
    @Keep fun jniOnConnecting() {
        onConnecting?.invoke()
    }

    @Keep fun jniOnConnected(mimeType: String) {
        onConnected?.invoke(mimeType)
    }

    /**
     * The listener runs before the handle is freed. The handle is zeroed first, so a later stop()
     * skips nativeStop on a destroyed handle; then a start() that waited for it runs.
     */
    @Keep fun jniOnDisconnected() {
        onDisconnected?.invoke()
        synchronized(this) {
            val h = handle
            handle = 0L
            if (h != 0L) nativeDestroy(h)
            running = false
            pendingStart?.also { pendingStart = null }?.invoke()
        }
    }

    @Keep fun jniOnFailed(message: String) {
        onFailed?.invoke(message)
    }

    @Keep fun jniOnVideoNalUnit(data: ByteArray, offset: Int, length: Int, timestampMs: Long) {
        onVideoNalUnit?.invoke(data, offset, length, timestampMs)
    }

    @Keep fun jniOnStats(latencyMs: Int, width: Int, height: Int, bitrateKbps: Int, decoderName: String) {
        onStats?.invoke(latencyMs, width, height, bitrateKbps, decoderName)
    }

    @Keep fun jniOnVideoFrame(argb: ByteArray, w: Int, h: Int) {
        onVideoFrame?.invoke(argb, w, h)
    }

    @Keep fun jniOnYuvToRgbLatency(latencyMs: Int) {
        onYuvToRgbLatency?.invoke(latencyMs)
    }

    @Keep fun jniOnStreamInfo(fpsEst: Float, avgDelta: Float, gop: Int, width: Int, height: Int, isVfr: Boolean, profileIdc: Int, levelIdc: Int) {
        onStreamInfo?.invoke(fpsEst, avgDelta, gop, width, height, isVfr, profileIdc, levelIdc)
    }

    companion object {
        /**
         * The library loads when the companion is first used, before any external call can run.
         */
        init {
            System.loadLibrary("rtsp_cpp")
        }

        @JvmStatic private external fun nativeCreate(url: String, username: String, password: String): Long
        @JvmStatic private external fun nativeStartAsync(handle: Long, callbackObj: CppRtspClientJni, surface: Surface?, useFrameCallback: Boolean)
        @JvmStatic private external fun nativeStop(handle: Long)
        @JvmStatic private external fun nativeDestroy(handle: Long)
    }
}
