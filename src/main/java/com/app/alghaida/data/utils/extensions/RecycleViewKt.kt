/*
 * Sets a RecyclerView's layout manager to a vertical list, a horizontal list that is not reversed,
 * or a grid.
 */
package com.app.alghaida.data.utils.extensions

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.linearLayoutManger(context: Context) {
    this.layoutManager = LinearLayoutManager(context)
}
fun RecyclerView.linearHorizontalLayoutManger(context: Context){
    this.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
}
/**
 * count is the number of spans, which are columns in a grid's default vertical orientation.
 */
fun RecyclerView.gridLayoutManger(context: Context,count :Int){
    this.layoutManager = GridLayoutManager(context,count)
}
