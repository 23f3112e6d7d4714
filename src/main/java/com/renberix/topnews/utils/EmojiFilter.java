/*
 * Walks a string by code point, not by char, so an emoji made of a surrogate pair is kept or
 * dropped whole. filterEmoji does the work, and filter applies it to each piece of text an
 * EditText is about to insert.
 */
package com.renberix.topnews.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji from nicknames, either on a whole string or as an input filter.
 */
public class EmojiFilter implements InputFilter {

    public static String filterEmoji(String source) {
        if (source == null || source.length() == 0) {
            return source;
        }
        StringBuilder builder = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (!isEmoji(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
            // Steps 2 for a supplementary character: in "a😀b" the emoji starts at index 1 and the
            // next read is at index 3.
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    private static boolean isEmoji(int codePoint) {
        // The last three code points are the zero-width joiner, the emoji variation selector and
        // the combining keycap; dropping them removes what would otherwise be left of a sequence
        // once its emoji are gone.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)   // pictographs, emoticons, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)  // misc symbols, dingbats
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)  // watch, hourglass, ...
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)  // stars, arrows
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F) // flag tags
                || codePoint == 0x200D || codePoint == 0xFE0F || codePoint == 0x20E3;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // When a replacement is returned it is a plain String, so any spans the typed text carried
        // are dropped.
        String input = source.subSequence(start, end).toString();
        String filtered = filterEmoji(input);
        // null keeps the input as typed.
        return filtered.equals(input) ? null : filtered;
    }
}
