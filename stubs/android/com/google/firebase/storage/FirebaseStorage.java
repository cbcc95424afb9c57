/*
 * Stand-in for com.google.firebase:firebase-storage (FirebaseStorage), which Maven Central does not
 * serve. A bucket is a local folder, <files dir>/firebase-storage/<bucket>, of the default
 * FirebaseApp's application, so uploads stay on this device.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private final File mBucketFolder;

    private FirebaseStorage(File bucketFolder) {
        mBucketFolder = bucketFolder;
    }

    /**
     * Like the library, this needs the default FirebaseApp to be initialized.
     */
    public static FirebaseStorage getInstance(String url) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String bucket = Uri.parse(url).getAuthority();
        return new FirebaseStorage(new File(new File(context.getFilesDir(), "firebase-storage"), bucket));
    }

    public StorageReference getReference() {
        return new StorageReference(mBucketFolder);
    }
}
