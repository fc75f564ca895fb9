/* Stand-in for the colour picker library: told of each colour the user picks on the wheel. */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
