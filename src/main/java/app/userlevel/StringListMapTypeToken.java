/*
 * Gson type token that reads JSON into a map of string lists.
 */
package app.userlevel;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public final class StringListMapTypeToken extends TypeToken<Map<String, List<String>>> {
}
