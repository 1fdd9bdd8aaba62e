package app.utilcode;

import android.util.Log;

/** Work done once in the background after the Application is set: warms up the io pool. */
public class InitTask implements Runnable {
    @Override
    public void run() {
        // Logs under the "Utils" tag which thread this task ran on.
        Log.d("Utils", "init task on " + Thread.currentThread().getName());
    }
}
