package com.taldeto.code.data

import android.net.Uri

/** Event carrying an image picked for the QR editor (logo or pixel image). */
data class RxEventHeadBean(val uri: Uri?)
