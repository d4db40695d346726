package com.galmetra.lib.base.utils

import android.net.Uri
import com.galmetra.android.defaults.MainApplication
import com.galmetra.android.defaults.app.business.constants.AppEnvConstants
import com.galmetra.android.defaults.app.business.constants.GlobalH5UrlDefine

object WebUrlUtils {

    /** The page's URL with the session and the corp, so that the page is signed in. */
    fun appendURLParam(url: String): String {
        return url + (if (url.contains("?")) "&" else "?") +
                "eln_session_id=" + MainApplication.getSessionId() + "&corp_code=" + MainApplication.getCorpCode()
    }

    /** The privacy policy page of the app named [appName], on the server. */
    fun getPrivacyPolicyURL(appName: String): String {
        return GlobalH5UrlDefine.protocol + AppEnvConstants.host + "/privacyPolicy.html?appName=" + Uri.encode(appName)
    }
}
