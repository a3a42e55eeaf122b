package judi.com.kottlinbase.portraitsegmention.camera

import androidx.fragment.app.Fragment

/**
 * A page of the camera screen; the screen only checks for it when a fragment attaches.
 */
class CameraFragment : Fragment()
