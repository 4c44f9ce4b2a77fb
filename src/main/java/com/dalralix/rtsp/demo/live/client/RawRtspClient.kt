package com.dalralix.rtsp.demo.live.client

import com.dalralix.rtsp.RtspClient
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A client that hands the raw video NAL units of a stream to its [RtspClient.RtspClientListener].
 */
interface RawRtspClient {
    fun configure(config: RawRtspClientConfig)
    fun start()
    fun stop()
    fun isStarted(): Boolean
}

/**
 * Marks the client [stopped] and reports [message] through onRtspFailed.
 */
fun notifyRawClientFailure(listener: RtspClient.RtspClientListener, stopped: AtomicBoolean, message: String) {
    stopped.set(true)
    listener.onRtspFailed(message)
}
