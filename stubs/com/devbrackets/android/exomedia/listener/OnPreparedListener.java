// Stand-in for ExoMedia's OnPreparedListener (not served by the registry): told when the VideoView's
// media is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
