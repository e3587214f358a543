// Stand-in for Modern Industrialization: abbreviates amounts with k, M, G... units.
package aztech.modern_industrialization.util;
import java.util.*;
public final class TextHelper {
    private static final String[] UNITS = {"", "k", "M", "G", "T", "P", "E"};
    public record Amount(String digit, String unit) {}
    public record MaxedAmount(String digit, String maxDigit, String unit) {}
    public static Amount getAmount(long amount) {
        int s = scale(amount);
        return new Amount(digit(amount, s), UNITS[s]);
    }
    public static MaxedAmount getMaxedAmount(long amount, long max) {
        int s = scale(max);
        return new MaxedAmount(digit(amount, s), digit(max, s), UNITS[s]);
    }
    private static int scale(long n) {
        int s = 0;
        while (s < 6 && Math.abs((double) n) >= Math.pow(1000, s + 1)) s++;
        return s;
    }
    private static String digit(long n, int s) {
        if (s == 0) return Long.toString(n);
        double d = n / Math.pow(1000, s);
        return String.format(Locale.ROOT, Math.abs(d) < 10 ? "%.2f" : Math.abs(d) < 100 ? "%.1f" : "%.0f", d);
    }
}
