/*
 * Serializable profile-edit payload whose six fields all start null, so a field that is never set
 * stays null rather than empty. No setter checks its argument. backgroundImgUrl can be written but
 * is not read back through this class.
 */
package cc.zenrirex.network.request;

import java.io.Serializable;

public final class UserInfoEditRequest implements Serializable {
    private String avatarUrl;
    private String backgroundImgUrl;
    private String birthday;
    private String introduction;
    private String nickName;
    /**
     * A boxed Integer rather than an int, so sex can stay null when unset instead of defaulting to
     * 0.
     */
    private Integer sex;

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final String getIntroduction() {
        return this.introduction;
    }

    public final void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final Integer getSex() {
        return this.sex;
    }

    public final void setSex(Integer sex) {
        this.sex = sex;
    }

    public final void setBackgroundImgUrl(String backgroundImgUrl) {
        this.backgroundImgUrl = backgroundImgUrl;
    }
}
