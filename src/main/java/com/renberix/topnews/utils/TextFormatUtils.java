/*
 * Static string helpers: length and character-class checks, regex validators for user IDs, phone
 * numbers, ID cards and money, thousands-separator and decimal formatting, percent stripping,
 * countdown fields, size spans for parts of an amount, and EditText input guards. Most methods
 * stand alone. The formatting calls chain as formatDot → format2PointReal → format2Point. The
 * formatText overloads share one pattern: two AbsoluteSizeSpans split at a dividing index. The
 * only shared state is the SimpleDateFormat cached for formatUTC, which the synchronized modifier
 * on that method guards.
 */
package com.renberix.topnews.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextFormatUtils {
    /**
     * Created on the first formatUTC call and then only re-patterned; the class-level lock from
     * formatUTC keeps threads from interleaving on it.
     */
    private static SimpleDateFormat sdf = null;

    /**
     * @Title: getCharacterNum
     * @Description: 返回字符串的实际长度, 如果一个中文算两个字符
     * @param content
     * @return int
     */
    public static int getCharacterNum(final String content) {
        // Null counts as 0; otherwise each char counts once and each char flagged by getChineseNum
        // counts once more, so "ab中文" gives 4 + 2 = 6.
        return null == content ? 0 : content.length() + TextFormatUtils.getChineseNum(content);
    }

    /**
     * @Title: getChineseNum
     * @Description: 返回中文的字符个数
     * @param s 字符串
     * @return int 中文字符个数
     */
    public static int getChineseNum(final String s) {
        int num = 0;
        final char[] myChar = s.toCharArray();
        for (int i = 0; i < myChar.length; i++) {
            // The byte cast keeps the low 8 bits and the char cast sign-extends them, so only
            // values 0 to 127 survive the round trip; '中' (0x4E2D) comes back as 0x002D and is
            // counted.
            if ((char) (byte) myChar[i] != myChar[i]) {
                num++;
            }
        }
        return num;
    }

    public static boolean isEmpty(String value, boolean trim) {
        if (value == null) {
            return true;
        }
        // With trim true, a whitespace-only value such as "  " counts as empty; with trim false
        // only the zero-length string does.
        return trim ? value.trim().equals("") : value.length() == 0;
    }

    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        }
        return value.length() == 0;
    }

    /**
     * @Title: isUserIdValid
     * @Description: 用户名只能由6到20位字母、数字和下划线组成
     * @param userId
     * @return boolean
     */
    public static boolean isUserIdValid(String userId) {
        // matches needs the whole input to fit, so 6 to 20 letters, digits or underscores pass and
        // "abc12" (5 chars) fails.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_]{6,20}+$");
        return pattern.matcher(userId).matches();
    }

    public static boolean isNumber(String value) {
        // The * allows zero digits, so the empty string also matches.
        Pattern pattern = Pattern.compile("^([0-9]*)$");
        return pattern.matcher(value).matches();
    }


    public static boolean isMobileValid(String phoneNumber) {
        // A match is a 1, one char from the bracketed class and nine digits, which makes 11 chars,
        // e.g. "13000000000".
        Pattern pattern = Pattern.compile("1[3|4|5|6|7|8|9][0-9]{9}");
        return pattern.matcher(phoneNumber).matches() && phoneNumber.length() == 11;
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        // A three-digit group, optionally in parentheses, is followed by 3+5 or 4+4 digit groups,
        // each optionally preceded by one hyphen or space; "(010) 1234-5678" matches the second
        // pattern.
        Pattern p1 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
        Pattern p2 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
        Matcher m1 = p1.matcher(phoneNumber);
        if (m1.matches()) {
            return true;
        }
        Matcher m2 = p2.matcher(phoneNumber);
        if (m2.matches()) {
            return true;
        }
        return false;
    }

    public static String getLastStr(String str, String split) {
        // If split is absent, -1 + 1 = 0 returns the whole string; the +1 skips one char, which
        // fits single-char separators.
        return str.substring(str.lastIndexOf(split) + 1, str.length());
    }

    public static String getClassLastStr(Class<?> clazz) {
        // "java.lang.String" gives "String".
        return getLastStr(clazz.getName(), ".");
    }

    /**
     * @Title: addComma
     * @Description: 整数部分按千位，百万级加逗号
     * @param str
     * @return String
     */
    public static String addComma(String str) {
        // Text that already has a comma is returned as is; otherwise only the part before the
        // first dot is grouped and the part after it is reattached, so "1234567.89" becomes
        // "1,234,567.89".
        if (!str.contains(",")) {
            if (str.contains(".")) {
                String enNum[] = str.split("\\.");
                str = addThousandsComma(enNum[0]) + "." + enNum[1];

            } else {//不包含小数点的整数
                str = addThousandsComma(str);
            }
        }
        return str;
    }

    /**
     * @Title: addThousandsComma
     * @Description: 每三位加一个千位逗号
     * @param str
     * @return String
     */
    private static String addThousandsComma(String str) {
        String strNew = "";
        // Reversing lets groups be cut from the least significant digit: "1234567" becomes
        // "7654321", is chunked to "765,432,1", and is reversed back to "1,234,567".
        String middleStr = new StringBuilder(str).reverse().toString();
        for (int i = 0; i < middleStr.length(); i++) {
            if (i * 3 + 3 > middleStr.length()) {
                strNew += middleStr.substring(i * 3, middleStr.length());
                break;
            }
            strNew += middleStr.substring(i * 3, i * 3 + 3) + ",";
        }
        // When the length is a multiple of three a comma is left at the end, e.g. "123456" gives
        // "654,321,", and it is trimmed here before the reversal.
        if (strNew.endsWith(",")) {
            strNew = strNew.substring(0, strNew.length() - 1);
        }
        return new StringBuilder(strNew).reverse().toString();
    }


    /**
     * @Title: findContainStrCount
     * @Description: 返回包含指定子字符串的个数
     * @param bigStr
     * @param smallStr
     * @return int
     */

    public static int findContainStrCount(String bigStr, String smallStr) {
        int count = 0, from = 0;
        // The search resumes past each hit, so it counts non-overlapping occurrences: "aaaa" with
        // "aa" gives 2.
        while ((from = bigStr.indexOf(smallStr, from)) >= 0) {
            from += smallStr.length();
            count++;
        }
        return count;
    }

    public static boolean isHasSpace(String str) {
        boolean flag = false;
        Pattern patt = Pattern.compile("[\\s]+");
        Matcher m = patt.matcher(str);
        // One whitespace match is enough to set the flag.
        while (m.find()) {
            flag = true;
        }
        return flag;
    }

    public static boolean isHasChinese(String str) {
        boolean flag = false;
        // The class spans U+4E00 to U+9FA5, and one match is enough.
        Pattern patt = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = patt.matcher(str);
        while (m.find()) {
            flag = true;
        }
        return flag;
    }

    /**
     * @Title: getStrProgressRemovePercent
     * @Description: 百分比的string数值，去掉末尾的%
     * @param numStrWithPercent
     * @return String
     */
    public static String getStrProgressRemovePercent(String numStrWithPercent) {
        // The last char is dropped only when a % appears anywhere in the text: "45%" gives "45"
        // and "45" is returned whole.
        return numStrWithPercent.contains("%") ? numStrWithPercent.substring(0, numStrWithPercent.length() - 1) : numStrWithPercent.substring(0, numStrWithPercent.length());
    }

    /**
     * @Title: getFloatProgressRemovePercent
     * @Description: 得到去掉百分号的progress值，float类型的
     * @param numStrWithPercent
     * @return Float
     */
    public static Float getFloatProgressRemovePercent(String numStrWithPercent) {
        // Throws NumberFormatException when the text left after stripping is not a float.
        return Float.parseFloat(getStrProgressRemovePercent(numStrWithPercent));
    }

    /**
     * @Title: getIntProgressRemovePercent
     * @Description: 得到int型的
     * @param numStrWithPercent
     * @return Integer
     */
    public static Integer getIntProgressRemovePercent(String numStrWithPercent) {
        // Integer.parseInt also rejects decimals, so "45.5%" throws.
        return Integer.parseInt(getStrProgressRemovePercent(numStrWithPercent));
    }

    /**
     * 格式化显示文字大小，用于金额以后的字体大小处理
     *
     * @param info 文字
     * @return spanString 格式化好的string
     */
    public static Spannable formatText(String info, float sizeOne, float sizeTwo) {
        // The split is at the last dot: "12.50" shows "12" at sizeOne and ".50" at sizeTwo. The
        // text needs a dot, because an index of -1 is no valid span end.
        int size = info.lastIndexOf(".");
        Spannable spanString = new SpannableString(info);
        AbsoluteSizeSpan ass = null;
        ass = new AbsoluteSizeSpan((int) sizeOne);
        spanString.setSpan(ass, 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ass = new AbsoluteSizeSpan((int) sizeTwo);
        spanString.setSpan(ass, size, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 格式化显示文字大小，用于金额以后的字体大小处理
     *
     * @param separate 分隔符
     * @param info 文字
     * @return spanString 格式化好的string
     */
    public static Spannable formatText(String separate, String info, float sizeOne, float sizeTwo) {
        // This is the same split as the dot version, but at the last separate; the separator falls
        // in the sizeTwo part.
        int size = info.lastIndexOf(separate);
        Spannable spanString = new SpannableString(info);
        AbsoluteSizeSpan ass = null;
        ass = new AbsoluteSizeSpan((int) sizeOne);
        spanString.setSpan(ass, 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ass = new AbsoluteSizeSpan((int) sizeTwo);
        spanString.setSpan(ass, size, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public static Spannable formatTextComma(String info, float sizeOne, float sizeTwo) {
        // infoNoPoint is the text before the last dot, and the number of commas in it decides how
        // the spans are laid out.
        int size = info.lastIndexOf(".");
        String infoNoPoint = info.substring(0, size);
        Spannable spanString = new SpannableString(info);
        AbsoluteSizeSpan ass = null;
        if (infoNoPoint.contains(",")) {
            String[] infoArray = infoNoPoint.split(",");
            // With two groups, "1,234.00" shows "1" at sizeOne, the comma at sizeTwo and "234" at
            // sizeOne up to the dot.
            if (infoArray.length == 2) {
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), 0, infoArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeTwo), infoArray[0].length(), infoArray[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), infoArray[0].length() + 1, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (infoArray.length == 3) {
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), 0, infoArray[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeTwo), infoArray[0].length(), infoArray[0].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), infoArray[0].length() + 1, infoArray[0].length() + 1 + infoArray[1].length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeTwo), infoArray[0].length() + infoArray[1].length() + 1, infoArray[0].length() + infoArray[1].length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), size - infoArray[2].length(), size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The dot and decimals get sizeTwo in every comma case.
            spanString.setSpan(new AbsoluteSizeSpan((int) sizeTwo), size, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spanString.setSpan(new AbsoluteSizeSpan((int) sizeOne), 0, size, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan((int) sizeTwo), size, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }

    /**
     * 格式化显示文字大小，用补充之前的不能兼容小数点和逗号分隔的情况
     * @param startIndex 起始下角标
     * @param endIndex   结束下角标
     * @return
     */

    public static Spannable formatText(String info, int startIndex, int endIndex, float sizeOne, float sizeTwo) {
        // The caller picks the bounds: [startIndex, endIndex) gets sizeOne and the rest gets
        // sizeTwo, while text before startIndex keeps its default size.
        Spannable spanString = new SpannableString(info);
        AbsoluteSizeSpan ass = null;
        ass = new AbsoluteSizeSpan((int) sizeOne);
        spanString.setSpan(ass, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ass = new AbsoluteSizeSpan((int) sizeTwo);
        spanString.setSpan(ass, endIndex, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * <p>
     * 名称: encodeGB() <br>
     * 功能: 将路径中第一个"/"之后的各段按GB2312转码 <br>
     * 参数: str:待转码的字符串<br>
     * 返回值 : 转码后的字符串 <br>
     * </p>
     *
     * @param str str
     * @return str
     */
    public static String encodeGB(String str) {
        // The first segment stays raw, and each later one is GB2312-encoded and appended after a
        // slash; "a/b c" becomes "a/b+c", and then the + turns into "%20".
        String split[] = str.split("/");
        for (int i = 1; i < split.length; i++) {
            try {
                split[i] = URLEncoder.encode(split[i], "GB2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            split[0] = split[0] + "/" + split[i];
        }
        split[0] = split[0].replaceAll("\\+", "%20");
        return split[0];
    }

    /**
     * <p>
     * 名称: isRealName() <br>
     * 功能:实名验证 <br>
     * 参数: str:待验证的字符串<br>
     * 返回值 : boolean类型（是否匹配） <br>
     * </p>
     *
     * @param str str
     * @return boolean
     */
    public static boolean isRealName(String str) {
        // Two to twenty chars, all from U+4E00 to U+9FA5.
        Pattern pattern = Pattern.compile("^[\u4E00-\u9FA5]{2,20}$");
        return pattern.matcher(str).matches();
    }

    /**
     * <p>
     * 名称: isCardNo() <br>
     * 功能: 身份证验证<br>
     * 参数: str:待验证的字符串<br>
     * 返回值 : boolean类型（是否匹配） <br>
     * </p>
     *
     * @param str str
     * @return boolean
     */
    public static boolean isCardNo(String str) {
        // Accepts 15 or 18 chars: 14 or 17 digits, then one digit or x/X.
        Pattern pattern = Pattern.compile("^(\\d{14}|\\d{17})(\\d|[xX])$");
        return pattern.matcher(str).matches();
    }

    /**
     * <p>
     * 名称: getPrettyNumber() <br>
     * 功能: 处理小数点后多余的0的方法<br>
     * 参数: numberString:待处理的字符串<br>
     * 返回值 : String类型 <br>
     * </p>
     *
     * @param numberString numberString
     * @return string
     */
    public static String getPrettyNumber(String numberString) {
        // BigDecimal.valueOf uses the double's shortest text, stripTrailingZeros drops zeros, and
        // toPlainString avoids the exponent form, so "12.500" gives "12.5" and "100.0" gives
        // "100".
        return BigDecimal.valueOf(Double.parseDouble(numberString)).stripTrailingZeros().toPlainString();
    }

    /**
     * <p>
     * 名称: isMoney() <br>
     * 功能: 金额验证的方法<br>
     * 参数: str:待处理的字符串<br>
     * 返回值 : boolean类型（是否匹配） <br>
     * </p>
     *
     * @param str str
     * @return boolean
     */
    public static boolean isMoney(String str) {
        // The integer part has no leading zero unless it is a lone 0, and at most two decimals
        // follow; "0.5" and "12.34" pass, "012" fails, and "12." passes because zero decimals are
        // allowed.
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
        return pattern.matcher(str).matches();
    }

    /**
     * <p>
     * 名称: isMoney2() <br>
     * 功能: 金额验证的方法（第二种）<br>
     * 参数: str:待处理的字符串<br>
     * 返回值 : boolean类型（是否匹配） <br>
     * </p>
     *
     * @param str str
     * @return boolean
     */
    public static boolean isMoney2(String str) {
        // Looser than isMoney: leading zeros are allowed, so "012.3" passes.
        Pattern pattern = Pattern.compile("^[0-9]+(\\.[0-9]{0,2})?$");
        return pattern.matcher(str).matches();
    }

    /**
     * <p>
     * 名称: setPricePoint() <br>
     * 功能: 输入框中只允许输入一个小数点<br>
     * 参数: mPriceEt:价格输入框<br>
     * 返回值 : : 无 <br>
     * </p>
     *
     * @param mPriceEt mPriceEt
     */
    public static void setPricePoint(EditText mPriceEt) {
        // 使用TextWatcher 检测
        mPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String editable = s == null ? null : s.toString();

                if (s == null || s.length() == 0) {
                    return;
                }

                // 已有小数点时删除新输入的末尾小数点
                int idx;
                idx = editable.length();
                // When the text now ends in a dot and an earlier dot exists, the new one is
                // deleted, so typing "." after "1.5" leaves "1.5"; the delete calls this watcher
                // again, and that pass finds nothing to remove.
                if (editable.endsWith(".")
                        && editable.substring(0, idx - 1).contains(".")) {
                    s.delete(idx - 1, idx);
                }
            }
        }
        );
    }

    /**
     * Null gives ""; anything else goes through String.valueOf.
     */
    public String objcetToString(Object object) {
        if (object == null) {
            return "";
        }
        return String.valueOf(object);
    }

    /**
     * <p>
     * 名称: checkNoSpaceAndChinese() <br>
     * 功能: 最多20个字符，不允许输入空格和中文<br>
     * 参数: editText:输入框<br>
     * 返回值 : : 无 <br>
     * </p>
     *
     * @param editText editText
     */
    public static void checkNoSpaceAndChinese(final EditText editText) {
        // LengthFilter caps the field at 20 chars; the second filter returns "" to reject an
        // insertion or the source to keep it.
        editText.setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(20),
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start,
                        int end, Spanned dest, int dstart, int dend) {
                    // Input with any multibyte char is replaced by "" and the cursor is put back
                    // at the insertion point.
                    if (isCN(source.toString())) {
                        if (dstart >= 0) {
                            editText.setSelection(dstart);
                            source = "";
                        } else {
                            if (source.length() + dest.length() > 6) {
                                source = source.subSequence(start, start + 6
                                        - dest.length());
                            }
                        }
                    } else if (" ".equals(source.toString())) {
                        // A lone typed space is rejected the same way.
                        editText.setSelection(dstart);
                        source = "";
                    }
                    return source;
                }
            }
        });
    }

    /**
     * <p>
     * 名称: isCN() <br>
     * 功能: 判断字符串是否含有非ASCII字符<br>
     * 参数: str:待处理的字符串<br>
     * 返回值 : : Boolean类型(true,含有多字节字符; false,other) <br>
     * </p>
     *
     * @param str str
     * @return boolean
     */
    public static boolean isCN(String str) {
        try {
            // UTF-8 uses one byte for chars 0 to 127 and more for all others, so "ab" gives 2 vs
            // 2, and "a中" gives 4 vs 2 and returns true.
            if (str.getBytes("UTF-8").length != str.length()) {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * <p>
     * 名称: isChinese() <br>
     * 功能: 判断字符是否为中文字符或中文标点<br>
     * 参数: a:待判断的字符<br>
     * 返回值 : : boolean <br>
     * </p>
     *
     * @param a char
     * @return boolean
     */
    public static boolean isChinese(char a) {
        // Matching is by Unicode block, so besides ideographs it accepts general punctuation such
        // as curly quotes and full-width forms such as '，'.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * <p>
     * 名称: convertToMoney() <br>
     * 功能: 将数字字符串格式化为金额<br>
     * 参数: N:待转换的字符串<br>
     * 参数: boolean:千分位分割符设置<br>
     * 返回值 : : 格式化后的字符串 <br>
     * </p>
     *
     * @param n  n
     * @param b  boolean
     * @param nb nb
     * @return money
     */
    public static String convertToMoney(String n, boolean b, int nb) {
        // nb fixes both the minimum and maximum decimals, so "1234.5" with b true and nb 2 gives
        // "1,234.50" with HALF_UP rounding; the symbols follow the default locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(nb);// 最多保留几位小数点
        nf.setMinimumFractionDigits(nb);// 最少保留几位小数点
        nf.setRoundingMode(RoundingMode.HALF_UP);
        //设置数字的千分位隔开符
        nf.setGroupingUsed(b);
        return nf.format(Double.parseDouble(n));
    }


    /**
     * <pre>
     * function: 格式化数字,保留2位小数
     * 0.111=0.11
     * 0.115=0.12
     * 0=0.00
     * </pre>
     *
     * @param number
     * @return
     */
    public static String format2Point(String number) {
        String result = "";
        // Null or empty input gives "" instead of throwing.
        if ((null == number) || (number.equals(""))) {
            result = "";
        } else {
            // DecimalFormat rounds the exact BigDecimal HALF_EVEN by default, so "0.115" gives
            // "0.12" and "0.125" also gives "0.12".
            DecimalFormat df = new DecimalFormat("0.00");
            String format = df.format(new BigDecimal(number));
            int dotIndex = format.lastIndexOf(".");
            String prefix = format.substring(0, dotIndex);
            String postfix = format.substring(dotIndex, format.length());
            StringBuilder temp = new StringBuilder();
            temp.append(prefix);
            // Commas go in every three digits from the right, and the loop stops before index 1
            // after a minus sign: "-123456" becomes "-123,456".
            int sub = prefix.length() - 3;
            while (sub > (prefix.startsWith("-") ? 1 : 0)) {
                temp.insert(sub, ",");
                sub -= 3;
            }
            result = temp.toString() + postfix;
        }
        return result;
    }

    /**
     * <pre>
     * function: 格式化数字,保留两位小数
     * </pre>
     *
     * @param number
     * @return
     */
    public static String format2Point(double number) {
        // Large doubles turn into text such as "1.0E7", which new BigDecimal still parses.
        return format2Point(number + "");
    }

    /**
     * <pre>
     * function: 格式化数字,保留2位小数，如果小数为0，则不显示小数点
     * 0.00=0
     * 1.10=1.1
     * 0.111=0.11
     * 0.115=0.12
     * </pre>
     *
     * @param number
     * @return
     */
    public static String format2PointReal(String number) {
        String result = format2Point(number + "");
        // Only text with a dot is stripped, so "" from null or empty input passes through.
        if (result.lastIndexOf(".") != -1) {
            // The $ anchor makes the lazy 0+? reach the end, so "1.10" gives "1.1", and "0.00"
            // gives "0." and then "0".
            result = result.replaceAll("0+?$", "");// 去掉后面无用的零
            result = result.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
        }
        return result;
    }

    /**
     * 保留小数
     * @param srcNumber  字符串
     * @param roundCount int
     * @return 转换后的字符串
     */
    public static String formatDot(String srcNumber, int roundCount) {
        BigDecimal bigDecimal = new BigDecimal(srcNumber);
        // Rounds HALF_UP first, then format2PointReal adds grouping and cuts to at most two
        // decimals: formatDot("1234.5", 0) gives 1235 → "1,235.00" → "1,235".
        BigDecimal result = bigDecimal.setScale(roundCount, BigDecimal.ROUND_HALF_UP);
        return format2PointReal(result.doubleValue() + "");
    }

    public static String formatDot(float srcNumber, int roundCount) {
        // float + "" uses Float.toString, so 0.1f arrives as "0.1" and not as its longer double
        // expansion.
        return formatDot(srcNumber + "", roundCount);
    }

    //日
    public static String getTimeToDay(long time) {
        String strDay = "00";
        if (time < 0) {
            strDay = "00";
        } else {
            // time is in seconds and days are not wrapped, so 90061 gives "01" here and "01" from
            // each of the other three fields; negative input gives "00".
            long day = time / (60 * 60 * 24);
            if (day < 10) {
                strDay = "0" + day;
            } else {
                strDay = "" + day;
            }
        }
        return strDay;
    }

    //时
    public static String getTimeToHour(long time) {
        String strHour = "00";
        if (time < 0) {
            strHour = "00";
        } else {
            // Hours wrap at 24 so they pair with the day field; values under 10 are padded, so 5
            // gives "05".
            long hour = (time / (60 * 60)) % 24;
            if (hour < 10) {
                strHour = "0" + hour;
            } else {
                strHour = "" + hour;
            }
        }
        return strHour;
    }

    //分
    public static String getTimeToMin(long time) {
        String strMin = "00";
        if (time < 0) {
            strMin = "00";
        } else {
            // Minutes wrap at 60.
            long min = (time / 60) % 60;
            if (min < 10) {
                strMin = "0" + min;
            } else {
                strMin = "" + min;
            }
        }
        return strMin;
    }

    //秒
    public static String getTimeToSec(long time) {
        String strSec = "00";
        if (time < 0) {
            strSec = "00";
        } else {
            // Seconds wrap at 60.
            long sec = (time / 1) % 60;
            if (sec < 10) {
                strSec = "0" + sec;
            } else {
                strSec = "" + sec;
            }
        }
        return strSec;
    }

    /**
     * <p>
     * 名称:isLetterOrDigit() <br>
     * 功能:判断字母或者数字<br>
     * 参数:str字符串<br>
     * 返回值:boolean<br>
     * </p>
     *
     * @param str
     * @return
     */

    public static boolean isLetterOrDigit(String str) {
        // Mixed text like "a1" fails, since it must be all digits or all letters, and "" fails
        // because + needs one char.
        boolean isDigit = str.matches("[0-9]+");//判断是否为数字
        boolean isLetter = str.matches("[a-zA-Z]+");//判断是否为字母
        return (isDigit || isLetter);
    }

    /**
     * <pre>
     * function:得到详细定位
     * </pre>
     */
    public static synchronized String getLocationStr(AMapLocation location) {
        if (null == location) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // Error code 0 marks a successful fix; city and district are joined with nothing between
        // them, and other codes give the fixed failure text.
        if (location.getErrorCode() == 0) {
            sb.append(location.getCity() + location.getDistrict());
        } else {
            sb.append("定位失败");
        }
        return sb.toString();
    }

    /**
     * <pre>
     * function:格式化 utc 时间
     * </pre>
     */
    public static synchronized String formatUTC(long l, String strPattern) {
        // A null or empty pattern falls back to date and time to the second.
        if (TextUtils.isEmpty(strPattern)) {
            strPattern = "yyyy-MM-dd HH:mm:ss";
        }

        // The formatter is built once with a Chinese locale, and later calls only swap the
        // pattern; if building throws, "NULL" is returned and the next call tries again.
        if (sdf == null) {
            try {
                sdf = new SimpleDateFormat(strPattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            sdf.applyPattern(strPattern);
        }
        // l is epoch milliseconds, boxed to a Long that SimpleDateFormat accepts as a Number.
        return sdf == null ? "NULL" : sdf.format(l);
    }

    /**
     * <pre>
     * function: 格式化UTF-8
     * </pre>
     *
     * @param xml
     * @return 格式化后的XML
     */
    public static String getUTF8XMLString(String xml) {
        // A StringBuffer Object
        StringBuffer sb = new StringBuffer();
        sb.append(xml);
        String xmString = "";
        String xmlUTF8 = "";
        try {
            // Bytes are re-decoded with the default charset and then URL-encoded as UTF-8, so
            // spaces become + and "<" becomes "%3C".
            xmString = new String(sb.toString().getBytes("UTF-8"));
            xmlUTF8 = URLEncoder.encode(xmString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }


}
