/*
 * Shows a list of feedback messages. In onCreate the activity attaches itself to a presenter,
 * connects the list to an adapter that shows an empty view when it has no rows, and asks the
 * presenter to load messages. The loaded list comes back through showMsgs, which replaces the
 * adapter's rows. onDestroy detaches the view, pairing with the attachView call in onCreate.
 */
package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.FeedbackMsgContract
import com.taldeto.code.mvp.presenter.FeedbackMsgPresenter
import com.taldeto.code.net.dto.AppResponseDto
import kotlinx.android.synthetic.main.activity_feedback_msgs.*

class FeedbackMsgActivity : BaseActivity(), FeedbackMsgContract.View {

    companion object {
        /**
         * Launches the screen with no extras, so it needs nothing from the caller.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackMsgActivity::class.java))
        }
    }

    // Lazy, so the presenter is built on first use, which is the attachView call in onCreate.
    private val mPresenter: FeedbackMsgContract.Presenter by lazy { FeedbackMsgPresenter() }
    private var mAdapter: MsgAdapter? = null

    override fun layoutId(): Int {
        return R.layout.activity_feedback_msgs
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        tv_title.text = "消息中心"
        // The empty view stays visible while the adapter count is zero, including before loadMsgs
        // delivers anything.
        listView.emptyView = tv_empty
        mAdapter = MsgAdapter(this)
        listView.adapter = mAdapter
        // Runs after mAdapter is set, so a showMsgs callback finds a non-null adapter.
        mPresenter.loadMsgs()
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showMsgs(list: MutableList<AppResponseDto>) {
        // If the adapter were still null, the delivered list would be dropped.
        mAdapter?.setData(list)
    }

    class MsgAdapter(var context: Context) : BaseAdapter() {

        private var list = ArrayList<AppResponseDto>()

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return list[position]
        }

        override fun getItemId(position: Int): Long {
            // A row with a null id falls back to its position, so a null id at position 3 gives 3.
            return list[position].id?.toLong() ?: position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view: View? = convertView
            var holder: ViewHolder? = null

            // A fresh row gets its holder stored in the view's tag, and a recycled convertView
            // reuses that holder instead of calling findViewById again.
            if (view == null) {
                view = View.inflate(context, R.layout.item_feedback_msg, null)
                holder = ViewHolder(tvMsg = view.findViewById<TextView>(R.id.tv_msg))
                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }

            val data = list[position]
            holder?.run {
                // A null content shows "-".
                this.tvMsg.text = data.content ?: "-"

            }

            // The view is non-null on both branches: either it was inflated or it was passed in.
            return view!!
        }

        internal data class ViewHolder(var tvMsg: TextView)

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * show only after another setData call. notifyDataSetChanged then redraws the rows.
         */
        fun setData(msgs: MutableList<AppResponseDto>) {
            list.clear()
            list.addAll(msgs)
            notifyDataSetChanged()
        }

    }


}
