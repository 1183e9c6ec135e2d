/*
 * Shows stories as rows of a round image and a name, filled from the StoriesRsm at each position
 * of the list shared with BaseAdapter. Unlike the category and product adapters, a tap reports the
 * row view and its adapter position to onPositionItemClicked rather than the item itself, so the
 * caller must look the story up by position.
 */
package com.app.alghaida.presentation.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.app.alghaida.R
import com.app.alghaida.core.BaseAdapter
import com.app.alghaida.core.BaseViewHolder
import com.app.alghaida.data.utils.extensions.load
import com.app.alghaida.domain.remote.response.home.StoriesRsm
import de.hdodenhof.circleimageview.CircleImageView

class StoriesAdapter(private val stories: ArrayList<StoriesRsm>) : BaseAdapter<StoriesRsm>(stories) {

    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(getView(parent, R.layout.item_stories))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(stories[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<StoriesRsm>(item) {

        private val ivCatImg: CircleImageView = item.findViewById(R.id.ivCatImg)
        private val tvName: AppCompatTextView = item.findViewById(R.id.tvName)

        override fun bind(data: StoriesRsm) {

            ivCatImg.load(data.image)
            tvName.text = data.name


            item.setOnClickListener {
                // adapterPosition is read when the tap happens, not at bind time, so it reflects
                // any moves since the last bind. It is RecyclerView.NO_POSITION (-1) while the row
                // is being removed.
                onPositionItemClicked?.onPositionItemClickListener(item, adapterPosition)
            }

        }

    }

}
