/*
 * A shared callback with no state whose invocation does nothing.
 */
package cc.zenrirex.redplay.ui.publish

object SetUnorderedListNoOp: () -> Unit {
  override fun invoke() {
    //do nothing
  }
}
