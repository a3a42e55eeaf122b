package judi.com.kottlinbase;

/**
 * Work for BaseView.execute: doInBackground runs on a worker thread, then onPostExecute gets its
 * result on the main thread.
 */
public interface AsyncCallback<T> {
    T doInBackground() throws Exception;

    void onPostExecute(T result);
}
