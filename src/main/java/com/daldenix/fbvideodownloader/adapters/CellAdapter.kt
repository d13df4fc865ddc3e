package com.daldenix.fbvideodownloader.adapters

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.mutils.InterstitialUtils

/**
 * Grid adapter for the menu cells; each label in items picks its icon, and the label text is shown
 * as given.
 */
class CellAdapter(
    context: Context,
    items: Array<String>
) : BaseAdapter() {
    private var items: Array<String>
    private val context: Context

    fun updateItems(item: Array<String>) {
        this.items = item
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A new cell is inflated only when there is none to recycle; label and icon are bound on every
     * call, so a recycled convertView shows its own item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cell, null)
        }
        val relative_cell = convertView.findViewById<RelativeLayout>(R.id.relative_cell)
        val grid_item_textview = convertView.findViewById<TextView>(R.id.grid_item_textview)
        grid_item_textview.text = items[position]
        val grid_item_image = convertView.findViewById<ImageView>(R.id.grid_item_image)
        // A recycled cell drops the bg_pro background of an earlier item; the cell layout sets none.
        relative_cell.background = null
        // Labels with no matching branch keep whatever image the cell layout itself sets.
        when (items[position]) {
            "Download Facebook" -> grid_item_image.setImageResource(R.drawable.ic_facebook)
            "Download Youtube" -> grid_item_image.setImageResource(R.drawable.ic_dl_youtube)
            "Quick Download Videos" -> grid_item_image.setImageResource(R.drawable.ic_quick_dl)
            "More Apps" -> grid_item_image.setImageResource(R.drawable.ic_more_app)
            "Pro Version" -> grid_item_image.setImageResource(R.drawable.ic_pro_version)
            "Active Code" -> grid_item_image.setImageResource(R.drawable.ic_active_code)
            "Buy Pro Version" -> {
                grid_item_image.setImageResource(R.drawable.ic_pro_version)
                // Only the "Buy Pro Version" cell gets the bg_pro background; other cells keep
                // the layout's own.
                relative_cell.background = convertView.context.resources
                    .getDrawable(R.drawable.bg_pro)
            }
            "Notification" -> {
                val client_config = InterstitialUtils.getSharedInstance().client
                // The icon follows new_noti each time the cell is bound.
                if (client_config.new_noti) grid_item_image.setImageResource(R.drawable.ic_notification_new) else grid_item_image.setImageResource(
                    R.drawable.ic_notification
                )
            }
            "Output Folder" -> grid_item_image.setImageResource(R.drawable.ic_output)
        }
        // Every cell is sized to 70 dp high and full parent width; at density 2.0 that is 140 px.
        val heightDp = 70
        val scale = Resources.getSystem().displayMetrics.density
        val pixels = (heightDp * scale).toInt()
        // Runs for both new and recycled cells, so the height is always reset.
        convertView!!.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels)
        return convertView
    }

    init {
        this.context = context
        this.items = items
    }
}
