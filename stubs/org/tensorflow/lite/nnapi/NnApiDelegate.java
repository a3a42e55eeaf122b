// Stand-in for TFLite's NnApiDelegate (no accelerator here).
package org.tensorflow.lite.nnapi;

public class NnApiDelegate implements AutoCloseable {
    public NnApiDelegate() {
    }

    @Override
    public void close() {
    }
}
