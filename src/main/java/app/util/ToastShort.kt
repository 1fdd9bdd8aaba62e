package app.util

/** Shows [msg] in a short toast. */
fun ToastShort(msg: CharSequence?) {
    ToastUtils.showShort(msg)
}
