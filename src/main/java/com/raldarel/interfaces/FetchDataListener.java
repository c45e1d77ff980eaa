/*
 * Callbacks for Posting: the reply's first line on success, "error" on failure.
 */
package com.raldarel.interfaces;

public interface FetchDataListener {
    void onFetchComplete(String data);

    void onFetchFailure(String errorData);


}
