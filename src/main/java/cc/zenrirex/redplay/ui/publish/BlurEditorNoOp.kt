package cc.zenrirex.redplay.ui.publish

/**
 * Blur callback that does nothing; stateless, so one shared instance.
 */
object BlurEditorNoOp : () -> Unit {
  override fun invoke() {
    //Do no op
  }
}
