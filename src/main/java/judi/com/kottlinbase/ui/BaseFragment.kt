/*
 * Base fragment that inflates the layout from getLayoutId, binds its views with ButterKnife and
 * forwards the BaseView calls to the host activity. Lifecycle order drives it: onCreate takes the
 * activity and builds the presenter, then onViewCreated attaches that presenter with the fragment
 * arguments before bindView runs. onResume calls loadData on every resume, not only the first.
 */
package judi.com.kottlinbase.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import judi.com.kottlinbase.AsyncCallback

abstract class BaseFragment<P: BasePresenter<*>>: Fragment(), BaseView {

    /**
     * Set in onCreate only when the host activity implements BaseView. The BaseView overrides
     * below delegate to it.
     */
    private var baseView: BaseView? = null
    private var context: Context? = null
    private var presenter: P? = null
    
    abstract fun createPresenter(): P?
    abstract fun getLayoutId():Int
    abstract fun loadData()
    abstract fun bindView(rootView:View, arguments: Bundle?, savedInstanceState:Bundle?)
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(),container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        presenter?.attach(this.arguments, savedInstanceState)
        bindView(view, arguments, savedInstanceState)
    }

    override fun execute(task: AsyncCallback<Any>) {
        baseView!!.execute(task)
    }

    override fun showLoading() {
        baseView!!.showLoading()
    }

    override fun hideLoading() {
        baseView!!.hideLoading()
    }

    override fun showMessage(message: String) {
        baseView!!.showMessage(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is BaseView) {
            context = activity
            baseView = activity as BaseView
        }
        presenter = createPresenter()
    }
}
