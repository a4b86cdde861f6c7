package cc.zenrirex.redplay.ui.post

/**
 * Reward products. The server offers no product list, so there is nothing to load.
 */
object ProductManager {
    fun loadAll() {
    }
}
