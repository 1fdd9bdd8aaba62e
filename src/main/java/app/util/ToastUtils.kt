package app.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Short on-screen messages. Every kind (info, success, warning, error) shows a plain Toast with
 * the application context, on the main thread.
 */
object ToastUtils {

    /** The application context; set by [init], else taken from the running app. */
    @JvmStatic var context: Context? = null

    @JvmStatic fun init(ctx: Context) { context = ctx.applicationContext ?: ctx }

    private fun appContext(): Context? = context ?: try {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
    } catch (e: Exception) { null }

    @JvmStatic fun showWithDuration(msg: CharSequence?, duration: Int) {
        val ctx = appContext() ?: return
        if (msg.isNullOrEmpty()) return
        val action = Runnable { Toast.makeText(ctx, msg, duration).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else Handler(Looper.getMainLooper()).post(action)
    }

    @JvmStatic fun showToastWithDuration(msg: CharSequence?, duration: Int) = showWithDuration(msg, duration)
    @JvmStatic fun showLong(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_LONG)
    @JvmStatic fun showLong(res: Int) = showLong(appContext()?.getString(res))

    @JvmStatic fun show(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun show(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun show(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showToast(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showToast(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showToast(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showError(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showError(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showError(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showWarning(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showWarning(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showWarning(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccess(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccess(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccess(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showShort(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showShort(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showShort(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showText(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showText(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showText(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun error(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun error(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun error(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun success(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun success(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun success(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showMessage(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showMessage(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showMessage(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showInfo(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showInfo(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showInfo(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showHint(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showHint(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showHint(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun warn(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun warn(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun warn(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun warning(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun warning(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun warning(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showTip(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showTip(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showTip(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showFailure(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showFailure(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showFailure(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccessToast(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccessToast(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccessToast(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showErrorToast(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showErrorToast(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showErrorToast(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showNotice(msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showNotice(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showNotice(ctx: Context?, msg: CharSequence?) = showWithDuration(msg, Toast.LENGTH_SHORT)
    @JvmStatic fun showRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showTextRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun warnRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showToastRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showResource(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showSuccessRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showResToast(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun successRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun infoRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showWarningRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showHintRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
    @JvmStatic fun showMessageRes(res: Int) = showWithDuration(appContext()?.getString(res), Toast.LENGTH_SHORT)
}
