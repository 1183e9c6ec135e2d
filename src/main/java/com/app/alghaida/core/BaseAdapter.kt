/*
 * Holds one mutable list for a RecyclerView and leaves holder creation to subclasses through
 * setItem. Every mutator changes the list and then calls notifyDataSetChanged, so the whole list
 * is rebound. The three listener fields can be set directly or through setters and are only stored
 * here.
 */
package com.app.alghaida.core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * items is the caller's list itself, so the mutators below also change that list.
 */
abstract class BaseAdapter<T : Any>(private var items: ArrayList<T>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClicked: OnItemClickedListener<T>? = null
    var onListCleared: OnListClearedListener? = null
    var onPositionItemClicked: OnPositionItemClickListener? = null
    abstract fun setItem(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    fun setOnListClearedListener(onListCleared: OnListClearedListener?) {
        this.onListCleared = onListCleared
    }

    fun setOnItemClickListener(onItemClicked: OnItemClickedListener<T>?) {
        this.onItemClicked = onItemClicked
    }

    fun setOnPositonItemClickListener(onPositionItemClicked: OnPositionItemClickListener?) {
        this.onPositionItemClicked = onPositionItemClicked
    }

    fun getView(parent: ViewGroup, layoutItemRes: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutItemRes, parent, false)
    }

    fun deleteAll() {
        items.clear()
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        items.add(item)
        notifyDataSetChanged()
    }

    /**
     * Removes only the first element equal to item; an absent item leaves the list as is but still
     * triggers a full refresh.
     */
    fun deleteItem(item: T) {
        items.remove(item)
        notifyDataSetChanged()

    }

    /**
     * data must be a different list from items: if the same list is passed, clear() empties it
     * before addAll and the adapter ends up empty.
     */
    fun updateItems(data: ArrayList<T>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return setItem(parent, viewType)
    }

    override fun getItemCount(): Int = items.size

    /**
     * The id equals the position, so after removing the first of three rows the old third row's id
     * drops from 2 to 1.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnListClearedListener {
        fun onListClearedListener()
    }

    interface OnItemClickedListener<T> {
        fun onItemClickListener(view: View, model: T)
    }

    interface OnPositionItemClickListener {
        fun onPositionItemClickListener(view: View, position: Int)
    }
}
