/*
 * Opens the system content picker for images as soon as it is created, then forwards the chosen
 * picture's URI, as a string, to StudioLightActivity. It finishes once any result comes back,
 * whether a picture was chosen or not.
 */
package judi.com.kottlinbase.ui.picker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity

/**
 * Lets the user pick a picture from the device, then opens it in the editor.
 */
class ImagePickerActivity : Activity() {

    companion object {
        private const val PICK_IMAGE_REQUEST = 1

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ImagePickerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start, so a recreated activity does not open a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && uri != null) {
            startActivity(Intent(this, StudioLightActivity::class.java).putExtra("arg_image_uri", uri.toString()))
        }
        // Runs on cancel too, which returns the user to the previous screen.
        finish()
    }
}
