/*
 * Sets per-item offsets for a RecyclerView grid so columns get even gaps, mirroring left and right
 * for the Arabic locale; with includeEdge the outer border also gets the full spacing.
 */
package com.app.alghaida.data.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration constructor(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            // Only "ar" and "en" set horizontal offsets; any other locale leaves left and right as
            // they came in.
            when (LocaleHelper.getLocale()) {
                "ar" -> {
                    // Edge variant: spanCount 3, spacing 12 gives right/left 12/4, 8/8, 4/12
                    // across the columns, so borders and inner gaps all come to 12.
                    outRect.right = spacing - column * spacing / spanCount
                    outRect.left = (column + 1) * spacing / spanCount
                }
                "en" -> {
                    outRect.left = spacing - column * spacing / spanCount
                    outRect.right = (column + 1) * spacing / spanCount
                }
            }


            // Only the first row gets a top margin while every row gets a bottom one, so rows stay
            // one spacing apart.
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            when (LocaleHelper.getLocale()) {
                "ar" -> {
                    // Outer edges get zero; spanCount 3, spacing 12 gives 0/8, 4/4, 8/0, keeping
                    // inner gaps at 12.
                    outRect.right = column * spacing / spanCount
                    outRect.left = spacing - (column + 1) * spacing / spanCount
                }
                "en" -> {
                    outRect.left = column * spacing / spanCount
                    outRect.right = spacing - (column + 1) * spacing / spanCount
                }
            }

            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }

}
