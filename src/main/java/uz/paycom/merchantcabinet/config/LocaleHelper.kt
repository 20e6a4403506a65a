package uz.paycom.merchantcabinet.config

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Applies a language code ("ru", "uz", "en") to the app; the callers store the code.
 */
object LocaleHelper {

    /**
     * The locale becomes the default and is set on both the given context's and the
     * application's resources, so screens inflated afterwards use its strings.
     */
    @JvmStatic
    fun setLanguage(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        updateResources(context, locale)
        context.applicationContext?.let { if (it !== context) updateResources(it, locale) }
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
