package app.widget.button.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Verification-code button countdown: {@link #start} disables the button and shows the seconds
 * left ("60s", "59s", ...); when the time is up, or on {@link #cancel}, the button gets its
 * original text back and is enabled again.
 */
public class CountDownHelper {
    private final TextView button;
    private final int seconds;
    private CharSequence originalText;
    private CountDownTimer timer;

    public CountDownHelper(TextView button, int seconds) {
        this.button = button;
        this.seconds = seconds;
    }

    public void start() {
        // With a null button nothing starts and isRunning stays false.
        if (button == null) {
            return;
        }
        cancelTimer();
        // Kept from the first start only, so a restart mid-count does not save "59s" as the text
        // to restore.
        if (originalText == null) {
            originalText = button.getText();
        }
        button.setEnabled(false);
        button.setText(seconds + "s");
        // seconds * 1000L is long math: 60 gives 60000 ms, with one tick per 1000 ms.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 58400 ms left shows "59s", so the label does not drop a second early.
                button.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Cleared before restore so isRunning is already false when the button is enabled
                // again.
                timer = null;
                restore();
            }
        };
        timer.start();
    }

    public void cancel() {
        // Works when idle too: the button is enabled and gets its saved text back, if one was
        // saved.
        cancelTimer();
        restore();
    }

    public boolean isRunning() {
        return timer != null;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void restore() {
        if (button == null) {
            return;
        }
        if (originalText != null) {
            button.setText(originalText);
        }
        button.setEnabled(true);
    }
}
