/*
 * Shows Notify notices in a RecyclerView, one item_notification row each with title, text and
 * long-style date. setData replaces the whole list and redraws every row; until it is called the
 * list is empty and nothing shows.
 */
package com.daldenix.fbvideodownloader.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.Notify

import java.text.DateFormat

/**
 * Lists the notices with their title, text and date.
 */
class NotificationAdapter : RecyclerView.Adapter<NotificationAdapter.NotifyViewHolder>() {
    private var notices: List<Notify> = emptyList()

    fun setData(list: List<Notify>) {
        // The list is kept as given, so later changes to it appear only after another setData
        // call.
        notices = list
        notifyDataSetChanged()
    }

    inner class NotifyViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tv_title: TextView = itemview.findViewById(R.id.tv_title)
        val tv_text: TextView = itemview.findViewById(R.id.tv_text)
        val tv_date: TextView = itemview.findViewById(R.id.tv_date)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotifyViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false)
        return NotifyViewHolder(v)
    }

    override fun onBindViewHolder(holder: NotifyViewHolder, position: Int) {
        val notify = notices[position]
        holder.tv_title.text = notify.title
        holder.tv_text.text = notify.text
        // Formatted in the device locale's long date style each time a row is bound.
        holder.tv_date.text = DateFormat.getDateInstance(DateFormat.LONG).format(notify.date)
    }

    override fun getItemCount(): Int {
        return notices.size
    }
}
