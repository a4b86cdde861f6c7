/*
 * A shared callback with no state whose invocation does nothing at all.
 */
package cc.zenrirex.redplay.ui.publish

object BackNoOp: () -> Unit {
  override fun invoke() {
    //do noThing
  }
}
