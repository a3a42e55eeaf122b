package judi.com.kottlinbase.portraitsegmention.camera

// The name the tool fragments use for the camera screen's contract.
typealias CameraView = CameraHost
