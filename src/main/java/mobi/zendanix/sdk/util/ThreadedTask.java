package mobi.zendanix.sdk.util;

import android.os.AsyncTask;

/**
 * doInBackground runs off the main thread, onPostExecute on it.
 */
public abstract class ThreadedTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
}
