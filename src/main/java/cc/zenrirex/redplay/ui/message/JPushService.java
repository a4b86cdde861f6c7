/*
 * Extends the push library's common service with no overrides, so all its behaviour comes from
 * JCommonService.
 */
package cc.zenrirex.redplay.ui.message;

import cn.jpush.android.service.JCommonService;

public final class JPushService extends JCommonService {
}
