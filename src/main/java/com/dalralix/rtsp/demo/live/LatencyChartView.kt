/*
 * Draws a rolling line chart of latency averages for up to eight channels. addSample adds each
 * sample to a per-channel running sum. Once windowSecs has elapsed, it writes one mean per channel
 * into a ring buffer that holds the last maxPoints windows, then requests a redraw. onDraw copies
 * the ring under the same lock, scales the y axis to the largest stored value and draws one
 * polyline per channel, leaving a gap wherever a window had no samples. All shared state is
 * guarded by the view's own monitor.
 */
package com.dalralix.rtsp.demo.live

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import kotlin.math.ceil

/**
 * Custom View – simple rolling line chart.
 *
 * Each call to [addSample] contributes to an averaging bucket.
 * After [windowSecs] seconds the bucket is flushed to the chart history
 * (keeps last [maxPoints] points).  One mean value per channel per window.
 */
class LatencyChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    companion object {
        const val MAX_CHANNELS = 8
        /**
         * Channel index selects the label and the colour, so J1 to J4 fill indices 0 to 3 and C1
         * to C4 fill indices 4 to 7.
         */
        val CHANNEL_LABELS = arrayOf("J1","J2","J3","J4","C1","C2","C3","C4")
    }

    /** Length of one averaging window in seconds. */
    var windowSecs: Int = 5

    /** How many averaging-window points to keep in history. Setting it clears the history. */
    var maxPoints: Int = 30
        set(value) {
            // The lock is held across both the reallocation and reset, so addSample and onDraw
            // never see new rows paired with the old head and bufSize; reset re-enters the same
            // monitor.
            synchronized(this) { field = value; for (i in 0 until MAX_CHANNELS) data[i] = FloatArray(value); reset() }
        }

    /** Short label shown in the chart title. */
    var chartTitle: String = "Decoder Latency"

    private val channelColors = intArrayOf(
        Color.rgb(255, 90,  90),  // J1
        Color.rgb(255, 160, 60),  // J2
        Color.rgb(255, 220, 50),  // J3
        Color.rgb(255, 130, 180), // J4
        Color.rgb(90,  160, 255), // C1
        Color.rgb(90,  210, 90),  // C2
        Color.rgb(80,  220, 220), // C3
        Color.rgb(180, 120, 255)  // C4
    )

    // Circular buffer: averaged values, dim0=[8][maxPoints]
    private val data: Array<FloatArray>
    /**
     * head indexes the oldest stored point and bufSize counts the filled slots, up to maxPoints;
     * the newest point sits at (head + bufSize - 1) % maxPoints.
     */
    private var head = 0; private var bufSize = 0

    // Accumulation buckets
    private val accumSum   = FloatArray(MAX_CHANNELS)
    private val accumCount = IntArray(MAX_CHANNELS)
    /**
     * -1 means no window is open, so the first sample after reset starts the clock.
     */
    private var windowStart = -1L

    private val linePaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(160,160,160) }
    private val axisPaint  = Paint().apply { color = Color.rgb(70,70,70); strokeWidth = 1f }
    private val gridPaint  = Paint().apply { color = Color.rgb(50,50,50);  strokeWidth = 1f }

    init {
        // NaN marks a slot with no value; drawing skips it. Rows are sized from maxPoints, and
        // setting maxPoints sizes them again.
        data = Array(MAX_CHANNELS) { FloatArray(maxPoints) { Float.NaN } }
    }

    // ── Public ────────────────────────────────────────────────────────────────

    @Synchronized
    fun addSample(sample: LatencySample) {
        val c = sample.channelIndex
        // Samples for an index outside 0 to 7 are dropped without any effect.
        if (c < 0 || c >= MAX_CHANNELS) return

        val now = System.currentTimeMillis()
        if (windowStart < 0) windowStart = now

        accumSum[c]   += sample.latencyMs
        accumCount[c] ++

        val elapsed = now - windowStart
        // A window closes only when a sample arrives, and that sample is counted in it: with
        // windowSecs 5, a sample at 5200 ms after the window opened closes it, and with no samples
        // nothing is flushed.
        if (elapsed >= windowSecs.toLong() * 1000L) {
            // Flush bucket → history
            val slot = (head + bufSize) % maxPoints
            for (i in 0 until MAX_CHANNELS)
                // A channel with no samples in this window gets NaN, which shows as a gap in its
                // line.
                data[i][slot] = if (accumCount[i] > 0) accumSum[i] / accumCount[i] else Float.NaN

            if (bufSize < maxPoints) bufSize++
            else head = (head + 1) % maxPoints

            accumSum.fill(0f); accumCount.fill(0)
            // The next window starts at this sample's time rather than at a fixed multiple of
            // windowSecs.
            windowStart = now
            // postInvalidate is used because samples may arrive off the UI thread.
            postInvalidate()
        }
    }

    @Synchronized
    fun reset() {
        for (i in 0 until MAX_CHANNELS) data[i].fill(Float.NaN)
        head = 0; bufSize = 0
        accumSum.fill(0f); accumCount.fill(0)
        windowStart = -1L
        postInvalidate()
    }

    // ── Drawing ───────────────────────────────────────────────────────────────

    private fun Float.dp() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this, resources.displayMetrics)
    private fun Float.sp() = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,  this, resources.displayMetrics)

    override fun onDraw(canvas: Canvas) {
        val STROKE = 1.5f.dp()
        val TS     = 8f.sp()
        linePaint.strokeWidth = STROKE
        labelPaint.textSize   = TS

        val w  = width.toFloat(); val h = height.toFloat()
        val TITLE_H  = 14f.dp()
        val PAD_L    = 40f.dp()
        val PAD_R    = 4f.dp()
        val PAD_T    = TITLE_H + 2f.dp()
        val PAD_B    = 18f.dp()
        val chartW   = w - PAD_L - PAD_R
        val chartH   = h - PAD_T - PAD_B

        val snap: Array<FloatArray>; val snapHead: Int; val snapSize: Int
        synchronized(this) {
            // Copying under the lock gives the drawing code rows, head and size from the same
            // moment, without holding the lock while drawing.
            snap     = Array(MAX_CHANNELS) { data[it].copyOf() }
            snapHead = head; snapSize = bufSize
        }

        labelPaint.color = Color.rgb(180,180,180)
        canvas.drawText("$chartTitle  (${windowSecs}s avg, last ${maxPoints} pts)",
            PAD_L, 9f.sp(), labelPaint)

        canvas.drawLine(PAD_L, PAD_T, PAD_L, PAD_T+chartH, axisPaint)
        canvas.drawLine(PAD_L, PAD_T+chartH, w-PAD_R, PAD_T+chartH, axisPaint)

        // Only the axes, title and a placeholder are drawn until the first window has been
        // flushed.
        if (snapSize < 1) {
            labelPaint.color = Color.rgb(100,100,100)
            canvas.drawText("waiting for data…", PAD_L+4f.dp(), PAD_T+chartH/2+TS/3, labelPaint)
            labelPaint.color = Color.rgb(160,160,160)
            return
        }

        var maxVal = 100f
        for (ch in 0 until MAX_CHANNELS)
            for (i in 0 until snapSize) {
                val v = snap[ch][(snapHead+i) % maxPoints]
                if (!v.isNaN() && v > maxVal) maxVal = v
            }
        // The scale never drops below 100 and rounds up to a multiple of 50: a peak of 163 gives
        // 200, and a peak of 80 gives 100.
        maxVal = (ceil(maxVal/50.0)*50).toFloat()

        // Grid lines sit at half the scale and at its top.
        for (frac in floatArrayOf(0.5f, 1.0f)) {
            val y = (1f - maxVal*frac/maxVal)*chartH + PAD_T
            canvas.drawLine(PAD_L, y, w-PAD_R, y, gridPaint)
        }
        labelPaint.color = Color.rgb(160,160,160)
        floatArrayOf(0f, 0.5f, 1f).forEach { frac ->
            val v = maxVal*frac
            val y = (1f - v/maxVal)*chartH + PAD_T
            val s = v.toInt().toString()
            canvas.drawText(s, PAD_L - labelPaint.measureText(s) - 3f.dp(), y + TS/3, labelPaint)
        }
        canvas.drawText("ms", PAD_L - labelPaint.measureText("ms") - 3f.dp(), PAD_T - 1f.dp(), labelPaint)

        fun toX(i: Int): Float {
            // With maxPoints 30 and snapSize 10, i = 0 maps to 20/29 of the chart width and i = 9
            // maps to the right edge.
            val offset = maxPoints - snapSize   // shift left so right edge = newest point
            val pos    = offset + i
            return pos.toFloat() / (maxPoints - 1) * chartW + PAD_L
        }
        fun toY(v: Float) = (1f - v/maxVal)*chartH + PAD_T

        for (ch in 0 until MAX_CHANNELS) {
            linePaint.color = channelColors[ch]; val path = Path(); var pen = false
            for (i in 0 until snapSize) {
                val v = snap[ch][(snapHead+i) % maxPoints]
                // Lifting the pen makes the next valid value start a new subpath, so no line is
                // drawn across the gap.
                if (v.isNaN()) { pen = false; continue }
                val x = toX(i); val y = toY(v)
                if (!pen) { path.moveTo(x,y); pen = true } else path.lineTo(x,y)
            }
            canvas.drawPath(path, linePaint)
        }

        // The legend puts channels 0 to 3 in the left half of the chart width and channels 4 to 7
        // in the right half, each group in quarter-width steps.
        val lgY = h - 3f.dp(); val halfW = chartW/2f
        for (ch in 0..3) {
            val lx = PAD_L + ch*(halfW/4f)
            linePaint.color = channelColors[ch]; labelPaint.color = channelColors[ch]
            canvas.drawLine(lx, lgY-5f.dp(), lx+10f.dp(), lgY-5f.dp(), linePaint)
            canvas.drawText(CHANNEL_LABELS[ch], lx+12f.dp(), lgY, labelPaint)
        }
        for (ch in 4..7) {
            val lx = PAD_L + halfW + (ch-4)*(halfW/4f)
            linePaint.color = channelColors[ch]; labelPaint.color = channelColors[ch]
            canvas.drawLine(lx, lgY-5f.dp(), lx+10f.dp(), lgY-5f.dp(), linePaint)
            canvas.drawText(CHANNEL_LABELS[ch], lx+12f.dp(), lgY, labelPaint)
        }

        // Restores the default label colour after the legend changed it.
        labelPaint.color = Color.rgb(160,160,160)
    }
}
