/*
 * Builds a non-cancelable alert with a title and message taken from the fragment arguments, and
 * reports OK or Cancel to the host activity when it implements Listener. newInstance stores both
 * strings in an arguments Bundle, and onCreateDialog reads them back, falling back to an empty
 * string when either is missing. After the dialog is shown, the positive button takes the app's
 * primary color. show re-shows an already added fragment instead of adding it again, and it prints
 * rather than rethrows any exception.
 */
package com.taldeto.code.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fjg.android.scan.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionTipDialogFragment extends DialogFragment {


    /**
     * Bundle keys shared by newInstance, which writes the values, and onCreateDialog, which reads
     * them, so both sides must use these constants.
     */
    private final static String PERMISSION_MESSAGE_KEY = "PERMISSION_MESSAGE_KEY";
    private final static String PERMISSION_TITLE_KEY = "PERMISSION_TITLE_KEY";


    public final static Companion Companion = new Companion(null);

    /**
     * The host activity implements this to get button clicks. With any other host the buttons just
     * close the dialog.
     */
    public interface Listener {

        void onGrantClick();

        void onDenyClick();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        final String title;
        final String message;

        // No arguments or no title key gives an empty title, so the builder never receives null.
        // The message below is read the same way.
        Bundle arguments = getArguments();
        String str = null;
        if (arguments != null) {
            str = arguments.getString(PERMISSION_TITLE_KEY);
        }
        
        if (str != null) {
            title = str;
        } else {
            title = "";
        }

        Bundle arguments2 = getArguments();
        String str2 = null;
        if (arguments2 != null) {
            str2 = arguments2.getString(PERMISSION_MESSAGE_KEY);
        }
        
        if (str2 != null) {
            message = str2;
        } else {
            message = "";
        }

        Listener listener = null;
        // requireActivity throws IllegalStateException if the fragment is not attached. A host
        // that does not implement Listener leaves dialogListener null.
        FragmentActivity activity = requireActivity();
        if ((activity instanceof Listener)) {
            listener = (Listener) activity;
        }
        final Listener dialogListener = listener;


        // The dialog itself is set non-cancelable here, and the fragment is set non-cancelable in
        // newInstance, so only the two buttons close it.
        final AlertDialog create = new AlertDialog.Builder(requireActivity(), com.fjg.android.scan.R.style.DialogTheme)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(com.fjg.android.scan.R.string.ok, (dialog, which) -> {
                    if(dialogListener != null) {
                        dialogListener.onGrantClick();
                    }
                })
                .setNegativeButton(com.fjg.android.scan.R.string.cancel, (dialog, which) -> {
                    if(dialogListener != null) {
                        dialogListener.onDenyClick();
                    }
                })
                .create();

        Intrinsics.checkNotNullExpressionValue(create, "Builder(requireActivity(\u2026) }\n            .create()");
        // AlertDialog.getButton returns null until the dialog has been shown, so the color is set
        // in the show listener. The catch prints any failure instead of crashing.
        create.setOnShowListener(dialog -> {
            try {
                if (getContext() != null) {
                    Button positive = create.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    positive.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return create;
    }

    /**
     * Returns false while no dialog has been created as well as when it is hidden.
     */
    public final boolean isShow() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.isShowing() : false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Intrinsics.checkNotNullParameter(manager, "manager");
        // Adding a fragment that is already added throws IllegalStateException. An added instance
        // therefore only re-shows its existing dialog, and any transaction error is printed rather
        // than rethrown.
        try {
            if (!this.isAdded()) {
                super.show(manager, tag);
            } else {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Static form of {@link Companion#newInstance}, for Kotlin callers (they cannot reach a Java "Companion" field). */
    public static PermissionTipDialogFragment newInstance(String title, String message) {
        return Companion.newInstance(title, message);
    }

    public final static class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both strings must be non-null. The fragment is set non-cancelable before it is returned,
         * so back presses and outside taps do not dismiss it.
         */
        public final PermissionTipDialogFragment newInstance(String title, String message) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(message, "message");
            PermissionTipDialogFragment permissionTipDialogFragment = new PermissionTipDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString(PERMISSION_MESSAGE_KEY, message);
            bundle.putString(PERMISSION_TITLE_KEY, title);
            permissionTipDialogFragment.setArguments(bundle);
            permissionTipDialogFragment.setCancelable(false);
            return permissionTipDialogFragment;
        }
    }

}
