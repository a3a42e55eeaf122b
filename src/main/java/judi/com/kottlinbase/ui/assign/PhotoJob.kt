/*
 * JobService that reacts to changes in the device's media content provider and hands the first
 * changed URI to PortraitTaskJob. The companion Scheduler builds, queries and cancels the single
 * job identified by JOB_ID. onStartJob schedules the job again on each run on API 24 and up, so
 * watching continues after every trigger until cancelJob removes it.
 */
package judi.com.kottlinbase.ui.assign

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log

class PhotoJob : JobService() {

    private val TAG = "PhotoJob"

    override fun onStartJob(params: JobParameters?): Boolean {
        Log.d(TAG, ": onStartJob")
        // triggeredContentUris needs API 24, so on older devices the job ends without being
        // scheduled again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.d(TAG, ": onStartJob stop because below android 24")
            return false // android >= 24 only
        }
        // The URI list is null when the job ran because its deadline passed rather than because
        // content changed. In that case only the rescheduling below happens.
        if (params != null && params.triggeredContentUris != null) {
            val uris = params.triggeredContentUris!!
            if (uris.size > 0) {
                val uri = uris[0]
                Log.d(TAG, "paths ->>: " + uri.toString())
                val intent = Intent()
                // Only the first changed URI is passed on, as a string under arg_photo_uri.
                intent.putExtra("arg_photo_uri", uri.toString())
                PortraitTaskJob.start(applicationContext, intent)
            }
        }
        // A content-trigger job fires once, so a new one is scheduled to keep observing.
        Scheduler.scheduleJob(applicationContext)
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        Log.d(TAG, ": onStopJob")
        return true
    }

    companion object Scheduler {
        private var JOB_ID: Int = 10010

        fun cancelJob(context: Context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val jobScheduler = context.getSystemService(JobScheduler::class.java)
                jobScheduler?.cancel(JOB_ID)
            }
        }

        /**
         * Searches this app's pending jobs for JOB_ID. The assign screen treats the result as the
         * on/off state.
         */
        fun isJobScheduled(context: Context): Boolean {
            var has = false
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobs = jobScheduler.allPendingJobs
            for (job in jobs) {
                Log.d("TAG jo", ": " + job.id)
                if (job.id == JOB_ID) {
                    has = true
                    break
                }
            }
            return has
        }

        fun scheduleJob(context: Context) {
            val serviceName = ComponentName(context, PhotoJob::class.java)
            val builder = JobInfo.Builder(JOB_ID, serviceName)
            // The job waits at least 1 s and runs by 3 s at the latest, even if no watched URI
            // changed.
            builder.setMinimumLatency((1 * 1000).toLong())
            builder.setOverrideDeadline((3 * 1000).toLong())
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // not support
            } else {
                val external_contacts = Uri.parse("content://media/")
                // Watches external images including all descendants, plus the media root itself
                // without descendants.
                builder.addTriggerContentUri(JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                builder.addTriggerContentUri(JobInfo.TriggerContentUri(external_contacts, 0))
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                TODO("VERSION.SDK_INT < M")
            } else {
                val jobScheduler = context.getSystemService(JobScheduler::class.java)
                jobScheduler?.schedule(builder.build())
            }
        }
    }
}
