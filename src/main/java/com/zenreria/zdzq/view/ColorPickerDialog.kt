/*
 * Builds a one-row colour picker inside an AlertDialog, with one equal-width swatch, 120 px tall,
 * for each entry of COLORS. Tapping a swatch passes its colour to the listener, if one is set, and
 * then dismisses the dialog. initialColor is read when the dialog is created, so callers set it
 * before showing.
 */
package com.zenreria.zdzq.view

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * Offers a few pen colours, the current one ticked; picking one reports it and closes.
 */
class ColorPickerDialog : DialogFragment() {
    interface OnColorChangedListener {
        fun onColorChanged(color: Int)
    }

    private var initialColor = Color.BLACK
    private var listener: OnColorChangedListener? = null

    fun setInitialColor(color: Int) {
        initialColor = color
    }

    fun setOnColorChangeListener(listener: OnColorChangedListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val row = LinearLayout(requireContext())
        for (color in COLORS) {
            row.addView(TextView(requireContext()).apply {
                setBackgroundColor(color)
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
                // Only an exact ARGB match gets the tick; a colour outside COLORS leaves every
                // swatch blank, and the default is black.
                text = if (color == initialColor) "✓" else ""
                setOnClickListener {
                    listener?.onColorChanged(color)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(0, 120, 1f))
        }
        return AlertDialog.Builder(requireContext()).setTitle("画笔颜色").setView(row).create()
    }

    companion object {
        /**
         * Callers pick by position, so the order matters: child 1 of the row is red.
         */
        val COLORS = intArrayOf(Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA)
    }
}
