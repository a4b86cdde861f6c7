package app.userlevel;

import f.m.c.q.a;

import java.util.Map;

/**
 * Subclass pinning Map<String, String> as the type argument; parseGameConfig passes an instance to
 * Gson.
 */
public final class StringMapTypeToken extends a<Map<String, String>> {
}
