package uz.paycom.merchantcabinet.utils.calendar

import java.util.Calendar
import uz.paycom.merchantcabinet.config.DateRanges

/**
 * The receipts filter's default range when no date is saved: from the start of the same day one
 * month ago to the end of today, the same bounds the filter's date pickers set. Every read builds
 * a new calendar.
 */
object FilterCalendar {

    val dateFrom: Calendar
        get() = DateRanges.startOfDay(0).apply { add(Calendar.MONTH, -1) }

    val dateTo: Calendar
        get() = DateRanges.endOfDay(0)
}
