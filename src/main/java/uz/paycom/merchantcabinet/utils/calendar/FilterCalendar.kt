package uz.paycom.merchantcabinet.utils.calendar

import java.util.Calendar

/**
 * The receipts filter's default range when no date is saved: from the start of the same day one
 * month ago to the end of today, the same bounds the filter's date pickers set. Every read builds
 * a new calendar.
 */
object FilterCalendar {

    val dateFrom: Calendar
        get() = Calendar.getInstance().apply {
            add(Calendar.MONTH, -1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

    val dateTo: Calendar
        get() = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 23)
            set(Calendar.MINUTE, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
}
