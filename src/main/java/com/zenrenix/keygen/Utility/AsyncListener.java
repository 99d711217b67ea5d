/*
 * Callback contract through which a finished task hands back its response string.
 */
package com.zenrenix.keygen.Utility;

public interface AsyncListener {
    void onTaskCompleted(String response);
}
