package com.daldenix.fbvideodownloader

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap

import java.io.File
import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.jvm.JvmStatic

object FileUtil {

    /*-----------------------------------------------------------------*/
    /*  Vars                                                           */
    /*-----------------------------------------------------------------*/

    private const val KiB  = 1024L
    private const val MiB = KiB * 1024L

    /**
     * The leading and trailing slashes let this be appended straight to DIRECTORY_DOWNLOADS,
     * giving "Download/facebookVideos/" under external storage.
     */
    const val FOLDER_FACEBOOK = "/facebookVideos/"
    /**
     * Unlike the Facebook folder this carries its own separator and has no trailing slash, so it
     * is passed as a child path as it stands.
     */
    @JvmField val FOLDER_YOUTUBE = Environment.DIRECTORY_DOWNLOADS + "/youtubeVideos"

    /**
     * Keeps at most two decimal places and drops trailing zeros, so 1.50 prints as "1.5" and 2.00
     * as "2".
     */
    private val format = DecimalFormat("#.##")


    /*-----------------------------------------------------------------*/
    /*  Methods                                                        */
    /*-----------------------------------------------------------------*/

    //Get Path Folder for saving download Files ex.facebookVideos
    fun getFolderDir(type: Int): File = File(
            Environment.getExternalStorageDirectory(),
            Environment.DIRECTORY_DOWNLOADS + FOLDER_FACEBOOK
    )

    fun getAppSpecificAlbumStorageDir(context: Context, albumName: String): File {
        // Get the pictures directory that's inside the app-specific directory on
        // external storage.
        val file = File(context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES), albumName)
        // mkdirs also returns false when the directory already exists, so this log fires on every
        // call after the first; the returned File is used either way.
        if (!file.mkdirs()) {
            Log.e("tuancon", "Directory not created")
        }
        return file
    }
    //Get List Files from the download folder (facebookVideos)
    fun getListFiles(type: Int): ArrayList<File> = ArrayList<File>().apply {
        // listFiles returns null when the folder is missing or unreadable; that case yields an
        // empty list. The type argument does not change which folder is read.
        getFolderDir(type).listFiles()?.let { addAll(it.asList()) }
    }

    //Get List of FaceBook Download Files

    @JvmStatic fun getListFaceBookFiles(): ArrayList<File> = ArrayList<File>().apply {
        // Reads the same folder as getListFiles, whatever type is passed there.
        val file=File(Environment.getExternalStorageDirectory(),Environment.DIRECTORY_DOWNLOADS + FOLDER_FACEBOOK);
        file.listFiles()?.let { addAll(it.asList()) }

    }

    //Get List of youtube download files
    @JvmStatic
    fun getListYoutubeFiles(): ArrayList<File> = ArrayList<File>().apply {
        // Returns an empty list when the folder is missing or unreadable.
        File(Environment.getExternalStorageDirectory(), FOLDER_YOUTUBE).listFiles()?.let { addAll(it.asList()) }
    }

    //Size of the File like b KB  mb
    @JvmStatic fun getFileSize(file: File): String {
        var size = ""

        // file.length() returns 0 for a missing file, so this normally prints "0 B"; the empty
        // string is returned only if formatting throws.
        try {
            size = getFileSize(file.length().toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    /**
     * Both tests are strict, so exactly 1024 bytes prints "1024 B" and exactly 1 MiB prints "1024
     * KB"; e.g. 1572864 bytes is 1.5 MiB and prints "1.5 MB".
     */
    private fun getFileSize(size: Double): String = when {
        size > MiB -> "${format.format(size / MiB)} MB"
        size > KiB -> "${format.format(size / KiB)} KB"
        else -> "${format.format(size)} B"
    }

    //File extract from path
    fun getFileExtension(path: String?): String = try {
        // Spaces are stripped first because getFileExtensionFromUrl only matches URL-safe
        // characters and returns an empty string for names containing spaces.
        MimeTypeMap.getFileExtensionFromUrl(Uri.parse(path).toString().replace(" ", ""))
    } catch (e: Exception) { e.printStackTrace(); "" }

    //Ask the media scanner to scan the file
    fun scanMedia(context:Context,file:File?){
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // A null file makes Uri.fromFile throw, so callers must pass an existing File.
        scanIntent.setData(Uri.fromFile(file))
        context.sendBroadcast(scanIntent)
    }

    //Delete the file's entry from the media store - not used anywhere
    private fun deleteMedia(context: Context, file: File) {
        // Matches rows by the DATA column, so the path must equal the stored absolute path
        // exactly.
        context.contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.MediaColumns.DATA + "=?", arrayOf(file.absolutePath))
    }
}
