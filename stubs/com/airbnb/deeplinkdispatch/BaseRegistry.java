// Stand-in for DeepLinkDispatch's BaseRegistry (com.airbnb:deeplinkdispatch 5.x runtime, not served): the
// deep links a generated registry knows, each a uri template with the class and static method that make its Intent.
package com.airbnb.deeplinkdispatch;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

public abstract class BaseRegistry {
    private final String[] entries;

    public BaseRegistry(byte[] matchIndex, String[] pathSegmentReplacementKeys) {
        entries = new String(matchIndex, StandardCharsets.UTF_8).split("\n");
    }

    /**
     * The entry whose template has the uri's scheme, host and path (query aside; scheme and host in any case), as
     * {template, class name, method name}; null when none has.
     */
    public String[] match(Uri uri) {
        for (String line : entries) {
            String[] entry = line.trim().split(" ");
            if (entry.length != 3) continue;
            Uri template = Uri.parse(entry[0]);
            if (template.getScheme().equalsIgnoreCase(String.valueOf(uri.getScheme()))
                    && template.getHost().equalsIgnoreCase(String.valueOf(uri.getHost()))
                    && pathOf(template).equals(pathOf(uri))) return entry;
        }
        return null;
    }

    private static String pathOf(Uri uri) {
        String path = uri.getPath();
        return path == null || path.equals("/") ? "" : path;
    }
}
