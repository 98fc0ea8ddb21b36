/*
 * Wraps the in-app message network calls and a small on-disk history of message metadata in
 * Android AsyncTasks, so the blocking work runs off the main thread. Each public fetch method
 * starts a task that calls the matching PyzeInAppNetworkManager method in doInBackground and hands
 * the result to its listener in onPostExecute. The history is one serialized PreviousMessageList
 * per file path. writeMessageToFile does the read, the append and the rewrite on a single worker
 * thread. getMessageListFromFile only reads the file and delivers the list to its listener.
 */
package com.valravik.android.inapp;

import android.os.AsyncTask;

import com.valravik.android.inapp.dto.Message;
import com.valravik.android.inapp.dto.Metadata;
import com.valravik.android.inapp.dto.PreviousMessageList;
import com.valravik.android.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

public class PyzeInAppMessagesManager {
 
	/**
	 * Starts a background fetch. The listener gets the count on the main thread, or -1 when the
	 * network call fails.
	 */
	public static void getUnreadMessageCount(String pak, String apiKey, String paid, GetUnreadMessageCountListener listener) {
        new UnreadCountFetchTask(pak, apiKey, paid, listener).execute();
    }

    private static class UnreadCountFetchTask extends AsyncTask<Void, Void, Integer> {
        private String pak, apiKey, paid;
        private GetUnreadMessageCountListener listener;
 
        UnreadCountFetchTask(String pak, String apiKey, String paid, GetUnreadMessageCountListener listener) {
        	this.paid = paid;
        	this.apiKey = apiKey;
        	this.pak = pak;
            this.listener = listener;
        }
 
        @Override
        protected Integer doInBackground(Void... voids) {
            // The network manager returns -1 when there is no context or network, when the
            // response is not 200, or when the reply has no "count" key.
            int count = PyzeInAppNetworkManager.getUnreadMessageCount(pak, apiKey, paid);
            Log.d("getUnreadMessageCount API: Success: count: " + count);
            return count;
        }
 
        @Override
        protected void onPostExecute(Integer count) {
            // The listener must be non-null.
            super.onPostExecute(count);
            // doInBackground returns an int, so the count is never null.
            listener.onCount(count);
        }
    }

    /**
     * onCount receives -1 for any failed request, so a zero count and a failure can be told apart.
     */
    public interface GetUnreadMessageCountListener {
        void onCount(int count);
    }

	/**
	 * The listener gets an empty list, never null, when the request fails. The shown network code
	 * always returns an ArrayList.
	 */
	public static void getUnreadMessageMetadata(String pak, String apiKey, String paid, GetUnreadMessageMetadataListener listener) {
        new UnreadMetadataFetchTask(pak, apiKey, paid, listener).execute();
    }

    private static class UnreadMetadataFetchTask extends AsyncTask<Void, Void, List<Metadata>> {
        private String pak, apiKey, paid;
        private GetUnreadMessageMetadataListener listener;
 
        UnreadMetadataFetchTask(String pak, String apiKey, String paid, GetUnreadMessageMetadataListener listener) {
        	this.paid = paid;
        	this.apiKey = apiKey;
        	this.pak = pak;
            this.listener = listener;
        }
 
        @Override
        protected List<Metadata> doInBackground(Void... voids) {
            return PyzeInAppNetworkManager.getUnreadMessageMetadata(pak, apiKey, paid);
        }
 
        @Override
        protected void onPostExecute(List<Metadata> metadataList) {
            super.onPostExecute(metadataList);
            // The listener must be non-null, because it is called without a check.
            listener.onMetadata(metadataList);
        }
    }

    public interface GetUnreadMessageMetadataListener {
        void onMetadata(List<Metadata> metadataList);
    }

    /**
     * The listener always gets a Message object. When the request fails, its title and body are
     * left unset.
     */
    public static void getMessageWithMid(String pak, String apiKey, String paid, String mid, String cid, GetMessageListener listener) {
        new MessageFetchTask(pak, apiKey, paid, mid, cid, listener).execute();
    }

    private static class MessageFetchTask extends AsyncTask<Void, Void, Message> {
        private String pak, apiKey, paid, mid, cid;
        private GetMessageListener listener;

        MessageFetchTask(String pak, String apiKey, String paid, String mid, String cid, GetMessageListener listener) {
        	this.pak = pak;
            this.apiKey = apiKey;
            this.paid = paid;
            this.mid = mid;
            this.cid = cid;
            this.listener = listener;
        }

        @Override
        protected Message doInBackground(Void... voids) {
            return PyzeInAppNetworkManager.getMessageWithMid(pak, apiKey, paid, mid, cid);
        }

        @Override
        protected void onPostExecute(Message fetchedMessage) {
            super.onPostExecute(fetchedMessage);
            listener.onMessage(fetchedMessage);
        }
    }
     
    public interface GetMessageListener {
        void onMessage(Message message);
    }

    /**
     * Gets the stored list. It is empty when the file is missing, has zero length or cannot be
     * deserialized.
     */
    public interface ReadPreviousMessagesListener {
        void onMessagesRead(PreviousMessageList previousMessageList);
    }

    /**
     * Reads the stored list and rewrites it with the new entry in one background step, so a save
     * queued next reads the file only after this one has written it.
     */
    public static void writeMessageToFile(final String filePath, final Metadata metadata) {
        // This anonymous reader overrides both doInBackground and onPostExecute. That keeps the
        // whole read-modify-write on the worker thread.
        new PreviousMessagesReader(filePath, new ReadPreviousMessagesListener() {
            @Override
            public void onMessagesRead(PreviousMessageList previousMessageList) {
                // A missing or unreadable file yields an empty list, so it falls to the else
                // branch. That branch replaces the file with a list holding only the new entry.
                if (previousMessageList != null && previousMessageList.isEmpty() != true) {
                    previousMessageList.add(metadata);

                    // When adding brings the list to 20, its oldest (first) entry is dropped, so the
                    // list keeps the 19 newest.
                    if (previousMessageList.size() == 20) {
                        previousMessageList.remove(0);
                    }

                    // writeMessages is called directly, not through execute(). The file is
                    // therefore written on this same worker thread before the task finishes.
                    new PreviousMessagesWriter(filePath).writeMessages(previousMessageList);
                } else {
                    PreviousMessageList freshMessageList = new PreviousMessageList();
                    freshMessageList.add(metadata);
                    new PreviousMessagesWriter(filePath).writeMessages(freshMessageList);
                }
            }
        }) {
            // Runs the read, then the listener, then the write in sequence on the background
            // thread. It returns null because nothing is left to deliver.
            @Override
            protected PreviousMessageList doInBackground(Void... voids) {
                deliverMessages(readMessages());
                return null;
            }

            // Left empty so the listener is not called a second time, on the main thread, with the
            // null result.
            @Override
            protected void onPostExecute(PreviousMessageList previousMessageList) {
            }
        }.execute();
    }

    /**
     * Deserializes a PreviousMessageList from filePath. When started with execute(), it delivers
     * the list to the listener on the main thread.
     */
    private static class PreviousMessagesReader extends AsyncTask<Void, Void, PreviousMessageList> {
        private ReadPreviousMessagesListener listener;
        private String filePath;

        PreviousMessagesReader(String filePath, ReadPreviousMessagesListener listener) {
            this.filePath = filePath;
            this.listener = listener;
        }

        @Override
        protected PreviousMessageList doInBackground(Void... voids) {
            return readMessages();
        }

        @Override
        protected void onPostExecute(PreviousMessageList previousMessageList) {
            deliverMessages(previousMessageList);
        }

        /**
         * Starts with a new empty list and replaces it only if the file exists, has length greater
         * than 0 and readObject succeeds. Each caught exception is only printed and leaves the
         * empty list.
         */
        protected PreviousMessageList readMessages() {
            PreviousMessageList previousMessageList = new PreviousMessageList();
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                // reading from file
                try {
                    FileInputStream fis = new FileInputStream(file);
                    try {
                        ObjectInputStream ois = new ObjectInputStream(fis);
                        // The cast is not inside any of the caught exception types. A
                        // ClassCastException from an object of another type would propagate to the
                        // caller.
                        previousMessageList = (PreviousMessageList) ois.readObject();
                        ois.close();
                    } finally {
                        fis.close();
                    }
                } catch (StreamCorruptedException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return previousMessageList;
        }

        /**
         * Hands the list to the listener on whichever thread calls this method. The listener must
         * be non-null.
         */
        protected void deliverMessages(PreviousMessageList previousMessageList) {
            super.onPostExecute(previousMessageList);
            listener.onMessagesRead(previousMessageList);
        }
    }

    /**
     * Serializes a PreviousMessageList to filePath, replacing whatever the file held.
     */
    private static class PreviousMessagesWriter extends AsyncTask<PreviousMessageList, Void, Void> {
        private String filePath;

        PreviousMessagesWriter(String filePath) {
            this.filePath = filePath;
        }

        @Override
        protected Void doInBackground(PreviousMessageList... previousMessageLists) {
            return writeMessages(previousMessageLists);
        }

        /**
         * Only the first argument is written, and a FileOutputStream without append truncates the
         * file. I/O errors are printed and the method still returns null.
         */
        protected Void writeMessages(PreviousMessageList... previousMessageLists) {
            // writing to file
            try {
                FileOutputStream fos = new FileOutputStream(new File(filePath));
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(previousMessageLists[0]);
                    oos.close();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Only reads the file. Nothing is written, and the listener runs on the main thread.
     */
    public static void getMessageListFromFile(String filePath, ReadPreviousMessagesListener listener) {
        new PreviousMessagesReader(filePath, listener).execute();
    }
}
