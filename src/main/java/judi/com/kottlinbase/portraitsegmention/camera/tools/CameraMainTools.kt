package judi.com.kottlinbase.portraitsegmention.camera.tools

import android.os.Bundle
import android.view.View
import com.judi.darkportrait.R
import kotlinx.android.synthetic.main.activity_camera.*

/**
 * The camera screen's bottom bar. The switch and recent-picture buttons call the screen through
 * their onClick attributes; the shutter is wired here.
 */
class CameraMainTools : CameraToolFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_camera_tools

    override fun bindView(rootView: View, arguments: Bundle?, savedInstanceState: Bundle?) {
        rootView.findViewById<View>(R.id.takePicture)!!.setOnClickListener {
            cameraView!!.stopCapture()
            // The screen's wait caption stays up until the picture arrives (hideProgressBar);
            // meanwhile Back is refused.
            activity!!.progressCaption.visibility = View.VISIBLE
        }
    }

    // The bar keeps no state, so there is nothing to reload on resume.
    override fun loadData() {
    }
}
