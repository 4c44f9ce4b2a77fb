/*
 * Runs ReplayActivity under Robolectric on a .nal file that the test writes to the activity's
 * external files dir, presses Start Replay and waits for a final status. nalFile builds the file
 * from magic, version byte, codec byte, three length-prefixed parameter sets and then the records.
 * The tests check the IDR counts of channels J1 and C1, load errors for a bad header, bad record
 * lengths, and a missing file followed by a retry.
 */
package com.dalralix.rtsp.demo.replay

import android.widget.Button
import android.widget.TextView
import com.dalralix.rtsp.demo.R
import com.dalralix.rtsp.demo.await
import com.dalralix.rtsp.demo.registerDeviceDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReplayActivityTest {

    @Before
    fun registerDecoder() = registerDeviceDecoder()

    @Test
    fun replaysOneJavaAndOneCppChannel() {
        // In the H.264 file only the two IDR_264 records count: 0x65 has NAL type 5, while P_264
        // is type 1 and HEVC_IDR_19 reads as type 6, so each channel reports 2 IDRs.
        val activity = replay(nalFile(H264, records = listOf(IDR_264, P_264, HEVC_IDR_19, IDR_264)))
        val status = activity.findViewById<TextView>(R.id.tvStatus).text.toString()
        assertEquals("Done. All 2 channels finished.", status)
        val stats = activity.findViewById<TextView>(R.id.tvStats).text.toString()
        assertTrue(stats, stats.contains("J1: 2 IDRs, avg="))
        assertTrue(stats, stats.contains("C1: 2 IDRs, avg="))
        assertEquals("Start Replay", activity.findViewById<Button>(R.id.btnStartReplay).text.toString())
    }

    @Test
    fun hevcIdrsAreTypes19And20() {
        // Of the four records, HEVC_IDR_19 and HEVC_IDR_20 are the two IDRs; the type-1 record and
        // IDR_264, read with the HEVC header, are not.
        val stats = replay(nalFile(HEVC, vps = byteArrayOf(0x40, 0x01),
            records = listOf(HEVC_IDR_19, byteArrayOf(0x02, 0x01), HEVC_IDR_20, IDR_264)))
            .findViewById<TextView>(R.id.tvStats).text.toString()
        assertTrue(stats, stats.contains("J1: 2 IDRs") && stats.contains("C1: 2 IDRs"))
    }

    @Test
    fun fileRules() {
        val badMagic = replay(nalFile(H264, magic = "NALX"))
        assertEquals("Load error: Invalid magic: NALX", status(badMagic))
        assertEquals("Start Replay", badMagic.findViewById<Button>(R.id.btnStartReplay).text.toString())
        assertEquals("Load error: Unsupported version: 2", status(replay(nalFile(H264, version = 2))))
        // A record of length 0, or past 10,000,000 bytes, ends the reading: the IDR after it is never fed.
        for (badLength in listOf(0, 10_000_001)) {
            // The good IDR record is followed by one whose length field holds badLength but whose
            // payload is only two bytes.
            val file = nalFile(H264, records = listOf(IDR_264)) + record(badLength, IDR_264)
            val stats = replay(file).findViewById<TextView>(R.id.tvStats).text.toString()
            assertTrue(stats, stats.contains("J1: 1 IDRs") && stats.contains("C1: 1 IDRs"))
        }
        val activity = replay(null)
        val missing = status(activity)
        // replay(null) deletes the file first, so the status starts with the not-found text and
        // ends with the file name.
        assertTrue(missing, missing.startsWith("File not found:\n") && missing.endsWith(NAL_FILENAME))
        // Nothing runs after either stop, so the label is back and one tap replays the file once it is there.
        val button = activity.findViewById<Button>(R.id.btnStartReplay)
        assertEquals("Start Replay", button.text.toString())
        File(activity.getExternalFilesDir(null), NAL_FILENAME).writeBytes(nalFile(H264, records = listOf(IDR_264)))
        button.performClick()
        await({ status(activity) }) { status(activity).startsWith("Done.") }
    }

    /** Starts the activity as the host does, puts [file] where it reads it, presses Start and waits for the end. */
    private fun replay(file: ByteArray?): ReplayActivity {
        val activity = Robolectric.buildActivity(ReplayActivity::class.java).setup().get()
        val nal = File(activity.getExternalFilesDir(null), NAL_FILENAME)
        // Null deletes any file at that path, which gives the not-found case.
        if (file == null) nal.delete() else nal.writeBytes(file)
        activity.findViewById<Button>(R.id.btnStartReplay).performClick()
        // Waits until the status begins with one of the FINAL prefixes, so success and both
        // failures all end the wait.
        await({ status(activity) }) { status(activity).let { s -> FINAL.any { s.startsWith(it) } } }
        return activity
    }

    private fun status(activity: ReplayActivity) = activity.findViewById<TextView>(R.id.tvStatus).text.toString()

    private fun nalFile(codec: Int, magic: String = "NALR", version: Int = 1, vps: ByteArray = ByteArray(0),
                        records: List<ByteArray> = emptyList()): ByteArray {
        val out = ByteArrayOutputStream()
        // OutputStream.write(Int) keeps only the low byte, so version and codec take one byte
        // each, and the magic takes its UTF-8 bytes.
        out.write(magic.toByteArray()); out.write(version); out.write(codec)
        for (nal in listOf(vps, byteArrayOf(0x67, 0x42), byteArrayOf(0x68, 0x01))) {
            // Each entry is a two-byte little-endian length, then the bytes: the empty default vps
            // gives 00 00, and the two-byte entries give 02 00.
            out.write(nal.size and 0xFF); out.write(nal.size shr 8); out.write(nal)
        }
        records.forEach { out.write(record(it.size, it)) }
        return out.toByteArray()
    }

    /** An i64 LE delta of 2 ms, an i32 LE length and the payload. */
    private fun record(length: Int, payload: ByteArray): ByteArray =
        (0 until 8).map { (2000L shr (8 * it)).toByte() }.toByteArray() +
            (0 until 4).map { (length shr (8 * it)).toByte() }.toByteArray() + payload

    private companion object {
        const val NAL_FILENAME = "dump_20260430_173539_sample.bin.nal"
        const val H264 = 0x34
        const val HEVC = 0x35
        /**
         * Prefixes of the statuses that replay waits for; any other status keeps it waiting.
         */
        val FINAL = listOf("Done.", "Load error", "File not found")
        val IDR_264 = byteArrayOf(0x65, 0x10)
        val P_264 = byteArrayOf(0x41, 0x10)
        val HEVC_IDR_19 = byteArrayOf(0x26, 0x01)
        val HEVC_IDR_20 = byteArrayOf(0x28, 0x01)
    }
}
