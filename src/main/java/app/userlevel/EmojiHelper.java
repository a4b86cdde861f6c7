/*
 * Handles "[name]" emoji tags in text, where each name matches a PNG file under the assets folder
 * emoji/. loadEmojiData parses emoji/emoji.json once and keeps it in a static cache.
 * loadEmojiBitmap decodes the image for a single tag, and buildEmojiSpannable uses it to lay
 * scaled ImageSpans over the tags in a string. replaceEmojiTags instead rewrites tags as HTML img
 * elements that point at the asset files. removeEmojiTag performs a backspace-style delete that
 * removes a whole tag at once.
 */
package app.userlevel;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import cc.zenrirex.core.util.GsonUtils;
import cc.zenrirex.network.bean.EmojiData;

import app.util.Logger;

import com.bigkoo.convenientbanner.utils.ScreenUtil;

import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.jvm.internal.Intrinsics;

public final class EmojiHelper {
    public static EmojiData emojiData;
    public static final EmojiHelper INSTANCE = new EmojiHelper();

    /**
     * Returns "" for null or empty text, and the text unchanged when the range is out of bounds or
     * end is 0. With a selection, the cut starts one character before start, clamped to 0. For
     * example, "abcdef" with start 2 and end 4 gives "a" + "ef" = "aef".
     */
    public final String removeEmojiTag(String text, int start, int end) {
        boolean isEmpty;
        if (text != null && text.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (isEmpty) {
            return "";
        }
        if (start < 0 || start > text.length() || end - start < 0 || end <= 0 || end > text.length()) {
            return text;
        }
        int cutIndex;
        if (start != end) {
            cutIndex = Math.max(start - 1, 0);
        } else {
            String head = text.substring(0, end);
            Intrinsics.checkNotNullExpressionValue(head, "this as java.lang.String…ing(startIndex, endIndex)");
            // A caret right after "]" removes the whole "[...]" emoji tag.
            if (StringsKt.endsWith(head, "]", false)) {
                // Scans backward from the closing "]" for the matching "[". For example,
                // "hi[smile]" with the caret at 9 finds "[" at index 2 and returns "hi".
                int index = head.length() - 1;
                if (index >= 0) {
                    while (true) {
                        int previous = index - 1;
                        // Stops at an earlier "]" so the search never reaches into a previous tag.
                        // The index check skips the tag's own closing bracket.
                        if (index < head.length() - 1 && Intrinsics.areEqual(String.valueOf(text.charAt(index)), "]")) {
                            break;
                        }
                        if (Intrinsics.areEqual(String.valueOf(text.charAt(index)), "[")) {
                            String result;
                            if (end == text.length()) {
                                result = text.substring(0, index);
                                Intrinsics.checkNotNullExpressionValue(result, "this as java.lang.String…ing(startIndex, endIndex)");
                            } else {
                                String before = text.substring(0, index);
                                Intrinsics.checkNotNullExpressionValue(before, "this as java.lang.String…ing(startIndex, endIndex)");
                                String after = text.substring(end, text.length());
                                Intrinsics.checkNotNullExpressionValue(after, "this as java.lang.String…ing(startIndex, endIndex)");
                                result = Intrinsics.stringPlus(before, after);
                            }
                            return result;
                        }
                        if (previous < 0) {
                            break;
                        }
                        index = previous;
                    }
                }
            }
            // Reached when no whole tag was removed, so only the character before the caret is
            // dropped. For example, "abc" with the caret at 2 gives "ac".
            cutIndex = end - 1;
        }
        String before = text.substring(0, cutIndex);
        Intrinsics.checkNotNullExpressionValue(before, "this as java.lang.String…ing(startIndex, endIndex)");
        String after = text.substring(end, text.length());
        Intrinsics.checkNotNullExpressionValue(after, "this as java.lang.String…ing(startIndex, endIndex)");
        return Intrinsics.stringPlus(before, after);
    }

    /**
     * Returns the cached data after the first successful load. Only the file's first line is read,
     * so the JSON must sit on a single line. An IOException returns null and leaves the cache
     * empty, so the next call retries.
     */
    public final EmojiData loadEmojiData(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        EmojiData cached = emojiData;
        if (cached != null) {
            Intrinsics.checkNotNull(cached);
            return cached;
        }
        AssetManager assets = context.getAssets();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assets.open("emoji/emoji.json")));
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            EmojiData data = GsonUtils.Companion.getInstance().fromJson(readLine, EmojiData.class);
            emojiData = data;
            // An empty file gives a null line, Gson then returns null, and this throws instead of
            // returning it.
            Intrinsics.checkNotNull(data);
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every "[" and "]" to form the asset name, so "[smile]" loads emoji/smile.png. A
     * missing asset or any other failure is logged and returns null. The stream is closed in every
     * case.
     */
    public final Bitmap loadEmojiBitmap(Context context, String text) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            try (InputStream stream = context.getAssets().open(Intrinsics.stringPlus("emoji/", StringsKt.replace(StringsKt.replace(text, "[", "", false), "]", "", false) + ".png"))) {
                return BitmapFactory.decodeStream(stream);
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
            return null;
        }
    }

    /**
     * Replaces "[name]" with an img element for each file listed under emoji/, making one full
     * pass over the text per file. Tags without a matching PNG stay as plain text. An IOException
     * from listing the assets goes to the caller.
     */
    public final String replaceEmojiTags(Context context, String text) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        if (text == null || text.length() == 0) {
            return "";
        }
        Intrinsics.checkNotNull(text);
        String[] list = context.getAssets().list("emoji");
        if (list != null) {
            for (String fileName : list) {
                Intrinsics.checkNotNullExpressionValue(fileName, "it");
                text = StringsKt.replace(text, Intrinsics.stringPlus("[", StringsKt.replace(fileName, ".png", "", false) + ']'), Intrinsics.stringPlus("<img id=\"emoji-%ld\" style=\"width:44px;height:44px;margin-bottom: -5px;display:inline-block;\" src=\"zhou://android_asset/", Intrinsics.stringPlus("emoji/", fileName) + "\" mode=\"aspectFit\" alt=\"\"/>"), false);
            }
        }
        return text;
    }

    public final SpannableString buildEmojiSpannable(Context context, String text) {
        boolean isEmpty;
        Intrinsics.checkNotNullParameter(context, "context");
        if (text != null && text.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }
        if (isEmpty) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        int position = 0;
        int tagStart = -1;
        // position always equals i. A later "[" overwrites tagStart, so "[a[b]" uses only "[b". A
        // "]" with no open tag is ignored because tagStart is -1.
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            int nextPosition = position + 1;
            if (Intrinsics.areEqual(String.valueOf(charAt), "[")) {
                tagStart = position;
            } else if (tagStart >= 0 && Intrinsics.areEqual(String.valueOf(charAt), "]")) {
                // The tag keeps its "[" but not its "]". loadEmojiBitmap strips the bracket
                // anyway.
                String tag = text.substring(tagStart, position);
                Intrinsics.checkNotNullExpressionValue(tag, "this as java.lang.String…ing(startIndex, endIndex)");
                Bitmap emojiBitmap = INSTANCE.loadEmojiBitmap(context, tag);
                if (emojiBitmap != null) {
                    // Scale the emoji to a 44dp wide image.
                    Matrix matrix = new Matrix();
                    // The same factor is applied to both axes, so aspect ratio is kept. For
                    // example, if dip2px returns 132 and the bitmap is 66 px wide, scale is 2.0.
                    float scale = ((float) ScreenUtil.dip2px(context, 44.0f)) / ((float) emojiBitmap.getWidth());
                    matrix.postScale(scale, scale);
                    // The span runs from "[" through "]" inclusive, so the image covers the whole
                    // tag. 33 is SPAN_EXCLUSIVE_INCLUSIVE.
                    spannableString.setSpan(new ImageSpan(context, Bitmap.createBitmap(emojiBitmap, 0, 0, emojiBitmap.getWidth(), emojiBitmap.getHeight(), matrix, true)), tagStart, nextPosition, 33);
                }
                // Reset so a stray "]" after this tag does not reuse the same start. A tag with no
                // image stays visible as text.
                tagStart = -1;
            }
            position = nextPosition;
        }
        return spannableString;
    }
}
