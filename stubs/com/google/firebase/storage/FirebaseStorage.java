// Stand-in for Firebase Storage: gs://<bucket>/<path> is the file <root>/<bucket>/<path>, root = system property firebase.storage.dir (default "storage").
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a gs:// storage url: " + url);
        }
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        if (bucket.isEmpty()) {
            throw new IllegalArgumentException("No bucket in storage url: " + url);
        }
        File root = new File(System.getProperty("firebase.storage.dir", "storage"));
        return new StorageReference(url, new File(new File(root, bucket), path));
    }
}
