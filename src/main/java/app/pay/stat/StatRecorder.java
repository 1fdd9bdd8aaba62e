package app.pay.stat;

/** Receives payment statistic events. */
public interface StatRecorder {
    void onEvent(String name, String value);
}
