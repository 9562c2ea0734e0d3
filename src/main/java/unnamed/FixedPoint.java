package unnamed;

/**
 * Static helpers for 20.12 fixed point: 12 fraction bits, so 4096 stands for 1.0 and 6144 for 1.5.
 */
public abstract class FixedPoint {

    private FixedPoint() {
    }

    private static int SHIFT = 12;
    private static int ONE = 1 << SHIFT;
    private static int MASK = (1 << SHIFT) - 1;
    private static int[] table;
    private static int coeffB;

    static {
        coeffB = 12868;
        table = new int[] {1 << SHIFT, 11134, 30266, 82270, 223636};
    }

    public static int toInt(final int fixed) {
        // The arithmetic shift floors toward negative infinity: -6144 (-1.5) gives -2.
        return (fixed >> SHIFT);
    }

    public static int fromInt(final int integer) {
        return (integer << SHIFT);
    }

    /**
     * Multiplies two 20.12 fixed point values.
     *
     * @param a A 20.12 fixed point.
     * @param b Another 20.12 fixed point.
     * @return The product of `a` and `b` in 20.12 fixed point format.
     * @throws ArithmeticException if the product overflows.
     */
    public static int multiply(int a, int b) {
        boolean isNegative = false;

        int shift = SHIFT;
        int mask = MASK;

        // These whole-number shortcuts skip the overflow check further down.
        if ((a & mask) == 0) {
            return ((a >> shift) * b);
        }

        if ((b & mask) == 0) {
            return (a * (b >> shift));
        }

        if ((a < 0 && b > 0) || (a > 0 && b < 0)) {
            isNegative = true;
        }
        if (a < 0) {
            a = -a;
        }
        if (b < 0) {
            b = -b;
        }

        // Drops one low bit from both operands until each fits below 2^(31-shift). The final shift
        // by SHIFT - shift restores the 12-bit scale, at some loss of precision.
        while (Math.max(a, b) >= 1 << (31 - shift)) {
            a >>= 1;
            b >>= 1;
            mask >>= 1;
            shift--;
        }
        int result = ((((a >> shift) * (b >> shift)) << shift)
                + (((a & mask) * (b & mask)) >> shift)
                + (((a & (~mask)) * (b & mask)) >> shift)
                + (((a & mask) * (b & (~mask))) >> shift)) << (SHIFT - shift);

        // Both operands are non-negative here, so a negative sum can only come from a wrap.
        if (result < 0) {
            throw new ArithmeticException("Overflow");
        }

        if (isNegative) {
            return -result;
        }
        return result;
    }

    /**
     * Divides a 20.12 fixed point by another.
     *
     * @param a A 20.12 fixed point.
     * @param b Another 20.12 fixed point.
     * @return The result of `a` / `b` in 20.12 fixed point format.
     */
    public static int divide(int a, int b) {
        boolean isNegative = false;
        int shift = SHIFT;

        // ONE
        if (b == (1 << SHIFT)) {
            return a;
        }

        // A whole divisor uses a plain integer divide, which keeps a's scale: 6144 / 8192 gives
        // 6144 / 2 = 3072 (0.75). A zero divisor throws ArithmeticException here.
        if ((b & MASK) == 0) {
            return (a / (b >> shift));
        }

        if ((a < 0 && b > 0) || (a > 0 && b < 0)) {
            isNegative = true;
        }
        if (a < 0) {
            a = -a;
        }
        if (b < 0) {
            b = -b;
        }

        while (Math.max(a, b) >= 1 << (31 - shift)) {
            a >>= 1;
            b >>= 1;
            shift--;
        }

        int result = ((a << shift) / b) << (SHIFT - shift);

        if (isNegative) {
            return -result;
        }
        return result;
    }
}
