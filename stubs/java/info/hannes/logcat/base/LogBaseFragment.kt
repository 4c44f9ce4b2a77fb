// Stand-in for the log viewer library's info.hannes.logcat.base.LogBaseFragment (not served by the
// registry): the member loadLogEntries calls.
package info.hannes.logcat.base

import androidx.fragment.app.Fragment
import java.io.File

/**
 * A fragment that shows the lines of the app's log file, app.log in its external files dir.
 */
abstract class LogBaseFragment : Fragment() {

    /** The lines of the log file, an empty list when there is none. */
    fun readLogFile(): List<String> {
        val file = File(requireContext().getExternalFilesDir(null), "app.log")
        return if (file.exists()) file.readLines() else emptyList()
    }
}
