/*
 * Application subclass with no members; all behavior is inherited unchanged.
 */
package com.zalbeza.android.chordwheel;

import android.app.Application;

public class ChordWheelZalbeZa extends Application {

}
