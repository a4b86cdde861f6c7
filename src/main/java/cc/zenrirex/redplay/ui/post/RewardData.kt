package cc.zenrirex.redplay.ui.post

/**
 * A reward offer: its product, the text shown, an optional icon and its cost in reward coins.
 */
class RewardData(val selected: Boolean, val productId: String?, val title: String, val icon: String?, val cost: Int)
