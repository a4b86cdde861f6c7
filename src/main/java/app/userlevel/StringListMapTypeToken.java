package app.userlevel;

import f.m.c.q.a;

import java.util.List;
import java.util.Map;

/**
 * Subclass pinning Map<String, List<String>> as the type argument; used by parseSupportMap.
 */
public final class StringListMapTypeToken extends a<Map<String, List<String>>> {
}
