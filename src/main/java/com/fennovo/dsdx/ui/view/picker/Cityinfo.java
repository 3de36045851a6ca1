package com.fennovo.dsdx.ui.view.picker;

/**
 * An area entry of DesignerTypePicker's city map (areas listed by their parent's code).
 */
public class Cityinfo {
}
