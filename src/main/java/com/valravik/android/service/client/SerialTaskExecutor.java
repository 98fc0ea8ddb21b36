/*
 * Singleton dispatcher for Task objects. When there is a network connection and fewer than
 * MAX_CONCURRENT_TASKS are in flight, it starts a ServiceAsyncTask. Otherwise it stores the body
 * as a SAVE entry, unless saveToDisk marks it as already stored. The choice of executor depends on
 * memory: serial when memory is low, the thread pool otherwise. All tasks share the static
 * activeTasks counter, which executeTask raises and onPostExecute lowers.
 */
package com.valravik.android.service.client;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.valravik.android.PyzeMetrics;
import com.valravik.android.db.PyzeStorageEntity;
import com.valravik.android.service.PyzeException;
import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

class SerialTaskExecutor {

	private static SerialTaskExecutor instance = null;

	/**
	 * Counts tasks started but not yet delivered. It is raised in executeTask and lowered in
	 * onPostExecute, never below zero.
	 */
	private static int activeTasks = 0; 
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * For example, 4 processors give 4 * 2 + 1 = 9 tasks at once.
	 */
	private static final int MAX_CONCURRENT_TASKS= CPU_COUNT * 2 + 1; 

	public static SerialTaskExecutor getInstance() {
		if (instance == null) {
			instance = new SerialTaskExecutor();
		}
		return instance;
	}

	private SerialTaskExecutor() {
	}

	/**
	 * Dispatch task.
	 * 
	 * @param ctx
	 *            the ctx
	 * @param task
	 *            the task
	 */
	public void dispatch(Task task, Context ctx) {
		if (task != null) {
			// Runs the fallback when either check fails, so a busy executor also stores the
			// request locally instead of queueing it.
			if(PyzeMetrics.haveNetworkConnection(ctx) && activeTasks < MAX_CONCURRENT_TASKS){
				executeTask(ctx, task);
			}else{
				if (!task.isSaveToDisk()) {
					PyzeStorageEntity e = new PyzeStorageEntity();
					e.setType(task.getToken());
					try {
						// If toString throws, the entity is still saved, just without its data
						// set.
						e.setData(task.getBody().toString(2));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					e.setTimestamp(System.currentTimeMillis());
					e.setSequence(PyzePost.OperationType.SAVE.getCode());

					PyzeStorageEntity.save(ctx, e);
				}else{
					Log.d("SerialTaskExecutor: Duplicate File write avoided.");
				}
			}
		}
	}

	private synchronized void executeTask(Context context, Task task) {
		if (task != null ) {
		
			// The counter goes up before the task starts. Its value goes into the "ExecuteToken"
			// label, which doInBackground ignores.
			activeTasks++;
			// Takes the leading number of the release string, e.g. "8.1.0" gives 8. An unparsable
			// release, such as a preview's letter, falls back to the API level.
			int sdkVersion = -1;
			try {
				// major version number of the Android release
				sdkVersion = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
			} catch (NumberFormatException e) {
				sdkVersion = Build.VERSION.SDK_INT;
			}

			// A task is started only when the version is 3 or more.
			if (sdkVersion >= 3) {
				// When memory is low, tasks run one after another on SERIAL_EXECUTOR. Otherwise
				// THREAD_POOL_EXECUTOR runs them in parallel.
				if (isLowMemory(context)) {
					new ServiceAsyncTask(task).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, "ExecuteToken" + activeTasks);
				} else {
					 try {
                         new ServiceAsyncTask(task).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "ExecuteToken" + activeTasks);
                     } catch (NoSuchFieldError e) {
                         // if the above field does not exist, then we take this path
                         new ServiceAsyncTask(task).execute();
                     }
				}
				
			}
		}
	}
	
	/**
	 * Memory counts as low when the system says so, or when free memory is no more than 5% above
	 * the threshold. For example, a threshold of 100 MB gives 105 MB, so 104 MB free counts as
	 * low.
	 */
	public boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        if (memoryInfo.lowMemory) {
            return true;
        }else{
        	 long threshold = (long) (memoryInfo.threshold * 1.05);
        	 if(threshold >= memoryInfo.availMem){
        		 return  true;
        	 }
        }
        return false;
    }

	/**
	 * The Class ServiceAsyncTask.
	 */
	public static class ServiceAsyncTask extends AsyncTask<String, Void, PyzeRestAPIResponse> {

		private PyzePost.PyzePyzeServiceResponseListener listener;
		private Context context;
		private JSONObject body;
		private PyzePost.OperationType operation;
		private String token;
		private boolean saveToDisk;

		/**
		 * Copies the Task's fields when it is constructed, so later setter calls on the Task do
		 * not reach this task. The body JSONObject is the same object, though.
		 */
		public ServiceAsyncTask(Task task) {
			this.context = task.getContext();
			this.token = task.getToken();
			this.listener = task.getListener();
			this.body = task.getBody();
			this.operation = task.getOperation();
			this.saveToDisk = task.isSaveToDisk();
		}

		@Override
		protected PyzeRestAPIResponse doInBackground(String... params) {
			try {
				// Only SAVE sends anything. Any other operation, or a PyzeException, gives a null
				// result.
				switch (operation) {
				case SAVE:
					return new PyzeNetworkManager(this.token, this.body, this.context, this.saveToDisk).send();
				default:
					break;
				}
			} catch (PyzeException e) {
				Log.e("Error-" + e.getMessage(), e);
				return null;
			}
			return null;
		}

		/**
		 * Deliver Response back to user code
		 * 
		 * @param result
		 */
		@Override
		protected void onPostExecute(PyzeRestAPIResponse result) {
			super.onPostExecute(result);
			// The listener also gets null: after a failure, a skipped duplicate write, or a JSON
			// error in send().
			if (listener != null) {
				listener.onResponse(result);
			}

			if(activeTasks != 0)
				activeTasks--;
		}

	}

}
