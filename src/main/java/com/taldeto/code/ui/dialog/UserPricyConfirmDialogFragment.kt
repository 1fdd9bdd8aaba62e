package com.taldeto.code.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.util.AppConfigManager
import com.fjg.android.scan.R
import com.taldeto.code.ui.activity.WebActivity

/**
 * Asks for consent to the user agreement and the privacy policy (both open in WebActivity).
 * The answer goes to the host activity, which must implement [ConfirmListener].
 */
class UserPricyConfirmDialogFragment : DialogFragment() {

    interface ConfirmListener {
        /** The user agreed: the host stores the consent and goes on. */
        fun onGrantClick1()

        /** The user refused: the host leaves. */
        fun onQuitClick()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_user_pricy_confirm, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A host that does not implement ConfirmListener gets no callback, and the buttons then
        // only close the dialog.
        val listener = activity as? ConfirmListener
        view.findViewById<TextView>(R.id.tv_user_agreement).setOnClickListener {
            // Opening a document leaves this dialog in place, so the user returns to it.
            WebActivity.start(requireActivity(), getString(R.string.user_agreement), AppConfigManager.userAgreeUrl)
        }
        view.findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            WebActivity.start(requireActivity(), getString(R.string.privacy_content), AppConfigManager.privacyUrl)
        }
        view.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            // The dialog is closed before the host is told.
            dismiss()
            listener?.onGrantClick1()
        }
        view.findViewById<TextView>(R.id.tv_quit).setOnClickListener {
            dismiss()
            listener?.onQuitClick()
        }
    }
}
