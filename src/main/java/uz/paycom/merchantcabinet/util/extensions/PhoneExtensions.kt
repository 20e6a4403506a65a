package uz.paycom.merchantcabinet.util.extensions

/**
 * Writes the digits of a phone number the way the phone fields show them:
 * "998901234567" gives "+998 90 123 45 67". Digits past the twelfth stay in the last group.
 */
fun String.formatPhone(): String {
    val digits = filter { it.isDigit() }
    val groups = mutableListOf<String>()
    var start = 0
    for (size in intArrayOf(3, 2, 3, 2)) {
        if (start >= digits.length) break
        groups.add(digits.substring(start, minOf(start + size, digits.length)))
        start += size
    }
    if (start < digits.length) groups.add(digits.substring(start))
    return "+" + groups.joinToString(" ")
}
