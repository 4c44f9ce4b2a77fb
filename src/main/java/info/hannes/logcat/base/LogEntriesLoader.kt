package info.hannes.logcat.base

import kotlinx.coroutines.CoroutineScope

/**
 * Reads the log entries of the given fragment's log file.
 */
internal suspend fun CoroutineScope.loadLogEntries(
    fragment: LogBaseFragment
): List<String> = fragment.readLogFile()
