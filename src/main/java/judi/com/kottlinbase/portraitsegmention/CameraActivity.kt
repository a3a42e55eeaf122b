/*
 * Runs a camera screen whose live preview is blurred according to a person mask, and saves a
 * captured picture together with the latest mask. CameraView hands each YUV frame to process,
 * which builds a Mat with imageToMat, converts and rotates it, shrinks a copy to 128x128 for the
 * segmentor, and passes the segmentor's mask plus the full frame to processFrame. processFrame
 * fills the shared maskBitmap and previewBitmap, feeds them to the GPUImage blur filter and posts
 * a render to the UI thread. stopCapture raises isSaving, which freezes processFrame until
 * onImageCaptured and its background task finish saving and open PreviewActivity.
 */
package judi.com.kottlinbase.portraitsegmention

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.Point
import android.media.Image
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.judi.darkportrait.R
import com.kevalpatel2106.rulerpicker.RulerValuePickerListener
import com.otaliastudios.cameraview.BitmapCallback
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor
import com.otaliastudios.cameraview.size.AspectRatio
import com.otaliastudios.cameraview.size.SizeSelector
import com.otaliastudios.cameraview.size.SizeSelectors
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import judi.com.kottlinbase.AsyncCallback
import judi.com.kottlinbase.util.FilterRanges
import judi.com.kottlinbase.portraitsegmention.camera.CameraFragment
import judi.com.kottlinbase.portraitsegmention.camera.CameraHost
import judi.com.kottlinbase.portraitsegmention.camera.GridOverlayView
import judi.com.kottlinbase.portraitsegmention.camera.PreviewActivity
import judi.com.kottlinbase.portraitsegmention.camera.tools.CameraMainTools
import judi.com.kottlinbase.portraitsegmention.camera.tools.CameraToolFragment
import judi.com.kottlinbase.portraitsegmention.c.OpenCvSegmentor
import judi.com.kottlinbase.portraitsegmention.c.Segmentor
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.gpufilter.BitmapLevelFilter
import judi.com.kottlinbase.ui.gpufilter.FilterInput
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor
import kotlinx.android.synthetic.main.activity_camera.*
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import java.io.File
import java.nio.ByteBuffer

class CameraActivity : BaseActivity<BasePresenter<*>>(), CameraHost, FrameProcessor {
    /**
     * Container width measured once by the global layout listener in initViews; used to turn the
     * chosen aspect ratio into a preview height.
     */
    private var previewWidth: Int = 0
    private var gridView: GridOverlayView? = null
    private var recentImageUri: Uri? = null
    /**
     * Last 128x128 mask written by processFrame; onImageCaptured saves it next to the captured
     * picture, so it stays null until a frame has been processed.
     */
    private var maskBitmap: Bitmap? = null
    private var previewBitmap: Bitmap? = null
    private var blurFilter: FilterInput? = null
    /**
     * While true, processFrame returns at once, so maskBitmap keeps the mask from the moment
     * capture started.
     */
    private var isSaving: Boolean = false
    private var segmentor: Segmentor? = null
    /**
     * Size of the last preview Mat; a change, for example after switching cameras, makes
     * processFrame allocate new bitmaps.
     */
    private var frameWidth: Int = 0
    private var frameHeight: Int = 0
    /**
     * Blur strength on a 0–100 scale; the ruler works on 0–50 and the filter level on 0–1.
     */
    private var blurAmount: Float = 20f
    /**
     * Width:height ratio of the preview area, so x is the width part.
     */
    private var aspectRatio: Point = Point(3, 4)


    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    private val cameraListener = object : CameraListener() {
        // The PictureResult is decoded to a Bitmap asynchronously; a failed decode reaches
        // onImageCaptured as null.
        override fun onPictureTaken(result: PictureResult) {
            super.onPictureTaken(result)
            Log.d(tag, ": " + result.getSize())
            result.toBitmap(object : BitmapCallback {
                override fun onBitmapReady(bitmap: Bitmap?) {
                    onImageCaptured(bitmap)
                }
            })
        }
    }

    private fun setupCamera() {
        camera.setLifecycleOwner(this)
        camera.setUseDeviceOrientation(true)
        // imageToMat and process expect this format, because they read frame data as an
        // android.media.Image with three planes.
        camera.setFrameProcessingFormat(ImageFormat.YUV_420_888)
        camera.setZoom(0.0f)
        camera.setFrameProcessingMaxWidth(2048)

        val max = SizeSelectors.maxWidth(2048)
        val maxHeight = SizeSelectors.maxHeight(2048)
        val previewRange = SizeSelectors.and(max, maxHeight)

        val picRatio: SizeSelector = SizeSelectors.aspectRatio(AspectRatio.of(3, 4), 0.0f)
        val intersection = SizeSelectors.and(picRatio, previewRange)
        // Prefer a 3:4 size within the limits, then any 3:4 size, then anything narrow enough.
        val bestSize = SizeSelectors.or(
            intersection,
            picRatio, SizeSelectors.maxWidth(2048)
        )
        // The same selector sets both preview and picture size, so the saved picture has the
        // framing of the blurred preview.
        camera.setPreviewStreamSize(bestSize!!)
        camera.setPictureSize(bestSize)

        camera.addCameraListener(cameraListener)
        camera.addFrameProcessor(this)


    }

    private val tag = "CameraDemoActivity";

    // Copies the YUV_420_888 planes into one single-channel Mat of height * 1.5 rows.
    private fun imageToMat(image: Image): Mat {
        // Packs the planes row by row without padding: all Y rows, then U, then V.
        // ImageFormat.getBitsPerPixel gives 12 for YUV_420_888, so a 640x480 frame needs
        // 640*480*12/8 = 460800 bytes, which fills a 720x640 single-channel Mat.
        var buffer: ByteBuffer;
        var rowStride: Int;
        var pixelStride: Int;
        val width: Int = image.getWidth();
        val height: Int = image.getHeight();
        var offset: Int = 0;

        val planes: Array<Image.Plane> = image.getPlanes();
        val data: ByteArray = ByteArray(image.getWidth() * image.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8);
        val rowData: ByteArray = ByteArray(planes[0].getRowStride());

        for (i in 0.until(planes.size)) {
            buffer = planes[i].getBuffer();
            rowStride = planes[i].getRowStride();
            pixelStride = planes[i].getPixelStride();
            // Plane 0 is full resolution; planes 1 and 2 are subsampled by two in each direction,
            // e.g. 320x240 for a 640x480 frame.
            val w = if (i == 0) width else width / 2;
            val h = if (i == 0) height else height / 2;
            for (row in 0.until(h)) {
                // Integer division makes this 12/8 = 1, so the fast path applies to planes whose
                // samples are packed one byte apart.
                val bytesPerPixel: Int = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
                if (pixelStride == bytesPerPixel) {
                    val length = w * bytesPerPixel;
                    buffer.get(data, offset, length);

                    // The padding skip is left out on the last row because the buffer may end
                    // right after its last sample.
                    if (h - row != 1) {
                        buffer.position(buffer.position() + rowStride - length);
                    }
                    offset += length;
                } else {
                    if (h - row == 1) {
                        // A plane's last row may be shorter than rowStride. With width 640 and
                        // pixelStride 2 this reads 639 bytes, which still covers the highest
                        // sampled index 319*2 = 638.
                        buffer.get(rowData, 0, width - pixelStride + 1);
                    } else {
                        buffer.get(rowData, 0, rowStride);
                    }
                    for (col in 0.until(w)) {
                        // Keeps every pixelStride-th byte, dropping the interleaved bytes of the
                        // other chroma plane.
                        data[offset++] = rowData[col * pixelStride];
                    }
                }
            }
        }

        var res: Mat = Mat(height + height / 2, width, CvType.CV_8UC1);
        res.put(0, 0, data);
        return res;

    }

    private fun changePreviewSize(begin: Int, end: Int) {
        Log.d(tag, ":changePreviewSize $begin/$end");
        // Animates from the current layout height, not from begin, which is only logged. Over 100
        // ms a 1080 px wide container goes to 1440 px for 3:4, 1080 for 1:1 or 1920 for 9:16.
        val valueAnimator = ValueAnimator.ofInt(
            gpuimageview.getLayoutParams().height, end
        ).setDuration(100)
        valueAnimator.setInterpolator(AccelerateDecelerateInterpolator())
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.getAnimatedValue() as Int
                gpuimageview.getLayoutParams().height = value
                gpuimageview.requestLayout()
            }
        })
        valueAnimator.start()
    }

    override fun initViews() {
        blurFilter = BitmapLevelFilter(this, R.raw.dept_blur2)
        gpuimageview.setFilter(blurFilter as GPUImageFilter)
        blurRuler.setValuePickerListener(object : RulerValuePickerListener {
            // Both callbacks map the ruler's 0–50 value onto the 0–100 blur scale, so the blur
            // updates while dragging as well as on release.
            override fun onIntermediateValueChange(selectedValue: Int) {
                blurAmount = FilterRanges.interpolate(selectedValue.toFloat(), 0f, 50f, 0f, 100f)
            }

            override fun onValueChange(selectedValue: Int) {
                blurAmount = FilterRanges.interpolate(selectedValue.toFloat(), 0f, 50f, 0f, 100f)
            }
        })
        // Maps the stored blur back to the ruler's 0–50 range so the ruler starts at the current
        // strength.
        blurRuler.selectValue(FilterRanges.interpolate(blurAmount, 0f, 100f, 0f, 50f).toInt())

        previewContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first call so the preview is sized only once, after the
                    // container has a real width.
                    previewContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    previewWidth = previewContainer.width
                    changePreviewSize(
                        previewWidth,
                        previewWidth * aspectRatio.y / aspectRatio.x
                    )
                }
            })

        gridView = GridOverlayView(this)
        gpuimageview.addView(gridView)

        segmentor = OpenCvSegmentor(this)
        segmentor?.setNumThreads(1)
        segmentor?.reset()
        // 128x128 matches the size process shrinks frames to and the size of maskBitmap in
        // processFrame.
        segmentor!!.setInputSize(128, 128)
        setupCamera()
        attachTools(CameraMainTools())
    }

    fun onImageCaptured(b: Bitmap?) {
        // A result arriving after the activity started finishing is dropped.
        if (isFinishing) {
            return
        }
        hideProgressBar()
        if (b == null) {
            // No picture means no save task will run, so the flag is cleared here to let the
            // preview update again.
            isSaving = false
            Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show()
            return
        }

        execute(object : AsyncCallback<Any> {
            override fun doInBackground(): Any {
                // Without a mask there is nothing to pair with the picture; the empty string
                // becomes an error toast in onPostExecute.
                if (maskBitmap == null) return ""
                // The current time in milliseconds is the project name that PreviewActivity
                // receives under "arg_project_name".
                val projectName = System.currentTimeMillis().toString()
                val projectProcessor = ProjectImageProcessor(
                    projectName,
                    this@CameraActivity
                )
                projectProcessor.saveResult(b)
                projectProcessor.saveOriginal(maskBitmap!!)
                return projectName
            }

            override fun onPostExecute(result: Any) {
                isSaving = false
                if (isFinishing) return
                hideLoading()
                val projectName = result as String
                if (projectName.length == 0) {
                    Toast.makeText(this@CameraActivity, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent(this@CameraActivity, PreviewActivity::class.java)
                intent
                    .putExtra("arg_project_name", projectName)
                startActivity(intent)
            }
        })

    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        when (fragment) {
            is CameraFragment -> {
                val _cameraFragment = fragment as CameraFragment
            }
        }
    }

    override fun process(frame: Frame) {
        // Any failure is logged and that frame is skipped, so a bad frame never stops the frame
        // processor.
        try {
            val o = frame.getData<Any>()
            val mat = imageToMat(o as Image)
            val imgMat = Mat(mat.width(), mat.height(), CvType.CV_8UC4);
            Imgproc.cvtColor(mat, imgMat, 101);
            Imgproc.cvtColor(imgMat, imgMat, 2, 0);

            val grayMat = Mat()

            // The segmentor input is made from the converted full frame, so mask and preview come
            // from the same image.
            Imgproc.resize(imgMat, grayMat, org.opencv.core.Size(128.0, 128.0));
            // Rotate both mats to portrait; the front camera is mirrored as well.
            if (camera.getFacing() == Facing.FRONT) {
                // Transpose followed by a flip turns the frame a quarter turn. The back camera
                // uses a horizontal flip, which makes a clockwise turn.
                Core.flip(grayMat.t(), grayMat, -1)
                Core.flip(imgMat.t(), imgMat, -1)
            } else {
                Core.flip(grayMat.t(), grayMat, 1)
                Core.flip(imgMat.t(), imgMat, 1)
            }

            val resultBitmap =
                Bitmap.createBitmap(
                    grayMat.cols(),
                    grayMat.rows(),
                    Bitmap.Config.ARGB_8888
                )
            // The bitmap is created from grayMat's own columns and rows, which matToBitmap needs
            // to match.
            Utils.matToBitmap(grayMat, resultBitmap)
            segmentor?.segmentFrame(resultBitmap);

            // The mask is whatever Mat the segmentor exposes through getInputMat after
            // segmentFrame; imgMat is the rotated full-resolution frame.
            processFrame(segmentor!!.getInputMat(), imgMat)

        } catch (ex: Exception) {
            Log.e("CameraFragment", ex.toString())
        }
    }

    fun processFrame(mask: Mat, preview: Mat) {
        if(isSaving){
            Log.d(tag, "processFrame: saving")
            return
        }
        var time = System.currentTimeMillis()
        // Bitmaps are reallocated only when the frame size changes. deleteImage drops GPUImage's
        // old image so an image of the new size can take its place.
        if (frameHeight == 0 || frameHeight == 0 || preview.width() != frameWidth || preview.height() != frameHeight) {
            frameWidth = preview.width()
            frameHeight = preview.height()
            maskBitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.RGB_565)
            previewBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565)
            gpuimageview.getGPUImage().deleteImage()
        }
        // matToBitmap needs the Mat and bitmap sizes to agree, which the reallocation above
        // ensures for previewBitmap.
        Utils.matToBitmap(preview.clone(), previewBitmap);
        // Converts the mask in place to 8-bit, scaling each value by 255, before it is copied into
        // the 128x128 maskBitmap.
        mask.convertTo(mask, CvType.CV_8UC3, 255.0)
        Utils.matToBitmap(mask, maskBitmap);
        gpuimageview.setImage(previewBitmap)
        blurFilter?.setBitmap(maskBitmap)
        // The filter level is the blur strength moved from its 0–100 scale to 0–1.
        blurFilter?.setLevel(FilterRanges.interpolate(blurAmount, 0f, 100f, 0f, 1f))
        gpuimageview.setFilter(blurFilter as GPUImageFilter)

        time = System.currentTimeMillis()
        // process runs off the UI thread, so the render request is posted to it.
        this.runOnUiThread(object : Runnable {
            override fun run() {
                gpuimageview.requestRender()
            }
        })
    }

    override fun hideProgressBar() {
        progressCaption.visibility = View.GONE
    }

    override fun stopCapture() {
        // Set before the capture starts so processFrame stops replacing maskBitmap until
        // onPostExecute clears the flag (or onImageCaptured, when no picture came).
        isSaving = true
        hideProgressBar()
        camera.takePicture()
    }


    override fun hideLoading() {
        progressCaption.visibility = View.GONE
    }

    fun getTag():String{
        return tag;
    }


    private fun attachTools(tool: CameraToolFragment) {
        Log.d(tag, ":attachTools ${tool.javaClass.simpleName}")
        // If a fragment found under the tool's simple class name is visible, the method returns
        // without adding anything; otherwise the tool goes into frmTools.
        val currentFm = supportFragmentManager.findFragmentByTag(tool.javaClass.simpleName)
        val trans = supportFragmentManager.beginTransaction()
        if (currentFm != null && currentFm.isVisible()) {
            return
        }
        trans.add(R.id.frmTools, tool)
        trans.commit()
    }

    override fun onBackPressed() {

        // Back is blocked while the progress caption shows.
        if (progressCaption.getVisibility() == View.VISIBLE) {
            Toast.makeText(this, R.string.msg_wait, Toast.LENGTH_SHORT)
                .show()
        } else {
            super.onBackPressed();
        }
    }

    fun onFlashClick(view: View) {
        // Switches between ON and OFF only; any other flash mode goes to ON on the first tap.
        camera.setFlash(
            if (camera.getFlash() == Flash.ON)
                Flash.OFF
            else Flash.ON
        )
    }

    fun onGridClick(view: View) {
        val gridView = this.gridView ?: return
        // Cycles off, 3x3, 4x4 and back to off; any other grid mode is left unchanged.
        val nextMode = when (gridView.getGridMode()) {
            Grid.OFF -> Grid.DRAW_3X3
            Grid.DRAW_3X3 -> Grid.DRAW_4X4
            Grid.DRAW_4X4 -> Grid.OFF
            else -> return
        }
        gridView.setGridMode(nextMode)
    }

    fun onMenuClick(view: View) {
        // The animation is chosen from the visibility before the tap. Visibility flips only when
        // the animation ends, so the menu stays visible while it slides out.
        val aniId = if (containerMenu.visibility == View.VISIBLE) R.anim.menu_out else R.anim.menu_in
        val slide_in = AnimationUtils.loadAnimation(this, aniId)
        slide_in.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                containerMenu.visibility = if (containerMenu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }

        })

        containerMenu.startAnimation(slide_in)
    }

    fun onRatioClick(view: View) {
        // An unknown view id keeps the current ratio, but the menu still closes and the preview is
        // resized.
        aspectRatio = when (view.id) {
            R.id.radioFb -> Point(3, 4)
            R.id.radioSquare -> Point(1, 1)
            R.id.radioYou -> Point(9, 16)
            else -> aspectRatio
        }

        onMenuClick(btnMenu)
        // For a 1080 px wide container, 9:16 gives 1080*16/9 = 1920 px of height.
        changePreviewSize(previewWidth, previewWidth * aspectRatio.y / aspectRatio.x)
    }

    override fun onResume() {
        super.onResume()
        // The newest picture in Pictures/portrait, where PreviewActivity saves, fills the recent square.
        val newest = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "portrait")
            .listFiles()?.maxByOrNull { it.lastModified() } ?: return
        // When the folder is missing or empty, the early return leaves any earlier recentImageUri
        // in place.
        recentImageUri = Uri.fromFile(newest)
        Glide.with(this).load(newest).into(findViewById<ImageView>(R.id.imgRecentPic))
    }

    fun onRecentPicClick(view: View) {
        // Without a recent picture the tap does nothing; otherwise the URI string goes to
        // StudioLightActivity as "arg_image_uri".
        if (recentImageUri != null) {
            val intent =
                Intent(this, StudioLightActivity::class.java)
            intent.putExtra("arg_image_uri", recentImageUri.toString())
            startActivity(intent)
        }
    }

    fun onToggleCameraClick(view: View) {
        // Switching is ignored while a picture or video is being taken, which keeps a capture in
        // progress on its camera.
        if (!camera.isTakingPicture() && !camera.isTakingVideo()) {
            camera.toggleFacing()
        }
    }
}
