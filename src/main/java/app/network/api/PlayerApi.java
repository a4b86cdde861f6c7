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

import g.a.d_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * Retrofit service for the player endpoints. Every path starts with "/", so Retrofit resolves it
 * against the host root of the base URL and drops any path the base URL carries. List calls differ
 * in paging names (pageNo versus pageNumber) and in whether a Total wrapper is returned. A new
 * call must match both to its endpoint.
 */
public interface PlayerApi {

    /**
     * The payload is typed as Object, so only the DataResponse envelope is mapped. The same holds
     * for every DataResponse<Object> call below.
     */
    @POST("/player/user/like")
    d_2<DataResponse<Object>> likeUpvote(@Query("upvoteId") String id, @Query("upvoteType") int type, @Query("postTopicId") String postTopicId);

    @POST("/player/post/edit/see")
    d_2<DataResponse<Object>> setPostVisibility(@Query("postId") String id, @Query("status") int status);

    @GET("/player/order/bindAddress")
    d_2<DataResponse<Object>> bindOrderAddress(@Query("orderId") String orderId, @Query("userAddressId") String userAddressId);

    /**
     * This uses the same path as labelCommentsQuery but is reached by GET with query paging. The
     * two return different shapes, so the HTTP method decides which is used. An omitted pageSize
     * becomes 10 through DefaultImpls.
     */
    @GET("/player/label/comment/list")
    d_2<DataResponse<Total<List<LabelComment>>>> labelCommentList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    @POST("/player/user/integral/detail")
    d_2<DataResponse<Total<List<IntegralDetail>>>> integralDetail(@Body IntegralDetailRequest params);

    @GET("/player/lottery/help")
    d_2<DataResponse<Object>> lotteryHelp(@Query("code") String params);

    @POST("/player/user/edit/worn/medal")
    d_2<DataResponse<Object>> editWornMedal(@Body UserMedalEditRequest params);

    @GET("/player/turntable/coupons/luckDraw")
    d_2<DataResponse<OrderResult>> drawTurntableCoupon(@Query("turntableId") String turntableId);

    @POST("/player/user/address/add")
    d_2<DataResponse<String>> addAddress(@Body UserAddressAddRequest params);

    /**
     * 自己的消息列表
     * @param messageType 消息类型
     */
    @GET("/player/socialMessage/list")
    d_2<DataResponse<List<SocialMessageList>>> socialMessageList(@Query("messageType") String messageType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * pageNo is a String here, unlike the int paging of most calls. DefaultImpls.collectList
     * defaults pageSize to 20.
     */
    @POST("/player/user/collect/list")
    d_2<DataResponse<Total<List<PostRecommend>>>> userCollectList(@Query("pageNo") String pageNo, @Query("pageSize") int pageSize, @Query("targetUid") String targetUid);

    @POST("/player/post/detail")
    d_2<DataResponse<PostRecommend>> postDetail(@Query("postId") String postId);

    @POST("/player/feedback/add")
    d_2<DataResponse<Object>> addFeedback(@Body FeedbackAddRequest request);

    @POST("/player/post/delete")
    d_2<DataResponse<Object>> deletePost(@Query("postId") String postId);

    @POST("/player/label/follow")
    d_2<DataResponse<Object>> followLabel(@Query("labelId") String labelId, @Query("stat") int stat);

    @POST("/player/lottery/receive")
    d_2<DataResponse<Object>> receiveLottery(@Query("addressId") String addressId, @Query("lotteryId") String lotteryId);

    /**
     * usageTime is a long and goes out as its decimal text.
     */
    @GET("/player/user/edit/teenagers/time")
    d_2<DataResponse<Object>> editTeenagersTime(@Query("usageTime") long usageTime);

    /**
     * POST with no body parameter, so Retrofit sends an empty request body.
     */
    @POST("/player/auth/update")
    d_2<DataResponse<AppUpdate>> checkAppUpdate();

    @GET("/player/lottery/list")
    d_2<DataResponse<List<LotteryDetail>>> lotteryList();

    /**
     * No helper in DefaultImpls covers this call, so all four values must be supplied.
     */
    @GET("/player/user/game/library")
    d_2<DataResponse<UserGameLibrary>> userGameLibrary(
            @Query("targetUid") String targetUid,
            @Query("type") int type,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );


    @GET("/player/user/address/del")
    d_2<DataResponse<Object>> deleteAddress(@Query("addressId") String addressId);

    /**
     * 校验验证码
     */
    @POST("/player/auth/verify/code")
    d_2<DataResponse<Object>> verifyAuthCode(@Query("areaCode") String areaCode, @Query("code") String code, @Query("phoneNumber") String phoneNumber);

    /**
     * 更改个人信息
     */
    @POST("/player/user/editusr")
    d_2<DataResponse<UserInfo>> editUserInfo(@Body UserInfoEditRequest request);

    /**
     * 社区板块游戏
     */
    @POST("/player/community/plate/game")
    d_2<DataResponse<List<CommunityPlateGame>>> communityPlateGames(@Body CommunityPlateGameRequest params);

    /**
     * 确认领奖
     */
    @GET("/player/lottery/confirm")
    d_2<DataResponse<Object>> confirmLottery(@Query("followId") String followId);

    /**
     * 抽奖者名单
     */
    @GET("/player/lottery/follow/list")
    d_2<DataResponse<List<LotteryFollow>>> lotteryFollowList(@Query("lotteryId") String lotteryId, @Query("targetUid") String targetUid);

    /**
     * 用户标签
     */
    @POST("/player/label/follow/list")
    d_2<DataResponse<List<Tag>>> labelFollowList(@Query("targetUid") String targetUid, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 编辑地址
     */
    @POST("/player/user/address/edit")
    d_2<DataResponse<Object>> editAddress(@Body UserAddressAddRequest request);

    /**
     * 设置默认地址
     */
    @GET("/player/user/address/default")
    d_2<DataResponse<Object>> setDefaultAddress(@Query("addressId") String addressId);

    @GET("/player/topic/list")
    d_2<DataResponse<List<TopicListBean>>> topicList();

    /**
     * status and shieldType are Strings here, not ints. DefaultImpls.userShield supplies "1" for
     * an omitted shieldType.
     */
    @POST("/player/user/shield")
    d_2<DataResponse<Object>> userShield(@Query("shieldId") String shieldId, @Query("status") String status, @Query("shieldType") String shieldType);

    /**
     * The default request built in DefaultImpls starts at pageNo 0 with pageSize 8.
     */
    @POST("/player/community/plate/hot")
    d_2<DataResponse<List<PlateTag>>> communityPlateHot(@Body CommunityPlateAllRequest params);

    @GET("/player/lottery/task/detail")
    d_2<DataResponse<List<LotteryTaskDetail>>> lotteryTaskDetail(@Query("lotteryId") String lotteryId);

    /**
     * The Java names differ from the wire names: targetId goes out as labelId and currentType as
     * type.
     */
    @POST("/player/user/remove/game/library")
    d_2<DataResponse<Object>> removeGameLibrary(@Query("labelId") String targetId, @Query("type") int currentType);

    /**
     * DefaultImpls.userScoreList supplies pageSize 20 when it is omitted.
     */
    @GET("/player/user/score/list")
    d_2<DataResponse<List<UserScoreList>>> userScoreList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/player/game/zone/menu")
    d_2<DataResponse<GameZoneMenu>> gameZoneMenu(@Query("targetId") String params);

    @GET("/player/file/upload/token")
    d_2<DataResponse<QiniuToken>> uploadToken();

    @POST("/player/label/comment/delete")
    d_2<DataResponse<Object>> deleteLabelComment(@Query("commentId") String commentId, @Query("postId") String postId);

    /**
     * A POST that carries only query parameters. An omitted pageSize becomes 20 through
     * DefaultImpls.commentList.
     */
    @POST("/player/comment/list")
    d_2<DataResponse<List<Comment>>> commentList(@Query("postId") String postId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("/player/turntable/integral/luckDraw")
    d_2<DataResponse<OrderResult>> drawTurntableIntegral(@Query("turntableId") String turntableId);

    /**
     * pageNo and postType are Strings while isShuoShuo is an int. This is the reverse of
     * communityRecommendPosts, where isShuoShuo is a String.
     */
    @POST("/player/user/works")
    d_2<DataResponse<Total<List<PostRecommend>>>> userWorks(
            @Query("isShuoShuo") int isShuoShuo,
            @Query("pageNo") String pageNo,
            @Query("targetUid") String targetUid,
            @Query("postType") String postType,
            @Query("pageSize") int pageSize);


    @GET("/player/user/invitation/code/bind")
    d_2<DataResponse<Object>> bindInvitationCode(@Query("invitationCode") String invitationCode);

    @POST("/player/shuoshuo/publish")
    d_2<DataResponse<Object>> publishTalk(@Body TalkPublishRequest request);

    @GET("/player/turntable/integral/exchange")
    d_2<DataResponse<OrderResult>> exchangeTurntableIntegral(@Query("turntableId") String turntableId, @Query("userAddressId") String userAddressId);

    @POST("/player/community/label/post/v11")
    d_2<DataResponse<CommunityLabelPostV11>> labelPostV11(@Body LabelPostRequest params);

    @GET("/player/lottery/history")
    d_2<DataResponse<List<LotteryDetail>>> lotteryHistory();

    @POST("/player/auth/login")
    d_2<DataResponse<UserInfo>> login(@Body AuthLoginRequest params);

    /**
     * This shares its path with labelCommentList. The POST variant takes a request body and
     * returns a plain List of Comment without Total.
     */
    @POST("/player/label/comment/list")
    d_2<DataResponse<List<Comment>>> labelCommentsQuery(@Body LabelCommentListRequest params);

    @POST("/player/community/post/style")
    d_2<DataResponse<List<CommunityPostStyle>>> communityPostStyles(@Query("targetId") String targetId);

    @GET("/player/turntable/luckDraw/notice")
    d_2<DataResponse<List<String>>> turntableLuckDrawNotice();

    /**
     * An omitted collectType becomes 1 through DefaultImpls.collectItem.
     */
    @POST("/player/user/collect")
    d_2<DataResponse<Object>> userCollect(@Query("collectId") String collectId ,@Query("collectType") int collectType);

    @GET("/player/clock/in")
    d_2<DataResponse<ClockIn>> clockIn(@Query("labelId") String labelId);

    @POST("/player/post/edit")
    d_2<DataResponse<PostRecommend>> editPost(@Body PostEditPublishRequest params);

    /**
     * 获取banner列表
     */
    @GET("/player/banner/list")
    d_2<DataResponse<List<BannerBean>>> bannerList();

    @POST("/player/comment/publish")
    d_2<DataResponse<String>> publishComment(@Body CommentPublishRequest params);

    @GET("/player/lottery/luckyboy")
    d_2<DataResponse<List<LotteryLuckyBoy>>> lotteryLuckyBoys(@Query("lotteryId") String lotteryId);

    /**
     * 标签详情
     */
    @POST("/player/label/getDetail")
    d_2<DataResponse<Tag>> labelDetail(@Query("labelId") String labelId);

    /**
     * 转盘列表
     */
    @GET("/player/turntable/list")
    d_2<DataResponse<List<TurntableBean>>> turntableList(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 用户弹窗
     */
    @GET("/player/user/popup")
    d_2<DataResponse<UserPopup>> userPopup();

    /**
     * 转盘置顶列表
     */
    @GET("/player/turntable/top")
    d_2<DataResponse<List<TurntableBean>>> turntableTop();

    /**
     * 游戏专区专题
     */
    @GET("/player/game/zone/special")
    d_2<DataResponse<List<GameZoneSpecial>>> gameZoneSpecial();

    /**
     * 推荐标签列表
     */
    @GET("/player/label/recommend/list")
    d_2<DataResponse<List<LabelRecommendList>>> labelRecommendList();

    /**
     * 参加抽奖
     */
    @GET("/player/lottery/join")
    d_2<DataResponse<Object>> joinLottery(@Query("lotteryId") String lotteryId);

    @POST("/player/post/today/focus")
    d_2<DataResponse<TodayFocusBean>> todayFocus(@Body TodayFocusReq params);

    /**
     * 图文作品社区推荐列表
     */
    @GET("/player/post/community/recommend/v16")
    d_2<DataResponse<List<PostRecommend>>> communityRecommendPosts(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("isShuoShuo") String isShuoShuo
    );

    /**
     * 关注或者取消关注用户
     */
    @POST("/player/user/follow")
    d_2<DataResponse<Object>> followUser(
            @Query("status") int status,
            @Query("targetUid") String targetUid
    );

    /**
     * 校验字幕是否合格
     */
    @POST("/player/post/subtitle/check")
    d_2<DataResponse<Object>> checkSubtitle(@Query("subtitle") String subtitle);

    /**
     * 热词
     */
    @GET("/player/post/hotword")
    d_2<DataResponse<List<HotWord>>> hotWords();

    /**
     * 用户地址管理-地址列表
     */
    @GET("/player/user/address/list")
    d_2<DataResponse<List<UserAddress>>> addressList();

    /**
     * 社区分类管理-列表
     */
    @POST("/player/community/plate/category/v10")
    d_2<DataResponse<List<CommunityPlate>>> communityPlateCategories(@Body CommunityPlateCategory params);

    /**
     * 用户阅读作品
     */
    @POST("/player/post/browse")
    d_2<DataResponse<Object>> browsePost(@Query("postId") String postId);

    /**
     * 用户任务
     */
    @GET("/player/user/task")
    d_2<DataResponse<TaskList>> userTask();

    /**
     * 获取关注列表
     */
    @POST("/player/user/follow/follow/list")
    d_2<DataResponse<Total<List<FansInfo>>>> followList(
            @Query("targetUid") String targetUid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取粉丝列表
     */
    @POST("/player/user/follow/fans/list")
    d_2<DataResponse<Total<List<FansInfo>>>> fansList(
            @Query("targetUid") String targetUid,
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * 新增游戏库游戏
     */
    @POST("/player/user/add/game/library")
    d_2<DataResponse<Object>> addGameLibrary(@Query("labelId") String targetId, @Query("type") int currentType);

    /**
     * 举报用户
     */
    @POST("/player/user/report")
    d_2<DataResponse<Object>> reportUser(@Body ReportRequest params);

    /**
     * 查询投票作品详情
     */
    @GET("/player/post/vote")
    d_2<DataResponse<PostVoteDetail>> postVoteDetail(@Query("postId") String postId);

    /**
     * 抽奖参与者列表
     */
    @GET("/player/lottery/participants")
    d_2<DataResponse<List<LotteryLuckyBoy>>> lotteryParticipants(
            @Query("lotteryId") String lotteryId,
            @Query("pageNumber") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * All four values go out as query strings. Only codeVerificationType has a default, "1",
     * through DefaultImpls.authPushCode.
     */
    @POST("/player/auth/push/code")
    d_2<DataResponse<String>> authPushCode(
            @Query("phoneNumber") String phoneNumber,
            @Query("blackBox") String blackBox,
            @Query("zenbedexToken") String zenbedexToken,
            @Query("codeVerificationType") String codeVerificationType
    );

    /**
     * 分享作品
     */
    @GET("/player/user/share")
    d_2<DataResponse<Object>> sharePost(@Query("postId") String postId);

    /**
     * 批量关注
     */
    @POST("/player/label/follow/aggregate")
    d_2<DataResponse<Object>> followLabelsAggregate(@Body Set<String> labelIds);

    /**
     * 标签评论-编辑
     */
    @POST("/player/label/comment/edit")
    d_2<DataResponse<Object>> editLabelComment(@Body TagCommentPublishRequest params);

    /**
     * 社区关注标签新帖
     */
    @POST("/player/community/news")
    d_2<DataResponse<List<PostRecommend>>> communityNews(@Query("pageNo") int pageNo,  @Query("pageSize") int pageSize);

    /**
     * 用户荣誉勋章查询
     */
    @GET("/player/user/achievement")
    d_2<DataResponse<MedalList>> userAchievement();

    /**
     * 按地址下载
     */
    @Streaming
    @GET
    d_2<ResponseBody> downloadUrl(@Url String url);

    /**
     * 订单完成
     */
    @GET("/player/order/receive")
    d_2<DataResponse<Object>> receiveOrder(@Query("orderId") String orderId);

    /**
     * 查询topic下的作品列表
     */
    @GET("/player/topic/detail")
    d_2<DataResponse<TopicListBean>> topicDetail(@Query("topicId") String topicId, @Query("pageNumber") int pageNo,  @Query("pageSize") int pageSize);

    /**
     * 修改手机号
     */
    @POST("/player/auth/change/phone")
    d_2<DataResponse<Object>> changePhone(@Query("areaCode") String areaCode, @Query("code") String code, @Query("phoneNumber") String phoneNumber);

    /**
     * 系统列表查询
     */
    @GET("/player/user/sys/feedback")
    d_2<DataResponse<Object>> sysFeedback();

    /**
     * Paging uses pageNo together with offset and loadMore. An omitted pageSize becomes 20.
     */
    @POST("/player/user/black/list")
    d_2<DataResponse<Total<List<BlackInfo>>>> blackList(
            @Query("pageNo") int pageNo,
            @Query("offset") long offset,
            @Query("loadMore") int loadMore,
            @Query("pageSize") int pageSize
    );

    @POST("/player/auth/user/config/v5")
    d_2<DataResponse<AuthUserConfig>> authUserConfig();

    @POST("/player/user/detail")
    d_2<DataResponse<UserInfo>> userDetail(@Query("targetUid") String targetUid);

    /**
     * status is a String here, while followUser takes an int status.
     */
    @POST("/player/user/black")
    d_2<DataResponse<Object>> setBlack(@Query("status")String status, @Query("targetUid") String targetUid);
    /**
     * 搜索标签
     */
    @POST("/player/label/game/list")
    d_2<DataResponse<List<LabelGameDTO>>> labelGameList(@Body LabelGameReq request);

    /**
     * 绑定三方登录
     */
    @POST("/player/user/third/bind")
    d_2<DataResponse<Object>> bindThirdParty(@Body UserThirdBindRequest params);

    /**
     * 获取用户数据-列表查询
     */
    @POST("/player/user/data")
    d_2<DataResponse<UserData>> userData(@Query("targetUid") String targetUid);

    /**
     * 获取私密作品
     */
    @GET("/player/post/secret/file/get")
    d_2<DataResponse<SecretAttachRequest>> secretFile(@Query("postId") String postId);

    /**
     * 设置密码
     */
    @POST("/player/user/set/password")
    d_2<DataResponse<Object>> setPassword(@Body UserSetPasswordRequest request);

    /**
     * 发表作品
     */
    @POST("/player/post/publish")
    d_2<DataResponse<Object>> publishPost(@Body PostPublishRequest params);

    /**
     * 登录\注册-手机号码登录
     */
    @POST("/player/auth/within/login")
    d_2<DataResponse<UserInfo>> phoneLogin(@Query("phoneNumber") String phoneNumber, @Query("inviteCode") String inviteCode);

    /**
     * 抽奖列表查询
     */
    @GET("/player/lottery/list/active")
    d_2<DataResponse<List<LotteryDetail>>> activeLotteryList();

    /**
     * 社区板块-发表作品
     */
    @POST("/player/community/post/publish/v10")
    d_2<DataResponse<CommunityPostPublish>> publishCommunityPost(@Body CommunityPlateAllRequest request);

    /**
     * 标签列表
     */
    @POST("/player/label/list")
    d_2<DataResponse<Total<List<Tag>>>> labelList(@Query("labelName")String labelName, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 作品评论-删除
     */
    @POST("/player/comment/delete")
    d_2<DataResponse<Object>> deleteComment(@Query("commentId") String commentId, @Query("postId") String postId);

    /**
     * 消息未读数据查询
     */
    @GET("/player/socialMessage/unread/count")
    d_2<DataResponse<SocialMessageCount>> unreadMessageCount();

    /**
     * 游戏价格设置
     */
    @GET("/player/game/price/set")
    d_2<DataResponse<Object>> setGamePrice(
            @Query("labelId") String labelId,
            @Query("lowPrice") String lowPrice,
            @Query("status") int status);

    /**
     * 游戏价格列表
     */
    @POST("/player/game/price/v10")
    d_2<DataResponse<Total<List<GamePrice>>>> gamePrices(@Body GamePriceRequest request);

    @GET("/player/user/invite")
    d_2<DataResponse<Object>> inviteInfo();

    /**
     * 消息已读
     */
    @GET("/player/socialMessage/readed")
    d_2<DataResponse<Object>> markMessagesRead(@Query("messageType") String messageType);

    /**
     * 获取抽奖详情
     */
    @GET("/player/lottery/detail")
    d_2<DataResponse<LotteryDetail>> lotteryDetail(@Query("lotteryId") String lotteryId);

    /**
     * 初次的推荐标签
     */
    @GET("/player/label/initial/recommend/list")
    d_2<DataResponse<List<Tag>>> initialRecommendList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * DAU 打点
     */
    @GET("/player/daily/count/dau")
    d_2<DataResponse<Object>> countDau();

    /**
     * 修改青少年模式设置
     */
    @POST("/player/user/edit/teenagers/v18")
    d_2<DataResponse<Object>> editTeenagers(@Body UserEditTeenagers params);

    /**
     * This uses the same path as postVoteDetail. GET reads the vote and this POST sends a vote
     * body; both return PostVoteDetail.
     */
    @POST("/player/post/vote")
    d_2<DataResponse<PostVoteDetail>> uploadPostVote(@Body UploadPostVoteRequest request);

    /**
     * 游戏专区帖子列表
     */
    @POST("/player/game/zone/post")
    d_2<DataResponse<List<PostRecommend>>> gameZonePosts(@Body GameZonePostRequest params);

    /**
     * 评论标签
     */
    @POST("/player/label/comment/publish")
    d_2<DataResponse<String>> publishLabelComment(@Body TagCommentPublishRequest params);

    /**
     * 取消账号
     */
    @POST("/player/user/cancel/account")
    d_2<DataResponse<Object>> cancelAccount(@Body UserCancelAccountRequest request);

    /**
     * Returns a String payload, unlike sharePost, which returns an untyped Object.
     */
    @GET("/player/lottery/share")
    d_2<DataResponse<String>> shareLottery(@Query("lotteryId") String lotteryId);

    /**
     * 订单列表
     */
    @GET("/player/order/list")
    d_2<DataResponse<List<OrderInfo>>> orderList(@Query("receiveType") int receiveType, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 第三方图片
     */
    @GET("/player/third/part/pics")
    d_2<DataResponse<List<UserThirdPartPics>>> thirdPartPics(@Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("thirdPartType") String thirdPartType);

    /**
     * 生成个人邀请码
     */
    @GET("/player/user/invitation/code/get")
    d_2<DataResponse<String>> invitationCode();

    /**
     * 作品包括帖子列表查询
     * 作品搜索
     */
    @GET("/player/post/search")
    d_2<DataResponse<Search>> searchPosts(
            @Query("keyWord") String keyWord,
            @Query("pageNo") int pageNo,
            @Query("type") int type,
            @Query("pageSize") int pageSize
    );

    /**
     * 查询回复作品详情
     */
    @POST("/player/post/reply/detail")
    d_2<DataResponse<PostRecommend>> replyDetail(@Query("postId") String postId);

    /**
     *  重置密码
     */
    @POST("/player/user/reset/password")
    d_2<DataResponse<Object>> resetPassword(@Body UserResetPasswordRequest request);

    /**
     * 图文作品社区推荐列表
     */
    @GET("/player/post/recommend/list")
    d_2<DataResponse<List<PostRecommend>>> recommendPosts(
            @Query("postId") String postId,
            @Query("labelId") String labelId,
            @Query("postType") int postType,
            @Query("topicId") String topicId,
            @Query("userId") String userId
    );
    /**
     * Static helpers that fill in omitted arguments before calling the interface method. The mask
     * says which arguments the caller left out. Bit value 1 << n marks the parameter at position n
     * after playerApi, counting from 0. A parameter whose bit is clear is passed through
     * unchanged, even when it is 0, null or empty.
     */
    final class DefaultImpls {
        /**
         * codeVerificationType is at position 3, so mask 8 replaces it with "1". phoneNumber,
         * blackBox and zenbedexToken have no default and are always forwarded as given.
         */
        public static d_2 authPushCode(PlayerApi playerApi, String phoneNumber, String blackBox, String zenbedexToken, String codeVerificationType, int mask, Object marker) {
            // Every helper in this class starts with this check. Any non-null marker throws
            // UnsupportedOperationException before a request is built, so callers must pass null.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: authPushCode");
            }
            String verificationType = (mask & 8) != 0 ? "1" : codeVerificationType;
            return playerApi.authPushCode(phoneNumber, blackBox, zenbedexToken, verificationType);
        }

        /**
         * pageSize is at position 3, so only bit 8 substitutes 20. pageNo, offset and loadMore
         * have no defaults. For example, mask 8 with pageSize 5 still sends pageSize=20.
         */
        public static d_2 blackList(PlayerApi playerApi, int pageNo, long offset, int loadMore, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: blackList");
            }
            int size = (mask & 8) != 0 ? 20 : pageSize;
            return playerApi.blackList(pageNo, offset, loadMore, size);
        }

        /**
         * pageSize is at position 2 here, so its bit is 4 and its default is 20.
         */
        public static d_2 commentList(PlayerApi playerApi, String postId, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: commentList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.commentList(postId, pageNo, size);
        }

        /**
         * With only two value parameters, pageSize sits at position 1. Mask 2 gives 10, not the 20
         * that most list helpers use.
         */
        public static d_2 communityNews(PlayerApi playerApi, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: communityNews");
            }
            int size = (mask & 2) != 0 ? 10 : pageSize;
            return playerApi.communityNews(pageNo, size);
        }

        /**
         * Bit 1 covers the whole request. When it is set, the request passed in is discarded and a
         * fresh one with pageNo 0 and pageSize 8 is sent, so no field of the passed object reaches
         * the server.
         */
        public static d_2 communityPlateHot(PlayerApi playerApi, CommunityPlateAllRequest request, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: communityPlateHot");
            }
            if ((mask & 1) != 0) {
                request = new CommunityPlateAllRequest();
                request.setPageNo(0);
                request.setPageSize(8);
            }
            return playerApi.communityPlateHot(request);
        }

        /**
         * Same replacement rule as communityPlateHot, with communityId 0 added. The setter order
         * does not matter because the object is newly created here.
         */
        public static d_2 publishCommunityPost(PlayerApi playerApi, CommunityPlateAllRequest request, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: communityPostPublish");
            }
            if ((mask & 1) != 0) {
                request = new CommunityPlateAllRequest();
                request.setPageSize(8);
                request.setPageNo(0);
                request.setCommunityId(0);
            }
            return playerApi.publishCommunityPost(request);
        }

        /**
         * pageSize is at position 2, so mask 4 sends 20. targetUid and pageNo are always
         * forwarded.
         */
        public static d_2 fansList(PlayerApi playerApi, String targetUid, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fansList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.fansList(targetUid, pageNo, size);
        }

        /**
         * Same layout as fansList: mask 4 sends pageSize 20.
         */
        public static d_2 followList(PlayerApi playerApi, String targetUid, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: followList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.followList(targetUid, pageNo, size);
        }

        /**
         * status is at position 2, so mask 4 sends status 1. lowPrice has no default and is
         * forwarded as given.
         */
        public static d_2 setGamePrice(PlayerApi playerApi, String labelId, String lowPrice, int status, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: gamePriceSet");
            }
            int priceStatus = (mask & 4) != 0 ? 1 : status;
            return playerApi.setGamePrice(labelId, lowPrice, priceStatus);
        }

        /**
         * pageSize is at position 1, so mask 2 sends 20.
         */
        public static d_2 initialRecommendList(PlayerApi playerApi, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initialRecommendList");
            }
            int size = (mask & 2) != 0 ? 20 : pageSize;
            return playerApi.initialRecommendList(pageNo, size);
        }

        /**
         * The default page size is 10 here, as in communityNews. Mask 2 selects it.
         */
        public static d_2 labelCommentList(PlayerApi playerApi, int pageNumber, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelCommentList");
            }
            int size = (mask & 2) != 0 ? 10 : pageSize;
            return playerApi.labelCommentList(pageNumber, size);
        }

        /**
         * pageSize is at position 2 after targetUid and pageNo, so mask 4 sends 20.
         */
        public static d_2 labelFollowList(PlayerApi playerApi, String targetUid, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelFollowList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.labelFollowList(targetUid, pageNo, size);
        }

        /**
         * labelName is forwarded unchanged. Only pageSize (bit 4) defaults to 20.
         */
        public static d_2 labelList(PlayerApi playerApi, String labelName, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: labelList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.labelList(labelName, pageNo, size);
        }

        /**
         * pageSize is at position 2, so mask 4 sends 20. lotteryId has no default.
         */
        public static d_2 lotteryParticipants(PlayerApi playerApi, String lotteryId, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lotteryParticipants");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.lotteryParticipants(lotteryId, pageNo, size);
        }

        /**
         * receiveType and pageNumber are always forwarded. Only pageSize (bit 4) defaults to 20.
         */
        public static d_2 orderList(PlayerApi playerApi, int receiveType, int pageNumber, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: orderList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.orderList(receiveType, pageNumber, size);
        }

        /**
         * There are two defaults: mask 2 sets pageSize 20, and mask 4 sets isShuoShuo to an empty
         * string. Mask 6 applies both. An empty string stays on the URL as an empty value, whereas
         * a null passed with the bit clear is dropped by Retrofit.
         */
        public static d_2 communityRecommendPosts(PlayerApi playerApi, int pageNo, int pageSize, String isShuoShuo, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: postCommunityRecommend");
            }
            int size = (mask & 2) != 0 ? 20 : pageSize;
            String shuoShuo = (mask & 4) != 0 ? "" : isShuoShuo;
            return playerApi.communityRecommendPosts(pageNo, size, shuoShuo);
        }

        /**
         * pageSize is the fourth value parameter (position 3), after type, so its bit is 8.
         * keyWord, pageNo and type have no defaults.
         */
        public static d_2 searchPosts(PlayerApi playerApi, String keyWord, int pageNo, int type, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: search");
            }
            int size = (mask & 8) != 0 ? 20 : pageSize;
            return playerApi.searchPosts(keyWord, pageNo, type, size);
        }

        /**
         * pageSize is at position 2, so mask 4 sends 20. messageType is always forwarded.
         */
        public static d_2 socialMessageList(PlayerApi playerApi, String messageType, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: socialMessageList");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.socialMessageList(messageType, pageNo, size);
        }

        /**
         * pageSize is at position 2, so mask 4 sends 20. topicId is always forwarded.
         */
        public static d_2 topicDetail(PlayerApi playerApi, String topicId, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: topicDetail");
            }
            int size = (mask & 4) != 0 ? 20 : pageSize;
            return playerApi.topicDetail(topicId, pageNo, size);
        }

        /**
         * collectType is at position 1, so mask 2 sends type 1. id has no default.
         */
        public static d_2 collectItem(PlayerApi playerApi, String id, int collectType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userCollect");
            }
            int type = (mask & 2) != 0 ? 1 : collectType;
            return playerApi.userCollect(id, type);
        }

        /**
         * pageNo stays a String and is forwarded unchanged. Only pageSize (bit 2) defaults to 20.
         */
        public static d_2 collectList(PlayerApi playerApi, String pageNo, int pageSize, String targetUid, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userCollectList");
            }
            int size = (mask & 2) != 0 ? 20 : pageSize;
            return playerApi.userCollectList(pageNo, size, targetUid);
        }

        /**
         * pageSize is at position 1, so mask 2 sends 20.
         */
        public static d_2 userScoreList(PlayerApi playerApi, int pageNo, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userScoreList");
            }
            int size = (mask & 2) != 0 ? 20 : pageSize;
            return playerApi.userScoreList(pageNo, size);
        }

        /**
         * shieldType is at position 2, so mask 4 sends "1". status has no default.
         */
        public static d_2 userShield(PlayerApi playerApi, String shieldId, String status, String shieldType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userShield");
            }
            String type = (mask & 4) != 0 ? "1" : shieldType;
            return playerApi.userShield(shieldId, status, type);
        }

        /**
         * There are two defaults: mask 2 sets pageSize 40, the largest default page in this class,
         * and mask 4 sets thirdPartType "3". For example, mask 6 with pageNumber 1 requests
         * pageNumber=1, pageSize=40, thirdPartType=3.
         */
        public static d_2 thirdPartPics(PlayerApi playerApi, int pageNumber, int pageSize, String thirdPartType, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userThirdPartPics");
            }
            int size = (mask & 2) != 0 ? 40 : pageSize;
            String partType = (mask & 4) != 0 ? "3" : thirdPartType;
            return playerApi.thirdPartPics(pageNumber, size, partType);
        }

        /**
         * pageSize is the fifth value parameter (position 4), so its bit is 16. The other four
         * values are forwarded as given.
         */
        public static d_2 userWorks(PlayerApi playerApi, int isShuoShuo, String pageNo, String targetUid, String postType, int pageSize, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: userWorks");
            }
            int size = (mask & 16) != 0 ? 20 : pageSize;
            return playerApi.userWorks(isShuoShuo, pageNo, targetUid, postType, size);
        }
    }
}
