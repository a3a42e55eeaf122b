// Stand-in for Firebase Storage's FileDownloadTask: copies the object on a worker thread, then calls the listeners on the main thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class FileDownloadTask {

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Added to until complete, then read on the main thread only.
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();
    private boolean complete;
    private TaskSnapshot snapshot;
    private Exception error;

    FileDownloadTask(final String url, final File source, final File destination) {
        new Thread(() -> {
            TaskSnapshot result = null;
            Exception failure = null;
            try {
                if (!source.isFile()) {
                    // Failure here is this FileNotFoundException or whatever copying throws,
                    // unlike Firebase, which reports a StorageException.
                    throw new FileNotFoundException("Object does not exist at location: " + url);
                }
                File parent = destination.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                result = new TaskSnapshot(destination.length(), source.length());
            } catch (IOException | RuntimeException e) {
                failure = e;
            }
            final TaskSnapshot done = result;
            final Exception failed = failure;
            mainHandler.post(() -> complete(done, failed));
        }, "storage-download").start();
    }

    // Runs on the main thread: progress first, then success or failure.
    private void complete(TaskSnapshot result, Exception failure) {
        synchronized (this) {
            complete = true;
            snapshot = result;
            error = failure;
        }
        // Progress listeners get one call, only on success and with the final snapshot. Firebase
        // reports progress as bytes arrive.
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
            notifyProgress(listener);
        }
        for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
            notifySuccess(listener);
        }
        for (OnFailureListener listener : failureListeners) {
            notifyFailure(listener);
        }
    }

    // A listener added after completion is still called (posted).
    public FileDownloadTask addOnSuccessListener(final OnSuccessListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            if (!complete) {
                successListeners.add(listener);
                return this;
            }
        }
        mainHandler.post(() -> notifySuccess(listener));
        return this;
    }

    public FileDownloadTask addOnFailureListener(final OnFailureListener listener) {
        synchronized (this) {
            if (!complete) {
                failureListeners.add(listener);
                return this;
            }
        }
        mainHandler.post(() -> notifyFailure(listener));
        return this;
    }

    public FileDownloadTask addOnProgressListener(final OnProgressListener<? super TaskSnapshot> listener) {
        synchronized (this) {
            if (!complete) {
                progressListeners.add(listener);
                return this;
            }
        }
        mainHandler.post(() -> notifyProgress(listener));
        return this;
    }

    private void notifySuccess(OnSuccessListener<? super TaskSnapshot> listener) {
        if (error == null) listener.onSuccess(snapshot);
    }

    private void notifyFailure(OnFailureListener listener) {
        if (error != null) listener.onFailure(error);
    }

    private void notifyProgress(OnProgressListener<? super TaskSnapshot> listener) {
        if (error == null) listener.onProgress(snapshot);
    }
}
