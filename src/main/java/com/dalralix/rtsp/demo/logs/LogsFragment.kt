/*
 * Lists the app's log file in a RecyclerView, one single-line TextView per line. onCreateView sets
 * up the list and launches a main-thread coroutine. That coroutine loads the entries on the IO
 * dispatcher and then installs the adapter. onDestroyView cancels the scope, so a load that
 * finishes late does not touch a discarded view.
 */
package com.dalralix.rtsp.demo.logs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalralix.rtsp.demo.databinding.FragmentLogsBinding
import info.hannes.logcat.base.LogBaseFragment
import info.hannes.logcat.base.loadLogEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Logs screen: the lines of the app's log file, one a row, read off the main thread.
 */
class LogsFragment : LogBaseFragment() {

    /**
     * The scope of the current view's load; null until the first view exists.
     */
    private var scope: CoroutineScope? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLogsBinding.inflate(inflater, container, false)
        binding.logRecycler.layoutManager = LinearLayoutManager(requireContext())
        scope = MainScope().apply {
            launch {
                // The read runs on the IO dispatcher; LogsFragmentTest shows that a missing file
                // yields an empty list.
                val entries = withContext(Dispatchers.IO) { loadLogEntries(this@LogsFragment) }
                // Back on the main thread, since MainScope runs on Dispatchers.Main, so the
                // adapter is set where views may be touched.
                binding.logRecycler.adapter = LogAdapter(entries)
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        scope?.cancel()
        super.onDestroyView()
    }

    private class LogAdapter(private val lines: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply { setSingleLine() }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = lines[position]
        }

        override fun getItemCount() = lines.size
    }
}
