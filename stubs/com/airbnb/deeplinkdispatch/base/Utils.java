// Stand-in for DeepLinkDispatch's base.Utils (com.airbnb:deeplinkdispatch-base 5.x runtime, not served).
package com.airbnb.deeplinkdispatch.base;

import java.nio.charset.StandardCharsets;

public final class Utils {
    /** The match index a generated registry keeps: here its entries ("template class method"), one a line. */
    public static byte[] readMatchIndexFromStrings(String[] strings) {
        return String.join("\n", strings).getBytes(StandardCharsets.UTF_8);
    }
}
