/*
 * Shows a three-column grid of background styles read from a data file, fetching that file from
 * Firebase Storage first when it is not yet on disk. bindView builds the repository, reads the
 * file name from the arguments and wires the adapter to the shared styles list; onVisible then
 * chooses between loading from disk and downloading. A finished download calls loadStyles, which
 * parses the file off the main thread and refills styles in place so the adapter shows the new
 * items. Clicks go to the host, which onAttach and onCreate require to implement PickBgView.
 */
package judi.com.kottlinbase.ui.portrait.bg.pick

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.storage.FirebaseStorage
import com.judi.darkportrait.R
import java.io.File
import judi.com.kottlinbase.AsyncCallback
import judi.com.kottlinbase.model.BgStyle
import judi.com.kottlinbase.ui.BaseFragment
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.portraitbase.ResourceRepository
import judi.com.kottlinbase.util.ItemClickSupport
import judi.com.kottlinbase.util.ItemClickSupport.OnItemClickListener
import kotlinx.android.synthetic.main.fragment_remote_bg.*

class RemoteBgFragment : BaseFragment<BasePresenter<PickBgView>>(),
  OnItemClickListener {

  private var pickView: PickBgView? = null
  private var bgRepository: ResourceRepository? = null
  // Shared with BgStyleAdapter by reference; loadStyles clears and refills it rather than
  // replacing it, so the adapter keeps seeing the current list.
  private val styles: MutableList<BgStyle> = ArrayList()
  private var fileName: String? = null

  companion object Factory {
    fun newInstance(fileName: String): RemoteBgFragment {
      val fragment = RemoteBgFragment()
      val state = Bundle()
      // Stored under "arg_file_name", the same key bindView reads back.
      state.putString("arg_file_name", fileName)
      fragment.arguments = state
      return fragment
    }
  }

  override fun bindView(
    view: View,
    arguments: Bundle?,
    savedInstanceState: Bundle?
  ) {
    bgRepository = ResourceRepository(context!!)

    if (arguments != null) {
      fileName = this.arguments?.getString("arg_file_name")
    }
    recyclerView.layoutManager = GridLayoutManager(context, 3)
    recyclerView.adapter = BgStyleAdapter(context!!, styles)
    ItemClickSupport.addTo(recyclerView).setOnItemClickListener(this)

    // Runs the first load at once when the page is already visible; otherwise onVisible has to be
    // called from outside.
    if (userVisibleHint) {
      onVisible()
    }
  }

  override fun createPresenter(): BasePresenter<PickBgView>? = null

  override fun getLayoutId(): Int = R.layout.fragment_remote_bg

  override fun loadData() {}

  override fun onItemClick(
    parent: RecyclerView?,
    position: Int,
    v: View?
  ) {
    // Position 0 is the custom-background slot, so style items sit one place later: position 3
    // picks styles[2].
    when {
      position <= 0 -> {
        pickView?.onPickCustomBg()
      }
      position <= styles.size + 1 -> {
        pickView?.onBgPicked(styles[position - 1].path)
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The cast throws ClassCastException if the host does not implement PickBgView.
    if (pickView == null) pickView =
        context as PickBgView
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (pickView == null) pickView =
        activity as PickBgView
  }

  fun onVisible() {
    Log.d("TAG", ": onVisible")
    // Does nothing until bindView has set the repository and a file name was passed in.
    if (bgRepository != null && fileName != null) {
      val dataFile = bgRepository!!.getDataFile(fileName!!)
      if (dataFile.exists()) {
        loadStyles(dataFile)
      } else {
        downloadBackground(dataFile)
      }
    }

  }

  private fun downloadBackground(dataFile: File) {
    showLoading()
    val storage = FirebaseStorage.getInstance()
    val storageRef = storage.getReferenceFromUrl(
        "gs://app-bucket.example/darkportrait/bg/" + dataFile.name
    )

    // Writes straight into dataFile, so a later onVisible finds it on disk and skips the download.
    val task = storageRef.getFile(dataFile)
    // A result that arrives while the page is not visible is dropped, and the loading indicator is
    // left as it is.
    task.addOnSuccessListener { taskSnapshot ->
      if (userVisibleHint) {
        hideLoading()
        loadStyles(dataFile)
      }
    }
    task.addOnFailureListener {
      if (userVisibleHint && it.message != null) {
        hideLoading()
        showMessage(it.message!!)
      }
    }
  }

  private fun loadStyles(dataFile: File) {
    showLoading()
    execute(object :
        AsyncCallback<Any> {
      override fun doInBackground(): Any {
        return bgRepository!!.loadBgStyles(dataFile)
      }

      override fun onPostExecute(result: Any) {
        // Skips the update if the fragment was detached while parsing ran.
        if (isAdded) {
          hideLoading()
          styles.clear()
          styles.addAll(result as MutableList<BgStyle>)
          recyclerView.adapter?.notifyDataSetChanged()
        }
      }
    })
  }

}
