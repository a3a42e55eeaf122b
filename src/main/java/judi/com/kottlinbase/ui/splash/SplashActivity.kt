/*
 * Shows a splash screen whose progress bar fills over four seconds, and then opens the home
 * screen. It also starts a Firebase Remote Config fetch and a background thread that prunes old
 * project folders. When the animation ends, a remote flag may let an ad be shown instead of
 * navigating at once. The activity creates no presenter.
 */
package judi.com.kottlinbase.ui.splash

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.judi.darkportrait.R

import java.io.File

import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.home.HomeActivity

import kotlinx.android.synthetic.main.activity_splash.*

class SplashActivity : BaseActivity<BasePresenter<*>>() {

    override fun getLayoutId(): Int
            = R.layout.activity_splash

    private fun configureRemoteConfig() {
        Firebase.remoteConfig.apply {
            val configSettings = remoteConfigSettings {
                // 24 * 60 * 60 = 86,400 seconds, so cached values are reused for a day before a
                // new fetch is allowed.
                minimumFetchIntervalInSeconds = 24 * 60 * 60L
                // A fetch gives up after 4 seconds, the same length as the 4,000 ms progress
                // animation.
                fetchTimeoutInSeconds = 4L
            }
            setConfigSettingsAsync(configSettings)
            setDefaultsAsync(R.xml.remote_config_defaults)
        }.also {
            // The returned task is not awaited, so the flag read in onAnimationEnd uses whatever
            // values are active at that moment.
            it.fetchAndActivate()
        }
    }

    // Deletes project folders whose stored timestamp is more than two days old.
    class ProjectCleanupThread(private val projectDir: File) : Thread() {
        override fun run() {
            super.run()
            if (projectDir.exists()) {
                projectDir.listFiles()?.forEach { file ->
                    if (file.isDirectory.not())
                        // Plain files are skipped; only directories are aged by their numeric
                        // name.
                        return@forEach
                    try {
                        // 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. A folder whose name fails
                        // toLong() throws inside the try and is left in place.
                        if (System.currentTimeMillis() - file.nameWithoutExtension.toLong() > 2 * 24 * 60 * 60 * 1000L) {
                            file.deleteRecursively()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun createPresenter(): BasePresenter<*>? = null

    override fun initViews() {
        configureRemoteConfig()
        // Deletion runs off the UI thread so the splash animation is not blocked.
        ProjectCleanupThread(File(filesDir, "projects")).start()
        ValueAnimator.ofInt(0, progress.max)
            .apply {
                duration = 4 * 1000L
                addUpdateListener { animation ->
                    progress.progress = animation!!.animatedValue as Int
                }
            }.apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {}

                    override fun onAnimationEnd(animation: Animator?) {
                        // Stops navigation if the activity is already closing, for example after
                        // Back was pressed during the animation.
                        if (isFinishing) return
                        // showAd is called only when the flag is true; if it returns true, this
                        // method returns without opening home.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("portrait_enable_splash") && getAdHelper()!!.showAd(
                                this@SplashActivity,
                                true
                            )
                        ) return
                        this@SplashActivity.navigateToHome(false)
                    }

                    override fun onAnimationCancel(animation: Animator?) {}

                    override fun onAnimationStart(animation: Animator?) {}
                })
            }.start()
    }

    // CLEAR_TASK with NEW_TASK removes the splash from the back stack, so Back from home does not
    // return here.
    override fun navigateToHome(replace: Boolean) {
        startActivity(
            Intent(this, HomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
