package app.shared.launch.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts a screen after checking the caller's argument is not null. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Throws NullPointerException naming {@code paramName} when {@code value} is null, else starts
     * {@code target} from {@code context} (as a new task when the context is not an activity).
     */
    public static void checkAndStart(Object value, String paramName, Context context, Class<?> target) {
        // Checked before anything is started, so a null value starts nothing.
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
        Intent intent = new Intent(context, target);
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
