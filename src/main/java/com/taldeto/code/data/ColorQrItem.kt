package com.taldeto.code.data

/**
 * One coloured QR template from the bundled xuan.json: preview image, style image and where the
 * code sits on it (x, y, width, height, rotate in degrees), the QR style name, the fore/back
 * colours ("#rrggbb"), the eye styles and colours, and the frame sizes. composite 1 means the
 * style image is also the back image.
 */
data class ColorQrItem(
    var img: String? = null,
    var styleimg: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var x: Int = 0,
    var y: Int = 0,
    var rotate: Int = 0,
    var composite: Int = 0,
    var qrstyle: String? = null,
    var forecolor: String? = null,
    var backcolor: String? = null,
    var lefteyestyle: String? = null,
    var lefteyeincolor: String? = null,
    var lefteyeoutcolor: String? = null,
    var righteyestyle: String? = null,
    var righteyeincolor: String? = null,
    var righteyeoutcolor: String? = null,
    var bottomeyestyle: String? = null,
    var bottomeyeincolor: String? = null,
    var bottomeyeoutcolor: String? = null,
    var frameinsize: Int = 0,
    var frameoutsize: Int = 0
)
