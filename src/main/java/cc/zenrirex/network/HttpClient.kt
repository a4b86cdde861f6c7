/*
 * Turns the server's PlayerApi endpoints into Flowables that emit the unwrapped result of each
 * call. The companion keeps a weak reference to the application context and a lazily built shared
 * instance; getInstance records a context before it reads that instance. Each client builds its
 * Retrofit api once from its own context. Nearly every method passes its arguments, or a request
 * object it fills in, to api and then through result, which maps each DataResponse with a
 * ResponseMapper tied to this client. Boolean arguments go out as 1 or 0 through flag, and phone
 * calls carry the fixed area code.
 */
package cc.zenrirex.network

import android.content.Context
import app.network.api.ApiConfig
import app.network.api.PlayerApi
import app.version.AppInfo
import cc.zenrirex.core.util.GsonUtils
import cc.zenrirex.core.util.OkHttpUtils
import cc.zenrirex.network.bean.*
import cc.zenrirex.network.request.*
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Wraps PlayerApi: every call but downloadFile2 is mapped through ResponseMapper to its result.
 */
class HttpClient(private val context: Context) {

    /**
     * State here is per process: appContextRef is replaced only while it holds no live context,
     * and instance is created at most once, under a lock.
     */
    companion object {
        // 手机号区号
        private const val AREA_CODE = "86"

        // 全局保存
        var appContextRef: WeakReference<Context>? = null

        // 第一次访问时才创建实例, SYNCHRONIZED 确保只创建一个
        private val instance: HttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED, HttpClientInstanceLambda)

        // The context is stored only when none is held; the first live context builds the client.
        fun getInstance(context: Context?): HttpClient {
            // Example: getInstance(null) first stores a reference to null, so a later
            // getInstance(activity) still replaces it; once a live context is held, later
            // arguments are ignored until that context is collected.
            if (appContextRef?.get() == null) {
                // The application context is kept rather than the given one, so an Activity passed
                // in is not what the reference holds.
                appContextRef = WeakReference(context?.applicationContext)
            }
            // Read after the assignment above, so the first access of instance happens once this
            // call's context, if any, is stored.
            return instance
        }

        /**
         * Exposes the constructor's context, which this client holds strongly for its whole
         * lifetime.
         */
        fun contextOf(client: HttpClient): Context = client.context
    }

    /**
     * Built once while the client is constructed: base URL and OkHttp client both come from the
     * context, Gson uses the shared GsonUtils instance, and the RxJava2 adapter lets PlayerApi
     * methods return Flowable. A different base URL needs a new HttpClient.
     */
    private val api: PlayerApi = Retrofit.Builder()
        .baseUrl(ApiConfig.getBaseUrl(context))
        .client(OkHttpUtils.getClientWithContext(context))
        .addConverterFactory(GsonConverterFactory.create(GsonUtils.instance))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(PlayerApi::class.java)

    /**
     * Casts the raw Flowable to DataResponse elements and maps each through a new ResponseMapper
     * for this client. Both casts are unchecked, so the element type T is fixed only by each
     * method's declared return type, and nothing here checks that the mapped value matches it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> result(flowable: Flowable<*>): Flowable<T> =
        (flowable as Flowable<DataResponse<*>>).map(ResponseMapper(this)) as Flowable<T>

    /**
     * Encodes a Boolean for the server: true as 1, false as 0.
     */
    private fun flag(value: Boolean): Int = if (value) 1 else 0

    /**
     * Most methods below share this form, a call on api and then result; only the shaping of the
     * arguments differs.
     */
    fun addFeedback(request: FeedbackAddRequest): Flowable<Any> = result(api.addFeedback(request))

    /**
     * GameLibraryType is sent as its type value, here and in removeGameFromLibrary and
     * getUserGameLibrary.
     */
    fun addGameToLibrary(labelId: String?, type: GameLibraryType): Flowable<Any> = result(api.addGameLibrary(labelId, type.type))

    fun addUserAddress(request: UserAddressAddRequest): Flowable<String> = result(api.addAddress(request))

    fun bindInvitationCode(invitationCode: String?): Flowable<Any> = result(api.bindInvitationCode(invitationCode))

    fun bindOrderAddress(orderId: String?, userAddressId: String?): Flowable<Any> = result(api.bindOrderAddress(orderId, userAddressId))

    fun bindUserThirdParty(request: UserThirdBindRequest): Flowable<Any> = result(api.bindThirdParty(request))

    fun browsePost(postId: String?): Flowable<Any> = result(api.browsePost(postId))

    fun cancelUserAccount(request: UserCancelAccountRequest): Flowable<Any> = result(api.cancelAccount(request))

    /**
     * AREA_CODE goes out as a separate argument ahead of code and phoneNumber; verifyAuthCode and
     * login do the same.
     */
    fun changePhone(code: String?, phoneNumber: String?): Flowable<Any> = result(api.changePhone(AREA_CODE, code, phoneNumber))

    fun checkPostSubtitle(subtitle: String?): Flowable<Any> = result(api.checkSubtitle(subtitle))

    fun clockIn2(labelId: String?): Flowable<ClockIn> = result(api.clockIn(labelId))

    fun confirmLottery(lotteryId: String?): Flowable<Any> = result(api.confirmLottery(lotteryId))

    /**
     * A property, but each read builds a new Flowable, and each subscription to it starts a new
     * request.
     */
    val dailyDau: Flowable<Any>
        get() = result(api.countDau())

    fun deleteComment(commentId: String?, postId: String?): Flowable<Any> = result(api.deleteComment(commentId, postId))

    fun deleteLabelComment(commentId: String?, postId: String?): Flowable<Any> = result(api.deleteLabelComment(commentId, postId))

    fun deletePost(postId: String?): Flowable<Any> = result(api.deletePost(postId))

    fun deleteUserAddress(addressId: String?): Flowable<Any> = result(api.deleteAddress(addressId))

    /**
     * Returns the raw body with no ResponseMapper step, so no DataResponse wrapper is expected or
     * unwrapped; the caller reads and closes the stream.
     */
    fun downloadFile2(url: String): Flowable<ResponseBody> = api.downloadUrl(url)

    // The label comment goes out with the label id in postId.
    fun editLabelComment(commentContent: String, commentId: String, labelFraction: String, labelId: String): Flowable<Any> =
        result(api.editLabelComment(TagCommentPublishRequest().apply {
            // A fresh TagCommentPublishRequest is filled on each call, so no request state carries
            // over between edits.
            setCommentContent(commentContent)
            setCommentId(commentId)
            setLabelFraction(labelFraction)
            postId = labelId
        }))

    fun editPost(request: PostEditPublishRequest): Flowable<PostRecommend> = result(api.editPost(request))

    /**
     * status goes out as given, with no mapping through flag.
     */
    fun editPostVisibility(postId: String?, status: Int): Flowable<Any> = result(api.setPostVisibility(postId, status))

    fun editTeenagers(request: UserEditTeenagers): Flowable<Any> = result(api.editTeenagers(request))

    fun editUser(request: UserInfoEditRequest): Flowable<UserInfo> = result(api.editUserInfo(request))

    fun editUserAddress(request: UserAddressAddRequest): Flowable<Any> = result(api.editAddress(request))

    fun editWornMedal(request: UserMedalEditRequest): Flowable<Any> = result(api.editWornMedal(request))

    fun exchangeTurntableIntegral(turntableId: String?, userAddressId: String?): Flowable<OrderResult> =
        result(api.exchangeTurntableIntegral(turntableId, userAddressId))

    /**
     * Same per-read behaviour as dailyDau: a new Flowable, and a new request for each
     * subscription.
     */
    val fileUploadToken: Flowable<QiniuToken>
        get() = result(api.uploadToken())

    /**
     * follow true sends 1 and false sends 0 through flag; followUser passes the same flag first,
     * ahead of targetUid.
     */
    fun followLabel(labelId: String?, follow: Boolean): Flowable<Any> = result(api.followLabel(labelId, flag(follow)))

    fun followUser(follow: Boolean, targetUid: String?): Flowable<Any> = result(api.followUser(flag(follow), targetUid))

    fun getActiveLotteries(): Flowable<List<LotteryDetail>> = result(api.activeLotteryList())

    fun getAppUpdate(): Flowable<AppUpdate> = result(api.checkAppUpdate())

    fun getAuthUserConfig(): Flowable<AuthUserConfig> = result(api.authUserConfig())

    fun getBanners(): Flowable<List<BannerBean>> = result(api.bannerList())

    // offset is the id the list continues after; any page after the first is a load-more.
    fun getBlackList(pageNo: Int, offset: Long): Flowable<Total<List<BlackInfo>>> =
        result(PlayerApi.DefaultImpls.blackList(api, pageNo, offset, if (pageNo == 0) 0 else 1, 0, 8, null))

    /**
     * Paged lists such as this one go through PlayerApi.DefaultImpls instead of api directly,
     * passing api as the first argument.
     */
    fun getComments(postId: String?, pageNo: Int): Flowable<List<Comment>> =
        result(PlayerApi.DefaultImpls.commentList(api, postId, pageNo, 0, 4, null))

    fun getCommunityNews(pageNo: Int): Flowable<List<PostRecommend>> =
        result(PlayerApi.DefaultImpls.communityNews(api, pageNo, 0, 2, null))

    fun getCommunityPlateGames(request: CommunityPlateGameRequest): Flowable<List<CommunityPlateGame>> =
        result(api.communityPlateGames(request))

    /**
     * mainTagId is non-null while tagId may be null; all three values go into one
     * CommunityPlateCategory body rather than separate parameters.
     */
    fun getCommunityPlates(mainTagId: String, tagId: String?, pageNo: Int): Flowable<List<CommunityPlate>> =
        result(api.communityPlateCategories(CommunityPlateCategory().apply {
            setCommunityId(mainTagId)
            setPlateLabelId(tagId)
            setPageNo(pageNo)
        }))

    fun getCommunityPostPublish(): Flowable<CommunityPostPublish> =
        result(PlayerApi.DefaultImpls.publishCommunityPost(api, null, 1, null))

    fun getCommunityPostStyles(targetId: String?): Flowable<List<CommunityPostStyle>> = result(api.communityPostStyles(targetId))

    fun getCommunityRecommendPosts(pageNo: Int): Flowable<List<PostRecommend>> =
        result(PlayerApi.DefaultImpls.communityRecommendPosts(api, pageNo, 0, null, 6, null))

    fun getFansList(targetUid: String?, pageNo: Int): Flowable<Total<List<FansInfo>>> =
        result(PlayerApi.DefaultImpls.fansList(api, targetUid, pageNo, 0, 4, null))

    fun getFollowList(targetUid: String?, pageNo: Int): Flowable<Total<List<FansInfo>>> =
        result(PlayerApi.DefaultImpls.followList(api, targetUid, pageNo, 0, 4, null))

    fun getGamePrices(request: GamePriceRequest): Flowable<Total<List<GamePrice>>> = result(api.gamePrices(request))

    fun getGameZoneMenu(targetId: String?): Flowable<GameZoneMenu> = result(api.gameZoneMenu(targetId))

    fun getGameZonePosts(request: GameZonePostRequest): Flowable<List<PostRecommend>> = result(api.gameZonePosts(request))

    fun getGameZoneSpecials(): Flowable<List<GameZoneSpecial>> = result(api.gameZoneSpecial())

    fun getHotWords(): Flowable<List<HotWord>> = result(api.hotWords())

    fun getIntegralDetails(request: IntegralDetailRequest): Flowable<Total<List<IntegralDetail>>> = result(api.integralDetail(request))

    fun getInvitationCode(): Flowable<String> = result(api.invitationCode())

    // type is the sort rule: 1 comments, 2 replies.
    fun getLabelCommentPage(labelId: String?, pageNo: Int, type: Int): Flowable<List<Comment>> =
        result(api.labelCommentsQuery(LabelCommentListRequest().apply {
            // A null labelId is sent as an empty string rather than left unset.
            setLabelId(labelId ?: "")
            setPageNo(pageNo)
            // type is passed straight through as the sort rule with no range check, so a 3 would
            // be sent as is.
            setSortRule(type)
        }))

    fun getLabelComments(pageNumber: Int): Flowable<Total<List<LabelComment>>> =
        result(PlayerApi.DefaultImpls.labelCommentList(api, pageNumber, 0, 2, null))

    fun getLabelDetail(labelId: String?): Flowable<Tag> = result(api.labelDetail(labelId))

    /**
     * A Set, so duplicate label ids are collapsed before the call; an empty set is still sent.
     */
    fun getLabelFollowAggregate(labelIds: Set<String>): Flowable<Any> = result(api.followLabelsAggregate(labelIds))

    fun getLabelFollowList(targetUid: String?, pageNo: Int): Flowable<List<Tag>> =
        result(PlayerApi.DefaultImpls.labelFollowList(api, targetUid, pageNo, 0, 4, null))

    fun getLabelGames(request: LabelGameReq): Flowable<List<LabelGameDTO>> = result(api.labelGameList(request))

    fun getLabelList(labelName: String?, pageNo: Int): Flowable<Total<List<Tag>>> =
        result(PlayerApi.DefaultImpls.labelList(api, labelName, pageNo, 0, 4, null))

    fun getLabelRecommendList(): Flowable<List<LabelRecommendList>> = result(api.labelRecommendList())

    fun getLotteryDetail(lotteryId: String?): Flowable<LotteryDetail> = result(api.lotteryDetail(lotteryId))

    fun getLotteryFollowers(lotteryId: String?, targetUid: String?): Flowable<List<LotteryFollow>> =
        result(api.lotteryFollowList(lotteryId, targetUid))

    fun getLotteryLuckyBoys(lotteryId: String?): Flowable<List<LotteryLuckyBoy>> = result(api.lotteryLuckyBoys(lotteryId))

    fun getLotteryParticipants(lotteryId: String?, pageNo: Int): Flowable<List<LotteryLuckyBoy>> =
        result(PlayerApi.DefaultImpls.lotteryParticipants(api, lotteryId, pageNo, 0, 4, null))

    fun getLotteryTaskDetails(lotteryId: String?): Flowable<List<LotteryTaskDetail>> = result(api.lotteryTaskDetail(lotteryId))

    fun getOrderList(receiveType: Int, pageNumber: Int): Flowable<List<OrderInfo>> =
        result(PlayerApi.DefaultImpls.orderList(api, receiveType, pageNumber, 0, 4, null))

    fun getPlateTags(): Flowable<List<PlateTag>> = result(PlayerApi.DefaultImpls.communityPlateHot(api, null, 1, null))

    fun getPostDetail(postId: String?): Flowable<PostRecommend> = result(api.postDetail(postId))

    /**
     * All five filters are passed positionally as they are, nulls included.
     */
    fun getPostRecommendList(postId: String?, labelId: String?, postType: Int, topicId: String?, userId: String?): Flowable<List<PostRecommend>> =
        result(api.recommendPosts(postId, labelId, postType, topicId, userId))

    fun getPostReplyDetail(postId: String?): Flowable<PostRecommend> = result(api.replyDetail(postId))

    fun getPostVoteDetail(postId: String?): Flowable<PostVoteDetail> = result(api.postVoteDetail(postId))

    fun getSecretFile(postId: String?): Flowable<SecretAttachRequest> = result(api.secretFile(postId))

    fun getSocialMessageList(messageType: String?, pageNo: Int): Flowable<List<SocialMessageList>> =
        result(PlayerApi.DefaultImpls.socialMessageList(api, messageType, pageNo, 0, 4, null))

    fun getTagsPage(pageNo: Int): Flowable<List<Tag>> = result(PlayerApi.DefaultImpls.initialRecommendList(api, pageNo, 0, 2, null))

    fun getTodayFocus(request: TodayFocusReq): Flowable<TodayFocusBean> = result(api.todayFocus(request))

    fun getTopicDetail(topicId: String?, pageNo: Int): Flowable<TopicListBean> =
        result(PlayerApi.DefaultImpls.topicDetail(api, topicId, pageNo, 0, 4, null))

    fun getTopicList(): Flowable<List<TopicListBean>> = result(api.topicList())

    fun getTurntableCoupon(turntableId: String?): Flowable<OrderResult> = result(api.drawTurntableCoupon(turntableId))

    fun getTurntableIntegral(turntableId: String?): Flowable<OrderResult> = result(api.drawTurntableIntegral(turntableId))

    /**
     * pageNumber and pageSize are both chosen by the caller here, unlike the DefaultImpls list
     * calls.
     */
    fun getTurntableList(pageNumber: Int, pageSize: Int): Flowable<List<TurntableBean>> = result(api.turntableList(pageNumber, pageSize))

    fun getTurntableLuckDraws(): Flowable<List<String>> = result(api.turntableLuckDrawNotice())

    fun getTurntableTop(): Flowable<List<TurntableBean>> = result(api.turntableTop())

    fun getUserAchievements(): Flowable<MedalList> = result(api.userAchievement())

    fun getUserAddresses(): Flowable<List<UserAddress>> = result(api.addressList())

    /**
     * Unlike most paged calls here, pageNo is a String and is passed as given.
     */
    fun getUserCollectList(pageNo: String?, targetUid: String?): Flowable<Total<List<PostRecommend>>> =
        result(PlayerApi.DefaultImpls.collectList(api, pageNo, 0, targetUid, 2, null))

    fun getUserData(targetUid: String?): Flowable<UserData> = result(api.userData(targetUid))

    fun getUserDetail(targetUid: String?): Flowable<UserInfo> = result(api.userDetail(targetUid))

    fun getUserGameLibrary(targetUid: String?, type: GameLibraryType, pageNo: Int, pageSize: Int): Flowable<UserGameLibrary> =
        result(api.userGameLibrary(targetUid, type.type, pageNo, pageSize))

    fun getUserInvite(): Flowable<Any> = result(api.inviteInfo())

    fun getUserPopup(): Flowable<UserPopup> = result(api.userPopup())

    fun getUserScoreList(pageNo: Int): Flowable<List<UserScoreList>> = result(PlayerApi.DefaultImpls.userScoreList(api, pageNo, 0, 2, null))

    fun getUserTasks(): Flowable<TaskList> = result(api.userTask())

    fun getUserThirdPartPics(pageNumber: Int): Flowable<List<UserThirdPartPics>> =
        result(PlayerApi.DefaultImpls.thirdPartPics(api, pageNumber, 0, null, 6, null))

    // Talk posts go out as isShuoShuo 1; postType is 2 for video works and 1 otherwise.
    fun getUserWorks(isShuoShuo: Boolean, pageNo: String?, targetUid: String?, isVideo: Boolean): Flowable<Total<List<PostRecommend>>> =
        result(PlayerApi.DefaultImpls.userWorks(api, flag(isShuoShuo), pageNo, targetUid, if (isVideo) "2" else "1", 0, 16, null))

    fun joinLottery(lotteryId: String?): Flowable<Any> = result(api.joinLottery(lotteryId))

    /**
     * upvoteType and topicId pass through unchanged; flag is not used, so upvoteType may be any
     * Int.
     */
    fun likeUpvote(postId: String?, upvoteType: Int, topicId: String?): Flowable<Any> = result(api.likeUpvote(postId, upvoteType, topicId))

    fun login(type: LoginType, phoneNumber: String?, code: String?, token: String?, password: String?): Flowable<UserInfo> =
        result(api.login(AuthLoginRequest().apply {
            setLoginType(type.value)
            // The version code is read from AppInfo with this client's own context on every login.
            setVersion(AppInfo.INSTANCE.getVersionCode(context))
            setPhoneAreaCode(AREA_CODE)
            // Example: login(type, "p", "c", null, null) sets the phone number and verification
            // code and leaves token and password unset.
            phoneNumber?.let { setPhoneNumber(it) }
            code?.let { setVerificationCode(it) }
            token?.let { setToken(it) }
            password?.let { setPassword(it) }
        }))

    /**
     * Uses a separate phone login endpoint that receives no AREA_CODE, unlike login and
     * changePhone.
     */
    fun loginWithInviteCode(phoneNumber: String?, inviteCode: String?): Flowable<UserInfo> = result(api.phoneLogin(phoneNumber, inviteCode))

    val lotteryHistory: Flowable<List<LotteryDetail>>
        get() = result(api.lotteryHistory())

    val lotteryList: Flowable<List<LotteryDetail>>
        get() = result(api.lotteryList())

    fun markSocialMessageRead(messageType: String?): Flowable<Any> = result(api.markMessagesRead(messageType))

    /**
     * The CommentPublish is wrapped in a new CommentPublishRequest before sending, unlike the
     * publish calls below, which send their request as given.
     */
    fun publishComment(request: CommentPublish): Flowable<String> = result(api.publishComment(CommentPublishRequest(request)))

    fun publishCommunityLabelPost(request: LabelPostRequest): Flowable<CommunityLabelPostV11> = result(api.labelPostV11(request))

    fun publishLabelComment(request: TagCommentPublishRequest): Flowable<String> = result(api.publishLabelComment(request))

    fun publishPost(request: PostPublishRequest): Flowable<Any> = result(api.publishPost(request))

    fun publishTalk(request: TalkPublishRequest): Flowable<Any> = result(api.publishTalk(request))

    /**
     * blackBox and zenbedexToken are passed through unchanged alongside the phone number.
     */
    fun pushAuthCode(phoneNumber: String?, blackBox: String?, zenbedexToken: String?): Flowable<String> =
        result(PlayerApi.DefaultImpls.authPushCode(api, phoneNumber, blackBox, zenbedexToken, null, 8, null))

    fun receiveLottery(addressId: String?, lotteryId: String?): Flowable<Any> = result(api.receiveLottery(addressId, lotteryId))

    fun receiveOrder(orderId: String?): Flowable<Any> = result(api.receiveOrder(orderId))

    fun removeGameFromLibrary(labelId: String?, type: GameLibraryType): Flowable<Any> = result(api.removeGameLibrary(labelId, type.type))

    fun reportUser(request: ReportRequest): Flowable<Any> = result(api.reportUser(request))

    fun requestLotteryHelp(code: String?): Flowable<Any> = result(api.lotteryHelp(code))

    fun resetPassword2(request: UserResetPasswordRequest): Flowable<Any> = result(api.resetPassword(request))

    // type: 1 posts, 2 tags, 3 users, 4 recommended, 5 topics.
    fun searchPosts(keyWord: String?, pageNo: Int, type: Int): Flowable<Search> =
        result(PlayerApi.DefaultImpls.searchPosts(api, keyWord, pageNo, type, 0, 8, null))

    fun setDefaultAddress(addressId: String?): Flowable<Any> = result(api.setDefaultAddress(addressId))

    fun setGamePrice(labelId: String?, lowPrice: String?): Flowable<Any> =
        result(PlayerApi.DefaultImpls.setGamePrice(api, labelId, lowPrice, 0, 4, null))

    /**
     * The one password fills both fields, so the two always match.
     */
    fun setPassword2(password: String): Flowable<Any> = result(api.setPassword(UserSetPasswordRequest().apply {
        setPassword(password)
        setRepeatPassword(password)
    }))

    /**
     * usageTime is sent as a raw Long, with no unit conversion here.
     */
    fun setTeenagersTime(usageTime: Long): Flowable<Any> = result(api.editTeenagersTime(usageTime))

    /**
     * Example: block true sends "1" and false sends "0", the flag value turned into a String.
     */
    fun setUserBlack(targetUid: String?, block: Boolean): Flowable<Any> = result(api.setBlack(flag(block).toString(), targetUid))

    fun setUserCollect(collectId: String?): Flowable<Any> = result(PlayerApi.DefaultImpls.collectItem(api, collectId, 0, 2, null))

    fun shareLottery(lotteryId: String?): Flowable<String> = result(api.shareLottery(lotteryId))

    fun shareUserPost(postId: String?): Flowable<Any> = result(api.sharePost(postId))

    fun shieldUser(shieldId: String?, status: String?): Flowable<Any> =
        result(PlayerApi.DefaultImpls.userShield(api, shieldId, status, null, 4, null))

    /**
     * Like the other properties here, each read creates a new Flowable, so reading it twice and
     * subscribing twice means two requests.
     */
    val socialMessageCount: Flowable<SocialMessageCount>
        get() = result(api.unreadMessageCount())

    fun submitSysFeedback(): Flowable<Any> = result(api.sysFeedback())

    /**
     * The PostVoteDetail comes through result like the rest, so it is the mapped value, not the
     * DataResponse.
     */
    fun uploadPostVote2(request: UploadPostVoteRequest): Flowable<PostVoteDetail> = result(api.uploadPostVote(request))

    /**
     * Mirrors the argument order of changePhone: area code first, then code, then phone number.
     */
    fun verifyAuthCode(code: String?, phoneNumber: String?): Flowable<Any> = result(api.verifyAuthCode(AREA_CODE, code, phoneNumber))
}
