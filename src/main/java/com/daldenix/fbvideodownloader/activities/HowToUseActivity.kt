/*
 * Shows the presentation screen in a locked orientation and closes itself when the start button is
 * tapped, returning to whatever screen launched it.
 */
package com.daldenix.fbvideodownloader.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import com.daldenix.fbvideodownloader.R

class HowToUseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_presentation)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        val start = findViewById<ImageButton>(R.id.start)
        start.setAlpha(1f)
        start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Finishes without setting a result.
                finish()
            }
        })
    }
}
