/*
 * Acts as a raw client that can never run: start reports the given message through
 * notifyRawClientFailure with the shared stopped flag, stop only sets that flag, and isStarted is
 * always false.
 */
package com.dalralix.rtsp.demo.live.client

import com.dalralix.rtsp.RtspClient
import java.util.concurrent.atomic.AtomicBoolean

class UnsupportedRawRtspClient(
    private val stopped: AtomicBoolean,
    private val listener: RtspClient.RtspClientListener,
    private val message: String
) : RawRtspClient {

    override fun configure(config: RawRtspClientConfig) {
    }

    override fun start() {
        notifyRawClientFailure(listener, stopped, message)
    }

    override fun stop() {
        stopped.set(true)
    }

    override fun isStarted(): Boolean {
        return false
    }
}
