package app.calc;

/** Computes an index from a position and a value. */
public interface IndexCalculator {
    /**
     * position comes first and value second; swapping them at a call site still compiles.
     */
    int compute(int position, int value);
}
