/*
 * Hosts the background editor screen: it reads an image path, a folder and a project name from the
 * launching intent, runs an export through a ProjectImageProcessor on a background task while a
 * loading indicator shows, and then places a BackgroundEditorFragment into the R.id.frm container.
 * The fragment is added only after exportPng has returned and the post-execute step has run on the
 * UI thread. From then on the activity serves as the fragment's EditorHost. A completed save
 * returns RESULT_OK and closes the screen, while the error callbacks show a toast or a
 * non-cancelable dialog, and most of them end the activity.
 */
package judi.com.kottlinbase.ui.portrait.remove;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bgremover.editor.ui.BackgroundEditorFragment;
import bgremover.editor.ui.EditorHost;

import com.judi.darkportrait.R;

import kotlin.jvm.internal.Intrinsics;

import judi.com.kottlinbase.AsyncCallback;
import judi.com.kottlinbase.ui.BaseActivity;
import judi.com.kottlinbase.ui.BasePresenter;
import judi.com.kottlinbase.ui.dialog.ConfirmDialog;
import judi.com.kottlinbase.ui.processing.BackgroundPresenter;
import judi.com.kottlinbase.ui.processing.ProjectImageProcessor;

public final class BackgroundEditorActivity extends BaseActivity<BasePresenter<?>> implements EditorHost {
    /**
     * Intent extras that are read once in initViews; if any of the three is missing, the screen
     * closes before any work starts.
     */
    private String path;
    private String folder;
    private String projectName;
    /**
     * Assigned only when all extras are present, and used from the background task to export the
     * project.
     */
    private BackgroundPresenter presenter;

    @Override
    public BasePresenter<?> createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bg_editor;
    }

    @Override
    public void initViews() {
        path = getIntent().getStringExtra("arg_path");
        folder = getIntent().getStringExtra("arg_folder");
        folder = getIntent().getStringExtra("arg_folder");
        projectName = getIntent().getStringExtra("arg_project_name");
        // A missing extra ends the screen with the generic error toast, so nothing below runs with
        // a null path, folder or project name.
        if (path == null || folder == null || projectName == null) {
            Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Built from the project name and this activity.
            presenter = new ProjectImageProcessor(projectName, this);
            // The loading indicator stays up until the post-execute step hides it on the UI
            // thread.
            showLoading();
            execute(new AsyncCallback<Object>() {
                @Override
                public Object doInBackground() {
                    // Runs off the main thread; the returned empty string is not used by
                    // onPostExecute.
                    presenter.exportPng();
                    return "";
                }

                @Override
                public void onPostExecute(Object result) {
                    // The fragment work is posted to the UI thread and skipped when the activity
                    // is already finishing, so no transaction is committed on a closing screen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            if (!isFinishing()) {
                                hideLoading();
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                Intrinsics.checkExpressionValueIsNotNull(transaction, "supportFragmentManager.beginTransaction()");
                                // Drop the fragment currently shown before adding the editor
                                Fragment current = getSupportFragmentManager().findFragmentById(R.id.frm);
                                if (current != null) {
                                    transaction.remove(current);
                                }
                                // The factory builds the editor fragment from the same path and
                                // folder the intent supplied.
                                BackgroundEditorFragment.Factory factory = BackgroundEditorFragment.FACTORY;
                                String pathArg = path;
                                // path and folder are assigned only in initViews and were checked
                                // non-null there, so these throwing branches are not reached in
                                // normal flow.
                                if (pathArg == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                } else {
                                    String folderArg = folder;
                                    if (folderArg == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    } else {
                                        transaction.add(R.id.frm, factory.newInstance(pathArg, folderArg));
                                        // The old fragment is removed and the editor is added in
                                        // one commit, so the container never holds both.
                                        transaction.commit();
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onSaveDone() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showErrorDialog(String message) {
        // A null message falls back to the generic error text.
        if (message == null) {
            message = getString(R.string.msg_unknow_error);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.msg_unknow_error)");
        }

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        // Back-press cancel and outside taps are both disabled, so the user has to use the dialog
        // itself; its dismissal finishes the activity unless the activity is already finishing.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setCanceledOnTouchOutside(false);
        builder.setDismissListener(new ConfirmDialog.DismissListener() {
            @Override
            public void onDismiss() {
                if (!isFinishing()) {
                    finish();
                }

            }
        });
        builder.create().show();
    }

    @Override
    public void showErrorToast() {
        Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorAndFinish() {
        Toast.makeText(this, R.string.msg_unknow_error, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public jp.co.cyberagent.android.gpuimage.GPUImage createGpuImage() {
        return !isFinishing() ? new jp.co.cyberagent.android.gpuimage.GPUImage(this) : null;
    }
}
