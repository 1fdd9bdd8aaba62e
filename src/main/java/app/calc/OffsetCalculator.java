package app.calc;

/** Computes an offset from a position and a value. */
public interface OffsetCalculator {
    /**
     * position comes first and value second; swapping them at a call site still compiles.
     */
    int compute(int position, int value);
}
