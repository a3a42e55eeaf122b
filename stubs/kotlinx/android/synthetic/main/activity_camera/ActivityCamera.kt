// Stand-in for the Android-extensions synthetic views of layout activity_camera.
package kotlinx.android.synthetic.main.activity_camera

import android.app.Activity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.judi.darkportrait.R
import com.kevalpatel2106.rulerpicker.RulerValuePicker
import com.otaliastudios.cameraview.CameraView
import jp.co.cyberagent.android.gpuimage.GPUImageView

/**
 * Each access runs findViewById again, while Android extensions caches the view per activity.
 */
val Activity.camera: CameraView get() = findViewById<CameraView>(R.id.camera)!!
val Activity.gpuimageview: GPUImageView get() = findViewById<GPUImageView>(R.id.gpuimageview)!!
val Activity.blurRuler: RulerValuePicker get() = findViewById<RulerValuePicker>(R.id.blurRuler)!!
val Activity.previewContainer: FrameLayout get() = findViewById<FrameLayout>(R.id.previewContainer)!!
val Activity.progressCaption: TextView get() = findViewById<TextView>(R.id.progressCaption)!!
val Activity.containerMenu: LinearLayout get() = findViewById<LinearLayout>(R.id.containerMenu)!!
val Activity.btnMenu: Button get() = findViewById<Button>(R.id.btnMenu)!!
