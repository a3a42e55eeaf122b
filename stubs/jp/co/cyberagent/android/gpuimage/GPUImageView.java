// Stand-in for GPUImage's GPUImageView: no GL surface; an ImageView child shows the bitmap it is given, unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImageView extends FrameLayout {

    public interface OnPictureSavedListener {
        void onPictureSaved(Uri uri);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final GPUImage gpuImage;
    private GPUImageFilter filter;
    private volatile Bitmap bitmap;
    // The ImageView keeps the picture's aspect (FIT_CENTER), so the ratio is only kept.
    private float ratio;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gpuImage = new GPUImage(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        gpuImage.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    // May be called from a worker thread (camera frames): the view is updated on the main thread.
    public void setImage(final Bitmap bitmap) {
        this.bitmap = bitmap;
        onMain(() -> imageView.setImageBitmap(bitmap));
    }

    public void setImage(Uri uri) {
        if (uri.getScheme() == null) {
            setImage(BitmapFactory.decodeFile(uri.getPath()));
            return;
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImage(BitmapFactory.decodeStream(in));
        } catch (IOException | RuntimeException e) {
            setImage((Bitmap) null);
        }
    }

    public void setImage(File file) {
        setImage(BitmapFactory.decodeFile(file.getPath()));
    }

    public void requestRender() {
        onMain(imageView::invalidate);
    }

    /** Writes the shown bitmap as JPEG to Pictures/folderName/fileName; the listener gets its file Uri (null on failure) on the main thread. */
    public void saveToPictures(String folderName, String fileName, final OnPictureSavedListener listener) {
        // Unlike GPUImage, the file is written on the calling thread and not passed to the media
        // scanner, so the listener gets a file Uri.
        Uri uri = null;
        Bitmap current = bitmap;
        if (current != null) {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
            File file = new File(dir, fileName);
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (current.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    uri = Uri.fromFile(file);
                }
            } catch (IOException e) {
                uri = null;
            }
        }
        final Uri result = uri;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onPictureSaved(result);
            }
        });
    }

    private void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
