/*
 * Stand-in for the uz.shift.colorpicker widget (no served artifact): told of the colour a LineColorPicker selects.
 */
package uz.shift.colorpicker;

public interface OnColorChangedListener {

    void onColorChanged(int color);
}
