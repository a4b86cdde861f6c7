/*
 * Holds a user's profile and account data: identity and contact fields, avatar and background,
 * login token, points and score, luck-draw count, titles, achievements, and nested TaskList,
 * UserData and UserWorkCountDTO objects. The class is not final, so UserRecommend can extend it.
 * Getters return fields as stored, and setters exist for only some fields. Of those setters, only
 * the ones for loginToken, phoneAreaCode and phoneNumber reject null.
 */
package cc.zenrirex.network.bean;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    private String achievementId;
    private AchievementWallDTOS achievementWallDTO;
    private List<AchievementDTO> achievements;
    /**
     * avatarUrl, birthday, introduction, nickName, loginToken, phoneAreaCode and phoneNumber start
     * as "", so their getters return empty text, not null, until changed; the other String fields
     * start as null.
     */
    private String avatarUrl = "";
    private String backgroundImgUrl;
    private String birthday = "";
    /**
     * hasPassword and invited are primitive booleans that start false and can never be null.
     */
    private boolean hasPassword;
    /**
     * id starts at 0, and integral and score below are initialized from it, so both also start at
     * 0. This depends on id being declared and assigned first, because field initializers run from
     * top to bottom.
     */
    private Integer id = 0;
    private Integer integral = id;
    private String introduction = "";
    private String inviteUserId;
    private boolean invited;
    private String loginToken = "";
    /**
     * luckDrawNumber, postCount and register are wrappers with no initializer, so their getters
     * return null until a value is set.
     */
    private Integer luckDrawNumber;
    private String nickName = "";
    private String phoneAreaCode = "";
    private String code;
    private String phoneNumber = "";
    private Long postCount;
    private Boolean register;

    /**
     * sex starts at the value of Gender.UnKnow; because it is an int, getSex never returns null.
     */
    private int sex = Gender.UnKnow.getValue();
    private Integer score = id;
    private TaskList taskDTO;
    private UserData userDataDTO;
    private String userTitleOneColour;
    private String userTitleOneName;
    private String userTitleOneUrl;
    private String userTitleTwoColour;
    private String userTitleTwoName;
    private String userTitleTwoUrl;

    private UserWorkCountDTO userWorkCountDTO;

    public final String getAchievementId() {
        return achievementId;
    }

    public final AchievementWallDTOS getAchievementWallDTO() {
        return achievementWallDTO;
    }

    public final List<AchievementDTO> getAchievements() {
        return achievements;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final boolean getHasPassword() {
        return hasPassword;
    }

    public final Integer getId() {
        return id;
    }

    public final Integer getIntegral() {
        return integral;
    }

    public final String getIntroduction() {
        return introduction;
    }

    public final String getInviteUserId() {
        return inviteUserId;
    }

    public final boolean getInvited() {
        return invited;
    }

    public final String getLoginToken() {
        return loginToken;
    }

    public final Integer getLuckDrawNumber() {
        return luckDrawNumber;
    }

    public final String getNickName() {
        return nickName;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final Long getPostCount() {
        return postCount;
    }

    public final Boolean getRegister() {
        return register;
    }

    public final Integer getScore() {
        return score;
    }

    public final int getSex() {
        return sex;
    }

    public final TaskList getTaskDTO() {
        return taskDTO;
    }

    public final UserData getUserDataDTO() {
        return userDataDTO;
    }

    public final String getUserTitleOneColour() {
        return userTitleOneColour;
    }

    public final String getUserTitleOneName() {
        return userTitleOneName;
    }

    public final String getUserTitleOneUrl() {
        return userTitleOneUrl;
    }

    public final String getUserTitleTwoColour() {
        return userTitleTwoColour;
    }

    public final String getUserTitleTwoName() {
        return userTitleTwoName;
    }

    public final String getUserTitleTwoUrl() {
        return userTitleTwoUrl;
    }

    public final UserWorkCountDTO getUserWorkCountDTO() {
        return userWorkCountDTO;
    }

    public final void setAchievementId(String str) {
        achievementId = str;
    }

    public final void setAchievementWallDTO(AchievementWallDTOS achievementWallDTOS) {
        achievementWallDTO = achievementWallDTOS;
    }

    public final void setAchievements(List<AchievementDTO> list) {
        achievements = list;
    }

    public final void setBackgroundImgUrl(String str) {
        backgroundImgUrl = str;
    }

    public final void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public final void setInviteUserId(String str) {
        inviteUserId = str;
    }

    public final void setLoginToken(String str) {
        // Kotlin's parameter check throws on null, so loginToken keeps its "" default or its last
        // value. The phoneAreaCode and phoneNumber setters use the same guard, while the other
        // setters here store null as given.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        loginToken = str;
    }

    public final void setLuckDrawNumber(Integer num) {
        luckDrawNumber = num;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final void setPhoneAreaCode(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        phoneAreaCode = str;
    }

    public final void setPhoneNumber(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        phoneNumber = str;
    }

    /**
     * setScore accepts null, which replaces the initial 0, so getScore can then return null.
     */
    public final void setScore(Integer num) {
        score = num;
    }

    /**
     * setTaskDTO stores the reference, and getTaskDTO returns that same object, so changes made
     * through either show in this UserInfo.
     */
    public final void setTaskDTO(TaskList taskList) {
        taskDTO = taskList;
    }
}
