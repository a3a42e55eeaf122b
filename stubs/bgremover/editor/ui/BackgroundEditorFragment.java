// Stand-in for the background-editor module's fragment: shows the picture (arg_path) with the background
// of the project's mask (arg_folder/mask.png) dimmed; a drag paints the mask under the finger, erasing to
// background or restoring the person (one button switches); Save writes mask.png back, Close closes.
package bgremover.editor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BackgroundEditorFragment extends Fragment {
    private static final String ARG_PATH = "arg_path";
    private static final String ARG_FOLDER = "arg_folder";

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        public BackgroundEditorFragment newInstance(String path, String folder) {
            Bundle args = new Bundle();
            args.putString(ARG_PATH, path);
            args.putString(ARG_FOLDER, folder);
            BackgroundEditorFragment fragment = new BackgroundEditorFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    private boolean restore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        EditorHost host = (EditorHost) getActivity();
        File maskFile = new File(getArguments().getString(ARG_FOLDER), "mask.png");
        Bitmap picture = BitmapFactory.decodeFile(getArguments().getString(ARG_PATH));
        Bitmap stored = BitmapFactory.decodeFile(maskFile.getPath());
        if (picture == null || stored == null) {
            host.showErrorAndFinish();
            return new View(context);
        }
        // Painted in place and saved in the segmenter's form: same size, RGB_565, grey values.
        Bitmap mask = stored.copy(Bitmap.Config.RGB_565, true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(new MaskView(context, picture, mask), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        Button mode = new Button(context);
        mode.setText("Erase");
        mode.setOnClickListener(v -> {
            restore = !restore;
            mode.setText(restore ? "Restore" : "Erase");
        });
        buttons.addView(mode);
        Button save = new Button(context);
        save.setText("Save");
        save.setOnClickListener(v -> {
            try (OutputStream out = new FileOutputStream(maskFile)) {
                mask.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                host.showErrorAndFinish();
                return;
            }
            host.onSaveDone();
        });
        buttons.addView(save);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> host.closeScreen());
        buttons.addView(close);
        panel.addView(buttons);
        return panel;
    }

    /** The picture fitted in the view, the mask stretched over it; the finger paints the mask. */
    private final class MaskView extends View {
        private final Bitmap picture;
        private final Bitmap mask;
        private final Canvas maskCanvas;
        private final Matrix fit = new Matrix();
        private final Matrix maskToView = new Matrix();
        private final Matrix viewToMask = new Matrix();
        private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black where the mask is dark, fading out where it is light: the background is dimmed.
        private final Paint dim = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final float[] last = new float[2];

        MaskView(Context context, Bitmap picture, Bitmap mask) {
            super(context);
            this.picture = picture;
            this.mask = mask;
            maskCanvas = new Canvas(mask);
            brush.setStrokeWidth(mask.getWidth() / 6f);
            brush.setStrokeCap(Paint.Cap.ROUND);
            dim.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    -0.6f, 0, 0, 0, 153})));
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min(w / (float) picture.getWidth(), h / (float) picture.getHeight());
            fit.setScale(scale, scale);
            fit.postTranslate((w - picture.getWidth() * scale) / 2, (h - picture.getHeight() * scale) / 2);
            maskToView.setScale(picture.getWidth() / (float) mask.getWidth(), picture.getHeight() / (float) mask.getHeight());
            maskToView.postConcat(fit);
            maskToView.invert(viewToMask);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(picture, fit, null);
            canvas.drawBitmap(mask, maskToView, dim);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] point = {event.getX(), event.getY()};
            viewToMask.mapPoints(point);
            brush.setColor(restore ? Color.WHITE : Color.BLACK);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                maskCanvas.drawPoint(point[0], point[1], brush);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                maskCanvas.drawLine(last[0], last[1], point[0], point[1], brush);
            }
            last[0] = point[0];
            last[1] = point[1];
            invalidate();
            return true;
        }
    }
}
