// Stand-in for DeepLinkDispatch's BaseRegistry (com.airbnb:deeplinkdispatch 5.x runtime, not served): the
// uri templates a generated registry knows.
package com.airbnb.deeplinkdispatch;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public abstract class BaseRegistry {
    private final List<String> templates;

    public BaseRegistry(byte[] matchIndex, String[] pathSegmentReplacementKeys) {
        templates = Arrays.asList(new String(matchIndex, StandardCharsets.UTF_8).split("\n"));
    }

    /** Whether the uri is one of the templates (an empty template matches nothing). */
    public boolean supports(String uri) {
        return uri != null && !uri.isEmpty() && templates.contains(uri);
    }
}
