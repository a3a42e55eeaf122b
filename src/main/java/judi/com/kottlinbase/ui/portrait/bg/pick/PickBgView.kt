package judi.com.kottlinbase.ui.portrait.bg.pick

/**
 * Host of the RemoteBgFragment pages: the first cell asks for a custom picture, the others pick a
 * background by its path.
 */
interface PickBgView {
  fun onPickCustomBg()

  fun onBgPicked(path: String)
}
