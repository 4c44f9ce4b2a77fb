/*
 * Replays a recorded file of H.264/H.265 NAL units into several hardware decoder channels at once
 * and charts the decode latency of IDR frames for each channel. The start button launches a
 * coordinator thread that parses the file once into a header (VPS/SPS/PPS) plus timed records. It
 * then starts one thread per MediaCodec channel in slots from 0 and one per native channel in
 * slots from 4, and waits on a CountDownLatch until every worker has counted down. Each worker
 * feeds the config NALs first, then the frames paced by their recorded deltas, checking the shared
 * stopped flag before each frame. Latency samples from the Java drain thread or from the native
 * callback go through recordLatency, which updates the shared per-channel arrays under a lock and
 * posts the chart and text updates to the UI thread.
 */
package com.dalralix.rtsp.demo.replay

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Bundle
import android.util.Log
import android.view.Surface
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.dalralix.rtsp.demo.R
import com.dalralix.rtsp.demo.live.LatencyChartView
import com.dalralix.rtsp.demo.live.LatencySample
import com.limelight.binding.video.MediaCodecHelper
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerArray

/**
 * Multi-decoder replay using real captured H.264/H.265 NAL units.
 * Can spawn multiple Java (MediaCodec) and C++ (NDK) decoder channels
 * simultaneously to compare decoder performance under identical stress.
 */
class ReplayActivity : Activity() {

    companion object {
        private const val TAG = "ReplayActivity"
        // Hardcoded NAL file — push it with adb into the app's external files dir
        private const val NAL_FILENAME = "dump_20260430_173539_sample.bin.nal"
        /**
         * Annex B four-byte start code, prepended to every NAL only on the MediaCodec path; the
         * native path receives the bare payload.
         */
        private val START_CODE = byteArrayOf(0x00, 0x00, 0x00, 0x01)
    }

    private lateinit var btnStart: Button
    private lateinit var spinnerJava: Spinner
    private lateinit var spinnerCpp: Spinner
    private lateinit var tvStats: TextView
    private lateinit var tvStatus: TextView
    private lateinit var chartView: LatencyChartView

    /**
     * Shared stop flag, read by the coordinator, the feed loops, the drain threads and
     * feedNalToCodec. startReplay clears it and stopReplay sets it, so a stop takes effect at the
     * next check rather than immediately.
     */
    private val stopped = AtomicBoolean(false)

    // Per-channel latency tracking (8 channels max: 4 Java + 4 C++)
    private val channelFrames = AtomicIntegerArray(LatencyChartView.MAX_CHANNELS)
    /**
     * Counts latency samples (IDR outputs matched to their input), not fed frames.
     */
    private val channelIdrs = AtomicIntegerArray(LatencyChartView.MAX_CHANNELS)
    /**
     * These plain long arrays are written only inside recordLatency while holding the lock on
     * channelLatencySum.
     */
    private val channelLatencySum = LongArray(LatencyChartView.MAX_CHANNELS)
    /**
     * Starts at the Long.MAX_VALUE sentinel so the first sample always replaces it;
     * updateStatsText shows 0 while the sentinel is still in place.
     */
    private val channelLatencyMin = LongArray(LatencyChartView.MAX_CHANNELS) { Long.MAX_VALUE }
    private val channelLatencyMax = LongArray(LatencyChartView.MAX_CHANNELS)

    // NAL parsing data
    private data class NalHeader(
        val codec: Int,
        val vps: ByteArray?,
        val sps: ByteArray,
        val pps: ByteArray
    )

    /**
     * deltaUs is the gap in microseconds since the previous record; workers use it both to sleep
     * before feeding and to advance the presentation timestamp.
     */
    private data class NalRecord(
        val deltaUs: Long,
        val payload: ByteArray
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replay)

        btnStart = findViewById(R.id.btnStartReplay)
        spinnerJava = findViewById(R.id.spinnerJavaCount)
        spinnerCpp = findViewById(R.id.spinnerCppCount)
        tvStatus = findViewById(R.id.tvStatus)
        tvStats = findViewById(R.id.tvStats)
        chartView = findViewById(R.id.latencyChart)
        chartView.chartTitle = "Replay Latency (Java vs C++)"

        // Initialized here, before any worker thread calls setDecoderLowLatencyOptions.
        MediaCodecHelper.initialize(this, "")

        // Setup spinners with 0-4 options
        val counts = (0..4).toList()
        spinnerJava.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, counts)
        spinnerCpp.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, counts)
        // Index 1 in the 0..4 list selects the value 1.
        spinnerJava.setSelection(1) // default 1
        spinnerCpp.setSelection(1)  // default 1

        // Same location that runMultiReplay later checks, so the displayed push target matches
        // what the replay opens.
        val expectedPath = File(getExternalFilesDir(null), NAL_FILENAME).absolutePath
        tvStatus.text = "Ready.\nPush: adb push <file.nal> $expectedPath"

        btnStart.setOnClickListener {
            // The button label doubles as the running state: a label starting with "Stop" means a
            // replay is in progress, and every end path resets it to "Start Replay".
            if (btnStart.text.toString().startsWith("Stop")) {
                stopReplay()
            } else {
                startReplay()
            }
        }
    }

    /**
     * Only raises the stop flag so worker loops exit at their next check; running threads are not
     * joined here.
     */
    override fun onDestroy() {
        stopReplay()
        super.onDestroy()
    }

    /**
     * Stats and chart are cleared before the counts are validated, so a rejected start with 0 + 0
     * still clears the previous results.
     */
    private fun startReplay() {
        stopped.set(false)
        resetStats()
        chartView.reset()

        // The cast holds because both adapters are built from a List<Int>.
        val javaCount = spinnerJava.selectedItem as Int
        val cppCount = spinnerCpp.selectedItem as Int

        if (javaCount == 0 && cppCount == 0) {
            Toast.makeText(this, "Select at least 1 decoder", Toast.LENGTH_SHORT).show()
            return
        }

        btnStart.text = "Stop"
        tvStatus.text = "Starting $javaCount Java + $cppCount C++ decoders..."

        // Parsing, thread start-up and latch.await run off the UI thread; results come back only
        // through runOnUiThread.
        Thread({ runMultiReplay(javaCount, cppCount) }, "MultiReplay").start()
    }

    /**
     * Flips the flag and label only; the "Done" message in runMultiReplay is suppressed once this
     * has run.
     */
    private fun stopReplay() {
        stopped.set(true)
        btnStart.text = "Start Replay"
    }

    private fun resetStats() {
        for (i in 0 until LatencyChartView.MAX_CHANNELS) {
            channelFrames.set(i, 0)
            channelIdrs.set(i, 0)
            channelLatencySum[i] = 0
            channelLatencyMin[i] = Long.MAX_VALUE
            channelLatencyMax[i] = 0
        }
    }

    private fun runMultiReplay(javaCount: Int, cppCount: Int) {
        try {
            val nalFile = File(getExternalFilesDir(null), NAL_FILENAME)
            if (!nalFile.exists()) {
                runOnUiThread {
                    tvStatus.text = "File not found:\n${nalFile.absolutePath}"
                    btnStart.text = "Start Replay"
                }
                return
            }

            // Load NAL data once, share across all decoders
            val records = loadNalFile(nalFile) ?: return
            // loadNalFile seeds its list with the header, so element 0 is the NalHeader and every
            // later element is a NalRecord.
            val header = records.first() as NalHeader
            val frames = records.drop(1)
            Log.i(TAG, "Loaded ${records.size} NAL records")

            // A codec byte of 0x35 selects HEVC; any other value falls back to AVC.
            val mimeType = if (header.codec == 0x35) MediaFormat.MIMETYPE_VIDEO_HEVC
                           else MediaFormat.MIMETYPE_VIDEO_AVC
            // Sized to the total worker count; every worker counts down in its finally block, so
            // await returns even when a worker throws or fails to start.
            val latch = CountDownLatch(javaCount + cppCount)

            runOnUiThread {
                tvStatus.text = "Running ${javaCount + cppCount} channels..."
            }

            // Start Java decoder channels (channels 0-3)
            for (i in 0 until javaCount) {
                // Java channels take slots 0..javaCount-1, indexing the shared stats arrays and
                // chart labels.
                Thread({
                    runJavaWorker(i, mimeType, header.codec, header, frames, latch)
                }, "JavaWorker-$i").start()
            }

            // Start C++ decoder channels (channels 4-7)
            for (i in 0 until cppCount) {
                // Native channels are offset by 4, so with at most 4 per spinner Java stays in
                // slots 0-3 and C++ in 4-7; for example 2 Java + 3 C++ use slots 0, 1, 4, 5, 6.
                val channelIdx = 4 + i
                Thread({
                    runCppWorker(channelIdx, mimeType, header, frames, latch)
                }, "CppWorker-$i").start()
            }

            // Wait for all to finish
            latch.await()

            // After a user stop the label was already reset by stopReplay, so no completion
            // message is shown.
            if (!stopped.get()) {
                runOnUiThread {
                    tvStatus.text = "Done. All ${javaCount + cppCount} channels finished."
                    btnStart.text = "Start Replay"
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Multi replay error", e)
            runOnUiThread {
                tvStatus.text = "Error: ${e.message}"
                btnStart.text = "Start Replay"
            }
        }
    }

    /**
     * Reads the header, then records until readRecord returns null; the result mixes one NalHeader
     * with NalRecords. Any exception reports on the UI thread and returns null, which makes
     * runMultiReplay return before any worker starts.
     */
    private fun loadNalFile(file: File): List<Any>? {
        try {
            val dis = DataInputStream(FileInputStream(file))
            val header = readHeader(dis)
            val records = mutableListOf<Any>(header)
            while (true) {
                val record = readRecord(dis) ?: break
                records.add(record)
            }
            dis.close()
            return records
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load NAL file", e)
            runOnUiThread {
                tvStatus.text = "Load error: ${e.message}"
                btnStart.text = "Start Replay"
            }
            return null
        }
    }

    // ── Java Worker ──────────────────────────────────────────────────────────

    private fun runJavaWorker(channelIdx: Int, mimeType: String, nalCodec: Int, nalHeader: NalHeader,
                               frames: List<Any>, latch: CountDownLatch) {
        try {
            // The decoder is always configured for 3840x2160, whatever the stream's actual size.
            val width = 3840
            val height = 2160
            val format = MediaFormat.createVideoFormat(mimeType, width, height)

            // Output goes to an offscreen SurfaceTexture, so frames are decoded but never
            // displayed.
            val surfaceTexture = SurfaceTexture(false)
            surfaceTexture.setDefaultBufferSize(width, height)
            val dummySurface = Surface(surfaceTexture)

            val codec = MediaCodec.createDecoderByType(mimeType)
            // Low-latency keys are added to the format before configure, which is where MediaCodec
            // reads them.
            MediaCodecHelper.setDecoderLowLatencyOptions(format, codec.codecInfo, 1)
            codec.configure(format, dummySurface, null, 0)
            codec.start()
            Log.i(TAG, "Java[$channelIdx] started: ${codec.name}")

            // Track IDR frame submission times for latency measurement
            val idrQueueTimeNs = HashMap<Long, Long>() // pts -> timeNs
            // Raised after the EOS attempt so the drain thread's idle branch only fires once no
            // more input is coming.
            val feedingDone = AtomicBoolean(false)

            // Drain thread
            val drainThread = Thread({
                val bufferInfo = MediaCodec.BufferInfo()
                var eos = false
                while (!eos && !stopped.get()) {
                    val index = codec.dequeueOutputBuffer(bufferInfo, 1000)
                    if (index >= 0) {
                        // Locks the same map that feedNalToCodec writes, so an entry is either
                        // fully present or absent when looked up.
                        synchronized(idrQueueTimeNs) {
                            val queueTime = idrQueueTimeNs.remove(bufferInfo.presentationTimeUs)
                            // Latency is wall-clock time from just before queueInputBuffer to the
                            // output dequeue carrying the same pts. Only IDR pts are in the map,
                            // so other outputs produce no sample.
                            if (queueTime != null && queueTime > 0) {
                                val latencyMs = (System.nanoTime() - queueTime) / 1_000_000
                                recordLatency(channelIdx, latencyMs)
                            }
                        }
                        if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            eos = true
                        }
                        // render = false discards the decoded frame after timing.
                        codec.releaseOutputBuffer(index, false)
                    } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && feedingDone.get() && idrQueueTimeNs.isEmpty()) {
                        // All frames processed, wait a bit more then exit
                        // Try a few more times to catch late outputs
                        for (retry in 0 until 100) {
                            // Up to 100 extra polls of 10 ms each, about one more second, to catch
                            // late outputs before giving up.
                            val retryIdx = codec.dequeueOutputBuffer(bufferInfo, 10000)
                            if (retryIdx >= 0) {
                                synchronized(idrQueueTimeNs) {
                                    val queueTime = idrQueueTimeNs.remove(bufferInfo.presentationTimeUs)
                                    if (queueTime != null) {
                                        recordLatency(channelIdx, (System.nanoTime() - queueTime) / 1_000_000)
                                    }
                                }
                                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) eos = true
                                codec.releaseOutputBuffer(retryIdx, false)
                                if (eos) break
                            }
                        }
                        // With no EOS seen after the retries, the drain loop ends.
                        if (!eos) break
                    }
                }
            }, "JavaDrain-$channelIdx")
            // Started before feeding so output buffers are released while input is queued;
            // otherwise the decoder could stall with no free buffers.
            drainThread.start()

            // Feed codec config
            if (nalHeader.vps != null) {
                // Config NALs go in at pts 0; their NAL types are not IDR types, so isIdr records
                // no time for them.
                feedNalToCodec(codec, nalHeader.vps, 0L, nalCodec, idrQueueTimeNs)
            }
            feedNalToCodec(codec, nalHeader.sps, 0L, nalCodec, idrQueueTimeNs)
            feedNalToCodec(codec, nalHeader.pps, 0L, nalCodec, idrQueueTimeNs)

            // Feed frames
            var pts = 0L
            for (item in frames) {
                if (stopped.get()) break
                val record = item as NalRecord
                if (record.deltaUs > 0) {
                    // Splits microseconds into whole milliseconds plus leftover nanoseconds, e.g.
                    // deltaUs 16667 sleeps (16 ms, 667000 ns), pacing the feed like the recording.
                    Thread.sleep(record.deltaUs / 1000, (record.deltaUs % 1000 * 1000).toInt())
                }
                // Integer conversion, e.g. 16667 µs * 9 / 100 = 1500 ticks; the drain matches pts
                // only by equality, so the unit only has to be consistent.
                pts += record.deltaUs * 9 / 100  // microseconds -> 90 kHz ticks

                feedNalToCodec(codec, record.payload, pts, nalCodec, idrQueueTimeNs)
                // Counts frames handed to feedNalToCodec, including any that it dropped after
                // running out of retries.
                channelFrames.incrementAndGet(channelIdx)
            }

            // Signal end of stream
            if (!stopped.get()) {
                // EOS is an empty buffer with the last pts. If no input buffer frees up within 10
                // ms, no EOS is sent and the drain relies on its idle timeout instead.
                val eosIdx = codec.dequeueInputBuffer(10_000)
                if (eosIdx >= 0) {
                    codec.queueInputBuffer(eosIdx, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                }
            }

            feedingDone.set(true)
            // Waits at most 3 s for the drain thread, then stops and releases the codec
            // regardless.
            drainThread.join(3000)

            codec.stop()
            codec.release()
            dummySurface.release()
            surfaceTexture.release()
            Log.i(TAG, "Java[$channelIdx] done")
        } catch (e: Exception) {
            Log.e(TAG, "Java[$channelIdx] error", e)
        } finally {
            latch.countDown()
        }
    }

    /**
     * Tries up to 200 dequeues of 10 ms each (about 2 s) and then drops the NAL silently; it also
     * drops it if getInputBuffer returns null, and it stops trying as soon as the stop flag is
     * set.
     */
    private fun feedNalToCodec(codec: MediaCodec, nal: ByteArray, pts: Long, nalCodec: Int,
                               idrQueueTimeNs: HashMap<Long, Long>) {
        val totalSize = START_CODE.size + nal.size
        var retries = 0
        while (retries < 200 && !stopped.get()) {
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                val buffer = codec.getInputBuffer(index) ?: return
                buffer.clear()
                // totalSize equals the start code plus the NAL, matching exactly the bytes put
                // into the buffer.
                buffer.put(START_CODE)
                buffer.put(nal)

                // Record queue time for IDR frames
                if (isIdr(nal, nalCodec)) {
                    synchronized(idrQueueTimeNs) {
                        idrQueueTimeNs[pts] = System.nanoTime()
                    }
                }

                codec.queueInputBuffer(index, 0, totalSize, pts, 0)
                return
            }
            retries++
        }
    }

    // ── C++ Worker ───────────────────────────────────────────────────────────

    private fun runCppWorker(channelIdx: Int, mimeType: String, nalHeader: NalHeader,
                              frames: List<Any>, latch: CountDownLatch) {
        try {
            val width = 3840
            val height = 2160
            // Same offscreen-surface setup as the Java worker, but decoding is driven through a
            // native handle.
            val jni = ReplayDecoderJni

            val surfaceTexture = SurfaceTexture(false)
            surfaceTexture.setDefaultBufferSize(width, height)
            val dummySurface = Surface(surfaceTexture)

            val handle = jni.nativeCreate(mimeType, width, height, dummySurface)
            // The callback may arrive off the UI thread; recordLatency locks its own updates and
            // posts the UI work to the UI thread.
            jni.nativeSetLatencyCallback(handle, object : ReplayDecoderJni.LatencyCallback {
                override fun onLatency(latMs: Int) {
                    recordLatency(channelIdx, latMs.toLong())
                }
            })

            // Returning here still counts down the latch through the finally block.
            if (!jni.nativeStart(handle)) {
                Log.e(TAG, "C++[$channelIdx] start failed")
                return
            }
            val decoderName = jni.nativeGetDecoderName(handle)
            Log.i(TAG, "C++[$channelIdx] started: $decoderName")

            // Feed codec config
            if (nalHeader.vps != null) {
                // Native feeds pass the raw NAL bytes and explicit length, without the START_CODE
                // prefix.
                jni.nativeFeedNal(handle, nalHeader.vps, nalHeader.vps.size, 0L)
            }
            jni.nativeFeedNal(handle, nalHeader.sps, nalHeader.sps.size, 0L)
            jni.nativeFeedNal(handle, nalHeader.pps, nalHeader.pps.size, 0L)

            // Feed frames
            var pts = 0L
            for (item in frames) {
                if (stopped.get()) break
                val record = item as NalRecord
                if (record.deltaUs > 0) {
                    // Same millisecond/nanosecond split and pts conversion as the Java worker, so
                    // both channel types see identical pacing.
                    val sleepMs = record.deltaUs / 1000
                    val sleepNs = (record.deltaUs % 1000) * 1000
                    Thread.sleep(sleepMs, sleepNs.toInt())
                }
                pts += record.deltaUs * 9 / 100  // microseconds -> 90 kHz ticks

                jni.nativeFeedNal(handle, record.payload, record.payload.size, pts)
                channelFrames.incrementAndGet(channelIdx)
            }

            // Drain
            Thread.sleep(500)
            // These native stats are only logged; the on-screen figures come from the latency
            // callback.
            val stats = jni.getStats(handle)
            Log.i(TAG, "C++[$channelIdx] done: ${stats.idrCount} IDRs, avg=${stats.avgMs}ms")

            jni.nativeStop(handle)
            jni.nativeDestroy(handle)
            dummySurface.release()
            surfaceTexture.release()
        } catch (e: Exception) {
            Log.e(TAG, "C++[$channelIdx] error", e)
        } finally {
            latch.countDown()
        }
    }

    // ── Shared ───────────────────────────────────────────────────────────────

    private fun recordLatency(channelIdx: Int, latencyMs: Long) {
        // One lock guards all three long arrays; channelIdrs is atomic but incremented inside the
        // lock so count and sum stay consistent for each sample.
        synchronized(channelLatencySum) {
            channelIdrs.incrementAndGet(channelIdx)
            channelLatencySum[channelIdx] += latencyMs
            if (latencyMs < channelLatencyMin[channelIdx]) channelLatencyMin[channelIdx] = latencyMs
            if (latencyMs > channelLatencyMax[channelIdx]) channelLatencyMax[channelIdx] = latencyMs
        }
        // Each sample posts its own UI update, adding a chart point and rebuilding the whole stats
        // text.
        runOnUiThread {
            chartView.addSample(LatencySample(channelIdx, latencyMs.toFloat()))
            updateStatsText()
        }
    }

    private fun updateStatsText() {
        // Builds one line per slot that has samples and skips idle slots.
        val sb = StringBuilder()
        for (i in 0 until LatencyChartView.MAX_CHANNELS) {
            val idrs = channelIdrs.get(i)
            if (idrs == 0) continue
            val label = LatencyChartView.CHANNEL_LABELS[i]
            // Integer-division average, e.g. a sum of 95 ms over 4 IDRs shows avg=23ms.
            val avg = if (idrs > 0) channelLatencySum[i] / idrs else 0
            val min = if (channelLatencyMin[i] == Long.MAX_VALUE) 0 else channelLatencyMin[i]
            val max = channelLatencyMax[i]
            sb.append("$label: $idrs IDRs, avg=${avg}ms, min=${min}ms, max=${max}ms\n")
        }
        tvStats.text = sb.toString().trimEnd()
    }

    // ── File I/O ─────────────────────────────────────────────────────────────

    private fun readHeader(dis: DataInputStream): NalHeader {
        // Layout: 4-byte ASCII magic "NALR", a version byte that must be 1, a codec byte, then
        // VPS, SPS and PPS, each with a little-endian u16 length prefix.
        val magic = ByteArray(4)
        dis.readFully(magic)
        val magicStr = String(magic)
        if (magicStr != "NALR") throw IllegalArgumentException("Invalid magic: $magicStr")

        val version = dis.readUnsignedByte()
        if (version != 1) throw IllegalArgumentException("Unsupported version: $version")

        val codec = dis.readUnsignedByte()
        val vpsLen = readU16LE(dis)
        var vps: ByteArray? = null
        // A VPS length of 0 leaves vps null, and both workers then skip feeding it.
        if (vpsLen > 0) {
            vps = ByteArray(vpsLen)
            dis.readFully(vps)
        }
        val spsLen = readU16LE(dis)
        val sps = ByteArray(spsLen)
        dis.readFully(sps)
        val ppsLen = readU16LE(dis)
        val pps = ByteArray(ppsLen)
        dis.readFully(pps)

        return NalHeader(codec, vps, sps, pps)
    }

    private fun readRecord(dis: DataInputStream): NalRecord? {
        return try {
            // Each record is a little-endian i64 delta in microseconds, an i32 length, then that
            // many payload bytes.
            val deltaUs = readI64LE(dis)
            val length = readI32LE(dis)
            // A non-positive or oversized length ends the stream quietly as if it were end of
            // file; no error is raised.
            if (length <= 0 || length > 10_000_000) return null
            val payload = ByteArray(length)
            dis.readFully(payload)
            NalRecord(deltaUs, payload)
        } catch (e: EOFException) {
            null
        }
    }

    private fun readU16LE(dis: DataInputStream): Int {
        val lo = dis.readUnsignedByte()
        val hi = dis.readUnsignedByte()
        // Low byte first, e.g. bytes 0x34, 0x12 give 0x1234.
        return (hi shl 8) or lo
    }

    private fun readI32LE(dis: DataInputStream): Int {
        val b0 = dis.readUnsignedByte()
        val b1 = dis.readUnsignedByte()
        val b2 = dis.readUnsignedByte()
        val b3 = dis.readUnsignedByte()
        // b3 shifted by 24 can set the sign bit, so a length of 2^31 or more reads as negative and
        // readRecord rejects it.
        return b0 or (b1 shl 8) or (b2 shl 16) or (b3 shl 24)
    }

    private fun readI64LE(dis: DataInputStream): Long {
        var result = 0L
        for (i in 0 until 8) {
            // Byte i lands at bit 8*i; the last byte fills the sign bit of the Long.
            result = result or (dis.readUnsignedByte().toLong() shl (i * 8))
        }
        return result
    }

    /**
     * Codec 0x34 uses the H.264 rule: the low 5 bits equal 5, e.g. 0x65 & 0x1F = 5. Any other
     * codec uses the HEVC rule: bits 1-6 give the type, and 19 or 20 mean IDR, e.g. (0x26 >> 1) &
     * 0x3F = 19.
     */
    private fun isIdr(nal: ByteArray, codec: Int): Boolean {
        if (nal.isEmpty()) return false
        return if (codec == 0x34) {
            (nal[0].toInt() and 0x1F) == 5
        } else {
            val nalType = (nal[0].toInt() shr 1) and 0x3F
            nalType == 19 || nalType == 20
        }
    }
}
