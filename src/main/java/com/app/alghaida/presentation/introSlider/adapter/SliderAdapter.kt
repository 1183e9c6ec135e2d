/*
 * Shows drawable resource ids as slider images, one per RecyclerView row. setItem inflates
 * item_slider_row into a MainSectionsViewHolder, and onBindViewHolder passes it the id at that
 * position for its image view.
 */
package com.app.alghaida.presentation.introSlider.adapter

import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder

class SliderAdapter(val data: ArrayList<Int>) : BaseAdapter<Int>(data) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MainSectionsViewHolder(getView(parent, R.layout.item_slider_row))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as MainSectionsViewHolder) { bind(data[position]) }
    }

    inner class MainSectionsViewHolder(item: View) : BaseViewHolder<Any?>(item) {
        private val ivSliderImage: AppCompatImageView = item.findViewById(R.id.ivSliderImage)

        override fun bind(data: Any?) {
            // The untyped bind casts to Number, so a non-numeric item throws ClassCastException
            // and a non-integer number is truncated by toInt.
            bind((data as Number).toInt())
        }

        fun bind(data: Int) {
            ivSliderImage.setImageResource(data)
        }
    }
}
