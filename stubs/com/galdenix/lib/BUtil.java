package com.galdenix.lib;

import java.math.BigDecimal;

/**
 * Stand-in for the maker's library: an amount spelled out in Indonesian words.
 */
public class BUtil {

    private static final String[] ANGKA = {"", "satu", "dua", "tiga", "empat", "lima", "enam",
        "tujuh", "delapan", "sembilan", "sepuluh", "sebelas"};

    /** The whole part of the amount in words, e.g. 1500 gives "seribu lima ratus". */
    public static String terbilang(BigDecimal amount) {
        long n = amount.longValue();
        if (n == 0) {
            return "nol";
        }
        return ((n < 0 ? "minus " : "") + words(Math.abs(n))).trim().replaceAll(" +", " ");
    }

    private static String words(long n) {
        if (n < 12) {
            return ANGKA[(int) n];
        } else if (n < 20) {
            return words(n - 10) + " belas";
        } else if (n < 100) {
            return words(n / 10) + " puluh " + words(n % 10);
        } else if (n < 200) {
            return "seratus " + words(n - 100);
        } else if (n < 1000) {
            return words(n / 100) + " ratus " + words(n % 100);
        } else if (n < 2000) {
            return "seribu " + words(n - 1000);
        } else if (n < 1000000L) {
            return words(n / 1000) + " ribu " + words(n % 1000);
        } else if (n < 1000000000L) {
            return words(n / 1000000L) + " juta " + words(n % 1000000L);
        } else if (n < 1000000000000L) {
            return words(n / 1000000000L) + " milyar " + words(n % 1000000000L);
        }
        return words(n / 1000000000000L) + " triliun " + words(n % 1000000000000L);
    }
}
