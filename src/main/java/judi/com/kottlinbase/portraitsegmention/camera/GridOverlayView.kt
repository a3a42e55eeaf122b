/*
 * setGridMode stores the mode and invalidates the view, so the next onDraw pass reads it. Each
 * pass draws cells minus one vertical and horizontal lines at equal fractions of the current size,
 * so the grid follows size changes.
 */
package judi.com.kottlinbase.portraitsegmention.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.otaliastudios.cameraview.controls.Grid

/**
 * Guide lines over the preview: a 3x3 or 4x4 grid, nothing while OFF. Fills its parent.
 */
class GridOverlayView(context: Context) : View(context) {
    private var gridMode: Grid = Grid.OFF
    private val paint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 2f
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun getGridMode(): Grid = gridMode

    fun setGridMode(mode: Grid) {
        gridMode = mode
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cells = when (gridMode) {
            Grid.DRAW_3X3 -> 3
            Grid.DRAW_4X4 -> 4
            else -> return
        }
        for (i in 1 until cells) {
            // Example: with DRAW_3X3 on a 900-wide view, i=1 and 2 give x=300 and 600. Dividing by
            // a float keeps fractional positions when the size is not a multiple of cells.
            val x = width * i / cells.toFloat()
            val y = height * i / cells.toFloat()
            canvas.drawLine(x, 0f, x, height.toFloat(), paint)
            canvas.drawLine(0f, y, width.toFloat(), y, paint)
        }
    }
}
