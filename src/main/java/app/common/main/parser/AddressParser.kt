package app.common.main.parser

import cc.zenrirex.network.bean.UserAddress

/**
 * Splits a pasted "name phone province city district street" text into an address. The region is
 * matched against the area data (province -> city -> districts) from assets/pca.json; the phone is
 * the first run of 11 digits; of what remains, the part after the region is the street address and
 * the part before it the name.
 */
class AddressParser {
    fun parse(text: String, areaData: Map<String, Map<String, List<String>>>): UserAddress {
        val result = UserAddress()
        var rest = text.replace(Regex("[,，;；:：\\s]+"), " ").trim()
        Regex("1\\d{10}").find(rest)?.let {
            result.phoneNumber = it.value
            rest = rest.removeRange(it.range).trim()
        }
        for ((province, cities) in areaData) {
            val start = rest.indexOf(province).takeIf { it >= 0 } ?: continue
            var end = start + province.length
            val parts = mutableListOf(province)
            if (rest.startsWith(" ", end)) end++
            for ((city, districts) in cities) {
                if (rest.startsWith(city, end)) {
                    parts.add(city)
                    end += city.length
                    if (rest.startsWith(" ", end)) end++
                    districts.firstOrNull { rest.startsWith(it, end) }?.let { parts.add(it); end += it.length }
                    break
                }
            }
            result.region = parts.joinToString(" ")
            result.address = rest.substring(end).trim()
            result.userName = rest.substring(0, start).trim()
            return result
        }
        result.address = rest
        return result
    }
}
