/*
 * Gives Gson the nested area-map type used to parse pca.json.
 */
package cc.zenrirex.redplay.ui.shopping

import com.google.gson.reflect.TypeToken

class AddressMapTypeToken : TypeToken<Map<String, Map<String, List<String>>>>()
