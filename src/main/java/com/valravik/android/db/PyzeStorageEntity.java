package com.valravik.android.db;

import android.content.Context;
import android.os.AsyncTask;

import com.valravik.android.PyzeManager;
import com.valravik.android.PyzeMetrics;
import com.valravik.android.service.PyzeRestAPIResponse;
import com.valravik.android.service.client.PyzePost;
import com.valravik.android.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PyzeStorageEntity class is a holder which contains data of @type and meta data of other properties like time, sequence etc.
 */
public class PyzeStorageEntity {
	/**
	 * Cached entities live in this subfolder of the app's internal files directory, one file per
	 * entity.
	 */
	public static final String PYZE_FOLDER = "pyze";
	/**
	 * save() trims the folder to this many named files before writing, so it can hold at most 1001
	 * (1000 kept plus the new one).
	 */
	private static final int NUM_CACHE_FILE_SAVE = 1000;
	/**
	 * Upload listing keeps at most this many files and deletes the rest from disk.
	 */
	private static int NUM_CACHE_FILE_UPLOAD = 1000;
	private static final int BUFFER_SIZE = 4098;
	/**
	 * Set when a sync starts; every path that ends the upload chain clears it, so a later sync can
	 * start.
	 */
	private static boolean sIsSyncInProgress = false;
			
	private String type;
    private String data;	
	private int sequence;
	private long timestamp;
	

	/**
	 * Get any Pyze related data having the given prefix and delete the file.
	 * 
	 * @param context
	 * @param prefix
	 * @return a JSON which contains the Pyze content.
	 */
	public static JSONObject getAnyClassRelatedData(Context context,
			final String prefix) {
		final File path = getPyzeStoragePath(context);
		// listFiles gives no order guarantee, so with several matches any one of them is the file
		// read.
		File[] files = path.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(final File dir, final String name) {
				return name.startsWith(prefix);
			} 
		});
		JSONObject json = new JSONObject();
		if (files != null && files.length > 0) {
			String jsonString = readFromFile(files[0]);
			try {
				json = new JSONObject(jsonString);
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The file is deleted even when its content fails to parse; the caller then gets
				// an empty JSONObject.
				files[0].delete();
			}
		} 
		return json;
	}

	/**
	 * Read from File.
	 * 
	 * @param file
	 * @return string content from the file.
	 */
	public static String readFromFile(File file) {
		StringBuilder returnString = new StringBuilder();
		try {
			BufferedReader input = new BufferedReader(new FileReader(file), BUFFER_SIZE);
			String line = "";
			// Each line gets a trailing '\n', so the result always ends with a newline and "\r\n"
			// endings come back as '\n'.
			try {
				while ((line = input.readLine()) != null) {
					returnString.append(line);
					returnString.append('\n');
				}
			} finally {
				input.close();
			}
		} catch (FileNotFoundException e) {
			// A read failure also ends any running sync; whatever was read so far (possibly "") is
			// returned.
			sIsSyncInProgress = false;
			e.printStackTrace();
		} catch (IOException e) {
			sIsSyncInProgress = false;
			e.printStackTrace();
		}

		return returnString.toString();
	}

	/**
	 * Defines a method to be called back when a particular PyzeStorageEntity has been loaded
	 */
	public interface PyzeStorageEntityListener {
        /**
         * Notification for when a file list has been retrieved from storage
         * @param cachedFiles a list of cached files on storage 
         */
        public void onFilesListed(ArrayList<File> cachedFiles);

        /**
         * Notification for when a PyzeStorage entity has been deserialized from storage
         * @param entity a PyzeStorageEntity associated with a file in storage
         */
        public void onEntityLoaded(PyzeStorageEntity entity);
    }


    /**
     * Executes a task on a background thread to retrieve a PyzeStorageEntity from the file system at the designated file location
     * @param file a File with serialized PyzeStorage try to convert into a PyzeStorageEntity
     */
    private static class EntityLoadTask extends AsyncTask<Void, Void, PyzeStorageEntity> {
        private File file;
        private PyzeStorageEntityListener listener;

        public EntityLoadTask(final PyzeStorageEntityListener listener, final File file) {
            this.listener = listener;
            this.file = file;
        }

        /**
         * Loads a PyzeStorage entity from the file system
         * @param params VarArgs param used by doInBackground
         * @return PyzeStorageEntity deserialized from file, could be <b>null</b>
         */
        @Override
        protected PyzeStorageEntity doInBackground(final Void... params) {
            // Returns null for names without "---", which ends the sync in onPostExecute.
            return createPyzeStorageEntityFromFile(file);
        }

        /**
         * Passes the PyzeStorageEntity to any listeners
         * @param entity a PyzeStorageEntity derived from a local file (can be null)
         */
        @Override
        protected void onPostExecute(final PyzeStorageEntity entity) {
            super.onPostExecute(entity);
            
            // With no entity or no listener, no upload follows, so the sync flag is cleared here.
            if (entity != null && listener != null) {
                listener.onEntityLoaded(entity);
            } else {
                sIsSyncInProgress = false;
            }
        }
    }

	
	 /**
     * Executes a listing of files from the file system on a background thread. It passes back an ArrayList of files
     */
    private static class CacheFileListTask extends AsyncTask<Context, Void, ArrayList<File>> {
        private PyzeStorageEntityListener listener;

        public CacheFileListTask(final PyzeStorageEntityListener listener) {
            this.listener = listener;
        }

        /**
         * Loads up a list of files from the file system in the background
         * @param context The application's context
         * @return An ArrayList of Files from the file system
         */
        @Override
        protected ArrayList<File> doInBackground(final Context... context) {
    		ArrayList<File> files = new ArrayList<File>();
    		// Only the first context passed to execute() is used.
    		File pyzeFileStoragePath = getPyzeStoragePath(context[0]);
    		File[] filesInDirectory = pyzeFileStoragePath.listFiles();
    		if (filesInDirectory != null && filesInDirectory.length > 0) {
    			files = sortFileName(filesInDirectory, NUM_CACHE_FILE_UPLOAD);
    		} else {
    			Log.d("No files to sync: all data is synced to server");
    		}
    		
            return files;
        }

        /**
         * Calls the listener's method that takes in an ArrayList of files. The list can be empty.
         * @param files An ArrayList of files (that may be empty)
         */
        @Override
        protected void onPostExecute(final ArrayList<File> files) {
            super.onPostExecute(files);
            
            // An empty listing means nothing to upload, which ends the sync.
            if (files != null && files.size() > 0 && listener != null) {
                listener.onFilesListed(files);
            } else {
                sIsSyncInProgress = false;
            }
        }
    }

	/**
	 * Uploads one file at a time: each successful response calls this again with the same list, so
	 * files are sent in list order; the sync ends when the list is empty, the network is gone or an
	 * upload fails.
	 */
	private static void saveDataOnServer(final Context context,
			final ArrayList<File> files) {
		if (PyzeMetrics.haveNetworkConnection(context)) {
			if (files != null && files.size() > 0) {
				// After a failed response the file is not removed, so the next sync sends it
				// again.
				final File file = files.get(0);
				new EntityLoadTask(new PyzeStorageEntityListener() {

					@Override
					public void onFilesListed(
							ArrayList<File> cachedFiles) {
					}
					
					@Override
					public void onEntityLoaded(final PyzeStorageEntity entity) {
						try {
							PyzePost.save(context, entity.getType(), new JSONObject(entity.getData()), new PyzePost.PyzePyzeServiceResponseListener() {
								
								@Override
								public void onResponse(PyzeRestAPIResponse r) {
									// The file is deleted only after a response without error.
									if (r != null && !r.hasError()) {
										file.delete();
										files.remove(file);
										// A successful upload of type "t" records the upload time
										// and marks the app as installed.
										if (entity.getType().equals("t")) {
											PyzeManager.getPyzePreferences(context).edit().putLong("t-msSince1970", System.currentTimeMillis()).commit();
											PyzeManager.getPyzePreferences(context).edit().putBoolean("installed", true).commit();
										}
									} else {
										Log.e("Some problem occured. Please follow the setup instructions.");
										sIsSyncInProgress = false;
										return;
									}

									saveDataOnServer(context, files);
								}
							}, true);
						} catch (JSONException e) {
							// Unparsable data stops the sync; the file stays on disk.
							e.printStackTrace();
							sIsSyncInProgress = false;
							Log.d("In saveDataOnServer() method: JSON EXCEPTION");
						}
				    }
				}, file).execute();
			} else {
				sIsSyncInProgress = false;
				Log.d("In saveDataOnServer() method: Sync completed.");
			}
		} else {
			sIsSyncInProgress = false;
			Log.d("In saveDataOnServer() method: No network");
		}
	}

	/**
	 * Save to pyze file.
	 * 
	 * @param context
	 * @param entity
	 */
	public static void save(Context context, PyzeStorageEntity entity) {
		File pyzeFileStoragePath = getPyzeStoragePath(context);

		File[] filesInDirectory = pyzeFileStoragePath.listFiles();
		Log.d("Total files on disk -- " + filesInDirectory.length);
		
		// Trims old files before writing; the returned list is not needed here.
		sortFileName(filesInDirectory, NUM_CACHE_FILE_SAVE);
		
		// The entity's type, timestamp and sequence make up the file name
		File file = new File(getPyzeStoragePath(context),
				createFileName(entity));
		try {
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			try {
				// Bytes use the platform default charset.
				fOut.write(entity.getData().getBytes());
				fOut.flush();
			} finally {
				fOut.close();
			}
			Log.d("file saved - " + file.getName() + " with data " + entity.getData());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String createFileName(PyzeStorageEntity entity) {
		return entity.getType() + "---" + entity.getTimestamp() + "---"
				+ entity.getSequence();
	}

	private static PyzeStorageEntity createPyzeStorageEntityFromFile(File file)  {
		PyzeStorageEntity entity = new PyzeStorageEntity();
		// A name must split into type, numeric timestamp and numeric sequence; data is read before
		// the numbers are parsed.
		if (file.getName().contains("---")) {
			String[] metaDataValues = file.getName().split("---");
			entity.setType(metaDataValues[0]);
			entity.setData(readFromFile(file));
			entity.setTimestamp(Long.parseLong(metaDataValues[1]));
			entity.setSequence(Integer.parseInt(metaDataValues[2]));
		} else {
			entity = null;
		}
		return entity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	private static ArrayList<File> sortFileName(File[] files, int numberOfFiles) {
		ArrayList<File> filesList = new ArrayList<File>();
		
		for (int j=0; j<files.length; j++) {
			// Only files named with "---" are counted, sorted or trimmed.
			if (files[j].getName().contains("---")) {
				filesList.add(files[j]);
			}
		}

		Collections.sort(filesList, new Comparator<File>() {
			public int compare(File f1, File f2) {				
				int id = 1;
				String[] f1Data = f1.getName().split("---");
				String[] f2Data = f2.getName().split("---");
				// Names such as "t---" split into one part and sort before the rest.
				if (f1Data.length < 2) {
					id = -1;
				} else if (f2Data.length < 2) {
					id = 1;
				} else {
					// Timestamps compare as strings, not numbers: "999" sorts after "1000", so
					// equal-length values order by time.
					id = f1Data[1].compareToIgnoreCase(f2Data[1]);
				}
				
				return id;
			}			
		});
		
		
		// Every file at index numberOfFiles or later is deleted, e.g. 1002 files with a limit of
		// 1000 delete the last two.
		for (int i = 0; i < filesList.size(); i++) {
			if (i >= numberOfFiles ) {
				filesList.get(i).delete();
				filesList.remove(i);
				// Removing shifts the next file into index i, so i is stepped back to check it
				// too.
				i--;
			}
		}
		
		return filesList;
	}
	
	public static File getPyzeStoragePath(Context context) {
		// The folder is created on first use.
		File file = new File(context.getFilesDir() + File.separator + PYZE_FOLDER);
		if (!file.exists()) {
			file.mkdirs();
			Log.d("Pyze folder created: " + file.getAbsolutePath());
		}
		return file;
	}
	
	public static void syncCachedDataWithServer(final Context context) {
		// Only one sync runs at a time; the flag is set before the background listing starts.
		if (!sIsSyncInProgress) {
			Log.d("Sync started");
			sIsSyncInProgress = true;
			PyzeStorageEntityListener listener = new PyzeStorageEntityListener() {
				@Override
				public void onFilesListed(final ArrayList<File> cachedFileList) {
					saveDataOnServer(context, cachedFileList);
				}

				@Override
				public void onEntityLoaded(PyzeStorageEntity entity) {}
			};
	
			new CacheFileListTask(listener).execute(context);
		} else {
			Log.d("Sync is in progress");
		}
	}
	
	/**
	 * Forces the flag clear so a new sync can start.
	 */
	public static void resetSyncStatus() {
		sIsSyncInProgress = false;
	}
}
