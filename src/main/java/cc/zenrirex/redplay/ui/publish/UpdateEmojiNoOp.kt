package cc.zenrirex.redplay.ui.publish

/**
 * Emoji callback that does nothing; stateless, so one shared instance.
 */
object UpdateEmojiNoOp: () -> Unit {
  override fun invoke() {
    //Do no op
  }
}
