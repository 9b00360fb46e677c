package com.privolin.pplive.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * String checks and formatting shared by the screens.
 */
public class StringUtils {

    /** null and "" are empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null gives "". */
    public static String getString(String s) {
        return s == null ? "" : s;
    }

    /** An empty input gives the placeholder, anything else is returned as is. */
    public static String filterString(String s, String placeholder) {
        return isEmpty(s) ? placeholder : s;
    }

    /**
     * Rounds half up to exactly {@code scale} decimals: formatAmount(12.5, 2) gives "12.50",
     * formatAmount(3.456, 2) gives "3.46".
     */
    public static String formatAmount(double amount, int scale) {
        return new BigDecimal(String.valueOf(amount)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /** Same as the double form; an unparsable string counts as 0. */
    public static String formatAmount(String amount, int scale) {
        double value = 0;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            LogUtils.e("StringUtils", "formatAmount: " + amount);
        }
        return formatAmount(value, scale);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isValidatePhoneNumber(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** A verification code (and a pay password) is 6 digits. */
    public static boolean isValidateVerifyCode(String s) {
        return s != null && s.matches("\\d{6}");
    }

    /** 6 to 16 characters, no whitespace, and not all digits when shorter than 9. */
    public static boolean isValidatePassword(String s) {
        return isValidatePasswordByLogin(s) && !(s.length() < 9 && isAllNumber(s));
    }

    /** Login only checks the length (6 to 16) and that there is no whitespace. */
    public static boolean isValidatePasswordByLogin(String s) {
        return s != null && s.matches("\\S{6,16}");
    }

    public static boolean isAllNumber(String s) {
        return s != null && s.matches("\\d+");
    }

    /** 2 to 12 characters. */
    public static boolean isValidateNickname(String s) {
        return s != null && s.trim().length() >= 2 && s.trim().length() <= 12;
    }

    /** 2 to 12 Chinese characters, letters, digits or underscores. */
    public static boolean isNickName(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,12}");
    }

    /** 2 to 15 Chinese characters; the middle dot of minority names is allowed. */
    public static boolean isChineseName(String s) {
        return s != null && s.matches("[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·]{0,13}[\\u4e00-\\u9fa5]");
    }

    /** 15 digits, or 17 digits followed by a digit or X. */
    public static boolean isValidateIDNumber(String s) {
        return s != null && s.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** A dotted IPv4 address, each part 0 to 255. */
    public static boolean isValidServIP(String s) {
        return s != null && s.matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    }

    public static boolean isValidServPort(int port) {
        return port > 0 && port <= 65535;
    }

    /** Keeps the last 4 digits: "6222021234567890" gives "**** **** **** 7890". */
    public static String hideCreditNumber(String number) {
        if (number == null || number.length() <= 4) {
            return number;
        }
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    /** Metres below 1000 as whole metres ("850m"), else kilometres with one decimal ("1.3km"). */
    public static String m2KM(double metres) {
        if (metres < 1000) {
            return (int) metres + "m";
        }
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }

    /** 32 hex characters, new on every call. */
    public static String getUniqueString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Lower-case hex SHA-256 of the UTF-8 bytes. */
    public static String encodeToSHA256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Time of an operation relative to {@code now}: "HH:mm" on the same day, "昨天" the day
     * before, "MM-dd" earlier in the same year, otherwise "yyyy-MM-dd".
     */
    public static String getOperaTime(long now, long time) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = today.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        if (sameDay(today, then)) {
            pattern = "HH:mm";
        } else {
            today.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(today, then)) {
                return "昨天";
            }
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
