/*
 * When the hot-tag carousel stops scrolling, tells the hot adapter which item is now the first
 * completely visible one.
 */
package cc.zenrirex.redplay.ui.community.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TagScrollListener(private val manager: LinearLayoutManager, private val adapter: TagAllAdapter): RecyclerView.OnScrollListener() {

  override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
      manager.findFirstCompletelyVisibleItemPosition().let {
        // A negative value means no item is completely visible, so the selection is left as is.
        if(it>=0) {
          adapter.hotAdapter?.setSelectedIndex(it)
        }
      }
    }
  }
}
