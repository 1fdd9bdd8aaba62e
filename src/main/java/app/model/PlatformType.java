package app.model;

/**
 * The code-check platforms a score scan can be verified against, each with the number the server
 * stores for it and the name shown in lists.
 */
public enum PlatformType {
    BEN_XIANG(1, "Benxiang"),
    KUAN_ZHAI(2, "Kuanzhai"),
    HUANG_HE_LOU(3, "Huanghelou"),
    AN_HUI_ZHONG_YAN(4, "Anhui Zhongyan"),
    ZHAO_CAI_MAO(5, "Zhaocaimao"),
    LI_QUN(6, "Liqun"),
    CHANGBAISHAN(7, "Changbaishan"),
    TAISHAN(8, "Taishan"),
    FURUWANG(9, "Furongwang"),
    HEHUA(10, "Hehua"),
    JXZY(11, "Jiangxi Zhongyan"),
    OTHER(0, "Other");

    private final int type;
    public final String label;

    PlatformType(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return label;
    }
}
