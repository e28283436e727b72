/*
 * Receives a search's result lists, or a request to search a type further.
 */
package com.dorrovik.tuhin.aroundme;

import java.util.List;

public interface PlaceSearchListener {
    void onPlacesFound(List<List<String>> results);
    void expandSearch(String type);
}
