/*
 * Shows the files in the YouTube download folder on the shared folder_fragment layout, labelled
 * with FileUtil.FOLDER_YOUTUBE. The ArrayList passed to ItemFileAdapter is cleared and refilled
 * from FileUtil.getListYoutubeFiles after the adapter is attached. The adapter reads that same
 * list, so notifyDataSetChanged makes the rows show the refilled contents.
 */
package com.daldenix.fbvideodownloader.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daldenix.fbvideodownloader.FileUtil
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.adapters.ItemFileAdapter

class YoutubeFolderFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.folder_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tv_path = view.findViewById<TextView>(R.id.tv_download_path)
        tv_path.text =
            resources.getString(R.string.download_folder, FileUtil.FOLDER_YOUTUBE)
        val mFiles = FileUtil.getListYoutubeFiles()
        val recycleView = view.findViewById<RecyclerView>(R.id.recycle_view)
        val layoutManager = LinearLayoutManager(context)
        recycleView.layoutManager = layoutManager
        val adapter = ItemFileAdapter(context!!, mFiles)
        recycleView.adapter = adapter
        // Clearing before addAll keeps each file once instead of appending a second copy of the
        // list.
        mFiles.clear()
        mFiles.addAll(FileUtil.getListYoutubeFiles())
        adapter.notifyDataSetChanged()
    }
}
