// Stand-in for the Android-extensions synthetic views of layout activity_splash.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import android.widget.ProgressBar
import com.judi.darkportrait.R

val Activity.progress: ProgressBar get() = findViewById<ProgressBar>(R.id.progress)!!
