package app.userlevel;

import cc.zenrirex.redplay.bean.UserLevelBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 保存 List<UserLevelBean> 的泛型类型信息，供 JSON 解析使用。
 */
public final class UserLevelListType extends TypeToken<List<UserLevelBean>> {
}
