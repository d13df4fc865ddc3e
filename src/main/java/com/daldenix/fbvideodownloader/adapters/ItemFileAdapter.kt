/*
 * Lists downloaded files in a RecyclerView and opens a tapped file in another app. Each row, built
 * from the item_file layout, shows the file name, a size string from FileUtil and a Glide-loaded
 * thumbnail. mFiles is the caller's own ArrayList, kept by reference, so a caller that changes
 * that list must then call a notify method before the rows update. A tap sends an ACTION_VIEW
 * intent with a FileProvider content URI and a MIME type guessed from the file extension.
 */
package com.daldenix.fbvideodownloader.adapters

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daldenix.fbvideodownloader.FileUtil
import com.daldenix.fbvideodownloader.R

import java.io.File

import us.shandian.giga.util.Utility

class ItemFileAdapter(
    private val context: Context,
    private val mFiles: ArrayList<File>
) : RecyclerView.Adapter<ItemFileAdapter.FileViewHolder>() {
    private fun viewWithFileProvider(file: File) {
        val mimeType = resolveMimeType(file)
        // The authority must match a FileProvider declared for this package, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.setDataAndType(uri, mimeType)
        // Without this grant the receiving app could not read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // When no installed app handles this URI and type, a toast is shown instead of letting
        // startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, R.string.toast_no_player, Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        private fun resolveMimeType(file: File): String {
            val FALLBACK_MIME_TYPE = "*/*"
            val ext = Utility.getFileExt(file.name) ?: return FALLBACK_MIME_TYPE

            // substring(1) drops the first character of the returned extension, so a result such
            // as ".mp4" is looked up as "mp4".
            val guessedMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.substring(1))
            return guessedMime ?: FALLBACK_MIME_TYPE
        }
    }

    inner class FileViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val iv_thumbnail: ImageView
        val tv_name: TextView
        val tv_size: TextView
        val root_item: LinearLayout

        init {
            iv_thumbnail = itemview.findViewById(R.id.iv_thumbnail)
            tv_name = itemview.findViewById(R.id.tv_name)
            tv_size = itemview.findViewById(R.id.tv_size)
            root_item = itemview.findViewById(R.id.root_item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
        return FileViewHolder(v)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = mFiles[position]
        holder.tv_name.text = file.name
        holder.tv_size.text = FileUtil.getFileSize(file)
        Glide.with(context)
            .load(file.path)
            .apply(RequestOptions().placeholder(R.drawable.ic_m4a_file).centerCrop().fitCenter())
            .into(holder.iv_thumbnail)
        // The listener is set on every bind, so a recycled holder opens the file of its current
        // row.
        holder.root_item.setOnClickListener { viewWithFileProvider(file) }
    }

    override fun getItemCount(): Int {
        return mFiles.size
    }

}
