/*
 * Base for portrait-screen fragments. It uses no presenter and keeps its host as a
 * StudioLightView, taken from the attach context or else from the activity in onCreate.
 */
package judi.com.kottlinbase.ui.portraitbase

import android.content.Context
import android.os.Bundle
import judi.com.kottlinbase.ui.BaseFragment
import judi.com.kottlinbase.ui.BasePresenter
import judi.com.kottlinbase.ui.portrait.studiolight.StudioLightView

abstract class PortraitFragment : BaseFragment<BasePresenter<*>>() {

    var studioLightView: StudioLightView? = null
        private set

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host does not implement StudioLightView, and the null check keeps
        // the first reference found.
        if (studioLightView == null) {
            studioLightView = context as StudioLightView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (studioLightView == null) {
            studioLightView = activity as StudioLightView
        }
    }

}
