// Stand-in for Glide's RequestBuilder: decodes the model (path, file:// / content:// / android.resource:// string or Uri, File, resource id, gs:// string or StorageReference) with BitmapFactory on the calling thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class RequestBuilder<T> extends BaseRequestOptions<RequestBuilder<T>> {
    private final Context context;
    private final Class<T> transcodeClass;
    private Object model;

    RequestBuilder(Context context, Class<T> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    // Loads at once; a model that can't be read leaves the view as it is.
    public ViewTarget<ImageView, T> into(ImageView view) {
        try {
            // Unlike Glide, which decodes off the main thread and sets the image later, this
            // decodes and sets it before into returns, with no memory or disk cache.
            view.setImageBitmap(decode());
        } catch (IOException | RuntimeException e) {
            // nothing to show
        }
        return new ViewTarget<>(view);
    }

    // get() decodes on the calling thread and throws ExecutionException if the model can't be read.
    public FutureTarget<T> submit() {
        return new FutureTarget<T>() {
            private boolean done;

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                // Cancelling never stops anything here and always reports false, while Glide's
                // future can be cancelled before its load completes.
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return done;
            }

            @Override
            public T get() throws ExecutionException {
                // Glide's get() throws when called on the main thread and blocks until a
                // background load finishes; this decodes on whatever thread calls it, and again on
                // each call.
                try {
                    Bitmap bitmap = decode();
                    done = true;
                    return transcodeClass == Bitmap.class ? transcodeClass.cast(bitmap)
                            : transcodeClass.cast(new BitmapDrawable(context.getResources(), bitmap));
                } catch (IOException | RuntimeException e) {
                    throw new ExecutionException(e);
                }
            }

            @Override
            public T get(long timeout, TimeUnit unit) throws ExecutionException {
                // The timeout is ignored here, while Glide's timed get throws TimeoutException
                // when the load has not finished in time.
                return get();
            }
        };
    }

    private Bitmap decode() throws IOException {
        Bitmap bitmap = decode(model);
        if (bitmap == null) {
            throw new IOException("Can't load " + model);
        }
        // override + centerCrop: exactly overrideWidth x overrideHeight; override alone keeps the decoded size.
        if (centerCrop && overrideWidth > 0 && overrideHeight > 0) {
            float scale = Math.max((float) overrideWidth / bitmap.getWidth(), (float) overrideHeight / bitmap.getHeight());
            int cropWidth = Math.max(1, Math.min(bitmap.getWidth(), Math.round(overrideWidth / scale)));
            int cropHeight = Math.max(1, Math.min(bitmap.getHeight(), Math.round(overrideHeight / scale)));
            Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                    (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
            bitmap = Bitmap.createScaledBitmap(crop, overrideWidth, overrideHeight, true);
        }
        return bitmap;
    }

    private Bitmap decode(Object model) throws IOException {
        if (model instanceof String && ((String) model).startsWith("gs://")) {
            model = FirebaseStorage.getInstance().getReferenceFromUrl((String) model);
        }
        if (model instanceof StorageReference) {
            model = ((StorageReference) model).getLocalFile();
        }
        if (model instanceof File) {
            return BitmapFactory.decodeFile(((File) model).getPath());
        }
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model instanceof String) {
            model = Uri.parse((String) model);
        }
        if (model instanceof Uri) {
            Uri uri = (Uri) model;
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        return null;
    }
}
