/*
 * Shows one scanned contact code and lets the user add it to the device contacts. In onViewCreated
 * the ScanCode comes from the fragment arguments, the presenter turns its text into AddressItem
 * rows, and initView inflates those rows. The same view also fills in the note, format and time
 * fields. The add button parses the code text again with ZXing's ResultParser and passes the
 * address-book fields to addContact, which builds an INSERT_OR_EDIT contacts intent. The presenter
 * is attached in onCreateView and detached in onDestroyView, and it calls updateSuccess back after
 * the note changes. A native ad loads first, and when it is dismissed or fails it may show a VIP
 * dialog.
 */
package com.taldeto.code.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.gaocang.android.ads.views.NativeAdView
import com.taldeto.code.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.mvp.ContactResultContract
import com.taldeto.code.mvp.presenter.AddressItem
import com.taldeto.code.mvp.presenter.ContactResultPresenter
import com.taldeto.code.ui.activity.OneScanResultActivity
import com.taldeto.code.ui.dialog.ToVipDialog
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.AddressBookParsedResult
import com.google.zxing.client.result.ResultParser
import com.xuexiang.xui.widget.button.ButtonView
import com.gaocang.android.ads.AdListener
import ads.config.AdConfig2
import app.util.AppConfigManager
import app.util.DateFormatter
import app.util.ToastUtils
import app.util.UserManager
import app.ext.adContextOf
import app.ext.onViewClick
import java.util.Locale
import kotlin.properties.Delegates

/**
 * @Description 二维码扫描成功后的结果
 */
class ContactResultFragment : BaseResultFragment(), ContactResultContract.View {
    /**
     * Created on first use. onCreateView attaches the view to it before onViewCreated calls
     * getContactItems.
     */
    private val mPresenter: ContactResultContract.Presenter by lazy { ContactResultPresenter() }

    /**
     * These work as parallel arrays with emailIndexs, phoneIndexs and addressIndexs: position i of
     * a name array maps to position i of its matching int array. Both arrays must keep the same
     * length and order. Inside addContact the parameters named phoneTypes and emailTypes shadow
     * these fields, but getIndex still reads the fields.
     */
    private val emailTypes = arrayOf("home", "work", "mobile")
    private val phoneTypes = arrayOf("home", "work", "mobile", "fax", "pager", "main")

    private val addressTypes = arrayOf("home", "work")


    private val emailIndexs = intArrayOf(
        ContactsContract.CommonDataKinds.Email.TYPE_HOME,
        ContactsContract.CommonDataKinds.Email.TYPE_WORK,
        ContactsContract.CommonDataKinds.Email.TYPE_MOBILE
    )

    /**
     * "fax" maps to TYPE_FAX_WORK, so any fax category is saved as a work fax.
     */
    private val phoneIndexs = intArrayOf(
        ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
        ContactsContract.CommonDataKinds.Phone.TYPE_WORK,
        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
        ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK,
        ContactsContract.CommonDataKinds.Phone.TYPE_PAGER,
        ContactsContract.CommonDataKinds.Phone.TYPE_MAIN
    )

    private val addressIndexs = intArrayOf(
        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME,
        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
    )

    // 最多三个
    private val PHONE_KEYS = arrayOf(
        "phone", "secondary_phone", "tertiary_phone"
    )
    /**
     * Parallel to PHONE_KEYS. The type for phone n goes under the key at the same index, so at
     * most three phones and three types are sent.
     */
    private val PHONE_TYPE_KEYS = arrayOf(
        "phone_type", "secondary_phone_type", "tertiary_phone_type"
    )
    private val EMAIL_KEYS = arrayOf(
        "email", "secondary_email", "tertiary_email"
    )
    private val EMAIL_TYPE_KEYS = arrayOf(
        "email_type", "secondary_email_type", "tertiary_email_type"
    )


    /**
     * Assigned in onViewCreated. Reading it earlier throws IllegalStateException.
     */
    private var scanCode: ScanCode by Delegates.notNull()

    /**
     * 加载核心原生广告
     */
    private fun loadNativeAd() {
        // Any failure while loading the ad is only printed, so the result screen still appears.
        try {
            if (AppConfigManager.isAdEnabled()) {
                // Both AdConfig2 values are set before loadAd is called.
                AdConfig2.context = adContextOf(activity)
                AdConfig2.index = 0
                requireView().findViewById<NativeAdView>(R.id.nativeAdView).loadAd(
                    requireActivity(),
                    "ad_native_simple",
                    AppConfigManager.getOtherNativeRatio(),
                    true,
                    object : AdListener {
                        // A dismissed ad and a failed ad both lead to the same random VIP prompt.
                        // A successful load does nothing more.
                        override fun onDimiss(providerType: String) {
                            showVIPTip()
                        }

                        override fun onFailed(errorMsg: String?) {
                            showVIPTip()
                        }

                        override fun onSuccess(providerType: String) {
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // 非会员时随机弹出会员提示
    private fun showVIPTip() {
        try {
            if (!UserManager.isVip()) {
                // Ten values are drawn uniformly from 0..7, and one of them is picked at random.
                // The dialog shows when the picked value is 0, which happens with a 1 in 8 chance.
                // The fallback in the catch block keeps that same 1 in 8 chance.
                var b = false
                try {
                    val mutableListOf = mutableListOf<Int>()
                    for (i in 0 until 10) {

                        val r = (0 until 8).random()
                        mutableListOf.add(r)
                    }
                    b = mutableListOf[(0 until mutableListOf.size).random()] == 0

                } catch (e: Exception) {
                    b = (0 until 8).random() == 0
                }
                if (b)
                    ToVipDialog(requireActivity(), true).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadNativeAd()
        // The "PARAM_SCAN_OBJ" argument is required. If it is missing, the null cannot be cast to
        // ScanCode and this line throws.
        scanCode = requireArguments().getParcelable<ScanCode>("PARAM_SCAN_OBJ") as ScanCode
        CodeInfo.toObj(scanCode)
        val items = mPresenter.getContactItems(scanCode.code)
        initView(items)

        requireView().findViewById<TextView>(R.id.tv_desc).apply {
            // A blank or null note shows the placeholder text. Any other note is shown trimmed.
            text = if (scanCode.desc.isNullOrBlank()) "备注：无" else scanCode.desc.trim()
            // 点击编辑次弹窗
            onViewClick(this@apply) {
                // This assumes the host is OneScanResultActivity. Any other host throws
                // ClassCastException.
                val obj = activity as OneScanResultActivity
                obj.showEditMarkDialog()
            }
            // Copies the untrimmed stored note. Returning true consumes the long press, so no
            // click also fires.
            setOnLongClickListener {
                val desc = scanCode.desc
                if (!desc.isNullOrEmpty())
                    (activity as BaseActivity).doCopy(desc)
                else
                    ToastUtils.show("备注为空，复制失败")
                true
            }
        }

        val format = scanCode.format
        requireView().findViewById<LinearLayout>(R.id.ll_format).apply {
            // A null or empty format hides the whole format row.
            if (format.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE


                requireView().findViewById<TextView>(R.id.tv_format).text = format
            }
        }

        requireView().findViewById<TextView>(R.id.tv_time).apply {
            val s = scanCode.createTime.toString()
            text = DateFormatter.format(s, 0)

        }

        requireView().findViewById<ButtonView>(R.id.tv_add).apply {
            onViewClick(this@apply) {

                // The text is wrapped as a QR_CODE Result so that ResultParser can choose a parser
                // based on its content. The cast that follows requires the text to parse as an
                // address book; otherwise it throws inside this click handler.
                val result = Result(scanCode.code.orEmpty(), null, null, BarcodeFormat.QR_CODE)
                val addressBook = ResultParser.parseResult(result) as AddressBookParsedResult

                // Only the first postal address and its first type are passed on. Any further
                // addresses are dropped.
                val address = if (addressBook.addresses != null && addressBook.addresses.isNotEmpty())
                    addressBook.addresses[0]
                else null

                val addressType = if (addressBook.addressTypes != null && addressBook.addressTypes.isNotEmpty())
                    addressBook.addressTypes[0]
                else null
                addContact(
                    names = addressBook.names,
                    nicknames = addressBook.nicknames,
                    pronunciation = addressBook.pronunciation,
                    phones = addressBook.phoneNumbers,
                    phoneTypes = addressBook.phoneTypes,
                    emails = addressBook.emails,
                    emailTypes = addressBook.emailTypes,
                    note = addressBook.note,
                    instantMessenger = addressBook.instantMessenger,
                    postal = address,
                    postalType = addressType,
                    company = addressBook.org,
                    jobTitle = addressBook.title,
                    urls = addressBook.getURLs(),
                    birthday = addressBook.birthday,
                    geo = addressBook.geo
                )

            }
        }
    }

    /**
     * Uses the same placeholder rule as onViewCreated, but reads the ScanCode passed in by the
     * presenter.
     */
    override fun updateSuccess(scanCode: ScanCode) {
        requireView().findViewById<TextView>(R.id.tv_desc).apply {
            text = if (scanCode.desc.isNullOrBlank()) "备注：无" else scanCode.desc.trim()
        }
    }

    private fun addContact(
        names: Array<String>?,
        nicknames: Array<String>?,
        pronunciation: String?,
        phones: Array<String>?,
        phoneTypes: Array<String>?,
        emails: Array<String>?,
        emailTypes: Array<String>?,
        note: String?,
        instantMessenger: String?,
        postal: String?,
        postalType: String?,
        company: String?,
        jobTitle: String?,
        urls: Array<String>?,
        birthday: String?,
        geo: Array<String>?
    ) {
        try {
            // Setting intent.type afterwards clears the data URI set here. The intent therefore
            // resolves by action and MIME type alone.
            val intent = Intent(
                "android.intent.action.INSERT_OR_EDIT",
                ContactsContract.Contacts.CONTENT_URI
            )
            intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
            var index: Int

            // Only the first name is used. An empty names array throws here, and the outer catch
            // turns that into the "check data" toast.
            putExtra(
                intent, ContactsContract.Intents.Insert.NAME, names?.get(0)
            )

            putExtra(
                intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation
            )

            if (phones != null) {
                index = 0
                run {
                    // Capped at three phones. For example, five phones give three extras. A phone
                    // with no matching type entry, or a type that getIndex cannot match, gets no
                    // type extra.
                    while (index < Math.min(phones.size, PHONE_KEYS.size)) {
                        putExtra(
                            intent, PHONE_KEYS[index], phones[index]
                        )
                        if (phoneTypes != null && index < phoneTypes.size) {
                            val type = getPhoneType(phoneTypes[index])
                            if (type >= 0) {
                                intent.putExtra(PHONE_TYPE_KEYS[index], type)
                            }
                        }
                        index++
                    }
                }
            }

            if (emails != null) {
                index = 0
                // Same three-item cap as phones. Extra emails are dropped without notice.
                val minEmails = Math.min(emails.size, EMAIL_KEYS.size)
                while (index < minEmails) {
                    putExtra(
                        intent, EMAIL_KEYS[index], emails[index]
                    )
                    if (emailTypes != null && index < emailTypes.size) {
                        val type = getEmailType(emailTypes[index])
                        if (type >= 0) {
                            intent.putExtra(EMAIL_TYPE_KEYS[index], type)
                        }
                    }
                    index++
                }
            }

            // URLs, birthday, note, nicknames and geo are joined into one NOTES value, each on its
            // own line. For example, url "a" and note "b" give "\na\nb", and the substring below
            // cuts this to "a\nb".
            val aggregatedNotes = StringBuilder()
            if (urls != null) {
                for (url in urls) {
                    if (!TextUtils.isEmpty(url)) {
                        aggregatedNotes.append('\n').append(url)
                    }
                }
            }
            for (newNote in arrayOf(birthday, note)) {
                if (newNote != null) {
                    aggregatedNotes.append('\n').append(newNote)
                }
            }
            if (nicknames != null) {
                for (nickname in nicknames) {
                    if (!TextUtils.isEmpty(nickname)) {
                        aggregatedNotes.append('\n').append(nickname)
                    }
                }
            }

            if (geo != null) {
                // Reads two elements, so a geo array shorter than two throws. The outer catch then
                // shows the error toast.
                aggregatedNotes.append('\n').append(geo[0]).append(',').append(geo[1])
            }

            if (aggregatedNotes.isNotEmpty()) { // Remove extra leading \n
                putExtra(
                    intent,
                    ContactsContract.Intents.Insert.NOTES,
                    aggregatedNotes.substring(1)
                )
            }
            putExtra(
                intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger
            )
            putExtra(intent, ContactsContract.Intents.Insert.POSTAL, postal)

            // A postal type that matches neither "home" nor "work" gives -1, so no POSTAL_TYPE
            // extra is sent.
            if (postalType != null) {
                val type: Int = getFirstAddressType(postalType)
                if (type >= 0) {
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, type)
                }
            }

            putExtra(
                intent, ContactsContract.Intents.Insert.COMPANY, company
            )
            putExtra(
                intent,
                ContactsContract.Intents.Insert.JOB_TITLE,
                jobTitle
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)

            // A missing contacts app is only printed and the user sees no toast. Any other
            // exception reaches the outer catch and shows one.
            try {
                requireActivity().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.show("请检查数据是否正确")
        }

    }

    private fun getEmailType(category: String?): Int {
        return getIndex(category, emailTypes, emailIndexs)
    }

    private fun getFirstAddressType(category: String?): Int {
        return getIndex(category, addressTypes, addressIndexs)
    }

    /**
     * Matching is by substring, in array order. The category is tested against the lowercase name
     * and its ENGLISH uppercase form, so "WORK" maps to TYPE_WORK. "HOME,WORK" stops at home, the
     * first match, and mixed case such as "Work" matches nothing. A null or unmatched category
     * returns -1.
     */
    private fun getIndex(category: String?, typeList: Array<String>, indexList: IntArray): Int {
        if (category == null) return -1
        for (i in typeList.indices) {
            val type = typeList[i]
            if (category.contains(type) || category.contains(
                    type.toUpperCase(
                        Locale.ENGLISH
                    )
                )
            ) {
                return indexList[i]
            }
        }
        return -1
    }

    private fun getPhoneType(category: String?): Int {
        return getIndex(category, phoneTypes, phoneIndexs)
    }

    /**
     * howManyInnerViews is both the insert position and a row counter. The divider under the last
     * row is made INVISIBLE, so it keeps its space while the others stay visible.
     */
    private fun initView(items: ArrayList<AddressItem>) {

        val li = LayoutInflater.from(activity)
        var howManyInnerViews: Int = 0
        for (item in items) {
            val itemView = li.inflate(com.fjg.android.scan.R.layout.barcode_address_book_item, null, false)
            itemView.findViewById<TextView>(com.fjg.android.scan.R.id.item_name).text = item.name
            itemView.findViewById<TextView>(com.fjg.android.scan.R.id.item_content).text = item.value

            itemView.findViewById<TextView>(com.fjg.android.scan.R.id.action).apply {
                // A row with an action must also have a non-null phone, because the click handler
                // force-unwraps it. ACTION_DIAL only opens the dialer with the number filled in.
                if (item.action != null) {
                    text = item.action
                    setOnClickListener {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone!!))
                        requireActivity().startActivity(intent)
                    }
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            itemView.findViewById<View>(com.fjg.android.scan.R.id.divider).apply {
                if (howManyInnerViews == items.size - 1) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                }
            }

            // The row is inflated with a null root, so its width and height are set here before it
            // is added.
            itemView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            requireView().findViewById<LinearLayout>(R.id.address_book_content)
                .addView(itemView, howManyInnerViews++)
        }
    }

    /**
     * Null and empty values add no extra, so fields the code lacks are left for the contacts app
     * to fill.
     */
    private fun putExtra(intent: Intent, key: String, value: String?) {
        if (value != null && value.isNotEmpty()) {
            intent.putExtra(key, value)
        }
    }

    override fun getLayoutId(): Int {
        return com.fjg.android.scan.R.layout.fragment_contact_result
    }

    /**
     * 与[onDestroyView]对应
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Attached before the view is inflated and detached in onDestroyView. Presenter callbacks
        // are expected only between those two calls.
        mPresenter.attachView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 与[onCreateView]对应
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
    }

    override fun showError(message: String) {
        ToastUtils.showError(message)
    }

}
