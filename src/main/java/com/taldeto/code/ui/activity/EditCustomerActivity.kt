/*
 * Screen that creates a new customer, or edits one passed in through the start intent. onCreate
 * fills the form from that customer when present. The toolbar confirm action runs handleText,
 * which checks the name and passes a new or changed CustomerDto to the presenter's add or update.
 * The chosen picture's URL is kept in the image view's tag: showImage writes it and handleText
 * reads it back, so the tag links picking, deleting and saving. The presenter is attached in
 * onCreate and detached in onDestroy, and its success callbacks close the screen.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.EditCustomerContract
import com.taldeto.code.mvp.presenter.EditCustomerPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.CustomerDto
import com.xuexiang.xui.widget.imageview.RadiusImageView
import com.bumptech.glide.Glide
import app.util.IdGenerator
import app.util.ImagePicker
import app.util.ToastUtils
import app.ext.setOnClick
import app.ext.showInfo
import app.ext.showToast

class EditCustomerActivity : BaseActivity(), EditCustomerContract.View {

    private val mPresenter by lazy { EditCustomerPresenter() }

    override fun layoutId(): Int {
        return R.layout.activity_edit_customer
    }

    /**
     * Null means add mode. Non-null means edit mode, and this object's fields are overwritten and
     * sent to update on save.
     */
    private var mCustomer: CustomerDto? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)


        // When start was called without a dto the extra is null, which selects add mode below.
        mCustomer = intent.getParcelableExtra(PARAM_OBJ)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        toolbar.inflateMenu(R.menu.menu_only_yes)
        // Every menu item triggers the save path; the clicked item is not inspected.
        toolbar.setOnMenuItemClickListener { item ->
            handleText()

            true
        }

        if (mCustomer == null) {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.add_customer)
        } else {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.update_customer)
            // A blank stored image skips showImage, so the add-image button stays visible.
            // Otherwise the tag ends up holding the host-prefixed URL built here, such as host +
            // "/file/" + name, rather than the bare stored name.
            if (!mCustomer!!.image.isNullOrEmpty()) {
                showImage(HostManager.INSTANCE.getGCHost() + "/file/" + mCustomer!!.image)
            }
            findViewById<EditText>(R.id.et_name).setText(mCustomer!!.name)
            findViewById<EditText>(R.id.et_address).setText(mCustomer!!.address)
            findViewById<EditText>(R.id.et_comment).setText(mCustomer!!.comment)
            findViewById<Switch>(R.id.swt_enable).isChecked = mCustomer!!.enable
            findViewById<EditText>(R.id.et_contact_email).setText(mCustomer!!.contactEmail)
            findViewById<EditText>(R.id.et_contact_name).setText(mCustomer!!.contactName)
            findViewById<EditText>(R.id.et_contact_phone).setText(mCustomer!!.contactPhone)

        }

        findViewById<AppCompatImageView>(R.id.iv_add_img).setOnClick {
            ImagePicker.pickImage(
                this@EditCustomerActivity,
                REQUEST_PICK_IMG
            )
        }

        // Clearing goes through showImage(""), which sets the tag to an empty string. A later save
        // then stores "" rather than null.
        findViewById<LinearLayout>(R.id.ll_delete).setOnClick {
            showImage("")
        }

        // The preview opens only when the tag holds a non-empty String URL.
        findViewById<RadiusImageView>(R.id.imageView).setOnClick {
            val url = findViewById<RadiusImageView>(R.id.imageView).tag as? String
            if (url != null && !url.isNullOrEmpty()) {
                RemoteImagePreviewActivity.start(this@EditCustomerActivity, url)
            }
        }

    }

    private fun handleText() {
        val name =
            findViewById<EditText>(R.id.et_name).text.toString()
        // Name is the only required field. The text is not trimmed, so a name of spaces passes.
        if (name.isEmpty()) {
            showToast(this, getString(R.string.pls_input_customer_name))
            return
        }
        val address =
            findViewById<EditText>(R.id.et_address).text.toString()

        val enable =
            findViewById<Switch>(R.id.swt_enable).isChecked
        val contactName =
            findViewById<EditText>(R.id.et_contact_name).text.toString()
        val contactPhone =
            findViewById<EditText>(R.id.et_contact_phone).text.toString()
        val contactEmail =
            findViewById<EditText>(R.id.et_contact_email).text.toString()
        val iv = findViewById<RadiusImageView>(R.id.imageView)
        // Image stays null when the tag was never set or is not a String.
        var image: String? = null
        val uri = iv.tag
        if (uri != null) {
            image = uri as? String
        }
        val comment =
            findViewById<EditText>(R.id.et_comment).text.toString()

        if (mCustomer == null) {
            // New customers get an id built from the generator with a "cc_" prefix.
            val id = "cc_${IdGenerator.newId()}"

            mPresenter.add(
                CustomerDto(
                    id,
                    name,
                    comment,
                    address,
                    enable,
                    image,
                    contactName,
                    contactPhone,
                    contactEmail
                )
            )
        } else {

            // Edit mode changes the customer held in mCustomer in place instead of building a new
            // DTO, so its id and any other fields are kept.
            mCustomer!!.name = name; mCustomer!!.comment = comment;
            mCustomer!!.address = address;mCustomer!!.enable = enable;
            mCustomer!!.image = image;
            mCustomer!!.contactName = contactName;
            mCustomer!!.contactPhone = contactPhone;
            mCustomer!!.contactEmail = contactEmail;
            mPresenter.update(
                mCustomer!!
            )
        }

    }

    /**
     * The screen closes only on success, so after an error the form and its input stay open for
     * another try.
     */
    override fun updateSuccess() {
        showInfo(this, getString(R.string.update_success))
        finish()
    }

    override fun addSuccess() {
        showInfo(this, getString(R.string.new_add_success))
        finish()
    }

    /**
     * Null error messages are dropped without any feedback.
     */
    override fun showError(msg: String?) {
        if (msg != null) {
            ToastUtils.show(msg)
        }
    }

    /**
     * The tag is assigned before the branch, so a null or empty URL also clears the stored image.
     * A non-empty URL shows the image and the delete control, hides the add button, and loads the
     * image with a center crop.
     */
    override fun showImage(imageUrl: String?) {
        val iv = findViewById<RadiusImageView>(R.id.imageView)
        iv.tag = imageUrl
        if (!imageUrl.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.VISIBLE
            iv.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.iv_add_img).visibility = View.GONE

            val request = Glide.with(this).asDrawable()
            request.load(imageUrl)
            request.centerCrop().into(iv)
        } else {
            findViewById<LinearLayout>(R.id.ll_delete).visibility = View.GONE
            iv.visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.iv_add_img).visibility = View.VISIBLE
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored without a message. Only request code 11, set by
        // the image picker, is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMG) {
                val pickedImage =
                    ImagePicker.getPickedImage(
                        this@EditCustomerActivity,
                        data
                    )
                // A missing picked image, or one with a blank path, shows a failure toast instead
                // of reaching the presenter.
                if (pickedImage != null && !pickedImage.path.isNullOrBlank()) mPresenter.handleImage(
                    pickedImage
                )
                else ToastUtils.show(getString(R.string.get_img_failed))
            }
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {
        private const val REQUEST_PICK_IMG = 11
        private const val PARAM_OBJ = "PARAM_OBJ"
        /**
         * Leaving dto as null opens the screen in add mode.
         */
        fun start(activity: Activity, dto: CustomerDto? = null) {
            val intent = Intent(activity, EditCustomerActivity::class.java)
            intent.putExtra(PARAM_OBJ, dto)
            activity.startActivity(intent)
        }
    }
}
