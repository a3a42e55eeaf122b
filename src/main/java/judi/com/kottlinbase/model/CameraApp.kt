/*
 * Holds one camera app's name, package, icon path and activity name, all mutable.
 */
package judi.com.kottlinbase.model

data class CameraApp(
    var name: String,
    var pkgName: String,
    var iconPath: String,
    var activityName: String
)
