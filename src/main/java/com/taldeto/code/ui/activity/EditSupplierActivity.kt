/*
 * Screen for adding a new supplier or editing one passed in through the intent, with the choice
 * between the two made by whether that extra is present. The toolbar's confirm item runs
 * handleText, which checks the form and hands a SupplierDto to the presenter's add or update; the
 * presenter answers through the View callbacks, and addSuccess and updateSuccess close the screen.
 * The image value lives in imageView.tag: showImage writes it, while the preview click and
 * handleText read it. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditSupplierContract
import com.taldeto.code.mvp.presenter.EditSupplierPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.SupplierDto

import app.util.IdGenerator
import app.util.ImagePicker
import app.util.ToastUtils

import app.ext.onClick
import app.ext.showToast
import app.ext.showWarning

import kotlinx.android.synthetic.main.activity_edit_customer.*

class EditSupplierActivity : BaseActivity(), EditSupplierContract.View {

    override fun layoutId(): Int = R.layout.activity_edit_customer

    // Built lazily, so the first access is attachView in onCreate.
    private val mPresenter: EditSupplierContract.Presenter by lazy { EditSupplierPresenter() }
    // Null means add mode; when non-null, this same instance is edited in place and sent to
    // update.
    private var mSupplier: SupplierDto? = null

    companion object {
        private const val PARAM_OBJ = "PARAM_OBJ"
        private const val REQUEST_PICK_IMG = 11

        /**
         * A null model still puts an extra, but getParcelableExtra then returns null, so the
         * screen opens in add mode.
         */
        fun start(activity: Activity, model: SupplierDto? = null) {
            activity.startActivity(Intent(activity, EditSupplierActivity::class.java).apply { putExtra(PARAM_OBJ, model) })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        mSupplier = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.setNavigationOnClickListener { finish() }
        toolbar.inflateMenu(R.menu.menu_only_yes)
        toolbar.setOnMenuItemClickListener {
            handleText()
            true
        }

        if (mSupplier == null) {
            tv_title.text = getString(R.string.add_supplier)
        } else {
            tv_title.text = getString(R.string.update_supplier)

            val c = mSupplier!!

            // The URL is only built for a non-empty image name, e.g. image "a.jpg" gives host +
            // "/file/a.jpg".
            if (!c.image.isNullOrEmpty()) {
                val imgUrl = "${HostManager.INSTANCE.getGCHost()}/file/${c.image}"
                showImage(imgUrl)
            }

            et_name.setText(c.name)
            et_address.setText(c.address)
            et_comment.setText(c.comment)
            swt_enable.isChecked = c.enable
            et_contact_email.setText(c.contactEmail)
            et_contact_name.setText(c.contactName)
            et_contact_phone.setText(c.contactPhone)
        }


        iv_add_img.onClick {
            ImagePicker.instance.pickImage(this@EditSupplierActivity, REQUEST_PICK_IMG)
        }
        ll_delete.onClick {
            // Clearing stores "" in the tag, so a later save sends an empty string as the image
            // rather than null.
            showImage("")
        }
        imageView.onClick {
            // The tag is null when nothing was ever shown, and the safe cast then skips the
            // preview.
            val path = imageView.tag as? String
            if (!path.isNullOrEmpty()) {
                RemoteImagePreviewActivity.start(this@EditSupplierActivity, path)
            }
        }
    }

    // The tag is set first so every reader sees the same value; null or empty hides the image and
    // delete control and shows the add button.
    override fun showImage(path: String?) {
        imageView.tag = path
        if (!path.isNullOrEmpty()) {
            ll_delete.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            iv_add_img.visibility = View.GONE

            Glide.with(this).load(path).centerCrop().into(imageView)

        } else {
            ll_delete.visibility = View.GONE
            imageView.visibility = View.GONE
            iv_add_img.visibility = View.VISIBLE
        }
    }

    override fun updateSuccess() {
        showToast(getString(R.string.update_success))
        finish()
    }

    override fun addSuccess() {
        showToast(getString(R.string.new_add_success))
        finish()
    }

    // A null error is dropped without any message.
    override fun showError(error: String?) {
        error?.let {
            ToastUtils.show(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results are ignored, as are request codes other than the image pick.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PICK_IMG -> {
                    val img = ImagePicker.instance.getPickedImage(this, data)
                    // A picked image whose path is null or blank counts as a failed pick.
                    if (img != null && !img.path.isNullOrBlank()) {
                        mPresenter.handleImage(img)
                    } else {
                        ToastUtils.show(getString(R.string.get_img_failed))
                    }
                }
            }
        }
    }

    private fun handleText() {
        val name = et_name.text.toString()

        // Only an empty name is blocked; a name of spaces passes because isEmpty is used rather
        // than isBlank.
        if (name.isEmpty()) {
            showWarning(message = getString(R.string.pls_input_customer_name))
            return
        }

        val address = et_address.text.toString()
        val enable = swt_enable.isChecked
        val contactName = et_contact_name.text.toString()
        val contactPhone = et_contact_phone.text.toString()
        val contactEmail = et_contact_email.text.toString()
        val image = imageView.tag as? String
        val memo = et_comment.text.toString()

        if (mSupplier == null) {
            // New suppliers get a code made of the "sc_" prefix and the next IdGenerator id.
            val code = "sc_" + IdGenerator.instance.nextId()

            // The arguments are positional, so their order must match the SupplierDto constructor.
            val tmp = SupplierDto(code, name, memo, address, enable, image, contactName, contactPhone, contactEmail)
            mPresenter.add(tmp)
        } else {
            // Fields are overwritten before the request, so if update fails, mSupplier already
            // holds the edited values.
            val c = mSupplier!!

            c.name = name
            c.comment = memo
            c.address = address
            c.enable = enable
            c.image = image
            c.contactName = contactName
            c.contactPhone = contactPhone
            c.contactEmail = contactEmail

            mPresenter.update(c)
        }
    }
}
