package com.bririzo.ehp.util;

import java.math.BigDecimal;

/** Text helpers. */
public class StringUtils {

    /** Fen as yuan with two decimals: 1230 gives "12.30". */
    public static String getMoneyString(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
    }

    /** True when the text holds an emoji or another character outside the basic plane. */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
