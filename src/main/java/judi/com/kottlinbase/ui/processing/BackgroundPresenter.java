package judi.com.kottlinbase.ui.processing;

import android.graphics.Point;

import java.io.File;

/**
 * The files of one project: its base photo, its mask and the exported cut-out.
 */
public interface BackgroundPresenter {
    File getBaseFile();

    File getMaskFile();

    Point getImageSize();

    /**
     * Writes the cut-out: the base photo with the mask as its alpha.
     */
    void exportPng();

    void clearProject();

    String name();
}
