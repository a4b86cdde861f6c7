/*
 * An input filter that drops an insertion made up only of newline, carriage return or tab
 * characters. Any other input is accepted unchanged.
 */
package cc.zenrirex.redplay.ui.publish

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class NewlineStripFilter: InputFilter {
  override fun filter(
    source: CharSequence?,
    start: Int,
    end: Int,
    dest: Spanned?,
    dstart: Int,
    dend: Int
  ): CharSequence? {
    if (source.isNullOrEmpty()) return source;
    val pattern = Pattern.compile("[\n\r\t]+")
    val matcher = pattern.matcher(source.toString())
    // Returning "" drops the insertion and null keeps it. Mixed text such as "a\nb" fails
    // matches() and is kept whole.
    return if (matcher.matches()) "" else null
  }
}
