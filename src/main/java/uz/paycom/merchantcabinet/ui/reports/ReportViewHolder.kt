/*
 * Binds one Report to a row of the reports list and offers a popup of actions on it. setData fills
 * in the creator, title, type name, period and creation time, then picks the status text, icon and
 * progress display from the report's state. Timestamps arrive as ISO-8601 text in GMT and are
 * reformatted for the device's default zone. Taps on the action view open a menu whose choices are
 * forwarded to ReportActionListener with the report id, and some items are hidden according to
 * state.
 */
package uz.paycom.merchantcabinet.ui.reports

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.core.entity.ReportState

internal class ReportViewHolder(private val parent: ViewGroup, val onClicked: ReportActionListener) : art.nipol.versaycler.adapter.BaseViewHolder<Report>(parent, R.layout.adapter_report_item) {

    /**
     * The output formats use the device's default locale and time zone, while iso8601Format is
     * pinned to GMT, so a creation instant appears as local clock time; for example, 10:00 GMT on
     * a device at GMT+5 shows as 15:00.
     */
    private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    private val iso8601Format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
    private val timeView = findViewById(R.id.report_item_time1) as TextView
    private val periodView = findViewById(R.id.report_item_period) as TextView
    private val creatorTitle = findViewById(R.id.report_item_title) as TextView
    private val status = findViewById(R.id.report_item_status) as TextView
    private val time2View = findViewById(R.id.report_item_time2) as TextView
    private val creatorAndType = findViewById(R.id.report_item_creator) as TextView
    private val typeView = findViewById(R.id.report_item_type) as TextView
    private val actionView = findViewById(R.id.report_item_action) as TextView
    private val progress = findViewById(R.id.report_item_progress_img) as ImageView
    private val progressLayout = findViewById(R.id.report_item_progress_layout) as RelativeLayout
    private val progressBar = findViewById(R.id.report_item_progress_bar) as ProgressBar

    init {
        VectorDrawableCompat.create(parent.context.resources, R.drawable.ic_waiting_pay, null)
    }

    /**
     * These compat vector icons are used only below Lollipop, where setData passes drawables
     * instead of resource ids; cancelIcon also serves the error state there.
     */
    private var successIcon = VectorDrawableCompat.create(parent.context.resources, R.drawable.ic_successful_pay, null)
    private var cancelIcon = VectorDrawableCompat.create(parent.context.resources, R.drawable.ic_canceled_receipt, null)
    /**
     * Receives the menu choices from a row; each method gets the report's id.
     */
    interface ReportActionListener {

        fun download(idReport: String)

        fun cancel(id: String)

        fun copy(id: String)

    }

    @SuppressLint("RestrictedApi")
    override fun setData(report: Report) {
        val sdkVersion = android.os.Build.VERSION.SDK_INT
        val creatorName = report.createdBy?.personal?.firstName
        val creatorLastName = report.createdBy?.personal?.lastName
        // Both names must be present, otherwise the row shows the no_name string; the name is
        // shown as last name, then first name.
        if (creatorName != null && creatorLastName != null) {
            creatorAndType.text = "$creatorLastName $creatorName"
        }else {
            creatorAndType.text = context.getString(R.string.no_name)
        }
        creatorTitle.text = report.title
        typeView.text = report.detailType?.name

        val start = report.period.start
        // A missing start or end becomes an empty string, so a report with only an end still shows
        // the dash with nothing before it.
        val startDate = if (start != null) dateFormat.format(iso8601Format.parse(start)) else ""
        val end = report.period.end
        val endDate = if (end != null) dateFormat.format(iso8601Format.parse(end)) else ""

        periodView.text = ("$startDate - $endDate")

        // States still in progress hide the status text and show a progress bar at 25, 50 or 75
        // for created, queued and started. Finished, cancelled and all other states show a
        // coloured status line instead.
        when (report.state) {
            ReportState.CREATED -> {
                status.visibility = View.GONE
                progress.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
                progressBar.progress = 25
            }
            ReportState.QUEUED -> {
                status.visibility = View.GONE
                progress.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
                progressBar.progress = 50
            }
            ReportState.STARTED -> {
                status.visibility = View.GONE
                progress.visibility = View.VISIBLE
                progressLayout.visibility = View.VISIBLE
                progressBar.progress = 75
            }
            ReportState.FINISHED -> {
                status.visibility = View.VISIBLE
                progress.visibility = View.GONE
                progressLayout.visibility = View.GONE
                status.setTextColor(ContextCompat.getColor(context, R.color.receiptColorSuccess))
                status.setText(R.string.reports_page_report_finished)
                // From Lollipop on, the drawable is given by resource id; older versions use the
                // compat instance created with the holder.
                if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_successful_pay, 0, 0, 0)
                } else {
                    status.setCompoundDrawablesWithIntrinsicBounds(successIcon, null, null, null)
                }
            }
            ReportState.CANCELLED -> {
                status.visibility = View.VISIBLE
                progress.visibility = View.GONE
                progressLayout.visibility = View.GONE
                status.setTextColor(ContextCompat.getColor(context, R.color.receiptColorCancel))
                status.setText(R.string.reports_page_report_cancelled)
                if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_canceled_receipt, 0, 0, 0)
                } else {
                    status.setCompoundDrawablesWithIntrinsicBounds(cancelIcon, null, null, null)
                }
            }
            // ALL and null have no display of their own here and are shown the same way as an
            // error.
            ReportState.ERROR, ReportState.ALL, null -> {
                status.visibility = View.VISIBLE
                progress.visibility = View.GONE
                progressLayout.visibility = View.GONE
                status.setTextColor(ContextCompat.getColor(context, R.color.receiptColorCancel))
                status.setText(R.string.reports_page_report_error)
                if (sdkVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_receipt_error, 0, 0, 0)
                } else {
                    status.setCompoundDrawablesWithIntrinsicBounds(cancelIcon, null, null, null)
                }
            }
        }

        // createdAt is parsed twice, once for the date line and once for the time line.
        timeView.text = dateFormat.format(iso8601Format.parse(report.createdAt))
        time2View.text = timeFormat.format(iso8601Format.parse(report.createdAt))
        // The menu is built anew on each tap, so its item visibility follows the state of the
        // report this listener captured.
        actionView.setOnClickListener { item ->
            val popupMenu = PopupMenu(context, item)
            // MenuPopupHelper wraps the same MenuBuilder so that setForceShowIcon can draw the
            // item icons, which a plain PopupMenu does not show.
            val menuHelper = MenuPopupHelper(context, popupMenu.menu as MenuBuilder, item)
            popupMenu.inflate(R.menu.report_adv_menu)
            popupMenu.setOnMenuItemClickListener { particularItem ->
                when (particularItem.itemId) {
                    R.id.report_menu_cancel -> onClicked.cancel(report.id)
                    R.id.report_menu_copy -> onClicked.copy(report.id)
                    R.id.report_menu_download -> onClicked.download(report.id)
                }
                false
            }
            menuHelper.setForceShowIcon(true)
            menuHelper.show()
            // Visibility is set by position in the inflated menu: finished reports hide index 2,
            // reports still in progress hide index 1, and the remaining states hide both, so index
            // 0 stays visible in every case.
            when (report.state) {
                ReportState.FINISHED -> {
                    popupMenu.menu.getItem(2).isVisible = false
                }
                ReportState.CREATED, ReportState.QUEUED, ReportState.STARTED -> {
                    popupMenu.menu.getItem(1).isVisible = false
                }
                ReportState.CANCELLED, ReportState.ERROR, ReportState.ALL, null -> {
                    popupMenu.menu.getItem(1).isVisible = false
                    popupMenu.menu.getItem(2).isVisible = false
                }
            }
        }
    }
}
