/*
 * Declares the player backend's HTTP endpoints as Retrofit service methods. Each method maps its
 * arguments onto query parameters or a serialized request body and returns a Flowable; with
 * Retrofit's RxJava adapter, the request runs only when that Flowable is subscribed, and again on
 * each new subscription. Every method except downloadUrl wraps its payload in DataResponse, and
 * some paged results also nest the list inside Total. The nested DefaultImpls helpers replace
 * selected arguments with fixed fallback values, chosen by bits of an int mask, and then forward
 * to the matching interface method.
 */
package app.network.api;

import cc.zenrirex.network.bean.AppUpdate;
import cc.zenrirex.network.bean.AuthUserConfig;
import cc.zenrirex.network.bean.BannerBean;
import cc.zenrirex.network.bean.BlackInfo;
import cc.zenrirex.network.bean.ClockIn;
import cc.zenrirex.network.bean.Comment;
import cc.zenrirex.network.bean.CommunityLabelPostV11;
import cc.zenrirex.network.bean.CommunityPlate;
import cc.zenrirex.network.bean.CommunityPlateGame;
import cc.zenrirex.network.bean.CommunityPostPublish;
import cc.zenrirex.network.bean.CommunityPostStyle;
import cc.zenrirex.network.bean.DataResponse;
import cc.zenrirex.network.bean.FansInfo;
import cc.zenrirex.network.bean.GamePrice;
import cc.zenrirex.network.bean.GameZoneMenu;
import cc.zenrirex.network.bean.GameZoneSpecial;
import cc.zenrirex.network.bean.HotWord;
import cc.zenrirex.network.bean.IntegralDetail;
import cc.zenrirex.network.bean.LabelComment;
import cc.zenrirex.network.bean.LabelGameDTO;
import cc.zenrirex.network.bean.LabelRecommendList;
import cc.zenrirex.network.bean.LotteryDetail;
import cc.zenrirex.network.bean.LotteryFollow;
import cc.zenrirex.network.bean.LotteryLuckyBoy;
import cc.zenrirex.network.bean.LotteryTaskDetail;
import cc.zenrirex.network.bean.MedalList;
import cc.zenrirex.network.bean.OrderInfo;
import cc.zenrirex.network.bean.OrderResult;
import cc.zenrirex.network.bean.PlateTag;
import cc.zenrirex.network.bean.PostRecommend;
import cc.zenrirex.network.bean.PostVoteDetail;
import cc.zenrirex.network.bean.QiniuToken;
import cc.zenrirex.network.bean.Search;
import cc.zenrirex.network.bean.SocialMessageCount;
import cc.zenrirex.network.bean.SocialMessageList;
import cc.zenrirex.network.bean.Tag;
import cc.zenrirex.network.bean.TaskList;
import cc.zenrirex.network.bean.TodayFocusBean;
import cc.zenrirex.network.bean.TopicListBean;
import cc.zenrirex.network.bean.Total;
import cc.zenrirex.network.bean.TurntableBean;
import cc.zenrirex.network.bean.UserAddress;
import cc.zenrirex.network.bean.UserData;
import cc.zenrirex.network.bean.UserGameLibrary;
import cc.zenrirex.network.bean.UserInfo;
import cc.zenrirex.network.bean.UserPopup;
import cc.zenrirex.network.bean.UserScoreList;
import cc.zenrirex.network.bean.UserThirdPartPics;
import cc.zenrirex.network.request.AuthLoginRequest;
import cc.zenrirex.network.request.CommentPublishRequest;
import cc.zenrirex.network.request.CommunityPlateAllRequest;
import cc.zenrirex.network.request.CommunityPlateCategory;
import cc.zenrirex.network.request.CommunityPlateGameRequest;
import cc.zenrirex.network.request.FeedbackAddRequest;
import cc.zenrirex.network.request.GamePriceRequest;
import cc.zenrirex.network.request.GameZonePostRequest;
import cc.zenrirex.network.request.IntegralDetailRequest;
import cc.zenrirex.network.request.LabelCommentListRequest;
import cc.zenrirex.network.request.LabelGameReq;
import cc.zenrirex.network.request.LabelPostRequest;
import cc.zenrirex.network.request.PostEditPublishRequest;
import cc.zenrirex.network.request.PostPublishRequest;
import cc.zenrirex.network.request.ReportRequest;
import cc.zenrirex.network.request.SecretAttachRequest;
import cc.zenrirex.network.request.TagCommentPublishRequest;
import cc.zenrirex.network.request.TalkPublishRequest;
import cc.zenrirex.network.request.TodayFocusReq;
import cc.zenrirex.network.request.UploadPostVoteRequest;
import cc.zenrirex.network.request.UserAddressAddRequest;
import cc.zenrirex.network.request.UserCancelAccountRequest;
import cc.zenrirex.network.request.UserEditTeenagers;
import cc.zenrirex.network.request.UserInfoEditRequest;
import cc.zenrirex.network.request.UserMedalEditRequest;
import cc.zenrirex.network.request.UserResetPasswordRequest;
import cc.zenrirex.network.request.UserSetPasswordRequest;
import cc.zenrirex.network.request.UserThirdBindRequest;

import java.util.List;
import java.util.Set;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface PlayerApi {

    /**
     * All three values travel in the query string even though the verb is POST, so no body is
     * declared. upvoteType is sent as a plain int alongside upvoteId, and postTopicId is omitted
     * from the URL when null.
     */
    @POST("/player/user/like")
    Flowable<DataResponse<Object>> likeUpvote(@Query("upvoteId") String id, @Query("upvoteType") int type, @Query("postTopicId") String postTopicId);

    /**
     * Only postId and the numeric status are sent, both as query parameters. Any int the caller
     * passes, including 0, reaches the server unchanged.
     */
    @POST("/player/post/edit/see")
    Flowable<DataResponse<Object>> setPostVisibility(@Query("postId") String id, @Query("status") int status);

    /**
     * orderId and userAddressId go out as query strings on a GET. A null for either drops that
     * parameter from the URL rather than sending an empty value.
     */
    @GET("/player/order/bindAddress")
    Flowable<DataResponse<Object>> bindOrderAddress(@Query("orderId") String orderId, @Query("userAddressId") String userAddressId);

    /**
     * Pages by pageNumber rather than the pageNo used by many other list calls here.
     * DefaultImpls.labelCommentList falls back to a page size of 10. The same path is also
     * declared as a POST with a body in labelCommentsQuery, and the two differ in verb and
     * parameters.
     */
    @GET("/player/label/comment/list")
    Flowable<DataResponse<Total<List<LabelComment>>>> labelCommentList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * The whole IntegralDetailRequest becomes the request body through whichever converter the
     * Retrofit instance uses. The paged list comes back inside Total.
     */
    @POST("/player/user/integral/detail")
    Flowable<DataResponse<Total<List<IntegralDetail>>>> integralDetail(@Body IntegralDetailRequest params);

    /**
     * The Java parameter is named params, but it is sent as the code query parameter.
     */
    @GET("/player/lottery/help")
    Flowable<DataResponse<Object>> lotteryHelp(@Query("code") String params);

    /**
     * The request is body-only and the payload type is Object, so callers can rely only on the
     * DataResponse envelope for the outcome.
     */
    @POST("/player/user/edit/worn/medal")
    Flowable<DataResponse<Object>> editWornMedal(@Body UserMedalEditRequest params);

    /**
     * Returns OrderResult, the same payload type as drawTurntableIntegral and
     * exchangeTurntableIntegral, so the three turntable calls share one result shape.
     */
    @GET("/player/turntable/coupons/luckDraw")
    Flowable<DataResponse<OrderResult>> drawTurntableCoupon(@Query("turntableId") String turntableId);

    /**
     * The payload is a String, whereas editAddress takes the same UserAddressAddRequest type and
     * returns an untyped Object.
     */
    @POST("/player/user/address/add")
    Flowable<DataResponse<String>> addAddress(@Body UserAddressAddRequest params);

    /**
     * 自己的消息列表
     * @param messageType 消息类型
     */
    @GET("/player/socialMessage/list")
    Flowable<DataResponse<List<SocialMessageList>>> socialMessageList(@Query("messageType") String messageType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * pageNo is declared as a String here, so it is sent exactly as the caller formats it, and a
     * null omits it. DefaultImpls.collectList supplies a pageSize of 20.
     */
    @POST("/player/user/collect/list")
    Flowable<DataResponse<Total<List<PostRecommend>>>> userCollectList(@Query("pageNo") String pageNo, @Query("pageSize") int pageSize, @Query("targetUid") String targetUid);

    /**
     * Fetches one post through a POST that carries only a query parameter. replyDetail returns the
     * same PostRecommend type from a separate path.
     */
    @POST("/player/post/detail")
    Flowable<DataResponse<PostRecommend>> postDetail(@Query("postId") String postId);

    /**
     * The feedback request is sent entirely as the body; nothing goes in the query string.
     */
    @POST("/player/feedback/add")
    Flowable<DataResponse<Object>> addFeedback(@Body FeedbackAddRequest request);

    /**
     * Deletion is keyed only by postId. The payload is Object, so success can be read only from
     * the DataResponse envelope.
     */
    @POST("/player/post/delete")
    Flowable<DataResponse<Object>> deletePost(@Query("postId") String postId);

    /**
     * stat is sent as an int and is therefore always present. followLabelsAggregate covers a set
     * of labels in a single request.
     */
    @POST("/player/label/follow")
    Flowable<DataResponse<Object>> followLabel(@Query("labelId") String labelId, @Query("stat") int stat);

    /**
     * Needs both an address id and a lottery id. confirmLottery, by contrast, is keyed by a follow
     * id.
     */
    @POST("/player/lottery/receive")
    Flowable<DataResponse<Object>> receiveLottery(@Query("addressId") String addressId, @Query("lotteryId") String lotteryId);

    /**
     * usageTime is a long, so values beyond the int range pass through unchanged.
     */
    @GET("/player/user/edit/teenagers/time")
    Flowable<DataResponse<Object>> editTeenagersTime(@Query("usageTime") long usageTime);

    /**
     * A POST with neither query parameters nor a body; the AppUpdate payload depends only on the
     * request itself.
     */
    @POST("/player/auth/update")
    Flowable<DataResponse<AppUpdate>> checkAppUpdate();

    /**
     * Unpaged, so the whole list arrives in one response, as with lotteryHistory and
     * activeLotteryList.
     */
    @GET("/player/lottery/list")
    Flowable<DataResponse<List<LotteryDetail>>> lotteryList();

    /**
     * type is sent as an int to pick the kind of entries returned. DefaultImpls has no helper for
     * this method, so every caller must supply all four values.
     */
    @GET("/player/user/game/library")
    Flowable<DataResponse<UserGameLibrary>> userGameLibrary(
            @Query("targetUid") String targetUid,
            @Query("type") int type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );


    /**
     * A GET keyed by addressId alone. A null id leaves the parameter out of the URL entirely.
     */
    @GET("/player/user/address/del")
    Flowable<DataResponse<Object>> deleteAddress(@Query("addressId") String addressId);

    /**
     * 校验验证码
     */
    @POST("/player/auth/verify/code")
    Flowable<DataResponse<Object>> verifyAuthCode(@Query("areaCode") String areaCode, @Query("code") String code, @Query("phoneNumber") String phoneNumber);

    /**
     * 更改个人信息
     */
    @POST("/player/user/editusr")
    Flowable<DataResponse<UserInfo>> editUserInfo(@Body UserInfoEditRequest request);

    /**
     * 社区板块游戏
     */
    @POST("/player/community/plate/game")
    Flowable<DataResponse<List<CommunityPlateGame>>> communityPlateGames(@Body CommunityPlateGameRequest params);

    /**
     * 确认领奖
     */
    @GET("/player/lottery/confirm")
    Flowable<DataResponse<Object>> confirmLottery(@Query("followId") String followId);

    /**
     * 抽奖者名单
     */
    @GET("/player/lottery/follow/list")
    Flowable<DataResponse<List<LotteryFollow>>> lotteryFollowList(@Query("lotteryId") String lotteryId, @Query("targetUid") String targetUid);

    /**
     * 用户标签
     */
    @POST("/player/label/follow/list")
    Flowable<DataResponse<List<Tag>>> labelFollowList(@Query("targetUid") String targetUid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 编辑地址
     */
    @POST("/player/user/address/edit")
    Flowable<DataResponse<Object>> editAddress(@Body UserAddressAddRequest request);

    /**
     * 设置默认地址
     */
    @GET("/player/user/address/default")
    Flowable<DataResponse<Object>> setDefaultAddress(@Query("addressId") String addressId);

    /**
     * Unpaged topic list. topicDetail pages the works under a single topic.
     */
    @GET("/player/topic/list")
    Flowable<DataResponse<List<TopicListBean>>> topicList();

    /**
     * All three values are Strings, status included. DefaultImpls.userShield supplies "1" for
     * shieldType.
     */
    @POST("/player/user/shield")
    Flowable<DataResponse<Object>> userShield(@Query("shieldId") String shieldId, @Query("status") String status, @Query("shieldType") String shieldType);

    /**
     * Takes the same request type as publishCommunityPost. DefaultImpls.communityPlateHot can
     * build that request itself with page 0 and size 8.
     */
    @POST("/player/community/plate/hot")
    Flowable<DataResponse<List<PlateTag>>> communityPlateHot(@Body CommunityPlateAllRequest params);

    /**
     * Returns a list of task details for one lottery; no paging parameters are sent.
     */
    @GET("/player/lottery/task/detail")
    Flowable<DataResponse<List<LotteryTaskDetail>>> lotteryTaskDetail(@Query("lotteryId") String lotteryId);

    /**
     * targetId goes out under the name labelId and currentType as type. This mirrors
     * addGameLibrary, so the pair address entries by the same keys.
     */
    @POST("/player/user/remove/game/library")
    Flowable<DataResponse<Object>> removeGameLibrary(@Query("labelId") String targetId, @Query("type") int currentType);

    /**
     * Paged by pageNo and pageSize, with a fallback page size of 20 in DefaultImpls.userScoreList.
     */
    @GET("/player/user/score/list")
    Flowable<DataResponse<List<UserScoreList>>> userScoreList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * The parameter named params is sent as the targetId query value.
     */
    @GET("/player/game/zone/menu")
    Flowable<DataResponse<GameZoneMenu>> gameZoneMenu(@Query("targetId") String params);

    /**
     * Each subscription issues a new request, so a caller that resubscribes receives a freshly
     * fetched QiniuToken.
     */
    @GET("/player/file/upload/token")
    Flowable<DataResponse<QiniuToken>> uploadToken();

    /**
     * Takes the same commentId and postId pair as deleteComment but targets the label comment
     * path.
     */
    @POST("/player/label/comment/delete")
    Flowable<DataResponse<Object>> deleteLabelComment(@Query("commentId") String commentId, @Query("postId") String postId);

    /**
     * A POST carrying only query parameters. DefaultImpls.commentList supplies a pageSize of 20
     * when asked.
     */
    @POST("/player/comment/list")
    Flowable<DataResponse<List<Comment>>> commentList(@Query("postId") String postId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Like drawTurntableCoupon, it needs only the turntable id and yields an OrderResult.
     */
    @GET("/player/turntable/integral/luckDraw")
    Flowable<DataResponse<OrderResult>> drawTurntableIntegral(@Query("turntableId") String turntableId);

    /**
     * pageNo and postType are Strings while isShuoShuo is an int, so only the Strings can be
     * omitted by passing null. pageSize is the fifth argument, which is why DefaultImpls.userWorks
     * tests mask bit 16 for it.
     */
    @POST("/player/user/works")
    Flowable<DataResponse<Total<List<PostRecommend>>>> userWorks(
            @Query("isShuoShuo") int isShuoShuo,
            @Query("pageNo") String pageNo,
            @Query("targetUid") String targetUid,
            @Query("postType") String postType,
            @Query("pageSize") int pageSize);


    /**
     * The invitation code is sent as a query value on a GET. A null code drops the parameter from
     * the URL.
     */
    @GET("/player/user/invitation/code/bind")
    Flowable<DataResponse<Object>> bindInvitationCode(@Query("invitationCode") String invitationCode);

    /**
     * The whole TalkPublishRequest is the body; the payload is untyped.
     */
    @POST("/player/shuoshuo/publish")
    Flowable<DataResponse<Object>> publishTalk(@Body TalkPublishRequest request);

    /**
     * Unlike drawTurntableIntegral, this also needs an address id. A null userAddressId is left
     * out of the URL.
     */
    @GET("/player/turntable/integral/exchange")
    Flowable<DataResponse<OrderResult>> exchangeTurntableIntegral(@Query("turntableId") String turntableId, @Query("userAddressId") String userAddressId);

    /**
     * The whole LabelPostRequest is the body; the result is a single CommunityLabelPostV11 object
     * rather than a list.
     */
    @POST("/player/community/label/post/v11")
    Flowable<DataResponse<CommunityLabelPostV11>> labelPostV11(@Body LabelPostRequest params);

    /**
     * Unpaged list of LotteryDetail, the same element type as lotteryList.
     */
    @GET("/player/lottery/history")
    Flowable<DataResponse<List<LotteryDetail>>> lotteryHistory();

    /**
     * Returns UserInfo, as phoneLogin, editUserInfo and userDetail also do.
     */
    @POST("/player/auth/login")
    Flowable<DataResponse<UserInfo>> login(@Body AuthLoginRequest params);

    /**
     * Same path as labelCommentList but sent as a POST with a body. It returns Comment elements
     * without the Total wrapper.
     */
    @POST("/player/label/comment/list")
    Flowable<DataResponse<List<Comment>>> labelCommentsQuery(@Body LabelCommentListRequest params);

    /**
     * A POST whose only input is the targetId query value.
     */
    @POST("/player/community/post/style")
    Flowable<DataResponse<List<CommunityPostStyle>>> communityPostStyles(@Query("targetId") String targetId);

    /**
     * The payload is a list of plain strings, with no wrapper objects.
     */
    @GET("/player/turntable/luckDraw/notice")
    Flowable<DataResponse<List<String>>> turntableLuckDrawNotice();

    /**
     * collectType is an int and is always sent. DefaultImpls.collectItem falls back to 1 for it.
     */
    @POST("/player/user/collect")
    Flowable<DataResponse<Object>> userCollect(@Query("collectId") String collectId ,@Query("collectType") int collectType);

    /**
     * A GET keyed by labelId that returns a ClockIn payload.
     */
    @GET("/player/clock/in")
    Flowable<DataResponse<ClockIn>> clockIn(@Query("labelId") String labelId);

    /**
     * Returns the edited post as a PostRecommend, so callers can refresh from the response without
     * calling postDetail.
     */
    @POST("/player/post/edit")
    Flowable<DataResponse<PostRecommend>> editPost(@Body PostEditPublishRequest params);

    /**
     * 获取banner列表
     */
    @GET("/player/banner/list")
    Flowable<DataResponse<List<BannerBean>>> bannerList();

    /**
     * The String payload comes back in the envelope, unlike editLabelComment and deleteComment,
     * whose payloads are untyped.
     */
    @POST("/player/comment/publish")
    Flowable<DataResponse<String>> publishComment(@Body CommentPublishRequest params);

    /**
     * Same element type as lotteryParticipants, but unpaged.
     */
    @GET("/player/lottery/luckyboy")
    Flowable<DataResponse<List<LotteryLuckyBoy>>> lotteryLuckyBoys(@Query("lotteryId") String lotteryId);

    /**
     * 标签详情
     */
    @POST("/player/label/getDetail")
    Flowable<DataResponse<Tag>> labelDetail(@Query("labelId") String labelId);

    /**
     * 转盘列表
     */
    @GET("/player/turntable/list")
    Flowable<DataResponse<List<TurntableBean>>> turntableList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 用户弹窗
     */
    @GET("/player/user/popup")
    Flowable<DataResponse<UserPopup>> userPopup();

    /**
     * 转盘置顶列表
     */
    @GET("/player/turntable/top")
    Flowable<DataResponse<List<TurntableBean>>> turntableTop();

    /**
     * 游戏专区专题
     */
    @GET("/player/game/zone/special")
    Flowable<DataResponse<List<GameZoneSpecial>>> gameZoneSpecial();

    /**
     * 推荐标签列表
     */
    @GET("/player/label/recommend/list")
    Flowable<DataResponse<List<LabelRecommendList>>> labelRecommendList();

    /**
     * 参加抽奖
     */
    @GET("/player/lottery/join")
    Flowable<DataResponse<Object>> joinLottery(@Query("lotteryId") String lotteryId);

    /**
     * The whole TodayFocusReq is the body; a single TodayFocusBean comes back.
     */
    @POST("/player/post/today/focus")
    Flowable<DataResponse<TodayFocusBean>> todayFocus(@Body TodayFocusReq params);

    /**
     * 图文作品社区推荐列表
     */
    @GET("/player/post/community/recommend/v16")
    Flowable<DataResponse<List<PostRecommend>>> communityRecommendPosts(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("isShuoShuo") String isShuoShuo
    );

    /**
     * 关注或者取消关注用户
     */
    @POST("/player/user/follow")
    Flowable<DataResponse<Object>> followUser(
            @Query("status") int status,
            @Query("targetUid") String targetUid
    );

    /**
     * 校验字幕是否合格
     */
    @POST("/player/post/subtitle/check")
    Flowable<DataResponse<Object>> checkSubtitle(@Query("subtitle") String subtitle);

    /**
     * 热词
     */
    @GET("/player/post/hotword")
    Flowable<DataResponse<List<HotWord>>> hotWords();

    /**
     * 用户地址管理-地址列表
     */
    @GET("/player/user/address/list")
    Flowable<DataResponse<List<UserAddress>>> addressList();

    /**
     * 社区分类管理-列表
     */
    @POST("/player/community/plate/category/v10")
    Flowable<DataResponse<List<CommunityPlate>>> communityPlateCategories(@Body CommunityPlateCategory params);

    /**
     * 用户阅读作品
     */
    @POST("/player/post/browse")
    Flowable<DataResponse<Object>> browsePost(@Query("postId") String postId);

    /**
     * 用户任务
     */
    @GET("/player/user/task")
    Flowable<DataResponse<TaskList>> userTask();

    /**
     * 获取关注列表
     */
    @POST("/player/user/follow/follow/list")
    Flowable<DataResponse<Total<List<FansInfo>>>> followList(
            @Query("targetUid") String targetUid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取粉丝列表
     */
    @POST("/player/user/follow/fans/list")
    Flowable<DataResponse<Total<List<FansInfo>>>> fansList(
            @Query("targetUid") String targetUid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 新增游戏库游戏
     */
    @POST("/player/user/add/game/library")
    Flowable<DataResponse<Object>> addGameLibrary(@Query("labelId") String targetId, @Query("type") int currentType);

    /**
     * 举报用户
     */
    @POST("/player/user/report")
    Flowable<DataResponse<Object>> reportUser(@Body ReportRequest params);

    /**
     * 查询投票作品详情
     */
    @GET("/player/post/vote")
    Flowable<DataResponse<PostVoteDetail>> postVoteDetail(@Query("postId") String postId);

    /**
     * 抽奖参与者列表
     */
    @GET("/player/lottery/participants")
    Flowable<DataResponse<List<LotteryLuckyBoy>>> lotteryParticipants(
            @Query("lotteryId") String lotteryId,
            @Query("pageNumber") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * All four values are query strings on a POST, so a null blackBox or zenbedexToken is left out
     * of the URL. DefaultImpls.authPushCode can fill in codeVerificationType.
     */
    @POST("/player/auth/push/code")
    Flowable<DataResponse<String>> authPushCode(
            @Query("phoneNumber") String phoneNumber,
            @Query("blackBox") String blackBox,
            @Query("zenbedexToken") String zenbedexToken,
            @Query("codeVerificationType") String codeVerificationType
    );

    /**
     * 分享作品
     */
    @GET("/player/user/share")
    Flowable<DataResponse<Object>> sharePost(@Query("postId") String postId);

    /**
     * 批量关注
     */
    @POST("/player/label/follow/aggregate")
    Flowable<DataResponse<Object>> followLabelsAggregate(@Body Set<String> labelIds);

    /**
     * 标签评论-编辑
     */
    @POST("/player/label/comment/edit")
    Flowable<DataResponse<Object>> editLabelComment(@Body TagCommentPublishRequest params);

    /**
     * 社区关注标签新帖
     */
    @POST("/player/community/news")
    Flowable<DataResponse<List<PostRecommend>>> communityNews(@Query("pageNo") int pageNo,  @Query("pageSize") int pageSize);

    /**
     * 用户荣誉勋章查询
     */
    @GET("/player/user/achievement")
    Flowable<DataResponse<MedalList>> userAchievement();

    /**
     * 按地址下载
     */
    @Streaming
    @GET
    Flowable<ResponseBody> downloadUrl(@Url String url);

    /**
     * 订单完成
     */
    @GET("/player/order/receive")
    Flowable<DataResponse<Object>> receiveOrder(@Query("orderId") String orderId);

    /**
     * 查询topic下的作品列表
     */
    @GET("/player/topic/detail")
    Flowable<DataResponse<TopicListBean>> topicDetail(@Query("topicId") String topicId, @Query("pageNumber") int pageNo,  @Query("pageSize") int pageSize);

    /**
     * 修改手机号
     */
    @POST("/player/auth/change/phone")
    Flowable<DataResponse<Object>> changePhone(@Query("areaCode") String areaCode, @Query("code") String code, @Query("phoneNumber") String phoneNumber);

    /**
     * 系统列表查询
     */
    @GET("/player/user/sys/feedback")
    Flowable<DataResponse<Object>> sysFeedback();

    /**
     * Pages by pageNo and also by a long offset, with loadMore sent as an int. Only pageSize has a
     * fallback, 20, in DefaultImpls.blackList.
     */
    @POST("/player/user/black/list")
    Flowable<DataResponse<Total<List<BlackInfo>>>> blackList(
            @Query("pageNo") int pageNo,
            @Query("offset") long offset,
            @Query("loadMore") int loadMore,
            @Query("pageSize") int pageSize
    );

    /**
     * A POST with no inputs that returns an AuthUserConfig payload.
     */
    @POST("/player/auth/user/config/v5")
    Flowable<DataResponse<AuthUserConfig>> authUserConfig();

    /**
     * The user is chosen only by targetUid; a null drops the parameter from the URL.
     */
    @POST("/player/user/detail")
    Flowable<DataResponse<UserInfo>> userDetail(@Query("targetUid") String targetUid);

    /**
     * status is a String here, whereas followUser takes an int status, so the two calls are not
     * interchangeable on that argument.
     */
    @POST("/player/user/black")
    Flowable<DataResponse<Object>> setBlack(@Query("status")String status, @Query("targetUid") String targetUid);
    /**
     * 搜索标签
     */
    @POST("/player/label/game/list")
    Flowable<DataResponse<List<LabelGameDTO>>> labelGameList(@Body LabelGameReq request);

    /**
     * 绑定三方登录
     */
    @POST("/player/user/third/bind")
    Flowable<DataResponse<Object>> bindThirdParty(@Body UserThirdBindRequest params);

    /**
     * 获取用户数据-列表查询
     */
    @POST("/player/user/data")
    Flowable<DataResponse<UserData>> userData(@Query("targetUid") String targetUid);

    /**
     * 获取私密作品
     */
    @GET("/player/post/secret/file/get")
    Flowable<DataResponse<SecretAttachRequest>> secretFile(@Query("postId") String postId);

    /**
     * 设置密码
     */
    @POST("/player/user/set/password")
    Flowable<DataResponse<Object>> setPassword(@Body UserSetPasswordRequest request);

    /**
     * 发表作品
     */
    @POST("/player/post/publish")
    Flowable<DataResponse<Object>> publishPost(@Body PostPublishRequest params);

    /**
     * 登录\注册-手机号码登录
     */
    @POST("/player/auth/within/login")
    Flowable<DataResponse<UserInfo>> phoneLogin(@Query("phoneNumber") String phoneNumber, @Query("inviteCode") String inviteCode);

    /**
     * 抽奖列表查询
     */
    @GET("/player/lottery/list/active")
    Flowable<DataResponse<List<LotteryDetail>>> activeLotteryList();

    /**
     * 社区板块-发表作品
     */
    @POST("/player/community/post/publish/v10")
    Flowable<DataResponse<CommunityPostPublish>> publishCommunityPost(@Body CommunityPlateAllRequest request);

    /**
     * 标签列表
     */
    @POST("/player/label/list")
    Flowable<DataResponse<Total<List<Tag>>>> labelList(@Query("labelName")String labelName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 作品评论-删除
     */
    @POST("/player/comment/delete")
    Flowable<DataResponse<Object>> deleteComment(@Query("commentId") String commentId, @Query("postId") String postId);

    /**
     * 消息未读数据查询
     */
    @GET("/player/socialMessage/unread/count")
    Flowable<DataResponse<SocialMessageCount>> unreadMessageCount();

    /**
     * 游戏价格设置
     */
    @GET("/player/game/price/set")
    Flowable<DataResponse<Object>> setGamePrice(
            @Query("labelId") String labelId,
            @Query("lowPrice") String lowPrice,
            @Query("status") int status);

    /**
     * 游戏价格列表
     */
    @POST("/player/game/price/v10")
    Flowable<DataResponse<Total<List<GamePrice>>>> gamePrices(@Body GamePriceRequest request);

    /**
     * No inputs are sent, and the payload is untyped.
     */
    @GET("/player/user/invite")
    Flowable<DataResponse<Object>> inviteInfo();

    /**
     * 消息已读
     */
    @GET("/player/socialMessage/readed")
    Flowable<DataResponse<Object>> markMessagesRead(@Query("messageType") String messageType);

    /**
     * 获取抽奖详情
     */
    @GET("/player/lottery/detail")
    Flowable<DataResponse<LotteryDetail>> lotteryDetail(@Query("lotteryId") String lotteryId);

    /**
     * 初次的推荐标签
     */
    @GET("/player/label/initial/recommend/list")
    Flowable<DataResponse<List<Tag>>> initialRecommendList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * DAU 打点
     */
    @GET("/player/daily/count/dau")
    Flowable<DataResponse<Object>> countDau();

    /**
     * 修改青少年模式设置
     */
    @POST("/player/user/edit/teenagers/v18")
    Flowable<DataResponse<Object>> editTeenagers(@Body UserEditTeenagers params);

    /**
     * Shares the /player/post/vote path with postVoteDetail but uses POST with a body. Both return
     * PostVoteDetail, so the vote state after the upload arrives in the response.
     */
    @POST("/player/post/vote")
    Flowable<DataResponse<PostVoteDetail>> uploadPostVote(@Body UploadPostVoteRequest request);

    /**
     * 游戏专区帖子列表
     */
    @POST("/player/game/zone/post")
    Flowable<DataResponse<List<PostRecommend>>> gameZonePosts(@Body GameZonePostRequest params);

    /**
     * 评论标签
     */
    @POST("/player/label/comment/publish")
    Flowable<DataResponse<String>> publishLabelComment(@Body TagCommentPublishRequest params);

    /**
     * 取消账号
     */
    @POST("/player/user/cancel/account")
    Flowable<DataResponse<Object>> cancelAccount(@Body UserCancelAccountRequest request);

    /**
     * The String payload is returned in the envelope for the given lottery.
     */
    @GET("/player/lottery/share")
    Flowable<DataResponse<String>> shareLottery(@Query("lotteryId") String lotteryId);

    /**
     * 订单列表
     */
    @GET("/player/order/list")
    Flowable<DataResponse<List<OrderInfo>>> orderList(@Query("receiveType") int receiveType, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 第三方图片
     */
    @GET("/player/third/part/pics")
    Flowable<DataResponse<List<UserThirdPartPics>>> thirdPartPics(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("thirdPartType") String thirdPartType);

    /**
     * 生成个人邀请码
     */
    @GET("/player/user/invitation/code/get")
    Flowable<DataResponse<String>> invitationCode();

    /**
     * 作品包括帖子列表查询
     * 作品搜索
     */
    @GET("/player/post/search")
    Flowable<DataResponse<Search>> searchPosts(
            @Query("keyWord") String keyWord,
            @Query("pageNo") int pageNo,
            @Query("type") int type,
            @Query("pageSize") int pageSize
    );

    /**
     * 查询回复作品详情
     */
    @POST("/player/post/reply/detail")
    Flowable<DataResponse<PostRecommend>> replyDetail(@Query("postId") String postId);

    /**
     *  重置密码
     */
    @POST("/player/user/reset/password")
    Flowable<DataResponse<Object>> resetPassword(@Body UserResetPasswordRequest request);

    /**
     * 图文作品社区推荐列表
     */
    @GET("/player/post/recommend/list")
    Flowable<DataResponse<List<PostRecommend>>> recommendPosts(
            @Query("postId") String postId,
            @Query("labelId") String labelId,
            @Query("postType") int postType,
            @Query("topicId") String topicId,
            @Query("userId") String userId
    );
    /**
     * For each helper, bit 1 << i of mask set means the i-th argument after playerApi is replaced
     * by a fixed fallback. A clear bit keeps the caller's value, and bits for arguments without a
     * fallback are ignored. Each helper makes no request itself; it returns the Flowable of the
     * forwarded interface call.
     */
    final class DefaultImpls {
        /**
         * codeVerificationType is at position 3, so mask 8 replaces it with "1". phoneNumber,
         * blackBox and zenbedexToken have no default and are always forwarded as given.
         */
        public static Flowable authPushCode(PlayerApi playerApi, String phoneNumber, String blackBox, String zenbedexToken, String codeVerificationType, int mask, Object marker) {
            // A non-null marker aborts before any Flowable exists. The exception is therefore
            // thrown directly to the caller, not delivered through onError.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: authPushCode");
            }
            // With mask 7, only the bits of the three arguments without a fallback are set, so the
            // caller's codeVerificationType is kept. Mask 15 still yields "1".
            String verificationType = (mask & 8) != 0 ? "1" : codeVerificationType;
            // Arguments are forwarded in the interface's parameter order, so the result is the
            // Flowable built for that interface method.
            return playerApi.authPushCode(phoneNumber, blackBox, zenbedexToken, verificationType);
        }

        /**
         * The arguments map to bits in order: pageNo 1, offset 2, loadMore 4, pageSize 8.
         */
        public static Flowable blackList(PlayerApi playerApi, int pageNo, long offset, int loadMore, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: blackList");
            }
            // Example: mask 8 with pageSize 50 sends 20, while mask 2 keeps 50 and also leaves
            // offset as given.
            int size = (mask & 8) != 0 ? 20 : pageSize;
            return playerApi.blackList(pageNo, offset, loadMore, size);
        }

        /**
         * The arguments map to bits in order: postId 1, pageNo 2, pageSize 4.
         */
        public static Flowable commentList(PlayerApi playerApi, String postId, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentList");
            }
            // Example: mask 4 with pageSize 5 sends 20; mask 3 keeps 5.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.commentList(postId, pageNo, size);
        }

        /**
         * pageNo is bit 1 and pageSize is bit 2.
         */
        public static Flowable communityNews(PlayerApi playerApi, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: communityNews");
            }
            // The fallback here is 10, not the 20 used by most other page-size fallbacks in these
            // helpers.
            int size = (mask & 2) != 0 ? 10 : pageSize;
            return playerApi.communityNews(pageNo, size);
        }

        /**
         * The request object is the only argument, so it is bit 1.
         */
        public static Flowable communityPlateHot(PlayerApi playerApi, CommunityPlateAllRequest request, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: communityPlateHot");
            }
            // With the bit set, any request passed in is discarded and replaced by a new one set
            // to page 0 and size 8. With the bit clear, the caller's request is forwarded as is.
            if ((mask & 1) != 0) {
                request = new CommunityPlateAllRequest();
                request.setPageNo(0);
                request.setPageSize(8);
            }
            return playerApi.communityPlateHot(request);
        }

        /**
         * Takes the same request type as communityPlateHot, again controlled by bit 1.
         */
        public static Flowable publishCommunityPost(PlayerApi playerApi, CommunityPlateAllRequest request, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: communityPostPublish");
            }
            // The replacement request sets page size 8, page 0 and communityId 0. Any request the
            // caller passed is discarded.
            if ((mask & 1) != 0) {
                request = new CommunityPlateAllRequest();
                request.setPageSize(8);
                request.setPageNo(0);
                request.setCommunityId(0);
            }
            return playerApi.publishCommunityPost(request);
        }

        /**
         * targetUid is bit 1, pageNo bit 2 and pageSize bit 4.
         */
        public static Flowable fansList(PlayerApi playerApi, String targetUid, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fansList");
            }
            // Example: mask 4 with pageSize 50 forwards 20 to fansList.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.fansList(targetUid, pageNo, size);
        }

        /**
         * Same bit layout as fansList: targetUid 1, pageNo 2, pageSize 4.
         */
        public static Flowable followList(PlayerApi playerApi, String targetUid, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: followList");
            }
            // Only bit 4 has an effect; pageNo is never replaced.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.followList(targetUid, pageNo, size);
        }

        /**
         * labelId is bit 1, lowPrice bit 2 and status bit 4.
         */
        public static Flowable setGamePrice(PlayerApi playerApi, String labelId, String lowPrice, int status, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: gamePriceSet");
            }
            // Example: mask 4 with status 0 sends 1. labelId and lowPrice are always passed
            // through.
            int priceStatus = (mask & 4) != 0 ? 1 : status;
            return playerApi.setGamePrice(labelId, lowPrice, priceStatus);
        }

        /**
         * pageNo is bit 1 and pageSize is bit 2.
         */
        public static Flowable initialRecommendList(PlayerApi playerApi, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initialRecommendList");
            }
            // Example: mask 2 forwards a page size of 20 whatever pageSize held.
            int size = (mask & 2) != 0 ? 20 : pageSize;
            return playerApi.initialRecommendList(pageNo, size);
        }

        /**
         * pageNumber is bit 1 and pageSize is bit 2.
         */
        public static Flowable labelCommentList(PlayerApi playerApi, int pageNumber, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelCommentList");
            }
            // Falls back to 10, matching communityNews rather than the other list helpers.
            int size = (mask & 2) != 0 ? 10 : pageSize;
            return playerApi.labelCommentList(pageNumber, size);
        }

        /**
         * targetUid is bit 1, pageNo bit 2 and pageSize bit 4.
         */
        public static Flowable labelFollowList(PlayerApi playerApi, String targetUid, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelFollowList");
            }
            // Example: mask 4 with pageSize 0 sends 20; mask 0 sends 0.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.labelFollowList(targetUid, pageNo, size);
        }

        /**
         * labelName is bit 1, pageNo bit 2 and pageSize bit 4.
         */
        public static Flowable labelList(PlayerApi playerApi, String labelName, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelList");
            }
            // labelName has no fallback, so a null labelName is forwarded and then left out of the
            // URL.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.labelList(labelName, pageNo, size);
        }

        /**
         * lotteryId is bit 1, pageNo bit 2 and pageSize bit 4.
         */
        public static Flowable lotteryParticipants(PlayerApi playerApi, String lotteryId, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lotteryParticipants");
            }
            // The page number is forwarded unchanged and is sent as pageNumber on the wire.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.lotteryParticipants(lotteryId, pageNo, size);
        }

        /**
         * receiveType is bit 1, pageNumber bit 2 and pageSize bit 4.
         */
        public static Flowable orderList(PlayerApi playerApi, int receiveType, int pageNumber, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: orderList");
            }
            // Example: mask 4 with pageSize 100 sends 20.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.orderList(receiveType, pageNumber, size);
        }

        /**
         * pageNo is bit 1, pageSize bit 2 and isShuoShuo bit 4, so two of the arguments have
         * fallbacks.
         */
        public static Flowable communityRecommendPosts(PlayerApi playerApi, int pageNo, int pageSize, String isShuoShuo, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postCommunityRecommend");
            }
            // Mask 6 applies both fallbacks, 20 and an empty string, while mask 2 replaces only
            // the size.
            int size = (mask & 2) != 0 ? 20 : pageSize;
            // The substitute is an empty string rather than null, so Retrofit still writes the
            // parameter, with an empty value.
            String shuoShuo = (mask & 4) != 0 ? "" : isShuoShuo;
            return playerApi.communityRecommendPosts(pageNo, size, shuoShuo);
        }

        /**
         * keyWord is bit 1, pageNo bit 2, type bit 4 and pageSize bit 8.
         */
        public static Flowable searchPosts(PlayerApi playerApi, String keyWord, int pageNo, int type, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
            // Example: mask 8 with pageSize 30 sends 20; mask 4 keeps 30 because type has no
            // fallback.
            int size = (mask & 8) != 0 ? 20 : pageSize;
            return playerApi.searchPosts(keyWord, pageNo, type, size);
        }

        /**
         * messageType is bit 1, pageNo bit 2 and pageSize bit 4.
         */
        public static Flowable socialMessageList(PlayerApi playerApi, String messageType, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: socialMessageList");
            }
            // Only the page size has a fallback; messageType is always forwarded as given.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.socialMessageList(messageType, pageNo, size);
        }

        /**
         * topicId is bit 1, pageNo bit 2 and pageSize bit 4.
         */
        public static Flowable topicDetail(PlayerApi playerApi, String topicId, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: topicDetail");
            }
            // Example: mask 4 with pageSize 10 sends 20 as the pageSize query value.
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.topicDetail(topicId, pageNo, size);
        }

        /**
         * Forwards to userCollect; id is bit 1 and collectType is bit 2.
         */
        public static Flowable collectItem(PlayerApi playerApi, String id, int collectType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userCollect");
            }
            // Example: mask 2 with collectType 3 sends 1.
            int type = (mask & 2) != 0 ? 1 : collectType;
            return playerApi.userCollect(id, type);
        }

        /**
         * Forwards to userCollectList; pageNo, which stays a String, is bit 1, pageSize bit 2 and
         * targetUid bit 4.
         */
        public static Flowable collectList(PlayerApi playerApi, String pageNo, int pageSize, String targetUid, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userCollectList");
            }
            // Example: mask 2 with pageSize 5 sends 20; targetUid is never replaced.
            int size = (mask & 2) != 0 ? 20 : pageSize;
            return playerApi.userCollectList(pageNo, size, targetUid);
        }

        /**
         * pageNo is bit 1 and pageSize is bit 2.
         */
        public static Flowable userScoreList(PlayerApi playerApi, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userScoreList");
            }
            // Example: mask 2 forwards 20 regardless of pageSize.
            int size = (mask & 2) != 0 ? 20 : pageSize;
            return playerApi.userScoreList(pageNo, size);
        }

        /**
         * shieldId is bit 1, status bit 2 and shieldType bit 4.
         */
        public static Flowable userShield(PlayerApi playerApi, String shieldId, String status, String shieldType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userShield");
            }
            // Example: mask 4 with shieldType "2" sends "1"; status has no fallback.
            String type = (mask & 4) != 0 ? "1" : shieldType;
            return playerApi.userShield(shieldId, status, type);
        }

        /**
         * pageNumber is bit 1, pageSize bit 2 and thirdPartType bit 4.
         */
        public static Flowable thirdPartPics(PlayerApi playerApi, int pageNumber, int pageSize, String thirdPartType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userThirdPartPics");
            }
            // The fallback page size here is 40, the largest among these helpers.
            int size = (mask & 2) != 0 ? 40 : pageSize;
            // Mask 6 applies both fallbacks, 40 and "3", while mask 4 keeps the caller's page
            // size.
            String partType = (mask & 4) != 0 ? "3" : thirdPartType;
            return playerApi.thirdPartPics(pageNumber, size, partType);
        }

        /**
         * isShuoShuo is bit 1, pageNo 2, targetUid 4, postType 8 and pageSize 16.
         */
        public static Flowable userWorks(PlayerApi playerApi, int isShuoShuo, String pageNo, String targetUid, String postType, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userWorks");
            }
            // Example: mask 16 with pageSize 8 sends 20; mask 8 keeps 8 because postType has no
            // fallback.
            int size = (mask & 16) != 0 ? 20 : pageSize;
            return playerApi.userWorks(isShuoShuo, pageNo, targetUid, postType, size);
        }
    }
}
