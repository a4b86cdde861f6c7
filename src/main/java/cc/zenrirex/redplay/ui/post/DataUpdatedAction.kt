package cc.zenrirex.redplay.ui.post

class DataUpdatedAction(private val activity: PostTextActivity) : () -> Unit {
    override fun invoke() {
        // Every data update reruns the activity's share-image step, which follows the share link.
        activity.viewModel.shareLinkLiveData.postValue(activity.viewModel.recommendLiveData.value?.postUrl ?: "")
    }
}
