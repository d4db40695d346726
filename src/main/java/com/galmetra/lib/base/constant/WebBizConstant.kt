package com.galmetra.lib.base.constant

object WebBizConstant {

    /** The kind of page TbcWebActivity shows ("web_intent_data_type"); each gets its own bridge handling. */
    enum class WebJSBridgeType(val value: Int) {
        OTHER_LINK(0),
        STUDY_MAP(1),
        ONLINE_VIDEO_COURSE(2),
        ANNUAL_BILL(3)
    }
}
