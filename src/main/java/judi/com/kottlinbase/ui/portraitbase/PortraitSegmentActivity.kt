/*
 * Base activity for portrait screens that reads an image URI and a project name from the launch
 * intent, makes sure a segmentation mask exists, then hands off to a subclass through showResult.
 * When the project reports a missing mask, a background task loads the image with Glide, shrinks
 * it to maxInputSize and saves it. It then scales the image to 128x128, runs it through an OpenCV
 * segmentor and saves the result too. Otherwise the stored image size is reused and no image is
 * loaded. bitmapSize, imagePresenter and segmenter are shared state that subclasses can read once
 * showResult runs.
 */
package judi.com.kottlinbase.ui.portraitbase

import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.judi.darkportrait.R
import judi.com.kottlinbase.AsyncCallback
import judi.com.kottlinbase.portraitsegmention.c.OpenCvSegmentor
import judi.com.kottlinbase.portraitsegmention.c.Segmentor
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.dialog.InfoDialog
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor
import common.image.util.ImageUtils
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

abstract class PortraitSegmentActivity : BaseActivity<BasePresenter<*>>() {
    var segmenter: Segmentor? = null
        private set
    var imagePresenter: ProjectImageProcessor? = null
        private set
    var imageUri: Uri? = null
        private set
    /**
     * Placeholder of 1x1 until it is set from the loaded bitmap or from the stored image size.
     */
    var bitmapSize = Point(1, 1)
    /**
     * Upper bound for the loaded image; subclasses may override the default 2048x2048.
     */
    open val maxInputSize: Point
        get() {
            return Point(2048, 2048)
        }
    val logTag: String = "PortraitActivity"
    override fun createPresenter(): BasePresenter<StudioLightView>? {
        return null
    }

    override fun initViews() {
        if (intent != null && intent.getExtras() != null) {
            val bundle: Bundle = intent.getExtras()
            if (bundle.containsKey("arg_image_uri")) {
                var projectName: String? = bundle.getString("arg_project_name")
                Log.d(logTag, ": $projectName")
                if (projectName == null || projectName.isEmpty()) {
                    // A missing or empty project name falls back to the current time in
                    // milliseconds, so the name becomes a numeric timestamp string.
                    projectName = System.currentTimeMillis().toString()
                }
                imagePresenter = ProjectImageProcessor(projectName, this)
                imageUri = Uri.parse(bundle.getString("arg_image_uri"))
            }
        }
        // Without a URI there is nothing to process, so the activity closes before imagePresenter
        // is touched.
        if (imageUri == null) {
            finish()
            return
        }
        segmenter = OpenCvSegmentor(this)
        // The segmentor is set to one thread and a 128x128 input, which matches the resize applied
        // to the frame below.
        segmenter!!.setNumThreads(1)
        segmenter!!.reset()
        segmenter!!.setInputSize(128, 128)
        // imagePresenter is set in the same block as imageUri, so it is non-null here.
        if (imagePresenter!!.isMaskMissing()) {
            showLoading()
            execute(object : AsyncCallback<Any> {
                override fun doInBackground(): Any {

                    // Any exception becomes an empty string, which onPostExecute reports as image
                    // not found.
                    return try {
                        var bitmap: Bitmap = Glide.with(this@PortraitSegmentActivity).asBitmap().load(imageUri).submit().get()
                        bitmap = ImageUtils.resizeBitmap(bitmap, maxInputSize.x, maxInputSize.y)
                        // Recorded after resizing, so showResult sees the dimensions of the saved
                        // bitmap rather than those of the source file.
                        bitmapSize = Point(bitmap.getWidth(), bitmap.getHeight())
                        imagePresenter!!.saveResult(bitmap)
                        val original = Mat()
                        Utils.bitmapToMat(bitmap, original)
                        // Fit the frame to the segmentor's 128x128 input
                        Imgproc.resize(original, original, org.opencv.core.Size(128.0, 128.0))
                        var returnMat: Bitmap? = null
                        // The bitmap takes the 128x128 size of the resized Mat, and matToBitmap
                        // requires the two sizes to match.
                        returnMat = Bitmap.createBitmap(original.cols(), original.rows(), Bitmap.Config.ARGB_8888)
                        Utils.matToBitmap(original, returnMat)
                        segmenter!!.segmentFrame(returnMat)
                        val mask = segmenter!!.getResultBitmap()
                        // The segmentor's result bitmap is stored through saveOriginal before the
                        // task reports success.
                        imagePresenter!!.saveOriginal(mask)
                        "ok"
                    } catch (e: Exception) {
                        ""
                    }
                }

                override fun onPostExecute(result: Any) {
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            hideLoading()
                            // doInBackground returns "ok" on success and an empty string on any
                            // exception. On failure a dialog that cannot be cancelled is shown,
                            // and its button closes the activity.
                            if ((result as String).isEmpty()) {
                                val builder: InfoDialog.Builder = InfoDialog.Builder(this@PortraitSegmentActivity)
                                builder.setIconRes(R.drawable.ic_info_err)
                                builder.setCancelable(false)
                                builder.setTitle(R.string.title_image_not_found)
                                builder.setMessage(R.string.msg_image_not_found)
                                builder.setPositiveButton(android.R.string.ok, object : InfoDialog.ButtonClickListener {
                                    override fun onClick(v: View) {
                                        finish()
                                    }
                                })
                                val dialog: InfoDialog = builder.create()
                                dialog.show()
                                return
                            } else {
                                showResult()
                            }
                        }
                    })
                }
            })
        } else {
            // The mask already exists, so the size comes from the stored project image instead of
            // reloading and segmenting it.
            bitmapSize = imagePresenter!!.getImageSize()
            showResult()
        }
    }

    abstract fun showResult()
}
