/*
 * Static string helpers for form checks (email, digits, phone number, password length), display
 * shortening measured in weighted characters, phone masking, and a sign value hashed from a
 * password with MD5.getMD5. The three formatting helpers all call truncateByWeiboLength, which
 * relies on calculateWeiboLength.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaza.base.http.MD5;

import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * 判断是否有效邮箱
     */
    public static boolean isEmail(String strEmail) {
        // Null or blank input is rejected before matching; matches() requires the whole string to
        // fit the pattern, so trailing text after an address fails.
        return strEmail == null || strEmail.trim().length() == 0 ? false : EMAIL_PATTERN.matcher(strEmail).matches();
    }

    public static boolean isNumeric(String str) {
        // The star lets an empty string pass, so isNumeric("") is true; signs, spaces and decimal
        // points make it false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    public static String getSign(String pwd) {
        String str = "c6" + pwd;
        // Three hash rounds with fixed string prefixes and a suffix added between them; each
        // result is lower-cased before the next round, and the lower-cased third hash is returned.
        String b = MD5.getMD5(MD5.getMD5(str).toLowerCase() + "3d").toLowerCase();
        String str1 = "f9" + b;
        String b64 = MD5.getMD5(str1).toLowerCase();
        return b64;
    }

    public static String getPwd(EditText edittext) {
        return edittext.getText().toString();
    }

    public static String getPhone(Context context) {
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null from getLine1Number is treated as empty; longer values keep their last 11
        // characters, so a 14-character value loses its first three.
        String phone = mTelephonyManager.getLine1Number();
        String phones = null != phone ? phone : "";
        int len = phones.length();
        if (len > 11) {
            phones = phones.substring(len - 11, len);
        }
        return phones;
    }

    public static String truncateByWeiboLength(String content, int maxlen) {
        if (calculateWeiboLength(content) > maxlen) {
            // The check uses weighted length but the cut counts chars. With maxlen 20, 25
            // full-width chars weigh 25, so the first 17 chars plus ... are returned; 30 ASCII
            // chars weigh 15 and pass unchanged.
            return content.substring(0, maxlen - 3) + "...";
        } else
            return content;
    }

    public static int calculateWeiboLength(String paramString) {
        double len = 0.0;
        for (int j = 0; j < paramString.length(); j++) {
            char c2 = paramString.charAt(j);
            // Chars 1 to 126 count a half and all others count one; the total rounds half up, so
            // abc gives 1.5 and then 2.
            len += c2 > 0 && c2 < 127 ? 0.5 : 1.0;
        }
        return (int) Math.round(len);
    }

    public static boolean IsPwd(String str) {
        // Accepts lengths 6 to 20 inclusive.
        return (str.length() < 21 && str.length() > 5);
    }

    public static boolean IsPhone(String str) {
        Pattern pa = Pattern.compile("^[1]\\d{10}$");
        // The anchors make find act as a full match: a 1 followed by exactly ten digits.
        return pa.matcher(str).find();
    }

    public static boolean IsEmpty(TextView t) {
        // True for empty or whitespace-only text.
        return TextUtils.isEmpty(t.getText()) || "".equals(t.getText().toString().trim());
    }

    public static String ToString(TextView t) {
        return t.getText().toString().trim();
    }


    public static String summaryFormat(String str) {
        return truncateByWeiboLength(str, 20);
    }

    public static String AuthorFormat(String str) {
        return truncateByWeiboLength(str, 12);
    }

    public static String AuthorLocal(String str) {
        return truncateByWeiboLength(str, 9);
    }

    public static String jiaMIPhone(String str) {
        String auth = str;
        if (StringUtils.IsPhone(str)) {
            // Only strings passing IsPhone, which are exactly 11 chars, are masked: chars 0-2 and
            // 7-10 are kept and chars 3-6 become four asterisks. Other input is returned as given.
            auth = str.substring(0, 3) + "****" + str.substring(3 + 4, 11);
        }
        return auth;
    }

    private StringUtils() {
        // private constructor
    }
}
