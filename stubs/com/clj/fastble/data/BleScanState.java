// Stand-in for FastBle's scan state (FastBle is not served): -1 idle, 1 scanning.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE(-1), STATE_SCANNING(1);

    private final int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
