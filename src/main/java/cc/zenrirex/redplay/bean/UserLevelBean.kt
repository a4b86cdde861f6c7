package cc.zenrirex.redplay.bean

/**
 * One step of the level ladder read from assets user/userLevel.json: the level number, the
 * score it starts at, and its title.
 */
class UserLevelBean(val level: Int = 0, val score: Int = 0, val name: String? = null)
