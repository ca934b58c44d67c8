// Stands in for Play services' OnFailureListener (com.google.android.gms:play-services-tasks, not served).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
