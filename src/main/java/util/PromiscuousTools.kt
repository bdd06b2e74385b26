package util

/** How long this install has been in use, from its first open ("AppFirstOpenTime"). */
object PromiscuousTools {
    private const val DAY_MS = 24 * 60 * 60 * 1000L

    private fun firstOpenTime(): Long =
        SPUtils.getLong(Constant.KEY_APP_FIRST_OPEN_TIME, System.currentTimeMillis())

    /** Milliseconds since the first open. */
    fun getFirstDay(): Long = System.currentTimeMillis() - firstOpenTime()

    /** The day of use the user is on: 1 on the day of the first open, 2 the day after, ... */
    val countDay: Long
        get() = getFirstDay() / DAY_MS + 1
}
