/*
 * Static integer helpers: powers by repeated multiplication, inclusive random ranges from one
 * shared Random, and decimal digit counts.
 */
package unnamed;

import java.util.Random;

public abstract class RandomUtils {
    private static Random random;

    static {

        random = new Random();
    }

    /**
     * power(3, 4) multiplies three times to get 9, 27, then 81. A negative exp returns base, and
     * overflow wraps silently.
     */
    public static final int power(int base, int exp) {
        int b = base;

        if (exp == 0) {
            return 1;
        }
        if (exp == 1) {
            return base;
        }

        if (exp > 1) {
            int i = 0;
            while (i < exp - 1) {

                base = base * b;
                ++i;
            }

        }

        return base;
    }

    private static final int nextBounded(int bound) {

        random.setSeed(random.nextLong());

        // Masking the sign bit keeps the result in 0..bound-1; a bound of 0 throws
        // ArithmeticException.
        return (random.nextInt() & 2147483647) % bound;
    }

    /**
     * Both ends are included: nextInRange(2, 5) draws 0..3 and adds 2.
     */
    public static final int nextInRange(int min, int max) {
        return nextBounded(max - min + 1) + min;
    }

    /**
     * 0 counts as one digit and the sign is not counted, so -450 gives 3.
     */
    public static final int digitCount(int n) {
        int i = 1;
        while ((n /= 10) != 0) {

            ++i;
        }

        return i;
    }
}
