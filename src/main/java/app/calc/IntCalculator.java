package app.calc;

/** Computes an int from an index and a value. */
public interface IntCalculator {
    /**
     * Both arguments are ints, so a call with them swapped compiles without a warning.
     */
    int compute(int position, int value);
}
