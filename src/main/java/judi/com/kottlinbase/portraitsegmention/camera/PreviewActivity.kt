/*
 * Shows a saved portrait project with a depth-blur effect and lets the user tune, save, discard or
 * edit it. initViews loads the project's base image and mask through ProjectImageProcessor, then
 * animates a Gaussian blur from zero before handing control to the seekbar. On the animation's
 * end, the mask-driven and base-driven blur filters are chained after the Gaussian blur. Each
 * seekbar release rebuilds that chain at the chosen strength. Back navigation stays blocked until
 * the animation ends or is cancelled, and discarding, pressing back or confirming a save deletes
 * the project.
 */
package judi.com.kottlinbase.portraitsegmention.camera

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.SeekBar
import android.widget.Toast

import com.judi.darkportrait.R

import jp.co.cyberagent.android.gpuimage.GPUImageView
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter

import judi.com.kottlinbase.util.FilterRanges
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.dialog.InfoDialog
import judi.com.kottlinbase.ui.gpufilter.BitmapLevelFilter
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity
import judi.com.kottlinbase.ui.processing.BackgroundPresenter
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor

import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity : BaseActivity<BasePresenter<*>>(), SeekBar.OnSeekBarChangeListener {

    // Top of the blur range: the seekbar's 0..100 maps onto 0..intensity, and the intro animation
    // stops one unit short of it.
    private var intensity: Float = 4F
    // Holds only the Gaussian blur during the animation; it is replaced by a new group on every
    // seekbar release.
    private var filterGroup: GPUImageFilterGroup = GPUImageFilterGroup()
    private lateinit var filter: GPUImageGaussianBlurFilter
    private lateinit var blurFilter: BitmapLevelFilter
    private lateinit var blurFilter2: BitmapLevelFilter
    private var imageSize: Point? = null
    private var photoSource: BackgroundPresenter? = null
    // Set by the animator listener; until then onBackPressed does nothing.
    private var canExit: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_preview
    override fun hasToolbar(): Boolean = true
    override fun createPresenter(): BasePresenter<*>? = null
    override fun initViews() {
        // The project name must come as a String extra; without it the activity closes at once.
        val projectName = intent?.extras?.takeIf {
            it.containsKey("arg_project_name")
        }?.getString("arg_project_name")
        if (projectName == null) {
            finish()
            return
        }

        photoSource = ProjectImageProcessor(projectName, this)
        // The size is assumed non-null; it fixes the view's aspect ratio below.
        imageSize = photoSource!!.imageSize

        // Width over height, e.g. a 1080x1920 image gives a ratio of 0.5625.
        gpuimageview.setRatio(imageSize!!.x.toFloat() / imageSize!!.y.toFloat())
        gpuimageview.setImage(photoSource!!.baseFile)


        filter = GPUImageGaussianBlurFilter(0f)
        blurFilter = BitmapLevelFilter(this, R.raw.anim_dept_blur).apply {
            // This filter's bitmap is the segmentation mask, and blurFilter2 below gets the base
            // photo.
            setBitmap(BitmapFactory.decodeFile(photoSource!!.maskFile.path))

        }

        blurFilter2 = BitmapLevelFilter(this, R.raw.anim_dept_blur2).apply {
            setBitmap(BitmapFactory.decodeFile(photoSource!!.baseFile.path))

        }
        // Only the Gaussian blur is shown while animating; both blur filters join the group after
        // it once the animation ends.
        filterGroup.addFilter(filter)
        gpuimageview.setFilter(filter)

        // Runs the blur size from 0 to intensity - 1, i.e. 0 to 3.
        val animator = ValueAnimator.ofFloat(0f,intensity - 1)
        animator.duration = 1200
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener {
            filter.setBlurSize(it.animatedValue as Float)
            gpuimageview.requestRender()
            //update seekbar progress
            seekBar.progress = FilterRanges.interpolate(it.animatedValue as Float, 0f, intensity,0f,100f).toInt()
        }
        animator.addListener(object : android.animation.Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: android.animation.Animator?) {
            }

            override fun onAnimationEnd(animation: android.animation.Animator?) {
                filterGroup.addFilter(blurFilter)
                filterGroup.addFilter(blurFilter2)
                gpuimageview.setFilter(filterGroup)
                gpuimageview.requestRender()

                // The listener is attached only here, so seekbar moves during the animation change
                // nothing.
                seekBar.setOnSeekBarChangeListener(this@PreviewActivity)

                canExit = true
            }

            // A cancel unblocks back navigation but adds neither the depth filters nor the seekbar
            // listener.
            override fun onAnimationCancel(animation: android.animation.Animator?) {
                canExit = true
            }

            override fun onAnimationStart(animation: android.animation.Animator?) {

            }

        })


        animator.start()
    }

    override fun onBackPressed() {
        if(canExit){
            // The project is deleted before the screen closes.
            photoSource?.clearProject()
            super.onBackPressed()
        }

    }

    fun onDiscardClick(view: View){
        photoSource?.clearProject()
        finish()
    }

    // Unlike discard, this keeps the project, because StudioLightActivity receives its name and
    // base-file URI.
    fun onEditClick(view: View){
        val i = Intent(this,StudioLightActivity::class.java)
        i.putExtra("arg_image_uri", Uri.fromFile(photoSource!!.baseFile).toString())
        i.putExtra("arg_project_name", photoSource!!.name())
        startActivity(i)
    }

    // Dragging does not re-render; only onStopTrackingTouch applies the new value.
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(releasedSeekBar: SeekBar?) {
        // A new group on each release: the Gaussian blur at the seekbar's level, then the mask
        // blur, then the base blur, in the same order as after the animation.
        filterGroup = GPUImageFilterGroup()
        // Reads the synthetic seekBar view rather than the parameter; e.g. progress 50 gives a
        // blur size of 2.
        val alpha = FilterRanges.interpolate(seekBar.progress.toFloat(), 0f,100f, 0f, intensity)

        filterGroup.addFilter(GPUImageGaussianBlurFilter(alpha))
        filterGroup.addFilter(blurFilter)
        filterGroup.addFilter(blurFilter2)

        gpuimageview.setFilter(this.filterGroup)
        gpuimageview.requestRender()
    }

    fun onSaveClick(view: View){
        // The progress view stays up until the save callback runs.
        processView.visibility = View.VISIBLE
        // Saves the filtered render into a "portrait" folder, named by the current time in
        // milliseconds.
        gpuimageview.saveToPictures("portrait", "${System.currentTimeMillis()}.jpg", object : GPUImageView.OnPictureSavedListener{
            override fun onPictureSaved(uri: Uri?) {
                // Skips UI work if the activity is already closing when the save completes.
                if(!isFinishing){
                    processView.visibility = View.GONE
                    if (uri == null){
                        Toast.makeText(this@PreviewActivity, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show()
                    } else {
                        val builder = InfoDialog.Builder(this@PreviewActivity)
                        builder.setIconRes(R.drawable.ic_info_done)
                        builder.setTitle(R.string.title_save_done)
                        builder.setMessage(R.string.msg_save_done)
                        builder.setPositiveButton(android.R.string.ok, object : InfoDialog.ButtonClickListener {
                            override fun onClick(v: View) {
                                // The project is deleted only after the user confirms a successful
                                // save.
                                photoSource?.clearProject()
                                finish()
                            }
                        })
                        val dialog = builder.create()
                        dialog.show()

                    }

                }
            }
        })

    }
}
