package cc.zenrirex.redplay.bean

/**
 * One cell of the game config grid: type 1 is a group title carried in value, otherwise a
 * key/value pair. A blank cell leaves all at their defaults.
 */
class GameConfigInfo {
    var type: Int = 0
    var key: String? = null
    var value: String? = null
}
