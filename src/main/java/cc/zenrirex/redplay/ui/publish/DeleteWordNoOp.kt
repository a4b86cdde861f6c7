package cc.zenrirex.redplay.ui.publish

/**
 * Delete-word callback that does nothing; stateless, so one shared instance.
 */
object DeleteWordNoOp : () -> Unit {
  override fun invoke() {
    //Do no op
  }
}
