// Stand-in for the com.flask.colorpicker library, which no package registry here serves.
package com.flask.colorpicker;

public interface OnColorChangedListener {
	void onColorChanged(int selectedColor);
}
