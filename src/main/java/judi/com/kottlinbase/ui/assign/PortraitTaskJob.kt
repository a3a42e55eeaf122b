/*
 * Runs the same photo-to-portrait pipeline as a JobIntentService, so callers queue work through
 * start instead of starting the service directly. Each work item reads the "arg_photo_uri" extra,
 * loads and shrinks the photo, drops out if a working face detector finds no face, saves the
 * shrunk photo, segments a 128×128 copy and saves the output. The segmenter is built in onCreate
 * and closed in onDestroy, so every item handled in between reuses it. Notification id 1111
 * carries first the progress message and then the finished one, and early exits cancel it.
 */
package judi.com.kottlinbase.ui.assign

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

import androidx.core.app.JobIntentService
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

class PortraitTaskJob : JobIntentService() {

    companion object {
        fun start(context: Context, intent: Intent) {
            // Job id 11100 has to stay the same for every enqueue of this class, since
            // JobIntentService requires one id per service class.
            JobIntentService.enqueueWork(context,PortraitTaskJob::class.java,11100,intent)
        }
    }

    /**
     * Both width and height of the loaded photo are limited to this size before any further step.
     */
    private val maxInputSize: Point = Point(2048, 2048)
    private lateinit var segmenter: Segmentor
    private val logTag:String = "PortraitTaskJob"
    /**
     * Set for each work item before the finished notification, which reads its base file and
     * project name.
     */
    private lateinit var projectStore: ProjectImageProcessor
    private var photoUri: Uri? = null

    override fun onHandleWork(intent: Intent) {
        Log.d(logTag, ": onHandleIntent")
        // The intent is non-null here, so only a missing "arg_photo_uri" extra skips the work.
        intent.let {
            val path = it.getStringExtra("arg_photo_uri")
            path?.let { imagePath ->

                val message = getString(R.string.msg_portrail_processing)
                showNotification(message, true)
                val startTime = System.currentTimeMillis()
                photoUri = Uri.parse(imagePath)
                // Any exception while loading ends this work item and removes the progress
                // notification posted above.
                val photoBmp = try {
                    Glide.with(this).asBitmap().load(photoUri).submit().get()
                } catch (e:Exception){
                    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1111)
                    return
                }
                // Every later step works on this scaled copy rather than the loaded bitmap.
                val resized = ImageUtils.resizeBitmap(photoBmp, maxInputSize.x, maxInputSize.y)

                val safeContext = applicationContext
                val detector = FaceDetector.Builder(safeContext)
                    .setTrackingEnabled(false)
                    .build()
                val frame = Frame.Builder().setBitmap(resized).build()

                // If the detector is not operational no face check happens and the photo is
                // processed anyway; release runs on each branch.
                if(detector.isOperational) {
                    val faces = detector.detect(frame)
                    detector.release()
                    // No face found: the progress notification is removed and nothing is stored,
                    // since the project is created only further down.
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
                // Each work item gets its own project, named by the current time in milliseconds.
                projectStore = ProjectImageProcessor(System.currentTimeMillis().toString(),this)
                projectStore.saveResult(resized)
                val mat = Mat()
                Utils.bitmapToMat(resized, mat)
                // The explicit 128×128 Size overrides the 1.0 scale factor, so width and height
                // both become 128 whatever the input proportions, e.g. 1536×2048 turns into
                // 128×128.
                Imgproc.resize(mat, mat, Size(128.0, 128.0), 1.0)
                val blurred = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888)
                Utils.matToBitmap(mat, blurred)
                mat.release()

                // segmenter was set up in onCreate with a 128×128 input size, matching the copy
                // built just above.
                segmenter.segmentFrame(blurred)
                val alphaMask = segmenter.getResultBitmap()
                projectStore.saveOriginal(alphaMask)

                val message1 = getString(R.string.msg_portrail_assign)
                // The false flag attaches the StudioLightActivity pending intent, which reads
                // projectStore; this call must stay after the assignment above.
                showNotification(message1, false)
                val endTime = System.currentTimeMillis()
                Log.d(logTag, ":seg done " + (endTime - startTime) + "ms")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Runs once per service instance before onHandleWork, so the segmenter and its 128×128
        // input size are shared by all queued items.
        segmenter = OpenCvSegmentor(this)
        segmenter.setNumThreads(2)
        segmenter.reset()
        segmenter.setInputSize(128, 128)
    }

    override fun onDestroy() {
        Log.d(logTag, ": onDestroy")
        // Guards against onCreate having failed before segmenter was assigned.
        if(this::segmenter.isInitialized)
            segmenter.close()
        super.onDestroy()
    }

    private fun showNotification(message: String, progressBar: Boolean) {
        val notificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val channelId = "default_channel_id"
        val channelDescription = "Default Channel"
        // Channel setup applies only from API 26; posting to an existing channel id keeps that
        // channel as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(channelId, channelDescription, importance)
            notificationChannel.lightColor = ContextCompat.getColor(this, R.color.colorAccent)
            notificationChannel.enableVibration(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setPriority(1)
        notificationBuilder.setSmallIcon(R.drawable.ic_assign)
        notificationBuilder.setContentTitle(getString(R.string.title_portrait_assign))
        notificationBuilder.setContentText(message)
        // Tapping the notification also dismisses it.
        notificationBuilder.setAutoCancel(true)

        if(!progressBar) {
            val mainIntent = Intent(this, StudioLightActivity::class.java)
            mainIntent.putExtra("arg_image_uri",projectStore.getBaseFile().path)
            mainIntent.putExtra("arg_project_name",projectStore.projectName)
            // A service is not an activity, so NEW_TASK is required; CLEAR_TASK clears the target
            // task before the activity starts.
            mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // With the fixed request code 0, FLAG_UPDATE_CURRENT makes each finished notification
            // point at the newest project's extras.
            val pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            notificationBuilder.setContentIntent(pendingIntent)
        }
        notificationManager.notify(1111, notificationBuilder.build())
    }
}
