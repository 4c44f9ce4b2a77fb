/*
 * Bridges the native RTSP client to an RtspClient listener: connection status callbacks are posted
 * to the main thread, while video NAL units are passed straight through on the native thread. The
 * shared stopped flag is the only started state, cleared when connecting begins and set on
 * disconnect.
 */
package com.dalralix.rtsp.demo.live.client

import android.os.Handler
import android.os.Looper
import com.dalralix.rtsp.RtspClient
import java.util.concurrent.atomic.AtomicBoolean

class CppRawRtspClient(
    private val stopped: AtomicBoolean,
    private val listener: RtspClient.RtspClientListener
) : RawRtspClient {

    private val main = Handler(Looper.getMainLooper())
    private val jni = CppRtspClientJni()

    private var config: RawRtspClientConfig? = null

    init {
        // stopped is cleared here rather than in start(), so isStarted() stays false until native
        // code reports connecting.
        jni.onConnecting = {
            stopped.set(false)
            main.post { listener.onRtspConnecting() }
        }
        jni.onConnected = { _ ->
            main.post { listener.onRtspConnected(RtspClient.SdpInfo()) }
        }
        jni.onFailed = { msg ->
            main.post { listener.onRtspFailed(msg) }
        }
        jni.onDisconnected = {
            stopped.set(true)
            main.post {
                listener.onRtspDisconnecting()
                listener.onRtspDisconnected()
            }
        }
        // Not posted, so the listener runs on the native thread.
        jni.onVideoNalUnit = { data, offset, length, timestampMs ->
            listener.onRtspVideoNalUnitReceived(data, offset, length, timestampMs)
        }
    }

    override fun configure(config: RawRtspClientConfig) {
        this.config = config
    }

    override fun start() {
        val cfg = requireNotNull(config) { "configure() must be called before start()" }
        jni.start(
            cfg.connectionParams.uri.toString(),
            cfg.connectionParams.username ?: "",
            cfg.connectionParams.password ?: "",
        )
    }

    /**
     * stopped is set only by onDisconnected, so isStarted() can still return true right after
     * stop().
     */
    override fun stop() {
        jni.stop()
    }

    override fun isStarted() = !stopped.get()
}
