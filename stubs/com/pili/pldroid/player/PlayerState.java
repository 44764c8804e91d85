// Stand-in for pldroid's PlayerState: the state a media player reports.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PLAYING, PAUSED, COMPLETED
}
