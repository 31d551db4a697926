/*
 * Provides a lazily built shared instance and a static setLocale that switches the JVM default
 * locale and the given context's resources to a language code.
 */
package com.lanmedex.followapp_core.adapter

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

class AppLang constructor() {
    companion object {
        private var instance: AppLang? = null

        @Synchronized
        fun getInstance(): AppLang {
            return instance ?: AppLang().also { instance = it }
        }
        @JvmStatic
        fun setLocale(context: Context, mLang: String) {
            val myLocale = Locale(mLang)
            Locale.setDefault(myLocale)
            val config = Configuration()
            config.locale = myLocale
            // setLayoutDirection picks left-to-right or right-to-left from the locale, so layouts
            // mirror for right-to-left languages.
            config.setLayoutDirection(myLocale)
            context.resources.updateConfiguration(
                config, context.resources
                    .displayMetrics
            )
        }
    }

}
