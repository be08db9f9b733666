// Stand-in for VODPlayer of the Gensee player SDK (com.gensee.media), which no registry serves: the
// app only creates one and never uses it, so this is an empty class.
package com.gensee.media;

public class VODPlayer {

    public VODPlayer() {
    }
}
