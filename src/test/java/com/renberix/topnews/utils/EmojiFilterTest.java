/*
 * Checks that EmojiFilter.filterEmoji removes emoji made of one or several characters from a
 * nickname while keeping its Chinese characters, the space and the Latin letters.
 */
package com.renberix.topnews.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EmojiFilterTest {

    @Test
    public void nicknameKeepsTextAndLosesEmoji() {
        // 😀, ❤️ (heart + variation selector) and the 🇨🇳 flag (two regional indicators)
        String nickName = "小明\uD83D\uDE00 Li\u2764\uFE0F\uD83C\uDDE8\uD83C\uDDF3";
        assertEquals("小明 Li", EmojiFilter.filterEmoji(nickName));
    }
}
