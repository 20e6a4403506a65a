/*
 * Binds a mutable list of merchant cashboxes and their statistics to expandable RecyclerView rows.
 * Each row shows a logo, a title, an activity status and, when statistics are present, three
 * blocks of count, sum and growth figures. Expanded state is kept in expandedStates, keyed by
 * position. onBindViewHolder reads it to set the ExpandableLinearLayout and the rotation of the
 * dropdown arrow, and the layout's listener writes it back before each open or close while turning
 * the arrow. Taps on the dropdown go through ExpandToggleClickListener, row taps and finished
 * expansions are reported to OnCashboxClickListener, and updateItem swaps in fresh data for one
 * merchant and rebinds only that row.
 */
package uz.paycom.merchantcabinet.ui.cashbox

import android.animation.ObjectAnimator
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import art.nipol.expandablelayout.ExpandableLinearLayout
import com.bumptech.glide.Glide
import uz.paycom.merchantcabinet.R
import uz.paycom.merchantcabinet.ViewIds
import uz.paycom.merchantcabinet.config.utils.formatShortAmount

class CashboxAdapter(
    private val items: MutableList<MerchantStatistics>,
    private val listener: OnCashboxClickListener
) : RecyclerView.Adapter<CashboxAdapter.CashboxViewHolder>() {

    // Expanded state of each item, by position; all items start collapsed
    private val expandedStates = SparseBooleanArray().apply {
        // Seeded once at construction from the initial item count; a position with no entry still
        // reads as false through SparseBooleanArray.get, so it also shows collapsed.
        items.indices.forEach { append(it, false) }
    }

    /**
     * Builds a 100 ms rotation of target between the two angles, which the caller must start; it
     * is used to flip the dropdown arrow between 0 and 180 degrees as a section opens or closes.
     */
    fun createRotationAnimator(
        target: View,
        fromAngle: Float,
        toAngle: Float
    ): ObjectAnimator =
        ObjectAnimator.ofFloat(target, "rotation", fromAngle, toAngle).apply {
            duration = 100L
            interpolator = art.nipol.expandablelayout.Utils.createInterpolator(8)
        }

    /**
     * Callbacks to the host: onItemClick receives the position of the tapped row as captured at
     * bind time, and onDetailsClick receives the merchant id once that row's section has finished
     * opening.
     */
    interface OnCashboxClickListener {
        fun onItemClick(position: Int)
        fun onDetailsClick(cashboxId: String)
    }

    /**
     * Holds no view references, so every bind looks its views up through itemView.findViewById.
     */
    class CashboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Picks the colour and arrow from the sign of a growth value: 250 gives the green up arrow,
     * -250 the red down arrow, and 0 the hint colour with no icon.
     */
    protected fun styleForChange(change: Long): ItemStyle = when {
        change > 0 -> ItemStyle(R.color.colorGreenActive, R.drawable.ic_arrow_drop_up_green)
        change < 0 -> ItemStyle(R.color.colorRedCancelled, R.drawable.ic_arrow_drop_down_red)
        else -> ItemStyle(R.color.textColorHint, null)
    }

    /**
     * A null drawableRes means no arrow, and binding then sets the arrow image to INVISIBLE so it
     * still keeps its space in the layout.
     */
    class ItemStyle(
        @ColorRes val colorRes: Int,
        @DrawableRes val drawableRes: Int?
    )

    fun getListener(): OnCashboxClickListener = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashboxViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_cashbox_item, parent, false)

        VectorDrawableCompat.create(parent.context.resources, R.drawable.ic_arrow_drop_up_green, null)
        VectorDrawableCompat.create(parent.context.resources, R.drawable.ic_arrow_drop_down_red, null)

        return CashboxViewHolder(view)
    }

    /**
     * Fills every view of the row from items[position] and reapplies the stored expanded state,
     * since a recycled view may still carry another row's content and arrow angle.
     */
    override fun onBindViewHolder(holder: CashboxViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView

        item.merchant.logo.let { logoUrl ->
            Glide.with(view.context)
                .load(logoUrl)
                .into(view.findViewById<ImageView>(ViewIds.cashboxItemLogo))
        }

        // Show the alias when there is one, otherwise the name
        view.findViewById<TextView>(ViewIds.cashboxItemTitle).text =
            if (!item.merchant.cashboxName.isNullOrEmpty()) {
                item.merchant.cashboxName
            } else {
                item.merchant.name
            }

        view.findViewById<TextView>(ViewIds.cashboxItemName).text = item.merchant.name

        // The type label is written only when the merchant has a type.
        item.merchant.type?.let { category ->
            view.findViewById<TextView>(ViewIds.cashboxItemType).text = category.title
        }

        // Active merchants get the active_she text on the green shape, and inactive ones get
        // no_active_she on the gray shape.
        val (statusText, statusRes) = if (item.merchant.active) {
            view.context.getString(R.string.active_she) to R.drawable.item_shape_green
        } else {
            view.context.getString(R.string.no_active_she) to R.drawable.item_shape_gray
        }

        view.findViewById<TextView>(ViewIds.cashboxItemActive).apply {
            text = statusText
        }
        view.findViewById<TextView>(ViewIds.cashboxItemActive).setBackgroundResource(statusRes)

        view.findViewById<RelativeLayout>(ViewIds.cashboxItemContainer).setOnClickListener {
            listener.onItemClick(position)
        }

        // Each bind configures the layout again and replaces its listener, so the callbacks below
        // refer to this bind's position, item and view.
        view.findViewById<ExpandableLinearLayout>(ViewIds.cashboxItemExpandableLayout).apply {
            setInRecyclerView(true)
            setInterpolator(art.nipol.expandablelayout.Utils.createInterpolator(8))
            setExpanded(expandedStates.get(position))

            setListener(object : art.nipol.expandablelayout.ExpandableLayoutListener {
                override fun onAnimationEnd() {
                }

                // Runs before the closing animation: the state is stored first, so a rebind of
                // this position shows the row collapsed, and then the arrow turns from 180 back to
                // 0 degrees.
                override fun onPreClose() {
                    expandedStates.put(position, false)

                    val toggle = view.findViewById<ImageView>(ViewIds.cashboxItemDropdownImg)
                    createRotationAnimator(toggle, 180f, 0f).start()
                }

                // Mirror of onPreClose: it records the row as expanded and turns the arrow from 0
                // to 180 degrees.
                override fun onPreOpen() {
                    expandedStates.put(position, true)

                    val toggle = view.findViewById<ImageView>(ViewIds.cashboxItemDropdownImg)
                    createRotationAnimator(toggle, 0f, 180f).start()
                }

                override fun onClosed() {
                }

                // Fires only after the opening has finished, asking the host for details of this
                // merchant by its id.
                override fun onOpened() {
                    listener.onDetailsClick(item.merchant.id)
                }

                override fun onAnimationStart() {
                }
            })
        }

        // Sets the arrow without animation so a recycled view matches this row's stored state: 180
        // degrees when expanded, 0 when collapsed.
        view.findViewById<ImageView>(ViewIds.cashboxItemDropdownImg).rotation =
            if (expandedStates.get(position)) 180f else 0f

        // The toggle listener holds the holder rather than a position, so it acts on whatever row
        // that holder shows at click time.
        view.findViewById<FrameLayout>(ViewIds.cashboxItemDropdown).setOnClickListener(
            ExpandToggleClickListener(holder)
        )

        // Indexes 0, 1 and 2 are read as the success, cancelled and unpaid figures, so the list
        // needs at least three entries. When statistics is null, the statistics views keep
        // whatever they last displayed.
        if (item.statistics != null) {
            val successStats = item.statistics[0]
            val perItem = view.context.getString(R.string.per_item)
            val currencyUzs = view.context.getString(R.string.currency_uzs)

            // Amounts are stored in hundredths and shown in whole units
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutSuccessCount).text = "${successStats.count.value.toFloat().formatShortAmount(view.context)} $perItem"
            // Growth and sum are divided by 100 before formatting; for example, a sum of 1234500
            // becomes 12345.0 and is shown with the currency_uzs label, while counts are formatted
            // unscaled with per_item.
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutSuccessGrowth).text = (successStats.amount.growth / 100f).formatShortAmount(view.context).toString()
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutSuccessSum).text = "${(successStats.amount.sum / 100f).formatShortAmount(view.context)} $currencyUzs"

            // The sign of the growth sets the growth text colour and the arrow icon of the success
            // block.
            styleForChange(successStats.amount.growth).let { style ->
                view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutSuccessGrowth).setTextColor(
                    ContextCompat.getColor(view.context, style.colorRes)
                )

                style.drawableRes?.let { icon ->
                    view.findViewById<AppCompatImageView>(ViewIds.cashboxItemExpandableLayoutImg).apply {
                        setImageResource(icon)
                        visibility = View.VISIBLE
                    }
                } ?: run {
                    view.findViewById<AppCompatImageView>(ViewIds.cashboxItemExpandableLayoutImg).visibility = View.INVISIBLE
                }
            }

            // Same steps as the success block, applied to the cancelled figures and their own
            // views.
            val cancelStats = item.statistics[1]
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutCancelCount).text = "${cancelStats.count.value.toFloat().formatShortAmount(view.context)} $perItem"
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutCancelGrowth).text = (cancelStats.amount.growth / 100f).formatShortAmount(view.context).toString()
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutCancelSum).text = "${(cancelStats.amount.sum / 100f).formatShortAmount(view.context)} $currencyUzs"

            styleForChange(cancelStats.amount.growth).let { style ->
                view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutCancelGrowth).setTextColor(
                    ContextCompat.getColor(view.context, style.colorRes)
                )

                style.drawableRes?.let { icon ->
                    view.findViewById<AppCompatImageView>(ViewIds.cashboxItemExpandableLayoutCancelImg).apply {
                        setImageResource(icon)
                        visibility = View.VISIBLE
                    }
                } ?: run {
                    view.findViewById<AppCompatImageView>(ViewIds.cashboxItemExpandableLayoutCancelImg).visibility = View.INVISIBLE
                }
            }

            // Same steps again for the unpaid figures.
            val unpaidStats = item.statistics[2]
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutUnpaidCount).text = "${unpaidStats.count.value.toFloat().formatShortAmount(view.context)} $perItem"
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutUnpaidGrowth).text = (unpaidStats.amount.growth / 100f).formatShortAmount(view.context).toString()
            view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutUnpaidSum).text = "${(unpaidStats.amount.sum / 100f).formatShortAmount(view.context)} $currencyUzs"

            styleForChange(unpaidStats.amount.growth).let { style ->
                view.findViewById<TextView>(ViewIds.cashboxItemExpandableLayoutUnpaidGrowth).setTextColor(
                    ContextCompat.getColor(view.context, style.colorRes)
                )

                style.drawableRes?.let { icon ->
                    view.findViewById<AppCompatImageView>(ViewIds.cashboxItemExpandableLayoutUnpaidImg).apply {
                        setImageResource(icon)
                        visibility = View.VISIBLE
                    }
                } ?: run {
                    view.findViewById<AppCompatImageView>(ViewIds.cashboxItemExpandableLayoutUnpaidImg).visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the first item whose merchant id matches and rebinds only that row. An unknown id
     * does nothing, and expandedStates is left untouched because it is keyed by position.
     */
    fun updateItem(item: MerchantStatistics) {
        val index = items.indexOfFirst { it.merchant.id == item.merchant.id }
        if (index != -1) {
            items[index] = item
            notifyItemChanged(index)
        }
    }

}
