package com.taldeto.code.data

/**
 * mode: 模式，默认是0
 * limitSize: 字符串长度限定，默认为-1
 * maxSize: 保留通知条数，默认为1
 * matchStr: 匹配关键词，默认为"-"
 * matchRule: 匹配规则，默认-1
 * tagTime: 标签时间
 * content: 抓取的内容
 * matchRegx: 正则表达式匹配
 * limitCount: 字符串个数限定，默认为-1
 */
data class ScanRuleBean(
    var mode: Int = 0,
    var limitSize: Int = -1,
    var maxSize: Int = 1,
    var matchStr: String = "-",
    var matchRule: Int = -1,
    var tagTime: String? = "",
    var content: String? = "",
    var matchRegx: String? = "",
    var limitCount: Int = -1,
    var isChecked: Boolean = false
)
