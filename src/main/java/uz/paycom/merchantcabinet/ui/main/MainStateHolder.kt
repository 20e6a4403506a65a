/*
 * Contract for a holder of main-screen state: clearing that state and reacting to a refresh.
 */
package uz.paycom.merchantcabinet.ui.main

interface MainStateHolder {
    fun clearState()
    fun onRefreshed()
}
