package cc.zenrirex.redplay.ui.post

/**
 * EventBus event: the comment order switched between hot and time.
 */
class PostHotChangeEvent
