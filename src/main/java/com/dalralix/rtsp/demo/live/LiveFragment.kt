package com.dalralix.rtsp.demo.live

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalralix.rtsp.demo.R
import com.dalralix.rtsp.demo.databinding.LayoutRtspParamsBinding
import com.dalralix.rtsp.demo.live.client.CppImageRtspClient
import com.dalralix.rtsp.demo.live.client.ImageRtspClient
import com.dalralix.rtsp.demo.live.client.ImageRtspClientConfig
import com.dalralix.rtsp.demo.live.client.RtspConnectionParams
import com.dalralix.rtsp.demo.live.client.SurfaceRtspClientConfig
import com.dalralix.rtsp.demo.live.client.UnsupportedSurfaceRtspClient
import com.dalralix.rtsp.widget.RtspImageView
import com.dalralix.rtsp.widget.RtspStatusListener

/**
 * The Live screen: up to four RTSP URLs, shown as bitmaps through the C++ image pipeline with
 * their C1..C4 YUV->RGB latency in a chart, and the surface pipeline, which reports that it is not
 * available.
 */
class LiveFragment : Fragment() {

    companion object {
        const val JAVA_NOT_IN_APP = "The Java pipeline is not part of this app"
    }

    private lateinit var params: LayoutRtspParamsBinding
    private lateinit var bnStartStopImage: Button
    private val imageClients = mutableListOf<ImageRtspClient>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        params = LayoutRtspParamsBinding.bind(view.findViewById(R.id.llRtspParams))
        bnStartStopImage = view.findViewById(R.id.bnStartStopImage)
        bnStartStopImage.setOnClickListener { if (imageClients.isEmpty()) startImage(view) else stopImage() }
        view.findViewById<Button>(R.id.bnStartStopSurface).setOnClickListener { startSurface(view) }
    }

    override fun onDestroyView() {
        stopImage()
        super.onDestroyView()
    }

    // ── Image pipeline ────────────────────────────────────────────────────────

    private fun startImage(view: View) {
        val images = intArrayOf(R.id.ivImage1, R.id.ivImage2, R.id.ivImage3, R.id.ivImage4)
        val stats = intArrayOf(R.id.tvStatImage1, R.id.tvStatImage2, R.id.tvStatImage3, R.id.tvStatImage4)
        val chart = view.findViewById<LatencyChartView>(R.id.latencyChartImage)
        chart.chartTitle = "YUV->RGB Latency (C1..C4)"
        chart.reset()
        for (n in 0 until 4) {
            val params = connectionParams(n) ?: continue
            val status = view.findViewById<TextView>(stats[n])
            if (!isCpp(n)) {
                status.text = JAVA_NOT_IN_APP
                continue
            }
            val client = CppImageRtspClient(view.findViewById(images[n]))
            client.setStatusListener(StatusText(status))
            // Runs on the native thread; the chart takes samples from any thread.
            client.setBitmapListener(object : RtspImageView.RtspImageBitmapListener {
                override fun onRtspImageBitmapObtained(bitmap: Bitmap) {
                    val latency = client.yuvToRgbLatencyMs
                    if (latency >= 0) chart.addSample(LatencySample(4 + n, latency.toFloat()))
                }
            })
            client.configure(ImageRtspClientConfig(params))
            client.start()
            imageClients.add(client)
        }
        if (imageClients.isNotEmpty()) bnStartStopImage.text = "Stop"
    }

    private fun stopImage() {
        imageClients.forEach { it.stop() }
        imageClients.clear()
        bnStartStopImage.text = "Start"
    }

    // ── Surface pipeline ──────────────────────────────────────────────────────

    private fun startSurface(view: View) {
        val stats = intArrayOf(R.id.tvStatSurface1, R.id.tvStatSurface2, R.id.tvStatSurface3, R.id.tvStatSurface4)
        for (n in 0 until 4) {
            val params = connectionParams(n) ?: continue
            val pipeline = if (isCpp(n)) "C++" else "Java"
            val client = UnsupportedSurfaceRtspClient("Surface rendering is not available for the $pipeline pipeline")
            client.setStatusListener(StatusText(view.findViewById(stats[n])))
            client.configure(SurfaceRtspClientConfig(params))
            client.start()
        }
    }

    // ── Shared ────────────────────────────────────────────────────────────────

    /** Channel [n]'s URL with the credentials, blank ones as null; null when it has no URL. */
    private fun connectionParams(n: Int): RtspConnectionParams? {
        val url = listOf(params.etRtspRequest1, params.etRtspRequest2, params.etRtspRequest3, params.etRtspRequest4)[n]
            .text.toString().trim()
        if (url.isEmpty()) return null
        return RtspConnectionParams(Uri.parse(url),
            params.etRtspUsername.text.toString().ifBlank { null },
            params.etRtspPassword.text.toString().ifBlank { null })
    }

    private fun isCpp(n: Int): Boolean {
        val groups = listOf(params.tgPipeline1, params.tgPipeline2, params.tgPipeline3, params.tgPipeline4)
        val cpp = listOf(params.bnCpp1, params.bnCpp2, params.bnCpp3, params.bnCpp4)
        return groups[n].checkedButtonId == cpp[n].id
    }

    /** Writes a channel's state, frame size and failure into [view]. */
    private class StatusText(private val view: TextView) : RtspStatusListener {
        private var state = ""
        private var size = ""
        private var failure = ""

        private fun show(state: String = this.state, size: String = this.size, failure: String = this.failure) {
            this.state = state; this.size = size; this.failure = failure
            view.text = listOf(state, size, failure).filter { it.isNotEmpty() }.joinToString(", ")
        }

        override fun onRtspStatusConnecting() = show("Connecting...", "", "")
        override fun onRtspStatusConnected() = show("Connected")
        override fun onRtspStatusDisconnecting() = show("Disconnecting...")
        override fun onRtspStatusDisconnected() = show("Disconnected", "")
        override fun onRtspStatusFailed(message: String?) = show(failure = "Failed: $message")
        override fun onRtspFirstFrameRendered() = show("First frame")
        override fun onRtspFrameSizeChanged(width: Int, height: Int) = show(size = "${width}x$height")
    }
}
