package com.taldeto.code.ui.wh.callback

import app.client.base.ui.wh.summary.SummaryViewHolder

/**
 * What the scanned-goods list reports back to its screen: the summary row whose total is redrawn
 * after a good is removed.
 */
open class GoodCallback(@JvmField var summaryHolder: SummaryViewHolder?)
