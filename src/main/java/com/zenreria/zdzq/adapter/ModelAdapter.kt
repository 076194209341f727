/*
 * Shows template picture paths or URIs in item_model rows, loading each with Glide. It marks the
 * row at checkPosition, which starts at 0, so the first picture is marked.
 */
package com.zenreria.zdzq.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenreria.zdzq.R

/**
 * Grid of template pictures; the checked one is marked.
 */
class ModelAdapter(models: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_model, models) {
    private var checkPosition = 0

    fun getCheckPosition() = checkPosition

    fun setCheckPosition(position: Int) {
        checkPosition = position
        // Every row is rebound, because both the old and the new marked row must change.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView(R.id.ivModel))
        holder.setVisible(R.id.ivCheck, holder.layoutPosition == checkPosition)
    }
}
