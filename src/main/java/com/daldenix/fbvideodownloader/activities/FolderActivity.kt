/*
 * Hosts a tabbed pager of downloaded-file lists. onCreate inflates the layout, locks orientation
 * and sets the toolbar with an up arrow, then init wires a SelectTabsPagerAdapter to the ViewPager
 * and links the TabLayout to it. The adapter always shows the Facebook list at position 0. It adds
 * a YouTube list at position 1 only when the shared InterstitialUtils client config is present and
 * its is_accept is non-zero. Tab titles come from getPageTitle through the pager link, and tab
 * text color follows the selected state.
 */
package com.daldenix.fbvideodownloader.activities

import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.daldenix.fbvideodownloader.R
import com.daldenix.fbvideodownloader.fragments.FacebookFolderFragment
import com.daldenix.fbvideodownloader.fragments.YoutubeFolderFragment
import com.daldenix.fbvideodownloader.mutils.ClientConfig
import com.daldenix.fbvideodownloader.mutils.InterstitialUtils

class FolderActivity : AppCompatActivity() {
    private var pagerAdapter: SelectTabsPagerAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder)
        // SCREEN_ORIENTATION_LOCKED keeps the orientation the screen has at launch, so rotating
        // the device does not recreate the activity and its pager.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        init()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow goes back and ends the activity, then true marks it handled; any other item
        // returns the superclass result directly.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                finish()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun init() {
        // The first matching state wins: a selected tab uses the accent color, and the empty state
        // array matches every other tab, giving it the shadow color.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf()
            ),
            intArrayOf(
                resources.getColor(R.color.light_settings_accent_color),
                resources.getColor(R.color.light_shadow_start_color)
            )
        )

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's fragment is resumed;
        // off-screen pages stay merely started.
        pagerAdapter = SelectTabsPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = pagerAdapter

        val tabLayout = findViewById<TabLayout>(R.id.main_tab_layout)
        tabLayout.setTabTextColors(colorStateList)
        // setupWithViewPager builds one tab per adapter page, so the number of tabs follows
        // getCount.
        tabLayout.setupWithViewPager(pager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    private inner class SelectTabsPagerAdapter(fm: FragmentManager?, behavior: Int) :
        FragmentPagerAdapter(fm!!, behavior) {
        /**
         * Read once when the adapter is built, so the page count is fixed for the life of this
         * adapter.
         */
        private val clientConfig: ClientConfig? =
            InterstitialUtils.getSharedInstance().client

        /**
         * Removes the fragment outright and commits at once, instead of detaching it. Together
         * with POSITION_NONE, this means getItem builds a fresh fragment whenever a page comes
         * back.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            supportFragmentManager.beginTransaction()
                .remove(`object` as Fragment)
                .commitNowAllowingStateLoss()
        }

        override fun getItem(position: Int): Fragment {
            return if (position == 0) FacebookFolderFragment() else YoutubeFolderFragment()
        }

        override fun getCount(): Int {
            // Example: a null config or is_accept 0 gives 1 page (Facebook only), and is_accept 1
            // gives 2 pages.
            return if (clientConfig != null && clientConfig.is_accept != 0) 2 else 1
        }

        override fun getPageTitle(position: Int): CharSequence? {

            // Position 0 is titled for the Facebook page and 1 for the YouTube page; any other
            // index gets no title.
            return when (position) {
                1 -> {
                    "YOUTUBE FILES"
                }
                0 -> {
                    "FACEBOOK FILES"
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Always POSITION_NONE, so the pager recreates its fragments on every data change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }




}
