/*
 * Lists notices fetched through ApiManager.getNotify. On success the fetched notices go into
 * NotifyViewModel on the UI thread. The observer registered in onCreate then passes them to
 * NotificationAdapter, or shows a "No records found" toast if the list is null or empty. When the
 * "notify" extra equals "disable", the up arrow is hidden and back presses do nothing, so the user
 * cannot leave this screen by going back.
 */
package com.daldenix.fbvideodownloader.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.adapters.NotificationAdapter
import com.daldenix.fbvideodownloader.model.NotifyViewModel
import com.daldenix.fbvideodownloader.mutils.ApiManager
import com.daldenix.fbvideodownloader.mutils.NotifyListener
import com.daldenix.fbvideodownloader.mutils.NotifyResult

class NotificationActivity : AppCompatActivity() {

    var viewModel: NotifyViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle("Notifications")
        toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
        setSupportActionBar(toolbar)
        // A missing extra reads as null, which is not "disable", so the up arrow is shown in that
        // case.
        if(intent.getStringExtra("notify")== "disable"){
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }else{
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Returns the view model kept for this activity's scope, creating it on the first call.
        viewModel = ViewModelProvider(this).get(NotifyViewModel::class.java)

        val adapter = NotificationAdapter()
        // Runs for each new value while the activity is at least started; on an empty result the
        // adapter keeps whatever it showed before.
        viewModel?.noticeList?.observe(this, {
            if (it.isNullOrEmpty()) {
                Toast.makeText(this, "No records found", Toast.LENGTH_LONG).show()
            } else {
                adapter.setData(it)
            }
        })

        // Both callbacks post their work with runOnUiThread before touching the view model or
        // showing a Toast.
        ApiManager.getSharedInstance().getNotify(this, object : NotifyListener {
            override fun getNotifySuccess(notifyResult: NotifyResult) {
                runOnUiThread {
                    // Setting the view model's data triggers the observer above, which fills the
                    // adapter.
                    viewModel?.setData(notifyResult.notices)
                }
            }

            override fun getNotifyFail() {
                runOnUiThread {
                    Toast.makeText(this@NotificationActivity, R.string.message_error_connection, Toast.LENGTH_LONG).show()
                }
            }
        })
        // Receives the same adapter instance the observer fills, so fetched notices appear here.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this);
        recyclerView.adapter = adapter;

    }

    override fun onBackPressed() {
        // The superclass runs only when the screen is not disabled; with "disable", a back press
        // is swallowed.
        if (intent.getStringExtra("notify") != "disable") {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Routing the up arrow through onBackPressed applies the same "disable" rule to it.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
