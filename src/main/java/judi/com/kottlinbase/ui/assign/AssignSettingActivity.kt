/*
 * Lists installed apps that handle image capture and lets the user turn the PhotoJob
 * content-watching job on or off. initViews sets up a horizontal list backed by cameraApps and
 * syncs the start button with PhotoJob.isJobScheduled. It then loads the camera apps off the main
 * thread through execute and refreshes the adapter. Tapping an app launches it only while the job
 * is scheduled. onStartClick flips the job state after a two-second loading pause and reports the
 * new state in an InfoDialog.
 */
package judi.com.kottlinbase.ui.assign

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.judi.darkportrait.R
import judi.com.kottlinbase.AdManager
import judi.com.kottlinbase.AsyncCallback
import judi.com.kottlinbase.util.FileUtil
import judi.com.kottlinbase.util.ItemClickSupport
import judi.com.kottlinbase.model.CameraApp
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.dialog.InfoDialog
import kotlinx.android.synthetic.main.activity_assign_setting.*

class AssignSettingActivity : BaseActivity<BasePresenter<*>>(), ItemClickSupport.OnItemClickListener {

    override fun createPresenter(): BasePresenter<*>? = null

    override fun getLayoutId() = R.layout.activity_assign_setting

    override fun initViews() {
        // The adapter holds the same cameraApps list that onPostExecute refills, so
        // notifyDataSetChanged is enough to show the loaded apps.
        recyclerView.adapter = CameraAppAdapter(this, cameraApps)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val itemClickSupport = ItemClickSupport.addTo(recyclerView)
        itemClickSupport.setOnItemClickListener(this)
        // Reads the job state after 100 ms. The button convention used throughout: with no pending
        // job the text says start and isSelected is true; with one pending it says stop and
        // isSelected is false.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                btnStart.apply {
                    val jobScheduled = PhotoJob.isJobScheduled(this@AssignSettingActivity)
                    text = getText(if (jobScheduled) R.string.btn_stop else R.string.btn_start)
                    isSelected = !jobScheduled
                }
            }
        }, 100)
        showLoadingMessage(getString(R.string.msg_load_camera_app))
        execute(object : AsyncCallback<Any> {
            // Saving icons writes files, so the whole package scan runs in the background.
            override fun doInBackground() = loadCameraApps()
            override fun onPostExecute(result: Any) {
                hideLoading()
                // The list is left untouched if the activity is already finishing when the scan
                // returns.
                if (!isFinishing) {
                    cameraApps.clear()
                    @Suppress("UNCHECKED_CAST")
                    cameraApps.addAll(result as List<CameraApp>)
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private val cameraApps = mutableListOf<CameraApp>()

    // Builds one CameraApp for each activity resolving ACTION_IMAGE_CAPTURE, with its label,
    // package, activity class and saved icon. A package with two such activities gives two entries
    // that share one icon file.
    private fun loadCameraApps(): List<CameraApp> {
        val items: MutableList<CameraApp> = java.util.ArrayList()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val pkgAppsList = packageManager.queryIntentActivities(intent, 0)
        Log.d("TAG", ": " + pkgAppsList.size)
        for (info in pkgAppsList) {
            val packageName = info.activityInfo.packageName
            val iconSaved = saveAppIcon(this, packageManager, packageName)
            val label = info.loadLabel(packageManager).toString()
            val activityName = info.activityInfo.name
            items.add(CameraApp(label, packageName, iconSaved, activityName))
        }
        return items
    }

    // Converts the app icon to a bitmap and saves it in the appicon folder, named after the
    // package, then returns what FileUtil.saveIcon returns. For example, com.example.cam becomes
    // com.example.cam.png. An unknown package yields an empty string instead of an exception.
    private fun saveAppIcon(context: Context, pm: PackageManager, pkgName: String): String {
        try {
            val icon = pm.getApplicationIcon(pkgName)
            return FileUtil.saveIcon(context, "appicon", FileUtil.drawableToBitmap(icon), pkgName + ".png")
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return ""
    }

    override fun onItemClick(recyclerView: RecyclerView?, position: Int, v: View?) {
        if (position >= 0 && position < cameraApps.size) {
            // Apps can only be opened while the PhotoJob is scheduled. Otherwise a toast asks the
            // user to press start, with the button text shown in upper case.
            val isEnabled = PhotoJob.isJobScheduled(this)
            if (!isEnabled) {
                Toast.makeText(this, getString(R.string.msg_need_enable_assign) + " " + getString(
                        R.string.btn_start).uppercase(), Toast.LENGTH_SHORT).show()
            } else {
                val cameraApp = cameraApps[position]
                // First tries the exact activity found by the scan, launched as a new task. If
                // that throws, it falls back to the package's default launch intent and shows a
                // generic error only when both fail.
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    intent.component = ComponentName(cameraApp.pkgName,
                            cameraApp.activityName)
                    startActivity(intent)
                } catch (ex: Exception) {
                    try {
                        startActivity(packageManager.getLaunchIntentForPackage(
                                cameraApp.pkgName))
                    } catch (exx: Exception) {
                        showMessage(getString(R.string.msg_unknow_error))
                    }
                }
            }
        }
    }

    fun onStartClick(view: View) {
        showLoading()
        Handler().postDelayed({
            if (!isFinishing) {
                hideLoading()
                // The state before the press decides the action, so each press toggles. If the job
                // was scheduled, it is cancelled and the button gets the start look; otherwise it
                // is scheduled and gets the stop look. In both cases AdManager is given the new
                // state.
                val isScheduledBeforeAction = PhotoJob.isJobScheduled(this)
                if (isScheduledBeforeAction) {
                    AdManager.getInstance().setAssignEnabled(false)
                    btnStart.text = getText(R.string.btn_start)
                    btnStart.isSelected = true
                    PhotoJob.cancelJob(this)
                } else {
                    AdManager.getInstance().setAssignEnabled(true)
                    btnStart.text = getText(R.string.btn_stop)
                    btnStart.isSelected = false
                    PhotoJob.scheduleJob(this)
                }
                // enabled is the new state. For example, a press while nothing was pending gives
                // true, the done icon and the start text as the dialog message.
                val enabled = !isScheduledBeforeAction
                InfoDialog.Builder(this).apply {
                    setIconRes(if (enabled) R.drawable.ic_info_done else R.drawable.ic_info_err)
                    setTitle(R.string.title_portrait_assign)
                    setMessage(getString(if (enabled) R.string.btn_start else R.string.btn_stop))
                    setPositiveButton(android.R.string.ok, object : InfoDialog.ButtonClickListener {
                        override fun onClick(v: View) {
                        }
                    })
                    create().show()
                }
            }
        }, 2000)
    }

}
