/*
 * Checks whether a string consists only of characters in the range U+4E00 to U+9FA5, using a
 * full-string regex match.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class ChineseTextUtils {
    public static final ChineseTextUtils INSTANCE = new ChineseTextUtils();

    public final boolean isChineseText(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        // The * quantifier lets the empty string match, so isChineseText("") returns true, while
        // "中a" fails because 'a' is outside the range.
        String pattern = "[\u4e00-\u9fa5]*";
        Pattern patternChar = Pattern.compile(pattern);
        Matcher matcher = patternChar.matcher(content);
        return matcher.matches();
    }

    private ChineseTextUtils() {
    }
}
