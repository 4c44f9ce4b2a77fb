/*
 * Runs up to four image channels and four surface channels from the shared RTSP parameters layout.
 * The image button starts or stops depending on whether imageClients is empty. Starting gives each
 * filled C++ row a client, a StatusText and a bitmap listener that feeds the latency chart, then
 * configures and starts it. Stopping, also done when the view is destroyed, stops every client and
 * forgets it. The surface button creates clients that only report, in their status lines, that
 * they cannot render.
 */
package com.dalralix.rtsp.demo.live

import android.graphics.Bitmap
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
import com.dalralix.rtsp.demo.live.client.SurfaceRtspClientConfig
import com.dalralix.rtsp.demo.live.client.UnsupportedSurfaceRtspClient
import com.dalralix.rtsp.widget.RtspImageView

/**
 * The Live screen: up to four RTSP URLs, shown as bitmaps through the C++ image pipeline with
 * their C1..C4 YUV->RGB latency in a chart, and the surface pipeline, which reports that it is not
 * available.
 */
class LiveFragment : Fragment() {

    /**
     * Status text for a channel that picks the Java pipeline; the Raw screen reuses it.
     */
    companion object {
        const val JAVA_NOT_IN_APP = "The Java pipeline is not part of this app"
    }

    private lateinit var params: LayoutRtspParamsBinding
    private lateinit var bnStartStopImage: Button
    /**
     * The clients of the last Start. Empty means stopped, and the image button checks this to
     * choose between start and stop.
     */
    private val imageClients = mutableListOf<ImageRtspClient>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_live, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        params = LayoutRtspParamsBinding.bind(view.findViewById(R.id.llRtspParams))
        bnStartStopImage = view.findViewById(R.id.bnStartStopImage)
        // The listener captures view, which startImage needs in order to find the chart, the image
        // views and the status lines.
        bnStartStopImage.setOnClickListener { if (imageClients.isEmpty()) startImage(view) else stopImage() }
        view.findViewById<Button>(R.id.bnStartStopSurface).setOnClickListener { startSurface(view) }
    }

    override fun onDestroyView() {
        // Stops the clients before the image views and the chart they write to are torn down.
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
            // Rows with no URL get no client and keep an untouched status line; a URL only in row
            // 3 yields exactly one client.
            val connection = params.connectionParams(n) ?: continue
            val status = view.findViewById<TextView>(stats[n])
            // A Java pick only writes the notice; no client is made, so the row never counts
            // toward imageClients.
            if (!params.isCpp(n)) {
                status.text = JAVA_NOT_IN_APP
                continue
            }
            val client = CppImageRtspClient(view.findViewById(images[n]))
            client.setStatusListener(StatusText(status))
            // Runs on the native thread; the chart takes samples from any thread.
            client.setBitmapListener(object : RtspImageView.RtspImageBitmapListener {
                override fun onRtspImageBitmapObtained(bitmap: Bitmap) {
                    // Read once per bitmap; a negative value, which is -1 before the first
                    // measurement, is dropped rather than charted.
                    val latency = client.yuvToRgbLatencyMs
                    // Channels 0..3 are charted as series 4..7, so URL 1 becomes series 4;
                    // LatencyChartViewTest shows that series outside 0..7 draw nothing.
                    if (latency >= 0) chart.addSample(LatencySample(4 + n, latency.toFloat()))
                }
            })
            // Configure must come before start; CppClientsTest shows that a start with no config
            // throws IllegalArgumentException.
            client.configure(ImageRtspClientConfig(connection))
            client.start()
            imageClients.add(client)
        }
        // If every row was empty or Java, the label stays Start and the next click tries again.
        if (imageClients.isNotEmpty()) bnStartStopImage.text = "Stop"
    }

    private fun stopImage() {
        imageClients.forEach { it.stop() }
        // Clearing lets the next click start anew; the status lines turn to Disconnected later, as
        // the clients report it.
        imageClients.clear()
        bnStartStopImage.text = "Start"
    }

    // ── Surface pipeline ──────────────────────────────────────────────────────

    private fun startSurface(view: View) {
        val stats = intArrayOf(R.id.tvStatSurface1, R.id.tvStatSurface2, R.id.tvStatSurface3, R.id.tvStatSurface4)
        for (n in 0 until 4) {
            val connection = params.connectionParams(n) ?: continue
            // The pipeline name only changes the failure text; both picks get an
            // UnsupportedSurfaceRtspClient.
            val pipeline = if (params.isCpp(n)) "C++" else "Java"
            val client = UnsupportedSurfaceRtspClient("Surface rendering is not available for the $pipeline pipeline")
            client.setStatusListener(StatusText(view.findViewById(stats[n])))
            client.configure(SurfaceRtspClientConfig(connection))
            // Start reports the failure into the row's status line, e.g. "Failed: Surface
            // rendering is not available for the C++ pipeline".
            client.start()
        }
    }
}
