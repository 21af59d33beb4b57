/*
 * A process-wide store for Java-serialized objects. A single instance, bound to the application
 * context, writes each key's object to its own file in an "hg_cache" directory and reads it back.
 * Both methods are synchronized on that instance, so within this process a read and a write never
 * overlap.
 */
package com.ralsatec.global.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in files under the app's files dir, one file per key, so they
 * outlive the process (e.g. the accounts used on this device).
 */
public class CacheStore {
    private static CacheStore instance;

    private final File dir;

    private CacheStore(Context context) {
        // Using the application context keeps the singleton from holding on to the activity it was
        // first created with.
        dir = new File(context.getApplicationContext().getFilesDir(), "hg_cache");
    }

    public static synchronized CacheStore getInstance(Context context) {
        if (instance == null) {
            instance = new CacheStore(context);
        }
        return instance;
    }

    /**
     * Replaces what was kept under the key. A failure is printed.
     */
    public synchronized void saveObject(String key, Object value) {
        // The directory is created on the first save; a readObject before any save simply finds no
        // file.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * What saveObject kept under the key, or null when nothing (readable) was kept.
     */
    public synchronized Object readObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
