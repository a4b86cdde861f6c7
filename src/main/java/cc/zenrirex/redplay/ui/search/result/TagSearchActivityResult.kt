package cc.zenrirex.redplay.ui.search.result

import cc.zenrirex.network.bean.Tag

/**
 * The tag picked in TagSearchActivity and the request code it was opened with.
 */
class TagSearchActivityResult {
    var data: Tag? = null
    var code: Int = 0
}
