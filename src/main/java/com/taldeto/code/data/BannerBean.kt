/*
 * Builds the fixed banner lists for the carousels. Each entry pairs a bundled mipmap resource with
 * an image path read from AppConfigManager. Each factory reads the configuration at call time, so
 * every call reflects the current settings. A path falls back to an empty string when configDto or
 * its field is null.
 */
package com.taldeto.code.data

import app.util.AppConfigManager
import com.fjg.android.scan.R

data class BannerBean(
    var title: String,
    var imgRes: Int,
    var index: Int,
    var imgPath: String = ""
) {
    companion object {
        fun getMIMEData(): List<BannerBean> {
            // Week-free mode yields two entries and otherwise one. Both entries start with the
            // same VIP banner.
            return if (AppConfigManager.isWeekFreeOpen()) {
                listOf(
                    BannerBean("", R.mipmap.ic_vip_banner, 0, AppConfigManager.getVipBannerPath()),
                    BannerBean(
                        "",
                        R.mipmap.ic_week_vip_banner2,
                        0,
                        AppConfigManager.configDto?.weekBannerPath?:""
                    )
                )
            } else {
                listOf(
                    BannerBean("", R.mipmap.ic_vip_banner, 0, AppConfigManager.getVipBannerPath())
                )
            }
        }

        fun getMIMEData2(): List<BannerBean> {
            return listOf(
                BannerBean(
                    "",
                    R.mipmap.ic_account_vip,
                    1,
                    AppConfigManager.configDto?.childBannerPath?:""
                )
            )
        }

        /**
         * Puts the getMIMEData2 entry first, so the entry with index 1 comes before the one with
         * index 0.
         */
        fun getMIMEData3(): List<BannerBean> {
            return listOf(
                BannerBean(
                    "",
                    R.mipmap.ic_account_vip,
                    1,
                    AppConfigManager.configDto?.childBannerPath?:""
                ),
                BannerBean("", R.mipmap.ic_vip_banner, 0, AppConfigManager.getVipBannerPath())
            )
        }
    }
}
