// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics, not
// served to this build): keeps the recorded exceptions and the user id in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public final List<Throwable> recordedExceptions = new ArrayList<>();
    public String userId;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) instance = new FirebaseCrashlytics();
        return instance;
    }

    public synchronized void recordException(Throwable throwable) {
        // A null throwable is added here; Crashlytics ignores it with a warning.
        recordedExceptions.add(throwable);
    }

    public synchronized void setUserId(String id) {
        userId = id;
    }
}
