// Stand-in for the wheelpicker library's listener of a picked list item.
package com.wheelpicker;

public interface OnDataPickListener<T> {
    void onPicked(int position, String text, T data);
}
