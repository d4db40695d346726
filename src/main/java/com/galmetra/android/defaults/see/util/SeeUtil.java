package com.galmetra.android.defaults.see.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine;

/**
 * Links of the SEE (AR) module.
 */
public class SeeUtil {

    /** The page where users send questions and feedback about SEE. */
    public static String getQuestionUrl() {
        return GlobalH5UrlDefine.wxProtocol + AppEnvConstants.host + "/wx/html/front/index.do#/seeQuestion";
    }
}
