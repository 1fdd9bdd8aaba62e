package com.taldeto.code.data

import android.net.Uri

/**
 * Event payload carrying a picked (cropped) image's uri to the QR drawing views: event 10005 for
 * the logo, 10006 for the pixel image.
 */
data class RxEventHeadBean(var uri: Uri? = null)
