/*
 * Stand-in for com.google.firebase:firebase-storage (StorageReference), which Maven Central does
 * not serve. A reference is a file under the bucket's local folder; an upload writes it there.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {

    private final File mFile;

    StorageReference(File file) {
        mFile = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(mFile, path));
    }

    /**
     * Writes the bytes on the calling thread and returns a finished task: successful once the file
     * is written, failed with the IOException otherwise.
     */
    public Task<Void> putBytes(byte[] bytes) {
        mFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            out.write(bytes);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }
}
