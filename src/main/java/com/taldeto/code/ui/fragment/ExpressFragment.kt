/*
 * Shows pickup, delivery and exception lists as three tabs in a ViewPager, along with scan
 * buttons, a history menu and total and un-uploaded panels. The presenter and the EventBus
 * registration are set up in onCreateView and torn down in onDestroyView. Between those calls, bus
 * events and tab changes refresh the visible page, and the presenter sends counts back through
 * showCounts, which retitles the tabs. Most actions open LoginActivity instead when no user is
 * logged in.
 */
package com.taldeto.code.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.taldeto.code.R
import com.taldeto.code.base.BaseFragment
import com.taldeto.code.mvp.ExpressContract
import com.taldeto.code.mvp.presenter.ExpressPresenter
import com.taldeto.code.ui.activity.DeliveryScanActivity
import com.taldeto.code.ui.activity.ExpressHistoryActivity
import com.taldeto.code.ui.activity.LoginActivity
import com.taldeto.code.ui.activity.PickScanActivity
import com.google.android.material.tabs.TabLayout
import com.xuexiang.xui.adapter.FragmentAdapter
import com.xuexiang.xui.widget.button.RippleView
import app.ext.initTabs
import app.ext.onClick
import app.util.UserManager
import app.ext.show
import app.util.event.EventBus
import app.util.event.EventCode
import kotlin.properties.Delegates

class ExpressFragment : BaseFragment(), ExpressContract.View {
    private val mPresenter: ExpressContract.Presenter by lazy { ExpressPresenter() }

    /**
     * Assigned only in onViewCreated. Reading it earlier, for example if pullSuccess runs from an
     * event before then, throws IllegalStateException.
     */
    private var mAdapter: FragmentAdapter<Fragment> by Delegates.notNull()

    override fun pullSuccess() {
        // Refreshes only the selected page. Adapter index matches tab index, and that page must be
        // a BaseExpressFragment or the cast throws ClassCastException.
        val position = requireView().findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
        (mAdapter.a[position] as BaseExpressFragment).pullRefresh()
    }

    /**
     * Besides refreshing, shows the total panel only when the user level is above 1, the same
     * check onResume makes.
     */
    @EventCode(code = 30002)
    fun lSuccess(){
        pullSuccess()

        requireView().findViewById<LinearLayout>(R.id.ll_total).visibility =
            if (UserManager.getUserLevel() > 1) View.VISIBLE else View.GONE
    }

    @EventCode(code = 30003)
    fun logout() {
        pullSuccess()
    }

    /**
     * Reloads only the tab counts; it does not refresh any list.
     */
    @EventCode(code = 50007)
    fun deleteSuccess() {
        mPresenter.loadCounts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mPresenter.attachView(this)
        EventBus.getInstance().register(this)
        // Attaching and registering before the view is returned lets presenter callbacks and bus
        // events reach this fragment while its view exists. onDestroyView reverses both steps.
        return super.onCreateView(inflater, container, savedInstanceState)!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.detachView()
        EventBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Counts reload every time the fragment resumes, for example after returning from a scan
        // activity.
        mPresenter.loadCounts()

        requireView().findViewById<LinearLayout>(R.id.ll_total).visibility =
            if (UserManager.getUserLevel() > 1) View.VISIBLE else View.GONE
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        mAdapter = FragmentAdapter<Fragment>(childFragmentManager).apply {
            // Titles start with a count of 0 until showCounts replaces them.
            a(PickupFragment(), getString(com.fjg.android.scan.R.string.pick_count, 0))
            a(DeliveryFragment(), getString(com.fjg.android.scan.R.string.delivery_count, 0))
            a(ExceptionFragment(), getString(com.fjg.android.scan.R.string.exception_count, 0))
        }
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mAdapter
        // A limit of 3 keeps all three pages alive when swiping, so the adapter's page instances
        // stay valid for the casts.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 3
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                // Only a new selection triggers a refresh; tapping the current tab again does
                // nothing.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    (mAdapter.a[tab!!.position] as BaseExpressFragment).pullRefresh()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        requireView().findViewById<TabLayout>(R.id.tab_layout).initTabs()

        requireView().findViewById<Toolbar>(R.id.toolbar)
            .inflateMenu(com.fjg.android.scan.R.menu.menu_home_express)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setOnMenuItemClickListener { item ->
                if (item.itemId == com.fjg.android.scan.R.id.action_history) {
                    if (UserManager.isLoggedIn()) {
                        ExpressHistoryActivity.start(
                            activity!!,
                            UserManager.getUserId(),
                            UserManager.getGroupId()
                        )
                    }else {
                        LoginActivity.start(this.activity!!)
                    }
                }
                // Every menu item is reported as handled, including ones other than history.
                return@setOnMenuItemClickListener true
            }

        requireView().findViewById<RippleView>(R.id.rv_pick).onClick {

            if (UserManager.isLoggedIn()) {
                doActionHasPermissions(1)
            }else {
                LoginActivity.start(this.activity!!)
            }
        }

        requireView().findViewById<RippleView>(R.id.rv_delivery).onClick {

            if (UserManager.isLoggedIn()) {
                doActionHasPermissions(2)
            }else {
                LoginActivity.start(this.activity!!)
            }
        }

        // Starts an upload with no login check, unlike the other actions.
        requireView().findViewById<LinearLayout>(R.id.ll_unUpload).onClick {
            mPresenter.uploadExpress()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_total).onClick {
            if (UserManager.isLoggedIn()) {
                // Passes null in place of the user id, while the history menu item passes
                // UserManager.getUserId().
                ExpressHistoryActivity.start(
                    activity!!, null, UserManager.getGroupId()
                )
            }else {
                LoginActivity.start(this.activity!!)
            }
        }

        // Refreshes the first selected page once the adapter and tabs are wired.
        pullSuccess()
    }

    /**
     * 1 opens pick scanning and 2 opens delivery scanning. Null or any other value does nothing.
     */
    fun doActionHasPermissions(type: Int?) {
        when (type) {
            1 -> PickScanActivity.start(activity!!)
            2 -> DeliveryScanActivity.start(activity!!)
            else -> {
            }
        }
    }

    override fun getLayoutId(): Int {
        return com.fjg.android.scan.R.layout.fragment_express
    }

    override fun showError(msg: String?) {
        // A null message is silently dropped.
        msg?.show()
    }

    /**
     * Needs at least four entries. Entries 0 to 2 retitle the tabs, and entry 3 decides the panel.
     * For example, [5, 2, 0, 3] sets titles with 5, 2 and 0 and starts an upload. [5, 2, 0, 0]
     * hides ll_unUpload instead, and nothing here makes it visible again.
     */
    override fun showCounts(counts: ArrayList<Int>) {
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.text =
            getString(com.fjg.android.scan.R.string.pick_count, counts[0])
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)?.text =
            getString(com.fjg.android.scan.R.string.delivery_count, counts[1])
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)?.text =
            getString(com.fjg.android.scan.R.string.exception_count, counts[2])
        if (counts[3] > 0) {
            mPresenter.uploadExpress()
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_unUpload).visibility = View.GONE
        }
    }
}
