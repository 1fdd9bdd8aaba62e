/*
 * Runs the screen for adding a new good or editing one passed in as a Parcelable extra, chosen by
 * whether that extra is null. The form is filled from the GoodDto, and the picked catalog, unit
 * and brand objects are kept as view tags; the image path or URL is kept as the image view's tag.
 * On the toolbar menu, handleText validates the form, builds a GoodDto and calls the presenter's
 * add or update. The presenter reports back through the View callbacks, and it is attached in
 * onCreate and detached in onDestroy.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.ScanConfig
import com.taldeto.code.mvp.EditGoodContract
import com.taldeto.code.mvp.presenter.EditGoodPresenter
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.dto.BrandDto
import com.taldeto.code.net.dto.GoodCatalogDto
import com.taldeto.code.net.dto.GoodDto
import com.taldeto.code.net.dto.UnitDto
import com.taldeto.code.ui.dialog.ToVipDialog

import app.ext.onClick
import app.ext.showToast
import app.util.AppConfigManager
import app.util.ImagePicker
import app.util.IdGenerator
import app.util.ToastUtils
import app.util.UserManager

import kotlinx.android.synthetic.main.activity_edit_good.*

class EditGoodActivity : BaseActivity(), EditGoodContract.View {

    companion object {
        private const val REQUEST_PICK_IMG = 11
        private const val REQUEST_SCAN_RESULT = 12
        private const val REQUEST_CATALOG = 13
        private const val REQUEST_UNIT = 14
        private const val REQUEST_BRAND = 15
        private const val PARAM_OBJ = "PARAM_OBJ"

        fun start(activity: Activity, dto: GoodDto? = null) {

            // Gate before launching: with a free count of 0 or less and VIP open, only the VIP
            // dialog shows. With a count of 0 and VIP closed, the screen still opens.
            if (UserManager.getFreeCount() <= 0 && AppConfigManager.isVipOpen()) {
                ToVipDialog(activity, true).show()
                return
            }


            val intent = Intent(activity, EditGoodActivity::class.java)
            // A null dto puts the screen in add mode; onCreate reads this extra back under the
            // same key.
            intent.putExtra(PARAM_OBJ, dto)
            activity.startActivity(intent)
        }
    }

    override fun layoutId() = R.layout.activity_edit_good

    // Built lazily on first access, which is the attachView call in onCreate.
    private val mPresenter: EditGoodContract.Presenter by lazy { EditGoodPresenter() }
    private var mGood: GoodDto? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before any listener is set up, so no click can reach a presenter without a
        // view.
        mPresenter.attachView(this)
        mGood = intent.getParcelableExtra(PARAM_OBJ)

        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbar.inflateMenu(R.menu.menu_only_yes)
        // Any menu item click runs the save path.
        toolbar.setOnMenuItemClickListener { item ->
            handleText()
            true
        }

        // Only toggles visibility; handleText reads the day fields whatever this switch says.
        swt_quality.setOnCheckedChangeListener { compoundButton, b ->
            ll_quality.visibility = if (b) View.VISIBLE else View.GONE

        }


        if (mGood == null) {
            tv_title.text = getString(R.string.add_good)
        } else {
            tv_title.text = getString(R.string.update_good)
            et_name.setText(mGood!!.name)
            tv_catalog.text = mGood!!.catalog?.name
            // The selected DTOs live in the row tags; handleText reads them back with safe casts,
            // so a good without a catalog gives a null tag and a null catalog.
            ll_catalog.tag = mGood!!.catalog
            tv_unit.text = mGood!!.unit?.name
            ll_unit.tag = mGood!!.unit
            et_specs.setText(mGood!!.specs)
            et_code.setText(mGood!!.barcode)
            tv_brand.text = mGood!!.brand?.name
            ll_brand.tag = mGood!!.brand
            et_ruku_price.setText(mGood!!.rukuPrice?.toString())
            et_chuku_price.setText(mGood!!.chukuPrice?.toString())
            et_comment.setText(mGood!!.comment)
            if(!mGood!!.image.isNullOrEmpty()) {
                // The stored image name is joined to the host and "/file/" to make a URL.
                // showImage puts that URL in the image tag, and handleText then sends it as the
                // image path.
                showImage(HostManager.INSTANCE.getGCHost() + "/file/" + mGood!!.image)
            }


            swt_enable.isChecked = mGood!!.enable
            swt_batch.isChecked = mGood!!.batch
            // On if either count is positive; for example qualityDay null and warnDay 7 gives on.
            // The listener set above runs here and shows the quality section.
            swt_quality.isChecked = (mGood!!.qualityDay ?: 0) > 0 || (mGood?.warnDay ?: 0) > 0
            // Null or zero leaves the field empty, which handleText parses back to null.
            if ((mGood!!.qualityDay ?: 0) > 0) {
                et_quality_day.setText(mGood!!.qualityDay.toString())
            }

            if ((mGood!!.warnDay ?: 0) > 0) {
                et_warn_day.setText(mGood!!.warnDay.toString())
            }

        }

        ll_catalog.onClick {
            GoodCatalogActivity.startForResult(this, REQUEST_CATALOG)
        }


        ll_unit.onClick {
            UnitsActivity.startForResult(this, REQUEST_UNIT)
        }

        ll_brand.onClick {
            BrandsActivity.startForResult(this, REQUEST_BRAND)
        }

        iv_code_scan.onClick {
            val intent = Intent(this, FastScanActivity::class.java)
            // Opens the scanner in result mode; onActivityResult reads the code from the "data"
            // extra.
            intent.putExtra("PARAM_SCAN_RESULT", true)
            intent.putExtra("PARAM_SCAN_CONFIG", ScanConfig())
            startActivityForResult(intent, REQUEST_SCAN_RESULT)
        }

        iv_add_img.onClick {
            ImagePicker.pickImage(this, REQUEST_PICK_IMG)

        }


        ll_delete.onClick {
            // An empty path hides the image and shows the add button again; handleText then sends
            // an empty string as the image path.
            showImage("")
        }

        imageView.onClick {
            // The tag holds whatever showImage last received, so an empty or absent path opens no
            // preview.
            val url = imageView.tag as? String
            if (!url.isNullOrEmpty()) {
                RemoteImagePreviewActivity.start(this, url)
            }

        }

    }

    override fun showImage(path: String) {
        // Set before the branch so the empty-path case also clears the tag that handleText reads.
        imageView.tag = path
        if (path.isNotEmpty()) {
            ll_delete.visibility = View.VISIBLE
            imageView.visibility = View.VISIBLE
            iv_add_img.visibility = View.GONE

            Glide.with(this)
                .load(path)
                .centerCrop()
                .into(imageView)

        } else {
            ll_delete.visibility = View.GONE
            imageView.visibility = View.GONE
            iv_add_img.visibility = View.VISIBLE
        }


    }

    // Checks name and then barcode, stopping at the first empty one with a toast. Prices and day
    // counts are parsed leniently: "12.5" gives 12.5, while blank or "abc" gives null and is sent
    // as null.
    private fun handleText() {
        val name = et_name.text.toString()
        if (name.isEmpty()) {
            ToastUtils.show(getString(R.string.pls_input_good_name))
            return
        }

        val catalog = ll_catalog.tag as? GoodCatalogDto
        val unit = ll_unit.tag as? UnitDto
        val code = et_code.text.toString()
        // Only an empty string fails here; a barcode of just spaces passes.
        if (code.isNullOrEmpty()) {
            ToastUtils.show(getString(R.string.pls_input_code_content))
            return
        }

        val brand = ll_brand.tag as? BrandDto


        val specs = et_specs.text.toString()
        val rukuPrice = et_ruku_price.text.toString().toDoubleOrNull()
        val chukuPrice = et_chuku_price.text.toString().toDoubleOrNull()
        val comment = et_comment.text.toString()
        val imagePath = imageView.tag as? String
        val enable = swt_enable.isChecked
        val batch = swt_batch.isChecked
        val qualityDay = et_quality_day.text.toString().toIntOrNull()
        val warnDay = et_warn_day.text.toString().toIntOrNull()

        // Add mode builds a fresh id; edit mode keeps the original uuid so the update targets the
        // same record.
        if (mGood == null) {
            // new goods get a "g_"-prefixed id
            val uuid = "g_" + IdGenerator.nextId()
            val goodDto = GoodDto(
                uuid,
                name,
                catalog, unit, brand, code, imagePath, specs, chukuPrice, rukuPrice, batch,
                qualityDay,
                warnDay,
                enable, comment
            )
            mPresenter.add(goodDto)

        } else {
            // Every field comes from the form except the uuid, so fields left blank replace the
            // old values with null or empty.
            val goodDto = GoodDto(
                mGood!!.uuid,
                name,
                catalog, unit, brand, code, imagePath, specs, chukuPrice, rukuPrice, batch,
                qualityDay,
                warnDay,
                enable, comment
            )
            mPresenter.update(goodDto)

        }


    }

    override fun showError(error: String?) {
        // A null error shows nothing.
        error?.run {
            ToastUtils.show(error)
        }
    }

    // Both success callbacks close the screen right after the toast.
    override fun addSuccess() {
        showToast(this, getString(R.string.new_add_success))
        finish()
    }

    override fun updateSuccess() {
        showToast(this, getString(R.string.update_success))
        finish()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results stop here, so the branches below handle only RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_PICK_IMG -> {
                val result = ImagePicker.getPickedImage(this, data)
                // A missing result or a blank path only shows a toast; anything else goes to the
                // presenter.
                if (result == null || result.path.isNullOrBlank()) {
                    ToastUtils.show(getString(R.string.get_img_failed))
                } else {
                    mPresenter.handleImage(result)
                }
            }

            REQUEST_SCAN_RESULT -> {
                // The non-null assertion throws if a result arrives without an Intent.
                val result = data!!.getStringExtra("data")
                et_code.setText(result)
            }

            REQUEST_CATALOG -> {
                val catalog = data!!.getParcelableExtra<GoodCatalogDto>("data")
                // A missing extra keeps the earlier selection and tag.
                catalog?.run {
                    tv_catalog.setText(catalog.name)
                    ll_catalog.tag = catalog
                }
            }

            REQUEST_UNIT -> {
                val unit = data!!.getParcelableExtra<UnitDto>("data")
                unit?.run {
                    tv_unit.setText(unit.name)
                    ll_unit.tag = unit
                }
            }


            REQUEST_BRAND -> {
                val brand = data!!.getParcelableExtra<BrandDto>("data")
                brand?.run {
                    tv_brand.setText(brand.name)
                    ll_brand.tag = brand
                }
            }
        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // After this the presenter has no view to call back.
        mPresenter.detachView()
    }

}
