package app.model

/**
 * The verification platforms (cigarette brands) a score record can come from. [type] is the code
 * stored on a ScoreHistory and sent as a filter (-1 there means "all"); [typeName] and [label]
 * are the names shown for it.
 */
enum class PlatformType(val type: Int, val typeName: String) {
    BEN_XIANG(1, "本香"),
    KUAN_ZHAI(2, "宽窄"),
    HUANG_HE_LOU(3, "黄鹤楼"),
    AN_HUI_ZHONG_YAN(4, "安徽中烟"),
    ZHAO_CAI_MAO(5, "招财猫"),
    LI_QUN(6, "利群"),
    CHANGBAISHAN(7, "长白山"),
    TAISHAN(8, "泰山"),
    FURUWANG(9, "芙蓉王"),
    HEHUA(10, "荷花"),
    JXZY(11, "江西中烟"),
    /**
     * OTHER uses code 0, not -1, which filters read as "all".
     */
    OTHER(0, "其他");

    @JvmField
    val label: String = typeName
}
