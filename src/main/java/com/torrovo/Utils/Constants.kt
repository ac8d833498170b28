package com.torrovo.Utils

import com.torrovo.luluandsky.MyApplication
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

/**
 * Where the cart's "You may like" row comes from: the youmaylike endpoint (asked with product id
 * "0" for suggestions not tied to one product), and the Authorization value it is sent with.
 */
object Constants {

    /**
     * The key the key server handed out (appkeys.php login_keys.cache_url), as every other call
     * sends it.
     */
    val cnkey_val: String
        get() = SessionManager(MyApplication.getAppcontext()).headerAuth

    fun getURLAllProductsYoumaylike(): String = AppConstant.ALSO_LIKE
}
