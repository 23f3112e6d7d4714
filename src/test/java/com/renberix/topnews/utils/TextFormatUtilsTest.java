/*
 * Plain JUnit checks, with no Robolectric runner, of two TextFormatUtils validators: one for
 * mobile numbers and one for money amounts.
 */
package com.renberix.topnews.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextFormatUtilsTest {

    /** The number check that phone login and feedback rest on. */
    @Test
    public void mobileNumberMustBeElevenDigitsStartingWithOneAndAValidSecondDigit() {
        assertTrue(TextFormatUtils.isMobileValid("13812345678"));
        assertTrue(TextFormatUtils.isMobileValid("19912345678"));
        // A second digit of 2 is rejected, while 3 and 9 above pass.
        assertFalse(TextFormatUtils.isMobileValid("12812345678"));
        // Ten digits here and twelve on the next line both fail, so the length must be exactly
        // eleven.
        assertFalse(TextFormatUtils.isMobileValid("1381234567"));
        assertFalse(TextFormatUtils.isMobileValid("138123456789"));
        // This input starts with 2 and ends with a letter, so it breaks two rules at once.
        assertFalse(TextFormatUtils.isMobileValid("2381234567a"));
    }

    /** An amount takes at most two decimals after a point; a comma or a letter is no point. */
    @Test
    public void moneyTakesOnlyAPointBeforeItsDecimals() {
        assertTrue(TextFormatUtils.isMoney2("12.50"));
        // An amount with no decimal part at all is accepted too.
        assertTrue(TextFormatUtils.isMoney2("12"));
        assertFalse(TextFormatUtils.isMoney2("12,50"));
        assertFalse(TextFormatUtils.isMoney2("12a5"));
    }
}
