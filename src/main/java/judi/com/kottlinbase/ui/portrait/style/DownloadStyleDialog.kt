/*
 * Downloads one style from Firebase Storage into a cache file, copies it into the repository's
 * style directory and shows progress on a bar and a button label. initView reads the Style from
 * savedInstanceState under "arg_style" and starts downloadStyle, or dismisses when there is no
 * saved state. Progress events set the bar to the real percentage; on success the bar is animated
 * up to 100. Only once the bar reads 100 does onSaveClick report the style name to the host
 * activity and close.
 */
package judi.com.kottlinbase.ui.portrait.style

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.widget.Toast
import butterknife.OnClick
import com.google.firebase.storage.FirebaseStorage
import com.judi.darkportrait.R
import java.io.File
import judi.com.kottlinbase.model.Style
import judi.com.kottlinbase.ui.dialog.BaseDialogFragment
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository
import judi.com.kottlinbase.util.FileUtil
import judi.com.kottlinbase.util.ScreenUtil
import kotlinx.android.synthetic.main.dialog_download_style.*

class DownloadStyleDialog : BaseDialogFragment() {


  private var style: Style? = null


  companion object Factory {
    fun newInstance(style: Style): DownloadStyleDialog {
      val dialog = DownloadStyleDialog()
      val args = Bundle()
      // Stored in the fragment arguments under "arg_style"; initView looks for the same key in
      // savedInstanceState.
      args.putParcelable("arg_style", style)
      dialog.arguments = args
      return dialog
    }
  }

  override fun getLayoutRes(): Int = R.layout.dialog_download_style

  override fun getThemeRes(): Int = R.style.AllDialogTransparent_SlideBottom

  override fun releaseResources() {}

  override fun applyFullWidth() {
    // Full screen width, with -1 (MATCH_PARENT) as the height.
    setLayout(ScreenUtil.getScreenWidth(context), -1)
  }

  override fun initView(
    view: View,
    savedInstanceState: Bundle?,
    arguments: Bundle?
  ) {
    // BaseDialogFragment hands the arguments in as the second parameter; without them the dialog
    // closes at once.
    if (savedInstanceState != null) {
      style = savedInstanceState.getParcelable("arg_style")
      downloadStyle()
    } else {
      dismiss()
    }

  }

  private fun downloadStyle() {
    val url = style!!.url
    val file = File(url)
    // The target is built from the cache dir, a "downloading" name and the file name and extension
    // taken from the style URL.
    val downloadFile = FileUtil.createFile(
        context!!.cacheDir,
        "downloading",
        file.name,
        file.extension
    )

    val folder = downloadFile.path
    val storage = FirebaseStorage.getInstance()
    val storageRef = storage.getReferenceFromUrl(style!!.url)

    val task = storageRef.getFile(downloadFile)
    task.addOnSuccessListener { taskSnapshot ->
      if (isAdded && userVisibleHint) {
        val styleDir = ResourceRepository(context!!).getStyleDir()
        FileUtil.copyToDir(downloadFile, styleDir)
        // Animates from wherever the real progress stopped up to 100 over 5000 ms, so the label
        // climbs instead of jumping.
        val anim = ValueAnimator.ofInt(
                        progress.progress,
                        100
                    )
        anim.duration = 5000
        anim.addUpdateListener {
          if (isAdded) {
            val value = it.animatedValue as Int
            progress.progress = value
            // value * 1f makes a float label, so 40 shows as "40.0%".
            btnDone.text =
                "${value * 1f}%"
          }
        }
        anim.addListener(object : Animator.AnimatorListener {
          override fun onAnimationRepeat(animation: Animator?) {}

          override fun onAnimationEnd(animation: Animator?) {
            if (isAdded)
              btnDone.text =
                  getString(android.R.string.ok)
          }

          override fun onAnimationCancel(animation: Animator?) {}

          override fun onAnimationStart(animation: Animator?) {}
        })
        anim.start()
      }
    }
    task.addOnProgressListener { taskSnapshot ->
      if (taskSnapshot.totalByteCount > 0L && isAdded) {
        // Multiplying before the Long division keeps whole percents: 512 of 2048 bytes gives
        // 100*512/2048 = 25, shown as "25.0%".
        val percent = (
                              100 * taskSnapshot.bytesTransferred
                              / taskSnapshot.totalByteCount
                          )
        progress.progress = percent.toInt()
        btnDone.text =
            "${percent.toFloat()}%"
      }
    }

  }

  @OnClick
  fun onSaveClick() {
    // Below 100 the download counts as unfinished and only a toast is shown.
    if (progress.progress < 100) {
      Toast.makeText(
          context,
          R.string.msg_downloading,
          Toast.LENGTH_SHORT
      ).show()
    } else {
      // The cast requires the host activity to implement DownloadStyleListener.
      val listener = activity as DownloadStyleListener
      listener.onStyleDownloaded(style?.name)
      dismiss()
    }
  }



  // Implemented by the host activity to learn which style finished; the name is null when no style
  // was read.
  interface DownloadStyleListener {
    fun onStyleDownloaded(styleName: String?)
  }
}
