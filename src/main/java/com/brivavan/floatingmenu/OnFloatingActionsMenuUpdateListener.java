package com.brivavan.floatingmenu;

/**
 * Told when a FloatingActionsMenu opens or closes.
 */
public interface OnFloatingActionsMenuUpdateListener {
    void onMenuExpanded();

    void onMenuCollapsed();
}
