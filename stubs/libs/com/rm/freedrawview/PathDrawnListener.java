// Stand-in for FreeDrawView's listener (com.rm.freedrawview), a library no registry serves:
// told when a finger stroke starts and when it has been drawn.
package com.rm.freedrawview;

public interface PathDrawnListener {
    void onPathStart();

    void onNewPathDrawn();
}
