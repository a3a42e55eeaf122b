// Stand-in for the Android-extensions synthetic views of layout activity_preview.
package kotlinx.android.synthetic.main.activity_preview

import android.app.Activity
import android.widget.ProgressBar
import android.widget.SeekBar
import com.judi.darkportrait.R
import jp.co.cyberagent.android.gpuimage.GPUImageView

/**
 * No view cache here, unlike Android extensions.
 */
val Activity.gpuimageview: GPUImageView get() = findViewById<GPUImageView>(R.id.gpuimageview)!!
val Activity.seekBar: SeekBar get() = findViewById<SeekBar>(R.id.seekBar)!!
val Activity.processView: ProgressBar get() = findViewById<ProgressBar>(R.id.processView)!!
