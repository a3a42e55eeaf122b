// Stand-in for Firebase Storage's StorageReference: one object of the local storage folder.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String url;
    private final File file;

    StorageReference(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(url, file, destination);
    }

    /** Stand-in only: where the object lives in the local storage folder (read by the Glide stand-in). */
    public File getLocalFile() {
        return file;
    }

    @Override
    public String toString() {
        return url;
    }
}
