package com.dalralix.rtsp.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Shows the decoded frames of an RTSP stream as bitmaps.
 */
class RtspImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ImageView(context, attrs) {

    /** Gets each decoded frame as a bitmap, on the thread that decoded it. */
    interface RtspImageBitmapListener {
        fun onRtspImageBitmapObtained(bitmap: Bitmap)
    }
}
