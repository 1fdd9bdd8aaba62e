/*
 * Holds a device id, its comm text and creation time, all as non-null strings.
 */
package com.taldeto.code.net.dto

data class AppDeviceDto(var deviceId: String, var comm: String, var createTime: String)
