package uz.paycom.merchantcabinet.watcher

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Watcher class that monitors text string in an edit field and alerts
 * the listener when user input matches the regular expression or not.
 * Regardless, it allows User input.
 */
class RegExWatcher(private val regEx: String?,
                   private val callback: ResultCallback): TextWatcher {

    /* Compiles regular expression into a PATTERN */
    private var pattern: Pattern? = null

    /* Matches regular expression */
    private var matcher: Matcher? = null

    init {
        try {
            // If there is no pattern or it fails to compile, pattern stays null, and
            // afterTextChanged then never calls the callback.
            if (regEx != null) pattern = Pattern.compile(regEx)
        } catch (e: IllegalArgumentException) {
            Log.d(RegExWatcher::class.java.simpleName, "Pattern error")
        }
    }

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    /**
     * The matcher is null until the first text change after the pattern compiles.
     */
    fun getMatcher(): Matcher? {
        return matcher
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable) {

        if (pattern == null) return

        val inputText = text.toString()
        // All whitespace is removed before matching, so spaces added for formatting do not affect
        // the result.
        val result: String = inputText.replace("\\s+".toRegex(), "")

        Log.i("AppLog", "RegExWatcher:result:$result regex:$regEx")

        if (matcher == null) {
            matcher = pattern?.matcher(result)
        } else {
            matcher!!.reset(result)
            matcher?.requireEnd()
        }

        // hitEnd() reports true for a possible prefix of a match, so incomplete input counts as
        // valid while it is typed.
        if (matcher?.matches() == true || matcher?.hitEnd() == true) {
            callback.onResult(true)
        } else {
            callback.onResult(false)
        }
    }
}
