/*
 * Holds search criteria where only the two dates are required; toString prints every field as
 * name:value, with absent ones as null.
 */
package uz.paycom.merchantcabinet.core.common

class Filter(
    val account: String?, val amount: Double?, val dateFrom: String, val dateTo: String,
    val cardNumber: String?, val description: String?
) {

    override fun toString(): String {
        return "account:$account,amount:$amount,dateFrom:$dateFrom,dateTo:$dateTo,cardNumber:$cardNumber,description:$description"
    }
}
