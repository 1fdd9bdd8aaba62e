/*
 * Holds a set of nullable on/off switches and two text values as mutable properties; as a data
 * class, it gets equality, hashing, copy and toString built from every constructor property.
 */
package com.taldeto.code.data

/**
 * The first four flags have no default and must be passed, while the later flags default to false,
 * except the last three, which default to null and so stay distinct from an explicit false.
 */
data class AppUserConfig(

     var openSplash: Boolean?,
     var openHHL: Boolean?,
     var openAHZY: Boolean?,
     var openBenXiang:Boolean?,
     var hhlOpenId:String?="",
     var ahzyAuth:String?="",

     var openYHJS:Boolean?=false,
     var autoCheck:Boolean?=false,
     var newShare:Boolean?=false,
     var newStorage:Boolean?=false,
     var newUpload:Boolean?=false,

     var openRelatePhone:Boolean?=false,
     var vipLoginTip:Boolean?=false,
     var openWebDown:Boolean?=false,
     var codeMore:Boolean?=false,

     var uploadImage:Boolean?=false,    //图片上传功能
     var forceVipAd:Boolean?=false,
    var openTestPage:Boolean?=false,    //开启测试页面
    var otherMD:Boolean?=false,
    var openBatchScanSort:Boolean?=false,    //是否打开连扫排序功能
    var openContinueDot:Boolean?=false,
    var openXCrash:Boolean?=null,
    var openRemoteSearch:Boolean?=null,
    var openLineChat:Boolean?=null



)
