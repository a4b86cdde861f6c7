/*
 * Holds one shared Gson instance, created on first use.
 */
package cc.zenrirex.core.util

import com.google.gson.Gson

class GsonUtils {
    companion object{
        val instance:Gson by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Gson()
        }
    }
}
