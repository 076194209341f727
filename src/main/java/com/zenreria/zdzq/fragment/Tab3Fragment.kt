/*
 * Supplies the template sources, three fixed asset URIs and the paths of the saved doodles.
 */
package com.zenreria.zdzq.fragment

import androidx.fragment.app.Fragment
import com.zenreria.zdzq.App

/**
 * The templates tab: the preset template pictures and the doodles saved in App.getContext().saveDir.
 */
class Tab3Fragment : Fragment() {
    companion object {
        val presetModels = (1..3).map { "file:///android_asset/model/$it.png" }

        val savedModels: List<String>
            get() = App.getContext().saveDir.listFiles()?.sorted()?.map { it.absolutePath }.orEmpty()
    }
}
