package uz.paycom.merchantcabinet.config

import java.util.Calendar

/**
 * The preset report periods, each as [start, end]: the start at 00:00:00.000 of its first day and
 * the end at 23:59:59.999 of its last day, which is today for the current month, quarter and
 * year. Every read builds new calendars, so callers may change them.
 */
object DateRanges {

    val today: Array<Calendar>
        get() = arrayOf(startOfDay(0), endOfDay(0))

    val yesterday: Array<Calendar>
        get() = arrayOf(startOfDay(-1), endOfDay(-1))

    val currentMonth: Array<Calendar>
        get() = arrayOf(startOfDay(0).apply { set(Calendar.DAY_OF_MONTH, 1) }, endOfDay(0))

    /**
     * Quarters begin in January, April, July and October.
     */
    val currentQuarter: Array<Calendar>
        get() = arrayOf(startOfDay(0).apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, get(Calendar.MONTH) / 3 * 3)
        }, endOfDay(0))

    val currentYear: Array<Calendar>
        get() = arrayOf(startOfDay(0).apply { set(Calendar.DAY_OF_YEAR, 1) }, endOfDay(0))

    /** 00:00:00.000 of the day [dayOffset] days from today. */
    fun startOfDay(dayOffset: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, dayOffset)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** 23:59:59.999 of the day [dayOffset] days from today. */
    fun endOfDay(dayOffset: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, dayOffset)
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }
}
