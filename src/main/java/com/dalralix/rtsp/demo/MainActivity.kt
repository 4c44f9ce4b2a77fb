package com.dalralix.rtsp.demo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.dalralix.rtsp.demo.live.LiveFragment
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
            val screen: Fragment? = when (item.itemId) {
                R.id.navigation_live -> LiveFragment()
                R.id.navigation_raw -> RawFragment()
                else -> null
            }
            screen?.let { supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, it).commit() }
            screen != null
        }
        if (savedInstanceState == null) navView.selectedItemId = R.id.navigation_live
    }
}
