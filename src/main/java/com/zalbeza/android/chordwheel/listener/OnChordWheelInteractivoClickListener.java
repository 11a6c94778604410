package com.zalbeza.android.chordwheel.listener;

public interface OnChordWheelInteractivoClickListener {

    /**
     * Receives the wheel's main click with its modo value, and a separate preferences click.
     */
    public void onChordWheelInteractivoClick(int modo);

    public void onChordWheelInteractivoPreferencesClick();

}
