/*
 * Turns a photo, whose URI arrives as the "arg_photo_uri" string extra, into a stored portrait
 * project on the IntentService worker thread. onCreate prepares one segmenter for the life of the
 * service instance. onHandleIntent loads and shrinks the photo, stops early if a working face
 * detector finds no face, stores the shrunk photo, runs the segmenter on a 128×128 copy and stores
 * its output bitmap. Progress and result share notification id 1111, so the finished notification
 * replaces the progress one and each early exit cancels it.
 */
package judi.com.kottlinbase.ui.assign

import android.app.IntentService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.FaceDetector
import com.judi.darkportrait.R

import common.image.util.ImageUtils
import judi.com.kottlinbase.portraitsegmention.c.OpenCvSegmentor
import judi.com.kottlinbase.portraitsegmention.c.Segmentor
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightActivity
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor

import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class PortrailTask : IntentService("PortrailTask") {
    /**
     * Upper bound in pixels handed to ImageUtils.resizeBitmap for both width and height.
     */
    private val maxInputSize: Point = Point(2048, 2048)
    private lateinit var segmenter: Segmentor
    private val logTag:String = "PortrailTask"
    /**
     * Assigned anew for each intent in onHandleIntent; reading it before that throws, which is why
     * showNotification only touches it on the finished path.
     */
    private lateinit var projectStore: ProjectImageProcessor

    private var photoUri: Uri? = null

    /**
     * Runs before any intent is handled, so all intents this instance handles share one segmenter;
     * its 128×128 input size matches the size onHandleIntent scales to before segmenting.
     */
    override fun onCreate() {
        super.onCreate()
        Log.d(logTag, ":onCreate ")
        segmenter = OpenCvSegmentor(this)
        segmenter.setNumThreads(2)
        segmenter.reset()
        segmenter.setInputSize(128, 128)
    }

    override fun onDestroy() {
        Log.d(logTag, ": onDestroy")
        // If onCreate threw before assigning segmenter, calling close on the unassigned lateinit
        // would throw again here.
        if(this::segmenter.isInitialized)
            segmenter.close()
        super.onDestroy()
    }

    override fun onHandleIntent(intent: Intent?) {
        Log.d(logTag, ": onHandleIntent")
        intent?.let {
            // A null intent or a missing extra does nothing, not even a progress notification.
            val path = it.getStringExtra("arg_photo_uri")
            path?.let { imagePath ->
                val message = getString(R.string.msg_portrail_processing)
                showNotification(message, true)

                val startTime = System.currentTimeMillis()

                photoUri = Uri.parse(imagePath)
                // submit().get() blocks until Glide has decoded the bitmap. That is acceptable
                // only because this runs off the main thread. A photo that can't be loaded ends
                // this intent and removes the progress notification.
                val photoBmp = try {
                    Glide.with(this).asBitmap().load(photoUri).submit().get()
                } catch (e: Exception) {
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1111)
                    return
                }
                // This one scaled copy feeds face detection, the stored result and the 128×128
                // segmenter input.
                val resized = ImageUtils.resizeBitmap(photoBmp, maxInputSize.x, maxInputSize.y)

                val safeContext = applicationContext
                val detector = FaceDetector.Builder(safeContext)
                    .setTrackingEnabled(false)
                    .build()
                val frame = Frame.Builder().setBitmap(resized).build()

                // When the detector is not operational the face check is skipped and processing
                // goes on as if a face were found; the detector is released on both branches.
                if(detector.isOperational) {
                    val faces = detector.detect(frame)
                    detector.release()
                    if (faces.size() <= 0) {
                        val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        notificationManager.cancel(1111)
                        return Unit.also { Log.d(logTag, ":Face not found ") }
                    }

                    val endTime = System.currentTimeMillis()
                    Log.d(logTag, ":face time " + (endTime - startTime) + "ms")
                    Log.d(logTag, ":face count " + faces.size())
                    faces.clear()
                } else {
                    detector.release()
                }

                val renderResolution = Point(resized.width, resized.height)
                // Each intent gets its own project, named by the current time in milliseconds.
                projectStore = ProjectImageProcessor(System.currentTimeMillis().toString(),this)
                projectStore.saveResult(resized)
                val mat = Mat()
                Utils.bitmapToMat(resized, mat)
                // With a non-zero target Size, OpenCV ignores the scale factor, so the image
                // becomes exactly 128×128 whatever its aspect ratio; a 2048×1536 photo, for
                // example, is squeezed to 128×128.
                Imgproc.resize(mat, mat, Size(128.0, 128.0), 1.0)
                val blurred = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888)
                Utils.matToBitmap(mat, blurred)
                mat.release()

                // The segmenter sees only this 128×128 copy, never the stored full-size photo.
                segmenter.segmentFrame(blurred)
                val alphaMask = segmenter.getResultBitmap()

                projectStore.saveOriginal(alphaMask)
                // Called with false, so this notification gets a tap target; projectStore has
                // already been assigned above, as that path requires.
                val message1 = getString(R.string.msg_portrail_assign)
                showNotification(message1, false)
                val endTime = System.currentTimeMillis()
                Log.d(logTag, ":seg done " + (endTime - startTime) + "ms")
            }
        }
    }

    private fun showNotification(message: String, progressBar: Boolean) {
        val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val channelId = "default_channel_id"
        val channelDescription = "Default Channel"
        // Channels exist only from API 26; creating a channel whose id already exists leaves the
        // existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, channelDescription, importance)
            notificationChannel.lightColor = ContextCompat.getColor(this, R.color.colorAccent)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        // Priority 1 is the high level, which versions before API 26 use in place of channel
        // importance.
        notificationBuilder.setPriority(1)
        notificationBuilder.setSmallIcon(R.drawable.ic_assign)
        notificationBuilder.setContentTitle(getString(R.string.title_portrait_assign))
        notificationBuilder.setContentText(message)
        notificationBuilder.setAutoCancel(true)

        // The progress notification has no content intent; only the finished one opens
        // StudioLightActivity with the project's base file path and name.
        if(!progressBar) {
            val mainIntent = Intent(this, StudioLightActivity::class.java)
            mainIntent.putExtra("arg_image_uri",projectStore.getBaseFile().path)
            mainIntent.putExtra("arg_project_name",projectStore.projectName)
            // NEW_TASK lets a service context start an activity; CLEAR_TASK clears the target task
            // before the activity starts.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 0 is reused on every call, so FLAG_UPDATE_CURRENT replaces the extras
            // of any earlier pending intent with those of the latest project.
            val pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            notificationBuilder.setContentIntent(pendingIntent)
        }
        notificationManager.notify(1111, notificationBuilder.build())
    }
}
