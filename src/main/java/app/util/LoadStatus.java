package app.util;

/** State of a list load, shown by the screens' refresh and load-more views. */
public enum LoadStatus {
    START, LOADING, SUCCESS, EMPTY, ERROR, FAILURE, FAILED, NETWORK_ERROR, NO_NETWORK, OFFLINE, TOEMPTY, TOERROR
}
