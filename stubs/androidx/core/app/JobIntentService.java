// Stand-in for androidx JobIntentService: enqueueWork starts the service; each start's intent is handled in turn on one worker thread, then the service stops itself.
package androidx.core.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayDeque;

public abstract class JobIntentService extends Service {
    private final ArrayDeque<Intent> mQueue = new ArrayDeque<>();
    private Thread mWorker;
    private int mLastStartId;

    /**
     * The jobId is ignored here and work always goes through startService. androidx schedules the
     * work by that id with JobScheduler on Android 8.0 and later.
     */
    public static void enqueueWork(Context context, Class<?> cls, int jobId, Intent work) {
        context.startService(new Intent(work).setComponent(new ComponentName(context, cls)));
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (mQueue) {
            mQueue.add(intent != null ? intent : new Intent());
            mLastStartId = startId;
            if (mWorker == null) {
                mWorker = new Thread(this::processQueue, getClass().getSimpleName());
                mWorker.start();
            }
        }
        return START_REDELIVER_INTENT;
    }

    private void processQueue() {
        while (true) {
            Intent work;
            synchronized (mQueue) {
                work = mQueue.poll();
                if (work == null) {
                    mWorker = null;
                    stopSelf(mLastStartId);
                    return;
                }
            }
            onHandleWork(work);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
