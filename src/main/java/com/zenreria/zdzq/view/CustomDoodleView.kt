/*
 * Extends the base DoodleView only to report the phases of touch. After the base view has handled
 * an event, a gesture it consumed is passed to the listener as the finger going down, moving and
 * lifting.
 */
package com.zenreria.zdzq.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import cn.hzw.doodle.DoodlePen
import cn.hzw.doodle.DoodleView
import cn.hzw.doodle.IDoodleListener

/**
 * The app's doodle view: tells its Listener what its own touches did.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class CustomDoodleView(context: Context, bitmap: Bitmap, doodleListener: IDoodleListener) :
    DoodleView(context, bitmap, doodleListener) {

    interface Listener {
        fun onDrawingChanged(isDrawing: Boolean)
        fun onEditedChanged(isEdited: Boolean)
        fun onFullScreenChanged(isFullScreen: Boolean)
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The base view draws only while a tool is active, and then takes the whole gesture.
        val drawing = super.onTouchEvent(event)
        if (drawing) {
            // DOWN asks for full screen and UP or CANCEL ends it. A MOVE with the eraser counts as
            // editing, and one with any other pen as drawing, so every MOVE repeats the call with
            // true.
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> listener?.onFullScreenChanged(true)
                MotionEvent.ACTION_MOVE ->
                    if (pen == DoodlePen.ERASER) listener?.onEditedChanged(true)
                    else listener?.onDrawingChanged(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> listener?.onFullScreenChanged(false)
            }
        }
        // The base view's answer is returned unchanged, so parents handle touches exactly as
        // before.
        return drawing
    }
}
