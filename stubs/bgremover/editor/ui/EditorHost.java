// Stand-in for the background-editor module's EditorHost, implemented by the activity hosting BackgroundEditorFragment.
package bgremover.editor.ui;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public interface EditorHost {
    void onSaveDone();

    void showErrorDialog(String message);

    void showErrorToast();

    void showErrorAndFinish();

    void closeScreen();

    GPUImage createGpuImage();
}
