package com.dalralix.rtsp.demo.live

import android.net.Uri
import com.dalralix.rtsp.demo.databinding.LayoutRtspParamsBinding
import com.dalralix.rtsp.demo.live.client.RtspConnectionParams

/** Channel [n]'s (0..3) URL with the credentials, blank ones as null; null when it has no URL. */
internal fun LayoutRtspParamsBinding.connectionParams(n: Int): RtspConnectionParams? {
    val url = listOf(etRtspRequest1, etRtspRequest2, etRtspRequest3, etRtspRequest4)[n].text.toString().trim()
    if (url.isEmpty()) return null
    return RtspConnectionParams(Uri.parse(url),
        etRtspUsername.text.toString().ifBlank { null },
        etRtspPassword.text.toString().ifBlank { null })
}

/** Whether channel [n] (0..3) has C++ picked in its Java/C++ toggle. */
internal fun LayoutRtspParamsBinding.isCpp(n: Int): Boolean =
    listOf(tgPipeline1, tgPipeline2, tgPipeline3, tgPipeline4)[n].checkedButtonId ==
        listOf(bnCpp1, bnCpp2, bnCpp3, bnCpp4)[n].id
