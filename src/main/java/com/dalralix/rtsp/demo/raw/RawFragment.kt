/*
 * Runs one raw NAL client for URL 1 and counts what it delivers. start reads row 1's URL and
 * pipeline pick and resets the counters. It then builds a listener that forwards connection events
 * to a StatusText and refreshes the button, and hands that listener and the shared stopped flag to
 * a C++ or an unsupported client. The button asks the current client whether it is started to
 * choose between stop and a new start.
 */
package com.dalralix.rtsp.demo.raw

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalralix.rtsp.RtspClient
import com.dalralix.rtsp.demo.databinding.FragmentRawBinding
import com.dalralix.rtsp.demo.live.LiveFragment
import com.dalralix.rtsp.demo.live.StatusText
import com.dalralix.rtsp.demo.live.client.CppRawRtspClient
import com.dalralix.rtsp.demo.live.client.RawRtspClient
import com.dalralix.rtsp.demo.live.client.RawRtspClientConfig
import com.dalralix.rtsp.demo.live.client.UnsupportedRawRtspClient
import com.dalralix.rtsp.demo.live.connectionParams
import com.dalralix.rtsp.demo.live.isCpp
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The Raw screen: receives the raw video NAL units of URL 1 and shows how many arrived and their
 * bytes.
 */
class RawFragment : Fragment() {

    private lateinit var binding: FragmentRawBinding
    /**
     * Passed to every client this fragment creates; it starts true, and notifyRawClientFailure
     * sets it true on failure.
     */
    private val stopped = AtomicBoolean(true)
    private var client: RawRtspClient? = null
    /**
     * Atomic because the native thread adds to these counters while start on the main thread
     * resets them.
     */
    private val nalUnits = AtomicLong()
    private val nalBytes = AtomicLong()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentRawBinding.inflate(inflater, container, false)
        // No client yet, or one that is not started, means a new start.
        binding.bnStartStop.setOnClickListener { if (client?.isStarted() == true) client?.stop() else start() }
        return binding.root
    }

    override fun onDestroyView() {
        client?.stop()
        super.onDestroyView()
    }

    private fun start() {
        val params = binding.llRtspParams
        // No URL in row 1 makes the click do nothing.
        val connection = params.connectionParams(0) ?: return
        nalUnits.set(0)
        nalBytes.set(0)
        binding.tvStatisticsVideo.text = ""
        val status = StatusText(binding.tvStatusSurface)
        // Connection events arrive on the main thread; NAL units on the native thread.
        val listener = object : RtspClient.RtspClientListener {
            override fun onRtspConnecting() {
                status.onRtspStatusConnecting()
                showButton()
            }
            override fun onRtspConnected(sdpInfo: RtspClient.SdpInfo) = status.onRtspStatusConnected()
            override fun onRtspFailed(message: String?) {
                status.onRtspStatusFailed(message)
                showButton()
            }
            override fun onRtspDisconnecting() = status.onRtspStatusDisconnecting()
            override fun onRtspDisconnected() {
                status.onRtspStatusDisconnected()
                showButton()
            }
            override fun onRtspVideoNalUnitReceived(data: ByteArray, offset: Int, length: Int, timestamp: Long) {
                val count = nalUnits.incrementAndGet()
                val bytes = nalBytes.addAndGet(length.toLong())
                // The counts are read here, then posted so the TextView is set only on the main
                // thread; each NAL unit posts one update.
                binding.root.post { binding.tvStatisticsVideo.text = "Video: $count NAL units, $bytes bytes" }
            }
        }
        // A Java pick gets a client handed JAVA_NOT_IN_APP as its message instead of a C++
        // session.
        val raw = if (params.isCpp(0)) CppRawRtspClient(stopped, listener)
                  else UnsupportedRawRtspClient(stopped, listener, LiveFragment.JAVA_NOT_IN_APP)
        // Stored before start so that showButton, reached from callbacks during start, already
        // sees this client.
        client = raw
        raw.configure(RawRtspClientConfig(connection))
        raw.start()
        showButton()
    }

    private fun showButton() {
        // Asked of the client each time, so the label follows connect, failure and disconnect
        // callbacks.
        binding.bnStartStop.text = if (client?.isStarted() == true) "Stop" else "Start"
    }
}
