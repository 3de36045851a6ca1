/*
 * Reports a chosen screen type as an int, or a separate close request.
 */
package com.fennovo.dsdx.comminterface;

public interface IProjectScreenPopCallback {
    void ScreenClick(int screenType);

    void CloseViewClick();
}
