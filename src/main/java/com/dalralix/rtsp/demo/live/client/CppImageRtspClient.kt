package com.dalralix.rtsp.demo.live.client

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.dalralix.rtsp.widget.RtspDataListener
import com.dalralix.rtsp.widget.RtspImageView
import com.dalralix.rtsp.widget.RtspStatusListener
import java.nio.ByteBuffer

class CppImageRtspClient(
    private val view: RtspImageView
) : ImageRtspClient {

    private val main = Handler(Looper.getMainLooper())
    private val jni = CppRtspClientJni()

    @Volatile private var started = false
    private var config: ImageRtspClientConfig? = null

    private var statusListener: RtspStatusListener? = null
    private var bitmapListener: RtspImageView.RtspImageBitmapListener? = null

    /**
     * Holds -1 until the native side reports a conversion time.
     */
    @Volatile override var yuvToRgbLatencyMs: Int = -1
        private set

    private var firstFrameReported = false
    private var lastWidth = 0
    private var lastHeight = 0

    @Volatile private var cachedBitmap: Bitmap? = null

    init {
        // Native callbacks arrive on a background thread, so status events are posted to the main
        // looper.
        jni.onConnecting = {
            main.post { statusListener?.onRtspStatusConnecting() }
        }
        jni.onConnected = { _ ->
            main.post { statusListener?.onRtspStatusConnected() }
        }
        jni.onFailed = { msg ->
            main.post { statusListener?.onRtspStatusFailed(msg) }
        }
        // Resets per-session state so the next start reports the first frame and the frame size
        // again. A latency of -1 means no value has been measured.
        jni.onDisconnected = {
            started = false
            firstFrameReported = false
            lastWidth = 0
            lastHeight = 0
            yuvToRgbLatencyMs = -1
            main.post {
                statusListener?.onRtspStatusDisconnecting()
                statusListener?.onRtspStatusDisconnected()
            }
        }
        // The first frame is reported only for a positive width and a non-negative latency, so
        // early stats with no frame do not count.
        jni.onStats = { latencyMs, w, h, _, _ ->
            // First real frame from C++ -> notify firstFrame
            if (!firstFrameReported && w > 0 && latencyMs >= 0) {
                firstFrameReported = true
                main.post { statusListener?.onRtspFirstFrameRendered() }
            }

            // Frame size change notification (only emits on size change)
            if (w != lastWidth || h != lastHeight) {
                lastWidth = w
                lastHeight = h
                main.post { statusListener?.onRtspFrameSizeChanged(w, h) }
            }
        }
        jni.onYuvToRgbLatency = { latency ->
            yuvToRgbLatencyMs = latency
        }
        // Runs on the native thread. The bitmap is reused while the size stays the same, so the
        // listener gets the same object each frame; the view gets a copy, as the next frame
        // overwrites the bitmap while the UI may still draw it. The array must hold at least w*h*4
        // bytes for copyPixelsFromBuffer, e.g. 1280x720 needs 3,686,400.
        jni.onVideoFrame = { argb, w, h ->
            val bmp = cachedBitmap
                ?.takeIf { it.width == w && it.height == h }
                ?: Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { cachedBitmap = it }

            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(argb))

            bitmapListener?.onRtspImageBitmapObtained(bmp)
            val shown = bmp.copy(Bitmap.Config.ARGB_8888, false)
            main.post { view.setImageBitmap(shown) }
        }
    }

    override fun setStatusListener(listener: RtspStatusListener?) {
        statusListener = listener
    }

    override fun setDataListener(listener: RtspDataListener?) {
        // No-op for C++ back-end
    }

    override fun setBitmapListener(listener: RtspImageView.RtspImageBitmapListener?) {
        bitmapListener = listener
    }

    override fun configure(config: ImageRtspClientConfig) {
        this.config = config
    }

    /**
     * The config must be set before this call; without it requireNotNull throws
     * IllegalArgumentException. Null credentials are sent to the native side as empty strings.
     */
    override fun start() {
        val cfg = requireNotNull(config) { "configure() must be called before start()" }
        started = true
        firstFrameReported = false
        jni.start(
            cfg.connectionParams.uri.toString(),
            cfg.connectionParams.username ?: "",
            cfg.connectionParams.password ?: "",
            useFrameCallback = true,
        )
    }

    override fun stop() {
        started = false
        jni.stop()
    }

    override fun isStarted() = started
}
