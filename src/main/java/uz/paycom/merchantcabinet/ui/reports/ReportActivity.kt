/*
 * Shows a paged list of reports and lets the user download, cancel or copy the id of each one, and
 * open the add and filter screens. A presenter fetches pages and calls back into the ReportView
 * methods here (showReports, appendReports, showEmpty, showError, showMessage, downloadReport,
 * cancelReport). The offset field and the reports list are shared between those callbacks and the
 * load-more and refresh handlers. The reports list mirrors what the adapter shows. initViews must
 * create the adapter and the clipboard manager before its closing onRefresh() call, because every
 * later callback relies on them.
 */
package uz.paycom.merchantcabinet.ui.reports

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import art.nipol.versaycler.VersayclerView
import art.nipol.versaycler.adapter.HeaderFooterAdapter
import art.nipol.versaycler.swipe.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.entity.Options
import uz.paycom.merchantcabinet.core.entity.Report
import uz.paycom.merchantcabinet.core.entity.ReportState
import uz.paycom.merchantcabinet.di.component.ActivityComponent
import uz.paycom.merchantcabinet.ui.common.TopBar
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithPresenter
import uz.paycom.merchantcabinet.ui.reports.add.ReportAddActivity
import uz.paycom.merchantcabinet.ui.reports.filter.ReportFilterActivity

class ReportActivity : BaseDialogWithPresenter<ReportView, ReportPresenter>(), ReportView, HeaderFooterAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Index of the first report in the next requested page. It resets to 0 on refresh and grows by
     * pageSize on each loadNextPage() call: 0, 30, 60.
     */
    private var offset: Int = 0
    /**
     * Page size sent with every request. showReports turns on load-more only when a full page
     * arrived: 30 items set the footer, 12 do not.
     */
    private val pageSize = 30
    /**
     * Mirror of the adapter's items. appendReports compares against its last id, and cancelReport
     * searches it for a row position.
     */
    private val reports = mutableListOf<Report>()

    /**
     * Set by downloadReport before the permission check, so onRequestPermissionsResult can repeat
     * the same download after the user grants access.
     */
    protected lateinit var currentReportId: String
    protected lateinit var currentUrlDownload: String
    protected lateinit var clipBoard: ClipboardManager
    /**
     * Assigned on each copy action; it holds the last copied id under the label "id".
     */
    protected lateinit var clipData: ClipData

    override var layoutId: Int = R.layout.activity_report

    /**
     * Built in initViews; any presenter callback that touches it must come after initViews.
     */
    protected lateinit var adapter: HeaderFooterAdapter<Report>
    override fun initViews() {

        setSupportActionBar(findViewById<Toolbar>(ViewIds.report_toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setTitle(R.string.revices)
        }

        // Each row gets the same listener. Download and cancel only ask the presenter, which
        // answers later through downloadReport and cancelReport; copy acts locally on the
        // clipboard.
        adapter = object : HeaderFooterAdapter<Report>(this@ReportActivity) {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): art.nipol.versaycler.adapter.BaseViewHolder<*> {
                return ReportViewHolder(parent, object : ReportViewHolder.ReportActionListener {
                    override fun download(id: String) {
                        presenter.getReportLink(id)
                    }

                    override fun cancel(id: String) {
                        presenter.cancelReport(id)
                    }

                    override fun copy(id: String) {
                        clipData = ClipData.newPlainText("id", id)
                        clipBoard.setPrimaryClip(clipData)
                    }
                })
            }
        }

        findViewById<VersayclerView>(ViewIds.report_recyclerView)!!.setLayoutManager(LinearLayoutManager(this))
        findViewById<VersayclerView>(ViewIds.report_recyclerView)!!.setAdapterWithProgress(adapter)

        // Two divider decorations are added; this first one is told not to draw after the last
        // item.
        val lineDivider = art.nipol.versaycler.decoration.DividerDecoration(ContextCompat.getColor(this, R.color.colorGrayBack),
                FormatUtils.dpToPx(1f, this),
                0, 0)
        lineDivider.setDrawLastItem(false)
        findViewById<VersayclerView>(ViewIds.report_recyclerView)?.addItemDecoration(lineDivider)
        findViewById<VersayclerView>(ViewIds.report_recyclerView)?.addItemDecoration(
                art.nipol.versaycler.decoration.DividerDecoration(ContextCompat.getColor(this, R.color.colorGrayBack),
                        FormatUtils.dpToPx(1f, this))
        )

        // Hides the add button while scrolling down and shows it again on scroll up, but only if
        // it is GONE at that moment.
        findViewById<VersayclerView>(ViewIds.report_recyclerView)?.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0 && findViewById<FloatingActionButton>(ViewIds.report_fbAdd).visibility == View.VISIBLE)
                    findViewById<FloatingActionButton>(ViewIds.report_fbAdd).hide()
                else if (dy < 0 && findViewById<FloatingActionButton>(ViewIds.report_fbAdd).visibility == View.GONE)
                    findViewById<FloatingActionButton>(ViewIds.report_fbAdd).show()
            }
        })
        findViewById<VersayclerView>(ViewIds.report_recyclerView)!!.setRefreshListener(this)
        // Assigned before onRefresh() and before any row can be tapped, so the copy action finds
        // it set.
        clipBoard = getSystemService(Activity.CLIPBOARD_SERVICE) as ClipboardManager

        // Opens the add screen with REQUEST_ADD_REPORT; onActivityResult then reloads the first
        // page.
        findViewById<FloatingActionButton>(ViewIds.report_fbAdd).setOnClickListener {
            val reportAddIntent = Intent(this@ReportActivity, ReportAddActivity::class.java)
            startActivityForResult(reportAddIntent, REQUEST_ADD_REPORT)
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
        // The first load goes through the same path as pull-to-refresh.
        onRefresh()
    }

    override fun onNoMoreData() {
    }

    /**
     * Also hides the add button; showReports and showEmpty show it again.
     */
    override fun hideLoading() {
        findViewById<VersayclerView>(ViewIds.report_recyclerView).hideProgress()
        findViewById<FloatingActionButton>(ViewIds.report_fbAdd).hide()
    }

    override fun injectDependencies(component: ActivityComponent) {
        component.injectReport(this)
    }

    /**
     * When storage permission is missing, nothing is queued here. The stored url and id let
     * onRequestPermissionsResult call this again. The file goes to the public Downloads directory
     * as a subfolder entry named <id>.xlsx. It is allowed over Wi-Fi or mobile but not roaming,
     * and its notification stays after completion.
     */
    override fun downloadReport(url: String, id: String) {
        currentReportId = id
        currentUrlDownload = url
        if (checkStoragePermission()) {
            val downloadUri = Uri.parse(url)
            val downloadManager = getSystemService(Activity.DOWNLOAD_SERVICE) as DownloadManager
            val request = DownloadManager.Request(downloadUri)
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
            request.setTitle(getString(R.string.app_name))
            request.setDescription("Скачивание отчета: $id")
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/ContosoReports/$id.xlsx")
            downloadManager.enqueue(request)
        }
    }

    /**
     * Below API 23 it returns true with no prompt. From API 23 it returns true only if access is
     * already granted; otherwise it starts a request with code 1 and returns false.
     */
    fun checkStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                true
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                false
            }
        } else //permission is automatically granted on sdk<23 upon installation
            true
    }

    /**
     * A null or empty page adds nothing and calls adapter.stopMore(). A page whose last id equals the
     * last loaded id is skipped, so a repeated page is not appended twice.
     */
    override fun appendReports(reports: List<Report>?) {
        // stopMore() ends the load-more footer, so an empty page stops further paging.
        if (!FormatUtils.hasItems(reports)) {
            adapter.stopMore()
        } else if (reports is List<Report> && this.reports.last().id != reports.last().id) {
            this.reports.addAll(reports)
            adapter.addAll(reports)
        }
    }

    /**
     * Shows the text, or the network error text when it is null, as a banner, then reloads from
     * offset 0.
     */
    override fun showMessage(message: String?) {
        TopBar.create(findViewById(android.R.id.content),
                message ?: getString(R.string.network_error_message)).show()
        onRefresh()
    }

    override fun showEmpty() {
        findViewById<VersayclerView>(ViewIds.report_recyclerView).showEmpty()
        findViewById<FloatingActionButton>(ViewIds.report_fbAdd).show()
    }

    /**
     * Replaces the mirror list and the adapter contents together so row positions stay aligned for
     * cancelReport.
     */
    override fun showReports(reports: List<Report>?) {
        findViewById<FloatingActionButton>(ViewIds.report_fbAdd).show()
        this.reports.clear()
        this.reports.addAll(reports as List<Report>)
        adapter.clear()
        adapter.addAll(reports)
        findViewById<VersayclerView>(ViewIds.report_recyclerView).showRecycler()
        // Uses the incoming list's size: 30 reports with pageSize 30 enables the load-more footer,
        // which calls loadNextPage through this listener.
        if (reports.size >= pageSize) adapter.setMore(R.layout.view_more, this)
    }

    /**
     * A refresh always restarts at offset 0. Its flags are the reverse of loadNextPage()'s.
     */
    override fun onRefresh() {
        offset = 0
        presenter.loadReports(Options(-1, offset, pageSize), false, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Because && binds before ||, a filter result reloads only with RESULT_OK, while an add
        // result reloads whatever its result code.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FILTER_REPORT || requestCode == REQUEST_ADD_REPORT) {
            offset = 0
            presenter.loadReports(Options(-1, offset, pageSize), false, true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The toolbar home item also routes here, so both ways out clear the presenter's filters.
        presenter.clearFilters()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.report_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.report_menu_filter -> {
                val reportFilterIntent = Intent(this@ReportActivity, ReportFilterActivity::class.java)
                startActivityForResult(reportFilterIntent, REQUEST_FILTER_REPORT)
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                return true
            }
            (android.R.id.home) -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked; a grant repeats the download with the url and id saved
        // by downloadReport.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) downloadReport(currentUrlDownload, currentReportId)
    }

    /**
     * Finds the row by matching id in the mirror list; the position stays -1 when no loaded id
     * matches. The state change and row update happen only for a non-null report, but the success
     * banner is shown in every case.
     */
    override fun cancelReport(report: Report?) {
        var canceledReportPosition = -1
        for ((counter, p) in reports.withIndex())
            if (p.id == report?.id) {
                canceledReportPosition = counter; break
            }
        if (report != null) {
            report.state = ReportState.CANCELLED
            adapter.update(report, canceledReportPosition)
        }
        TopBar.success(findViewById(android.R.id.content), getString(R.string.report_cancel_success)).show()
    }

    /**
     * Writes the message, or the network error text when it is null, into the error view's title
     * before switching the list to its error state.
     */
    override fun showError(message: String?) {
        findViewById<FloatingActionButton>(ViewIds.report_fbAdd).hide()
        if (message != null) findViewById<TextView>(ViewIds.history_error_title).text = message else {
            findViewById<TextView>(ViewIds.history_error_title).text = getString(R.string.network_error_message)
        }
        findViewById<VersayclerView>(ViewIds.report_recyclerView)?.showError()
    }

    /**
     * Advances the offset before asking, so successive calls request 30, 60, 90. The presenter
     * answers through appendReports.
     */
    override fun loadNextPage() {
        offset += pageSize
        presenter.loadReports(Options(-1, offset, pageSize), true, false)
    }

    companion object {
        /**
         * These codes let onActivityResult tell filter results from add results.
         */
        private const val REQUEST_FILTER_REPORT = 1
        private const val REQUEST_ADD_REPORT = 2
    }
}
