package com.dalralix.rtsp.demo.live.client

import android.net.Uri

/**
 * Where a client connects and as whom; null credentials mean none.
 */
data class RtspConnectionParams(val uri: Uri, val username: String?, val password: String?)

data class ImageRtspClientConfig(val connectionParams: RtspConnectionParams)

data class RawRtspClientConfig(val connectionParams: RtspConnectionParams)

data class SurfaceRtspClientConfig(val connectionParams: RtspConnectionParams)
