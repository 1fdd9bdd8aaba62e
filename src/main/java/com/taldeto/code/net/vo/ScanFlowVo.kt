/*
 * One scanned content entry: count defaults to 1, and the other extras to null.
 */
package com.taldeto.code.net.vo

data class ScanFlowVo(var uuid: String, var content: String, var mark: String? = null,
                      var name: String? = null, var count: Int = 1, var time: Long? = null)
