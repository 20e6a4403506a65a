/*
 * Shows one tab of the receipt history as a paged list with pull-to-refresh, filtered by the state
 * ids passed in its arguments. setupViews builds the adapter, scroll and click listeners and
 * decorations, then starts the first load through onRefresh. The presenter answers through
 * showReceipts, showAppendedReceipts, showEmpty, showError, markViewed and hideLoading. The
 * fragment keeps its own receipts list in step with the adapter's rows, and that list drives item
 * clicks, viewed marking and the header decoration. Scroll direction is passed on to a
 * MainStateHolder.
 */
package uz.paycom.merchantcabinet.ui.history

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import art.nipol.versaycler.adapter.BaseViewHolder
import art.nipol.versaycler.adapter.HeaderFooterAdapter
import art.nipol.versaycler.decoration.DividerDecoration
import art.nipol.versaycler.decoration.HeaderDecoration
import art.nipol.versaycler.swipe.SwipeRefreshLayout
import kotlinx.android.synthetic.main.fragment_history_all.*
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.config.FormatUtils
import uz.paycom.merchantcabinet.core.entity.Options
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult
import uz.paycom.merchantcabinet.di.component.FragmentComponent
import uz.paycom.merchantcabinet.ui.mvp.BaseDialogWithViewCache
import uz.paycom.merchantcabinet.ui.main.MainActivity
import uz.paycom.merchantcabinet.ui.main.MainStateHolder
import uz.paycom.merchantcabinet.ui.receipt.ReceiptActivity

class ReceiptsHistoryFragment() : BaseDialogWithViewCache<HistoryView, HistoryPresenter>(), HistoryView, HeaderFooterAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set either by the one-argument constructor or by the fallback in onAttach; the scroll
     * listener in setupViews reads it.
     */
    lateinit var scrollingListener: MainStateHolder

    constructor(scrollingListener: MainStateHolder) : this() {
        this.scrollingListener = scrollingListener
    }

    lateinit var mainActivity: MainActivity

    lateinit var adapter: HeaderFooterAdapter<ReceiptsResult>
    /**
     * Start index of the last requested page: reset to 0 on refresh and raised by pageSize for
     * each further page, so the third page is requested with offset 60.
     */
    private var offset = 0
    private var filterIds: IntArray? = null

    private var decoration: HeaderDecoration? = null
    /**
     * Mirrors the adapter's rows; click positions index into it, so every clear and add is done to
     * both.
     */
    val receipts: MutableList<ReceiptsResult> = ArrayList()

    override val layoutId: Int = R.layout.fragment_history_all

    private val pageSize = 30

    override fun showAppendedReceipts(list: List<ReceiptsResult>?) {
        // A null or empty page ends paging, and stopMore stops the load-more footer.
        if (!FormatUtils.hasItems(list)) {
            adapter.stopMore()
        } else if (list is List<ReceiptsResult> && receipts.last().id != list.last().id) {
            // a page ending with the already shown last receipt is not appended again
            receipts.addAll(list)
            adapter.addAll(list)
            refreshDecoration()
        }
    }

    override fun showEmpty() {
        versayclerView?.showEmpty()
    }

    override fun showError(message: String?) {
        message?.let {
            history_error_title.text = it
        }
        versayclerView?.showError()
    }

    override fun injectDependencies(fragmentComponent: FragmentComponent) {
        fragmentComponent.injectReceiptsHistoryFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        mainActivity = activity as MainActivity
        // A page the system restores (recreate, rotation) is made without a listener: it takes the main screen.
        if (!::scrollingListener.isInitialized) scrollingListener = mainActivity
    }


    override fun setupViews() {
        // Null for the unfiltered tab, as newInstance stores whatever array it is given.
        filterIds = arguments?.getIntArray(stateKey)

        presenter.subscribeToRxBus()

        adapter = object : HeaderFooterAdapter<ReceiptsResult>(activity) {
            override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
                return ReceiptViewHolder(parent)
            }
        }

        // The adapter is set with progress, so the progress view shows until hideLoading or a show
        // call.
        versayclerView?.setLayoutManager(LinearLayoutManager(activity))
        versayclerView?.setAdapterWithProgress(adapter)

        // Downward scrolling (dy above 0) calls onRefreshed; zero or upward scrolling calls
        // clearState.
        versayclerView!!.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0)
                    scrollingListener.onRefreshed()
                else
                    scrollingListener.clearState()
            }
        })

        adapter.setOnItemClickListener(object : HeaderFooterAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position >= 0) {
                    // The whole list and the tapped receipt go to the presenter before
                    // ReceiptActivity starts.
                    presenter.saveReceipts(receipts)
                    presenter.saveReceipt(receipts[position])

                    mainActivity.startActivityClearingTask(ReceiptActivity::class.java, false)
                }
            }
        })

        // The first divider takes two extra zero arguments and skips the last item; the second
        // uses the constructor's defaults.
        val dividerDecoration = DividerDecoration(ContextCompat.getColor(mainActivity, R.color.colorGrayBack), FormatUtils.dpToPx(1f, mainActivity), 0, 0)
        dividerDecoration.setDrawLastItem(false)
        versayclerView?.addItemDecoration(dividerDecoration)
        val lineDecoration = DividerDecoration(ContextCompat.getColor(mainActivity, R.color.colorGrayBack), FormatUtils.dpToPx(1f, mainActivity))
        versayclerView?.addItemDecoration(lineDecoration)
        versayclerView?.setRefreshListener(this)
        // The first load takes the same path as a pull-to-refresh.
        onRefresh()
    }


    override fun onRefresh() {
        // A refresh always requests the first page, whatever page was loaded before.
        offset = 0
        presenter.loadReceipts(filterIds, Options(-1, 0, pageSize), false, true)
    }

    override fun loadNextPage() {
        offset += pageSize
        // The last shown receipt's createTime goes to the presenter, which later answers through
        // markViewed.
        presenter.setViewed(receipts.last().createTime)
        presenter.loadReceipts(filterIds, Options(-1, offset, pageSize), true, false)
    }

    override fun markViewed(sinceTime: Long) {
        // The shown receipts created since that time (the list's rows down to the one sent) are
        // viewed, as receipts.set_viewed marks them: their rows redraw without the badge.
        receipts.filter { it.createTime >= sinceTime }.forEach { it.viewed = true }
        // A full redraw, since the marked rows can be anywhere in the list.
        adapter.notifyDataSetChanged()
    }

    override fun onNoMoreData() {
    }

    override fun showReceipts(result: List<ReceiptsResult>) {
        receipts.clear()
        receipts.addAll(result)
        adapter.clear()
        adapter.addAll(result)
        refreshDecoration()
        versayclerView?.showRecycler()
        // Only a full page hints that more may follow: 30 results add the load-more footer, while
        // 12 do not.
        if (result.size >= pageSize)
            adapter.setMore(R.layout.view_more, this)
    }

    override fun hideLoading() {
        versayclerView?.hideProgress()
    }

    /**
     * The old header decoration is removed first so headers are not drawn twice, then a new one is
     * built over the current receipts.
     */
    protected fun refreshDecoration() {
        decoration?.let {
            versayclerView?.removeItemDecoration(it)
        }

        decoration = HeaderDecoration(HistoryAdapter(mainActivity, receipts))
        decoration?.setIncludeHeader(false)
        versayclerView?.addItemDecoration(decoration)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        val stateKey = "STATE_KEY"

        /**
         * The filter ids travel in the arguments bundle, which the system keeps across recreation;
         * the listener does not, which is why onAttach falls back to the activity.
         */
        fun newInstance(filterIds: IntArray?, scrollingListener: MainStateHolder): ReceiptsHistoryFragment {
            val fragment = ReceiptsHistoryFragment(scrollingListener)
            val args = Bundle()
            args.putIntArray(stateKey, filterIds)
            fragment.arguments = args
            return fragment
        }
    }
}
