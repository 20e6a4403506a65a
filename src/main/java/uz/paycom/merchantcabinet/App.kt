/*
 * Sets up process-wide services when the app starts: Firebase, AppMetrica analytics with automatic
 * activity tracking, the drawer's Glide image loader, Paper storage, then the Dagger component,
 * and finally the saved interface language. The component field is lateinit and is filled only in
 * onCreate, so code reading it must run after Application.onCreate.
 */
package uz.paycom.merchantcabinet

import android.app.Application
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.FirebaseApp
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import io.paperdb.Paper
import uz.paycom.merchantcabinet.config.LocaleHelper
import uz.paycom.merchantcabinet.di.component.AppComponent
import uz.paycom.merchantcabinet.di.component.DaggerAppComponent
import uz.paycom.merchantcabinet.di.module.AppModule
import uz.paycom.merchantcabinet.di.module.PreferencesModule

open class App : Application() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: AppComponent

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(applicationContext);
        val config =
            YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build()
        YandexMetrica.activate(applicationContext, config)
        YandexMetrica.enableActivityAutoTracking(this)
        initImageLoader()
        initPaper()
        applicationComponent = createApplicationComponent()
        // The language last chosen (language screen, settings) applies from each start of the app.
        PreferencesModule().run { providePreferencesService(provideSharedPreferences(this@App)) }
            .getUserLanguage()?.let { LocaleHelper.setLanguage(this, it) }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initPaper() {
        Paper.init(this)
        // A failing read of the sessionUser key is only logged at debug level, so it does not stop
        // startup.
        try {
            Paper.book().read<Any>("sessionUser")
        } catch (e: Exception) {
            Log.d(javaClass.simpleName, "Paper init exception")
        }

    }

    // Registers a Glide-based loader that draws each image centred on a white square
    private fun initImageLoader() {
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun set(imageView: ImageView, url: Uri?, resource: Drawable?, extension: String?) {
                // The drawer's own drawable shows as the placeholder while the bitmap loads, and
                // the loaded bitmap goes to CenteredBitmapTarget rather than straight into the
                // view.
                Glide
                    .with(this@App)
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions().placeholder(resource))
                    .into(CenteredBitmapTarget(imageView))
            }
        })
    }

    /**
     * Open and protected so a subclass of App can supply another component; onCreate calls it once
     * per process start.
     */
    protected open fun createApplicationComponent(): AppComponent {
        return DaggerAppComponent
            .builder()
            .appModule(AppModule(this))
            .build()
    }
}
