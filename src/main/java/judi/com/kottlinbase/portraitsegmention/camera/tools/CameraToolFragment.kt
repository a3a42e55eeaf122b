/*
 * Base for camera tool fragments without a presenter: it reloads data on every resume and takes
 * its CameraView from the host activity.
 */
package judi.com.kottlinbase.portraitsegmention.camera.tools

import android.content.Context
import android.os.Bundle

import judi.com.kottlinbase.portraitsegmention.camera.CameraView
import judi.com.kottlinbase.ui.BaseFragment
import judi.com.kottlinbase.ui.BasePresenter

abstract class CameraToolFragment: BaseFragment<BasePresenter<in CameraView>>() {
    override fun createPresenter(): BasePresenter<CameraView>? = null
    var cameraView: CameraView? = null
        private set

    override fun onResume() {
        super.onResume()
        // Calls loadData each time the fragment returns to the foreground, not just once.
        loadData()
    }

    abstract override fun loadData()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if(cameraView == null){
            // the result is unused; cameraView is set in onCreate
            cameraView == context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(cameraView == null){
            // The cast throws if the host activity does not implement CameraView.
            cameraView = activity as CameraView
        }
    }
}
