/*
 * One latency reading in milliseconds for one chart channel.
 */
package com.dalralix.rtsp.demo.live

data class LatencySample(val channelIndex: Int, val latencyMs: Float)
