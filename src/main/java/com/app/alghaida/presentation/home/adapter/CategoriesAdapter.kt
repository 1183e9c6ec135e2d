/*
 * Shows categories as rows of a round image and a name. onBindViewHolder takes the Category at the
 * row's position from the same list given to BaseAdapter, and the holder fills the row. A tap on
 * the row sends the row view and that Category to the onItemClicked listener from BaseAdapter.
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
import com.app.alghaida.domain.remote.response.home.Category
import de.hdodenhof.circleimageview.CircleImageView

class CategoriesAdapter(private val categories: ArrayList<Category>) : BaseAdapter<Category>(categories) {

    /**
     * Every viewType gets the same holder built on item_categories, so the list has a single row
     * type.
     */
    override fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ViewHolder(getView(parent, R.layout.item_categories))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).bind(categories[position])
    }

    inner class ViewHolder(val item: View) : BaseViewHolder<Category>(item) {

        private val ivCatImg: CircleImageView = item.findViewById(R.id.ivCatImg)
        private val tvName: AppCompatTextView = item.findViewById(R.id.tvName)

        override fun bind(data: Category) {

            ivCatImg.load(data.image)
            tvName.text = data.name


            // The listener is set again on each bind so that a recycled row reports the Category
            // it shows now; when onItemClicked is null the tap does nothing.
            item.setOnClickListener {
                onItemClicked?.onItemClickListener(item, data)
            }

        }

    }

}
