/*
 * Formats amounts with java.text.NumberFormat for the default locale, rounding half up.
 */
package com.ixravo.remindauto.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class OtherUtils {
    /**
     * Formats money with the given integer and fraction digit limits, e.g. (18, 1, 3, 2, 2) gives
     * "18.00". No grouping separators.
     */
    public static String moneyFormat(double money, int minIntegerDigits, int maxIntegerDigits, int minFractionDigits, int maxFractionDigits) {
        // The default locale sets the decimal separator, so some locales print a comma, as in
        // "18,00".
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        // With at most two fraction digits, 2.125 gives 2.13.
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setMinimumIntegerDigits(minIntegerDigits);
        format.setMaximumIntegerDigits(maxIntegerDigits);
        format.setMinimumFractionDigits(minFractionDigits);
        format.setMaximumFractionDigits(maxFractionDigits);
        return format.format(money);
    }
}
