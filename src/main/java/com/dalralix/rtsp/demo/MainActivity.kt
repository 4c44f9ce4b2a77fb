/*
 * Shows one of three fragments in the nav_host_fragment container, chosen with the bottom
 * navigation. The item listener builds a new fragment on every selection and replaces whatever is
 * shown. A fresh launch selects Live in code, so that same listener puts up the first screen.
 */
package com.dalralix.rtsp.demo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalralix.rtsp.demo.live.LiveFragment
import com.dalralix.rtsp.demo.logs.LogsFragment
import com.dalralix.rtsp.demo.raw.RawFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Hosts the Live, Raw and Logs screens, picked with the bottom navigation; Live comes first.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        navView.setOnNavigationItemSelectedListener { item ->
            val screen = when (item.itemId) {
                R.id.navigation_raw -> RawFragment()
                R.id.navigation_logs -> LogsFragment()
                else -> LiveFragment()
            }
            supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, screen).commit()
            true
        }
        // Only on a fresh start; after recreation the fragment manager brings back the shown
        // fragment, and selecting again would replace it with a new one.
        if (savedInstanceState == null) navView.selectedItemId = R.id.navigation_live
    }
}
