/*
 * Holds one business and its set of cash boxes. It gives value equality over all seven fields,
 * including the private type and the mutable cashbox set, and hashCode uses the same fields, so
 * equal objects hash alike.
 */
package uz.paycom.merchantcabinet.core.entity

class BusinessResult(
    val active: Boolean,
    val id: String,
    val logo: String?,
    val name: String,
    val trade_mark: String,
    private val type: String,
    var cashbox: MutableSet<MerchantsResult>
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is BusinessResult && active == other.active && id == other.id && logo == other.logo && name == other.name && trade_mark == other.trade_mark && type == other.type && cashbox == other.cashbox
    }

    /**
     * Starts from 1 or 0 for active, then folds in each field as result = 31 * result + hash, in
     * the same order as equals. A null logo adds 0.
     */
    override fun hashCode(): Int {
        var result = if (active) 1 else 0
        result = 31 * result + id.hashCode()
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + trade_mark.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + cashbox.hashCode()
        return result
    }

    override fun toString(): String {
        return "BusinessResult(active=$active, id=$id, logo=$logo, name=$name, trade_mark=$trade_mark, type=$type, cashbox=$cashbox)"
    }

}
