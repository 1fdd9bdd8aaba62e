package app.util;

/** State of a list load, shown by the screens' refresh and load-more views. */
public enum LoadStatus {
    SUCCESS, EMPTY, ERROR
}
