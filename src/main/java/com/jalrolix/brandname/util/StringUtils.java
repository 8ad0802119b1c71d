/*
 * String helpers for empty and blank checks and for stripping diacritics from text.
 * removeDiacritics compiles its patterns on every call. It then either replaces đ and Đ and
 * removes Unicode combining marks after NFD decomposition, or, below Gingerbread where
 * java.text.Normalizer is unavailable, maps each listed lowercase accented vowel to its base
 * letter.
 */
package com.jalrolix.brandname.util;

import android.os.Build;

import java.text.Normalizer;
import java.util.regex.Pattern;

public class StringUtils {
    private static Pattern combiningMarksPattern;
    private static Pattern aVariantsPattern;
    private static Pattern eVariantsPattern;
    private static Pattern iVariantsPattern;
    private static Pattern oVariantsPattern;
    private static Pattern uVariantsPattern;
    private static Pattern yVariantsPattern;
    private static Pattern dStrokePattern;

    private static void initPatterns() {
        combiningMarksPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        aVariantsPattern = Pattern.compile("[ă,â,à,ằ,ầ,á,ắ,ấ,ả,ẳ,ẩ,ã,ẵ,ẫ,ạ,ặ,ậ]");
        eVariantsPattern = Pattern.compile("[è,é,ẻ,ẽ,ẹ,ê,ề,ế,ể,ễ,ệ]");
        iVariantsPattern = Pattern.compile("[ì,í,ỉ,ĩ,ị]");
        oVariantsPattern = Pattern.compile("[ô,ơ,ò,ồ,ờ,ó,ố,ớ,ỏ,ổ,ở,õ,ỗ,ỡ,ọ,ộ,ợ]");
        uVariantsPattern = Pattern.compile("[ư,ù,ừ,ú,ứ,ủ,ử,ũ,ữ,ụ,ự]");
        yVariantsPattern = Pattern.compile("[ỳ,ý,ỷ,ỹ,ỵ]");
        dStrokePattern = Pattern.compile("[đ]");
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlankString(String s) {
        if (isEmptyString(s)) {
            return true;
        }
        // trim removes every leading and trailing char at or below space, so " \t" counts as
        // blank.
        s = s.trim();
        return isEmptyString(s);
    }

    public static String removeDiacritics(String s) {
        initPatterns();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // đ and Đ have no NFD decomposition, so they are replaced before the marks are
            // stripped.
            String temp = dStrokePattern.matcher(s).replaceAll("d").replace('Đ', 'D');
            // NFD splits each accented letter into a base letter plus combining marks: "Đường"
            // becomes "Dường" after the replace above, and "Duong" once the marks are removed.
            temp = Normalizer.normalize(temp, Normalizer.Form.NFD);
            temp = combiningMarksPattern.matcher(temp).replaceAll("");
            return temp;
        } else {
            // This branch lists lowercase letters only, so uppercase accented vowels and Đ pass
            // through unchanged.
            s = dStrokePattern.matcher(s).replaceAll("d");
            s = aVariantsPattern.matcher(s).replaceAll("a");
            s = eVariantsPattern.matcher(s).replaceAll("e");
            s = iVariantsPattern.matcher(s).replaceAll("i");
            s = oVariantsPattern.matcher(s).replaceAll("o");
            s = uVariantsPattern.matcher(s).replaceAll("u");
            s = yVariantsPattern.matcher(s).replaceAll("y");
            return s;
        }
    }
}
