/*
 * Loads background category names from ResourceRepository into a horizontal list and puts a
 * RemoteBgFragment for the tapped name into the frame below. The fragments call back through
 * PickBgView: onPickCustomBg starts the image picker, and onBgPicked copies or downloads a file.
 * Each successful path ends in done, which sets RESULT_OK and finishes, so the caller learns only
 * that the background folder changed.
 */
package judi.com.kottlinbase.ui.portrait.bg.pick

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.judi.darkportrait.R
import java.io.File
import java.io.FileNotFoundException
import judi.com.kottlinbase.ui.BaseActivity
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.background.category.CategoryAdapter
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository
import judi.com.kottlinbase.util.ItemClickSupport

/**
 * More backgrounds: the page names of bg_cat on top, the tapped page's RemoteBgFragment below.
 * A picked or custom picture is put into the background folder, then the screen returns OK.
 */
class PickBackgroundActivity : BaseActivity<BasePresenter<*>>(), PickBgView,
  ItemClickSupport.OnItemClickListener {

  private val pickImageRequest = 1
  /**
   * Shared with CategoryAdapter. It is filled once in initViews and read by onItemClick for the
   * tapped name.
   */
  private val pages: MutableList<String> = ArrayList()
  private lateinit var repository: ResourceRepository
  private lateinit var adapter: CategoryAdapter

  override fun createPresenter(): BasePresenter<*>? = null

  override fun getLayoutId(): Int = R.layout.activity_pick_background

  override fun initViews() {
    repository = ResourceRepository(this)
    pages.addAll(repository.loadBgCats())
    // With no categories, the adapter gets an empty current name and no page is shown.
    adapter = CategoryAdapter(this, pages, pages.firstOrNull() ?: "")
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    recyclerView.adapter = adapter
    ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this)
    pages.firstOrNull()?.let { showPage(it) }
  }

  override fun onItemClick(parent: RecyclerView?, position: Int, v: View?) {
    // Skips positions outside pages, such as -1.
    if (position >= 0 && position < pages.size) {
      adapter.setCurrentCategory(pages[position])
      showPage(pages[position])
    }
  }

  private fun showPage(page: String) {
    replaceFragment(R.id.frm, RemoteBgFragment.newInstance(page))
  }

  override fun onPickCustomBg() {
    startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), pickImageRequest)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    val uri = data?.data
    if (requestCode == pickImageRequest && resultCode == RESULT_OK && uri != null) {
      // The name is custom_ plus the current time in milliseconds plus .jpg, so successive picks
      // get separate files.
      val file = File(repository.bgDir, "custom_" + System.currentTimeMillis() + ".jpg")
      try {
        // Streams the picked content into the file. use closes both streams even when the copy
        // throws.
        contentResolver.openInputStream(uri)!!.use { input ->
          file.outputStream().use { input.copyTo(it) }
        }
      } catch (e: FileNotFoundException) {
        // Only a missing source is caught here. The screen stays open and no result is set.
        showMessage(getString(R.string.msg_unknow_error))
        return
      }
      done()
    }
  }

  /**
   * A storage path is downloaded into the background folder, a local one copied there, under its
   * last path segment.
   */
  override fun onBgPicked(path: String) {
    val file = File(repository.bgDir, Uri.parse(path).lastPathSegment!!)
    if (!path.startsWith("gs://")) {
      // Passing true lets copyTo replace an existing file with that name.
      File(path).copyTo(file, true)
      done()
      return
    }
    // The loading view stays up until one of the two listeners below runs.
    showLoading()
    val task = FirebaseStorage.getInstance().getReferenceFromUrl(path).getFile(file)
    task.addOnSuccessListener {
      hideLoading()
      done()
    }
    task.addOnFailureListener {
      hideLoading()
      // On failure the screen stays open. An exception without a message shows an empty text.
      showMessage(it.message ?: "")
    }
  }

  private fun done() {
    // No intent is attached, so only the OK code reaches the caller.
    setResult(RESULT_OK)
    finish()
  }
}
