package judi.com.kottlinbase.portraitsegmention.camera

/**
 * What the camera screen offers its tool fragments.
 */
interface CameraHost {
    fun hideProgressBar()

    // Takes the picture; the screen stops updating the live mask until it is saved.
    fun stopCapture()
}
