/*
 * Holds a serializable unit record: a name, a basic unit, up to three other units and three
 * ratios, with every field nullable and null by default.
 */
package com.taldeto.code.net.vo

import java.io.Serializable

data class WHUnit(
    var id:Long ?= null,
    var name:String ?= null,
    /**
     * 基本单位
     */
    var basicUnit:String ?= null,
    /**
     * 删除标志
     */
    var deleteFlag:String ?= null,
    var otherUnit:String ?= null ,
    var otherUnitTwo:String ?= null ,
    var otherUnitThree:String ?= null ,
    var tenantId:Long ?= null,
    /**
     * 成为其他单位的比例
     */
    var ratio:Double ?=null,
    var ratioTwo:Double ?=null,
    var ratioThree:Double ?=null,

) : Serializable
