package util

/** Formats a duration in milliseconds as minutes, or as hours and minutes. */
object TimeFormatUtils {
    fun formatHm(millis: Long): String {
        val totalSec = millis / 1000
        val hour = 3600
        val min = 60
        // Truncates, not rounds: 5,400,000 ms gives "1h 30m", 59,999 ms "0min".
        return if (totalSec < hour) {
            String.format("%smin", totalSec / min)
        } else {
            String.format("%sh %sm", totalSec / hour, (totalSec % hour) / min)
        }
    }
}
