package app.userlevel;

import cc.zenrirex.redplay.bean.UserLevelBean;

import f.m.c.q.a;

import java.util.List;

/**
 * 保存 List<UserLevelBean> 的泛型类型信息，供 JSON 解析使用。
 */
public final class UserLevelListType extends a<List<UserLevelBean>> {
}
