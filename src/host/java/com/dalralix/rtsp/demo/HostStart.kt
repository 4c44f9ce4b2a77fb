package com.dalralix.rtsp.demo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File

/**
 * The start: Robolectric is the app's host. It sets up the device's part (a video/avc and
 * video/hevc decoder in MediaCodecList; the NAL file of -Dnal pushed into the app's external files
 * dir, as `adb push` would), launches the launcher activity named by -Dactivity the way the
 * launcher does, lets it run -Dseconds (3), then prints the visible texts and writes
 * target/<activity>.png. It drives no UI. Not part of the test run: `mvn test -Dtest=HostStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostStart {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        registerDeviceDecoder()
        System.getProperty("nal")?.takeIf { it.isNotBlank() }?.let {
            File(it).copyTo(File(app.getExternalFilesDir(null), "dump_20260430_173539_sample.bin.nal"), overwrite = true)
        }

        val name = System.getProperty("activity", "MainActivity")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val target = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
            .firstOrNull { it.substringAfterLast('.') == name }
            ?: error("$name is not a launcher activity of ${app.packageName}")
        val intent = Intent(launcher).setComponent(ComponentName(app.packageName, target))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(target) as Class<out Activity>, intent).setup().get()

        val until = System.currentTimeMillis() + 1000L * (System.getProperty("seconds") ?: "3").toLong()
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val root = activity.window.decorView
        println("== $name: visible texts ==")
        printTexts(root)
        val png = File("target/$name.png")
        Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            .compress(Bitmap.CompressFormat.PNG, 100, png.outputStream())
        println("== window written to ${png.absolutePath} ==")
        activity.finish()
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

/** The device's part: one decoder for video/avc and video/hevc in MediaCodecList. */
fun registerDeviceDecoder() {
    val caps = listOf(MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_VIDEO_HEVC).map {
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(false)
            .setMediaFormat(MediaFormat.createVideoFormat(it, 3840, 2160))
            .setColorFormats(intArrayOf(COLOR_FormatYUV420Flexible)).build()
    }
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.decoder")
        .setIsEncoder(false).setCapabilities(*caps.toTypedArray()).build())
}
