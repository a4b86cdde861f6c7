/*
 * Gson type token that reads JSON into a string-to-string map.
 */
package app.userlevel;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
