/*
 * Callback for changes between four anchor states: expanded, anchor, collapsed and hidden.
 */
package com.renmerex.mycosta.home.ui;

public interface AnchorStateCallback {
    void onStateExpanded();
    void onStateAnchor();
    void onStateCollapsed();
    void onStateHidden();
}
