// Stand-in for com.limelight.binding.video.MediaCodecHelper (not served by the registry): the two
// members ReplayActivity calls.
package com.limelight.binding.video

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaFormat

object MediaCodecHelper {

    /**
     * Nothing to probe here: the low-latency options are read from each codec's own capabilities
     * in [setDecoderLowLatencyOptions].
     */
    @JvmStatic
    fun initialize(context: Context, glRenderer: String) {
    }

    /**
     * Sets the low-latency options of [format] that [codecInfo] supports for the format's mime
     * type. Returns whether any was set.
     */
    @JvmStatic
    fun setDecoderLowLatencyOptions(format: MediaFormat, codecInfo: MediaCodecInfo, tryNumber: Int): Boolean {
        val caps = codecInfo.getCapabilitiesForType(format.getString(MediaFormat.KEY_MIME))
        if (!caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_LowLatency)) return false
        format.setInteger(MediaFormat.KEY_LOW_LATENCY, 1)
        return true
    }
}
