/*
 * Holds a page number and size as mutable, non-null integers.
 */
package com.taldeto.code.net.vo

data class PageReqVo(var page: Int, var size: Int)
