// Stand-in for the background-editor module's fragment: shows the exported cut-out (folder/export.png, else the picture at path) with "Save" and "Close".
package bgremover.editor.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        Bundle args = getArguments();
        File cutOut = new File(args.getString(ARG_FOLDER), "export.png");
        String picture = cutOut.exists() ? cutOut.getPath() : args.getString(ARG_PATH);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setImageBitmap(BitmapFactory.decodeFile(picture));
        panel.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(context);
        Button save = new Button(context);
        save.setText("Save");
        // The cut-out is already written: saving only reports back.
        save.setOnClickListener(v -> ((EditorHost) getActivity()).onSaveDone());
        buttons.addView(save);
        Button close = new Button(context);
        close.setText("Close");
        close.setOnClickListener(v -> ((EditorHost) getActivity()).closeScreen());
        buttons.addView(close);
        panel.addView(buttons);
        return panel;
    }
}
