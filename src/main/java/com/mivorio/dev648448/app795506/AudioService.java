/*
 * Names the audio service's broadcast states; only Paused is defined.
 */
package com.mivorio.dev648448.app795506;

final class AudioService {

    /**
     * States that the audio service broadcasts.
     */
    enum State {
        Paused
    }
}
