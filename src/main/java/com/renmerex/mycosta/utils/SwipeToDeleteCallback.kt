/*
 * An ItemTouchHelper callback for RecyclerView rows that allows only a leftward swipe and no
 * dragging. As the row slides, it paints a red strip in the space the row uncovers. Subclasses
 * supply onSwiped and attach the callback through an ItemTouchHelper.
 */
package com.renmerex.mycosta.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import com.renmerex.mycosta.R

/**
 * Swipe a row to the left to delete it: the row slides over a red background. Subclasses decide
 * in onSwiped what the delete does.
 */
abstract class SwipeToDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * The color is read once, from the context given at construction.
     */
    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.dialog_cancel_button_red)
    }

    /**
     * The drag directions are 0, so a reorder never happens.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView
        // dX is negative while the row moves left. For example, a row whose right edge is at 1080,
        // swiped by -300, gets a red rect from 780 to 1080, exactly the gap behind it; super still
        // moves the row by dX.
        if (dX < 0) {
            c.drawRect(itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat(), backgroundPaint)
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
