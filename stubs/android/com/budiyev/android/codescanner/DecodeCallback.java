/*
 * Stand-in for code-scanner's DecodeCallback (com.budiyev.android.codescanner.DecodeCallback).
 * Replacement written from this app's calls, not the library's code. Called on the decoding
 * thread, not the main thread.
 */
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {

    void onDecoded(Result result);
}
