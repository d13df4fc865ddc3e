/*
 * Plays a single video whose address arrives in the "videoUrl" intent extra. onCreate shows that
 * address as the toolbar title, tints the back arrow white, finds the VideoView and creates a
 * MediaController. playVideo then attaches the controller, sets the URI and starts playback. The
 * order matters: videoView and mediaController must be assigned before playVideo runs, because it
 * dereferences both with !!.
 */
package com.daldenix.fbvideodownloader.activities

import android.content.pm.ActivityInfo
import android.graphics.PorterDuff
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.daldenix.fbvideodownloader.R

class VideoPlayerActivity : AppCompatActivity() {
    private var url: String? = null
    private var videoView: VideoView? = null
    private var mediaController: MediaController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content_fb_video_downloader)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        val toolbar = findViewById<Toolbar>(com.daldenix.topvideodownloader.R.id.toolbar)
        toolbar.setTitleTextColor(resources.getColor(R.color.colorTextPrimary))
        url = intent.getStringExtra("videoUrl")
        toolbar.title = url
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        if (toolbar.navigationIcon != null) {
            // SRC_ATOP paints the icon's visible pixels white and keeps its shape and
            // transparency.
            toolbar.navigationIcon!!.setColorFilter(
                    resources.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP)
        }
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        videoView = findViewById<VideoView>(R.id.video_player)
        mediaController = MediaController(this)
        playVideo()
    }

    /**
     * The up arrow acts as back and is consumed; other items go to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun playVideo() {
        val uri: Uri = Uri.parse(url)
        // Anchoring places the playback controls over the video view.
        mediaController!!.setAnchorView(videoView)
        videoView!!.setMediaController(mediaController)
        videoView!!.setVideoURI(uri)
        // The VideoView hands out its MediaPlayer only here, once the source is prepared, so the
        // volume can only be set at this point.
        videoView!!.setOnPreparedListener(object: MediaPlayer.OnPreparedListener {
            override fun onPrepared(mediaPlayer: MediaPlayer) {
                // Both channels play at full volume; MediaPlayer expects 0 to 1.
                mediaPlayer.setVolume(1f, 1f)
            }
        })
        videoView!!.requestFocus()
        // Called before preparation ends; VideoView defers actual playback until the player is
        // prepared.
        videoView!!.start()
    }
}
